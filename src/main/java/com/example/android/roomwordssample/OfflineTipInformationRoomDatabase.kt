/*
 * Keeps one process-wide instance of this database, built lazily by getDatabase, and exposes the
 * DAO for detailed-tip information.
 */
package com.example.android.roomwordssample

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase

import com.fentavex.activity.offlinedatabase.detailstip.OfflineDetailsTipAddInformationDao

import kotlinx.coroutines.CoroutineScope

/**
 * The persons and vehicles of offline detailed tips, keyed by the tip's id. Not annotated
 * @Database: Room.databaseBuilder loads the hand-written OfflineTipInformationRoomDatabase_Impl.
 */
abstract class OfflineTipInformationRoomDatabase : RoomDatabase() {

    abstract fun tipInformationDao(): OfflineDetailsTipAddInformationDao

    companion object {
        @Volatile
        private var INSTANCE: OfflineTipInformationRoomDatabase? = null

        @Suppress("UNUSED_PARAMETER")
        fun getDatabase(context: Context, scope: CoroutineScope): OfflineTipInformationRoomDatabase =
            INSTANCE ?: synchronized(this) {
                // The second check inside the lock keeps two threads that both saw null from
                // building two instances, and @Volatile makes the stored instance visible to the
                // first, unlocked check. The application context avoids holding an Activity.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    OfflineTipInformationRoomDatabase::class.java,
                    "offline_tip_information_database"
                ).build().also { INSTANCE = it }
            }
    }
}
