/*
 * Holds one snapshot of a device's status as plain mutable fields, each with a getter and setter
 * and no logic of its own. There is no declared constructor, so the implicit no-arg one creates an
 * empty instance that callers fill through the setters. Every value except the battery level is
 * kept as a String, so flags, sizes, voltage and signal readings must be parsed by whoever reads
 * them. Accessor names keep the underscore spelling of their fields, so renaming a field means
 * renaming its getter and setter too.
 */
package com.bririvio.intelligent.brivaro.bean;

public class BrivaroDeviceStatusVL2Info {

    /**
     * Null until set, like every String field here. Nothing checks or normalises the values passed
     * to any setter.
     */
    private String sw_version;
    private String wifi_save_power;//wifi 省电
    private String hw_version;
    /**
     * The only primitive field, so it reads 0 when never set and an unset level cannot be told
     * apart from a real 0. The String field battery_level below is stored separately and is never
     * derived from this value.
     */
    private int bat_lvl;//电量
    private String h265;
    private String call_rtc;
    private String doubletalk;//可以双向对讲
    private String lock_state;//锁状态
    private String device_type;//产品类型
    /**
     * The class only stores the text, so a caller testing for the flag must compare strings, for
     * example "1".equals(getWifi_config()), rather than parse a number or boolean.
     */
    private String wifi_config;//1 支持wifi配网
    private String aiot_support;//1 支持aiot
    private String lcd_num;
    private String battery_level;//电池状态
    private String back_bolt_state;//后门栓状态
    private String main_bolt_state;//主门栓状态
    /**
     * Width and height are stored as separate texts. Parse both before building a size, for
     * example "640" and "480" to get 640x480.
     */
    private String videocall_width;//视频通话-- 宽
    private String videocall_height;//视频通话-- 高
    private String support_answer_tone;
    private String voltage;//电压
    private String vnum;
    private String camera_id;
    /**
     * SSID, level and RSSI are independent fields, and no setter keeps them consistent with one
     * another.
     */
    private String wifi_ssid;
    private String wifi_level;
    private String wifi_rssi;//wifi强度
    private String flexible_unlock;//灵活开锁
    private String bluetooth_unlock;//蓝牙开锁

    /**
     * Returns the int exactly as the setter received it, with no range check.
     */
    public int getBat_lvl() {
        return bat_lvl;
    }

    /**
     * Accepts any int, including negatives, because there is no validation here.
     */
    public void setBat_lvl(int bat_lvl) {
        this.bat_lvl = bat_lvl;
    }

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

    public String getLcd_num() {
        return lcd_num;
    }

    public void setLcd_num(String lcd_num) {
        this.lcd_num = lcd_num;
    }

    public String getWifi_save_power() {
        return wifi_save_power;
    }

    public void setWifi_save_power(String wifi_save_power) {
        this.wifi_save_power = wifi_save_power;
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

    public String getSupport_answer_tone() {
        return support_answer_tone;
    }

    public void setSupport_answer_tone(String support_answer_tone) {
        this.support_answer_tone = support_answer_tone;
    }

    public String getVnum() {
        return vnum;
    }

    public void setVnum(String vnum) {
        this.vnum = vnum;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getCamera_id() {
        return camera_id;
    }

    public void setCamera_id(String camera_id) {
        this.camera_id = camera_id;
    }

    public String getWifi_rssi() {
        return wifi_rssi;
    }

    public void setWifi_rssi(String wifi_rssi) {
        this.wifi_rssi = wifi_rssi;
    }

    public String getWifi_ssid() {
        return wifi_ssid;
    }

    public void setWifi_ssid(String wifi_ssid) {
        this.wifi_ssid = wifi_ssid;
    }

    public String getWifi_level() {
        return wifi_level;
    }

    public void setWifi_level(String wifi_level) {
        this.wifi_level = wifi_level;
    }

    public String getFlexible_unlock() {
        return flexible_unlock;
    }

    public void setFlexible_unlock(String flexible_unlock) {
        this.flexible_unlock = flexible_unlock;
    }

    public String getBluetooth_unlock() {
        return bluetooth_unlock;
    }

    public void setBluetooth_unlock(String bluetooth_unlock) {
        this.bluetooth_unlock = bluetooth_unlock;
    }
}
