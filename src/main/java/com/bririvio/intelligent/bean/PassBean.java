/*
 * Wraps the sent temporary password list with code, message and data, each with getter and setter.
 */
package com.bririvio.intelligent.bean;

import java.util.List;

/**
 * 发送给他人的限时密码列表（auth/sendPassList）的返回。
 */
public class PassBean {
    private int code;
    private String msg;
    /**
     * PassInfo rows; read them only after checking getCode(), and guard against null.
     */
    private List<PassInfo> data;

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

    public List<PassInfo> getData() {
        return data;
    }

    public void setData(List<PassInfo> data) {
        this.data = data;
    }
}
