/*
 * Maps TabFavoritesInfo objects to rows of the TAB_FAVORITES_INFO SQLite table on top of
 * greenDAO's AbstractDao, keyed by a Long stored in _id, with four nullable text columns.
 * createTable and dropTable manage the schema, the bindValues overloads copy fields into write
 * statements, and readKey and readEntity turn cursor rows back into objects. Column order is the
 * shared contract: a property's ordinal is its CREATE TABLE position and its cursor offset, and
 * its bind index is the ordinal plus one.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabFavoritesInfo;

/** 
 * DAO for table "TAB_FAVORITES_INFO".
*/
public class TabFavoritesInfoDao extends AbstractDao<TabFavoritesInfo, Long> {

    /**
     * Has to match the quoted table name spelled out in createTable and dropTable.
     */
    public static final String TABLENAME = "TAB_FAVORITES_INFO";

    /**
     * Properties of entity TabFavoritesInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 line up with the CREATE TABLE order and the readEntity offsets, so a new
         * column has to be added in all three places.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FavoritesId = new Property(1, String.class, "favoritesId", false, "FAVORITES_ID");
        public final static Property Bid = new Property(2, String.class, "bid", false, "BID");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property CreateTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
    }


    /**
     * Builds the DAO without a session; the next constructor also passes the owning DaoSession to
     * AbstractDao.
     */
    public TabFavoritesInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabFavoritesInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the joined SQL valid; with ifNotExists false, execSQL fails if
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_FAVORITES_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FAVORITES_ID\" TEXT," + // 1: favoritesId
                "\"BID\" TEXT," + // 2: bid
                "\"USER_NAME\" TEXT," + // 3: userName
                "\"CREATE_TIME\" TEXT);"); // 4: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_FAVORITES_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Clearing first makes each skipped null field bind as SQL NULL instead of keeping a value
     * from an earlier use of the statement. Positions are one-based, so bid (ordinal 2) binds at
     * 3.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TabFavoritesInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 unbound, so on insert SQLite picks the rowid for this
        // INTEGER PRIMARY KEY column and updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String favoritesId = entity.getFavoritesId();
        if (favoritesId != null) {
            stmt.bindString(2, favoritesId);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(3, bid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }
    }

    /**
     * Same bindings for Android's SQLiteStatement; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabFavoritesInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String favoritesId = entity.getFavoritesId();
        if (favoritesId != null) {
            stmt.bindString(2, favoritesId);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(3, bid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }
    }

    /**
     * offset is where this entity's columns begin in the cursor, so with offset 3 the key is read
     * from column 3.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * All five columns are nullable, so each is tested with isNull first; with offset 2, id comes
     * from column 2 and createTime from column 6.
     */
    @Override
    public TabFavoritesInfo readEntity(Cursor cursor, int offset) {
        TabFavoritesInfo entity = new TabFavoritesInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // favoritesId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // createTime
        );
        return entity;
    }
     
    /**
     * Refills an existing object in place, reading the columns in the same order as the
     * constructor call above.
     */
    @Override
    public void readEntity(Cursor cursor, TabFavoritesInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFavoritesId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /**
     * Stores the rowid chosen by SQLite in the entity and returns it as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(TabFavoritesInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Tolerates a null entity, unlike hasKey, which calls getId on its argument and so needs a
     * non-null entity.
     */
    @Override
    public Long getKey(TabFavoritesInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabFavoritesInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
