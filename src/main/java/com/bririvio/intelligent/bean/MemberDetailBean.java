/*
 * Wraps one member's detail with code, message and data, each with getter and setter.
 */
package com.bririvio.intelligent.bean;

/**
 * 成员详情的返回（auth/memberDetail）：code 200 为成功。
 */
public class MemberDetailBean {
    private int code;
    private String msg;
    /**
     * Single record, not a list; read it only when getCode() is 200.
     */
    private MemberDetailInfo data;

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

    public MemberDetailInfo getData() {
        return data;
    }

    public void setData(MemberDetailInfo data) {
        this.data = data;
    }
}
