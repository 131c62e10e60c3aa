// Stand-in for the XM FunSDK (not served by any registry): the signed-in account's name and bound phone.
package com.manager.db;

public class XMUserInfo {
    private final String userName;
    private final String phoneNo;

    public XMUserInfo(String userName, String phoneNo) {
        this.userName = userName;
        this.phoneNo = phoneNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }
}
