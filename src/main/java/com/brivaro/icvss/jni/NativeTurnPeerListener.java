/*
 * Error-or-success callbacks passed to TransportTurnPeer's native create call.
 */
package com.brivaro.icvss.jni;

public interface NativeTurnPeerListener {
	void onError(int error);
	void onSuccess();
}
