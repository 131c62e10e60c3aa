/*
 * Mutable record pairing a bid and userName with five int values, which accessors store and return
 * unchanged. The class places no limit on the ints, so any range they are expected to hold must be
 * kept by callers.
 */
package com.brivaro.doorbell.database.bean;

/**
 * Entity mapped to table "TAB_ALARM_UN_READ_TAG_INFO".
 */
public class TabAlarmUnReadTagInfo {

    /**
     * Boxed, so null is a legal id, and getId may return null.
     */
    private Long id;
    private String bid;
    private String userName;
    /**
     * All five int fields start at 0 from the no-arg constructor, which cannot be told apart from
     * an explicitly stored 0.
     */
    private int imageInfoFlag;
    private int imageInfoAmount;
    private int visitorUnreadFlag;
    private int imageInfoUnreadFlag;
    private int alarmFlag;

    public TabAlarmUnReadTagInfo() {
    }

    /**
     * Eight positional arguments, five of them ints in a row. Their order must match
     * imageInfoFlag, imageInfoAmount, visitorUnreadFlag, imageInfoUnreadFlag, alarmFlag, since the
     * compiler cannot catch a swap.
     */
    public TabAlarmUnReadTagInfo(Long id, String bid, String userName, int imageInfoFlag, int imageInfoAmount, int visitorUnreadFlag, int imageInfoUnreadFlag, int alarmFlag) {
        this.id = id;
        this.bid = bid;
        this.userName = userName;
        this.imageInfoFlag = imageInfoFlag;
        this.imageInfoAmount = imageInfoAmount;
        this.visitorUnreadFlag = visitorUnreadFlag;
        this.imageInfoUnreadFlag = imageInfoUnreadFlag;
        this.alarmFlag = alarmFlag;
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

    public int getImageInfoFlag() {
        return this.imageInfoFlag;
    }

    public void setImageInfoFlag(int imageInfoFlag) {
        this.imageInfoFlag = imageInfoFlag;
    }

    public int getImageInfoAmount() {
        return this.imageInfoAmount;
    }

    public void setImageInfoAmount(int imageInfoAmount) {
        this.imageInfoAmount = imageInfoAmount;
    }

    public int getVisitorUnreadFlag() {
        return this.visitorUnreadFlag;
    }

    public void setVisitorUnreadFlag(int visitorUnreadFlag) {
        this.visitorUnreadFlag = visitorUnreadFlag;
    }

    public int getImageInfoUnreadFlag() {
        return this.imageInfoUnreadFlag;
    }

    public void setImageInfoUnreadFlag(int imageInfoUnreadFlag) {
        this.imageInfoUnreadFlag = imageInfoUnreadFlag;
    }

    public int getAlarmFlag() {
        return this.alarmFlag;
    }

    public void setAlarmFlag(int alarmFlag) {
        this.alarmFlag = alarmFlag;
    }
}
