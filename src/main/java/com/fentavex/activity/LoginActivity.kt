/*
 * Runs a login screen that offers email and password sign-in, a guest sign-in tied to the device's
 * position, and a password reset dialog. Taps go through one click handler to validation and then
 * to Retrofit calls. Each call shows a progress indicator and checks connectivity first; on a
 * successful body it stores the session and opens the map screen. A Google API client for fused
 * location is built in onCreate; once it connects, it asks for location permission if needed,
 * requests high-accuracy updates and checks device location settings. Incoming updates fill the
 * latitude and longitude strings that the guest button needs before it will send its request.
 */
package com.fentavex.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.fentavex.R
import com.fentavex.helpers.SessionUtility
import com.fentavex.model.login.NormalLogin
import com.fentavex.model.login.UserDetails
import com.fentavex.retrofit.RestService
import com.fentavex.utility.CheckNetwork
import com.fentavex.utility.CommonUtility
import com.fentavex.utility.CustomTextView
import com.fentavex.utility.ForgotPasswordDialog
import com.fentavex.utility.Utility
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.startActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own click listener, API client callback target and location listener, so
 * every one of those callbacks below arrives on this instance.
 */
class LoginActivity : BaseActivity(), View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Lazily refers to the activity itself, so anonymous callback objects can pass it where an
     * Activity is expected without qualifying this.
     */
    internal val mActivity: Activity by lazy { this }
    private var googleApiClient: GoogleApiClient? = null
    /**
     * Both coordinates start as empty strings, which the guest-button check treats the same as
     * missing; they change only in setLatLong.
     */
    var longitude: String? = ""
    var latitude: String? = ""
    private var lastLocation: Location? = null
    private var locationRequest: LocationRequest? = null
    /**
     * Request code passed when the system is asked to resolve location settings.
     */
    private val REQUEST_CHECK_SETTINGS_GPS = 1

    /**
     * The location client is created, and a connect is requested, before the click listeners are
     * attached; onStart then requests connect again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentOfView(R.layout.activity_login)
        createGoogleApi()
        initView()
    }

    private fun initView() {
        clickListen()
    }

    /**
     * Each lookup uses a safe call, so a layout without one of these views leaves that control
     * unwired instead of throwing.
     */
    internal fun clickListen() {
        findViewById<CustomTextView>(R.id.tv_register)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_submit)?.setOnClickListener(this)
        findViewById<CustomTextView>(R.id.tv_forgotpassword)?.setOnClickListener(this)
        findViewById<Button>(R.id.btn_guest)?.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_register -> {
                CommonUtility.startNewActivity(this, RegistrationActivity::class.java, false)

            }
            R.id.ll_submit -> {
                validationCheckForSubmit()
            }
            R.id.tv_forgotpassword -> {
                openForgotPasswordDialog()
            }
            R.id.btn_guest -> {
                // Guest login needs both coordinates non-null and non-blank after trimming; for
                // example, the initial empty strings fail here until a location update has
                // arrived.
                if (latitude != null && longitude != null && !latitude!!.trim().equals("", true)&& !longitude!!.trim().equals("", true)) {
                    servecCallForGuestLogin()
                } else {
                    // When no position is known yet, the alert's positive action retries the
                    // location lookup; cancel and neutral do nothing, and the user must tap the
                    // guest button again afterwards.
                    CommonUtility.showAlertDialogue(mActivity, "Location not recognise. try again?", "Ok", "Cancel",
                            object : CommonUtility.AlertDialogueCallBack {
                                override fun onSubmit() {
                                    getMyLocation()
                                }

                                override fun onCancel() {
                                }

                                override fun onNeutral() {

                                }
                            })
                }
            }
        }
    }

    /**
     * Builds the reset dialog on the first child of the content view; if the content root is not a
     * ViewGroup or has no child, the dialog stays null and neither button gets a listener.
     */
    private fun openForgotPasswordDialog() {
        var view = findViewById<View>(android.R.id.content)
        var forgotPasswordDialog: ForgotPasswordDialog? = null
        if (view is ViewGroup && view.getChildAt(0) != null) {
            forgotPasswordDialog = ForgotPasswordDialog(AnkoContext.create(this, view.getChildAt(0), false))
        }
        // The OK handler validates the trimmed address, starts the reset request and dismisses the
        // dialog; an invalid address only shows a toast and leaves the dialog open for correction.
        if (forgotPasswordDialog != null && forgotPasswordDialog.okButton != null) {
            forgotPasswordDialog.okButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    var email = forgotPasswordDialog?.emailText?.text.toString().trim()
                    if (Utility.isEmailValid(email)) {
                        serverCallForResetPassword(email.trim())
                        forgotPasswordDialog?.dialog?.dismiss()
                    } else {
                        Toast.makeText(this@LoginActivity, resources.getString(R.string.email_address_not_valid), Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
        if (forgotPasswordDialog != null && forgotPasswordDialog.cancelButton != null) {
            forgotPasswordDialog.cancelButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    forgotPasswordDialog?.dialog?.dismiss()
                }
            })
        }

    }

    /**
     * Checks run in order and stop at the first failure, so only one field error shows per tap:
     * empty email, then malformed email, then empty password. A password of only spaces counts as
     * empty here.
     */
    private fun validationCheckForSubmit() {
        //Check for email
        if (TextUtils.isEmpty(et_email.text.toString().trim())) {
            et_email.setError(resources.getString(R.string.enter_email))
            return
        }

        //Check for valid email
        if (!Utility.isEmailValid(et_email.text.toString().trim())) {
            et_email.setError(resources.getString(R.string.email_address_not_valid))
            return
        }

        //Check for password
        if (TextUtils.isEmpty(et_password.text.toString().trim())) {
            et_password.setError(resources.getString(R.string.enter_pwd))
            return
        }

        servecCallForLogin()
    }

    /**
     * The connectivity check comes after the progress indicator is turned on, so the offline
     * branch has to hide it again before showing its message.
     */
    private fun servecCallForLogin() {
        showProgress(true)
        if (CheckNetwork.isInternetAvailable(mActivity)) {
            showProgress(true)
            val apiInterface = RestService.getInstance().restInterface
            // Sends the email as checked above, trimmed; the password as typed.
            apiInterface.doLogin(et_email.text.toString().trim(), et_password.text.toString()).enqueue(object : Callback<NormalLogin> {
                override fun onResponse(call: Call<NormalLogin>, response: Response<NormalLogin>) {
                    val statusCode = response.code()
                    showProgress(false)
                    // Only 200 and 401 are handled; any other status hides the progress indicator
                    // and shows nothing.
                    when (statusCode) {
                        200 -> {
                            if (response.body() != null) {
                                var userDetails: UserDetails? = null
                                var message = response.body()?.message
                                // Success needs both status true and non-null user details; a 200
                                // with status false shows the server's message instead.
                                if (response.body()?.status == true && response.body()?.userDetails != null) {
                                    userDetails = response.body()?.userDetails
                                    // A missing token is stored as an empty string; the guest flag
                                    // is then set to "0" to mark a regular account.
                                    storeUserDataToSharefrence(userDetails, response.body()?.token ?: "")
                                    SessionUtility.getInstance().setIsGuest("0")
                                    CommonUtility.startNewActivity(mActivity, MapActivity::class.java, false)
                                    // Finishing after starting the map screen removes the login
                                    // screen from the back stack.
                                    finish()
                                } else {
                                    showToastShort(message)
                                }
                            }
                        }
                        401 -> {

                            showToastShort(getResources().getText(R.string.autherror).toString())
                        }
                    }
                }

                override fun onFailure(call: Call<NormalLogin>, t: Throwable) {
                    showToastShort(t.message.toString())
                    showProgress(false)
                }
            })
        } else {
            showProgress(false)
            showToastShort("No internet connection detected! Enable connection & retry again")
        }
    }

    /**
     * Sends the device's Android ID, the stored coordinates and the Firebase token held by the
     * session helper.
     */
    private fun servecCallForGuestLogin() {
        showProgress(true)
        if (CheckNetwork.isInternetAvailable(mActivity)) {
            showProgress(true)
            val apiInterface = RestService.getInstance().restInterface
            var call: Call<NormalLogin>? = null
            // The call is built only when both coordinates are non-null; otherwise call stays null
            // and nothing is enqueued.
            if (latitude != null && longitude != null) {
                call = apiInterface.doGuestLogin(getDeviceUniqueID(), latitude!!, longitude!!, SessionUtility.getInstance().getFirebaseToken())
            }
            call?.enqueue(object : Callback<NormalLogin> {
                override fun onResponse(call: Call<NormalLogin>, response: Response<NormalLogin>) {
                    val statusCode = response.code()
                    showProgress(false)
                    when (statusCode) {
                        200 -> {
                            if (response.body() != null) {
                                var userDetails: UserDetails? = null
                                var message = response.body()?.message
                                if (response.body()?.status == true && response.body()?.userDetails != null) {
                                    userDetails = response.body()?.userDetails
                                    storeUserDataToSharefrence(userDetails, response.body()?.token ?: "")
                                    // Guests get a display name built from their returned id; for
                                    // example, id 42 gives "GUEST-42". The guest flag is then set
                                    // to "1".
                                    SessionUtility.getInstance().setFirstName("GUEST-" + userDetails?.id)
                                    SessionUtility.getInstance().setIsGuest("1")
                                    CommonUtility.startNewActivity(mActivity, MapActivity::class.java, false)
                                    finish()
                                } else {
                                    showToastShort(message)
                                }
                            }
                        }
                        401 -> {

                            showToastShort(getResources().getText(R.string.autherror).toString())
                        }
                    }
                }

                override fun onFailure(call: Call<NormalLogin>, t: Throwable) {
                    showToastShort(t.message.toString())
                    showProgress(false)
                }
            })
        } else {
            showProgress(false)
            showToastShort("No internet connection detected! Enable connection & retry again")
        }
    }

    /**
     * Requests a reset code for the given address; it is called only from the forgot-password
     * dialog, after the address passed the email check.
     */
    private fun serverCallForResetPassword(email: String) {
        showProgress(true)
        if (CheckNetwork.isInternetAvailable(mActivity)) {
            showProgress(true)
            val apiInterface = RestService.getInstance().restInterface
            apiInterface.requestToResetPassword(email).enqueue(object : Callback<NormalLogin> {
                override fun onResponse(call: Call<NormalLogin>, response: Response<NormalLogin>) {
                    val statusCode = response.code()
                    showProgress(false)
                    when (statusCode) {
                        200 -> {
                            if (response.body() != null) {
                                var message = response.body()?.message
                                if (response.body()?.status == true) {
                                    Toast.makeText(this@LoginActivity, "Code sent to the given email", Toast.LENGTH_SHORT).show()
                                    // On success the address is passed as the "email" extra to the
                                    // change-password screen; this screen is not finished, so back
                                    // returns to login.
                                    startActivity<ChangePasswordActivity>("email" to email)
                                } else {
                                    showToastShort(message)
                                }
                            }
                        }
                        401 -> {

                            showToastShort(getResources().getText(R.string.autherror).toString())
                        }
                    }
                }

                override fun onFailure(call: Call<NormalLogin>, t: Throwable) {
                    showToastShort(t.message.toString())
                    showProgress(false)
                }
            })
        } else {
            showProgress(false)
            showToastShort("No internet connection detected! Enable connection & retry again")
        }
    }

    /**
     * Returns the platform's Android ID for this device, which the guest request uses as its
     * identifier.
     */
    private fun getDeviceUniqueID(): String {
        return Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID)
    }

    /**
     * The null check keeps repeated calls from building a second client. Auto-manage ties the
     * client to this activity with client id 0 and reports unresolved connection errors to
     * onConnectionFailed.
     */
    private fun createGoogleApi() {
        // Building the GoogleApi client
        if (googleApiClient == null) {
            googleApiClient = GoogleApiClient.Builder(this)
                    .enableAutoManage(this, 0, this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build()
            googleApiClient?.connect()
        }
    }

    /**
     * Pairs with the disconnect in onStop, so the client reconnects each time the screen comes
     * back to the foreground, which triggers onConnected and a fresh location lookup.
     */
    override fun onStart() {
        super.onStart()
        googleApiClient!!.connect()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        if (googleApiClient != null) {
            googleApiClient!!.disconnect()
        }
    }

    /**
     * Method to get last location
     */
    @SuppressLint("MissingPermission")
    private fun getMyLocation() {
        // Without permission the method asks for it and returns; the permission result then calls
        // back into this method. If the client is missing or not yet connected nothing happens,
        // and onConnected calls this again once the connection is up.
        if (checkPermission()){

        if (googleApiClient != null) {
            if (googleApiClient!!.isConnected) {
                // The last known location is stored but does not set the coordinates; only
                // onLocationChanged does that.
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(
                        googleApiClient)
                val request = LocationRequest()
                request.interval = UPDATE_INTERVAL.toLong()
                request.fastestInterval = FASTEST_INTERVAL.toLong()
                request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

                val builder = LocationSettingsRequest.Builder()
                        .addLocationRequest(request)
                // Marks location as required for the settings check, which affects how the system
                // settings dialog is presented.
                builder.setAlwaysShow(true)

                // Updates are requested before the settings check result is known, with this
                // activity as the listener.
                LocationServices.FusedLocationApi
                        .requestLocationUpdates(googleApiClient, request, this)

                val result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())

                result.setResultCallback { result ->
                    val status = result.status
                    // On success the last location is read again after rechecking fine-location
                    // permission. When settings need changing, the system resolution dialog is
                    // launched, and a failure to send its intent is ignored. Other status codes
                    // fall through without action.
                    when (status.statusCode) {
                        LocationSettingsStatusCodes.SUCCESS -> {
                            if (ContextCompat.checkSelfPermission(this,
                                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                lastLocation = LocationServices.FusedLocationApi.getLastLocation(
                                        googleApiClient)

                            }
                        }
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                            status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS_GPS)
                        } catch (e: IntentSender.SendIntentException) {
                        }
                    }
                }
            }
        }
        }else{
            askPermission()
        }
    }

    /**
     * A denied location permission closes the login screen entirely; a grant restarts the lookup.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            REQ_PERMISSION -> {
                // An empty results array, which Android delivers when the request is interrupted,
                // counts as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getMyLocation()
                } else {
                    showToastShort("Permissions Denied")
                    finish()
                }
            }
        }
    }

    /**
     * Every successful connection, including reconnects from onStart, starts a fresh lookup.
     */
    override fun onConnected(bundle: Bundle?) {
        getMyLocation()
    }

    override fun onConnectionSuspended(i: Int) {

    }

    /**
     * Null locations are ignored, so setLatLong, which dereferences lastLocation with !!, always
     * gets a value.
     */
    override fun onLocationChanged(location: Location?) {
        lastLocation = location
        if (lastLocation != null) {
            setLatLong()
        }
    }

    /**
     * The doubles are formatted with string templates, for example 51.5 becomes "51.5", and stored
     * as the strings the guest request sends.
     */
    fun setLatLong() {
        longitude = "${lastLocation!!.longitude}"
        latitude = "${lastLocation!!.latitude}"
    }

    /**
     * Connection failures are ignored, so the coordinates stay empty and the guest button keeps
     * showing its retry alert.
     */
    override fun onConnectionFailed(p0: ConnectionResult) {

    }
}
