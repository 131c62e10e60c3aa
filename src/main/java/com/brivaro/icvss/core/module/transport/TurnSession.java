/*
 * TransportSession backed by native TURN and P2P objects that are injected after construction,
 * along with tokens and addresses stored through plain setters. The media channel comes from the
 * TURN client when one is set, otherwise from the TURN peer. Closing releases the P2P transport,
 * notifies the TransportManager, then releases the peer and the client.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.iface.Session;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.jni.TransportP2P;
import com.brivaro.icvss.jni.TransportTurnClient;
import com.brivaro.icvss.jni.TransportTurnPeer;
import com.brivaro.icvss.utils.ELog;

public class TurnSession extends TransportSession {

	private static final String TAG = "TurnSe";

	private TransportTurnClient turnClient = null;
	private TransportTurnPeer turnPeer = null;
	private TransportP2P p2pTransport;
	private String token = null;
	private String remoteToken = null;
	private String address = null;
	private String remoteAddress = null;
	
	public TurnSession(ICVSSEngineImpl engine, TransportManager manager, String sessionKey) {
		super();
		this.engine = engine;
		this.manager = manager;
		this.sessionId = sessionKey;
		// The timeout starts now; if it fires before the session reaches RUNNING, CLOSED or
		// STOPPED, the base class fails it with TIMEOUT.
		startTimeoutTask();
	}
	
	public void setTurnClient(TransportTurnClient turnClient) {
		this.turnClient = turnClient;
	}


	public void setTurnPeer(TransportTurnPeer turnPeer) {
		this.turnPeer = turnPeer;
	}
	
	public void setP2pTransport(TransportP2P p2pTransport) {
		this.p2pTransport = p2pTransport;
	}

	/**
	 * 本端 TURN 地址 "ip:port"
	 */
	public String getSrvflx() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setRemoteAddress(String remoteAddress) {
		this.remoteAddress = remoteAddress;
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
	 * The relay IP and port fall back to null and 0 when no TURN client is set.
	 */
	public String getRelayIp(){
		if(turnClient != null){
			return this.turnClient.getRelayIP();
		}
		return null;
	}
	public int getRelayPort(){
		if(turnClient != null){
			return this.turnClient.getRelayPort();
		}
		return 0;
	}

	public void setRemoteToken(String token) {
		this.remoteToken = token;
	}
	
	/**
	 * Releases only the P2P transport and leaves the TURN objects and the state untouched.
	 */
	public void closeP2pTransport() {
		if(p2pTransport != null) {
			p2pTransport.close();
			p2pTransport = null;
		}
	}
	
	/**
	 * 关闭底层传输通道
	 */
	@Override
	public void close() {
		ELog.d(TAG, " turn session close");
		if (this.state == State.CLOSED)
			return;
		
		cancelTimeoutTask();
		if(p2pTransport != null){
			p2pTransport.close();
			p2pTransport = null;
		}
		
		// The manager is told before the peer and client are released, and CLOSED is set last.
		if(manager != null){
			manager.sendTurnClose(this);
		}
		
		if(turnPeer != null){
			turnPeer.close();
			turnPeer = null;
		}
		
		if(turnClient != null){
			turnClient.close();
			turnClient = null;
		}	
		this.state = State.CLOSED;
	}
	
	
	@Override
	public long getChannel(){
		// Whenever a TURN client is set, its channel is returned even if it is 0. The peer is used
		// only when there is no client, and 0 with neither makes CallSession.startPlay2 report
		// NETWORK_ERROR.
		if(turnClient != null){
			return turnClient.getChannel();
		}
		
		if(turnPeer != null){
			return turnPeer.getChannel();
		}
		
		return 0L;
	}
	
	@Override
	public String getType(){
		return toString();
	}
	
	@Override
	public String getTransportType() {
		return "turn";
	}
}
