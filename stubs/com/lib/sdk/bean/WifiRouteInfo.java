// Stand-in for the XM FunSDK (not served by any registry): the camera's Wi-Fi report "WifiRouteInfo".
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiRouteInfo {
    @JSONField(name = "SignalLevel")
    private int signalLevel;

    public int getSignalLevel() {
        return signalLevel;
    }

    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }
}
