/*
 * Uploads tips stored offline to the server and then removes the local copies. The caller sets
 * data to one stored tip and calls getLocation. When the agency picker returns, onActivityResult
 * sends a "NormalTip" through uploadDetailTipToServer and any other type through uploadToServer. A
 * detailed tip takes two requests: the multipart tip first, then its persons and vehicles keyed by
 * the returned tipsId. Each upload ends in a success dialog whose ll_details click deletes the tip
 * and its detail rows by one shared local id and lowers the offline tip count in SessionUtility.
 */
package com.fentavex.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.android.roomwordssample.OfflineTipViewModel
import com.example.android.roomwordssample.OfflineTipinformationViewModel
import com.fentavex.R
import com.fentavex.activity.offlinedatabase.detailstip.OfflineTipAddInformationModel
import com.fentavex.activity.offlinedatabase.quicktip.OfflineQuickTipModel
import com.fentavex.adapter.OfflineTipAdapter
import com.fentavex.helpers.SessionUtility
import com.fentavex.model.tip_details.InformationSend
import com.fentavex.model.tip_details.TipResponse
import com.fentavex.retrofit.RestService
import com.fentavex.shared_preferences.UserData
import com.fentavex.utility.CheckNetwork
import id.zelory.compressor.Compressor
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback

/**
 * Lists the offline tips and drives their upload. The tip being sent is held in data from
 * getLocation through the later upload calls, so data has to be set before the picker is launched.
 */
class OfflineTipSubmit : BaseActivity() {

