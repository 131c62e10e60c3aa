/*
 * Plain holder for a smart device's alarm entry: an alarm type and its hint as strings, a device
 * identifier, and two int type codes for lock news and device news. Values arrive through the
 * constructor or setters and are never checked or converted.
 */
package com.brivaro.doorbell.entity;

public class SmartDevVisPicTypeData {
    //设备报警类型
    private String SmartDevAlarmType;
    //设备报警类型提示信息
    private String SmartDevAlarmTypeHint;
    //设备标识
    private String SmartDevSid;
    /**
     * Two int type codes kept beside the string alarm type; this class does not relate them or
     * check their ranges.
     */
    private int SmartLockDevNewsType;
    private int SmartNewsDevType;

    /**
     * Leaves the strings null and both int codes at 0 until setters run.
     */
    public SmartDevVisPicTypeData() {

    }

    public SmartDevVisPicTypeData(String smartDevAlarmType, String smartDevAlarmTypeHint, String smartDevSid, int smartLockDevNewsType, int smartNewsDevType) {
        SmartDevAlarmType = smartDevAlarmType;
        SmartDevAlarmTypeHint = smartDevAlarmTypeHint;
        SmartDevSid = smartDevSid;
        SmartLockDevNewsType = smartLockDevNewsType;
        SmartNewsDevType = smartNewsDevType;
    }

    public String getSmartDevAlarmType() {
        return SmartDevAlarmType;
    }

    public void setSmartDevAlarmType(String smartDevAlarmType) {
        SmartDevAlarmType = smartDevAlarmType;
    }

    public String getSmartDevAlarmTypeHint() {
        return SmartDevAlarmTypeHint;
    }

    public void setSmartDevAlarmTypeHint(String smartDevAlarmTypeHint) {
        SmartDevAlarmTypeHint = smartDevAlarmTypeHint;
    }

    public String getSmartDevSid() {
        return SmartDevSid;
    }

    public void setSmartDevSid(String smartDevSid) {
        SmartDevSid = smartDevSid;
    }

    public int getSmartLockDevNewsType() {
        return SmartLockDevNewsType;
    }

    public void setSmartLockDevNewsType(int smartLockDevNewsType) {
        SmartLockDevNewsType = smartLockDevNewsType;
    }

    public int getSmartNewsDevType() {
        return SmartNewsDevType;
    }

    public void setSmartNewsDevType(int smartNewsDevType) {
        SmartNewsDevType = smartNewsDevType;
    }

    @Override
    public String toString() {
        // The text opens with the label SmartDevAlarmInfoTypeData, so log searches on that label
        // also match entries built by this class.
        return "SmartDevAlarmInfoTypeData{" +
                "SmartDevAlarmType='" + SmartDevAlarmType + '\'' +
                ", SmartDevAlarmTypeHint='" + SmartDevAlarmTypeHint + '\'' +
                ", SmartDevSid='" + SmartDevSid + '\'' +
                ", SmartLockDevNewsType=" + SmartLockDevNewsType +
                ", SmartNewsDevType=" + SmartNewsDevType +
                '}';
    }
}
