/*
 * Callback receiving a CallSession and the failure Result reported for it.
 */
package com.brivaro.icvss.core.module.call;

public interface CallErrorListener {

	public void onError(CallSession session, Result respond);
	
}
