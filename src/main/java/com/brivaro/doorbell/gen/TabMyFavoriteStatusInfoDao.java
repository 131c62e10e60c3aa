/*
 * Persists TabMyFavoriteStatusInfo entities in a four-column SQLite table by implementing the
 * mapping hooks of greenDAO's AbstractDao. bindValues writes id, userName, has_favorite and status
 * to parameters 1 to 4 in that order, and readEntity reads them back from cursor columns offset to
 * offset + 3. The int has_favorite sits between two nullable text columns, so binding alternates
 * between guarded and unguarded calls. A null id is replaced by the row id SQLite assigns, which
 * updateKeyAfterInsert stores.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabMyFavoriteStatusInfo;

/** 
 * DAO for table "TAB_MY_FAVORITE_STATUS_INFO".
*/
public class TabMyFavoriteStatusInfoDao extends AbstractDao<TabMyFavoriteStatusInfo, Long> {

    /**
     * Must equal the quoted name in the CREATE and DROP statements.
     */
    public static final String TABLENAME = "TAB_MY_FAVORITE_STATUS_INFO";

    /**
     * Properties of entity TabMyFavoriteStatusInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        /**
         * Has_favorite is a Java int at ordinal 2, stored NOT NULL, so it is never null on read.
         */
        public final static Property Has_favorite = new Property(2, int.class, "has_favorite", false, "HAS_FAVORITE");
        /**
         * Status is the last column, ordinal 3, bound at parameter 4 and read from offset + 3.
         */
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
    }


    public TabMyFavoriteStatusInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabMyFavoriteStatusInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ifNotExists true adds IF NOT EXISTS, making the call harmless on a database that already
        // has the table.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_MY_FAVORITE_STATUS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"HAS_FAVORITE\" INTEGER NOT NULL ," + // 2: has_favorite
                "\"STATUS\" TEXT);"); // 3: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_MY_FAVORITE_STATUS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabMyFavoriteStatusInfo entity) {
        // Clear first: skipped nulls must end up NULL, not the values a reused statement held from
        // the last entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
        // Bound without a check because the field is a primitive int and the column is NOT NULL.
        stmt.bindLong(3, entity.getHas_favorite());
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
    }

    /**
     * Same as the DatabaseStatement overload, for Android's SQLiteStatement; edit both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabMyFavoriteStatusInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
        stmt.bindLong(3, entity.getHas_favorite());
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabMyFavoriteStatusInfo readEntity(Cursor cursor, int offset) {
        // Argument order follows the columns: id, userName, has_favorite, status; NULL text or key
        // columns become null.
        TabMyFavoriteStatusInfo entity = new TabMyFavoriteStatusInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.getInt(offset + 2), // has_favorite
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TabMyFavoriteStatusInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHas_favorite(cursor.getInt(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /**
     * Copies the row id SQLite returned into the entity via setId, so an entity inserted with a
     * null id receives the key SQLite chose.
     */
    @Override
    protected final Long updateKeyAfterInsert(TabMyFavoriteStatusInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabMyFavoriteStatusInfo entity) {
        // A null entity yields null instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabMyFavoriteStatusInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
