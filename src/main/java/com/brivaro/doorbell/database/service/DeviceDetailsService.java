/*
 * Reads and writes per-device detail rows through greenDAO, mostly keyed by the pair of bid and
 * userName. Most setters follow one pattern: they find the row with queryByBidUname, change one or
 * a few fields and write the whole entity back, or log an error when the row is missing.
 * checkDevDetails inserts or overwrites a full row. copyMuteNotifyInfo fills the do-not-disturb
 * and low-battery fields of a new entity from an existing row, and may delete an older row that
 * has no userName. The DAO is cached in a static field on first use.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabDeviceDetailsInfo;
import com.brivaro.doorbell.gen.TabDeviceDetailsInfoDao;
import com.brivaro.icvss.utils.ELog;

import java.util.List;

public class DeviceDetailsService {

    /**
     * Cached DAO, null until the first getDao call.
     */
    private static TabDeviceDetailsInfoDao devDetailsDao = null;

    public static DeviceDetailsService getInstance() {
        return SingleLoader.INSTANCE;
    }

    /**
     * Fetches the DAO from DBManager's session only once, on first use.
     */
    private static TabDeviceDetailsInfoDao getDao() {
        if (devDetailsDao == null) {
            devDetailsDao = DBManager.getDaoSession().getTabDeviceDetailsInfoDao();
        }
        return devDetailsDao;

    }

    /**
     * Holder class: the JVM creates INSTANCE once, when getInstance first touches SingleLoader.
     */
    private static class SingleLoader {
        static final DeviceDetailsService INSTANCE = new DeviceDetailsService();
    }

    /**
     * Filters on both bid and userName and returns the first match, or null. Unlike the
     * alarm-settings queryByBid, this query leaves extra matches in place. The per-user updates,
     * checkDevDetails, deleteByBidUname and copyMuteNotifyInfo all rely on it.
     */
    public TabDeviceDetailsInfo queryByBidUname(String bid, String userName) {
        List<TabDeviceDetailsInfo> list = getDao()
                .queryBuilder()
                .where(TabDeviceDetailsInfoDao.Properties.Bid.eq(bid),
                        TabDeviceDetailsInfoDao.Properties.UserName.eq(userName))
                .list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Uses the same filter as queryByBidUname but returns every match, and returns null rather
     * than an empty list, so callers must check for null.
     */
    public List<TabDeviceDetailsInfo> queryByUnameBid(String userName, String bid) {
        List<TabDeviceDetailsInfo> list = getDao()
                .queryBuilder()
                .where(TabDeviceDetailsInfoDao.Properties.UserName.eq(userName),
                        TabDeviceDetailsInfoDao.Properties.Bid.eq(bid))
                .list();

        if (list != null && !list.isEmpty()) {
            return list;
        }
        return null;
    }

    /**
     * loadAll returns every row, across all users and devices.
     */
    public List<TabDeviceDetailsInfo> queryAll() {
        return getDao().loadAll();
    }


    /**
     * Filters on bid alone, so the row returned may belong to any user or have no userName. Only
     * the first match comes back.
     */
    public TabDeviceDetailsInfo queryByBid(String bid) {

        List<TabDeviceDetailsInfo> list = getDao()
                .queryBuilder()
                .where(TabDeviceDetailsInfoDao.Properties.Bid.eq(bid))
                .list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * greenDAO's insert returns the new row id as a long. It is narrowed to int here, and any
     * positive id counts as success: for example, id 7 returns true.
     */
    public boolean insertDevDetails(TabDeviceDetailsInfo msg) {
        int ret = (int) getDao().insert(msg);
        if (ret > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * update matches the row by msg's primary key, so msg must carry the id of a stored row.
     */
    public void updateDevDetails(TabDeviceDetailsInfo msg) {
        getDao().update(msg);
    }

    /**
     * Changes only the alarm column of this user's row for the device.
     */
    public void updateAlarmStatusByBid(int alarmStatus, String bid, String userName) {
        TabDeviceDetailsInfo devDetailsInfo = queryByBidUname(bid, userName);
        if (devDetailsInfo != null) {
            devDetailsInfo.setAlarm(alarmStatus);
            getDao().update(devDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateAlarmStatusByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新门铃墙纸
     *
     * @param localFlag 是否使用内墙纸
     * @param customeWallpaperFID 自定义墙纸FID
     * @param bid   设备ID
     * @param userName
     */
    public void updateDevWallpaperInfoByBiduName(int localFlag, String customeWallpaperFID, String bid, String userName) {
        // This four-argument form writes local_flag and the custom wallpaper fid in one update.
        TabDeviceDetailsInfo devDetailsInfo = queryByBidUname(bid, userName);
        if (devDetailsInfo != null) {
            devDetailsInfo.setLocal_flag(localFlag);
            devDetailsInfo.setFid(customeWallpaperFID);
            getDao().update(devDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateAlarmStatusByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * This overload changes only local_flag and leaves the stored fid untouched.
     */
    public void updateDevWallpaperInfoByBiduName(int localFlag, String bid, String userName) {
        TabDeviceDetailsInfo devDetailsInfo = queryByBidUname(bid, userName);
        if (devDetailsInfo != null) {
            devDetailsInfo.setLocal_flag(localFlag);
            getDao().update(devDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateAlarmStatusByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }


    /**
     * Upsert keyed by bid and userName: with no matching row msg is inserted; otherwise msg takes
     * the stored id, so update replaces that row with every field of msg.
     */
    public void checkDevDetails(TabDeviceDetailsInfo msg) {
        TabDeviceDetailsInfo detailsInfo = queryByBidUname(msg.getBid(), msg.getUserName());
        if (detailsInfo == null) {
            insertDevDetails(msg);
        } else {
            // Without this id copy, update would not point at the row that was found.
            msg.setId(detailsInfo.getId());
            updateDevDetails(msg);
        }
    }

    public void updateMuteNotificationsByBid(int muteNotifyStatus, String bid, String userName) {
        TabDeviceDetailsInfo devDetailsInfo = queryByBidUname(bid, userName);
        if (devDetailsInfo != null) {
            devDetailsInfo.setMute_notifications(muteNotifyStatus);
            getDao().update(devDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateMuteNotificationsByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateWifiConfigByBid(String wifiConfig, String bid, String userName) {
        TabDeviceDetailsInfo devDetailsInfo = queryByBidUname(bid, userName);
        if (devDetailsInfo != null) {
            devDetailsInfo.setWifi_config(wifiConfig);
            getDao().update(devDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateWifiConfigByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * The battery level column holds text, so the int is converted first: 85 becomes "85".
     */
    public void updateBatteryLevelByBid(int batteryLevel, String bid, String userName) {
        TabDeviceDetailsInfo devDetailsInfo = queryByBidUname(bid, userName);
        if (devDetailsInfo != null) {
            devDetailsInfo.setBattery_level(String.valueOf(batteryLevel));
            getDao().update(devDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateBatteryLevelByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateRingVolByBid(int ringVol, String bid, String userName) {
        TabDeviceDetailsInfo devDetailsInfo = queryByBidUname(bid, userName);
        if (devDetailsInfo != null) {
            devDetailsInfo.setRingtone_vol(ringVol);
            getDao().update(devDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateRingVolByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * Width and height are set together so that one load and one update cover both.
     */
    public void updateVideoWHByBid(int videoWidth, int videoHeight, String bid, String userName) {
        TabDeviceDetailsInfo devDetailsInfo = queryByBidUname(bid, userName);
        if (devDetailsInfo != null) {
            devDetailsInfo.setVideocall_width(videoWidth);
            devDetailsInfo.setVideocall_height(videoHeight);
            getDao().update(devDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateVideoWHByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateWifiLevelByBid(int wifiLevel, String bid, String userName) {
        TabDeviceDetailsInfo devDetailsInfo = queryByBidUname(bid, userName);
        if (devDetailsInfo != null) {
            // The Wi-Fi level is also stored as text, for example 3 becomes "3".
            devDetailsInfo.setWifi_level(String.valueOf(wifiLevel));
            getDao().update(devDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateWifiLevelByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }


    /**
     * update the battery status
     *
     * @param batteryStatus value of the battery status
     * @param bid           the BID of device
     * @param userName
     */
    public void updateBatteryStatusByBid(int batteryStatus, String bid, String userName) {
        TabDeviceDetailsInfo devDetailsInfo = queryByBidUname(bid, userName);
        if (devDetailsInfo != null) {
            devDetailsInfo.setBattery_status(batteryStatus);
            getDao().update(devDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateBatteryStatusByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新电源数据
     *
     * @param batteryStatus 充电状态
     * @param batteryLevel  电池电量
     * @param bid
     * @param userName
     */
    public void updateBatteryDataByBid(int batteryStatus, int batteryLevel, String bid, String userName) {
        // Sets charge status and level on the same loaded entity, so the row is read and written
        // once instead of twice.
        TabDeviceDetailsInfo devDetailsInfo = queryByBidUname(bid, userName);
        if (devDetailsInfo != null) {
            devDetailsInfo.setBattery_status(batteryStatus);
            devDetailsInfo.setBattery_level(String.valueOf(batteryLevel));
            getDao().update(devDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateBatteryDataByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * Sets all three lock columns in a single write.
     */
    public void updateLockStatusByBid(int lockState, int mainBolt, int backBolt, String bid, String userName) {
        TabDeviceDetailsInfo devDetailsInfo = queryByBidUname(bid, userName);
        if (devDetailsInfo != null) {
            devDetailsInfo.setLock_state(lockState);
            devDetailsInfo.setMain_bolt_state(mainBolt);
            devDetailsInfo.setBack_lock_state(backBolt);
            getDao().update(devDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateBatteryDataByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新设备灯光开关状态
     *
     * @param light    开关状态
     * @param bid      设备ID
     * @param userName
     */
    public void updateDevLightStatus(int light, String bid, String userName) {
        TabDeviceDetailsInfo devDetailsInfo = queryByBidUname(bid, userName);
        if (devDetailsInfo != null) {
            devDetailsInfo.setDb_light(light);
            getDao().update(devDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateDevLightStatus-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateDoorBellRing(int doorBellRing, String bid, String userName) {
        TabDeviceDetailsInfo devDetailsInfo = queryByBidUname(bid, userName);
        if (devDetailsInfo != null) {
            devDetailsInfo.setDoorbell_ring(doorBellRing);
            getDao().update(devDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateOffRemind(int offRemind, String bid, String userName) {
        TabDeviceDetailsInfo devDetailsInfo = queryByBidUname(bid, userName);
        if (devDetailsInfo != null) {
            devDetailsInfo.setLock_off_remind(offRemind);
            getDao().update(devDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateOffRemind-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * Light and ring are written together in one update.
     */
    public void updateDetailsRingAndLight(int doorBellRing, int light, String bid, String userName) {
        TabDeviceDetailsInfo devDetailsInfo = queryByBidUname(bid, userName);
        if (devDetailsInfo != null) {
            devDetailsInfo.setDb_light(light);
            devDetailsInfo.setDoorbell_ring(doorBellRing);
            getDao().update(devDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateDetailsRingAndLight-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }


    public void updateWorkMode(int workMode, String bid, String userName) {
        TabDeviceDetailsInfo devDetailsInfo = queryByBidUname(bid, userName);
        if (devDetailsInfo != null) {
            devDetailsInfo.setId(devDetailsInfo.getId());
            devDetailsInfo.setWifi_save_power(workMode);
            getDao().update(devDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateT1WorkMode-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * The week string is stored exactly as given.
     */
    public void updateMuteWeek(String checkWeek, String bid, String userName) {
        TabDeviceDetailsInfo devDetailsInfo = queryByBidUname(bid, userName);
        if (devDetailsInfo != null) {
            devDetailsInfo.setMute_setting_week(checkWeek);
            getDao().update(devDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateDetailsRingAndLight-->queryByBidUname TabDeviceDetailsInfo is null...");
        }

    }

    public void updateMuteStartTime(String startTime, String bid, String userName) {
        TabDeviceDetailsInfo devDetailsInfo = queryByBidUname(bid, userName);
        if (devDetailsInfo != null) {
            devDetailsInfo.setMute_setting_startTime(startTime);
            getDao().update(devDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateMuteStartTime-->queryByBidUname TabDeviceDetailsInfo is null...");
        }

    }

    public void updateMuteEndTime(String endTime, String bid, String userName) {
        TabDeviceDetailsInfo devDetailsInfo = queryByBidUname(bid, userName);
        if (devDetailsInfo != null) {
            devDetailsInfo.setMute_setting_endTime(endTime);
            getDao().update(devDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateMuteEndTime-->queryByBidUname TabDeviceDetailsInfo is null...");
        }

    }

    public void deleteByBid(String bid) {
        // Uses the bid-only lookup, so it deletes just the first row for that bid, whichever user
        // owns it; any other rows for the bid remain.
        TabDeviceDetailsInfo devDetailsInfo = queryByBid(bid);
        if (devDetailsInfo != null) {
            getDao().delete(devDetailsInfo);
        } else {
            ELog.e("greenDAO", "deleteByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void deleteByBidUname(String bid, String userName) {
        // Deletes only the row that matches both bid and userName.
        TabDeviceDetailsInfo devDetailsInfo = queryByBidUname(bid, userName);
        if (devDetailsInfo != null) {
            getDao().delete(devDetailsInfo);
        } else {
            ELog.e("greenDAO", "deleteByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * Sets the mute and low-battery alarm fields on the given entity and returns that same object;
     * nothing here saves it. Values are taken from this user's own row for the bid, else from a
     * bid row that has no userName, else from the defaults below.
     */
    public TabDeviceDetailsInfo copyMuteNotifyInfo(TabDeviceDetailsInfo tabDeviceDetailsInfo) {

        // 免打扰设置信息(免打扰开关，开始时间，结束时间，星期设置， 电池电量使用状态)
        int muteNotifyStatus = 0; // 免打扰开关状态
        // Defaults used when no usable row is found: mute off, start "08:00", end "23:00", week
        // string "1,2,3,4,5", and both battery alarm flags 0.
        String muteSettingStartTime = "08:00"; // 免打扰开始时间
        String muteSettingEndTime = "23:00";   // 免打扰结束时间
        String muteSettingWeek = "1,2,3,4,5"; // 勾选的星期
        int batteryLowAlarmOnce = 0; // 电量状态提醒设置
        int batteryLowAlarmTwice = 0; // 电量状态提醒设置

        TabDeviceDetailsInfo tabCopyDevInfo = queryByBidUname(tabDeviceDetailsInfo.getBid(), tabDeviceDetailsInfo.getUserName());
        // Both lookups run up front, but the bid-only result is used only when the user's own row
        // is missing.
        TabDeviceDetailsInfo tabNoUserNameInfo = queryByBid(tabDeviceDetailsInfo.getBid());
        // An existing row for this user wins, even when other rows share the bid.
        if (tabCopyDevInfo != null) {
            muteNotifyStatus = tabCopyDevInfo.getMute_notifications();
            muteSettingStartTime = tabCopyDevInfo.getMute_setting_startTime();
            muteSettingEndTime = tabCopyDevInfo.getMute_setting_endTime();
            muteSettingWeek = tabCopyDevInfo.getMute_setting_week();
            batteryLowAlarmOnce = tabCopyDevInfo.getBattery_low_alarm_once();
            batteryLowAlarmTwice = tabCopyDevInfo.getBattery_low_alarm_twice();
        } else if (tabNoUserNameInfo != null) {
            // 只接管没有用户名的旧记录，接管后删除
            if (tabNoUserNameInfo.getUserName() == null) {
                muteNotifyStatus = tabNoUserNameInfo.getMute_notifications();
                muteSettingStartTime = tabNoUserNameInfo.getMute_setting_startTime();
                muteSettingEndTime = tabNoUserNameInfo.getMute_setting_endTime();
                muteSettingWeek = tabNoUserNameInfo.getMute_setting_week();
                batteryLowAlarmOnce = tabNoUserNameInfo.getBattery_low_alarm_once();
                batteryLowAlarmTwice = tabNoUserNameInfo.getBattery_low_alarm_twice();

                // deleteByBid runs the same bid-only query, so it removes the row whose values
                // were just copied.
                deleteByBid(tabDeviceDetailsInfo.getBid());
            } else {
                // The first row for the bid belongs to another user, so nothing is copied and the
                // defaults stay.
                ELog.e("greenDao",
                        "ERROR, DeviceDetailsService: copyMuteNotifyInfo detailsBefore.getUserName is Not Null...");
            }
        }

        // Example: a user with no row of their own and a bid row with no userName and mute 1 gets
        // mute 1 here. When no rows exist at all, the user gets mute 0 from "08:00" to "23:00".
        tabDeviceDetailsInfo.setMute_notifications(muteNotifyStatus);
        tabDeviceDetailsInfo.setMute_setting_startTime(muteSettingStartTime);
        tabDeviceDetailsInfo.setMute_setting_endTime(muteSettingEndTime);
        tabDeviceDetailsInfo.setMute_setting_week(muteSettingWeek);
        tabDeviceDetailsInfo.setBattery_low_alarm_once(batteryLowAlarmOnce);
        tabDeviceDetailsInfo.setBattery_low_alarm_twice(batteryLowAlarmTwice);


        return tabDeviceDetailsInfo;
    }

}
