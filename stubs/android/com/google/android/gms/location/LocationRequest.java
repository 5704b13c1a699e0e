// Stand-in for Google Play services' location library (com.google.android.gms.location).
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    // The real defaults: one hour, a sixth of it, balanced power (102).
    private long interval = 3_600_000;
    private long fastestInterval = 600_000;
    private int priority = 102;

    public long getInterval() {
        return interval;
    }

    public void setInterval(long millis) {
        interval = millis;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public void setFastestInterval(long millis) {
        fastestInterval = millis;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
