/*
 * Stores TabSmartLockMsgNickname objects in a six-column SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id in _id. bindValues writes fields into statement
 * parameters in ordinal order, and readEntity and readKey read them back from a cursor at a
 * caller-supplied offset. updateKeyAfterInsert copies the database-assigned id into the object.
 * Schema, bindings and reads all depend on the ordinals in Properties.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabSmartLockMsgNickname;

/** 
 * DAO for table "TAB_SMART_LOCK_MSG_NICKNAME".
*/
public class TabSmartLockMsgNicknameDao extends AbstractDao<TabSmartLockMsgNickname, Long> {

    /**
     * createTable and dropTable use a literal copy of this name, so all three must change
     * together.
     */
    public static final String TABLENAME = "TAB_SMART_LOCK_MSG_NICKNAME";

    /**
     * Properties of entity TabSmartLockMsgNickname.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's cursor offset and one less than its bind index; only Id is
         * the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Lid = new Property(2, String.class, "lid", false, "LID");
        /**
         * Here p1_num (ordinal 3) comes before p1_type (ordinal 4), so binds and reads use index 4
         * and 5 in that order.
         */
        public final static Property P1_num = new Property(3, int.class, "p1_num", false, "P1_NUM");
        public final static Property P1_type = new Property(4, int.class, "p1_type", false, "P1_TYPE");
        public final static Property NickName = new Property(5, String.class, "nickName", false, "NICK_NAME");
    }


    public TabSmartLockMsgNicknameDao(DaoConfig config) {
        super(config);
    }
    
    public TabSmartLockMsgNicknameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns creating an existing table into a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid, so inserting with no id bound gets a new
        // id assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_SMART_LOCK_MSG_NICKNAME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"LID\" TEXT," + // 2: lid
                "\"P1_NUM\" INTEGER NOT NULL ," + // 3: p1_num
                "\"P1_TYPE\" INTEGER NOT NULL ," + // 4: p1_type
                "\"NICK_NAME\" TEXT);"); // 5: nickName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_SMART_LOCK_MSG_NICKNAME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabSmartLockMsgNickname entity) {
        // Old bindings are cleared first, so a nullable field skipped below is stored as SQL NULL,
        // not a leftover value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String lid = entity.getLid();
        if (lid != null) {
            stmt.bindString(3, lid);
        }
        // The two ints are primitives, so they are bound every time, at indexes 4 and 5, into NOT
        // NULL columns.
        stmt.bindLong(4, entity.getP1_num());
        stmt.bindLong(5, entity.getP1_type());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TabSmartLockMsgNickname entity) {
        // Same binding as the DatabaseStatement overload for a raw Android SQLiteStatement; keep
        // both identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String lid = entity.getLid();
        if (lid != null) {
            stmt.bindString(3, lid);
        }
        stmt.bindLong(4, entity.getP1_num());
        stmt.bindLong(5, entity.getP1_type());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns only the key at the offset, null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabSmartLockMsgNickname readEntity(Cursor cursor, int offset) {
        // Reads each column at offset plus ordinal; with offset 0 nickName comes from 5, with
        // offset 6 from 11. isNull maps NULL text to null.
        TabSmartLockMsgNickname entity = new TabSmartLockMsgNickname( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lid
            cursor.getInt(offset + 3), // p1_num
            cursor.getInt(offset + 4), // p1_type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // nickName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TabSmartLockMsgNickname entity, int offset) {
        // Refills an existing instance with the same column offsets, rather than creating a new
        // object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setP1_num(cursor.getInt(offset + 3));
        entity.setP1_type(cursor.getInt(offset + 4));
        entity.setNickName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TabSmartLockMsgNickname entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity so it can be updated or deleted by
        // key later.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabSmartLockMsgNickname entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabSmartLockMsgNickname entity) {
        // greenDAO's save calls this to choose update (id set) over insert (id null).
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class change entities after insert, such as setting the key
        // through updateKeyAfterInsert.
        return true;
    }
    
}
