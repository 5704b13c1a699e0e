/*
 * Each intent is handled on the IntentService worker thread, one at a time, and the service stops
 * once its queue is empty.
 */
package com.fentavex.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

/**
 * Started by the geofencing PendingIntent of MapActivity. Each fence entered reaches MapActivity
 * as the local broadcast "geofance_broadcust_data" with the fence's id as "message".
 */
public class GeofanceIntentService extends IntentService {
    private static final String TAG = GeofanceIntentService.class.getSimpleName();

    public GeofanceIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // A null or errored event carries no fences, so it is only logged.
        if (geofencingEvent == null || geofencingEvent.hasError()) {
            Log.e(TAG, "Geofencing event missing or in error");
            return;
        }
        // Dwell and exit transitions are dropped, and only entry leads to a broadcast.
        if (geofencingEvent.getGeofenceTransition() != Geofence.GEOFENCE_TRANSITION_ENTER) {
            return;
        }
        // When several fences trigger together, each gets its own broadcast, in the order the
        // event lists them.
        for (Geofence geofence : geofencingEvent.getTriggeringGeofences()) {
            Intent message = new Intent("geofance_broadcust_data");
            message.putExtra("message", geofence.getRequestId());
            LocalBroadcastManager.getInstance(this).sendBroadcast(message);
        }
    }
}
