/*
 * Holds a vipUid and a list of id strings, set either through the two-argument constructor or
 * through the setters after the no-argument one.
 */
package com.brivaro.doorbell.entity;

import java.util.List;


public class CancelCollectionInfo {
    private String vipUid;
    private List<String> ids;

    public CancelCollectionInfo() {
    }

    /**
     * The list reference is stored as passed, not copied, so later changes made through the
     * caller's list also show through getIds; a null list stays null.
     */
    public CancelCollectionInfo(String vipUid, List<String> ids) {
        this.vipUid = vipUid;
        this.ids = ids;
    }

    public String getVipUid() {
        return vipUid;
    }

    public void setVipUid(String vipUid) {
        this.vipUid = vipUid;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    @Override
    public String toString() {
        return "CancelCollectionInfo{" +
                "vipUid='" + vipUid + '\'' +
                ", ids=" + ids +
                '}';
    }
}
