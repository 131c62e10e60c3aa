/*
 * Callback that receives a byte buffer and a length.
 */
package com.bririvio.intelligent.brivaro.tools;

public interface ImgDataListener {
    void imgData(byte[] data, int length);
}
