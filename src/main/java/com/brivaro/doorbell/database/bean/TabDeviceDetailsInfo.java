/*
 * Holds one snapshot of a doorbell device's status and settings as a mutable record: battery,
 * storage, Wi-Fi, version strings, alarm and lock switches, ring and call options, and a
 * do-not-disturb schedule, linked to an account by userName and to a device by bid or fid. Values
 * go in all at once through the full constructor, or one at a time through the no-argument
 * constructor followed by setters. They come out through the getters or toString. No method
 * checks, converts or links any field, so each value stays exactly as the caller stored it.
 */
package com.brivaro.doorbell.database.bean;

/**
 * Instances are mutable and nothing is synchronized, so an object shared between threads needs
 * outside locking around its setters.
 */
public class TabDeviceDetailsInfo {

    /**
     * Boxed Long, so it stays null after the no-argument constructor while every int field starts
     * at 0; in that case toString prints it as id=null.
     */
    private Long id;

    // 电池电量
    private String battery_level;

    // 存储卡剩余空间
    private String storage_free_size;

    // 存储卡总容量
    private String storage_total_size;

    // wifi信号
    private String wifi_level;

    // wifi配置
    private String wifi_config;

    // 硬件版本
    private String hw_version;

    // 软件版本
    private String sw_version;

    //电池电量状态 0超低电量 1低电量 2正常电量
    private int battery_status;

    // 是否开启报警 1开启 0关闭
    private int alarm;

    // 免打扰震动提醒（0开启 1关闭）
    private int mute_notifications;

    // 指示灯（1开启0关闭）
    private int db_light;

    // 门铃铃声 0关闭 其他开启
    private int doorbell_ring;

    // 第一次电量低报警（1开启0关闭）
    private int battery_low_alarm_once;

    // 第二次电量低告警（1开启0关闭）
    private int battery_low_alarm_twice;

    // 双向对讲（1开启0关闭）
    private int doubletalk;

    // 门铃铃声名称
    private String doorbell_ring_name;

    // D1门铃设备id
    private String bid;

    // 用户账户（邮箱/手机号）
    private String userName;

    // 是否内网标志 1内网 0外网
    private int local_flag;

    // D1pro设备id
    private String fid;

    // 网络连接类型
    private int network_type;

    // 休眠时间间隔设置
    private int wifi_save_power;

    // 门锁状态
    private int lock_state;

    // 主插销状态(E1pro特有)
    private int main_bolt_state;

    // 辅插销状态(E1pro特有)
    private int back_lock_state;

    // 门锁关门提醒（1开0关）
    private int lock_off_remind;

    // 门铃铃声音量大小
    private int ringtone_vol;

    // 视频通话请求分辨率 宽
    private int videocall_width;

    // 视频通话请求分辨率 高
    private int videocall_height;

    // 是否支持通话等待提示音
    private int support_answer_tone;

    // 是否支持H265
    private int h265;

    // 是否支持新RTC通话
    private int call_rtc;

    // 设置一周的第几天免打扰
    private String mute_setting_week;

    // 用户账号免打扰设置的起始时间
    private String mute_setting_startTime;

    // 用户账号免打扰设置的结束时间
    private String mute_setting_endTime;

