/*
 * Logging and Toast helpers: the tagged log methods join their parts with no separator, so callers
 * put spaces into the parts; only d(String) logs under the fixed tag.
 */
package com.brivaro.icvss.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 日志与 Toast 工具：把各段参数拼成一行再输出
 */
public class ELog {
    private static final String TAG = "ELog";

    /**
     * A null varargs array gives an empty line and a null part appends as "null"; join(" bad url:
     * ", "x") gives " bad url: x".
     */
    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object... parts) {
        // A Throwable passed as a part is joined as its toString, so no stack trace is logged.
        Log.d(tag, join(parts));
    }

    public static void e(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    public static void i(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void w(String tag, Object... parts) {
        Log.w(tag, join(parts));
    }

    public static void v(String tag, Object... parts) {
        Log.v(tag, join(parts));
    }

    public static void showToastShort(Context context, int resId) {
        // Toasts must be shown from a thread with a Looper, normally the main thread; resId is a
        // string resource id.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String msg, int duration) {
        // duration is passed through unchanged, so it should be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(context, msg, duration).show();
    }
}
