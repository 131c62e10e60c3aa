package com.brivaro.icvss.nio.base;

public abstract class BaseSocket implements SimpleWebSocket {

    protected SocketParser parser;

    protected boolean connected = false;

    public SocketParser getParser() {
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

    public abstract void onReady();

}
