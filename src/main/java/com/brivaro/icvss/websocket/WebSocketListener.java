/*
 * Receives what WSClient reports. onLoginSuccess or onLoginFailed ends a login attempt, onMessage
 * carries text frames after login, onDisconnect reports a dropped connection, and onPingPong
 * reports a pong. onConnected, onBinaryMessage, onError and onNotice have empty default bodies.
 */
package com.brivaro.icvss.websocket;

/**
 * WebSocket Callback 回调接口
 */
public interface WebSocketListener {

    /**
     * 连接成功回调
     */
    default void onConnected() {
    }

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

    default void onBinaryMessage(byte[] msg) {
    }

    default void onError(String msg) {
    }

    default void onNotice(String msg) {
    }

    void onBinary(byte[] data);

    void onUpdate(String urlString);

    /**
     * 收到 pong (心跳应答)
     */
    void onPingPong();

    void onGetServerIp(String domain);


}
