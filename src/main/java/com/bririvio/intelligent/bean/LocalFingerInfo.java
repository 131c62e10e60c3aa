/*
 * Serializable record of a locally stored fingerprint. It pairs the index and status strings with
 * a selection flag.
 */
package com.bririvio.intelligent.bean;

import java.io.Serializable;

/**
 * 本地指纹信息
 */
public class LocalFingerInfo implements Serializable {

    /**
     * 指纹序号
     */
    private String fingerIndex;
    /**
     * 指纹状态
     */
    private String fingerStatus;
    /**
     * Defaults to false until setSelected is called. Because of the is prefix, the reader is
     * isSelected, not getSelected.
     */
    private boolean isSelected;

    public String getFingerIndex() {
        return fingerIndex;
    }

    public void setFingerIndex(String fingerIndex) {
        this.fingerIndex = fingerIndex;
    }

    public String getFingerStatus() {
        return fingerStatus;
    }

    public void setFingerStatus(String fingerStatus) {
        this.fingerStatus = fingerStatus;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
