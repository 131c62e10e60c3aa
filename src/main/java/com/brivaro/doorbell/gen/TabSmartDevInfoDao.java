/*
 * Maps TabSmartDevInfo objects to rows of the TAB_SMART_DEV_INFO table so greenDAO's AbstractDao
 * can insert, load and update them. Its eight fields keep one position each across the Properties
 * ordinals, the createTable column order, the 1-based bindValues parameters and the readEntity
 * offsets, so a change to one place must be made in all of them. The nullable Long id in _id is
 * the key, filled from SQLite's row id after insert; role and status are NOT NULL ints and every
 * other field is a nullable string.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabSmartDevInfo;

/** 
 * DAO for table "TAB_SMART_DEV_INFO".
*/
public class TabSmartDevInfoDao extends AbstractDao<TabSmartDevInfo, Long> {

    /**
     * Also written literally in the SQL of createTable and dropTable; a rename must change all
     * three.
     */
    public static final String TABLENAME = "TAB_SMART_DEV_INFO";

    /**
     * Properties of entity TabSmartDevInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the primary key in column _id; each ordinal is the cursor offset readEntity uses,
         * so Role's 5 is read at offset + 5 and bound as parameter 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sid = new Property(1, String.class, "sid", false, "SID");
        public final static Property Mid = new Property(2, String.class, "mid", false, "MID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Nick = new Property(4, String.class, "nick", false, "NICK");
        /**
         * Role and Status are primitive ints, which is why their columns are NOT NULL and no null
         * branch appears when binding or reading them.
         */
        public final static Property Role = new Property(5, int.class, "role", false, "ROLE");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property UserName = new Property(7, String.class, "userName", false, "USER_NAME");
    }


    public TabSmartDevInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabSmartDevInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table is a no-op rather than an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite row id, so inserting with a NULL id gets a
        // fresh value assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_SMART_DEV_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SID\" TEXT," + // 1: sid
                "\"MID\" TEXT," + // 2: mid
                "\"NAME\" TEXT," + // 3: name
                "\"NICK\" TEXT," + // 4: nick
                "\"ROLE\" INTEGER NOT NULL ," + // 5: role
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"USER_NAME\" TEXT);"); // 7: userName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_SMART_DEV_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Parameter n takes the field with ordinal n - 1, e.g. name, ordinal 3, goes to parameter 4; a
     * null string or id is left unbound and stored as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TabSmartDevInfo entity) {
        // Reset so that a skipped null field does not keep the value bound for the previous entity
        // on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(2, sid);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(3, mid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(5, nick);
        }
        stmt.bindLong(6, entity.getRole());
        stmt.bindLong(7, entity.getStatus());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }
    }

    /**
     * Same binding on a raw Android SQLiteStatement; it must match the other bindValues in indices
     * and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabSmartDevInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(2, sid);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(3, mid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(5, nick);
        }
        stmt.bindLong(6, entity.getRole());
        stmt.bindLong(7, entity.getStatus());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }
    }

    /**
     * Returns null for a NULL _id; offset is where this entity's columns begin in the cursor, 0
     * when the cursor holds only this table.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads columns offset to offset + 7 in Properties order, turning SQL NULL into Java null
     * except for role and status, which are read with getInt.
     */
    @Override
    public TabSmartDevInfo readEntity(Cursor cursor, int offset) {
        TabSmartDevInfo entity = new TabSmartDevInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nick
            cursor.getInt(offset + 5), // role
            cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // userName
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance through setters with the same offsets as the
     * constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, TabSmartDevInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNick(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRole(cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setUserName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /**
     * Stores the row id returned by the insert as the entity's id, so it now has a key for later
     * updates and deletes.
     */
    @Override
    protected final Long updateKeyAfterInsert(TabSmartDevInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabSmartDevInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Calls the entity directly, so a null entity is not allowed here, unlike in getKey; false
     * means the entity has no id yet.
     */
    @Override
    public boolean hasKey(TabSmartDevInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
