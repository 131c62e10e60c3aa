package com.brivaro.icvss.nio.base;

import java.io.IOException;
import java.net.InetSocketAddress;

public interface SimpleWebSocket {

    /**
     * Opcode values follow the WebSocket frame opcodes.
     */
    public static final int MSGTYPE_TEXT = 1;
    public static final int MSGTYPE_BINARY = 2;
    public static final int MSGTYPE_CLOSE = 8;
    public static final int MSGTYPE_PING = 9;
    public static final int MSGTYPE_PONG = 10;

    public InetSocketAddress getRemoteAddress();

    public void sendMessage(String data) throws IOException;
    public void sendBinary(byte[] buf) throws IOException;
    public void ping();
    public boolean isClosed();
    public void close();
}
