/*
 * Shows a map of nearby alert areas fetched from the server for the device's position, registers
 * them as Play services geofences, and opens alert popups when a notification intent or a local
 * broadcast arrives. Startup starts two asynchronous paths: the map fragment reports readiness
 * through onMapReady, which prepares the shared info window and starts a 30-second refresh loop,
 * while the GoogleApiClient reports onConnected, which reads the last location and subscribes to
 * updates. On each refresh tick with a connected client, lastLocation decides the outcome: with a
 * fix, all markers, circles and registered geofences are replaced by the fresh server list;
 * without one, a throttled location warning is posted. Alerts flow from getData (intent extras
 * read in onResume) or mMessageReceiver into the server detail calls, whose results land in
 * broadCastDetailsResult and are shown by one of two dialogs that share the dialog field and the
 * static isPopupOpen flag.
 */
package com.fentavex.activity;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.SliderTypes.BaseSliderView;
import com.glide.slider.library.SliderTypes.TextSliderView;
import com.glide.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.fentavex.R;
import com.fentavex.custom_interfac.BrodcastInterface;
import com.fentavex.custom_interfac.GeofanceInterface;
import com.fentavex.helpers.SessionUtility;
import com.fentavex.model.NamedGeofence;
import com.fentavex.model.broadcastdetails.BroadCastDetails;
import com.fentavex.model.broadcastdetails.BroadcastImage;
import com.fentavex.model.broadcastdetails.Description;
import com.fentavex.model.geofance.PostDetail;
import com.fentavex.retrofit.RestInterface;
import com.fentavex.service.GeofanceIntentService;
import com.fentavex.service.NetworkChangeReceiver;
import com.fentavex.utility.CheckNetwork;
import com.fentavex.utility.map.MapWrapperLayout;
import com.fentavex.utility.map.OnInfoWindowElemTouchListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the drawer base and is its own listener for Play services connection events, map
 * readiness, marker clicks, fused location updates and the image slider in the details dialog, so
 * all of those callbacks arrive as methods of this class.
 */
