/*
 * Holds one row of per-device detail values as plain mutable fields, with no logic beyond storing
 * and returning them. An instance is filled in one of two ways: all at once through the full
 * constructor, whose 61 parameters are assigned to the fields of the same name, or field by field
 * through the setters after the no-argument constructor. Each getter returns exactly what the last
 * constructor or setter call stored. No value is checked, converted or derived from another, so
 * fields that look related, such as bat_lvl and battery, can disagree. The class defines no
 * equals, hashCode or toString, so two instances with identical fields are still unequal under
 * equals.
 */
package com.brivaro.doorbell.database.bean;

/**
 * Entity mapped to table "TAB_R700_DEVICE_DETAILS_INFO".
 */
public class TabR700DeviceDetailsInfo {

    /**
     * id is the only numeric field that can hold null; a row made with the no-argument constructor
     * keeps a null id until setId is called.
     */
    private Long id;
    /**
     * msg_type_id is text while dev_type_id beside it is an int; they are set independently and
     * nothing here ties one to the other.
     */
    private String msg_type_id;
    /**
     * After the no-argument constructor every int field reads 0 and every String field reads null,
     * so a 0 read back cannot show whether the value was ever set.
     */
    private int dev_type_id;
    private int stat;
    /**
     * datetime is a String, not a date type; no format is parsed or checked here, so whatever text
     * is set is returned unchanged.
     */
    private String datetime;
    private String rev;
    /**
     * pir_stat and the alarm and ring settings that follow are plain ints with no range check; a
     * negative or out-of-range number is stored exactly as given.
     */
    private int pir_stat;
    private int alm_dly;
    private int alm_sens;
    private int alm_mod;
    private int alm_tone;
    private int alm_vol;
    private int ring_tone;
    private int ring_vol;
    private int ring_led;
    private int no_disturb;
    /**
     * bat_lvl and the later battery field are two separate ints; updating one through its setter
     * leaves the other as it was.
     */
    private int bat_lvl;
    private int chg_stat;
    private int sig_lvl;
    private int resol;
    private int angle;
    /**
     * bid and userName are plain strings that may be null or empty; the class places no
     * requirement on either.
     */
    private String bid;
    private String userName;
    /**
     * wifi_level is an int and wifi_ssid a String; changing the SSID does not reset the level, or
     * the reverse.
     */
    private int wifi_level;
    private String wifi_ssid;
    private int alm_pic_num;
    private int linger_alm_time;
    private int lcd_lum;
    private int lcd_timeout;
    private int sd_stat;
    /**
     * sd_total and sd_rem are independent ints; nothing here keeps sd_rem at or below sd_total,
     * and the int type caps each at 2147483647.
     */
    private int sd_total;
    private int sd_rem;
    private int ps_stat;
    private int pir_ps_stat;
    private int framerate;
    /**
     * productkey and devicename are stored as given, with no trimming or case change.
     */
    private String productkey;
    private String devicename;
    private int wifi_save_power;
    /**
     * camera_width and camera_height are separate ints with no link to resol or framerate;
     * changing one dimension leaves the other untouched.
     */
    private int camera_width;
    private int camera_height;
    /**
     * The five tmall fields from here down are plain ints; none is derived from tmall_bind, so
     * each must be set on its own.
     */
    private int ring_notify_tmall;
    private int not_identify_notify_tmall;
    private int first_identify_notify_tmall;
    private int tmall_bind;
    private int tmall_bind_stat;
    /**
     * isT1ZeroDev is an int despite its "is" prefix, so it is read through getIsT1ZeroDev rather
     * than a boolean accessor, and any value, not just 0 or 1, is kept.
     */
    private int isT1ZeroDev;
    private int ringtone_v;
    private int daynight_switch;
    private int camera_effect;
    private int pic_support;
    private int mp4_support;
    /**
     * lock_state, lock_off_remind, main_bolt_state and back_lock_state are independent ints;
     * setting one never updates another.
     */
    private int lock_state;
    private int lock_off_remind;
    private int battery;
    private int main_bolt_state;
    private int back_lock_state;
    private int vnum;
    /**
     * startTime and endTime are Strings with no parsing, and nothing here checks that endTime
     * comes after startTime or that both are present.
     */
    private String startTime;
    private String endTime;
    /**
     * camera_id and flexible_unlock, like the other ints, read 0 until set.
     */
    private int camera_id;
    private int flexible_unlock;

    public TabR700DeviceDetailsInfo() {
    }

