/*
 * Reads a firmware file on a background thread and splits it into CRC-checked packets, publishing
 * the result through static fields. start clears the ready flag and starts the thread. prepare
 * fills ymodemDatas, firmwareOldData and lastDataLength, then sets the flag. onReceiveData reports
 * the packet count only once the flag is set. Builder gathers the inputs; md5 and fileName appear
 * only in the log. Reading the file is delegated to readFile of the YModem class in the ymodem
 * package.
 */
package com.bririvio.intelligent.myymodem;

import android.content.Context;
import android.util.Log;

import com.bririvio.intelligent.ymodem.CRC16;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙固件升级的数据准备：读取固件文件，整文件转十六进制（firmwareOldData），
 * 按包号切成数据包（ymodemDatas 第 n 个为包号 n）：
 * 02 + 包号(2 字节小端) + 256 字节数据（不足补 0） + CRC16(小端，校验前面全部字节)。
 * 准备完成后 isPrepareFirmwareDataFinish 置 true，界面轮询该标志。
 */
public class YModem {

    private static final String TAG = YModem.class.getName();

    public static final int PACKET_DATA_SIZE = 256;
    private static final byte PACKET_HEAD = 0x02;

    /**
     * Cleared by start and set only after ymodemDatas and firmwareOldData have been assigned.
     */
    public static boolean isPrepareFirmwareDataFinish = false;
    /**
     * prepare replaces the whole list at the end rather than filling this one in place.
     */
    public static List<byte[]> ymodemDatas = new ArrayList<>();
    public static String firmwareOldData = "";
    /**
     * Real data bytes in the last packet. A 600-byte file gives 256, 256 and 88, so this is 88.
     * For an empty file no packet is made and the previous value is left.
     */
    public static int lastDataLength = 0;

    private final Context mContext;
    private final String filePath;
    private final String fileName;
    private final String md5;
    private final YModemListener listener;

    private YModem(Context context, String filePath, String fileName, String md5, YModemListener listener) {
        this.mContext = context;
        this.filePath = filePath;
        this.fileName = fileName;
        this.md5 = md5;
        this.listener = listener;
    }

    /**
     * 在后台线程准备固件数据
     */
    public void start() {
        isPrepareFirmwareDataFinish = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                prepare();
            }
        }).start();
    }

    /**
     * 数据准备好后把进度交给回调
     */
    public void onReceiveData() {
        // Does nothing before the data is ready, and always reports 0 packets sent.
        if (isPrepareFirmwareDataFinish && listener != null) {
            listener.onProgress(0, ymodemDatas.size());
        }
    }

    private void prepare() {
        try {
            byte[] file = com.bririvio.intelligent.ymodem.YModem.readFile(filePath);
            StringBuilder hex = new StringBuilder(file.length * 2);
            for (byte b : file) {
                // Masking to 0..255 makes each byte give exactly two hex digits, e.g. -1 becomes
                // "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            CRC16 crc16 = new CRC16();
            List<byte[]> datas = new ArrayList<>();
            // A 600-byte file gives packets 0, 1 and 2, since the offsets 0, 256 and 512 are below
            // 600. The packet number is stored in two bytes, so numbers above 65535 wrap.
            for (int no = 0; no * PACKET_DATA_SIZE < file.length; no++) {
                int from = no * PACKET_DATA_SIZE;
                int length = Math.min(PACKET_DATA_SIZE, file.length - from);
                // 3 header bytes + 256 data bytes + 2 CRC bytes = 261. The array starts zeroed, so
                // a short last packet is padded with 0.
                byte[] packet = new byte[3 + PACKET_DATA_SIZE + 2];
                packet[0] = PACKET_HEAD;
                packet[1] = (byte) no;
                packet[2] = (byte) (no >> 8);
                System.arraycopy(file, from, packet, 3, length);
                // The CRC covers the first 259 bytes and is stored low byte first.
                int crc = crc16.calcCRC(packet, 0, packet.length - 2);
                packet[packet.length - 2] = (byte) crc;
                packet[packet.length - 1] = (byte) (crc >> 8);
                datas.add(packet);
                lastDataLength = length;
            }
            firmwareOldData = hex.toString();
            ymodemDatas = datas;
            // Set after both results are assigned, so a poller that sees true finds the packet
            // list and hex string already replaced.
            isPrepareFirmwareDataFinish = true;
            Log.d(TAG, "prepare: " + fileName + " " + file.length + " bytes, " + datas.size() + " packets, md5=" + md5);
        } catch (IOException e) {
            Log.e(TAG, "prepare: " + e.getMessage());
            // On a read failure the flag stays false and the listener gets the exception message.
            if (listener != null) {
                listener.onFailed(e.getMessage());
            }
        }
    }

    /**
     * Each setter returns the same builder. build checks nothing and passes on whatever was set,
     * nulls included.
     */
    public static class Builder {
        private Context context;
        private String filePath;
        private String fileName;
        private String md5;
        private YModemListener listener;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder checkMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder callback(YModemListener listener) {
            this.listener = listener;
            return this;
        }

        public YModem build() {
            return new YModem(context, filePath, fileName, md5, listener);
        }
    }
}
