/*
 * Declares the Retrofit endpoints the app calls, along with the base and image addresses they
 * resolve against. Each method returns an unstarted Call, and the caller executes it to get the
 * reply mapped into the named model type. Signed-in calls send the session token in the
 * "Authorizations" header, while guest and sign-in calls send none. Form methods post their @Field
 * values as a URL-encoded body, and the rest post a @Body or nothing.
 */
package com.fentavex.retrofit

import com.fentavex.model.NormalResponse
import com.fentavex.model.Version
import com.fentavex.model.announcement.AnnouncementList
import com.fentavex.model.broadcastdetails.BroadCastDetails
import com.fentavex.model.chat.ChatDetails
import com.fentavex.model.chat.ChatHistoryDetails
import com.fentavex.model.geofance.GeoFanceList
import com.fentavex.model.login.ChameleonModel
import com.fentavex.model.login.NormalLogin
import com.fentavex.model.login.UpdateData
import com.fentavex.model.tip_details.AgencyData
import com.fentavex.model.tip_details.InformationSend
import com.fentavex.model.tip_details.TipDetailList
import com.fentavex.model.tip_details.TipResponse

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface RestInterface {
    @POST("V1/BroadcastController/getdetailsbyid")
    @FormUrlEncoded
    fun getDetailsDataForGEofance(
            @Header("Authorizations") token: String, @Field("id") id: String
    ): Call<BroadCastDetails>

    /**
     * Posts with no body, so the token header is all the server receives.
     */
    @POST("V1/PulseController/mypulse")
    fun getAnnouncementList(@Header("Authorizations") token: String): Call<AnnouncementList>

    @POST("V1/SubmittedTipsController/mytips_new")
    fun getTipList(@Header("Authorizations") token: String): Call<TipDetailList>

    @POST("V1/BroadcastController/broadcastdetails")
    @FormUrlEncoded
    fun getGeofanceData(
            @Header("Authorizations") token: String, @Field("latitude") latitude: String,
            @Field("longitude") longitude: String, @Field("radius") radius: String
    ): Call<GeoFanceList>

    /**
     * Same reply type as getDetailsDataForGEofance, but it also sends a "type" field next to the
     * id.
     */
    @POST("V1/BroadcastController/getpushnotification_details")
    @FormUrlEncoded
    fun getNotificationDetails(
            @Header("Authorizations") token: String, @Field("id") id: String,
            @Field("type") type: String
    ): Call<BroadCastDetails>

    /**
     * The RequestBody goes out exactly as the caller built it, content type included, so any
     * multipart framing is the caller's job.
     */
    @POST("V1/SubmittedTipsController/create_new")
    fun submitTipDetails(
            @Header("Authorizations") token: String,
            @Body body: RequestBody
    ): Call<TipResponse>

    /**
     * Guest twin of submitTipDetails: the same body without the token header.
     */
    @POST("V1/guest/tip_submit")
    fun submitTipDetailsForGuest(
            @Body body: RequestBody
    ): Call<TipResponse>

    @GET("V1/guest/chameleon")
    fun getChameleonLink(): Call<ChameleonModel>

    /**
     * getAgencyForGuest below posts the same three fields with no token header.
     */
    @POST("V1/BroadcastController/getagency")
    @FormUrlEncoded
    fun getAgency(
            @Header("Authorizations") token: String, @Field("latitude") latitude: String,
            @Field("longitude") longitude: String, @Field("state") state: String
    ): Call<AgencyData>

    @POST("V1/guest/getagency")
    @FormUrlEncoded
    fun getAgencyForGuest(
            @Field("latitude") latitude: String,
            @Field("longitude") longitude: String, @Field("state") state: String
    ): Call<AgencyData>

    @POST("V1/BroadcastController/getagency_state")
    @FormUrlEncoded
    fun getAgencyByState(
            @Header("Authorizations") token: String, @Field("state") state: String
    ): Call<AgencyData>

    /**
     * InformationSend is serialized into the request body by the Retrofit converter, with no form
     * encoding.
     */
    @POST("V1/SubmittedTipsController/multi_suspect_vehicle_new")
    fun submitPersonVehicleDetails(
            @Header("Authorizations") token: String,
            @Body informationSend: InformationSend
    ): Call<TipResponse>

    @POST("V1/guest/multi_suspect_vehicle_new")
    fun submitPersonVehicleDetailsForGuest(
            @Body informationSend: InformationSend
    ): Call<TipResponse>

    @FormUrlEncoded
    @POST("V1/UsersController/login")
    fun doLogin(
            @Field("email") email: String, @Field("password") password: String
    ): Call<NormalLogin>

    @FormUrlEncoded
    @POST("V1/UsersController/register")
    fun doRegistration(
            @Field("email") email: String,
            @Field("password") password: String,
            @Field("name") name: String,
            @Field("latitude") latitude: String,
            @Field("longitude") longitude: String,
            @Field("firebase_token") firebaseToken: String,
            @Field("device_type") deviceType: String
    ): Call<NormalLogin>

    /**
     * The "android" default for device_type applies only to Kotlin callers that leave it out. For
     * example, doGuestLogin(id, lat, lng, tok) posts device_type=android.
     */
    @FormUrlEncoded
    @POST("V1/UsersController/guestloginregister")
    fun doGuestLogin(
            @Field("macid") macid: String,
            @Field("latitude") latitude: String,
            @Field("longitude") longitude: String,
            @Field("firebase_token") firebase_token: String,
            @Field("device_type") device_type: String = "android"
    ): Call<NormalLogin>

    /**
     * UpdateData has no SerializedName keys, so the JSON keys in this reply must match its
     * property names.
     */
    @FormUrlEncoded
    @POST("V1/UsersController/change_email")
    fun changeEmail(
            @Header("Authorizations") token: String, @Field("email") email: String
    ): Call<UpdateData>

    /**
     * This overload is token-based; the changePassword below takes email and otp instead, and
     * Kotlin tells the two apart by their parameter lists.
     */
    @FormUrlEncoded
    @POST("V1/UsersController/update_password")
    fun changePassword(
            @Header("Authorizations") token: String, @Field("password") password: String
    ): Call<UpdateData>

    @FormUrlEncoded
    @POST("V1/UsersController/forgot_password")
    fun requestToResetPassword(@Field("email") email: String): Call<NormalLogin>

    /**
     * The reset overload sends no token; it posts password, confirm_password, email and otp, and
     * maps the reply to NormalResponse.
     */
    @FormUrlEncoded
    @POST("V1/UsersController/create_new_password")
    fun changePassword(
            @Field("password") password: String,
            @Field("confirm_password") confirm_password: String,
            @Field("email") email: String,
            @Field("otp") otp: String
    ): Call<NormalResponse>

    @FormUrlEncoded
    @POST("V1/UsersController/updatefirebase")
    fun sendRegistrationToServer(
            @Header("Authorizations") token: String,
            @Field("firebase_token") firebaseToken: String?,
            @Field("device_type") deviceType: String?
    ): Call<ResponseBody>

    /**
     * Sent as the form field "mac_id"; if deviceId is null, the field is left out.
     */
    @FormUrlEncoded
    @POST("V1/UsersController/user_macid")
    fun sendDeviceIdToServer(
            @Header("Authorizations") token: String, @Field("mac_id") deviceId: String?
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("V1/UsersController/update_user_latlong")
    fun sendCurrentLocationData(
            @Header("Authorizations") token: String, @Field("latitude") latitude: String,
            @Field("longitude") longitude: String
    ): Call<ResponseBody>

    @POST("V1/SubmittedTipsController/my_chats")
    @FormUrlEncoded
    fun getChatData(
            @Header("Authorizations") token: String,
            @Field("tip_id") tipId: String,
            @Field("agency_id") agencyId: String
    ): Call<ChatDetails.ChatData>

    /**
     * isAnonymous goes out as its decimal text, so 1 becomes "1".
     */
    @POST("V1/SubmittedTipsController/make_chat_anonymous")
    @FormUrlEncoded
    fun getChatStatus(
            @Header("Authorizations") token: String,
            @Field("tip_id") tipId: String, @Field("chat_code") chatCode: String,
            @Field("is_chat_anonymous") isAnonymous: Int
    ): Call<ChatDetails.ChatAnonymousResponse>

    /**
     * This path has no "V1/" prefix, so it resolves directly under BASE_URL.
     */
    @GET("getVersionCode/s3")
    fun getVersionCode(): Call<Version>

    /**
     * A GET carrying only the token header, whose reply lists chat contacts as
     * ChatHistoryDetails.Data rows.
     */
    @GET("V1/SubmittedTipsController/chat_agency_list")
    fun getChatHistoryData(
            @Header("Authorizations") token: String
    ): Call<ChatHistoryDetails.ChatHistory>


    /**
     * The companion's vals are computed once, in declaration order, when it is first used, so the
     * "rest.base.url" property must be set before then.
     */
    companion object {
        private val TEST_BASE_URL = "https://dev.app.service.example/api/"
        private val TEST_BASE_CHAT_URL = "https://dev.chat.app.service.example/"
        private val LIVE_BASE_URL = "https://app.service.example/api/"
        private val LIVE_BASE_CHAT_URL = "https://chat.app.service.example/"

        // Retrofit needs a base URL that ends in "/". Because the paths above have no leading "/",
        // they resolve beneath "api/", and a leading "/" would drop that segment. With Debug.debug
        // set to false, both values take the live hosts.
        val BASE_URL = if (Debug.debug) TEST_BASE_URL else LIVE_BASE_URL
        val BASE_CHAT_URL = if (Debug.debug) TEST_BASE_CHAT_URL else LIVE_BASE_CHAT_URL

        // Each URL ends in "/" so a file name appended directly forms the download address. The
        // setting "rest.base.url" (see RestService) moves them to its server, beside its "api/".
        private val SERVER_URL = System.getProperty("rest.base.url")?.removeSuffix("api/")
        // If the property is unset, SERVER_URL is null and Debug.debug decides. For example, a
        // property of X/api/ is trimmed to X/, giving X/downloadimage/broadcasts/. SERVER_URL is
        // declared above these lines, so it is already set when they run.
        val broadcastImageUrl = SERVER_URL?.plus("downloadimage/broadcasts/") ?: if (Debug.debug) "https://dev.app.service.example/downloadimage/broadcasts/" else "https://app.service.example/downloadimage/broadcasts/"
        val tipImageUrl = SERVER_URL?.plus("downloadimage/tips/") ?: if (Debug.debug) "https://dev.app.service.example/downloadimage/tips/" else "https://app.service.example/downloadimage/tips/"
        val imgBaseUrlAnnouncement = SERVER_URL?.plus("downloadimage/announcements/") ?: if (Debug.debug) "https://dev.app.service.example/downloadimage/announcements/" else "https://app.service.example/downloadimage/announcements/"

    }
}
