/*
 * Callback for receiving a location or a permission-denied signal.
 */
package br.com.dorvevio;

import android.location.Location;

public interface CurrentLocationListener {
    void onCurrentLocation(Location location);

    void onPermissionDiened();
}
