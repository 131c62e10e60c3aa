/*
 * Builds TabDeviceAlarmSettings objects from device alarm-setting JSON for the device id passed
 * in, without reading or writing the database. setDevSettingsInfo delegates to
 * updateDevSettingsInfo, which tracks absent keys with -2 and empty-string sentinels and fills in
 * defaults. getDeviceAlarmSettings reads a wider key set through optInt fallbacks instead. Several
 * keys land in differently named fields: format goes to PirMode, capture_num goes to
 * ContinuousCapture, and ringtone_vol or ringtone_v goes to Ringtone_v.
 */
package com.bririvio.intelligent.brivaro.json_parsing;

import com.brivaro.doorbell.database.bean.TabDeviceAlarmSettings;
import com.brivaro.doorbell.tools.ObjIsEmptyUtils;
import com.brivaro.doorbell.tools.StringHandler;
import com.brivaro.icvss.utils.ELog;

import org.json.JSONObject;

/**
 * 设备报警设置的相关信息的解析保存类
 */

public class Json_DeviceAlarmSettings {

    private static final String TAG = Json_DeviceAlarmSettings.class.getSimpleName();

    /**
     * 保存设备告警设置详细信息
     */
    public static TabDeviceAlarmSettings setDevSettingsInfo(JSONObject jsonObject, String devId) {
        // Delegates unchanged to updateDevSettingsInfo and returns its result.
        ELog.e(TAG, " Json_DeviceAlarmSetttings setDevSettingsInfo() start... ");
        TabDeviceAlarmSettings deviceAlarmSettings = null;
        deviceAlarmSettings = updateDevSettingsInfo(jsonObject, devId);

        return deviceAlarmSettings;
    }


    /**
     * 更新设备详细信息（修改）
     */
    public static TabDeviceAlarmSettings updateDevSettingsInfo(JSONObject jsonObject, String devId) {
        // jsonObject must not be null, because toString is called on it for the log before any
        // check.
        ELog.e(TAG, " Json_DeviceAlarmSetttings updateDevSettingsInfo() start...jsonObject: ", jsonObject.toString());
        int format = -2;
        String ringtone = "";
        String sense_time = "";
        int video_time = -2;
        int capture_num = -2;
        int alarm_enable = -2;
        int ringtone_vol = -2;
        int daynight_switch = -2;
        int debug = -2;
        // wifi_save_power has no sentinel: it starts at 1 and is written as-is whether or not the
        // message carries it.
        int wifi_save_power = 1;

        // 报文中可能缺少部分参数，-2 表示未返回
        if (!jsonObject.isNull("format")) {
            // isNull covers both a missing key and a JSON null. A present value that is not an
            // integer string makes parseInt throw NumberFormatException out of this method;
            // ringtone and sense_time are kept as text and never parsed.
            String codeStr = jsonObject.optString("format", "0");
            format = Integer.parseInt(codeStr);
        }

        if (!jsonObject.isNull("ringtone"))
            ringtone = jsonObject.optString("ringtone", "0");

        if (!jsonObject.isNull("sense_time"))
            sense_time = jsonObject.optString("sense_time", "1");

        if (!jsonObject.isNull("video_time")) {
            String codeStr = jsonObject.optString("video_time", "6");
            video_time = Integer.parseInt(codeStr);
        }

        if (!jsonObject.isNull("capture_num")) {
            String codeStr = jsonObject.optString("capture_num", "3");
            capture_num = Integer.parseInt(codeStr);
        }

        if (!jsonObject.isNull("alarm_enable")) {
            String codeStr = jsonObject.optString("alarm_enable", "1");
            alarm_enable = Integer.parseInt(codeStr);
        }

        if (!jsonObject.isNull("ringtone_vol")) {
            String codeStr = jsonObject.optString("ringtone_vol", "4");
            ringtone_vol = Integer.parseInt(codeStr);
        }

        if (!jsonObject.isNull("daynight_switch")) {
            String codeStr = jsonObject.optString("daynight_switch", "0");
            daynight_switch = Integer.parseInt(codeStr);
        }

        if (!jsonObject.isNull("debug")) {
            String codeStr = jsonObject.optString("debug", "0");
            debug = Integer.parseInt(codeStr);
        }

        if (!jsonObject.isNull("wifi_save_power")) {
            String codeStr = jsonObject.optString("wifi_save_power", "1");
            wifi_save_power = Integer.parseInt(codeStr);
        }

        TabDeviceAlarmSettings deviceAlarmSettings = null;

        // In this branch every absent value is replaced by a default. For example, a message with
        // only alarm_enable "0" yields PirMode 0, ringtone "0", sense_time "1", video_time 6,
        // capture count 3, alarm_enable 0, ringtone_v 4, daynight_switch 0, debug 0 and
        // wifi_save_power 1.
        if (ObjIsEmptyUtils.isEmpty(deviceAlarmSettings)) {
            // 创建一条详细信息记录
            deviceAlarmSettings = new TabDeviceAlarmSettings();
            deviceAlarmSettings.setBid(devId);
            if (format == -2) {
                format = 0;
            }
            if (StringHandler.strIsEmpty(ringtone)) {
                ringtone = "0";
            }
            if (StringHandler.strIsEmpty(sense_time)) {
                sense_time = "1";
            }
            if (video_time == -2) {
                video_time = 6;
            }
            if (capture_num == -2) {
                capture_num = 3;
            }
            if (alarm_enable == -2) {
                alarm_enable = 1;
            }
            if (ringtone_vol == -2) {
                ringtone_vol = 4;
            }
            if (daynight_switch == -2) {
                daynight_switch = 0;
            }
            if (debug == -2) {
                debug = 0;
            }

            deviceAlarmSettings.setPirMode(format);
            deviceAlarmSettings.setRingtone(ringtone);
            deviceAlarmSettings.setSense_time(sense_time);
            deviceAlarmSettings.setVideo_time(video_time);
            deviceAlarmSettings.setContinuousCapture(capture_num);
            deviceAlarmSettings.setAlarm_enable(alarm_enable);
            deviceAlarmSettings.setRingtone_v(ringtone_vol);
            deviceAlarmSettings.setDaynight_switch(daynight_switch);
            deviceAlarmSettings.setDebug(debug);
            deviceAlarmSettings.setWifi_save_power(wifi_save_power);
        } else {
            // 修改该设备状态信息
            deviceAlarmSettings.setId(deviceAlarmSettings.getId());
            deviceAlarmSettings.setBid(devId);
            // This branch writes a field only when it was present in the message. The exception is
            // wifi_save_power, which is always written.
            if (format != -2) {
                deviceAlarmSettings.setPirMode(format);
            }
            if (!StringHandler.strIsEmpty(ringtone)) {
                deviceAlarmSettings.setRingtone(ringtone);
            }
            if (!StringHandler.strIsEmpty(sense_time)) {
                deviceAlarmSettings.setSense_time(sense_time);
            }
            if (video_time != -2) {
                deviceAlarmSettings.setVideo_time(video_time);
            }
            if (capture_num != -2) {
                deviceAlarmSettings.setContinuousCapture(capture_num);
            }
            if (alarm_enable != -2) {
                deviceAlarmSettings.setAlarm_enable(alarm_enable);
            }
            if (ringtone_vol != -2) {
                deviceAlarmSettings.setRingtone_v(ringtone_vol);
            }
            if (daynight_switch != -2) {
                deviceAlarmSettings.setDaynight_switch(daynight_switch);
            }
            if (debug != -2) {
                deviceAlarmSettings.setDebug(debug);
            }
            deviceAlarmSettings.setWifi_save_power(wifi_save_power);

        }

        return deviceAlarmSettings;
    }


