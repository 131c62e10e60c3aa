/*
 * Wraps a status reply: an int code, a long lastUpdate and a BrivaroDeviceStatusInfo state, which
 * stays null until setState runs. BrivaroInfo.brivaroDeviceStatusBean is a static field of this
 * type.
 */
package com.bririvio.intelligent.brivaro.bean;

public class BrivaroDeviceStatusBean {

    private int code;
    private long lastUpdate;
    private BrivaroDeviceStatusInfo state;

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

    public BrivaroDeviceStatusInfo getState() {
        return state;
    }

    public void setState(BrivaroDeviceStatusInfo state) {
        this.state = state;
    }
}
