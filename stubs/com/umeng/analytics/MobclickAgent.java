// Stand-in for the Umeng analytics SDK (com.umeng.umsdk:common, not served): the called members of
// MobclickAgent. Analytics has no effect on the app, so each call only logs what it would report.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.v(TAG, "onResume: " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.v(TAG, "onPause: " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        Log.v(TAG, "onPageStart: " + page);
    }

    public static void onPageEnd(String page) {
        Log.v(TAG, "onPageEnd: " + page);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.v(TAG, "onEventObject: " + eventId + " " + map);
    }
}
