/*
 * Ties one call to its transport negotiation and its native media pipeline. The timeout task
 * starts on construction; a caller then attaches a TransportNegotiator with its listener, sets the
 * surface and video listener, and calls startPlay2, which cancels the timeout, marks the session
 * RUNNING and feeds a new VideoCall the channel of the transport session the negotiator selects. A
 * session not yet RUNNING, CLOSED or STOPPED when the timeout fires reports TIMEOUT; closeCall
 * tears everything down once.
 */
package com.brivaro.icvss.core.module.call;

import com.brivaro.icvss.core.iface.Session;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.module.transport.NegotiationListener;
import com.brivaro.icvss.core.module.transport.TransportNegotiator;
import com.brivaro.icvss.core.module.transport.TransportSession;
import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.icvss.jni.NativeVideoCallListener;
import com.brivaro.icvss.jni.VideoCall;
import com.brivaro.icvss.utils.ELog;

/**
 * 一个通话会话包括协商和通话传输
 * 一个会话包含一个通话背景 即 Call + Negotiation = CallSession
 */
public class CallSession extends Session {
	
	private static final String TAG = "call_session";

	private Buddy remoteBuddy = null;
	
	private CallErrorListener errorListener;
	
	//是否本端接受
	private boolean accepted = false;
	
	private boolean started = false;
	
	//对端是否应答
	private boolean remoteAccepted = false;
	
	//是否本端有视频画面
	private boolean hasVideo;
	//是否对端有视频画面呈现
	private boolean remoteHasVideo;
	
	/**
	 * Handed to the VideoCall in startPlay2 and told of teardown in closeCall; setting it after
	 * startPlay2 only changes who gets the closeCall notification.
	 */
	private NativeVideoCallListener videoListener;
	
	//协商管理
	private TransportNegotiator negotiation = null;
	
	//媒体管理
	private VideoCall videoCall = null;
	
	//媒体呈现
	private Object surface;
	/**
	 * soundType, frameRate and openH265 are stored and returned here, while startPlay2 takes its
	 * media settings from its CallPolicy argument.
	 */
	private int soundType;
	private int frameRate;
	private int openH265 = 0;
	
	/**
	 * The timeout starts at once, so the session must reach startPlay2 or closeCall, which both
	 * cancel it, before onTimeout reports a failure.
	 */
	public CallSession(ICVSSEngineImpl engine, String sessionKey){
		this.engine = engine;
		this.sessionId = sessionKey;
		startTimeoutTask();
	}
	
	public Buddy getRemoteBuddy() {
		return remoteBuddy;
	}
	
	public boolean isRunning(){
		return this.state == State.RUNNING;
	}

	@Override
	public String toString() {
		return "CallSession [remoteBuddy=" + remoteBuddy + ", accepted="
				+ accepted + ", remoteAccepted=" + remoteAccepted
				+ ", negotiation=" + negotiation + ", videoCall=" + videoCall
				+ ", surface=" + surface + ", hasVideo=" + hasVideo + ", openH265="+openH265+"]";
	}
	
	public boolean isHasVideo() {
		return hasVideo;
	}

	public void setHasVideo(boolean hasVideo) {
		this.hasVideo = hasVideo;
	}

	public boolean isRemoteHasVideo() {
		return remoteHasVideo;
	}

	public void setRemoteHasVideo(boolean remoteHasVideo) {
		this.remoteHasVideo = remoteHasVideo;
	}

	public boolean isAccepted() {
		return accepted;
	}
	
	public boolean isRemoteAccepted() {
		return remoteAccepted;
	}
	
	public void setSurface2(Object surface) {
		this.surface = surface;
	}
	
	public void setRemoteBuddy(Buddy remoteBuddy) {
		this.remoteBuddy = remoteBuddy;
	}
	
	/**
	 * 接受此会话
	 */
	public void accept(){
		this.accepted = true;
	}

	public void remoteAccept(){
		this.remoteAccepted = true;
	}
	
	/**
	 * State becomes CLOSED before anything is released, so a second call returns at the first
	 * check and resources are released at most once. The VideoCall reference is cleared, but the
	 * negotiator is only closed and stays attached.
	 */
	public void closeCall() {
		ELog.i(TAG, " close() start... ");
		if(this.state == State.CLOSED){
			ELog.i(TAG, " video closed... ");
			return;
		}
		this.state = State.CLOSED;
		cancelTimeoutTask();
		
		if(videoCall != null){
			videoCall.close();
			videoCall = null;
		}
		
		if(negotiation != null){
			negotiation.close();
		}
		
		if(videoListener != null){
			ELog.e(TAG, " close() release resource... ");
			videoListener.onVideoClose();
		}
		else{
			ELog.e(TAG, " close() listener is null... ");
		}
	}

	@Override
	public void handleEvent(int reason) {
		
	}

