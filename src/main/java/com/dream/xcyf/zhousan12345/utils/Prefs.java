/*
 * Wraps one private preferences file with typed get and put calls keyed by the constants below.
 * Each put commits synchronously, writing to disk before it returns. Every get returns the given
 * default when the key is absent.
 */
package com.dream.xcyf.zhousan12345.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class Prefs {
    /**
     * The constant values are the stored key names; changing one leaves data saved under the old
     * name unread.
     */
    public static final String account = "account";
    public static final String password = "password";
    /** Raw JSON of the last user response: {"status":"1","detail":{...}}. */
    public static final String userInfo = "userInfo";
    public static final String userPermission = "userPermission";
    /** Raw JSON cache of the good-at list. */
    public static final String goodAt = "goodAt";
    public static final String isFirstStart = "isFirstStart";
    public static final String lat = "lat";
    public static final String lng = "lng";
    public static final String serverAppVersion = "serverAppVersion";
    public static final String smsVericode = "smsVericode";

    private static final String PREFS_NAME = "zhousan12345";

    private SharedPreferences preferences;

    public Prefs(Context context) {
        // Every Prefs instance opens the same file by name, so values put through one are seen by
        // all.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException.
     */
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
