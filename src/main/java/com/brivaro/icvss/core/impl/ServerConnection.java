package com.brivaro.icvss.core.impl;

import java.io.IOException;

/**
 * 到服务器的连接: 本端 uid 与发送消息。
 */
public interface ServerConnection {
    String getUid();

    /**
     * Send failures reach the caller as IOException.
     */
    void sendMessage(String msg) throws IOException;
}
