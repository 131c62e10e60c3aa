/*
 * Turns the arrays from a permission request callback into one answer: true only when at least one
 * result exists and every result is granted.
 */
package com.bririvio.intelligent.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 权限申请结果
 */
public class PermissionUtils {
    private static final String TAG = "PermissionUtils";

    /**
     * @return 申请的权限全部被授予时为 true
     */
    public static boolean requestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // The index check keeps this log line from failing when permissions is shorter
                // than grantResults.
                Log.d(TAG, "requestPermissionsResult: " + requestCode + " denied: " + (i < permissions.length ? permissions[i] : ""));
                return false;
            }
        }
        return true;
    }
}
