/*
 * Wraps the app's SharedPreferences file, opened with the name and mode from Utility, behind
 * string getters and setters.
 */
package com.fentavex.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentavex.utility.Utility;

public class SessionManager {
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private Context scontext;

    public SessionManager(Context context) {
        scontext = context;
        pref = scontext.getSharedPreferences(Utility.PREF_NAME, Utility.PRIVATE_MODE);
        // One editor is kept for the object's whole life. Each setter commits straight away, and
        // commit() writes synchronously on the calling thread.
        editor = pref.edit();
    }

    public static String TAG = "SessionManager";

    public void setPref(String key, String value) {

        editor.putString(key, value);
        editor.commit();

    }

    public void setPrefString(String key, String value) {

        editor.putString(key, value);
        editor.commit();
    }


    public String getPrefString(String key, String badValue) {


        return pref.getString(key, badValue);
    }


    public SharedPreferences getPref() {
        return this.pref;
    }

    public void setLogout() {
        // Clearing removes every key in the file, not just login data. This includes the offline
        // tip counters and the location that SessionUtility stores.
        editor.clear();
        editor.commit();
    }

}
