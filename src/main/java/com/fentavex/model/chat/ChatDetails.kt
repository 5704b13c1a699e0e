/*
 * Holds the Gson-mapped data classes for chat payloads. ChatData carries a chat session with its
 * agency users and message list. Data is one message in that list. ChatAnonymousResponse is a
 * reply with a token and chat code. Each field reads the JSON key named in its SerializedName.
 */
package com.fentavex.model.chat

import com.google.gson.annotations.SerializedName

object ChatDetails {
    /**
     * chatCode and timeZone have no defaults, so Kotlin callers must always pass them; tipsId is a
     * String here while Data reads tips_id as an Int.
     */
    data class ChatData(
        @SerializedName("status") var status: Boolean? = false,
        @SerializedName("token") var token: String? = "",
        @SerializedName("tips_id") var tipsId: String? = "",
        @SerializedName("chat_code") var chatCode: String,
        @SerializedName("time_zone") var timeZone: String,
        @SerializedName("agency_users") var agencyUsers: List<AgencyUsers?>? = emptyList(),
        @SerializedName("is_chat_anonymous") var isChatAnonymous: Int? = 1,
        @SerializedName("data") var data: List<Data?>? = emptyList()
    )

    /**
     * One chat message; senderName is its only val, so it cannot be reassigned after construction.
     */
    data class Data(
        @SerializedName("id") var id: Int? = 0,
        @SerializedName("message") var message: String? = "",
        @SerializedName("tips_id") var tipsId: Int? = 0,
        @SerializedName("chat_code") var chatCode: String? = "",
        @SerializedName("sender_id") var senderId: Int? = 0,
        @SerializedName("receiver_id") var receiverId: Int? = 0,
        @SerializedName("from_where") var fromWhere: String? = "",
        @SerializedName("created_date") var createdDate: String? = "",
        @SerializedName("sender_name")
        val senderName: String? = ""
    )

    data class ChatAnonymousResponse(
        @SerializedName("status") var status: Boolean? = false,
        @SerializedName("token") var token: String? = "",
        @SerializedName("chat_code") var chatCode: String? = "",
        @SerializedName("tips_id") var tipsId: String? = "",
        @SerializedName("message") var message: String? = ""
    )

    /**
     * id defaults to the string "0" rather than a number, unlike the Int ids in Data.
     */
    data class AgencyUsers(
        @SerializedName("id") var id: String? = "0",
        @SerializedName("name") var name: String? = "",
        @SerializedName("device_type") var device_type: String? = "",
        @SerializedName("firebase_token") var firebase_token: String? = "")

}
