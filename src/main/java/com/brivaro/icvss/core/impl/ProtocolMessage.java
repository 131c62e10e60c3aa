/*
 * Turns an engine message into a ProtocolMessage: one that already is one is returned as is, any
 * other has its params, method, remoteAddress, socket and tag references copied into a new
 * instance.
 */
package com.brivaro.icvss.core.impl;

/**
 * 交给协议模块的引擎消息。
 */
public class ProtocolMessage extends EngineMessage {

    public static ProtocolMessage from(EngineMessage msg) {
        if (msg instanceof ProtocolMessage) {
            return (ProtocolMessage) msg;
        }
        ProtocolMessage m = new ProtocolMessage();
        m.params = msg.params;
        m.method = msg.method;
        m.remoteAddress = msg.remoteAddress;
        m.socket = msg.socket;
        m.tag = msg.tag;
        return m;
    }
}
