/*
 * Base screen that other activities extend. It inflates a shell layout, and setContentOfView then
 * adds each subclass layout into its ll_body container, so subclasses must call super.onCreate
 * before setContentOfView. It provides shared helpers: a toolbar with back navigation, one reused
 * loading dialog, a network alert, a fine-location permission check and request, a LocationTracker
 * that is created when first needed and stopped in onDestroy, and storage of login data through
 * SessionUtility. Each of the three server calls checks connectivity, shows the loader, sends an
 * asynchronous Retrofit request carrying the session token, hides the loader when the request
 * finishes and reports the result through the caller's callback.
 */
package com.fentavex.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import br.com.dorvevio.LocationTracker;

import com.example.android.roomwordssample.OfflineTipViewModel;
import com.fentavex.R;
import com.fentavex.custom_interfac.BrodcastInterface;
import com.fentavex.custom_interfac.GeofanceInterface;
import com.fentavex.helpers.SessionUtility;
import com.fentavex.model.broadcastdetails.BroadCastDetails;
import com.fentavex.model.geofance.GeoFanceList;
import com.fentavex.model.login.UserDetails;
import com.fentavex.retrofit.RestService;
import com.fentavex.utility.CheckNetwork;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseActivity extends AppCompatActivity{

   private static final String TAG= "BaseActivity";

    /**
     * Static, so each BaseActivity created overwrites it in onCreate, and the stored model belongs
     * to whichever activity was created most recently.
     */
    private static  OfflineTipViewModel offlineTipViewModel;

    LinearLayout ll_body;
    /**
     * Set to this in onCreate and used as the Context for connectivity checks.
     */
    Activity bActivity;
    /**
     * Stays null until the first showProgress(true), then the same dialog is reused for every
     * later show and dismiss.
     */
    Dialog pDialog;
    /**
     * Created once in onCreate and reused by checkNetwork, so repeated calls show the same dialog
     * again with its message and button set anew.
     */
    AlertDialog alertDialog;
    /**
     * Request code sent with the permission request. The result returns through
     * onRequestPermissionsResult, which passes it on to the tracker.
     */
    public final int REQ_PERMISSION = 999;
    public final int UPDATE_INTERVAL = 5000; //5sec.
    public final int FASTEST_INTERVAL = 3000; //3sec.
    int layoutId = 0;
    /**
     * Null until startLocationTracker runs. It is set back to null in onDestroy, so a later start
     * builds a new tracker.
     */
    private LocationTracker locationTracker = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        initViewBase();
        // Obtained through a ViewModelProvider scoped to this activity, then stored in the shared
        // static field.
        offlineTipViewModel = new ViewModelProvider(this).get(OfflineTipViewModel.class);

        bActivity=this;
        alertDialog = new AlertDialog.Builder(this).create();
    }

    public void checkNetwork(Boolean isVisible)
    {
        // The alert shows only when the caller passes true and no connection is found. The OK
        // button's listener is empty, so pressing it only closes the dialog.
        if(isVisible && !CheckNetwork.isInternetAvailable(bActivity)){
            alertDialog.setMessage(getResources().getText(R.string.connectnetwork));
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which)  {

                }
            });
            alertDialog.show();
        }
    }


    private void initViewBase() {
        ll_body=findViewById(R.id.ll_body);
    }
    /**
     * <p>Method to set content view of the activity from sub class</p>
     * @param layoutId layout id of the xml which to be set
     */
    protected void setContentOfView(int layoutId) {
        this.layoutId=layoutId;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent and then added with explicit MATCH_PARENT params.
        // Without a parent the root's own layout_ attributes are not applied, so these params
        // decide its size.
        View v = inflater.inflate(layoutId, null);
        ll_body.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    public void initToolbar(String title){
        // Needs a view with id toolbar in the shell layout. The navigation icon calls finish,
        // which closes only the current screen.
        Toolbar toolbar =  findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_chevron_left));
        toolbar.setNavigationOnClickListener(view->finish());
    }

    /**
     * <p>Shows or hides the loading dialog</p>
     * @param isShow true to show the loader, false to dismiss it
     */
    public void showProgress(boolean isShow)
    {
        if (isShow)
        {
            // The dialog is created once. Every show call rebuilds the window settings, content
            // view and rotation animation on that same instance.
            if (pDialog == null) {
                pDialog = new Dialog(this);
            }
            pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A transparent background and zero dimming leave only the spinning icon visible over
            // the screen.
            pDialog.getWindow().setDimAmount(0.0f);
            pDialog.setContentView(R.layout.custom_loader);
            View progressBar = pDialog.findViewById(R.id.loading_icon);
            Animation rotationAnimation = AnimationUtils.loadAnimation(this, R.anim.roted_360);
            progressBar.startAnimation(rotationAnimation);

            // The loader can be cancelled, so a back press or an outside touch closes it while the
            // request keeps running. The later showProgress(false) then finds it already closed.
            pDialog.setCancelable(true);
            pDialog.setCanceledOnTouchOutside(true);
            // The window attributes object is changed in place to center the loader and size it to
            // its content.
            WindowManager.LayoutParams params = pDialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            params.width =  android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height =  android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

            pDialog.show();
        }
        else {
            // Checks both the never-created case and the already-closed case, so hiding twice, or
            // before anything was shown, does nothing.
            if (pDialog != null && pDialog.isShowing()){
                pDialog.dismiss();}
        }
    }
    /**
     * <p>Method to store user's info to shared preference</p>
     * @param userDetails
     * @param token
     */
    public void storeUserDataToSharefrence(UserDetails userDetails ,String token)
    {
        // Each value is written through the SessionUtility singleton. The numeric user id is
        // stored as text, so an id of 42 is saved as "42".
        SessionUtility.getInstance().setToken(token);
        SessionUtility.getInstance().setEmail(userDetails.getEmail());
        SessionUtility.getInstance().setUser_ID(String.valueOf(userDetails.getId()));
        SessionUtility.getInstance().setFirstName(userDetails.getName());
        SessionUtility.getInstance().setPassword(userDetails.getPassword());
        SessionUtility.getInstance().setLatitude(userDetails.getLatitude());
        SessionUtility.getInstance().setLongitude(userDetails.getLongitude());
        SessionUtility.getInstance().setZipCode(userDetails.getZipCode());

    }





    /**
     * <p>Method to invoke user to call phone</p>
     */
    public void call911(){
        // ACTION_DIAL only opens the dialer with 911 filled in. The user still places the call, so
        // no call permission is needed.
        Intent intent=new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:911"));
        startActivity(intent);
    }


    /**
     * <p>Method to show toast message with short duration</p>
     *
     * @param message message to  be shown
     */
    public void showToastShort(String message)
    {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Method to check permission
     * return boolean
     */
    public boolean checkPermission() {
        Log.d(TAG, "checkPermission()");
        // Checks only ACCESS_FINE_LOCATION, so an app holding only coarse location gets false.
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    // Asks for permission
    public void askPermission() {
        Log.d(TAG, "askPermission()");
        // The request is asynchronous. The user's answer arrives later in
        // onRequestPermissionsResult with REQ_PERMISSION.
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQ_PERMISSION
        );
    }

    protected void startLocationTracker() {
        Log.d(TAG, "startLocationTracker: ");
        // Because the tracker is built only when missing, repeated onResume calls from subclasses
        // reuse one tracker. It is configured with GPS on, network off and an interval of 10000,
        // and started on the base context.
        if (locationTracker == null) {
            locationTracker = new LocationTracker("my.action")
                    .setInterval(10000)
                    .setGps(true)
                    .setNetWork(false)
                    .start(getBaseContext());
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result is first passed to the tracker, if one exists, before the
        // default handling runs.
        if (locationTracker != null)
            locationTracker.onRequestPermission(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // The loader is closed before the activity is destroyed, so its window does not outlive
        // the activity.
        showProgress(false);
        super.onDestroy();
        // The tracker's service is stopped and the field cleared, so a recreated activity starts
        // its own tracker.
        if (locationTracker != null) {
            locationTracker.stopLocationService(this);
            locationTracker = null;
            Log.d(TAG, "LocationTracker set to null: ");
        }
    }

    void logout(){
        SessionUtility.getInstance().setLogout();

    }


    /**
     * Method for server call to fetch geofance data
     * @param latitude
     * @param longitude
     * @param geofanceInterface
     */
    public void serviceForGeofancData(String latitude, String longitude,
                                      final GeofanceInterface geofanceInterface){

        // When offline, the callback gets a fixed message and the loader is never shown.
        if(CheckNetwork.isInternetAvailable(bActivity))
        {
            showProgress(true);
            Log.d(TAG, "startServiceForGeofenceData method: ");
            // Retrofit runs the request in the background and delivers its callbacks on the
            // Android main thread, which is why they can update the dialog directly.
            RestService.getInstance().restInterface.getGeofanceData(SessionUtility.getInstance().getToken(),latitude,longitude,"200")
                    .enqueue(new Callback<GeoFanceList>() {
                        @Override
                        public void onResponse(Call<GeoFanceList> call, Response<GeoFanceList> response) {
                            // The loader is hidden first for every status code. A 200 reaches
                            // successData only when the body's status is true and its post details
                            // are non-null, otherwise the server message goes to errorData. A 200
                            // with no body calls neither method. A 401 reports the auth error
                            // string, and any other code reports the HTTP reason phrase.
                            int responseCode = response.code();
                            showProgress(false);
                            switch (responseCode) {
                                case 200:
                                    if (response.body() != null) {
                                        String sMessage = response.body().getMessage();
                                        if (response.body().getStatus() == true && response.body().getPostDetails() != null)
                                        {

                                            if (geofanceInterface != null)
                                                geofanceInterface.successData(response.body().getPostDetails());
                                        }
                                        else {
                                            if (geofanceInterface != null)
                                                geofanceInterface.errorData(sMessage);
                                        }

                                    }
                                    break;

                                case 401:
                                    String sError = String.valueOf(getResources().getText(R.string.autherror));
                                    if (geofanceInterface != null)
                                        geofanceInterface.errorData(sError);
                                    break;
                                default:
                                    if (geofanceInterface != null)
                                        geofanceInterface.errorData(response.message());
                                    break;
                            }

                        }

                        @Override
                        public void onFailure(Call<GeoFanceList> call, Throwable t) {
                            // The callback is wrapped in try so that an exception thrown inside
                            // errorData still lets the loader be hidden below.
                            try {
                                if (geofanceInterface != null)
                                    geofanceInterface.errorData(t.getMessage());
                            } catch (Exception e) {

                            }
                            showProgress(false);
                        }
                    });
        }
        else {
            if (geofanceInterface != null)
                geofanceInterface.errorData("No internet connection detected! Enable connection & retry again");
        }
    }


    /*
    called when broadcast details required
     */
    public void serverCallForBroadcastDetails(String broadcastId, final BrodcastInterface brodcastInterface) {

        // This call reports every failure as getDetails(null): when offline, on a 401 and on a
        // transport failure. A status other than 200 or 401, or a 200 with no body, invokes no
        // callback.
        if (CheckNetwork.isInternetAvailable(bActivity)) {
            showProgress(true);
            RestService.getInstance().restInterface.getDetailsDataForGEofance(SessionUtility.getInstance().getToken(), broadcastId)
                    .enqueue(new Callback<BroadCastDetails>() {
                        @Override
                        public void onResponse(Call<BroadCastDetails> call, Response<BroadCastDetails> response) {

                            int responseCode = response.code();
                            // The loader is hidden before the status is checked, so it closes for
                            // every code, including the ones that trigger no callback.
                            showProgress(false);
                            switch (responseCode) {
                                case 200:
                                    if (response.body() != null) {

                                        if (brodcastInterface != null)
                                            brodcastInterface.getDetails(response.body());
                                    }
                                    break;

                                case 401:
                                    String sError = String.valueOf(getResources().getText(R.string.autherror));
                                    if (brodcastInterface != null)
                                        brodcastInterface.getDetails(null);
                                    break;
                                default:

                                    break;
                            }
                        }

                        @Override
                        public void onFailure(Call<BroadCastDetails> call, Throwable t) {
                            // A network or parsing failure reaches the caller the same way as a
                            // 401, as a null details object.
                            if (brodcastInterface != null)
                                brodcastInterface.getDetails(null);
                            showProgress(false);
                        }
                    });
        } else {
            if (brodcastInterface != null)
                brodcastInterface.getDetails(null);
        }

    }


    /*
    called when notification details of the given id and type are required
     */
    public void serverCallForNotificationDetails(String broadcastId,String type, final BrodcastInterface brodcastInterface) {

        // Same flow as serverCallForBroadcastDetails, but the endpoint also receives the type
        // string. The result arrives as BroadCastDetails through the same callback.
        if (CheckNetwork.isInternetAvailable(bActivity)) {
            showProgress(true);
            RestService.getInstance().restInterface.getNotificationDetails(SessionUtility.getInstance().getToken(), broadcastId,type)
                    .enqueue(new Callback<BroadCastDetails>() {
                        @Override
                        public void onResponse(Call<BroadCastDetails> call, Response<BroadCastDetails> response) {

                            int responseCode = response.code();
                            showProgress(false);
                            switch (responseCode) {
                                case 200:
                                    // A 200 with a non-null body passes it on unchanged. No field
                                    // is checked here, unlike the status check in the geofence
                                    // call.
                                    if (response.body() != null) {

                                        if (brodcastInterface != null)
                                            brodcastInterface.getDetails(response.body());
                                    }
                                    break;

                                case 401:
                                    String sError = String.valueOf(getResources().getText(R.string.autherror));
                                    if (brodcastInterface != null)
                                        brodcastInterface.getDetails(null);
                                    break;
                                default:

                                    break;
                            }
                        }

                        @Override
                        public void onFailure(Call<BroadCastDetails> call, Throwable t) {
                            // A failure is reported as null and then the loader is hidden, the
                            // reverse of the order used in onResponse.
                            if (brodcastInterface != null)
                                brodcastInterface.getDetails(null);
                            showProgress(false);
                        }
                    });
        } else {
            // When offline, the callback gets null right away without any loader, the same as the
            // broadcast details call.
            if (brodcastInterface != null)
                brodcastInterface.getDetails(null);
        }

    }


}
