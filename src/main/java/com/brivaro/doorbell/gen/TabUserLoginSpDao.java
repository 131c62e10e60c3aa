/*
 * Maps TabUserLoginSp objects to rows of a three-column SQLite table for the greenDAO AbstractDao
 * base class, which calls these hooks when it inserts, updates, loads or refreshes entities. Each
 * property's ordinal sets its column position in createTable, its bind index (ordinal plus one) in
 * bindValues and its cursor offset in the readEntity methods, so all three must change together. A
 * null id lets SQLite pick the key, which updateKeyAfterInsert copies back into the entity.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabUserLoginSp;

/** 
 * DAO for table "TAB_USER_LOGIN_SP".
*/
public class TabUserLoginSpDao extends AbstractDao<TabUserLoginSp, Long> {

    public static final String TABLENAME = "TAB_USER_LOGIN_SP";

    /**
     * Properties of entity TabUserLoginSp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Bid = new Property(2, String.class, "bid", false, "BID");
    }


    public TabUserLoginSpDao(DaoConfig config) {
        super(config);
    }
    
    public TabUserLoginSpDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_USER_LOGIN_SP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USERNAME\" TEXT," + // 1: username
                "\"BID\" TEXT);"); // 2: bid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_USER_LOGIN_SP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabUserLoginSp entity) {
        // Statements can be reused from one entity to the next, and null fields below are skipped
        // rather than bound, so without this clear a null username would keep the previous
        // entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are one-based, one above the property ordinal: id (ordinal 0) binds at
            // 1 and bid (ordinal 2) at 3.
            stmt.bindLong(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(3, bid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TabUserLoginSp entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(3, bid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the row, so the key sits at offset + 0; SQL
        // NULL becomes a null Long rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabUserLoginSp readEntity(Cursor cursor, int offset) {
        // Every column is read at offset plus its ordinal; with offset 2, username comes from
        // cursor column 3 and bid from column 4.
        TabUserLoginSp entity = new TabUserLoginSp( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // bid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TabUserLoginSp entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TabUserLoginSp entity, long rowId) {
        // rowId is the new row's SQLite row id, the same value as _id; an entity inserted with a
        // null id that lands in row 7 gets id 7, and 7 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabUserLoginSp entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabUserLoginSp entity) {
        // Unlike getKey this dereferences entity, so a null entity is not allowed; false means no
        // id has been set or assigned yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
