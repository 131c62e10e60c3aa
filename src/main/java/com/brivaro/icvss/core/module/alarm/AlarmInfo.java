/*
 * Mutable record of one alarm or doorbell event: ids, two timestamps, a mute flag, a type and
 * lists of file and pvid ids, filled through setters.
 */
package com.brivaro.icvss.core.module.alarm;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警 / 门铃记录。
 */
public class AlarmInfo {
    private String alarmId;
    private String deviceId;
    private long time;
    private long create;
    private int mute;
    private AlarmType type;
    /**
     * Starts as an empty list, so getFileIds returns null only after setFileIds(null); pvidIds
     * starts as null.
     */
    private List<String> fileIds = new ArrayList<String>();
    private List<String> pvidIds;

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    public void setMute(int mute) {
        this.mute = mute;
    }

    public void setType(AlarmType type) {
        this.type = type;
    }

    public List<String> getFileIds() {
        // Returns the live list, so adding to it changes this record.
        return fileIds;
    }

    public void setFileIds(List<String> fileIds) {
        // Keeps the given list itself, so later changes by the caller show up here.
        this.fileIds = fileIds;
    }

    public void setPvidIds(List<String> pvidIds) {
        this.pvidIds = pvidIds;
    }
}
