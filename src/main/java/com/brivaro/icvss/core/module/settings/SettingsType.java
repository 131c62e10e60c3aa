/*
 * Collects integer codes for settings values and maps a numeric device type to the capture feature
 * set the app supports.
 */
package com.brivaro.icvss.core.module.settings;

public class SettingsType {
	public static final int DISABLE = 0;
	public static final int ENABLE = 1;

	public static final int DOORBELL_LIGHT_DISABLE = 0;
	public static final int DOORBELL_LIGHT_ENABLE = 1;
	public static final int DOORBELL_LIGHT_AUTO = 2;

	/**
	 * Interval values of 60 for video and 30 for capture; their unit is not defined here.
	 */
	public static final int PIR_INTERVAL_VIDEO = 60;
	public static final int PIR_INTERVAL_CAPTURE = 30;

	public static final int PIR_FORMAT_CAPTURE = 0;
	public static final int PIR_FORMAT_VIDEO = 1;

	/**
	 * APP支持抓拍功能类型
	 */
	public static final int SUPPORT_UNKNOWN = -1;
	public static final int SUPPORT_BASIC = 0;
	public static final int SUPPORT_PIR = 1;
	public static final int SUPPORT_433 = 2;
	public static final int SUPPORT_ZIGBEE = 3;
	public static final int SUPPORT_PIR_ZIGBEE = 4;
	public static final int SUPPORT_PIR_433 = 5;
	public static final int SUPPORT_ZIGBEE_433 = 6;

	/**
	 * 根据设备类型判断APP支持的抓拍功能类型
	 */
	public static int getSupportType(int deviceType) {
		// Unlisted device types keep SUPPORT_UNKNOWN (-1). Only -1, 0, 1 and 4 can come back; for
		// example type 10 gives SUPPORT_PIR_ZIGBEE (4), 8 gives SUPPORT_BASIC (0) and 7 gives -1.
		int supportType = SUPPORT_UNKNOWN;

		switch (deviceType) {
		case 3:
		case 5:
		case 13:
		case 16:
			supportType = SUPPORT_PIR;
			break;

		case 8:
		case 15:
			supportType = SUPPORT_BASIC;
			break;

		case 6:
		case 10:
		case 14:
		case 17:
			supportType = SUPPORT_PIR_ZIGBEE;
			break;

		default:
			break;
		}

		return supportType;
	}

	/**
	 * Starting values for settings; nothing in this class applies them.
	 */
	public static final int DEFAULT_SENSE_TIME = 3;
	public static final int DEFAULT_SENSE_SENSITIVITY = 1;
	public static final int DEFAULT_RINGTONE = 5;
	public static final int DEFAULT_VOLUME = 5;
	public static final int DEFAULT_CAPTURE_ENABLE = 0;
	public static final int DEFAULT_CAPTURE_NUM = 1;
}
