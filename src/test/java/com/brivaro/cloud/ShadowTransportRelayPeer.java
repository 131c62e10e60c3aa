package com.brivaro.cloud;

import com.brivaro.icvss.jni.NativeRelayPeerListener;
import com.brivaro.icvss.jni.TransportRelayPeer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of TransportRelayPeer (the relay transport of libicvss): answered by the stand-in
 * DoorbellMedia, whose handle is the relayed channel.
 */
@Implements(TransportRelayPeer.class)
public class ShadowTransportRelayPeer {

    /**
     * type, udpIP and udpPort are dropped; the returned handle is the relayed channel.
     */
    @Implementation
    protected long nativeCreate(int type, String udpIP, int udpPort, String sid, NativeRelayPeerListener listener) {
        return DoorbellMedia.get().relayConnect(sid, listener);
    }

    /**
     * Destroying the relay closes its channel; the cast to int turns the handle back into the
     * channel number that relayConnect returned.
     */
    @Implementation
    protected void nativeDestroy(long relay) {
        DoorbellMedia.get().closeChannel((int) relay);
    }
}
