/*
 * Wraps a lock's member list with code, message and data, each with getter and setter.
 */
package com.bririvio.intelligent.bean;

import java.util.List;

/**
 * 门锁成员列表的返回（auth/memberList）：code 200 为成功。
 */
public class MemberBean {
    private int code;
    private String msg;
    /**
     * MemberInfo rows; read them only when getCode() is 200, and guard against null.
     */
    private List<MemberInfo> data;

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

    public List<MemberInfo> getData() {
        return data;
    }

    public void setData(List<MemberInfo> data) {
        this.data = data;
    }
}
