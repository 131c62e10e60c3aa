/*
 * Keeps a local greenDAO table of per-device settings and status rows, keyed in practice by device
 * BID plus user name, and offers lookups, inserts, an insert-or-update, deletes and many
 * single-purpose setters. Callers get one process-wide instance through getInstance, and every
 * method goes through one lazily fetched DAO held in a static field. Nearly every setter takes the
 * same path: it reads the first row matching the BID and user name through queryByBidUname,
 * changes one or a few fields on that entity, then writes the whole entity back by its primary
 * key. When no row matches, a setter only logs an error and creates nothing. A row must therefore
 * exist first, for example through checkDevDetails or insertDevDetails, before any setter has an
 * effect.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabR700DeviceDetailsInfo;
import com.brivaro.doorbell.gen.TabR700DeviceDetailsInfoDao;
import com.brivaro.icvss.utils.ELog;

import java.util.List;

import org.json.JSONObject;

/**
 * Holds no per-instance data besides the log tag; all persistent state lives in the database and
 * in the static DAO field below.
 */
public class R700DeviceDetailsService {
    private final String TAG = R700DeviceDetailsService.class.getSimpleName();
    /**
     * Shared by every caller and filled on first use by getDao; it stays null until then, so
     * methods reach it only through getDao.
     */
    private static TabR700DeviceDetailsInfoDao r700DevDetailsDao;

    /**
     * The JVM initialises this nested holder only when getInstance first reads INSTANCE, which
     * creates exactly one instance lazily without explicit locking.
     */
    private static class SingleLoader {
        static final R700DeviceDetailsService INSTANCE = new R700DeviceDetailsService();
    }

    public static R700DeviceDetailsService getInstance() {
        return SingleLoader.INSTANCE;
    }

    /**
     * Asks DBManager's session for the DAO only while the cached field is null; every later call
     * reuses that same DAO object.
     */
    private static TabR700DeviceDetailsInfoDao getDao() {
        if (r700DevDetailsDao == null) {
            r700DevDetailsDao = DBManager.getDaoSession().getTabR700DeviceDetailsInfoDao();
        }
        return r700DevDetailsDao;
    }

    /**
     * 根据设备BID和用户名查询
     *
     * @param bid      设备BID
     * @param userName 用户名
     */
    public TabR700DeviceDetailsInfo queryByBidUname(String bid, String userName) {
        // greenDAO joins both where conditions with AND. Without an orderBy, if several rows share
        // the pair, which row comes first depends on the database's return order.
        List<TabR700DeviceDetailsInfo> result = getDao().queryBuilder()
                .where(TabR700DeviceDetailsInfoDao.Properties.Bid.eq(bid), TabR700DeviceDetailsInfoDao.Properties.UserName.eq(userName))
                .list();
        // An empty result maps to null, and every setter below treats null as "row absent" and
        // answers with a log line only.
        if (result != null && !result.isEmpty()) {
            return result.get(0);
        } else {
            return null;
        }
    }

