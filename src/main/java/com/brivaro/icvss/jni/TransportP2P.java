/*
 * Drives native UDP hole punching. gather creates the native handle lazily from the role flag,
 * type and listener, then asks the STUN address for local candidates. The listener's
 * onGatherSuccess reports them. punch then targets the peer's host and TURN addresses, and close
 * destroys the handle. The handle, type and listener are shared state, so setListener and setType
 * must be called before the first gather.
 */
package com.brivaro.icvss.jni;

import com.brivaro.icvss.utils.ELog;

public class TransportP2P {
	private static final String TAG = "TransportP2P";

	private long p2p = 0;
	private String stunip = null;
	private int stunport = 0;
	private NativeP2PListener listener = null;
	private boolean beControlled;
	/**
	 * Read only when gather creates the handle, so changing it later does not affect an existing
	 * handle.
	 */
	private int type;

	public TransportP2P(String stunip, int stunport, boolean beControlled) {
		this.stunip = stunip;
		this.stunport = stunport;
		this.beControlled = beControlled;
	}

	public long getChannel() {
		return this.p2p;
	}

	public void setListener(NativeP2PListener listener) {
		this.listener = listener;
	}

	/**
	 * 获取打洞的本 host IP 以及 port
	 */
	public int gather() {
		// The handle is created at most once, and only when a listener is set. Without a listener
		// p2p stays 0, and nativeGather still gets that 0.
		if (p2p == 0 && this.listener != null) {
			// beControlled is passed as an int: true becomes 1 and false becomes 0.
			p2p = nativeCreate(beControlled ? 1 : 0, type, this.listener);
		}
		ELog.i(TAG, "[UDPP2P] gather");
		nativeGather(this.p2p, this.stunip, this.stunport);
		// Returns 0 in every case; the int from nativeGather is discarded.
		return 0;
	}

	/**
	 * 打洞
	 *
	 * @param hostIP   peer的主机IP
	 * @param hostPort peer的主机端口
	 * @param turnIP   peer的turn的IP
	 * @param turnPort peer的turn的port
	 */
	public void punch(String hostIP, int hostPort, String turnIP, int turnPort) {
		ELog.i(TAG, "remote host ip: " + hostIP);
		ELog.i(TAG, "remote host port: " + hostPort);
		ELog.i(TAG, "remote srv ip: " + turnIP);
		ELog.i(TAG, "remote srv port: " + turnPort);
		// Uses whatever handle gather left behind, so gather must have run first. The int result
		// is ignored.
		nativePunch(this.p2p, hostIP, hostPort, turnIP, turnPort);
	}

	/**
	 * 关闭打洞
	 */
	public void close() {
		ELog.i(TAG, "close");
		// Zeroed after destroy, so a later gather creates a fresh handle and a second close does
		// nothing.
		if (p2p != 0) {
			nativeDestroy(p2p);
			p2p = 0;
		}
	}

	private native long nativeCreate(int beControlled, int type, NativeP2PListener listener);

	private native void nativeDestroy(long p2p);

	private native int nativeGather(long p2p, String stunip, int stunport);

	private native int nativePunch(long p2p, String hostIP, int hostPort,
								   String turnIP, int turnPort);

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
