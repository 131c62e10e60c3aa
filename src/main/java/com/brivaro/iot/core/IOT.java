/*
 * Runs IOT calls over a native JNI layer, keeping one session per remote uid in a concurrent map.
 * The native stack is started once with a random peer id. Outgoing calls go createNewCall →
 * createChannel and then send an invite. Incoming calls go handleInviteMsg → sessionProcessing →
 * createNewSession, and activeCall sends the answer. Native events, timeouts and a failed answer
 * all lead to closeCallAndNotifyUI, which runs closeAllCall on TaskExecutor. closeAllCall hangs up
 * each session, closes each distinct native channel and tells the core. Two static flags are
 * shared by every instance: native-init done and call-closed.
 */
package com.brivaro.iot.core;

import android.text.TextUtils;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.utils.ELog;
import com.brivaro.iot.util.TaskExecutor;
import com.brivaro.iot.api.IOTListener;
import com.brivaro.iot.jni.DataListener;
import com.brivaro.iot.jni.EventListener;
import com.brivaro.iot.jni.IotJNI;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;

public class IOT implements Session2.CallEventCallback, DataListener, EventListener {

	private static final String TAG = IOT.class.getSimpleName();

	/** 底层 jni 初始化标记位 */
	private static boolean initRtc;
	/**
	 * Set true when closeAllCall starts and reset to false when a call is created after a
	 * successful init, so a second teardown returns early.
	 */
	private static boolean isCallClosed;

	private ICVSSEngineImpl engine;
	private int devType;
	private int channelId;

	/**
	 * Together with peerId, channelId, width and height, these hold the last invite for a deferred
	 * device type; activeCall uses them later, and a newer invite overwrites them.
	 */
	private String uid;
	private String ip;
	private int netType;
	private int port;
	long lastTime;

	/**
	 * Keyed by remote uid; a put replaces the earlier session for that uid, and checkSession
	 * closes the old one first.
	 */
	private ConcurrentHashMap<String, Session2> sessionMap = new ConcurrentHashMap<String, Session2>(5);
	private IOTListener listener = null;
	/**
	 * Regenerated only when the native layer is initialized, then sent as our peer id in every
	 * signalling message.
	 */
	private String ownPeerId;
	private IOTCoreImpl core;

	private int width;
	private int height;
	private String peerId;
	private boolean supportUdp = false;
	/**
	 * The last accepted incoming call. sessionProcessing sets it; activeCall uses it to answer and
	 * closeAllCall to hang up.
	 */
	private String callUid = null;
	private int callChannelId = -1;

	IOT(IOTCoreImpl core, ICVSSEngineImpl engine) {
		ELog.d(TAG, "new iot. 20230713 1700");
		this.engine = engine;
		this.core = core;
	}

	public void setListener(IOTListener eventListener) {
		this.listener = eventListener;
	}

	boolean rtcInit(int callMode, String ip, int port) {
		ELog.d(TAG, " rtcInit() init flag: ", initRtc);
		// The lock makes concurrent callers initialize the native layer once. Later calls return
		// the shared flag without reinitializing.
		synchronized (this) {
			if (!initRtc) {
				ownPeerId = createPeerId();
				if (StringUtils.isBlank(ownPeerId)) {
					ELog.w(TAG, "ownPeerId is null.");
					return false;
				}
				if (StringUtils.isBlank(ip)) {
					ELog.w(TAG, "RELAY_SERVER_IP is null.");
					return false;
				}

				int ret = IotJNI.nativeInit(callMode, ip, port, ownPeerId, this, this);
				// A native result of 0 is success. This object is registered as both the data and
				// the event listener.
				initRtc = (0 == ret);
				ELog.w(TAG, " rtcInit() iot init result ret: " + ret);
			}else{
				ELog.d(TAG, " rtcInit() iot Already initialized... ");
			}
		}
		return initRtc;
	}
	
	/**
	 * The STUN address is dropped; only the relay address reaches the native layer.
	 */
	boolean rtcInit(int callMode, String ip, int port, String stunIp, int stunPort) {
		// 底层只用中继地址, stun 参数不下传
		return rtcInit(callMode, ip, port);
	}

