/*
 * Gson-mapped shape of a chat-history reply: ChatHistory wraps a status flag, a token and a list
 * of Data rows, and each row holds a contact's id, name, email, unread count and chat code.
 */
package com.fentavex.model.chat

import com.google.gson.annotations.SerializedName

object ChatHistoryDetails {
    data class ChatHistory(
        @SerializedName("status")
        var status: Boolean? = false,
        @SerializedName("token")
        var token: String? = "",
        @SerializedName("data")
        var data: List<Data>? = emptyList()
    )

    data class Data(
        @SerializedName("id")
        var id: Int? = 0,
        @SerializedName("name")
        var name: String? = "",
        @SerializedName("email")
        var email: String? = "",
        @SerializedName("count_unread")
        var countUnread: Int? = 0,
        @SerializedName("chat_code")
        var chatCode: String? = ""
    )
}
