/*
 * Mutable record of six values: a nullable Long id, four strings and one int enablemd. Every
 * getter returns the field as stored, and every setter overwrites it without checks.
 */
package com.brivaro.doorbell.database.bean;

/**
 * Entity mapped to table "TAB_ALARM_DEVICE433_INFO".
 */
public class TabAlarmDevice433Info {

    private Long id;
    private String nickName;
    private String sn;
    /**
     * Primitive int, so it defaults to 0 and cannot mark an absent value the way the String fields
     * can with null.
     */
    private int enablemd;
    private String bid;
    private String username;

    public TabAlarmDevice433Info() {
    }

    /**
     * Arguments are taken by position in field order; because several are Strings, swapping
     * nickName, sn, bid or username still compiles.
     */
    public TabAlarmDevice433Info(Long id, String nickName, String sn, int enablemd, String bid, String username) {
        this.id = id;
        this.nickName = nickName;
        this.sn = sn;
        this.enablemd = enablemd;
        this.bid = bid;
        this.username = username;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getEnablemd() {
        return this.enablemd;
    }

    public void setEnablemd(int enablemd) {
        this.enablemd = enablemd;
    }

    public String getBid() {
        return this.bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
