/*
 * Reads and writes boolean flags in the private "userinfo_prefs" SharedPreferences file.
 */
package com.bririvio.intelligent.brivaro.sharedpreferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户本地开关（"userinfo_prefs"）：添加设备时暂停登录（logoutAddDevice）、视频静音等。
 * Missing keys read as false.
 */
@SuppressLint("CommitPrefEdits")
public class UserPreference {
    public static final String PREFS_NAME = "userinfo_prefs";

    private SharedPreferences setting;

    public UserPreference(Context ctx) {
        setting = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean is) {
        // commit writes synchronously, so the value is on disk when this returns, at the cost of
        // blocking the calling thread.
        setting.edit().putBoolean(key, is).commit();
    }

    public boolean getBoolean(String key) {
        // Keys never written read as false.
        return setting.getBoolean(key, false);
    }
}
