/*
 * Applies the same 4-byte header framing to datagrams, one frame per datagram. onReadable receives
 * a single datagram, checks that its stated length matches what arrived, and passes text to the
 * MulticastListener along with the sender's address. The send methods build a frame and send it to
 * a given address over the key's channel, so setSelectionKey must be called before sending.
 */
package com.brivaro.icvss.nio.base;

import com.brivaro.icvss.utils.ELog;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;

public class UdpParser implements ChannelHandler {

    public final static int TYPE_TEXT = 0x01;
    public final static int TYPE_BINARY = 0x02;
    public final static int TYPE_CLOSE = 0x08;
    public final static int TYPE_PING = 0x09;
    public final static int TYPE_PONG = 0x0a;

    /**
     * Receive buffer size; receive silently discards bytes beyond it, so a longer datagram fails
     * the length check below.
     */
    private short maxPacketSize = 512;
    private final static String TAG = "SimpleUDPParser";

    MulticastListener listener;
    /**
     * The {@link SelectionKey} which this client connects to. Will be null until key
     * has been setup.
     */
    protected SelectionKey key;

    public UdpParser(MulticastListener listener) {
        this.listener = listener;
    }

    public void setSelectionKey( SelectionKey key) {
        this.key = key;
    }

    @Override
    public void onReadable(SelectionKey key) {
        DatagramChannel dc = (DatagramChannel) key.channel();
        try {
            ByteBuffer buf = ByteBuffer.allocate(maxPacketSize);
            // In non-blocking mode receive returns null when nothing is waiting and leaves
            // position 0, which the size check treats as too small.
            SocketAddress sa = dc.receive(buf);
            byte[] array = buf.array();
            if (buf.position() < 4) {
                ELog.e(TAG, "error: invalid packet: too small");
                buf.clear();
                return;
            }
            int msgType = array[0];
            int msgSize = (array[1] << 16) & 0xff0000;
            msgSize |= (array[2] << 8) & 0xff00;
            msgSize |= (array[3]) & 0xff;
            // The stated length must match exactly: a 5-byte text needs a 9-byte datagram.
            if ((4 + msgSize) != buf.position()) {
                buf.clear();
                ELog.e(TAG, "error: invalid packet: mesagesize: " + msgSize + ", buf size: " + array.length);
                return;
            }
            switch (msgType) {
                case TYPE_TEXT:
                    ELog.i(TAG, "onMessage");
                    // The body is decoded as UTF-8 and delivered through onTextMessage, which by
                    // default forwards to onMessage.
                    listener.onTextMessage(new String(array, 4, msgSize,"utf-8"),sa);
                    break;
                case TYPE_BINARY:
                    ELog.d(TAG, "binary");
                    break;
                default:
                    ELog.w(TAG, "unkonwn type");
                    break;
            }
            buf.clear();

        } catch (IOException e1) {
            e1.printStackTrace();
            listener.onError(e1);
        }
    }

    /**
     * Header and body share one buffer so the frame leaves as a single datagram.
     */
    private void sendPacket(int type, byte[] data, SocketAddress sa) throws IOException {
        DatagramChannel dc = (DatagramChannel) key.channel();
        int len = data.length;
        ByteBuffer buffer = ByteBuffer.allocate(data.length + 4);
        buffer.put((byte) type);
        buffer.put((byte) (len >> 16));
        buffer.put((byte) (len >> 8));
        buffer.put((byte) (len));
        buffer.put(data);
        buffer.flip();
        dc.send(buffer, sa);
    }

    public final void sendText(String msg, SocketAddress sa) throws IOException {
        sendPacket(TYPE_TEXT, msg.getBytes(), sa);
    }

    public final void sendBinary(byte[] data, SocketAddress sa) throws IOException {
        sendPacket(TYPE_BINARY, data, sa);
    }

    @Override
    public void onConnect(SelectionKey key, boolean b) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
