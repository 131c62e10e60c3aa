/*
 * Holds a banner's file id and control link as two strings with plain getters and setters, and two
 * key constants whose values spell the same names as the fields.
 */
package com.brivaro.doorbell.entity;

public class BannerInfo {

    public static final String BANNER_FILEID = "bannerFileId";
    public static final String CONTROL_LINK = "control_link";
    private String bannerFileId;
    private String control_link;

    public String getBannerFileId() {
        return bannerFileId;
    }

    public void setBannerFileId(String bannerFileId) {
        this.bannerFileId = bannerFileId;
    }

    public String getControl_link() {
        return control_link;
    }

    public void setControl_link(String control_link) {
        this.control_link = control_link;
    }

    /**
     * Wraps each field in single quotes, so an unset field prints as 'null'.
     */
    @Override
    public String toString() {
        return "BannerInfo{" +
                "bannerFileId='" + bannerFileId + '\'' +
                ", control_link='" + control_link + '\'' +
                '}';
    }
}
