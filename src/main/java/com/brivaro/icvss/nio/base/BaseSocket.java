/*
 * Abstract base for socket wrappers that hold a SocketParser and connected and closed flags; ping
 * delegates to the parser, and a failed send is only printed, never rethrown.
 */
package com.brivaro.icvss.nio.base;

public abstract class BaseSocket implements SimpleWebSocket {

    protected SocketParser parser;

    protected boolean connected = false;

    protected boolean closed = false;

    public ChannelHandler getParser() {
        return parser;
    }

    public SocketParser parser() {
        return parser;
    }

    @Override
    public void ping() {
        try {
            parser.sendPing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void forceClose();

}
