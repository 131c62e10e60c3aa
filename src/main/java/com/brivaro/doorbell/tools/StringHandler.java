/*
 * Small string helpers: concatenation of any values, a blank check and printf-style filling.
 */
package com.brivaro.doorbell.tools;

/**
 * 字符串拼接、判空与模板替换
 */
public class StringHandler {

    public static String append(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static boolean strIsEmpty(String str) {
        // Trimming first makes a string of only spaces or tabs count as empty, and null is empty
        // rather than an error.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 依次用参数填充模板中的 %s
     */
    public static String replace(String format, Object... args) {
        return String.format(format, args);
    }
}
