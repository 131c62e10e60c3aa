/*
 * Callbacks the selector loop fires when a channel is readable or connected.
 */
package com.brivaro.icvss.nio.base;

import java.nio.channels.SelectionKey;

public interface ChannelHandler {
    public void onReadable(SelectionKey skey);
    public void onConnect(SelectionKey skey, boolean finished);
}
