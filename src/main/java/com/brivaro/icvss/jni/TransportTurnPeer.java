/*
 * Creates a native TURN peer handle in the constructor from a relay address and listener, logging
 * each input and the resulting handle. A 0 handle raises IOException. getChannel exposes the
 * handle and close destroys it once.
 */
package com.brivaro.icvss.jni;

import com.brivaro.icvss.utils.ELog;

import java.io.IOException;

public class TransportTurnPeer {
	private static final String TAG = "TransportTurnPeer";

	private long turn;

	private String channelID = null;

	public TransportTurnPeer(String relayIP, int relayPort,
			NativeTurnPeerListener listener) throws IOException {
		ELog.v(TAG, "TransportTurnPeer relayIP: ", relayIP);
		ELog.v(TAG, "TransportTurnPeer relayPort: ", relayPort);
		// The listener is handed directly to native code; this class keeps no reference to it.
		this.turn = nativeCreate(relayIP, relayPort, listener);
		ELog.v(TAG, "TransportTurnPeer turn: ", this.turn);
		if (this.turn == 0L) {
			throw new IOException();
		}
	}

	public long getChannel() {
		return turn;
	}

	public void close() {
		// Zeroing after destroy makes a second close harmless.
		if (turn != 0L) {
			nativeDestroy(turn);
			turn = 0L;
		}
	}

	private native long nativeCreate(String relayIP, int relayPort,
			NativeTurnPeerListener listener);

	private native void nativeDestroy(long turn);
}
