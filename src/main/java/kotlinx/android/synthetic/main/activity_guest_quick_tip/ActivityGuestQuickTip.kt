/*
 * Typed lookups, on any Activity, of the guest quick-tip screen: a toolbar, topic and information
 * fields, a submit text and two cards. Each getter calls findViewById on every access, so the
 * activity's content view must already hold these ids.
 */
package kotlinx.android.synthetic.main.activity_guest_quick_tip

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.fentavex.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.btn_submit_tip: TextView get() = findViewById(R.id.btn_submit_tip)
val Activity.cv_addLocationInfo: CardView get() = findViewById(R.id.cv_addLocationInfo)
val Activity.cv_submitQuickTip: CardView get() = findViewById(R.id.cv_submitQuickTip)
val Activity.et_topic: EditText get() = findViewById(R.id.et_topic)
val Activity.et_information: EditText get() = findViewById(R.id.et_information)
