package com.brivaro.icvss.websocket;

/**
 * WebSocket Callback 回调接口
 */
public interface WebSocketListener {

    /**
     * 连接成功回调
     */
    void onConnected();

    /**
     * 连接断开回调
     */
    void onDisconnect(int errno);

    /**
     * 登录失败回调
     */
    void onLoginFailed(LoginError info);

    /**
     * 登录成功回调
     */
    void onLoginSuccess(LoginInfo loginInfo);

    /**
     * 收到普通通知的回调
     * @param msg
     */
    void onMessage(String msg);

    void onBinaryMessage(byte[] msg);

    void onError(String msg);

    void onNotice(String msg);


}
