/*
 * Builds a string of the given length from random decimal digits, keeping any leading zeros; a
 * length of 0 gives "".
 */
package com.bririvio.intelligent.utils;

import java.util.Random;

/**
 * 随机数字串
 */
public class RandomCharDataUtil {
    private static final Random RANDOM = new Random();

    public static String createData(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
