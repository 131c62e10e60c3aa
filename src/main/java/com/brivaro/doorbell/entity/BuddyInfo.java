/*
 * Plain mutable holder for one row of the bound-device SQLite table named in the class comment.
 * Each private field has a getter and a setter that store and return the value unchanged. There is
 * no validation, no database access and no equals or hashCode, so two objects holding the same
 * values are still different keys in hash-based collections.
 */
package com.brivaro.doorbell.entity;

/**
 * 旧版 SQLite 绑定设备信息(tab_buddy)
 */
public class BuddyInfo {

    /**
     * A primitive int, so an object that was never given an id reports 0 rather than null.
     */
    private int id;
    private String bid;
    private String uid;
    private String nid;
    private String name;
    private String nick;
    private String userName;
    private int type;
    private int buddyStatus;
    private int fup;
    /**
     * ver and version are two independent fields here; setting one leaves the other unchanged.
     */
    private int ver;
    private int pir;
    private int version;
    /**
     * isShare and share are likewise separate ints that this class never keeps in step.
     */
    private int isShare;
    private int share;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBuddyStatus() {
        return buddyStatus;
    }

    public void setBuddyStatus(int buddyStatus) {
        this.buddyStatus = buddyStatus;
    }

    public int getFup() {
        return fup;
    }

    public void setFup(int fup) {
        this.fup = fup;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public int getPir() {
        return pir;
    }

    public void setPir(int pir) {
        this.pir = pir;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }
}
