/*
 * Mutable record of an id and four strings, including createTime kept as text, plus a toString
 * naming each field.
 */
package com.brivaro.doorbell.database.bean;

/**
 * Entity mapped to table "TAB_FAVORITES_INFO".
 */
public class TabFavoritesInfo {

    private Long id;
    private String favoritesId;
    private String bid;
    private String userName;
    /**
     * Stored as a String, so no date parsing or format check happens here; sorting by it follows
     * its text form.
     */
    private String createTime;

    /**
     * Everything starts null.
     */
    public TabFavoritesInfo() {
    }

    /**
     * All four non-id arguments are Strings, so mixing up favoritesId, bid, userName and
     * createTime compiles silently.
     */
    public TabFavoritesInfo(Long id, String favoritesId, String bid, String userName, String createTime) {
        this.id = id;
        this.favoritesId = favoritesId;
        this.bid = bid;
        this.userName = userName;
        this.createTime = createTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFavoritesId() {
        return this.favoritesId;
    }

    public void setFavoritesId(String favoritesId) {
        this.favoritesId = favoritesId;
    }

    public String getBid() {
        return this.bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Null fields appear as null in the output.
        return "TabFavoritesInfo{" + "id=" + id + ", favoritesId=" + favoritesId + ", bid=" + bid + ", userName=" + userName + ", createTime=" + createTime + '}';
    }
}
