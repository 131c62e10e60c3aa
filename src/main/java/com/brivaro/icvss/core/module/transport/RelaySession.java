/*
 * Tracks one relay session. A native relay client or relay peer supplies the channel, an optional
 * native P2P transport can run beside it, and the local and remote tokens are stored for callers.
 * Construction starts the session timeout, and close releases every native object and notifies the
 * transport manager.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.iface.Session;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.jni.TransportP2P;
import com.brivaro.icvss.jni.TransportRelayClient;
import com.brivaro.icvss.jni.TransportRelayPeer;
import com.brivaro.icvss.utils.ELog;

public class RelaySession extends TransportSession {
    private final static String TAG = "RelaySe";

    private String token = null;
    private String remoteToken = null;

    private TransportRelayClient relayClient = null;
    private TransportRelayPeer relayPeer = null;
    private TransportP2P p2pTransport;

    public RelaySession(ICVSSEngineImpl engine, TransportManager manager, String sessionId) {
        this.engine = engine;
        this.manager = manager;
        this.sessionId = sessionId;
        startTimeoutTask();
    }

    public void setRelayClient(TransportRelayClient client) {
        this.relayClient = client;
    }

    public void setRelayPeer(TransportRelayPeer peer) {
        this.relayPeer = peer;
    }

    public void setP2pTransport(TransportP2P p2pTransport) {
        this.p2pTransport = p2pTransport;
    }

    public String getToken() {
        return token;
    }

    public String getRemoteToken() {
        return remoteToken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Only a relay client provides the relay address, so a session holding just a relay peer
     * returns null here and 0 from getRelayPort.
     */
    public String getRelayIp() {
        if (relayClient != null) {
            return relayClient.getRelayIP();
        }
        return null;
    }

    public int getRelayPort() {
        if (relayClient != null) {
            return relayClient.getRelayPort();
        }
        return 0;
    }

    public void setRemoteToken(String token) {
        this.remoteToken = token;
    }

    @Override
    public String getType() {
        return toString();
    }

    @Override
    public String getTransportType() {
        return "relay";
    }

    /**
     * Releases only the P2P transport and keeps the relay; a later close then skips it because the
     * field is null.
     */
    public void closeP2pTransport() {
        if (p2pTransport != null) {
            p2pTransport.close();
            p2pTransport = null;
        }
    }

    @Override
    public void close() {
        ELog.d(TAG, " relay session close");

        // A repeated close returns at once, so sendRelayClose is sent once.
        if (state == Session.State.CLOSED) return;
        cancelTimeoutTask();

        // The P2P transport closes first, then the manager is notified, then the peer and the
        // client are released, and CLOSED is set last.
        if (p2pTransport != null) {
            p2pTransport.close();
            p2pTransport = null;
        }

        if (manager != null) {
            manager.sendRelayClose(this);
        }

        if (relayPeer != null) {
            relayPeer.close();
            relayPeer = null;
        }

        if (relayClient != null) {
            relayClient.close();
            relayClient = null;
        }

        state = Session.State.CLOSED;
    }

    @Override
    public long getChannel() {
        // The client takes priority over the peer; 0 means neither is set, which also holds after
        // close.
        if (relayClient != null) {
            return relayClient.getChannel();
        }

        if (relayPeer != null) {
            return relayPeer.getChannel();
        }

        return 0;
    }
}
