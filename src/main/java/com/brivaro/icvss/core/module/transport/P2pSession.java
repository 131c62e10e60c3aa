/*
 * Holds one peer-to-peer session. setPeerInfo stores the peer's private and public address and
 * marks the session ready. setRemoteInfo stores the remote pair, which punch hands to the native
 * transport. setTransport must come before punch or getChannel, since both call the transport
 * directly, and close releases the transport and sets it to null.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.iface.Session;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.jni.TransportP2P;
import com.brivaro.icvss.utils.ELog;

/**
 * p2p传输session
 */
public class P2pSession extends TransportSession {
    private final static String TAG = "P2PSe";

    private String peerNat = null;
    private int peerNatPort = 0;

    private String peerHost = null;
    private int peerPort = 0;

    private String remoteHost = null; //发送打洞用
    private String remoteNat = null;
    private int remotePort = 0;
    private int remoteNatPort = 0;

    private TransportP2P transport = null;
    /**
     * Set true only in setPeerInfo; nothing here resets it, not even close.
     */
    private boolean ready = false;
    private int port = 2001;

    public P2pSession(ICVSSEngineImpl engine, TransportManager manager, String sessionId) {
        this.engine = engine;
        this.manager = manager;
        this.sessionId = sessionId;
        startTimeoutTask();
    }

	@Override
	public String getType() {
        return toString();
	}
    
    @Override
    public String getTransportType() {
        return "p2p";
    }

    @Override
	public long getChannel() {
		return transport.getChannel();
	}

    @Override
    public void close() {
        ELog.d(TAG, "p2p session close");
        // A repeated close returns here, so sendPunchClose goes out once. Unlike LanSession, the
        // state becomes CLOSED only after the transport is closed.
        if (state == Session.State.CLOSED) return;
        cancelTimeoutTask();

        if (manager != null) {
            manager.sendPunchClose(this);
        }

        if (transport != null) {
            ELog.d(TAG, "close p2p transport");
            transport.close();
            transport = null;
        }

        state = Session.State.CLOSED;
    }

    public void setTransport(TransportP2P transport) {
        this.transport = transport;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isReady() {
        return ready;
    }

    public void setPeerInfo(String ip, int port, String publicIP, int publicPort) {
        ready = true;

        peerHost = ip;
        peerPort = port;
        peerNat = publicIP;
        peerNatPort = publicPort;
    }

    public void setRemoteInfo(String ip, int port, String publicIP, int publicPort) {
        remoteHost = ip;
        remotePort = port;
        remoteNat = publicIP;
        remoteNatPort = publicPort;
    }

    /**
     * Until setRemoteInfo is called, the remote fields passed here are still null and 0.
     */
    public void punch() {
        transport.punch(remoteHost, remotePort, remoteNat, remoteNatPort);
    }

}
