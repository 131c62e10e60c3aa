package com.brivaro.cloud;

import com.brivaro.icvss.jni.Global;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of the doorbell SDK's Global: its libraries (ykiot, icvss) are the stand-in
 * DoorbellMedia. Its System.loadLibrary calls are no-ops in an instrumented class under Robolectric.
 */
@Implements(Global.class)
public class ShadowGlobal {

    /**
     * Whatever code DoorbellMedia.globalInit returns becomes the SDK's init result, so a nonzero
     * value there fails init.
     */
    @Implementation
    protected static int init() {
        return DoorbellMedia.get().globalInit();
    }

    @Implementation
    protected static void fini() {
        DoorbellMedia.get().globalFini();
    }
}
