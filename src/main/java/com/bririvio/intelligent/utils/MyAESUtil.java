/*
 * Encrypts and decrypts with AES in ECB mode without padding, using the key string's ISO-8859-1
 * bytes directly as the AES key, and converts between hex text and bytes. Encrypt takes plain text
 * and returns cipher bytes. Decrypt takes the cipher as hex text, decodes it with toByteArray, and
 * returns text with one character per byte.
 */
package com.bririvio.intelligent.utils;

import java.math.BigInteger;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class MyAESUtil {

    /**
     * A null key prints a message and returns null. Otherwise the key must yield 16, 24 or 32
     * bytes, and the UTF-8 source must fill whole 16-byte blocks, since NoPadding adds none. If
     * either fails, the cipher throws to the caller.
     */
    public static byte[] Encrypt(String sSrc, String sKey) throws Exception {
        if (sKey == null) {
            System.out.print("Key为空null");
            return null;
        }
        byte[] raw = sKey.getBytes("ISO8859-1");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128, new SecureRandom(sKey.getBytes("utf-8")));
        // ECB with NoPadding: each 16-byte block is encrypted on its own, and the output is as
        // long as the input.
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        SecretKey secretKey = new SecretKeySpec(kgen.generateKey().getEncoded(), "AES");

        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));
        return encrypted;
    }

    /**
     * Every failure inside is printed and turned into a null return, including a bad key, empty
     * hex text, or decoded bytes that are not a multiple of 16 long.
     */
    public static String Decrypt(String sSrc, String sKey) throws Exception {
        try {
            if (sKey == null) {
                System.out.print("Key为空null");
                return null;
            }
            byte[] raw = sKey.getBytes("ISO8859-1");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] encrypted1 = toByteArray(sSrc);// 解码sSrc
            try {
                byte[] original = cipher.doFinal(encrypted1);
                // ISO-8859-1 maps each byte to one character, so byte 0x41 becomes "A" and no byte
                // is lost.
                String originalString = new String(original, "ISO8859-1");
                return originalString;
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception e1) {
            System.out.println(e1.toString());
            return null;
        }
    }

    // 字节数组按指定进制转字符串
    public static String binary(byte[] bytes, int radix){
        // Signum 1 treats the bytes as an unsigned magnitude, so leading zero bytes vanish. For
        // example, {0x01, 0xFF} in radix 16 gives "1ff", and {0x00, 0x0A} gives "a".
        return new BigInteger(1, bytes).toString(radix);// 这里的1代表正数
    }

    public static byte[] toByteArray(String hexString) {

        // Empty input throws here. Decrypt catches it and returns null.
        if (hexString.isEmpty()){
            throw new IllegalArgumentException("this hexString must not be empty");
        }

        hexString = hexString.toLowerCase();
        // Two hex characters make one byte, and the division floors, so an odd trailing character
        // is ignored: "abc" gives the single byte 0xab.
        final byte[] byteArray = new byte[hexString.length() / 2];
        int k = 0;
        for (int i = 0; i < byteArray.length; i++) {//因为是16进制，最多只会占用4位，转换成字节需要两个16进制的字符，高位在先
            // Character.digit returns -1 for a character that is not a hex digit, so such input
            // produces a byte value rather than an exception.
            byte high = (byte) (Character.digit(hexString.charAt(k), 16) & 0xff);
            byte low = (byte) (Character.digit(hexString.charAt(k + 1), 16) & 0xff);
            // The high digit is shifted into the top four bits: "1a" gives (1 << 4) | 10 = 26,
            // which is 0x1a.
            byteArray[i] = (byte) (high << 4 | low);
            k += 2;
        }
        return byteArray;
    }

}
