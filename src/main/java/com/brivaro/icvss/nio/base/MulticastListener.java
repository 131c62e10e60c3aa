package com.brivaro.icvss.nio.base;

import java.net.SocketAddress;

public interface MulticastListener {

    public void onTextMessage(String msg, SocketAddress addr);

    public void onBinaryMessage(byte[] data, SocketAddress addr);

    public void onError(Exception ex);
}
