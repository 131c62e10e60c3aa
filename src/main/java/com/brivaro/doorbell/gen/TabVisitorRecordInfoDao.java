/*
 * Maps TabVisitorRecordInfo objects to a ten-column SQLite table for the greenDAO AbstractDao base
 * class, which calls the hooks below to write entities through prepared statements and rebuild
 * them from cursor rows. Properties gives each field an ordinal that fixes its column position,
 * its bind index (ordinal plus one) and its cursor offset, so reordering or adding a field means
 * updating createTable, both bindValues overloads and both readEntity methods together. Strings
 * may be NULL; type, status and op_type are primitive ints stored in NOT NULL columns.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabVisitorRecordInfo;

/** 
 * DAO for table "TAB_VISITOR_RECORD_INFO".
*/
public class TabVisitorRecordInfoDao extends AbstractDao<TabVisitorRecordInfo, Long> {

    /**
     * createTable and dropTable spell the same name out as literals, so a rename must change all
     * three.
     */
    public static final String TABLENAME = "TAB_VISITOR_RECORD_INFO";

    /**
     * Properties of entity TabVisitorRecordInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * id is the only primary-key property and uses the Long wrapper so that an unsaved entity
         * can carry null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DevNick = new Property(1, String.class, "devNick", false, "DEV_NICK");
        public final static Property Ringtime = new Property(2, String.class, "ringtime", false, "RINGTIME");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property UserName = new Property(6, String.class, "userName", false, "USER_NAME");
        public final static Property Fid = new Property(7, String.class, "fid", false, "FID");
        public final static Property Bid = new Property(8, String.class, "bid", false, "BID");
        public final static Property Op_type = new Property(9, int.class, "op_type", false, "OP_TYPE");
    }


    public TabVisitorRecordInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabVisitorRecordInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases SQLite's rowid; the three NOT NULL columns correspond to
        // the primitive int properties.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_VISITOR_RECORD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DEV_NICK\" TEXT," + // 1: devNick
                "\"RINGTIME\" TEXT," + // 2: ringtime
                "\"PATH\" TEXT," + // 3: path
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"USER_NAME\" TEXT," + // 6: userName
                "\"FID\" TEXT," + // 7: fid
                "\"BID\" TEXT," + // 8: bid
                "\"OP_TYPE\" INTEGER NOT NULL );"); // 9: op_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_VISITOR_RECORD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabVisitorRecordInfo entity) {
        // Resets all ten parameters to NULL first; null strings below are skipped, so without this
        // a reused statement would keep the previous entity's devNick, path, fid and so on.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String devNick = entity.getDevNick();
        if (devNick != null) {
            stmt.bindString(2, devNick);
        }
 
        String ringtime = entity.getRingtime();
        if (ringtime != null) {
            stmt.bindString(3, ringtime);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        // type and status are primitive ints with NOT NULL columns, so they are bound every time,
        // 0 included.
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getStatus());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(8, fid);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(9, bid);
        }
        // op_type has ordinal 9, hence bind index 10, the last parameter.
        stmt.bindLong(10, entity.getOp_type());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TabVisitorRecordInfo entity) {
        // Mirrors the DatabaseStatement overload for a plain Android SQLiteStatement; both must
        // bind the same values at the same indices.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String devNick = entity.getDevNick();
        if (devNick != null) {
            stmt.bindString(2, devNick);
        }
 
        String ringtime = entity.getRingtime();
        if (ringtime != null) {
            stmt.bindString(3, ringtime);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getStatus());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(8, fid);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(9, bid);
        }
        stmt.bindLong(10, entity.getOp_type());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the entity's offset; NULL gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabVisitorRecordInfo readEntity(Cursor cursor, int offset) {
        // Reads each column at offset plus ordinal; with offset 0, path comes from column 3, the
        // ints from columns 4, 5 and 9, and bid from column 8.
        TabVisitorRecordInfo entity = new TabVisitorRecordInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // devNick
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ringtime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.getInt(offset + 4), // type
            cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bid
            cursor.getInt(offset + 9) // op_type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TabVisitorRecordInfo entity, int offset) {
        // Refreshes an existing object in place instead of building a new one, so its identity is
        // kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDevNick(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRingtime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOp_type(cursor.getInt(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TabVisitorRecordInfo entity, long rowId) {
        // The SQLite row id of the insert equals _id, so storing it makes the entity updatable and
        // deletable by key; for example, row 12 gives id 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabVisitorRecordInfo entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabVisitorRecordInfo entity) {
        // Needs a non-null entity; returns false until an id is set or assigned by insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because the entity exposes setters, which the key write-back and in-place refresh
        // require.
        return true;
    }
    
}
