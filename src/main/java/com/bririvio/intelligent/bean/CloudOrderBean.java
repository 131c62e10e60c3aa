/*
 * Order-list reply with getters only; compare getCode() with 200 before trusting getData() or
 * showing getMsg().
 */
package com.bririvio.intelligent.bean;

import java.util.List;

/**
 * 云存储订单列表的返回（order/queryOrder）：code 200 为成功，data 为订单。
 */
public class CloudOrderBean {
    private int code;
    private String msg;
    private List<CloudOrderInfo> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<CloudOrderInfo> getData() {
        return data;
    }
}
