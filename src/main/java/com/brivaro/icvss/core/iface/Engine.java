/*
 * Contract for a message engine: handlers are registered by method name or as a fallback, start
 * and shutdown bound its run, and onMessage accepts raw socket text.
 */
package com.brivaro.icvss.core.iface;

import com.brivaro.icvss.core.impl.EngineMessage;
import com.brivaro.icvss.nio.base.SimpleWebSocket;

import java.net.SocketAddress;

public interface Engine {

    void registerHandler(String string, MessageHandler mMethodHandlerSet);

    void setDefaultHandler(MessageHandler defaultMsgHandlerSet);

    void handleMessage(EngineMessage msg);

    void shutdown();

    void start();


    void onMessage(SimpleWebSocket conn, SocketAddress remoteAddress, String message);
}
