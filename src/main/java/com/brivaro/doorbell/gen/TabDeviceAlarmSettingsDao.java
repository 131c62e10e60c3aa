/*
 * Maps TabDeviceAlarmSettings objects to rows of one SQLite table through greenDAO, one column per
 * alarm or device setting, keyed by a Long id. The Properties ordinals, the column order in
 * createTable, the 1-based bind positions in both bindValues methods and the cursor offsets in
 * both readEntity methods all follow the same sequence. Any column added, removed or reordered
 * must change all of them together. AbstractDao calls bindValues on insert and update, then
 * updateKeyAfterInsert. It calls the readKey and readEntity methods when it loads rows.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivaro.doorbell.database.bean.TabDeviceAlarmSettings;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TAB_DEVICE_ALARM_SETTINGS".
*/
public class TabDeviceAlarmSettingsDao extends AbstractDao<TabDeviceAlarmSettings, Long> {

    /**
     * The table name is also written out literally in createTable and dropTable, so renaming it
     * here alone would leave those two statements pointing at the old table.
     */
    public static final String TABLENAME = "TAB_DEVICE_ALARM_SETTINGS";

    /**
     * Properties of entity TabDeviceAlarmSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /** 自增主键 */        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /** 移动侦测时间段 */        public final static Property Sense_time = new Property(1, String.class, "sense_time", false, "SENSE_TIME");
        /** 移动侦测灵敏度 */        public final static Property Sense_sensitivity = new Property(2, String.class, "sense_sensitivity", false, "SENSE_SENSITIVITY");
        /** 铃声设置 */        public final static Property Ringtone = new Property(3, String.class, "ringtone", false, "RINGTONE");
        /** 门铃状态灯 */        public final static Property Doorbell_light = new Property(4, String.class, "doorbell_light", false, "DOORBELL_LIGHT");
        /** 音量 */        public final static Property Volume = new Property(5, String.class, "volume", false, "VOLUME");
        /** PIR感应模式 */        public final static Property PirMode = new Property(6, int.class, "pirMode", false, "PIR_MODE");
        /** 连续拍照设置 */        public final static Property ContinuousCapture = new Property(7, int.class, "continuousCapture", false, "CONTINUOUS_CAPTURE");
        /**
         * Bid is a nullable TEXT column placed among the int columns: ordinal 8, bound at position
         * 9 and read from offset + 8.
         */
        public final static Property Bid = new Property(8, String.class, "bid", false, "BID");
        /** 白天黑夜切换 */        public final static Property Daynight_switch = new Property(9, int.class, "daynight_switch", false, "DAYNIGHT_SWITCH");
        /**
         * These remaining properties are primitive ints stored in INTEGER NOT NULL columns, so
         * they are always bound and never read back as null.
         */
        public final static Property Alarm_enable = new Property(10, int.class, "alarm_enable", false, "ALARM_ENABLE");
        public final static Property Long_record = new Property(11, int.class, "long_record", false, "LONG_RECORD");
        public final static Property Stay_time = new Property(12, int.class, "stay_time", false, "STAY_TIME");
        public final static Property Video_time = new Property(13, int.class, "video_time", false, "VIDEO_TIME");
        public final static Property Ringtone_v = new Property(14, int.class, "ringtone_v", false, "RINGTONE_V");
        public final static Property Debug = new Property(15, int.class, "debug", false, "DEBUG");
        public final static Property Wifi_save_power = new Property(16, int.class, "wifi_save_power", false, "WIFI_SAVE_POWER");
    }


    /**
     * Builds the DAO without a session, so it has no session context beyond what DaoConfig
     * supplies.
     */
    public TabDeviceAlarmSettingsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware constructor, normally used when a DaoSession creates its DAOs.
     */
    public TabDeviceAlarmSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes repeated calls harmless once the table exists; passing false makes a
        // second call fail because the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_DEVICE_ALARM_SETTINGS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SENSE_TIME\" TEXT," + // 1: sense_time
                "\"SENSE_SENSITIVITY\" TEXT," + // 2: sense_sensitivity
                "\"RINGTONE\" TEXT," + // 3: ringtone
                "\"DOORBELL_LIGHT\" TEXT," + // 4: doorbell_light
                "\"VOLUME\" TEXT," + // 5: volume
                "\"PIR_MODE\" INTEGER NOT NULL ," + // 6: pirMode
                "\"CONTINUOUS_CAPTURE\" INTEGER NOT NULL ," + // 7: continuousCapture
                "\"BID\" TEXT," + // 8: bid
                "\"DAYNIGHT_SWITCH\" INTEGER NOT NULL ," + // 9: daynight_switch
                "\"ALARM_ENABLE\" INTEGER NOT NULL ," + // 10: alarm_enable
                "\"LONG_RECORD\" INTEGER NOT NULL ," + // 11: long_record
                "\"STAY_TIME\" INTEGER NOT NULL ," + // 12: stay_time
                "\"VIDEO_TIME\" INTEGER NOT NULL ," + // 13: video_time
                "\"RINGTONE_V\" INTEGER NOT NULL ," + // 14: ringtone_v
                "\"DEBUG\" INTEGER NOT NULL ," + // 15: debug
                "\"WIFI_SAVE_POWER\" INTEGER NOT NULL );"); // 16: wifi_save_power
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_DEVICE_ALARM_SETTINGS\"";
        db.execSQL(sql);
    }

    /**
     * Bind positions are 1-based and equal the property ordinal plus one. For example, Ringtone
     * has ordinal 3 and is bound at position 4.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TabDeviceAlarmSettings entity) {
        // Statements are reused, so values from the previous entity must be cleared. Otherwise a
        // field that is null now would silently keep the old entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound, so the column receives NULL. Because _id is an INTEGER
        // PRIMARY KEY, SQLite then assigns a new rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sense_time = entity.getSense_time();
        if (sense_time != null) {
            stmt.bindString(2, sense_time);
        }
 
        String sense_sensitivity = entity.getSense_sensitivity();
        if (sense_sensitivity != null) {
            stmt.bindString(3, sense_sensitivity);
        }
 
        String ringtone = entity.getRingtone();
        if (ringtone != null) {
            stmt.bindString(4, ringtone);
        }
 
        String doorbell_light = entity.getDoorbell_light();
        if (doorbell_light != null) {
            stmt.bindString(5, doorbell_light);
        }
 
        String volume = entity.getVolume();
        if (volume != null) {
            stmt.bindString(6, volume);
        }
        // Primitive fields need no null check. They always bind, which satisfies the NOT NULL
        // constraint on their columns.
        stmt.bindLong(7, entity.getPirMode());
        stmt.bindLong(8, entity.getContinuousCapture());
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(9, bid);
        }
        stmt.bindLong(10, entity.getDaynight_switch());
        stmt.bindLong(11, entity.getAlarm_enable());
        stmt.bindLong(12, entity.getLong_record());
        stmt.bindLong(13, entity.getStay_time());
        stmt.bindLong(14, entity.getVideo_time());
        stmt.bindLong(15, entity.getRingtone_v());
        stmt.bindLong(16, entity.getDebug());
        stmt.bindLong(17, entity.getWifi_save_power());
    }

    /**
     * Same binding as the DatabaseStatement version but for a raw Android SQLiteStatement. The two
     * must stay identical, or rows written through one path would differ from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabDeviceAlarmSettings entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sense_time = entity.getSense_time();
        if (sense_time != null) {
            stmt.bindString(2, sense_time);
        }
 
        String sense_sensitivity = entity.getSense_sensitivity();
        if (sense_sensitivity != null) {
            stmt.bindString(3, sense_sensitivity);
        }
 
        String ringtone = entity.getRingtone();
        if (ringtone != null) {
            stmt.bindString(4, ringtone);
        }
 
        String doorbell_light = entity.getDoorbell_light();
        if (doorbell_light != null) {
            stmt.bindString(5, doorbell_light);
        }
 
        String volume = entity.getVolume();
        if (volume != null) {
            stmt.bindString(6, volume);
        }
        stmt.bindLong(7, entity.getPirMode());
        stmt.bindLong(8, entity.getContinuousCapture());
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(9, bid);
        }
        stmt.bindLong(10, entity.getDaynight_switch());
        stmt.bindLong(11, entity.getAlarm_enable());
        stmt.bindLong(12, entity.getLong_record());
        stmt.bindLong(13, entity.getStay_time());
        stmt.bindLong(14, entity.getVideo_time());
        stmt.bindLong(15, entity.getRingtone_v());
        stmt.bindLong(16, entity.getDebug());
        stmt.bindLong(17, entity.getWifi_save_power());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key, at the offset where this entity's columns start in the
        // cursor. The offset is nonzero when the row is part of a wider joined result.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TabDeviceAlarmSettings readEntity(Cursor cursor, int offset) {
        // Cursor columns are read at offset plus the property ordinal. This matches the table's
        // column order only if the query selects columns in that same order.
        TabDeviceAlarmSettings entity = new TabDeviceAlarmSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sense_time
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sense_sensitivity
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ringtone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // doorbell_light
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // volume
            cursor.getInt(offset + 6), // pirMode
            cursor.getInt(offset + 7), // continuousCapture
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bid
            cursor.getInt(offset + 9), // daynight_switch
            cursor.getInt(offset + 10), // alarm_enable
            cursor.getInt(offset + 11), // long_record
            cursor.getInt(offset + 12), // stay_time
            cursor.getInt(offset + 13), // video_time
            cursor.getInt(offset + 14), // ringtone_v
            cursor.getInt(offset + 15), // debug
            cursor.getInt(offset + 16) // wifi_save_power
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TabDeviceAlarmSettings entity, int offset) {
        // Fills an existing instance in place rather than allocating a new one, and overwrites
        // every field, including setting nullable ones back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSense_time(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSense_sensitivity(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRingtone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDoorbell_light(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVolume(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // getInt is used without an isNull check because these columns are NOT NULL. A NULL could
        // appear only through a query that does not read from this table as created.
        entity.setPirMode(cursor.getInt(offset + 6));
        entity.setContinuousCapture(cursor.getInt(offset + 7));
        entity.setBid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDaynight_switch(cursor.getInt(offset + 9));
        entity.setAlarm_enable(cursor.getInt(offset + 10));
        entity.setLong_record(cursor.getInt(offset + 11));
        entity.setStay_time(cursor.getInt(offset + 12));
        entity.setVideo_time(cursor.getInt(offset + 13));
        entity.setRingtone_v(cursor.getInt(offset + 14));
        entity.setDebug(cursor.getInt(offset + 15));
        entity.setWifi_save_power(cursor.getInt(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TabDeviceAlarmSettings entity, long rowId) {
        // Copies the rowid returned by the insert into the entity, so an entity inserted with a
        // null id ends up holding its generated key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TabDeviceAlarmSettings entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabDeviceAlarmSettings entity) {
        // Unlike getKey, this method requires a non-null entity because it dereferences it
        // directly.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that entities of this table may be updated in place, which
        // matters because the table has a single Long primary key.
        return true;
    }
    
}
