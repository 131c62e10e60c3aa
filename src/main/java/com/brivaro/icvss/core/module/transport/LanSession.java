/*
 * Wraps a LAN transport backed by either a native server or a native peer object, and the channel
 * id comes from whichever one is set. Construction starts the session timeout. close cancels the
 * timeout, notifies the transport manager and releases both native objects.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.iface.Session;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.jni.TransportLanPeer;
import com.brivaro.icvss.jni.TransportLanServer;
import com.brivaro.icvss.utils.ELog;

/**
 * lan传输session
 */
public class LanSession extends TransportSession {
    private final static String TAG = "LanSe";

    private TransportLanServer server;
    private TransportLanPeer peer;

    private String address;
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }

    public void setServer(TransportLanServer server) {
        this.server = server;
    }
    public void setPeer(TransportLanPeer peer) {
        this.peer = peer;
    }

    @Override
    public String getType() {
        return toString();
    }

    @Override
    public String getTransportType() {
        return "lan";
    }

    @Override
    public void close() {
        ELog.d(TAG, " lan session close");

        // A repeated close returns here, so the manager is told of the close only once.
        if (state == Session.State.CLOSED) return;
        cancelTimeoutTask();

        // The manager is notified before the native objects are released.
        if (manager != null) {
            manager.sendLanClose(this);
        }

        state = Session.State.CLOSED;

        if (server != null) {
            server.close();
            server = null;
        }

        if (peer != null) {
            peer.close();
            peer = null;
        }
    }

    @Override
    public long getChannel() {
        // The peer takes priority when both are set. The server is asked for the channel of this
        // sessionId, and 0 is returned when neither is set, which includes after close.
        if (peer != null) {
            return peer.getChannel();
        } else if (server != null) {
            return server.getChannel(sessionId);
        } else {
            ELog.e(TAG, "get channel failed");
            return 0;
        }
    }

    public LanSession(ICVSSEngineImpl engine, TransportManager manager, String sessionId) {
        this.engine = engine;
        this.manager = manager;
        this.sessionId = sessionId;

        startTimeoutTask();
    }
}
