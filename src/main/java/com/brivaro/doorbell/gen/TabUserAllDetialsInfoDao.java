/*
 * Stores TabUserAllDetialsInfo objects in a fifteen-column SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id in _id. Nullable String fields and primitive int and
 * long fields alternate through the column list. Primitives are always bound and read directly,
 * while Strings are bound only when set and read through an isNull check. bindValues serves
 * inserts and updates, readEntity serves queries, and updateKeyAfterInsert copies the new id into
 * the object. These methods must all agree on the column order set by the Properties ordinals.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabUserAllDetialsInfo;

/** 
 * DAO for table "TAB_USER_ALL_DETIALS_INFO".
*/
public class TabUserAllDetialsInfoDao extends AbstractDao<TabUserAllDetialsInfo, Long> {

    /**
     * Only a constant; createTable and dropTable repeat the name literally, so a rename must touch
     * all three.
     */
    public static final String TABLENAME = "TAB_USER_ALL_DETIALS_INFO";

    /**
     * Properties of entity TabUserAllDetialsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 14 are cursor offsets; each bind index is the ordinal plus one, so
         * favorite_size (ordinal 14) binds at 15.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Bid = new Property(2, String.class, "bid", false, "BID");
        public final static Property ServiceFlag = new Property(3, int.class, "serviceFlag", false, "SERVICE_FLAG");
        public final static Property OpenMode = new Property(4, int.class, "openMode", false, "OPEN_MODE");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
        public final static Property Method = new Property(6, String.class, "method", false, "METHOD");
        /**
         * start_time and expire_time are long, not int, so they are bound with bindLong from a
         * long getter and read with getLong, keeping values beyond the int range.
         */
        public final static Property Start_time = new Property(7, long.class, "start_time", false, "START_TIME");
        /**
         * length is a primitive int, so its column is NOT NULL, while its unit, length_unit, is a
         * nullable String.
         */
        public final static Property Length = new Property(8, int.class, "length", false, "LENGTH");
        public final static Property Length_unit = new Property(9, String.class, "length_unit", false, "LENGTH_UNIT");
        public final static Property Expire_time = new Property(10, long.class, "expire_time", false, "EXPIRE_TIME");
        public final static Property Favorite_limit = new Property(11, int.class, "favorite_limit", false, "FAVORITE_LIMIT");
        public final static Property Favorite_count = new Property(12, int.class, "favorite_count", false, "FAVORITE_COUNT");
        public final static Property Rollover_day = new Property(13, int.class, "rollover_day", false, "ROLLOVER_DAY");
        public final static Property Favorite_size = new Property(14, String.class, "favorite_size", false, "FAVORITE_SIZE");
    }


    public TabUserAllDetialsInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabUserAllDetialsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns creating an existing table into a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid, so inserting NULL there gets a new id
        // assigned. Every primitive field gets a NOT NULL column, and the order must match the
        // Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_USER_ALL_DETIALS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"BID\" TEXT," + // 2: bid
                "\"SERVICE_FLAG\" INTEGER NOT NULL ," + // 3: serviceFlag
                "\"OPEN_MODE\" INTEGER NOT NULL ," + // 4: openMode
                "\"STATUS\" TEXT," + // 5: status
                "\"METHOD\" TEXT," + // 6: method
                "\"START_TIME\" INTEGER NOT NULL ," + // 7: start_time
                "\"LENGTH\" INTEGER NOT NULL ," + // 8: length
                "\"LENGTH_UNIT\" TEXT," + // 9: length_unit
                "\"EXPIRE_TIME\" INTEGER NOT NULL ," + // 10: expire_time
                "\"FAVORITE_LIMIT\" INTEGER NOT NULL ," + // 11: favorite_limit
                "\"FAVORITE_COUNT\" INTEGER NOT NULL ," + // 12: favorite_count
                "\"ROLLOVER_DAY\" INTEGER NOT NULL ," + // 13: rollover_day
                "\"FAVORITE_SIZE\" TEXT);"); // 14: favorite_size
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_USER_ALL_DETIALS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabUserAllDetialsInfo entity) {
        // A reused statement keeps earlier bindings, so clearing first makes each skipped null
        // String land as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // id is bound only when set, leaving NULL for new rows so SQLite picks the key.
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(3, bid);
        }
        // serviceFlag and openMode bind at indexes 4 and 5 on every call, since primitive ints
        // always have a value.
        stmt.bindLong(4, entity.getServiceFlag());
        stmt.bindLong(5, entity.getOpenMode());
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
 
        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(7, method);
        }
        // start_time (ordinal 7) and length (ordinal 8) bind at 8 and 9; bindLong takes both the
        // long and the widened int.
        stmt.bindLong(8, entity.getStart_time());
        stmt.bindLong(9, entity.getLength());
 
        String length_unit = entity.getLength_unit();
        if (length_unit != null) {
            stmt.bindString(10, length_unit);
        }
        // Four primitives in a row, ordinals 10 to 13, bind at indexes 11 to 14 with no null
        // checks.
        stmt.bindLong(11, entity.getExpire_time());
        stmt.bindLong(12, entity.getFavorite_limit());
        stmt.bindLong(13, entity.getFavorite_count());
        stmt.bindLong(14, entity.getRollover_day());
 
        String favorite_size = entity.getFavorite_size();
        if (favorite_size != null) {
            stmt.bindString(15, favorite_size);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TabUserAllDetialsInfo entity) {
        // Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; both must bind
        // the same fields at the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(3, bid);
        }
        stmt.bindLong(4, entity.getServiceFlag());
        stmt.bindLong(5, entity.getOpenMode());
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
 
        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(7, method);
        }
        stmt.bindLong(8, entity.getStart_time());
        stmt.bindLong(9, entity.getLength());
 
        String length_unit = entity.getLength_unit();
        if (length_unit != null) {
            stmt.bindString(10, length_unit);
        }
        stmt.bindLong(11, entity.getExpire_time());
        stmt.bindLong(12, entity.getFavorite_limit());
        stmt.bindLong(13, entity.getFavorite_count());
        stmt.bindLong(14, entity.getRollover_day());
 
        String favorite_size = entity.getFavorite_size();
        if (favorite_size != null) {
            stmt.bindString(15, favorite_size);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, giving null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabUserAllDetialsInfo readEntity(Cursor cursor, int offset) {
        // Reads each column at offset plus ordinal; with offset 0 start_time comes from 7 and
        // expire_time from 10, both through getLong. Primitive columns skip isNull, since the
        // schema forbids NULL in them.
        TabUserAllDetialsInfo entity = new TabUserAllDetialsInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bid
            cursor.getInt(offset + 3), // serviceFlag
            cursor.getInt(offset + 4), // openMode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // method
            cursor.getLong(offset + 7), // start_time
            cursor.getInt(offset + 8), // length
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // length_unit
            cursor.getLong(offset + 10), // expire_time
            cursor.getInt(offset + 11), // favorite_limit
            cursor.getInt(offset + 12), // favorite_count
            cursor.getInt(offset + 13), // rollover_day
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // favorite_size
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TabUserAllDetialsInfo entity, int offset) {
        // Refills an existing instance field by field with the same offsets and getters as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setServiceFlag(cursor.getInt(offset + 3));
        entity.setOpenMode(cursor.getInt(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMethod(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStart_time(cursor.getLong(offset + 7));
        entity.setLength(cursor.getInt(offset + 8));
        entity.setLength_unit(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExpire_time(cursor.getLong(offset + 10));
        entity.setFavorite_limit(cursor.getInt(offset + 11));
        entity.setFavorite_count(cursor.getInt(offset + 12));
        entity.setRollover_day(cursor.getInt(offset + 13));
        entity.setFavorite_size(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TabUserAllDetialsInfo entity, long rowId) {
        // Stores the rowid assigned on insert into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabUserAllDetialsInfo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabUserAllDetialsInfo entity) {
        // greenDAO's save calls this to pick update when id is set and insert when it is null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class change entities after insert, such as setting the key
        // through updateKeyAfterInsert.
        return true;
    }
    
}