	//select a session from negotiation
	public TransportSession getTransportSession(){
		// Requires attachNegotiation first, because negotiation is used without a null check;
		// which session is chosen is up to the negotiator.
		return negotiation.selectSession();
	}
	
	/**
	 * Stores the listener in the negotiator's public field, and startPlay2 and onTimeout use that
	 * same listener to report NETWORK_ERROR and TIMEOUT.
	 */
	public void attachNegotiation(TransportNegotiator negotiation, NegotiationListener listener) {
		this.negotiation = negotiation;
		negotiation.listener = listener;
	}
	
	public void setCallListener(CallErrorListener callListener){
		this.errorListener = callListener;
	}

	public void setVideoListener(NativeVideoCallListener videoListener) {
		this.videoListener = videoListener;
	}


	public void startPlay2(CallPolicy policy) {
		// A non-null videoCall means media has already started, so a repeated call is ignored
		// until closeCall clears it.
		if(this.videoCall != null){
			ELog.e(TAG, "this call is playing , do not start again");
			return;
		}
		
		cancelTimeoutTask();
		this.state = State.RUNNING;
		//start video call
		videoCall = new VideoCall(policy);	
		// The surface must already be set through setSurface2; later changes go through
		// changeSurface.
		videoCall.setSurface(surface);

		ELog.e(TAG, " startPlay() setNativeVideoCallListener()... ");
		videoCall.setNativeVideoCallListener(videoListener);

		// channel is available
		TransportSession s = negotiation.selectSession();
		s.markRunning();
		long channel = s.getChannel();
		// A channel of 0 means the selected transport has none, as with a TurnSession that holds
		// neither client nor peer; NETWORK_ERROR then goes to the negotiation listener, the
		// session stays RUNNING and callCreate is skipped.
		if(channel != 0){
			videoCall.setChannel(channel);
			videoCall.callCreate();
		}else{
			negotiation.listener.onResult(new Result(Result.NETWORK_ERROR));
		}			
	}
		
	public void forwardSignal(String subtype, String data) {
		// Signals that arrive before a negotiator is attached are dropped.
		if (negotiation != null) {			
			negotiation.setChannel(subtype, data);
		}
	}
	
	@Override
	public void onTimeout() {
		ELog.e(TAG, "call session: ", sessionId, "  timeout");
		// RUNNING, CLOSED and STOPPED sessions ignore the timeout; otherwise the negotiation
		// listener is preferred, and the error listener is the fallback, receiving this session
		// and a TIMEOUT Result.
		if(this.state == State.RUNNING || this.state == State.CLOSED || this.state == State.STOPPED)
			return;
		ELog.e(TAG, "this call session: ", sessionId, " is timeout, try to close");
		if(negotiation != null && negotiation.listener != null){
			negotiation.listener.onResult(new Result(Result.TIMEOUT));
		}
		else{
			ELog.e(TAG, " negotiation or negotiation.listener is null");
			if(errorListener != null){
				errorListener.onError(this,new Result(Result.TIMEOUT));
			}
			else{
				ELog.e(TAG,"call error listener is null!!!");
			}
		}
	}

	@Override
	public String getType() {
		return toString();
	}
	
	/**
	 *  功能：pauseAudioRecord停止录音
	 */
	public void pauseAudioRecord(String sessionKey) {
		// Each media control below forwards to the VideoCall and does nothing before startPlay2 or
		// after closeCall.
		if (videoCall != null){
			videoCall.pauseAudioRecord();
		}
		
	}

	/**
	 *  功能：resumeAudioRecord开始录音
	 */
	public void resumeAudioRecord(String sessionKey) {
		if (videoCall != null){
			videoCall.resumeAudioRecord();
		}	
	}

	/**
	 *  功能：pauseAudioPlay暂停
	 */
	public void pauseAudioPlay(String sessionKey) {
		if (videoCall != null){
			videoCall.pauseAudioPlay();
		}
				
	}

	/**
	 *  功能：resumeAudioPlay恢复暂停
	 */
	public void resumeAudioPlay(String sessionKey) {
		if (videoCall != null){
			videoCall.resumeAudioPlay();
		}	
	}
	/**
	 * 截图
	 * @param path
	 * @param x
	 * @param y
     */
	public void capture(String path, int x, int y){
		if (videoCall != null){
			videoCall.capture(path,x,y);
		}
	}
	
	public void changeSurface(Object surface){
		if(videoCall != null){
			videoCall.changeSurface(surface);
		}
	}
	
	public void changeSound(int sound){
		if(videoCall != null){
			videoCall.setChangeSound(sound);
		}
	}
	
	public int getSoundType() {
		return soundType;
	}
	public void setSoundType(int soundType) {
		this.soundType = soundType;
	}

	public int getOpenH265() {
		return openH265;
	}

	public void setOpenH265(int openH265) {
		this.openH265 = openH265;
	}
	
	public int getFrameRate() {
		return frameRate;
	}

	public void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}	
}
