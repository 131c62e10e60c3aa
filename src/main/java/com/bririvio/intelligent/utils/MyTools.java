/*
 * Static helpers for byte and hex conversion and for listing the entries of a directory; none of
 * them keeps state. The byte packers write the low 32 or 16 bits of the value in big- or
 * little-endian order. The two directory listers follow the same null-tolerant pattern over
 * File.listFiles.
 */
package com.bririvio.intelligent.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 字节、十六进制与文件名工具
 */
public class MyTools {

    /**
     * Whitespace around the string is trimmed first, and a non-hex string throws
     * NumberFormatException; for example " 1A " gives 26.
     */
    public static int hexToInt(String hex) {
        return Integer.parseInt(hex.trim(), 16);
    }

    /** 4 字节，高位在前 */
    public static byte[] intToByte4(long value) {
        // For example, 0x12345678 gives 12 34 56 78, and any bits above the lowest 32 are dropped.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** 2 字节，低位在前 */
    public static byte[] intToByte2Small(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /** 4 字节，低位在前 */
    public static byte[] intToByte4Small(long value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static int getHeight4(byte b) {
        // The mask removes sign extension: for (byte)0xA5, b >> 4 is negative, and masking it
        // gives 10, while getLow4 gives 5.
        return (b >> 4) & 0x0F;
    }

    public static int getLow4(byte b) {
        return b & 0x0F;
    }

    /** 倒序后的新数组 */
    public static byte[] changeBytes(byte[] bytes) {
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = bytes[bytes.length - 1 - i];
        }
        return result;
    }

    /** 地址中最后一个 / 之后的文件名 */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        // With no slash, lastIndexOf gives -1, so the whole string is returned; a trailing slash
        // gives "".
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public static List<String> getFilesAllName(String dir) {
        List<String> names = new ArrayList<>();
        // listFiles returns null when the path is missing or is not a directory, which yields an
        // empty list; the entries are not sorted.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                names.add(file.getName());
            }
        }
        return names;
    }

    public static List<String> getFilesAllPathName(String dir) {
        List<String> paths = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }
}
