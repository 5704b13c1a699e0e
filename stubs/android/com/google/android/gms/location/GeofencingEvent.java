// Stand-in for Google Play services' geofencing (com.google.android.gms.location): reads a
// transition from the intent a geofence PendingIntent delivers. putTransition writes one, for
// GeofencingClient and for a host or test that plays the device.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingEvent {
    public static final String EXTRA_ERROR_CODE = "com.google.android.gms.location.EXTRA_ERROR_CODE";
    public static final String EXTRA_TRANSITION = "com.google.android.gms.location.EXTRA_TRANSITION";
    public static final String EXTRA_TRIGGERING_IDS = "com.google.android.gms.location.EXTRA_TRIGGERING_IDS";

    private final Intent intent;

    private GeofencingEvent(Intent intent) {
        this.intent = intent;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return intent == null ? null : new GeofencingEvent(intent);
    }

    /** Puts a transition (Geofence.GEOFENCE_TRANSITION_*) of the geofences with these request ids into the intent. */
    public static Intent putTransition(Intent intent, int transition, List<String> requestIds) {
        return intent.putExtra(EXTRA_TRANSITION, transition)
                .putStringArrayListExtra(EXTRA_TRIGGERING_IDS, new ArrayList<>(requestIds));
    }

    public boolean hasError() {
        return getErrorCode() != -1;
    }

    public int getErrorCode() {
        return intent.getIntExtra(EXTRA_ERROR_CODE, -1);
    }

    public int getGeofenceTransition() {
        return intent.getIntExtra(EXTRA_TRANSITION, -1);
    }

    /** Geofences that carry only their request id. */
    public List<Geofence> getTriggeringGeofences() {
        List<Geofence> geofences = new ArrayList<>();
        List<String> ids = intent.getStringArrayListExtra(EXTRA_TRIGGERING_IDS);
        if (ids != null) {
            for (String id : ids) {
                geofences.add(new Geofence(id, 0, 0, 0, 0));
            }
        }
        return geofences;
    }
}
