/*
 * Holds one battery storage query result: a storage status, plus a wake-point flag and a level
 * that only the three-argument constructor or the setters fill in.
 */
package com.manager.device.idr;

/**
 * 功    能：电池相关的存储结果类.
 */

public class BatteryStorageResult {

    private int mStorageStatus; //存储结果

    /**
     * 仅在查询电池状态为微存储开时才有，表示是否存在可唤醒点
     **/
    private int mElectable; //0不含可唤醒点,1 含可唤醒点

    /**
     * 仅在查询电池状态为微存储开时才有，表示距离已保存的可唤醒点的误差，单位事件（S）
     **/
    private int mLevel; //定位级别

    /**
     * Leaves mElectable and mLevel at the int default of 0, so a status-only result reads as
     * having no wake point and level 0.
     */
    public BatteryStorageResult(int storageStatus) {
        this.mStorageStatus = storageStatus;
    }

    public BatteryStorageResult(int storageStatus, int electable, int level) {
        this.mStorageStatus = storageStatus;
        this.mElectable = electable;
        this.mLevel = level;
    }

    public int getStorageStatus() {
        return mStorageStatus;
    }

    public void setStorageStatus(int storageStatus) {
        this.mStorageStatus = storageStatus;
    }

    public int getElectable() {
        return mElectable;
    }

    public void setElectable(int electable) {
        this.mElectable = electable;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }
}
