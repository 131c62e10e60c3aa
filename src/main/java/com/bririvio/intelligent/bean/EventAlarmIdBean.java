/*
 * Read-only wrapper with getters only; callers compare getCode() with 200 before reading the
 * EventAlarmIdInfo list or showing getMsg().
 */
package com.bririvio.intelligent.bean;

import java.util.List;

/**
 * 按报警编号查询事件的返回（eventRecord/eventListByAlarmIdList）：code 200 为成功，data 为各报警对应的事件。
 */
public class EventAlarmIdBean {
    private int code;
    private String msg;
    private List<EventAlarmIdInfo> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<EventAlarmIdInfo> getData() {
        return data;
    }
}
