// Stand-in for the XM FunSDK (not served by any registry): a user that this account shared a device with (share server reply).
package com.lib.sdk.bean.share;

public class MyShareUserInfoBean {
    private String account;
    private String shareId;
    private String devId;
    private int shareState;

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

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getShareState() {
        return shareState;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }
}
