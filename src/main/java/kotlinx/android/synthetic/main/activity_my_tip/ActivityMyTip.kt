/*
 * A typed lookup of the offline-tip button on any Activity.
 */
package kotlinx.android.synthetic.main.activity_my_tip

import android.app.Activity
import android.widget.Button
import com.fentavex.R

val Activity.btn_offline_tip: Button get() = findViewById(R.id.btn_offline_tip)
