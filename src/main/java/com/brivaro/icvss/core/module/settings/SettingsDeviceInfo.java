/*
 * Carries a snapshot of a device's state: battery, storage, Wi-Fi, ringtone and light choices,
 * hardware and software versions, and doorbell ring settings. Fields are plain values with getters
 * and setters and no range checks, so the ranges in the field comments are not enforced here. The
 * public string constants are key names whose spelling differs from the fields, for example
 * storage_total against "storage_total_size" and version_hw against "hw_version", so keys cannot
 * be derived from field names; version_sn and version_model have no constant.
 */
package com.brivaro.icvss.core.module.settings;

public class SettingsDeviceInfo {
	/**
	 * 设备电池电量，范围1～100，单位%
	 */
	private int battery;
	/**
	 * 设备电池状态，0受外部电源供电，没有在充电；-1受外部电源供电，正在充电；其它值受电池供电
	 */
	private int battery_status;
	/**
	 * 设备的容量，单位KB
	 */
	private long storage_total;
	/**
	 * 设备的空闲容量，单位KB
	 */
	private long storage_free;
	/**
	 * 设备联网的wifi名字，最大81字节
	 */
	private String wifi_config;
	/**
	 * 设备联网的wifi信号级别：1～4
	 */
	private int wifi_level;
	/**
	 * 设备选择的铃声值：0～4
	 */
	private int alarm;
	/**
	 * 设备的补光灯选择值：0～2
	 */
	private int db_light;
	/**
	 * 设备的硬件版本
	 */
	private String version_hw;
	/**
	 * 设备的软件版本
	 */
	private String version_sw;
	/**
	 * 设备的SN号
	 */
	private String version_sn;
	/**
	 * 设备的model
	 */
	private String version_model;
	/**
	 * 8090 doorbell 门铃开关和强度set 范围:(-1~5,-1:铃声disable)
	 * 8069  doorbell 门铃ringer 强度 0-4
	 */
	private int doorbell_ring;
	
	/**
	 * 8090 double talk
	 */
	private String doubletalk;
	/**
	 * 8069门铃铃声 名字
	 */
	private String doorbell_ring_name;
	
	public static final String BATTERY_STATUS = "battery_status";
	public static final String STORAGE_TOTAL_SIZE = "storage_total_size";
	public static final String STORAGE_FREE_SIZE = "storage_free_size";
	public static final String WIFI_CONFIG = "wifi_config";
	public static final String WIFI_LEVEL = "wifi_level";
	public static final String ALARM_ENABLE = "alarm_enable";
	public static final String DB_LIGHT_ENABLE = "db_light_enable";
	public static final String HW_VERSION = "hw_version";
	public static final String SW_VERSION = "sw_version";
	public static final String BATTERY_LEVEL = "battery_level";
	
	/**
	 * 8068 门铃铃声 set 范围:(-1~5)
	 * 8090  doorbell 门铃ringer ringtone 强度 0-4
	 */
	public static final String DOORBELL_RING = "doorbell_ring";
	
	/**
	 * 8090 double talk
	 */
	public static final String DOUBLETALK = "doubletalk";
	
	/**
	 * doorbell 门铃铃声名字
	 */
	public static final String DOORBELL_RING_NAME = "doorbell_ring_name";
	
	/**
	 * battery_status only encodes the power source; the charge level comes from getBattery.
	 */
	public int getBattery_status() {
		return battery_status;
	}
	public void setBattery_status(int battery_status) {
		this.battery_status = battery_status;
	}
	
	/**
	 * @return the doubletalk
	 */
	public String getDoubletalk() {
		return doubletalk;
	}
	/**
	 * @param doubletalk the doubletalk to set
	 */
	public void setDoubletalk(String doubletalk) {
		this.doubletalk = doubletalk;
	}
	/**
	 * A new instance reports 0, which is outside the documented 1 to 100 range.
	 */
	public int getBattery() {
		return battery;
	}
	public void setBattery(int battery) {
		this.battery = battery;
	}
	public int getAlarm() {
		return alarm;
	}
	public void setAlarm(int alarm) {
		this.alarm = alarm;
	}
	public int getDb_light() {
		return db_light;
	}
	public void setDb_light(int db_light) {
		this.db_light = db_light;
	}
	/**
	 * Version strings are stored as given, with no parsing or comparison here.
	 */
	public String getVersion_hw() {
		return version_hw;
	}
	public void setVersion_hw(String version_hw) {
		this.version_hw = version_hw;
	}
	public String getVersion_sw() {
		return version_sw;
	}
	public void setVersion_sw(String version_sw) {
		this.version_sw = version_sw;
	}
	public String getVersion_sn() {
		return version_sn;
	}
	public void setVersion_sn(String version_sn) {
		this.version_sn = version_sn;
	}
	public String getVersion_model() {
		return version_model;
	}
	public void setVersion_model(String version_model) {
		this.version_model = version_model;
	}
	/**
	 * Both storage values are in KB and held as long; 3 GB is 3145728 KB, and an int would
	 * overflow past 2147483647 KB. Used space is storage_total minus storage_free, e.g. 3145728 -
	 * 1048576 = 2097152 KB.
	 */
	public long getStorage_total() {
		return storage_total;
	}
	public void setStorage_total(long storage_total) {
		this.storage_total = storage_total;
	}
	public long getStorage_free() {
		return storage_free;
	}
	public void setStorage_free(long storage_free) {
		this.storage_free = storage_free;
	}
	public String getWifi_config() {
		return wifi_config;
	}
	public void setWifi_config(String wifi_config) {
		this.wifi_config = wifi_config;
	}
	/**
	 * A new instance reports 0, below the documented 1 to 4 range.
	 */
	public int getWifi_level() {
		return wifi_level;
	}
	public void setWifi_level(int wifi_level) {
		this.wifi_level = wifi_level;
	}
	/**
	 * Since -1 is a valid setting, a negative value cannot serve as an unset marker; a new
	 * instance holds 0.
	 */
	public int getDoorbell_ring() {
		return doorbell_ring;
	}
	public void setDoorbell_ring(int doorbell_ring) {
		this.doorbell_ring = doorbell_ring;
	}
	
	
	public String getDoorbell_ring_name() {
		return doorbell_ring_name;
	}
	public void setDoorbell_ring_name(String doorbell_ring_name) {
		this.doorbell_ring_name = doorbell_ring_name;
	}
	
	@Override
	public String toString() {
		// Prints every field, including the Wi-Fi name, for logging.
		return "SettingsDeviceInfo [battery=" + battery + ", battery_status="
				+ battery_status + ", storage_total=" + storage_total
				+ ", storage_free=" + storage_free + ", wifi_config="
				+ wifi_config + ", wifi_level=" + wifi_level + ", alarm="
				+ alarm + ", db_light=" + db_light + ", version_hw="
				+ version_hw + ", version_sw=" + version_sw + ", version_sn="
				+ version_sn + ", version_model=" + version_model + ", doorbell_ring="
				+ doorbell_ring + ", doubletalk=" + doubletalk
				+ ", doorbell_ring_name=" + doorbell_ring_name + "]";
	}
	

	
	
}