    /**
     * 解析获取设备告警设置参数
     *
     * @param bid 设备ID
     */
    public static TabDeviceAlarmSettings getDeviceAlarmSettings(JSONObject deviceSettingInfo, String bid) {
        // Unlike updateDevSettingsInfo, this method also reads sense_sensitivity, volume,
        // long_record and stay_time, and uses no sentinels. optInt returns the fallback for
        // missing or non-numeric keys, so no ringtone gives "5" and no video_time gives 10.
        // Numeric values are stored as strings for ringtone, sense_sensitivity, sense_time and
        // volume.
        int format = 0;
        String ringtone = "";
        String sense_sensitivity = "";
        String sense_time = "";
        String volume = "";
        int capture_num = 0;
        int long_record = 0;
        int stay_time = 0;
        int video_time = 0;
        int ringtone_v = 0;
        TabDeviceAlarmSettings deviceAlarmSettings = null;
        // A null deviceSettingInfo throws NullPointerException on the first read. The catch prints
        // it, and the method then returns null.
        try {
            sense_sensitivity = String.valueOf(deviceSettingInfo.optInt("sense_sensitivity", 1));  // 灵敏度
            sense_time = String.valueOf(deviceSettingInfo.optInt("sense_time", 3));
            ringtone = String.valueOf(deviceSettingInfo.optInt("ringtone", 5));
            volume = String.valueOf(deviceSettingInfo.optInt("volume", 5));
            capture_num = deviceSettingInfo.optInt("capture_num", 1);  // 连拍数
            format = deviceSettingInfo.optInt("format", 0);  // 模式（录像模式）
            long_record = deviceSettingInfo.optInt("long_record", 0);  // 长录开关
            stay_time = deviceSettingInfo.optInt("stay_time", 5);
            video_time = deviceSettingInfo.optInt("video_time", 10);  // 录像时长
            ringtone_v = deviceSettingInfo.optInt("ringtone_v", 0);
            // The record is created only after all reads succeed, so the method returns either a
            // fully filled object or null.
            deviceAlarmSettings = new TabDeviceAlarmSettings();
            deviceAlarmSettings.setBid(bid);
            deviceAlarmSettings.setRingtone(ringtone);
            deviceAlarmSettings.setSense_sensitivity(sense_sensitivity);
            deviceAlarmSettings.setSense_time(sense_time);
            deviceAlarmSettings.setVolume(volume);
            deviceAlarmSettings.setPirMode(format);
            deviceAlarmSettings.setContinuousCapture(capture_num);
            deviceAlarmSettings.setLong_record(long_record);
            deviceAlarmSettings.setStay_time(stay_time);
            deviceAlarmSettings.setVideo_time(video_time);
            deviceAlarmSettings.setRingtone_v(ringtone_v);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceAlarmSettings;
    }


}
