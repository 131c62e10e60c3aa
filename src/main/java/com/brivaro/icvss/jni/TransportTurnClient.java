/*
 * Creates a native TURN client in the constructor from relay address and peer IP, and throws
 * IOException if the handle is 0. setCredential and start act on that handle, and start is true
 * only when native code returns 0. A private inner listener records the address from the permit
 * callback for getRelayIP and getRelayPort, then forwards permit and error events to the caller.
 * close destroys the handle once.
 */
package com.brivaro.icvss.jni;

import com.brivaro.icvss.utils.ELog;

import java.io.IOException;

public class TransportTurnClient {
	private static final String TAG = "TransportTurnClient";

	private long turn;
	/**
	 * Holds the address reported by onPermitSuccess, not the constructor's relayIP. It stays null,
	 * and relayPort stays 0, until a permit arrives.
	 */
	private String relayIP = null;
	private int relayPort = 0;
	private NativeTurnClientListener listener = null;
	private String peerIP = null;
	private boolean isClosed;

	public TransportTurnClient(String relayIP, int relayPort, String peerIP,
			NativeTurnClientListener listener) throws IOException {
		// Stored before the native handle exists, so callbacks forwarded by the inner listener
		// already see it.
		this.listener = listener;
		// Native code is given the inner listener, so the caller only hears about events after
		// this object has recorded them.
		turn = this.nativeCreate(relayIP, relayPort, peerIP,
				new JNITurnListener());
		if (turn == 0L) {
			throw new IOException();
		}
		this.peerIP = peerIP;
		this.isClosed = false;
	}

	public long getChannel() {
		return turn;
	}

	public void setCredential(String username, String password) {
		// Sent to the current handle. After close that handle is 0, so credentials belong between
		// construction and start.
		this.nativeSetCredential(turn, username, password);
	}

	public boolean start() {
		// Native status 0 becomes true; any other value becomes false.
		return  nativeStart(turn) == 0 ? true : false;
	}

	public String getPeerIP() {
		return peerIP;
	}

	public void close() {
		// The handle is zeroed after destroy, so a repeated close does nothing.
		if (turn != 0L) {
			nativeDestroy(turn);
			turn = 0L;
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

	private native long nativeCreate(String relayIP, int relayPort,
			String peerIP, NativeTurnClientListener listener);

	private native void nativeDestroy(long turn);

	private native void nativeSetCredential(long turn, String username,
			String password);

	private native int nativeStart(long turn);

	/**
	 * Parameters shadow the outer fields, hence the qualified TransportTurnClient.this writes. The
	 * stored address is updated before the caller's listener runs.
	 */
	private class JNITurnListener implements NativeTurnClientListener {
		@Override
		public void onPermitSuccess(String relayIP, int relayPort) {
			TransportTurnClient.this.relayIP = relayIP;
			TransportTurnClient.this.relayPort = relayPort;
			if (TransportTurnClient.this.listener != null) {
				TransportTurnClient.this.listener.onPermitSuccess(relayIP,
						relayPort);
			}
		}

		@Override
		public void onError(int error) {
			// Logged before forwarding, so errors are recorded even without a caller listener.
			ELog.e(TAG, "turn client error: ", error);
			if (TransportTurnClient.this.listener != null) {
				TransportTurnClient.this.listener.onError(error);
			}
		}
	}
}
