/*
 * Read-only wrapper with no message field; use getData() only after getCode() returns 200.
 */
package com.bririvio.intelligent.bean;

/**
 * lock/lockDetail 的返回：code 200 为成功，data 为门锁详情。
 */
public class LockDetailBean {
    private int code;
    private LockDetailInfo data;

    public int getCode() {
        return code;
    }

    public LockDetailInfo getData() {
        return data;
    }
}
