/*
 * Maps TabFaceGroupListInfo objects to rows of one SQLite table for greenDAO's AbstractDao, which
 * calls these methods on insert, update, load and refresh. createTable and dropTable manage the
 * schema. bindValues copies fields into statement parameters, and readKey and readEntity copy a
 * cursor row back. Property ordinal n, table column n, bind parameter n + 1 and cursor column
 * offset + n must name the same field, so moving a column means editing every method below
 * together.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabFaceGroupListInfo;

/** 
 * DAO for table "TAB_FACE_GROUP_LIST_INFO".
*/
public class TabFaceGroupListInfoDao extends AbstractDao<TabFaceGroupListInfo, Long> {

    /**
     * Table name; the SQL in createTable and dropTable repeats it as a quoted literal.
     */
    public static final String TABLENAME = "TAB_FACE_GROUP_LIST_INFO";

    /**
     * Properties of entity TabFaceGroupListInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; the
         * ordinal is also the column's offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property DevId = new Property(2, String.class, "devId", false, "DEV_ID");
        public final static Property FaceName = new Property(3, String.class, "faceName", false, "FACE_NAME");
        public final static Property FaceUid = new Property(4, String.class, "faceUid", false, "FACE_UID");
        /**
         * The only primitive property, and the only column declared NOT NULL.
         */
        public final static Property FaceTrustLevel = new Property(5, int.class, "faceTrustLevel", false, "FACE_TRUST_LEVEL");
    }


    public TabFaceGroupListInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabFaceGroupListInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // As INTEGER PRIMARY KEY, _id is SQLite's row id, so inserting NULL there makes SQLite
        // assign one.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_FACE_GROUP_LIST_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"DEV_ID\" TEXT," + // 2: devId
                "\"FACE_NAME\" TEXT," + // 3: faceName
                "\"FACE_UID\" TEXT," + // 4: faceUid
                "\"FACE_TRUST_LEVEL\" INTEGER NOT NULL );"); // 5: faceTrustLevel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_FACE_GROUP_LIST_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabFaceGroupListInfo entity) {
        // Clearing matters because statements are reused: a parameter skipped below for a null
        // field would otherwise keep the previous entity's value instead of becoming NULL.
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
 
        String faceName = entity.getFaceName();
        if (faceName != null) {
            stmt.bindString(4, faceName);
        }
 
        String faceUid = entity.getFaceUid();
        if (faceUid != null) {
            stmt.bindString(5, faceUid);
        }
        // faceTrustLevel has ordinal 5 and so parameter 6; it is always bound because an int
        // cannot be null.
        stmt.bindLong(6, entity.getFaceTrustLevel());
    }

    /**
     * Must bind exactly as the DatabaseStatement overload does, but for Android's own
     * SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabFaceGroupListInfo entity) {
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
 
        String faceName = entity.getFaceName();
        if (faceName != null) {
            stmt.bindString(4, faceName);
        }
 
        String faceUid = entity.getFaceUid();
        if (faceUid != null) {
            stmt.bindString(5, faceUid);
        }
        stmt.bindLong(6, entity.getFaceTrustLevel());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; a NULL key yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabFaceGroupListInfo readEntity(Cursor cursor, int offset) {
        // With offset 0, faceUid is read from column 4 and faceTrustLevel from column 5, the
        // latter without a null check because its column is NOT NULL.
        TabFaceGroupListInfo entity = new TabFaceGroupListInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // devId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // faceName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // faceUid
            cursor.getInt(offset + 5) // faceTrustLevel
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TabFaceGroupListInfo entity, int offset) {
        // Refills an existing instance with the same offsets and null handling as the method
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDevId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFaceName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFaceUid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFaceTrustLevel(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TabFaceGroupListInfo entity, long rowId) {
        // Stores the row id SQLite chose, so an entity inserted with a null id and given row id 3
        // afterwards has id 3.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabFaceGroupListInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabFaceGroupListInfo entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
