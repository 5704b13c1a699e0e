package com.example.android.roomwordssample

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.fentavex.activity.offlinedatabase.quicktip.OfflineQuickTipModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * View Model to keep a reference to the offline tip repository and
 * an up-to-date list of all offline tips.
 */
class OfflineTipViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = OfflineTipRepository(OfflineTipRoomDatabase.getDatabase(application).quickTipDao())

    // Newest tip first.
    val allTips: LiveData<List<OfflineQuickTipModel>> = repository.allTips

    fun insert(quickTipModel: OfflineQuickTipModel) = viewModelScope.launch(Dispatchers.IO) {
        repository.insert(quickTipModel)
    }

    fun deleteById(id: Int) = viewModelScope.launch(Dispatchers.IO) {
        repository.deleteById(id)
    }
}
