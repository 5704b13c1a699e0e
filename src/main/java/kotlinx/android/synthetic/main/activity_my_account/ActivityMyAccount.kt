/*
 * Typed lookups, on any Activity, of the account screen's name and email texts, its back image and
 * its edit button, each found anew by findViewById.
 */
package kotlinx.android.synthetic.main.activity_my_account

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.fentavex.R

val Activity.userName: TextView get() = findViewById(R.id.userName)
val Activity.userEmail: TextView get() = findViewById(R.id.userEmail)
val Activity.btn_back: ImageView get() = findViewById(R.id.btn_back)
val Activity.btn_edit: Button get() = findViewById(R.id.btn_edit)
