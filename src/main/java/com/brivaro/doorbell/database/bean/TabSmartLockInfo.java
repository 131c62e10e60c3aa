/*
 * Holds one lock row as six plain fields, set through the full constructor or the setters and
 * returned unchanged by the getters, with no checks or derived values.
 */
package com.brivaro.doorbell.database.bean;

/**
 * Entity mapped to table "TAB_SMART_LOCK_INFO".
 */
public class TabSmartLockInfo {

    private Long id;
    private String lid;
    private String devid;
    private String locknick;
    private int type;
    /**
     * create is a String, not a date type; no format is parsed, so any text is kept as given.
     */
    private String create;

    public TabSmartLockInfo() {
    }

    /**
     * lid, devid and locknick are three String parameters in a row, so a positional swap among
     * them compiles and is not detected here.
     */
    public TabSmartLockInfo(Long id, String lid, String devid, String locknick, int type, String create) {
        this.id = id;
        this.lid = lid;
        this.devid = devid;
        this.locknick = locknick;
        this.type = type;
        this.create = create;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLid() {
        return this.lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getDevid() {
        return this.devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getLocknick() {
        return this.locknick;
    }

    public void setLocknick(String locknick) {
        this.locknick = locknick;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreate() {
        return this.create;
    }

    public void setCreate(String create) {
        this.create = create;
    }
}
