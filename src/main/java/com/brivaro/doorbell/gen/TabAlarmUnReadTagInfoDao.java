package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabAlarmUnReadTagInfo;

/** 
 * DAO for table "TAB_ALARM_UN_READ_TAG_INFO".
*/
public class TabAlarmUnReadTagInfoDao extends AbstractDao<TabAlarmUnReadTagInfo, Long> {

    public static final String TABLENAME = "TAB_ALARM_UN_READ_TAG_INFO";

    /**
     * Properties of entity TabAlarmUnReadTagInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bid = new Property(1, String.class, "bid", false, "BID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property ImageInfoFlag = new Property(3, int.class, "imageInfoFlag", false, "IMAGE_INFO_FLAG");
        public final static Property ImageInfoAmount = new Property(4, int.class, "imageInfoAmount", false, "IMAGE_INFO_AMOUNT");
        public final static Property VisitorUnreadFlag = new Property(5, int.class, "visitorUnreadFlag", false, "VISITOR_UNREAD_FLAG");
        public final static Property ImageInfoUnreadFlag = new Property(6, int.class, "imageInfoUnreadFlag", false, "IMAGE_INFO_UNREAD_FLAG");
        public final static Property AlarmFlag = new Property(7, int.class, "alarmFlag", false, "ALARM_FLAG");
    }


    public TabAlarmUnReadTagInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabAlarmUnReadTagInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_ALARM_UN_READ_TAG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BID\" TEXT," + // 1: bid
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"IMAGE_INFO_FLAG\" INTEGER NOT NULL ," + // 3: imageInfoFlag
                "\"IMAGE_INFO_AMOUNT\" INTEGER NOT NULL ," + // 4: imageInfoAmount
                "\"VISITOR_UNREAD_FLAG\" INTEGER NOT NULL ," + // 5: visitorUnreadFlag
                "\"IMAGE_INFO_UNREAD_FLAG\" INTEGER NOT NULL ," + // 6: imageInfoUnreadFlag
                "\"ALARM_FLAG\" INTEGER NOT NULL );"); // 7: alarmFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_ALARM_UN_READ_TAG_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabAlarmUnReadTagInfo entity) {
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
        stmt.bindLong(4, entity.getImageInfoFlag());
        stmt.bindLong(5, entity.getImageInfoAmount());
        stmt.bindLong(6, entity.getVisitorUnreadFlag());
        stmt.bindLong(7, entity.getImageInfoUnreadFlag());
        stmt.bindLong(8, entity.getAlarmFlag());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TabAlarmUnReadTagInfo entity) {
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
        stmt.bindLong(4, entity.getImageInfoFlag());
        stmt.bindLong(5, entity.getImageInfoAmount());
        stmt.bindLong(6, entity.getVisitorUnreadFlag());
        stmt.bindLong(7, entity.getImageInfoUnreadFlag());
        stmt.bindLong(8, entity.getAlarmFlag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabAlarmUnReadTagInfo readEntity(Cursor cursor, int offset) {
        TabAlarmUnReadTagInfo entity = new TabAlarmUnReadTagInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.getInt(offset + 3), // imageInfoFlag
            cursor.getInt(offset + 4), // imageInfoAmount
            cursor.getInt(offset + 5), // visitorUnreadFlag
            cursor.getInt(offset + 6), // imageInfoUnreadFlag
            cursor.getInt(offset + 7) // alarmFlag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TabAlarmUnReadTagInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageInfoFlag(cursor.getInt(offset + 3));
        entity.setImageInfoAmount(cursor.getInt(offset + 4));
        entity.setVisitorUnreadFlag(cursor.getInt(offset + 5));
        entity.setImageInfoUnreadFlag(cursor.getInt(offset + 6));
        entity.setAlarmFlag(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TabAlarmUnReadTagInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabAlarmUnReadTagInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabAlarmUnReadTagInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
