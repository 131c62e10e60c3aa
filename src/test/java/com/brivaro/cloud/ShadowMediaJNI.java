package com.brivaro.cloud;

import com.brivaro.icvss.jni.NativeVideoCallListener;
import com.brivaro.iot.jni.MediaJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Robolectric shadow of MediaJNI (the decoder and renderer of libykiot): answered by the stand-in
 * DoorbellMedia; the settings a renderer is given (surface, audio, sound change) change nothing there.
 */
@Implements(MediaJNI.class)
public class ShadowMediaJNI {
    /** the renderers created and not yet destroyed */
    public static final Set<Long> OPEN = ConcurrentHashMap.newKeySet();

    @Implementation
    public static long nativeCreate() {
        long ptr = DoorbellMedia.get().mediaCreate();
        OPEN.add(ptr);
        return ptr;
    }

    @Implementation
    public static long nativePrepare(long ptr, NativeVideoCallListener callback, int enableRender, int channel,
            int regType, int sampleRate, int level, int db, int degree) {
        return DoorbellMedia.get().mediaPrepare(ptr, callback, channel);
    }

    @Implementation
    public static int nativeStart(long ptr) {
        return DoorbellMedia.get().mediaStart(ptr);
    }

    @Implementation
    public static void nativeStop(long ptr) {
        DoorbellMedia.get().mediaStop(ptr);
    }

    @Implementation
    public static void nativeDestroy(long ptr) {
        OPEN.remove(ptr);
        DoorbellMedia.get().mediaDestroy(ptr);
    }

    @Implementation
    protected static void nativeCapture(long ptr, String path, int width, int height) {
        DoorbellMedia.get().mediaCapture(ptr, path);
    }
}
