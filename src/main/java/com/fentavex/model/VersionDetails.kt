/*
 * Version record read from version_details; versionCode is an integer and updatedAt stays unparsed
 * text.
 */
package com.fentavex.model

import com.google.gson.annotations.SerializedName

data class VersionDetails(

	@field:SerializedName("id")
	val id: Int,

	@field:SerializedName("version_code")
	val versionCode: Int,

	@field:SerializedName("updated_at")
	val updatedAt: String
)
