/*
 * Room data access for offline quick tips. It exposes every row as an observable list with the
 * highest id first, and it inserts rows, deletes all rows or deletes one row by id.
 */
package com.fentavex.activity.offlinedatabase.quicktip

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface OfflineQuickTipDao {

    @Query("SELECT * FROM offline_quick_tips_model_table ORDER BY id DESC")
    fun getAllTips(): LiveData<List<OfflineQuickTipModel>>

    @Insert
    fun insert(quickTipModel: OfflineQuickTipModel)

    @Query("DELETE FROM offline_quick_tips_model_table")
    fun deleteAll()

    /**
     * An id with no matching row deletes nothing and raises no error.
     */
    @Query("DELETE FROM offline_quick_tips_model_table where id=:id")
    fun deleteById(id:Int)
}
