/*
 * Helpers for digest-style authentication built on MD5: one hashes user, realm and password into
 * HA1, optionally re-hashed with nonce and cnonce; one hashes two strings joined by a colon; one
 * combines HA1, nonce, optional qop fields and HA2. Results are lowercase hex, and each hashing
 * method returns null if anything throws.
 */
package com.brivaro.icvss.digest;

import java.security.MessageDigest;

/**
 * DigestAuth工具类,用于DIGEST认证
 */
public class DigestAuth {

    /**
     * 转化成hex
     *
     */
    public static String toHex(byte[] bytes) {
        final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        // Two hex characters per byte, so 16 MD5 bytes give 32 characters.
        StringBuffer buffer = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // The & 0x0f strips sign extension: byte 0xFF is -1, -1 >> 4 is still -1, and masking
            // gives 15, so the pair is "ff".
            buffer.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            buffer.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return buffer.toString();
    }

    /**
     * 计算响应
     *
     */
    public static String computeDigestResponse(String alg,String username,
                                               String pwd, String realm, String nonce, String cnonce) {
        try {
            MessageDigest md=null;
            byte[] HA1,digest;
            String res;
            md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII names or passwords can hash
            // differently across platforms; a null username or realm throws and yields null.
            md.update(username.getBytes());
            md.update((byte) ':');
            md.update(realm.getBytes());
            md.update((byte) ':');
            // A null password still hashes the trailing colon, giving MD5(username:realm:).
            if (pwd != null) {
                md.update(pwd.getBytes());
            }
            digest = md.digest();
            HA1 = digest;
            // This next part is only required
            // if the algorithm is MD5-sess
            if ("md5-sess".equalsIgnoreCase(alg)) {
                md = MessageDigest.getInstance("MD5");
                // The raw 16-byte HA1 digest is fed here, not its hex form.
                md.update(HA1);
                md.update((byte)':');
                md.update(nonce.getBytes());
                md.update((byte)':');
                md.update(cnonce.getBytes());
                digest = md.digest();
                HA1 = digest;
            }
            // The result is the hex of HA1, with or without the md5-sess step.
            res = toHex(HA1);
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * md5 pair
     */
    public static String md5Pair(String key1,String key2)
    {
        try {
            MessageDigest md=null;
            byte[] data;
            String res;
            md = MessageDigest.getInstance("MD5");
            md.update(key1.getBytes());
            md.update((byte)':');
            md.update(key2.getBytes());
            data = md.digest();
            res = toHex(data);
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 计算最终摘要值
     */
    public static String computeDigestWithOptional(String HA1,String HA2,
            String nonce,String nc,String cnonce,String qop){
        byte[] data;
        String res;
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(HA1.getBytes());
            md.update((byte)':');
            md.update(nonce.getBytes());
            md.update((byte)':');
            // With a non-empty qop the input is HA1:nonce:nc:cnonce:qop:HA2; with a null or empty
            // qop it is HA1:nonce:HA2, and nc and cnonce are ignored.
            if (qop != null && qop.length()>0) {
                md.update(nc.getBytes());
                md.update((byte)':');
                md.update(cnonce.getBytes());
                md.update((byte)':');
                md.update(qop.getBytes());
                md.update((byte)':');
            }
            md.update(HA2.getBytes());
            data = md.digest();
            res = toHex(data);
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

}
