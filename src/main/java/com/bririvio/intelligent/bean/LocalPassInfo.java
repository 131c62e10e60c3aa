/*
 * One password stored on the lock plus a list selection flag; Serializable so it can be sent in an
 * Intent.
 */
package com.bririvio.intelligent.bean;

import java.io.Serializable;

/**
 * 门锁本地的一个密码：passStatus 1 已启用 / 2 同步中 / 3 删除中。
 */
public class LocalPassInfo implements Serializable {
    /**
     * Digits as text, so leading zeros are kept.
     */
    private String pass;
    private String passIndex;
    /**
     * Status as text; compare with "1", "2" or "3" using equals.
     */
    private String passStatus;
    /**
     * Selection state for the list; not transient, so it is serialized along with the rest.
     */
    private boolean isSelected;

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getPassIndex() {
        return passIndex;
    }

    public void setPassIndex(String passIndex) {
        this.passIndex = passIndex;
    }

    public String getPassStatus() {
        return passStatus;
    }

    public void setPassStatus(String passStatus) {
        this.passStatus = passStatus;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
