/*
 * Serializable, mutable record of one lock's details. It covers identity and names, the role and
 * permission, start and end times, battery and signal readings, firmware and hardware versions
 * with an upgrade flag and download address, activation and warranty times, and the lock body's
 * serial and firmware state. Each field has exactly one getter and one setter, which store or
 * return the value with no checks or conversion. Every time except bindTime is a String, so
 * callers parse times themselves.
 */
package com.bririvio.intelligent.bean;

import java.io.Serializable;

public class LockDetailInfo implements Serializable {

    /**
     * This is a String here, while LockInfo stores authId as an int, so copying between the two
     * needs a conversion.
     */
    private String authId;
    private String lockId;
    private String endTime;
    /**
     * Set to 0 explicitly. That is also the int default, so a record whose role is never set
     * reports 0.
     */
    private int role = 0;
    private String lockName;
    private String index;
    private String pass;
    /**
     * battery and videoBattery are ints that default to 0, so an unset reading cannot be told
     * apart from a stored 0.
     */
    private int battery;
    private String firmware;
    private String hdwareVer;//硬件版本
    private String lastFirmwareVersion;//目标固件版本
    private String url;
    private String lockType;
    private boolean upgrade;//是否需要升级
    private String ssid;//wifi名称
    /**
     * Kept as text, unlike LockInfo.wifiRssi, which is an int.
     */
    private String wifiSignal;
    private String updateTime;//更新时间
    private String snr;//信噪比
    /**
     * snr and csq are strings, not numbers, so any numeric comparison has to parse them first.
     */
    private String csq;
    /**
     * An int that defaults to 0 when the source gives no value.
     */
    private int parentId;
    private String startTime;
    private String name;
    private String permission;//权限
    private String activationTime;//激活时间
    private String warrantyStartTime;
    private String warrantyEndTime;
    private int videoBattery;//猫眼电量
    /**
     * The only time held as a long. It defaults to 0 when unset.
     */
    private long bindTime;
    private String videoPassword;//猫眼门锁密码
    private String lockBodySn;//锁体sn
    /**
     * Despite the Map in its name, this holds a single LockBodyFirmwareInfo. It stays null until
     * the setter is called, so readers should check for null before use.
     */
    private LockBodyFirmwareInfo lockBodyFirmVerInfoMap;//锁体固件版本


    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public String getLockType() {
        return lockType;
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHdwareVer() {
        return hdwareVer;
    }

    public void setHdwareVer(String hdwareVer) {
        this.hdwareVer = hdwareVer;
    }

    public String getLastFirmwareVersion() {
        return lastFirmwareVersion;
    }

    public void setLastFirmwareVersion(String lastFirmwareVersion) {
        this.lastFirmwareVersion = lastFirmwareVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored flag as given. It is not worked out by comparing firmware with
     * lastFirmwareVersion.
     */
    public boolean isUpgrade() {
        return upgrade;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getWifiSignal() {
        return wifiSignal;
    }

    public void setWifiSignal(String wifiSignal) {
        this.wifiSignal = wifiSignal;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getSnr() {
        return snr;
    }

    public void setSnr(String snr) {
        this.snr = snr;
    }

    public String getCsq() {
        return csq;
    }

    public void setCsq(String csq) {
        this.csq = csq;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getActivationTime() {
        return activationTime;
    }

    public void setActivationTime(String activationTime) {
        this.activationTime = activationTime;
    }

    public String getWarrantyStartTime() {
        return warrantyStartTime;
    }

    public void setWarrantyStartTime(String warrantyStartTime) {
        this.warrantyStartTime = warrantyStartTime;
    }

    public String getWarrantyEndTime() {
        return warrantyEndTime;
    }

    public void setWarrantyEndTime(String warrantyEndTime) {
        this.warrantyEndTime = warrantyEndTime;
    }

    public int getVideoBattery() {
        return videoBattery;
    }

    public void setVideoBattery(int videoBattery) {
        this.videoBattery = videoBattery;
    }

    public long getBindTime() {
        return bindTime;
    }

    public void setBindTime(long bindTime) {
        this.bindTime = bindTime;
    }

    public String getVideoPassword() {
        return videoPassword;
    }

    public void setVideoPassword(String videoPassword) {
        this.videoPassword = videoPassword;
    }

    public String getLockBodySn() {
        return lockBodySn;
    }

    public void setLockBodySn(String lockBodySn) {
        this.lockBodySn = lockBodySn;
    }

    /**
     * Returns the stored reference itself, so changes made to the returned object show through
     * this record too.
     */
    public LockBodyFirmwareInfo getLockBodyFirmVerInfoMap() {
        return lockBodyFirmVerInfoMap;
    }

    public void setLockBodyFirmVerInfoMap(LockBodyFirmwareInfo lockBodyFirmVerInfoMap) {
        this.lockBodyFirmVerInfoMap = lockBodyFirmVerInfoMap;
    }
}
