/*
 * Stores TabE1ProAlarmMsgInfo objects in a 23-column SQLite table through greenDAO's AbstractDao,
 * keyed by a nullable Long id in _id. The Properties ordinals, the column order in createTable,
 * the bind indices in both bindValues overloads, and the cursor offsets in both readEntity methods
 * must all list the columns in one order. A change to one of them must be carried to the rest, or
 * values land in the wrong column without any error. Text fields may be NULL. Int and long fields
 * sit in NOT NULL columns and are always written. An insert with a null id gets its key from
 * SQLite, which updateKeyAfterInsert writes back into the entity.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivaro.doorbell.database.bean.TabE1ProAlarmMsgInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TabE1ProAlarmMsgInfoDao extends AbstractDao<TabE1ProAlarmMsgInfo, Long> {

    /**
     * Must match the quoted table name spelled out in createTable and dropTable, which do not
     * refer to this constant.
     */
    public static final String TABLENAME = "TAB_E1_PRO_ALARM_MSG_INFO";

    /**
     * Properties of entity TabE1ProAlarmMsgInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag makes ordinal 0 the primary key. Queries refer to it as _id, not id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Lock_id = new Property(2, String.class, "lock_id", false, "LOCK_ID");
        public final static Property Context = new Property(3, String.class, "context", false, "CONTEXT");
        public final static Property Lock_aid = new Property(4, String.class, "lock_aid", false, "LOCK_AID");
        public final static Property Msg_id = new Property(5, String.class, "msg_id", false, "MSG_ID");
        /**
         * The type given here decides the cursor getter. Alarm is an int read with getInt, while
         * the next two properties are long.
         */
        public final static Property Alarm = new Property(6, int.class, "alarm", false, "ALARM");
        /**
         * Alarm_time, Create_time and Time (ordinals 7, 8, 16) are long, so they are bound with
         * bindLong and read with getLong. Reading them with getInt would lose values beyond the
         * int range.
         */
        public final static Property Alarm_time = new Property(7, long.class, "alarm_time", false, "ALARM_TIME");
        public final static Property Create_time = new Property(8, long.class, "create_time", false, "CREATE_TIME");
        public final static Property Record_id = new Property(9, String.class, "record_id", false, "RECORD_ID");
        /**
         * State, Type, InfoType and EservedFieldInt are ints in NOT NULL columns. An entity left
         * unset stores 0 for them.
         */
        public final static Property State = new Property(10, int.class, "state", false, "STATE");
        public final static Property Lock_detail_id = new Property(11, String.class, "lock_detail_id", false, "LOCK_DETAIL_ID");
        public final static Property Type = new Property(12, int.class, "type", false, "TYPE");
        public final static Property Identifier = new Property(13, String.class, "identifier", false, "IDENTIFIER");
        public final static Property Iden_nick = new Property(14, String.class, "iden_nick", false, "IDEN_NICK");
        public final static Property Head_portrait = new Property(15, String.class, "head_portrait", false, "HEAD_PORTRAIT");
        public final static Property Time = new Property(16, long.class, "time", false, "TIME");
        public final static Property DayStr = new Property(17, String.class, "dayStr", false, "DAY_STR");
        public final static Property InfoType = new Property(18, int.class, "infoType", false, "INFO_TYPE");
        public final static Property EservedFieldStr = new Property(19, String.class, "eservedFieldStr", false, "ESERVED_FIELD_STR");
        public final static Property EservedFieldInt = new Property(20, int.class, "eservedFieldInt", false, "ESERVED_FIELD_INT");
        /**
         * Fid and Pid come last, at ordinals 21 and 22. That makes them bind indices 22 and 23 and
         * cursor offsets + 21 and + 22, so a new column appended after them continues from there.
         */
        public final static Property Fid = new Property(21, String.class, "fid", false, "FID");
        public final static Property Pid = new Property(22, String.class, "pid", false, "PID");
    }


    public TabE1ProAlarmMsgInfoDao(DaoConfig config) {
        super(config);
    }

    public TabE1ProAlarmMsgInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on every startup is harmless. With false, execSQL
        // fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns one when an
        // insert binds nothing there. Text columns have no NOT NULL and accept the NULL left by an
        // unbound index.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_E1_PRO_ALARM_MSG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"LOCK_ID\" TEXT," + // 2: lock_id
                "\"CONTEXT\" TEXT," + // 3: context
                "\"LOCK_AID\" TEXT," + // 4: lock_aid
                "\"MSG_ID\" TEXT," + // 5: msg_id
                "\"ALARM\" INTEGER NOT NULL ," + // 6: alarm
                "\"ALARM_TIME\" INTEGER NOT NULL ," + // 7: alarm_time
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 8: create_time
                "\"RECORD_ID\" TEXT," + // 9: record_id
                "\"STATE\" INTEGER NOT NULL ," + // 10: state
                "\"LOCK_DETAIL_ID\" TEXT," + // 11: lock_detail_id
                "\"TYPE\" INTEGER NOT NULL ," + // 12: type
                "\"IDENTIFIER\" TEXT," + // 13: identifier
                "\"IDEN_NICK\" TEXT," + // 14: iden_nick
                "\"HEAD_PORTRAIT\" TEXT," + // 15: head_portrait
                "\"TIME\" INTEGER NOT NULL ," + // 16: time
                "\"DAY_STR\" TEXT," + // 17: dayStr
                "\"INFO_TYPE\" INTEGER NOT NULL ," + // 18: infoType
                "\"ESERVED_FIELD_STR\" TEXT," + // 19: eservedFieldStr
                "\"ESERVED_FIELD_INT\" INTEGER NOT NULL ," + // 20: eservedFieldInt
                "\"FID\" TEXT," + // 21: fid
                "\"PID\" TEXT);"); // 22: pid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_E1_PRO_ALARM_MSG_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabE1ProAlarmMsgInfo entity) {
        // Clears bindings left from the previous entity on this reused statement. Without it, a
        // null text field here would be saved with the earlier entity's value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Indices are 1-based, one above the Properties ordinal: id (ordinal 0) binds at 1,
            // and pid (ordinal 22) at 23.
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
 
        String context = entity.getContext();
        if (context != null) {
            stmt.bindString(4, context);
        }
 
        String lock_aid = entity.getLock_aid();
        if (lock_aid != null) {
            stmt.bindString(5, lock_aid);
        }
 
        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(6, msg_id);
        }
        // Alarm, alarm_time and create_time are primitives and are bound unconditionally, filling
        // the NOT NULL columns at indices 7, 8 and 9.
        stmt.bindLong(7, entity.getAlarm());
        stmt.bindLong(8, entity.getAlarm_time());
        stmt.bindLong(9, entity.getCreate_time());
 
        String record_id = entity.getRecord_id();
        if (record_id != null) {
            stmt.bindString(10, record_id);
        }
        // State (ordinal 10) binds at 11, between the nullable record_id at 10 and lock_detail_id
        // at 12.
        stmt.bindLong(11, entity.getState());
 
        String lock_detail_id = entity.getLock_detail_id();
        if (lock_detail_id != null) {
            stmt.bindString(12, lock_detail_id);
        }
        stmt.bindLong(13, entity.getType());
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(14, identifier);
        }
 
        String iden_nick = entity.getIden_nick();
        if (iden_nick != null) {
            stmt.bindString(15, iden_nick);
        }
 
        String head_portrait = entity.getHead_portrait();
        if (head_portrait != null) {
            stmt.bindString(16, head_portrait);
        }
        // The long time field binds at 17, and the int infoType follows at 19 after dayStr at 18.
        stmt.bindLong(17, entity.getTime());
 
        String dayStr = entity.getDayStr();
        if (dayStr != null) {
            stmt.bindString(18, dayStr);
        }
        stmt.bindLong(19, entity.getInfoType());
 
        String eservedFieldStr = entity.getEservedFieldStr();
        if (eservedFieldStr != null) {
            stmt.bindString(20, eservedFieldStr);
        }
        // eservedFieldInt is always bound at 21. The nullable fid and pid after it are bound only
        // when non-null.
        stmt.bindLong(21, entity.getEservedFieldInt());
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(22, fid);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(23, pid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TabE1ProAlarmMsgInfo entity) {
        // Makes the same bindings for Android's SQLiteStatement. Any index change in the
        // DatabaseStatement overload must be repeated here.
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
 
        String context = entity.getContext();
        if (context != null) {
            stmt.bindString(4, context);
        }
 
        String lock_aid = entity.getLock_aid();
        if (lock_aid != null) {
            stmt.bindString(5, lock_aid);
        }
 
        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(6, msg_id);
        }
        stmt.bindLong(7, entity.getAlarm());
        stmt.bindLong(8, entity.getAlarm_time());
        stmt.bindLong(9, entity.getCreate_time());
 
        String record_id = entity.getRecord_id();
        if (record_id != null) {
            stmt.bindString(10, record_id);
        }
        stmt.bindLong(11, entity.getState());
 
        String lock_detail_id = entity.getLock_detail_id();
        if (lock_detail_id != null) {
            stmt.bindString(12, lock_detail_id);
        }
        stmt.bindLong(13, entity.getType());
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(14, identifier);
        }
 
        String iden_nick = entity.getIden_nick();
        if (iden_nick != null) {
            stmt.bindString(15, iden_nick);
        }
 
        String head_portrait = entity.getHead_portrait();
        if (head_portrait != null) {
            stmt.bindString(16, head_portrait);
        }
        stmt.bindLong(17, entity.getTime());
 
        String dayStr = entity.getDayStr();
        if (dayStr != null) {
            stmt.bindString(18, dayStr);
        }
        stmt.bindLong(19, entity.getInfoType());
 
        String eservedFieldStr = entity.getEservedFieldStr();
        if (eservedFieldStr != null) {
            stmt.bindString(20, eservedFieldStr);
        }
        stmt.bindLong(21, entity.getEservedFieldInt());
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(22, fid);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(23, pid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first of this entity's columns in the cursor row. It is 0 for a plain
        // query and larger when a join puts other columns first, and the key is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TabE1ProAlarmMsgInfo readEntity(Cursor cursor, int offset) {
        // Arguments are passed in the entity constructor's parameter order, which matches the
        // column order. With offset 0, alarm_time comes from column 7 through getLong, and pid
        // from column 22.
        TabE1ProAlarmMsgInfo entity = new TabE1ProAlarmMsgInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lock_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // context
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lock_aid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // msg_id
            cursor.getInt(offset + 6), // alarm
            cursor.getLong(offset + 7), // alarm_time
            cursor.getLong(offset + 8), // create_time
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // record_id
            cursor.getInt(offset + 10), // state
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lock_detail_id
            cursor.getInt(offset + 12), // type
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // identifier
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // iden_nick
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // head_portrait
            cursor.getLong(offset + 16), // time
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // dayStr
            cursor.getInt(offset + 18), // infoType
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // eservedFieldStr
            cursor.getInt(offset + 20), // eservedFieldInt
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // fid
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // pid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TabE1ProAlarmMsgInfo entity, int offset) {
        // Refills an existing entity from the same columns, overwriting every field including the
        // id, instead of building a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLock_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContext(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLock_aid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsg_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAlarm(cursor.getInt(offset + 6));
        entity.setAlarm_time(cursor.getLong(offset + 7));
        entity.setCreate_time(cursor.getLong(offset + 8));
        entity.setRecord_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setState(cursor.getInt(offset + 10));
        entity.setLock_detail_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setType(cursor.getInt(offset + 12));
        entity.setIdentifier(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIden_nick(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setHead_portrait(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTime(cursor.getLong(offset + 16));
        entity.setDayStr(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setInfoType(cursor.getInt(offset + 18));
        entity.setEservedFieldStr(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setEservedFieldInt(cursor.getInt(offset + 20));
        entity.setFid(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPid(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TabE1ProAlarmMsgInfo entity, long rowId) {
        // Stores the row id SQLite returned from the insert in the entity, so one inserted with a
        // null id now carries its key, and returns that id as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TabE1ProAlarmMsgInfo entity) {
        // A null entity gives a null key. hasKey below has no such check and needs a non-null
        // entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TabE1ProAlarmMsgInfo entity) {
        // True once an id is set, either by the caller or through updateKeyAfterInsert after an
        // insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always true. The in-place readEntity and updateKeyAfterInsert both change the entity
        // through its setters.
        return true;
    }
    
}