    /**
     * Parameters map to fields by name in declaration order, and 50 of them are ints, so a
     * positional slip compiles silently. For example, passing 720, 1280 where camera_width,
     * camera_height are expected stores a width of 720 and a height of 1280. id may be passed as
     * null.
     */
    public TabR700DeviceDetailsInfo(Long id, String msg_type_id, int dev_type_id, int stat, String datetime, String rev, int pir_stat, int alm_dly, int alm_sens, int alm_mod, int alm_tone, int alm_vol, int ring_tone, int ring_vol, int ring_led, int no_disturb, int bat_lvl, int chg_stat, int sig_lvl, int resol, int angle, String bid, String userName, int wifi_level, String wifi_ssid, int alm_pic_num, int linger_alm_time, int lcd_lum, int lcd_timeout, int sd_stat, int sd_total, int sd_rem, int ps_stat, int pir_ps_stat, int framerate, String productkey, String devicename, int wifi_save_power, int camera_width, int camera_height, int ring_notify_tmall, int not_identify_notify_tmall, int first_identify_notify_tmall, int tmall_bind, int tmall_bind_stat, int isT1ZeroDev, int ringtone_v, int daynight_switch, int camera_effect, int pic_support, int mp4_support, int lock_state, int lock_off_remind, int battery, int main_bolt_state, int back_lock_state, int vnum, String startTime, String endTime, int camera_id, int flexible_unlock) {
        this.id = id;
        this.msg_type_id = msg_type_id;
        this.dev_type_id = dev_type_id;
        this.stat = stat;
        this.datetime = datetime;
        this.rev = rev;
        this.pir_stat = pir_stat;
        this.alm_dly = alm_dly;
        this.alm_sens = alm_sens;
        this.alm_mod = alm_mod;
        this.alm_tone = alm_tone;
        this.alm_vol = alm_vol;
        this.ring_tone = ring_tone;
        this.ring_vol = ring_vol;
        this.ring_led = ring_led;
        this.no_disturb = no_disturb;
        this.bat_lvl = bat_lvl;
        this.chg_stat = chg_stat;
        this.sig_lvl = sig_lvl;
        this.resol = resol;
        this.angle = angle;
        this.bid = bid;
        this.userName = userName;
        this.wifi_level = wifi_level;
        this.wifi_ssid = wifi_ssid;
        this.alm_pic_num = alm_pic_num;
        this.linger_alm_time = linger_alm_time;
        this.lcd_lum = lcd_lum;
        this.lcd_timeout = lcd_timeout;
        this.sd_stat = sd_stat;
        this.sd_total = sd_total;
        this.sd_rem = sd_rem;
        this.ps_stat = ps_stat;
        this.pir_ps_stat = pir_ps_stat;
        this.framerate = framerate;
        this.productkey = productkey;
        this.devicename = devicename;
        this.wifi_save_power = wifi_save_power;
        this.camera_width = camera_width;
        this.camera_height = camera_height;
        this.ring_notify_tmall = ring_notify_tmall;
        this.not_identify_notify_tmall = not_identify_notify_tmall;
        this.first_identify_notify_tmall = first_identify_notify_tmall;
        this.tmall_bind = tmall_bind;
        this.tmall_bind_stat = tmall_bind_stat;
        this.isT1ZeroDev = isT1ZeroDev;
        this.ringtone_v = ringtone_v;
        this.daynight_switch = daynight_switch;
        this.camera_effect = camera_effect;
        this.pic_support = pic_support;
        this.mp4_support = mp4_support;
        this.lock_state = lock_state;
        this.lock_off_remind = lock_off_remind;
        this.battery = battery;
        this.main_bolt_state = main_bolt_state;
        this.back_lock_state = back_lock_state;
        this.vnum = vnum;
        this.startTime = startTime;
        this.endTime = endTime;
        this.camera_id = camera_id;
        this.flexible_unlock = flexible_unlock;
    }

    /**
     * May return null; assigning the result to a primitive long unboxes it and throws
     * NullPointerException when no id was set.
     */
    public Long getId() {
        return this.id;
    }

    /**
     * Accepts null, which puts the row back into the no-id state.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getMsg_type_id() {
        return this.msg_type_id;
    }

    /**
     * Like every setter here, this stores the value with no check and returns nothing, so a bad
     * value shows up only when it is read back.
     */
    public void setMsg_type_id(String msg_type_id) {
        this.msg_type_id = msg_type_id;
    }

