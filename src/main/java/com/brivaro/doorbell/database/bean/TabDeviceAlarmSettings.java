/*
 * Holds one set of device settings together with a bid string. It mixes String values (sense_time,
 * sense_sensitivity, ringtone, doorbell_light, volume) with int values such as pirMode,
 * alarm_enable, video_time and ringtone_v. The full constructor fills everything at once, while
 * the no-argument constructor plus setters fill it piecemeal, and getters return exactly what was
 * stored. No value is parsed, range-checked or converted here.
 */
package com.brivaro.doorbell.database.bean;

public class TabDeviceAlarmSettings {
	/**
	 * A boxed Long that is null until set, so callers unboxing getId() must handle null.
	 */
	private  Long id;
	/**
	 * These settings are kept as Strings, so numeric-looking text is not parsed here. Callers that
	 * compare or compute with them have to convert, and a malformed string is stored without
	 * complaint.
	 */
	private  String sense_time;
	private  String sense_sensitivity;
	private  String ringtone;
	private  String doorbell_light;
	private  String volume;


	/**
	 * The int settings start at 0 after the no-argument constructor, so a stored 0 looks the same
	 * as one never set.
	 */
	private  int pirMode;
	private  int continuousCapture;
	private  String bid;
	private int daynight_switch;
	private int alarm_enable;
	private int long_record;
	private int stay_time;
	private int video_time;
	private int ringtone_v;
	private int debug;
	private int wifi_save_power;


	/**
	 * Assigns each argument to the same-named field without validation. The trailing run of eight
	 * ints, from daynight_switch to wifi_save_power, lets two swapped arguments compile and be
	 * stored under the wrong settings, so keep positions aligned with the field order.
	 */
	public TabDeviceAlarmSettings(Long id, String sense_time, String sense_sensitivity,
								  String ringtone, String doorbell_light, String volume,
								  int pirMode, int continuousCapture, String bid, int daynight_switch,
								  int alarm_enable, int long_record, int stay_time, int video_time,
								  int ringtone_v, int debug, int wifi_save_power) {
		this.id = id;
		this.sense_time = sense_time;
		this.sense_sensitivity = sense_sensitivity;
		this.ringtone = ringtone;
		this.doorbell_light = doorbell_light;
		this.volume = volume;
		this.pirMode = pirMode;
		this.continuousCapture = continuousCapture;
		this.bid = bid;
		this.daynight_switch = daynight_switch;
		this.alarm_enable = alarm_enable;
		this.long_record = long_record;
		this.stay_time = stay_time;
		this.video_time = video_time;
		this.ringtone_v = ringtone_v;
		this.debug = debug;
		this.wifi_save_power = wifi_save_power;
	}

	public TabDeviceAlarmSettings() {
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	public String getSense_time() {
		return this.sense_time;
	}

	public void setSense_time(String sense_time) {
		this.sense_time = sense_time;
	}
	public String getSense_sensitivity() {
		return this.sense_sensitivity;
	}

	public void setSense_sensitivity(String sense_sensitivity) {
		this.sense_sensitivity = sense_sensitivity;
	}
	public String getRingtone() {
		return this.ringtone;
	}

	public void setRingtone(String ringtone) {
		this.ringtone = ringtone;
	}
	public String getDoorbell_light() {
		return this.doorbell_light;
	}

	public void setDoorbell_light(String doorbell_light) {
		this.doorbell_light = doorbell_light;
	}
	public String getVolume() {
		return this.volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public int getPirMode() {
		return this.pirMode;
	}

	public void setPirMode(int pirMode) {
		this.pirMode = pirMode;
	}

	public int getContinuousCapture() {
		return this.continuousCapture;
	}

	public void setContinuousCapture(int continuousCapture) {
		this.continuousCapture = continuousCapture;
	}

	public String getBid() {
		return this.bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public int getDaynight_switch() {
		return this.daynight_switch;
	}

	public void setDaynight_switch(int daynight_switch) {
		this.daynight_switch = daynight_switch;
	}

	public int getAlarm_enable() {
		return this.alarm_enable;
	}

	public void setAlarm_enable(int alarm_enable) {
		this.alarm_enable = alarm_enable;
	}

	public int getLong_record() {
		return this.long_record;
	}

	public void setLong_record(int long_record) {
		this.long_record = long_record;
	}

	public int getStay_time() {
		return this.stay_time;
	}

	public void setStay_time(int stay_time) {
		this.stay_time = stay_time;
	}

	public int getVideo_time() {
		return this.video_time;
	}

	public void setVideo_time(int video_time) {
		this.video_time = video_time;
	}

	public int getRingtone_v() {
		return this.ringtone_v;
	}

	public void setRingtone_v(int ringtone_v) {
		this.ringtone_v = ringtone_v;
	}

	public int getDebug() {
		return this.debug;
	}

	public void setDebug(int debug) {
		this.debug = debug;
	}

	public int getWifi_save_power() {
		return this.wifi_save_power;
	}

	public void setWifi_save_power(int wifi_save_power) {
		this.wifi_save_power = wifi_save_power;
	}

	/**
	 * Lists the fields in declaration order. String settings are wrapped in single quotes, and a
	 * null one prints as 'null', while ints are bare. For example, a fresh instance prints
	 * id=null, sense_time='null' and pirMode=0.
	 */
	@Override
	public String toString() {
		return "TabDeviceAlarmSettings{" +
				"id=" + id +
				", sense_time='" + sense_time + '\'' +
				", sense_sensitivity='" + sense_sensitivity + '\'' +
				", ringtone='" + ringtone + '\'' +
				", doorbell_light='" + doorbell_light + '\'' +
				", volume='" + volume + '\'' +
				", pirMode=" + pirMode +
				", continuousCapture=" + continuousCapture +
				", bid='" + bid + '\'' +
				", daynight_switch=" + daynight_switch +
				", alarm_enable=" + alarm_enable +
				", long_record=" + long_record +
				", stay_time=" + stay_time +
				", video_time=" + video_time +
				", ringtone_v=" + ringtone_v +
				", debug=" + debug +
				", wifi_save_power=" + wifi_save_power +
				'}';
	}
}
