/*
 * Maps TabR700DeviceDetailsInfo objects to rows of one SQLite table by filling in the hooks of
 * greenDAO's AbstractDao, which calls them when it saves, loads, refreshes or updates an entity.
 * Each of the 61 entity fields has one Property. That Property's ordinal is its position in the
 * CREATE TABLE column list and its cursor offset when reading, and the ordinal plus one is its
 * bind index when writing. Writes go through the two bindValues overloads and reads go through
 * readEntity and readKey. After an insert, the new row id flows back into the entity via
 * updateKeyAfterInsert. No check ties these positions together at runtime, so adding or reordering
 * a column means editing the Properties list, the DDL, both binders and both readers in step.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivaro.doorbell.database.bean.TabR700DeviceDetailsInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TAB_R700_DEVICE_DETAILS_INFO".
*/
public class TabR700DeviceDetailsInfoDao extends AbstractDao<TabR700DeviceDetailsInfo, Long> {

    /**
     * Table name, spelled the same as in the createTable and dropTable SQL. Those statements do
     * not read this constant, so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "TAB_R700_DEVICE_DETAILS_INFO";

    /**
     * Properties of entity TabR700DeviceDetailsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, entity field name, primary-key flag and
         * column name. The id is the only property flagged as key. It is a boxed Long so that null
         * can stand for an entity that has no row yet, and it maps to the column _id rather than
         * ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * String-typed properties map to nullable TEXT columns. The binders skip them when null,
         * and the readers turn a NULL column back into null, so null round-trips unchanged.
         */
        public final static Property Msg_type_id = new Property(1, String.class, "msg_type_id", false, "MSG_TYPE_ID");
        /**
         * int-typed properties map to INTEGER NOT NULL columns. They are always bound from the
         * getter's value and read back without a null check.
         */
        public final static Property Dev_type_id = new Property(2, int.class, "dev_type_id", false, "DEV_TYPE_ID");
        public final static Property Stat = new Property(3, int.class, "stat", false, "STAT");
        public final static Property Datetime = new Property(4, String.class, "datetime", false, "DATETIME");
        public final static Property Rev = new Property(5, String.class, "rev", false, "REV");
        public final static Property Pir_stat = new Property(6, int.class, "pir_stat", false, "PIR_STAT");
        public final static Property Alm_dly = new Property(7, int.class, "alm_dly", false, "ALM_DLY");
        public final static Property Alm_sens = new Property(8, int.class, "alm_sens", false, "ALM_SENS");
        public final static Property Alm_mod = new Property(9, int.class, "alm_mod", false, "ALM_MOD");
        public final static Property Alm_tone = new Property(10, int.class, "alm_tone", false, "ALM_TONE");
        public final static Property Alm_vol = new Property(11, int.class, "alm_vol", false, "ALM_VOL");
        public final static Property Ring_tone = new Property(12, int.class, "ring_tone", false, "RING_TONE");
        public final static Property Ring_vol = new Property(13, int.class, "ring_vol", false, "RING_VOL");
        public final static Property Ring_led = new Property(14, int.class, "ring_led", false, "RING_LED");
        public final static Property No_disturb = new Property(15, int.class, "no_disturb", false, "NO_DISTURB");
        public final static Property Bat_lvl = new Property(16, int.class, "bat_lvl", false, "BAT_LVL");
        public final static Property Chg_stat = new Property(17, int.class, "chg_stat", false, "CHG_STAT");
        public final static Property Sig_lvl = new Property(18, int.class, "sig_lvl", false, "SIG_LVL");
        public final static Property Resol = new Property(19, int.class, "resol", false, "RESOL");
        public final static Property Angle = new Property(20, int.class, "angle", false, "ANGLE");
        public final static Property Bid = new Property(21, String.class, "bid", false, "BID");
        /**
         * The field name userName is camelCase while the column is USER_NAME. Query conditions
         * built from this Property use the column name, so raw SQL must use USER_NAME too.
         */
        public final static Property UserName = new Property(22, String.class, "userName", false, "USER_NAME");
        public final static Property Wifi_level = new Property(23, int.class, "wifi_level", false, "WIFI_LEVEL");
        public final static Property Wifi_ssid = new Property(24, String.class, "wifi_ssid", false, "WIFI_SSID");
        public final static Property Alm_pic_num = new Property(25, int.class, "alm_pic_num", false, "ALM_PIC_NUM");
        public final static Property Linger_alm_time = new Property(26, int.class, "linger_alm_time", false, "LINGER_ALM_TIME");
        public final static Property Lcd_lum = new Property(27, int.class, "lcd_lum", false, "LCD_LUM");
        public final static Property Lcd_timeout = new Property(28, int.class, "lcd_timeout", false, "LCD_TIMEOUT");
        public final static Property Sd_stat = new Property(29, int.class, "sd_stat", false, "SD_STAT");
        public final static Property Sd_total = new Property(30, int.class, "sd_total", false, "SD_TOTAL");
        public final static Property Sd_rem = new Property(31, int.class, "sd_rem", false, "SD_REM");
        public final static Property Ps_stat = new Property(32, int.class, "ps_stat", false, "PS_STAT");
        public final static Property Pir_ps_stat = new Property(33, int.class, "pir_ps_stat", false, "PIR_PS_STAT");
        public final static Property Framerate = new Property(34, int.class, "framerate", false, "FRAMERATE");
        /**
         * productkey and devicename are stored as plain TEXT columns with no uniqueness
         * constraint, so the table can hold several rows with equal values.
         */
        public final static Property Productkey = new Property(35, String.class, "productkey", false, "PRODUCTKEY");
        public final static Property Devicename = new Property(36, String.class, "devicename", false, "DEVICENAME");
        public final static Property Wifi_save_power = new Property(37, int.class, "wifi_save_power", false, "WIFI_SAVE_POWER");
        public final static Property Camera_width = new Property(38, int.class, "camera_width", false, "CAMERA_WIDTH");
        public final static Property Camera_height = new Property(39, int.class, "camera_height", false, "CAMERA_HEIGHT");
        public final static Property Ring_notify_tmall = new Property(40, int.class, "ring_notify_tmall", false, "RING_NOTIFY_TMALL");
        public final static Property Not_identify_notify_tmall = new Property(41, int.class, "not_identify_notify_tmall", false, "NOT_IDENTIFY_NOTIFY_TMALL");
        public final static Property First_identify_notify_tmall = new Property(42, int.class, "first_identify_notify_tmall", false, "FIRST_IDENTIFY_NOTIFY_TMALL");
        public final static Property Tmall_bind = new Property(43, int.class, "tmall_bind", false, "TMALL_BIND");
        public final static Property Tmall_bind_stat = new Property(44, int.class, "tmall_bind_stat", false, "TMALL_BIND_STAT");
        public final static Property IsT1ZeroDev = new Property(45, int.class, "isT1ZeroDev", false, "IS_T1_ZERO_DEV");
        public final static Property Ringtone_v = new Property(46, int.class, "ringtone_v", false, "RINGTONE_V");
        public final static Property Daynight_switch = new Property(47, int.class, "daynight_switch", false, "DAYNIGHT_SWITCH");
        public final static Property Camera_effect = new Property(48, int.class, "camera_effect", false, "CAMERA_EFFECT");
        public final static Property Pic_support = new Property(49, int.class, "pic_support", false, "PIC_SUPPORT");
        public final static Property Mp4_support = new Property(50, int.class, "mp4_support", false, "MP4_SUPPORT");
        public final static Property Lock_state = new Property(51, int.class, "lock_state", false, "LOCK_STATE");
        public final static Property Lock_off_remind = new Property(52, int.class, "lock_off_remind", false, "LOCK_OFF_REMIND");
        public final static Property Battery = new Property(53, int.class, "battery", false, "BATTERY");
        public final static Property Main_bolt_state = new Property(54, int.class, "main_bolt_state", false, "MAIN_BOLT_STATE");
        public final static Property Back_lock_state = new Property(55, int.class, "back_lock_state", false, "BACK_LOCK_STATE");
        public final static Property Vnum = new Property(56, int.class, "vnum", false, "VNUM");
        /**
         * startTime and endTime are TEXT, not INTEGER, so any ordering or comparison on them in
         * SQL is string comparison.
         */
        public final static Property StartTime = new Property(57, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(58, String.class, "endTime", false, "END_TIME");
        public final static Property Camera_id = new Property(59, int.class, "camera_id", false, "CAMERA_ID");
        /**
         * The last ordinal is 60, so the table has 61 columns. readEntity's highest read is offset
         * + 60, and the binders' highest index is 61.
         */
        public final static Property Flexible_unlock = new Property(60, int.class, "flexible_unlock", false, "FLEXIBLE_UNLOCK");
    }


