/*
 * Room database of quick tips, with one entity at schema version 1, stored in its own file
 * "offline_tip_database" and reached through one lazily built instance.
 */
package com.example.android.roomwordssample

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.fentavex.activity.offlinedatabase.quicktip.OfflineQuickTipDao
import com.fentavex.activity.offlinedatabase.quicktip.OfflineQuickTipModel

/**
 * Tips saved while offline, quick and detailed; a detailed tip's persons and vehicles are in
 * OfflineTipInformationRoomDatabase under the same id.
 */
@Database(entities = [OfflineQuickTipModel::class], version = 1, exportSchema = false)
@TypeConverters(StringListConverter::class)
abstract class OfflineTipRoomDatabase : RoomDatabase() {

    /**
     * StringListConverter, registered on the class, converts any List<String> column to and from
     * JSON text.
     */
    abstract fun quickTipDao(): OfflineQuickTipDao

    companion object {
        @Volatile
        private var INSTANCE: OfflineTipRoomDatabase? = null

        fun getDatabase(context: Context): OfflineTipRoomDatabase =
            INSTANCE ?: synchronized(this) {
                // The check is repeated under the lock so that racing callers share one instance,
                // and the application context keeps no Activity alive.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    OfflineTipRoomDatabase::class.java,
                    "offline_tip_database"
                ).build().also { INSTANCE = it }
            }
    }
}
