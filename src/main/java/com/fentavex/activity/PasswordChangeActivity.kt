/*
 * Lets the user set a new password. The change button checks the two fields locally and, only when
 * they pass, sends the new password with the session token to the server. A true status shows a
 * toast and closes the screen; the back button closes it without a request.
 */
package com.fentavex.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.fentavex.R
import com.fentavex.helpers.SessionUtility
import com.fentavex.model.login.UpdateData
import com.fentavex.retrofit.RestService
import kotlinx.android.synthetic.main.activity_password_change.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PasswordChangeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_change)
        init()
    }
    private fun init(){
        btn_change_password?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(validity()){
                    changePassword()
                }
            }
        })
        btn_back2?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                this@PasswordChangeActivity.finish()
            }
        })
    }
    /**
     * Checks run in order: empty text gives "Enter Password"; a length of 1 to 5 is rejected, for
     * example "abc12"; a length of 6 or more passes only if it equals the confirm field exactly,
     * for example "abc123" with "abc123". A failed check focuses the field and sets its error.
     */
    private fun validity():Boolean{
        if(editUserPassword.text.length==0){
            editUserPassword.requestFocus()
            editUserPassword.setError("Enter Password")
            return false
        }else if(editUserPassword.text.length<=5){
            editUserPassword.requestFocus()
            editUserPassword.setError("Password size more than five")
            return false
        }else if(editUserPassword.text.toString().equals(user_conf_password.text.toString())){
            return true
        }else{
            user_conf_password.requestFocus()
            user_conf_password.setError("Password not match")
            return false
        }
    }

    /**
     * Only editUserPassword's text is sent; the confirm field is used only by validity.
     */
    private fun changePassword(){
        RestService.getInstance().restInterface.changePassword(SessionUtility.getInstance().token,editUserPassword.text.toString()).enqueue(object : Callback<UpdateData> {
            // A network failure shows a toast and leaves the screen open, so the user can try
            // again.
            override fun onFailure(call: Call<UpdateData>, t: Throwable) {
                Toast.makeText(this@PasswordChangeActivity,"Password Not Changed",Toast.LENGTH_SHORT).show()
                Log.d("onFailure",t.toString())
            }
            override fun onResponse(call: Call<UpdateData>, response: Response<UpdateData>) {
                // On a false status the screen stays open and shows no message.
                if (response.body()?.status == true)
                {
                    Toast.makeText(this@PasswordChangeActivity,"Successfully Password Changed",Toast.LENGTH_SHORT).show()
                    this@PasswordChangeActivity.finish()

                }
            }

        })

    }
}
