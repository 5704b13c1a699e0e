/*
 * Shows one announcement passed in through the launching Intent as a serialized
 * AnnouncementDetail, filling four text cards and hiding each card whose value is null or blank.
 * onCreate inflates the layout into the base container, reads the extra, looks up the views and
 * then fills them, in that order, because setData needs both the extra and the views. Tapping the
 * media card hands the attachment list to MediaListActivity, tagged with the type "announcement".
 */
package com.fentavex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.fentavex.R;
import com.fentavex.model.announcement.AnnouncementDetail;
import com.fentavex.model.announcement.BroadcastAnnouncementImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnnouncementDetailActivity extends BaseActivity implements View.OnClickListener {

    private CardView cv_announcementName,cv_agencyName,cv_announcementInfo,
            cv_announcementAddress,cv_mediaInformation;
    private TextView tv_announcementName,tv_agencyName,tv_description,tv_address;
    /**
     * Read from the "announcement_details" extra. setData reads it directly, so the launching
     * Intent must carry this extra before onCreate runs.
     */
    private AnnouncementDetail announcementDetail;

    /**
     * Starts as an empty list and is replaced only when the announcement has at least one image,
     * so displayMedia always has a non-null list to send.
     */
    private List<BroadcastAnnouncementImage> attachmentList=new ArrayList<>();

    private String announcementName,agencyName,description,address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentOfView adds this layout inside the base layout's body, which is why the
        // findViewById calls in init can find these cards.
        setContentOfView(R.layout.activity_announcement_detail);
        getIntentData();
        init();
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but startLocationTracker builds the tracker only once for each
        // activity instance, so returning to this screen reuses it.
        super.initToolbar("Pulse");
        super.startLocationTracker();
    }

    private void getIntentData() {
        announcementDetail=(AnnouncementDetail)getIntent().getSerializableExtra("announcement_details");
    }

    private void init() {
        cv_announcementName=findViewById(R.id.cv_announcementName);
        cv_agencyName=findViewById(R.id.cv_agencyName);
        cv_announcementInfo=findViewById(R.id.cv_announcementInfo);
        cv_announcementAddress=findViewById(R.id.cv_announcementAddress);
        cv_mediaInformation=findViewById(R.id.cv_mediaInformation);
        // Only the media card gets a click listener. The text cards just display values.
        cv_mediaInformation.setOnClickListener(this);

        tv_announcementName=findViewById(R.id.tv_announcementName);
        tv_agencyName=findViewById(R.id.tv_agencyName);
        tv_description=findViewById(R.id.tv_description);
        tv_address=findViewById(R.id.tv_address);
    }

    private void setData() {
        // The media card is hidden for both a null and an empty list. For a non-empty list it
        // stays visible, and those images become the list sent on click.
        if(announcementDetail.getBroadcastImages()!=null) {
            if (!announcementDetail.getBroadcastImages().isEmpty()) {
                attachmentList = announcementDetail.getBroadcastImages();
            }
            else
                cv_mediaInformation.setVisibility(View.GONE);
        }else
            cv_mediaInformation.setVisibility(View.GONE);


        if (announcementDetail.getName()!=null) {
            // trim() makes a whitespace-only name count as blank, so "   " hides the card. The
            // name is shown untrimmed.
            if(!announcementDetail.getName().trim().equalsIgnoreCase("")){
                announcementName=announcementDetail.getName();
                tv_announcementName.setText(announcementName);
            }else
                cv_announcementName.setVisibility(View.GONE);

        }else
            cv_announcementName.setVisibility(View.GONE);


        if (announcementDetail.getAgencyName()!=null ) {
            if(!announcementDetail.getAgencyName().trim().equalsIgnoreCase("")){
                agencyName=announcementDetail.getAgencyName();
                tv_agencyName.setText(agencyName);
            }else
                cv_agencyName.setVisibility(View.GONE);
        }else
            cv_agencyName.setVisibility(View.GONE);


        if (announcementDetail.getDetails()!=null ) {
            if(!announcementDetail.getDetails().trim().equalsIgnoreCase("")){
                // Unlike the name, agency and address, the description is trimmed before display,
                // so leading and trailing blank lines are removed.
                description=announcementDetail.getDetails().trim();
                tv_description.setText(description);
            }else
                cv_announcementInfo.setVisibility(View.GONE);
        }else
            cv_announcementInfo.setVisibility(View.GONE);


        if (announcementDetail.getAddress()!=null ) {
            if(!announcementDetail.getAddress().trim().equalsIgnoreCase("")){
                address=announcementDetail.getAddress();
                tv_address.setText(address);
            }else
                cv_announcementAddress.setVisibility(View.GONE);
        }else
            cv_announcementAddress.setVisibility(View.GONE);


    }

    @Override
    public void onClick(View view) {
        // The id check keeps this handler tied to the media card, even if other views are given
        // the same listener later.
        if(view.getId()==R.id.cv_mediaInformation)
            displayMedia();
    }

    private void displayMedia() {
        Intent intent = new Intent(AnnouncementDetailActivity.this, MediaListActivity.class);
        // The cast picks putExtra's Serializable overload, so the list object itself must be
        // serializable, as the default ArrayList is.
        intent.putExtra("media_list", (Serializable) attachmentList);
        intent.putExtra("type", "announcement");
        startActivity(intent);
    }
}
