package com.brivaro.icvss.api;

import org.json.JSONObject;

/**
 * ICVSS 回调接口
 */
public interface ICVSSListener {
    /**
     * interface of server's notify events
     * @param event server event
     */
    public void onMessageResponse(JSONObject event);
    /**
     * reason and result are integer codes whose meanings are not defined in this interface.
     */
    public void onDisconnect(int reason);
    public void onPingPong(int result);
}
