package com.fentavex.utility

import android.app.Application

import com.fentavex.helpers.SessionUtility
import com.fentavex.retrofit.RestService

class ApplicationApp : Application() {
    /**
     * Runs once per process before any activity, so these helpers receive the application context
     * rather than an activity's.
     */
    override fun onCreate() {
        super.onCreate()
        //initiates session utility with the application context
        SessionUtility.init(this.applicationContext)
        //hands the application context to the rest service
        RestService.initContext(this.applicationContext)
        //remote config instance is requested
        RemoteConfig.getInstance()
    }
}
