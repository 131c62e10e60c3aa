/*
 * Maps TabSmartLockAlarmInfo objects to rows of the TAB_SMART_LOCK_ALARM_INFO table for greenDAO's
 * AbstractDao, which calls these methods to write, read and update rows. The ten fields keep the
 * same position in the Properties ordinals, the createTable column list, the 1-based bindValues
 * parameters and the readEntity offsets, so the four must change together. The Long id in _id is
 * the key and may be null until an insert, when updateKeyAfterInsert copies SQLite's row id onto
 * the entity. alarm is the only NOT NULL int; all other fields are nullable strings.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabSmartLockAlarmInfo;

/** 
 * DAO for table "TAB_SMART_LOCK_ALARM_INFO".
*/
public class TabSmartLockAlarmInfoDao extends AbstractDao<TabSmartLockAlarmInfo, Long> {

    /**
     * Repeated literally in the SQL of createTable and dropTable, so a rename must touch all
     * three.
     */
    public static final String TABLENAME = "TAB_SMART_LOCK_ALARM_INFO";

    /**
     * Properties of entity TabSmartLockAlarmInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the primary key in column _id; ordinals match readEntity offsets, so Alarm's 2 is
         * read at offset + 2 and bound as parameter 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Aid = new Property(1, String.class, "aid", false, "AID");
        public final static Property Alarm = new Property(2, int.class, "alarm", false, "ALARM");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
        /**
         * CREATE is an SQL keyword; the column is usable only because createTable double-quotes
         * it, and hand-written SQL must quote it the same way.
         */
        public final static Property Create = new Property(4, String.class, "create", false, "CREATE");
        public final static Property AlarmDateTime = new Property(5, String.class, "alarmDateTime", false, "ALARM_DATE_TIME");
        public final static Property Lid = new Property(6, String.class, "lid", false, "LID");
        public final static Property Devid = new Property(7, String.class, "devid", false, "DEVID");
        public final static Property UserName = new Property(8, String.class, "userName", false, "USER_NAME");
        /**
         * ServiceContext is the last ordinal, 9; a new field would take ordinal 10, parameter 11
         * and offset + 10.
         */
        public final static Property ServiceContext = new Property(9, String.class, "serviceContext", false, "SERVICE_CONTEXT");
    }


    public TabSmartLockAlarmInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabSmartLockAlarmInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the CREATE succeeds quietly when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id INTEGER PRIMARY KEY makes it SQLite's row id, so an insert with a NULL id
        // receives a new value.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_SMART_LOCK_ALARM_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AID\" TEXT," + // 1: aid
                "\"ALARM\" INTEGER NOT NULL ," + // 2: alarm
                "\"TIME\" TEXT," + // 3: time
                "\"CREATE\" TEXT," + // 4: create
                "\"ALARM_DATE_TIME\" TEXT," + // 5: alarmDateTime
                "\"LID\" TEXT," + // 6: lid
                "\"DEVID\" TEXT," + // 7: devid
                "\"USER_NAME\" TEXT," + // 8: userName
                "\"SERVICE_CONTEXT\" TEXT);"); // 9: serviceContext
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true skips the error for a missing table; dropping removes all stored alarm
        // rows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_SMART_LOCK_ALARM_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Parameter n takes the field with ordinal n - 1, e.g. lid, ordinal 6, goes to parameter 7;
     * null strings and a null id are left unbound and stored as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TabSmartLockAlarmInfo entity) {
        // The statement is reused, so this reset keeps a skipped null field from inheriting the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(2, aid);
        }
        // alarm is a primitive int in a NOT NULL column, so it is always bound with no null check.
        stmt.bindLong(3, entity.getAlarm());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String create = entity.getCreate();
        if (create != null) {
            stmt.bindString(5, create);
        }
 
        String alarmDateTime = entity.getAlarmDateTime();
        if (alarmDateTime != null) {
            stmt.bindString(6, alarmDateTime);
        }
 
        String lid = entity.getLid();
        if (lid != null) {
            stmt.bindString(7, lid);
        }
 
        String devid = entity.getDevid();
        if (devid != null) {
            stmt.bindString(8, devid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(9, userName);
        }
 
        String serviceContext = entity.getServiceContext();
        if (serviceContext != null) {
            stmt.bindString(10, serviceContext);
        }
    }

    /**
     * Same binding on a raw Android SQLiteStatement; indices and null handling must stay identical
     * to the other bindValues.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabSmartLockAlarmInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(2, aid);
        }
        stmt.bindLong(3, entity.getAlarm());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String create = entity.getCreate();
        if (create != null) {
            stmt.bindString(5, create);
        }
 
        String alarmDateTime = entity.getAlarmDateTime();
        if (alarmDateTime != null) {
            stmt.bindString(6, alarmDateTime);
        }
 
        String lid = entity.getLid();
        if (lid != null) {
            stmt.bindString(7, lid);
        }
 
        String devid = entity.getDevid();
        if (devid != null) {
            stmt.bindString(8, devid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(9, userName);
        }
 
        String serviceContext = entity.getServiceContext();
        if (serviceContext != null) {
            stmt.bindString(10, serviceContext);
        }
    }

    /**
     * Returns null for a NULL _id; offset marks where this entity's columns start, so a cursor
     * joining other tables can still be read.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads columns offset to offset + 9 in Properties order; with offset 0, column 0 is _id and
     * column 9 is serviceContext, and only alarm skips the isNull test.
     */
    @Override
    public TabSmartLockAlarmInfo readEntity(Cursor cursor, int offset) {
        TabSmartLockAlarmInfo entity = new TabSmartLockAlarmInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // aid
            cursor.getInt(offset + 2), // alarm
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // create
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // alarmDateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // devid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // serviceContext
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance through setters using the same offsets as the
     * constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, TabSmartLockAlarmInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlarm(cursor.getInt(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlarmDateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDevid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setServiceContext(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /**
     * Copies the row id from the insert onto the entity, giving it the key later updates and
     * deletes look up.
     */
    @Override
    protected final Long updateKeyAfterInsert(TabSmartLockAlarmInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity, or one whose id was never set, gives null instead of throwing.
     */
    @Override
    public Long getKey(TabSmartLockAlarmInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * The entity is called directly, so it must be non-null, unlike with getKey; false means no id
     * is set yet.
     */
    @Override
    public boolean hasKey(TabSmartLockAlarmInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao refresh an existing instance in place via the setter-based
     * readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