public class MapActivity extends BaseDrwareActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback, GoogleMap.OnMarkerClickListener, LocationListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    private static final String TAG = "MainActivity";
    private static final int REQUEST_CHECK_SETTINGS_GPS = 1;
    /**
     * Request code checked in onRequestPermissionsResult to recognise the location permission
     * request made by initMap.
     */
    private static final int PERMISSIONS_REQUEST = 105;

    public static final long GEOFENCE_EXPIRATION_IN_HOURS = 12;
    public static final long GEOFENCE_EXPIRATION_IN_MILLISECONDS = 720000L;

    /**
     * Radius of the red circles drawn by addMarker; server geofences use their own radius and unit
     * in markerForGeofence instead.
     */
    public static final float GEOFENCE_RADIUS_IN_METERS = 100;
    /**
     * Name of the private preferences file opened in onCreate into mSharedPreferences.
     */
    public static final String SHARED_PREFERENCES_NAME = "com.fentavex.SHARED_PREFERENCES_NAME";
    public static final String NEW_GEOFENCE_NUMBER = "com.fentavex.NEW_GEOFENCE_NUMBER";
    protected GoogleApiClient mGoogleApiClient;
    protected ArrayList<Geofence> mGeofenceList;
    private PendingIntent mGeofencePendingIntent;
    private SharedPreferences mSharedPreferences;
    private GoogleMap googleMap;
    /**
     * Latest device position, set from the fused provider in getLastKnownLocation and
     * onLocationChanged. It is null until a fix exists, and while it is null each refresh tick
     * posts the location warning instead of querying the server.
     */
    private Location lastLocation;
    private Marker locationMarker;
    private String latitude;
    private String longitude;
    /**
     * True between onResume and onPause. Being static, it is shared across instances and can be
     * read without a reference to the activity.
     */
    public static boolean isMapActivityActive;
    MapWrapperLayout mapWrapperLayout;
    private BroadcastReceiver mNetworkReceiver;
    /**
     * Markers and circles added for server geofences; markerForGeofence appends to both together,
     * and a successful refresh empties both together.
     */
    List<Marker> geoFenceMarkerList = new ArrayList<>();
    List<Circle> geoFenceLimitsList = new ArrayList<>();
    /**
     * Last detail result from either server call. The popup methods and their buttons read this
     * field, so a newer response replaces what a later button tap shows.
     */
    BroadCastDetails broadCastDetailsResult;
    /**
     * The dialog most recently built by either popup method. Each new popup overwrites the
     * reference, and onResume, onPause and the alert paths dismiss whatever it holds.
     */
    Dialog dialog=null;
    /**
     * Geofences built for the latest server list; drawGeofanceTomap refills it, and
     * registerGeofences and getAddGeofencingRequest read it.
     */
    private List<NamedGeofence> namedGeofencesAddList = new ArrayList<>();
    private Boolean checkPendingTips = true;
    /**
     * Raw JSON from the announcement_data extra, its parsed map and the notification title.
     * getData joins the map's id and the title into an id_title key.
     */
    private String announcement_data;
    private HashMap<String, String> announcementMap;
    private String messageTitle;
    private PopupWindow pwindo;
    private PopupWindow detailsPwindo;
    private CardView noBrodCast;
    /**
     * Alert type from the latest intent or broadcast. Both getData and mMessageReceiver write this
     * field, while the popups receive the type as a parameter.
     */
    private String type = null;
    /**
     * Views and touch listeners of the single info window inflated in setMap; getInfoContents
     * returns that same window for every marker.
     */
    private Button infoDetailsButton, infoTipButton, infoCancelButton;
    private OnInfoWindowElemTouchListener infoDetailsListener, infoTipListener, infoCancelListener;
    private ViewGroup infoWindow;
    private TextView infoTitle;
    private TextView infoSnippet;
    private ImageView clientPic;
    /**
     * Earliest time, in epoch milliseconds, at which createNotification may post the location
     * warning again. A value of 0 means immediately, and a refresh with a known location resets it
     * to 0.
     */
    public static long nextNotificationTime = 0;
    private GeofencingClient mGeofencingClient;
    /**
     * Static flag raised while an alert dialog is shown and during the 10 seconds after a map
     * refresh. mMessageReceiver drops untyped alerts while it is true.
     */
    public static boolean isPopupOpen = false;
    /**
     * Latest post list returned by the server, kept after it has been drawn.
     */
    List<PostDetail> geofancePostList;
    /**
     * Created together with the activity, so its runnables run on the main thread where the
     * activity is built. onDestroy removes everything posted to it.
     */
    private final Handler refreshHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before the findViewById calls below can find
        // map_relative_layout, the no-broadcast card and the map fragment.
        setContentOfViewDrware(R.layout.activity_map);
        super.initializeDrawer();
        super.initHeader("MAP");
        checkNetwork(true);
        super.sendFirebaseToken();
        super.sendDeviceDetailsAPICall();

        // register network broadcast
        mNetworkReceiver = new NetworkChangeReceiver();
        // Pairs with unregisterReceiver in onDestroy.
        registerNetworkBroadcastForNougat();

        mapWrapperLayout = findViewById(R.id.map_relative_layout);
        noBrodCast=findViewById(R.id.no_current_broadcast);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Map creation is asynchronous. googleMap stays null until onMapReady, which is why the
        // drawing methods check it before use.
        mapFragment.getMapAsync(this);

        // Empty list for storing geofences.
        mGeofenceList = new ArrayList<Geofence>();
        mGeofencePendingIntent = null;

        // Retrieve an instance of the SharedPreferences object.
        mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES_NAME,
                MODE_PRIVATE);

        // Kick off the process of building the GoogleApiClient.
        buildGoogleApiClient();

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationManager.getBestProvider(new Criteria(), true);
        // Client used to add and remove geofences. registerGeofences and unRegisterGeofences still
        // test mGoogleApiClient's connected state before using it.
        mGeofencingClient = LocationServices.getGeofencingClient(this);
    }

    /**
     * Registers NetworkChangeReceiver for CONNECTIVITY_ACTION broadcasts on API level M and above.
     */
    private void registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    protected void buildGoogleApiClient() {
        // enableAutoManage ties the client to this activity's lifecycle and routes failures to
        // onConnectionFailed. connect() starts the asynchronous connection, and its success
        // arrives in onConnected.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */,
                        0 /* clientId */,
                        this /* OnConnectionFailedListener */)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets getData, which onResume runs after this, read the new
        // notification's extras instead of the old ones.
        setIntent(intent);
    }

    /**
     * Turns a notification intent into an alert popup. The extras either carry message and type
     * directly, or carry an announcement_data JSON object whose type and id fields are used
     * instead. For example, id 42 with title Flood gives the key 42_Flood, and the detail call
     * later takes 42 from it.
     */
    private void getData() {
        String message = "";
        type = null;

        Intent intent = getIntent();

        if (intent != null) {
            // Without extras, message stays empty and type stays null, so nothing is shown.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                message = bundle.getString("message");

                type = bundle.getString("type");

                // Any extras at all mark a popup as open, which stops mMessageReceiver from
                // showing an untyped alert over it.
                isPopupOpen = true;
                try {
                    announcement_data = bundle.getString("announcement_data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    messageTitle = bundle.getString("gcm.notification.title");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The announcement JSON is consulted only when no type extra exists. If
                    // parsing yields no map, the outer catch absorbs the failure and type stays
                    // null.
                    if (type == null) {
                        try {
                            announcementMap = new Gson()
                                    .fromJson(announcement_data, new TypeToken<HashMap<String, String>>() {
                                    }.getType());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        type = announcementMap.get("type");
                        message = announcementMap.get("id") + "_" + messageTitle;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A typed alert goes through the notification detail call. Otherwise a non-empty message
        // goes through the broadcast detail call as a small popup, with the null type passed
        // along.
        if (type != null) {
            Log.d("receiver", "Got message: " + message + type);
            try {
                // An earlier popup is dismissed first, because the dialog field holds only one
                // dialog.
                if (dialog!= null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            callForSmallNotificationDescription(message, type);
        } else if (message != null && message.length() > 0) {
            callForSmallDescription(message, "small_alert", type);
        }

        if (intent != null) {
            // Clearing the intent stops the same extras from reopening the popup on the next
            // onResume.
            setIntent(null);
        }
    }

    @Override
    protected void onResume() {
        super.startLocationTracker();
        // The local receiver is registered only while the activity is resumed and is unregistered
        // in onPause, so broadcast alerts reach this screen only in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
               new IntentFilter("geofance_broadcust_data"));
        try {
            if (dialog!= null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is cleared before getData, which sets it again when the intent carries extras.
        isPopupOpen = false;
        getData();
        MapActivity.isMapActivityActive = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        MapActivity.isMapActivityActive = false;
        try {
            // The popup is closed whenever the screen leaves the foreground.
            if (dialog!= null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Receives alerts sent locally with the action geofance_broadcust_data. A typed alert replaces
     * any open dialog, while an untyped one is dropped whenever isPopupOpen is set, for example
     * during the 10 seconds after a refresh.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            final String message = intent.getStringExtra("message");
            type = intent.getStringExtra("type");
            Log.d("receiver", "Got message: " + message + type);
            if (type != null) {
                Log.d("receiver", "Got message: " + message + type);
                try {
                    if (dialog!= null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callForSmallNotificationDescription(message, type);
            } else if (isPopupOpen == false) {
                callForSmallDescription(message, "small_alert", type);
            }
        }
    };


    /**
     * Shows the short popup for a typed alert; the details are fetched through
     * serverCallForNotificationDetails, which is given the type.
     */
    void callForSmallNotificationDescription(String key, final String type) {
        // Only the text before the first underscore is the id: the key 42_Flood Warning yields 42.
        // A key without an underscore is used whole.
        String broadcastId = key.split("_")[0];
        // The result comes back asynchronously through the interface. A null result shows nothing.
        serverCallForNotificationDetails(broadcastId, type, new BrodcastInterface() {
            @Override
            public void getDetails(BroadCastDetails _result) {
                if (_result != null) {
                    broadCastDetailsResult = _result;
                    initiatePopupWindow(type);
                }
            }
        });

    }

    /**
     * alert picks the dialog: small_alert shows the short popup and full_alert shows the details
     * popup. Any other value fetches the details but shows nothing.
     */
    void callForSmallDescription(String key, final String alert, final String type) {
        String broadcastId = key.split("_")[0];
        serverCallForBroadcastDetails(broadcastId, new BrodcastInterface() {
            @Override
            public void getDetails(BroadCastDetails _result) {
                if (_result != null) {
                    broadCastDetailsResult = _result;
                    if (alert.equalsIgnoreCase("small_alert")) {
                        initiatePopupWindow(type);
                    } else if (alert.equalsIgnoreCase("full_alert")) {
                        initiateDetailsPopupWindow(broadCastDetailsResult, type);
                    }
                }
            }
        });

    }


    /**
     * Builds the full details dialog for a broadcast or, when type is pulse, for an announcement.
     * It is not cancelable, so only its buttons and the close icon dismiss it, and each of those
     * also clears isPopupOpen.
     */
    private void initiateDetailsPopupWindow(BroadCastDetails broadCastDetails, String type) {
        isPopupOpen = true;
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.popup_geofance);
        dialog.setCancelable(false);

        try {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SliderLayout slider= dialog.findViewById(R.id.slider);
        ImageView iv_cancel= dialog.findViewById(R.id.iv_cancel);
        TextView name= dialog.findViewById(R.id.tv_pop_name);
        TextView details= dialog.findViewById(R.id.tv_pop_des);
        LinearLayout ll_url= dialog.findViewById(R.id.ll_url);
        TextView url= dialog.findViewById(R.id.tv_pop_url);
        LinearLayout ll_tip= dialog.findViewById(R.id.ll_tip);
        Button btn_tip= dialog.findViewById(R.id.bt_tip);
        Button btn_1= dialog.findViewById(R.id.button1);
        Button btn_2= dialog.findViewById(R.id.button2);
        Button btn_call= dialog.findViewById(R.id.button3);

        // Name and details keep the layout's text when the server omits them.
        if (broadCastDetails.getDescription().getName() != null) {
            name.setText(broadCastDetails.getDescription().getName());
        }

        if (broadCastDetails.getDescription().getDetails() != null) {
            details.setText(broadCastDetails.getDescription().getDetails());
        }
        try {
            // A missing or blank link hides the whole link row, and any exception while reading it
            // does the same.
            if (broadCastDetails.getDescription().getLink() != null && !broadCastDetails.getDescription().getLink().trim().isEmpty()) {
                url.setText(broadCastDetails.getDescription().getLink());
            } else {
                ll_url.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ll_url.setVisibility(View.GONE);
        }

        // The tip button passes the broadcast id and the type to SubmitTipActivity.
        btn_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isPopupOpen = false;
                Intent intent = new Intent(MapActivity.this, SubmitTipActivity.class);
                intent.putExtra("broadcast_id", broadCastDetails.getDescription().getId().toString());
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });

        // Button 1 keeps its layout label when no text is given. It is shown only for a non-blank
        // link and hidden for a blank one; a null link leaves it at its layout visibility.
        if (broadCastDetails.getDescription().getButton1LinkText() != null) {
            btn_1.setText(broadCastDetails.getDescription().getButton1LinkText());
        }
        if (broadCastDetails.getDescription().getButton1Link() != null) {
            if (!broadCastDetails.getDescription().getButton1Link().trim().equalsIgnoreCase("")) {
                btn_1.setVisibility(View.VISIBLE);
                btn_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        isPopupOpen = false;
                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                                .addDefaultShareMenuItem()
                                .setToolbarColor(getResources().getColor(R.color.colorPrimary))
                                .setShowTitle(true)
                                .build();
                        // The link is trimmed before parsing, matching the blank check above.
                        customTabsIntent.launchUrl(MapActivity.this, Uri.parse(broadCastDetails.getDescription().getButton1Link().trim()));

                    }
                });
            } else {
                btn_1.setVisibility(View.GONE);
            }
        }
        try {
            // Button 2 falls back to the tip label when no text is given. That label is compared
            // at the end of the method to decide whether a pulse alert hides the button.
            if (broadCastDetails.getDescription().getButton2LinkText() != null && !broadCastDetails.getDescription().getButton2LinkText().trim().isEmpty()) {
                btn_2.setText(broadCastDetails.getDescription().getButton2LinkText());
            } else {
                btn_2.setText(getString(R.string.tip));
            }
        } catch (Exception e) {
            e.getStackTrace();
            btn_2.setText(getString(R.string.tip));
        }
        try {
            // Button 2's target decides its action. An email address opens a send chooser, a web
            // URL opens a Custom Tab, and any other non-blank text hides the button. A missing or
            // blank link turns it into a tip button and hides the separate tip row.
            if (broadCastDetails.getDescription().getButton2Link() != null && !broadCastDetails.getDescription().getButton2Link().trim().isEmpty()) {
                // The email pattern is tested before the web pattern, so a value that is an email
                // address is handled as mail.
                if (Patterns.EMAIL_ADDRESS.matcher(broadCastDetails.getDescription().getButton2Link().trim()).matches()) {
                    btn_2.setVisibility(View.VISIBLE);

                    btn_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            isPopupOpen = false;
                            Intent send = new Intent(Intent.ACTION_SEND);
                            // The intent carries only the recipient; the chooser lets the user
                            // pick an app to send with.
                            send.setType("plain/text");
                            send.putExtra(Intent.EXTRA_EMAIL, new String[]{broadCastDetails.getDescription().getButton2Link()});
                            startActivity(Intent.createChooser(send, ""));
                        }
                    });
                } else if (Patterns.WEB_URL.matcher(broadCastDetails.getDescription().getButton2Link().trim()).matches()) {
                    btn_2.setVisibility(View.VISIBLE);
                    btn_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            isPopupOpen = false;
                            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                                    .addDefaultShareMenuItem()
                                    .setToolbarColor(getResources().getColor(R.color.colorPrimary))
                                    .setShowTitle(true)
                                    .build();
                            customTabsIntent.launchUrl(MapActivity.this, Uri.parse(broadCastDetails.getDescription().getButton2Link().trim()));

                        }
                    });
                } else {
                    btn_2.setVisibility(View.GONE);
                }
            } else {
                ll_tip.setVisibility(View.GONE);
                btn_2.setVisibility(View.VISIBLE);

                btn_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        isPopupOpen = false;
                        Intent intent = new Intent(MapActivity.this, SubmitTipActivity.class);
                        intent.putExtra("broadcast_id", broadCastDetails.getDescription().getId().toString());
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            // A failure while reading the link falls back to the same tip behavior as a missing
            // link.
            e.getStackTrace();
            ll_tip.setVisibility(View.GONE);
            btn_2.setVisibility(View.VISIBLE);
            btn_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    isPopupOpen = false;
                    Intent intent = new Intent(MapActivity.this, SubmitTipActivity.class);
                    intent.putExtra("broadcast_id", broadCastDetails.getDescription().getId().toString());
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            });

        }


        // The call button closes the dialog first and then hands off to call911.
        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isPopupOpen = false;
                call911();
            }
        });

        // Each image becomes one slider page. Pulse alerts load from the announcement image base
        // URL and all others from the broadcast image base URL, with the image name appended to
        // the chosen base.
        String imagePath = "";
        for (BroadcastImage broadcastImage : broadCastDetails.getDescription().getBroadcastImages()) {

            TextSliderView textSliderView = new TextSliderView(this);
            if ("pulse".equals(type)) {
                imagePath = RestInterface.Companion.getImgBaseUrlAnnouncement();
            } else {
                imagePath = RestInterface.Companion.getBroadcastImageUrl();
            }
            textSliderView
                    .image(imagePath + broadcastImage.getImage())
                    .setOnSliderClickListener(this);
            slider.addSlider(textSliderView);
        }

        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // Pages change every 4000 ms.
        slider.setDuration(4000);
        slider.addOnPageChangeListener(this);

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isPopupOpen = false;
            }
        });


        // For pulse alerts, a button 2 that still shows the tip label is hidden. A null type
        // throws inside the try, so the button stays as configured.
        try {
            if(type.equalsIgnoreCase("pulse") && btn_2.getText().toString().equalsIgnoreCase(getString(R.string.tip))){
                    btn_2.setVisibility(View.GONE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        dialog.show();
    }


    /**
     * Short alert dialog that reuses the info window layout. It reads broadCastDetailsResult, so
     * callers set that field before calling.
     */
    private void initiatePopupWindow(String type) {
        isPopupOpen = true;
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_infowindow);
        dialog.setCancelable(false);

        ImageView clientPic = dialog.findViewById(R.id.clientPic);
        try {
            // A null description throws here and is caught, leaving the image from the layout;
            // otherwise Glide loads the agency logo asynchronously, with the launcher icon as
            // placeholder.
            String imageUrl = broadCastDetailsResult.getDescription().getAgencyLogo();
            Glide.with(this)
                    .load(imageUrl)
                    .placeholder(R.mipmap.ic_launcher)
                    .dontAnimate()
                    .into(clientPic);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView title = dialog.findViewById(R.id.title_txt);
        Description des = broadCastDetailsResult.getDescription();
        // A missing description shows the literal words TITLE and DETAILS.
        title.setText(des == null ? "TITLE" : des.getName());

        ((TextView) dialog.findViewById(R.id.details_txt)).setText(des == null ? "DETAILS" : des.getDetails());

        Button buttonDetails = dialog.findViewById(R.id.btn_details);
        Button buttonTip = dialog.findViewById(R.id.btn_tip);
        Button cancelButton = dialog.findViewById(R.id.btn_cancel);

        buttonDetails.setOnClickListener(view -> {
            dialog.dismiss();
            isPopupOpen = false;
            // Details reuses the stored result instead of fetching it again.
            initiateDetailsPopupWindow(broadCastDetailsResult, type);
        });
        buttonTip.setOnClickListener(view -> {
            dialog.dismiss();
            isPopupOpen = false;
            Intent intent = new Intent(this, SubmitTipActivity.class);
            // The id comes from the stored result, and the type passed in goes along unchanged.
            intent.putExtra("broadcast_id", broadCastDetailsResult.getDescription().getId().toString());
            intent.putExtra("type", type);
            startActivity(intent);
        });

        cancelButton.setOnClickListener(view -> {
            dialog.dismiss();
            isPopupOpen = false;
        });

        dialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connect to the Google Api service in preparation for start monitoring
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the Activity is not visible we disconnect the google api client
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i(TAG, "Connected to GoogleApiClient");
        // Location work can start only after the client connects, so this is the entry point of
        // the location path.
        getLastKnownLocation();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Refer to the reference doc for ConnectionResult to see what error codes might
        // be returned in onConnectionFailed.
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode() );
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "Connection suspended");
    }

    /**
     * Builds and returns a GeofencingRequest. Specifies the geofence to be monitored.
     * Also specifies how the geofence notifications are initially triggered.
     */
    private GeofencingRequest getGeofencingRequest(Geofence geofence) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // The INITIAL_TRIGGER_ENTER flag indicates that geofencing service should trigger a
        // GEOFENCE_TRANSITION_ENTER notification when the geofence is added and if the device
        // is already inside that geofence.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);

        // Add the geofences to be monitored by geofencing service.
        builder.addGeofence(geofence);

        // Return a GeofencingRequest.
        return builder.build();
    }

    private void logSecurityException(SecurityException securityException) {
        Log.e(TAG, "Invalid location permission. " +
                "You need to use ACCESS_FINE_LOCATION with geofences", securityException);
    }

    /**
     * Create a PendingIntent that triggers GeofanceIntentService when a geofence
     * transition occurs.
     */
    private PendingIntent getGeofencePendingIntent() {
        // Request code 0 with FLAG_UPDATE_CURRENT gives a PendingIntent that matches on every
        // call. That match is what lets removeGeofences in unRegisterGeofences find the geofences
        // added in registerGeofences.
        Intent intent = new Intent(this, GeofanceIntentService.class);
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        setMap();
        initMap(this.googleMap);
        callServiceEvery30Sec();
    }

    /**
     * Prepares the single reusable info window and its button handlers. The wrapper gets a marker
     * offset of 39 + 20 = 59 dp, which getPixelsFromDp turns into 118 px at density 2.0.
     */
    private void setMap() {

        // MapWrapperLayout initialization
        // 39 - default marker height
        // 20 - offset between the default InfoWindow bottom edge and it's content bottom edge
        mapWrapperLayout.init(googleMap, getPixelsFromDp(this, 39 + 20));

        // We want to reuse the info window for all the markers,
        // so let's create only one class member instance
        this.infoWindow = (ViewGroup) getLayoutInflater().inflate(R.layout.custom_infowindow, null);
        this.clientPic = infoWindow.findViewById(R.id.clientPic);
        this.infoTitle = infoWindow.findViewById(R.id.title_txt);
        this.infoSnippet = infoWindow.findViewById(R.id.details_txt);
        this.infoDetailsButton = infoWindow.findViewById(R.id.btn_details);
        this.infoTipButton = infoWindow.findViewById(R.id.btn_tip);
        this.infoCancelButton = infoWindow.findViewById(R.id.btn_cancel);

        // Setting custom OnTouchListener which deals with the pressed state
        // so it shows up
        this.infoDetailsListener = new OnInfoWindowElemTouchListener(infoDetailsButton,
                getResources().getDrawable(R.drawable.rectangle_green),
                getResources().getDrawable(R.drawable.rectangle_green)) {
            // onClickConfirmed receives the marker that getInfoContents last attached to the
            // listener, so each button acts on whichever marker's window is showing.
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                // The marker title begins with the post id, which callForSmallDescription extracts
                // before fetching details for the full dialog.
                callForSmallDescription(marker.getTitle(), "full_alert", "broadcast");
                marker.hideInfoWindow();
            }
        };
        infoDetailsButton.setOnTouchListener(infoDetailsListener);
        this.infoTipListener = new OnInfoWindowElemTouchListener(infoTipButton,
                getResources().getDrawable(R.drawable.rectangle_green),
                getResources().getDrawable(R.drawable.rectangle_green)) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                marker.hideInfoWindow();
                String title = marker.getTitle();
                String[] titleParts = title.split("_");
                Intent intent = new Intent(MapActivity.this, SubmitTipActivity.class);
                // The title 12_Parade gives broadcast id 12.
                intent.putExtra("broadcast_id", titleParts[0]);
                // markers are broadcasts, whatever alert came before
                intent.putExtra("type", "broadcast");
                startActivity(intent);
            }
        };
        infoTipButton.setOnTouchListener(infoTipListener);
        this.infoCancelListener = new OnInfoWindowElemTouchListener(infoCancelButton,
                getResources().getDrawable(R.drawable.rectangle_green),
                getResources().getDrawable(R.drawable.rectangle_green)) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                marker.hideInfoWindow();
            }
        };
        infoCancelButton.setOnTouchListener(infoCancelListener);

        // Returning null from getInfoWindow keeps the default window frame, which is then filled
        // by getInfoContents.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Setting up the infoWindow with current's marker info
                String title = marker.getTitle();
                String[] titleParts = title.split("_");

                String snippet = marker.getSnippet();
                // Snippets have the form details@:@logoUrl, as built by markerForGeofence. A
                // snippet of exactly @:@ splits into an empty array, which gives blank text.
                String[] split = snippet.split("@:@");
                infoTitle.setText(titleParts[1]);
                if (split.length == 0) {
                    infoSnippet.setText("");
                } else {
                    infoSnippet.setText(split[0]);
                }
                infoDetailsListener.setMarker(marker);
                infoTipListener.setMarker(marker);
                infoCancelListener.setMarker(marker);

                // split[1] is the logo URL. When it is missing, the index error is caught and the
                // picture is left unchanged.
                try {
                    // The map draws an info window as a static snapshot, so an image that arrives
                    // later appears only after the window is hidden and shown again, which the
                    // listener below does.
                    Glide.with(MapActivity.this).load(split[1]).placeholder(R.mipmap.ic_launcher).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Re-show the info window so the loaded image is rendered
                            if (marker != null && marker.isInfoWindowShown()) {
                                marker.hideInfoWindow();
                                marker.showInfoWindow();
                            }
                            return false;
                        }
                    }).into(clientPic);
                } catch (Exception e) {

                }
                // We must call this to set the current marker and infoWindow references
                // to the MapWrapperLayout
                mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
                return infoWindow;
            }
        });
    }

    /**
     * Multiplies dp by the screen density and rounds: 59 dp at density 1.5 is 88.5, which
     * Math.round makes 89 px.
     */
    private int getPixelsFromDp(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }


    /**
     * Runs once right away, then re-posts itself every 30 000 ms on this Handler, until onDestroy.
     * Each call starts a separate chain.
     */
    private void callServiceEvery30Sec() {
        final Runnable r = new Runnable() {
            public void run() {
                Log.d("Handlers", "Called on main thread" + new Date().getTime());
                // Each tick refreshes the geofences first; callServiceForGeofance returns at once
                // while the client is disconnected.
                callServiceForGeofance();
                // `checkPendingTips` limits the pending-tips reminder to the first tick that finds
                // internet access, once per activity instance.
                if (checkPendingTips == true) {
                    if (CheckNetwork.isInternetAvailable(bActivity)) {
                        checkPendingTips = false;
                        // A stored offline tip count above zero triggers the reminder.
                        if (SessionUtility.getInstance().getNumberOfflineTip().intValue() > 0) {
                            showTipNotification("Please submit pending tips");
                        }
                    }
                }
                // Re-posting at the end schedules the next tick 30000 ms after this one has run,
                // not on a fixed clock.
                refreshHandler.postDelayed(this, 30000);
            }
        };
        refreshHandler.post(r);
    }

    /**
     * Posts the pending-tips reminder, which opens OfflineTipSubmit when tapped. Notification id
     * 101 makes a repeated call replace the earlier reminder instead of adding another.
     */
    private void showTipNotification(String messageBody) {
        Intent intent = new Intent(this, OfflineTipSubmit.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "101")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap())
                .setContentTitle("Alert")
                .setContentText(messageBody)
                .setContentInfo("")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setTicker("See it, Say it, Send it")
                .setSound(defaultSoundUri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));


        notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From API level O a notification needs a channel. Channel 101 is created on each call,
        // and creating a channel that already exists does not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android Oreo notification style
            String channelId = "101";
            // The user-visible name of the channel.
            CharSequence name = "offline_tip";
            // The user-visible description of the channel.
            String description = "YOUR_NOTIFICATION_CHANNEL_DESCRIPTION";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
            //  Configure the notification channel.
            notificationChannel.setDescription(description);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(101, notificationBuilder.build());
    }

    /**
     * Needs a connected client. With a fix, it resets the warning throttle, sends the latitude and
     * longitude as strings to the server, and rebuilds the map on success. Without a fix, it falls
     * back to the throttled warning.
     */
    void callServiceForGeofance() {
        if (!mGoogleApiClient.isConnected()) {
            return;
        }
        if (lastLocation != null) {
            // Resetting to 0 means that, if the fix is lost later, the first refresh without a
            // location shows the warning at once.
            nextNotificationTime = 0;
            latitude = String.valueOf(lastLocation.getLatitude());
            longitude = String.valueOf(lastLocation.getLongitude());
            serviceForGeofancData(latitude, longitude, new GeofanceInterface() {
                @Override
                public void successData(List<PostDetail> data) {
                    // A response that arrives while googleMap is null is ignored.
                    if (googleMap == null) {
                        return;
                    }
                    // Old state is cleared before new state is drawn: the map, the marker lists,
                    // the registered geofences and the saved geofences. This way the new list
                    // replaces the old one instead of adding to it. unRegisterGeofences returns
                    // early when preferences hold no saved geofences, so it is called before
                    // removeSavedGeofences.
                    googleMap.clear();
                    geoFenceMarkerList.clear();
                    geoFenceLimitsList.clear();
                    unRegisterGeofences();
                    removeSavedGeofences();
                    geofancePostList = data;

                    drawGeofanceTomap(geofancePostList);

                    // Raising the flag and clearing it 10 seconds later keeps mMessageReceiver
                    // from opening an untyped popup right after each refresh.
                    isPopupOpen = true;
                    resetPopUp();
                }

                @Override
                public void errorData(String message) {
                    // A server error is shown as a short toast, and the existing map is left as it
                    // was.
                    showToastShort(message);
                }
            });
        } else {
            createNotification();
        }
    }

    /**
     * Limits the location warning to once per 30 minutes: 1000 * 60 * 30 = 1,800,000 ms is added
     * to the current time, and calls before that moment do nothing.
     */
    private void createNotification() {
        // nextNotificationTime starts at 0, so the first call always shows the warning.
        if (nextNotificationTime <= System.currentTimeMillis()) {
            nextNotificationTime = System.currentTimeMillis() + 1000 * 60 * 30;
            showLocationNotification();
        }
    }

    private void showLocationNotification() {

        // Tapping the warning reopens this activity.
        Intent intent = new Intent(this, MapActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String messageBody = "Please turn on your location based service for the See it Say it Send it app so that we can send you alerts from law enforcement";

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap())
                .setContentTitle("Warning")
                .setContentText(messageBody)
                .setContentInfo("")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setTicker("See it, Say it, Send it")
                .setSound(defaultSoundUri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));


        notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android Oreo notification style
            String channelId = getString(R.string.default_notification_channel_id);
            // The user-visible name of the channel.
            CharSequence name = "YOUR_CHANNEL_NAME";
            // The user-visible description of the channel.
            String description = "YOUR_NOTIFICATION_CHANNEL_DISCRIPTION";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
            //  Configure the notification channel.
            notificationChannel.setDescription(description);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Id 1 differs from the tip reminder's 101, so both can be visible at once. A repeated
        // warning replaces the previous one.
        notificationManager.notify(1, notificationBuilder.build());
    }

    /**
     * Clears the flag after 10000 ms, on a Handler of its own.
     */
    private void resetPopUp() {
        Handler handlerTimer = new Handler();
        handlerTimer.postDelayed(new Runnable() {
            public void run() {
                isPopupOpen = false;
            }
        }, 10000);

    }

    /**
     * For each post, draws a marker and a circle and builds a NamedGeofence. The whole batch is
     * then saved to preferences and registered in one request. Latitude and longitude arrive as
     * strings and go through Double.parseDouble, so a non-numeric value throws.
     */
    private void drawGeofanceTomap(List<PostDetail> details) {
        // Clearing first keeps the previous refresh's geofences out of this batch.
        namedGeofencesAddList.clear();
        for (PostDetail postDetail : details) {
            markerForGeofence(new LatLng(Double.parseDouble(postDetail.getLatitude()), Double.parseDouble(postDetail.getLongitude())),
                    postDetail.getId(),
                    postDetail.getName(),
                    postDetail.getDetails(),
                    postDetail.getRadiusType(),
                    postDetail.getRadius(),
                    postDetail.getAgencyLogo());
            NamedGeofence namedGeofence = addToGeofance(postDetail);
            namedGeofencesAddList.add(namedGeofence);
        }
        saveSharedPreferencesNamedGeofence(namedGeofencesAddList);
        registerGeofences();
    }

    /**
     * Removes the geofences from the last refresh. It returns early when the client is
     * disconnected or when preferences hold no saved geofences.
     */
    private void unRegisterGeofences() {
        if (!mGoogleApiClient.isConnected()) {
            return;
        }
        try {
            List<NamedGeofence> namedGeofencesListData = loadSharedPreferencesNamedGeofencesList();
            List<String> ids = new ArrayList<>();
            if (namedGeofencesListData.size() <= 0) {
                return;
            }

            for (NamedGeofence namedGeofence : namedGeofencesListData) {
                ids.add(namedGeofence.id.split("_")[0]);
            }
            // Removal is keyed by the PendingIntent, so it drops every geofence added with
            // getGeofencePendingIntent. Success and failure are not acted on.
            mGeofencingClient.removeGeofences(getGeofencePendingIntent())
                    .addOnSuccessListener(this, new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                        }
                    });
        } catch (SecurityException securityException) {
            // Catch exception generated if the app does not use ACCESS_FINE_LOCATION permission.
            logSecurityException(securityException);
        }
    }

    /**
     * GeofencingRequest.Builder.build() rejects a request with no geofences. This is why
     * registerGeofences calls it only when namedGeofencesAddList is non-empty.
     */
    private GeofencingRequest getAddGeofencingRequest() {

        // Each stored NamedGeofence is turned into a Play services Geofence through geofence().
        List<Geofence> geofenceList = new ArrayList<>();
        for (NamedGeofence namedGeofence : namedGeofencesAddList) {
            geofenceList.add(namedGeofence.geofence());
        }
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // The INITIAL_TRIGGER_ENTER flag indicates that geofencing service should trigger a
        // GEOFENCE_TRANSITION_ENTER notification when the geofence is added and if the device
        // is already inside that geofence.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);

        // Add the geofences to be monitored by geofencing service.
        builder.addGeofences(geofenceList);
        // Return a GeofencingRequest.
        return builder.build();
    }

    private void registerGeofences() {
        // Returns quietly while the client is disconnected, so a refresh that completes then draws
        // markers that are not monitored.
        if (!mGoogleApiClient.isConnected()) {
            return;
        }
        try {
            // An empty list shows the no-broadcast card instead of sending a request; a non-empty
            // list hides the card.
            if (namedGeofencesAddList.size() > 0){
                noBrodCast.setVisibility(View.GONE);
                mGeofencingClient.addGeofences(getAddGeofencingRequest(), getGeofencePendingIntent())
                        .addOnSuccessListener(this, new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                            }
                        })
                        .addOnFailureListener(this, new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                            }
                        });
            } else {
                noBrodCast.setVisibility(View.VISIBLE);
            }

        } catch (SecurityException securityException) {
            // Catch exception generated if the app does not use ACCESS_FINE_LOCATION permission.
            logSecurityException(securityException);
        }
    }

    private void markerForGeofence(LatLng latLng, int id, String title, String details, String radius_type, String radius, String agencyLogo) {
        String snippet = details + "@:@" + agencyLogo;
        // Create A marker positioned at the geofence center.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE))
                // Set the title of the marker.
                .title(id + "_" + title)
                .snippet(snippet);

        if (googleMap != null) {
            // Add the marker to the map.
            Marker geofenceMarker = googleMap.addMarker(markerOptions);
            CircleOptions circleOptions = new CircleOptions()
                    .center(geofenceMarker.getPosition())
                    .strokeColor(Color.argb(50, 70, 70, 70))
                    .fillColor(Color.argb(100, 150, 150, 150));
            // radius_type 1 means miles and 2 means feet, so 0.5 miles becomes 804.67 m and 500
            // feet becomes 152.4 m. Any other type leaves the CircleOptions default radius of 0.
            if(radius_type.equalsIgnoreCase("1")){ //miles
                circleOptions.radius(Double.valueOf(radius) * 1609.34); //converting miles into meters.
            } else if (radius_type.equalsIgnoreCase("2")){ //feet
                circleOptions.radius(Double.valueOf(radius) * 0.3048); //converting feet into meters.
            }
            Circle limit = googleMap.addCircle(circleOptions);
            // Both lists grow together, one entry for each drawn post.
            geoFenceMarkerList.add(geofenceMarker);
            geoFenceLimitsList.add(limit);
        }
    }

    private void initMap(GoogleMap map) {
        // Permission counts as granted when either fine or coarse location is held. When neither
        // is held, only fine location is requested, and the answer arrives in
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST);
        } else {
            // The my-location layer needs a granted permission, which is why it is enabled only in
            // this branch.
            map.setMyLocationEnabled(true);
            map.setOnMarkerClickListener(this);

        }
    }


    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Returning false keeps the map's default handling, which centers the marker and opens its
        // info window.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // On a grant, repeats the location and map setup that the missing permission had blocked.
        // On a denial, asks again only while Android still offers a rationale.
        switch (requestCode) {
            case PERMISSIONS_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted, continue with the location-related setup.
                    getLastKnownLocation();
                    setMap();
                    initMap(googleMap);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Permission denied, ask again; not once Android no longer shows the request.
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST);
                }
            }

        }
    }

    /**
     * Adds a red marker titled with a G: prefix and a GEOFENCE_RADIUS_IN_METERS circle at the
     * point; its snippet is fixed text.
     */
    private void addMarker(String name, LatLng point) {
        googleMap.addMarker(new MarkerOptions()
                .title("G:" + name)
                .snippet("Click here if you want delete this geofence")
                .position(point));
        googleMap.addCircle(new CircleOptions()
                .center(point)
                .radius(GEOFENCE_RADIUS_IN_METERS)
                .strokeColor(Color.RED)
                .fillColor(Color.parseColor("#80ff0000")));
    }

    /**
     * Returns false for a null target; any other value must match Android's email pattern in full.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Slider clicks and page events from the details dialog need no action here.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        lastLocation = location;
        writeActualLocation(lastLocation);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable, which ends the refresh loop started in
        // onMapReady.
        refreshHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(mNetworkReceiver);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Called from onConnected and after a permission grant. Reads the cached fix, subscribes this
     * activity to high-accuracy updates at UPDATE_INTERVAL and FASTEST_INTERVAL, and checks
     * whether the device's location settings allow that request.
     */
    private void getLastKnownLocation() {
        if (checkPermission()) {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                // getLastLocation returns null when no cached fix exists yet.
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setInterval(UPDATE_INTERVAL);
                locationRequest.setFastestInterval(FASTEST_INTERVAL);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                        .addLocationRequest(locationRequest);
                builder.setAlwaysShow(false);
                // Updates are delivered to onLocationChanged on this activity.
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
                PendingResult<LocationSettingsResult> result =
                        LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
                // The settings result arrives later, after the code below has already run with the
                // cached fix. Success reloads the cached fix, a fixable mismatch calls
                // initAirLocation, and a mismatch that cannot be fixed closes the activity.
                result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {
                        switch (result.getStatus().getStatusCode()) {
                            case LocationSettingsStatusCodes.SUCCESS:
                                // All locations settings are satisfied.
                                int permissionLocation = ContextCompat
                                        .checkSelfPermission(MapActivity.this,
                                                android.Manifest.permission.ACCESS_FINE_LOCATION);
                                if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                                    lastLocation = LocationServices.FusedLocationApi
                                            .getLastLocation(mGoogleApiClient);
                                }
                                break;
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                // Location settings are not satisfied.
                                // But could be fixed by showing the user a dialog.
                                initAirLocation();
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                // Location settings are not satisfied.
                                // However, we have no way
                                // to fix the
                                // settings so we won't show the dialog.
                                finish();
                                break;
                        }
                    }
                });
                // A cached fix allows an immediate refresh and camera move. Without one,
                // onLocationChanged sets lastLocation later, and the next refresh tick uses it.
                if (lastLocation != null) {

                    Log.i(TAG, "LasKnown location. " +
                            "Long: " + lastLocation.getLongitude() +
                            " | Lat: " + lastLocation.getLatitude());
                    callServiceForGeofance();
                    writeLastLocation();
                } else {
                    Log.w(TAG, "No location retrieved yet");
                }
            }
        } else {
            // Without permission, nothing is requested from the client, and askPermission is
            // called instead.
            askPermission();

        }
    }

    private void writeLastLocation() {
        writeActualLocation(lastLocation);
    }

    private void writeActualLocation(Location location) {
        markerLocation(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    /**
     * Only moves the camera: with a ready map it animates to the point at zoom 14, and before
     * onMapReady it does nothing.
     */
    private void markerLocation(LatLng latLng) {
        Log.i("MainActivity", "markerLocation(" + latLng + ")");
        double lat = latLng.latitude;
        double lng = latLng.longitude;
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .title("My Location");
        if (googleMap != null) {
            if (locationMarker != null)
                locationMarker.remove();
            float zoom = 14.0f;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
            googleMap.animateCamera(cameraUpdate);
        }
    }

    @Override
    int getNavigationMenuItemId() {
        return R.id.navigation_map;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
