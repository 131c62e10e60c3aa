/*
 * Plain mutable holder for one lock message row of the SQLite table named in the class comment,
 * with a getter and setter per field that pass values through unchanged. Snake_case fields yield
 * accessor names such as getP1_num and getCreate_time, which any code mapping columns to this
 * class must use.
 */
package com.brivaro.doorbell.entity;

/**
 * 旧版 SQLite 门锁消息信息(tab_smart_lock_message)
 */
public class SmartLockMessageInfo {

    /**
     * Primitive int, so an id never set reads 0, not null.
     */
    private int _id;
    private String lid;
    private String oid;
    /**
     * time, create_time and alarmDateTime are raw strings with no format enforced.
     */
    private String time;
    private String create_time;
    /**
     * The p1 and p2 groups are parallel number/type pairs of ints; the class does not tie a number
     * to its type or check either.
     */
    private int p1_num;
    private int p1_type;
    private int p2_num;
    private int p2_type;
    private int state;
    private String userName;
    private String bid;
    private String alarmDateTime;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getP1_num() {
        return p1_num;
    }

    public void setP1_num(int p1_num) {
        this.p1_num = p1_num;
    }

    public int getP1_type() {
        return p1_type;
    }

    public void setP1_type(int p1_type) {
        this.p1_type = p1_type;
    }

    public int getP2_num() {
        return p2_num;
    }

    public void setP2_num(int p2_num) {
        this.p2_num = p2_num;
    }

    public int getP2_type() {
        return p2_type;
    }

    public void setP2_type(int p2_type) {
        this.p2_type = p2_type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getAlarmDateTime() {
        return alarmDateTime;
    }

    public void setAlarmDateTime(String alarmDateTime) {
        this.alarmDateTime = alarmDateTime;
    }
}
