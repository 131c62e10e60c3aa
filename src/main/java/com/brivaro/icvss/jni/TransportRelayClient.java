/*
 * Creates a native relay client in the constructor from peer IP and session id, then gathers at
 * once with the relay and UDP addresses. start returns true only when the native start returns 0.
 * A private inner listener sits between native code and the caller. It stores the permitted
 * address for getRelayIP and getRelayPort and forwards permit and error events. close destroys the
 * handle once.
 */
package com.brivaro.icvss.jni;

import com.brivaro.icvss.utils.ELog;

import java.io.IOException;

public class TransportRelayClient {
	private static final String TAG = "TransportTurnClient";

	private long relay;
	/**
	 * Filled only by the permit callback, not by the constructor argument of the same name. It
	 * stays null, and relayPort stays 0, until a permit arrives.
	 */
	private String relayIP = null;
	private int relayPort = 0;
	private NativeRelayClientListener listener = null;
	private String peerIP = null;
	private boolean isClosed;
	/**
	 * Stays 0 in this class and is passed to nativeGather as its type argument.
	 */
	private int netType = 0;

	public TransportRelayClient(String relayIP, int relayPort, String udpIP, int udpPort, String peerIP, String sid,
			NativeRelayClientListener listener) throws IOException {
		// Set before nativeCreate so that any callback forwarded by the inner listener finds the
		// caller's listener in place.
		this.listener = listener;
		ELog.i(TAG, " RelaySession ----> TransportRelayClient start ");
		ELog.i(TAG, " RelaySession ----> RelayIP: ", relayIP, "\t RelayPort: ", relayPort);
		ELog.i(TAG, " RelaySession ----> udpIP: ", udpIP, "\t udpPort: ", udpPort);
		ELog.i(TAG, " RelaySession ----> peerIP: ", peerIP + "\t sid: ", sid);
		// Native code receives the inner listener, not the caller's, so every callback passes
		// through this object first. A 0 handle raises IOException before gather is attempted.
		relay = nativeCreate(peerIP, sid, new JNIRelayListener());
		if (relay == 0L) {
			ELog.i(TAG, " RelaySession ----> new IOException ");
			throw new IOException();
		}
		// Runs only after a non-zero handle exists; its int result is not checked.
		nativeGather(relay, netType, relayIP, relayPort, udpIP, udpPort);
		ELog.i(TAG, " RelaySession ----> relay: ", relay);
		this.peerIP = peerIP;
		this.isClosed = false;
	}

	public long getChannel() {
		return relay;
	}

	public boolean start() {
		// Maps a native status of 0 to true and any other value to false.
		return nativeStart(relay) == 0 ? true : false;
	}

	public String getPeerIP() {
		return peerIP;
	}

	public void close() {
		// Zeroing after destroy makes repeated close calls no-ops.
		if (relay != 0L) {
			nativeDestroy(relay);
			relay = 0L;
		}
	}

	public boolean isClosed() {
		return this.isClosed;
	}

	public String getRelayIP() {
		return relayIP;
	}

	public int getRelayPort() {
		return relayPort;
	}

	/**
	 * The callback parameters shadow the outer fields, so the outer fields are reached through
	 * TransportRelayClient.this. A permit overwrites the stored address before the caller hears
	 * about it, so the getters already hold the new value inside the callback.
	 */
	private class JNIRelayListener implements NativeRelayClientListener {
		@Override
		public void onPermitSuccess(String relayIP, int relayPort) {
			TransportRelayClient.this.relayIP = relayIP;
			TransportRelayClient.this.relayPort = relayPort;
			if (TransportRelayClient.this.listener != null) {
				TransportRelayClient.this.listener.onPermitSuccess(relayIP, relayPort);
			}
		}

		@Override
		public void onError(int error) {
			// Logged before forwarding, so the error is recorded even when no caller listener is
			// set.
			ELog.e(TAG, "turn client error: ", error);
			if (TransportRelayClient.this.listener != null) {
				TransportRelayClient.this.listener.onError(error);
			}
		}
	}

	private native long nativeCreate(String peerIP, String sid, NativeRelayClientListener listener);

	private native long nativeCreate(String relayIP, int relayPort, String udpIP, String peerIP,
			NativeRelayClientListener listener);

	private native void nativeDestroy(long relay);

	private native int nativeStart(long relay);

	/**
	 * The constructor calls this with netType, the relay address and the UDP address.
	 */
	private native int nativeGather(long client, int type, String relayIP, int relayPort, String udpIP, int udpPort);
}
