// Stand-in for the XM FunSDK (not served by any registry): the SDK's string checks.
package com.lib.sdk.bean;

public class StringUtils {
    public static boolean isStringNULL(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean contrast(String a, String b) {
        return a != null && a.equals(b);
    }
}
