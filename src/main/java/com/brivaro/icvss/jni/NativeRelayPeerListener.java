/*
 * Success-or-error callbacks handed straight to TransportRelayPeer's native create call.
 */
package com.brivaro.icvss.jni;

public interface NativeRelayPeerListener {
	void onSuccess();
	void onError(int error);
}
