/*
 * Displays a list of media items handed over in the launching intent, choosing the item type and
 * adapter from the "type" extra. onCreate runs init, getIntentData and setView in that order: the
 * RecyclerView must be configured first, and setView needs type and the list to be read already. A
 * type of "tip", compared ignoring case, expects TipsAttachment items; any other value expects
 * BroadcastAnnouncementImage items.
 */
package com.fentavex.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.R;
import com.fentavex.adapter.AnnouncementMediaAdapter;
import com.fentavex.adapter.MediaListAdapter;
import com.fentavex.model.announcement.BroadcastAnnouncementImage;
import com.fentavex.model.tip_details.TipsAttachment;

import java.util.ArrayList;
import java.util.List;

public class MediaListActivity extends BaseActivity {
    List<TipsAttachment> attachmentList;
    /**
     * Starts empty but is replaced by the intent's list whenever the type is not "tip".
     */
    private List<BroadcastAnnouncementImage> announcementImageList = new ArrayList<>();
    RecyclerView rv_mediaList;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentOfView(R.layout.activity_media_list);
        init();
        getIntentData();
        setView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar title and the location tracker are set up again on every resume, not only on
        // first creation.
        super.initToolbar("MEDIA INFO");
        super.startLocationTracker();
    }

    private void setView() {
        if (type.equalsIgnoreCase("tip")) {
            MediaListAdapter mediaListAdapter = new MediaListAdapter(MediaListActivity.this, attachmentList);
            rv_mediaList.setAdapter(mediaListAdapter);
        } else {
            AnnouncementMediaAdapter mediaListAdapter = new AnnouncementMediaAdapter(MediaListActivity.this,
                    announcementImageList);
            rv_mediaList.setAdapter(mediaListAdapter);
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // type must be present in the intent, because it is dereferenced here and again in
        // setView.
        type = intent.getStringExtra("type");
        if (type.equalsIgnoreCase("tip")) {
            // Both branches read the same "media_list" key, so the sender must put the list type
            // that matches the type it passes.
            attachmentList = (List<TipsAttachment>) intent.getSerializableExtra("media_list");
        } else {
            announcementImageList = (List<BroadcastAnnouncementImage>) intent.getSerializableExtra("media_list");

        }
    }

    private void init() {
        rv_mediaList = findViewById(R.id.rv_mediaList);
        rv_mediaList.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MediaListActivity.this);
        rv_mediaList.setLayoutManager(mLayoutManager);
        rv_mediaList.setItemAnimator(new DefaultItemAnimator());
    }
}
