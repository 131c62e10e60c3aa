/*
 * Mutable record of an id, bid, userName, ssid text and two int codes, stat and type, read and
 * written with no checks.
 */
package com.brivaro.doorbell.database.bean;

/**
 * Entity mapped to table "TAB_M1_DEVICE_NETWORK_INFO".
 */
public class TabM1DeviceNetworkInfo {

    private Long id;
    private String bid;
    private String userName;
    private String ssid;
    /**
     * stat and type are plain ints with no named constants here, so this class does not enforce
     * their allowed values.
     */
    private int stat;
    private int type;

    public TabM1DeviceNetworkInfo() {
    }

    /**
     * Positional constructor: the three Strings share a type, as do the two ints, so argument
     * order must match field order.
     */
    public TabM1DeviceNetworkInfo(Long id, String bid, String userName, String ssid, int stat, int type) {
        this.id = id;
        this.bid = bid;
        this.userName = userName;
        this.ssid = ssid;
        this.stat = stat;
        this.type = type;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBid() {
        return this.bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSsid() {
        return this.ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getStat() {
        return this.stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
