/*
 * Opens a broadcast-capable UDP channel on a system-chosen port and registers it with the shared
 * selector, which passes incoming datagrams to a UdpParser. Outgoing text goes through the same
 * parser.
 */
package com.brivaro.icvss.nio.socket;

import com.brivaro.icvss.nio.base.MulticastListener;
import com.brivaro.icvss.nio.base.SelectorService;
import com.brivaro.icvss.nio.base.UdpParser;
import com.brivaro.icvss.utils.ELog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;

public class SimpleUDPSocket {
    private final static String tag = "SimpleUDPSocket";
    private UdpParser parser;
    private SelectionKey key;

    public SimpleUDPSocket(MulticastListener listener) throws IOException {
        DatagramChannel channel = DatagramChannel.open();
        channel.socket().setReuseAddress(true);
        // Port 0 lets the system pick a free local port.
        channel.socket().bind(new InetSocketAddress(0));
        channel.socket().setBroadcast(true);
        parser = new UdpParser(listener);
        // Requires SelectorService.getInstance to have run; the parser then gets the key the
        // channel was registered under.
        key = SelectorService.registerDatagram(channel, parser);
        parser.setSelectionKey(key);
    }

    public void broadcast(String message, InetSocketAddress groupAddress) throws IOException {
        ELog.d(tag, "broadcast: " + message);
        parser.sendText(message, groupAddress);
    }

    public void sendTo(String message, SocketAddress address) {
        try {
            parser.sendText(message, address);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void close() {
        // Cancelling the key takes the channel out of the selector before the channel is closed.
        if (key != null) {
            try {
                key.cancel();
                ((DatagramChannel) key.channel()).close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
