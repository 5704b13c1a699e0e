package br.com.dorvevio;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

/**
 * Runs LocationTrackerService while started: each fix is broadcast (inside the app) with the
 * given action and the Location as SettingsLocationTracker.LOCATION_MESSAGE. The service is
 * bound, so it lives while any started tracker has not been stopped.
 */
public class LocationTracker {
    static final String KEY_ACTION = "location_tracker_action";
    static final String KEY_INTERVAL = "location_tracker_interval";
    static final String KEY_GPS = "location_tracker_gps";
    static final String KEY_NETWORK = "location_tracker_network";

    private final String actionReceiver;
    private long interval;
    private boolean gps;
    private boolean netWork;
    private Context context;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public LocationTracker(String actionReceiver) {
        this.actionReceiver = actionReceiver;
    }

    /**
     * Minimum time between fixes, in milliseconds.
     */
    public LocationTracker setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public LocationTracker setGps(boolean gps) {
        this.gps = gps;
        return this;
    }

    public LocationTracker setNetWork(boolean netWork) {
        this.netWork = netWork;
        return this;
    }

    /**
     * Saves the settings for the service and runs it if location permission is granted;
     * otherwise it waits for onRequestPermission.
     */
    public LocationTracker start(Context context) {
        this.context = context;
        AppPreferences preferences = new AppPreferences(context);
        preferences.putString(KEY_ACTION, actionReceiver);
        preferences.putLong(KEY_INTERVAL, interval);
        preferences.putBoolean(KEY_GPS, gps);
        preferences.putBoolean(KEY_NETWORK, netWork);
        if (!AppUtils.hasM() || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            bind();
        }
        return this;
    }

    /**
     * Starts the service once fine location is granted; a refusal is broadcast as
     * SettingsLocationTracker.ACTION_PERMISSION_DEINED.
     */
    public void onRequestPermission(int requestCode, String[] permissions, int[] grantResults) {
        if (context == null) {
            return;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    bind();
                } else {
                    context.sendBroadcast(new Intent(SettingsLocationTracker.ACTION_PERMISSION_DEINED).setPackage(context.getPackageName()));
                }
            }
        }
    }

    public void stopLocationService(Context context) {
        if (bound) {
            bound = false;
            context.unbindService(connection);
        }
    }

    private void bind() {
        if (!bound) {
            bound = context.bindService(new Intent(context, LocationTrackerService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }
}
