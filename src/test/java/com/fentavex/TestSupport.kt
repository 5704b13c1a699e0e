package com.fentavex

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fentavex.activity.LoginActivity
import com.fentavex.stubserver.StubServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The stand-in server, one per Robolectric sandbox. Each access points the app's setting
 * rest.base.url at it, unless the setting named a server started by hand.
 */
object Server {
    private val byHand = System.getProperty("stub.server.set") == null && System.getProperty("rest.base.url") != null
    private val server: StubServer by lazy { StubServer.start(0) }
    val stub: StubServer
        get() = server.also {
            if (!byHand) {
                System.setProperty("stub.server.set", "true")
                System.setProperty("rest.base.url", "http://127.0.0.1:${it.port()}/api/")
            }
        }
}

/**
 * Runs the main looper until [cond] holds: the server answers on other threads. With [stepMs],
 * the looper's clock also moves on that much each round, so delayed work runs too.
 */
fun waitFor(stepMs: Long = 0, timeoutMs: Long = 10000, cond: () -> Boolean) {
    val looper = shadowOf(Looper.getMainLooper())
    val end = System.currentTimeMillis() + timeoutMs
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        if (stepMs > 0) looper.idleFor(Duration.ofMillis(stepMs)) else looper.idle()
        Thread.sleep(10)
    }
    looper.idle()
}

/** Starts the activity a screen asked for, as Android would. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> Activity.next(): ActivityController<T> {
    val intent: Intent = shadowOf(this).nextStartedActivity ?: error("no activity started")
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
}

/**
 * "Continue as guest" on the login screen once the device reports [fix] (location permission
 * granted); returns the login screen, which has asked for the next one.
 */
fun guestSignIn(fix: Location): Activity {
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).simulateLocation(fix)
    shadowOf(Looper.getMainLooper()).idle()
    login.findViewById<View>(R.id.btn_guest).performClick()
    waitFor { shadowOf(login).peekNextStartedActivity() != null }
    return login
}

/** Android's answer to the screen's permission request [requestCode]: the request ends, then the screen hears [granted]. */
fun Activity.answerPermission(requestCode: Int, permission: String, granted: Boolean) {
    val data = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(permission))
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
            intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
    Activity::class.java.getDeclaredMethod("dispatchRequestPermissionsResult", Int::class.java, Intent::class.java)
        .apply { isAccessible = true }.invoke(this, requestCode, data)
}

/** The texts a person sees on the screen. */
fun View.visibleTexts(): List<String> = when {
    !isShown -> emptyList()
    this is TextView -> listOf(text.toString()).filter { it.isNotBlank() }
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).visibleTexts() }
    else -> emptyList()
}
