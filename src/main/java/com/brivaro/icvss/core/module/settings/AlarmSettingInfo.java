/*
 * Holds one set of alarm settings as plain integer fields plus a ringtone name, with getters,
 * setters and a toString for logging; nothing is validated, and every int starts at 0 and
 * ringtone_name at null until set.
 */
package com.brivaro.icvss.core.module.settings;

public class AlarmSettingInfo {
	/**
	 * SettingsType holds DEFAULT_SENSE_TIME, DEFAULT_SENSE_SENSITIVITY, DEFAULT_RINGTONE,
	 * DEFAULT_VOLUME and DEFAULT_CAPTURE_NUM, named after these fields; this class does not apply
	 * them itself.
	 */
	private int senseTime;
	private int sense_sensitivity;
	private int ringtone;
	private int volume;
	private int capture_num;
	private String ringtone_name;
	/**
	 * SettingsType defines PIR_FORMAT_CAPTURE as 0 and PIR_FORMAT_VIDEO as 1, under names matching
	 * this field.
	 */
	private int format;
	/**
	 * Deprecated, but still stored and still printed by toString.
	 */
	@Deprecated
	private int capture_enable;
	private int long_record;
	private int stay_time;
	private int video_time;
	
	public int getSenseTime() {
		return senseTime;
	}
	
	public void setSenseTime(int senseTime) {
		this.senseTime = senseTime;
	}
	
	public int getSense_sensitivity() {
		return sense_sensitivity;
	}
	public void setSense_sensitivity(int sense_sensitivity) {
		this.sense_sensitivity = sense_sensitivity;
	}
	public int getRingtone() {
		return ringtone;
	}
	public void setRingtone(int ringtone) {
		this.ringtone = ringtone;
	}
	public int getVolume() {
		return volume;
	}
	public void setVolume(int volume) {
		this.volume = volume;
	}
	@Deprecated
	public int getCapture_enable() {
		return capture_enable;
	}
	@Deprecated
	public void setCapture_enable(int capture_enable) {
		this.capture_enable = capture_enable;
	}
	public int getCapture_num() {
		return capture_num;
	}
	public void setCapture_num(int capture_num) {
		this.capture_num = capture_num;
	}

	public int getFormat() {
		return format;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public String getRingtone_name() {
		return ringtone_name;
	}

	public void setRingtone_name(String ringtone_name) {
		this.ringtone_name = ringtone_name;
	}


	public int getLong_record() {
		return long_record;
	}

	public void setLong_record(int long_record) {
		this.long_record = long_record;
	}

	public int getStay_time() {
		return stay_time;
	}

	public void setStay_time(int stay_time) {
		this.stay_time = stay_time;
	}

	public int getVideo_time() {
		return video_time;
	}

	public void setVideo_time(int video_time) {
		this.video_time = video_time;
	}

	@Override
	public String toString() {
		// The last three fields are joined with " + " rather than ", ", so splitting this text on
		// commas leaves long_record, stay_time and video_time in one piece.
		return "AlarmSettingInfo [senseTime=" + senseTime
				+ ", sense_sensitivity=" + sense_sensitivity + ", ringtone="
				+ ringtone + ", volume=" + volume + ", capture_enable="
				+ capture_enable + ", capture_num=" + capture_num
				+ ", format=" + format + ", ringtone_name=" + ringtone_name
				+ " + long_record=" + long_record 
				+ " + stay_time=" + stay_time 
				+ " + video_time=" + video_time 
				+ "]";
	}
	
	

}
