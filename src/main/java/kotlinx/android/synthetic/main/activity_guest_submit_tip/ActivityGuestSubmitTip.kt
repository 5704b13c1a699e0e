/*
 * Typed lookups, on any Activity, of the guest submit-tip screen's login button and its quick and
 * detailed choices, each an image with a text. findViewById runs on every access.
 */
package kotlinx.android.synthetic.main.activity_guest_submit_tip

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.fentavex.R

val Activity.btn_login: Button get() = findViewById(R.id.btn_login)
val Activity.iv_quick_tip: ImageView get() = findViewById(R.id.iv_quick_tip)
val Activity.quickTip: TextView get() = findViewById(R.id.quickTip)
val Activity.iv_detailed_tip: ImageView get() = findViewById(R.id.iv_detailed_tip)
val Activity.detailedTip: TextView get() = findViewById(R.id.detailedTip)
