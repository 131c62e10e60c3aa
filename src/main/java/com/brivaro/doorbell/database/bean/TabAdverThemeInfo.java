/*
 * Plain mutable holder for an id and one bannerUrls string, with no validation in any accessor.
 */
package com.brivaro.doorbell.database.bean;

/**
 * Entity mapped to table "TAB_ADVER_THEME_INFO".
 */
public class TabAdverThemeInfo {

    /**
     * Boxed Long, so id can be null until a value is set.
     */
    private Long id;
    private String bannerUrls;

    /**
     * Leaves both fields null.
     */
    public TabAdverThemeInfo() {
    }

    public TabAdverThemeInfo(Long id, String bannerUrls) {
        this.id = id;
        this.bannerUrls = bannerUrls;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBannerUrls() {
        return this.bannerUrls;
    }

    public void setBannerUrls(String bannerUrls) {
        this.bannerUrls = bannerUrls;
    }
}