    /**
     * Takes all 36 values by position, in the same order the fields are declared. Long runs of
     * neighbouring int parameters share one type, so swapping two arguments still compiles and
     * silently stores each value in the other's field, for example alarm and mute_notifications.
     */
    public TabDeviceDetailsInfo(Long id, String battery_level, String storage_free_size, String storage_total_size
            , String wifi_level, String wifi_config, String hw_version, String sw_version
            , int battery_status, int alarm, int mute_notifications, int db_light, int doorbell_ring, int battery_low_alarm_once, int battery_low_alarm_twice, int doubletalk, String doorbell_ring_name
            , String bid, String userName, int local_flag, String fid, int network_type, int wifi_save_power, int lock_state, int main_bolt_state, int back_lock_state, int lock_off_remind, int ringtone_vol, int videocall_width, int videocall_height
            , int support_answer_tone, int h265, int call_rtc, String mute_setting_week, String mute_setting_startTime, String mute_setting_endTime) {
        this.id = id;
        // battery_level, the two storage sizes and wifi_level are kept as text, so a reader must
        // parse them before doing arithmetic; comparing them as Strings orders by character, which
        // puts "9" after "10".
        this.battery_level = battery_level;
        this.storage_free_size = storage_free_size;
        this.storage_total_size = storage_total_size;
        this.wifi_level = wifi_level;
        this.wifi_config = wifi_config;
        this.hw_version = hw_version;
        this.sw_version = sw_version;
        // The int switches from here on are stored unchecked; a value outside the meanings listed
        // on a field, such as battery_status 5, is kept as given.
        this.battery_status = battery_status;
        this.alarm = alarm;
        // mute_notifications uses 0 for on, the reverse of alarm, db_light and doubletalk, where 1
        // is on. Code that copies one switch's value into another must flip it.
        this.mute_notifications = mute_notifications;
        this.db_light = db_light;
        // doorbell_ring treats any nonzero value as on, so 1 and 2 both mean the ring is enabled
        // and 0 alone turns it off; the ring's display name is kept separately in
        // doorbell_ring_name.
        this.doorbell_ring = doorbell_ring;
        this.battery_low_alarm_once = battery_low_alarm_once;
        this.battery_low_alarm_twice = battery_low_alarm_twice;
        this.doubletalk = doubletalk;
        this.doorbell_ring_name = doorbell_ring_name;
        // bid and fid are separate device-id fields and nothing here requires either one to be
        // set, so a reader must allow for null in both.
        this.bid = bid;
        this.userName = userName;
        // local_flag is stored as a bare int, so a caller that tests local_flag == 1 treats every
        // other value, not just 0, as the external network.
        this.local_flag = local_flag;
        this.fid = fid;
        this.network_type = network_type;
        this.wifi_save_power = wifi_save_power;
        // The three lock states are independent ints; nothing keeps main_bolt_state or
        // back_lock_state consistent with lock_state.
        this.lock_state = lock_state;
        this.main_bolt_state = main_bolt_state;
        this.back_lock_state = back_lock_state;
        this.lock_off_remind = lock_off_remind;
        this.ringtone_vol = ringtone_vol;
        // Width and height are stored separately with no link between them. A request such as 1280
        // by 720 needs both set; if only the width is set, the other keeps its default and the
        // pair reads 1280 by 0.
        this.videocall_width = videocall_width;
        this.videocall_height = videocall_height;
        // support_answer_tone, h265 and call_rtc are capability flags held as ints rather than
        // booleans, so a caller must compare each against a value before using it in a condition.
        this.support_answer_tone = support_answer_tone;
        this.h265 = h265;
        this.call_rtc = call_rtc;
        // The do-not-disturb week, start and end are three free-form Strings; no format is
        // enforced and no check keeps the start before the end.
        this.mute_setting_week = mute_setting_week;
        this.mute_setting_startTime = mute_setting_startTime;
        this.mute_setting_endTime = mute_setting_endTime;
    }

    /**
     * Leaves every String and id null and every int 0. Until a setter runs, an unset alarm
     * therefore reads as off and an unset battery_status reads as 0, the lowest battery state in
     * its field comment.
     */
    public TabDeviceDetailsInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the raw stored text, which is null on an object built with the no-argument
     * constructor until setBattery_level is called.
     */
    public String getBattery_level() {
        return battery_level;
    }

    public void setBattery_level(String battery_level) {
        this.battery_level = battery_level;
    }

    public String getStorage_free_size() {
        return storage_free_size;
    }

    public void setStorage_free_size(String storage_free_size) {
        this.storage_free_size = storage_free_size;
    }

    public String getStorage_total_size() {
        return storage_total_size;
    }

    public void setStorage_total_size(String storage_total_size) {
        this.storage_total_size = storage_total_size;
    }

    public String getWifi_level() {
        return wifi_level;
    }

    public void setWifi_level(String wifi_level) {
        this.wifi_level = wifi_level;
    }

    public String getWifi_config() {
        return wifi_config;
    }

    public void setWifi_config(String wifi_config) {
        this.wifi_config = wifi_config;
    }

    public String getHw_version() {
        return hw_version;
    }

    public void setHw_version(String hw_version) {
        this.hw_version = hw_version;
    }

    public String getSw_version() {
        return sw_version;
    }

    public void setSw_version(String sw_version) {
        this.sw_version = sw_version;
    }

    public int getBattery_status() {
        return battery_status;
    }

    public void setBattery_status(int battery_status) {
        this.battery_status = battery_status;
    }

