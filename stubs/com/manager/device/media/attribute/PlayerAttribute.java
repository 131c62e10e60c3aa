// Stand-in for the XM FunSDK (not served by any registry): what a player plays (device, channel).
package com.manager.device.media.attribute;

public class PlayerAttribute {
    private final String devId;
    private int chnnel;

    public PlayerAttribute(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public int getChnnel() {
        return chnnel;
    }

    public void setChnnel(int chnnel) {
        this.chnnel = chnnel;
    }
}
