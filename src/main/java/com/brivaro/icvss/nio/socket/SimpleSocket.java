/*
 * Client side of a TCP connection. connect starts a non-blocking connect and registers the channel
 * with the shared selector, whose loop finishes the connect and drives the SocketParser for reads.
 * The socket also joins the idle-timeout checks. close tears down the parser once, and forceClose
 * also reports close code 4003.
 */
package com.brivaro.icvss.nio.socket;

import com.brivaro.icvss.nio.base.BaseSocket;
import com.brivaro.icvss.nio.base.ChannelHandler;
import com.brivaro.icvss.nio.base.MessageListener;
import com.brivaro.icvss.nio.base.SelectorService;
import com.brivaro.icvss.nio.base.SocketParser;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

public class SimpleSocket extends BaseSocket {
    private final static String tag = "SimpleSocket";
    private InetSocketAddress remoteAddress;
    private MessageListener listener;

    public SimpleSocket() {
    }

    public ChannelHandler getParser() {
        return parser;
    }

    @Override
    public InetSocketAddress getRemoteAddress() {
        return remoteAddress;
    }

    @Override
    public void close() {
        // The closed flag makes repeated close calls no-ops.
        if (closed) return;
        closed = true;
        if (parser != null) {
            parser.close();
            parser = null;
        }
        SocketTimeoutManager.unregister(this);
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    public boolean connect(String host, int port, MessageListener listener) {
        try {
            remoteAddress = new InetSocketAddress(host, port);
            SocketChannel sc = SocketChannel.open();
            sc.configureBlocking(false);
            sc.socket().setTcpNoDelay(true);
            this.listener = listener;
            parser = new SocketParser(this, listener);
            // Returns at once on a non-blocking channel; completion is reported later through the
            // parser's onConnect.
            sc.connect(remoteAddress);
            // Needs SelectorService.getInstance to have run. Any failure in this block returns
            // false.
            SelectorService.registerSocket(sc, parser);
            SocketTimeoutManager.register(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void sendBinary(byte[] buf) throws IOException {
    }

    @Override
    public void sendMessage(String data) throws IOException {
        // After close, text is dropped silently.
        if (parser != null) {
            parser.sendText(data);
        }
    }

    @Override
    public void forceClose() {
        close();
        listener.onClose(4003, null);
    }
}
