/*
 * Gson wrapper that holds the object found under version_details.
 */
package com.fentavex.model

import com.google.gson.annotations.SerializedName

data class AppVersion(

	@field:SerializedName("version_details")
	val appVersion: VersionDetails
)