    /**
     * Backs the RecyclerView of stored tips and deletes a tip row by id.
     */
    private var offlineTipViewModel: OfflineTipViewModel? = null
    /**
     * Supplies the detail rows (persons and vehicles) cached in infoData and deletes them by the
     * tip's id.
     */
    private var offlineTipinformationViewModel: OfflineTipinformationViewModel? = null
    /**
     * Preferences under the "SUBMIT_TIP" name; the agency, location, coordinates, address and
     * broadcast id sent with a tip are read from here.
     */
    private var userData: UserData? = null
    /**
     * The offline tip currently being uploaded; read by every upload method and by the success
     * dialog of uploadToServer when deleting.
     */
    var data: OfflineQuickTipModel? = null
    /**
     * Latest snapshot of all detail rows from allInfoTips; stays null until the LiveData first
     * delivers.
     */
    private var infoData: List<OfflineTipAddInformationModel>? = null
    /**
     * Detail rows whose id equals data?.id, computed just before a detailed tip is sent and read
     * once its response arrives.
     */
    private var infoDataById: List<OfflineTipAddInformationModel>? = null


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_tip_submit)
        userData = UserData.getInstance(this, "SUBMIT_TIP")

        offlineTipViewModel =
            ViewModelProvider(this).get(OfflineTipViewModel::class.java)
        // Each emission replaces the adapter with a new one built from the fresh list, so
        // deletions show up without a manual refresh; a null list sets no adapter.
        offlineTipViewModel!!.allTips.observe(this) { listItems ->
            findViewById<RecyclerView>(R.id.offline_tip_rv).adapter =
                listItems?.let { OfflineTipAdapter(it, this) }
        }
        offlineTipinformationViewModel =
            ViewModelProvider(this).get(OfflineTipinformationViewModel::class.java)
        // Cached rather than queried per upload, so uploadDetailTipToServer works from whatever
        // list was last emitted.
        offlineTipinformationViewModel!!.allInfoTips.observe(
            this
        ) { listItems -> infoData = listItems }
    }

    /**
     * Removes a tip and its detail rows, which share the same local id, then lowers the stored
     * offline tip count.
     */
    fun delete(id: Int?) {

        if (id != null) {
            offlineTipViewModel?.deleteById(id)
            offlineTipinformationViewModel?.deleteById(id)
        }
        // Runs whether or not id is null.
        SessionUtility.getInstance().decrementNumberOfflineTip()
    }

    /**
     * Opens the agency picker; an upload starts only after it returns RESULT_OK for request code
     * 102.
     */
    fun getLocation() {
        val agencyIntent = Intent(this, SelectAgencyActivity::class.java)
        // Tells SelectAgencyActivity that it was opened from the tip flow.
        agencyIntent.putExtra("previous_activity", "tip")
        startActivityForResult(agencyIntent, 102)
    }

    /**
     * Sends a quick (non-NormalTip) tip in one multipart request and shows the success dialog
     * directly, with no person or vehicle step.
     */
    fun uploadToServer() {
        if (!CheckNetwork.isInternetAvailable(this)) { //returns true if internet available
            Toast.makeText(this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show()
            return
        }
        // Shown here and hidden in both callbacks; the early return above comes first, so no
        // spinner is left showing when offline.
        this.showProgress(true)
        val builder = MultipartBody.Builder()
        // FORM makes the body multipart/form-data, which the file parts below rely on.
        builder.setType(MultipartBody.FORM)

        // Quick tips carry no referral fields, so both are sent empty.
        builder.addFormDataPart("known_person", "")
        builder.addFormDataPart("hear_about", "")
        // A missing coordinate is sent as an empty string.
        builder.addFormDataPart("user_lat", data?.user_lat ?: "")
        builder.addFormDataPart("user_long", data?.user_long ?: "")

        // A chosen agency takes priority over a broadcast. When neither is present, no agency_id,
        // broadcast_id, latitude, longitude or address part is added at all.
        if (userData!!.getInt("agency_id") > 0) {

            // Joins agency and location with an underscore. For example, agency_id 12 with
            // location_id 3 gives "12_3", and location_id 0 gives "12".
            val agencyId = if (userData!!.getInt("location_id") > 0) {
                "${userData!!.getInt("agency_id")}_${userData!!.getInt("location_id")}"
            } else {
                "${userData!!.getInt("agency_id")}"
            }
            builder.addFormDataPart("agency_id", agencyId)

            builder.addFormDataPart("broadcast_id", "")
            builder.addFormDataPart(
                "latitude",
                "${userData?.getString("latitude", "")}"
            )
            builder.addFormDataPart(
                "longitude",
                userData!!.getString("longitude", "")
            )
            builder.addFormDataPart(
                "address",
                userData!!.getString("address", "")
            )

        } else if (data?.broadcast_id != null) {

            // Reached only when no agency is stored and the tip holds a broadcast_id; the agency
            // and place fields are sent empty.
            builder.addFormDataPart("agency_id", "")

            // A "type" extra of "pulse" (any case) on the launching intent sends data.pulse_id
            // under pulse_id; otherwise the tip's broadcast_id is sent.
            if (intent.getStringExtra("type") != null && intent.getStringExtra("type").equals(
                    "pulse",
                    ignoreCase = true
                )
            ) {
                builder.addFormDataPart(
                    "pulse_id",
                    "${data?.pulse_id}"
                )
            } else {
                builder.addFormDataPart(
                    "broadcast_id",
                    data?.broadcast_id!!
                )
            }

            builder.addFormDataPart("latitude", "")
            builder.addFormDataPart("longitude", "")
            builder.addFormDataPart("address", "")

        }
        // is_anonymous, tips_type and name come straight from the stored tip.
        builder.addFormDataPart("is_anonymous", "${data?.is_anonymous}")
        builder.addFormDataPart("tips_type", "${data?.tips_type}")
        builder.addFormDataPart("name", "${data?.tips_name}")
        builder.addFormDataPart("tips_information", "${data?.tips_information ?: null}")

        // Each image is compressed before upload, and the part keeps the original file name while
        // its body is the compressed copy. All images share the "images[]" part name.
        if (data?.images != null) {
            for (imagePath in data?.images!!) {
                val file = File(imagePath)
                val compressedFile = Compressor(this).compressToFile(file)
                builder.addFormDataPart(
                    "images[]", file.name, RequestBody.create(
                        "multipart/form-data".toMediaTypeOrNull(),
                        compressedFile
                    )
                )
            }
        }
        // Videos are sent unmodified, each as its own part named "video".
        if (data?.videos != null) {
            for (videoPath in data?.videos!!) {
                val file = File(videoPath)
                builder.addFormDataPart(
                    "video", file.name, RequestBody.create(
                        "multipart/form-data".toMediaTypeOrNull(),
                        file
                    )
                )
            }
        }

        val requestBody = builder.build()

        // Guests (no session token) use the guest endpoint
        var call = if (SessionUtility.getInstance()
                .token.isNullOrEmpty()
        ) RestService.getInstance().restInterface.submitTipDetailsForGuest(requestBody) else
            RestService.getInstance().restInterface.submitTipDetails(
                SessionUtility.getInstance().token!!, requestBody
            )

        // Retrofit delivers these callbacks on the Android main thread, which lets them touch
        // views and dialogs directly.
        call.enqueue(object : Callback<TipResponse> {
            override fun onResponse(
                call: Call<TipResponse>, response: retrofit2.Response<TipResponse>
            ) {
                this@OfflineTipSubmit.showProgress(
                    false
                )
                // Only a body with status true counts as success; a null body, such as on an HTTP
                // error status, goes to the failure dialog.
                if (response.body() != null && response.body()!!.status) {
                    val agencyName = response.body()!!.agencyName
                    var tipSuccessMsg = response.body()!!.tipSuccessMsg
                    // An empty tipSuccessMsg falls back to the general message.
                    if (tipSuccessMsg.isEmpty()) tipSuccessMsg = response.body()!!.message

                    val agencyImage = response.body()!!.agencyImage
                    val dialog = Dialog(this@OfflineTipSubmit)
                    dialog.setContentView(R.layout.dialog_tip_success)
                    dialog.window!!.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    dialog.setTitle(agencyName)
                    // Not cancelable, so the ll_details click is the only way out, and that click
                    // is what deletes the uploaded tip locally.
                    dialog.setCancelable(false)
                    val txtMsg = dialog.findViewById<TextView>(R.id.text)
                    txtMsg.text = tipSuccessMsg
                    txtMsg.movementMethod = ScrollingMovementMethod()
                    val txtTitle = dialog.findViewById<TextView>(R.id.title)
                    txtTitle.text = agencyName
                    val image = dialog.findViewById<ImageView>(R.id.image)
                    // With no agency image, the ImageView keeps its layout default.
                    if (agencyImage.isNotEmpty()) Glide.with(this@OfflineTipSubmit)
                        .load(agencyImage)
                        .fitCenter().into(image)
                    dialog.findViewById<View>(R.id.ll_details).setOnClickListener {
                        // Reads data at click time, so the tip removed is whatever data holds when
                        // the user taps.
                        delete(data?.id)
                        dialog.dismiss()
                    }
                    dialog.show()
                } else {
                    // Without a body the message is null, and the dialog shows only the title.
                    val builder = AlertDialog.Builder(this@OfflineTipSubmit)
                    builder.setTitle(getString(R.string.failed)).setMessage(response.body()?.message)
                        .setNeutralButton(
                            "OK"
                        ) { dialog, which -> }
                    builder.show()

                }

            }

            // Network or conversion failure. Retry repeats the whole upload, rebuilding the
            // request and compressing the images again.
            override fun onFailure(call: Call<TipResponse>, t: Throwable) {
                val builder = AlertDialog.Builder(this@OfflineTipSubmit)
                builder.setTitle(getString(R.string.failed)).setMessage(t.message)
                    .setPositiveButton(
                        "Retry"
                    ) { dialog, which -> this@OfflineTipSubmit.uploadToServer() }
                    .setNeutralButton(
                        "OK"
                    ) { dialog, which -> }
                builder.show()
                this@OfflineTipSubmit.showProgress(
                    false
                )
            }
        })
    }

    /**
     * Sends a NormalTip's main fields. On success it hands the returned tipsId to
     * uploadPersonVehicleInfo, which owns the success dialog and the local deletion.
     */
    private fun uploadDetailTipToServer() {
        if (!CheckNetwork.isInternetAvailable(this)) { //returns true if internet available
            Toast.makeText(this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show()
            return
        }
        this.showProgress(true)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        // Same agency rule as uploadToServer, but the broadcast branch below checks the
        // broadcast_id in userData rather than the tip's.
        if (userData!!.getInt("agency_id") > 0) {

            val agencyId = if (userData!!.getInt("location_id") > 0) {
                "${userData!!.getInt("agency_id")}_${userData!!.getInt("location_id")}"
            } else {
                "${userData!!.getInt("agency_id")}"
            }
            builder.addFormDataPart("agency_id", agencyId)

            builder.addFormDataPart("broadcast_id", "")
            builder.addFormDataPart(
                "latitude",
                userData!!.getString("latitude", "")
            )
            builder.addFormDataPart(
                "longitude",
                userData!!.getString("longitude", "")
            )
            builder.addFormDataPart(
                "address",
                userData!!.getString("address", "")
            )

        } else if (userData!!.getString("broadcast_id") != null) {

            builder.addFormDataPart("agency_id", "")

            // For a pulse, the stored broadcast_id value is sent under pulse_id.
            if (intent.getStringExtra("type") != null && intent.getStringExtra("type").equals(
                    "pulse",
                    ignoreCase = true
                )
            ) {
                builder.addFormDataPart(
                    "pulse_id",
                    userData!!.getString("broadcast_id")
                )
            } else {
                builder.addFormDataPart(
                    "broadcast_id",
                    userData!!.getString("broadcast_id")
                )
            }

            builder.addFormDataPart("latitude", "")
            builder.addFormDataPart("longitude", "")
            builder.addFormDataPart("address", "")

        }
        // Unlike the quick path, the referral fields come from the stored tip.
        builder.addFormDataPart("user_lat", "${data?.user_lat}")
        builder.addFormDataPart("user_long", "${data?.user_long}")
        builder.addFormDataPart("is_anonymous", "${data?.is_anonymous}")
        builder.addFormDataPart("hear_about", "${data?.hear_about}")
        builder.addFormDataPart("known_person", "${data?.known_person}")
        builder.addFormDataPart("tips_type", "${data?.tips_type}")
        builder.addFormDataPart("name", "${data?.tips_name}")
        builder.addFormDataPart("tips_information", "${data?.tips_information}")
        if (data?.images != null) {
            for (imagePath in data?.images!!) {
                val file = File(imagePath)
                val compressedFile = Compressor(this).compressToFile(file)
                builder.addFormDataPart(
                    "images[]", file.name, RequestBody.create(
                        "multipart/form-data".toMediaTypeOrNull(),
                        compressedFile
                    )
                )
            }
        }
        if (data?.videos != null) {
            for (videoPath in data?.videos!!) {
                val file = File(videoPath)
                builder.addFormDataPart(
                    "video", file.name, RequestBody.create(
                        "multipart/form-data".toMediaTypeOrNull(),
                        file
                    )
                )
            }
        }
        // Taken from the cached list before the call. If infoData has not been delivered yet this
        // stays null; an empty match still leads to the second request, with empty lists.
        infoDataById = infoData?.let { listData ->
            listData.filter { it.id == data?.id }
        }

        val requestBody = builder.build()

        // An empty or missing session token selects the guest endpoint; otherwise the token is
        // passed with the request.
        var call = if (SessionUtility.getInstance()
                .token.isNullOrEmpty()
        ) RestService.getInstance().restInterface.submitTipDetailsForGuest(requestBody) else
            RestService.getInstance().restInterface.submitTipDetails(
                SessionUtility.getInstance().token!!, requestBody
            )
        call.enqueue(object : Callback<TipResponse> {
            override fun onResponse(
                call: Call<TipResponse>, response: retrofit2.Response<TipResponse>
            ) {
                this@OfflineTipSubmit.showProgress(
                    false
                )
                val builder = AlertDialog.Builder(this@OfflineTipSubmit)
                // On a successful response with infoDataById null, no second call is made and no
                // dialog is shown, so the tip stays stored.
                if (response.body()?.status == true) {
                    infoDataById?.let {
                        uploadPersonVehicleInfo(
                            response.body()!!.tipsId, data?.id, it
                        )
                    }
                } else {
                    // On failure the local tip is left in place so it can be sent again.
                    builder.setTitle(getString(R.string.failed))
                        .setMessage(response.body()?.message)
                        .setNeutralButton(
                            "OK"
                        ) { dialog, which -> }
                    builder.show()

                }

            }

            // Retry rebuilds and resends the whole tip, including its images.
            override fun onFailure(call: Call<TipResponse>, t: Throwable) {
                val builder = AlertDialog.Builder(this@OfflineTipSubmit)
                builder.setTitle(getString(R.string.failed)).setMessage(t.message)
                    .setPositiveButton(
                        "Retry"
                    ) { dialog, which -> this@OfflineTipSubmit.uploadDetailTipToServer() }
                    .setNeutralButton(
                        "OK"
                    ) { dialog, which -> }
                builder.show()
                this@OfflineTipSubmit.showProgress(
                    false
                )
            }
        })

    }

    /**
     * Persons of the last detail upload; replaced on each call to uploadPersonVehicleInfo.
     */
    var personInformationIntent: ArrayList<HashMap<String, String>>? = null
    private var vehicleInformationIntent: ArrayList<HashMap<String, String>>? = null
    /**
     * Only item[0] is read; without a row, no persons or vehicles are sent. Other rows are ignored.
     */
    fun uploadPersonVehicleInfo(
        tipId: Int, id: Int?, item: List<OfflineTipAddInformationModel>
    ) {
        // Shown again because uploadDetailTipToServer hid the progress when its own response
        // arrived.
        this.showProgress(true)
        // The persons and vehicles come from the offline row.
        personInformationIntent = item.firstOrNull()?.personInformationIntent ?: ArrayList()
        vehicleInformationIntent = item.firstOrNull()?.vehicleInformationIntent ?: ArrayList()
        // tipId is the server's tipsId from the first request, sent as a string. For example, 4521
        // becomes "4521".
        val informationSend = InformationSend(
            tipId.toString(), personInformationIntent, vehicleInformationIntent
        )
        var call = if (SessionUtility.getInstance()
                .token.isNullOrEmpty()
        ) RestService.getInstance().restInterface.submitPersonVehicleDetailsForGuest(
            informationSend
        ) else
            RestService.getInstance().restInterface.submitPersonVehicleDetails(
                SessionUtility.getInstance().token!!, informationSend
            )
        // This second response, not the first, decides whether the success dialog appears for a
        // detailed tip.
        call.enqueue(object : Callback<TipResponse> {
            override fun onResponse(
                call: Call<TipResponse>, response: retrofit2.Response<TipResponse>
            ) {
                this@OfflineTipSubmit.showProgress(
                    false
                )
                if (response.body()?.status == true) {
                    val agencyName = response.body()!!.agencyName
                    var tipSuccessMsg = response.body()!!.tipSuccessMsg
                    // A null or empty tipSuccessMsg falls back to message.
                    if (tipSuccessMsg == null || tipSuccessMsg.isEmpty()) tipSuccessMsg =
                        response.body()!!.message

                    val agencyImage = response.body()!!.agencyImage
                    val dialog = Dialog(this@OfflineTipSubmit)
                    dialog.setContentView(R.layout.dialog_tip_success)
                    dialog.window!!.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    dialog.setTitle(agencyName)
                    dialog.setCancelable(false)
                    val txtMsg = dialog.findViewById<TextView>(R.id.text)
                    txtMsg.text = tipSuccessMsg
                    txtMsg.movementMethod = ScrollingMovementMethod()
                    val txtTitle = dialog.findViewById<TextView>(R.id.title)
                    txtTitle.text = agencyName
                    val image = dialog.findViewById<ImageView>(R.id.image)
                    if (agencyImage.isNotEmpty()) Glide.with(this@OfflineTipSubmit)
                        .load(agencyImage)
                        .fitCenter().into(image)
                    dialog.findViewById<View>(R.id.ll_details).setOnClickListener {
                        // Deletes by the local id passed in rather than by data?.id, so the rows
                        // removed match the tip that was uploaded.
                        delete(id)
                        dialog.dismiss()
                    }
                    dialog.show()
                } else {
                    val builder = AlertDialog.Builder(this@OfflineTipSubmit)
                    builder.setTitle(getString(R.string.failed))
                        .setMessage(response.body()?.message).setNeutralButton(
                            "OK"
                        ) { dialog, which -> }
                    builder.show()

                }

            }

            // Retry resends only the persons and vehicles with the same tipId, so the tip itself
            // is not submitted again.
            override fun onFailure(call: Call<TipResponse>, t: Throwable) {
                val builder = AlertDialog.Builder(this@OfflineTipSubmit)
                builder.setTitle(getString(R.string.failed)).setMessage(t.message)
                    .setPositiveButton(
                        "Retry"
                    ) { dialog, which -> uploadPersonVehicleInfo(tipId, id, item) }
                    .setNeutralButton(
                        "OK"
                    ) { dialog, which -> }
                builder.show()
                this@OfflineTipSubmit.showProgress(
                    false
                )

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultIntent)
        // Request code 102 is the one getLocation starts; backing out of it uploads nothing. The
        // resultIntent is not read: the chosen agency and location come back through userData.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            // equals on a nullable receiver: a null tips_type does not match "NormalTip" and goes
            // to uploadToServer.
            if (data?.tips_type.equals("NormalTip")) {
                uploadDetailTipToServer()
            } else {
                uploadToServer()
            }
        }
    }

    /**
     * The toolbar title is set again on each resume.
     */
    override fun onResume() {
        super.onResume()
        super.initToolbar("Offline Tip Submit")
    }
}
