/*
 * Callbacks for gathering a host and TURN address, for punch success, or for an int error.
 */
package com.brivaro.icvss.jni;

public interface NativeP2PListener {
    void onGatherSuccess(String hostIP, int hostPort, String turnIP, int turnPort);
    void onPunchSuccess();
    void onError(int error);
}
