// Stand-in for Google Play services' geofencing (com.google.android.gms.location): adding and
// removing succeed and keep the registered geofences, per application. With an initial ENTER
// trigger the geofences holding the last known location fire at once, as Play services does; while
// any are registered, the device's fixes from Android's LocationManager are followed, and a fix
// that crosses a geofence sends ENTER or EXIT to its PendingIntent, by its transition types.
package com.google.android.gms.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class GeofencingClient {
    private static final Map<Context, Watch> WATCHES = new WeakHashMap<>();

    private final Context context;

    GeofencingClient(Context context) {
        this.context = context.getApplicationContext();
    }

    private Watch watch() {
        synchronized (WATCHES) {
            return WATCHES.computeIfAbsent(context, Watch::new);
        }
    }

    /** A geofence whose request id is already registered replaces it. */
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return Tasks.forException(new SecurityException("Geofencing needs ACCESS_FINE_LOCATION"));
        }
        Watch watch = watch();
        Location here = FusedLocationProviderApi.lastKnown(watch.manager);
        ArrayList<String> entered = new ArrayList<>();
        for (Geofence geofence : request.getGeofences()) {
            Fence fence = new Fence(geofence, pendingIntent, here != null && geofence.contains(here));
            watch.fences.put(geofence.getRequestId(), fence);
            if ((request.getInitialTrigger() & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0
                    && (geofence.transitionTypes & Geofence.GEOFENCE_TRANSITION_ENTER) != 0 && fence.inside) {
                entered.add(geofence.getRequestId());
            }
        }
        watch.follow();
        watch.send(pendingIntent, Geofence.GEOFENCE_TRANSITION_ENTER, entered);
        return Tasks.forResult(null);
    }

    /** Removes every geofence registered with this PendingIntent. */
    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        watch().remove(pendingIntent);
        return Tasks.forResult(null);
    }

    /** The geofences registered now, in the order they were first added. */
    public List<Geofence> getRegistered() {
        List<Geofence> geofences = new ArrayList<>();
        for (Fence fence : watch().fences.values()) {
            geofences.add(fence.geofence);
        }
        return geofences;
    }

    /** A registered geofence, and whether the device was inside it at the last look. */
    private static final class Fence {
        final Geofence geofence;
        final PendingIntent pendingIntent;
        boolean inside;

        Fence(Geofence geofence, PendingIntent pendingIntent, boolean inside) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
            this.inside = inside;
        }
    }

    /** One application's geofences; follows the device's fixes while there are any. */
    private static final class Watch implements android.location.LocationListener {
        final Context context;
        final LocationManager manager;
        final Map<String, Fence> fences = new LinkedHashMap<>();
        private boolean following;

        Watch(Context context) {
            this.context = context;
            manager = FusedLocationProviderApi.locationManager(context);
        }

        @SuppressLint("MissingPermission")
        void follow() {
            if (!fences.isEmpty() && !following) {
                for (String provider : manager.getAllProviders()) {
                    manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                }
            } else if (fences.isEmpty() && following) {
                manager.removeUpdates(this);
            }
            following = !fences.isEmpty();
        }

        void remove(PendingIntent pendingIntent) {
            fences.values().removeIf(fence -> fence.pendingIntent.equals(pendingIntent));
            follow();
        }

        @Override
        public void onLocationChanged(Location location) {
            Map<PendingIntent, List<String>> entered = new LinkedHashMap<>();
            Map<PendingIntent, List<String>> exited = new LinkedHashMap<>();
            for (Fence fence : fences.values()) {
                boolean inside = fence.geofence.contains(location);
                int transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
                if (inside != fence.inside && (fence.geofence.transitionTypes & transition) != 0) {
                    (inside ? entered : exited).computeIfAbsent(fence.pendingIntent, k -> new ArrayList<>())
                            .add(fence.geofence.getRequestId());
                }
                fence.inside = inside;
            }
            entered.forEach((pendingIntent, ids) -> send(pendingIntent, Geofence.GEOFENCE_TRANSITION_ENTER, ids));
            exited.forEach((pendingIntent, ids) -> send(pendingIntent, Geofence.GEOFENCE_TRANSITION_EXIT, ids));
        }

        void send(PendingIntent pendingIntent, int transition, List<String> requestIds) {
            if (requestIds.isEmpty()) {
                return;
            }
            try {
                pendingIntent.send(context, 0, GeofencingEvent.putTransition(new Intent(), transition, requestIds));
            } catch (PendingIntent.CanceledException e) {
                // Play services drops the geofences of a cancelled PendingIntent.
                remove(pendingIntent);
            }
        }
    }
}
