/*
 * Displays the session user's first name and email, with a back button and an edit button that
 * opens EditMyAccountActivity. The email is set at creation and again on every resume.
 */
package com.fentavex.activity

import android.os.Bundle

import com.fentavex.EditMyAccountActivity
import com.fentavex.R
import com.fentavex.helpers.SessionUtility

import kotlinx.android.synthetic.main.activity_my_account.*

import org.jetbrains.anko.startActivity

class MyAccountActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_account)

        init()
    }

    override fun onResume() {
        super.onResume()
        super.startLocationTracker()
        // Re-reading here shows an address that EditMyAccountActivity saved to the session before
        // finishing.
        userEmail.text = SessionUtility.getInstance().email

    }

    private fun init() {

        userName.text = SessionUtility.getInstance().firstName
        userEmail.text = SessionUtility.getInstance().email

        // back button click handler
        btn_back?.setOnClickListener {
            // close this activity
            finish()

        }

        btn_edit?.setOnClickListener {

           startActivity<EditMyAccountActivity>()
        }



    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
