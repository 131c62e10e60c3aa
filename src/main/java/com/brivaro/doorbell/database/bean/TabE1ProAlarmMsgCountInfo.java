/*
 * Holds a per-lock summary of alarm message counts for one account, keyed by userName and lock_id,
 * with a day limit, an overall count, a message type and a day-to-count list packed into one
 * String. It is a plain mutable record: the full constructor or the setters fill it, and the
 * getters and toString read it, with nothing computed or checked.
 */
package com.brivaro.doorbell.database.bean;

public class TabE1ProAlarmMsgCountInfo {

    private Long id;

    // 用户账号
    private String userName;

    // Locks 表主键
    private String lock_id;

    // 最多显示的天数
    private int totalDay;

    // 总的信息数量
    private int totalCount;

    // 消息类型
    private int infoType;

    // 某天和某天对应的信息数量
    private String listDayAndCountStr;

    // 预留字段 String
    private String eservedFieldStr;

    // 预留字段 int
    private int eservedFieldInt;

    /**
     * Takes nine values by position in field order; totalDay, totalCount and infoType are adjacent
     * ints, so swapping any two of them still compiles.
     */
    public TabE1ProAlarmMsgCountInfo(Long id, String userName, String lock_id, int totalDay, int totalCount
            , int infoType, String listDayAndCountStr, String eservedFieldStr, int eservedFieldInt) {
        this.id = id;
        this.userName = userName;
        this.lock_id = lock_id;
        this.totalDay = totalDay;
        this.totalCount = totalCount;
        // totalCount is stored independently of listDayAndCountStr; nothing here makes it equal
        // the sum of the per-day counts in that String, so whoever updates one must update the
        // other.
        this.infoType = infoType;
        this.listDayAndCountStr = listDayAndCountStr;
        this.eservedFieldStr = eservedFieldStr;
        this.eservedFieldInt = eservedFieldInt;
    }

    /**
     * Leaves id and every String null and every int 0, so an empty summary reads totalCount 0 and
     * totalDay 0.
     */
    public TabE1ProAlarmMsgCountInfo() {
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

    public int getTotalDay() {
        return totalDay;
    }

    public void setTotalDay(int totalDay) {
        this.totalDay = totalDay;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public String getListDayAndCountStr() {
        return listDayAndCountStr;
    }

    public void setListDayAndCountStr(String listDayAndCountStr) {
        this.listDayAndCountStr = listDayAndCountStr;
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

    @Override
    public String toString() {
        // String fields print inside single quotes and ints without them, so a null lock_id shows
        // as lock_id='null'.
        return "TabE1ProAlarmMsgCountInfo{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", lock_id='" + lock_id + '\'' +
                ", totalDay=" + totalDay +
                ", totalCount=" + totalCount +
                ", infoType=" + infoType +
                ", listDayAndCountStr='" + listDayAndCountStr + '\'' +
                ", eservedFieldStr='" + eservedFieldStr + '\'' +
                ", eservedFieldInt=" + eservedFieldInt +
                '}';
    }
}
