// Stand-in for the XM FunSDK (not served by any registry): a state change or message of the MQTT link
// (state 1 connected, 2 reconnected, 4 message, 5 init failed, 6 closed).
package com.manager.mqtt;

public class MqttInfo {
    private final int state;
    private final String strMsg;
    private final int errorId;

    public MqttInfo(int state, String strMsg, int errorId) {
        this.state = state;
        this.strMsg = strMsg;
        this.errorId = errorId;
    }

    public int getState() {
        return state;
    }

    public String getStrMsg() {
        return strMsg;
    }

    public int getErrorId() {
        return errorId;
    }
}
