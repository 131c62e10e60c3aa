/*
 * Maps each accepted connection's key to its handler; null rejects it.
 */
package com.brivaro.icvss.nio.base;

import java.nio.channels.SelectionKey;

public interface ConnectionAcceptor {
    public ChannelHandler accept(SelectionKey skey);
}
