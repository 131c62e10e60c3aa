/*
 * Wraps the lock's local password list with code, message and data, each with getter and setter.
 */
package com.bririvio.intelligent.bean;

import java.util.List;

/**
 * 门锁本地密码列表的返回（userManagement/deviceLocalPass）。
 */
public class LocalPassBean {
    private int code;
    private String msg;
    /**
     * LocalPassInfo rows; check getCode() before reading them, and guard against null.
     */
    private List<LocalPassInfo> data;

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

    public List<LocalPassInfo> getData() {
        return data;
    }

    public void setData(List<LocalPassInfo> data) {
        this.data = data;
    }
}
