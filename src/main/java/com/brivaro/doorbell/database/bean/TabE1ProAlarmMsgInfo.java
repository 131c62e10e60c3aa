/*
 * Holds one lock alarm message row for an account: the alarm content and state, ids linking it to
 * a lock, a display name and picture, three timestamps, and a dayStr and infoType that let one
 * list mix date headers, ordinary entries and a closing total entry. It is filled through a
 * 23-argument constructor or setters and read through getters and toString, with no logic between
 * them. Some fields carry the same fact twice, such as lock_aid and identifier, and nothing keeps
 * such pairs in step.
 */
package com.brivaro.doorbell.database.bean;

public class TabE1ProAlarmMsgInfo {

    private Long id;

    // 用户账号
    private String userName;

    // Locks 表主键
    private String lock_id;

    // 消息内容
    private String context;

    // 客户端上报 设备id (锁id)
    private String lock_aid;

    // 锁条形码
    private String msg_id;

    // 锁报警状态
    private int alarm;

    // 锁报警时间
    private long alarm_time;

    // 消息请求创建时间
    private long create_time;

    // 录像id
    private String record_id;

    // 当前锁报警消息处理状态 0未处理 1已处理
    private int state;

    // 门锁在锁id下的id
    private String lock_detail_id;

    // 门锁类型
    private int type;

    // 与 Lock_aid 保持一致
    private String identifier;

    // 锁名称
    private String iden_nick;

    // 锁头像
    private String head_portrait;

    // 消息创建的时间，用于显示时间
    private long time;

    // 消息创建日期 yyyy-MM-dd
    private String dayStr;

    // 消息类型 0 首部消息，该消息用于显示的日期上，1普通消息，2底部消息，该消息告诉用户总共显示的消息
    private int infoType;

    // 预留字段 String
    private String eservedFieldStr;

    // 预留字段 int
    private int eservedFieldInt;

    // 门锁父type的设备id
    private String fid;

    // 锁对应类型的数据id
    private String pid;

    /**
     * Takes 23 values by position in field order; alarm_time and create_time are adjacent long
     * parameters, so swapping them compiles and silently exchanges the two times.
     */
    public TabE1ProAlarmMsgInfo(Long id, String userName, String lock_id, String context
            , String lock_aid, String msg_id, int alarm, long alarm_time, long create_time
            , String record_id, int state, String lock_detail_id, int type, String identifier
            , String iden_nick, String head_portrait, long time, String dayStr, int infoType, String eservedFieldStr
            , int eservedFieldInt, String fid, String pid) {
        this.id = id;
        this.userName = userName;
        this.lock_id = lock_id;
        this.context = context;
        // lock_aid and identifier come from separate arguments. Their field comment says they
        // match, but neither the constructor nor any setter copies one into the other, so a caller
        // changing lock_aid must change identifier too.
        this.lock_aid = lock_aid;
        this.msg_id = msg_id;
        this.alarm = alarm;
        // The time fields are primitive longs, so an unset one reads as 0 rather than null; their
        // unit is whatever the caller stores, and this class converts nothing.
        this.alarm_time = alarm_time;
        this.create_time = create_time;
        this.record_id = record_id;
        // state is a plain int, so any value other than the 0 and 1 listed on the field is kept as
        // given.
        this.state = state;
        this.lock_detail_id = lock_detail_id;
        this.type = type;
        this.identifier = identifier;
        this.iden_nick = iden_nick;
        this.head_portrait = head_portrait;
        this.time = time;
        // When dayStr holds the zero-padded, fixed-width yyyy-MM-dd form, comparing two such
        // Strings as text gives the same order as comparing the dates.
        this.dayStr = dayStr;
        // Rows with infoType 0 or 2 stand for a date header or a closing total rather than an
        // alarm, so code that counts real alarms must skip them.
        this.infoType = infoType;
        this.eservedFieldStr = eservedFieldStr;
        this.eservedFieldInt = eservedFieldInt;
        this.fid = fid;
        this.pid = pid;
    }

    /**
     * A record built here and only partly filled reads infoType 0, the header kind, and state 0,
     * unprocessed, until those are set otherwise.
     */
    public TabE1ProAlarmMsgInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLock_id() {
        return lock_id;
    }

    public void setLock_id(String lock_id) {
        this.lock_id = lock_id;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getLock_aid() {
        return lock_aid;
    }

    public void setLock_aid(String lock_aid) {
        this.lock_aid = lock_aid;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public int getAlarm() {
        return alarm;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public long getAlarm_time() {
        return alarm_time;
    }

    public void setAlarm_time(long alarm_time) {
        this.alarm_time = alarm_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getLock_detail_id() {
        return lock_detail_id;
    }

    public void setLock_detail_id(String lock_detail_id) {
        this.lock_detail_id = lock_detail_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIden_nick() {
        return iden_nick;
    }

    public void setIden_nick(String iden_nick) {
        this.iden_nick = iden_nick;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    /**
     * time is held apart from alarm_time and create_time and is the value meant for display; none
     * of the three is derived from the others.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDayStr() {
        return dayStr;
    }

    public void setDayStr(String dayStr) {
        this.dayStr = dayStr;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public String getEservedFieldStr() {
        return eservedFieldStr;
    }

    public void setEservedFieldStr(String eservedFieldStr) {
        this.eservedFieldStr = eservedFieldStr;
    }

    public int getEservedFieldInt() {
        return eservedFieldInt;
    }

    public void setEservedFieldInt(int eservedFieldInt) {
        this.eservedFieldInt = eservedFieldInt;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    @Override
    public String toString() {
        // Every field is printed, String values inside single quotes, so a null head_portrait
        // appears as head_portrait='null'.
        return "TabE1ProAlarmMsgInfo{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", lock_id='" + lock_id + '\'' +
                ", context='" + context + '\'' +
                ", lock_aid='" + lock_aid + '\'' +
                ", msg_id='" + msg_id + '\'' +
                ", alarm=" + alarm +
                ", alarm_time=" + alarm_time +
                ", create_time=" + create_time +
                ", record_id='" + record_id + '\'' +
                ", state=" + state +
                ", lock_detail_id='" + lock_detail_id + '\'' +
                ", type=" + type +
                ", identifier='" + identifier + '\'' +
                ", iden_nick='" + iden_nick + '\'' +
                ", head_portrait='" + head_portrait + '\'' +
                ", time=" + time +
                ", dayStr='" + dayStr + '\'' +
                ", infoType=" + infoType +
                ", eservedFieldStr='" + eservedFieldStr + '\'' +
                ", eservedFieldInt=" + eservedFieldInt +
                ", fid='" + fid + '\'' +
                ", pid='" + pid + '\'' +
                '}';
    }
}
