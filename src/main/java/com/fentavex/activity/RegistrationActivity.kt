/*
 * Collects name, email, password and its confirmation, checks them in a fixed order, then sends
 * one registration request with the trimmed name, the email, the password as typed, coordinates,
 * the push token and the platform "android". On an answer of 200 with status true, it stores the
 * user details and token, marks the session non-guest and opens MapActivity; other answers show a
 * message or nothing.
 */
package com.fentavex.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.fentavex.R
import com.fentavex.helpers.SessionUtility
import com.fentavex.model.login.NormalLogin
import com.fentavex.retrofit.RestService
import com.fentavex.utility.CheckNetwork
import com.fentavex.utility.CommonUtility
import com.fentavex.utility.Utility
import com.google.firebase.iid.FirebaseInstanceId
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sign-up form behind LoginActivity's register link. A successful answer signs the user in as
 * LoginActivity's sign-in does.
 */
class RegistrationActivity : BaseActivity() {

    private lateinit var et_name: EditText
    private lateinit var et_email: EditText
    private lateinit var et_password: EditText
    private lateinit var et_confirmPassword: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentOfView(R.layout.activity_registration)
        et_name = findViewById(R.id.et_name)
        et_email = findViewById(R.id.et_email)
        et_password = findViewById(R.id.et_password)
        et_confirmPassword = findViewById(R.id.et_confirmPassword)
        // The register row is the only trigger for validation and sending.
        findViewById<View>(R.id.ll_register).setOnClickListener { validationCheckForSubmit() }
    }

    override fun onResume() {
        super.onResume()
        initToolbar(getString(R.string.title_activity_registration))
    }

    /**
     * The first failing check marks its field and stops, so nothing is sent.
     */
    private fun validationCheckForSubmit() {
        // Trimmed once, so the checks and the request use the same email.
        val email = et_email.text.toString().trim()
        val error = when {
            TextUtils.isEmpty(et_name.text.toString().trim()) -> et_name to R.string.enter_name
            TextUtils.isEmpty(email) -> et_email to R.string.enter_email
            !Utility.isEmailValid(email) -> et_email to R.string.email_address_not_valid
            // Only the blank check trims the password; the comparison and the request use it as
            // typed, so "abc " against "abc" fails as a mismatch.
            TextUtils.isEmpty(et_password.text.toString().trim()) -> et_password to R.string.enter_pwd
            et_password.text.toString() != et_confirmPassword.text.toString() -> et_confirmPassword to R.string.password_not_match
            else -> null
        }
        if (error != null) {
            // Sets the field's error message, which Android shows on that EditText.
            error.first.error = getString(error.second)
            return
        }
        serverCallForRegistration(email)
    }

    private fun serverCallForRegistration(email: String) {
        // Checked before the progress is shown, so an offline tap leaves no spinner.
        if (!CheckNetwork.isInternetAvailable(this)) {
            showToastShort("No internet connection detected! Enable connection & retry again")
            return
        }
        showProgress(true)
        // The device's last fix, else the one kept in the session.
        val location = SelectAgencyActivity.lastKnownLocation(this)
        val latitude = location?.latitude?.toString() ?: SessionUtility.getInstance().latitude
        val longitude = location?.longitude?.toString() ?: SessionUtility.getInstance().longitude
        RestService.getInstance().restInterface.doRegistration(email, et_password.text.toString(),
                et_name.text.toString().trim(), latitude, longitude,
                FirebaseInstanceId.getInstance().token ?: "", "android").enqueue(object : Callback<NormalLogin> {
            override fun onResponse(call: Call<NormalLogin>, response: Response<NormalLogin>) {
                showProgress(false)
                val body = response.body()
                // A 200 with no body, or any code other than 200 and 401 (such as 500), only hides
                // the progress.
                when (response.code()) {
                    200 -> if (body != null) {
                        // A null status counts as failure, as does a missing userDetails.
                        if (body.status == true && body.userDetails != null) {
                            storeUserDataToSharefrence(body.userDetails, body.token ?: "")
                            // The guest flag "0" makes SelectAgencyActivity use the signed-in
                            // agency lookup, which only "1" bypasses.
                            SessionUtility.getInstance().setIsGuest("0")
                            // Clears the task, so Back from the map returns to neither form.
                            CommonUtility.startNewActivity(this@RegistrationActivity, MapActivity::class.java, true)
                            finish()
                        } else {
                            showToastShort(body.message)
                        }
                    }
                    401 -> showToastShort(getString(R.string.autherror))
                }
            }

            override fun onFailure(call: Call<NormalLogin>, t: Throwable) {
                showProgress(false)
                // Retrofit lands here for transport or parsing errors, not for HTTP error codes,
                // which reach onResponse.
                showToastShort(t.message.toString())
            }
        })
    }
}
