/*
 * Reads the session token and picks the freshest cached fix across enabled providers, without
 * asking for a new one. It then posts latitude and longitude as text through Retrofit. goAsync
 * keeps the broadcast open across the asynchronous call, and both callbacks call finish, so the
 * pending result is closed on success, on an HTTP error reply and on network failure.
 */
package com.fentavex.service;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.fentavex.helpers.SessionUtility;
import com.fentavex.retrofit.RestService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fired hourly by the alarm of BaseDrwareActivity.registerAlarm: sends the device's most recent
 * known location to the server for the signed-in user.
 */
public class LocationBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = LocationBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String token = SessionUtility.getInstance().getToken();
        Location location = lastKnownLocation(context);
        // With an empty token or no cached fix, no request is made and the receiver ends at once.
        if (token.isEmpty() || location == null) {
            return;
        }
        // Keeps the receiver alive until the request ends.
        final PendingResult pendingResult = goAsync();
        RestService.getInstance().restInterface.sendCurrentLocationData(token,
                String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Any HTTP reply, error codes included, arrives here. It is only logged
                        // and never retried.
                        Log.d(TAG, "location sent: " + response.code());
                        pendingResult.finish();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e(TAG, "location not sent", t);
                        pendingResult.finish();
                    }
                });
    }

    /**
     * The newest last known fix among the enabled providers, or null without permission or fix.
     */
    private Location lastKnownLocation(Context context) {
        // Without fine location permission, getLastKnownLocation would throw SecurityException, so
        // null is returned first.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // getProviders(true) lists only enabled providers. Example: a GPS fix with time 1000 and a
        // network fix with time 2000 give the network fix, since the later time wins.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
