/*
 * Access to offline tip records: observe all of them as LiveData, insert one, or delete one by id.
 */
package com.fentavex.activity.offlinedatabase.detailstip

import androidx.lifecycle.LiveData

interface OfflineDetailsTipAddInformationDao {

    fun getDetails(): LiveData<List<OfflineTipAddInformationModel>>

    fun insert(offlineTipAddInformationModel: OfflineTipAddInformationModel)

    fun deleteById(id: Int)
}
