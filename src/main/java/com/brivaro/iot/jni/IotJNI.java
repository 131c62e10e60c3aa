/*
 * Static native bindings for the peer transport: setup and teardown with two listeners, channel
 * creation and closing, connecting to a peer and disconnecting, and sending audio or video bytes
 * over a channel. Each method returns an int status or handle from the native side.
 */
package com.brivaro.iot.jni;

public class IotJNI {

    public static native int nativeInit(int type,String username, int maxuser, String pmsgserver,
			EventListener listener,DataListener datalistener);

	public static native int nativeUnInit();

    public static native int nativeConnectPeer(int sendchannelid, String peerid);

	public static native int nativeDisConnectPeer(int sendchannelid, String peerid);

	/**
	 * Session2 keeps the returned value as the sendchannelid that the connect, disconnect and
	 * retransmission calls take.
	 */
	public static native int nativeCreateChannel(int recvchannelid,int isH265);

	public static native int nativeCloseChannel(int sendchannelid);

	public static native int nativeSendVideoData(int sendchannelid, byte[] vbuf,
												 int size);
	public static native int nativeSendAudioData(int sendchannelid, byte[] abuf,
												 int size);

    public static native int enableSendRtx(int sendchannelid,int flag);

    public static native int enableResend(int flag);

	public static native int switchCamera(int dev_id,int isBackCamera);
}
