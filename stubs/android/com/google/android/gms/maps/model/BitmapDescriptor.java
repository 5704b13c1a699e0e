// Stand-in for Google Play services' maps library (com.google.android.gms.maps.model): a marker image.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
