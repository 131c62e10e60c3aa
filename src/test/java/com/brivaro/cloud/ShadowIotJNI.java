/*
 * Replaces the IotJNI native calls listed below with static methods. The init, connect, channel
 * and send calls forward their arguments to the shared DoorbellMedia instance and return its
 * result unchanged. The retransmission and camera-switch toggles return 0 without touching
 * DoorbellMedia.
 */
package com.brivaro.cloud;

import com.brivaro.iot.jni.DataListener;
import com.brivaro.iot.jni.EventListener;
import com.brivaro.iot.jni.IotJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of IotJNI (the call channels of libykiot): answered by the stand-in DoorbellMedia.
 */
@Implements(IotJNI.class)
public class ShadowIotJNI {

    @Implementation
    public static int nativeInit(int type, String ip, int port, String ownPeerId, EventListener listener, DataListener dataListener) {
        // Both listeners go to DoorbellMedia unchanged, together with the address, port and own
        // peer id.
        return DoorbellMedia.get().init(type, ip, port, ownPeerId, listener, dataListener);
    }

    @Implementation
    public static int nativeUnInit() {
        return DoorbellMedia.get().unInit();
    }

    @Implementation
    public static int nativeConnectPeer(int channel, String peerId) {
        return DoorbellMedia.get().connectPeer(channel, peerId);
    }

    @Implementation
    public static int nativeDisConnectPeer(int channel, String peerId) {
        return DoorbellMedia.get().disconnectPeer(channel, peerId);
    }

    @Implementation
    public static int nativeCreateChannel(int recvType, int isH265) {
        return DoorbellMedia.get().createChannel(recvType, isH265);
    }

    @Implementation
    public static int nativeCloseChannel(int channel) {
        return DoorbellMedia.get().closeChannel(channel);
    }

    @Implementation
    public static int nativeSendVideoData(int channel, byte[] data, int size) {
        return DoorbellMedia.get().sendVideo(channel, data, size);
    }

    @Implementation
    public static int nativeSendAudioData(int channel, byte[] data, int size) {
        return DoorbellMedia.get().sendAudio(channel, data, size);
    }

    /**
     * The flag is accepted and dropped. Nothing records it, so nothing downstream can observe
     * whether retransmission was enabled.
     */
    @Implementation
    public static int enableSendRtx(int channel, int flag) {
        return 0;
    }

    @Implementation
    public static int enableResend(int flag) {
        return 0;
    }

    /**
     * Switching cameras always reports success and changes no state.
     */
    @Implementation
    public static int switchCamera(int channel, int isBackCamera) {
        return 0;
    }
}
