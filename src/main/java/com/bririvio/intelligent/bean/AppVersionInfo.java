/*
 * Every field is a String, including versionCode and isUpgrade, so comparing it with an integer
 * version needs parsing, and an absent value reads as null.
 */
package com.bririvio.intelligent.bean;

import java.io.Serializable;

/**
 * 线上版本：versionCode 版本号，version 版本名，isUpgrade "1" 为强制升级，url 安装包地址，upgradeInfo 升级说明。
 * 作为 Intent 的 extra "appVersion" 传给关于页面。
 */
public class AppVersionInfo implements Serializable {
    private String versionCode;
    private String version;
    private String isUpgrade;
    private String url;
    private String upgradeInfo;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersion() {
        return version;
    }

    public String getIsUpgrade() {
        return isUpgrade;
    }

    public String getUrl() {
        return url;
    }

    public String getUpgradeInfo() {
        return upgradeInfo;
    }
}
