/*
 * Plain holder describing one alarm-message entry for a smart device: an int message type, a
 * title, an int device role, a device nickname and a device identifier. It can be filled in one
 * call through the five-argument constructor or step by step through setters; nothing is
 * validated.
 */
package com.brivaro.doorbell.entity;

public class SmartDevAlarmInfoTypeData {


    /**
     * 数据的类型
     */
    private int messageType;
    /**
     * 详情的标题名称
     */
    private String messageTitle;
    /**
     * 设备角色
     */
    private int devRole;
    /**
     * 设备名称_昵称
     */
    private String devNick;
    /**
     * 设备标识
     */
    private String smartDevSid;

    /**
     * Leaves both ints at 0 and all three strings null until setters run.
     */
    public SmartDevAlarmInfoTypeData() {

    }

    /**
     * Assigns all five fields in one call, storing the arguments unchanged.
     */
    public SmartDevAlarmInfoTypeData(int messageType, String messageTitle, int devRole, String devNick, String smartDevSid) {
        this.messageType = messageType;
        this.messageTitle = messageTitle;
        this.devRole = devRole;
        this.devNick = devNick;
        this.smartDevSid = smartDevSid;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public int getDevRole() {
        return devRole;
    }

    public void setDevRole(int devRole) {
        this.devRole = devRole;
    }

    public String getDevNick() {
        return devNick;
    }

    public void setDevNick(String devNick) {
        this.devNick = devNick;
    }

    public String getSmartDevSid() {
        return smartDevSid;
    }

    public void setSmartDevSid(String smartDevSid) {
        this.smartDevSid = smartDevSid;
    }

    @Override
    public String toString() {
        // Strings are printed in quotes and ints bare, so a null title shows as 'null'.
        return "SmartDevAlarmInfoTypeData{" +
                "messageType=" + messageType +
                ", messageTitle='" + messageTitle + '\'' +
                ", devRole=" + devRole +
                ", devNick='" + devNick + '\'' +
                ", smartDevSid='" + smartDevSid + '\'' +
                '}';
    }
}