    /**
     * Same filter and result as queryByBidUname, but the user name is the first parameter here, so
     * swapping the arguments at a call site looks up the wrong pair.
     */
    public TabR700DeviceDetailsInfo queryByUserNameBid(String username, String bid) {
        List<TabR700DeviceDetailsInfo> resultList = getDao().queryBuilder()
                .where(TabR700DeviceDetailsInfoDao.Properties.Bid.eq(bid),
                        TabR700DeviceDetailsInfoDao.Properties.UserName.eq(username))
                .list();
        if (resultList != null && resultList.size() > 0) {
            return resultList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Reads camera_id from the first matching row. 0 comes back both when no row exists and when
     * the stored value is 0, so the result alone cannot tell these cases apart.
     */
    public int queryByNameCameraId(String username, String bid) {
        List<TabR700DeviceDetailsInfo> resultList = getDao().queryBuilder()
                .where(TabR700DeviceDetailsInfoDao.Properties.Bid.eq(bid),
                        TabR700DeviceDetailsInfoDao.Properties.UserName.eq(username))
                .list();
        if (resultList != null && resultList.size() > 0) {
            return resultList.get(0).getCamera_id();
        } else {
            return 0;
        }
    }
    /**
     * Same pattern for flexible_unlock: the first matching row's value, or 0 when there is no row.
     */
    public int queryByNameflexibleUnlock(String username, String bid) {
        List<TabR700DeviceDetailsInfo> resultList = getDao().queryBuilder()
                .where(TabR700DeviceDetailsInfoDao.Properties.Bid.eq(bid),
                        TabR700DeviceDetailsInfoDao.Properties.UserName.eq(username))
                .list();
        if (resultList != null && resultList.size() > 0) {
            return resultList.get(0).getFlexible_unlock();
        } else {
            return 0;
        }
    }
    /**
     * Unlike the single-row lookups, this returns every row matching user name and BID, with the
     * user name as the first parameter.
     */
    public List<TabR700DeviceDetailsInfo> queryByUnameBid(String userName, String bid) {
        List<TabR700DeviceDetailsInfo> result = getDao().queryBuilder()
                .where(TabR700DeviceDetailsInfoDao.Properties.UserName.eq(userName), TabR700DeviceDetailsInfoDao.Properties.Bid.eq(bid))
                .list();
        if (result != null && !result.isEmpty()) {
            return result;
        } else {
            // An empty match becomes null rather than an empty list, so callers must null-check
            // before iterating.
            return null;
        }
    }

    /**
     * Stores work_mode in the wifi_save_power column together with both time strings in one write.
     * For example, work_mode 1 with a start and end time changes those three columns and leaves
     * the rest of the row as it was read.
     */
    public void updateWorkMode(int work_mode, String start_time, String end_time, String bid, String userName) {
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, userName);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setWifi_save_power(work_mode);
            infoTemp.setStartTime(start_time);
            infoTemp.setEndTime(end_time);
            // greenDAO's update writes every mapped column of the entity by its key, so fields
            // this method did not touch are written back exactly as just read.
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->updateT1LcdTimeout TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * loadAll returns every row of the table for all users, so callers that want one account's
     * rows must filter the list themselves.
     */
    public List<TabR700DeviceDetailsInfo> queryAll() {
        return getDao().loadAll();
    }

    /**
     * 根据设备BID查询 只能唯一查询
     *
     * @param Bid 设备BID
     */
    public TabR700DeviceDetailsInfo queryByBid(String Bid) {
        // Filters by BID alone. If several users have a row for the same BID, only the first row
        // the query returns is given back, and which one that is depends on database order.
        List<TabR700DeviceDetailsInfo> result = getDao().queryBuilder()
                .where(TabR700DeviceDetailsInfoDao.Properties.Bid.eq(Bid))
                .list();
        if (result != null && !result.isEmpty()) {
            return result.get(0);
        } else {
            return null;
        }
    }

    public boolean insertDevDetails(TabR700DeviceDetailsInfo info) {
        // greenDAO's insert returns the new row id as a long. It is narrowed to int and compared
        // with zero, so true means a positive id came back.
        return (int) getDao().insert(info) > 0;
    }

    /**
     * 更新
     *
     * @param info
     */
    public void updateDevDetails(TabR700DeviceDetailsInfo info) {
        // The entity must carry the primary key of an existing row, because update finds the row
        // by that key; checkDevDetails supplies it from the lookup.
        getDao().update(info);
    }

    /**
     * 检查数据库是否有该条数据,有id：更新该条数据；否则：直接添加该条数据
     *
     * @param info 设备信息
     */
    public void checkDevDetails(TabR700DeviceDetailsInfo info) {
        // Insert-or-update keyed on BID and user name: a second call with the same pair overwrites
        // the stored row instead of adding a duplicate.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(info.getBid(), info.getUserName());
        if (infoTemp == null) {
            insertDevDetails(info);
        } else {
            // Copying the existing row's id into the incoming entity makes the update replace that
            // row. The caller's object is changed in place and keeps this id afterwards.
            info.setId(infoTemp.getId());
            updateDevDetails(info);
        }
    }

    /**
     * Writes only wifi_save_power and leaves the stored start and end times alone, unlike
     * updateWorkMode.
     */
    public void updateT1WorkMode(int work_mode, String bid, String userName) {
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, userName);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setWifi_save_power(work_mode);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateT1WorkMode-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * The backlight value is stored in the camera_effect column.
     */
    public void updateT1BacklightStatus(int backlight_status, String bid, String username) {
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setCamera_effect(backlight_status);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateT1BacklightStatus-->queryByBidUname infoTemp is null...");
        }
    }


    /**
     * Stores width, height and the orientation, which goes into the angle column, in one write.
     * updateR700CameraAngle also writes that angle column, so whichever runs last decides its
     * value.
     */
    public void updateA27CameraSize(int width, int height, int orientation, String bid, String username) {
        ELog.e("test_camera:", " updateA27CameraSize() start... ");
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            ELog.e("test_camera:", " infoTemp: ", infoTemp);
            infoTemp.setId(infoTemp.getId());
            infoTemp.setCamera_width(width);
            infoTemp.setCamera_height(height);
            infoTemp.setAngle(orientation);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateA27CameraSize-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * The battery level bl and charge state cs are always saved together. A caller holding only
     * one of them must still pass the other, or the stored value is replaced.
     */
    public void updateEleStatus(int bl, int cs, String bid, String username){
        ELog.e(TAG, " updateEleStatus() start... ");
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null){
            ELog.e(TAG, " infoTemp: ", infoTemp);
            infoTemp.setId(infoTemp.getId());
            infoTemp.setBat_lvl(bl);
            infoTemp.setChg_stat(cs);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateEleStatus-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * Either argument may be -1, meaning "keep the stored value". For example, support_Pic 1 with
     * support_Mp4 -1 sets pic_support to 1, leaves mp4_support as read, and still writes the row
     * once.
     */
    public void updateCaptureMode(int support_Pic, int support_Mp4, String bid, String username){
        ELog.e(TAG," updateCaptureMode() start... ");
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null){
            ELog.e(TAG, " infoTemp: ", infoTemp);
            infoTemp.setId(infoTemp.getId());
            // Only -1 is a skip marker. Any other value, including 0 or other negatives, is
            // stored.
            if(support_Pic != -1){
                infoTemp.setPic_support(support_Pic);
                ELog.e(TAG, " update pic_support: ", support_Pic);
            }
            if(support_Mp4 != -1){
                infoTemp.setMp4_support(support_Mp4);
                ELog.e(TAG, " update mp4_support: ", support_Mp4);
            }
            // The write happens even when both arguments are -1; the row is then written back with
            // the values just read.
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", " updateCaptureMode infoTemp is null... ");
        }

    }
    /**
     * 更新r700doorbell铃声
     *
     * @param ring_tone
     * @param bid
     */
    public void updateR700DoorBellRingTone(int ring_tone, String bid, String username) {
        // Like every setter here, this stores whatever int arrives without a range check; only the
        // presence of the row is checked.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setRing_tone(ring_tone);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateR700DoorBellRingVol(int ring_vol, String bid, String username) {
        // Ring volume lives in its own column, separate from the alarm volume written by
        // updateR700AlarmRingVol.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setRing_vol(ring_vol);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateLockOffRemind(int lock_off_remind, String bid, String username) {
        // A missing row for the pair leaves the lock-off reminder unsaved, with only the log line
        // as a trace.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setLock_off_remind(lock_off_remind);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateLockOffRemind-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateR700AlarmRingVol(int alm_vol, String bid, String username) {
        // Alarm volume is written alone; the other alarm columns (tone, mode, sensitivity, delay)
        // each have their own setter further down.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setAlm_vol(alm_vol);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateR700CameraResol(int resolAbs, String bid, String username) {
        // The resolution value is stored as passed; nothing here maps or limits it.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setResol(resolAbs);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateR700CameraAngle(int orientationAbs, String bid, String username) {
        // Writes only the angle column; width and height stay as last saved by
        // updateA27CameraSize.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setAngle(orientationAbs);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateR700AlarmEnable(int pir_stat, String bid, String username) {
        // The alarm-enable argument is stored in the pir_stat column.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setPir_stat(pir_stat);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateR700AutoAlarmTime(int alm_dly, String bid, String username) {
        // Stores alm_dly for the pair; each call rereads the row, so consecutive alarm setters do
        // not overwrite each other's columns.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setAlm_dly(alm_dly);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateR700AlarmSes(int alm_sens, String bid, String username) {
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setAlm_sens(alm_sens);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateR700AlarmMode(int alm_mod, String bid, String username) {
        // Alarm mode is stored as a plain int in alm_mod.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setAlm_mod(alm_mod);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateR700AlarmRingTone(int alm_tone, String bid, String username) {
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setAlm_tone(alm_tone);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateR700RingLed(int ring_led, String bid, String username) {
        // The ring LED value goes into ring_led alone.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setRing_led(ring_led);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateT1PsStat(int psStat, String bid, String username) {
        // ps_stat here and pir_ps_stat in the next method are separate columns, each updated on
        // its own.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setPs_stat(psStat);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->updateT1PsStat TabDeviceDetailsInfo is null...");
        }
    }

    public void updateT1PirPsStat(int pirPsStat, String bid, String username) {
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setPir_ps_stat(pirPsStat);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->updateT1PirPsStat TabDeviceDetailsInfo is null...");
        }
    }

    public void updateT1SDRem(int sd_rem, String bid, String username) {
        // Remaining SD capacity alone; updateT1SDStatAndCapacity sets it together with the total
        // and status.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setSd_rem(sd_rem);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->updateT1SDRem TabDeviceDetailsInfo is null...");
        }
    }

    public void updateT1SDTotal(int sd_total, String bid, String username) {
        // Total SD capacity alone, stored without checking it against the remaining value.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setSd_total(sd_total);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->updateT1SDTotal TabDeviceDetailsInfo is null...");
        }
    }

