/*
 * Holds the reply for the duress alarm number list: a status code, a message and the list of
 * numbers, each with getter and setter.
 */
package com.bririvio.intelligent.bean;

import java.util.List;

/**
 * 胁迫报警号码列表（auth/selectContact）的返回。
 */
public class DangerPhoneBean {
    private int code;
    private String msg;
    /**
     * List of numbers; check getCode() before reading it.
     */
    private List<DangerPhoneInfo> data;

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

    public List<DangerPhoneInfo> getData() {
        return data;
    }

    public void setData(List<DangerPhoneInfo> data) {
        this.data = data;
    }
}
