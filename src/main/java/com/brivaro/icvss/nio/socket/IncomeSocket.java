/*
 * Server side of one accepted TCP connection. open builds the SocketParser that the selector then
 * drives, registers the socket for idle checks and reports onOpen. Text is sent through that
 * parser. close tears the parser down and unregisters the socket, and forceClose also reports
 * close code 4003 to the listener.
 */
package com.brivaro.icvss.nio.socket;

import com.brivaro.icvss.nio.base.BaseSocket;
import com.brivaro.icvss.nio.base.ChannelHandler;
import com.brivaro.icvss.nio.base.MessageListener;
import com.brivaro.icvss.nio.base.SocketParser;
import com.brivaro.icvss.utils.ELog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

public class IncomeSocket extends BaseSocket {
    private final static String tag = "SimpleIncomeSocket";
    private SimpleServer server;
    private InetSocketAddress remoteAddress;
    private MessageListener listener;

    public IncomeSocket() {
    }

    @Override
    public void close() {        
        // Runs before the closed check, so every close call notifies the server, even a repeated
        // one.
        server.removeSocket(this);
        if (closed) return;
        closed = true;
        if (parser != null) {
            ELog.i(tag, "close parser");
            parser.close();
            parser = null;
        }
        SocketTimeoutManager.unregister(this);
    }

    @Override
    public void forceClose() {
        close();
        listener.onClose(4003, null);
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public InetSocketAddress getRemoteAddress() {
        return remoteAddress;
    }

    @Override
    public void ping() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void sendBinary(byte[] buf) throws IOException {
    }

    public ChannelHandler getParser() {
        return parser;
    }

    public void open(SelectionKey key, SimpleServer server, MessageListener listener) throws IOException {
        this.listener = listener;
        // The key must belong to a connected SocketChannel, since its remote address is read here.
        InetSocketAddress remoteAddress = (InetSocketAddress) ((SocketChannel) key.channel()).socket().getRemoteSocketAddress();
        this.server = server;
        this.remoteAddress = remoteAddress;
        // SimpleServer returns this parser to the selector as the key's handler.
        parser = new SocketParser(this, listener);
        parser.setSelectionKey(key);
        SocketTimeoutManager.register(this);
        // Reported last, once the parser and timeout registration are in place.
        listener.onOpen(this);
    }

    @Override
    public void sendMessage(String data) throws IOException {
        // Unlike SimpleSocket, sending after close throws instead of doing nothing.
        if (parser == null) {
            throw new IOException("Socket is closed");
        }
        parser.sendText(data);
    }
}
