/*
 * Typed lookups, on any Activity, of the guest tip-media screen: a toolbar, a photo and video
 * list, add and upload-more rows, and a next card. Every access calls findViewById again.
 */
package kotlinx.android.synthetic.main.activity_guest_tip_media

import android.app.Activity
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.fentavex.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.rv_viewPhotoVideo: RecyclerView get() = findViewById(R.id.rv_viewPhotoVideo)
val Activity.ll_addPhotoAddVideo: LinearLayout get() = findViewById(R.id.ll_addPhotoAddVideo)
val Activity.ll_uploadMore: LinearLayout get() = findViewById(R.id.ll_uploadMore)
val Activity.cv_next: CardView get() = findViewById(R.id.cv_next)
