/*
 * Stores TabLowBatDevInfo entities in one SQLite table by supplying the row mapping that
 * greenDAO's AbstractDao calls for inserts, updates and loads. bindValues writes an entity's six
 * fields into statement parameters 1 to 6, and readKey and readEntity take the same fields back
 * from consecutive cursor columns starting at an offset. The Long id is the key: when it is null
 * SQLite assigns one on insert and updateKeyAfterInsert stores it in the entity. Column order must
 * agree across Properties, createTable, bindValues and readEntity.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabLowBatDevInfo;

/** 
 * DAO for table "TAB_LOW_BAT_DEV_INFO".
*/
public class TabLowBatDevInfoDao extends AbstractDao<TabLowBatDevInfo, Long> {

    /**
     * Repeats the quoted name used in createTable and dropTable; changing one without the others
     * points them at different tables.
     */
    public static final String TABLENAME = "TAB_LOW_BAT_DEV_INFO";

    /**
     * Properties of entity TabLowBatDevInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position shared by the whole class: UserName at 1 is
         * read from offset + 1 and bound to parameter 2, since statement parameters count from 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property DevId = new Property(2, String.class, "devId", false, "DEV_ID");
        public final static Property DateFlag = new Property(3, String.class, "dateFlag", false, "DATE_FLAG");
        public final static Property IsPopUpDialog = new Property(4, int.class, "isPopUpDialog", false, "IS_POP_UP_DIALOG");
        public final static Property IsLowBattery = new Property(5, int.class, "isLowBattery", false, "IS_LOW_BATTERY");
    }


    public TabLowBatDevInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabLowBatDevInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true yields CREATE TABLE IF NOT EXISTS, so a second call on the same database does
        // nothing; false makes SQLite fail when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_LOW_BAT_DEV_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"DEV_ID\" TEXT," + // 2: devId
                "\"DATE_FLAG\" TEXT," + // 3: dateFlag
                "\"IS_POP_UP_DIALOG\" INTEGER NOT NULL ," + // 4: isPopUpDialog
                "\"IS_LOW_BATTERY\" INTEGER NOT NULL );"); // 5: isLowBattery
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_LOW_BAT_DEV_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabLowBatDevInfo entity) {
        // Every parameter is reset to NULL first because null strings below are skipped, not
        // bound; on a reused statement they would otherwise keep the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Left unbound, parameter 1 stays NULL and SQLite picks the row id for the INTEGER PRIMARY
        // KEY, for example 1 in an empty table.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(3, devId);
        }
 
        String dateFlag = entity.getDateFlag();
        if (dateFlag != null) {
            stmt.bindString(4, dateFlag);
        }
        stmt.bindLong(5, entity.getIsPopUpDialog());
        stmt.bindLong(6, entity.getIsLowBattery());
    }

    /**
     * Binds exactly as the DatabaseStatement overload but on Android's SQLiteStatement; the two
     * must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabLowBatDevInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(3, devId);
        }
 
        String dateFlag = entity.getDateFlag();
        if (dateFlag != null) {
            stmt.bindString(4, dateFlag);
        }
        stmt.bindLong(5, entity.getIsPopUpDialog());
        stmt.bindLong(6, entity.getIsLowBattery());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates a new entity; nullable key and text columns become null through isNull, while the
     * two NOT NULL int columns are read directly.
     */
    @Override
    public TabLowBatDevInfo readEntity(Cursor cursor, int offset) {
        TabLowBatDevInfo entity = new TabLowBatDevInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // devId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dateFlag
            cursor.getInt(offset + 4), // isPopUpDialog
            cursor.getInt(offset + 5) // isLowBattery
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TabLowBatDevInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDevId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDateFlag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsPopUpDialog(cursor.getInt(offset + 4));
        entity.setIsLowBattery(cursor.getInt(offset + 5));
     }
    
    /**
     * Receives the row id SQLite returned for the insert, e.g. 1 for the first row in an empty
     * table, writes it through setId and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(TabLowBatDevInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabLowBatDevInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey there is no null check, so passing null throws NullPointerException.
     */
    @Override
    public boolean hasKey(TabLowBatDevInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
