package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabAdverThemeInfo;

/** 
 * DAO for table "TAB_ADVER_THEME_INFO".
*/
public class TabAdverThemeInfoDao extends AbstractDao<TabAdverThemeInfo, Long> {

    public static final String TABLENAME = "TAB_ADVER_THEME_INFO";

    /**
     * Properties of entity TabAdverThemeInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BannerUrls = new Property(1, String.class, "bannerUrls", false, "BANNER_URLS");
    }


    public TabAdverThemeInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabAdverThemeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_ADVER_THEME_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BANNER_URLS\" TEXT);"); // 1: bannerUrls
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_ADVER_THEME_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabAdverThemeInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bannerUrls = entity.getBannerUrls();
        if (bannerUrls != null) {
            stmt.bindString(2, bannerUrls);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TabAdverThemeInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bannerUrls = entity.getBannerUrls();
        if (bannerUrls != null) {
            stmt.bindString(2, bannerUrls);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabAdverThemeInfo readEntity(Cursor cursor, int offset) {
        TabAdverThemeInfo entity = new TabAdverThemeInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // bannerUrls
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TabAdverThemeInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBannerUrls(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TabAdverThemeInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabAdverThemeInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabAdverThemeInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
