/*
 * Pairs one CloudPackageInfo with a selection flag. The flag starts false and the package starts
 * null until their setters run, and neither setter checks its argument.
 */
package com.bririvio.intelligent.bean.cloud;

public class SelectCloudPackageInfo {
    private boolean isSelected;
    private CloudPackageInfo cloudPackageInfo;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public CloudPackageInfo getCloudPackageInfo() {
        return cloudPackageInfo;
    }

    public void setCloudPackageInfo(CloudPackageInfo cloudPackageInfo) {
        this.cloudPackageInfo = cloudPackageInfo;
    }
}
