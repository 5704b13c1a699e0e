/*
 * Wraps one named SharedPreferences file. getInstance builds a new wrapper on every call, but
 * wrappers with the same name read and write the same file. Every write uses commit, which blocks
 * until the data is saved, so the next screen can read the value at once. The person and vehicle
 * lists share one JSON shape, and each change reads the whole list, appends to it and rewrites it.
 */
package com.fentavex.shared_preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentavex.model.tip_details.TipMedia;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A named SharedPreferences store shared by the screens of one flow ("SUBMIT_TIP"). Lists are
 * kept as Gson JSON; a list never saved reads as null.
 */
public class UserData {

    /**
     * The type tokens keep the generic element types Gson needs. Without them, Gson would fill the
     * lists with its own LinkedTreeMap objects instead of TipMedia or HashMap.
     */
    private static final Type MEDIA_LIST = new TypeToken<ArrayList<TipMedia>>() {
    }.getType();
    private static final Type MAP_LIST = new TypeToken<ArrayList<HashMap<String, String>>>() {
    }.getType();

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private UserData(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static UserData getInstance(Context context, String name) {
        return new UserData(context, name);
    }

    public void put(String key, String value) {
        // putString with null removes the key, so a later getString returns its default.
        preferences.edit().putString(key, value).commit();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key) {
        // An unset key reads as 0, so a stored 0 cannot be told apart from absence.
        return preferences.getInt(key, 0);
    }

    public ArrayList<TipMedia> getArrayList(String key) {
        return getList(key, MEDIA_LIST);
    }

    public void saveArrayList(List<TipMedia> list, String key) {
        put(key, gson.toJson(list));
    }

    public ArrayList<HashMap<String, String>> getArrayListPerson(String key) {
        return getList(key, MAP_LIST);
    }

    public void saveArrayListPerson(List<HashMap<String, String>> list, String key) {
        put(key, gson.toJson(list));
    }

    public void addPerson(HashMap<String, String> person, String key) {
        // On a key that was never saved this creates a one-item list. Each call rewrites the whole
        // JSON array.
        saveArrayListPerson(add(getArrayListPerson(key), person), key);
    }

    public ArrayList<HashMap<String, String>> getArrayListVehicle(String key) {
        return getList(key, MAP_LIST);
    }

    public void saveArrayListVehicle(List<HashMap<String, String>> list, String key) {
        put(key, gson.toJson(list));
    }

    public void addVehicle(HashMap<String, String> vehicle, String key) {
        saveArrayListVehicle(add(getArrayListVehicle(key), vehicle), key);
    }

    public void clear() {
        preferences.edit().clear().commit();
    }

    private <T> ArrayList<T> getList(String key, Type type) {
        String json = preferences.getString(key, null);
        // A missing key gives null, not an empty list, so callers must check before iterating.
        return json == null ? null : gson.fromJson(json, type);
    }

    private static ArrayList<HashMap<String, String>> add(ArrayList<HashMap<String, String>> list, HashMap<String, String> item) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(item);
        return list;
    }
}
