/*
 * Owns a native LAN server handle that the constructor creates, plus the last client handle
 * acquired from it. getChannel acquires a client for a session id with the stored listener. close
 * releases that client first and then destroys the server.
 */
package com.brivaro.icvss.jni;

import java.io.IOException;

public class TransportLanServer implements Transport {
	private long lanServer;
	private long lanClient;
    private NativeLanListener listener;

    public TransportLanServer(NativeLanListener listener) throws IOException {
		lanServer = this.nativeCreateServer();
		if (lanServer == 0L) {
			throw new IOException();
		}
		this.listener = listener;
	}

	/**
	 * Each call overwrites lanClient, so close releases only the most recently acquired handle. A
	 * 0 result is returned without any check.
	 */
	public long getChannel(String sid) {
		lanClient = nativeAcquire(lanServer, sid, this.listener);
		return lanClient;
	}

	public void close() {
		// The client is released before the server it was acquired from, and both fields are
		// zeroed so that a second close does nothing.
		if (lanClient != 0L) {
			nativeRelease(lanClient);
			lanClient = 0L;
		}

		if (lanServer != 0L) {
			nativeDestroyServer(lanServer);
			lanServer = 0L;
		}
	}

	private native long nativeCreateServer();
	private native void nativeDestroyServer(long server);
	private native long nativeAcquire(long server, String sid, Object listener);
	private native void nativeRelease(long peer);
}
