/*
 * Holds a device status snapshot as sixteen String fields, each with a plain getter and setter.
 * They cover versions, wifi, battery, bolt and lock states, video-call size, and fields such as
 * h265 and call_rtc. Values pass through untouched, so numbers and flags stay text and null is
 * accepted. It forms the state part of BrivaroDeviceStatusBean.
 */
package com.bririvio.intelligent.brivaro.bean;

public class BrivaroDeviceStatusInfo {

    /**
     * Version strings are stored whole; this class does not split or order them.
     */
    private String hw_version;
    private String sw_version;
    private String wifi_level;
    private String device_type;
    private String wifi_config;

    private String aiot_support; // 0-不支持 1-支持
    /**
     * battery_level is text, so arithmetic on it needs a parse first.
     */
    private String battery_level;
    /**
     * back_bolt_state, main_bolt_state and lock_state are three separate strings, and the class
     * ties none of them together.
     */
    private String back_bolt_state;
    private String main_bolt_state;
    /**
     * videocall_width and videocall_height are text. Sizing from them needs Integer.parseInt,
     * which throws NumberFormatException on null or non-digit input.
     */
    private String videocall_width;
    private String videocall_height;
    private String support_answer_tone;
    private String  h265;
    private String  doubletalk;
    private String  call_rtc;
    private String lock_state;

    /**
     * Accessors open with h265, call_rtc and doubletalk, then follow field order. Each pair
     * touches only the field of its own name.
     */
    public String getH265() {
        return h265;
    }

    public void setH265(String h265) {
        this.h265 = h265;
    }

    public String getCall_rtc() {
        return call_rtc;
    }

    public void setCall_rtc(String call_rtc) {
        this.call_rtc = call_rtc;
    }

    public String getDoubletalk() {
        return doubletalk;
    }

    public void setDoubletalk(String doubletalk) {
        this.doubletalk = doubletalk;
    }

    public String getHw_version() {
        return hw_version;
    }

    public void setHw_version(String hw_version) {
        this.hw_version = hw_version;
    }

    public String getLock_state() {
        return lock_state;
    }

    public void setLock_state(String lock_state) {
        this.lock_state = lock_state;
    }

    public String getSw_version() {
        return sw_version;
    }

    public void setSw_version(String sw_version) {
        this.sw_version = sw_version;
    }

    public String getWifi_level() {
        return wifi_level;
    }

    public void setWifi_level(String wifi_level) {
        this.wifi_level = wifi_level;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getWifi_config() {
        return wifi_config;
    }

    public void setWifi_config(String wifi_config) {
        this.wifi_config = wifi_config;
    }

    public String getAiot_support() {
        return aiot_support;
    }

    public void setAiot_support(String aiot_support) {
        this.aiot_support = aiot_support;
    }

    public String getBattery_level() {
        return battery_level;
    }

    public void setBattery_level(String battery_level) {
        this.battery_level = battery_level;
    }

    public String getBack_bolt_state() {
        return back_bolt_state;
    }

    public void setBack_bolt_state(String back_bolt_state) {
        this.back_bolt_state = back_bolt_state;
    }

    public String getMain_bolt_state() {
        return main_bolt_state;
    }

    public void setMain_bolt_state(String main_bolt_state) {
        this.main_bolt_state = main_bolt_state;
    }

    public String getVideocall_width() {
        return videocall_width;
    }

    public void setVideocall_width(String videocall_width) {
        this.videocall_width = videocall_width;
    }

    public String getVideocall_height() {
        return videocall_height;
    }

    public void setVideocall_height(String videocall_height) {
        this.videocall_height = videocall_height;
    }

    /**
     * support_answer_tone is returned as stored, and this class gives its value no meaning.
     */
    public String getSupport_answer_tone() {
        return support_answer_tone;
    }

    public void setSupport_answer_tone(String support_answer_tone) {
        this.support_answer_tone = support_answer_tone;
    }
}
