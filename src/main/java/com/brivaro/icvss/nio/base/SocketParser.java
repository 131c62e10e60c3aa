/*
 * Frames messages on a TCP SocketChannel as a 4-byte header (a type byte, then a 24-bit big-endian
 * body length) followed by the body. onReadable drives a two-state reader that gathers the header
 * and then the body across partial reads. It hands complete text or binary frames to the
 * MessageListener and answers pings with pongs. Sends go through the synchronized sendFrame and
 * writeBuffer, which block until every byte is out. The key must be set by setSelectionKey or
 * onConnect before any send, close or getChannel call.
 */
package com.brivaro.icvss.nio.base;

import com.brivaro.icvss.utils.ELog;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.Iterator;

public class SocketParser implements ChannelHandler {

    public static final int TYPE_TEXT = 0x01;
    public static final int TYPE_BINARY = 0x02;
    public static final int TYPE_CLOSE = 0x08;
    public static final int TYPE_PING = 0x09;
    public static final int TYPE_PONG = 0x0a;

    private enum ParseState {
        READ_HEADER, READ_CONTENT
    }

    /**
     * Largest body accepted; a header that announces more closes the connection. It must stay
     * declared before contentBuffer, whose initializer reads it to size the reused body buffer.
     */
    private short maxContentSize = 512;

    /**
     * Set true whenever a ping, pong, text or binary frame arrives; a caller can clear it with
     * setAlive and later read getAlive to see whether anything came in since.
     */
    private boolean alive = true;

    private ByteBuffer headerBuffer = ByteBuffer.allocate(4);

    private int contentLength = 0;

    private int messageType = 0;

    private ByteBuffer contentBuffer = ByteBuffer.allocate(maxContentSize);

    private ParseState state = ParseState.READ_HEADER;

    private final static String TAG = "SimpleTCPParser";

    private SimpleWebSocket webSocket;

    private MessageListener listener;
    /**
     * The {@link SelectionKey} which this client connects to. Will be null until key
     * has been setup.
     */
    protected SelectionKey key;

    /**
     * The socket is closed on read errors and close frames, and the listener receives every
     * decoded frame and close event.
     */
    public SocketParser(SimpleWebSocket soc,MessageListener listener) {
        this.webSocket = soc;
        this.listener = listener;
    }

    public boolean getAlive() {
        return alive;
    }

    public void setAlive(boolean value) {
        alive = value;
    }

    public void setSelectionKey(SelectionKey key) {
        this.key = key;
    }

    @Override
    public void onConnect(SelectionKey key, boolean success) {
        this.key = key;
        if (success) {
            this.listener.onOpen(webSocket);
        } else {
            this.listener.onClose(0, null);
        }
    }

    public final SocketChannel getChannel() {
        return (SocketChannel) key.channel();
    }

    /**
     * Writes the header, then the body as a separate wrapped buffer, each drained fully by
     * writeBuffer. Holding the instance lock across both writes keeps another sender's frame from
     * landing between them. Example: a 300-byte text body gets header bytes 01 00 01 2C.
     */
    private synchronized void sendFrame(int type, byte[] body) throws IOException {
        int len = body.length;
        ByteBuffer buffer = ByteBuffer.allocate(body.length + 4);
        buffer.put((byte) type);
        buffer.put((byte) (len >> 16));
        buffer.put((byte) (len >> 8));
        buffer.put((byte) (len));
        buffer.flip();
        if (writeBuffer(buffer) == -1) {
            throw new IOException();
        }
        if (writeBuffer(ByteBuffer.wrap(body)) == -1) {
            throw new IOException();
        }
    }

    public final void sendText(String msg) throws IOException {
        ELog.i(TAG, "sendMessage: ", msg);
        sendFrame(TYPE_TEXT, msg.getBytes());
    }

    public final void sendBinary(byte[] data) throws IOException {
        sendFrame(TYPE_BINARY, data);
    }

    /**
     * Header-only frame with length zero; a receiving SocketParser answers it with a pong and sets
     * its alive flag.
     */
    public final void sendPing() throws IOException {
        if (writeBuffer(ByteBuffer.wrap(new byte[]{TYPE_PING, 0, 0, 0})) == -1) {
            throw new IOException();
        }
    }

