/*
 * Callbacks for a permitted address or an int error; TransportTurnClient forwards both to its
 * caller.
 */
package com.brivaro.icvss.jni;

public interface NativeTurnClientListener {
	void onPermitSuccess(String peerIP, int peerPort);
	void onError(int error);
}
