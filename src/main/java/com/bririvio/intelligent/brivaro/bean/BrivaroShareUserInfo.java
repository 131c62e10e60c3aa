/*
 * Holds one user a device is shared with: the account name and the user id.
 */
package com.bririvio.intelligent.brivaro.bean;

/**
 * 设备分享用户（get_device_shared_user 的 shared_users 项）：name 为用户账号，bid 为用户 id。
 */
public class BrivaroShareUserInfo {
    private String name;
    private String bid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }
}
