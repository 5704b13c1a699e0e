/*
 * Maps a reply made of a status flag, a link read from the key "chameleon_link", and a message.
 */
package com.fentavex.model.login

import com.google.gson.annotations.SerializedName

data class ChameleonModel(
        @SerializedName("status")
        var status: Boolean? = false,
        @SerializedName("chameleon_link")
        var chameleonLink: String? = "",
        @SerializedName("message")
        var message: String? = ""
)