    public int getAlarm() {
        return alarm;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public int getMute_notifications() {
        return mute_notifications;
    }

    public void setMute_notifications(int mute_notifications) {
        this.mute_notifications = mute_notifications;
    }

    public int getDb_light() {
        return db_light;
    }

    public void setDb_light(int db_light) {
        this.db_light = db_light;
    }

    public int getDoorbell_ring() {
        return doorbell_ring;
    }

    public void setDoorbell_ring(int doorbell_ring) {
        this.doorbell_ring = doorbell_ring;
    }

    public int getBattery_low_alarm_once() {
        return battery_low_alarm_once;
    }

    public void setBattery_low_alarm_once(int battery_low_alarm_once) {
        this.battery_low_alarm_once = battery_low_alarm_once;
    }

    public int getBattery_low_alarm_twice() {
        return battery_low_alarm_twice;
    }

    public void setBattery_low_alarm_twice(int battery_low_alarm_twice) {
        this.battery_low_alarm_twice = battery_low_alarm_twice;
    }

    public int getDoubletalk() {
        return doubletalk;
    }

    public void setDoubletalk(int doubletalk) {
        this.doubletalk = doubletalk;
    }

    public String getDoorbell_ring_name() {
        return doorbell_ring_name;
    }

    public void setDoorbell_ring_name(String doorbell_ring_name) {
        this.doorbell_ring_name = doorbell_ring_name;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    /**
     * Returns the account name exactly as stored; toString includes the same value, so logging the
     * object also logs the account.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getLocal_flag() {
        return local_flag;
    }

    public void setLocal_flag(int local_flag) {
        this.local_flag = local_flag;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public int getNetwork_type() {
        return network_type;
    }

    public void setNetwork_type(int network_type) {
        this.network_type = network_type;
    }

    /**
     * Stores the sleep interval as a bare int; this class fixes no unit and applies no bounds.
     */
    public int getWifi_save_power() {
        return wifi_save_power;
    }

    public void setWifi_save_power(int wifi_save_power) {
        this.wifi_save_power = wifi_save_power;
    }

    public int getLock_state() {
        return lock_state;
    }

    public void setLock_state(int lock_state) {
        this.lock_state = lock_state;
    }

    public int getMain_bolt_state() {
        return main_bolt_state;
    }

    public void setMain_bolt_state(int main_bolt_state) {
        this.main_bolt_state = main_bolt_state;
    }

    public int getBack_lock_state() {
        return back_lock_state;
    }

    public void setBack_lock_state(int back_lock_state) {
        this.back_lock_state = back_lock_state;
    }

    public int getLock_off_remind() {
        return lock_off_remind;
    }

    public void setLock_off_remind(int lock_off_remind) {
        this.lock_off_remind = lock_off_remind;
    }

    public int getRingtone_vol() {
        return ringtone_vol;
    }

    /**
     * Volume is stored as given with no range applied, so a negative or very large number is kept
     * unchanged.
     */
    public void setRingtone_vol(int ringtone_vol) {
        this.ringtone_vol = ringtone_vol;
    }

    public int getVideocall_width() {
        return videocall_width;
    }

    public void setVideocall_width(int videocall_width) {
        this.videocall_width = videocall_width;
    }

    public int getVideocall_height() {
        return videocall_height;
    }

    public void setVideocall_height(int videocall_height) {
        this.videocall_height = videocall_height;
    }

    public int getSupport_answer_tone() {
        return support_answer_tone;
    }

    public void setSupport_answer_tone(int support_answer_tone) {
        this.support_answer_tone = support_answer_tone;
    }

    public int getH265() {
        return h265;
    }

    public void setH265(int h265) {
        this.h265 = h265;
    }

    public int getCall_rtc() {
        return call_rtc;
    }

    public void setCall_rtc(int call_rtc) {
        this.call_rtc = call_rtc;
    }

    public String getMute_setting_week() {
        return mute_setting_week;
    }

    public void setMute_setting_week(String mute_setting_week) {
        this.mute_setting_week = mute_setting_week;
    }

    public String getMute_setting_startTime() {
        return mute_setting_startTime;
    }

    public void setMute_setting_startTime(String mute_setting_startTime) {
        this.mute_setting_startTime = mute_setting_startTime;
    }

    public String getMute_setting_endTime() {
        return mute_setting_endTime;
    }

    public void setMute_setting_endTime(String mute_setting_endTime) {
        this.mute_setting_endTime = mute_setting_endTime;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation: String fields are wrapped in single quotes and ints
        // are not. A null String prints as 'null', which looks identical to a String whose content
        // is the word null.
        return "TabDeviceDetailsInfo{" +
                "id=" + id +
                ", battery_level='" + battery_level + '\'' +
                ", storage_free_size='" + storage_free_size + '\'' +
                ", storage_total_size='" + storage_total_size + '\'' +
                ", wifi_level='" + wifi_level + '\'' +
                ", wifi_config='" + wifi_config + '\'' +
                ", hw_version='" + hw_version + '\'' +
                ", sw_version='" + sw_version + '\'' +
                ", battery_status=" + battery_status +
                ", alarm=" + alarm +
                ", mute_notifications=" + mute_notifications +
                ", db_light=" + db_light +
                ", doorbell_ring=" + doorbell_ring +
                ", battery_low_alarm_once=" + battery_low_alarm_once +
                ", battery_low_alarm_twice=" + battery_low_alarm_twice +
                ", doubletalk=" + doubletalk +
                ", doorbell_ring_name='" + doorbell_ring_name + '\'' +
                ", bid='" + bid + '\'' +
                ", userName='" + userName + '\'' +
                ", local_flag=" + local_flag +
                ", fid='" + fid + '\'' +
                ", network_type=" + network_type +
                ", wifi_save_power=" + wifi_save_power +
                ", lock_state=" + lock_state +
                ", main_bolt_state=" + main_bolt_state +
                ", back_lock_state=" + back_lock_state +
                ", lock_off_remind=" + lock_off_remind +
                ", ringtone_vol=" + ringtone_vol +
                ", videocall_width=" + videocall_width +
                ", videocall_height=" + videocall_height +
                ", support_answer_tone=" + support_answer_tone +
                ", h265=" + h265 +
                ", call_rtc=" + call_rtc +
                ", mute_setting_week='" + mute_setting_week + '\'' +
                ", mute_setting_startTime='" + mute_setting_startTime + '\'' +
                ", mute_setting_endTime='" + mute_setting_endTime + '\'' +
                '}';
    }
}
