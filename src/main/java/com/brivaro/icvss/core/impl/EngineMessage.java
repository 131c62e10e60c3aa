/*
 * Holder for one parsed inbound message: its JSON body, method name, sender address, socket and
 * tag.
 */
package com.brivaro.icvss.core.impl;

import com.brivaro.icvss.nio.base.SimpleWebSocket;

import java.net.SocketAddress;

import org.json.JSONObject;

public class EngineMessage {
    public JSONObject params;

    // 消息类型
    public String method;

    public SocketAddress remoteAddress;

    public SimpleWebSocket socket;

    public String tag;
}
