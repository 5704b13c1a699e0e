/*
 * Guest screen for gathering the photos and videos of a tip. Choices made in the picker come back
 * through onActivityResult and are appended as TipMedia entries to tipMedia. That list is also the
 * adapter's backing list, and updateDisplay switches between the empty add tile and the grid with
 * its upload-more tile. Next splits the entries into image and video paths, adds both lists to the
 * bundle this screen was started with, and forwards that bundle to GuestQuickTipActivity.
 */
package com.fentavex.activity.guest

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager

import com.fentavex.R
import com.fentavex.adapter.TipMediaDisplayAdapter
import com.fentavex.model.tip_details.TipMedia

import kotlinx.android.synthetic.main.activity_guest_tip_media.*

import org.jetbrains.anko.selector
import org.jetbrains.anko.startActivity

import vn.tungdx.mediapicker.MediaItem
import vn.tungdx.mediapicker.MediaOptions
import vn.tungdx.mediapicker.activities.MediaPickerActivity

class GuestTipMediaActivity : AppCompatActivity() {
    /**
     * Sent with the picker launch; onActivityResult handles only results that carry this code.
     */
    private val REQUEST_MEDIA = 100

    /**
     * The adapter holds this same list, so it is changed in place; assigning a new list here would
     * leave the grid showing the old one.
     */
    private var tipMedia: ArrayList<TipMedia> = arrayListOf()
    private var tipMediaDisplayAdapter: TipMediaDisplayAdapter? = null
    private var mMediaSelectedList: List<MediaItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guest_tip_media)
        initData()
    }

    private fun initData() {
        // toolbar
        toolbar.title = getString(R.string.title_tip_for_submission)
        setSupportActionBar(toolbar)
        toolbar.setTitleTextColor(Color.BLACK)
        toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_chevron_left)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })

        tipMediaDisplayAdapter = TipMediaDisplayAdapter(this@GuestTipMediaActivity, tipMedia)
        rv_viewPhotoVideo?.apply {
            // Hidden at first; updateDisplay below sets the real visibility from the list's
            // contents.
            visibility = View.GONE
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(this@GuestTipMediaActivity, 2)
            itemAnimator = DefaultItemAnimator()
            adapter = tipMediaDisplayAdapter
        }

        updateDisplay()

        // The empty-state tile and the upload-more tile both open the same picker.
        ll_addPhotoAddVideo?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                pickImagesVideos()
            }
        })

        ll_uploadMore?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                pickImagesVideos()
            }
        })

        // onclick for next button
        cv_next?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val imgList = arrayListOf<String>()
                val videoList = arrayListOf<String>()
                // Entries with mediaType 2 go to the video list and all others to the image list;
                // for example, two photos and one video give imgList of 2 paths and videoList of
                // 1.
                tipMedia?.forEach {
                    if (it.mediaType == 2) {
                        videoList.add(it.filePath)
                    } else imgList.add(it.filePath)
                }

                // If this screen was started without this bundle, tip is null and Next does
                // nothing.
                val tip = intent.getBundleExtra(KEY_TIP_BUNDLE)
                tip?.apply {
                    putStringArrayList(KEY_TIP_IMG_LIST, imgList)
                    putStringArrayList(KEY_TIP_VIDEO_LIST, videoList)
                }
                tip?.apply {
                    // The same bundle instance is forwarded, now also holding the two path lists.
                    startActivity<GuestQuickTipActivity>(KEY_TIP_BUNDLE to this)
                }
            }
        })
    }

    /** Shows the picked media, or the add tile when there are none; also after a removal. */
    fun updateDisplay() {
        if (tipMedia.isNullOrEmpty()) {
            // hide recycler
            rv_viewPhotoVideo?.visibility = View.GONE
            ll_addPhotoAddVideo?.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the upload-more tile's space in the layout while
            // the list is empty.
            ll_uploadMore?.visibility = View.INVISIBLE
        } else {
            rv_viewPhotoVideo?.visibility = View.VISIBLE
            ll_addPhotoAddVideo?.visibility = View.GONE
            ll_uploadMore?.visibility = View.VISIBLE
        }
    }

    private fun pickImagesVideos() {
        // Option 0 opens the photo picker; any other index opens the video picker.
        selector(
            getString(R.string.choose_image_video),
            listOf("PHOTOS", "VIDEOS")
        ) { dialog, i ->
            val builder = MediaOptions.Builder()
            val mediaOptions:MediaOptions?
            when (i) {
                0 -> {
                    mediaOptions = builder.selectPhoto().canSelectMultiPhoto(true).build()
                }
                else -> {
                    // Several photos can be picked in one pass, but only one video.
                    mediaOptions = builder.selectVideo().canSelectMultiVideo(false).build()
                }
            }
            mediaOptions?.let {
                MediaPickerActivity.open(this@GuestTipMediaActivity, REQUEST_MEDIA, it)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes fall through, leaving the list and views
        // unchanged.
        if (requestCode == REQUEST_MEDIA && resultCode == AppCompatActivity.RESULT_OK) {
            mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data)
            // A null result keeps the existing entries; the add tile comes back only when the list
            // is also empty.
            if (mMediaSelectedList != null) {
                // show recycler
                rv_viewPhotoVideo!!.visibility = View.VISIBLE
                ll_addPhotoAddVideo!!.visibility = View.GONE
                ll_uploadMore!!.visibility = View.VISIBLE

                // New picks are appended, so media accumulates across repeated picker sessions.
                mMediaSelectedList?.forEach {
                    addMedia(it)
                }
                // A single full refresh is done after the whole batch has been added.
                tipMediaDisplayAdapter?.notifyDataSetChanged()
            } else if (tipMedia.isNullOrEmpty()) {
                rv_viewPhotoVideo!!.visibility = View.GONE
                ll_addPhotoAddVideo!!.visibility = View.VISIBLE
                ll_uploadMore!!.visibility = View.INVISIBLE
            }
        }
    }

    fun addMedia(mediaItem: MediaItem) {
        // only one video is kept: a new video removes any video already in the list
        // before it is added.
        if (mediaItem.type == MediaItem.VIDEO) tipMedia?.removeAll { it.mediaType == 2 }
        // With [photo, video A], adding video B gives [photo, video B]; photos are appended
        // without removing anything.
        tipMedia?.add(TipMedia(mediaItem.type, mediaItem.getPathOrigin(this)))
    }
}