    public final void close() {
        SocketChannel sc = (SocketChannel) key.channel();
        try {
            sc.close();
            key.cancel();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Returns bytes written, or -1 on end of stream or any exception, and returns only once the
     * buffer is drained or has failed. It writes in a loop while the channel accepts data; a write
     * of 0 means the send buffer is full, and the rest goes through a temporary selector.
     */
    private synchronized int  writeBuffer(ByteBuffer buf) {
        SocketChannel sc = (SocketChannel) key.channel();
        int wsize = 0;
        try {
            int ret;
            do {
                ret = sc.write(buf);
                if (ret == 0) {
                    break;
                }else if(ret == -1){
                    return -1;
                }
                wsize += ret;
            } while (buf.hasRemaining());
            // the channel is full: wait on a temporary selector until the rest is written
            if (buf.hasRemaining()) {
                // A separate selector leaves the caller's main key untouched, since a channel may
                // be registered with several selectors. register throws for a blocking channel,
                // which the catch below turns into -1.
                Selector sel = Selector.open();
                SelectionKey selkey = sc.register(sel, SelectionKey.OP_WRITE);
                boolean finished = false;
                while (finished == false) {
                    // The 100 ms timeout bounds only each wait; the loop has no deadline and ends
                    // only when the buffer empties, a write returns -1 or an exception is thrown.
                    sel.select(100);
                    Iterator<SelectionKey> it = sel.selectedKeys()
                            .iterator();
                    while (it.hasNext()) {
                        SelectionKey selected = it.next();
                        it.remove();
                        if (selected.isWritable()) {
                            ret = sc.write(buf);
                            if(ret==-1){
                                wsize=-1;
                                finished=true;
                                break;
                            }
                            wsize += ret;
                            if (!buf.hasRemaining()) {
                                // The absolute position equals the total written because every
                                // buffer passed in here starts at position 0.
                                wsize = buf.position();
                                finished = true;
                            }
                        }
                    }
                }
                selkey.cancel();
                sel.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            wsize=-1;
        }
        return wsize;
    }

    @Override
    public void onReadable(SelectionKey key) {
        SocketChannel sc = (SocketChannel) key.channel();
        int ret = 0;
        switch (state) {
            case READ_HEADER:
                if (headerBuffer.position() < 4) {
                    ret = 0;
                    try {
                        ret = sc.read(headerBuffer);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        ret = -1;
                    }
                    // -1 means the peer closed the stream; the socket is closed and the listener
                    // gets 4003, ResultCode.NETWORK_ERROR.
                    if (ret == -1) {
                        ELog.e(TAG,"read header failed");
                        webSocket.close();
                        listener.onClose(4003,null);
                        return;
                    }

                    if (headerBuffer.position() == 4) {
                        int tmp = 0;
                        byte[] array = headerBuffer.array();

                        messageType = array[0];
                        // The masks undo sign extension of each byte; bytes 00 01 2C decode to
                        // 300.
                        tmp = (array[1] << 16) & 0xff0000;
                        tmp |= (array[2] << 8) & 0xff00;
                        tmp |= (array[3]) & 0xff;
                        contentLength = tmp;

                        // Checked before any body read, so contentBuffer never overflows, even
                        // though the header can state up to 0xFFFFFF.
                        if (contentLength > maxContentSize) {
                            webSocket.close();
                            listener.onClose(4003,null);
                            return;
                        }

                        headerBuffer.clear();
                        // The limit stops the body read at the frame's end, so the next frame's
                        // bytes stay in the channel.
                        contentBuffer.limit(contentLength);
                        // Zero-length frames finish here and the state stays READ_HEADER; a
                        // zero-length text or binary frame reaches the default case and is only
                        // logged.
                        if (contentLength == 0) {
                            switch (messageType) {
                                case TYPE_CLOSE:
                                    //disconnect
                                    webSocket.close();
                                    listener.onClose(4003,null);
                                    break;
                                case TYPE_PING:
                                    //recv ping, reset alive state
                                    ELog.v(TAG,"handleData, ping__");
                                    alive = true;
                                    try {
                                        writeBuffer(ByteBuffer.wrap(new byte[]{TYPE_PONG, 0, 0, 0}));
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    break;
                                case TYPE_PONG:
                                    //recv pong, reset alive state
                                    ELog.v(TAG,"handleData, pong___");
                                    alive = true;
                                    break;
                                default:
                                    //protocol error
                                    ELog.e(TAG,"error, invalied msg\n");
                                    break;
                            }
                            break;
                        }
                        state = ParseState.READ_CONTENT;
                    }
                }
                break;
            case READ_CONTENT:
                try {
                    ret = sc.read(contentBuffer);
                    if (ret == -1) {
                        ELog.e(TAG,"read content failed");
                        webSocket.close();
                        listener.onClose(4003,null);
                        return;
                    }

                    if (contentBuffer.position() == contentLength) {
                        switch (messageType) {
                            case TYPE_TEXT:
                                alive = true;
                                // new String copies the bytes, using the platform default charset,
                                // so reusing contentBuffer later does not alter the string.
                                listener.onMessage2(new String(contentBuffer.array(), 0, contentLength));

                                break;
                            case TYPE_BINARY:
                                alive = true;
                                // Copied so the listener keeps its bytes after contentBuffer is
                                // cleared and reused.
                                listener.onBinary2(Arrays.copyOf(contentBuffer.array(), contentLength));
                                break;
                            // A body on any type other than text or binary closes the connection.
                            default:
                                //protocol error
                                webSocket.close();
                                listener.onClose(4003,null);
                                break;
                        }
                        contentBuffer.clear();
                        state = ParseState.READ_HEADER;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    webSocket.close();
                    listener.onClose(4003,null);
                    return;
                }
                break;
        }

    }

}
