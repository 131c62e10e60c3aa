// Stand-in for the XM FunSDK (not served by any registry): a state change or message of the WebSocket link
// (state 0 disconnected, 1 connected, 3 reconnecting, 4 message).
package com.manager.websocket;

public class WebSocketInfo {
    private final int state;
    private final String strMsg;

    public WebSocketInfo(int state, String strMsg) {
        this.state = state;
        this.strMsg = strMsg;
    }

    public boolean isConnect() {
        return state == 1 || state == 4;
    }

    public int getState() {
        return state;
    }

    public String getStrMsg() {
        return strMsg;
    }
}
