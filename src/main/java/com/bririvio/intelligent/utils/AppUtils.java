/*
 * Reads this app's versionCode and versionName from PackageManager, falling back to 0 and an empty
 * string when the lookup fails.
 */
package com.bririvio.intelligent.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 应用版本信息
 */
public class AppUtils {
    private static final String TAG = "AppUtils";

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 request only basic package data. A NameNotFoundException is logged and
            // mapped to null, which both getters handle.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "packageInfo: " + e.getMessage());
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // versionCode is the int field, deprecated from API 28 in favour of a long version.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A missing package and a null versionName both give an empty string, so callers need no
        // null check.
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
