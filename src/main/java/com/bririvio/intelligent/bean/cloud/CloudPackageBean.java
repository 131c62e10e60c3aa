/*
 * Read-only wrapper with getters only; check getCode() for 200 before reading the
 * CloudPackageTypeInfo list or showing getMsg().
 */
package com.bririvio.intelligent.bean.cloud;

import java.util.List;

/**
 * 云存储套餐的返回（cloudStorage/getPackageInfo）：code 200 为成功，data 为套餐类别。
 */
public class CloudPackageBean {
    private int code;
    private String msg;
    private List<CloudPackageTypeInfo> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<CloudPackageTypeInfo> getData() {
        return data;
    }
}
