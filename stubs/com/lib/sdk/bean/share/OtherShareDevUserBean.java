// Stand-in for the XM FunSDK (not served by any registry): a device another account shared with this one (share server reply).
package com.lib.sdk.bean.share;

import java.io.Serializable;

public class OtherShareDevUserBean implements Serializable {
    private String devId;
    private String devName;
    private String account;
    private String shareId;
    private String powers;
    private int shareState;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public int getShareState() {
        return shareState;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }
}
