// Stand-in for the XM FunSDK (not served by any registry): the SDK's debug log.
package com.utils;

import android.util.Log;

public class LogUtils {
    public static void debugInfo(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
