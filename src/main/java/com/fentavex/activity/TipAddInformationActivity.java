/*
 * Collects optional extra details for a tip before it is submitted, working from the UserData
 * store opened with the key "SUBMIT_TIP". Every resume rebuilds the person and vehicle lists, the
 * check marks and the location card from that store, so whatever the store holds when this screen
 * returns is what is shown. Cards open the person, vehicle and agency-selection screens. Submit
 * first runs formValidation, then forwards the incoming "type" extra to NormalTipActivity.
 */
package com.fentavex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.R;
import com.fentavex.adapter.PersonInformationAdapter;
import com.fentavex.adapter.VehicleInformationAdapter;
import com.fentavex.shared_preferences.UserData;
import com.fentavex.utility.CheckNetwork;

import java.util.ArrayList;
import java.util.HashMap;

public class TipAddInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opened with the same "SUBMIT_TIP" key that TipMediaActivity uses. The persons, vehicles,
     * agency id and broadcast id are all read from it.
     */
    private UserData userData;

    private PersonInformationAdapter personInformationAdapter;
    /**
     * The list last loaded under "person_list". updateDisplay writes this same object back, so
     * getUserData must have loaded it before that call.
     */
    private ArrayList<HashMap<String, String>> personInformations;

    private VehicleInformationAdapter vehicleInformationAdapter;
    private ArrayList<HashMap<String, String>> vehicleList;

    private CardView cv_call911, cv_submitTipAddInformation, cv_addPersonInfo, cv_addVehicleInfo, cv_addLocationInfo;

    private ImageView iv_personInfo, iv_vehicleInfo, iv_locationInfo;

    private RelativeLayout rl_personList, rl_vehicleList;

    private RecyclerView rv_personList, rv_vehicleList;

    /**
     * Stays 0 until the store holds a positive "agency_id". getUserData only ever overwrites it
     * with a positive value, so a later 0 in the store leaves the earlier value in place.
     */
    private int agencyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentOfView(R.layout.activity_tip_add_information);

        // The store is opened in onCreate so that it exists before the first onResume calls
        // getUserData.
        userData = UserData.getInstance(this, "SUBMIT_TIP");

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        super.initToolbar(getString(R.string.title_tip_for_submission));

        super.startLocationTracker();

        // This runs on every resume, not only the first one, so the lists and marks are refreshed
        // each time this screen comes back into view, such as after a screen started from onClick
        // finishes.
        getUserData();
    }

    private void init() {
        cv_call911 = findViewById(R.id.cv_call911);
        cv_call911.setOnClickListener(this);

        cv_submitTipAddInformation = findViewById(R.id.cv_submitTipAddInformation);
        cv_submitTipAddInformation.setOnClickListener(this);

        cv_addPersonInfo = findViewById(R.id.cv_addPersonInfo);
        cv_addPersonInfo.setOnClickListener(this);

        cv_addVehicleInfo = findViewById(R.id.cv_addVehicleInfo);
        cv_addVehicleInfo.setOnClickListener(this);

        cv_addLocationInfo = findViewById(R.id.cv_addLocationInfo);
        cv_addLocationInfo.setOnClickListener(this);

        rl_personList = findViewById(R.id.rl_personList);
        // Both list sections start hidden. Only getUserData shows them, and only when it finds a
        // non-empty list.
        rl_personList.setVisibility(View.GONE);

        rl_vehicleList = findViewById(R.id.rl_vehicleList);
        rl_vehicleList.setVisibility(View.GONE);

        rv_personList = findViewById(R.id.rv_personList);
        rv_personList.setHasFixedSize(true);

        rv_personList.setLayoutManager(new LinearLayoutManager(this));

        rv_personList.setItemAnimator(new DefaultItemAnimator());

        rv_vehicleList = findViewById(R.id.rv_vehicleList);
        rv_vehicleList.setHasFixedSize(true);

        rv_vehicleList.setLayoutManager(new LinearLayoutManager(this));

        rv_vehicleList.setItemAnimator(new DefaultItemAnimator());

        iv_personInfo = findViewById(R.id.iv_personInfo);
        // INVISIBLE keeps the mark's space in the layout, so showing it later does not move the
        // views next to it.
        iv_personInfo.setVisibility(View.INVISIBLE);

        iv_vehicleInfo = findViewById(R.id.iv_vehicleInfo);
        iv_vehicleInfo.setVisibility(View.INVISIBLE);

        iv_locationInfo = findViewById(R.id.iv_locationInfo);
    }

    /**
     * Makes each section mirror the store. A null or empty list hides the list and its mark. A
     * non-empty list shows both and installs a new adapter over the loaded list. For example, a
     * "person_list" with 2 entries gives a visible mark, a visible list and an adapter with 2
     * rows, while an empty one gives INVISIBLE and GONE.
     */
    private void getUserData() {
        if (userData.getArrayListPerson("person_list") != null) {
            if (!userData.getArrayListPerson("person_list").isEmpty()) {
                iv_personInfo.setVisibility(View.VISIBLE);
                rl_personList.setVisibility(View.VISIBLE);
                personInformations = userData.getArrayListPerson("person_list");
                personInformationAdapter = new PersonInformationAdapter(this, personInformations);
                rv_personList.setAdapter(personInformationAdapter);
            } else {
                iv_personInfo.setVisibility(View.INVISIBLE);
                rl_personList.setVisibility(View.GONE);
            }
        } else {
            iv_personInfo.setVisibility(View.INVISIBLE);
            rl_personList.setVisibility(View.GONE);
        }

        if (userData.getArrayListVehicle("vehicle_list") != null) {
            if (!userData.getArrayListVehicle("vehicle_list").isEmpty()) {
                iv_vehicleInfo.setVisibility(View.VISIBLE);
                rl_vehicleList.setVisibility(View.VISIBLE);
                vehicleList = userData.getArrayListVehicle("vehicle_list");
                vehicleInformationAdapter = new VehicleInformationAdapter(this, vehicleList);
                rv_vehicleList.setAdapter(vehicleInformationAdapter);
            } else {
                iv_vehicleInfo.setVisibility(View.INVISIBLE);
                rl_vehicleList.setVisibility(View.GONE);
            }
        } else {
            iv_vehicleInfo.setVisibility(View.INVISIBLE);
            rl_vehicleList.setVisibility(View.GONE);
        }

        // The location card is offered only while no "broadcast_id" is stored. Once one is set,
        // the card becomes INVISIBLE.
        if (userData.getString("broadcast_id") == null) {
            cv_addLocationInfo.setVisibility(View.VISIBLE);
        } else {
            cv_addLocationInfo.setVisibility(View.INVISIBLE);
        }

        if (userData.getInt("agency_id") > 0) {
            agencyId = userData.getInt("agency_id");
        }

        // The location mark is driven by the cached field, not by the store directly, so after one
        // positive id it stays visible.
        if (agencyId > 0) {
            iv_locationInfo.setVisibility(View.VISIBLE);
        } else {
            iv_locationInfo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Writes the in-memory list named by type back under its key, then re-runs getUserData so
     * visibility follows what was saved. For example, if the list is now empty, that section
     * hides. Type is compared ignoring case. Any other value saves nothing but still refreshes the
     * screen.
     */
    public void updateDisplay(int position, String type) {
        if (type.equalsIgnoreCase("person")) {
            userData.saveArrayListPerson(personInformations, "person_list");
        } else if (type.equalsIgnoreCase("vehicle")) {
            userData.saveArrayListVehicle(vehicleList, "vehicle_list");
        }

        getUserData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_addPersonInfo:
                Intent intentPersonInfo = new Intent(TipAddInformationActivity.this, PersonDetailsActivity.class);
                startActivity(intentPersonInfo);
                break;

            case R.id.cv_addVehicleInfo:
                Intent intentVehicleInfo = new Intent(TipAddInformationActivity.this, VehicleInformationActivity.class);
                startActivity(intentVehicleInfo);
                break;

            case R.id.cv_addLocationInfo:

                Intent intent = new Intent(TipAddInformationActivity.this, SelectAgencyActivity.class);
                // Stores "tip" under "previous_activity" for the selection screen to read.
                intent.putExtra("previous_activity", "tip");
                startActivity(intent);
                break;

            case R.id.cv_submitTipAddInformation:
                // A failed check has already shown its toast, so nothing is started.
                if (!formValidation()) {
                    return;
                }
                // Passes on the "type" extra this activity was started with. If that extra is
                // absent, null is forwarded.
                String type = getIntent().getStringExtra("type");

                Intent intentSubmitAddInfo = new Intent(TipAddInformationActivity.this, NormalTipActivity.class);
                intentSubmitAddInfo.putExtra("type", type);
                startActivity(intentSubmitAddInfo);
                break;

            case R.id.cv_call911:
                super.call911();
                break;
        }
    }

    /**
     * Blocks submission only when there is no agency id, no broadcast id and the network is
     * available. For example, agency 0, broadcast null and online returns false with a toast. The
     * same values offline return true, and agency 7 returns true in either case.
     */
    private boolean formValidation() {
        boolean valid = true;
        if (userData.getInt("agency_id") == 0 && userData.getString("broadcast_id") == null) {
            if (CheckNetwork.isInternetAvailable(this)) {
                valid = false;
                showToastShort("Select an Agency by adding Location information");
            }
        }
        return valid;
    }
}
