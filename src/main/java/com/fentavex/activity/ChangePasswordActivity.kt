/*
 * Finishes a password reset from a code, a new password typed twice, and an email taken from the
 * launching intent. Submit first runs local checks in a fixed order and stops at the first
 * failure, marking that field with an error. When all checks pass, it checks connectivity and
 * sends both passwords, the email and the code. An HTTP 200 whose body status is true shows a
 * toast and opens the login screen. A 200 with status false shows the server's message, and a 401
 * shows the auth error string. Any other code only hides the progress indicator.
 */
package com.fentavex.activity

import android.os.Bundle
import android.widget.Toast

import com.fentavex.R
import com.fentavex.model.NormalResponse
import com.fentavex.retrofit.RestInterface
import com.fentavex.retrofit.RestService
import com.fentavex.utility.CheckNetwork
import com.fentavex.utility.CommonUtility

import kotlinx.android.synthetic.main.activity_change_password.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordActivity : BaseActivity() {

    /**
     * Evaluated on first access, when the request is built. A missing extras bundle or key yields
     * an empty string, which is still sent.
     */
    val email by lazy {

        intent?.extras?.getString("email") ?: ""

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)

        tv_login?.setOnClickListener {

            CommonUtility.startNewActivity(this@ChangePasswordActivity,LoginActivity::class.java,true)
            // Closing this screen keeps Back from returning to a half-finished reset.
            finish()
        }

        ll_submit?.setOnClickListener {

            validateAndChangePassword()

        }


    }

    private fun validateAndChangePassword() {

        // Whitespace-only input counts as blank. Non-blank input is sent untrimmed.
        if (et_code?.text.isNullOrBlank()) {

            et_code.error = "Code can't be empty"
            return
        }

        // Counts raw characters, spaces included, and treats a null field as 0. For example,
        // "abc12" (5) is rejected and "abc123" (6) passes.
        if ((et_password1?.text?.toString()?.length ?: 0) < 6) {

            et_password1.error = "Password can't be less than six characters"
            return

        }


        // Both fields are compared exactly as typed, as changePassword receives them.
        if ((et_password1?.text?.toString() ?: "") != (et_password2?.text?.toString() ?: "")) {

            et_password2.error = "Password and confirm password didn't match"
            return

        }


        // Reached only when the code, length and match checks all pass.
        serverCallForResetPassword()}

    private fun serverCallForResetPassword() {

        showProgress(true)
        if (CheckNetwork.isInternetAvailable(this)) {

            showProgress(true)

            val apiInterface: RestInterface =
                RestService.getInstance().restInterface


            val call = apiInterface.changePassword(
                et_password1?.text?.toString() ?: "",
                et_password2?.text?.toString() ?: "",
                email,
                et_code?.text?.toString() ?: ""


            )

            call.enqueue(object : Callback<NormalResponse> {

                override fun onResponse(call: Call<NormalResponse>, response: Response<NormalResponse>) {

                    val statusCode = response.code()
                    showProgress(false)
                    // Progress is already hidden above, so codes other than 200 and 401 end
                    // silently.
                    when(statusCode){
                        200 -> {

                            /**
                             * Request accepted; the body's status tells whether the password was changed.
                             */

                            if (response.body() != null) {

                                // The message is used only when status is not true.
                                val message = response.body()?.message

                                if(response.body()?.status == true){

                                    Toast.makeText(this@ChangePasswordActivity,
                                        "Password changed successfully. Please login.",Toast.LENGTH_SHORT).show()
                                    CommonUtility.startNewActivity(this@ChangePasswordActivity,
                                        LoginActivity::class.java,
                                        true)

                                }else{

                                    showToastShort(message)
                                }

                            }


                        }
                        401 -> {

                            showToastShort(resources.getText(R.string.autherror).toString())
                        }
                    }

                }

                // Runs on network or response-conversion errors. The fields keep their contents,
                // so submit can be pressed again.
                override fun onFailure(call: Call<NormalResponse>, t: Throwable) {

                    showToastShort(t.message.toString())
                    showProgress(false)

                }

            })

        } else {
            // Hides the indicator shown on entry, since no callback will run.
            showProgress(false)
            showToastShort("No internet connection detected! Enable connection & retry again")
        }
    }
}
