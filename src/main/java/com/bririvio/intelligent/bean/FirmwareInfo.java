/*
 * Mutable holder for a firmware version string and its download address, both stored and returned
 * unchanged with no parsing or checks.
 */
package com.bririvio.intelligent.bean;

public class FirmwareInfo {

    /**
     * firmware : 固件版本号
     * url : 固件下载地址
     */

    private String firmware;
    private String url;

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
