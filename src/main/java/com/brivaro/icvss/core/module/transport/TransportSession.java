/*
 * Base for one transport path to a buddy. Subclasses supply close, getChannel and
 * getTransportType, while the final lifecycle here sends a timeout into handleEvent. handleEvent
 * either marks the session STOPPED and reports the error to its TransportListener or, when no
 * listener is set, closes it; markOk moves it to OK and reports completion.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.iface.Session;
import com.brivaro.icvss.core.module.call.Result;
import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.icvss.utils.ELog;

public abstract class TransportSession extends Session {
	
	private static final String TAG = "TransportSession";
	
	//会话所属好友
	protected Buddy buddy;
	protected TransportListener listener;
	/**
	 * Stays JERR_UNREADY, 2001, until handleEvent records a failure reason.
	 */
	protected int errorCode = Result.JERR_UNREADY;
	protected TransportManager manager;
	
	public TransportSession() {}
	
	/**
	 * 设置会话所属好友
	 *
	 */
	public final void setBuddy(Buddy buddy) {
		this.buddy = buddy;
	}
	
	public final Buddy getBuddy() {
		return buddy;
	}
	
	public final void setListener(TransportListener listener) {
		this.listener = listener;
	}		
	
	public abstract void close();
	
	public abstract long getChannel();
	
	public final String getSessionKey() {
		return this.sessionId;
	}
	
	public final int getErrorCode() {
		return errorCode;
	}
	
	public abstract String getTransportType();
		
	/**
	 * 会话超时
	 * 运行中、已关闭或已停止的会话不处理,
	 * 否则以超时终止此会话
	 */
	@Override
	public final void onTimeout() { 
		// Sessions already RUNNING, CLOSED or STOPPED ignore the timeout, so only sessions in
		// other states are failed with TIMEOUT.
		if (state == State.RUNNING || state == State.CLOSED || state == State.STOPPED) 
			return;
		
		ELog.e(TAG, " TransportSession is timeout, try to close, state: " ,state);
		handleEvent(Result.TIMEOUT);
	}
	
	@Override
	public final void markOk() {
		this.state = State.OK;
		if (listener != null) {
			ELog.i(TAG, " onOK()-> Listener onCompleted()...  ");
			listener.onCompleted();
		}
	}
	
	/**
	 * 让此会话终止并通知监听者(如果有)或直接销毁
	 *
	 */
	@Override
	public final void handleEvent(int reason){
		if (isStoppedOrClosed()) {
			ELog.e(TAG, " session already closed... ");
			return;
		}
		
		// The reason is stored before the listener runs, so getErrorCode already returns it inside
		// onError; when a listener is set the session is only STOPPED, not closed.
		this.errorCode = reason;
		cancelTimeoutTask();
		if (listener != null) {
			this.state = State.STOPPED;
			listener.onError(this.errorCode, "TODO");
		}
		else {
			close();
		}
	}
	
	@Override
	public final boolean isClosed() {
		return this.state == State.CLOSED;
	}
	
	public final boolean isOkOrRunning(){
		return state == State.OK || state == State.RUNNING;
	}
	
	public final boolean isClosedOrStopped(){
		return state == State.CLOSED || state == State.STOPPED; 
	}
}
