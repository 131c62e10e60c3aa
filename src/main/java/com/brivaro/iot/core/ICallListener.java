/*
 * Declares the callbacks for a resolved call address and for a native channel disconnect.
 */
package com.brivaro.iot.core;

public interface ICallListener {

	void onCallAddress(String uid, int devType, String ip, int port, String devId,
			int channelId);

	/**
	 * 底层关闭 channel 的通知
	 */
	void onDisconnect();
}
