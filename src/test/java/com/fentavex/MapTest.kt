/*
 * Drives MapActivity under Robolectric from sign-in to teardown. signIn registers an account
 * through RestService and logs in on LoginActivity, or signs in as a guest, then builds the map
 * with a GPS fix in place. Server answers arrive off the main thread, so tests poll with waitFor
 * and advance the paused main looper with idle and settle. Each map built is kept in opened so
 * leave can close it, and reset clears MapActivity's static flags before every test. Popups are
 * found among the shown dialogs by a view id they hold, and markers, circles and the info window
 * are read from the GoogleMap behind the map fragment.
 */
package com.fentavex

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.Dialog
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import br.com.dorvevio.LocationTrackerService
import br.com.dorvevio.SettingsLocationTracker
import com.fentavex.activity.BaseDrwareActivity
import com.fentavex.activity.DetailsGeofanceActivity
import com.fentavex.activity.LoginActivity
import com.fentavex.activity.MapActivity
import com.fentavex.activity.OfflineTipSubmit
import com.fentavex.activity.SubmitTipActivity
import com.fentavex.helpers.SessionUtility
import com.fentavex.retrofit.RestService
import com.fentavex.service.GeofanceIntentService
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Marker
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The map of broadcasts, broadcast and pulse alerts, the drawer and bottom bar, background work and
 * geofence details, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MapTest {
    /**
     * A getter, so each use reads the application Robolectric made for the running test rather
     * than one captured when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Latitude first, longitude second, the order fix reads the pair in.
     */
    private val tampa = 27.9506 to -82.4572 // inside the 0.5-mile fence of broadcast 1

    @Before
    fun reset() {
        // The map keeps these in static fields, which outlive each activity and each test, so
        // every test starts from the same values.
        MapActivity.nextNotificationTime = 0
        MapActivity.isPopupOpen = false
        MapActivity.isMapActivityActive = false
    }

    /**
     * Every map controller a test builds, so leave can close it even when an assertion fails
     * partway through.
     */
    private val opened = mutableListOf<ActivityController<MapActivity>>()

    /** Closes the maps and lets late answers land now: else they reach the next test's statics and broadcasts. */
    @After
    fun leave() {
        // Wrapped in runCatching because a test may already have paused or destroyed its map, and
        // a repeated lifecycle step can throw; one failure must not stop the rest from closing.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        // Runs after the maps close, so answers still in flight land while this test's state is
        // current.
        settle()
    }

    /** Lets the answers still on their way land: the map asks twice on start. */
    private fun settle() = repeat(30) { Thread.sleep(10); idle(0) }

    /**
     * Moves Robolectric's paused main-looper clock forward by ms and runs every task due by then;
     * idle(0) runs only what is already due, such as posted callbacks and delivered broadcasts.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Stamped with both the wall clock and elapsed realtime, so code that checks a fix's age sees
     * it as current.
     */
    private fun fix(at: Pair<Double, Double>) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = at.first; longitude = at.second; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    /**
     * A getter, so each use reaches the LocationManager shadow of the current test's application.
     */
    private val locations get() = shadowOf(app.getSystemService(LocationManager::class.java))

    /** A new account signed in on the login screen (or a guest), the device at [at]; the map it opens (or [intent]). */
    private fun signIn(at: Pair<Double, Double>? = tampa, guest: Boolean = false, intent: Intent? = null): ActivityController<MapActivity> {
        // Read alone, before any request, so the server object exists by the time RestService
        // first sends; the location-off test starts the same way.
        Server.stub
        // Granted up front so the map starts without asking for location; the permission test
        // revokes them afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // A null at leaves no last known fix, which the notification test uses to get the
        // no-location warning.
        if (at != null) locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(at))
        val api = RestService.getInstance().restInterface
        if (guest) {
            // A fresh ANDROID_ID per call, so each guest sign-in looks like a new device.
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "dev-${System.nanoTime()}")
            // Guests sign in with a location: at!! throws when at is null, so a guest call needs a
            // position.
            assertEquals(MapActivity::class.java.name, shadowOf(guestSignIn(fix(at!!))).nextStartedActivity.component!!.className)
        } else {
            // nanoTime makes the address new on every call, so registration never meets an account
            // left by an earlier test.
            val email = "u${System.nanoTime()}@mail.example"
            // execute() runs the registration call synchronously, so the account exists before the
            // login screen submits it.
            api.doRegistration(email, "secret1", "Dana Reyes", "27.95", "-82.45", "", "android").execute()
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            login.findViewById<EditText>(R.id.et_email).setText(email)
            login.findViewById<EditText>(R.id.et_password).setText("secret1")
            login.findViewById<View>(R.id.ll_submit).performClick()
            // The login answer comes back asynchronously; the poll waits until the screen starts
            // its next activity, without consuming it.
            waitFor { shadowOf(login).peekNextStartedActivity() != null }
            // nextStartedActivity consumes the intent, leaving the started list empty for later
            // checks.
            assertEquals(MapActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        }
        // Robolectric records started activities but does not launch them, so the map is built
        // here with the given intent or a plain one and kept in opened for leave.
        return Robolectric.buildActivity(MapActivity::class.java, intent ?: Intent(app, MapActivity::class.java)).setup().also { opened += it }
    }

    /**
     * getMapAsync may call back later, so the callback stores the map in a local and waitFor polls
     * until it is set.
     */
    private fun MapActivity.map(): GoogleMap {
        var map: GoogleMap? = null
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        waitFor { map != null }
        return map!!
    }

    /** The popup showing now that holds [viewId]. */
    private fun popup(viewId: Int): Dialog {
        // Polls first because popups often open after a server answer; the second lookup returns
        // the same dialog once it is there.
        waitFor { showing(viewId) != null }
        return showing(viewId)!!
    }

    /**
     * lastOrNull picks the most recently shown dialog that is still open and holds the view, so a
     * closed earlier popup with the same id is skipped.
     */
    private fun showing(viewId: Int) = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(viewId) != null }
    private fun Dialog.texts() = window!!.decorView.visibleTexts()
    /** Drawn wide enough to read. */
    private fun View.readable() = assertTrue("${width / resources.displayMetrics.density} dp wide", width >= 280 * resources.displayMetrics.density)
    /**
     * performClick runs the click listener at once, without a touch event.
     */
    private fun Dialog.tap(id: Int) = findViewById<View>(id).performClick()
    /**
     * Declared non-null, so when nothing was started the call fails here; each call consumes the
     * intent it returns, so the next call sees the next start.
     */
    private fun Activity.started(): Intent = shadowOf(this).nextStartedActivity
    /**
     * For example, com.fentavex.activity.SubmitTipActivity gives SubmitTipActivity.
     */
    private fun Intent.screen() = component!!.className.substringAfterLast('.')

    @Test
    fun mapShowsNearbyBroadcastsAndFollowsTheDevice() {
        // A fixed ANDROID_ID, checked below as the account's mac_id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        val ctl = signIn()
        val map = ctl.get()
        val gmap = map.map()
        // Two markers can appear before the second start-up request answers, so settle lets it
        // land before titles are compared.
        waitFor { gmap.markers.size == 2 }
        settle()
        // Titles join the broadcast id and name with an underscore, the same strings the geofences
        // use as request ids.
        assertEquals(listOf("1_Missing person: Ellen Park", "2_Stolen pickup truck"), gmap.markers.map { it.title })
        // 0.5 miles and 800 feet, in meters, on the circles and the saved and registered geofences
        assertEquals(listOf(804.67, 243.84), gmap.circles.map { Math.round(it.radius * 100) / 100.0 })
        // Worked: 0.5 mile × 1609.344 m = 804.672, rounded to hundredths as 804.67; 800 ft ×
        // 0.3048 = 243.84. The saved list holds the radii as floats, hence 804.67f and 243.84f.
        val saved = BaseDrwareActivity.loadSharedPreferencesNamedGeofencesList()
        assertEquals(listOf("1_Missing person: Ellen Park" to 804.67f, "2_Stolen pickup truck" to 243.84f), saved.map { it.id to it.radius })
        // The registered geofences must match the saved list id for id and in order.
        assertEquals(saved.map { it.id }, LocationServices.getGeofencingClient(app).registered.map { it.requestId })
        assertFalse(map.findViewById<View>(R.id.no_current_broadcast).isShown)
        // A lambda, so every poll fetches the account again and sees the map's later update.
        val account = { Server.stub.account(SessionUtility.getInstance().token) }
        // The device id reaches the server in its own request, so the test waits for it rather
        // than reading it once.
        waitFor { account()["mac_id"] == "a1b2c3d4" }
        assertEquals(FirebaseInstanceId.getInstance().token, account()["firebase_token"])

        // the device moves to Atlanta, then to Denver: each 30 s refresh redraws the map
        locations.simulateLocation(fix(33.749 to -84.388))
        // Thirty seconds of looper time fire one refresh, which reads the new fix.
        idle(30000)
        waitFor { gmap.markers.map { it.title } == listOf("3_Break-ins on Pine Street") }
        locations.simulateLocation(fix(39.74 to -104.99))
        idle(30000)
        // The empty banner shows once a refresh finds no broadcasts near the new fix.
        waitFor { map.findViewById<View>(R.id.no_current_broadcast).isShown }
        assertTrue(gmap.markers.isEmpty() && gmap.circles.isEmpty())
        // An empty result also clears the saved geofences and unregisters them from the geofencing
        // client.
        assertTrue(BaseDrwareActivity.loadSharedPreferencesNamedGeofencesList().isEmpty())
        assertTrue(LocationServices.getGeofencingClient(app).registered.isEmpty())

        // closed, the map leaves no refresh waiting on the main thread
        ctl.pause().stop().destroy()
        // Sixty seconds would cover two refresh periods; a zero next task time means no task is
        // left queued on the main looper.
        idle(60000)
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }

    /** A denied location permission is asked for again, unless Android no longer shows the request. */
    @Test
    fun deniedLocationPermissionIsAskedAgainUntilDeniedForGood() {
        signIn()
        // Revoked after sign-in, so the map built next finds both permissions denied.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val map = Robolectric.buildActivity(MapActivity::class.java).setup().also { opened += it }.get()
        idle(0)
        val fine = Manifest.permission.ACCESS_FINE_LOCATION
        // True means Android still shows the request dialog for the fine permission.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(fine, true)
        val first = shadowOf(map).lastRequestedPermission
        // 105 is the request code the map asked with; the answer is a denial.
        map.answerPermission(105, fine, granted = false)
        val again = shadowOf(map).lastRequestedPermission
        // A different request object under the same code shows the map asked again.
        assertTrue(again !== first && again.requestCode == 105)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(fine, false)
        map.answerPermission(105, fine, granted = false)
        // With the rationale now false, no new request is made and the last one is still the same
        // instance.
        assertTrue(shadowOf(map).lastRequestedPermission === again)
    }

    @Test
    @Config(instrumentedPackages = ["com.fentavex.activity.MapActivity"]) // its clock is the host's
    fun mapNotificationsRemindOfPendingTipsAndWarnWithoutALocationEvery30Minutes() {
        // Two pending offline tips, which the map reminds of in notification 101.
        SessionUtility.getInstance().setNumberOfflineTip("2")
        // No last known fix, so the map has no location and posts the warning.
        signIn(at = null)
        val notes = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notes.getNotification(101) != null }
        val tips = notes.getNotification(101)
        assertEquals("Please submit pending tips", shadowOf(tips).contentText)
        assertEquals(OfflineTipSubmit::class.java.name, shadowOf(tips.contentIntent).savedIntent.component!!.className)
        // The warning comes up within 30 s of looper time.
        idle(30000)
        val warning = notes.getNotification(1)
        assertEquals("Warning", shadowOf(warning).contentTitle)
        assertEquals("Please turn on your location based service for the See it Say it Send it app so that we can send you " +
                "alerts from law enforcement", shadowOf(warning).contentText)
        // Cleared, so the asserts below see only notifications posted after this point.
        app.getSystemService(NotificationManager::class.java).cancelAll()
        idle(29 * 60000L)
        // 29 minutes after the first warning none has come back.
        assertEquals(0, notes.allNotifications.size)
        idle(2 * 60000L)
        // Two minutes later exactly one warning is back, so repeats come between 29 and 31 minutes
        // apart.
        assertEquals(listOf("Warning"), notes.allNotifications.map { shadowOf(it).contentTitle })
    }

    @Test
    fun losingTheNetworkTellsTheUserAndTheRefreshLeavesNoLoader() {
        val map = signIn().get()
        val gmap = map.map()
        waitFor { gmap.markers.size == 2 }
        // No active network, then the connectivity broadcast, as Android sends when the connection
        // drops.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle(0)
        // The broadcast alone brings up the string-resource toast.
        assertEquals(app.getString(R.string.connectnetwork), ShadowToast.getTextOfLatestToast())
        // The next 30 s refresh finds no network: it shows its own toast, leaves no loading dialog
        // open and keeps the markers already drawn.
        idle(30000)
        assertEquals("No internet connection detected! Enable connection & retry again", ShadowToast.getTextOfLatestToast())
        assertNull(showing(R.id.loading_icon))
        assertEquals(2, gmap.markers.size)
    }

    @Test
    fun enteringABroadcastsGeofenceAlertsAndItsTipOpensTheTipForm() {
        val map = signIn(at = 27.96 to -82.4590).get() // half a mile north of broadcast 1, outside its fence
        val gmap = map.map()
        waitFor { gmap.markers.size == 2 }
        settle()
        idle(11000) // after a refresh, alerts without a type wait 10 s
        // The last GeofanceIntentService intent the app was asked to start, or null when none was
        // started.
        val geofence = { shadowOf(app).allStartedServices.lastOrNull { it.screen() == "GeofanceIntentService" } }
        assertNull(geofence())
        // the device walks into the fence: Play services starts the service, which Android then runs
        locations.simulateLocation(fix(tampa))
        // Delivers the simulated fix before the service is looked up.
        idle(0)
        // Robolectric starts no services, so the service is built from the recorded intent and
        // handleIntent runs its work synchronously on this thread.
        Robolectric.buildIntentService(GeofanceIntentService::class.java, geofence()!!).create().handleIntent()
        val alert = popup(R.id.btn_details)
        assertEquals(listOf("Missing person: Ellen Park", "Ellen Park, 72, was last seen near Curtis Hixon Park wearing a red jacket.",
            "Details", "Tip", "Cancel"), alert.texts())
        alert.window!!.decorView.readable()
        alert.tap(R.id.btn_tip)
        val tip = map.started()
        // The tip intent carries the broadcast id as a string, here 1 for the missing-person
        // broadcast.
        assertEquals("SubmitTipActivity" to "1", tip.screen() to tip.getStringExtra("broadcast_id"))
        assertFalse(alert.isShowing)
    }

    @Test
    fun notificationExtrasOpenTheirPulseOrBroadcast() {
        // The extras a tapped push notification leaves on the intent: announcement_data is JSON
        // naming the pulse, and the title extra supplies the alert title.
        val ctl = signIn(intent = Intent(app, MapActivity::class.java)
            .putExtra("announcement_data", """{"type":"pulse","id":"1"}""").putExtra("gcm.notification.title", "Neighborhood safety meeting"))
        var alert = popup(R.id.btn_details)
        assertEquals("Neighborhood safety meeting", alert.findViewById<TextView>(R.id.title_txt).text.toString())
        alert.tap(R.id.btn_tip)
        val tip = ctl.get().started()
        // A pulse tip carries its type, so the tip form can tell it from a broadcast tip.
        assertEquals(listOf("SubmitTipActivity", "1", "pulse"), listOf(tip.screen(), tip.getStringExtra("broadcast_id"), tip.getStringExtra("type")))
        ctl.pause().resume() // back from the tip form: the same alert does not come again
        idle(1000)
        // No alert holds a details button after resume, so the extras were handled only once.
        assertNull(showing(R.id.btn_details))
        ctl.notify("2", "broadcast")
        alert = popup(R.id.btn_details)
        assertEquals("Stolen pickup truck", alert.findViewById<TextView>(R.id.title_txt).text.toString())
        // Cancel closes the alert and starts nothing.
        alert.tap(R.id.btn_cancel)
        assertFalse(alert.isShowing)
        assertNull(shadowOf(ctl.get()).nextStartedActivity)
    }

    /** A notification's extras reaching the open map (Android pauses it for onNewIntent). */
    private fun ActivityController<MapActivity>.notify(id: String, type: String) =
        pause().newIntent(Intent(app, MapActivity::class.java).putExtra("message", id).putExtra("type", type)).resume()

    /** Taps [button] of the shown info window as a finger on the map does. */
    private fun MapActivity.tapInfoWindow(gmap: GoogleMap, marker: Marker, button: Int) {
        // Google Maps draws the info window as an image, so its buttons get no clicks; the tap is
        // aimed at where the button is drawn instead.
        val window = gmap.shownInfoWindow!!
        var v = window.findViewById<View>(button)
        var x = v.width / 2f
        var y = v.height / 2f
        // Adds each ancestor's left and top offset until the window's root view, giving the
        // button's centre inside the window.
        while (v !== window) { x += v.left; y += v.top; v = v.parent as View }
        // The marker's anchor point on screen, in pixels.
        val anchor = gmap.projection.toScreenLocation(marker.position)
        // The window sits centred over the anchor, so half its width is taken off.
        x += anchor.x - window.width / 2f
        // Its bottom is raised a further 59 dp above the anchor; at this xhdpi density of 2, that
        // is 118 px.
        y += anchor.y - window.height - Math.round(59 * resources.displayMetrics.density)
        val wrapper = findViewById<View>(R.id.map_relative_layout)
        // Down and up at one point with no movement in between read as a tap, not a drag.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { wrapper.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0)) }
        // Lets the tap's result land: the popup, the started screen or the closed window.
        idle(200)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths: the details line is longer than the window
    fun markerInfoWindowOpensDetailsTipOrCloses() {
        val ctl = signIn()
        val map = ctl.get()
        val gmap = map.map()
        waitFor { gmap.markers.size == 2 }
        ctl.notify("1", "pulse") // a pulse alert, cancelled: the markers' tips stay broadcast tips
        popup(R.id.btn_details).tap(R.id.btn_cancel)
        // Markers keep the server's order, so index 1 is the truck broadcast.
        val truck = gmap.markers[1]
        gmap.clickMarker(truck)
        val window = gmap.shownInfoWindow!!
        // At density 2, the 280 dp bound is 560 px.
        window.readable()
        // the map draws the window unattached, in no state: the default colours show
        val tipButton = window.findViewById<Button>(R.id.btn_tip)
        // 4.5:1, the common minimum contrast for body text, between the button's text and its
        // tint.
        assertTrue(ColorUtils.calculateContrast(tipButton.textColors.defaultColor, tipButton.backgroundTintList!!.defaultColor) >= 4.5)
        assertEquals("Stolen pickup truck", window.findViewById<TextView>(R.id.title_txt).text.toString())
        val details = window.findViewById<TextView>(R.id.details_txt)
        assertEquals("A blue pickup truck was taken from a driveway on Harbor Road last night.", details.text.toString())
        // the map gives the window no width bound: the line wraps inside the window's 300 dp less its padding, none of it cut off
        assertTrue(details.lineCount > 1 && details.right <= window.minimumWidth - window.paddingRight)
        // The last line ending at the text's length means the layout holds the whole text, none of
        // it ellipsized.
        assertEquals(details.text.length, details.layout.getLineEnd(details.lineCount - 1))
        map.tapInfoWindow(gmap, truck, R.id.btn_details)
        // The details button opens the summary popup, which closes with iv_cancel, and hides the
        // info window.
        val summary = popup(R.id.iv_cancel)
        assertEquals("Stolen pickup truck", summary.findViewById<TextView>(R.id.tv_pop_name).text.toString())
        assertNull(gmap.shownInfoWindow)
        summary.tap(R.id.iv_cancel)
        gmap.clickMarker(truck)
        map.tapInfoWindow(gmap, truck, R.id.btn_tip)
        val tip = map.started()
        assertEquals(listOf("SubmitTipActivity", "2", "broadcast"), listOf(tip.screen(), tip.getStringExtra("broadcast_id"), tip.getStringExtra("type")))
        // The window is opened again each time, since every button hides it.
        gmap.clickMarker(truck)
        map.tapInfoWindow(gmap, truck, R.id.btn_cancel)
        assertNull(gmap.shownInfoWindow)
        // Cancel closes the window without starting any screen.
        assertNull(shadowOf(map).nextStartedActivity)
    }

    @Test
    fun fullPopupShowsTheLinkAndActsOnEachLinkKind() {
        val ctl = signIn()
        val map = ctl.get()
        // Each call sends the extras again and taps Details on the alert, because the previous
        // action closed the last popup.
        fun details(id: String, type: String = "broadcast"): Dialog {
            ctl.notify(id, type)
            popup(R.id.btn_details).tap(R.id.btn_details)
            return popup(R.id.iv_cancel)
        }
        // two images; an email link writes to it; the first link opens; the call button dials 911
        var d = details("1")
        d.window!!.decorView.readable()
        assertEquals(listOf("● ○", "Missing person: Ellen Park", "Ellen Park, 72, was last seen near Curtis Hixon Park wearing a red jacket.",
            "Link: ", "https://bayviewpd.example/missing/ellen-park", "Tip", "View poster", "Email the detective", "Call 911"), d.texts())
        d.tap(R.id.button2)
        // The started intent is a chooser holding the mail intent under EXTRA_INTENT.
        val mail = map.started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to listOf("detective@bayviewpd.example"), mail.action to mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // The popup closes once its action has started.
        assertFalse(d.isShowing)
        details("1").tap(R.id.button1)
        assertEquals("https://bayviewpd.example/posters/ellen-park", map.started().dataString)
        details("1").tap(R.id.button3)
        assertEquals(Intent.ACTION_DIAL to "tel:911", map.started().let { it.action to it.dataString })
        details("1").tap(R.id.bt_tip)
        // The tip button in the full popup goes to the tip form the same way as the alert's.
        assertEquals(listOf("SubmitTipActivity", "1", "broadcast"), map.started().let { listOf(it.screen(), it.getStringExtra("broadcast_id"), it.getStringExtra("type")) })
        // no links: no link row, and button 2 is the tip
        d = details("2")
        // One dot for a single image; the link row and the other link buttons are gone.
        assertEquals(listOf("●", "Stolen pickup truck", "A blue pickup truck was taken from a driveway on Harbor Road last night.", "Tip", "Call 911"), d.texts())
        d.tap(R.id.button2)
        assertEquals("SubmitTipActivity" to "2", map.started().let { it.screen() to it.getStringExtra("broadcast_id") })
        // a link without a button-2 text shows; a web link on button 2 opens it
        d = details("4")
        // With a link but no button 2 text, the link row still shows.
        assertTrue(d.texts().contains("https://pineridgepd.example/hit-and-run"))
        d.tap(R.id.button2)
        // Button 2 opens the second web link, not the one in the link row.
        assertEquals("https://pineridgepd.example/witness-form", map.started().dataString)
        // button 2 with neither kind of link is hidden; the tip button stays
        d = details("5")
        assertEquals(listOf("Counterfeit bills at the market", "Fake twenty-dollar bills were passed at the French Market.", "Tip", "Call 911"), d.texts())
        // Hidden, so texts above lists only the tip and call buttons.
        assertFalse(d.findViewById<View>(R.id.button2).isShown)
        // a pulse offers no tip
        d = details("1", "pulse")
        // The pulse shows its link and its button 2 text, and no Tip button.
        assertEquals(listOf("●", "Neighborhood safety meeting", "Join officers on Thursday at 6 pm to talk about safety in the downtown area.",
            "Link: ", "https://bayviewpd.example/meetings", "Meeting details", "Call 911"), d.texts())
        d.tap(R.id.iv_cancel)
        assertFalse(d.isShowing)
        // Closing with iv_cancel starts nothing.
        assertNull(shadowOf(map).nextStartedActivity)
    }

    /** The drawer's menu, opened. */
    private fun Activity.menu(): RecyclerView {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        // Forty frames of 16 ms, 640 ms of looper time; computeScroll steps the drawer's slide
        // each frame.
        val frames = { repeat(40) { idle(16); drawer.computeScroll() } } // the renderer's frames slide the drawer
        frames()
        // Opened only when closed, so repeated calls reuse the open drawer instead of toggling it
        // shut.
        if (!drawer.isDrawerOpen(GravityCompat.START)) findViewById<View>(R.id.imgDrawer).performClick()
        frames()
        return findViewById(R.id.recyclerMenuList)
    }

    private fun Activity.bottomBar(item: Int) {
        findViewById<View>(item).performClick()
        // The bottom bar acts after a short delay; 400 ms lets it run.
        idle(400)
    }

    @Test
    fun drawerAndBottomBarLeadToTheirScreensAndLogOutSignsOut() {
        val ctl = signIn()
        val map = ctl.get()
        // Eight rows, with Log Out last.
        assertEquals(listOf("My Account", "My Tip", "Pulse", "Chat History", "Chameleon", "Change Password", "Help", "Log Out"), map.menu().visibleTexts())
        // Row 4 is Chameleon, which opens a web page through ACTION_VIEW.
        map.menu().getChildAt(4).performClick()
        waitFor { shadowOf(map).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_VIEW to "https://www.fentavex.info/chameleon", map.started().let { it.action to it.dataString })
        map.bottomBar(R.id.navigation_map)
        // Tapping the map item while on the map starts nothing.
        assertNull(shadowOf(map).nextStartedActivity)
        map.bottomBar(R.id.navigation_chat)
        assertEquals("SelectAgencyActivity" to "chat", map.started().let { it.screen() to it.getStringExtra("previous_activity") })
        map.bottomBar(R.id.navigation_tip)
        val tipIntent = map.started()
        // The map is paused, as it is while the tip screen covers it.
        ctl.pause()
        val tip = Robolectric.buildActivity(SubmitTipActivity::class.java, tipIntent).setup().get()
        tip.bottomBar(R.id.navigation_map)
        assertEquals("MapActivity", tip.started().screen())
        // The tip screen finishes itself after starting the map.
        assertTrue(tip.isFinishing)

        // Read before logout so the test can check the push token is replaced.
        val pushToken = FirebaseInstanceId.getInstance().token
        map.menu().getChildAt(7).performClick()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Are you sure want to logout?", shadowOf(confirm).message)
        // The positive button confirms the logout.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { shadowOf(map).peekNextStartedActivity() != null }
        assertEquals("LoginActivity", map.started().screen())
        assertTrue(map.isFinishing)
        // Logout clears the stored token and user id to empty strings.
        assertEquals("" to "", SessionUtility.getInstance().let { it.token to it.user_ID })
        assertTrue(pushToken != FirebaseInstanceId.getInstance().token)
    }

    @Test
    fun menuRowsOpenTheirEntryForUsersAndGuests() {
        for (guest in listOf(false, true)) {
            val ctl = signIn(guest = guest)
            val map = ctl.get()
            val gmap = map.map()
            waitFor { gmap.markers.size == 2 }
            val rows = map.menu().childCount
            // Every row but the last, which is Log Out; each tap consumes its started intent
            // before the next.
            val opened = (0 until rows - 1).map {
                map.menu().getChildAt(it).performClick()
                waitFor { shadowOf(map).peekNextStartedActivity() != null }
                // Web rows report their link and screen rows their class name.
                map.started().let { i -> i.dataString ?: i.screen() }
            }
            val entries = listOf("MyAccountActivity", "MyTipActivity", "MyAnnouncementActivity", "ChatHistoryActivity",
                "https://www.fentavex.info/chameleon", "PasswordChangeActivity", "https://www.fentavex.info/app-user-help")
            // A guest's menu has no account or password rows.
            assertEquals(if (guest) entries - "MyAccountActivity" - "PasswordChangeActivity" else entries, opened)
            map.menu().getChildAt(rows - 1).performClick()
            assertEquals("Are you sure want to logout?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
            // Closed before the next pass signs in, so only one map is open at a time.
            ctl.pause().stop().destroy()
        }
    }

    @Test
    fun hourlyAlarmReportsTheLocationAndTheTrackerRunsWhileTheMapIsOpen() {
        val ctl = signIn(at = 27.99 to -82.3)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Exactly one alarm is scheduled: hourly, on elapsed realtime, waking the device.
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP to AlarmManager.INTERVAL_HOUR, alarm.type to alarm.intervalMs)
        alarms.fireAlarm(alarm)
        // Firing it sends the last known fix; the account stores the coordinates as strings.
        waitFor { Server.stub.account(SessionUtility.getInstance().token)["latitude"] == "27.99" }
        assertEquals("-82.3", Server.stub.account(SessionUtility.getInstance().token)["longitude"])

        // the tracker service the screen binds, as Android runs it: each fix reaches the app as "my.action"
        val service = Robolectric.buildService(LocationTrackerService::class.java,
            shadowOf(app).allStartedServices.last { it.screen() == "LocationTrackerService" }).create().bind()
        val fixes = mutableListOf<Double>()
        // Collects the latitude of each fix the tracker broadcasts.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { fixes += i.getParcelableExtra<Location>(SettingsLocationTracker.LOCATION_MESSAGE)!!.latitude }
        }, IntentFilter("my.action"))
        locations.simulateLocation(fix(28.0 to -82.4))
        idle(0)
        // The one fix arrives once, while the map is open.
        assertEquals(listOf(28.0), fixes)
        ctl.pause().stop().destroy()
        // Destroying the map unbinds its single connection to the tracker.
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
        service.unbind().destroy()
        // With the service destroyed and 20 s gone by, a later fix reaches no receiver.
        idle(20000)
        locations.simulateLocation(fix(28.1 to -82.4))
        idle(0)
        assertEquals(listOf(28.0), fixes)
    }

    /** Location off: sign-in asks Play services to resolve it, the map asks AirLocation; each opens the location settings. */
    @Test
    fun withLocationOffLoginAndMapOpenTheLocationSettings() {
        Server.stub
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Location is turned off while the permissions stay granted.
        locations.setLocationEnabled(false)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        idle(0)
        val resolution = shadowOf(login).lastIntentSenderRequest
        // The login screen sends the resolution request with code 1.
        assertEquals(1, resolution.requestCode)
        // Sending the resolution starts the location settings screen.
        resolution.send()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)
        val map = Robolectric.buildActivity(MapActivity::class.java).setup().also { opened += it }.get()
        idle(0)
        // The map starts the same settings screen for a result.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun geofenceDetailsScreenShowsItsLayout() {
        val screen = Robolectric.buildActivity(DetailsGeofanceActivity::class.java, Intent(app, DetailsGeofanceActivity::class.java)).setup().get()
        // The screen's only visible text is its heading.
        assertEquals(listOf("Geofence details"), screen.window.decorView.visibleTexts())
    }
}
