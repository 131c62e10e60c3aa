/*
 * Copies every row of a fixed set of SQLite tables, read through a database that a caller supplies
 * with setDb, into the per-table service singletons. Each public copy method runs "select * from"
 * on one table and builds a bean per row with the matching private create method. It collects the
 * beans in a list and closes the cursor. Only then does it walk the list, skip rows whose key
 * strings are blank (through userNameOrBidIsNull or direct StringUtils checks), and pass the rest
 * to that table's service. All copy methods share the one cursor field, which closeCursor releases
 * in each method's finally block.
 */
package com.brivaro.doorbell.database.service.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivaro.doorbell.database.DBHelper;
import com.brivaro.doorbell.database.bean.TabAlarmDevice433Info;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.database.bean.TabDeviceAlarmSettings;
import com.brivaro.doorbell.database.bean.TabDeviceDetailsInfo;
import com.brivaro.doorbell.database.bean.TabLoginUserInfo;
import com.brivaro.doorbell.database.bean.TabPirMessageInfo;
import com.brivaro.doorbell.database.bean.TabSmartLockAlarmInfo;
import com.brivaro.doorbell.database.bean.TabSmartLockInfo;
import com.brivaro.doorbell.database.bean.TabSmartLockMessageInfo;
import com.brivaro.doorbell.database.bean.TabVisitorRecordInfo;
import com.brivaro.doorbell.database.service.AlarmDevice433Service;
import com.brivaro.doorbell.database.service.BuddyInfoService;
import com.brivaro.doorbell.database.service.DeviceAlarmSettingsService;
import com.brivaro.doorbell.database.service.DeviceDetailsService;
import com.brivaro.doorbell.database.service.LockAlarmService;
import com.brivaro.doorbell.database.service.LockInfoService;
import com.brivaro.doorbell.database.service.LockMessageService;
import com.brivaro.doorbell.database.service.LoginUserService;
import com.brivaro.doorbell.database.service.PirMessageService;
import com.brivaro.doorbell.database.service.VisitorRecordInfoService;
import com.brivaro.icvss.utils.ELog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A new instance has a null db, so setDb must run before any copy method; otherwise each query
 * throws, the catch prints it, and that copy ends with an empty list.
 */
public class OldSqliteDBService {
    /**
     * Non-blank value passed to userNameOrBidIsNull for the argument a caller does not want
     * checked; since "Empty" is not blank, only the other argument can make the result true.
     */
    public static final String CONTANT_EMPTY = "Empty";

    private final Context mContext;
    /**
     * Source of every query here; the shown code only reads from it and never opens or closes it,
     * so its lifetime belongs to whoever calls setDb.
     */
    private SQLiteDatabase db;
    private DBHelper mOpenHelper;
    /**
     * Holds the cursor of the query in progress so closeCursor can release it from a finally
     * block; each copy method assigns it and clears it again before that method's service calls
     * begin.
     */
    private Cursor cursor;

    public OldSqliteDBService(Context context) {
        this.mContext = context;
    }

