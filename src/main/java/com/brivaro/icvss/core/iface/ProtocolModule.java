/*
 * Lets protocol handlers take a ProtocolMessage: the default EngineMessage handler converts
 * through ProtocolMessage.from, then calls the typed overload.
 */
package com.brivaro.icvss.core.iface;

import com.brivaro.icvss.core.impl.EngineMessage;
import com.brivaro.icvss.core.impl.ProtocolMessage;

/**
 * 协议模块: 以 ProtocolMessage 接收引擎分发的消息。
 */
public interface ProtocolModule extends MessageHandler {

    void handleMethod(ProtocolMessage msg);

    @Override
    default void handleMethod(EngineMessage msg) {
        handleMethod(ProtocolMessage.from(msg));
    }
}
