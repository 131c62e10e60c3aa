/*
 * Holds the emergency contact list response: a numeric code, a message and the contact entries,
 * each with a plain getter and setter.
 */
package com.bririvio.intelligent.bean.contact;

import java.util.List;

/**
 * 紧急联系人列表（emergencyContact/getList）的返回。
 */
public class EmergencyContactBean {
    private int code;
    private String msg;
    private List<EmergencyContactInfo> data;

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

    /**
     * Null until setData is called. Check for null before iterating.
     */
    public List<EmergencyContactInfo> getData() {
        return data;
    }

    public void setData(List<EmergencyContactInfo> data) {
        this.data = data;
    }
}
