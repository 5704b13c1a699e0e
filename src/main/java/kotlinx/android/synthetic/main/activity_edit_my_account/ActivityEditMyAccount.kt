/*
 * Typed lookups, on any Activity, of the edit-account screen's name text, email field,
 * change-email button and back image. Each access runs findViewById again rather than caching.
 */
package kotlinx.android.synthetic.main.activity_edit_my_account

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.fentavex.R

val Activity.editUserName: TextView get() = findViewById(R.id.editUserName)
val Activity.editUserEmail: EditText get() = findViewById(R.id.editUserEmail)
val Activity.btn_change_email: Button get() = findViewById(R.id.btn_change_email)
val Activity.btn_back: ImageView get() = findViewById(R.id.btn_back)
