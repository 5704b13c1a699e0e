/*
 * A Room row for a quick tip kept offline while it waits to be sent. It holds two coordinate
 * pairs, user_lat and user_long and also latitude and longitude, all stored as text, with image
 * and video lists.
 */
package com.fentavex.activity.offlinedatabase.quicktip

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "offline_quick_tips_model_table")
data class OfflineQuickTipModel (
    @PrimaryKey(autoGenerate = true)
    val id: Int,

    val known_person: String,
    val hear_about: String,
    val user_lat: String,
    val user_long: String,
    val agency_id: String,
    val broadcast_id: String,
    val latitude: String,
    val longitude: String,
    val address: String,
    val is_anonymous: String,
    val pulse_id: String,
    val tips_type: String,
    val tips_name: String,
    val images: List<String>,
    val videos: List<String>,
    val tips_information: String,
)
