/*
 * Stores TabSmartLockInfo objects as rows of one SQLite table through greenDAO's AbstractDao,
 * keyed by a nullable Long id in the _id column. Writes go through bindValues, which fills
 * statement parameters in column order. Reads go through readKey and the two readEntity methods,
 * which take the same columns back from a cursor at a caller-supplied offset. Adding or moving a
 * column means changing createTable, both bindValues overloads and both readEntity methods
 * together.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabSmartLockInfo;

/** 
 * DAO for table "TAB_SMART_LOCK_INFO".
*/
public class TabSmartLockInfoDao extends AbstractDao<TabSmartLockInfo, Long> {

    /**
     * Must match the quoted literal in createTable and dropTable, which spell the name out instead
     * of reading this constant.
     */
    public static final String TABLENAME = "TAB_SMART_LOCK_INFO";

    /**
     * Properties of entity TabSmartLockInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which is the column's cursor offset and one less than
         * its bind index; only Id is flagged as primary key, mapped to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Lid = new Property(1, String.class, "lid", false, "LID");
        public final static Property Devid = new Property(2, String.class, "devid", false, "DEVID");
        public final static Property Locknick = new Property(3, String.class, "locknick", false, "LOCKNICK");
        /**
         * A primitive int has no null state, so the column is NOT NULL and is always bound and
         * read without an isNull check.
         */
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        /**
         * CREATE is an SQL keyword; it works as a column name only because createTable quotes
         * every identifier.
         */
        public final static Property Create = new Property(5, String.class, "create", false, "CREATE");
    }


    public TabSmartLockInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabSmartLockInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid, so inserting NULL into _id makes the
        // database assign a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_SMART_LOCK_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LID\" TEXT," + // 1: lid
                "\"DEVID\" TEXT," + // 2: devid
                "\"LOCKNICK\" TEXT," + // 3: locknick
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"CREATE\" TEXT);"); // 5: create
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_SMART_LOCK_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabSmartLockInfo entity) {
        // A reused statement keeps earlier bindings, so clearing comes first; a null field is then
        // left unbound and is written as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lid = entity.getLid();
        if (lid != null) {
            stmt.bindString(2, lid);
        }
 
        String devid = entity.getDevid();
        if (devid != null) {
            stmt.bindString(3, devid);
        }
 
        String locknick = entity.getLocknick();
        if (locknick != null) {
            stmt.bindString(4, locknick);
        }
        // Bind indexes are 1-based ordinal plus one, so type (ordinal 4) goes to index 5, and
        // unconditionally.
        stmt.bindLong(5, entity.getType());
 
        String create = entity.getCreate();
        if (create != null) {
            stmt.bindString(6, create);
        }
    }

    /**
     * Same binding for a raw Android SQLiteStatement; both overloads must bind the same fields at
     * the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabSmartLockInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lid = entity.getLid();
        if (lid != null) {
            stmt.bindString(2, lid);
        }
 
        String devid = entity.getDevid();
        if (devid != null) {
            stmt.bindString(3, devid);
        }
 
        String locknick = entity.getLocknick();
        if (locknick != null) {
            stmt.bindString(4, locknick);
        }
        stmt.bindLong(5, entity.getType());
 
        String create = entity.getCreate();
        if (create != null) {
            stmt.bindString(6, create);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabSmartLockInfo readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus ordinal, so with offset 3 lid comes from 4 and type
        // from 7; isNull keeps NULL text as a Java null.
        TabSmartLockInfo entity = new TabSmartLockInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // devid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // locknick
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // create
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TabSmartLockInfo entity, int offset) {
        // Refills an existing instance in place with the same offsets as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDevid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocknick(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setCreate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TabSmartLockInfo entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so an entity inserted with a null
        // id afterwards carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabSmartLockInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabSmartLockInfo entity) {
        // A non-null id marks the entity as already stored; greenDAO's save uses this to choose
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
