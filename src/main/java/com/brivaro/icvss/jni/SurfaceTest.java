/*
 * Static native hooks that make a handle from a surface object, draw with it and destroy it.
 */
package com.brivaro.icvss.jni;

public class SurfaceTest {

    public static native long nativeCreate(Object surface);

    public static native void nativeDestroy(long handler);

    public static native void nativeDraw(long handler);
}
