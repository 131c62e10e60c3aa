/*
 * Maps TabE1ProDetailsInfo objects to rows of a fifteen-column SQLite table for greenDAO's
 * AbstractDao, which calls these methods on insert, update, load and refresh. createTable and
 * dropTable manage the schema. The two bindValues overloads copy fields into statement parameters,
 * and readKey and the two readEntity methods copy a cursor row back. Property ordinal n, table
 * column n, bind parameter n + 1 and cursor column offset + n must name the same field in every
 * method, so adding or moving a column means editing each of them in step.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabE1ProDetailsInfo;

/** 
 * DAO for table "TAB_E1_PRO_DETAILS_INFO".
*/
public class TabE1ProDetailsInfoDao extends AbstractDao<TabE1ProDetailsInfo, Long> {

    /**
     * Table name; createTable and dropTable spell it out in quoted literals rather than using this
     * constant.
     */
    public static final String TABLENAME = "TAB_E1_PRO_DETAILS_INFO";

    /**
     * Properties of entity TabE1ProDetailsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; only Id
         * is the key, and each ordinal is that column's offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Lock_id = new Property(2, String.class, "lock_id", false, "LOCK_ID");
        public final static Property Msg_id = new Property(3, String.class, "msg_id", false, "MSG_ID");
        /**
         * The int.class properties are primitives that cannot be null and map to NOT NULL columns;
         * of ordinals 4 to 14 only Wifi_name, at 10, is a nullable String.
         */
        public final static Property Lock_state = new Property(4, int.class, "lock_state", false, "LOCK_STATE");
        public final static Property Main_bolt_state = new Property(5, int.class, "main_bolt_state", false, "MAIN_BOLT_STATE");
        public final static Property Back_lock_state = new Property(6, int.class, "back_lock_state", false, "BACK_LOCK_STATE");
        public final static Property Battery = new Property(7, int.class, "battery", false, "BATTERY");
        public final static Property Wifi_state = new Property(8, int.class, "wifi_state", false, "WIFI_STATE");
        public final static Property Lock_off_remind = new Property(9, int.class, "lock_off_remind", false, "LOCK_OFF_REMIND");
        public final static Property Wifi_name = new Property(10, String.class, "wifi_name", false, "WIFI_NAME");
        public final static Property Wifi_rssi = new Property(11, int.class, "wifi_rssi", false, "WIFI_RSSI");
        public final static Property Vnum = new Property(12, int.class, "vnum", false, "VNUM");
        public final static Property Camera_id = new Property(13, int.class, "camera_id", false, "CAMERA_ID");
        public final static Property Lcd_num = new Property(14, int.class, "lcd_num", false, "LCD_NUM");
    }


    public TabE1ProDetailsInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabE1ProDetailsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // As INTEGER PRIMARY KEY, _id is SQLite's row id, so inserting NULL there makes SQLite
        // assign one.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_E1_PRO_DETAILS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"LOCK_ID\" TEXT," + // 2: lock_id
                "\"MSG_ID\" TEXT," + // 3: msg_id
                "\"LOCK_STATE\" INTEGER NOT NULL ," + // 4: lock_state
                "\"MAIN_BOLT_STATE\" INTEGER NOT NULL ," + // 5: main_bolt_state
                "\"BACK_LOCK_STATE\" INTEGER NOT NULL ," + // 6: back_lock_state
                "\"BATTERY\" INTEGER NOT NULL ," + // 7: battery
                "\"WIFI_STATE\" INTEGER NOT NULL ," + // 8: wifi_state
                "\"LOCK_OFF_REMIND\" INTEGER NOT NULL ," + // 9: lock_off_remind
                "\"WIFI_NAME\" TEXT," + // 10: wifi_name
                "\"WIFI_RSSI\" INTEGER NOT NULL ," + // 11: wifi_rssi
                "\"VNUM\" INTEGER NOT NULL ," + // 12: vnum
                "\"CAMERA_ID\" INTEGER NOT NULL ," + // 13: camera_id
                "\"LCD_NUM\" INTEGER NOT NULL );"); // 14: lcd_num
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_E1_PRO_DETAILS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabE1ProDetailsInfo entity) {
        // Clearing matters because statements are reused: a parameter skipped below for a null
        // String would otherwise keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String lock_id = entity.getLock_id();
        if (lock_id != null) {
            stmt.bindString(3, lock_id);
        }
 
        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(4, msg_id);
        }
        // The int fields are bound without a check, as they have no null state; bindLong widens
        // each int to long.
        stmt.bindLong(5, entity.getLock_state());
        stmt.bindLong(6, entity.getMain_bolt_state());
        stmt.bindLong(7, entity.getBack_lock_state());
        stmt.bindLong(8, entity.getBattery());
        stmt.bindLong(9, entity.getWifi_state());
        stmt.bindLong(10, entity.getLock_off_remind());
 
        // wifi_name sits between int columns, and like every other field its parameter, 11, is one
        // more than its ordinal, 10.
        String wifi_name = entity.getWifi_name();
        if (wifi_name != null) {
            stmt.bindString(11, wifi_name);
        }
        stmt.bindLong(12, entity.getWifi_rssi());
        stmt.bindLong(13, entity.getVnum());
        stmt.bindLong(14, entity.getCamera_id());
        stmt.bindLong(15, entity.getLcd_num());
    }

    /**
     * Same bindings for Android's own SQLiteStatement; order and null handling must match the
     * DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabE1ProDetailsInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String lock_id = entity.getLock_id();
        if (lock_id != null) {
            stmt.bindString(3, lock_id);
        }
 
        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(4, msg_id);
        }
        stmt.bindLong(5, entity.getLock_state());
        stmt.bindLong(6, entity.getMain_bolt_state());
        stmt.bindLong(7, entity.getBack_lock_state());
        stmt.bindLong(8, entity.getBattery());
        stmt.bindLong(9, entity.getWifi_state());
        stmt.bindLong(10, entity.getLock_off_remind());
 
        String wifi_name = entity.getWifi_name();
        if (wifi_name != null) {
            stmt.bindString(11, wifi_name);
        }
        stmt.bindLong(12, entity.getWifi_rssi());
        stmt.bindLong(13, entity.getVnum());
        stmt.bindLong(14, entity.getCamera_id());
        stmt.bindLong(15, entity.getLcd_num());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so with offset 2 the key is
        // column 2; NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabE1ProDetailsInfo readEntity(Cursor cursor, int offset) {
        // Only the id and the four String columns are null-checked; the int columns go straight
        // through getInt because they are NOT NULL. With offset 0, wifi_name comes from column 10.
        TabE1ProDetailsInfo entity = new TabE1ProDetailsInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lock_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msg_id
            cursor.getInt(offset + 4), // lock_state
            cursor.getInt(offset + 5), // main_bolt_state
            cursor.getInt(offset + 6), // back_lock_state
            cursor.getInt(offset + 7), // battery
            cursor.getInt(offset + 8), // wifi_state
            cursor.getInt(offset + 9), // lock_off_remind
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // wifi_name
            cursor.getInt(offset + 11), // wifi_rssi
            cursor.getInt(offset + 12), // vnum
            cursor.getInt(offset + 13), // camera_id
            cursor.getInt(offset + 14) // lcd_num
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TabE1ProDetailsInfo entity, int offset) {
        // Refills an existing instance in place, with the same offsets and null handling as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLock_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsg_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLock_state(cursor.getInt(offset + 4));
        entity.setMain_bolt_state(cursor.getInt(offset + 5));
        entity.setBack_lock_state(cursor.getInt(offset + 6));
        entity.setBattery(cursor.getInt(offset + 7));
        entity.setWifi_state(cursor.getInt(offset + 8));
        entity.setLock_off_remind(cursor.getInt(offset + 9));
        entity.setWifi_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWifi_rssi(cursor.getInt(offset + 11));
        entity.setVnum(cursor.getInt(offset + 12));
        entity.setCamera_id(cursor.getInt(offset + 13));
        entity.setLcd_num(cursor.getInt(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TabE1ProDetailsInfo entity, long rowId) {
        // Stores the row id SQLite chose, so an entity inserted with a null id and given row id 12
        // afterwards has id 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabE1ProDetailsInfo entity) {
        // Null-safe: a null entity and an entity whose id is unset both give null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabE1ProDetailsInfo entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true: the setters used by the in-place readEntity and updateKeyAfterInsert let an
        // existing instance change.
        return true;
    }
    
}
