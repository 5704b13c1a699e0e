package com.fentavex.retrofit;

import android.content.Context;

import androidx.core.content.ContextCompat;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. The system property "rest.base.url", when set, replaces
 * RestInterface.BASE_URL.
 */
public class RestService {

    private static Context context;
    private static RestService instance;

    public final RestInterface restInterface;

    private RestService() {
        restInterface = new Retrofit.Builder()
                .baseUrl(System.getProperty("rest.base.url", RestInterface.Companion.getBASE_URL()))
                // callbacks run on the main thread, where they touch the views
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RestInterface.class);
    }

    /**
     * Must be called in Application of App, before getInstance.
     */
    public static void initContext(Context appContext) {
        context = appContext;
    }

    public static synchronized RestService getInstance() {
        if (instance == null) {
            instance = new RestService();
        }
        return instance;
    }
}
