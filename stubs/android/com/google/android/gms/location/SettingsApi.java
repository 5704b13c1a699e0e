// Stand-in for Google Play services' location library (com.google.android.gms.location): the
// settings check reads the device's location settings from Android's LocationManager. With location
// off, or a provider a request needs (GPS for high accuracy, else the network) turned off, it
// answers RESOLUTION_REQUIRED with a resolution that opens Android's location-settings screen.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {
    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        Context context = client.getContext();
        LocationManager manager = FusedLocationProviderApi.locationManager(context);
        boolean satisfied = manager.isLocationEnabled();
        for (LocationRequest locationRequest : request.requests) {
            satisfied &= manager.isProviderEnabled(locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
        }
        Status status = satisfied ? new Status(LocationSettingsStatusCodes.SUCCESS)
                : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, PendingIntent.getActivity(context, 0,
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE));
        return new PendingResult<>(new LocationSettingsResult(status));
    }
}
