/*
 * Pairs a username with a bid under an id, as three plain fields set through the constructor or
 * the setters and returned as stored.
 */
package com.brivaro.doorbell.database.bean;

/**
 * Entity mapped to table "TAB_USER_LOGIN_SP".
 */
public class TabUserLoginSp {

    private Long id;
    /**
     * The field is spelled username, so its accessors are getUsername and setUsername, unlike the
     * userName accessors in the other classes of this package.
     */
    private String username;
    private String bid;

    public TabUserLoginSp() {
    }

    /**
     * username and bid are both Strings, so passing them in the wrong order compiles and is not
     * detected here.
     */
    public TabUserLoginSp(Long id, String username, String bid) {
        this.id = id;
        this.username = username;
        this.bid = bid;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBid() {
        return this.bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }
}
