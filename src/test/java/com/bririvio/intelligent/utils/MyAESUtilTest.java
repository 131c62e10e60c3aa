/*
 * Checks MyAESUtil.Decrypt against a block encrypted with the JDK's AES/ECB/NoPadding cipher, and
 * checks that input of the wrong length gives null.
 */
package com.bririvio.intelligent.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MyAESUtilTest {

    private static final String KEY = "0123456789abcdef";

    /** A block that the lock sends (hex) decrypts with the session key to its 16 plain bytes. */
    @Test
    public void decryptsTheHexBlockThatAesWithTheKeyMade() throws Exception {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE,
                new javax.crypto.spec.SecretKeySpec(KEY.getBytes("ISO8859-1"), "AES"));
        // The 16-character plaintext fills exactly one AES block, which NoPadding requires.
        byte[] block = cipher.doFinal("0601010100000000".getBytes("ISO8859-1"));
        // The %032x format restores the leading zeros that BigInteger drops, so the hex string is
        // always 32 characters for the 16-byte block.
        String hex = String.format("%032x", new java.math.BigInteger(1, block));

        assertEquals("0601010100000000", MyAESUtil.Decrypt(hex, KEY));
    }

    @Test
    public void aBlockOfTheWrongLengthGivesNull() throws Exception {
        // "0a0b0c" is 3 bytes, not a whole 16-byte block, and Decrypt must return null for it
        // rather than throw.
        assertNull(MyAESUtil.Decrypt("0a0b0c", KEY));
    }
}
