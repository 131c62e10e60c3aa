/*
 * Mutable record of an id, three strings and an int count, with a toString that lists every field.
 */
package com.brivaro.doorbell.database.bean;

/**
 * Entity mapped to table "TAB_DEV_VISTOR_INFO".
 */
public class TabDevVistorInfo {

    private Long id;
    private String bid;
    private String mid;
    private String userName;
    /**
     * Primitive count defaults to 0, and setCount accepts any int, including negatives.
     */
    private int count;

    public TabDevVistorInfo() {
    }

    /**
     * bid, mid and userName are all Strings, so the compiler does not check their order.
     */
    public TabDevVistorInfo(Long id, String bid, String mid, String userName, int count) {
        this.id = id;
        this.bid = bid;
        this.mid = mid;
        this.userName = userName;
        this.count = count;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBid() {
        return this.bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getMid() {
        return this.mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        // Concatenation prints null fields as the text null rather than throwing, so partly filled
        // objects can still be logged.
        return "TabDevVistorInfo{" + "id=" + id + ", bid=" + bid + ", mid=" + mid + ", userName=" + userName + ", count=" + count + '}';
    }
}
