/*
 * Static native hooks that create a native object and destroy it by its long handle.
 */
package com.brivaro.icvss.jni;

public class AudioTrackTest {

    public static native long nativeCreate();

    public static native void nativeDestroy(long handler);

}
