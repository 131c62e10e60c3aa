/*
 * Plain mutable holder for one alarm row of the SQLite table named in the class comment, with one
 * private field per column and a getter/setter pair that passes each value through untouched. It
 * does no parsing, validation or database work, so any conversion between column values and these
 * fields happens in the code that fills or reads it.
 */
package com.brivaro.doorbell.entity;

/**
 * 旧版 SQLite 设备报警信息(tab_devalarminfo)
 */
public class DevAlarmInfo {

    /**
     * The underscore name gives accessors get_id and set_id rather than getId; as a primitive int,
     * an id never set reads 0.
     */
    private int _id;
    private String nid;
    private String bid;
    private String uid;
    /**
     * type and status are plain ints with no range enforced here.
     */
    private int type;
    /**
     * time, create and alarmDateTime are kept as raw strings; nothing here parses or compares
     * them, so ordering by date needs the caller to parse them first.
     */
    private String time;
    private String create;
    private String nick;
    private String token;
    private int status;
    private String aid;
    private String fid;
    private String pvid;
    /**
     * Only the path text is held; this class never opens or checks the file.
     */
    private String imagePath;
    private String userName;
    /**
     * An int rather than a boolean, reading 0 until set.
     */
    private int isDelete;
    private String alarmDevSn;
    private String alarmDateTime;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCreate() {
        return create;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getPvid() {
        return pvid;
    }

    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getAlarmDevSn() {
        return alarmDevSn;
    }

    public void setAlarmDevSn(String alarmDevSn) {
        this.alarmDevSn = alarmDevSn;
    }

    public String getAlarmDateTime() {
        return alarmDateTime;
    }

    public void setAlarmDateTime(String alarmDateTime) {
        this.alarmDateTime = alarmDateTime;
    }
}
