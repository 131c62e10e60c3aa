/*
 * Stores and edits one alarm-settings row per device bid through greenDAO. Every field update
 * follows the same steps: it loads the row with queryByBid, changes one field on that entity and
 * writes the whole entity back. When no row exists, nothing is written and only an error is
 * logged. queryByBid also deletes any extra rows that share a bid, so each update and checkInsert
 * keeps at most one row per bid. The DAO is held in a static field shared by all calls, taken from
 * DBManager's session on first use.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabDeviceAlarmSettings;
import com.brivaro.doorbell.gen.TabDeviceAlarmSettingsDao;
import com.brivaro.icvss.utils.ELog;

import java.util.List;

public class DeviceAlarmSettingsService {
    /**
     * Cached DAO, null until the first getDao call, then reused by every method of the singleton.
     */
    private static TabDeviceAlarmSettingsDao alarmSettingDao = null;

    public static DeviceAlarmSettingsService getInstance() {
        return SingleLoader.INSTANCE;
    }

    /**
     * Fetches the DAO from DBManager's session only on the first call, so that session must be
     * ready before any method here runs.
     */
    private static TabDeviceAlarmSettingsDao getDao() {
        if (alarmSettingDao == null) {
            alarmSettingDao = DBManager.getDaoSession().getTabDeviceAlarmSettingsDao();
        }
        return alarmSettingDao;
    }

    public void insertAlarmSetting(TabDeviceAlarmSettings msg) {
        getDao().insert(msg);
    }

    public void updateAlarmSetting(TabDeviceAlarmSettings msg) {
        getDao().update(msg);
    }

    /**
     * Holder class: the JVM initializes INSTANCE once, the first time getInstance touches
     * SingleLoader, so no explicit locking is needed.
     */
    private static class SingleLoader {
        static final DeviceAlarmSettingsService INSTANCE = new DeviceAlarmSettingsService();
    }

    /**
     * Upsert keyed by bid: with no stored row, msg is inserted as given; otherwise msg replaces
     * the stored row.
     */
    public void checkInsert(TabDeviceAlarmSettings msg) {
        TabDeviceAlarmSettings alarmSettings = queryByBid(msg.getBid());
        if (alarmSettings == null) {
            insertAlarmSetting(msg);
        } else {
            // greenDAO's update finds the row by primary key, so copying the stored id into msg
            // makes the update overwrite the existing row for this bid.
            msg.setId(alarmSettings.getId());
            updateAlarmSetting(msg);
        }
    }

    /**
     * Only alarm_enable changes; every other column is written back with the values just loaded.
     */
    public void updateAlarmEnableByBid(int alarmEnable, String bid) {
        TabDeviceAlarmSettings alarmSettings = queryByBid(bid);
        if (alarmSettings != null) {
            alarmSettings.setAlarm_enable(alarmEnable);
            getDao().update(alarmSettings);
        } else {
            ELog.e("greenDAO", "updateAlarmEnableByBid-->queryByBid TabDeviceAlarmSettings is null...");
        }
    }

    /**
     * 更新16:9和4:3格式开关
     *
     * @param pirMode 16:9和4:3格式
     * @param bid     设备ID
     */
    public void updateFormatByBid(int pirMode, String bid) {
        // The pirMode column receives the format value.
        TabDeviceAlarmSettings alarmSettings = queryByBid(bid);
        if (alarmSettings != null) {
            alarmSettings.setPirMode(pirMode);
            getDao().update(alarmSettings);
        } else {
            ELog.e("greenDAO", "updateFormatSwByBid-->queryByBid TabDeviceAlarmSettings is null...");
        }
    }

    /**
     * The sense time is stored as the given string, with no parsing or checks.
     */
    public void updateSenseTimeByBid(String senseTime, String bid) {
        TabDeviceAlarmSettings alarmSettings = queryByBid(bid);
        if (alarmSettings != null) {
            alarmSettings.setSense_time(senseTime);
            getDao().update(alarmSettings);
        } else {
            ELog.e("greenDAO", "updateSenseTimeByBid-->queryByBid TabDeviceAlarmSettings is null...");
        }
    }

    /**
     * 更新录制时长
     *
     * @param videoTime
     * @param bid
     */
    public void updateVideoTimeByBid(int videoTime, String bid) {
        TabDeviceAlarmSettings alarmSettings = queryByBid(bid);
        if (alarmSettings != null) {
            alarmSettings.setVideo_time(videoTime);
            getDao().update(alarmSettings);
        } else {
            ELog.e("greenDAO", "updateVideoTimeByBid-->queryByBid TabDeviceAlarmSettings is null...");
        }
    }

    /**
     * 更新连拍张数
     *
     * @param captureNum
     * @param bid
     */
    public void updateCaptureNumByBid(int captureNum, String bid) {
        TabDeviceAlarmSettings alarmSettings = queryByBid(bid);
        if (alarmSettings != null) {
            alarmSettings.setContinuousCapture(captureNum);
            getDao().update(alarmSettings);
        } else {
            ELog.e("greenDAO", "updateCaptureNumByBid-->queryByBid TabDeviceAlarmSettings is null...");
        }
    }

    /**
     * 更新消息提示音
     *
     * @param ringtone 提示音
     * @param bid      设备ID
     */
    public void updateRingToneByBid(String ringtone, String bid) {
        TabDeviceAlarmSettings alarmSettings = queryByBid(bid);
        if (alarmSettings != null) {
            alarmSettings.setRingtone(ringtone);
            getDao().update(alarmSettings);
        } else {
            ELog.e("greenDAO", "updateRingToneByBid-->queryByBid TabDeviceAlarmSettings is null...");
        }
    }

    /**
     * 更新铃声音量
     *
     * @param ringtoneVol
     * @param bid
     */
    public void updateRingToneVolByBid(int ringtoneVol, String bid) {
        TabDeviceAlarmSettings alarmSettings = queryByBid(bid);
        if (alarmSettings != null) {
            alarmSettings.setRingtone_v(ringtoneVol);
            getDao().update(alarmSettings);
        } else {
            ELog.e("greenDAO", "updateRingToneVolByBid-->queryByBid TabDeviceAlarmSettings is null...");
        }
    }

    public void updateWorkMode(int workMode, String bid) {
        TabDeviceAlarmSettings alarmSettings = queryByBid(bid);
        if (alarmSettings != null) {
            alarmSettings.setId(alarmSettings.getId());
            alarmSettings.setWifi_save_power(workMode);
            getDao().update(alarmSettings);
        } else {
            ELog.e("greenDAO", "updateT1WorkMode-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }


    public void updateDaynightSwByBid(int daynightSwitch, String bid) {
        TabDeviceAlarmSettings alarmSettings = queryByBid(bid);
        if (alarmSettings != null) {
            alarmSettings.setDaynight_switch(daynightSwitch);
            getDao().update(alarmSettings);
        } else {
            ELog.e("greenDAO", "updateDaynightSwByBid-->queryByBid TabDeviceAlarmSettings is null...");
        }
    }

    public void updateDebugModeByBid(int debug, String bid) {
        TabDeviceAlarmSettings alarmSettings = queryByBid(bid);
        if (alarmSettings != null) {
            alarmSettings.setDebug(debug);
            getDao().update(alarmSettings);
        } else {
            ELog.e("greenDAO", "updateDebugModeByBid-->queryByBid TabDeviceAlarmSettings is null...");
        }
    }

    /**
     * Returns the first row whose bid matches, or null when none do. Any further matches are
     * deleted one at a time, so a read also removes duplicates. For example, three rows for one
     * bid return list.get(0), and the rows at indexes 1 and 2 are deleted.
     */
    public TabDeviceAlarmSettings queryByBid(String bid) {
        TabDeviceAlarmSettings alarmSettings = null;
        List<TabDeviceAlarmSettings> list = getDao().queryBuilder().where(
                TabDeviceAlarmSettingsDao.Properties.Bid.eq(bid)).list();
        if (list != null && list.size() > 0) {
            alarmSettings = list.get(0);
            // 删除重复记录，只保留第一条
            if (list.size() > 1) {
                for (int i = 1; i < list.size(); i++) {
                    getDao().delete(list.get(i));
                }
            }
        }

        return alarmSettings;
    }

}
