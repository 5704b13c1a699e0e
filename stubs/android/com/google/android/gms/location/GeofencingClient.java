// Stand-in for Google Play services' geofencing (com.google.android.gms.location): adding and
// removing succeed and keep the registered geofences, per application; with an initial ENTER
// trigger the geofences holding the last known location fire at once, as Play services does.
package com.google.android.gms.location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Pair;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class GeofencingClient {
    private static final Map<Context, Map<String, Pair<Geofence, PendingIntent>>> REGISTERED = new WeakHashMap<>();

    private final Context context;

    GeofencingClient(Context context) {
        this.context = context.getApplicationContext();
    }

    private Map<String, Pair<Geofence, PendingIntent>> registered() {
        synchronized (REGISTERED) {
            Map<String, Pair<Geofence, PendingIntent>> map = REGISTERED.get(context);
            if (map == null) {
                map = new LinkedHashMap<>();
                REGISTERED.put(context, map);
            }
            return map;
        }
    }

    /** A geofence whose request id is already registered replaces it. */
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return Tasks.forException(new SecurityException("Geofencing needs ACCESS_FINE_LOCATION"));
        }
        Location here = FusedLocationProviderApi.lastKnown(FusedLocationProviderApi.locationManager(context));
        ArrayList<String> entered = new ArrayList<>();
        for (Geofence geofence : request.getGeofences()) {
            registered().put(geofence.getRequestId(), Pair.create(geofence, pendingIntent));
            if ((request.getInitialTrigger() & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0
                    && (geofence.transitionTypes & Geofence.GEOFENCE_TRANSITION_ENTER) != 0
                    && here != null && geofence.contains(here)) {
                entered.add(geofence.getRequestId());
            }
        }
        if (!entered.isEmpty()) {
            try {
                pendingIntent.send(context, 0, GeofencingEvent.putTransition(new Intent(),
                        Geofence.GEOFENCE_TRANSITION_ENTER, entered));
            } catch (PendingIntent.CanceledException e) {
                // Play services drops the geofences of a cancelled PendingIntent.
                removeGeofences(pendingIntent);
            }
        }
        return Tasks.forResult(null);
    }

    /** Removes every geofence registered with this PendingIntent. */
    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        registered().values().removeIf(entry -> entry.second.equals(pendingIntent));
        return Tasks.forResult(null);
    }

    /** The geofences registered now, in the order they were first added. */
    public List<Geofence> getRegistered() {
        List<Geofence> geofences = new ArrayList<>();
        for (Pair<Geofence, PendingIntent> entry : registered().values()) {
            geofences.add(entry.first);
        }
        return geofences;
    }
}
