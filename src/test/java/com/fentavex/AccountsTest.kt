/*
 * Drives the account screens through Robolectric as a user would. Fields are filled by id and
 * buttons are clicked; results are read from started intents, toasts, dialogs, field errors and
 * the SessionUtility singleton. Accounts are made straight through the RestService interface, so
 * each test seeds the server first. It then checks the outcome both on screen and by signing in
 * again with canSignIn. Started intents form a queue that opened() drains, so a test reads it once
 * per screen change. drawer() drains the map's own launches before tapping a menu entry.
 */
package com.fentavex

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentavex.activity.ChangePasswordActivity
import com.fentavex.activity.LoginActivity
import com.fentavex.activity.MapActivity
import com.fentavex.activity.MyAccountActivity
import com.fentavex.activity.PasswordChangeActivity
import com.fentavex.activity.RegistrationActivity
import com.fentavex.activity.SplashActivity
import com.fentavex.helpers.SessionUtility
import com.fentavex.retrofit.RestService
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Accounts, run as a user runs them against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AccountsTest {
    /**
     * These are getters, not stored values: each use fetches the current application, session and
     * interface afresh.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val session get() = SessionUtility.getInstance()
    private val api get() = RestService.getInstance().restInterface

    /** An account on the server, made as the register form makes one. */
    private fun account(email: String, password: String = "secret1") =
        api.doRegistration(email, password, "Ann Lee", "27.95", "-82.45", "push", "android").execute().body()!!

    /**
     * True only when the server accepts the pair. body()!! throws, rather than giving false, if
     * the server answers with an error status, because Retrofit then has no body.
     */
    private fun canSignIn(email: String, password: String) = api.doLogin(email, password).execute().body()!!.status

    /** A signed-in session, as sign-in leaves it. */
    private fun signedIn(email: String) = account(email).also {
        // Copies the registration answer into the session the way sign-in would, so screens that
        // read SessionUtility start signed in without passing through LoginActivity. Latitude and
        // longitude are not set here.
        session.token = it.token
        session.email = email
        session.firstName = it.userDetails.name
        // The numeric id is stored as text, e.g. 42 becomes "42".
        session.user_ID = "${it.userDetails.id}"
        // The string "0" marks a registered user; guestSignIn expects "1" after a guest sign-in.
        session.setIsGuest("0")
    }

    @Before
    fun setUp() {
        // Evaluated only for effect: the value is discarded, so the access runs whatever
        // initialization Server.stub performs before any screen or request below.
        Server.stub
        // Granted before every test, so any check the screens make for ACCESS_FINE_LOCATION
        // passes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * setup() creates, starts and resumes LoginActivity; the live activity is returned.
     */
    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * Works on any TextView subclass, EditText included.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
    /**
     * Runs the view's click listener through performClick.
     */
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    /**
     * The error set on the field through setError, or null when none is set.
     */
    private fun Activity.error(id: Int) = findViewById<TextView>(id).error?.toString()
    /** The screen opened since the last look (permission requests aside), or null. */
    private fun opened() = generateSequence { shadowOf(app).nextStartedActivity }.firstNotNullOfOrNull { it.component?.className }
    /**
     * opened() pops started intents one by one until one names a component, so implicit intents
     * are dropped and every call consumes what it reads. awaitOpened therefore keeps the name
     * inside the waitFor condition, because calling opened() again after a hit would find the
     * queue already past that screen.
     */
    private fun awaitOpened(): String {
        var name: String? = null
        waitFor { opened().also { name = it } != null }
        return name!!
    }
    /**
     * Text of the most recent toast, or null if none has been shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * False both when no dialog exists and when the latest one is dismissed; the == true turns the
     * null case into false.
     */
    private fun loaderShown() = ShadowDialog.getLatestDialog()?.isShowing == true

    /**
     * Flattens a view tree depth-first, parent before children: a layout holding two texts yields
     * [layout, text1, text2]. A plain View gives a one-element list.
     */
    private fun View.views(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).views() } } ?: emptyList())

    /**
     * A GPS fix stamped with the current clock time; its other fields keep Location's defaults.
     */
    private fun fix(lat: Double, lng: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = lng; time = System.currentTimeMillis()
    }

    /**
     * Robolectric's shadow of the system LocationManager, through which the tests inject
     * last-known and live fixes.
     */
    private fun locationManager() = shadowOf(app.getSystemService(LocationManager::class.java))

    /** The map after sign-in, and a tap on a drawer entry. */
    private fun <T : Activity> drawer(entry: String): ActivityController<T> {
        // The map is started with setup(), so any launches it makes while starting are queued
        // before the tap.
        val controller = Robolectric.buildActivity(MapActivity::class.java).setup()
        val map = controller.get()
        val list = map.findViewById<RecyclerView>(R.id.recyclerMenuList)
        // Drains those launches, so the next started intent is the one the menu tap causes.
        opened()
        // Finds the first TextView in the list's subtree whose text is exactly the entry title,
        // climbs to the row holding it and clicks that row. The !! fails the test when the text is
        // not inside a row.
        list.findContainingItemView(list.views().first { it is TextView && it.text == entry })!!.performClick()
        // The map is paused once the next screen's controller is in hand, as happens when a screen
        // is left.
        return map.next<T>().also { controller.pause() }
    }

    @Test
    fun signIn() {
        // The account exists before the form is filled, with a password other than account()'s
        // default.
        account("ann@example.com", "secret2")
        val screen = login()
        screen.type(R.id.et_email, "ann@example.com")
        screen.type(R.id.et_password, "secret2")
        // Submit runs the form's checks and the login request; the map must open and the login
        // screen must finish.
        screen.tap(R.id.ll_submit)
        assertEquals(MapActivity::class.java.name, awaitOpened())
        assertTrue(screen.isFinishing)
        // The loader is gone once the map has opened.
        assertFalse(loaderShown())
        assertTrue(canSignIn("ann@example.com", "secret2"))
        // The coordinates equal the ones account() registered, because no fix is simulated in this
        // test.
        assertEquals(listOf("ann@example.com", "Ann Lee", "0", "27.95", "-82.45"),
            listOf(session.email, session.firstName, session.isGuest, session.latitude, session.longitude))
        assertNotEquals("", session.user_ID)
        // A 200 on an authenticated call shows that the stored token is one the server accepts.
        assertEquals(200, api.changeEmail(session.token, "ann@example.com").execute().code())
    }

    @Test
    fun signInChecksFieldsAndShowsServerMessage() {
        account("ann.b@example.com", "secret2")
        val screen = login()
        // Checks run in order: an empty email is flagged first, then a malformed one, then a blank
        // password.
        screen.tap(R.id.ll_submit)
        assertEquals("Enter your email", screen.error(R.id.et_email))
        screen.type(R.id.et_email, "ann.b.example.com")
        screen.tap(R.id.ll_submit)
        assertEquals("Email address is not valid", screen.error(R.id.et_email))
        screen.type(R.id.et_email, "ann.b@example.com")
        // Two spaces count as no password.
        screen.type(R.id.et_password, "  ")
        screen.tap(R.id.ll_submit)
        assertEquals("Enter your password", screen.error(R.id.et_password))
        // No loader yet, because none of the failed checks sent a request.
        assertFalse(loaderShown())
        // Right email, wrong password: the server refuses, and the toast carries its message.
        screen.type(R.id.et_password, "secret3")
        screen.tap(R.id.ll_submit)
        waitFor { toast() != null }
        assertEquals("Invalid email or password", toast())
        assertNull(opened())
        assertFalse(loaderShown())
        // The session token stays empty after a refused sign-in.
        assertEquals("", session.token)
    }

    @Test
    fun expiredSessionAnswers() {
        account("ann.401@example.com")
        val screen = login()
        screen.type(R.id.et_email, "ann.401@example.com")
        screen.type(R.id.et_password, "secret1")
        // The next login request is answered with 401, so even the account's correct password
        // meets an expired-session reply.
        Server.stub.answerNext("POST V1/UsersController/login", 401)
        screen.tap(R.id.ll_submit)
        waitFor { toast() != null }
        assertEquals("Your session has expired. Please log in again.", toast())
        assertNull(opened())

        // An unknown token and an older email are put in the session before the edit screen opens.
        session.token = "stale"
        session.email = "old@example.com"
        val edit = Robolectric.buildActivity(EditMyAccountActivity::class.java).setup().get()
        edit.type(R.id.editUserEmail, "new.401@example.com")
        edit.tap(R.id.btn_change_email)
        // Once the loader goes, the screen must still be open and the session email unchanged
        // after the failed request.
        waitFor { !loaderShown() }
        assertFalse(edit.isFinishing)
        assertEquals("old@example.com", session.email)
    }

    @Test
    fun guestSignIn() {
        // Gives the device a fixed ANDROID_ID before the guest button is tapped.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        val screen = login()
        // With no location fix yet, guest sign-in shows a retry dialog instead of opening the map.
        screen.tap(R.id.btn_guest)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Location not recognise. try again?", shadowOf(dialog).message)
        // After the retry is accepted a live fix is injected, and the second tap then reaches the
        // map.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { true }
        locationManager().simulateLocation(fix(27.9506, -82.4572))
        waitFor { true }
        screen.tap(R.id.btn_guest)
        assertEquals(MapActivity::class.java.name, awaitOpened())
        // A guest gets isGuest "1", the injected coordinates as text and no token. Its display
        // name is built from the user id, e.g. id 15 gives GUEST-15.
        assertEquals(listOf("1", "27.9506", "-82.4572", ""), listOf(session.isGuest, session.latitude, session.longitude, session.token))
        assertEquals("GUEST-${session.user_ID}", session.firstName)
        // a guest has no token, so launching again asks for a sign-in
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // peekNextStartedActivity looks without consuming, so opened() below still finds the
        // intent.
        waitFor(stepMs = 100) { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, opened())
    }

    @Test
    fun register() {
        // The registration form takes its coordinates from this last known GPS fix, which is why
        // the session later holds 28.0395 and -82.4612.
        locationManager().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(28.0395, -82.4612))
        val login = login()
        login.tap(R.id.tv_register)
        val form = login.next<RegistrationActivity>().get()
        form.type(R.id.et_name, "Bo Diaz")
        form.type(R.id.et_email, "bo@example.com")
        form.type(R.id.et_password, "secret4")
        // The confirm field differs by one character, so the form stops with an error on it and
        // sends nothing.
        form.type(R.id.et_confirmPassword, "secret5")
        form.tap(R.id.ll_register)
        assertEquals("Passwords do not match", form.error(R.id.et_confirmPassword))
        form.type(R.id.et_confirmPassword, "secret4")
        form.tap(R.id.ll_register)
        assertEquals(MapActivity::class.java.name, awaitOpened())
        assertEquals(listOf("bo@example.com", "Bo Diaz", "0", "28.0395", "-82.4612"),
            listOf(session.email, session.firstName, session.isGuest, session.latitude, session.longitude))
        assertTrue(canSignIn("bo@example.com", "secret4"))
        // The FCM token the device holds must be the one the server stored for the new account.
        assertEquals(FirebaseInstanceId.getInstance().token, Server.stub.account(session.token)["firebase_token"])

        // A second form reuses the same email; the server refuses it and no screen opens.
        val again = Robolectric.buildActivity(RegistrationActivity::class.java).setup().get()
        listOf(R.id.et_name to "Bo", R.id.et_email to "bo@example.com", R.id.et_password to "secret6",
            R.id.et_confirmPassword to "secret6").forEach { again.type(it.first, it.second) }
        again.tap(R.id.ll_register)
        waitFor { toast() == "This email is already registered" }
        assertNull(opened())
    }

    /**
     * Fills the latest alert dialog: the first EditText gets the email, and the first TextView
     * labelled Send (a Button is one) is clicked. The dialog is returned so callers can check
     * whether it closed.
     */
    private fun forgotDialog(email: String): AlertDialog {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val views = dialog.window!!.decorView.views()
        views.first { it is EditText }.let { (it as EditText).setText(email) }
        views.first { it is TextView && it.text == "Send" }.performClick()
        return dialog
    }

    @Test
    fun forgotPassword() {
        account("cy@example.com", "oldpass")
        val screen = login()
        screen.tap(R.id.tv_forgotpassword)
        // An address without a dot after the @ is rejected with a toast, and the dialog stays
        // open.
        val dialog = forgotDialog("cy@example")
        assertEquals("Email address is not valid", toast())
        assertTrue(dialog.isShowing)
        forgotDialog(" cy@example.com ")
        assertFalse(dialog.isShowing)
        // Waits until the change screen has been started, without consuming its intent.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("Code sent to the given email", toast())
        val change = screen.next<ChangePasswordActivity>().get()
        assertEquals("cy@example.com", change.intent.getStringExtra("email"))
        // The reset code is read from the server's records for that email.
        change.type(R.id.et_code, Server.stub.resetCode("cy@example.com"))
        change.type(R.id.et_password1, "newpass")
        change.type(R.id.et_password2, "newpass")
        change.tap(R.id.ll_submit)
        // Success returns to login with a toast; afterwards only the new password works.
        assertEquals(LoginActivity::class.java.name, awaitOpened())
        assertEquals("Password changed successfully. Please login.", toast())
        assertTrue(canSignIn("cy@example.com", "newpass"))
        assertFalse(canSignIn("cy@example.com", "oldpass"))
    }

    @Test
    fun forgotPasswordErrors() {
        account("cy.b@example.com", "oldpass")
        val screen = login()
        screen.tap(R.id.tv_forgotpassword)
        // An unknown email brings the server's message and opens no screen.
        forgotDialog("nobody@example.com")
        waitFor { toast() == "No account is registered with this email" }
        assertNull(opened())

        // A reset is requested straight through the interface, and the change screen is then
        // started with the email extra, as the dialog would start it.
        api.requestToResetPassword("cy.b@example.com").execute()
        val code = Server.stub.resetCode("cy.b@example.com")
        val intent = Intent(app, ChangePasswordActivity::class.java).putExtra("email", "cy.b@example.com")
        val change = Robolectric.buildActivity(ChangePasswordActivity::class.java, intent).setup().get()
        // Checks run in order: empty code, then a password under six characters (abcde has five),
        // then a confirm field that differs.
        change.tap(R.id.ll_submit)
        assertEquals("Code can't be empty", change.error(R.id.et_code))
        change.type(R.id.et_code, code)
        change.type(R.id.et_password1, "abcde")
        change.tap(R.id.ll_submit)
        assertEquals("Password can't be less than six characters", change.error(R.id.et_password1))
        change.type(R.id.et_password1, "abcdef")
        change.type(R.id.et_password2, "abcdeg")
        change.tap(R.id.ll_submit)
        assertEquals("Password and confirm password didn't match", change.error(R.id.et_password2))
        // Puts in a code sure to differ from the real one: 000000, or 111111 when 000000 is the
        // real code.
        change.type(R.id.et_code, if (code == "000000") "111111" else "000000")
        change.type(R.id.et_password2, "abcdef")
        change.tap(R.id.ll_submit)
        waitFor { toast() == "The code is not valid" }
        assertNull(opened())
        // The refused code leaves the old password in force.
        assertTrue(canSignIn("cy.b@example.com", "oldpass"))
    }

    @Test
    fun myAccountChangeEmail() {
        signedIn("dee@example.com")
        // Opens My Account from the drawer; the screen shows the session's name and email.
        val controller = drawer<MyAccountActivity>("My Account")
        val account = controller.get()
        assertTrue(account.window.decorView.visibleTexts().containsAll(listOf("Ann Lee", "dee@example.com")))
        account.tap(R.id.btn_edit)
        val edit = account.next<EditMyAccountActivity>().get()
        edit.type(R.id.editUserEmail, "dee.new@example.com")
        edit.tap(R.id.btn_change_email)
        waitFor { edit.isFinishing }
        assertEquals("Successfully Email Id Changed", toast())
        assertEquals("dee.new@example.com", session.email)
        // Pausing and resuming redraws the account screen, which must then show the new address.
        controller.pause().resume()
        assertTrue(account.window.decorView.visibleTexts().contains("dee.new@example.com"))
        // The new address signs in with account()'s default password.
        assertTrue(canSignIn("dee.new@example.com", "secret1"))
    }

    /** A refused change (the address is taken) leaves no loader showing, and says why. */
    @Test
    fun changeEmailToTakenAddressHidesLoader() {
        account("taken@example.com")
        signedIn("eve@example.com")
        val edit = Robolectric.buildActivity(EditMyAccountActivity::class.java).setup().get()
        edit.type(R.id.editUserEmail, "taken@example.com")
        edit.tap(R.id.btn_change_email)
        // The loader shows as soon as the request goes out and must be gone within three seconds
        // of the refusal.
        assertTrue(loaderShown())
        waitFor(timeoutMs = 3000) { !loaderShown() }
        assertFalse(edit.isFinishing)
        assertEquals("This email is already registered", toast())
        // The session keeps the old address.
        assertEquals("eve@example.com", session.email)
    }

    @Test
    fun changePassword() {
        signedIn("fay@example.com")
        // Opens Change Password from the drawer.
        val screen = drawer<PasswordChangeActivity>("Change Password").get()
        screen.type(R.id.editUserPassword, "better1")
        screen.type(R.id.user_conf_password, "better1")
        screen.tap(R.id.btn_change_password)
        // The screen closes itself once the server accepts the change.
        waitFor { screen.isFinishing }
        assertEquals("Successfully Password Changed", toast())
        assertTrue(canSignIn("fay@example.com", "better1"))
    }

    @Test
    fun changePasswordChecks() {
        signedIn("gus@example.com")
        val screen = Robolectric.buildActivity(PasswordChangeActivity::class.java).setup().get()
        // The order of checks is an empty password first, then one of five characters, then a
        // confirm that differs only in case (abcdef against abcdeF), which counts as a mismatch.
        screen.tap(R.id.btn_change_password)
        assertEquals("Enter Password", screen.error(R.id.editUserPassword))
        screen.type(R.id.editUserPassword, "abcde")
        screen.tap(R.id.btn_change_password)
        assertEquals("Password size more than five", screen.error(R.id.editUserPassword))
        screen.type(R.id.editUserPassword, "abcdef")
        screen.type(R.id.user_conf_password, "abcdeF")
        screen.tap(R.id.btn_change_password)
        assertEquals("Password not match", screen.error(R.id.user_conf_password))
        waitFor { true }
        // After the three refusals the screen stays open and the old password still works.
        assertFalse(screen.isFinishing)
        assertTrue(canSignIn("gus@example.com", "secret1"))
    }
}
