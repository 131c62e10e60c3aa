/*
 * Mutable record of an id, a userName, an int has_favorite and a String status, with no
 * validation.
 */
package com.brivaro.doorbell.database.bean;

/**
 * Entity mapped to table "TAB_MY_FAVORITE_STATUS_INFO".
 */
public class TabMyFavoriteStatusInfo {

    private Long id;
    private String userName;
    /**
     * An int rather than a boolean, so any value can be stored; the class does not limit it to 0
     * and 1.
     */
    private int has_favorite;
    /**
     * status is free text, unlike has_favorite.
     */
    private String status;

    public TabMyFavoriteStatusInfo() {
    }

    /**
     * Argument order matches field order.
     */
    public TabMyFavoriteStatusInfo(Long id, String userName, int has_favorite, String status) {
        this.id = id;
        this.userName = userName;
        this.has_favorite = has_favorite;
        this.status = status;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getHas_favorite() {
        return this.has_favorite;
    }

    public void setHas_favorite(int has_favorite) {
        this.has_favorite = has_favorite;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
