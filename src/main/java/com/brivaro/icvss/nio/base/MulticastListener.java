/*
 * Callbacks for received datagrams with their sender address; unless overridden, the default text
 * and binary hooks forward to onMessage and onData.
 */
package com.brivaro.icvss.nio.base;

import java.net.SocketAddress;

public interface MulticastListener {

    public void onMessage(String msg, SocketAddress addr);

    public void onData(byte[] data, SocketAddress addr);

    default void onTextMessage(String msg, SocketAddress addr) {
        onMessage(msg, addr);
    }

    default void onBinaryMessage(byte[] data, SocketAddress addr) {
        onData(data, addr);
    }

    public void onError(Exception ex);
}
