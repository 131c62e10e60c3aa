/*
 * Read-only wrapper without a message; compare getCode() with 200 before iterating the LockInfo
 * list.
 */
package com.bririvio.intelligent.bean;

import java.util.List;

/**
 * lock/lockList 的返回：code 200 为成功，data 为门锁列表。
 */
public class LockListBean {
    private int code;
    private List<LockInfo> data;

    public int getCode() {
        return code;
    }

    public List<LockInfo> getData() {
        return data;
    }
}
