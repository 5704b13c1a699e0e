/*
 * One offline tip record: an id plus person and vehicle details, each a list of string maps.
 */
package com.fentavex.activity.offlinedatabase.detailstip

data class OfflineTipAddInformationModel(
    val id: Int,
    val personInformationIntent: ArrayList<HashMap<String, String>>,
    val vehicleInformationIntent: ArrayList<HashMap<String, String>>,
)
