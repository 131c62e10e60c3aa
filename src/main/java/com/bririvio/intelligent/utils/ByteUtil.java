/*
 * Converts between byte arrays and two-digit lowercase hex strings; a null array gives an empty
 * string.
 */
package com.bririvio.intelligent.utils;

/**
 * 字节与十六进制字符串（小写）互转
 */
public class ByteUtil {

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(byteToHexString(b));
        }
        return sb.toString();
    }

    public static String byteToHexString(byte b) {
        // Masking with 0xFF keeps the value in 0..255, so byte -16 formats as f0.
        return String.format("%02x", b & 0xFF);
    }

    public static byte[] hexStringToByteArray(String hex) {
        // Spaces are stripped first, so "0a 1b" parses as two bytes. An odd trailing digit is
        // ignored, and non-hex pairs throw NumberFormatException.
        String s = hex.replace(" ", "");
        byte[] data = new byte[s.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }
}
