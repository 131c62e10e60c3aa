/*
 * Shared reply wrapper for event lists from more than one endpoint; unlike the read-only wrappers
 * it has setters, so code can build or alter an instance, such as replacing data with another
 * list.
 */
package com.bririvio.intelligent.bean;

import java.util.List;

/**
 * 事件记录列表的返回（eventRecord/eventList、lock/selectEventList 等）：code 200 为成功，data 为记录。
 */
public class EventBean {
    private int code;
    private String msg;
    /**
     * Records in the order received; each EventInfo keeps its own showDate flag for display.
     */
    private List<EventInfo> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<EventInfo> getData() {
        return data;
    }

    public void setData(List<EventInfo> data) {
        this.data = data;
    }
}
