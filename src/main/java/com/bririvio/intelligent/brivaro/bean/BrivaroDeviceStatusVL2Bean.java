/*
 * code and lastUpdate read 0 and state reads null until their setters run. This class and
 * BrivaroDeviceStatusBean share no supertype, so each needs separate handling.
 */
package com.bririvio.intelligent.brivaro.bean;

/**
 * VL2 counterpart of BrivaroDeviceStatusBean, holding the VL2 state object.
 */
public class BrivaroDeviceStatusVL2Bean {

    private int code;
    private long lastUpdate;
    private BrivaroDeviceStatusVL2Info state;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public BrivaroDeviceStatusVL2Info getState() {
        return state;
    }

    public void setState(BrivaroDeviceStatusVL2Info state) {
        this.state = state;
    }
}
