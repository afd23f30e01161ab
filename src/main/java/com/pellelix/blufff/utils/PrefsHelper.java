package com.pellelix.blufff.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key/value store over one SharedPreferences file. init must run first (the Application
 * does it in onCreate). A missing key reads as "", 0 or false, so callers can test
 * getString(...).isEmpty() without a null check.
 */
public class PrefsHelper {

    private static final String PREFS_NAME = "app_prefs";
    private static Context appContext;
    private static SharedPreferences prefs;

    public static void init(Application application) {
        appContext = application.getApplicationContext();
        prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The Application context given to init, for helpers that take no Context. */
    static Context getContext() {
        return appContext;
    }

    public static String getString(String key) {
        return prefs.getString(key, "");
    }

    public static int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public static boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void clearAll() {
        prefs.edit().clear().apply();
    }
}
