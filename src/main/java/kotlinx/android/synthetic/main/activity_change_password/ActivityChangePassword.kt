/*
 * Typed lookups, on any Activity, of the change-password screen's views: a code field, two
 * password fields, a submit row and a login text. Each access repeats findViewById, so nothing is
 * cached.
 */
package kotlinx.android.synthetic.main.activity_change_password

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.fentavex.R

val Activity.tv_login: TextView get() = findViewById(R.id.tv_login)
val Activity.ll_submit: LinearLayout get() = findViewById(R.id.ll_submit)
val Activity.et_code: EditText get() = findViewById(R.id.et_code)
val Activity.et_password1: EditText get() = findViewById(R.id.et_password1)
val Activity.et_password2: EditText get() = findViewById(R.id.et_password2)
