/*
 * One static native method that returns an int error code.
 */
package com.brivaro.icvss.jni;

public class NativeErrorCode {
	public native static int getErrorCode();
}
