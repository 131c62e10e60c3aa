/*
 * Runs a background thread that receives datagrams from a multicast socket, checks each one's
 * four-byte header, and passes text payloads with the sender's address to the listener. Outgoing
 * text or binary uses the same framing: one type byte, a 24-bit big-endian payload length, then
 * the payload. The constructor starts the receiver at once, so the socket must already be bound
 * and joined. stop() ends the thread by closing that socket.
 */
package com.brivaro.icvss.nio.base;

import com.brivaro.icvss.utils.ELog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.MulticastSocket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;

public class MulticastParser {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_BINARY = 2;
    public static final int TYPE_CLOSE = 8;
    public static final int TYPE_PING = 9;
    public static final int TYPE_PONG = 10;

    private final static String tag = "SimpleMulticastParser";
    private MulticastSocket socket;
    private MulticastListener listener;
    private Thread thread;
    private short maxSize = 512;
    /**
     * Written by stop() and read by the receive thread, hence volatile.
     */
    private volatile boolean stopped = false;
    /**
     * Reused for every received datagram. A datagram longer than 1024 bytes is truncated to fit,
     * so its declared length no longer matches and the length check drops it.
     */
    private byte[] buffer = new byte[1024];

    public MulticastParser(MulticastSocket socket, MulticastListener listener) {
        this.listener = listener;
        this.socket = socket;
        startReceiver();
    }

    private void startReceiver() {
        // Guards against a second receiver reading into the same buffer.
        if (thread != null) {
            ELog.w(tag, "warning, multicast thread is running");
            return;
        }
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                ELog.d(tag, "[SimpleMulticastParser] handleData");
                while (!stopped) {
                    try {
                        DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
                        socket.receive(dp);
                        if (dp.getLength() < 4) {
                            ELog.e(tag, "error: invalid packet: too small");
                            // A malformed packet is skipped; the receive thread keeps running.
                            continue;
                        }
                        // Read as a signed byte. Only type 1 (text) reaches the listener; binary
                        // is just logged.
                        int type = buffer[0];

                        // 24-bit big-endian payload length follows the type byte
                        int msgSize =
                                ((buffer[1] << 16) & 0xff0000)
                                | ((buffer[2] << 8) & 0xff00)
                                | (buffer[3] & 0xff);
                        // Example: a 5-byte payload has length bytes 00 00 05, so the datagram
                        // must be exactly 9 bytes long; any other length is dropped.
                        if (msgSize + 4 != dp.getLength()) {
                            ELog.e(tag, "error: invalid packet: mesagesize: " + msgSize + ", buf size: " + dp.getLength());
                            continue;
                        }
                        switch (type) {
                            case MulticastParser.TYPE_TEXT:
                                String text = new String(buffer, 4, msgSize, "utf-8");
                                listener.onMessage(text, dp.getSocketAddress());
                                break;
                            case MulticastParser.TYPE_BINARY:
                                ELog.d(tag, "binary");
                                break;
                            default:
                                ELog.d(tag, "unkonwn type");
                                break;
                        }

                    } catch (IOException ex) {
                        // A closed socket also lands here, and the loop then sees stopped and
                        // exits.
                        ex.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    public void stop() {
        if (thread != null) {
            stopped = true;
            thread.interrupt();
            // Closing the socket makes the blocked receive throw, so the loop re-checks stopped
            // and exits before join returns.
            socket.close();
            try {
                thread.join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Writes only the low 24 bits of the length, big-endian, after the type byte. Example: a
     * 300-byte text payload gives header 01 00 01 2C and a 304-byte datagram.
     */
    private void sendPacket(int type, byte[] bytes, SocketAddress address) throws IOException {
        int len = bytes.length;
        ByteBuffer bb = ByteBuffer.allocate(bytes.length + 4);
        bb.put((byte) type);
        bb.put((byte) (len >> 16));
        bb.put((byte) (len >> 8));
        bb.put((byte) len);
        bb.put(bytes);
        // After the puts, position equals the payload length plus four, which is the whole frame.
        DatagramPacket dp = new DatagramPacket(bb.array(), bb.position(), address);
        socket.send(dp);
    }

    public final void sendText(String data, SocketAddress address) throws IOException {
        sendPacket(TYPE_TEXT, data.getBytes(), address);
    }

    public final void sendBinary(byte[] buf, SocketAddress address) throws IOException {
        sendPacket(TYPE_BINARY, buf, address);
    }

    public void handleKey(SelectionKey skey) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
