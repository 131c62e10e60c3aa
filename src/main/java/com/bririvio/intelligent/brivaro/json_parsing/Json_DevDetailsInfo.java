/*
 * Turns device status JSON into TabDeviceDetailsInfo records keyed by device id and user name,
 * looked up through DeviceDetailsService. The setDevStatusInfo/updateDevStatusInfo pair merges a
 * partial status message into the stored record, or into a new one, and returns it without saving
 * it. It may also post an upgrade-result event when a pending upgrade flag is set in
 * BrivaroPreference. setDevDetailsInfo overwrites every field from a full report and inserts or
 * updates the row itself. It then passes the battery level to updateDevLowBatteryData, which
 * records the low-battery state through Json_DevLowBatteryInfo on a background thread.
 */
package com.bririvio.intelligent.brivaro.json_parsing;

import com.brivaro.doorbell.database.bean.TabDeviceDetailsInfo;
import com.brivaro.doorbell.database.service.DeviceDetailsService;
import com.brivaro.doorbell.tools.ObjIsEmptyUtils;
import com.brivaro.doorbell.tools.StringHandler;
import com.brivaro.icvss.utils.ELog;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.brivaro.entityevent.EventTotalThread;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Json_DevDetailsInfo {
    private static final String TAG = Json_DevDetailsInfo.class.getSimpleName();


    /**
     * Delegates unchanged to updateDevStatusInfo. The returned record is not written to the
     * database in either method, so persisting it is left to the caller.
     */
    public static TabDeviceDetailsInfo setDevStatusInfo(JSONObject jsonObject, String uName, String devId, BrivaroPreference brivaroPreference) {
        ELog.e(TAG, " Json_DevDetailsInfo setDevDetailsInfo start... ");
        TabDeviceDetailsInfo devDetailsInfo = null;

        devDetailsInfo = updateDevStatusInfo(jsonObject, uName, devId, brivaroPreference);

        return devDetailsInfo;
    }


    /**
     * 更新设备详细信息（修改）
     */
    public static TabDeviceDetailsInfo updateDevStatusInfo(JSONObject jsonObject, String uName, String devId, BrivaroPreference brivaroPreference) {
        // The whole message is logged unless isPrintLog is exactly 1.
        if (MyApplication.isPrintLog != 1) {
            ELog.e(TAG, " Json_DevDetailsInfo updateDevDetailsInfo start...jsonObject: ", jsonObject.toString());
        }
        // Each field starts at a sentinel: -2 for numbers and an empty string for text mean the
        // key was absent. device_type starts at 44 and is not written to the record below.
        int device_type = 44;
        // battery_level starts as "100" rather than empty, so it never counts as absent. A message
        // without it still passes the non-empty check in the update branch and writes "100" over
        // the stored level.
        String battery_level = "100";
        int battery_status = -2;
        String wifi_config = "";
        String wifi_level = "";
        String sw_version = "";
        String hw_version = "";
        int videocall_width = -2;
        int videocall_height = -2;
        int support_answer_tone = -2;
        int doubletalk = -2;
        int h265 = -2;
        int call_rtc = -2;

        // -2 表示报文中没有该字段
        if (!jsonObject.isNull("device_type"))
            device_type = Integer.parseInt(jsonObject.optString("device_type", "44"));

        // isNull is true both for a missing key and for a JSON null, and either case keeps the
        // sentinel. The numeric fields go through Integer.parseInt, so a present but non-integer
        // value such as "4.5" or "abc" throws NumberFormatException out of this method before any
        // record is touched.
        if (!jsonObject.isNull("battery_level")) {
            battery_level = jsonObject.optString("battery_level", "100");
        }

        if (!jsonObject.isNull("battery_status")) {
            String batStatus = jsonObject.optString("battery_status", "4");
            battery_status = Integer.parseInt(batStatus);
        }

        if (!jsonObject.isNull("wifi_config"))
            wifi_config = jsonObject.optString("wifi_config", "");

        if (!jsonObject.isNull("wifi_level"))
            wifi_level = jsonObject.optString("wifi_level", "4");

        if (!jsonObject.isNull("sw_version"))
            sw_version = jsonObject.optString("sw_version", "10005");

        if (!jsonObject.isNull("hw_version"))
            hw_version = jsonObject.optString("hw_version", "10000");

        if (!jsonObject.isNull("videocall_width")) {
            String codeStr = jsonObject.optString("videocall_width", "1280");
            videocall_width = Integer.parseInt(codeStr);
        }

        if (!jsonObject.isNull("videocall_height")) {
            String codeStr = jsonObject.optString("videocall_height", "720");
            videocall_height = Integer.parseInt(codeStr);
        }

        if (!jsonObject.isNull("support_answer_tone")) {
            String codeStr = jsonObject.optString("support_answer_tone", "0");
            support_answer_tone = Integer.parseInt(codeStr);
        }

        if (!jsonObject.isNull("doubletalk")) {
            String codeStr = jsonObject.optString("doubletalk", "0");
            doubletalk = Integer.parseInt(codeStr);
        }

        if (!jsonObject.isNull("h265")) {
            String codeStr = jsonObject.optString("h265", "0");
            h265 = Integer.parseInt(codeStr);
        }

        if (!jsonObject.isNull("call_rtc")) {
            String codeStr = jsonObject.optString("call_rtc", "0");
            call_rtc = Integer.parseInt(codeStr);
        }


        // Loaded by device id and user name; when none exists the check below builds a new record,
        // otherwise the else branch updates the existing one.
        TabDeviceDetailsInfo detailsInfo = DeviceDetailsService.getInstance().queryByBidUname(devId, uName);

        // A new record gets every absent field replaced by a default. For example, no
        // battery_status gives 4, no wifi_level gives "4", and no videocall size gives 1280x720.
        // wifi_config alone keeps an empty string when absent.
        if (ObjIsEmptyUtils.isEmpty(detailsInfo)) {
            // 创建一条详细信息记录
            detailsInfo = new TabDeviceDetailsInfo();
            detailsInfo.setBid(devId);
            detailsInfo.setUserName(uName);
            if (StringHandler.strIsEmpty(battery_level)) {
                battery_level = "100";
            }
            if (battery_status == -2) {
                battery_status = 4;
            }
            if (StringHandler.strIsEmpty(wifi_level)) {
                wifi_level = "4";
            }
            if (StringHandler.strIsEmpty(sw_version)) {
                sw_version = "10000";
            }
            if (StringHandler.strIsEmpty(hw_version)) {
                hw_version = "10000";
            }
            if (videocall_width == -2) {
                videocall_width = 1280;
            }
            if (videocall_height == -2) {
                videocall_height = 720;
            }
            if (support_answer_tone == -2) {
                support_answer_tone = 0;
            }
            if (doubletalk == -2) {
                doubletalk = 0;
            }
            if (h265 == -2) {
                h265 = 0;
            }
            if (call_rtc == -2) {
                call_rtc = 0;
            }
            // The new record is only built in memory, with bid and user name set; no insert
            // happens here.
            detailsInfo.setBattery_level(battery_level);
            detailsInfo.setBattery_status(battery_status);
            detailsInfo.setWifi_level(wifi_level);
            detailsInfo.setWifi_config(wifi_config);
            detailsInfo.setSw_version(sw_version);
            detailsInfo.setHw_version(hw_version);
            detailsInfo.setVideocall_width(videocall_width);
            detailsInfo.setVideocall_height(videocall_height);
            detailsInfo.setSupport_answer_tone(support_answer_tone);
            detailsInfo.setDoubletalk(doubletalk);
            detailsInfo.setH265(h265);
            detailsInfo.setCall_rtc(call_rtc);
            ELog.e(TAG, " Json_DevDetailsInfo insertDevDetails()...detailsInfo: ", detailsInfo.toString());
        } else {
            // 修改该设备状态信息
            boolean isUpgradeOperation = brivaroPreference.getBoolean("is_t1_upgrade", false);
            ELog.e(TAG, " Json_DevDetailsInfo updateDevDetails() H5 升级状态 isUpgradeOperation... ", isUpgradeOperation);

            // The update branch writes a text field only when it is non-empty, and a numeric field
            // only when it is not -2. Values missing from a partial message therefore keep what is
            // already stored.
            detailsInfo.setId(detailsInfo.getId());
            detailsInfo.setBid(devId);
            if (!StringHandler.strIsEmpty(battery_level)) {
                detailsInfo.setBattery_level(battery_level);
            }
            if (battery_status != -2) {
                detailsInfo.setBattery_status(battery_status);
            }
            if (!StringHandler.strIsEmpty(wifi_config)) {
                detailsInfo.setWifi_config(wifi_config);
            }
            if (!StringHandler.strIsEmpty(wifi_level)) {
                detailsInfo.setWifi_level(wifi_level);
            }

            // The upgrade check runs only when the message carries a non-empty sw_version. A
            // message without sw_version leaves the preference flag set for a later message.
            if (!StringHandler.strIsEmpty(sw_version)) {
                ELog.e(TAG, " Json_DevDetailsInfo updateDevDetails() H5 升级判断 sw_version... ", sw_version);
                // The flag is cleared before the comparison, so only one upgrade result is posted
                // per flag. Both versions are compared as integers: a stored 10005 and a reported
                // 10006 post EventTotalThread(153, devId, true), while an equal or lower report
                // posts false. A stored version that is null or not an integer makes parseInt
                // throw after the flag has already been cleared.
                if (isUpgradeOperation) {
                    String versionOld = detailsInfo.getSw_version();
                    brivaroPreference.putBoolean("is_t1_upgrade", false);
                    ELog.e(TAG, " Json_DevDetailsInfo updateDevDetails() H5 升级判断 versionOld... ", versionOld);
                    boolean isSuccess = false;
                    if (Integer.parseInt(versionOld) < Integer.parseInt(sw_version)) {
                        isSuccess = true;
                        EventBus.getDefault().post(new EventTotalThread(153, devId, isSuccess));
                    } else {
                        isSuccess = false;
                        EventBus.getDefault().post(new EventTotalThread(153, devId, isSuccess));
                    }
                }
                // The reported version is stored whether or not an upgrade check ran.
                detailsInfo.setSw_version(sw_version);
            } else {
                ELog.e(TAG, " Json_DevDetailsInfo updateDevDetails() H5 升级 sw_version is null ... ");
            }

            if (!StringHandler.strIsEmpty(hw_version)) {
                detailsInfo.setHw_version(hw_version);
            }
            if (videocall_width != -2) {
                detailsInfo.setVideocall_width(videocall_width);
            }
            if (videocall_height != -2) {
                detailsInfo.setVideocall_height(videocall_height);
            }
            // Unlike the fields above, these four flags are always written, with absent ones
            // becoming 0. For example, a message without doubletalk resets a stored 1 to 0.
            if (support_answer_tone == -2) {
                support_answer_tone = 0;
            }
            detailsInfo.setSupport_answer_tone(support_answer_tone);
            if (doubletalk == -2) {
                doubletalk = 0;
            }
            detailsInfo.setDoubletalk(doubletalk);
            if (h265 == -2) {
                h265 = 0;
            }
            detailsInfo.setH265(h265);
            if (call_rtc == -2) {
                call_rtc = 0;
            }
            detailsInfo.setCall_rtc(call_rtc);
            ELog.e(TAG, " Json_DevDetailsInfo updateDevDetails()...detailsInfo: ", detailsInfo.toString());
        }

        return detailsInfo;
    }


    /**
     * Parses a full detail report and saves it. Unlike updateDevStatusInfo, every listed field is
     * overwritten on update, with optInt/optLong/optString fallbacks standing in for absent keys.
     * Returns null for a null or empty object, a blank userName, or a blank "from" device id;
     * otherwise returns the inserted or updated record.
     */
    public static TabDeviceDetailsInfo setDevDetailsInfo(JSONObject jsonObject, String userName, int device_role) {
        if (ObjIsEmptyUtils.isEmpty(jsonObject)) {
            ELog.i(TAG, " Json_DevDetailsInfo jsonObject is null... ");
            return null;
        }
        ELog.e(TAG, " Json_DevDetailsInfo-->jsonObject: ", jsonObject.toString());

        String from = null;
        int battery_level = 0;
        int battery_status = 0;
        String storage_total_size = null;
        String storage_free_size = null;
        String wifi_config = null;
        String wifi_level = null;
        boolean doubletalk = false;
        int alarm = 0;
        int db_light = 0;
        String hw_version = null;
        String sw_version = null;
        int doorbell_ring = 0;
        String doorbell_ring_name = null;
        int network_type = 1;
        int lock_state = 0;
        int main_bolt_state = 0;
        int back_lock_state = 0;
        int lock_off_remind = 0;
        int ringtone_vol = 3;  // 门铃音量
        // The device id is taken from the message's "from" key, not from a parameter; a missing
        // key gives an empty string and the blank check below rejects it.
        from = jsonObject.optString("from");

        // optInt also converts numeric strings and returns the fallback for missing or non-numeric
        // values. For example, no battery_level gives 50, no battery_status gives 0, and no
        // wifi_level or sw_version gives "0".
        battery_level = jsonObject.optInt("battery_level", 50);
        battery_status = jsonObject.optInt("battery_status");
        // Missing storage sizes become "0" through optLong before being kept as strings.
        storage_total_size = String.valueOf(jsonObject.optLong("storage_total_size"));
        storage_free_size = String.valueOf(jsonObject.optLong("storage_free_size"));
        wifi_config = String.valueOf(jsonObject.optString("wifi_config"));
        wifi_level = String.valueOf(jsonObject.optInt("wifi_level"));
        doubletalk = jsonObject.optBoolean("doubletalk", false);
        alarm = jsonObject.optInt("alarm_enable");
        db_light = jsonObject.optInt("db_light_enable");
        hw_version = String.valueOf(jsonObject.optInt("hw_version"));
        sw_version = String.valueOf(jsonObject.optInt("sw_version"));
        doorbell_ring = jsonObject.optInt("doorbell_ring");
        doorbell_ring_name = jsonObject.optString("doorbell_ring_name", "0");
        // network_type is read only for device_role 38; every other role stores 1.
        if (device_role == 38) {
            network_type = jsonObject.optInt("network_type");
        }

        // Lock fields are read only for device_role 1004. Other roles store 0 for the three lock
        // states and for lock_off_remind, and 3 for ringtone_vol, while role 1004 falls back to 30
        // and 3 when those keys are absent.
        if (device_role == 1004) {
            lock_state = jsonObject.optInt("lock_state");
            main_bolt_state = jsonObject.optInt("main_bolt_state");
            back_lock_state = jsonObject.optInt("back_lock_state");
            lock_off_remind = jsonObject.optInt("lock_off_remind", 30);
            ringtone_vol = jsonObject.optInt("ringtone_vol", 3);
        }

        // 保存设备详细状态信息
        String bid = from;
        TabDeviceDetailsInfo deviceDetails = null;
        String batteryLevel = String.valueOf(battery_level);
        String storageTotalSize = String.valueOf(storage_total_size);
        String storageFreeSize = String.valueOf(storage_free_size);
        // The id checks come after parsing, so a report without userName or from is parsed but
        // never saved and triggers no low-battery update.
        if (StringUtils.isBlank(userName)) {
            ELog.e(TAG, " Json_DevDetailsInfo() userName is null... ");
            return null;
        }
        if (StringUtils.isBlank(bid)) {
            ELog.e(TAG, " Json_DevDetailsInfo() bid is null... ");
            return null;
        }
        // 1.根据用户名，设备ID 查询出此设备是否有详细信息
        deviceDetails = DeviceDetailsService.getInstance().queryByBidUname(bid, userName);
        if (deviceDetails == null) {
            // 2. 添加设备详细信息到表
            ELog.e(TAG, " Json_DevDetailsInfo-->jsonObject insertDevDetails... ");
            deviceDetails = new TabDeviceDetailsInfo();
            deviceDetails.setBid(bid);
            deviceDetails.setUserName(userName);
            deviceDetails.setBattery_level(batteryLevel);
            deviceDetails.setBattery_status(battery_status);
            deviceDetails.setStorage_total_size(storageTotalSize);
            deviceDetails.setStorage_free_size(storageFreeSize);
            deviceDetails.setWifi_config(wifi_config);
            deviceDetails.setWifi_level(wifi_level);
            deviceDetails.setDoubletalk((doubletalk ? 1 : 0));
            deviceDetails.setAlarm(alarm);
            deviceDetails.setDb_light(db_light);
            deviceDetails.setHw_version(hw_version);
            deviceDetails.setSw_version(sw_version);
            deviceDetails.setDoorbell_ring(doorbell_ring);
            deviceDetails.setDoorbell_ring_name(doorbell_ring_name);
            deviceDetails.setNetwork_type(network_type);
            deviceDetails.setLock_state(lock_state);
            deviceDetails.setMain_bolt_state(main_bolt_state);
            deviceDetails.setBack_lock_state(back_lock_state);
            deviceDetails.setLock_off_remind(lock_off_remind);
            deviceDetails.setRingtone_vol(ringtone_vol);

            // The mute schedule and low-battery alarm defaults are set only on insert. The update
            // branch leaves the stored values of these fields unchanged.
            deviceDetails.setMute_notifications(0);
            deviceDetails.setMute_setting_startTime("08:00");
            deviceDetails.setMute_setting_endTime("23:00");
            deviceDetails.setMute_setting_week("1,2,3,4,5");
            deviceDetails.setBattery_low_alarm_once(0);
            deviceDetails.setBattery_low_alarm_twice(0);

            DeviceDetailsService.getInstance().insertDevDetails(deviceDetails);
        } else {
            // 3. 修改设备详细信息
            ELog.e(TAG, " Json_DevDetailsInfo-->jsonObject updateDevDetails... ");
            // Writes the same field set as the insert branch, minus the mute and alarm defaults,
            // then persists it through updateDevDetails.
            deviceDetails.setId(deviceDetails.getId());
            deviceDetails.setBid(bid);
            deviceDetails.setUserName(userName);
            deviceDetails.setBattery_level(batteryLevel);
            deviceDetails.setBattery_status(battery_status);
            deviceDetails.setStorage_total_size(storageTotalSize);
            deviceDetails.setStorage_free_size(storageFreeSize);
            deviceDetails.setWifi_config(wifi_config);
            deviceDetails.setWifi_level(wifi_level);
            deviceDetails.setDoubletalk((doubletalk ? 1 : 0));
            deviceDetails.setAlarm(alarm);
            deviceDetails.setDb_light(db_light);
            deviceDetails.setHw_version(hw_version);
            deviceDetails.setSw_version(sw_version);
            deviceDetails.setDoorbell_ring(doorbell_ring);
            deviceDetails.setDoorbell_ring_name(doorbell_ring_name);
            deviceDetails.setNetwork_type(network_type);
            deviceDetails.setLock_state(lock_state);
            deviceDetails.setMain_bolt_state(main_bolt_state);
            deviceDetails.setBack_lock_state(back_lock_state);
            deviceDetails.setLock_off_remind(lock_off_remind);
            deviceDetails.setRingtone_vol(ringtone_vol);
            DeviceDetailsService.getInstance().updateDevDetails(deviceDetails);
        }

        // 添加低电量状态信息并且显示更新数据
        if (battery_status == 2) {
            updateDevLowBatteryData(userName, bid, 80);
        } else {
            updateDevLowBatteryData(userName, bid, battery_level);
        }

        return deviceDetails;
    }


    /**
     * 更新设备低电量信息数据
     */
    public static void updateDevLowBatteryData(final String userName, final String devId, final int batLevel) {
        // 添加低电量状态信息
        ExecutorService singleService = Executors.newSingleThreadExecutor();
        // Each call creates its own single-thread executor and returns at once. The low-battery
        // row may therefore be written after setDevDetailsInfo has already returned its record.
        singleService.submit(new Runnable() {
            @Override
            public void run() {
                // 0 marks low battery and 1 marks not low, and the boundary is inclusive: a level
                // of 15 gives 0 and 16 gives 1.
                int isLowBattery = (batLevel <= 15) ? 0 : 1;  // 0=低电量  1=非低电量
                Json_DevLowBatteryInfo.addOrUpdateDevLowBatteryInfo(devId, userName, isLowBattery);
            }
        });
    }


}
