/*
 * Sends one file to a device as YModem packets, moving on only when the device answers. start
 * reads the whole file into memory and resets the counters. Each reply passed to onReceiveData
 * moves a step machine from waiting for 'C', through a 128-byte header, 1024-byte data blocks and
 * EOT, to a closing empty header. Every packet goes through send, which remembers it so a NAK can
 * replay it. start must run before onReceiveData, because replies are dropped while fileData is
 * null.
 */
package com.bririvio.intelligent.ymodem;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * YModem 发送端：设备发 'C' 开始，按 ACK / NAK / CAN 应答逐包发送固件文件。
 * 数据包经 listener.onDataReady 交给调用方写到蓝牙。
 */
public class YModem {

    private static final String TAG = YModem.class.getName();

    private static final byte SOH = 0x01; //128 字节包
    private static final byte STX = 0x02; //1024 字节包
    private static final byte EOT = 0x04;
    private static final byte ACK = 0x06;
    private static final byte NAK = 0x15;
    private static final byte CAN = 0x18;
    private static final byte ST_C = 0x43;
    private static final byte CPMEOF = 0x1A;

    private static final int STEP_HELLO = 0;
    private static final int STEP_FILE_NAME = 1;
    private static final int STEP_FILE_BODY = 2;
    private static final int STEP_EOT = 3;
    private static final int STEP_END = 4;
    private static final int STEP_DONE = 5;

    private final Context mContext;
    private final String filePath;
    private final String fileName;
    private final String md5;
    private final YModemListener listener;
    private final CRC16 crc16 = new CRC16();

    private byte[] fileData;
    /**
     * Current stage; once it is STEP_DONE, onReceiveData ignores all input until start runs again.
     */
    private int step = STEP_HELLO;
    /**
     * Number of the last data block sent; block n covers file bytes from (n - 1) * 1024.
     */
    private int packetNo;
    private int sentBytes;
    /**
     * Last packet given to send, which is resent unchanged on NAK.
     */
    private byte[] lastPacket;

    private YModem(Context context, String filePath, String fileName, String md5, YModemListener listener) {
        this.mContext = context;
        this.filePath = filePath;
        this.fileName = fileName;
        this.md5 = md5;
        this.listener = listener;
    }

    /**
     * 读取固件文件，等待设备的 'C'
     */
    public void start() {
        try {
            fileData = readFile(filePath);
            step = STEP_HELLO;
            packetNo = 0;
            sentBytes = 0;
            Log.d(TAG, "start: " + fileName + " " + fileData.length + " bytes, md5=" + md5);
        } catch (IOException e) {
            step = STEP_DONE;
            listener.onFailed("read file failed: " + e.getMessage());
        }
    }

    /**
     * 设备返回的数据
     */
    public void onReceiveData(byte[] data) {
        // Replies that arrive before start, after success or after a failure are dropped.
        if (data == null || data.length == 0 || step == STEP_DONE || fileData == null) {
            return;
        }
        byte code = data[0];
        if (code == CAN) {
            step = STEP_DONE;
            listener.onFailed("canceled by device");
            return;
        }
        // A NAK resends the last packet without touching step or packetNo.
        if (code == NAK && lastPacket != null) {
            listener.onDataReady(lastPacket);
            return;
        }
        switch (step) {
            case STEP_HELLO:
                if (code == ST_C) {
                    step = STEP_FILE_NAME;
                    send(fileNamePacket());
                }
                break;
            case STEP_FILE_NAME:
                if (code == ACK) {
                    step = STEP_FILE_BODY;
                } else if (code == ST_C) {
                    packetNo = 1;
                    sendBody();
                }
                break;
            case STEP_FILE_BODY:
                // After the header's ACK, packetNo is still 0, so the next ACK or 'C' sends block
                // 1; each later ACK advances it by one.
                if (code == ACK || (code == ST_C && packetNo == 0)) {
                    if (packetNo == 0) {
                        packetNo = 1;
                    } else {
                        packetNo++;
                    }
                    sendBody();
                }
                break;
            case STEP_EOT:
                if (code == ACK) {
                    step = STEP_END;
                } else if (code == NAK) {
                    send(new byte[]{EOT});
                }
                break;
            case STEP_END:
                // Ends with an all-zero 128-byte block numbered 0, and reports success as soon as
                // it is handed over, without waiting for an ACK.
                if (code == ST_C) {
                    step = STEP_DONE;
                    send(packet(SOH, 0, new byte[128]));
                    listener.onSuccess();
                }
                break;
            default:
                break;
        }
    }

    private void sendBody() {
        // For a 2500-byte file, block 3 starts at 2048 and holds 452 bytes; block 4 gives offset
        // 3072, which is past the end, so EOT goes out instead.
        int offset = (packetNo - 1) * 1024;
        if (offset >= fileData.length) {
            step = STEP_EOT;
            send(new byte[]{EOT});
            return;
        }
        int end = Math.min(offset + 1024, fileData.length);
        byte[] block = new byte[1024];
        // Pads the last block with CPMEOF so every data packet carries exactly 1024 bytes.
        Arrays.fill(block, CPMEOF);
        System.arraycopy(fileData, offset, block, 0, end - offset);
        step = STEP_FILE_BODY;
        // Counts the file bytes covered, not the padding, so progress reaches the total on the
        // final block.
        sentBytes = end;
        send(packet(STX, packetNo, block));
        listener.onProgress(sentBytes, fileData.length);
    }

    private byte[] fileNamePacket() {
        byte[] block = new byte[128];
        // Header block: the name cut to 100 bytes, one zero byte, then the decimal size as text,
        // with the rest zero.
        byte[] name = fileName.getBytes();
        byte[] size = String.valueOf(fileData.length).getBytes();
        System.arraycopy(name, 0, block, 0, Math.min(name.length, 100));
        System.arraycopy(size, 0, block, Math.min(name.length, 100) + 1, size.length);
        return packet(SOH, 0, block);
    }

    private byte[] packet(byte head, int no, byte[] block) {
        // Layout: head byte, block number, its ones' complement, the block, then a big-endian CRC
        // of the block alone; a 1024-byte block gives 1029 bytes.
        byte[] packet = new byte[3 + block.length + 2];
        packet[0] = head;
        // The cast keeps the low 8 bits, so block 256 is sent as 0.
        packet[1] = (byte) no;
        packet[2] = (byte) ~no;
        System.arraycopy(block, 0, packet, 3, block.length);
        int crc = crc16.calcCRC(block);
        packet[packet.length - 2] = (byte) (crc >> 8);
        packet[packet.length - 1] = (byte) crc;
        return packet;
    }

    private void send(byte[] packet) {
        lastPacket = packet;
        listener.onDataReady(packet);
    }

    /**
     * Sizes the array from File.length and reads until it is full or the stream ends. An early end
     * leaves the tail zero, and the stream closes even if a read throws.
     */
    public static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        return data;
    }

    /**
     * build checks nothing, so a missing path, name or listener fails only later, when start or a
     * reply uses it.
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
