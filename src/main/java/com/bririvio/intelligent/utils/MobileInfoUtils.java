/*
 * Opens this app's details page in system settings and falls back to the main settings screen if
 * that fails.
 */
package com.bririvio.intelligent.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

/**
 * 打开本应用的系统设置页（自启动、后台运行等在此设置）
 */
public class MobileInfoUtils {
    private static final String TAG = "MobileInfoUtils";

    public static void jumpStartInterface(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets callers pass an application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "jumpStartInterface: " + e.getMessage());
            // The fallback is not wrapped in a try, so if it also fails, its exception reaches the
            // caller.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
