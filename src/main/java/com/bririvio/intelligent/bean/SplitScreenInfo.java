/*
 * Serializable record of one screen tied to a lock id. It holds a numeric id, the creation time,
 * the screen serial, a nickname and the remote-unlock switch, each with one plain getter and
 * setter.
 */
package com.bririvio.intelligent.bean;

import java.io.Serializable;

public class SplitScreenInfo implements Serializable {

    /**
     * screenNick : 昵称
     * remoteUnlock : 远程解锁功能开关
     */

    private int id;
    /**
     * The creation time is kept as text and is never parsed here.
     */
    private String createTime;
    private String screenSn;
    private String lockId;
    private String screenNick;
    /**
     * The switch is a String rather than a boolean, so callers compare its text instead of testing
     * a flag. It stays null until set.
     */
    private String remoteUnlock;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getScreenSn() {
        return screenSn;
    }

    public void setScreenSn(String screenSn) {
        this.screenSn = screenSn;
    }

    public String getScreenNick() {
        return screenNick;
    }

    public void setScreenNick(String screenNick) {
        this.screenNick = screenNick;
    }

    public String getRemoteUnlock() {
        return remoteUnlock;
    }

    public void setRemoteUnlock(String remoteUnlock) {
        this.remoteUnlock = remoteUnlock;
    }
}
