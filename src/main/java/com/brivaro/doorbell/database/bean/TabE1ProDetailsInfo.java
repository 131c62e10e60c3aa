/*
 * Holds one lock's current status for an account: lock and bolt states, battery percentage, Wi-Fi
 * state, name and signal, a close-door reminder switch, and camera and screen selection numbers.
 * Values are set through the 15-argument constructor or the setters and read back through the
 * getters or toString, with no checks and no derived values.
 */
package com.brivaro.doorbell.database.bean;

public class TabE1ProDetailsInfo {

    private Long id;

    // 用户账号
    private String userName;

    // 锁 pid
    private String lock_id;

    // 锁条形码(唯一)
    private String msg_id;

    // 门锁状态
    private int lock_state;

    // 主插销状态(E1pro特有)
    private int main_bolt_state;

    // 辅插销状态(E1pro特有)
    private int back_lock_state;

    // 电池电量 %
    private int battery;

    // wifi 信号值0关闭 1有信号
    private int wifi_state;

    // 门锁关门提醒 1开 0关
    private int lock_off_remind;

    // wifi 名称
    private String wifi_name;

    // wifi_rssi信号
    private int wifi_rssi;

    // 双摄时候第几个摄像头(标识符)
    private int vnum;

    // 镜头号(摄像头)
    private int camera_id;

    // 显示内容的编号(多屏显示)
    private int lcd_num;

    /**
     * Takes 15 values by position in field order. lock_state through lock_off_remind are six
     * adjacent ints, and wifi_rssi, vnum, camera_id and lcd_num are four more, so swapped
     * arguments within either run still compile.
     */
    public TabE1ProDetailsInfo(Long id, String userName, String lock_id, String msg_id, int lock_state, int main_bolt_state
            , int back_lock_state, int battery, int wifi_state, int lock_off_remind, String wifi_name, int wifi_rssi
            , int vnum, int camera_id, int lcd_num) {
        this.id = id;
        this.userName = userName;
        this.lock_id = lock_id;
        this.msg_id = msg_id;
        this.lock_state = lock_state;
        this.main_bolt_state = main_bolt_state;
        this.back_lock_state = back_lock_state;
        // battery is an int percentage, unlike the text battery_level in TabDeviceDetailsInfo, so
        // values from the two records need converting before they can be compared; no 0 to 100
        // range is enforced.
        this.battery = battery;
        // wifi_state and wifi_rssi are stored independently, so a record can hold wifi_state 0
        // alongside a nonzero wifi_rssi.
        this.wifi_state = wifi_state;
        this.lock_off_remind = lock_off_remind;
        this.wifi_name = wifi_name;
        this.wifi_rssi = wifi_rssi;
        // vnum, camera_id and lcd_num are plain numbers chosen by the caller, and all three read 0
        // after the no-argument constructor.
        this.vnum = vnum;
        this.camera_id = camera_id;
        this.lcd_num = lcd_num;
    }

    /**
     * Leaves id, userName, lock_id, msg_id and wifi_name null and every int 0, so an unset battery
     * reads as 0 percent.
     */
    public TabE1ProDetailsInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLock_id() {
        return lock_id;
    }

    public void setLock_id(String lock_id) {
        this.lock_id = lock_id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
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

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getWifi_state() {
        return wifi_state;
    }

    public void setWifi_state(int wifi_state) {
        this.wifi_state = wifi_state;
    }

    public int getLock_off_remind() {
        return lock_off_remind;
    }

    public void setLock_off_remind(int lock_off_remind) {
        this.lock_off_remind = lock_off_remind;
    }

    public String getWifi_name() {
        return wifi_name;
    }

    public void setWifi_name(String wifi_name) {
        this.wifi_name = wifi_name;
    }

    public int getWifi_rssi() {
        return wifi_rssi;
    }

    public void setWifi_rssi(int wifi_rssi) {
        this.wifi_rssi = wifi_rssi;
    }

    public int getVnum() {
        return vnum;
    }

    public void setVnum(int vnum) {
        this.vnum = vnum;
    }

    public int getCamera_id() {
        return camera_id;
    }

    public void setCamera_id(int camera_id) {
        this.camera_id = camera_id;
    }

    public int getLcd_num() {
        return lcd_num;
    }

    public void setLcd_num(int lcd_num) {
        this.lcd_num = lcd_num;
    }

    @Override
    public String toString() {
        // Prints every field, with String values in single quotes and a null wifi_name shown as
        // wifi_name='null'.
        return "TabE1ProDetailsInfo{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", lock_id='" + lock_id + '\'' +
                ", msg_id='" + msg_id + '\'' +
                ", lock_state=" + lock_state +
                ", main_bolt_state=" + main_bolt_state +
                ", back_lock_state=" + back_lock_state +
                ", battery=" + battery +
                ", wifi_state=" + wifi_state +
                ", lock_off_remind=" + lock_off_remind +
                ", wifi_name='" + wifi_name + '\'' +
                ", wifi_rssi=" + wifi_rssi +
                ", vnum=" + vnum +
                ", camera_id=" + camera_id +
                ", lcd_num=" + lcd_num +
                '}';
    }
}