    /**
     * DaoConfig carries the table metadata and database handle that AbstractDao uses for every
     * statement. This form supplies no DaoSession.
     */
    public TabR700DeviceDetailsInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Form used when the DAO belongs to a DaoSession, which AbstractDao keeps alongside the
     * configuration.
     */
    public TabR700DeviceDetailsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so running it against
        // a database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals, because both readers fetch columns
        // by position. _id declared INTEGER PRIMARY KEY is SQLite's rowid alias, so an insert that
        // leaves _id NULL gets a fresh id chosen by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_R700_DEVICE_DETAILS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MSG_TYPE_ID\" TEXT," + // 1: msg_type_id
                "\"DEV_TYPE_ID\" INTEGER NOT NULL ," + // 2: dev_type_id
                "\"STAT\" INTEGER NOT NULL ," + // 3: stat
                "\"DATETIME\" TEXT," + // 4: datetime
                "\"REV\" TEXT," + // 5: rev
                "\"PIR_STAT\" INTEGER NOT NULL ," + // 6: pir_stat
                "\"ALM_DLY\" INTEGER NOT NULL ," + // 7: alm_dly
                "\"ALM_SENS\" INTEGER NOT NULL ," + // 8: alm_sens
                "\"ALM_MOD\" INTEGER NOT NULL ," + // 9: alm_mod
                "\"ALM_TONE\" INTEGER NOT NULL ," + // 10: alm_tone
                "\"ALM_VOL\" INTEGER NOT NULL ," + // 11: alm_vol
                "\"RING_TONE\" INTEGER NOT NULL ," + // 12: ring_tone
                "\"RING_VOL\" INTEGER NOT NULL ," + // 13: ring_vol
                "\"RING_LED\" INTEGER NOT NULL ," + // 14: ring_led
                "\"NO_DISTURB\" INTEGER NOT NULL ," + // 15: no_disturb
                "\"BAT_LVL\" INTEGER NOT NULL ," + // 16: bat_lvl
                "\"CHG_STAT\" INTEGER NOT NULL ," + // 17: chg_stat
                "\"SIG_LVL\" INTEGER NOT NULL ," + // 18: sig_lvl
                "\"RESOL\" INTEGER NOT NULL ," + // 19: resol
                "\"ANGLE\" INTEGER NOT NULL ," + // 20: angle
                "\"BID\" TEXT," + // 21: bid
                "\"USER_NAME\" TEXT," + // 22: userName
                "\"WIFI_LEVEL\" INTEGER NOT NULL ," + // 23: wifi_level
                "\"WIFI_SSID\" TEXT," + // 24: wifi_ssid
                "\"ALM_PIC_NUM\" INTEGER NOT NULL ," + // 25: alm_pic_num
                "\"LINGER_ALM_TIME\" INTEGER NOT NULL ," + // 26: linger_alm_time
                "\"LCD_LUM\" INTEGER NOT NULL ," + // 27: lcd_lum
                "\"LCD_TIMEOUT\" INTEGER NOT NULL ," + // 28: lcd_timeout
                "\"SD_STAT\" INTEGER NOT NULL ," + // 29: sd_stat
                "\"SD_TOTAL\" INTEGER NOT NULL ," + // 30: sd_total
                "\"SD_REM\" INTEGER NOT NULL ," + // 31: sd_rem
                "\"PS_STAT\" INTEGER NOT NULL ," + // 32: ps_stat
                "\"PIR_PS_STAT\" INTEGER NOT NULL ," + // 33: pir_ps_stat
                "\"FRAMERATE\" INTEGER NOT NULL ," + // 34: framerate
                "\"PRODUCTKEY\" TEXT," + // 35: productkey
                "\"DEVICENAME\" TEXT," + // 36: devicename
                "\"WIFI_SAVE_POWER\" INTEGER NOT NULL ," + // 37: wifi_save_power
                "\"CAMERA_WIDTH\" INTEGER NOT NULL ," + // 38: camera_width
                "\"CAMERA_HEIGHT\" INTEGER NOT NULL ," + // 39: camera_height
                "\"RING_NOTIFY_TMALL\" INTEGER NOT NULL ," + // 40: ring_notify_tmall
                "\"NOT_IDENTIFY_NOTIFY_TMALL\" INTEGER NOT NULL ," + // 41: not_identify_notify_tmall
                "\"FIRST_IDENTIFY_NOTIFY_TMALL\" INTEGER NOT NULL ," + // 42: first_identify_notify_tmall
                "\"TMALL_BIND\" INTEGER NOT NULL ," + // 43: tmall_bind
                "\"TMALL_BIND_STAT\" INTEGER NOT NULL ," + // 44: tmall_bind_stat
                "\"IS_T1_ZERO_DEV\" INTEGER NOT NULL ," + // 45: isT1ZeroDev
                "\"RINGTONE_V\" INTEGER NOT NULL ," + // 46: ringtone_v
                "\"DAYNIGHT_SWITCH\" INTEGER NOT NULL ," + // 47: daynight_switch
                "\"CAMERA_EFFECT\" INTEGER NOT NULL ," + // 48: camera_effect
                "\"PIC_SUPPORT\" INTEGER NOT NULL ," + // 49: pic_support
                "\"MP4_SUPPORT\" INTEGER NOT NULL ," + // 50: mp4_support
                "\"LOCK_STATE\" INTEGER NOT NULL ," + // 51: lock_state
                "\"LOCK_OFF_REMIND\" INTEGER NOT NULL ," + // 52: lock_off_remind
                "\"BATTERY\" INTEGER NOT NULL ," + // 53: battery
                "\"MAIN_BOLT_STATE\" INTEGER NOT NULL ," + // 54: main_bolt_state
                "\"BACK_LOCK_STATE\" INTEGER NOT NULL ," + // 55: back_lock_state
                "\"VNUM\" INTEGER NOT NULL ," + // 56: vnum
                "\"START_TIME\" TEXT," + // 57: startTime
                "\"END_TIME\" TEXT," + // 58: endTime
                "\"CAMERA_ID\" INTEGER NOT NULL ," + // 59: camera_id
                "\"FLEXIBLE_UNLOCK\" INTEGER NOT NULL );"); // 60: flexible_unlock
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement gains IF EXISTS, so dropping a table that is not there
        // does not fail. With false, it errors on a database where the table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_R700_DEVICE_DETAILS_INFO\"";
        // Dropping removes every stored row with the table. A following createTable starts from an
        // empty table.
        db.execSQL(sql);
    }

    /**
     * Writes one entity into a prepared statement through greenDAO's Database abstraction. Each
     * bind index is the Property ordinal plus one, because SQLite parameters start at 1:
     * dev_type_id has ordinal 2 and is bound at 3, and flexible_unlock has ordinal 60 and is bound
     * at 61. Any change here must be repeated in the SQLiteStatement overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TabR700DeviceDetailsInfo entity) {
        // Statements are reused from one entity to the next. A null field is written by leaving
        // its index unbound, which only yields NULL if the previous entity's value at that index
        // has been cleared first.
        stmt.clearBindings();
 
        // A null id leaves index 1 unbound. On insert, SQLite then assigns the rowid itself.
        Long id = entity.getId();
        if (id != null) {
            // A non-null id writes that exact key. On insert this places the row at that id rather
            // than letting SQLite choose one.
            stmt.bindLong(1, id);
        }
 
        String msg_type_id = entity.getMsg_type_id();
        // Same skip-when-null pattern as for every String field, so bindString is never handed
        // null.
        if (msg_type_id != null) {
            stmt.bindString(2, msg_type_id);
        }
        // int fields are widened to long for bindLong and bound unconditionally, matching their
        // NOT NULL columns.
        stmt.bindLong(3, entity.getDev_type_id());
        stmt.bindLong(4, entity.getStat());
 
        String datetime = entity.getDatetime();
        if (datetime != null) {
            // datetime has ordinal 4 and therefore goes to index 5.
            stmt.bindString(5, datetime);
        }
 
        String rev = entity.getRev();
        if (rev != null) {
            stmt.bindString(6, rev);
        }
        // Indices keep counting whether or not the preceding strings were bound: rev sits at 6, so
        // pir_stat, ordinal 6, is at 7.
        stmt.bindLong(7, entity.getPir_stat());
        stmt.bindLong(8, entity.getAlm_dly());
        stmt.bindLong(9, entity.getAlm_sens());
        stmt.bindLong(10, entity.getAlm_mod());
        stmt.bindLong(11, entity.getAlm_tone());
        stmt.bindLong(12, entity.getAlm_vol());
        stmt.bindLong(13, entity.getRing_tone());
        stmt.bindLong(14, entity.getRing_vol());
        stmt.bindLong(15, entity.getRing_led());
        stmt.bindLong(16, entity.getNo_disturb());
        stmt.bindLong(17, entity.getBat_lvl());
        stmt.bindLong(18, entity.getChg_stat());
        stmt.bindLong(19, entity.getSig_lvl());
        stmt.bindLong(20, entity.getResol());
        stmt.bindLong(21, entity.getAngle());
 
        // bid (ordinal 21) and userName (ordinal 22) go to 22 and 23; skipping either when null
        // does not shift the indices after them.
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(22, bid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(23, userName);
        }
        stmt.bindLong(24, entity.getWifi_level());
 
        String wifi_ssid = entity.getWifi_ssid();
        if (wifi_ssid != null) {
            stmt.bindString(25, wifi_ssid);
        }
        stmt.bindLong(26, entity.getAlm_pic_num());
        stmt.bindLong(27, entity.getLinger_alm_time());
        stmt.bindLong(28, entity.getLcd_lum());
        stmt.bindLong(29, entity.getLcd_timeout());
        stmt.bindLong(30, entity.getSd_stat());
        stmt.bindLong(31, entity.getSd_total());
        stmt.bindLong(32, entity.getSd_rem());
        stmt.bindLong(33, entity.getPs_stat());
        stmt.bindLong(34, entity.getPir_ps_stat());
        // framerate closes the run of ints at index 35; the next two indices, 36 and 37, are the
        // nullable productkey and devicename.
        stmt.bindLong(35, entity.getFramerate());
 
        String productkey = entity.getProductkey();
        if (productkey != null) {
            stmt.bindString(36, productkey);
        }
 
        String devicename = entity.getDevicename();
        if (devicename != null) {
            stmt.bindString(37, devicename);
        }
        // From here through index 57 every value is an int bound without a null check.
        stmt.bindLong(38, entity.getWifi_save_power());
        stmt.bindLong(39, entity.getCamera_width());
        stmt.bindLong(40, entity.getCamera_height());
        stmt.bindLong(41, entity.getRing_notify_tmall());
        stmt.bindLong(42, entity.getNot_identify_notify_tmall());
        stmt.bindLong(43, entity.getFirst_identify_notify_tmall());
        stmt.bindLong(44, entity.getTmall_bind());
        stmt.bindLong(45, entity.getTmall_bind_stat());
        stmt.bindLong(46, entity.getIsT1ZeroDev());
        stmt.bindLong(47, entity.getRingtone_v());
        stmt.bindLong(48, entity.getDaynight_switch());
        stmt.bindLong(49, entity.getCamera_effect());
        stmt.bindLong(50, entity.getPic_support());
        stmt.bindLong(51, entity.getMp4_support());
        stmt.bindLong(52, entity.getLock_state());
        stmt.bindLong(53, entity.getLock_off_remind());
        stmt.bindLong(54, entity.getBattery());
        stmt.bindLong(55, entity.getMain_bolt_state());
        stmt.bindLong(56, entity.getBack_lock_state());
        stmt.bindLong(57, entity.getVnum());
 
        // startTime has ordinal 57 and is bound at 58; endTime follows at 59.
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(58, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(59, endTime);
        }
        stmt.bindLong(60, entity.getCamera_id());
        // Index 61 is the last column. A NOT NULL column added to the table but not bound here
        // would be left NULL by clearBindings, and the insert would fail the constraint.
        stmt.bindLong(61, entity.getFlexible_unlock());
    }

    /**
     * Same mapping for a raw Android SQLiteStatement. The two bodies are line-for-line identical
     * so that both write paths store the same row for the same entity.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabR700DeviceDetailsInfo entity) {
        // Needed for the same reuse reason as in the other overload: unbound nullable indices must
        // not keep an earlier entity's value.
        stmt.clearBindings();
 
        // The null id case again leaves index 1 unbound so that SQLite assigns the rowid on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String msg_type_id = entity.getMsg_type_id();
        // Null strings are skipped here exactly as in the DatabaseStatement version, so indices 2,
        // 5, 6, 22, 23, 25, 36, 37, 58 and 59 may end up NULL.
        if (msg_type_id != null) {
            stmt.bindString(2, msg_type_id);
        }
        // int columns are bound unconditionally, as in the other overload.
        stmt.bindLong(3, entity.getDev_type_id());
        stmt.bindLong(4, entity.getStat());
 
        String datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindString(5, datetime);
        }
 
        String rev = entity.getRev();
        if (rev != null) {
            stmt.bindString(6, rev);
        }
        stmt.bindLong(7, entity.getPir_stat());
        stmt.bindLong(8, entity.getAlm_dly());
        stmt.bindLong(9, entity.getAlm_sens());
        stmt.bindLong(10, entity.getAlm_mod());
        stmt.bindLong(11, entity.getAlm_tone());
        stmt.bindLong(12, entity.getAlm_vol());
        stmt.bindLong(13, entity.getRing_tone());
        stmt.bindLong(14, entity.getRing_vol());
        stmt.bindLong(15, entity.getRing_led());
        stmt.bindLong(16, entity.getNo_disturb());
        stmt.bindLong(17, entity.getBat_lvl());
        stmt.bindLong(18, entity.getChg_stat());
        stmt.bindLong(19, entity.getSig_lvl());
        stmt.bindLong(20, entity.getResol());
        stmt.bindLong(21, entity.getAngle());
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(22, bid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(23, userName);
        }
        stmt.bindLong(24, entity.getWifi_level());
 
        String wifi_ssid = entity.getWifi_ssid();
        if (wifi_ssid != null) {
            stmt.bindString(25, wifi_ssid);
        }
        stmt.bindLong(26, entity.getAlm_pic_num());
        stmt.bindLong(27, entity.getLinger_alm_time());
        stmt.bindLong(28, entity.getLcd_lum());
        stmt.bindLong(29, entity.getLcd_timeout());
        stmt.bindLong(30, entity.getSd_stat());
        stmt.bindLong(31, entity.getSd_total());
        stmt.bindLong(32, entity.getSd_rem());
        stmt.bindLong(33, entity.getPs_stat());
        stmt.bindLong(34, entity.getPir_ps_stat());
        stmt.bindLong(35, entity.getFramerate());
 
        String productkey = entity.getProductkey();
        if (productkey != null) {
            stmt.bindString(36, productkey);
        }
 
        String devicename = entity.getDevicename();
        if (devicename != null) {
            stmt.bindString(37, devicename);
        }
        stmt.bindLong(38, entity.getWifi_save_power());
        stmt.bindLong(39, entity.getCamera_width());
        stmt.bindLong(40, entity.getCamera_height());
        stmt.bindLong(41, entity.getRing_notify_tmall());
        stmt.bindLong(42, entity.getNot_identify_notify_tmall());
        stmt.bindLong(43, entity.getFirst_identify_notify_tmall());
        stmt.bindLong(44, entity.getTmall_bind());
        stmt.bindLong(45, entity.getTmall_bind_stat());
        stmt.bindLong(46, entity.getIsT1ZeroDev());
        stmt.bindLong(47, entity.getRingtone_v());
        stmt.bindLong(48, entity.getDaynight_switch());
        stmt.bindLong(49, entity.getCamera_effect());
        stmt.bindLong(50, entity.getPic_support());
        stmt.bindLong(51, entity.getMp4_support());
        stmt.bindLong(52, entity.getLock_state());
        stmt.bindLong(53, entity.getLock_off_remind());
        stmt.bindLong(54, entity.getBattery());
        stmt.bindLong(55, entity.getMain_bolt_state());
        stmt.bindLong(56, entity.getBack_lock_state());
        stmt.bindLong(57, entity.getVnum());
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(58, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(59, endTime);
        }
        stmt.bindLong(60, entity.getCamera_id());
        // Final index 61, the same as the other overload; the two must always end on the same
        // index.
        stmt.bindLong(61, entity.getFlexible_unlock());
    }

    /**
     * Reads only the primary key. offset is the cursor column where this entity's columns start, 0
     * for a plain select of this table. So with offset 0 the key comes from column 0, and with
     * offset 5 from column 5.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check turns a NULL _id into a null key instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TabR700DeviceDetailsInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-fields constructor, whose parameter order must
        // follow the ordinals exactly. Swapping two same-typed neighbours, such as alm_tone and
        // alm_vol, would still compile and silently exchange their values. Columns are read at
        // offset + ordinal, so with offset 3 the id comes from column 3 and flexible_unlock from
        // column 63.
        TabR700DeviceDetailsInfo entity = new TabR700DeviceDetailsInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msg_type_id
            cursor.getInt(offset + 2), // dev_type_id
            cursor.getInt(offset + 3), // stat
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // datetime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // rev
            cursor.getInt(offset + 6), // pir_stat
            cursor.getInt(offset + 7), // alm_dly
            cursor.getInt(offset + 8), // alm_sens
            cursor.getInt(offset + 9), // alm_mod
            cursor.getInt(offset + 10), // alm_tone
            cursor.getInt(offset + 11), // alm_vol
            cursor.getInt(offset + 12), // ring_tone
            cursor.getInt(offset + 13), // ring_vol
            cursor.getInt(offset + 14), // ring_led
            cursor.getInt(offset + 15), // no_disturb
            cursor.getInt(offset + 16), // bat_lvl
            cursor.getInt(offset + 17), // chg_stat
            cursor.getInt(offset + 18), // sig_lvl
            cursor.getInt(offset + 19), // resol
            cursor.getInt(offset + 20), // angle
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // bid
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // userName
            cursor.getInt(offset + 23), // wifi_level
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // wifi_ssid
            cursor.getInt(offset + 25), // alm_pic_num
            cursor.getInt(offset + 26), // linger_alm_time
            cursor.getInt(offset + 27), // lcd_lum
            cursor.getInt(offset + 28), // lcd_timeout
            cursor.getInt(offset + 29), // sd_stat
            cursor.getInt(offset + 30), // sd_total
            cursor.getInt(offset + 31), // sd_rem
            cursor.getInt(offset + 32), // ps_stat
            cursor.getInt(offset + 33), // pir_ps_stat
            cursor.getInt(offset + 34), // framerate
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // productkey
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // devicename
            cursor.getInt(offset + 37), // wifi_save_power
            cursor.getInt(offset + 38), // camera_width
            cursor.getInt(offset + 39), // camera_height
            cursor.getInt(offset + 40), // ring_notify_tmall
            cursor.getInt(offset + 41), // not_identify_notify_tmall
            cursor.getInt(offset + 42), // first_identify_notify_tmall
            cursor.getInt(offset + 43), // tmall_bind
            cursor.getInt(offset + 44), // tmall_bind_stat
            cursor.getInt(offset + 45), // isT1ZeroDev
            cursor.getInt(offset + 46), // ringtone_v
            cursor.getInt(offset + 47), // daynight_switch
            cursor.getInt(offset + 48), // camera_effect
            cursor.getInt(offset + 49), // pic_support
            cursor.getInt(offset + 50), // mp4_support
            cursor.getInt(offset + 51), // lock_state
            cursor.getInt(offset + 52), // lock_off_remind
            cursor.getInt(offset + 53), // battery
            cursor.getInt(offset + 54), // main_bolt_state
            cursor.getInt(offset + 55), // back_lock_state
            cursor.getInt(offset + 56), // vnum
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // startTime
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // endTime
            cursor.getInt(offset + 59), // camera_id
            cursor.getInt(offset + 60) // flexible_unlock
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TabR700DeviceDetailsInfo entity, int offset) {
        // Overwrites every field of an existing entity in place from the current row, including
        // the id. Afterwards the object mirrors the row exactly, with no field kept from before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Nullable TEXT columns are checked with isNull, so a NULL column sets the field to null.
        entity.setMsg_type_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // int columns are read with getInt directly; their NOT NULL constraint keeps them from
        // holding NULL.
        entity.setDev_type_id(cursor.getInt(offset + 2));
        entity.setStat(cursor.getInt(offset + 3));
        entity.setDatetime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRev(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPir_stat(cursor.getInt(offset + 6));
        entity.setAlm_dly(cursor.getInt(offset + 7));
        entity.setAlm_sens(cursor.getInt(offset + 8));
        entity.setAlm_mod(cursor.getInt(offset + 9));
        entity.setAlm_tone(cursor.getInt(offset + 10));
        entity.setAlm_vol(cursor.getInt(offset + 11));
        entity.setRing_tone(cursor.getInt(offset + 12));
        entity.setRing_vol(cursor.getInt(offset + 13));
        entity.setRing_led(cursor.getInt(offset + 14));
        entity.setNo_disturb(cursor.getInt(offset + 15));
        entity.setBat_lvl(cursor.getInt(offset + 16));
        entity.setChg_stat(cursor.getInt(offset + 17));
        entity.setSig_lvl(cursor.getInt(offset + 18));
        entity.setResol(cursor.getInt(offset + 19));
        entity.setAngle(cursor.getInt(offset + 20));
        // bid and userName at offsets 21 and 22 use the same null-aware read as the constructor
        // path.
        entity.setBid(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUserName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setWifi_level(cursor.getInt(offset + 23));
        entity.setWifi_ssid(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAlm_pic_num(cursor.getInt(offset + 25));
        entity.setLinger_alm_time(cursor.getInt(offset + 26));
        entity.setLcd_lum(cursor.getInt(offset + 27));
        entity.setLcd_timeout(cursor.getInt(offset + 28));
        entity.setSd_stat(cursor.getInt(offset + 29));
        entity.setSd_total(cursor.getInt(offset + 30));
        entity.setSd_rem(cursor.getInt(offset + 31));
        entity.setPs_stat(cursor.getInt(offset + 32));
        entity.setPir_ps_stat(cursor.getInt(offset + 33));
        entity.setFramerate(cursor.getInt(offset + 34));
        // productkey and devicename at offsets 35 and 36 must stay in step with bind indices 36
        // and 37.
        entity.setProductkey(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setDevicename(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setWifi_save_power(cursor.getInt(offset + 37));
        entity.setCamera_width(cursor.getInt(offset + 38));
        entity.setCamera_height(cursor.getInt(offset + 39));
        entity.setRing_notify_tmall(cursor.getInt(offset + 40));
        entity.setNot_identify_notify_tmall(cursor.getInt(offset + 41));
        entity.setFirst_identify_notify_tmall(cursor.getInt(offset + 42));
        entity.setTmall_bind(cursor.getInt(offset + 43));
        entity.setTmall_bind_stat(cursor.getInt(offset + 44));
        entity.setIsT1ZeroDev(cursor.getInt(offset + 45));
        entity.setRingtone_v(cursor.getInt(offset + 46));
        entity.setDaynight_switch(cursor.getInt(offset + 47));
        entity.setCamera_effect(cursor.getInt(offset + 48));
        entity.setPic_support(cursor.getInt(offset + 49));
        entity.setMp4_support(cursor.getInt(offset + 50));
        entity.setLock_state(cursor.getInt(offset + 51));
        entity.setLock_off_remind(cursor.getInt(offset + 52));
        entity.setBattery(cursor.getInt(offset + 53));
        entity.setMain_bolt_state(cursor.getInt(offset + 54));
        entity.setBack_lock_state(cursor.getInt(offset + 55));
        entity.setVnum(cursor.getInt(offset + 56));
        // startTime and endTime at offsets 57 and 58 pair with bind indices 58 and 59.
        entity.setStartTime(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setEndTime(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setCamera_id(cursor.getInt(offset + 59));
        // Every setter here pairs with a constructor argument in the other readEntity. A column
        // added to one reader but not the other leaves that field unset on new objects or stale on
        // in-place reads.
        entity.setFlexible_unlock(cursor.getInt(offset + 60));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TabR700DeviceDetailsInfo entity, long rowId) {
        // Receives the rowid SQLite returned for the insert. Since _id aliases the rowid, the
        // entity's id now equals its stored key. With SQLite's usual rowid choice, an entity
        // inserted with id null into a table whose largest id is 7 gets 8.
        entity.setId(rowId);
        // The same value is returned boxed as the entity's key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TabR700DeviceDetailsInfo entity) {
        // A null entity yields a null key instead of a NullPointerException. The same null comes
        // back for an entity whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            // A null result is the same for both a null entity and a keyless one, so callers
            // cannot tell the two apart from it.
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TabR700DeviceDetailsInfo entity) {
        // Unlike getKey, this dereferences entity, so the argument must be non-null. An entity
        // that has never been inserted and whose id is still null gives false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao's update operations for this entity type. They write
        // the row from bindValues, so every column is rewritten rather than only the changed ones.
        return true;
    }
    
}
