/*
 * Starts the app from the launcher intent its package manager reports, then checks where the start
 * screen sends it. Without a session it goes to login; with a stored token it goes to the map.
 * When Server.stub reports a version newer than the installed build, an update alert appears and
 * nothing is started. GraphicsMode NATIVE lets the first test draw the login screen into a bitmap
 * and save it as a PNG. Tests that change the server's version set it back to 38 in finally.
 */
package com.fentavex

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.fentavex.activity.LoginActivity
import com.fentavex.activity.MapActivity
import com.fentavex.helpers.SessionUtility
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/**
 * The README's example: the app started as Android starts it, from its LAUNCHER activity,
 * against the stand-in server (or the one rest.base.url names).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchTest {

    /**
     * The class named by the launch intent is loaded reflectively, so the cast to Class<Activity>
     * cannot be checked at compile time.
     */
    @Suppress("UNCHECKED_CAST")
    private fun launch(): Activity {
        // Evaluated only for effect; the value is discarded.
        Server.stub
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test if the manifest declares no launcher entry, since
        // getLaunchIntentForPackage then gives null.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get()
    }

    @Test
    fun launchWithoutSessionOpensLoginAndShowsIt() {
        val splash = launch()
        // Peeks, so the started intent is still queued for the next step.
        waitFor(stepMs = 100) { shadowOf(splash).peekNextStartedActivity() != null }
        val screen = splash.next<Activity>().get()
        assertEquals(LoginActivity::class.java, screen.javaClass)

        val root = screen.window.decorView
        println("Screen: ${screen.javaClass.name}")
        println("Texts: ${root.visibleTexts()}")
        // Draws the laid-out decor view into a bitmap of its own size and writes it to
        // target/launch.png, relative to the working directory; the quality of 100 is ignored for
        // PNG.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/launch.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun launchWithStoredSessionOpensMap() {
        // The session is filled before launch, so the start screen finds a user id and a token.
        SessionUtility.init(RuntimeEnvironment.getApplication())
        SessionUtility.getInstance().user_ID = "7"
        SessionUtility.getInstance().token = "stored-token"
        val splash = launch()
        waitFor(stepMs = 100) { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(MapActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    /** The installed build is compared, not a fixed number: a build 39 that the server names goes on. */
    @Test
    fun serverNamingTheInstalledVersionGoesOn() {
        val app = RuntimeEnvironment.getApplication()
        // The installed build is made 39, equal to what the server reports.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 39
        Server.stub.setVersionCode(39)
        try {
            val splash = launch()
            waitFor(stepMs = 100) { shadowOf(splash).peekNextStartedActivity() != null }
            assertNull(ShadowAlertDialog.getLatestAlertDialog())
            assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        } finally {
            // Runs even when an assertion throws, so the server's version is back at 38 whatever
            // the outcome.
            Server.stub.setVersionCode(38)
        }
    }

    @Test
    fun newerServerVersionShowsUpdateAlertAndGoesNowhere() {
        // Only the server moves to 39; the installed build keeps its default, which this test
        // expects to be older.
        Server.stub.setVersionCode(39)
        try {
            val splash = launch()
            waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
            val alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
            assertEquals("Update Available", alert.title)
            // The alert cannot be dismissed with back.
            assertEquals(false, alert.isCancelable)
            // Five seconds of main-looper time pass, and nothing may be started while the alert is
            // up.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
            assertNull(shadowOf(splash).peekNextStartedActivity())
        } finally {
            Server.stub.setVersionCode(38)
        }
    }
}
