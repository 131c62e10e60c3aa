/*
 * Listens for TCP connections on one port through the shared selector service and acts as its
 * acceptor. For each connection it takes a fresh MessageListener from the provider, opens an
 * IncomeSocket and returns that socket's parser as the key's handler. listen needs
 * SelectorService.getInstance to have run first.
 */
package com.brivaro.icvss.nio.socket;

import com.brivaro.icvss.nio.base.ChannelHandler;
import com.brivaro.icvss.nio.base.ConnectionAcceptor;
import com.brivaro.icvss.nio.base.MessageListener;
import com.brivaro.icvss.nio.base.SelectorService;
import com.brivaro.icvss.utils.ELog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

public class SimpleServer implements ConnectionAcceptor {

    private final static String tag = "SimpleServer";
    private SelectionKey serverKey;
    private String host;
    private ListenerProvider listenerProvider;

    public SimpleServer() {
    }

    public void removeSocket(IncomeSocket socket) {
        ELog.i(tag, "remove socket");
    }

    public void close() {
        if (serverKey != null) {
            ServerSocketChannel serverSocketChannel = (ServerSocketChannel) serverKey.channel();
            // Cancelling the key stops accepting; sockets already accepted are left open.
            serverKey.cancel();
            try {
                serverSocketChannel.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public ChannelHandler accept(SelectionKey skey) {
        ELog.d(tag, "server , received a new connection");
        try {
            InetSocketAddress remoteAddress = (InetSocketAddress) ((SocketChannel) skey.channel()).socket().getRemoteSocketAddress();
            MessageListener listener = listenerProvider.provide();
            IncomeSocket socket = new IncomeSocket();
            // open reports onOpen to the listener before this method returns the handler.
            socket.open(skey, SimpleServer.this, listener);
            return socket.getParser();
        } catch (Exception ex) {
            // Returning null makes the selector cancel the key and close the new channel.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Called once per accepted connection, so each connection gets its own listener.
     */
    public interface ListenerProvider {
        public MessageListener provide();
    }

    public boolean listen(String host, int port, ListenerProvider listenerProvider) {
        this.listenerProvider = listenerProvider;
        try {
            this.host = host;
            ServerSocketChannel serverSocketChannel = ServerSocketChannel.open();

            // A null host binds all local addresses on the port.
            if (this.host != null) {
                serverSocketChannel.socket().bind(new InetSocketAddress(host, port));
            } else {
                serverSocketChannel.socket().bind(new InetSocketAddress(port));
            }
            this.serverKey = SelectorService.registerServer(serverSocketChannel, this);
        } catch (IOException ex) {
            ex.printStackTrace();
            // A bind or registration failure is reported as false.
            return false;
        }
        return true;
    }
}
