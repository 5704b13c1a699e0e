/*
 * Lets a guest write a tip with a topic and information. For a quick tip the guest also picks an
 * agency, and the tip is posted as a multipart form. The tip type comes from the bundle passed
 * under KEY_TIP_BUNDLE and defaults to quick. AirLocation, started in onCreate and again on each
 * agency-card tap, fills userLat and userLong in the background, and the activity forwards
 * activity results and permission results to it. submitTip reads those fields and the bundle's
 * media lists at send time, then shows a success dialog or a failure alert.
 */
package com.fentavex.activity.guest

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.bumptech.glide.Glide
import com.fentavex.R
import com.fentavex.activity.SelectAgencyActivity
import com.fentavex.model.tip_details.TipResponse
import com.fentavex.retrofit.RestService
import java.io.File
import kotlinx.android.synthetic.main.activity_guest_quick_tip.*
import mumayank.com.airlocationlibrary.AirLocation
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivityForResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GuestQuickTipActivity : AppCompatActivity() {
    /**
     * Matched in onActivityResult to recognise the agency picker's result; every result is still
     * forwarded to AirLocation first.
     */
    private val REQUEST_CODE_SELECT_AGENCY = 999
    /**
     * Lazy, so the intent is read on first use; a missing bundle gives null.
     */
    val bundle by lazy { intent.getBundleExtra(KEY_TIP_BUNDLE) }
    /**
     * A missing bundle or type falls back to a quick tip.
     */
    val tipType by lazy { bundle?.getString(KEY_TIP_TYPE) ?: KEY_TIP_TYPE_QUICK }
    /**
     * Stays 0 until an agency is picked; formValidation treats 0 as none chosen.
     */
    private var agencyId = 0
    var agencyAddress = ""
    private var airLocation: AirLocation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guest_quick_tip)
        // Any type other than KEY_TIP_TYPE_QUICK, including an unknown one, is labelled as a
        // detailed tip.
        toolbar?.title = if (tipType == KEY_TIP_TYPE_QUICK) "Quick Tip" else "Detailed Tip"
        btn_submit_tip?.text = if (tipType == KEY_TIP_TYPE_QUICK) "Submit" else "Next"

        // The agency card appears only for quick tips, so on a detailed tip agencyId is never set.
        cv_addLocationInfo?.visibility = if (tipType == KEY_TIP_TYPE_QUICK) View.VISIBLE else View.GONE

        initAirLocation()
        cv_addLocationInfo?.setOnClickListener {
            // Asks for a fresh location fix while the user is away picking an agency.
            initAirLocation()
            startActivityForResult<SelectAgencyActivity>(REQUEST_CODE_SELECT_AGENCY, Pair("previous_activity", "tip"))
        }

        cv_submitQuickTip?.setOnClickListener {
            // Validation runs first; a failure leaves the form on screen with the error shown.
            if (!formValidation())
                return@setOnClickListener
            if (tipType == KEY_TIP_TYPE_QUICK)
                submitTip()
            else
                bundle
        }
    }

    /**
     * Empty strings until the first successful fix, and sent as they are if none arrives before
     * submit.
     */
    var userLat = ""
    var userLong = ""
    protected fun initAirLocation() {
        // Replaces the previous instance, so results are forwarded only to the latest request.
        airLocation = null
        airLocation = AirLocation(this, true, true, object : AirLocation.Callbacks {
            override fun onSuccess(location: Location) {
                // Overwritten on each success, so the last fix wins.
                userLat = location.latitude.toString()
                userLong = location.longitude.toString()
            }

            override fun onFailed(locationFailedEnum: AirLocation.LocationFailedEnum) {
                when (locationFailedEnum) {
                    // A permission denial restarts the request, unless Android no longer shows it
                    // (denied for good). Other failures leave the coordinates unchanged.
                    AirLocation.LocationFailedEnum.LocationPermissionNotGranted -> {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this@GuestQuickTipActivity, Manifest.permission.ACCESS_FINE_LOCATION))
                            initAirLocation()
                    }
                    else -> {

                    }
                }
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        airLocation?.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SELECT_AGENCY && resultCode == Activity.RESULT_OK) {
            data?.extras?.let {
                // A result without these extras stores -1 and "no address".
                agencyId = it.getInt("id", -1)
                agencyAddress = it.getString("address", "no address")
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded so AirLocation can carry on after the system permission dialog.
        airLocation?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun submitTip() {
        val multipartBuilder = MultipartBody.Builder()
        // FORM sends the body as multipart/form-data.
        multipartBuilder.setType(MultipartBody.FORM)
        // known_person, hear_about and broadcast_id are always empty, and is_anonymous is always
        // "1" for a guest.
        multipartBuilder.addFormDataPart("known_person", "")
        multipartBuilder.addFormDataPart("hear_about", "")
        // The same coordinates are sent twice, as user_lat/user_long and as latitude/longitude.
        multipartBuilder.addFormDataPart("user_lat", userLat)
        multipartBuilder.addFormDataPart("user_long", userLong)
        multipartBuilder.addFormDataPart("address", agencyAddress)
        // The Int is sent as text, e.g. 12 becomes "12".
        multipartBuilder.addFormDataPart("agency_id", "$agencyId")
        multipartBuilder.addFormDataPart("is_anonymous", "1")
        multipartBuilder.addFormDataPart("broadcast_id", "")
        multipartBuilder.addFormDataPart("latitude", userLat)
        multipartBuilder.addFormDataPart("longitude", userLong)
        multipartBuilder.addFormDataPart("tips_type", tipType)
        multipartBuilder.addFormDataPart("name", et_topic?.text?.toString() ?: "")
        multipartBuilder.addFormDataPart("tips_information", et_information?.text?.toString() ?: "")
        // Each image path becomes its own images[] part named after the file; a missing list adds
        // no parts.
        bundle?.getStringArrayList(KEY_TIP_IMG_LIST)?.forEach {
            val file = File(it)
            multipartBuilder.addFormDataPart("images[]", file.name, RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file));
        }
        // Only the first video path is sent; an empty or missing list adds no video part.
        bundle?.getStringArrayList(KEY_TIP_VIDEO_LIST)?.let {
            if (it.isEmpty())
                return@let
            val file = File(it[0])
            multipartBuilder.addFormDataPart("video", file.name, RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file));
        }

        // The request is asynchronous; Retrofit on Android runs these callbacks on the main
        // thread, where showing dialogs is allowed.
        RestService.getInstance().restInterface.submitTipDetailsForGuest(multipartBuilder.build())
                .enqueue(object : Callback<TipResponse> {
                    override fun onFailure(call: Call<TipResponse>, t: Throwable) {
                        alert(t.message ?: "", getString(R.string.failed)) {
                        }.show()
                    }

                    override fun onResponse(call: Call<TipResponse>, response: Response<TipResponse>) {
                        // Success needs a body whose status is true; anything else goes to the
                        // alert branch.
                        if (response.body() != null && response.body()!!.status!!) {
                            val dialog = Dialog(this@GuestQuickTipActivity)
                            dialog.setContentView(R.layout.dialog_tip_success)
                            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                            var title = response.body()!!.agencyName
                            var message = response.body()!!.tipSuccessMsg
                            // An empty tipSuccessMsg falls back to the general message.
                            if (message.isEmpty())
                                message = response.body()!!.message
                            val image = response.body()!!.agencyImage
                            dialog.setTitle(title)
                            // The dialog cannot be cancelled, so only the ll_details button closes
                            // it.
                            dialog.setCancelable(false)
                            val dialogMessage = dialog.findViewById<TextView>(R.id.text)
                            dialogMessage.text = message
                            dialogMessage.movementMethod = ScrollingMovementMethod()
                            val mImage = dialog.findViewById<ImageView>(R.id.image)
                            // The agency image loads only for a non-empty URL; otherwise the image
                            // view keeps its layout default.
                            if (image.isNotEmpty()) {
                                Glide.with(this@GuestQuickTipActivity).load(image).fitCenter().into(mImage)
                            }
                            val dialogButton = dialog.findViewById<TextView>(R.id.ll_details)
                            dialogButton.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    dialog.dismiss()
                                }
                            })
                            dialog.show()
                        } else {
                            // A refusal, or an error response with no body, shows the server's
                            // message, or an empty one.
                            alert(response.body()?.message ?: "", getString(R.string.failed)) {
                            }.show()
                        }
                    }

                })
    }

    /**
     * Checks run in order and stop at the first failure, so only one field is marked at a time,
     * e.g. with an empty topic and empty information only the topic shows an error.
     */
    private fun formValidation(): Boolean {
        when {
            TextUtils.isEmpty(et_topic.text.toString()) -> {
                et_topic.error = this.resources.getString(R.string.enter_topic)
                return false
            }
            TextUtils.isEmpty(et_information.text.toString()) -> {
                et_information.error = this.resources.getString(R.string.enter_information)
                return false
            }
            // 0 means no agency has been chosen yet; only quick tips offer the agency card.
            agencyId == 0 && tipType == KEY_TIP_TYPE_QUICK -> {
                Toast.makeText(this, "Please select a location", Toast.LENGTH_SHORT).apply {
                    show()
                    show()
                }
                return false
            }
            else -> return true
        }
    }
}
