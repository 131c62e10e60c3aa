/*
 * Holds the shared-user list response: the result code and the users a device is shared with.
 */
package com.bririvio.intelligent.brivaro.bean;

import java.util.List;

/**
 * get_device_shared_user 的返回：code 0 为成功。
 */
public class BrivaroShareUserBean {
    private int code;
    /**
     * The underscored name matches the shared_users key in the response. Its getter and setter
     * keep the same form.
     */
    private List<BrivaroShareUserInfo> shared_users;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<BrivaroShareUserInfo> getShared_users() {
        return shared_users;
    }

    public void setShared_users(List<BrivaroShareUserInfo> shared_users) {
        this.shared_users = shared_users;
    }
}
