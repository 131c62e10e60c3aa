/*
 * Callback taking bitmap objects and raw bytes tagged with remote ID and channel.
 */
package com.brivaro.iot.jni;

public interface DataListener {
	public void onBitmap(Object bitmap);

	public void onData(String remoteid,int sessionchannelid,byte []data,int length);
}
