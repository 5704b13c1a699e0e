// Stand-in for mumayank.com.airlocationlibrary.AirLocation (library not served): asks for the
// location permission and hands over the device's location from Android's LocationManager.
package mumayank.com.airlocationlibrary

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Unlike the library, which goes through Play services' fused location client and asks to turn
 * location on with an in-app settings dialog, this stub reads Android's LocationManager and, when
 * no provider is on, opens the system location-settings screen instead.
 */
class AirLocation(
    private val activity: Activity,
    shouldWeRequestPermissions: Boolean,
    private val shouldWeRequestOptimization: Boolean,
    private val callbacks: Callbacks
) {
    interface Callbacks {
        fun onSuccess(location: Location)
        fun onFailed(locationFailedEnum: LocationFailedEnum)
    }

    enum class LocationFailedEnum { LocationPermissionNotGranted, LocationOptimizationPermissionNotGranted }

    private val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    init {
        when {
            ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED -> fetchLocation()
            shouldWeRequestPermissions -> ActivityCompat.requestPermissions(
                activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_PERMISSION
            )
            else -> callbacks.onFailed(LocationFailedEnum.LocationPermissionNotGranted)
        }
    }

    /** Back from the location settings screen: fetch if a provider is now on. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_SETTINGS) return
        if (enabledProviders().isEmpty()) callbacks.onFailed(LocationFailedEnum.LocationOptimizationPermissionNotGranted)
        else fetchLocation()
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_PERMISSION) return
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) fetchLocation()
        else callbacks.onFailed(LocationFailedEnum.LocationPermissionNotGranted)
    }

    /** The newest last-known fix; without one, the first fix an enabled provider reports. */
    @SuppressLint("MissingPermission")
    private fun fetchLocation() {
        val lastKnown = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
        if (lastKnown != null) return callbacks.onSuccess(lastKnown)
        val providers = enabledProviders()
        if (providers.isEmpty()) {
            if (shouldWeRequestOptimization) {
                activity.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_SETTINGS)
            } else {
                callbacks.onFailed(LocationFailedEnum.LocationOptimizationPermissionNotGranted)
            }
            return
        }
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                locationManager.removeUpdates(this)
                callbacks.onSuccess(location)
            }
        }
        providers.forEach { locationManager.requestLocationUpdates(it, 0L, 0f, listener, Looper.getMainLooper()) }
    }

    private fun enabledProviders() =
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).filter { locationManager.isProviderEnabled(it) }

    private companion object {
        const val REQUEST_PERMISSION = 1235
        const val REQUEST_SETTINGS = 1236
    }
}
