/*
 * Lets the user attach photos or a video to a tip and keeps them in the "media_list" entry of the
 * "SUBMIT_TIP" store. The stored list is loaded before the grid adapter is built, and picker
 * results are appended to that same list before the adapter is told to redraw. The add and
 * upload-more areas open a chooser that leads to the media picker. Next saves the list and moves
 * on to QuickTipActivity, passing the "type" extra along.
 */
package com.fentavex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.R;
import com.fentavex.adapter.TipMediaDisplayAdapter;
import com.fentavex.model.tip_details.TipMedia;
import com.fentavex.shared_preferences.UserData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class TipMediaActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TipMediaActivity";
    /**
     * The request code that onActivityResult checks so that it reacts only to results from this
     * picker.
     */
    private static final int REQUEST_MEDIA = 100;

    private UserData userData;

    /**
     * The working list shown in the grid. Within this activity it is written back to the store
     * only when Next is tapped.
     */
    private ArrayList<TipMedia> tipMedia = new ArrayList<>();
    /**
     * Holds the most recent picker result. It is read only inside onActivityResult.
     */
    private List<MediaItem> mMediaSelectedList;
    private TipMediaDisplayAdapter tipMediaDisplayAdapter;

    private CardView cv_next;
    private LinearLayout ll_uploadMore, ll_addPhotoAddVideo;
    private RecyclerView rv_viewPhotoVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentOfView(R.layout.activity_tip_media);

        // This must run before init, because init passes tipMedia to the adapter constructor, so
        // the loaded list has to be in place by then.
        getUserData();

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        super.initToolbar(getString(R.string.title_tip_for_submission));

        super.startLocationTracker();
    }

    private void getUserData() {
        userData = UserData.getInstance(this, "SUBMIT_TIP");

        // If nothing is stored yet, the empty default list is kept.
        if (userData.getArrayList("media_list") != null) {
            tipMedia = userData.getArrayList("media_list");
        }
    }

    private void init() {
        cv_next = findViewById(R.id.cv_next);
        cv_next.setOnClickListener(this);

        ll_uploadMore = findViewById(R.id.ll_uploadMore);
        ll_uploadMore.setOnClickListener(this);
        // These starting states are provisional. updateDisplay at the end of init sets the final
        // visibility from the list contents.
        ll_uploadMore.setVisibility(View.INVISIBLE);

        ll_addPhotoAddVideo = findViewById(R.id.ll_addPhotoAddVideo);
        ll_addPhotoAddVideo.setOnClickListener(this);

        tipMediaDisplayAdapter = new TipMediaDisplayAdapter(this, tipMedia);

        rv_viewPhotoVideo = findViewById(R.id.rv_viewPhotoVideo);
        rv_viewPhotoVideo.setVisibility(View.GONE);
        rv_viewPhotoVideo.setHasFixedSize(true);

        // Lays the picked items out in a two-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rv_viewPhotoVideo.setLayoutManager(gridLayoutManager);

        rv_viewPhotoVideo.setItemAnimator(new DefaultItemAnimator());
        rv_viewPhotoVideo.setAdapter(tipMediaDisplayAdapter);

        updateDisplay();
    }

    @Override
    public void onClick(View v) {

        AlertDialog.Builder imageOption = new AlertDialog.Builder(this);

        switch (v.getId()) {
            case R.id.ll_addPhotoAddVideo:
            case R.id.ll_uploadMore:
                // Both entry points show the same chooser. The index of the chosen entry in
                // R.array.options is passed to handleOptionSelected.
                imageOption.setTitle(getString(R.string.choose_image_video))
                        .setItems(R.array.options, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The 'which' argument contains the index position
                                // of the selected item
                                handleOptionSelected(which);
                            }
                        });
                imageOption.show();
                break;

            case R.id.cv_next:
                // Saves the current picks before leaving, so the store holds them when the next
                // screen starts.
                userData.saveArrayList(tipMedia, "media_list");

                String type = getIntent().getStringExtra("type");

                Intent intent = new Intent(TipMediaActivity.this, QuickTipActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
        }
    }

    /**
     * Maps the chooser index to picker options. Index 0 allows several photos and index 1 allows a
     * single video. Any other index leaves options null, and no picker opens.
     */
    private void handleOptionSelected(int which) {
        MediaOptions options = null;
        switch (which) {
            case 0: //Photos
                options = new MediaOptions.Builder()
                        .selectPhoto()
                        .canSelectMultiPhoto(true)
                        .build();
                break;

            case 1: //Videos
                options = new MediaOptions.Builder()
                        .selectVideo()
                        .canSelectMultiVideo(false)
                        .build();
                break;
        }

        if (options != null) {
            MediaPickerActivity.open(this, REQUEST_MEDIA, options);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored, leaving the list
        // unchanged.
        if (requestCode == REQUEST_MEDIA && resultCode == RESULT_OK) {
            mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);
            // Each picked item goes through addMedia, which applies its rule for replacing a
            // video, and then the grid redraws once. A null result resets the layout only when the
            // list is still empty, and logs an error in either case.
            if (mMediaSelectedList != null) {
                rv_viewPhotoVideo.setVisibility(View.VISIBLE);
                ll_addPhotoAddVideo.setVisibility(View.GONE);
                ll_uploadMore.setVisibility(View.VISIBLE);

                for (MediaItem item : mMediaSelectedList) {
                    addMedia(item);
                }

                tipMediaDisplayAdapter.notifyDataSetChanged();
            } else {
                if (tipMedia.isEmpty()) {
                    rv_viewPhotoVideo.setVisibility(View.GONE);
                    ll_addPhotoAddVideo.setVisibility(View.VISIBLE);
                    ll_uploadMore.setVisibility(View.INVISIBLE);
                }

                Log.e(TAG, "Error to get media, NULL");
            }
        }
    }

    /**
     * Adds one picked item, stored with the picker's type and original path. A new video (media
     * type 2) replaces the one picked before, so at most one is kept: with V of type 2, [A, V] plus
     * photo B gives [A, V, B], and plus video W gives [A, W].
     */
    public void addMedia(MediaItem item) {

        // Drop media of type 2 already in the list before adding a new one of type 2
        Iterator<TipMedia> iterator = tipMedia.iterator();
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // from the list inside a for-each loop would cause.
        while (iterator.hasNext()) {
            TipMedia existingMedia = iterator.next();
            if (existingMedia.getMediaType() == 2 && item.getType() == MediaItem.VIDEO) {
                iterator.remove();
            }
        }

        TipMedia newMedia = new TipMedia(item.getType(), item.getPathOrigin(this));
        tipMedia.add(newMedia);
    }

    /**
     * When the list is empty, the large add area is shown and the grid is hidden. Otherwise the
     * grid and the smaller upload-more area are shown. upload-more becomes INVISIBLE rather than
     * GONE, so it keeps its space in the layout.
     */
    public void updateDisplay() {
        if (tipMedia.isEmpty()) {
            rv_viewPhotoVideo.setVisibility(View.GONE);
            ll_addPhotoAddVideo.setVisibility(View.VISIBLE);
            ll_uploadMore.setVisibility(View.INVISIBLE);
        } else {
            rv_viewPhotoVideo.setVisibility(View.VISIBLE);
            ll_addPhotoAddVideo.setVisibility(View.GONE);
            ll_uploadMore.setVisibility(View.VISIBLE);
        }
    }
}
