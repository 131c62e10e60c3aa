/*
 * Wraps one native LAN peer handle. setListener stores the callback, connect creates the handle
 * from host, session id and port, getChannel exposes the handle, and close frees it once.
 */
package com.brivaro.icvss.jni;

import java.io.IOException;

public class TransportLanPeer implements Transport {
    private long peer;
    private NativeLanListener listener;

    public void setListener(NativeLanListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is read at this point, so setListener must come before connect. A 0 handle is
     * turned into an IOException.
     */
    public void connect(String hostIP, String sid, int hostPort) throws IOException {
        peer = this.nativeCreate(hostIP, sid, hostPort, this.listener);
        if (peer == 0L) {
            throw new IOException();
        }
    }

    public long getChannel() {
        return peer;
    }

    public void close() {
        // Zeroing the handle after destroy turns any repeated close into a no-op.
        if (peer != 0L) {
            nativeDestroy(peer);
            peer = 0L;
        }
    }

    private native long nativeCreate(String hostIP, String sid, int hostPort, NativeLanListener listener);
    private native void nativeDestroy(long peer);
}
