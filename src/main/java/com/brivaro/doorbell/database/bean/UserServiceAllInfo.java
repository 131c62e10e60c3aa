/*
 * Holds one row of a user's service details as fifteen plain fields, set through the full
 * constructor or the setters and returned unchanged. Status and level are text, while the flag,
 * trial, favorite and policy values are ints. Timing is kept as a start, a length with its unit
 * text and an expiry, none derived from the others.
 */
package com.brivaro.doorbell.database.bean;

/**
 * Entity mapped to table "USER_SERVICE_ALL_INFO".
 */
public class UserServiceAllInfo {

    private Long id;
    private String userName;
    private int serviceFlag;
    /**
     * status and level are Strings here, whereas status in the device and visitor classes of this
     * package is an int, so values are not interchangeable without conversion.
     */
    private String status;
    private String level;
    /**
     * start_time and expire_time are primitive longs that read 0 when unset; expire_time is not
     * computed from start_time, length and length_unit.
     */
    private long start_time;
    private int length;
    private String length_unit;
    private long expire_time;
    private int apply_trial_chance;
    /**
     * favorite_item_limit and favorite_item_count are independent ints; nothing here keeps the
     * count at or below the limit.
     */
    private int favorite_item_limit;
    private int favorite_item_count;
    /**
     * is_eligible and is_hidden are ints, not booleans, so any number, not just 0 or 1, is stored
     * and returned as given.
     */
    private int is_eligible;
    private int is_hidden;
    private int expiration_policy;

    public UserServiceAllInfo() {
    }

    /**
     * Fifteen positional parameters mapped by name. The five ints from apply_trial_chance to
     * is_hidden run consecutively, so a positional swap among them compiles silently.
     */
    public UserServiceAllInfo(Long id, String userName, int serviceFlag, String status, String level, long start_time, int length, String length_unit, long expire_time, int apply_trial_chance, int favorite_item_limit, int favorite_item_count, int is_eligible, int is_hidden, int expiration_policy) {
        this.id = id;
        this.userName = userName;
        this.serviceFlag = serviceFlag;
        this.status = status;
        this.level = level;
        this.start_time = start_time;
        this.length = length;
        this.length_unit = length_unit;
        this.expire_time = expire_time;
        this.apply_trial_chance = apply_trial_chance;
        this.favorite_item_limit = favorite_item_limit;
        this.favorite_item_count = favorite_item_count;
        this.is_eligible = is_eligible;
        this.is_hidden = is_hidden;
        this.expiration_policy = expiration_policy;
    }

    /**
     * May return null; unboxing it into a long throws NullPointerException.
     */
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

    public int getServiceFlag() {
        return this.serviceFlag;
    }

    public void setServiceFlag(int serviceFlag) {
        this.serviceFlag = serviceFlag;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLevel() {
        return this.level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public long getStart_time() {
        return this.start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getLength_unit() {
        return this.length_unit;
    }

    public void setLength_unit(String length_unit) {
        this.length_unit = length_unit;
    }

    public long getExpire_time() {
        return this.expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public int getApply_trial_chance() {
        return this.apply_trial_chance;
    }

    public void setApply_trial_chance(int apply_trial_chance) {
        this.apply_trial_chance = apply_trial_chance;
    }

    public int getFavorite_item_limit() {
        return this.favorite_item_limit;
    }

    public void setFavorite_item_limit(int favorite_item_limit) {
        this.favorite_item_limit = favorite_item_limit;
    }

    public int getFavorite_item_count() {
        return this.favorite_item_count;
    }

    public void setFavorite_item_count(int favorite_item_count) {
        this.favorite_item_count = favorite_item_count;
    }

    /**
     * Returns the raw int, so callers decide themselves which numbers count as eligible; no
     * boolean accessor is defined.
     */
    public int getIs_eligible() {
        return this.is_eligible;
    }

    public void setIs_eligible(int is_eligible) {
        this.is_eligible = is_eligible;
    }

    public int getIs_hidden() {
        return this.is_hidden;
    }

    public void setIs_hidden(int is_hidden) {
        this.is_hidden = is_hidden;
    }

    public int getExpiration_policy() {
        return this.expiration_policy;
    }

    public void setExpiration_policy(int expiration_policy) {
        this.expiration_policy = expiration_policy;
    }
}
