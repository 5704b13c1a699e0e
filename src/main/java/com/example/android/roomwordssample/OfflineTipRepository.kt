/*
 * Passes calls to the quick-tip DAO; OfflineTipViewModel shares its LiveData and runs insert and
 * deleteById on Dispatchers.IO, as their @WorkerThread marks require.
 */
package com.example.android.roomwordssample

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData

import com.fentavex.activity.offlinedatabase.quicktip.OfflineQuickTipDao
import com.fentavex.activity.offlinedatabase.quicktip.OfflineQuickTipModel

class OfflineTipRepository(private val quickTipDao: OfflineQuickTipDao) {

    val allTips: LiveData<List<OfflineQuickTipModel>> = quickTipDao.getAllTips()

    @WorkerThread
    fun insert(quickTipModel: OfflineQuickTipModel) = quickTipDao.insert(quickTipModel)

    @WorkerThread
    fun deleteById(id: Int) = quickTipDao.deleteById(id)
}
