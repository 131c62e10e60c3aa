/*
 * Wraps the lock's local card list with code, message and data, each settable; replies carrying
 * only a code use it too, so data can be left null and must be checked before use.
 */
package com.bririvio.intelligent.bean;

import java.util.List;

/**
 * 门锁本地门卡列表的返回（userManagement/deviceLocalCard），也用作只有 code 的返回。
 */
public class LocalCardBean {
    private int code;
    private String msg;
    private List<LocalCardInfo> data;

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

    public List<LocalCardInfo> getData() {
        return data;
    }

    public void setData(List<LocalCardInfo> data) {
        this.data = data;
    }
}
