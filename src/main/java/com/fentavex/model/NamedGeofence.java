/*
 * Holds a named circle and builds from it a Play services Geofence, keyed by id, that fires only
 * on entry and never expires; instances sort by name.
 */
package com.fentavex.model;

import com.google.android.gms.location.Geofence;

public class NamedGeofence implements Comparable<Object> {
    public String id;
    public String name;
    public double latitude;
    public double longitude;
    public float  radius;

    public Geofence geofence() {
        return new Geofence.Builder()
                .setRequestId(id)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                .setCircularRegion(latitude, longitude, radius)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .build();
    }

    /**
     * The argument must be a NamedGeofence and both names non-null, else the cast or compareTo
     * throws.
     */
    @Override public int compareTo(Object other) {
        NamedGeofence otherGeofence = (NamedGeofence) other;
        return name.compareTo(otherGeofence.name);
    }
}
