/*
 * Holds one cloud storage package category, meaning its name, introduction text and the packages
 * offered under it. It has getters only and no setters.
 */
package com.bririvio.intelligent.bean.cloud;

import java.util.List;

/**
 * 一类云存储套餐：名称、介绍和其下可买的套餐。
 */
public class CloudPackageTypeInfo {
    private String packageName;
    private String introduce;
    private List<CloudPackageInfo> packageInfo;

    public String getPackageName() {
        return packageName;
    }

    public String getIntroduce() {
        return introduce;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it also changes this object.
     */
    public List<CloudPackageInfo> getPackageInfo() {
        return packageInfo;
    }
}
