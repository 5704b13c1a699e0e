// Stand-in for Google Play services' maps library (com.google.android.gms.maps): map-ready callback.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
