/*
 * Mutable record of profile values: an id, eight strings and three ints, each exposed through a
 * plain getter and setter. Nothing is checked or masked, so a token set here is returned verbatim
 * by getToken.
 */
package com.brivaro.doorbell.database.bean;

/**
 * Entity mapped to table "TAB_PERSONAL_DATA_INFO".
 */
public class TabPersonalDataInfo {

    private Long id;
    private String name;
    /**
     * Held as an ordinary String field. The class has no toString, so the default Object.toString
     * is used and field values do not appear in logs through it.
     */
    private String token;
    private String nick;
    private String email;
    private String phone;
    /**
     * head_portrait and avatar are separate fields; setting one does not update the other.
     */
    private String head_portrait;
    /**
     * currentCredits, creditsGap and remain are primitive ints that default to 0, while
     * currentLevel is kept as a String.
     */
    private int currentCredits;
    private String currentLevel;
    private int creditsGap;
    private String avatar;
    private int remain;

    /**
     * All strings start null.
     */
    public TabPersonalDataInfo() {
    }

    /**
     * Twelve positional arguments, eight Strings and three ints. Order must follow the field order
     * exactly, because a swap within the same type compiles.
     */
    public TabPersonalDataInfo(Long id, String name, String token, String nick, String email, String phone, String head_portrait, int currentCredits, String currentLevel, int creditsGap, String avatar, int remain) {
        this.id = id;
        this.name = name;
        this.token = token;
        this.nick = nick;
        this.email = email;
        this.phone = phone;
        this.head_portrait = head_portrait;
        this.currentCredits = currentCredits;
        this.currentLevel = currentLevel;
        this.creditsGap = creditsGap;
        this.avatar = avatar;
        this.remain = remain;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNick() {
        return this.nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHead_portrait() {
        return this.head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public int getCurrentCredits() {
        return this.currentCredits;
    }

    public void setCurrentCredits(int currentCredits) {
        this.currentCredits = currentCredits;
    }

    public String getCurrentLevel() {
        return this.currentLevel;
    }

    public void setCurrentLevel(String currentLevel) {
        this.currentLevel = currentLevel;
    }

    public int getCreditsGap() {
        return this.creditsGap;
    }

    public void setCreditsGap(int creditsGap) {
        this.creditsGap = creditsGap;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRemain() {
        return this.remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }
}
