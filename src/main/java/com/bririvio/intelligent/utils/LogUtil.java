/*
 * Writes debug logs and splits messages longer than MAX_LOG_LENGTH into consecutive chunks.
 */
package com.bririvio.intelligent.utils;

import android.util.Log;

public class LogUtil {
    private static final int MAX_LOG_LENGTH = 3800;  // 最大日志长度

    public static void d(String tag, String message) {
        // A null message logs a fixed placeholder instead of being passed to Log.d.
        if (message == null) {
            Log.d(tag, "日志内容为 null");
            return;
        }

        int messageLength = message.length();
        if (messageLength <= MAX_LOG_LENGTH) {
            Log.d(tag, message);
            return;
        }

        // 超过最大长度，则拆分
        int startIndex = 0;
        while (startIndex < messageLength) {
            // Each pass logs at most 3800 chars, so an 8000-char message goes out as 3800, 3800
            // and 400.
            int endIndex = Math.min(startIndex + MAX_LOG_LENGTH, messageLength);
            Log.d(tag, message.substring(startIndex, endIndex));
            startIndex = endIndex;
        }
    }
}
