/*
 * Read-only wrapper without a message; check getCode() for 200 before reading the SplitScreenInfo
 * list.
 */
package com.bririvio.intelligent.bean;

import java.util.List;

/**
 * screenDevice/getScreenDeviceByLock 的返回：code 200 为成功，data 为门锁的分屏列表。
 */
public class SplitScreenBean {
    private int code;
    private List<SplitScreenInfo> data;

    public int getCode() {
        return code;
    }

    public List<SplitScreenInfo> getData() {
        return data;
    }
}
