/*
 * Models one smart-lock alarm record and supplies string key constants whose text mostly repeats
 * the field names. createSmartLockAlarmInfo turns a ZigbeeAlarmInfo into a new record: the gateway
 * device id becomes bid, the long alarm and create times become decimal strings, and a second time
 * value comes from DateTimeUtil. A null input is logged and yields null. isSelected is a separate
 * flag that no constructor or key touches.
 */
package com.brivaro.doorbell.entity;

import com.brivaro.doorbell.tools.file.DateTimeUtil;
import com.brivaro.icvss.core.module.zigbee.ZigbeeAlarmInfo;
import com.brivaro.icvss.utils.ELog;

import java.util.Date;

public class SmartLockAlarmInfo {

    //_id
    public static final String _ID = "_id";
    public static final String LID = "lid";
    // 报警id
    public static final String AID = "aid";
    // 报警信息
    public static final String ALARM = "alarm";
    // 报警时间
    public static final String TIME = "time";
    // 用户名称
    public static final String USERNAME = "userName";
    // 数据入库时间
    public static final String CREATE_TIME = "create_time";
    public static final String BID = "bid";
    // 报警时间的本地毫秒值
    public static final String ALARM_DATE_TIME = "alarmDateTime";
    /**
     * Key text for an nid value; this class has no matching field.
     */
    public static final String NID = "nid";
    /**
     * Stays 0 until set_id is called; neither constructor assigns it.
     */
    private int _id;
    private String lid;
    private String aid;
    private int alarm;
    /**
     * Holds the alarm time as decimal text of a long, e.g. 1700 becomes "1700" when built by
     * createSmartLockAlarmInfo.
     */
    private String time;
    private String userName;
    private String create_time;
    private String bid;
    private String alarmDateTime;
    /**
     * Defaults to false and is changed only through setSelected.
     */
    private boolean isSelected;

    public SmartLockAlarmInfo() {

    }

    /**
     * Leaves alarmDateTime null; use the eight-argument form to set it in the same call.
     */
    public SmartLockAlarmInfo(String lid, String aid, int alarm, String time, String userName, String create_time, String bid) {
        this.lid = lid;
        this.aid = aid;
        this.alarm = alarm;
        this.time = time;
        this.userName = userName;
        this.create_time = create_time;
        this.bid = bid;
    }

    public SmartLockAlarmInfo(String lid, String aid, int alarm, String time, String userName, String create_time, String bid, String alarmDateTime) {
        this.lid = lid;
        this.aid = aid;
        this.alarm = alarm;
        this.time = time;
        this.userName = userName;
        this.create_time = create_time;
        this.bid = bid;
        this.alarmDateTime = alarmDateTime;
    }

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

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public int getAlarm() {
        return alarm;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getAlarmDateTime() {
        return alarmDateTime;
    }

    public void setAlarmDateTime(String alarmDateTime) {
        this.alarmDateTime = alarmDateTime;
    }

    /**
     * An instance method that builds a separate record and leaves this one unchanged, so any
     * instance, even an empty one, can call it.
     */
    public SmartLockAlarmInfo createSmartLockAlarmInfo(ZigbeeAlarmInfo mZigbeeAlarmInfo, String userName) {
        if (mZigbeeAlarmInfo == null) {// 报警信息为空时返回null
            ELog.e("", " createSmartLockAlarmInfo SmartLockAlarmInfo is Null ");
            // Callers must handle a null result for a null alarm.
            return null;
        } else {
            // The gateway device id is stored in the bid slot of the new record.
            String gatewayID = mZigbeeAlarmInfo.getDevId();
            String smartLockTLID = mZigbeeAlarmInfo.getLid();
            String smartLockBLID = mZigbeeAlarmInfo.getAid();
            long smartLockAlarmTime = mZigbeeAlarmInfo.getTime();
            long createNow = mZigbeeAlarmInfo.getCreate();
            // Times are stored as plain decimal strings, e.g. a getTime() of 1500 gives "1500".
            String strAlarmTime = String.valueOf(smartLockAlarmTime);
            String strCreateTime = String.valueOf(createNow);
            int alarm = mZigbeeAlarmInfo.getAlarm();
            // 将报警时间转换为本地毫秒值进行存储
            Date mDate = new Date(smartLockAlarmTime);
            Date alarmDate = DateTimeUtil.getFormatDateToDate(mDate);
            // The reformatted Date goes back to milliseconds as decimal text, which becomes the
            // record's alarmDateTime.
            String alarmData = String.valueOf(alarmDate.getTime());
            // Arguments follow the eight-argument constructor's order: lid, aid, alarm, time,
            // userName, create_time, bid, alarmDateTime.
            SmartLockAlarmInfo aSmartLockAlarmInfo = new SmartLockAlarmInfo(smartLockTLID, smartLockBLID, alarm, strAlarmTime, userName, strCreateTime, gatewayID, alarmData);
            return aSmartLockAlarmInfo;
        }
    }
}