	/**
	 * rtc UnInit
	 */
	void rtcUnInit() {
		if(initRtc){
			ELog.d(TAG, " rtcUnInit() start... ");
			// Clearing the flag first lets the next rtcInit run nativeInit again with a new peer
			// id.
			initRtc=false;
			IotJNI.nativeUnInit();		
		}else{
			ELog.d(TAG, "rtc is un init");
		}
	}

	/**
	 * supportUdp picks call mode 1 or 0, with no relay address (null, -1). On success the listener
	 * gets onStartMedia, then onChannelIdUpdate, then the core is told the call started; a failed
	 * invite returns before any of these.
	 */
	void createNewCall(int devType, String uid, int width, int height, boolean supportUdp) {

		this.supportUdp = supportUdp;

		ELog.d(TAG, " createNewCall() uid: ", uid);

		if (core != null) {
			// 初始化信令通道
			if (core.initRtc((supportUdp ? 1 : 0), null, -1)) {
				isCallClosed = false;
				int channelId = createChannel(devType, uid, ownPeerId, width, height);
				ELog.d(TAG, " createNewCall() channelId: ", channelId);
				if (channelId >= 0) {
					ELog.d(TAG, "send invite msg");
					if (!sendCallMessage(uid, ownPeerId, channelId, "invite")) {
						return;
					}

					ELog.w(TAG, "create channel success.");
					listener.onStartMedia(uid, channelId, width, height);
					listener.onChannelIdUpdate(channelId, width, height);
					core.onCallStarted(devType, channelId);
				} else {
					ELog.w(TAG, "create channel error, ret = " + channelId);
					// -1001 means a session already exists. Any other negative id reports channel
					// 0 closed and sends a hangup carrying that negative id.
					if (channelId == -1001) {
						listener.onSessionIsExists();
					} else {
						listener.onChannelClosed(0);
						sendCallMessage(uid, ownPeerId, channelId, "hangup");
					}
				}
			} else {
				ELog.w(TAG, "rtc init error.");
			}
		}
	}

	/**
	 * 创建呼出通道
	 * 
	 * @param uid
	 * @param peerId
	 * @param width
	 * @param height
	 * @return
	 */
	private int createChannel(int devType, String uid, String peerId, int width, int height) {

		ELog.i(TAG, " createChannel() uid = ", uid, " peerId = ", peerId, ", width = ", width,
				", height = ", height, " devType = ", devType);

		int channelId = -1;
		this.devType = devType;
		Session2 session = null;
		// If another session has the same size, its channel is reused. Example: uid B is on
		// channel 3 at 1280x720; calling uid A at 1280x720 gives A a new session on channel 3.
		channelId = checkSession(uid, width, height);
		if (channelId == -1) {
			// 呼叫
			session = new Session2(devType, engine, this, uid, peerId, width, height);
			channelId = session.getSendChannelId();
			ELog.d(TAG, "new channelId = " + channelId);
			// A new session that could not get a send channel is not put in the map.
			if (channelId == -1) {
				return channelId;
			}
		} else {
			session = new Session2(devType, engine, this, channelId, uid, peerId, width, height);
		}

		if (sessionMap != null) {
			sessionMap.put(uid, session);
		}
		ELog.d(TAG, "sessionMap.size = ", sessionMap.size());

		return channelId;
	}

	/**
	 * Any existing session for this uid is closed and removed first, so it never matches itself.
	 * The result is the send channel of a remaining session with equal width and height, or -1.
	 * Map order is unspecified, so with several matches any of them may be returned.
	 */
	private int checkSession(String uid, int width, int height) {

		if (sessionMap.isEmpty()) {
			return -1;
		}

		ELog.w(TAG, "session map size = ", sessionMap.size());

		Session2 session = sessionMap.get(uid);
		if (session != null) {
			session.close();
			sessionMap.remove(uid);
			ELog.w(TAG, "session is exists.");
		}

		for (Map.Entry<String, Session2> temp : sessionMap.entrySet()) {
			session = temp.getValue();
			if (session.getWidth() == width && session.getHeight() == height) {
				return session.getSendChannelId();
			}
		}

		return -1;
	}

