/*
 * Public-field holder grouping from and to ids with two SimpleWebSocket references and a WSClient;
 * it has no behaviour of its own.
 */
package com.brivaro.icvss.utils;

import com.brivaro.icvss.nio.base.SimpleWebSocket;
import com.brivaro.icvss.websocket.WSClient;

/**
 * 发送方信息: 谁发给谁, 经由哪个连接。
 */
public class SenderInfo {
    public String fromUid;
    public String toUid;
    public String from;
    public String to;
    public SimpleWebSocket socket;
    public SimpleWebSocket sender;
    public WSClient client;
}
