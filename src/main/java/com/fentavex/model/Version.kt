/*
 * Top-level version check response: a status flag, a message, and the AppVersion payload read from
 * data.
 */
package com.fentavex.model

import com.google.gson.annotations.SerializedName

data class Version(
        @SerializedName("status") val status: Boolean,
        @SerializedName("message") val message: String,
        @SerializedName("data") val data: AppVersion
)
