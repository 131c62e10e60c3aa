/*
 * Wraps every key on a lock with its member, with code, message and data each settable.
 */
package com.bririvio.intelligent.bean;

import java.util.List;

/**
 * 门锁全部成员的卡、指纹、密码列表的返回：code 200 为成功。
 */
public class LockMemberBean {
    private int code;
    private String msg;
    /**
     * One LockMemberInfo per key, so a member with several keys appears once for each.
     */
    private List<LockMemberInfo> data;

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

    public List<LockMemberInfo> getData() {
        return data;
    }

    public void setData(List<LockMemberInfo> data) {
        this.data = data;
    }
}
