/*
 * Computes a 16-bit CRC over a byte range. Each byte is shifted into the high bits, and polynomial
 * 0x1021 is folded in whenever the top bit falls out; the start value is zero.
 */
package com.bririvio.intelligent.ymodem;

/**
 * CRC-16/XMODEM（多项式 0x1021，初值 0），YModem 数据包与固件信息包的校验
 */
public class CRC16 {

    public int calcCRC(byte[] bytes) {
        return calcCRC(bytes, 0, bytes.length);
    }

    public int calcCRC(byte[] bytes, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (bytes[i] & 0xff) << 8;
            for (int j = 0; j < 8; j++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ 0x1021;
                } else {
                    crc <<= 1;
                }
            }
            // Keeps crc within 16 bits, since the int shifts leave bits above bit 15.
            crc &= 0xffff;
        }
        return crc;
    }
}