    /**
     * Returns whatever setDb last stored, or null if it was never called.
     */
    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * Must be given an open database before any copy method runs; every later query reads through
     * this reference.
     */
    public void setDb(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * A null cursor, as after a failed rawQuery, is a no-op; if close itself throws, the trace is
     * printed and the field keeps its old value because the null assignment is skipped.
     */
    private void closeCursor() {
        if (cursor != null) {
            try {
                cursor.close();
                cursor = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 兼容旧版的 tab_login_userinfo 表
    private TabLoginUserInfo createLoginUserInfo(Cursor cursor) {
        // Reads only the cursor's current row, so the caller must already have moved onto a row;
        // getColumnIndex returns -1 for a column the table lacks, the getter then throws, and that
        // exception ends the caller's read loop.
        TabLoginUserInfo loginUserInfo = new TabLoginUserInfo();
        // _id is read as an int and widened to long for setId, the same pattern every create
        // method below uses.
        loginUserInfo.setId((long) cursor.getInt(cursor.getColumnIndex("_id")));
        loginUserInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        loginUserInfo.setTinyId(cursor.getString(cursor.getColumnIndex("tinyId")));
        loginUserInfo.setOpenId(cursor.getString(cursor.getColumnIndex("openId")));
        loginUserInfo.setPassWord(cursor.getString(cursor.getColumnIndex("passWord")));
        loginUserInfo.setPassWdForDisplay(cursor.getString(cursor.getColumnIndex("passWdForDisplay")));
        loginUserInfo.setLoginTime(cursor.getString(cursor.getColumnIndex("loginTime")));
        loginUserInfo.setPassIsMd5(cursor.getInt(cursor.getColumnIndex("passIsMd5")));
        loginUserInfo.setUserIsThirdPartyLogined(cursor.getInt(cursor.getColumnIndex("userIsThirdPartyLogined")));
        loginUserInfo.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        return loginUserInfo;
    }

    /**
     * Works in two phases: it reads all of tab_login_userinfo into infos, closes the cursor, then
     * filters and hands rows over. Rows read before an exception stay in the list, so a failure
     * part-way still copies the rows read up to that point.
     */
    public void userInfoDataBaseCopy() {
        List<TabLoginUserInfo> infos = new ArrayList<>();

        try {
            String sql = "select * from tab_login_userinfo";
            // The query has no placeholders, hence the empty argument array; with a null db this
            // throws NullPointerException, which is printed below and leaves infos empty.
            cursor = db.rawQuery(sql, new String[]{});
            // On an empty table moveToNext returns false at once, so infos stays empty and the
            // loop below does nothing.
            while (cursor.moveToNext()) {
                TabLoginUserInfo info = createLoginUserInfo(cursor);
                infos.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure alike, so the cursor is closed before any service
            // call below runs.
            closeCursor();
        }
        for (TabLoginUserInfo info : infos) {
            if (info == null) {
                ELog.e("DBTest", " userInfoDataBaseCopy, info is Null, continue...");
                continue;
            }
            // Only the user name is tested, because CONTANT_EMPTY fills the bid slot: a row with
            // userName " " is skipped, while one with "u1" passes.
            if (userNameOrBidIsNull(info.getUserName(), CONTANT_EMPTY)) {
                ELog.e("DBTest", " userInfoDataBaseCopy, userNameOrBidIsNull is Null, continue...");
                continue;
            }
            // Rows reach LoginUserService one call at a time, in the order the cursor returned
            // them.
            LoginUserService.getInstance().checkInsert(info);
        }
    }

    // 兼容旧版的 tab_buddy 表
    private TabBuddyInfo createBuddyInfo(Cursor cursor) {
        TabBuddyInfo buddyInfo = new TabBuddyInfo();
        // Several columns are renamed on the way in: status feeds setBuddyStatus, type feeds
        // setRole and fup feeds setDevUpgradeStatus, so a rename on either side must keep these
        // pairs matched.
        buddyInfo.setId((long) cursor.getInt(cursor.getColumnIndex("_id")));
        buddyInfo.setBid(cursor.getString(cursor.getColumnIndex("bid")));
        buddyInfo.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        buddyInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
        buddyInfo.setNick(cursor.getString(cursor.getColumnIndex("nick")));
        buddyInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        buddyInfo.setBuddyStatus(cursor.getInt(cursor.getColumnIndex("status")));
        buddyInfo.setRole(cursor.getInt(cursor.getColumnIndex("type")));
        buddyInfo.setDevUpgradeStatus(cursor.getInt(cursor.getColumnIndex("fup")));
        buddyInfo.setIsShare(cursor.getInt(cursor.getColumnIndex("is_share")));
        buddyInfo.setShare(cursor.getInt(cursor.getColumnIndex("share")));
        return buddyInfo;
    }

    /**
     * Same read-close-filter shape as userInfoDataBaseCopy, over tab_buddy.
     */
    public void buddyInfoDataBaseCopy() {
        List<TabBuddyInfo> infos = new ArrayList<>();
        try {
            String sql = "select * from tab_buddy";
            cursor = db.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                TabBuddyInfo buddyInfo = createBuddyInfo(cursor);
                infos.add(buddyInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }
        for (TabBuddyInfo info : infos) {
            if (info == null) {
                ELog.e("DBTest", " buddyInfoDataBaseCopy, info is Null, continue...");
                continue;
            }
            // A buddy row needs both a non-blank userName and a non-blank bid; if either is blank,
            // the row is skipped.
            if (userNameOrBidIsNull(info.getUserName(), info.getBid())) {
                ELog.e("DBTest", " buddyInfoDataBaseCopy, userNameOrBidIsNull is Null, continue...");
                continue;
            }
            // Buddies go through checkUpdate, whereas most other tables here use checkInsert.
            BuddyInfoService.getInstance().checkUpdate(info);
        }
    }

    // 兼容旧版的 tab_device_details 表
    private TabDeviceDetailsInfo createTabDeviceDetailsInfo(Cursor cursor) {
        TabDeviceDetailsInfo deviceDetailsInfo = new TabDeviceDetailsInfo();
        // Besides renamed columns, this builder fills defaults for the three mute fields, so its
        // result can differ from the stored row.
        deviceDetailsInfo.setId((long) cursor.getInt(cursor.getColumnIndex("_id")));
        deviceDetailsInfo.setBid(cursor.getString(cursor.getColumnIndex("bid")));
        deviceDetailsInfo.setBattery_level(cursor.getString(cursor.getColumnIndex("battery_level")));
        deviceDetailsInfo.setBattery_status(cursor.getInt(cursor.getColumnIndex("battery_status")));
        deviceDetailsInfo.setStorage_total_size(cursor.getString(cursor.getColumnIndex("storage_total_size")));
        deviceDetailsInfo.setStorage_free_size(cursor.getString(cursor.getColumnIndex("storage_free_size")));
        deviceDetailsInfo.setWifi_config(cursor.getString(cursor.getColumnIndex("wifi_config")));
        deviceDetailsInfo.setWifi_level(cursor.getString(cursor.getColumnIndex("wifi_level")));
        deviceDetailsInfo.setHw_version(cursor.getString(cursor.getColumnIndex("hw_version")));
        deviceDetailsInfo.setSw_version(cursor.getString(cursor.getColumnIndex("sw_version")));
        deviceDetailsInfo.setAlarm(cursor.getInt(cursor.getColumnIndex("alarm")));
        deviceDetailsInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        deviceDetailsInfo.setDb_light(cursor.getInt(cursor.getColumnIndex("db_light")));
        deviceDetailsInfo.setDoorbell_ring(cursor.getInt(cursor.getColumnIndex("doorbell_ring")));
        deviceDetailsInfo.setDoorbell_ring_name(cursor.getString(cursor.getColumnIndex("doorbell_ring_name")));
        // The two low-battery columns are camel-case in the table but feed underscore-named
        // setters; the string here must match the table's column name, not the setter's.
        deviceDetailsInfo.setBattery_low_alarm_once(cursor.getInt(cursor.getColumnIndex("batteryLowAlarmOnce")));
        deviceDetailsInfo.setBattery_low_alarm_twice(cursor.getInt(cursor.getColumnIndex("batteryLowAlarmTwice")));
        deviceDetailsInfo.setDoubletalk(cursor.getInt(cursor.getColumnIndex("doubletalk")));
        deviceDetailsInfo.setMute_notifications(cursor.getInt(cursor.getColumnIndex("mute_notifications")));

        String mute_setting_week = cursor.getString(cursor.getColumnIndex("mute_setting_week"));
        String mute_setting_start_time = cursor.getString(cursor.getColumnIndex("mute_setting_start_time"));
        String mute_setting_end_time = cursor.getString(cursor.getColumnIndex("mute_setting_end_time"));
        // Blank mute fields get fixed defaults instead of staying null, with isBlank treating
        // null, "" and whitespace alike. For example, week null and start "" become week
        // "1,2,3,4,5" and start "08:00", and a blank end becomes "23:00".
        if (StringUtils.isBlank(mute_setting_week)) mute_setting_week = "1,2,3,4,5";
        if (StringUtils.isBlank(mute_setting_start_time)) mute_setting_start_time = "08:00";
        if (StringUtils.isBlank(mute_setting_end_time)) mute_setting_end_time = "23:00";

        deviceDetailsInfo.setMute_setting_week(mute_setting_week);
        deviceDetailsInfo.setMute_setting_startTime(mute_setting_start_time);
        deviceDetailsInfo.setMute_setting_endTime(mute_setting_end_time);
        return deviceDetailsInfo;
    }

    /**
     * Reads tab_device_details with the same two-phase pattern; the mute defaults are already
     * applied by the time rows are filtered.
     */
    public void deviceDetailsInfoDataBaseCopy() {
        List<TabDeviceDetailsInfo> infos = new ArrayList<>();
        try {
            String sql = "select * from tab_device_details";
            cursor = db.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                TabDeviceDetailsInfo deviceDetailsInfo = createTabDeviceDetailsInfo(cursor);
                infos.add(deviceDetailsInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }
        for (TabDeviceDetailsInfo info : infos) {
            if (info == null) {
                ELog.e("DBTest", " deviceDetailsInfoDataBaseCopy, info is Null, continue...");
                continue;
            }
            // Device details need both userName and bid to be non-blank.
            if (userNameOrBidIsNull(info.getUserName(), info.getBid())) {
                ELog.e("DBTest", " deviceDetailsInfoDataBaseCopy, userNameOrBidIsNull is Null, continue...");
                continue;
            }
            // Each surviving row goes to DeviceDetailsService through checkDevDetails, one call
            // per row.
            DeviceDetailsService.getInstance().checkDevDetails(info);
        }
    }


    // 兼容旧版的 tab_device_alarm_settings 表
    private TabDeviceAlarmSettings createTabDeviceAlarmSettings(Cursor cursor) {
        TabDeviceAlarmSettings tabDeviceAlarmSettings = new TabDeviceAlarmSettings();
        // Reads no userName column, which is why the copy method below checks this bean by bid
        // alone.
        tabDeviceAlarmSettings.setId((long) cursor.getInt(cursor.getColumnIndex("_id")));
        tabDeviceAlarmSettings.setBid(cursor.getString(cursor.getColumnIndex("bid")));
        tabDeviceAlarmSettings.setSense_time(cursor.getString(cursor.getColumnIndex("sense_time")));
        tabDeviceAlarmSettings.setSense_sensitivity(cursor.getString(cursor.getColumnIndex("sense_sensitivity")));
        tabDeviceAlarmSettings.setRingtone(cursor.getString(cursor.getColumnIndex("ringtone")));
        tabDeviceAlarmSettings.setVolume(cursor.getString(cursor.getColumnIndex("volume")));
        // pirMode and continuous_capture are read as ints; the other settings columns are read as
        // strings.
        tabDeviceAlarmSettings.setPirMode(cursor.getInt(cursor.getColumnIndex("pirMode")));
        tabDeviceAlarmSettings.setContinuousCapture(cursor.getInt(cursor.getColumnIndex("continuous_capture")));
        return tabDeviceAlarmSettings;
    }

    /**
     * Copies tab_device_alarm_settings with the same read-close-filter sequence as the methods
     * above.
     */
    public void deviceAlarmSettingsDataBaseCopy() {
        List<TabDeviceAlarmSettings> infos = new ArrayList<>();
        try {
            String sql = "select * from tab_device_alarm_settings";
            cursor = db.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                TabDeviceAlarmSettings tabDeviceAlarmSettings = createTabDeviceAlarmSettings(cursor);
                infos.add(tabDeviceAlarmSettings);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }
        for (TabDeviceAlarmSettings info : infos) {
            if (info == null) {
                ELog.e("DBTest", " deviceAlarmSettingsDataBaseCopy, info is Null, continue...");
                continue;
            }
            // CONTANT_EMPTY goes in the user-name slot, so only a blank bid skips a settings row.
            if (userNameOrBidIsNull(CONTANT_EMPTY, info.getBid())) {
                ELog.e("DBTest", " deviceAlarmSettingsDataBaseCopy, userNameOrBidIsNull is Null, continue...");
                continue;
            }
            DeviceAlarmSettingsService.getInstance().checkInsert(info);
        }
    }

    // 兼容旧版的 tab_devalarminfo 表
    private TabPirMessageInfo createTabPirMessageInfo(Cursor cursor) {
        TabPirMessageInfo tabPirMessageInfo = new TabPirMessageInfo();
        // Maps tab_devalarminfo rows onto the PIR message bean, including the aid, fid and pvid
        // keys and the stored imagePath.
        tabPirMessageInfo.setId((long) cursor.getInt(cursor.getColumnIndex("_id")));
        tabPirMessageInfo.setBid(cursor.getString(cursor.getColumnIndex("bid")));
        tabPirMessageInfo.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        tabPirMessageInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
        tabPirMessageInfo.setTime(cursor.getString(cursor.getColumnIndex("time")));
        // The createTime column feeds setCreate, while time and alarmDateTime are separate
        // columns, each kept as a string.
        tabPirMessageInfo.setCreate(cursor.getString(cursor.getColumnIndex("createTime")));
        tabPirMessageInfo.setNick(cursor.getString(cursor.getColumnIndex("nick")));
        tabPirMessageInfo.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        tabPirMessageInfo.setAid(cursor.getString(cursor.getColumnIndex("aid")));
        tabPirMessageInfo.setFid(cursor.getString(cursor.getColumnIndex("fid")));
        tabPirMessageInfo.setPvid(cursor.getString(cursor.getColumnIndex("pvid")));
        tabPirMessageInfo.setImagePath(cursor.getString(cursor.getColumnIndex("imagePath")));
        tabPirMessageInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        tabPirMessageInfo.setAlarmDevSn(cursor.getString(cursor.getColumnIndex("alarmDevSn")));
        tabPirMessageInfo.setAlarmDateTime(cursor.getString(cursor.getColumnIndex("alarmDateTime")));
        return tabPirMessageInfo;
    }

    /**
     * Reads tab_devalarminfo like the other copies but does no per-row filtering of its own.
     */
    public void devAlarmInfoDataBaseCopy() {
        List<TabPirMessageInfo> infos = new ArrayList<>();
        try {
            String sql = "select * from tab_devalarminfo";
            cursor = db.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                TabPirMessageInfo tabPirMessageInfo = createTabPirMessageInfo(cursor);
                infos.add(tabPirMessageInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }

        // The whole list goes to batchCheckInsert in a single call, even when a failed query left
        // it empty, so rows with a blank bid or userName are not skipped at this level.
        PirMessageService.getInstance().batchCheckInsert(infos);
    }

    // 兼容旧版的 tab_call_history 表
    private TabVisitorRecordInfo createTabVisitorRecordInfo(Cursor cursor) {
        TabVisitorRecordInfo tabVisitorRecordInfo = new TabVisitorRecordInfo();
        // Maps tab_call_history rows onto the visitor record bean.
        tabVisitorRecordInfo.setId((long) cursor.getInt(cursor.getColumnIndex("_id")));
        tabVisitorRecordInfo.setDevNick(cursor.getString(cursor.getColumnIndex("devNick")));
        // The table's time column feeds setRingtime; devNick and path keep their names.
        tabVisitorRecordInfo.setRingtime(cursor.getString(cursor.getColumnIndex("time")));
        tabVisitorRecordInfo.setPath(cursor.getString(cursor.getColumnIndex("path")));
        tabVisitorRecordInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
        tabVisitorRecordInfo.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        tabVisitorRecordInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        tabVisitorRecordInfo.setFid(cursor.getString(cursor.getColumnIndex("fid")));
        tabVisitorRecordInfo.setBid(cursor.getString(cursor.getColumnIndex("bid")));
        return tabVisitorRecordInfo;
    }

    /**
     * Copies tab_call_history with the same two-phase pattern; fid is an extra required key here.
     */
    public void callHistoryDataBaseCopy() {
        List<TabVisitorRecordInfo> infos = new ArrayList<>();
        try {
            String sql = "select * from tab_call_history";
            cursor = db.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                TabVisitorRecordInfo tabVisitorRecordInfo = createTabVisitorRecordInfo(cursor);
                infos.add(tabVisitorRecordInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }
        for (TabVisitorRecordInfo info : infos) {
            if (info == null) {
                ELog.e("DBTest", " callHistoryDataBaseCopy, info == null, continue...");
                continue;
            }
            // Three keys must be non-blank: userName, bid and fid. For example, a record with
            // userName "u1", bid "b1" and fid null is skipped.
            if (userNameOrBidIsNull(info.getUserName(), info.getBid()) || StringUtils.isBlank(info.getFid())) {
                ELog.e("DBTest", " callHistoryDataBaseCopy, userNameOrBid fid IsNull is Null, continue...");
                continue;
            }
            VisitorRecordInfoService.getInstance().checkInsert(info);
        }
    }

    // 兼容旧版的 tab_lock_info 表
    private TabSmartLockInfo createTabSmartLockInfo(Cursor cursor) {
        TabSmartLockInfo tabSmartLockInfo = new TabSmartLockInfo();
        tabSmartLockInfo.setId((long) cursor.getInt(cursor.getColumnIndex("_id")));
        tabSmartLockInfo.setLid(cursor.getString(cursor.getColumnIndex("lid")));
        // The lock's device key comes from dev_id into setDevid and lock_nick into setLocknick; no
        // userName column is read for locks.
        tabSmartLockInfo.setDevid(cursor.getString(cursor.getColumnIndex("dev_id")));
        tabSmartLockInfo.setLocknick(cursor.getString(cursor.getColumnIndex("lock_nick")));
        tabSmartLockInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
        tabSmartLockInfo.setCreate(cursor.getString(cursor.getColumnIndex("create_time")));
        return tabSmartLockInfo;
    }

    /**
     * Copies tab_lock_info with the same read-close-filter sequence.
     */
    public void lockInfoDataBaseCopy() {
        List<TabSmartLockInfo> infos = new ArrayList<>();
        try {
            String sql = "select * from tab_lock_info";
            cursor = db.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                TabSmartLockInfo tabSmartLockInfo = createTabSmartLockInfo(cursor);
                infos.add(tabSmartLockInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }

        for (TabSmartLockInfo info : infos) {
            if (info == null) {
                ELog.e("DBTest", " lockInfoDataBaseCopy, info == null, continue...");
                continue;
            }
            // CONTANT_EMPTY in the user-name slot means only devid counts in that call, and lid is
            // tested separately; both must be non-blank.
            if (userNameOrBidIsNull(CONTANT_EMPTY, info.getDevid()) || StringUtils.isBlank(info.getLid())) {
                ELog.e("DBTest", " lockInfoDataBaseCopy, userNameOrBidIsNull lid IsNull is Null, continue...");
                continue;
            }
            LockInfoService.getInstance().checkInsert(info);
        }
    }

    // 兼容旧版的 tab_smart_lock_message 表
    private TabSmartLockMessageInfo createTabSmartLockMessageInfo(Cursor cursor) {
        TabSmartLockMessageInfo tabSmartLockMessageInfo = new TabSmartLockMessageInfo();
        tabSmartLockMessageInfo.setId((long) cursor.getInt(cursor.getColumnIndex("_id")));
        tabSmartLockMessageInfo.setLid(cursor.getString(cursor.getColumnIndex("lid")));
        tabSmartLockMessageInfo.setOid(cursor.getString(cursor.getColumnIndex("oid")));
        tabSmartLockMessageInfo.setTime(cursor.getString(cursor.getColumnIndex("time")));
        tabSmartLockMessageInfo.setCreate(cursor.getString(cursor.getColumnIndex("create_time")));
        tabSmartLockMessageInfo.setP1_num(cursor.getInt(cursor.getColumnIndex("p1_num")));
        tabSmartLockMessageInfo.setP1_type(cursor.getInt(cursor.getColumnIndex("p1_type")));
        tabSmartLockMessageInfo.setP2_num(cursor.getInt(cursor.getColumnIndex("p2_num")));
        tabSmartLockMessageInfo.setP2_type(cursor.getInt(cursor.getColumnIndex("p2_type")));
        tabSmartLockMessageInfo.setState(cursor.getInt(cursor.getColumnIndex("state")));
        tabSmartLockMessageInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        // The bid column is stored as devid on the message bean, and the same mapping is used for
        // lock alarms below.
        tabSmartLockMessageInfo.setDevid(cursor.getString(cursor.getColumnIndex("bid")));
        tabSmartLockMessageInfo.setAlarmDateTime(cursor.getString(cursor.getColumnIndex("alarmDateTime")));
        return tabSmartLockMessageInfo;
    }

    /**
     * Copies tab_smart_lock_message with the same read-close-filter sequence.
     */
    public void smartLockMessageDataBaseCopy() {
        List<TabSmartLockMessageInfo> infos = new ArrayList<>();
        try {
            String sql = "select * from tab_smart_lock_message";
            cursor = db.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                TabSmartLockMessageInfo tabSmartLockMessageInfo = createTabSmartLockMessageInfo(cursor);
                infos.add(tabSmartLockMessageInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }

        for (TabSmartLockMessageInfo info : infos) {
            if (info == null) {
                ELog.e("DBTest", " smartLockMessageDataBaseCopy, info == null, continue...");
                continue;
            }
            // Only oid decides here: a row with a blank lid, userName or bid still reaches
            // checkInsert as long as oid has text.
            if (StringUtils.isBlank(info.getOid())) {
                ELog.e("DBTest", " lockInfoDataBaseCopy, userNameOrBidIsNull lid IsNull is Null, continue...");
                continue;
            }
            LockMessageService.getInstance().checkInsert(info);
        }
    }

    // 兼容旧版的 tab_smart_lock_alarm 表
    private TabSmartLockAlarmInfo createTabSmartLockAlarmInfo(Cursor cursor) {
        TabSmartLockAlarmInfo tabSmartLockAlarmInfo = new TabSmartLockAlarmInfo();
        // Same column-to-bean mapping style as the lock message builder, with aid as the row's
        // distinguishing key.
        tabSmartLockAlarmInfo.setId((long) cursor.getInt(cursor.getColumnIndex("_id")));
        tabSmartLockAlarmInfo.setAid(cursor.getString(cursor.getColumnIndex("aid")));
        tabSmartLockAlarmInfo.setLid(cursor.getString(cursor.getColumnIndex("lid")));
        tabSmartLockAlarmInfo.setTime(cursor.getString(cursor.getColumnIndex("time")));
        tabSmartLockAlarmInfo.setAlarm(cursor.getInt(cursor.getColumnIndex("alarm")));
        tabSmartLockAlarmInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        tabSmartLockAlarmInfo.setDevid(cursor.getString(cursor.getColumnIndex("bid")));
        tabSmartLockAlarmInfo.setAlarmDateTime(cursor.getString(cursor.getColumnIndex("alarmDateTime")));
        return tabSmartLockAlarmInfo;
    }

    /**
     * Copies tab_smart_lock_alarm with the same read-close-filter sequence.
     */
    public void smartLockAlarmDataBaseCopy() {
        List<TabSmartLockAlarmInfo> infos = new ArrayList<>();
        try {
            String sql = "select * from tab_smart_lock_alarm";
            cursor = db.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                TabSmartLockAlarmInfo tabSmartLockAlarmInfo = createTabSmartLockAlarmInfo(cursor);
                infos.add(tabSmartLockAlarmInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }

        for (TabSmartLockAlarmInfo info : infos) {
            if (info == null) {
                ELog.e("DBTest", " smartLockMessageDataBaseCopy, info == null, continue...");
                continue;
            }
            // Only a blank aid skips an alarm row; lid, userName and devid are not checked.
            if (StringUtils.isBlank(info.getAid())) {
                ELog.e("DBTest", " lockInfoDataBaseCopy, userNameOrBidIsNull lid IsNull is Null, continue...");
                continue;
            }
            LockAlarmService.getInstance().checkInsert(info);
        }
    }

    // 兼容旧版的 tab_add433AlarmDevice 表
    private TabAlarmDevice433Info createTabAlarmDevice433Info(Cursor cursor) {

        // This table spells its columns in lower case, nickname and username, which feed
        // setNickName and setUsername; enablemd is read as an int.
        TabAlarmDevice433Info tabAlarmDevice433Info = new TabAlarmDevice433Info();
        tabAlarmDevice433Info.setId((long) cursor.getInt(cursor.getColumnIndex("_id")));
        tabAlarmDevice433Info.setNickName(cursor.getString(cursor.getColumnIndex("nickname")));
        tabAlarmDevice433Info.setSn(cursor.getString(cursor.getColumnIndex("sn")));
        tabAlarmDevice433Info.setEnablemd(cursor.getInt(cursor.getColumnIndex("enablemd")));
        tabAlarmDevice433Info.setBid(cursor.getString(cursor.getColumnIndex("bid")));
        tabAlarmDevice433Info.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        return tabAlarmDevice433Info;
    }

    /**
     * Copies tab_add433AlarmDevice with the same read-close-filter sequence.
     */
    public void alarmDeviceFor433DataBaseCopy() {
        List<TabAlarmDevice433Info> infos = new ArrayList<>();
        try {
            String sql = "select * from tab_add433AlarmDevice";
            cursor = db.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                TabAlarmDevice433Info tabAlarmDevice433Info = createTabAlarmDevice433Info(cursor);
                infos.add(tabAlarmDevice433Info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }
        for (TabAlarmDevice433Info info : infos) {
            if (info == null) {
                ELog.e("DBTest", " alarmDeviceFor433DataBaseCopy, info == null, continue...");
                continue;
            }
            // Both sn and bid must be non-blank; username is not checked, so a row with a blank
            // username but sn and bid set still reaches checkInsert.
            if (StringUtils.isBlank(info.getSn()) || StringUtils.isBlank(info.getBid())) {
                ELog.e("DBTest", " lockInfoDataBaseCopy, userNameOrBidIsNull lid IsNull is Null, continue...");
                continue;
            }
            AlarmDevice433Service.getInstance().checkInsert(info);
        }
    }

    /**
     * Returns true when either argument is blank by StringUtils.isBlank (null, empty or whitespace
     * only). For example, ("u1", null) gives true and ("u1", "b1") gives false; callers pass
     * CONTANT_EMPTY for whichever key they do not check.
     */
    private boolean userNameOrBidIsNull(String userName, String bid) {
        boolean isNull = false;
        if (StringUtils.isBlank(userName)) isNull = true;
        if (StringUtils.isBlank(bid)) isNull = true;
        return isNull;
    }

}
