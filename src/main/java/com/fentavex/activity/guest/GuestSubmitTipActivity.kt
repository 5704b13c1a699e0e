/*
 * Guest screen for starting a tip: the login button opens LoginActivity and closes this screen,
 * while the quick and detailed tiles each open TipMediaActivity and store the chosen type under
 * "tips_type" in the "SUBMIT_TIP" UserData store. Tapping a tile's label forwards the tap to that
 * tile's icon.
 */
package com.fentavex.activity.guest

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.fentavex.R
import com.fentavex.activity.LoginActivity
import com.fentavex.activity.TipMediaActivity
import com.fentavex.shared_preferences.UserData

import kotlinx.android.synthetic.main.activity_guest_submit_tip.*

import org.jetbrains.anko.startActivity

class GuestSubmitTipActivity : AppCompatActivity(),View.OnClickListener {

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_login -> {
                startActivity<LoginActivity>()
                // Finishing removes this screen from the back stack, so pressing back on the login
                // screen does not return here.
                finish()
            }
            // a tile's label acts as its icon
            R.id.quickTip -> iv_quick_tip?.performClick()
            R.id.detailedTip -> iv_detailed_tip?.performClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guest_submit_tip)

        btn_login?.setOnClickListener(this)
        // This registration and the one for iv_detailed_tip are replaced further down in onCreate,
        // so taps on the icons never reach onClick.
        iv_quick_tip?.setOnClickListener(this)
        quickTip?.setOnClickListener(this)
        iv_detailed_tip?.setOnClickListener(this)
        detailedTip?.setOnClickListener(this)

        val userData: UserData = UserData.getInstance(this@GuestSubmitTipActivity, "SUBMIT_TIP")
        // The store is wiped each time the screen is created, so values from an earlier,
        // unfinished submission do not carry over.
        userData.clear()

        // Both tiles launch this same intent; only the stored tips_type value differs between
        // them.
        val intent = Intent(this@GuestSubmitTipActivity, TipMediaActivity::class.java)

        // Onclick quick tip
        iv_quick_tip?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(intent)
                userData.put("tips_type", "QuickTip")
            }
        })

        // Onclick detailed tip
        iv_detailed_tip?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(intent)
                userData.put("tips_type", "NormalTip")
            }
        })
    }
}
