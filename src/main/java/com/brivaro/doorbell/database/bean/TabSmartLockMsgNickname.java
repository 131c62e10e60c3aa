/*
 * Holds a nickName stored against a userName, a lid and the p1_num and p1_type pair, as six plain
 * fields. The class does not enforce that the combination is unique; two instances with the same
 * key fields can coexist and differ only in nickName.
 */
package com.brivaro.doorbell.database.bean;

/**
 * Entity mapped to table "TAB_SMART_LOCK_MSG_NICKNAME".
 */
public class TabSmartLockMsgNickname {

    private Long id;
    private String userName;
    private String lid;
    /**
     * p1_num and p1_type are ints that read 0 until set, so an unset pair looks the same as a
     * stored 0 and 0.
     */
    private int p1_num;
    private int p1_type;
    private String nickName;

    public TabSmartLockMsgNickname() {
    }

    /**
     * userName and lid are adjacent String parameters and p1_num and p1_type adjacent ints, so
     * swapping either pair compiles silently.
     */
    public TabSmartLockMsgNickname(Long id, String userName, String lid, int p1_num, int p1_type, String nickName) {
        this.id = id;
        this.userName = userName;
        this.lid = lid;
        this.p1_num = p1_num;
        this.p1_type = p1_type;
        this.nickName = nickName;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLid() {
        return this.lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public int getP1_num() {
        return this.p1_num;
    }

    public void setP1_num(int p1_num) {
        this.p1_num = p1_num;
    }

    public int getP1_type() {
        return this.p1_type;
    }

    public void setP1_type(int p1_type) {
        this.p1_type = p1_type;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
