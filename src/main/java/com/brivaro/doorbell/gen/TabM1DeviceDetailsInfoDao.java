/*
 * Maps TabM1DeviceDetailsInfo entities to an eleven-column SQLite table through the hooks
 * greenDAO's AbstractDao calls while inserting, updating and loading. Saving flows through
 * bindValues into parameters 1 to 11, loading through readEntity from cursor columns offset to
 * offset + 10, and both follow the order fixed in Properties and createTable. Only id, bid and
 * userName may be null; the other eight fields are Java ints in NOT NULL columns. The id is the
 * key, filled in by SQLite on insert when null and copied back by updateKeyAfterInsert.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabM1DeviceDetailsInfo;

/** 
 * DAO for table "TAB_M1_DEVICE_DETAILS_INFO".
*/
public class TabM1DeviceDetailsInfoDao extends AbstractDao<TabM1DeviceDetailsInfo, Long> {

    /**
     * Must name the same table that createTable and dropTable quote.
     */
    public static final String TABLENAME = "TAB_M1_DEVICE_DETAILS_INFO";

    /**
     * Properties of entity TabM1DeviceDetailsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 10 with no gaps and equal each column's offset in readEntity;
         * bindValues uses ordinal + 1 as the parameter index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bid = new Property(1, String.class, "bid", false, "BID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        /**
         * These int-typed properties match NOT NULL INTEGER columns, which is why they are bound
         * and read without null checks.
         */
        public final static Property R = new Property(3, int.class, "r", false, "R");
        public final static Property G = new Property(4, int.class, "g", false, "G");
        public final static Property B = new Property(5, int.class, "b", false, "B");
        public final static Property W = new Property(6, int.class, "w", false, "W");
        public final static Property Led_stat = new Property(7, int.class, "led_stat", false, "LED_STAT");
        public final static Property Ring_tone = new Property(8, int.class, "ring_tone", false, "RING_TONE");
        public final static Property Ring_vol = new Property(9, int.class, "ring_vol", false, "RING_VOL");
        public final static Property Wifi_type = new Property(10, int.class, "wifi_type", false, "WIFI_TYPE");
    }


    public TabM1DeviceDetailsInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabM1DeviceDetailsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // For ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS, so an existing table is
        // left as is; for false the statement errors out on an existing table.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_M1_DEVICE_DETAILS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BID\" TEXT," + // 1: bid
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"R\" INTEGER NOT NULL ," + // 3: r
                "\"G\" INTEGER NOT NULL ," + // 4: g
                "\"B\" INTEGER NOT NULL ," + // 5: b
                "\"W\" INTEGER NOT NULL ," + // 6: w
                "\"LED_STAT\" INTEGER NOT NULL ," + // 7: led_stat
                "\"RING_TONE\" INTEGER NOT NULL ," + // 8: ring_tone
                "\"RING_VOL\" INTEGER NOT NULL ," + // 9: ring_vol
                "\"WIFI_TYPE\" INTEGER NOT NULL );"); // 10: wifi_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_M1_DEVICE_DETAILS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabM1DeviceDetailsInfo entity) {
        // Clearing is needed because a null id, bid or userName is simply not bound; without it a
        // reused statement would carry values over from the entity bound before.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id keeps parameter 1 NULL so SQLite assigns the key on insert.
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
        // Each index is the ordinal plus one: r at 3 goes to parameter 4 and wifi_type at 10 to
        // parameter 11; the int values widen to long here.
        stmt.bindLong(4, entity.getR());
        stmt.bindLong(5, entity.getG());
        stmt.bindLong(6, entity.getB());
        stmt.bindLong(7, entity.getW());
        stmt.bindLong(8, entity.getLed_stat());
        stmt.bindLong(9, entity.getRing_tone());
        stmt.bindLong(10, entity.getRing_vol());
        stmt.bindLong(11, entity.getWifi_type());
    }

    /**
     * Mirror of the DatabaseStatement version for Android's SQLiteStatement; any column change has
     * to be applied to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabM1DeviceDetailsInfo entity) {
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
        stmt.bindLong(4, entity.getR());
        stmt.bindLong(5, entity.getG());
        stmt.bindLong(6, entity.getB());
        stmt.bindLong(7, entity.getW());
        stmt.bindLong(8, entity.getLed_stat());
        stmt.bindLong(9, entity.getRing_tone());
        stmt.bindLong(10, entity.getRing_vol());
        stmt.bindLong(11, entity.getWifi_type());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row: with offset 0 the key is
        // column 0, with offset 4 it is column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabM1DeviceDetailsInfo readEntity(Cursor cursor, int offset) {
        TabM1DeviceDetailsInfo entity = new TabM1DeviceDetailsInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.getInt(offset + 3), // r
            cursor.getInt(offset + 4), // g
            cursor.getInt(offset + 5), // b
            cursor.getInt(offset + 6), // w
            cursor.getInt(offset + 7), // led_stat
            cursor.getInt(offset + 8), // ring_tone
            cursor.getInt(offset + 9), // ring_vol
            cursor.getInt(offset + 10) // wifi_type
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place through its setters, reading the same columns as the
     * constructor-based readEntity above.
     */
    @Override
    public void readEntity(Cursor cursor, TabM1DeviceDetailsInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setR(cursor.getInt(offset + 3));
        entity.setG(cursor.getInt(offset + 4));
        entity.setB(cursor.getInt(offset + 5));
        entity.setW(cursor.getInt(offset + 6));
        entity.setLed_stat(cursor.getInt(offset + 7));
        entity.setRing_tone(cursor.getInt(offset + 8));
        entity.setRing_vol(cursor.getInt(offset + 9));
        entity.setWifi_type(cursor.getInt(offset + 10));
     }
    
    /**
     * The rowId comes from SQLite after the insert; it is set on the entity through setId and also
     * returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(TabM1DeviceDetailsInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabM1DeviceDetailsInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabM1DeviceDetailsInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Returns true; both updateKeyAfterInsert and the in-place readEntity change entities through
     * setters.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
