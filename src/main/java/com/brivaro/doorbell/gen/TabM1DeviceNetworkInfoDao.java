/*
 * Converts between TabM1DeviceNetworkInfo objects and rows of a six-column SQLite table for
 * greenDAO's AbstractDao. The base class hands an entity to bindValues when writing and a cursor
 * plus column offset to readKey or readEntity when reading, and calls updateKeyAfterInsert once
 * SQLite has given a new row its id. The id and the text fields bid, userName and ssid may be
 * null; stat and type are ints in NOT NULL columns. The column order in Properties, createTable
 * and both directions of mapping is one shared contract.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabM1DeviceNetworkInfo;

/** 
 * DAO for table "TAB_M1_DEVICE_NETWORK_INFO".
*/
public class TabM1DeviceNetworkInfoDao extends AbstractDao<TabM1DeviceNetworkInfo, Long> {

    /**
     * Kept equal to the table name written into the SQL below.
     */
    public static final String TABLENAME = "TAB_M1_DEVICE_NETWORK_INFO";

    /**
     * Properties of entity TabM1DeviceNetworkInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bid = new Property(1, String.class, "bid", false, "BID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        /**
         * Ssid sits at ordinal 3, so it is parameter 4 in bindValues and column offset + 3 in
         * readEntity.
         */
        public final static Property Ssid = new Property(3, String.class, "ssid", false, "SSID");
        public final static Property Stat = new Property(4, int.class, "stat", false, "STAT");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
    }


    public TabM1DeviceNetworkInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabM1DeviceNetworkInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, repeated calls leave an existing table untouched; with false the
        // second call fails in SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_M1_DEVICE_NETWORK_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BID\" TEXT," + // 1: bid
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"SSID\" TEXT," + // 3: ssid
                "\"STAT\" INTEGER NOT NULL ," + // 4: stat
                "\"TYPE\" INTEGER NOT NULL );"); // 5: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_M1_DEVICE_NETWORK_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabM1DeviceNetworkInfo entity) {
        // Resets all parameters to NULL so that any string skipped below is stored as NULL rather
        // than a value left from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(2, bid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        // A null ssid is left unbound and therefore written as NULL after clearBindings.
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(4, ssid);
        }
        // stat and type are bound unconditionally because their columns reject NULL.
        stmt.bindLong(5, entity.getStat());
        stmt.bindLong(6, entity.getType());
    }

    /**
     * Identical logic for Android's SQLiteStatement; keep it in step with the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabM1DeviceNetworkInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(2, bid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(4, ssid);
        }
        stmt.bindLong(5, entity.getStat());
        stmt.bindLong(6, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column at offset; isNull is checked first so a NULL key comes back as
        // null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabM1DeviceNetworkInfo readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity in constructor order id, bid, userName, ssid, stat, type, which
        // must match the column order.
        TabM1DeviceNetworkInfo entity = new TabM1DeviceNetworkInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ssid
            cursor.getInt(offset + 4), // stat
            cursor.getInt(offset + 5) // type
        );
        return entity;
    }
     
    /**
     * Same column mapping, but written into an entity the caller already holds.
     */
    @Override
    public void readEntity(Cursor cursor, TabM1DeviceNetworkInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSsid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStat(cursor.getInt(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
     }
    
    /**
     * Stores the SQLite row id in the entity and returns it as the key; a first insert into an
     * empty table gives 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(TabM1DeviceNetworkInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabM1DeviceNetworkInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity, unlike getKey, which returns null for one.
     */
    @Override
    public boolean hasKey(TabM1DeviceNetworkInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
