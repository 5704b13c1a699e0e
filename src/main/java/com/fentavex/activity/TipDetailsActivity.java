/*
 * Displays one received tip read-only, taking a Detail object from the "tip_details" extra.
 * onCreate must read the extra, bind the views and then fill them, in that order, because setData
 * needs both the object and the views. Suspects and vehicles each go into a padded ViewPager with
 * one fragment per item. Each text field's card hides when its value is null or blank. The media
 * card opens MediaListActivity with the attachment list.
 */
package com.fentavex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fentavex.R;
import com.fentavex.fragment.PersonFragment;
import com.fentavex.fragment.VehicleFragment;
import com.fentavex.model.tip_details.Detail;
import com.fentavex.model.tip_details.Suspect;
import com.fentavex.model.tip_details.TipsAttachment;
import com.fentavex.model.tip_details.Vehicle;
import com.fentavex.utility.WrapContentHeightViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TipDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These hold only values that passed the null and blank checks in setData. Otherwise they stay
     * null.
     */
    private String address, information, tipName, agencyName, hearAbout, knownPerson;

    /**
     * Set once in getIntentData and then read throughout setData.
     */
    Detail tipDetails;

    FragmentPagerAdapter adapterPersonViewPager, adapterVehicleViewPager;

    WrapContentHeightViewPager vp_person, vp_vehicle;

    TextView tv_tipName, tv_information, tv_agencyName, tv_address, tv_hearAbout, tv_knowledge;

    CardView cv_tipName, cv_tipInfo, cv_agencyName, cv_tipAddress, cv_tipHearAbout, cv_tipKnowledge, cv_labelPersonInfo, cv_labelVehicleInfo, cv_mediaInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentOfView(R.layout.activity_tip_details);

        // This order matters: setData dereferences both tipDetails and the views bound by init.
        getIntentData();

        init();

        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        super.initToolbar("Tip Details");

        super.startLocationTracker();
    }

    private void getIntentData() {
        // Precondition: the starting intent carries a Detail under "tip_details", because setData
        // uses it without a null check.
        tipDetails = (Detail) getIntent().getSerializableExtra("tip_details");
    }

    private void init() {
        vp_person = findViewById(R.id.vp_person);
        vp_person.setClipToPadding(false);
        // Padding is in pixels. With clipping to padding turned off, the pages next to the current
        // one show in the 48-pixel side gaps, and the 24-pixel page margin separates them.
        vp_person.setPadding(48, 0, 48, 0);
        vp_person.setPageMargin(24);

        vp_vehicle = findViewById(R.id.vp_vehicle);
        vp_vehicle.setClipToPadding(false);
        vp_vehicle.setPadding(48, 0, 48, 0);
        vp_vehicle.setPageMargin(24);

        cv_tipName = findViewById(R.id.cv_tipName);
        cv_tipInfo = findViewById(R.id.cv_tipInfo);
        cv_agencyName = findViewById(R.id.cv_agencyName);
        cv_tipAddress = findViewById(R.id.cv_tipAddress);
        cv_tipHearAbout = findViewById(R.id.cv_tipHearAbout);
        cv_tipKnowledge = findViewById(R.id.cv_tipKnowledge);
        cv_labelPersonInfo = findViewById(R.id.cv_labelPersonInfo);
        cv_labelVehicleInfo = findViewById(R.id.cv_labelVehicleInfo);
        cv_mediaInformation = findViewById(R.id.cv_mediaInformation);
        // Only the media card responds to taps. The other cards just display text.
        cv_mediaInformation.setOnClickListener(this);


        tv_tipName = findViewById(R.id.tv_tipName);
        tv_information = findViewById(R.id.tv_information);
        tv_address = findViewById(R.id.tv_address);
        tv_agencyName = findViewById(R.id.tv_agencyName);
        tv_hearAbout = findViewById(R.id.tv_hearAbout);
        tv_knowledge = findViewById(R.id.tv_knowledge);
    }

    /**
     * These default to empty lists, so both pager adapters always receive a list. When the detail
     * has none, the pager simply has zero pages.
     */
    List<Suspect> suspectList = new ArrayList();
    List<Vehicle> vehicleList = new ArrayList();
    List<TipsAttachment> attachementList = new ArrayList();

    private void setData() {
        // A null list hides the label and the pager. An empty but non-null list keeps the label
        // shown over a pager with zero pages.
        if (tipDetails.getSuspects() != null) {
            suspectList = tipDetails.getSuspects();
        } else {
            cv_labelPersonInfo.setVisibility(View.GONE);
            vp_person.setVisibility(View.GONE);
        }

        if (tipDetails.getVehicles() != null) {
            vehicleList = tipDetails.getVehicles();
        } else {
            cv_labelVehicleInfo.setVisibility(View.GONE);
            vp_vehicle.setVisibility(View.GONE);
        }

        if (tipDetails.getTipsAttachments() != null) {
            // Both null and empty attachment lists hide the media card, so displayMedia can only
            // be reached when there is at least one attachment.
            if (!tipDetails.getTipsAttachments().isEmpty()) {
                attachementList = tipDetails.getTipsAttachments();
            } else {
                cv_mediaInformation.setVisibility(View.GONE);
            }
        } else {
            cv_mediaInformation.setVisibility(View.GONE);
        }

        // Both adapters are built from the lists settled above, so they are created after the null
        // checks.
        adapterPersonViewPager = new PersonPagerAdapter(getSupportFragmentManager(), suspectList);
        vp_person.setAdapter(adapterPersonViewPager);

        adapterVehicleViewPager = new VehiclePagerAdapter(getSupportFragmentManager(), vehicleList);
        vp_vehicle.setAdapter(adapterVehicleViewPager);

        // Every text field follows the same rule. Null or whitespace-only values hide the card, so
        // "   " is hidden, while " Main St " is shown untrimmed.
        if (tipDetails.getName() != null) {
            if (!tipDetails.getName().trim().equalsIgnoreCase("")) {
                tipName = tipDetails.getName();
                tv_tipName.setText(tipName);
            } else {
                cv_tipName.setVisibility(View.GONE);
            }
        } else {
            cv_tipName.setVisibility(View.GONE);
        }

        if (tipDetails.getTipsInformation() != null) {
            if (!tipDetails.getTipsInformation().trim().equalsIgnoreCase("")) {
                information = tipDetails.getTipsInformation();
                tv_information.setText(information);
            } else {
                cv_tipInfo.setVisibility(View.GONE);
            }
        } else {
            cv_tipInfo.setVisibility(View.GONE);
        }

        if (tipDetails.getAgencyName() != null) {
            if (!tipDetails.getAgencyName().trim().equalsIgnoreCase("")) {
                agencyName = tipDetails.getAgencyName();
                tv_agencyName.setText(agencyName);
            } else {
                cv_agencyName.setVisibility(View.GONE);
            }
        } else {
            cv_agencyName.setVisibility(View.GONE);
        }

        if (tipDetails.getAddress() != null) {
            if (!tipDetails.getAddress().trim().equalsIgnoreCase("")) {
                address = tipDetails.getAddress();
                tv_address.setText(address);
            } else {
                cv_tipAddress.setVisibility(View.GONE);
            }
        } else {
            cv_tipAddress.setVisibility(View.GONE);
        }

        if (tipDetails.getHearAbout() != null) {
            if (!tipDetails.getHearAbout().trim().equalsIgnoreCase("")) {
                hearAbout = tipDetails.getHearAbout();
                tv_hearAbout.setText(hearAbout);
            } else {
                cv_tipHearAbout.setVisibility(View.GONE);
            }
        } else {
            cv_tipHearAbout.setVisibility(View.GONE);
        }

        if (tipDetails.getKnownPerson() != null) {
            if (!tipDetails.getKnownPerson().trim().equalsIgnoreCase("")) {
                knownPerson = tipDetails.getKnownPerson();
                tv_knowledge.setText(knownPerson);
            } else {
                cv_tipKnowledge.setVisibility(View.GONE);
            }
        } else {
            cv_tipKnowledge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_mediaInformation:
                displayMedia();
                break;
        }
    }

    /**
     * Sends the attachment list as a Serializable extra, along with "tip" under "type", for
     * MediaListActivity to read.
     */
    private void displayMedia() {
        Intent intent = new Intent(TipDetailsActivity.this, MediaListActivity.class);
        intent.putExtra("media_list", (Serializable) attachementList);
        intent.putExtra("type", "tip");
        startActivity(intent);
    }


    /**
     * A static nested class, so it keeps no reference to the activity. It creates one
     * PersonFragment for each Suspect, in list order.
     */
    public static class PersonPagerAdapter extends FragmentPagerAdapter {

        List<Suspect> suspectList;
        private static final String TAG = "PersonPagerAdapter";

        public PersonPagerAdapter(FragmentManager fm, List<Suspect> suspectList) {
            super(fm);
            this.suspectList = suspectList;
        }

        @Override
        public int getCount() {
            // Logs each count. If taking the size throws, it prints the trace and reports 0 pages.
            try {
                int count = suspectList.size();
                Log.d(TAG, "getCount: " + count);
                return count;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions from 0 to getCount() - 1, so get(position) stays
            // in range.
            return PersonFragment.newInstance(suspectList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles are zero-based, so the first page is "Page 0".
            return "Page " + position;
        }
    }

    /**
     * Mirrors PersonPagerAdapter for vehicles, with one VehicleFragment per Vehicle and no logging
     * in getCount.
     */
    public static class VehiclePagerAdapter extends FragmentPagerAdapter {

        List<Vehicle> vehicleList;
        private static final String TAG = "VehiclePagerAdapter";

        public VehiclePagerAdapter(FragmentManager fm, List<Vehicle> vehicleList) {
            super(fm);
            this.vehicleList = vehicleList;
        }

        @Override
        public int getCount() {
            try {
                return vehicleList.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public Fragment getItem(int position) {
            return VehicleFragment.newInstance(vehicleList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Page " + position;
        }
    }
}
