/*
 * Returns the device IMEI when the platform version and permissions allow it, along with the model
 * and Android release strings from Build.
 */
package com.bririvio.intelligent.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 手机系统信息
 */
public class SystemUtil {
    private static final String TAG = "SystemUtil";

    /**
     * 设备 IMEI；没有权限或系统不再提供时返回 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            // From Android 10 (Q) on, the method returns "" without asking the system.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return "";
            }
            // Without READ_PHONE_STATE the call is skipped rather than left to throw.
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            // A missing telephony service or a missing ID also gives "", so every path returns a
            // non-null string.
            return id == null ? "" : id;
        } catch (Exception e) {
            Log.e(TAG, "getIMEI: " + e.getMessage());
            return "";
        }
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
