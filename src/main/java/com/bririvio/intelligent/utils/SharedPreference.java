/*
 * Reads and writes typed values in one private preferences file through a lazily created
 * singleton. The singleton holds no data, and each call resolves the file from the given context's
 * application context. Writes use apply: the new value is visible to the next read at once, while
 * the disk write happens in the background.
 */
package com.bririvio.intelligent.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置（一个私有的 SharedPreferences 文件）
 */
public class SharedPreference {
    private static final String PREFS_NAME = "intelligent_config";
    private static SharedPreference instance;

    private SharedPreference() {
    }

    /**
     * synchronized stops two threads from each creating an instance on first use.
     */
    public static synchronized SharedPreference getInstance() {
        if (instance == null) {
            instance = new SharedPreference();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key, String defValue) {
        // Reading a key that was stored as a different type throws ClassCastException from
        // SharedPreferences.
        return prefs(context).getString(key, defValue);
    }

    public void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
