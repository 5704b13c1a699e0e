/*
 * When bound, it reads the settings LocationTracker.start saved, asks the LocationManager for
 * updates from GPS and, if enabled, the network provider, and relays each fix as an in-app
 * broadcast. The service itself is the LocationListener, so onBind, requestUpdates and onDestroy
 * share one registration that a single removeUpdates call ends.
 */
package br.com.dorvevio;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

/**
 * Requests fixes from the providers LocationTracker saved and broadcasts each one with the
 * tracker's action; updates end when the last tracker unbinds and the service is destroyed.
 */
public class LocationTrackerService extends Service implements LocationListener {
    private static final String TAG = "LocationTrackerService";

    private LocationManager locationManager;
    private String action;

    @Override
    public IBinder onBind(Intent intent) {
        AppPreferences preferences = new AppPreferences(this);
        // The defaults apply when nothing was saved: the current-location action, an interval of
        // 0, GPS on and network off.
        action = preferences.getString(LocationTracker.KEY_ACTION, SettingsLocationTracker.ACTION_CURRENT_LOCATION_BROADCAST);
        long interval = preferences.getLong(LocationTracker.KEY_INTERVAL, 0L);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (preferences.getBoolean(LocationTracker.KEY_GPS, true)) {
            requestUpdates(LocationManager.GPS_PROVIDER, interval);
        }
        if (preferences.getBoolean(LocationTracker.KEY_NETWORK, false)) {
            requestUpdates(LocationManager.NETWORK_PROVIDER, interval);
        }
        // The binder has no methods; binding only keeps the service running.
        return new Binder();
    }

    private void requestUpdates(String provider, long interval) {
        try {
            // Providers missing on the device are skipped, since requesting one throws
            // IllegalArgumentException.
            if (locationManager.getAllProviders().contains(provider)) {
                // A minimum distance of 0 lets only the interval limit fixes, and callbacks run on
                // the main thread.
                locationManager.requestLocationUpdates(provider, interval, 0, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Log.e(TAG, "location permission missing", e);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        sendBroadcast(new Intent(action).setPackage(getPackageName()).putExtra(SettingsLocationTracker.LOCATION_MESSAGE, location));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        // Null when the service ends without onBind having run.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }
}
