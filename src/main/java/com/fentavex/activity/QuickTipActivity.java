/*
 * Collects a tip's topic and information text, then either forwards them to a further screen or
 * submits them as a quick tip. State shared with other screens lives in the "SUBMIT_TIP" UserData
 * store: onCreate clears the text and agency, onResume reads them back, and the click handlers
 * write them before leaving. For a quick tip, the submit path goes through the anonymity choice to
 * uploadToServer. That method either queues the tip in the offline Room store via
 * OfflineTipViewModel when there is no internet, or posts a multipart form through RestService. A
 * posted tip ends in a success dialog or a failure dialog with retry.
 */
package com.fentavex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.example.android.roomwordssample.OfflineTipViewModel;
import com.fentavex.R;
import com.fentavex.activity.guest.GuestSubmitTipActivity;
import com.fentavex.activity.offlinedatabase.quicktip.OfflineQuickTipModel;
import com.fentavex.helpers.SessionUtility;
import com.fentavex.model.tip_details.TipMedia;
import com.fentavex.model.tip_details.TipResponse;
import com.fentavex.retrofit.RestService;
import com.fentavex.shared_preferences.UserData;
import com.fentavex.utility.CheckNetwork;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuickTipActivity extends BaseActivity implements View.OnClickListener {
    CardView cv_addLocationInfo, cv_submitQuickTip;
    TextView btn_submit;
    ImageView iv_locationInfo;
    private EditText et_topic;
    private EditText et_information;
    private String topic;
    private String information;
    private static final String TAG = "QuickTipActivity";
    private UserData userData;
    /**
     * Holds the agency chosen for this tip and only decides whether the location icon is shown;
     * the upload reads agency_id from the store instead.
     */
    private int agencyId = 0;
    private OfflineTipViewModel offlineTipViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentOfView(R.layout.activity_quick_tip);
        // The store's topic, information and agency_id are reset so a fresh screen starts empty;
        // values put into the store while this screen is away are shown when onResume reads them
        // back.
        userData = UserData.getInstance(this, "SUBMIT_TIP");
        userData.put("topic", "");
        userData.put("information", "");
        userData.put("agency_id", 0);
        // init must run here because onResume, which follows onCreate, already uses btn_submit and
        // the other views it finds.
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();

        //Check tips_type
        if (userData.getString("tips_type").equalsIgnoreCase("QuickTip")) {
            super.initToolbar(getString(R.string.title_activity_quick_tip));
            btn_submit.setText("Submit");
        } else {
            super.initToolbar(getString(R.string.title_tip_for_submission));
            btn_submit.setText("Next");
        }

        super.startLocationTracker();

        getUserData();
    }

    /**
     * Copies the stored text into the fields on every resume, so typed text is replaced by
     * whatever the store holds. The agencyId field is only overwritten when the stored value is
     * positive, so a stored zero leaves the earlier field value in place.
     */
    private void getUserData() {
        if (userData.getString("topic") != null) {
            topic = userData.getString("topic");
            et_topic.setText(topic);
        }
        if (userData.getString("information") != null) {
            information = userData.getString("information");
            et_information.setText(information);
        }
        if (userData.getInt("agency_id") > 0) {
            agencyId = userData.getInt("agency_id");
        }
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the card does not
        // shift when an agency is picked.
        if (agencyId > 0) {
            iv_locationInfo.setVisibility(View.VISIBLE);
        } else {
            iv_locationInfo.setVisibility(View.INVISIBLE);
        }
    }

    private void init() {
        offlineTipViewModel = new ViewModelProvider(this).get(OfflineTipViewModel.class);

        cv_addLocationInfo = findViewById(R.id.cv_addLocationInfo);
        cv_addLocationInfo.setOnClickListener(this);

        // Picking an agency is offered only for a quick tip that is not tied to a broadcast, so a
        // tip never carries both an agency and a broadcast from this screen.
        if (userData.getString("tips_type").equalsIgnoreCase("QuickTip") && userData.getString("broadcast_id") == null) {
            cv_addLocationInfo.setVisibility(View.VISIBLE);
        } else {
            cv_addLocationInfo.setVisibility(View.INVISIBLE);
        }
        cv_submitQuickTip = findViewById(R.id.cv_submitQuickTip);
        cv_submitQuickTip.setOnClickListener(this);


        btn_submit = findViewById(R.id.btn_submit);
        iv_locationInfo = findViewById(R.id.iv_locationInfo);
        et_topic = findViewById(R.id.et_topic);
        et_information = findViewById(R.id.et_information);

    }


    @Override
    public void onClick(View view) {
        // Built on every click but only shown on the logged-in quick-tip path below.
        AlertDialog.Builder builder = new AlertDialog.Builder(QuickTipActivity.this);

        switch (view.getId()) {
            case R.id.cv_addLocationInfo:
                // Both fields must be filled before choosing an agency; formValidation also saves
                // the text to the store, so it survives the trip to SelectAgencyActivity.
                if (formValidation()) {
                    Intent selectAgencyIntent = new Intent(this, SelectAgencyActivity.class);
                    selectAgencyIntent.putExtra("previous_activity", "tip");
                    startActivity(selectAgencyIntent);
                } else {
                    return;
                }
                break;
            case R.id.cv_submitQuickTip:
                // A normal tip saves the text without validation and forwards the "type" extra
                // this screen was started with.
                if (userData.getString("tips_type").equalsIgnoreCase("NormalTip")) {
                    String type = getIntent().getStringExtra("type");
                    userData.put("topic", et_topic.getText().toString());
                    userData.put("information", et_information.getText().toString());

                    Intent intent = new Intent(QuickTipActivity.this, TipAddInformationActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);

                } else if (userData.getString("tips_type").equalsIgnoreCase("QuickTip")) {
                    if (userData.getInt("agency_id") > 0) {

                    } else if (userData.getString("broadcast_id") != null) {

                    }

                    // A guest (empty token) is always submitted as anonymous. A logged-in user is
                    // asked: Yes sends "1", No sends "0".
                    if (SessionUtility.getInstance().getToken().length() == 0) {
                        submitData("1");
                    } else {
                        builder.setTitle(getString(R.string.submit_message)).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitData("1");
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitData("0");
                            }
                        });
                        builder.show();
                    }
                }
                break;
        }
    }

    /**
     * isAnonymous is "1" for anonymous and "0" otherwise, and is sent as is_anonymous.
     */
    private void submitData(String isAnonymous) {
        uploadToServer(isAnonymous);
    }

    /**
     * Both fields are checked independently so both errors can show at once. Example: empty topic
     * and information "x" gives false, marks the topic field and stores information "x". When a
     * field is empty, the store still receives the last valid text held in the matching field, not
     * an empty string.
     */
    private boolean formValidation() {
        boolean formValid = true;

        if (TextUtils.isEmpty(et_topic.getText().toString())) {
            et_topic.setError(getResources().getString(R.string.enter_topic));
            formValid = false;
        } else {
            formValid = true;
            topic = et_topic.getText().toString();
        }
        if (TextUtils.isEmpty(et_information.getText().toString())) {
            et_information.setError(getResources().getString(R.string.enter_information));
            formValid = false;
        } else {
            information = et_information.getText().toString();
        }

        userData.put("topic", topic);
        userData.put("information", information);
        return formValid;
    }

    /*This method is used to send data to the server */
    private void uploadToServer(String isAnonymous) {

        // Offline, the tip is queued without validation. Online, validation runs first because it
        // also refreshes the stored topic and information that become the name and
        // tips_information parts.
        if (!CheckNetwork.isInternetAvailable(QuickTipActivity.this)) //if there is no internet available
        {
            saveLocal(isAnonymous);

        } else {
            if (!formValidation())
                return;
            // The progress indicator turned on here is turned off in both onResponse and
            // onFailure.
            showProgress(true);

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("known_person", "");

            builder.addFormDataPart("hear_about", "");
            builder.addFormDataPart("user_lat", SessionUtility.getInstance().getLatitude());
            builder.addFormDataPart("user_long", SessionUtility.getInstance().getLongitude());
            // A chosen agency takes precedence over a broadcast. agency_id joins agency and
            // location, e.g. agency 12 with location 5 gives "12_5", and location 0 gives "12".
            // With neither agency nor broadcast, no agency, broadcast or location parts are added
            // at all.
            if (userData.getInt("agency_id") > 0) {
                if (userData.getInt("location_id") > 0) {
                    builder.addFormDataPart("agency_id", userData.getInt("agency_id") + "_" + userData.getInt("location_id"));
                } else {
                    builder.addFormDataPart("agency_id", String.valueOf(userData.getInt("agency_id")));
                }
                builder.addFormDataPart("broadcast_id", "");
                builder.addFormDataPart("latitude", userData.getString("latitude", ""));
                builder.addFormDataPart("longitude", userData.getString("longitude", ""));
                builder.addFormDataPart("address", userData.getString("address", ""));

            } else if (userData.getString("broadcast_id") != null) {
                builder.addFormDataPart("agency_id", "");
                String type = getIntent().getStringExtra("type");
                // The stored broadcast_id doubles as a pulse id: it is sent as pulse_id when the
                // starting intent's type is "pulse", otherwise as broadcast_id.
                if (type != null && type.equalsIgnoreCase("pulse")) {
                    builder.addFormDataPart("pulse_id", userData.getString("broadcast_id"));
                } else {
                    builder.addFormDataPart("broadcast_id", userData.getString("broadcast_id"));
                }
                builder.addFormDataPart("latitude", "");
                builder.addFormDataPart("longitude", "");
                builder.addFormDataPart("address", "");

            }
            builder.addFormDataPart("is_anonymous", isAnonymous);
            builder.addFormDataPart("tips_type", userData.getString("tips_type"));
            builder.addFormDataPart("name", userData.getString("topic"));
            builder.addFormDataPart("tips_information", userData.getString("information"));

            // Media type 1 is an image, compressed and added as one images[] part each; type 2
            // goes in a part named video; other types are skipped. The part keeps the original
            // file name even though an image's content is the compressed copy. An IOException
            // drops only that item and the upload continues.
            ArrayList<TipMedia> mediaList = userData.getArrayList("media_list");

            for (TipMedia tipMedia : mediaList) {
                File file = new File(tipMedia.getFilePath());
                try {
                    if (tipMedia.getMediaType() == 1) {
                        File compressedImageFile = new Compressor(this).compressToFile(file);
                        builder.addFormDataPart("images[]", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), compressedImageFile));
                    } else if (tipMedia.getMediaType() == 2) {
                        builder.addFormDataPart("video", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            MultipartBody multipartBody = builder.build();

            Call<TipResponse> quickTipResponseCall = null;
            String _token = SessionUtility.getInstance().getToken();
            // A non-empty session token selects the authenticated endpoint, which receives the
            // token; otherwise the guest endpoint is used with the same body.
            if (_token != null && _token.length() != 0) {
                quickTipResponseCall = RestService.getInstance().restInterface.submitTipDetails(_token, multipartBody);
            } else {
                quickTipResponseCall = RestService.getInstance().restInterface.submitTipDetailsForGuest(multipartBody);
            }

            // enqueue runs the request in the background; Retrofit on Android delivers these
            // callbacks on the main thread, so they can touch views and show dialogs directly.
            quickTipResponseCall.enqueue(new Callback<TipResponse>() {
                @Override
                public void onResponse(Call<TipResponse> call, Response<TipResponse> response) {

                    Log.d(TAG, "onResponse: " + response.body());

                    showProgress(false);
                    // Success needs both a parsed body and a true status; an HTTP error or a false
                    // status falls to the failure dialog.
                    if (response.body() != null && response.body().getStatus()) {
                        String title = response.body().getAgencyName();
                        String successMessage = response.body().getTipSuccessMsg();

                        // The agency-specific success text is preferred; when it is empty the
                        // generic response message is shown instead.
                        if (successMessage.length() == 0)
                            successMessage = response.body().getMessage();


                        String image = response.body().getAgencyImage();
                        final Dialog dialog = new Dialog(QuickTipActivity.this);
                        dialog.setContentView(R.layout.dialog_tip_success);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.setTitle(title);
                        // The dialog cannot be dismissed by back or outside taps, so the details
                        // area is the only way out of it.
                        dialog.setCancelable(false);
                        TextView textMessage = dialog.findViewById(R.id.text);
                        textMessage.setText(successMessage);

                        textMessage.setMovementMethod(new ScrollingMovementMethod());
                        // set the custom dialog components - text and image
                        TextView title_ = dialog.findViewById(R.id.title);
                        title_.setText(title);
                        ImageView iv_ = dialog.findViewById(R.id.image);
                        // An empty image string leaves the image view as laid out; only a
                        // non-empty value is loaded through Glide.
                        if (image.length() > 0) {
                            Glide.with(QuickTipActivity.this).load(image).fitCenter().into(iv_);
                        }
                        dialog.findViewById(R.id.ll_details).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String _token = SessionUtility.getInstance().getToken();
                                Intent openTipSubmissionDetails;
                                // The destination follows the token read at tap time: logged-in
                                // users go to SubmitTipActivity, guests to GuestSubmitTipActivity.
                                // The flags clear the task so back does not return here.
                                if (_token != null && _token.length() != 0) {
                                    openTipSubmissionDetails = new Intent(QuickTipActivity.this, SubmitTipActivity.class);
                                } else {
                                    openTipSubmissionDetails = new Intent(QuickTipActivity.this, GuestSubmitTipActivity.class);
                                }
                                openTipSubmissionDetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(openTipSubmissionDetails);
                                finish();
                                dialog.dismiss();

                            }
                        });

                        dialog.show();

                    } else {
                        // With no parsed body, the HTTP reason phrase from the response is shown
                        // instead.
                        String failureMessage = response.body() != null ? response.body().getMessage() : response.message();
                        AlertDialog.Builder builder = new AlertDialog.Builder(QuickTipActivity.this);
                        builder.setTitle(getString(R.string.failed)).setMessage(failureMessage).setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                    }
                }

                @Override
                public void onFailure(Call<TipResponse> call, Throwable t) {
                    Log.d(TAG, "Error " + t.getMessage());

                    //Show dialog for error
                    AlertDialog.Builder builder = new AlertDialog.Builder(QuickTipActivity.this);
                    // Retry calls uploadToServer again with the same anonymity choice. That
                    // repeats the network check and validation, rebuilds the body and compresses
                    // the images again, so the tip may be queued offline this time.
                    builder.setTitle(getString(R.string.failed)).setMessage(t.getMessage()).setPositiveButton("Retry", (dialog, which) -> {
                        uploadToServer(isAnonymous);
                    }).setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();

                    // The progress indicator is hidden after the dialog is built, so it ends on
                    // every failure whether or not Retry is chosen.
                    showProgress(false);
                }
            });
        }

    }

    /**
     * Builds the same fields the online form sends and inserts them as an OfflineQuickTipModel.
     * The agency and broadcast rules match uploadToServer, media paths are split into image and
     * video lists without compression, and tips_type is fixed to "QuickTip". The text comes
     * straight from the EditTexts rather than from the store.
     */
    private void saveLocal(String isAnonymous) {
        String agencyId = "";
        String latitude = "";
        String longitude = "";
        String address = "";
        String pulseId = "";
        String broadcastId = "";

        // Same precedence as the online form: agency "12" with location 5 becomes "12_5", and with
        // neither agency nor broadcast every id and location string stays empty.
        if (userData.getInt("agency_id") > 0) {
            if (userData.getInt("location_id") > 0) {
                agencyId = userData.getInt("agency_id") + "_" + userData.getInt("location_id");
            } else {
                agencyId = String.valueOf(userData.getInt("agency_id"));
            }
            broadcastId = "";
            latitude = userData.getString("latitude", "");
            longitude = userData.getString("longitude", "");
            address = userData.getString("address", "");

        } else if (userData.getString("broadcast_id") != null) {
            agencyId = "";
            String type = getIntent().getStringExtra("type");
            if (type != null && type.equalsIgnoreCase("pulse")) {
                pulseId = userData.getString("broadcast_id");
            } else {
                broadcastId = userData.getString("broadcast_id");
            }
            latitude = "";
            longitude = "";
            address = "";

        }

        ArrayList<TipMedia> mediaList = new ArrayList<>();
        ArrayList<String> imageFiles = new ArrayList<>();
        ArrayList<String> videoFiles = new ArrayList<>();
        mediaList = userData.getArrayList("media_list");
        for (TipMedia tipMedia : mediaList) {
            if (tipMedia.getMediaType() == 1) {
                imageFiles.add(tipMedia.getFilePath());
            } else if (tipMedia.getMediaType() == 2) {
                videoFiles.add(tipMedia.getFilePath());
            }

        }

        // A new observer is registered on each save; it writes the current count of queued tips
        // into the session whenever the Room list changes, for as long as this activity's
        // lifecycle allows.
        offlineTipViewModel.getAllTips().observe(this, new Observer<List<OfflineQuickTipModel>>() {
            @Override
            public void onChanged(List<OfflineQuickTipModel> offlineTipModels) {
                SessionUtility.getInstance().setNumberOfflineTip(String.valueOf(offlineTipModels.size()));
            }
        });

        // The session supplies the record id and the device's own latitude and longitude. The
        // second latitude, longitude and address are the ones stored with a chosen agency, or
        // empty.
        offlineTipViewModel.insert(new OfflineQuickTipModel(SessionUtility.getInstance().getOfflineTipId()
                , "", "",
                SessionUtility.getInstance().getLatitude(),
                SessionUtility.getInstance().getLongitude(), agencyId, broadcastId,
                latitude, longitude, address, isAnonymous, pulseId, "QuickTip", et_topic.getText().toString(), imageFiles, videoFiles, et_information.getText().toString()));


            // After queuing, the user always lands on SubmitTipActivity with the task cleared,
            // even as a guest, and this screen finishes.
            Intent openTipSubmissionDetails = new Intent(QuickTipActivity.this, SubmitTipActivity.class);
            openTipSubmissionDetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(openTipSubmissionDetails);
            finish();


    }
}
