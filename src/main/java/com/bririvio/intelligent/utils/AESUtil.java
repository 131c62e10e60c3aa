/*
 * Encrypts and decrypts AES blocks in ECB mode without padding. Input comes as hex strings, and
 * the key is the ISO-8859-1 bytes of a string. Both directions parse hex through toByteArray;
 * Encrypt returns raw cipher bytes, while Decrypt re-encodes the plaintext as lowercase hex. Every
 * failure becomes null: a null argument, an empty hex string, a key of the wrong length, or input
 * that is not a multiple of 16 bytes. Failures other than a null argument are logged with their
 * exception.
 */
package com.bririvio.intelligent.utils;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 蓝牙锁通讯加解密：AES/ECB/NoPadding，密钥为服务器下发的 bleKey（ISO8859-1 字节）。
 * 明文、密文都以十六进制字符串进出（解密结果为小写十六进制）。
 */
public class AESUtil {

    private static final String TAG = AESUtil.class.getName();

    /**
     * 加密十六进制明文（16 字节的整数倍），返回密文字节；key 为空或长度不对时返回 null
     */
    public static byte[] Encrypt(String sSrc, String sKey) {
        if (sKey == null || sSrc == null) {
            Log.e(TAG, "Key为空null");
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            // ISO-8859-1 maps each char 0 to 255 to one byte, so 16, 24 or 32 chars give an
            // AES-128, 192 or 256 key. Other lengths make init throw, and the method returns null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sKey.getBytes("ISO8859-1"), "AES"));
            return cipher.doFinal(toByteArray(sSrc));
        } catch (Exception e) {
            Log.e(TAG, "Encrypt: " + e);
            return null;
        }
    }

    /**
     * 解密十六进制密文，返回小写十六进制明文；失败返回 null
     */
    public static String Decrypt(String sSrc, String sKey) {
        if (sKey == null || sSrc == null) {
            Log.e(TAG, "Key为空null");
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sKey.getBytes("ISO8859-1"), "AES"));
            byte[] original = cipher.doFinal(toByteArray(sSrc));
            StringBuilder sb = new StringBuilder(original.length * 2);
            for (byte b : original) {
                // Masking with 0xff keeps negative bytes at two digits, so byte -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Log.e(TAG, "Decrypt: " + e);
            return null;
        }
    }

    /**
     * An empty string throws. An odd trailing char is dropped, so "abc" gives the single byte
     * 0xab. Upper-case input is lowered first.
     */
    public static byte[] toByteArray(String hexString) {
        if (hexString.isEmpty()) {
            throw new IllegalArgumentException("this hexString must not be empty");
        }
        hexString = hexString.toLowerCase();
        final byte[] byteArray = new byte[hexString.length() / 2];
        int k = 0;
        for (int i = 0; i < byteArray.length; i++) {//两个16进制字符为一个字节，高位在先
            byte high = (byte) (Character.digit(hexString.charAt(k), 16) & 0xff);
            byte low = (byte) (Character.digit(hexString.charAt(k + 1), 16) & 0xff);
            // The high nibble is shifted left four bits and OR'd with the low one: "3f" gives 3<<4
            // | 15 = 0x3f.
            byteArray[i] = (byte) (high << 4 | low);
            k += 2;
        }
        return byteArray;
    }
}
