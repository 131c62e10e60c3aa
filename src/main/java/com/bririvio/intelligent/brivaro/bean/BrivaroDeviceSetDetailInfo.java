/*
 * Carries one device's settings as eleven String fields, each with a plain getter and setter that
 * store and return the value unchanged. It forms the settings part of BrivaroDeviceSettingBean. No
 * field is parsed or range-checked, so any text, including null, is accepted.
 */
package com.bririvio.intelligent.brivaro.bean;

public class BrivaroDeviceSetDetailInfo {
    /**
     * debug, format, alm_vol and alm_tone exist only here. The other seven names also appear in
     * BrivaroDeviceSetDetailVL2Info, which still shares no type with this class.
     */
    private String debug;
    private String format;
    private String alm_vol;
    private String alarm_enable; // 主动报警开关 1开，0关
    private String alm_tone;
    private String sense_time;
    private String video_time;
    private String capture_num;
    private String ringtone_vol;
    private String daynight_switch;
    /**
     * Kept as a String, whereas DevEntityObj stores wifi_save_power as an int, so copying between
     * them needs a parse.
     */
    private String wifi_save_power;

    public String getDebug() {
        return debug;
    }

    public void setDebug(String debug) {
        this.debug = debug;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getAlm_vol() {
        return alm_vol;
    }

    public void setAlm_vol(String alm_vol) {
        this.alm_vol = alm_vol;
    }

    public String getAlm_tone() {
        return alm_tone;
    }

    public void setAlm_tone(String alm_tone) {
        this.alm_tone = alm_tone;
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

    public String getWifi_save_power() {
        return wifi_save_power;
    }

    public void setWifi_save_power(String wifi_save_power) {
        this.wifi_save_power = wifi_save_power;
    }
}
