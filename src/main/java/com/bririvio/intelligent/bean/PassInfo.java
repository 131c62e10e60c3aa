/*
 * One sent temporary password: receiver name and phone, the password text and its validity bounds,
 * all strings with getters and setters.
 */
package com.bririvio.intelligent.bean;

/**
 * 一条发送给他人的限时密码：接收人名字与有效期。
 */
public class PassInfo {
    private String name;
    private String receivephone;
    /**
     * Kept as text so leading zeros survive, e.g. "0012" stays four characters.
     */
    private String pass;
    /**
     * Bounds as text; parse before comparing, since text order can differ from numeric order.
     */
    private String startTime;
    private String endTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReceivephone() {
        return receivephone;
    }

    public void setReceivephone(String receivephone) {
        this.receivephone = receivephone;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
