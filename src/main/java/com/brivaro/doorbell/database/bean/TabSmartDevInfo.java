/*
 * Holds one row of device info for a user as eight plain fields. The fields are filled either
 * through the full constructor or through the setters after the empty one, and the getters return
 * them unchanged. Nothing is validated or derived.
 */
package com.brivaro.doorbell.database.bean;

/**
 * Entity mapped to table "TAB_SMART_DEV_INFO".
 */
public class TabSmartDevInfo {

    /**
     * id is the only field that is a boxed number and so can be null; role and status are ints
     * that read 0 when never set.
     */
    private Long id;
    private String sid;
    private String mid;
    private String name;
    private String nick;
    private int role;
    private int status;
    private String userName;

    public TabSmartDevInfo() {
    }

    /**
     * sid, mid, name and nick are four String parameters in a row, so swapping any two of them
     * compiles and silently stores them in the wrong fields.
     */
    public TabSmartDevInfo(Long id, String sid, String mid, String name, String nick, int role, int status, String userName) {
        this.id = id;
        this.sid = sid;
        this.mid = mid;
        this.name = name;
        this.nick = nick;
        this.role = role;
        this.status = status;
        this.userName = userName;
    }

    /**
     * May return null; unboxing that into a long throws NullPointerException.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSid() {
        return this.sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getMid() {
        return this.mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return this.nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getRole() {
        return this.role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
