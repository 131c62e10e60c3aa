package com.bririvio.intelligent.utils;

import java.util.Arrays;

/**
 * 截取字节数组
 */
public class BytesGet {

    /** src[from] 到末尾 */
    public static byte[] get(byte[] src, int from) {
        return get(src, from, src.length);
    }

    /** src[from] 到 src[to - 1]，to 超出时截到末尾 */
    public static byte[] get(byte[] src, int from, int to) {
        // to is clamped to src.length. A from past src.length, or greater than to, throws.
        return Arrays.copyOfRange(src, from, Math.min(to, src.length));
    }
}
