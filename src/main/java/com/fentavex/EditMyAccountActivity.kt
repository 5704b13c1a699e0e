/*
 * Shows the session user's first name and email and sends a new email address to the server. init
 * fills both fields from the session singleton and wires the buttons. changeEmail makes an
 * asynchronous Retrofit call with the session token and the typed address. The progress indicator
 * shown before the call is hidden in both callbacks. Only a body whose status is true updates the
 * session and closes the screen.
 */
package com.fentavex

import android.os.Bundle
import android.util.Log
import android.widget.Toast

import com.fentavex.activity.BaseActivity
import com.fentavex.helpers.SessionUtility
import com.fentavex.model.login.UpdateData
import com.fentavex.retrofit.RestService

import kotlinx.android.synthetic.main.activity_edit_my_account.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditMyAccountActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_my_account)

        init()
    }

    private fun init() {

        editUserName.text = SessionUtility.getInstance().firstName
        editUserEmail.setText(SessionUtility.getInstance().email)
        btn_change_email?.setOnClickListener {

                changeEmail()

        }

        // back button click handler
        btn_back?.setOnClickListener {
            // close this activity
            finish()

        }
    }

    private fun changeEmail() {
        showProgress(true)
        val apiService = RestService.getInstance().restInterface
        // Read once here, so the callback stores this value and not the field's later contents.
        val email = editUserEmail.text.toString()

        val call = apiService.changeEmail(
            SessionUtility.getInstance().token,
           email
        )
        call.enqueue(object : Callback<UpdateData> {
            // Retrofit calls this when the request gets no usable response. The screen stays open
            // with the typed address, so the user can retry.
            override fun onFailure(call: Call<UpdateData>, t: Throwable) {
                Toast.makeText(this@EditMyAccountActivity,
                    "Email Id Not Changed",Toast.LENGTH_SHORT).show()

                showProgress(false)
                Log.d("onFailure",t.toString())
            }


            override fun onResponse(call: Call<UpdateData>, response: Response<UpdateData>) {
                showProgress(false)
                // A missing body makes the safe call null, and null == true is false, so
                // non-success HTTP responses take the else branch.
                if(response.body()?.status == true){
                    // The address sent is what gets stored, whatever was typed while the request
                    // was running. The session copy changes only after the server reports success.
                    SessionUtility.getInstance().email = email
                    Toast.makeText(this@EditMyAccountActivity,
                        "Successfully Email Id Changed",Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    // The server's message is preferred; the fixed text covers a null body or a
                    // null message.
                    Toast.makeText(this@EditMyAccountActivity,
                        response.body()?.message ?: "Email Id Not Changed",Toast.LENGTH_SHORT).show()
                }
            }

        })


    }
}
