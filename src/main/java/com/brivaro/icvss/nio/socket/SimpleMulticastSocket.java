/*
 * Joins a multicast group on the given port and sends and receives framed text through a
 * MulticastParser, whose receive thread starts in its constructor.
 */
package com.brivaro.icvss.nio.socket;

import com.brivaro.icvss.nio.base.MulticastListener;
import com.brivaro.icvss.nio.base.MulticastParser;
import com.brivaro.icvss.utils.ELog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketAddress;

public class SimpleMulticastSocket {
    private final static String tag = "SimpleMulticastSocket";
    private MulticastSocket socket;
    private MulticastParser parser;
    private NetworkInterface networkInterface = null;
    private InetSocketAddress groupAddress = null;

    public SimpleMulticastSocket(String host, int port, MulticastListener listener) throws IOException {
        groupAddress = new InetSocketAddress(host, port);
        socket = new MulticastSocket(port);
        // true disables loopback, so false keeps it on and this host receives its own group
        // messages.
        socket.setLoopbackMode(false);
        socket.joinGroup(groupAddress.getAddress());
        parser = new MulticastParser(socket, listener);
    }

    public void close() {
        socket.close();
        // Closing the socket first unblocks the receive thread; stop then waits for that thread to
        // end.
        parser.stop();
    }

    public void broadcast(String message) throws IOException {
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
}