    public void updateT1SDStat(int sd_stat, String bid, String username) {
        // SD status alone; the capacity columns keep their stored values.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setSd_stat(sd_stat);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->updateT1SDStat TabDeviceDetailsInfo is null...");
        }
    }

    public void updateT1SDStatAndCapacity(int sd_stat, int sd_rem, int sd_total, String bid, String username) {
        // Sets status, remaining and total from one lookup and one update, so the three values are
        // stored together instead of through three separate read-write rounds.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setSd_stat(sd_stat);
            infoTemp.setSd_rem(sd_rem);
            infoTemp.setSd_total(sd_total);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->updateT1SDStat TabDeviceDetailsInfo is null...");
        }
    }

    public void updateT1LcdTimeout(int lcd_timeout, String bid, String username) {
        // Screen timeout is stored as given, in whatever unit the caller uses.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setLcd_timeout(lcd_timeout);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->updateT1LcdTimeout TabDeviceDetailsInfo is null...");
        }
    }

    public void updateT1LcdLum(int lcd_lum, String bid, String username) {
        // Screen brightness goes into lcd_lum with no range check.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setLcd_lum(lcd_lum);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->updateT1LcdLum TabDeviceDetailsInfo is null...");
        }
    }

    public void updateT1NightValue(int daynight_switch, String bid, String username) {
        // The day/night switch value is written alone.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setDaynight_switch(daynight_switch);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateT1NightValue-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateE6LockStatusData(JSONObject data, String username) {
        // The BID comes from the lock_id key inside data, not from a parameter; only the user name
        // is supplied by the caller.
        String bid = data.optString("lock_id");
        // optInt returns -1 for a key that is absent or cannot be converted to a number. For
        // example, data holding lock_state 1 and battery 80 but neither bolt key stores
        // main_bolt_state and back_lock_state as -1.
        int lock_state = data.optInt("lock_state", -1);
        int main_bolt_state = data.optInt("main_bolt_state", -1);
        int back_lock_state = data.optInt("back_lock_state", -1);
        int battery = data.optInt("battery", -1);

        // Unlike updateCaptureMode, -1 is not treated as "keep", so all four columns are
        // overwritten on every call.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, username);
        if (infoTemp != null) {
            ELog.e(TAG, " updateE6LockStatusData() data... ");
            infoTemp.setId(infoTemp.getId());
            infoTemp.setLock_state(lock_state);
            infoTemp.setMain_bolt_state(main_bolt_state);
            infoTemp.setBack_lock_state(back_lock_state);
            infoTemp.setBattery(battery);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateE6LockStatusData-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateT1LingerAlmTime(int linger_alm_time, String bid, String userName) {
        // The linger alarm time goes into linger_alm_time alone.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, userName);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setLinger_alm_time(linger_alm_time);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->updateT1LingerAlmTime TabDeviceDetailsInfo is null...");
        }
    }

    public void updateT1AlmPicNum(int alm_pic_num, String bid, String userName) {
        // The number of alarm pictures is stored as given.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, userName);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setAlm_pic_num(alm_pic_num);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->updateT1AlmPicNum TabDeviceDetailsInfo is null...");
        }
    }

    public void updateT1RingRemindSw(int ring_notify_tmall, String bid, String userName) {
        // Each of the three notification switches (ring, not-identified, first-identified) has its
        // own column and its own setter.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, userName);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setRing_notify_tmall(ring_notify_tmall);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateT1RingRemindSw-->TabR700DeviceDetailsInfo is null...");
        }
    }

    public void updateT1NotIdentifyRemindSw(int not_identify_notify_tmall, String bid, String userName) {
        // Only not_identify_notify_tmall changes; the other two switches keep their stored values.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, userName);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setNot_identify_notify_tmall(not_identify_notify_tmall);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateT1NotIdentifyRemindSw-->TabR700DeviceDetailsInfo is null...");
        }
    }

    public void updateT1FirstIdentifyRemindSw(int first_identify_notify_tmall, String bid, String userName) {
        // Only first_identify_notify_tmall changes; a missing row is only logged.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(bid, userName);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setFirst_identify_notify_tmall(first_identify_notify_tmall);
            getDao().update(infoTemp);
        } else {
            ELog.e("greenDAO", "updateT1FirstIdentifyRemindSw-->TabR700DeviceDetailsInfo is null...");
        }
    }

    public void deleteByBid(String Bid) {
        // Deletes only the first row matching the BID. Other users' rows for that BID stay, so a
        // single call does not clear the device from every account.
        TabR700DeviceDetailsInfo infoTemp = queryByBid(Bid);
        if (infoTemp != null) {
            getDao().delete(infoTemp);
        } else {
            ELog.e("greenDAO", "deleteByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void deleteByBidUname(String Bid, String userName) {
        // Removes the row found for this BID and user name pair; other users' rows for the same
        // BID are kept.
        TabR700DeviceDetailsInfo infoTemp = queryByBidUname(Bid, userName);
        if (infoTemp != null) {
            getDao().delete(infoTemp);
        } else {
            ELog.e("greenDAO", "deleteByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }
}
