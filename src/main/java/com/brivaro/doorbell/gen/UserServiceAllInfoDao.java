/*
 * Maps UserServiceAllInfo objects to a fifteen-column SQLite table for the greenDAO AbstractDao
 * base class, which calls the bind, read and key hooks below during inserts, updates, queries and
 * refreshes. Every property ordinal fixes three positions that must stay aligned: its column in
 * createTable, its bind index (ordinal plus one) and its cursor offset (offset plus ordinal). Only
 * id and the four String fields can be NULL; the two long fields and eight int fields are
 * primitives stored in NOT NULL INTEGER columns and are always written.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.UserServiceAllInfo;

/** 
 * DAO for table "USER_SERVICE_ALL_INFO".
*/
public class UserServiceAllInfoDao extends AbstractDao<UserServiceAllInfo, Long> {

    /**
     * createTable and dropTable repeat this name as literals, so renaming the table means changing
     * all three.
     */
    public static final String TABLENAME = "USER_SERVICE_ALL_INFO";

    /**
     * Properties of entity UserServiceAllInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; only id
         * is flagged as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property ServiceFlag = new Property(2, int.class, "serviceFlag", false, "SERVICE_FLAG");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
        public final static Property Level = new Property(4, String.class, "level", false, "LEVEL");
        /**
         * long.class, unlike the int properties, so start_time and expire_time are stored and read
         * as 64-bit values through bindLong and getLong.
         */
        public final static Property Start_time = new Property(5, long.class, "start_time", false, "START_TIME");
        public final static Property Length = new Property(6, int.class, "length", false, "LENGTH");
        public final static Property Length_unit = new Property(7, String.class, "length_unit", false, "LENGTH_UNIT");
        public final static Property Expire_time = new Property(8, long.class, "expire_time", false, "EXPIRE_TIME");
        public final static Property Apply_trial_chance = new Property(9, int.class, "apply_trial_chance", false, "APPLY_TRIAL_CHANCE");
        public final static Property Favorite_item_limit = new Property(10, int.class, "favorite_item_limit", false, "FAVORITE_ITEM_LIMIT");
        public final static Property Favorite_item_count = new Property(11, int.class, "favorite_item_count", false, "FAVORITE_ITEM_COUNT");
        /**
         * Is_eligible and Is_hidden are int properties, not booleans, so they are stored and read
         * as plain integers.
         */
        public final static Property Is_eligible = new Property(12, int.class, "is_eligible", false, "IS_ELIGIBLE");
        public final static Property Is_hidden = new Property(13, int.class, "is_hidden", false, "IS_HIDDEN");
        public final static Property Expiration_policy = new Property(14, int.class, "expiration_policy", false, "EXPIRATION_POLICY");
    }


    public UserServiceAllInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserServiceAllInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases SQLite's rowid; the ten NOT NULL columns hold the
        // primitive long and int properties, so a row can never store NULL there.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_SERVICE_ALL_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"SERVICE_FLAG\" INTEGER NOT NULL ," + // 2: serviceFlag
                "\"STATUS\" TEXT," + // 3: status
                "\"LEVEL\" TEXT," + // 4: level
                "\"START_TIME\" INTEGER NOT NULL ," + // 5: start_time
                "\"LENGTH\" INTEGER NOT NULL ," + // 6: length
                "\"LENGTH_UNIT\" TEXT," + // 7: length_unit
                "\"EXPIRE_TIME\" INTEGER NOT NULL ," + // 8: expire_time
                "\"APPLY_TRIAL_CHANCE\" INTEGER NOT NULL ," + // 9: apply_trial_chance
                "\"FAVORITE_ITEM_LIMIT\" INTEGER NOT NULL ," + // 10: favorite_item_limit
                "\"FAVORITE_ITEM_COUNT\" INTEGER NOT NULL ," + // 11: favorite_item_count
                "\"IS_ELIGIBLE\" INTEGER NOT NULL ," + // 12: is_eligible
                "\"IS_HIDDEN\" INTEGER NOT NULL ," + // 13: is_hidden
                "\"EXPIRATION_POLICY\" INTEGER NOT NULL );"); // 14: expiration_policy
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Adds IF EXISTS only when asked, so with ifExists false SQLite fails if the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_SERVICE_ALL_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserServiceAllInfo entity) {
        // Clears the previous entity's bindings: null strings are skipped below, and on a reused
        // statement they would otherwise keep old values instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
        // serviceFlag is a primitive int, so it is bound on every call; bindLong widens it to 64
        // bits.
        stmt.bindLong(3, entity.getServiceFlag());
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(5, level);
        }
        // start_time is bound at index 6 because its ordinal is 5; it is already a long and needs
        // no widening, unlike length on the next line.
        stmt.bindLong(6, entity.getStart_time());
        stmt.bindLong(7, entity.getLength());
 
        String length_unit = entity.getLength_unit();
        if (length_unit != null) {
            stmt.bindString(8, length_unit);
        }
        stmt.bindLong(9, entity.getExpire_time());
        stmt.bindLong(10, entity.getApply_trial_chance());
        stmt.bindLong(11, entity.getFavorite_item_limit());
        stmt.bindLong(12, entity.getFavorite_item_count());
        stmt.bindLong(13, entity.getIs_eligible());
        stmt.bindLong(14, entity.getIs_hidden());
        // expiration_policy has the last ordinal, 14, so it fills the last of the fifteen
        // parameters.
        stmt.bindLong(15, entity.getExpiration_policy());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserServiceAllInfo entity) {
        // Same bindings as the DatabaseStatement overload, but on a plain Android SQLiteStatement;
        // any column change must go into both methods.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
        stmt.bindLong(3, entity.getServiceFlag());
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(5, level);
        }
        stmt.bindLong(6, entity.getStart_time());
        stmt.bindLong(7, entity.getLength());
 
        String length_unit = entity.getLength_unit();
        if (length_unit != null) {
            stmt.bindString(8, length_unit);
        }
        stmt.bindLong(9, entity.getExpire_time());
        stmt.bindLong(10, entity.getApply_trial_chance());
        stmt.bindLong(11, entity.getFavorite_item_limit());
        stmt.bindLong(12, entity.getFavorite_item_count());
        stmt.bindLong(13, entity.getIs_eligible());
        stmt.bindLong(14, entity.getIs_hidden());
        stmt.bindLong(15, entity.getExpiration_policy());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key at the entity's first column; a NULL key becomes null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserServiceAllInfo readEntity(Cursor cursor, int offset) {
        // Each value comes from offset plus its ordinal; with offset 1, for instance, start_time
        // is read from column 6 with getLong and expiration_policy from column 15 with getInt.
        // Primitive columns skip the isNull check because the table declares them NOT NULL.
        UserServiceAllInfo entity = new UserServiceAllInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.getInt(offset + 2), // serviceFlag
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // level
            cursor.getLong(offset + 5), // start_time
            cursor.getInt(offset + 6), // length
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // length_unit
            cursor.getLong(offset + 8), // expire_time
            cursor.getInt(offset + 9), // apply_trial_chance
            cursor.getInt(offset + 10), // favorite_item_limit
            cursor.getInt(offset + 11), // favorite_item_count
            cursor.getInt(offset + 12), // is_eligible
            cursor.getInt(offset + 13), // is_hidden
            cursor.getInt(offset + 14) // expiration_policy
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserServiceAllInfo entity, int offset) {
        // Overwrites every field of an existing instance from the row, keeping the same object
        // rather than allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setServiceFlag(cursor.getInt(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLevel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // getLong matches the long.class properties for start_time and expire_time; the other
        // numeric fields use getInt.
        entity.setStart_time(cursor.getLong(offset + 5));
        entity.setLength(cursor.getInt(offset + 6));
        entity.setLength_unit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExpire_time(cursor.getLong(offset + 8));
        entity.setApply_trial_chance(cursor.getInt(offset + 9));
        entity.setFavorite_item_limit(cursor.getInt(offset + 10));
        entity.setFavorite_item_count(cursor.getInt(offset + 11));
        entity.setIs_eligible(cursor.getInt(offset + 12));
        entity.setIs_hidden(cursor.getInt(offset + 13));
        entity.setExpiration_policy(cursor.getInt(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserServiceAllInfo entity, long rowId) {
        // Writes the new row id into the entity, since _id is the rowid; an insert that lands in
        // row 3 leaves id 3 and returns 3 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserServiceAllInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserServiceAllInfo entity) {
        // Requires a non-null entity; false means no id has been set or assigned yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because the entity has setters, which updateKeyAfterInsert and the in-place
        // readEntity need.
        return true;
    }
    
}
