/*
 * Callback for peer events, fps and loss reports, plus one method returning an int.
 */
package com.brivaro.iot.jni;

public interface EventListener {
	public void onEvent(String remoteid,int useridx);
	public void onFps(String peerId, int fps);
	public void onLoss(String peerId, int loss);
	int onVideoTypeByBidEvent(String peerId);

}
