/*
 * Stores TabSmartLockMessageInfo objects in a fourteen-column SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id in _id. The five int fields are NOT NULL columns and
 * are always written. The eight String fields are nullable TEXT columns, bound only when set and
 * read back as null when NULL. bindValues fills insert and update statements, readEntity builds or
 * refills objects from a cursor, and the key methods keep the entity's id in step with the row id
 * SQLite assigns. All four rely on one column order: the ordinals declared in Properties.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabSmartLockMessageInfo;

/** 
 * DAO for table "TAB_SMART_LOCK_MESSAGE_INFO".
*/
public class TabSmartLockMessageInfoDao extends AbstractDao<TabSmartLockMessageInfo, Long> {

    /**
     * Only a constant here; createTable and dropTable repeat the name as a literal, so a rename
     * must change all three places.
     */
    public static final String TABLENAME = "TAB_SMART_LOCK_MESSAGE_INFO";

    /**
     * Properties of entity TabSmartLockMessageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 13 give each column's cursor offset; the SQL bind index is the ordinal
         * plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The five int properties, ordinals 1 to 5, are primitives, so their columns are NOT NULL
         * and never hold a missing value.
         */
        public final static Property P1_type = new Property(1, int.class, "p1_type", false, "P1_TYPE");
        public final static Property P1_num = new Property(2, int.class, "p1_num", false, "P1_NUM");
        public final static Property P2_type = new Property(3, int.class, "p2_type", false, "P2_TYPE");
        public final static Property P2_num = new Property(4, int.class, "p2_num", false, "P2_NUM");
        public final static Property State = new Property(5, int.class, "state", false, "STATE");
        /**
         * CREATE is an SQL keyword and is usable as a column name only because createTable quotes
         * every identifier.
         */
        public final static Property Create = new Property(6, String.class, "create", false, "CREATE");
        public final static Property Time = new Property(7, String.class, "time", false, "TIME");
        /**
         * The Java name alarmDateTime maps to ALARM_DATE_TIME; queries built from this Property
         * use the column name, not the field name.
         */
        public final static Property AlarmDateTime = new Property(8, String.class, "alarmDateTime", false, "ALARM_DATE_TIME");
        public final static Property Lid = new Property(9, String.class, "lid", false, "LID");
        public final static Property Oid = new Property(10, String.class, "oid", false, "OID");
        public final static Property Devid = new Property(11, String.class, "devid", false, "DEVID");
        public final static Property UserName = new Property(12, String.class, "userName", false, "USER_NAME");
        public final static Property ServiceContext = new Property(13, String.class, "serviceContext", false, "SERVICE_CONTEXT");
    }


    public TabSmartLockMessageInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabSmartLockMessageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix makes repeated creation a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid alias, so a row inserted with a NULL id
        // gets the next rowid. Column order here must match the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_SMART_LOCK_MESSAGE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"P1_TYPE\" INTEGER NOT NULL ," + // 1: p1_type
                "\"P1_NUM\" INTEGER NOT NULL ," + // 2: p1_num
                "\"P2_TYPE\" INTEGER NOT NULL ," + // 3: p2_type
                "\"P2_NUM\" INTEGER NOT NULL ," + // 4: p2_num
                "\"STATE\" INTEGER NOT NULL ," + // 5: state
                "\"CREATE\" TEXT," + // 6: create
                "\"TIME\" TEXT," + // 7: time
                "\"ALARM_DATE_TIME\" TEXT," + // 8: alarmDateTime
                "\"LID\" TEXT," + // 9: lid
                "\"OID\" TEXT," + // 10: oid
                "\"DEVID\" TEXT," + // 11: devid
                "\"USER_NAME\" TEXT," + // 12: userName
                "\"SERVICE_CONTEXT\" TEXT);"); // 13: serviceContext
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS the statement throws when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_SMART_LOCK_MESSAGE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabSmartLockMessageInfo entity) {
        // A reused statement keeps earlier bindings, so they are cleared first; any nullable field
        // skipped below then goes in as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Binding id only when set lets SQLite choose the key for new entities.
            stmt.bindLong(1, id);
        }
        // The five int fields bind at indexes 2 to 6 with no null check, each at ordinal plus one.
        stmt.bindLong(2, entity.getP1_type());
        stmt.bindLong(3, entity.getP1_num());
        stmt.bindLong(4, entity.getP2_type());
        stmt.bindLong(5, entity.getP2_num());
        stmt.bindLong(6, entity.getState());
 
        String create = entity.getCreate();
        if (create != null) {
            // From here on each String binds only when non-null, at ordinal plus one: create
            // (ordinal 6) at 7, up to serviceContext (ordinal 13) at 14.
            stmt.bindString(7, create);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }
 
        String alarmDateTime = entity.getAlarmDateTime();
        if (alarmDateTime != null) {
            stmt.bindString(9, alarmDateTime);
        }
 
        String lid = entity.getLid();
        if (lid != null) {
            stmt.bindString(10, lid);
        }
 
        String oid = entity.getOid();
        if (oid != null) {
            stmt.bindString(11, oid);
        }
 
        String devid = entity.getDevid();
        if (devid != null) {
            stmt.bindString(12, devid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(13, userName);
        }
 
        String serviceContext = entity.getServiceContext();
        if (serviceContext != null) {
            stmt.bindString(14, serviceContext);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TabSmartLockMessageInfo entity) {
        // Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; the two must
        // bind the same fields at the same indexes or the two write paths store different rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getP1_type());
        stmt.bindLong(3, entity.getP1_num());
        stmt.bindLong(4, entity.getP2_type());
        stmt.bindLong(5, entity.getP2_num());
        stmt.bindLong(6, entity.getState());
 
        String create = entity.getCreate();
        if (create != null) {
            stmt.bindString(7, create);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }
 
        String alarmDateTime = entity.getAlarmDateTime();
        if (alarmDateTime != null) {
            stmt.bindString(9, alarmDateTime);
        }
 
        String lid = entity.getLid();
        if (lid != null) {
            stmt.bindString(10, lid);
        }
 
        String oid = entity.getOid();
        if (oid != null) {
            stmt.bindString(11, oid);
        }
 
        String devid = entity.getDevid();
        if (devid != null) {
            stmt.bindString(12, devid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(13, userName);
        }
 
        String serviceContext = entity.getServiceContext();
        if (serviceContext != null) {
            stmt.bindString(14, serviceContext);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column so a row's id can be found without building the entity; a NULL
        // _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabSmartLockMessageInfo readEntity(Cursor cursor, int offset) {
        // Column i of the entity comes from offset plus i, so when the entity's columns start at
        // offset 2, state comes from 7 and serviceContext from 15. The argument order must match
        // the entity constructor.
        TabSmartLockMessageInfo entity = new TabSmartLockMessageInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // p1_type
            cursor.getInt(offset + 2), // p1_num
            cursor.getInt(offset + 3), // p2_type
            cursor.getInt(offset + 4), // p2_num
            cursor.getInt(offset + 5), // state
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // create
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // alarmDateTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // oid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // devid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // userName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // serviceContext
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TabSmartLockMessageInfo entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same offsets as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setP1_type(cursor.getInt(offset + 1));
        entity.setP1_num(cursor.getInt(offset + 2));
        entity.setP2_type(cursor.getInt(offset + 3));
        entity.setP2_num(cursor.getInt(offset + 4));
        entity.setState(cursor.getInt(offset + 5));
        entity.setCreate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAlarmDateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDevid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUserName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setServiceContext(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TabSmartLockMessageInfo entity, long rowId) {
        // Copies the assigned rowid into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabSmartLockMessageInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabSmartLockMessageInfo entity) {
        // A non-null id marks the entity as already stored; greenDAO's save uses this to pick
        // update over insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class change entities after insert, such as setting the key
        // through updateKeyAfterInsert.
        return true;
    }
    
}
