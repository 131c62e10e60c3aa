/*
 * Mutable record of an id, two strings and eight int settings; accessors copy values in and out
 * with no range checks. Every setting is a primitive int, so a new object reports 0 for each, and
 * callers cannot tell that apart from a stored 0.
 */
package com.brivaro.doorbell.database.bean;

/**
 * Entity mapped to table "TAB_M1_DEVICE_DETAILS_INFO".
 */
public class TabM1DeviceDetailsInfo {

    /**
     * Nullable Long, unlike the int fields, which can never be null.
     */
    private Long id;
    private String bid;
    private String userName;
    private int r;
    private int g;
    private int b;
    private int w;
    /**
     * The snake_case field names carry through to the accessor names, such as getLed_stat and
     * setRing_vol.
     */
    private int led_stat;
    private int ring_tone;
    private int ring_vol;
    private int wifi_type;

    /**
     * Leaves bid and userName null and every int at 0.
     */
    public TabM1DeviceDetailsInfo() {
    }

    /**
     * Eleven positional arguments, nine of them ints in sequence from r to wifi_type. A swap among
     * them compiles and silently stores values in the wrong fields.
     */
    public TabM1DeviceDetailsInfo(Long id, String bid, String userName, int r, int g, int b, int w, int led_stat, int ring_tone, int ring_vol, int wifi_type) {
        this.id = id;
        this.bid = bid;
        this.userName = userName;
        this.r = r;
        this.g = g;
        this.b = b;
        this.w = w;
        this.led_stat = led_stat;
        this.ring_tone = ring_tone;
        this.ring_vol = ring_vol;
        this.wifi_type = wifi_type;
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

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getR() {
        return this.r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public int getG() {
        return this.g;
    }

    public void setG(int g) {
        this.g = g;
    }

    public int getB() {
        return this.b;
    }

    public void setB(int b) {
        this.b = b;
    }

    public int getW() {
        return this.w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getLed_stat() {
        return this.led_stat;
    }

    public void setLed_stat(int led_stat) {
        this.led_stat = led_stat;
    }

    public int getRing_tone() {
        return this.ring_tone;
    }

    public void setRing_tone(int ring_tone) {
        this.ring_tone = ring_tone;
    }

    public int getRing_vol() {
        return this.ring_vol;
    }

    public void setRing_vol(int ring_vol) {
        this.ring_vol = ring_vol;
    }

    public int getWifi_type() {
        return this.wifi_type;
    }

    public void setWifi_type(int wifi_type) {
        this.wifi_type = wifi_type;
    }
}
