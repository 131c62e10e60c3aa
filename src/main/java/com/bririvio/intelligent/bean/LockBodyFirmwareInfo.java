/*
 * Serializable snapshot of a lock body's firmware state: the current version, the newest version,
 * the upgrade download address, and a flag saying whether an upgrade applies. LockDetailInfo holds
 * one of these in lockBodyFirmVerInfoMap.
 */
package com.bririvio.intelligent.bean;

import java.io.Serializable;

/**
 * 锁体固件信息
 */
public class LockBodyFirmwareInfo implements Serializable {
    private boolean lockBodyUpgrade;//锁体是否升级
    private String currentLockBodyFirm;//当前锁体固件
    private String lockBodyLastFirmware;//最新锁体固件版本号
    private String firmwareUrl;//升级固件url

    /**
     * Returns the stored flag only. Nothing here compares currentLockBodyFirm with
     * lockBodyLastFirmware to work it out.
     */
    public boolean isLockBodyUpgrade() {
        return lockBodyUpgrade;
    }

    public void setLockBodyUpgrade(boolean lockBodyUpgrade) {
        this.lockBodyUpgrade = lockBodyUpgrade;
    }

    public String getCurrentLockBodyFirm() {
        return currentLockBodyFirm;
    }

    public void setCurrentLockBodyFirm(String currentLockBodyFirm) {
        this.currentLockBodyFirm = currentLockBodyFirm;
    }

    public String getLockBodyLastFirmware() {
        return lockBodyLastFirmware;
    }

    public void setLockBodyLastFirmware(String lockBodyLastFirmware) {
        this.lockBodyLastFirmware = lockBodyLastFirmware;
    }

    public String getFirmwareUrl() {
        return firmwareUrl;
    }

    public void setFirmwareUrl(String firmwareUrl) {
        this.firmwareUrl = firmwareUrl;
    }
}
