/*
 * Maps CommunityCountProtocolInfo objects to and from rows of a six-column SQLite table for
 * greenDAO, keyed by a nullable Long id. Writes go through bindValues, which fills statement slots
 * 1 to 6 from the entity. Reads go through readEntity, which takes columns offset+0 to offset+5 in
 * the same order. The Properties indexes, the CREATE TABLE column order, the bind slots and the
 * cursor offsets must therefore all agree.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.entity.CommunityCountProtocolInfo;

/** 
 * DAO for table "COMMUNITY_COUNT_PROTOCOL_INFO".
*/
public class CommunityCountProtocolInfoDao extends AbstractDao<CommunityCountProtocolInfo, Long> {

    public static final String TABLENAME = "COMMUNITY_COUNT_PROTOCOL_INFO";

    /**
     * Properties of entity CommunityCountProtocolInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column index: reads use offset plus this index and
         * binding uses index plus one, so Count at 5 is bound to slot 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property ReserveStr = new Property(2, String.class, "reserveStr", false, "RESERVE_STR");
        public final static Property ReserveInt = new Property(3, int.class, "reserveInt", false, "RESERVE_INT");
        public final static Property IsAgree = new Property(4, boolean.class, "isAgree", false, "IS_AGREE");
        public final static Property Count = new Property(5, int.class, "count", false, "COUNT");
    }


    public CommunityCountProtocolInfoDao(DaoConfig config) {
        super(config);
    }
    
    public CommunityCountProtocolInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Columns for primitive fields are NOT NULL, matching fields that always hold a value,
        // while the String and Long columns accept NULL; with ifNotExists false the CREATE fails
        // on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMMUNITY_COUNT_PROTOCOL_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"RESERVE_STR\" TEXT," + // 2: reserveStr
                "\"RESERVE_INT\" INTEGER NOT NULL ," + // 3: reserveInt
                "\"IS_AGREE\" INTEGER NOT NULL ," + // 4: isAgree
                "\"COUNT\" INTEGER NOT NULL );"); // 5: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMUNITY_COUNT_PROTOCOL_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommunityCountProtocolInfo entity) {
        // Clearing first matters because a reused statement keeps earlier bindings: a null
        // userName skipped below would otherwise carry the previous entity's value instead of
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String reserveStr = entity.getReserveStr();
        if (reserveStr != null) {
            stmt.bindString(3, reserveStr);
        }
        stmt.bindLong(4, entity.getReserveInt());
        // Booleans are written as 1 or 0 and read back with getShort != 0, so any nonzero stored
        // value reads true.
        stmt.bindLong(5, entity.getIsAgree() ? 1L: 0L);
        stmt.bindLong(6, entity.getCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommunityCountProtocolInfo entity) {
        // Same slot mapping as the DatabaseStatement overload; a change to one must be repeated in
        // the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String reserveStr = entity.getReserveStr();
        if (reserveStr != null) {
            stmt.bindString(3, reserveStr);
        }
        stmt.bindLong(4, entity.getReserveInt());
        stmt.bindLong(5, entity.getIsAgree() ? 1L: 0L);
        stmt.bindLong(6, entity.getCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL key as null instead of relying on what getLong returns for
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CommunityCountProtocolInfo readEntity(Cursor cursor, int offset) {
        // offset lets the row start anywhere in the cursor: with offset 4, id is read from column
        // 4 and count from column 9. The arguments follow the entity constructor's parameter
        // order.
        CommunityCountProtocolInfo entity = new CommunityCountProtocolInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // reserveStr
            cursor.getInt(offset + 3), // reserveInt
            cursor.getShort(offset + 4) != 0, // isAgree
            cursor.getInt(offset + 5) // count
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CommunityCountProtocolInfo entity, int offset) {
        // Fills an existing object in place from the same columns, so it must stay in step with
        // the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReserveStr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReserveInt(cursor.getInt(offset + 3));
        entity.setIsAgree(cursor.getShort(offset + 4) != 0);
        entity.setCount(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CommunityCountProtocolInfo entity, long rowId) {
        // SQLite treats an INTEGER PRIMARY KEY column as the row id, so an entity inserted with a
        // null id leaves with the id SQLite chose, such as 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CommunityCountProtocolInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommunityCountProtocolInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
