/*
 * Maps TabGetCommonObjectDataInfo objects to the TAB_GET_COMMON_OBJECT_DATA_INFO SQLite table
 * through greenDAO's AbstractDao, with a Long _id key, four nullable text fields, one more
 * nullable text field after the ints, and three int fields. Writes go through the two bindValues
 * overloads, reads through readKey and the readEntity pair, and createTable and dropTable manage
 * the schema. All of them rely on one column order, ordinals 0 to 8, where the bind index is
 * ordinal plus one and the cursor column is offset plus ordinal. Int fields are NOT NULL in the
 * table, always bound, and read without a null check.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabGetCommonObjectDataInfo;

/** 
 * DAO for table "TAB_GET_COMMON_OBJECT_DATA_INFO".
*/
public class TabGetCommonObjectDataInfoDao extends AbstractDao<TabGetCommonObjectDataInfo, Long> {

    /**
     * Must equal the table name written out inside createTable and dropTable.
     */
    public static final String TABLENAME = "TAB_GET_COMMON_OBJECT_DATA_INFO";

    /**
     * Properties of entity TabGetCommonObjectDataInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal passed first must match the column's position in CREATE TABLE and its offset
         * in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Fid = new Property(2, String.class, "fid", false, "FID");
        public final static Property ControlLink = new Property(3, String.class, "controlLink", false, "CONTROL_LINK");
        public final static Property Md5 = new Property(4, String.class, "md5", false, "MD5");
        /**
         * Primitive int properties like this one and AdDisplayStatus and ReserveInt map to INTEGER
         * NOT NULL columns, so those columns cannot hold SQL NULL.
         */
        public final static Property MesType = new Property(5, int.class, "mesType", false, "MES_TYPE");
        public final static Property AdDisplayStatus = new Property(6, int.class, "adDisplayStatus", false, "AD_DISPLAY_STATUS");
        public final static Property ReserveStr = new Property(7, String.class, "reserveStr", false, "RESERVE_STR");
        public final static Property ReserveInt = new Property(8, int.class, "reserveInt", false, "RESERVE_INT");
    }


    /**
     * Session-less constructor; the one below also hands the owning DaoSession to AbstractDao.
     */
    public TabGetCommonObjectDataInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabGetCommonObjectDataInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, execSQL fails when the table already exists; the trailing space
        // keeps the SQL well formed.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_GET_COMMON_OBJECT_DATA_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"FID\" TEXT," + // 2: fid
                "\"CONTROL_LINK\" TEXT," + // 3: controlLink
                "\"MD5\" TEXT," + // 4: md5
                "\"MES_TYPE\" INTEGER NOT NULL ," + // 5: mesType
                "\"AD_DISPLAY_STATUS\" INTEGER NOT NULL ," + // 6: adDisplayStatus
                "\"RESERVE_STR\" TEXT," + // 7: reserveStr
                "\"RESERVE_INT\" INTEGER NOT NULL );"); // 8: reserveInt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_GET_COMMON_OBJECT_DATA_INFO\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings comes first so that text fields skipped because they are null go in as SQL
     * NULL, not as values left from the statement's previous row.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TabGetCommonObjectDataInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id bound, SQLite assigns the INTEGER PRIMARY KEY on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(3, fid);
        }
 
        String controlLink = entity.getControlLink();
        if (controlLink != null) {
            stmt.bindString(4, controlLink);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(5, md5);
        }
        // The int fields are bound unconditionally, since their getters return primitives and the
        // columns reject NULL; mesType has ordinal 5, so it binds at 6.
        stmt.bindLong(6, entity.getMesType());
        stmt.bindLong(7, entity.getAdDisplayStatus());
 
        String reserveStr = entity.getReserveStr();
        if (reserveStr != null) {
            stmt.bindString(8, reserveStr);
        }
        // Ordinal 8 binds at 9, the last of the nine positions.
        stmt.bindLong(9, entity.getReserveInt());
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement; any change to one
     * needs the same change in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabGetCommonObjectDataInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(3, fid);
        }
 
        String controlLink = entity.getControlLink();
        if (controlLink != null) {
            stmt.bindString(4, controlLink);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(5, md5);
        }
        stmt.bindLong(6, entity.getMesType());
        stmt.bindLong(7, entity.getAdDisplayStatus());
 
        String reserveStr = entity.getReserveStr();
        if (reserveStr != null) {
            stmt.bindString(8, reserveStr);
        }
        stmt.bindLong(9, entity.getReserveInt());
    }

    /**
     * Reads only the key, at offset + 0; a NULL _id returns null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Id and text columns are checked with isNull, but the int columns at offset+5, +6 and +8 are
     * read directly, relying on their NOT NULL constraint. With offset 0, md5 comes from column 4
     * and reserveInt from column 8.
     */
    @Override
    public TabGetCommonObjectDataInfo readEntity(Cursor cursor, int offset) {
        TabGetCommonObjectDataInfo entity = new TabGetCommonObjectDataInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // controlLink
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // md5
            cursor.getInt(offset + 5), // mesType
            cursor.getInt(offset + 6), // adDisplayStatus
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // reserveStr
            cursor.getInt(offset + 8) // reserveInt
        );
        return entity;
    }
     
    /**
     * Same column order as the constructor call above, but writing into an object that already
     * exists.
     */
    @Override
    public void readEntity(Cursor cursor, TabGetCommonObjectDataInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setControlLink(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMd5(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMesType(cursor.getInt(offset + 5));
        entity.setAdDisplayStatus(cursor.getInt(offset + 6));
        entity.setReserveStr(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReserveInt(cursor.getInt(offset + 8));
     }
    
    /**
     * Writes the rowid SQLite assigned back into the entity so its id is set after insert.
     */
    @Override
    protected final Long updateKeyAfterInsert(TabGetCommonObjectDataInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity; hasKey, by contrast, calls getId on its argument directly.
     */
    @Override
    public Long getKey(TabGetCommonObjectDataInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabGetCommonObjectDataInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
