/*
 * One lock member as listed, with a getter and setter for each field; Serializable, so a screen
 * can hand it to another through an Intent.
 */
package com.bririvio.intelligent.bean;

import java.io.Serializable;

/**
 * 门锁的一个成员：id 即成员的 authId，role 1 管理员 / 2 家人 / 3 租客。
 */
public class MemberInfo implements Serializable {
    private int id;
    /**
     * Lock id as text, so one member record names its lock.
     */
    private String lockId;
    private String name;
    private String mobilephone;
    /**
     * Compare with 1, 2 or 3; as an int, == works directly.
     */
    private int role;
    /**
     * Picture address as text; no check is made here.
     */
    private String imageUrl;
    /**
     * Validity bounds as text; parse both before comparing, as text order need not match numeric
     * order, e.g. "9" sorts after "10".
     */
    private String startTime;
    private String endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
