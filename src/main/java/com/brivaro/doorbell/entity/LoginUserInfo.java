/*
 * Plain mutable holder for one login record of the SQLite table named in the class comment, with
 * getters and setters that store values as given. Flags are held as ints rather than booleans and
 * times as strings, and no checks or conversions happen here.
 */
package com.brivaro.doorbell.entity;

/**
 * 旧版 SQLite 登录用户信息(tab_login_userinfo)
 */
public class LoginUserInfo {

    private int id;
    private String userName;
    private String tinyId;
    private String openId;
    /**
     * passWord and passWdForDisplay are independent strings, and setting one never updates the
     * other. passIsMd5 only records an int beside them; this class does no hashing.
     */
    private String passWord;
    private String passWdForDisplay;
    /**
     * loginTime is a raw string that is never parsed here.
     */
    private String loginTime;
    /**
     * These three int flags read 0 on a new object until their setters are called.
     */
    private int passIsMd5;
    private int userIsThirdPartyLogined;
    private int userIsLogined;
    private String email;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTinyId() {
        return tinyId;
    }

    public void setTinyId(String tinyId) {
        this.tinyId = tinyId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getPassWdForDisplay() {
        return passWdForDisplay;
    }

    public void setPassWdForDisplay(String passWdForDisplay) {
        this.passWdForDisplay = passWdForDisplay;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public int getPassIsMd5() {
        return passIsMd5;
    }

    public void setPassIsMd5(int passIsMd5) {
        this.passIsMd5 = passIsMd5;
    }

    public int getUserIsThirdPartyLogined() {
        return userIsThirdPartyLogined;
    }

    public void setUserIsThirdPartyLogined(int userIsThirdPartyLogined) {
        this.userIsThirdPartyLogined = userIsThirdPartyLogined;
    }

    public int getUserIsLogined() {
        return userIsLogined;
    }

    public void setUserIsLogined(int userIsLogined) {
        this.userIsLogined = userIsLogined;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
