/*
 * Carries the VL2 form of device settings as eighteen String fields, with plain getters and
 * setters and no parsing or checks. It forms the settings part of BrivaroDeviceSettingVL2Bean.
 * Seven names match BrivaroDeviceSetDetailInfo; the rest, such as record_time, ringtone, the lcd_
 * and alive_ fields and show_open_lock_button, exist only here.
 */
package com.bririvio.intelligent.brivaro.bean;

public class BrivaroDeviceSetDetailVL2Info {

    /**
     * Because this switch is a String, it compares as text, and equals against an Integer 1 is
     * always false.
     */
    private String alarm_enable; // 主动报警开关 1开，0关
    private String record_time;
    private String ringtone;
    private String sense_time;
    private String video_time;
    private String capture_num;
    private String ringtone_vol;
    private String daynight_switch;
    private String wifi_save_power;
    private String alm_mod;
    /**
     * time_zone is free text, and this class enforces no format or offset range.
     */
    private String time_zone;
    private String video_quality;
    /**
     * work_mode is held as text, and this class fixes no set of allowed values.
     */
    private String work_mode;
    /**
     * lcd_num and lcd_timeout are independent strings, and no link between them is enforced.
     */
    private String lcd_num;
    private String lcd_timeout;
    /**
     * alive_stop_time is declared before alive_start_time. The class keeps the two independent, so
     * any rule that start precedes stop has to live in callers.
     */
    private String alive_stop_time;
    private String alive_start_time;
    private String show_open_lock_button;

    /**
     * Accessors begin with alm_mod, time_zone and video_quality instead of following field order.
     * Each pair still reads and writes only the field of its own name.
     */
    public String getAlm_mod() {
        return alm_mod;
    }

    public void setAlm_mod(String alm_mod) {
        this.alm_mod = alm_mod;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public String getVideo_quality() {
        return video_quality;
    }

    public void setVideo_quality(String video_quality) {
        this.video_quality = video_quality;
    }

    public String getRecord_time() {
        return record_time;
    }

    public void setRecord_time(String record_time) {
        this.record_time = record_time;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public String getSense_time() {
        return sense_time;
    }

    public void setSense_time(String sense_time) {
        this.sense_time = sense_time;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getCapture_num() {
        return capture_num;
    }

    public void setCapture_num(String capture_num) {
        this.capture_num = capture_num;
    }

    public String getAlarm_enable() {
        return alarm_enable;
    }

    public void setAlarm_enable(String alarm_enable) {
        this.alarm_enable = alarm_enable;
    }

    public String getRingtone_vol() {
        return ringtone_vol;
    }

    public void setRingtone_vol(String ringtone_vol) {
        this.ringtone_vol = ringtone_vol;
    }

    public String getDaynight_switch() {
        return daynight_switch;
    }

    public void setDaynight_switch(String daynight_switch) {
        this.daynight_switch = daynight_switch;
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

    public String getWork_mode() {
        return work_mode;
    }

    public void setWork_mode(String work_mode) {
        this.work_mode = work_mode;
    }

    public String getLcd_timeout() {
        return lcd_timeout;
    }

    public void setLcd_timeout(String lcd_timeout) {
        this.lcd_timeout = lcd_timeout;
    }

    public String getAlive_stop_time() {
        return alive_stop_time;
    }

    public void setAlive_stop_time(String alive_stop_time) {
        this.alive_stop_time = alive_stop_time;
    }

    public String getAlive_start_time() {
        return alive_start_time;
    }

    public void setAlive_start_time(String alive_start_time) {
        this.alive_start_time = alive_start_time;
    }

    /**
     * show_open_lock_button comes back exactly as set, null included, so callers decide how a
     * missing value displays.
     */
    public String getShow_open_lock_button() {
        return show_open_lock_button;
    }

    public void setShow_open_lock_button(String show_open_lock_button) {
        this.show_open_lock_button = show_open_lock_button;
    }
}
