/*
 * Maps TabE1ProAlarmMsgCountInfo objects to rows of one SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id. Four places describe the same nine columns in the same
 * order: the Properties ordinals, the column list in createTable, the 1-based bind indices in both
 * bindValues overloads, and the cursor offsets in readEntity. Adding or moving a column therefore
 * means changing all four. On insert, bindValues fills a statement, and if the id was null,
 * updateKeyAfterInsert copies the row id SQLite chose back into the entity.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivaro.doorbell.database.bean.TabE1ProAlarmMsgCountInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TabE1ProAlarmMsgCountInfoDao extends AbstractDao<TabE1ProAlarmMsgCountInfo, Long> {

    /**
     * Must equal the quoted table name written out in createTable and dropTable, which do not use
     * this constant.
     */
    public static final String TABLENAME = "TAB_E1_PRO_ALARM_MSG_COUNT_INFO";

    /**
     * Properties of entity TabE1ProAlarmMsgCountInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the first column in createTable and cursor offset + 0. The true flag marks
         * it as the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Lock_id = new Property(2, String.class, "lock_id", false, "LOCK_ID");
        /**
         * The int properties (ordinals 3 to 5 and 8) match NOT NULL columns, so reads take them
         * from the cursor with no null check.
         */
        public final static Property TotalDay = new Property(3, int.class, "totalDay", false, "TOTAL_DAY");
        public final static Property TotalCount = new Property(4, int.class, "totalCount", false, "TOTAL_COUNT");
        public final static Property InfoType = new Property(5, int.class, "infoType", false, "INFO_TYPE");
        public final static Property ListDayAndCountStr = new Property(6, String.class, "listDayAndCountStr", false, "LIST_DAY_AND_COUNT_STR");
        public final static Property EservedFieldStr = new Property(7, String.class, "eservedFieldStr", false, "ESERVED_FIELD_STR");
        public final static Property EservedFieldInt = new Property(8, int.class, "eservedFieldInt", false, "ESERVED_FIELD_INT");
    }


    public TabE1ProAlarmMsgCountInfoDao(DaoConfig config) {
        super(config);
    }

    public TabE1ProAlarmMsgCountInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists makes execSQL fail instead
        // of doing nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, SQLite treats it as the row id and fills it in when
        // an insert leaves it unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_E1_PRO_ALARM_MSG_COUNT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"LOCK_ID\" TEXT," + // 2: lock_id
                "\"TOTAL_DAY\" INTEGER NOT NULL ," + // 3: totalDay
                "\"TOTAL_COUNT\" INTEGER NOT NULL ," + // 4: totalCount
                "\"INFO_TYPE\" INTEGER NOT NULL ," + // 5: infoType
                "\"LIST_DAY_AND_COUNT_STR\" TEXT," + // 6: listDayAndCountStr
                "\"ESERVED_FIELD_STR\" TEXT," + // 7: eservedFieldStr
                "\"ESERVED_FIELD_INT\" INTEGER NOT NULL );"); // 8: eservedFieldInt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_E1_PRO_ALARM_MSG_COUNT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabE1ProAlarmMsgCountInfo entity) {
        // Statements are reused, and nullable fields are bound only when non-null. Clearing first
        // makes a skipped field go in as NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Each bind index is the Properties ordinal plus one: id (ordinal 0) binds at 1, and
            // eservedFieldInt (ordinal 8) binds at 9.
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String lock_id = entity.getLock_id();
        if (lock_id != null) {
            stmt.bindString(3, lock_id);
        }
        // Primitive fields are always bound, so an unset int is stored as 0, never NULL.
        stmt.bindLong(4, entity.getTotalDay());
        stmt.bindLong(5, entity.getTotalCount());
        stmt.bindLong(6, entity.getInfoType());
 
        String listDayAndCountStr = entity.getListDayAndCountStr();
        if (listDayAndCountStr != null) {
            stmt.bindString(7, listDayAndCountStr);
        }
 
        String eservedFieldStr = entity.getEservedFieldStr();
        if (eservedFieldStr != null) {
            stmt.bindString(8, eservedFieldStr);
        }
        stmt.bindLong(9, entity.getEservedFieldInt());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TabE1ProAlarmMsgCountInfo entity) {
        // Makes the same bindings for Android's SQLiteStatement; both overloads must keep
        // identical indices.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String lock_id = entity.getLock_id();
        if (lock_id != null) {
            stmt.bindString(3, lock_id);
        }
        stmt.bindLong(4, entity.getTotalDay());
        stmt.bindLong(5, entity.getTotalCount());
        stmt.bindLong(6, entity.getInfoType());
 
        String listDayAndCountStr = entity.getListDayAndCountStr();
        if (listDayAndCountStr != null) {
            stmt.bindString(7, listDayAndCountStr);
        }
 
        String eservedFieldStr = entity.getEservedFieldStr();
        if (eservedFieldStr != null) {
            stmt.bindString(8, eservedFieldStr);
        }
        stmt.bindLong(9, entity.getEservedFieldInt());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row: 0 for a plain query,
        // larger when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TabE1ProAlarmMsgCountInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order. With offset 0, TOTAL_DAY is read
        // from column 3 and eservedFieldInt from column 8.
        TabE1ProAlarmMsgCountInfo entity = new TabE1ProAlarmMsgCountInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lock_id
            cursor.getInt(offset + 3), // totalDay
            cursor.getInt(offset + 4), // totalCount
            cursor.getInt(offset + 5), // infoType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // listDayAndCountStr
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // eservedFieldStr
            cursor.getInt(offset + 8) // eservedFieldInt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TabE1ProAlarmMsgCountInfo entity, int offset) {
        // Overwrites every field of an existing entity, id included, instead of allocating a new
        // one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLock_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotalDay(cursor.getInt(offset + 3));
        entity.setTotalCount(cursor.getInt(offset + 4));
        entity.setInfoType(cursor.getInt(offset + 5));
        entity.setListDayAndCountStr(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEservedFieldStr(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEservedFieldInt(cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TabE1ProAlarmMsgCountInfo entity, long rowId) {
        // Receives the row id returned by the insert and stores it, so an entity inserted with a
        // null id now has its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TabE1ProAlarmMsgCountInfo entity) {
        // A null entity yields a null key here, whereas hasKey dereferences its argument and so
        // needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TabE1ProAlarmMsgCountInfo entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always true; readEntity's in-place overload and updateKeyAfterInsert rely on changing
        // the entity through its setters.
        return true;
    }
    
}
