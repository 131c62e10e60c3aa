/*
 * Maps TabVisitorRecordDownLoadInfo objects to a six-column SQLite table for the greenDAO
 * AbstractDao base class, which drives the bind, read and key hooks below during inserts, updates,
 * queries and refreshes. Column order in createTable, bind indices (ordinal plus one) and cursor
 * offsets (offset plus ordinal) all come from the Properties ordinals and must stay aligned.
 * Object fields are nullable and travel as SQL NULL, while the primitive type field is always
 * written and read as a number.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabVisitorRecordDownLoadInfo;

/** 
 * DAO for table "TAB_VISITOR_RECORD_DOWN_LOAD_INFO".
*/
public class TabVisitorRecordDownLoadInfoDao extends AbstractDao<TabVisitorRecordDownLoadInfo, Long> {

    public static final String TABLENAME = "TAB_VISITOR_RECORD_DOWN_LOAD_INFO";

    /**
     * Properties of entity TabVisitorRecordDownLoadInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bid = new Property(1, String.class, "bid", false, "BID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        /**
         * int.class rather than a wrapper: type cannot be null, matching the NOT NULL TYPE column.
         */
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property StartTime = new Property(4, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, String.class, "endTime", false, "END_TIME");
    }


    public TabVisitorRecordDownLoadInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabVisitorRecordDownLoadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in ordinal order; _id as INTEGER PRIMARY KEY is SQLite's rowid, so an
        // insert without an id gets the next free row number.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_VISITOR_RECORD_DOWN_LOAD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BID\" TEXT," + // 1: bid
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"START_TIME\" TEXT," + // 4: startTime
                "\"END_TIME\" TEXT);"); // 5: endTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_VISITOR_RECORD_DOWN_LOAD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabVisitorRecordDownLoadInfo entity) {
        // Clears bindings left by a previous entity, since null strings below are skipped instead
        // of bound and would otherwise carry over.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(2, bid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        // No null check: type is a primitive int property, so it fills the NOT NULL column at
        // index 4 on every call, even when it is 0.
        stmt.bindLong(4, entity.getType());
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(5, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(6, endTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TabVisitorRecordDownLoadInfo entity) {
        // Same bindings as the DatabaseStatement overload but on a plain Android SQLiteStatement;
        // any column change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(2, bid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        stmt.bindLong(4, entity.getType());
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(5, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(6, endTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabVisitorRecordDownLoadInfo readEntity(Cursor cursor, int offset) {
        // type is read with getInt without an isNull check because its column is NOT NULL; with
        // offset 0, type comes from column 3 and endTime from column 5.
        TabVisitorRecordDownLoadInfo entity = new TabVisitorRecordDownLoadInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // startTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // endTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TabVisitorRecordDownLoadInfo entity, int offset) {
        // Overwrites every field of an existing instance from the row, so references already held
        // to it see the reloaded values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setStartTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEndTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TabVisitorRecordDownLoadInfo entity, long rowId) {
        // Copies the SQLite row id back into the entity so a later update or delete of the same
        // object targets this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabVisitorRecordDownLoadInfo entity) {
        // Tolerates a null entity by returning a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabVisitorRecordDownLoadInfo entity) {
        // Requires a non-null entity; false means the id has not been set or assigned yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that the entity has setters, which updateKeyAfterInsert and the in-place
        // readEntity depend on.
        return true;
    }
    
}
