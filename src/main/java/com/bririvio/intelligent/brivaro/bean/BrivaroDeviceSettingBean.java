/*
 * Wraps a settings reply: an int code, a long lastUpdate and a BrivaroDeviceSetDetailInfo. code
 * and lastUpdate read 0 and settings reads null until set. BrivaroInfo holds a static field of
 * this type.
 */
package com.bririvio.intelligent.brivaro.bean;

public class BrivaroDeviceSettingBean {

    private int code;
    private long lastUpdate;
    private BrivaroDeviceSetDetailInfo settings;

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

    public BrivaroDeviceSetDetailInfo getSettings() {
        return settings;
    }

    public void setSettings(BrivaroDeviceSetDetailInfo settings) {
        this.settings = settings;
    }
}
