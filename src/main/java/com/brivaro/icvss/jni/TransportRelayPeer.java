/*
 * Creates a native relay peer handle in the constructor from type, UDP address and session id, and
 * throws IOException when native code returns 0. getChannel exposes the handle and close destroys
 * it once.
 */
package com.brivaro.icvss.jni;

import java.io.IOException;

public class TransportRelayPeer {
	private static final String TAG = "TransportRelayPeer";

	private long relay;


	public TransportRelayPeer(int type, String udpIP, int udpPort, String sid, NativeRelayPeerListener listener)
			throws IOException {
		// The caller's listener goes straight to native code; no Java wrapper intercepts its
		// callbacks.
		relay = this.nativeCreate(type, udpIP, udpPort, sid, listener);
		if (relay == 0L) {
			throw new IOException();
		}
	}

	public long getChannel() {
		return relay;
	}

	public void close() {
		// Zeroing after destroy makes a repeated close a no-op.
		if (relay != 0L) {
			nativeDestroy(relay);
			relay = 0L;
		}
	}

	private native long nativeCreate(int type, String udpIP, int udpPort, String sid,
			NativeRelayPeerListener listener);

	private native void nativeDestroy(long relay);
}
