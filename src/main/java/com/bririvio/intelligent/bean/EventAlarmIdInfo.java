/*
 * Mutable holder that pairs an int event with a String alarm id, with one getter and one setter
 * for each value.
 */
package com.bririvio.intelligent.bean;

public class EventAlarmIdInfo {

    /**
     * 事件类型
     */
    private int event;
    /**
     * 报警编号
     */
    private String alarmId;

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }
}
