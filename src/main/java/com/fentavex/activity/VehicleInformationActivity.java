/*
 * When editing, it fills eight text fields from one vehicle's map; on save it builds a new map
 * from them and requires at least one non-blank value. KEYS and FIELDS are parallel arrays in
 * which index i pairs a map key with its EditText, so init, getIntentData and the save loop all
 * walk them by the same index. The state field also opens a picker filled from the us_states
 * array.
 */
package com.fentavex.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fentavex.R;
import com.fentavex.shared_preferences.UserData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Form for adding one vehicle to a tip, or editing one when the intent carries the list under
 * "vehicle_list" and an index under "position". The result is written to UserData under
 * "vehicle_list", then the screen closes.
 */
public class VehicleInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The map keys, in the order of the form's fields.
     */
    private static final String[] KEYS = {"vehicle_year", "vehicle_make", "vehicle_model", "vehicle_type",
            "vehicle_color", "vehicle_tag", "vehicle_state", "vehicle_description"};
    /**
     * Must keep the same length and order as KEYS; for example, index 6 is the state field and
     * "vehicle_state".
     */
    private static final int[] FIELDS = {R.id.et_vehicleYear, R.id.et_vehicleMake, R.id.et_vehicleModel, R.id.et_vehicleType,
            R.id.et_vehicleColor, R.id.et_vehicleTag, R.id.et_vehicleState, R.id.et_vehicleDescription};

    /**
     * Sized by FIELDS, while the fill and save loops index it by KEYS, so both arrays must match
     * in length.
     */
    private final EditText[] editTexts = new EditText[FIELDS.length];
    /**
     * The same view as editTexts[6], kept apart for its click handler and the picker's callback.
     */
    private EditText et_vehicleState;
    private UserData userData;
    /**
     * Non-null only in edit mode, where the save replaces an entry instead of adding one.
     */
    private ArrayList<HashMap<String, String>> vehicleInformationIntent = null;
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentOfView(R.layout.activity_vehicle_information);
        userData = UserData.getInstance(this, "SUBMIT_TIP");
        init();
        // Must follow init(), since it writes into the fields init() looks up.
        getIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        super.initToolbar(getString(R.string.title_activity_vehicle_information));
        super.startLocationTracker();
    }

    private void init() {
        for (int i = 0; i < FIELDS.length; i++) {
            editTexts[i] = findViewById(FIELDS[i]);
        }
        et_vehicleState = findViewById(R.id.et_vehicleState);
        et_vehicleState.setOnClickListener(this);
        findViewById(R.id.cv_addVehicle).setOnClickListener(this);
        findViewById(R.id.cv_call911).setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    private void getIntentData() {
        vehicleInformationIntent = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("vehicle_list");
        if (vehicleInformationIntent != null) {
            // Defaults to the first vehicle when no index was sent.
            position = getIntent().getIntExtra("position", 0);
            HashMap<String, String> vehicleDetails = vehicleInformationIntent.get(position);
            for (int i = 0; i < KEYS.length; i++) {
                // A missing key yields null, which leaves that field empty.
                editTexts[i].setText(vehicleDetails.get(KEYS[i]));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_call911:
                super.call911();
                break;
            case R.id.et_vehicleState:
                final String[] states = getResources().getStringArray(R.array.us_states);
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.select_state))
                        .setItems(states, (dialog, item) -> et_vehicleState.setText(states[item]))
                        .show();
                break;
            case R.id.cv_addVehicle:
                // Blank fields are stored as "", and at least one field must be filled.
                HashMap<String, String> map = new HashMap<>();
                boolean empty = true;
                for (int i = 0; i < KEYS.length; i++) {
                    String value = editTexts[i].getText().toString().trim();
                    // Stays true only while every value so far is blank; for example, only a color
                    // "red" makes it false, and the map then holds "red" plus seven empty strings.
                    empty &= TextUtils.isEmpty(value);
                    map.put(KEYS[i], value);
                }
                if (empty) {
                    Toast.makeText(this, "We need at least one detail/field of Vehicle", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (vehicleInformationIntent != null) {
                    // edit mode: the entry keeps its place in the list
                    vehicleInformationIntent.set(position, map);
                    // The whole list, with the changed entry, is written back under the same key.
                    userData.saveArrayListVehicle(vehicleInformationIntent, "vehicle_list");
                } else {
                    // Add mode hands just the new map to the store under the same key.
                    userData.addVehicle(map, "vehicle_list");
                }
                // No result is set, so the vehicle list lives only in the store.
                finish();
                break;
        }
    }
}
