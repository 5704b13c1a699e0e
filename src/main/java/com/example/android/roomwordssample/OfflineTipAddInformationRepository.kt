/*
 * Thin pass-through to the detailed-tip information DAO: the LiveData is taken once when the
 * repository is built, and insert and deleteById, marked @WorkerThread, must be called off the
 * main thread.
 */
package com.example.android.roomwordssample

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData

import com.fentavex.activity.offlinedatabase.detailstip.OfflineDetailsTipAddInformationDao
import com.fentavex.activity.offlinedatabase.detailstip.OfflineTipAddInformationModel

class OfflineTipAddInformationRepository(private val infoDao: OfflineDetailsTipAddInformationDao) {

    val allTipInformation: LiveData<List<OfflineTipAddInformationModel>> = infoDao.getDetails()

    @WorkerThread
    fun insert(model: OfflineTipAddInformationModel) = infoDao.insert(model)

    @WorkerThread
    fun deleteById(id: Int) = infoDao.deleteById(id)
}
