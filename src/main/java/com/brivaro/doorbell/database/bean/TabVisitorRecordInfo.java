/*
 * Holds one visitor record row as ten plain fields, filled through the full constructor or the
 * setters and returned unchanged. The row carries a devNick, a ringtime, a path, three int codes,
 * and the userName, fid and bid it belongs to.
 */
package com.brivaro.doorbell.database.bean;

/**
 * Entity mapped to table "TAB_VISITOR_RECORD_INFO".
 */
public class TabVisitorRecordInfo {

    private Long id;
    private String devNick;
    /**
     * ringtime is a String, not a date type; it is stored and returned as given, with no format
     * check.
     */
    private String ringtime;
    /**
     * path is kept as plain text; nothing here checks that it names an existing file.
     */
    private String path;
    /**
     * type, status and op_type are ints that read 0 until set, so an unset code looks the same as
     * a stored 0.
     */
    private int type;
    private int status;
    private String userName;
    private String fid;
    private String bid;
    private int op_type;

    public TabVisitorRecordInfo() {
    }

    /**
     * Ten positional parameters mapped by name. userName, fid and bid are three consecutive
     * Strings, and type and status two consecutive ints, so a swap within either group compiles
     * and is not detected.
     */
    public TabVisitorRecordInfo(Long id, String devNick, String ringtime, String path, int type, int status, String userName, String fid, String bid, int op_type) {
        this.id = id;
        this.devNick = devNick;
        this.ringtime = ringtime;
        this.path = path;
        this.type = type;
        this.status = status;
        this.userName = userName;
        this.fid = fid;
        this.bid = bid;
        this.op_type = op_type;
    }

    /**
     * May return null; unboxing it into a long throws NullPointerException.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDevNick() {
        return this.devNick;
    }

    public void setDevNick(String devNick) {
        this.devNick = devNick;
    }

    public String getRingtime() {
        return this.ringtime;
    }

    public void setRingtime(String ringtime) {
        this.ringtime = ringtime;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFid() {
        return this.fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getBid() {
        return this.bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public int getOp_type() {
        return this.op_type;
    }

    public void setOp_type(int op_type) {
        this.op_type = op_type;
    }
}
