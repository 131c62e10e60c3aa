/*
 * Plain holder for one smart device's set value, nickname, identifier and int type. Fields are
 * capitalised while constructor and setter parameters are not, so assignments work without a this.
 * prefix.
 */
package com.brivaro.doorbell.entity;

public class SmartDevData {

    /**
     * Kept as an opaque string; this class neither parses nor checks it.
     */
    private String SmartDevSet;
    /**
     * 设备昵称
     */
    private String SmartDevNick;
    /**
     * 设备标识
     */
    private String SmartDevSid;
    /**
     * 设备类型
     */
    private int SmartDevType;

    public SmartDevData() {

    }

    /**
     * Each parameter differs from its field only in the case of the first letter, which is why no
     * this. qualifier is needed.
     */
    public SmartDevData(String smartDevSet, String smartDevNick, String smartDevSid, int smartDevType) {
        SmartDevSet = smartDevSet;
        SmartDevNick = smartDevNick;
        SmartDevSid = smartDevSid;
        SmartDevType = smartDevType;
    }

    public String getSmartDevSet() {
        return SmartDevSet;
    }

    public void setSmartDevSet(String smartDevSet) {
        SmartDevSet = smartDevSet;
    }

    public String getSmartDevNick() {
        return SmartDevNick;
    }

    public void setSmartDevNick(String smartDevNick) {
        SmartDevNick = smartDevNick;
    }

    public String getSmartDevSid() {
        return SmartDevSid;
    }

    public void setSmartDevSid(String smartDevSid) {
        SmartDevSid = smartDevSid;
    }

    public int getSmartDevType() {
        return SmartDevType;
    }

    public void setSmartDevType(int smartDevType) {
        SmartDevType = smartDevType;
    }

    @Override
    public String toString() {
        return "SmartDevData{" +
                "SmartDevSet='" + SmartDevSet + '\'' +
                ", SmartDevNick='" + SmartDevNick + '\'' +
                ", SmartDevSid='" + SmartDevSid + '\'' +
                ", SmartDevType=" + SmartDevType +
                '}';
    }
}
