/*
 * Maps TabIntegralLimitInfo objects onto the TAB_INTEGRAL_LIMIT_INFO SQLite table for greenDAO's
 * AbstractDao, keyed by a Long in _id. Values flow out through the bindValues overloads, in
 * through readKey and readEntity, and createTable and dropTable shape the table, all sharing one
 * column order of ordinals 0 to 9. Text fields may be null; the int fields and the boolean sit in
 * NOT NULL columns and are always bound. The boolean is stored as integer 1 or 0 and read back
 * through getShort, with non-zero meaning true.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabIntegralLimitInfo;

/** 
 * DAO for table "TAB_INTEGRAL_LIMIT_INFO".
*/
public class TabIntegralLimitInfoDao extends AbstractDao<TabIntegralLimitInfo, Long> {

    /**
     * Must stay identical to the table name written into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "TAB_INTEGRAL_LIMIT_INFO";

    /**
     * Properties of entity TabIntegralLimitInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals here fix the CREATE TABLE column order, the cursor offsets in readEntity and,
         * plus one, the bind positions.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property UserUid = new Property(2, String.class, "userUid", false, "USER_UID");
        public final static Property UserToken = new Property(3, String.class, "userToken", false, "USER_TOKEN");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Time = new Property(5, String.class, "time", false, "TIME");
        public final static Property Islimit = new Property(6, int.class, "islimit", false, "ISLIMIT");
        public final static Property ReservedStr = new Property(7, String.class, "reservedStr", false, "RESERVED_STR");
        public final static Property ReservedInt = new Property(8, int.class, "reservedInt", false, "RESERVED_INT");
        /**
         * Declared as boolean.class but stored in an INTEGER NOT NULL column, converted by
         * bindValues and readEntity.
         */
        public final static Property ReservedBoolean = new Property(9, boolean.class, "reservedBoolean", false, "RESERVED_BOOLEAN");
    }


    /**
     * Builds the DAO without a session; the other constructor also passes a DaoSession up to
     * AbstractDao.
     */
    public TabIntegralLimitInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabIntegralLimitInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space lets the phrase sit before the quoted name; without IF NOT EXISTS,
        // execSQL fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_INTEGRAL_LIMIT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"USER_UID\" TEXT," + // 2: userUid
                "\"USER_TOKEN\" TEXT," + // 3: userToken
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"TIME\" TEXT," + // 5: time
                "\"ISLIMIT\" INTEGER NOT NULL ," + // 6: islimit
                "\"RESERVED_STR\" TEXT," + // 7: reservedStr
                "\"RESERVED_INT\" INTEGER NOT NULL ," + // 8: reservedInt
                "\"RESERVED_BOOLEAN\" INTEGER NOT NULL );"); // 9: reservedBoolean
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_INTEGRAL_LIMIT_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Bindings are cleared first so null text fields, which are simply skipped, end up as SQL NULL
     * instead of a previous row's values.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TabIntegralLimitInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving position 1 unbound when id is null lets SQLite assign the INTEGER PRIMARY KEY on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String userUid = entity.getUserUid();
        if (userUid != null) {
            stmt.bindString(3, userUid);
        }
 
        String userToken = entity.getUserToken();
        if (userToken != null) {
            stmt.bindString(4, userToken);
        }
        // Primitive ints are bound with no null check; type has ordinal 4, so it binds at position
        // 5.
        stmt.bindLong(5, entity.getType());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }
        stmt.bindLong(7, entity.getIslimit());
 
        String reservedStr = entity.getReservedStr();
        if (reservedStr != null) {
            stmt.bindString(8, reservedStr);
        }
        stmt.bindLong(9, entity.getReservedInt());
        // SQLite has no boolean type, so true binds as 1 and false as 0.
        stmt.bindLong(10, entity.getReservedBoolean() ? 1L: 0L);
    }

    /**
     * Same bindings on Android's SQLiteStatement; both overloads must be edited together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabIntegralLimitInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String userUid = entity.getUserUid();
        if (userUid != null) {
            stmt.bindString(3, userUid);
        }
 
        String userToken = entity.getUserToken();
        if (userToken != null) {
            stmt.bindString(4, userToken);
        }
        stmt.bindLong(5, entity.getType());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }
        stmt.bindLong(7, entity.getIslimit());
 
        String reservedStr = entity.getReservedStr();
        if (reservedStr != null) {
            stmt.bindString(8, reservedStr);
        }
        stmt.bindLong(9, entity.getReservedInt());
        stmt.bindLong(10, entity.getReservedBoolean() ? 1L: 0L);
    }

    /**
     * Reads the _id at this entity's start offset in the cursor, returning null for a NULL value.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * With offset 0, time is read from column 5 and reservedBoolean from column 9. Int columns
     * skip the isNull check because the table declares them NOT NULL.
     */
    @Override
    public TabIntegralLimitInfo readEntity(Cursor cursor, int offset) {
        TabIntegralLimitInfo entity = new TabIntegralLimitInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userUid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userToken
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // time
            cursor.getInt(offset + 6), // islimit
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // reservedStr
            cursor.getInt(offset + 8), // reservedInt
            cursor.getShort(offset + 9) != 0 // reservedBoolean
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TabIntegralLimitInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIslimit(cursor.getInt(offset + 6));
        entity.setReservedStr(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReservedInt(cursor.getInt(offset + 8));
        // Reads back what bindValues stored: 1 gives true, 0 gives false.
        entity.setReservedBoolean(cursor.getShort(offset + 9) != 0);
     }
    
    /**
     * Puts the rowid SQLite chose into the entity and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(TabIntegralLimitInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Null-tolerant lookup of the key; hasKey has no such check and needs a non-null entity.
     */
    @Override
    public Long getKey(TabIntegralLimitInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabIntegralLimitInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
