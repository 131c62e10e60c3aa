/*
 * Wraps the lock's local fingerprint list with code, message and data, each with getter and
 * setter.
 */
package com.bririvio.intelligent.bean;

import java.util.List;

/**
 * 门锁本地指纹列表的返回（userManagement/deviceLocalFinger）。
 */
public class LocalFingerBean {
    private int code;
    private String msg;
    /**
     * LocalFingerInfo rows; check getCode() before reading them, and guard against null.
     */
    private List<LocalFingerInfo> data;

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

    public List<LocalFingerInfo> getData() {
        return data;
    }

    public void setData(List<LocalFingerInfo> data) {
        this.data = data;
    }
}
