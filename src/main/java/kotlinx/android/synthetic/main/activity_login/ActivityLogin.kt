/*
 * Typed lookups of the login screen's email and password fields on any Activity, found anew on
 * each access.
 */
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.EditText
import com.fentavex.R

val Activity.et_email: EditText get() = findViewById(R.id.et_email)
val Activity.et_password: EditText get() = findViewById(R.id.et_password)
