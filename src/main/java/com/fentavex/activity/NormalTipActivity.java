/*
 * Collects the last part of a tip, namely who else knows and how the user heard about it, plus one
 * optional PDF, and submits it together with tip data already held in the "SUBMIT_TIP" UserData
 * store. When the network is up, it posts a multipart form to the token or guest endpoint. On
 * success it posts the person and vehicle lists under the returned tip id, then shows a dialog
 * that restarts the submit flow. Without a network, it stores the tip and its person and vehicle
 * lists through two view models under the session's offline tip id, then returns to
 * SubmitTipActivity. The store is the shared state: fields and the document list are written there
 * before an upload and read back from there by the upload and by onResume.
 */
package com.fentavex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.example.android.roomwordssample.OfflineTipViewModel;
import com.example.android.roomwordssample.OfflineTipinformationViewModel;
import com.fentavex.R;
import com.fentavex.activity.guest.GuestSubmitTipActivity;
import com.fentavex.activity.offlinedatabase.detailstip.OfflineTipAddInformationModel;
import com.fentavex.activity.offlinedatabase.quicktip.OfflineQuickTipModel;
import com.fentavex.helpers.SessionUtility;
import com.fentavex.model.tip_details.InformationSend;
import com.fentavex.model.tip_details.TipMedia;
import com.fentavex.model.tip_details.TipResponse;
import com.fentavex.retrofit.RestService;
import com.fentavex.shared_preferences.UserData;
import com.fentavex.utility.CheckNetwork;
import com.fentavex.utility.FilePath;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NormalTipActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "NormalTipActivity";
    /**
     * Request code for the document picker; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int REQUEST_CODE_DOC = 1001;
    private static final int PICK_PDF_REQUEST = 101;

    private CardView cv_call911, cv_attachment, cv_submitNormalTip;
    private EditText et_knownPerson, et_hearAbout;
    private String knownPerson, hearAbout;
    private UserData userData;
    /**
     * In-memory document list, mirrored to the "document_list" key; uploads read the stored copy,
     * so this list must be saved before a submit.
     */
    private ArrayList<TipMedia> tipMedia = new ArrayList<>();

    /**
     * Resolved path of the last picked document, derived from filePath by FilePath.getPath.
     */
    private String actualFilePath;
    private Uri filePath;
    /**
     * Person and vehicle lists are reloaded from the store before each online or offline submit
     * and default to empty lists when nothing is stored.
     */
    ArrayList<HashMap<String, String>> personInformationIntent;
    private ArrayList<HashMap<String, String>> vehicleInformationIntent = null;
    private OfflineTipViewModel offlineTipViewModel;
    private OfflineTipinformationViewModel offlineTipinformationViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentOfView(R.layout.activity_normal_tip);
        userData = UserData.getInstance(this, "SUBMIT_TIP");

        // A new screen starts with no document and empty answers, while other keys such as
        // media_list, topic and information stay in the store for the upload.
        userData.saveArrayList(new ArrayList<TipMedia>(), "document_list");
        userData.put("known_person", "");
        userData.put("hear_about", "");
        // init must run here, before onResume, because getUserData writes into the EditTexts that
        // init looks up.
        init();
    }

    /**
     * Lifecycle onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
        super.initToolbar(getString(R.string.title_tip_for_submission));
        super.startLocationTracker();

        // Restores the document list and answers from the store each time the screen returns,
        // including after the file picker closes.
        getUserData();
    }

    private void getUserData() {
        userData = UserData.getInstance(this, "SUBMIT_TIP");

        // Each value is restored only when the store returns non-null, so a missing key leaves the
        // current field and list unchanged.
        if (userData.getArrayList("document_list") != null) {
            tipMedia = userData.getArrayList("document_list");
        }

        if (userData.getString("known_person") != null) {
            knownPerson = userData.getString("known_person");
            et_knownPerson.setText(knownPerson);
        }
        if (userData.getString("hear_about") != null) {
            hearAbout = userData.getString("hear_about");
            et_hearAbout.setText(hearAbout);
        }
    }

    private void init() {
        offlineTipViewModel = new ViewModelProvider(this).get(OfflineTipViewModel.class);
        offlineTipinformationViewModel = new ViewModelProvider(this).get(OfflineTipinformationViewModel.class);

        cv_call911 = findViewById(R.id.cv_call911);
        cv_call911.setOnClickListener(this);

        et_knownPerson = findViewById(R.id.et_knownPerson);
        et_hearAbout = findViewById(R.id.et_hearAbout);

        cv_attachment = findViewById(R.id.cv_attachment);
        cv_attachment.setOnClickListener(this);

        cv_submitNormalTip = findViewById(R.id.cv_submitNormalTip);
        cv_submitNormalTip.setOnClickListener(this);
    }

    /**
     * @param v Handle the button clicks
     */
    @Override
    public void onClick(View v) {
        // Built on every click but only shown for the logged-in submit case.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        switch (v.getId()) {
            case R.id.cv_call911:
                call911();
                break;

            case R.id.cv_attachment:
                // The picker can only open once "who else knows" is filled in; formValidation also
                // saves both answers to the store, so onResume can restore them after the picker
                // returns.
                if (!formValidation()) {
                    return;
                }

                browseDocuments();
                break;

            case R.id.cv_submitNormalTip:
                // Saved before validation because uploadToServer reads the documents from the
                // store, not from this field.
                userData.saveArrayList(tipMedia, "document_list");

                // form validation
                if (!formValidation()) {
                    return;
                }

                // submit tip
                if (SessionUtility.getInstance().getToken().length() == 0) {
                    submitData("1");
                } else {
                    builder.setTitle(getString(R.string.submit_message))
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    submitData("1");
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    submitData("0");
                                }
                            });

                    builder.show();
                }
                break;
        }
    }

    /**
     * Keeps at most one document: every existing type 3 entry is removed before the new entry is
     * appended, and entries of other types stay. Example: [image(1), doc(3)] plus (3, p) becomes
     * [image(1), doc(3, p)].
     */
    public void addMedia(int mediaType, String mediaPath) {
        // allow single doc attachment
        Iterator<TipMedia> iterator = this.tipMedia.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getMediaType() == 3) {
                iterator.remove();
            }
        }

        this.tipMedia.add(new TipMedia(mediaType, mediaPath));
    }

    /**
     * Only "who else knows" is required, and its emptiness sets an inline error; "hear about" may
     * be empty. Both values are written to the store even when the result is false, with an empty
     * known person stored as "".
     */
    private boolean formValidation() {
        boolean valid = true;

        if (TextUtils.isEmpty(et_knownPerson.getText().toString())) {
            et_knownPerson.setError("Who else knows this?");
            valid = false;
            knownPerson = "";
        } else {
            knownPerson = et_knownPerson.getText().toString();
        }

        userData.put("known_person", knownPerson);
        hearAbout = et_hearAbout.getText().toString();
        userData.put("hear_about", hearAbout);

        return valid;
    }

    private void submitData(String is_anonymous) {
        uploadToServer(is_anonymous);
    }

    private void uploadToServer(String is_anonymous) {
        // With no network, the tip is queued locally instead of being sent; otherwise a multipart
        // form is built and sent.
        if (!CheckNetwork.isInternetAvailable(this)) {//returns true if internet available
            saveLocal(is_anonymous);
        } else {
            /* Progress */
            showProgress(true);

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            // Target choice: a positive agency_id wins and appends the location id when that is
            // positive. For example, agency 12 with location 4 sends "12_4", and with location 0
            // sends "12". Otherwise a stored broadcast_id is used. When neither applies, no
            // agency, broadcast, latitude, longitude or address parts are added.
            if (userData.getInt("agency_id") > 0) {
                if (userData.getInt("location_id") > 0) {
                    builder.addFormDataPart("agency_id", userData.getInt("agency_id") + "_" + userData.getInt("location_id"));
                } else {
                    builder.addFormDataPart("agency_id", String.valueOf(userData.getInt("agency_id")));
                }

                // Agency tips send an empty broadcast_id together with the stored agency latitude,
                // longitude and address, each defaulting to "".
                builder.addFormDataPart("broadcast_id", "");

                // set latitude, longitude, address
                builder.addFormDataPart("latitude", userData.getString("latitude", ""));
                builder.addFormDataPart("longitude", userData.getString("longitude", ""));
                builder.addFormDataPart("address", userData.getString("address", ""));
            } else if (userData.getString("broadcast_id") != null) {
                builder.addFormDataPart("agency_id", "");

                // check broadcast type - pulse_id / broadcast_id
                String broadcast_type = getIntent().getStringExtra("type");
                if ((broadcast_type != null) && broadcast_type.equalsIgnoreCase("pulse")) {
                    builder.addFormDataPart("pulse_id", userData.getString("broadcast_id"));
                } else {
                    builder.addFormDataPart("broadcast_id", userData.getString("broadcast_id"));
                }

                builder.addFormDataPart("latitude", "");
                builder.addFormDataPart("longitude", "");
                builder.addFormDataPart("address", "");
            }
            // set user_lat, user_long
            builder.addFormDataPart("user_lat", SessionUtility.getInstance().getLatitude());
            builder.addFormDataPart("user_long", SessionUtility.getInstance().getLongitude());

            // set is_anonymous
            builder.addFormDataPart("is_anonymous", is_anonymous);

            // hear_about and known_person
            builder.addFormDataPart("hear_about", userData.getString("hear_about"));
            builder.addFormDataPart("known_person", userData.getString("known_person"));

            // tip type and information
            builder.addFormDataPart("tips_type", userData.getString("tips_type"));
            builder.addFormDataPart("name", userData.getString("topic"));
            builder.addFormDataPart("tips_information", userData.getString("information"));

            /* Compress Image */
            for (TipMedia tipMedia : userData.getArrayList("media_list")) {
                File file = new File(tipMedia.getFilePath());
                try {
                    if (tipMedia.getMediaType() == 1) {
                        File compressedImgFile = new Compressor(this).compressToFile(file);
                        // The part keeps the original file name even though the body is the
                        // compressed file.
                        builder.addFormDataPart("images[]", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), compressedImgFile));
                    } else if (tipMedia.getMediaType() == 2) {
                        builder.addFormDataPart("video", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            /* Documents */
            for (TipMedia tipMedia : userData.getArrayList("document_list")) {
                File file = new File(tipMedia.getFilePath());
                if (tipMedia.getMediaType() == 3) {
                    builder.addFormDataPart("others[]", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
                }
            }

            MultipartBody requestBody = builder.build();
            String token = SessionUtility.getInstance().getToken();

            Call<TipResponse> call;
            // A non-null, non-empty token selects the authenticated endpoint; anything else uses
            // the guest endpoint with the same body.
            if ((token != null) && (token.length() != 0)) {
                call = RestService.getInstance().restInterface.submitTipDetails(token, requestBody);
            } else {
                call = RestService.getInstance().restInterface.submitTipDetailsForGuest(requestBody);
            }

            call.enqueue(new Callback<TipResponse>() {
                @Override
                public void onResponse(Call<TipResponse> call, Response<TipResponse> response) {
                    Log.d(TAG, "onResponse: " + response.body());
                    NormalTipActivity.this.showProgress(false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(NormalTipActivity.this);

                    // A response counts as success only when a body exists and its status is true;
                    // the returned tips id then drives the second request for person and vehicle
                    // details.
                    if (response.body() != null && response.body().getStatus()) {
                        uploadPersonVehicleInfo(response.body().getTipsId());
                    } else {
                        builder.setTitle(getString(R.string.failed))
                                .setMessage(response.body() != null ? response.body().getMessage() : response.message())
                                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });

                        builder.show();
                    }

                }

                @Override
                public void onFailure(Call<TipResponse> call, Throwable t) {
                    Log.d(TAG, "Error " + t.getMessage());
                    // A transport failure shows "Failed"; Retry checks the network again, so the
                    // tip may be queued offline this time.
                    AlertDialog.Builder builder = new AlertDialog.Builder(NormalTipActivity.this);
                    builder.setTitle(getString(R.string.failed))
                            .setMessage(t.getMessage())
                            .setPositiveButton("Retry", (dialog, id) -> uploadToServer(is_anonymous))
                            .setNeutralButton("OK", (dialog, id) -> {
                            });

                    builder.show();
                    NormalTipActivity.this.showProgress(false);
                }
            });
        }
    }

    /**
     * Second step of an online submit: it sends the stored person and vehicle lists, defaulting to
     * empty, linked to the tip id the server just returned.
     */
    private void uploadPersonVehicleInfo(int tips_id) {
        /* Progress */
        showProgress(true);

        if (userData.getArrayListPerson("person_list") != null) {
            this.personInformationIntent = userData.getArrayListPerson("person_list");
        } else {
            this.personInformationIntent = new ArrayList<>();
        }

        if (userData.getArrayListVehicle("vehicle_list") != null) {
            this.vehicleInformationIntent = userData.getArrayListVehicle("vehicle_list");
        } else {
            this.vehicleInformationIntent = new ArrayList<>();
        }

        Call<TipResponse> call;
        String token = SessionUtility.getInstance().getToken();

        if ((token != null) && (token.length() != 0)) {
            // The tip id is sent as a string, and the same token rule as the first request chooses
            // between the authenticated and guest endpoints.
            call = RestService.getInstance().restInterface.submitPersonVehicleDetails(token, new InformationSend(String.valueOf(tips_id), personInformationIntent, vehicleInformationIntent));
        } else {
            call = RestService.getInstance().restInterface.submitPersonVehicleDetailsForGuest(new InformationSend(String.valueOf(tips_id), personInformationIntent, vehicleInformationIntent));
        }

        call.enqueue(new Callback<TipResponse>() {
            @Override
            public void onResponse(Call<TipResponse> call, Response<TipResponse> response) {
                Log.d(TAG, "onResponse: " + response.body());
                NormalTipActivity.this.showProgress(false);

                if (response.body() != null && response.body().getStatus()) {
                    String agencyName;
                    String message;
                    String imageLogo;

                    agencyName = response.body().getAgencyName();

                    // handle tip-success-message
                    String tipSuccessMsg = response.body().getTipSuccessMsg();
                    // The server's tip-specific success text is preferred; a null or empty value
                    // falls back to the general message.
                    if ((tipSuccessMsg != null) && (tipSuccessMsg.length() != 0)) {
                        message = tipSuccessMsg;
                    } else {
                        message = response.body().getMessage();
                    }

                    imageLogo = response.body().getAgencyImage();

                    final Dialog dialog = new Dialog(NormalTipActivity.this);
                    dialog.setContentView(R.layout.dialog_tip_success);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.setTitle(agencyName);
                    // The dialog cannot be cancelled, so the details area is the only way out, and
                    // it leaves this screen.
                    dialog.setCancelable(false);

                    TextView msg = dialog.findViewById(R.id.text);
                    msg.setText(message);
                    msg.setMovementMethod(new ScrollingMovementMethod());

                    TextView title = dialog.findViewById(R.id.title);
                    title.setText(agencyName);

                    ImageView iv = dialog.findViewById(R.id.image);
                    // A logo is loaded only when the URL is non-empty; otherwise the image view
                    // keeps its layout default.
                    if (imageLogo.length() > 0) {
                        Glide.with(NormalTipActivity.this)
                                .load(imageLogo)
                                .fitCenter()
                                .into(iv);
                    }

                    final View ll_details = dialog.findViewById(R.id.ll_details);
                    ll_details.setOnClickListener(v -> {
                        String token = SessionUtility.getInstance().getToken();
                        Intent intent;

                        // A logged-in user goes back to SubmitTipActivity and a guest to
                        // GuestSubmitTipActivity.
                        if ((token != null) && (token.length() != 0)) {
                            intent = new Intent(NormalTipActivity.this, SubmitTipActivity.class);
                        } else {
                            intent = new Intent(NormalTipActivity.this, GuestSubmitTipActivity.class);
                        }

                        // Clearing the task removes this finished form from the back stack, so
                        // Back cannot resubmit it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        dialog.dismiss();
                    });

                    dialog.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NormalTipActivity.this);
                    builder.setTitle(getString(R.string.failed))
                            .setMessage(response.body() != null ? response.body().getMessage() : response.message())
                            .setNeutralButton("OK", (dialog, id) -> {
                            });

                    builder.show();
                }

            }

            @Override
            public void onFailure(Call<TipResponse> call, Throwable t) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NormalTipActivity.this);
                builder.setTitle(getString(R.string.failed))
                        .setMessage(t.getMessage())
                        .setPositiveButton("Retry", (dialog, id) -> uploadPersonVehicleInfo(tips_id))
                        .setNeutralButton("OK", (dialog, id) -> {
                        });

                builder.show();
                Log.d(TAG, "Error " + t.getMessage());
                NormalTipActivity.this.showProgress(false);
            }
        });
    }

    private void browseDocuments() {
        // PDF is the only type the picker offers.
        String[] mimeTypes =
                {
                        "application/pdf"
                };

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // From KitKat onward the list goes in EXTRA_MIME_TYPES; earlier versions get the types
        // joined by "|" with the trailing separator trimmed, so the single entry gives
        // "application/pdf".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setType(mimeTypes[0]);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        } else {
            String mimeTypesStr = "";
            // The bound of 1 matches the one entry in mimeTypes.
            for (int i = 0; i < 1; i++) {
                mimeTypesStr += mimeTypes[i] + "|";
            }

            intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
        }

        startActivityForResult(Intent.createChooser(intent, "ChooseFile"), REQUEST_CODE_DOC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty result leaves the document list unchanged.
        if ((requestCode == REQUEST_CODE_DOC) && (resultCode == RESULT_OK)) {
            if (data != null && data.getData() != null) {
                filePath = data.getData();
                actualFilePath = FilePath.getPath(this, filePath);

                // Replaces any document picked earlier.
                addMedia(3, actualFilePath);
                // onResume reloads the list from the store, so the document is kept there
                userData.saveArrayList(tipMedia, "document_list");
                Toast.makeText(NormalTipActivity.this, "Attachment added successfully", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the same target fields as the online form, but as plain strings that all default to
     * "". When neither an agency nor a broadcast applies, every one of them stays empty. pulse_id
     * is set only for the "pulse" type.
     */
    private void saveLocal(String is_anonymous) {
        String agency_id = "", broadcast_id = "";
        String latitude = "", longitude = "", address = "";
        String pulse_id = "";

        if (userData.getInt("agency_id") > 0) {
            if (userData.getInt("location_id") > 0) {
                agency_id = userData.getInt("agency_id") + "_" + userData.getInt("location_id");
            } else {
                agency_id = String.valueOf(userData.getInt("agency_id"));
            }

            broadcast_id = "";

            // set latitude, longitude, address
            latitude = userData.getString("latitude", "");
            longitude = userData.getString("longitude", "");
            address = userData.getString("address", "");
        } else if (userData.getString("broadcast_id") != null) {
            // check broadcast type - pulse_id / broadcast_id
            String broadcast_type = getIntent().getStringExtra("type");
            if ((broadcast_type != null) && broadcast_type.equalsIgnoreCase("pulse")) {
                pulse_id = userData.getString("broadcast_id");
            } else {
                broadcast_id = userData.getString("broadcast_id");
            }

            latitude = "";
            longitude = "";
            address = "";
        }

        // Image and video paths are stored uncompressed, sorted by media type. The document list
        // is not read here.
        ArrayList<String> images = new ArrayList<>();
        ArrayList<String> videos = new ArrayList<>();

        for (TipMedia tipMedia : userData.getArrayList("media_list")) {
            if (tipMedia.getMediaType() == 1) {
                images.add(tipMedia.getFilePath());
            } else if (tipMedia.getMediaType() == 2) {
                videos.add(tipMedia.getFilePath());
            }
        }

        // While this activity is an active lifecycle owner, the session's offline tip count
        // follows the stored list size; for example, three stored tips set it to "3".
        offlineTipViewModel.getAllTips().observe(this, new Observer<List<OfflineQuickTipModel>>() {
            @Override
            public void onChanged(final List<OfflineQuickTipModel> tips) {
                SessionUtility.getInstance().setNumberOfflineTip(String.valueOf(tips.size()));
            }
        });
        // One id is used for both local inserts, so the tip record and its person and vehicle
        // record share the same key.
        int offlineTipId = SessionUtility.getInstance().getOfflineTipId();

        // The tip is tagged "NormalTip", and the stored topic and information are saved with it.
        offlineTipViewModel.insert(new OfflineQuickTipModel(offlineTipId, userData.getString("known_person"), userData.getString("hear_about"), SessionUtility.getInstance().getLatitude(), SessionUtility.getInstance().getLongitude(), agency_id, broadcast_id, latitude, longitude, address, is_anonymous, pulse_id, "NormalTip", userData.getString("topic"), images, videos, userData.getString("information")));

        saveOfflinePersonVehicleInfo(offlineTipId);

        // After queueing, the flow always returns to SubmitTipActivity, whether or not a token
        // exists, with the task cleared as on online success.
        Intent intent = new Intent(this, SubmitTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * person/vehicle information
     */
    private void saveOfflinePersonVehicleInfo(int tips_id) {
        /* Progress */
        showProgress(true);

        if (userData.getArrayListPerson("person_list") != null) {
            this.personInformationIntent = userData.getArrayListPerson("person_list");
        } else {
            this.personInformationIntent = new ArrayList<>();
        }
        if (userData.getArrayListVehicle("vehicle_list") != null) {
            this.vehicleInformationIntent = userData.getArrayListVehicle("vehicle_list");
        } else {
            this.vehicleInformationIntent = new ArrayList<>();
        }
        offlineTipinformationViewModel.insert(new OfflineTipAddInformationModel(tips_id, personInformationIntent, vehicleInformationIntent));
    }
}
