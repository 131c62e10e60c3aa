/*
 * Mutable holder of a status code, a message and a card list. getData returns the stored list
 * itself, not a copy, and returns null until a list is set.
 */
package com.bririvio.intelligent.bean;

import java.util.List;

/**
 * 成员门卡列表的返回（auth/selectCardList）。
 */
public class CardBean {
    private int code;
    private String msg;
    private List<CardInfo> data;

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

    public List<CardInfo> getData() {
        return data;
    }

    public void setData(List<CardInfo> data) {
        this.data = data;
    }
}
