/*
 * Process-wide store for session and app state, built on SessionManager, with one fixed preference
 * key per value. init creates the shared instance, and getInstance throws InstantiationError if it
 * is called before init. Every value is stored as a string, numbers included. Getters fall back to
 * "" when a key is absent, except latitude and longitude, which fall back to "0.0", and the
 * offline tip values, which default to "0".
 */
package com.fentavex.helpers;

import android.content.Context;

public class SessionUtility extends SessionManager {

    private static SessionUtility instance;

    public SessionUtility(Context context) {
        super(context);
    }

    /**
     * Must be called in Application of App
     */
    public static void init(Context context) {
        // Each call replaces the shared instance. Objects obtained earlier keep working on the
        // same preference file because the name comes from Utility.
        instance = new SessionUtility(context);
    }

    public static SessionUtility getInstance() {
        if (instance == null)
            throw new InstantiationError("Null instance. Should instantiate first with application context");
        return instance;
    }

    public String getUser_ID() {
        return getPrefString("User_ID", "");
    }

    public void setUser_ID(String value) {
        setPrefString("User_ID", value);
    }

    public String getFirebaseToken() {
        return getPrefString("Firebase_Token", "");
    }

    public void setFirebaseToken(String value) {
        setPrefString("Firebase_Token", value);
    }

    public String getToken() {
        return getPrefString("Token", "");
    }

    public void setToken(String value) {
        setPrefString("Token", value);
    }

    public String getAuthId() {
        return getPrefString("AuthId", "");
    }

    public void setAuthId(String value) {
        setPrefString("AuthId", value);
    }

    public String getEmail() {
        return getPrefString("Email", "");
    }

    public void setEmail(String value) {
        setPrefString("Email", value);
    }

    public String getFirstName() {
        return getPrefString("FirstName", "");
    }

    public void setFirstName(String value) {
        setPrefString("FirstName", value);
    }

    public String getIsGuest() {
        return getPrefString("is_guest", "");
    }

    public void setIsGuest(String value) {
        setPrefString("is_guest", value);
    }

    public String getPassword() {
        return getPrefString("password", "");
    }

    public void setPassword(String value) {
        setPrefString("password", value);
    }

    public Integer getOfflineTipId() {
        // Reading the id also advances it. With "4" stored this returns 5 and saves "5"; with
        // nothing stored it returns 1. A stored value that is not an integer makes parseInt throw
        // NumberFormatException.
        int nextId = Integer.parseInt(getPrefString("offline_tip_id", "0")) + 1;
        setOfflineTipId(String.valueOf(nextId));
        return nextId;
    }

    public void decrementNumberOfflineTip() {
        String num_tips = getPrefString("number_offline_tip", "0");
        // Reads the count again, subtracts one and stores the result, so "3" becomes "2" and "0"
        // becomes "-1".
        setPrefString("number_offline_tip", String.valueOf(Integer.parseInt(getPrefString("number_offline_tip", "0")) - 1));
    }

    public Integer getNumberOfflineTip() {
        // Integer.valueOf throws NumberFormatException if the stored string is not numeric.
        return Integer.valueOf(getPrefString("number_offline_tip", "0"));
    }

    public void setNumberOfflineTip(String value) {
        setPrefString("number_offline_tip", value);
    }

    /**
     * Kept private so the id only moves through getOfflineTipId, one step per call.
     */
    private void setOfflineTipId(String value) {
        setPrefString("offline_tip_id", value);
    }


    public String getLatitude() {
        return getPrefString("latitude", "0.0");
    }

    public void setLatitude(String value) {
        setPrefString("latitude", value);
    }

    public String getLongitude() {
        return getPrefString("longitude", "0.0");
    }

    public void setLongitude(String value) {
        setPrefString("longitude", value);
    }

    public String getZipCode() {
        return getPrefString("zip_code", "");
    }

    public void setZipCode(String value) {
        setPrefString("zip_code", value);
    }

    public String getGeoFanceListString() {
        return getPrefString("geofance_string_list", "");
    }

    public void setGeoFanceListString(String value) {
        setPrefString("geofance_string_list", value);
    }

    public String getListForNamedGeofence() {
        return getPrefString("geofance_named_list", "");
    }

    public void setListForNamedGeofence(String value) {
        setPrefString("geofance_named_list", value);
    }
}
