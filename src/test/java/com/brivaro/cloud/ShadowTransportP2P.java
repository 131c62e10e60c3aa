/*
 * Routes TransportP2P's create, destroy and gather calls to DoorbellMedia. It keeps the listener
 * given at create for the later gather. The STUN address passed to gather is not used.
 */
package com.brivaro.cloud;

import com.brivaro.icvss.jni.NativeP2PListener;
import com.brivaro.icvss.jni.TransportP2P;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of TransportP2P (the P2P transport of libicvss): answered by the stand-in DoorbellMedia.
 */
@Implements(TransportP2P.class)
public class ShadowTransportP2P {
    /**
     * Held per shadow instance. It is null until nativeCreate runs, so a gather before create
     * would hand DoorbellMedia a null listener.
     */
    private NativeP2PListener listener;

    @Implementation
    protected long nativeCreate(int beControlled, int type, NativeP2PListener listener) {
        this.listener = listener;
        return DoorbellMedia.get().p2pCreate();
    }

    @Implementation
    protected void nativeDestroy(long p2p) {
        DoorbellMedia.get().p2pDestroy(p2p);
    }

    @Implementation
    protected int nativeGather(long p2p, String stunip, int stunport) {
        return DoorbellMedia.get().p2pGather(p2p, listener);
    }
}
