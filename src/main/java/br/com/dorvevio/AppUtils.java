/*
 * Static helpers that check the platform version and whether a given service class is among the
 * device's running services.
 */
package br.com.dorvevio;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public class AppUtils {
    public static boolean hasM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Compares the service class's fully qualified name with each running service and returns
     * false when no ActivityManager is available or nothing matches.
     */
    public static boolean isServiceRunning(Context ctx, Class<?> serviceClass) {
        if (ctx != null) {
            Log.d("", "contextIsNotNull: ");
        }
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
