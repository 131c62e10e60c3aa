/*
 * Models one alarm record from a Zigbee lock: alarm id, alarm kind, two timestamps, device id,
 * lock id and free text. getJsonZigbeeAlarmInfo builds a new instance from an org.json object and
 * neither reads nor changes the receiver's own fields.
 */
package com.brivaro.icvss.core.module.zigbee;

import org.json.JSONObject;

public class ZigbeeAlarmInfo {
    private String aid;
    private int alarm;
    private long time;
    private long create;
    private String devId;
    private String lid;
    private String context;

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getCreate() {
        return create;
    }

    public void setCreate(long create) {
        this.create = create;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    @Override
    public String toString() {
        return "ZigbeeAlarmInfo [aid=" + aid + ", alarm=" + alarm + ", time="
                + time + ", create=" + create + ", devId=" + devId + ", lid="
                + lid + ", context=" + context + "]";
    }

    /**
     * Missing keys fall back to the org.json opt defaults: an empty string for lid, devid and aid,
     * and 0 for alarm, time and create. For example, {"lid":"L1","alarm":5} yields lid "L1", alarm
     * 5, devId "" and time 0. The JSON key is lowercase devid while the field is devId. context is
     * never read from the JSON, so it stays null.
     */
    public ZigbeeAlarmInfo getJsonZigbeeAlarmInfo(JSONObject json) {
        ZigbeeAlarmInfo info = new ZigbeeAlarmInfo();
        info.setLid(json.optString("lid"));
        info.setDevId(json.optString("devid"));
        info.setAid(json.optString("aid"));
        info.setAlarm(json.optInt("alarm"));
        info.setTime(json.optLong("time"));
        info.setCreate(json.optLong("create"));
        return info;
    }
}
