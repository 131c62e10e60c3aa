/*
 * Read-only record of one cloud storage order; the class has getters only, so each value stays as
 * it was read from the reply.
 */
package com.bririvio.intelligent.bean;

import java.io.Serializable;

/**
 * 一条云存储订单：status 0 待支付，1 已支付，2 已退款；随 Intent 传给订单详情，故可序列化。
 */
public class CloudOrderInfo implements Serializable {
    private String orderId;
    private String videoId;
    private String packageId;
    private String packageName;
    private int packageType;
    /**
     * Amount kept as text, as returned, not as a number, so parse it before any arithmetic.
     */
    private String payAmount;
    private String payType;
    /**
     * Plain int code; compare it with the values named in the class comment.
     */
    private int status;
    /**
     * Whole-number expiry time held as long; this class does not fix its unit.
     */
    private long expireTime;

    public String getOrderId() {
        return orderId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPackageType() {
        return packageType;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayType() {
        return payType;
    }

    public int getStatus() {
        return status;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
