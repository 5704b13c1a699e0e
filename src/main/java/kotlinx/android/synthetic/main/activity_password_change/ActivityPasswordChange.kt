/*
 * Typed lookups, on any Activity, of the password-change screen's two password fields, its change
 * button and its back image, each found anew on access.
 */
package kotlinx.android.synthetic.main.activity_password_change

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.fentavex.R

val Activity.btn_change_password: Button get() = findViewById(R.id.btn_change_password)
val Activity.btn_back2: ImageView get() = findViewById(R.id.btn_back2)
val Activity.editUserPassword: EditText get() = findViewById(R.id.editUserPassword)
val Activity.user_conf_password: EditText get() = findViewById(R.id.user_conf_password)
