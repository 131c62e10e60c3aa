// Stand-in for the XM FunSDK (not served by any registry): the sign of a server request, made from the app
// identity and the time stamp: MD5 hex of uuid + key + secret + time, its characters rotated by moveCard.
package com.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SignatureUtil {
    public static String getEncryptStr(String uuid, String appKey, String appSecret, String time, int moveCard) throws Exception {
        if (uuid == null || appKey == null || appSecret == null || time == null) {
            throw new IllegalStateException("app identity not set");
        }
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] d = md5.digest((uuid + appKey + appSecret + time).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : d) {
            hex.append(String.format("%02x", b));
        }
        int n = Math.floorMod(moveCard, hex.length());
        return hex.substring(n) + hex.substring(0, n);
    }
}
