/*
 * Matches BrivaroDeviceSettingBean field for field apart from the settings type. The two classes
 * share no supertype, so code handling both must treat each one separately.
 */
package com.bririvio.intelligent.brivaro.bean;

/**
 * VL2 counterpart of BrivaroDeviceSettingBean, with the same code and lastUpdate fields but VL2
 * settings.
 */
public class BrivaroDeviceSettingVL2Bean {

    private int code;
    private long lastUpdate;
    /**
     * Stays null until setSettings runs, and BrivaroInfo keeps no field of this bean type.
     */
    private BrivaroDeviceSetDetailVL2Info settings;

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

    public BrivaroDeviceSetDetailVL2Info getSettings() {
        return settings;
    }

    public void setSettings(BrivaroDeviceSetDetailVL2Info settings) {
        this.settings = settings;
    }
}
