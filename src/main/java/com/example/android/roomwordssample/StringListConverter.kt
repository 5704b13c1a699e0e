package com.example.android.roomwordssample

import androidx.room.TypeConverter

import com.google.gson.Gson

/**
 * Stores a list of strings (media file paths) as JSON text.
 */
class StringListConverter {

    @TypeConverter
    fun fromList(list: List<String>): String = Gson().toJson(list)

    @TypeConverter
    fun toList(json: String): List<String> = Gson().fromJson(json, Array<String>::class.java).toList()
}
