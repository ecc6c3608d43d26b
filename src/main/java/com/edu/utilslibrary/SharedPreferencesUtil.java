/*
 * A thin singleton over one private preferences file. Each setter opens the file, writes one key
 * and applies it. Each getter reads one key and returns the caller's default when the key is
 * absent.
 */
package com.edu.utilslibrary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All app preferences live in one file. The file is opened through BaseUtils.mContext on every
 * call, so BaseUtils.init must have run first.
 */
public class SharedPreferencesUtil {

    private static final String PREFS_NAME = "edu_parent_prefs";

    private static SharedPreferencesUtil instance;

    private SharedPreferencesUtil() {
    }

    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        // Opens the file on every call instead of caching it.
        return BaseUtils.mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setPrefString(String key, String value) {
        // apply writes to disk in the background, but getters in this process see the new value at
        // once.
        prefs().edit().putString(key, value).apply();
    }

    public String getPrefString(String key, String defaultValue) {
        // Reading a key stored under another type throws ClassCastException.
        return prefs().getString(key, defaultValue);
    }

    public void setPrefInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public int getPrefInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void setPrefBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean getPrefBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }
}
