/*
 * Callbacks carrying a permitted address and port, or an int error code.
 */
package com.brivaro.icvss.jni;

public interface NativeRelayClientListener {
	void onPermitSuccess(String peerIP, int peerPort);
	void onError(int error);
}
