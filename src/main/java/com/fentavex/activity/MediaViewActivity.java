/*
 * Shows one media item as an image and offers a browser download for it. onCreate sets the layout,
 * reads the file path and id from the launching intent, and binds the views. It then calls
 * displayMedia, which loads the image with Glide and wires the download button to a URL built from
 * the id.
 */
package com.fentavex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.fentavex.R;
import com.fentavex.retrofit.Debug;

public class MediaViewActivity extends BaseActivity {
    private ImageView iv_imageView;
    private VideoView vv_videoView;
    private String mediaFile,mediaId;
    private Button btnDownload;
    String extension;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentOfView(R.layout.activity_media_view);
        // Intent extras are read before displayMedia, which builds the image load and the download
        // link from mediaFile and mediaId.
        getIntentData();
        init();
        displayMedia();
    }

    @Override
    protected void onResume() {
        super.onResume();
        super.initToolbar("MEDIA VIEW");
        super.startLocationTracker();
    }

    private void init() {
        iv_imageView = findViewById(R.id.iv_imageView);
        // Only the image path is used here; the video view is hidden and never loaded.
        iv_imageView.setVisibility(View.VISIBLE);

        btnDownload = findViewById(R.id.download);
        vv_videoView = findViewById(R.id.vv_videoView);
        vv_videoView.setVisibility(View.GONE);
    }

    private void displayMedia() {
        Glide.with(this).load(mediaFile).placeholder(R.drawable.spinner).fitCenter().into(iv_imageView);
        String url;
        // The debug flag picks the development host over the production one, and both append the
        // id as the query value.
        if(Debug.INSTANCE.getDebug()){
            url = "https://dev.app.mediaportal.example/getDownload?id="+mediaId;
        } else {
            url = "https://app.mediaportal.example/getDownload?id="+mediaId;
        }
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent;
                browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Limiting the intent to the Chrome package means startActivity throws
                // ActivityNotFoundException when Chrome is absent, instead of offering another
                // browser.
                browserIntent.setPackage("com.android.chrome");
                startActivity(browserIntent);
            }
        });
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mediaFile = intent.getStringExtra("media_file");
        mediaId = intent.getStringExtra("id");
        // The extension keeps its dot, so a path ending in "clip.mp4" gives ".mp4".
        extension=mediaFile.substring(mediaFile.lastIndexOf("."));
    }
}
