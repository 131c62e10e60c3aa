/*
 * Callbacks a YModem sender uses to emit packets, report progress and give its final outcome.
 */
package com.bririvio.intelligent.ymodem;

public interface YModemListener {

    /** 一个要发送给设备的数据包 */
    void onDataReady(byte[] data);

    void onProgress(int currentSent, int total);

    void onSuccess();

    void onFailed(String reason);
}
