/*
 * Holds one row pairing a bid and userName with a type and a startTime and endTime text range, as
 * six plain fields. The row is set through the constructor or the setters and read back unchanged.
 */
package com.brivaro.doorbell.database.bean;

/**
 * Entity mapped to table "TAB_VISITOR_RECORD_DOWN_LOAD_INFO".
 */
public class TabVisitorRecordDownLoadInfo {

    private Long id;
    private String bid;
    private String userName;
    /**
     * type is an int that reads 0 until set, the same as a stored 0.
     */
    private int type;
    /**
     * startTime and endTime are Strings with no parsing, and nothing checks that the end follows
     * the start or that either is present.
     */
    private String startTime;
    private String endTime;

    public TabVisitorRecordDownLoadInfo() {
    }

    /**
     * bid and userName, and likewise startTime and endTime, are adjacent String parameters, so
     * swapping either pair compiles silently.
     */
    public TabVisitorRecordDownLoadInfo(Long id, String bid, String userName, int type, String startTime, String endTime) {
        this.id = id;
        this.bid = bid;
        this.userName = userName;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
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

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
