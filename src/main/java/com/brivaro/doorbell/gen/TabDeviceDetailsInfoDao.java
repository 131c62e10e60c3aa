/*
 * Maps TabDeviceDetailsInfo objects to rows of the TAB_DEVICE_DETAILS_INFO SQLite table through
 * the greenDAO AbstractDao base class, keyed by a nullable Long id. Properties, createTable, both
 * bindValues methods and both readEntity methods list the same 36 columns in the same order. A
 * property's ordinal is its cursor column (plus the caller's offset) and its statement parameter
 * index minus one. Writes go entity to bindValues to statement; reads go cursor to readEntity to
 * entity. After an insert, updateKeyAfterInsert copies the row id SQLite assigned back into the
 * entity. Adding, removing or reordering a column means editing all of these places together, or
 * values land in the wrong fields.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivaro.doorbell.database.bean.TabDeviceDetailsInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TAB_DEVICE_DETAILS_INFO".
 */
public class TabDeviceDetailsInfoDao extends AbstractDao<TabDeviceDetailsInfo, Long> {

    /**
     * createTable and dropTable spell this table name out in their SQL instead of using this
     * constant, so renaming the table means changing all three strings.
     */
    public static final String TABLENAME = "TAB_DEVICE_DETAILS_INFO";

    /**
     * Properties of entity TabDeviceDetailsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property lists its ordinal, Java type, entity field name, primary-key flag and
         * column name. Id is the only entry with the key flag set, and its column is named "_id"
         * rather than an upper-case form of the field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Every String property maps to a TEXT column without NOT NULL, so null strings are stored
         * as SQL NULL and read back as null.
         */
        public final static Property Battery_level = new Property(1, String.class, "battery_level", false, "BATTERY_LEVEL");
        public final static Property Storage_free_size = new Property(2, String.class, "storage_free_size", false, "STORAGE_FREE_SIZE");
        public final static Property Storage_total_size = new Property(3, String.class, "storage_total_size", false, "STORAGE_TOTAL_SIZE");
        public final static Property Wifi_level = new Property(4, String.class, "wifi_level", false, "WIFI_LEVEL");
        public final static Property Wifi_config = new Property(5, String.class, "wifi_config", false, "WIFI_CONFIG");
        public final static Property Hw_version = new Property(6, String.class, "hw_version", false, "HW_VERSION");
        public final static Property Sw_version = new Property(7, String.class, "sw_version", false, "SW_VERSION");
        /**
         * Every int property maps to an INTEGER NOT NULL column. The primitive field always has a
         * value, so bindValues binds it with no null check and readEntity reads it without isNull.
         */
        public final static Property Battery_status = new Property(8, int.class, "battery_status", false, "BATTERY_STATUS");
        public final static Property Alarm = new Property(9, int.class, "alarm", false, "ALARM");
        public final static Property Mute_notifications = new Property(10, int.class, "mute_notifications", false, "MUTE_NOTIFICATIONS");
        public final static Property Db_light = new Property(11, int.class, "db_light", false, "DB_LIGHT");
        public final static Property Doorbell_ring = new Property(12, int.class, "doorbell_ring", false, "DOORBELL_RING");
        public final static Property Battery_low_alarm_once = new Property(13, int.class, "battery_low_alarm_once", false, "BATTERY_LOW_ALARM_ONCE");
        public final static Property Battery_low_alarm_twice = new Property(14, int.class, "battery_low_alarm_twice", false, "BATTERY_LOW_ALARM_TWICE");
        public final static Property Doubletalk = new Property(15, int.class, "doubletalk", false, "DOUBLETALK");
        public final static Property Doorbell_ring_name = new Property(16, String.class, "doorbell_ring_name", false, "DOORBELL_RING_NAME");
        public final static Property Bid = new Property(17, String.class, "bid", false, "BID");
        /**
         * The field name "userName" is camel case, yet its column is USER_NAME: column names come
         * from this table, not from changing the field name's case.
         */
        public final static Property UserName = new Property(18, String.class, "userName", false, "USER_NAME");
        public final static Property Local_flag = new Property(19, int.class, "local_flag", false, "LOCAL_FLAG");
        public final static Property Fid = new Property(20, String.class, "fid", false, "FID");
        public final static Property Network_type = new Property(21, int.class, "network_type", false, "NETWORK_TYPE");
        public final static Property Wifi_save_power = new Property(22, int.class, "wifi_save_power", false, "WIFI_SAVE_POWER");
        public final static Property Lock_state = new Property(23, int.class, "lock_state", false, "LOCK_STATE");
        public final static Property Main_bolt_state = new Property(24, int.class, "main_bolt_state", false, "MAIN_BOLT_STATE");
        public final static Property Back_lock_state = new Property(25, int.class, "back_lock_state", false, "BACK_LOCK_STATE");
        public final static Property Lock_off_remind = new Property(26, int.class, "lock_off_remind", false, "LOCK_OFF_REMIND");
        public final static Property Ringtone_vol = new Property(27, int.class, "ringtone_vol", false, "RINGTONE_VOL");
        public final static Property Videocall_width = new Property(28, int.class, "videocall_width", false, "VIDEOCALL_WIDTH");
        public final static Property Videocall_height = new Property(29, int.class, "videocall_height", false, "VIDEOCALL_HEIGHT");
        public final static Property Support_answer_tone = new Property(30, int.class, "support_answer_tone", false, "SUPPORT_ANSWER_TONE");
        public final static Property H265 = new Property(31, int.class, "h265", false, "H265");
        public final static Property Call_rtc = new Property(32, int.class, "call_rtc", false, "CALL_RTC");
        public final static Property Mute_setting_week = new Property(33, String.class, "mute_setting_week", false, "MUTE_SETTING_WEEK");
        /**
         * Same camel-case mapping as UserName: startTime becomes the column
         * MUTE_SETTING_START_TIME.
         */
        public final static Property Mute_setting_startTime = new Property(34, String.class, "mute_setting_startTime", false, "MUTE_SETTING_START_TIME");
        public final static Property Mute_setting_endTime = new Property(35, String.class, "mute_setting_endTime", false, "MUTE_SETTING_END_TIME");
    }

    /**
     * Builds the DAO from a config alone, without a DaoSession.
     */
    public TabDeviceDetailsInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds the DAO from a config together with the DaoSession that owns it.
     */
    public TabDeviceDetailsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this again on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring "_id" as INTEGER PRIMARY KEY makes it SQLite's rowid. An insert that leaves it
        // NULL gets a new id from SQLite, and updateKeyAfterInsert then copies that id into the
        // entity. The column order here must follow the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_DEVICE_DETAILS_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BATTERY_LEVEL\" TEXT," + // 1: battery_level
                "\"STORAGE_FREE_SIZE\" TEXT," + // 2: storage_free_size
                "\"STORAGE_TOTAL_SIZE\" TEXT," + // 3: storage_total_size
                "\"WIFI_LEVEL\" TEXT," + // 4: wifi_level
                "\"WIFI_CONFIG\" TEXT," + // 5: wifi_config
                "\"HW_VERSION\" TEXT," + // 6: hw_version
                "\"SW_VERSION\" TEXT," + // 7: sw_version
                "\"BATTERY_STATUS\" INTEGER NOT NULL ," + // 8: battery_status
                "\"ALARM\" INTEGER NOT NULL ," + // 9: alarm
                "\"MUTE_NOTIFICATIONS\" INTEGER NOT NULL ," + // 10: mute_notifications
                "\"DB_LIGHT\" INTEGER NOT NULL ," + // 11: db_light
                "\"DOORBELL_RING\" INTEGER NOT NULL ," + // 12: doorbell_ring
                "\"BATTERY_LOW_ALARM_ONCE\" INTEGER NOT NULL ," + // 13: battery_low_alarm_once
                "\"BATTERY_LOW_ALARM_TWICE\" INTEGER NOT NULL ," + // 14: battery_low_alarm_twice
                "\"DOUBLETALK\" INTEGER NOT NULL ," + // 15: doubletalk
                "\"DOORBELL_RING_NAME\" TEXT," + // 16: doorbell_ring_name
                "\"BID\" TEXT," + // 17: bid
                "\"USER_NAME\" TEXT," + // 18: userName
                "\"LOCAL_FLAG\" INTEGER NOT NULL ," + // 19: local_flag
                "\"FID\" TEXT," + // 20: fid
                "\"NETWORK_TYPE\" INTEGER NOT NULL ," + // 21: network_type
                "\"WIFI_SAVE_POWER\" INTEGER NOT NULL ," + // 22: wifi_save_power
                "\"LOCK_STATE\" INTEGER NOT NULL ," + // 23: lock_state
                "\"MAIN_BOLT_STATE\" INTEGER NOT NULL ," + // 24: main_bolt_state
                "\"BACK_LOCK_STATE\" INTEGER NOT NULL ," + // 25: back_lock_state
                "\"LOCK_OFF_REMIND\" INTEGER NOT NULL ," + // 26: lock_off_remind
                "\"RINGTONE_VOL\" INTEGER NOT NULL ," + // 27: ringtone_vol
                "\"VIDEOCALL_WIDTH\" INTEGER NOT NULL ," + // 28: videocall_width
                "\"VIDEOCALL_HEIGHT\" INTEGER NOT NULL ," + // 29: videocall_height
                "\"SUPPORT_ANSWER_TONE\" INTEGER NOT NULL ," + // 30: support_answer_tone
                "\"H265\" INTEGER NOT NULL ," + // 31: h265
                "\"CALL_RTC\" INTEGER NOT NULL ," + // 32: call_rtc
                "\"MUTE_SETTING_WEEK\" TEXT," + // 33: mute_setting_week
                "\"MUTE_SETTING_START_TIME\" TEXT," + // 34: mute_setting_startTime
                "\"MUTE_SETTING_END_TIME\" TEXT);"); // 35: mute_setting_endTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of failing.
        // The table's rows are deleted along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_DEVICE_DETAILS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabDeviceDetailsInfo entity) {
        // The statement is reused from one entity to the next. Null strings skip binding, so
        // without this call a parameter could keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound (NULL), so an insert lets SQLite choose the row id.
        // A non-null id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The parameter index is the property ordinal plus one, because statement parameters count
        // from 1 and cursor columns from 0. For example, battery_level has ordinal 1 and binds at
        // index 2.
        String battery_level = entity.getBattery_level();
        if (battery_level != null) {
            stmt.bindString(2, battery_level);
        }
 
        String storage_free_size = entity.getStorage_free_size();
        if (storage_free_size != null) {
            stmt.bindString(3, storage_free_size);
        }
 
        String storage_total_size = entity.getStorage_total_size();
        if (storage_total_size != null) {
            stmt.bindString(4, storage_total_size);
        }
 
        String wifi_level = entity.getWifi_level();
        if (wifi_level != null) {
            stmt.bindString(5, wifi_level);
        }
 
        String wifi_config = entity.getWifi_config();
        if (wifi_config != null) {
            stmt.bindString(6, wifi_config);
        }
 
        String hw_version = entity.getHw_version();
        if (hw_version != null) {
            stmt.bindString(7, hw_version);
        }
 
        String sw_version = entity.getSw_version();
        if (sw_version != null) {
            stmt.bindString(8, sw_version);
        }
        // The primitive int is widened to long for bindLong. Negative and zero values are stored
        // as they are.
        stmt.bindLong(9, entity.getBattery_status());
        stmt.bindLong(10, entity.getAlarm());
        stmt.bindLong(11, entity.getMute_notifications());
        stmt.bindLong(12, entity.getDb_light());
        stmt.bindLong(13, entity.getDoorbell_ring());
        stmt.bindLong(14, entity.getBattery_low_alarm_once());
        stmt.bindLong(15, entity.getBattery_low_alarm_twice());
        stmt.bindLong(16, entity.getDoubletalk());
 
        // doorbell_ring_name has ordinal 16 and binds at 17, which fits the ordinal-plus-one rule
        // after the eight int parameters 9 to 16.
        String doorbell_ring_name = entity.getDoorbell_ring_name();
        if (doorbell_ring_name != null) {
            stmt.bindString(17, doorbell_ring_name);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(18, bid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(19, userName);
        }
        // local_flag has ordinal 19 and binds at 20. This parameter lies between the string
        // parameters for userName and fid, so index slips here would move values across columns.
        stmt.bindLong(20, entity.getLocal_flag());
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(21, fid);
        }
        stmt.bindLong(22, entity.getNetwork_type());
        stmt.bindLong(23, entity.getWifi_save_power());
        stmt.bindLong(24, entity.getLock_state());
        stmt.bindLong(25, entity.getMain_bolt_state());
        stmt.bindLong(26, entity.getBack_lock_state());
        stmt.bindLong(27, entity.getLock_off_remind());
        stmt.bindLong(28, entity.getRingtone_vol());
        stmt.bindLong(29, entity.getVideocall_width());
        stmt.bindLong(30, entity.getVideocall_height());
        stmt.bindLong(31, entity.getSupport_answer_tone());
        stmt.bindLong(32, entity.getH265());
        // call_rtc has ordinal 32 and binds at 33, the last int parameter before the three
        // mute-setting strings.
        stmt.bindLong(33, entity.getCall_rtc());
 
        String mute_setting_week = entity.getMute_setting_week();
        if (mute_setting_week != null) {
            stmt.bindString(34, mute_setting_week);
        }
 
        String mute_setting_startTime = entity.getMute_setting_startTime();
        if (mute_setting_startTime != null) {
            stmt.bindString(35, mute_setting_startTime);
        }
 
        String mute_setting_endTime = entity.getMute_setting_endTime();
        if (mute_setting_endTime != null) {
            // Parameter 36 is the last one and matches ordinal 35, so the statement has exactly 36
            // parameters, one per column.
            stmt.bindString(36, mute_setting_endTime);
        }
    }

    /**
     * This overload does the same binding for the platform SQLiteStatement. Its indices and null
     * checks must stay the same as the DatabaseStatement version, or rows written through the two
     * paths will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabDeviceDetailsInfo entity) {
        // Clearing matters here for the same reason: a skipped null string must not keep a value
        // from the previous bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String battery_level = entity.getBattery_level();
        if (battery_level != null) {
            stmt.bindString(2, battery_level);
        }
 
        String storage_free_size = entity.getStorage_free_size();
        if (storage_free_size != null) {
            stmt.bindString(3, storage_free_size);
        }
 
        String storage_total_size = entity.getStorage_total_size();
        if (storage_total_size != null) {
            stmt.bindString(4, storage_total_size);
        }
 
        String wifi_level = entity.getWifi_level();
        if (wifi_level != null) {
            stmt.bindString(5, wifi_level);
        }
 
        String wifi_config = entity.getWifi_config();
        if (wifi_config != null) {
            stmt.bindString(6, wifi_config);
        }
 
        String hw_version = entity.getHw_version();
        if (hw_version != null) {
            stmt.bindString(7, hw_version);
        }
 
        String sw_version = entity.getSw_version();
        if (sw_version != null) {
            stmt.bindString(8, sw_version);
        }
        // The int columns bind with no null check, just as in the other overload.
        stmt.bindLong(9, entity.getBattery_status());
        stmt.bindLong(10, entity.getAlarm());
        stmt.bindLong(11, entity.getMute_notifications());
        stmt.bindLong(12, entity.getDb_light());
        stmt.bindLong(13, entity.getDoorbell_ring());
        stmt.bindLong(14, entity.getBattery_low_alarm_once());
        stmt.bindLong(15, entity.getBattery_low_alarm_twice());
        stmt.bindLong(16, entity.getDoubletalk());
 
        String doorbell_ring_name = entity.getDoorbell_ring_name();
        if (doorbell_ring_name != null) {
            stmt.bindString(17, doorbell_ring_name);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(18, bid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(19, userName);
        }
        stmt.bindLong(20, entity.getLocal_flag());
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(21, fid);
        }
        stmt.bindLong(22, entity.getNetwork_type());
        stmt.bindLong(23, entity.getWifi_save_power());
        stmt.bindLong(24, entity.getLock_state());
        stmt.bindLong(25, entity.getMain_bolt_state());
        stmt.bindLong(26, entity.getBack_lock_state());
        stmt.bindLong(27, entity.getLock_off_remind());
        stmt.bindLong(28, entity.getRingtone_vol());
        stmt.bindLong(29, entity.getVideocall_width());
        stmt.bindLong(30, entity.getVideocall_height());
        stmt.bindLong(31, entity.getSupport_answer_tone());
        stmt.bindLong(32, entity.getH265());
        stmt.bindLong(33, entity.getCall_rtc());
 
        String mute_setting_week = entity.getMute_setting_week();
        if (mute_setting_week != null) {
            stmt.bindString(34, mute_setting_week);
        }
 
        String mute_setting_startTime = entity.getMute_setting_startTime();
        if (mute_setting_startTime != null) {
            stmt.bindString(35, mute_setting_startTime);
        }
 
        String mute_setting_endTime = entity.getMute_setting_endTime();
        if (mute_setting_endTime != null) {
            stmt.bindString(36, mute_setting_endTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the id column is read, at offset + 0. The offset lets this entity's columns start
        // partway through a wider cursor. A NULL id gives a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabDeviceDetailsInfo readEntity(Cursor cursor, int offset) {
        // The constructor arguments are positional and follow the Properties order. Several
        // neighbouring arguments share a type, so a swapped order would still compile and quietly
        // put one column's value into another field.
        TabDeviceDetailsInfo entity = new TabDeviceDetailsInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // battery_level
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // storage_free_size
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // storage_total_size
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // wifi_level
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // wifi_config
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // hw_version
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sw_version
            cursor.getInt(offset + 8), // battery_status
            cursor.getInt(offset + 9), // alarm
            cursor.getInt(offset + 10), // mute_notifications
            cursor.getInt(offset + 11), // db_light
            cursor.getInt(offset + 12), // doorbell_ring
            cursor.getInt(offset + 13), // battery_low_alarm_once
            cursor.getInt(offset + 14), // battery_low_alarm_twice
            cursor.getInt(offset + 15), // doubletalk
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // doorbell_ring_name
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // bid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // userName
            cursor.getInt(offset + 19), // local_flag
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // fid
            cursor.getInt(offset + 21), // network_type
            cursor.getInt(offset + 22), // wifi_save_power
            cursor.getInt(offset + 23), // lock_state
            cursor.getInt(offset + 24), // main_bolt_state
            cursor.getInt(offset + 25), // back_lock_state
            cursor.getInt(offset + 26), // lock_off_remind
            cursor.getInt(offset + 27), // ringtone_vol
            cursor.getInt(offset + 28), // videocall_width
            cursor.getInt(offset + 29), // videocall_height
            cursor.getInt(offset + 30), // support_answer_tone
            cursor.getInt(offset + 31), // h265
            cursor.getInt(offset + 32), // call_rtc
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // mute_setting_week
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // mute_setting_startTime
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35) // mute_setting_endTime
        );
        // The new instance is built from the cursor's current row. Moving the cursor is left to
        // the caller.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the current row, including the id,
     * instead of creating a new object. This lets a caller refresh an entity it already holds.
     */
    @Override
    public void readEntity(Cursor cursor, TabDeviceDetailsInfo entity, int offset) {
        // The column offsets and null handling must match the constructor-based readEntity above,
        // or a refreshed entity would differ from a freshly loaded one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBattery_level(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStorage_free_size(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStorage_total_size(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWifi_level(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWifi_config(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHw_version(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSw_version(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // These setters take primitive ints read from the NOT NULL columns, so a refresh never
        // sets them to null.
        entity.setBattery_status(cursor.getInt(offset + 8));
        entity.setAlarm(cursor.getInt(offset + 9));
        entity.setMute_notifications(cursor.getInt(offset + 10));
        entity.setDb_light(cursor.getInt(offset + 11));
        entity.setDoorbell_ring(cursor.getInt(offset + 12));
        entity.setBattery_low_alarm_once(cursor.getInt(offset + 13));
        entity.setBattery_low_alarm_twice(cursor.getInt(offset + 14));
        entity.setDoubletalk(cursor.getInt(offset + 15));
        entity.setDoorbell_ring_name(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUserName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // local_flag is read from offset + 19, matching its ordinal and its bind index of 20.
        entity.setLocal_flag(cursor.getInt(offset + 19));
        entity.setFid(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setNetwork_type(cursor.getInt(offset + 21));
        entity.setWifi_save_power(cursor.getInt(offset + 22));
        entity.setLock_state(cursor.getInt(offset + 23));
        entity.setMain_bolt_state(cursor.getInt(offset + 24));
        entity.setBack_lock_state(cursor.getInt(offset + 25));
        entity.setLock_off_remind(cursor.getInt(offset + 26));
        entity.setRingtone_vol(cursor.getInt(offset + 27));
        entity.setVideocall_width(cursor.getInt(offset + 28));
        entity.setVideocall_height(cursor.getInt(offset + 29));
        entity.setSupport_answer_tone(cursor.getInt(offset + 30));
        entity.setH265(cursor.getInt(offset + 31));
        entity.setCall_rtc(cursor.getInt(offset + 32));
        entity.setMute_setting_week(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setMute_setting_startTime(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        // offset + 35 is the last column and matches bind index 36 in bindValues.
        entity.setMute_setting_endTime(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
     }
    
    /**
     * Called with the row id that an insert produced. It is stored in the entity's id and returned
     * as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(TabDeviceDetailsInfo entity, long rowId) {
        // For example, inserting an entity whose id is null makes SQLite pick rowid 7 for the row.
        // This line sets the entity's id to 7, so later updates and deletes target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabDeviceDetailsInfo entity) {
        // A null entity gives a null key instead of throwing an exception.
        if(entity != null) {
            // The key is the entity's id field, so it stays null until the entity is inserted or
            // given an id by its caller.
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * hasKey calls entity.getId() without a null check on entity, so callers must pass a non-null
     * entity.
     */
    @Override
    public boolean hasKey(TabDeviceDetailsInfo entity) {
        // Returns true only when an id is set. An entity not yet inserted, with id still null,
        // gives false.
        return entity.getId() != null;
    }

    /**
     * Tells the base class whether entities of this type can be changed after they are built.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true: the entity has setters for every column, including the id, and
        // updateKeyAfterInsert and the in-place readEntity both rely on them.
        return true;
    }
    
}
