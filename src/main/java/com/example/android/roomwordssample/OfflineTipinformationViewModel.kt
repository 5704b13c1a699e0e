package com.example.android.roomwordssample

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.fentavex.activity.offlinedatabase.detailstip.OfflineTipAddInformationModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * View Model to keep a reference to the tip information repository and
 * an up-to-date list of all offline tips.
 */

class OfflineTipinformationViewModel(application: Application) : AndroidViewModel(application) {

    // The ViewModel maintains a reference to the repository to get data.
    private val repository: OfflineTipAddInformationRepository
    // LiveData gives us updated tips when they change.
    val allInfoTips: LiveData<List<OfflineTipAddInformationModel>>

    /**
     * The DAO comes from the database shared across the app, and viewModelScope is passed to it,
     * so work it starts is cancelled when this ViewModel is cleared.
     */
    init {
        // Gets the DAO from OfflineTipInformationRoomDatabase to construct
        // the repository.
        val tipInformationDao = OfflineTipInformationRoomDatabase.getDatabase(application,viewModelScope).tipInformationDao()
        repository = OfflineTipAddInformationRepository(tipInformationDao)
        // Assigned once here and held in a val, so observers keep the same LiveData for this
        // ViewModel's whole lifetime.
        allInfoTips = repository.allTipInformation
    }

    /**
     * Inserts the tip on the IO dispatcher, using the ViewModel's
     * lifecycle-bound coroutine scope viewModelScope.
     */
    fun insert(informationModel: OfflineTipAddInformationModel) = viewModelScope.launch(Dispatchers.IO) {
        repository.insert(informationModel)
    }
    /**
     * Runs on the IO dispatcher like insert; the returned Job is cancelled with viewModelScope if
     * the ViewModel is cleared first.
     */
    fun deleteById(id:Int) = viewModelScope.launch(Dispatchers.IO) {
        repository.deleteById(id)
    }


}
