// Stand-in for the XM FunSDK (not served by any registry): the time stamp of a server request (ms).
package com.utils;

public class TimeMillisUtil {
    public static String getTimMillis() {
        return String.valueOf(System.currentTimeMillis());
    }
}
