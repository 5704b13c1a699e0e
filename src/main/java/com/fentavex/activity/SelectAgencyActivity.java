/*
 * Finds the device position from the newest last fix or the session's stored coordinates,
 * reverse-geocodes it to an address line and state, and requests agencies for those coordinates,
 * as a guest or with the session token. Picking a state in the spinner requests that state's
 * agencies instead. Both requests go through loadAgencies, which feeds AgencyAdapter and toggles
 * the empty label. The cancelled flag, set only by Back, decides in finish() whether a "tip"
 * caller gets a result.
 */
package com.fentavex.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.R;
import com.fentavex.adapter.AgencyAdapter;
import com.fentavex.helpers.SessionUtility;
import com.fentavex.model.tip_details.AgencyData;
import com.fentavex.retrofit.RestService;
import com.fentavex.shared_preferences.UserData;
import com.fentavex.utility.CheckNetwork;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the agencies near the device, or in a state the user picks. "previous_activity" is "tip"
 * (the pick is stored in the "SUBMIT_TIP" store and returned as "id" and "address") or "chat"
 * (the pick opens ChatActivity); AgencyAdapter handles the tap and finishes this screen.
 */
public class SelectAgencyActivity extends BaseActivity {

    /**
     * Stays "" unless the geocoder returns an address line; it is shown and also given to
     * AgencyAdapter.
     */
    private String previousActivity, address = "";
    /**
     * The tip store that SubmitTipActivity clears and that finish() reads the picked agency from.
     */
    private UserData userData;
    private AgencyAdapter agencyAdapter;
    private TextView tv_noAgency;
    /**
     * True only after Back or the toolbar arrow, and then finish() sets no result.
     */
    private boolean cancelled;

    /**
     * The newest last known fix of any provider, or null without one or without the location
     * permission.
     */
    @SuppressLint("MissingPermission")
    static Location lastKnownLocation(Context context) {
        // Only fine location counts, so coarse permission alone also gives null.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Every provider is asked, enabled or not; those without a fix return null and are
        // skipped.
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Example: a GPS fix at time 1000 and a network fix at 2000 yield the network fix;
            // equal times keep the one found first.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentOfView(R.layout.activity_select_agency);

        // AgencyAdapter switches on it, so it must not be null.
        previousActivity = getIntent().getStringExtra("previous_activity");
        if (previousActivity == null) {
            previousActivity = "";
        }
        userData = UserData.getInstance(this, "SUBMIT_TIP");
        tv_noAgency = findViewById(R.id.tv_noAgency);

        Location location = lastKnownLocation(this);
        // Both coordinates come from the same source, never one from each.
        String latitude = location != null ? String.valueOf(location.getLatitude()) : SessionUtility.getInstance().getLatitude();
        String longitude = location != null ? String.valueOf(location.getLongitude()) : SessionUtility.getInstance().getLongitude();
        String state = "";
        // A session value that isn't a number makes parseDouble throw NumberFormatException, an
        // IllegalArgumentException, and a latitude outside -90 to 90 makes the geocoder throw one;
        // both are caught, leaving the address and state empty.
        try {
            List<Address> addresses = new Geocoder(this, Locale.getDefault())
                    .getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address found = addresses.get(0);
                // A result can have no lines, in which case the index is -1.
                if (found.getMaxAddressLineIndex() >= 0) {
                    address = found.getAddressLine(0);
                }
                // The admin area, such as a state, is sent with the coordinates, and stays "" when
                // unknown.
                if (found.getAdminArea() != null) {
                    state = found.getAdminArea();
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // No geocoder answer: the agencies are asked for by coordinates alone.
        }
        ((TextView) findViewById(R.id.tv_address)).setText(address);

        // Starts empty; each answer of loadAgencies fills it.
        agencyAdapter = new AgencyAdapter(this, new ArrayList<>(), userData, previousActivity, address);
        RecyclerView rv_agencyList = findViewById(R.id.rv_agencyList);
        rv_agencyList.setLayoutManager(new LinearLayoutManager(this));
        rv_agencyList.setAdapter(agencyAdapter);

        List<String> states = new ArrayList<>();
        states.add(getString(R.string.select_state));
        // The prompt sits at index 0, so spinner position p is us_states[p - 1], and
        // states.get(position) is already the state's name.
        states.addAll(Arrays.asList(getResources().getStringArray(R.array.us_states)));
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, states);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner sp_state = findViewById(R.id.sp_state);
        sp_state.setAdapter(stateAdapter);
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Also called once for position 0 when the spinner is first laid out, which the guard
            // below turns into no request.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Item 0 is the "select" prompt, not a state.
                if (position > 0) {
                    loadAgencies(RestService.getInstance().restInterface.getAgencyByState(
                            SessionUtility.getInstance().getToken(), states.get(position)));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Guests ask without a token, and every other session sends its token.
        if (SessionUtility.getInstance().getIsGuest().equals("1")) {
            loadAgencies(RestService.getInstance().restInterface.getAgencyForGuest(latitude, longitude, state));
        } else {
            loadAgencies(RestService.getInstance().restInterface.getAgency(SessionUtility.getInstance().getToken(), latitude, longitude, state));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        super.initToolbar(getString(R.string.title_activity_select_agency));
        // Leaving by the arrow picks nothing, as Back does.
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> onBackPressed());
    }

    private void loadAgencies(Call<AgencyData> call) {
        // When offline, only the toast appears; the list and the empty label are left unchanged.
        if (!CheckNetwork.isInternetAvailable(this)) {
            showToastShort(getString(R.string.connectnetwork));
            return;
        }
        showProgress(true);
        call.enqueue(new Callback<AgencyData>() {
            @Override
            public void onResponse(Call<AgencyData> call, Response<AgencyData> response) {
                showProgress(false);
                AgencyData agencyData = response.body();
                // A 401 only shows the auth message, and the list keeps whatever it held before.
                if (response.code() == 401) {
                    showToastShort(getString(R.string.autherror));
                } else if (agencyData != null && Boolean.TRUE.equals(agencyData.getStatus()) && agencyData.getDetails() != null) {
                    agencyAdapter.updateAgencyListItems(agencyData.getDetails());
                } else {
                    // Example: status false with a message passes an empty list and shows the
                    // message as a toast.
                    agencyAdapter.updateAgencyListItems(new ArrayList<>());
                    if (agencyData != null && agencyData.getMessage() != null) {
                        showToastShort(agencyData.getMessage());
                    }
                }
                // Runs after every answer, including a 401, so the label follows the adapter's
                // count.
                tv_noAgency.setVisibility(agencyAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<AgencyData> call, Throwable t) {
                // No list change happens here, so a failed lookup keeps the previous agencies.
                showProgress(false);
                showToastShort(t.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Set first, because the default Back handling ends in finish(), which reads it.
        cancelled = true;
        super.onBackPressed();
    }

    /**
     * AgencyAdapter finishes this screen right after storing a pick, so in "tip" mode a finish
     * that is not a Back returns the stored agency.
     */
    @Override
    public void finish() {
        // In "chat" mode, or after Back, no result is set, so a caller started for a result gets
        // RESULT_CANCELED.
        if (!cancelled && previousActivity.equals("tip")) {
            Intent result = new Intent();
            result.putExtra("id", userData.getInt("agency_id"));
            result.putExtra("address", userData.getString("address", ""));
            setResult(RESULT_OK, result);
        }
        super.finish();
    }
}
