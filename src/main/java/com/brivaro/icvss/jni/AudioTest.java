/*
 * Static native hooks that start and stop native audio; start returns an int.
 */
package com.brivaro.icvss.jni;

public class AudioTest {

    public static native int nativeStart();

    public static native void nativeStop();

}
