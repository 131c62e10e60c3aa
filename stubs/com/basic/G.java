// Stand-in for the XM FunSDK (not served by any registry): com.basic.G, byte-array string helpers of the SDK structs.
package com.basic;

import java.nio.charset.StandardCharsets;

public class G {

    /** Copies the UTF-8 bytes of value into dst, zero-terminated and cut to fit. */
    public static void SetValue(byte[] dst, String value) {
        if (dst == null) {
            return;
        }
        java.util.Arrays.fill(dst, (byte) 0);
        if (value == null) {
            return;
        }
        byte[] src = value.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length - 1));
    }

    /** The text of a zero-terminated byte array. */
    public static String ToString(byte[] src) {
        if (src == null) {
            return "";
        }
        int n = 0;
        while (n < src.length && src[n] != 0) {
            n++;
        }
        return new String(src, 0, n, StandardCharsets.UTF_8);
    }

    /** The JSON text of a zero-terminated byte array (the configs' replies). */
    public static String ToStringJson(byte[] src) {
        return ToString(src).trim();
    }
}
