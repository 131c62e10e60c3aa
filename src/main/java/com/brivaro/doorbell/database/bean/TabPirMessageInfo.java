/*
 * Mutable record of nineteen values: a nullable Long id, fourteen strings and four ints. Each
 * accessor reads or replaces one field unchanged, so the time-like strings are never converted to
 * a date type and no field is derived from another. The class overrides neither toString nor
 * equals, so two objects with equal fields are still unequal under equals.
 */
package com.brivaro.doorbell.database.bean;

/**
 * Entity mapped to table "TAB_PIR_MESSAGE_INFO".
 */
public class TabPirMessageInfo {

    /**
     * Nullable, unlike the four int fields.
     */
    private Long id;
    private String bid;
    private String uid;
    /**
     * type and classType are separate int fields; setting one leaves the other unchanged, and
     * neither is bounded here.
     */
    private int type;
    /**
     * time, create and alarmDateTime are all Strings, so their format is whatever callers store.
     */
    private String time;
    /**
     * A field named create is legal Java; its accessors are getCreate and setCreate.
     */
    private String create;
    private String nick;
    private int status;
    private String aid;
    private String fid;
    private String pvid;
    /**
     * imagePath is only a String; nothing here checks that the path exists.
     */
    private String imagePath;
    private String userName;
    private String alarmDevSn;
    private String alarmDateTime;
    private String face_uid;
    private String face_name;
    /**
     * face_score is an int with no range check and defaults to 0, while face_uid and face_name
     * default to null.
     */
    private int face_score;
    private int classType;

    /**
     * Leaves every String null and every int 0.
     */
    public TabPirMessageInfo() {
    }

    /**
     * Nineteen positional arguments in field order. With fourteen Strings, a swapped pair such as
     * aid and fid, or time and create, compiles and silently stores the wrong data.
     */
    public TabPirMessageInfo(Long id, String bid, String uid, int type, String time, String create, String nick, int status, String aid, String fid, String pvid, String imagePath, String userName, String alarmDevSn, String alarmDateTime, String face_uid, String face_name, int face_score, int classType) {
        this.id = id;
        this.bid = bid;
        this.uid = uid;
        this.type = type;
        this.time = time;
        this.create = create;
        this.nick = nick;
        this.status = status;
        this.aid = aid;
        this.fid = fid;
        this.pvid = pvid;
        this.imagePath = imagePath;
        this.userName = userName;
        this.alarmDevSn = alarmDevSn;
        this.alarmDateTime = alarmDateTime;
        this.face_uid = face_uid;
        this.face_name = face_name;
        this.face_score = face_score;
        this.classType = classType;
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

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCreate() {
        return this.create;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public String getNick() {
        return this.nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAid() {
        return this.aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getFid() {
        return this.fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getPvid() {
        return this.pvid;
    }

    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAlarmDevSn() {
        return this.alarmDevSn;
    }

    public void setAlarmDevSn(String alarmDevSn) {
        this.alarmDevSn = alarmDevSn;
    }

    public String getAlarmDateTime() {
        return this.alarmDateTime;
    }

    public void setAlarmDateTime(String alarmDateTime) {
        this.alarmDateTime = alarmDateTime;
    }

    public String getFace_uid() {
        return this.face_uid;
    }

    public void setFace_uid(String face_uid) {
        this.face_uid = face_uid;
    }

    public String getFace_name() {
        return this.face_name;
    }

    public void setFace_name(String face_name) {
        this.face_name = face_name;
    }

    public int getFace_score() {
        return this.face_score;
    }

    public void setFace_score(int face_score) {
        this.face_score = face_score;
    }

    public int getClassType() {
        return this.classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }
}
