/*
 * Serializable, mutable view of one lock. It combines the lock's own identity, role, battery,
 * upgrade and firmware state with the status of a linked peephole camera and device: their ids,
 * battery and WiFi levels, online and upgrade states, work mode, and the TabBuddyInfo and
 * XMDevInfo objects. Each field has exactly one getter and one setter, which store or return the
 * value unchanged. Some facts are held twice in different forms, such as onlineState as a String
 * and stat as an int, or battery as an int and brivaroBattery and xmDeviceBattery as strings. The
 * class does nothing to keep these pairs in step.
 */
package com.bririvio.intelligent.bean;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.manager.db.XMDevInfo;

import java.io.Serializable;

public class LockInfo implements Serializable {
    /**
     * This is an int here, while LockDetailInfo keeps authId as a String, so moving a value
     * between them needs parsing or formatting.
     */
    private int authId;
    private int battery;
    private int level;
    private String lockId;
    private String lockName;
    private int role;
    private boolean upgrade;
    private String lastFirmwareVersion;
    private String hdwareVer;
    /**
     * The firmware fields carry different names from their LockDetailInfo counterparts (firmware,
     * url), so copy code has to map them by hand.
     */
    private String firmwareVer;
    private String lastFirmwareVerUrl;
    private int type;//门锁类型
    private String productModel;
    /**
     * The field keeps its is prefix, so the accessors are isShowMyShare and setShowMyShare. It
     * defaults to false.
     */
    private boolean isShowMyShare;
    private int videoBattery;
    private String videoId;
    private String onlineState;//在线状态
    /**
     * An int, unlike LockDetailInfo.wifiSignal, which is a String. 0 is both the unset default and
     * a possible stored value.
     */
    private int wifiRssi;//wifi信号值
    /**
     * Java serialization of a LockInfo also writes tabBuddyInfo and xmDevInfo when they are not
     * null, so their runtime types must be serializable for that to succeed.
     */
    private TabBuddyInfo tabBuddyInfo;

    private String bid;//猫眼设备id
    private String brivaroWifiLevel;//猫眼wifi信号等级
    private String brivaroBattery;//猫眼低电量等级
    /**
     * A second online state, held as an int alongside the onlineState string. Updating one leaves
     * the other as it was.
     */
    private int stat;//门锁在线状态
    private int devUpgradeStatus;//升级状态
    private String workMode;//工作模式
    /**
     * The getter hands back this same reference, so changes to the returned XMDevInfo are seen
     * through this LockInfo as well.
     */
    private XMDevInfo xmDevInfo;//设备信息
    /**
     * Battery is a String for this device while its WiFi level below is an int, so the two need
     * different handling when shown.
     */
    private String xmDeviceBattery;//设备电量
    private int xmDeviceWifiLevel;//设备WiFi等级
    /**
     * A long that defaults to 0 when it is never set.
     */
    private long bindTime;
    private String videoVersion;

    public int getAuthId() {
        return authId;
    }

    public void setAuthId(int authId) {
        this.authId = authId;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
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

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public String getLastFirmwareVersion() {
        return lastFirmwareVersion;
    }

    public void setLastFirmwareVersion(String lastFirmwareVersion) {
        this.lastFirmwareVersion = lastFirmwareVersion;
    }

    public String getHdwareVer() {
        return hdwareVer;
    }

    public void setHdwareVer(String hdwareVer) {
        this.hdwareVer = hdwareVer;
    }

    public String getFirmwareVer() {
        return firmwareVer;
    }

    public void setFirmwareVer(String firmwareVer) {
        this.firmwareVer = firmwareVer;
    }

    public String getLastFirmwareVerUrl() {
        return lastFirmwareVerUrl;
    }

    public void setLastFirmwareVerUrl(String lastFirmwareVerUrl) {
        this.lastFirmwareVerUrl = lastFirmwareVerUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(String onlineState) {
        this.onlineState = onlineState;
    }

    public boolean isShowMyShare() {
        return isShowMyShare;
    }

    public void setShowMyShare(boolean showMyShare) {
        isShowMyShare = showMyShare;
    }

    public int getVideoBattery() {
        return videoBattery;
    }

    public void setVideoBattery(int videoBattery) {
        this.videoBattery = videoBattery;
    }

    public int getWifiRssi() {
        return wifiRssi;
    }

    public void setWifiRssi(int wifiRssi) {
        this.wifiRssi = wifiRssi;
    }

    public TabBuddyInfo getTabBuddyInfo() {
        return tabBuddyInfo;
    }

    public void setTabBuddyInfo(TabBuddyInfo tabBuddyInfo) {
        this.tabBuddyInfo = tabBuddyInfo;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public int getDevUpgradeStatus() {
        return devUpgradeStatus;
    }

    public void setDevUpgradeStatus(int devUpgradeStatus) {
        this.devUpgradeStatus = devUpgradeStatus;
    }

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public String getWorkMode() {
        return workMode;
    }

    public void setWorkMode(String workMode) {
        this.workMode = workMode;
    }

    public String getBrivaroBattery() {
        return brivaroBattery;
    }

    public void setBrivaroBattery(String brivaroBattery) {
        this.brivaroBattery = brivaroBattery;
    }

    public String getBrivaroWifiLevel() {
        return brivaroWifiLevel;
    }

    public void setBrivaroWifiLevel(String brivaroWifiLevel) {
        this.brivaroWifiLevel = brivaroWifiLevel;
    }

    public XMDevInfo getXmDevInfo() {
        return xmDevInfo;
    }

    public void setXmDevInfo(XMDevInfo xmDevInfo) {
        this.xmDevInfo = xmDevInfo;
    }

    public String getXmDeviceBattery() {
        return xmDeviceBattery;
    }

    public void setXmDeviceBattery(String xmDeviceBattery) {
        this.xmDeviceBattery = xmDeviceBattery;
    }

    public int getXmDeviceWifiLevel() {
        return xmDeviceWifiLevel;
    }

    public void setXmDeviceWifiLevel(int xmDeviceWifiLevel) {
        this.xmDeviceWifiLevel = xmDeviceWifiLevel;
    }

    public long getBindTime() {
        return bindTime;
    }

    public void setBindTime(long bindTime) {
        this.bindTime = bindTime;
    }

    public String getVideoVersion() {
        return videoVersion;
    }

    public void setVideoVersion(String videoVersion) {
        this.videoVersion = videoVersion;
    }
}
