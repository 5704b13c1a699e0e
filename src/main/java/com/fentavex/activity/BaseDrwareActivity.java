/*
 * Provides a shared shell for screens that sit inside a side drawer with a bottom navigation bar.
 * It inflates each subclass body into a common container, builds the drawer menu from the
 * session's guest flag, routes drawer and bottom-bar taps to other screens, and runs the logout
 * flow. It also stores named geofences as one JSON string in SessionUtility and schedules an
 * hourly wake-up broadcast to LocationBroadcastReceiver on every resume. It posts the push token
 * and device id to the REST backend. A subclass is expected to call setContentOfViewDrware and
 * initializeDrawer after onCreate and before onStart, because onStart and the menu handlers use
 * views that only initializeDrawer looks up.
 */
package com.fentavex.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fentavex.R;
import com.fentavex.activity.history.ChatHistoryActivity;
import com.fentavex.adapter.ViewMenuBarAdapter;
import com.fentavex.custom_interfac.MenuRecyclerViewInterface;
import com.fentavex.helpers.SessionUtility;
import com.fentavex.model.MenuBar;
import com.fentavex.model.NamedGeofence;
import com.fentavex.model.geofance.PostDetail;
import com.fentavex.model.login.ChameleonModel;
import com.fentavex.retrofit.RestService;
import com.fentavex.service.LocationBroadcastReceiver;
import com.fentavex.utility.CheckNetwork;
import com.fentavex.utility.CommonUtility;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import mumayank.com.airlocationlibrary.AirLocation;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseDrwareActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = BaseDrwareActivity.class.getSimpleName();

    /**
     * Subclasses return the bottom-bar menu id that onStart marks as checked, so each screen
     * highlights its own tab.
     */
    abstract int getNavigationMenuItemId();

    /**
     * Remembers the last layout passed to setContentOfViewDrware; only that method writes it.
     */
    int layoutId = 0;

    private AirLocation airLocation;
    private DrawerLayout drawer;
    ImageView imgDrawer;
    TextView tv_headerTitle;
    /**
     * token is read once in onCreate and sent as the auth value with every REST call below, so a
     * token changed later in the session is not picked up until the activity is recreated.
     */
    private String token, firebaseToken, deviceId, localIP;
    TextView tv_user_name;
    private RecyclerView recyclerMenuList;

    private ViewMenuBarAdapter viewMenuBarAdapter;
    private ArrayList<MenuBar> menus;
    private Activity bdActivity;
    LinearLayout ll_body_drware;
    /**
     * The same value also serves as the PendingIntent request code in registerAlarm. An identical
     * code and intent yield the same PendingIntent, so a repeated registration replaces the
     * earlier alarm instead of adding another.
     */
    int REQUEST_LOCN_SETTINGS = 1;
    int REQUEST_ALARM_CODE = 1;
    private BottomNavigationView bottomNavigationView;
    private NavigationView navigationView;


    /**
     * Serializes the whole list into one JSON string and overwrites any earlier stored list, so
     * callers must pass the complete set rather than only new entries.
     */
    public static void saveSharedPreferencesNamedGeofence(List<NamedGeofence> arrayList) {
        // Setting list to share preference
        String json = new Gson().toJson(arrayList);
        SessionUtility.getInstance().setListForNamedGeofence(json);
    }


    /**
     * An empty stored string, which removeSavedGeofences writes, becomes a fresh empty list.
     * Otherwise the TypeToken keeps the generic element type, so Gson builds NamedGeofence objects
     * instead of plain maps.
     */
    public static List<NamedGeofence> loadSharedPreferencesNamedGeofencesList() {
        // Getting list from share preference
        Gson gson = new Gson();
        String json = SessionUtility.getInstance().getListForNamedGeofence();
        if (json.isEmpty()) {
            return new ArrayList<NamedGeofence>();
        } else {
            Type type = new TypeToken<List<NamedGeofence>>() {
            }.getType();
            return gson.fromJson(json, type);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The token is cached and the body container is looked up here, so setContentOfViewDrware
        // and the REST calls depend on this running first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_drware);
        token = SessionUtility.getInstance().getToken();
        ll_body_drware = findViewById(R.id.ll_body_drware);
        // Kept as the context for the logout confirmation dialog, since inside the dialog callback
        // "this" refers to the anonymous class.
        bdActivity = this;

    }


    /**
     * On API 28 and later the LocationManager answer is used directly. Older versions read the
     * Secure LOCATION_MODE setting, which defaults to OFF when it is absent, so a missing setting
     * counts as disabled.
     */
    public Boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm.isLocationEnabled();
        } else {
            int locationMode = 0;
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            return (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. Because the PendingIntent is the same each time, this pushes the
        // next hourly fire back to one hour after the latest resume rather than stacking alarms.
        registerAlarm(this);
    }

    /**
     * Each call discards the previous AirLocation and builds a new one. A permission denial
     * re-enters this method, so the request repeats for as long as the user refuses, and the
     * location delivered on success is ignored.
     */
    protected void initAirLocation() {
        airLocation = null;
        airLocation = new AirLocation(this, true, true, new AirLocation.Callbacks() {
            @Override
            public void onSuccess(@NotNull Location location) {
            }

            @Override
            public void onFailed(@NotNull AirLocation.LocationFailedEnum locationFailedEnum) {
                // ask again until the location permission is granted
                if (locationFailedEnum == AirLocation.LocationFailedEnum.LocationPermissionNotGranted) {
                    initAirLocation();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // airLocation is assigned only in initAirLocation, so a subclass that gets activity or
        // permission results must have called it first.
        airLocation.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        airLocation.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Fires LocationBroadcastReceiver on the elapsed-realtime clock, waking the device, first one
     * hour after the call and then every hour. For example, at an elapsedRealtime of 5,000,000 ms
     * the first fire is at 8,600,000 ms, then every 3,600,000 ms after that.
     */
    public void registerAlarm(Context context) {

        Intent alarmIntent = new Intent(context, LocationBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_ALARM_CODE, alarmIntent, 0);

        //Figure out the time one hour from now
        long wakeupTime = SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR;
        //Get the alarm manager
        AlarmManager mgr = (AlarmManager) (context.getSystemService(Context.ALARM_SERVICE));
        mgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, wakeupTime, AlarmManager.INTERVAL_HOUR, pendingIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * The view is inflated with a null parent, so the root layout params from the XML are dropped
     * and MATCH_PARENT is supplied explicitly. Each call appends another child, so calling it
     * twice stacks two bodies in the container.
     */
    protected void setContentOfViewDrware(int layout_id) {
        this.layoutId = layout_id;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ll_body_drware.addView(inflater.inflate(layoutId, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The list order must match the switch positions in gotoMenuClick. With the flag "0" there are
     * eight entries, including My Account and Change Password. Any other value gives six entries,
     * so every later entry shifts up; for example, Log Out moves from position 7 to 5.
     */
    private void setMenuList(String isGuest) {
        menus = new ArrayList<>();
        if (isGuest.equals("0")) {
            menus.add(new MenuBar(0, "My Account"));
            menus.add(new MenuBar(1, "My Tip"));
            menus.add(new MenuBar(2, "Pulse"));
            menus.add(new MenuBar(3, "Chat History"));
            menus.add(new MenuBar(4, "Chameleon"));
            menus.add(new MenuBar(5, "Change Password"));
            menus.add(new MenuBar(6, "Help"));
            menus.add(new MenuBar(7, "Log Out"));
        } else {
            menus.add(new MenuBar(0, "My Tip"));
            menus.add(new MenuBar(1, "Pulse"));
            menus.add(new MenuBar(2, "Chat History"));
            menus.add(new MenuBar(3, "Chameleon"));
            menus.add(new MenuBar(4, "Help"));
            menus.add(new MenuBar(5, "Log Out"));
        }
    }

    public void gotoMenuClick(int position) {
        // The flag is read again from the session rather than from the built list, so the position
        // mapping stays correct only while the flag is the same value that setMenuList used.
        if (SessionUtility.getInstance().getIsGuest().equals("0")) {
            switch (position) {
                case 0:
                    CommonUtility.startNewActivity(this, MyAccountActivity.class, false);
                    drawer.closeDrawer(GravityCompat.START);
                    break;
                case 1:
                    CommonUtility.startNewActivity(this, MyTipActivity.class, false);
                    drawer.closeDrawer(GravityCompat.START);
                    break;
                case 2:
                    // The entry labelled Pulse opens MyAnnouncementActivity.
                    CommonUtility.startNewActivity(this, MyAnnouncementActivity.class, false);
                    drawer.closeDrawer(GravityCompat.START);
                    break;
                case 3:
                    CommonUtility.startNewActivity(this, ChatHistoryActivity.class, false);
                    drawer.closeDrawer(GravityCompat.START);
                    break;
                case 4:
                    GetChameleonLink();
                    drawer.closeDrawer(GravityCompat.START);
                    break;
                case 5:
                    CommonUtility.startNewActivity(this, PasswordChangeActivity.class, false);
                    drawer.closeDrawer(GravityCompat.START);
                    break;
                case 6:
                    // The help page opens in whichever app handles ACTION_VIEW for the URL,
                    // outside this app.
                    final String url = "https://www.fentavex.info/app-user-help";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    drawer.closeDrawer(GravityCompat.START);
                    break;
                case 7:
                    // Only the Yes path does anything; neutral and No just close the dialog.
                    CommonUtility.showAlertDialogue(bdActivity, "Are you sure want to logout?", "Yes", "No", new CommonUtility.AlertDialogueCallBack() {

                        @Override
                        public void onNeutral() {

                        }

                        @Override
                        public void onSubmit() {
                            try {
                                // deleteInstanceId does blocking network work, so it runs on a
                                // background thread. An IOException is only printed, and logout
                                // still continues in onPostExecute on the main thread.
                                new AsyncTask<Void, Void, Void>() {
                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        try {
                                            FirebaseInstanceId.getInstance().deleteInstanceId();
                                            Log.d(TAG, "Getting new token");
                                            // Requests a fresh instance token once the old
                                            // instance id has been removed.
                                            FirebaseInstanceId.getInstance().getToken();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void result) {
                                        logout();
                                        // The true argument is passed through to CommonUtility for
                                        // the login screen. finish then removes this activity as
                                        // well.
                                        CommonUtility.startNewActivity(BaseDrwareActivity.this, LoginActivity.class, true);
                                        finish();

                                    }
                                }.execute();


                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                    break;
                default:
                    break;
            }
        } else {
            // The second list has no entries for account or password change, so positions here are
            // the first list's positions minus the skipped items, and unmatched positions fall
            // through without action.
            switch (position) {
                case 0:
                    CommonUtility.startNewActivity(this, MyTipActivity.class, false);
                    drawer.closeDrawer(GravityCompat.START);
                    break;
                case 1:
                    CommonUtility.startNewActivity(this, MyAnnouncementActivity.class, false);
                    drawer.closeDrawer(GravityCompat.START);
                    break;
                case 2:
                    CommonUtility.startNewActivity(this, ChatHistoryActivity.class, false);
                    drawer.closeDrawer(GravityCompat.START);
                    break;
                case 3:
                    GetChameleonLink();
                    drawer.closeDrawer(GravityCompat.START);
                    break;
                case 4:
                    final String url = "https://www.fentavex.info/app-user-help";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    drawer.closeDrawer(GravityCompat.START);
                    break;
                case 5:
                    // Runs the same confirmation, background token reset, logout and login
                    // redirect as the eight-entry menu.
                    CommonUtility.showAlertDialogue(bdActivity, "Are you sure want to logout?", "Yes", "No", new CommonUtility.AlertDialogueCallBack() {

                        @Override
                        public void onNeutral() {

                        }

                        @Override
                        public void onSubmit() {
                            try {
                                new AsyncTask<Void, Void, Void>() {
                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        try {
                                            FirebaseInstanceId.getInstance().deleteInstanceId();
                                            Log.d(TAG, "Getting new token");
                                            FirebaseInstanceId.getInstance().getToken();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void result) {
                                        logout();
                                        CommonUtility.startNewActivity(BaseDrwareActivity.this, LoginActivity.class, true);
                                        finish();

                                    }
                                }.execute();


                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    break;
            }

        }
    }

    /**
     * Opens any link with ACTION_VIEW; GetChameleonLink uses it to open the URL returned by the
     * server.
     */
    private void watchYoutubeVideo(String link) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(intent);
    }


    /**
     * Must run after the content view is in place, because it looks up the drawer, bottom bar and
     * menu list views. It builds the menu from the current guest flag and wires item taps through
     * the adapter callback into gotoMenuClick.
     */
    public void initializeDrawer() {
        navigationView = findViewById(R.id.nav_view);
        bottomNavigationView = findViewById(R.id.navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        drawer = findViewById(R.id.drawer_layout);
        imgDrawer = findViewById(R.id.imgDrawer);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_name.setText(SessionUtility.getInstance().getFirstName());
        imgDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });
        // The list has to exist before the adapter is built, because the adapter receives this
        // same ArrayList.
        setMenuList(SessionUtility.getInstance().getIsGuest());
        viewMenuBarAdapter = new ViewMenuBarAdapter(BaseDrwareActivity.this, menus, null);
        recyclerMenuList = findViewById(R.id.recyclerMenuList);
        recyclerMenuList.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerMenuList.setLayoutManager(mLayoutManager);
        recyclerMenuList.setItemAnimator(new DefaultItemAnimator());
        recyclerMenuList.setAdapter(viewMenuBarAdapter);

        MenuRecyclerViewInterface listener = new MenuRecyclerViewInterface() {
            @Override
            public void getPosition(int position) {
                gotoMenuClick(position);
            }
        };
        viewMenuBarAdapter.setCallback(listener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Depends on initializeDrawer having assigned bottomNavigationView, which
        // selectBottomNavigationBarItem reads.
        updateNavigationBarState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0 for both animations removes the transition when this screen is left.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // The action runs 300 ms after the tap, after this method has already returned true so the
        // bar shows the item as selected.
        bottomNavigationView.postDelayed(() -> {
            int itemId = item.getItemId();
            if (itemId == R.id.navigation_map) {
                // The map is started only when MapActivity's static flag says it is not already
                // active. Finishing here replaces this screen, while tip and chat open on top of
                // it.
                if (!MapActivity.isMapActivityActive) {
                    Intent intent = new Intent(this, MapActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else if (itemId == R.id.navigation_tip) {
                Intent intent_submit = new Intent(this, SubmitTipActivity.class);
                startActivity(intent_submit);
            } else if (itemId == R.id.navigation_chat) {
                Intent intent_agency = new Intent(this, SelectAgencyActivity.class);
                // The start is tagged with previous_activity set to chat for SelectAgencyActivity.
                intent_agency.putExtra("previous_activity", "chat");
                startActivity(intent_agency);
            }
        }, 300);
        return true;
    }

    private void updateNavigationBarState() {
        int actionId = getNavigationMenuItemId();
        selectBottomNavigationBarItem(actionId);
    }


    /**
     * Checks only the first item whose id matches and then stops; if no item matches, the bar is
     * left as it is.
     */
    void selectBottomNavigationBarItem(int itemId) {
        Menu menu = bottomNavigationView.getMenu();
        for (int i = 0, size = menu.size(); i < size; i++) {
            MenuItem item = menu.getItem(i);

            boolean shouldBeChecked = item.getItemId() == itemId;
            if (shouldBeChecked) {
                item.setChecked(true);
                break;
            }
        }
    }

    /**
     * Builds a geofence from a post: the id joins the post id and the unmodified name, for example
     * 12 and "Main St" give "12_Main St". Latitude and longitude are parsed from strings, so
     * non-numeric values throw NumberFormatException. As a worked example, a radius of "2" with
     * type 1 gives 3218.68 m, and "100" with type 2 gives 30.48 m. Any other radius type leaves
     * radius at its default.
     */
    public NamedGeofence addToGeofance(PostDetail postDetail) {

        NamedGeofence namedGeofence = new NamedGeofence();
        String name = postDetail.getName().replaceAll("\\s+", "");
        namedGeofence.id = postDetail.getId() + "_" + postDetail.getName();
        namedGeofence.name = postDetail.getName();
        namedGeofence.latitude = Double.parseDouble(postDetail.getLatitude());
        namedGeofence.longitude = Double.parseDouble(postDetail.getLongitude());
        // radius type 1 is in miles, 2 in feet; both converted to meters
        if (postDetail.getRadiusType().equalsIgnoreCase("1")) {
            namedGeofence.radius = (float) (Float.valueOf(postDetail.getRadius()) * 1609.34);
        } else if (postDetail.getRadiusType().equalsIgnoreCase("2")) {
            namedGeofence.radius = (float) (Float.valueOf(postDetail.getRadius()) * 0.3048);
        }

        return namedGeofence;
    }

    public void removeSavedGeofences() {
        // Writes the empty string that loadSharedPreferencesNamedGeofencesList maps to an empty
        // list.
        SessionUtility.getInstance().setListForNamedGeofence("");
    }

    public void initHeader(String headerTitle) {
        tv_headerTitle = findViewById(R.id.tv_headerTitle);
        tv_headerTitle.setText(headerTitle);
    }

    public void sendFirebaseToken() {
        // A stored token is preferred; only when it is empty is FirebaseInstanceId asked for one.
        String firebaseTk = SessionUtility.getInstance().getFirebaseToken();
        if (firebaseTk.isEmpty()) {
            firebaseToken = FirebaseInstanceId.getInstance().getToken();
        } else {
            firebaseToken = SessionUtility.getInstance().getFirebaseToken();
        }
        Log.d(TAG, "sendFirebaseToken");

        // The progress indicator is shown before the network check and hidden on every path:
        // offline, any response, or failure.
        showProgress(true);
        if (CheckNetwork.isInternetAvailable(bActivity)) //returns true if internet available
        {
            Call<ResponseBody> registrationCall = RestService.getInstance().restInterface.sendRegistrationToServer(token, firebaseToken, "android");
            registrationCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    final int statusCode = response.code();
                    showProgress(false);
                    // Only 401 gives user feedback; other non-200 codes end silently.
                    switch (statusCode) {
                        case 200:
                            response.body();
                            break;
                        case 401:
                            final String message = String.valueOf(getResources().getText(R.string.autherror));
                            showToastShort(message);
                            break;
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showToastShort(t.getMessage());
                    showProgress(false);
                }
            });
        } else {
            showProgress(false);
            showToastShort("No internet connection detected! Enable connection & retry again");
        }
    }

    /**
     * Fetches a link from the backend and, on a 200 with a body, opens it through
     * watchYoutubeVideo. A 401 shows the auth error text, and a failure shows the exception
     * message.
     */
    public void GetChameleonLink() {
        showProgress(true);
        if (CheckNetwork.isInternetAvailable(bActivity))
        //returns true if internet available
        {
            Call<ChameleonModel> getChameleonCall = RestService.getInstance().restInterface.getChameleonLink();
            getChameleonCall.enqueue(new Callback<ChameleonModel>() {
                @Override
                public void onResponse(Call<ChameleonModel> call, Response<ChameleonModel> response) {
                    final int statusCode = response.code();
                    showProgress(false);
                    switch (statusCode) {
                        case 200:
                            if (response.body() != null) {
                                watchYoutubeVideo(response.body().getChameleonLink());
                            }
                            break;
                        case 401:
                            final String message = String.valueOf(getResources().getText(R.string.autherror));
                            showToastShort(message);
                            break;
                    }
                }

                @Override
                public void onFailure(Call<ChameleonModel> call, Throwable t) {
                    showToastShort(t.getMessage());
                    showProgress(false);
                }
            });
        } else {
            showProgress(false);
            showToastShort("No internet connection detected! Enable connection & retry again");
        }
    }


    /**
     * Makes a first plain-text GET; when it succeeds with an empty body, a second endpoint is
     * tried. Either successful path ends in sendDeviceDetailsAPICall. If both lookups fail, or the
     * second one fails, nothing is sent and nothing is shown.
     */
    public void sendDeviceDetails() {
        final AsyncHttpClient client = new AsyncHttpClient();
        String URL = "https://wtfismyip.com/text";
        client.get(URL, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString.equalsIgnoreCase("")) {
                    client.get("https://api.ipify.org/", new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            sendDeviceDetailsAPICall();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        }
                    });
                } else {
                    sendDeviceDetailsAPICall();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * Sends the ANDROID_ID setting with the cached auth token. Unlike the other calls, it shows no
     * progress indicator and gives feedback only when offline.
     */
    void sendDeviceDetailsAPICall() {

        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        if (CheckNetwork.isInternetAvailable(bActivity)) //returns true if internet available
        {
            Call<ResponseBody> deviceIdCall = RestService.getInstance().restInterface.sendDeviceIdToServer(token, deviceId);
            deviceIdCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    final int statusCode = response.code();

                    switch (statusCode) {
                        case 200:
                            response.body();
                            break;
                        case 401:
                            final String message = String.valueOf(getResources().getText(R.string.autherror));
                            break;
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        } else {
            showToastShort("No internet connection detected! Enable connection & retry again");
        }
    }
}