    public int getDev_type_id() {
        return this.dev_type_id;
    }

    public void setDev_type_id(int dev_type_id) {
        this.dev_type_id = dev_type_id;
    }

    public int getStat() {
        return this.stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public String getDatetime() {
        return this.datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getRev() {
        return this.rev;
    }

    public void setRev(String rev) {
        this.rev = rev;
    }

    public int getPir_stat() {
        return this.pir_stat;
    }

    public void setPir_stat(int pir_stat) {
        this.pir_stat = pir_stat;
    }

    public int getAlm_dly() {
        return this.alm_dly;
    }

    public void setAlm_dly(int alm_dly) {
        this.alm_dly = alm_dly;
    }

    public int getAlm_sens() {
        return this.alm_sens;
    }

    public void setAlm_sens(int alm_sens) {
        this.alm_sens = alm_sens;
    }

    public int getAlm_mod() {
        return this.alm_mod;
    }

    public void setAlm_mod(int alm_mod) {
        this.alm_mod = alm_mod;
    }

    public int getAlm_tone() {
        return this.alm_tone;
    }

    public void setAlm_tone(int alm_tone) {
        this.alm_tone = alm_tone;
    }

    public int getAlm_vol() {
        return this.alm_vol;
    }

    public void setAlm_vol(int alm_vol) {
        this.alm_vol = alm_vol;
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

    public int getRing_led() {
        return this.ring_led;
    }

    public void setRing_led(int ring_led) {
        this.ring_led = ring_led;
    }

    public int getNo_disturb() {
        return this.no_disturb;
    }

    public void setNo_disturb(int no_disturb) {
        this.no_disturb = no_disturb;
    }

    public int getBat_lvl() {
        return this.bat_lvl;
    }

    public void setBat_lvl(int bat_lvl) {
        this.bat_lvl = bat_lvl;
    }

    public int getChg_stat() {
        return this.chg_stat;
    }

    public void setChg_stat(int chg_stat) {
        this.chg_stat = chg_stat;
    }

    public int getSig_lvl() {
        return this.sig_lvl;
    }

    public void setSig_lvl(int sig_lvl) {
        this.sig_lvl = sig_lvl;
    }

    public int getResol() {
        return this.resol;
    }

    public void setResol(int resol) {
        this.resol = resol;
    }

    public int getAngle() {
        return this.angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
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

    public int getWifi_level() {
        return this.wifi_level;
    }

    public void setWifi_level(int wifi_level) {
        this.wifi_level = wifi_level;
    }

    public String getWifi_ssid() {
        return this.wifi_ssid;
    }

    public void setWifi_ssid(String wifi_ssid) {
        this.wifi_ssid = wifi_ssid;
    }

    public int getAlm_pic_num() {
        return this.alm_pic_num;
    }

    public void setAlm_pic_num(int alm_pic_num) {
        this.alm_pic_num = alm_pic_num;
    }

    public int getLinger_alm_time() {
        return this.linger_alm_time;
    }

    public void setLinger_alm_time(int linger_alm_time) {
        this.linger_alm_time = linger_alm_time;
    }

    public int getLcd_lum() {
        return this.lcd_lum;
    }

    public void setLcd_lum(int lcd_lum) {
        this.lcd_lum = lcd_lum;
    }

    public int getLcd_timeout() {
        return this.lcd_timeout;
    }

    public void setLcd_timeout(int lcd_timeout) {
        this.lcd_timeout = lcd_timeout;
    }

    public int getSd_stat() {
        return this.sd_stat;
    }

    public void setSd_stat(int sd_stat) {
        this.sd_stat = sd_stat;
    }

    public int getSd_total() {
        return this.sd_total;
    }

    public void setSd_total(int sd_total) {
        this.sd_total = sd_total;
    }

    public int getSd_rem() {
        return this.sd_rem;
    }

    public void setSd_rem(int sd_rem) {
        this.sd_rem = sd_rem;
    }

    public int getPs_stat() {
        return this.ps_stat;
    }

    public void setPs_stat(int ps_stat) {
        this.ps_stat = ps_stat;
    }

    public int getPir_ps_stat() {
        return this.pir_ps_stat;
    }

    public void setPir_ps_stat(int pir_ps_stat) {
        this.pir_ps_stat = pir_ps_stat;
    }

    public int getFramerate() {
        return this.framerate;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public String getProductkey() {
        return this.productkey;
    }

    public void setProductkey(String productkey) {
        this.productkey = productkey;
    }

    public String getDevicename() {
        return this.devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public int getWifi_save_power() {
        return this.wifi_save_power;
    }

    public void setWifi_save_power(int wifi_save_power) {
        this.wifi_save_power = wifi_save_power;
    }

    public int getCamera_width() {
        return this.camera_width;
    }

    public void setCamera_width(int camera_width) {
        this.camera_width = camera_width;
    }

    public int getCamera_height() {
        return this.camera_height;
    }

    public void setCamera_height(int camera_height) {
        this.camera_height = camera_height;
    }

    public int getRing_notify_tmall() {
        return this.ring_notify_tmall;
    }

    public void setRing_notify_tmall(int ring_notify_tmall) {
        this.ring_notify_tmall = ring_notify_tmall;
    }

    public int getNot_identify_notify_tmall() {
        return this.not_identify_notify_tmall;
    }

    public void setNot_identify_notify_tmall(int not_identify_notify_tmall) {
        this.not_identify_notify_tmall = not_identify_notify_tmall;
    }

    public int getFirst_identify_notify_tmall() {
        return this.first_identify_notify_tmall;
    }

    public void setFirst_identify_notify_tmall(int first_identify_notify_tmall) {
        this.first_identify_notify_tmall = first_identify_notify_tmall;
    }

    public int getTmall_bind() {
        return this.tmall_bind;
    }

    public void setTmall_bind(int tmall_bind) {
        this.tmall_bind = tmall_bind;
    }

    public int getTmall_bind_stat() {
        return this.tmall_bind_stat;
    }

    public void setTmall_bind_stat(int tmall_bind_stat) {
        this.tmall_bind_stat = tmall_bind_stat;
    }

    /**
     * Returns the raw int, so callers must compare it to a number themselves; the class defines no
     * boolean view of it.
     */
    public int getIsT1ZeroDev() {
        return this.isT1ZeroDev;
    }

    public void setIsT1ZeroDev(int isT1ZeroDev) {
        this.isT1ZeroDev = isT1ZeroDev;
    }

    public int getRingtone_v() {
        return this.ringtone_v;
    }

    public void setRingtone_v(int ringtone_v) {
        this.ringtone_v = ringtone_v;
    }

    public int getDaynight_switch() {
        return this.daynight_switch;
    }

    public void setDaynight_switch(int daynight_switch) {
        this.daynight_switch = daynight_switch;
    }

    public int getCamera_effect() {
        return this.camera_effect;
    }

    public void setCamera_effect(int camera_effect) {
        this.camera_effect = camera_effect;
    }

    public int getPic_support() {
        return this.pic_support;
    }

    public void setPic_support(int pic_support) {
        this.pic_support = pic_support;
    }

    public int getMp4_support() {
        return this.mp4_support;
    }

    public void setMp4_support(int mp4_support) {
        this.mp4_support = mp4_support;
    }

    public int getLock_state() {
        return this.lock_state;
    }

    public void setLock_state(int lock_state) {
        this.lock_state = lock_state;
    }

    public int getLock_off_remind() {
        return this.lock_off_remind;
    }

    public void setLock_off_remind(int lock_off_remind) {
        this.lock_off_remind = lock_off_remind;
    }

    /**
     * Independent of getBat_lvl; the two can return different numbers for the same instance.
     */
    public int getBattery() {
        return this.battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getMain_bolt_state() {
        return this.main_bolt_state;
    }

    public void setMain_bolt_state(int main_bolt_state) {
        this.main_bolt_state = main_bolt_state;
    }

    public int getBack_lock_state() {
        return this.back_lock_state;
    }

    public void setBack_lock_state(int back_lock_state) {
        this.back_lock_state = back_lock_state;
    }

    public int getVnum() {
        return this.vnum;
    }

    public void setVnum(int vnum) {
        this.vnum = vnum;
    }

    public String getStartTime() {
        return this.startTime;
    }

    /**
     * No check against endTime is made, so a start later than the end is accepted.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getCamera_id() {
        return this.camera_id;
    }

    public void setCamera_id(int camera_id) {
        this.camera_id = camera_id;
    }

    /**
     * Reads 0 for an instance built with the no-argument constructor whose setter was never
     * called.
     */
    public int getFlexible_unlock() {
        return this.flexible_unlock;
    }

    public void setFlexible_unlock(int flexible_unlock) {
        this.flexible_unlock = flexible_unlock;
    }
}