	private int createNewSession(int devType, String uid, String peerId, int width, int height,
			int channelId, int netType, String ip, int port) {

		ELog.i(TAG, " createNewSession() uid = ", uid, " peerId = ", peerId, " width = ", width,
				" height = ", height, " channelId = ", channelId, " devType = ", devType,
				" netType = ", netType);

		this.devType = devType;
		if (core.initRtc(netType, ip, port)) {
			isCallClosed = false;

			/** 检查会话是否存在 */
			int ret = checkSession(uid, width, height);
			// Refuses the invite when a same-sized session already uses the invited channel.
			if (ret == -1001 || ret == channelId) {
                ELog.i(TAG, "channel is exists.");
                return -1;
            }

			Session2 session = new Session2(devType, engine, this, channelId, uid, peerId, width,
					height);
			this.sessionMap.put(uid, session);

			// Own uid is set before start so the session has it when it opens.
			session.setOwnUid(core.getOwnUid());

			/** 开启会话 */
			session.start();
			// The send channel id returned here goes to onStartMedia and becomes callChannelId.
			core.onCallStarted(devType, session.getSendChannelId());
			return session.getSendChannelId();

		} else {
			ELog.w(TAG, "rtc init error.");
			return -1;
		}
	}

	void closeCallAndNotifyUI() {
		ELog.d(TAG, "closeCallAndNotifyUI");

		// Only an early exit; closeAllCall checks the flag again on the worker thread, and
		// onChannelClosed(0) is still sent if it returns early.
		if(isCallClosed){
			ELog.w(TAG, "closeCallAndNotifyUI, call is closed.");
			return;
		}
	
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				closeAllCall();
				ELog.d(TAG, "closeCallAndNotifyUI closeAllCall end.");
				listener.onChannelClosed(0);
				ELog.d(TAG, "closeCallAndNotifyUI end.");
			}
		});

	}

	void closeAllCall() {
		if(isCallClosed){
			ELog.w(TAG, "closeAllCall, call is closed.");
			return;
		}
		
		// The flag is set before the empty check, so an empty map still marks the call closed but
		// skips core.onCallClosed.
		isCallClosed = true;
		ELog.d(TAG, "closeAll");

		if (sessionMap.size() == 0) {
			ELog.w(TAG, "closeAllCall no call session need close.");
			return;
		}

		ELog.d(TAG, "closeAllCall, callUid = ", this.callUid);
		
		// Sessions can share a channel through checkSession reuse, so the set holds each native
		// channel once, in the order first seen.
		LinkedHashSet<Integer> channelIds = new LinkedHashSet<Integer>();

		Iterator<Map.Entry<String, Session2>> iterator = sessionMap.entrySet().iterator();
		
		ELog.d(TAG, "closeAllCall, 1 = ", this.callUid);
		
		Session2 session = null;
		while (iterator.hasNext()) {
			ELog.d(TAG, "closeAllCall, 2 = ", this.callUid);
			Map.Entry<String, Session2> entry = iterator.next();
			session = entry.getValue();
			
			channelIds.add(session.getSendChannelId());
			
			iterator.remove();
			session.close();
			// Each hangup uses the session's own caller, peer and remote channel ids.
			sendCallMessage(session.getCallerId(), session.getPeerId(), session.getRemoteChannelId(), "hangup");

			// Matching the accepted call here clears callUid, so it is not hung up a second time
			// below.
			if (session.getCallerId().equals(this.callUid)) {
				this.callUid = null;
			}
		}

		ELog.d(TAG, "closeAllCall, 3 = ", this.callUid);
		
		// A callUid left over means the accepted call had no session in the map, so a hangup goes
		// out with channel 0.
		if (this.callUid != null) {
			sendCallMessage(this.callUid, ownPeerId, 0, "hangup");
			this.callUid = null;
		}

		// session is non-null only if the loop ran at least once.
		if (session != null) {
			
			for (Integer channelId : channelIds) {
				IotJNI.nativeCloseChannel(channelId);
			}
			
		}

		core.onCallClosed();
		
		ELog.d(TAG, "closeAllCall, 4 = ", this.callUid);
	}

	int getCallCount() {
		return sessionMap.size();
	}

	private boolean sendCallMessage(String uid, String peerId, int channelId, String command) {
		boolean isSuccess = core.sendCallMessage(uid, peerId, channelId, command);
		// Only a failed answer tears the call down; failed invites and hangups are just logged.
		if (!isSuccess) {
			ELog.w(TAG, "send call message error.");
			if ("answer".equals(command)){
				ELog.e(TAG, " sendCallMessage() closeCallAndNotifyUI()... ");
				closeCallAndNotifyUI();
			}
		}
		return isSuccess;
	}

	/**
	 * 处理接收到的呼叫信令
	 * 
	 * @param uid
	 * @param peerId
	 * @param channelId
	 * @param width
	 * @param height
	 */
	void handleInviteMsg(String uid, String peerId, int channelId, int width, int height,
			int netType, String ip, int port) {

		// The device type comes from the core for the calling uid and is also used later by
		// activeCall.
		this.devType = core.getDevTypeByUid(uid);
		ELog.i(TAG, " handleInviteMsg() devType: ", this.devType);

		/** 以下设备类型先缓存呼叫参数，由 activeCall 再建立会话 */
		if (this.devType == 1010 
				|| this.devType == 1014 
				|| this.devType == 1018 
				|| this.devType == 1025 
				|| this.devType == 1016
				|| this.devType == 1024
				|| this.devType == 1033 
				|| this.devType == 1037
				|| this.devType == 1038 
				|| this.devType == 1036 
				|| this.devType == 24001
					|| this.devType == 24002
				|| this.devType == 1017 ||
				this.devType == 1015) {

			// These types only cache the invite and report channel -1; the session is built when
			// activeCall runs. This list must match the one in activeCall.
			this.uid = uid;
			this.peerId = peerId;
			this.channelId = channelId;
			this.width = width;
			this.height = height;
			this.netType = netType;
			this.ip = ip;
			this.port = port;
			listener.onStartMedia(uid, -1, width, height);
		} else {

			sessionProcessing(uid, peerId, channelId, width, height, netType, ip, port);
		}
	}

	private void sessionProcessing(String uid, String peerId, int channelId, int width, int height,
			int netType, String ip, int port) {

		int ret = this.createNewSession(this.devType, uid, peerId, width, height, channelId,
				netType, ip, port);
		if (ret != -1) {

			listener.onStartMedia(uid, ret, width, height);

			ELog.e(TAG, " callUid: ", callUid);

			// The accepted call is recorded even for immediate types, whose answer still waits for
			// activeCall.
			this.callUid = uid;
			this.callChannelId = ret;
		} else {
			ELog.w(TAG, "create new session error.");
		}
	}

	/**
	 * 呼叫 nvr 通道，激活 handleInviteMsg 中没有加之前通道的呼叫
	 */
	public void activeCall(boolean supportUdp) {
		this.supportUdp=supportUdp;
		
		ELog.e(TAG, " activeCall() ");

		// devType holds the value set most recently by handleInviteMsg, createChannel or
		// createNewSession. For deferred types, sessionProcessing runs first so callChannelId
		// holds the new channel before the answer is sent.
		if (devType == 1010 
				|| devType == 1016 
				|| devType == 1014 
				|| devType == 1024
				|| devType == 1033 
				|| devType == 1037
				|| devType == 1038 
				|| devType == 1036 
				|| devType == 1018
				|| devType == 1025 
				|| devType == 24001
					|| devType == 24002
				|| devType == 1017
				|| devType == 1015) {
			sessionProcessing(uid, peerId, channelId, width, height, netType, ip, port);
			sendCallMessage(callUid, ownPeerId, this.callChannelId, "answer");
		}
		else {
			// Immediate types already have a started session, so only the answer is sent, and only
			// if a call was recorded.
			if (!TextUtils.isEmpty(callUid) && callChannelId >= 0) {
				sendCallMessage(callUid, ownPeerId, callChannelId, "answer");
			} else {
				ELog.e(TAG, " devId or channelId is null... ");
			}
		}

	}

	/**
	 * 处理对端的应答消息
	 * 
	 * @param uid
	 * @param peerId
	 * @param channelId
	 */
	void handleAnswerMsg(String uid, String peerId, int channelId) {

		// An answer with no matching outgoing session gets a hangup reply.
		Session2 session = sessionMap.get(uid);

		if (session == null) {
			ELog.e(TAG, " handleInviteMsg() hangup... ");
			sendCallMessage(uid, ownPeerId, channelId, "hangup");
		} else {
			ELog.e(TAG, " handleInviteMsg()  ");
			session.setRecePeerId(peerId);
			// The receive peer id must be set before start. A failed start tears down every call
			// and does not set the remote channel.
			boolean ret = session.start();
			if (!ret) {
                ELog.w(TAG, "session start error. to close all call.");
                closeAllCall();
                return;
            }
			session.setRemoteChannelId(channelId);
			session.onAnswered();
			core.updateMediaPts();
		}
	}

	/**
	 *  生成一个随机的 peerId
	 */
	private String createPeerId() {
		// 32 characters drawn from letters and digits.
		String newPeerId = RandomStringUtils.random(32, true, true);
		ELog.d(TAG, "new peer id = ", newPeerId);
		return newPeerId;
	}

	@Override
	public void onFps(String uid, int fps) {
	}

	@Override
	public void onLoss(String uid, int loss) {
	}

	@Override
	public void onBitmap(Object obj) {
	}

	@Override
	public void onEvent(String peerId, int event) {
		ELog.d(TAG, "onEvent, peerId = ", peerId, ", event = ", event);
		// Native events 19 and 20 both close the call and notify the UI; other events are ignored.
		switch (event) {
			case 19:
				closeCallAndNotifyUI();
				break;
			case 20:
				ELog.e(TAG, " rtcEvent:20 -> connect peer fail reset: closeCallAndNotifyUI()");
				closeCallAndNotifyUI();
				break;
			default:
				break;
		}
	}

	private BufferedOutputStream outputStream;

	private void createFile() {
		// 判断文件是否存在，如果存在删除
		File file = new File("mnt/sdcard/iot_a.h264");
		// Any existing file is replaced; if opening fails, the exception is only printed.
		if (file.exists()) {
			file.delete();
		}
		try {
			outputStream = new BufferedOutputStream(new FileOutputStream(file));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onData(String peerId, int mediaType, byte[] data, int length) {
		// Blank peer ids and zero-length data are dropped; a match is found by comparing peerId
		// with each session's receive peer id.
		if (!StringUtils.isBlank(peerId)) {
			Session2 session = null;
			for (Map.Entry<String, Session2> temp : sessionMap.entrySet()) {
				session = temp.getValue();
				if (peerId.equals(session.getRecePeerId())) {
					break;
				}
			}

			if (length != 0 && session != null) {
				listener.onImgData(session.getCallerId(), mediaType, data, length);
			}
		}
	}

	@Override
	public int onVideoTypeByBidEvent(String bid) {
		return core.getVideoTypeByBid(bid);
	}

	@Override
	public void onCallTimeout(String uid,String did, int channelId) {
		ELog.w(TAG, "iot call timeout, uid = ", uid, ", peerId = ", did, ", channelId = ", channelId);
		// Call and data timeouts both end every call through the same async path.
		closeCallAndNotifyUI();

	}

	@Override
	public void onDataTimeout(String uid, String did) {
		ELog.w(TAG, "receive data timeout, close call. uid = ", uid);
		closeCallAndNotifyUI();
	}

	public void onVideoDataPlaying() {
		listener.onVideoDataPlaying();
	}

	public void onVideoTooFrequently() {
		listener.onVideoTooFrequently();
	}
}
