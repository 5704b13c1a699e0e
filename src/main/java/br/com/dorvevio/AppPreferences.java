/*
 * Wraps the context's default SharedPreferences with typed put and get pairs for String, Integer,
 * Long and Boolean values. Each put writes one key and commits synchronously, printing and
 * swallowing any exception, while each get returns the stored value or the supplied default.
 */
package br.com.dorvevio;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {
    private SharedPreferences sharedPreferences;

    public AppPreferences(Context context) {
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * commit() writes to disk before returning, so a get that follows sees the value; a failure is
     * only printed and is not reported to the caller.
     */
    public void putString(String key, String value) {
        try {
            SharedPreferences.Editor editor = this.sharedPreferences.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reading a key that was stored under another type throws ClassCastException, as the throws
     * clause declares.
     */
    public String getString(String key, String defaultValue) throws ClassCastException {
        return this.sharedPreferences.getString(key, defaultValue);
    }

    /**
     * A null value fails on unboxing inside the try, so it is only printed and nothing is stored.
     */
    public void putInt(String key, Integer value) {
        try {
            SharedPreferences.Editor editor = this.sharedPreferences.edit();
            editor.putInt(key, value.intValue());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The default is unboxed before the lookup, so a null default throws NullPointerException even
     * when the key exists.
     */
    public Integer getInt(String key, Integer defaultValue) throws ClassCastException {
        return Integer.valueOf(this.sharedPreferences.getInt(key, defaultValue.intValue()));
    }

    public void putLong(String key, Long value) {
        try {
            SharedPreferences.Editor editor = this.sharedPreferences.edit();
            editor.putLong(key, value.longValue());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Long getLong(String key, Long defaultValue) throws ClassCastException {
        return Long.valueOf(this.sharedPreferences.getLong(key, defaultValue.longValue()));
    }

    public void putBoolean(String key, Boolean value) {
        try {
            SharedPreferences.Editor editor = this.sharedPreferences.edit();
            editor.putBoolean(key, value.booleanValue());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Boolean getBoolean(String key, Boolean defaultValue) throws ClassCastException {
        return Boolean.valueOf(this.sharedPreferences.getBoolean(key, defaultValue.booleanValue()));
    }
}
