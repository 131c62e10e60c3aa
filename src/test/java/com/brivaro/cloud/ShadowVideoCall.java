package com.brivaro.cloud;

import com.brivaro.icvss.jni.NativeVideoCallListener;
import com.brivaro.icvss.jni.VideoCall;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of VideoCall (the call player of libicvss): a renderer of the stand-in DoorbellMedia on
 * the call's channel; the settings it is given (surface, audio, sound change) change nothing there.
 */
@Implements(VideoCall.class)
public class ShadowVideoCall {
    /**
     * Set by nativeSetChannel, which has to run before nativePrepare; until then prepare uses
     * channel 0.
     */
    private int channel;

    @Implementation
    protected long nativeCreate() {
        return DoorbellMedia.get().mediaCreate();
    }

    @Implementation
    protected void nativeSetChannel(long handle, long channel) {
        // Narrowed to int because DoorbellMedia takes int channels.
        this.channel = (int) channel;
    }

    @Implementation
    protected long nativePrepare(long handle, NativeVideoCallListener listener, int openH265, int audioType) {
        // openH265 and audioType are dropped; only the handle, listener and stored channel are
        // passed on.
        return DoorbellMedia.get().mediaPrepare(handle, listener, channel);
    }

    @Implementation
    protected int nativeStart(long handle) {
        return DoorbellMedia.get().mediaStart(handle);
    }

    @Implementation
    protected void nativeStop(long handle) {
        DoorbellMedia.get().mediaStop(handle);
    }

    @Implementation
    protected void nativeDestroy(long handle) {
        DoorbellMedia.get().mediaDestroy(handle);
    }

    /**
     * Unlike MediaJNI the handle comes last here; width and height are dropped.
     */
    @Implementation
    protected void nativeCapture(String path, int width, int height, long handle) {
        DoorbellMedia.get().mediaCapture(handle, path);
    }
}
