/*
 * Holds one row of per-user, per-bid service details as fifteen plain fields, filled by the full
 * constructor or by setters and read back unchanged. Timing values are kept separately and never
 * combined here. Favorite usage is held as raw numbers plus a text size. toString is the only
 * member that does more than store or return a field: it renders every field in declaration order
 * for logging or debugging.
 */
package com.brivaro.doorbell.database.bean;

/**
 * Entity mapped to table "TAB_USER_ALL_DETIALS_INFO".
 */
public class TabUserAllDetialsInfo {

    private Long id;
    private String userName;
    private String bid;
    /**
     * serviceFlag and openMode are ints while status and method are Strings; the four are set
     * independently and no value of one restricts another.
     */
    private int serviceFlag;
    private int openMode;
    private String status;
    private String method;
    /**
     * start_time and expire_time are primitive longs, so they are never null and read 0 when
     * unset. Nothing here computes expire_time from start_time plus length in length_unit;
     * changing one leaves the others as they were.
     */
    private long start_time;
    private int length;
    private String length_unit;
    private long expire_time;
    /**
     * favorite_limit and favorite_count are plain ints with no bound tying the count to the limit,
     * while favorite_size is text rather than a number.
     */
    private int favorite_limit;
    private int favorite_count;
    private int rollover_day;
    private String favorite_size;

    public TabUserAllDetialsInfo() {
    }

    /**
     * Fifteen positional parameters mapped by name. start_time and expire_time are both long, and
     * favorite_limit, favorite_count and rollover_day are consecutive ints, so swapping within
     * either group compiles and stores the values in the wrong fields.
     */
    public TabUserAllDetialsInfo(Long id, String userName, String bid, int serviceFlag, int openMode, String status, String method, long start_time, int length, String length_unit, long expire_time, int favorite_limit, int favorite_count, int rollover_day, String favorite_size) {
        this.id = id;
        this.userName = userName;
        this.bid = bid;
        this.serviceFlag = serviceFlag;
        this.openMode = openMode;
        this.status = status;
        this.method = method;
        this.start_time = start_time;
        this.length = length;
        this.length_unit = length_unit;
        this.expire_time = expire_time;
        this.favorite_limit = favorite_limit;
        this.favorite_count = favorite_count;
        this.rollover_day = rollover_day;
        this.favorite_size = favorite_size;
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

    public String getBid() {
        return this.bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public int getServiceFlag() {
        return this.serviceFlag;
    }

    public void setServiceFlag(int serviceFlag) {
        this.serviceFlag = serviceFlag;
    }

    public int getOpenMode() {
        return this.openMode;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMethod() {
        return this.method;
    }

    public void setMethod(String method) {
        this.method = method;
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

    public int getFavorite_limit() {
        return this.favorite_limit;
    }

    public void setFavorite_limit(int favorite_limit) {
        this.favorite_limit = favorite_limit;
    }

    public int getFavorite_count() {
        return this.favorite_count;
    }

    public void setFavorite_count(int favorite_count) {
        this.favorite_count = favorite_count;
    }

    public int getRollover_day() {
        return this.rollover_day;
    }

    public void setRollover_day(int rollover_day) {
        this.rollover_day = rollover_day;
    }

    public String getFavorite_size() {
        return this.favorite_size;
    }

    public void setFavorite_size(String favorite_size) {
        this.favorite_size = favorite_size;
    }

    /**
     * Builds the text by string concatenation in field declaration order, reading each field
     * directly rather than through its getter.
     */
    @Override
    public String toString() {
        // Strings are printed without quotes and longs as plain decimal digits. For example, an
        // instance with null id, userName "a" and start_time 0 begins
        // "TabUserAllDetialsInfo{id=null, userName=a, bid=...". A null String shows as "null" and
        // cannot be told apart from the text "null".
        return "TabUserAllDetialsInfo{" + "id=" + id + ", userName=" + userName + ", bid=" + bid + ", serviceFlag=" + serviceFlag + ", openMode=" + openMode + ", status=" + status + ", method=" + method + ", start_time=" + start_time + ", length=" + length + ", length_unit=" + length_unit + ", expire_time=" + expire_time + ", favorite_limit=" + favorite_limit + ", favorite_count=" + favorite_count + ", rollover_day=" + rollover_day + ", favorite_size=" + favorite_size + '}';
    }
}
