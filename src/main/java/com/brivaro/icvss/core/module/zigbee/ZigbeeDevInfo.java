/*
 * Holds a status snapshot of one Zigbee lock: id and nickname, online and bind flags, open/closed
 * state, battery, supported unlock methods, timestamps, work mode and type. It is a plain bean
 * with no JSON factory, unlike the alarm and lock-record classes, so it is filled only through its
 * setters. No setter checks its value.
 */
package com.brivaro.icvss.core.module.zigbee;

public class ZigbeeDevInfo {

    private String lid;
    private String lockNick;
    private int online; // 1 online 0 offline
    private int bind; // 1 binded 0 unbind
    private int lockState; // 0 close 1 open
    /**
     * Stored as any int; nothing here limits it to a percentage or another range.
     */
    private int battery;
    /**
     * setFunction accepts any int, so values outside 1 to 7 such as 0 or 8 are kept as given.
     */
    private int function; // please refer ZigbeeConstants
    private long time;
    private int workMode;
    private int type;
    private long create;

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getLockNick() {
        return lockNick;
    }

    public void setLockNick(String lockNick) {
        this.lockNick = lockNick;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getBind() {
        return bind;
    }

    public void setBind(int bind) {
        this.bind = bind;
    }

    public int getLockState() {
        return lockState;
    }

    public void setLockState(int lockState) {
        this.lockState = lockState;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getFunction() {
        return function;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getWorkMode() {
        return workMode;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreate() {
        return create;
    }

    public void setCreate(long create) {
        this.create = create;
    }

    /**
     * Prints raw numbers rather than names, so function=5 has to be read against ZigbeeConstants
     * as FUNCTION_PWD_CARD, and lockState=1 as open.
     */
    @Override
    public String toString() {
        return "ZigbeeDevInfo [lid=" + lid + ", lockNick=" + lockNick
                + ", online=" + online + ", bind=" + bind + ", lockState="
                + lockState + ", battery=" + battery + ", function=" + function
                + ", time=" + time + ", workMode=" + workMode + ", type="
                + type + ", create=" + create + "]";
    }
}
