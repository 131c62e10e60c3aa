/*
 * Maps TabPirMessageInfo objects to rows of the TAB_PIR_MESSAGE_INFO SQLite table for greenDAO's
 * AbstractDao, which calls these hooks when it inserts, loads, refreshes and updates entities.
 * Each of the nineteen fields has one fixed position, shared by the Properties ordinals, the
 * column order in createTable, the 1-based parameters in bindValues and the cursor offsets in
 * readEntity, so adding or moving a field means changing all four together. The Long id in column
 * _id is the key: it may be null before insert, and updateKeyAfterInsert writes the row id SQLite
 * assigns back onto the entity. The four int fields are NOT NULL columns and are bound and read
 * without null checks, while the string fields may be null.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabPirMessageInfo;

/** 
 * DAO for table "TAB_PIR_MESSAGE_INFO".
*/
public class TabPirMessageInfoDao extends AbstractDao<TabPirMessageInfo, Long> {

    /**
     * The same name is also written literally in the SQL of createTable and dropTable, so a rename
     * must change all three.
     */
    public static final String TABLENAME = "TAB_PIR_MESSAGE_INFO";

    /**
     * Properties of entity TabPirMessageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks Id as the primary key, stored in column _id; each ordinal
         * equals the cursor offset used in readEntity, so Type's 3 is read at offset + 3 and bound
         * as parameter 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bid = new Property(1, String.class, "bid", false, "BID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        /**
         * CREATE is an SQL keyword, so this column works only because createTable double-quotes
         * its name; any hand-written SQL that names it must quote it too.
         */
        public final static Property Create = new Property(5, String.class, "create", false, "CREATE");
        public final static Property Nick = new Property(6, String.class, "nick", false, "NICK");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property Aid = new Property(8, String.class, "aid", false, "AID");
        public final static Property Fid = new Property(9, String.class, "fid", false, "FID");
        public final static Property Pvid = new Property(10, String.class, "pvid", false, "PVID");
        public final static Property ImagePath = new Property(11, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property UserName = new Property(12, String.class, "userName", false, "USER_NAME");
        public final static Property AlarmDevSn = new Property(13, String.class, "alarmDevSn", false, "ALARM_DEV_SN");
        public final static Property AlarmDateTime = new Property(14, String.class, "alarmDateTime", false, "ALARM_DATE_TIME");
        public final static Property Face_uid = new Property(15, String.class, "face_uid", false, "FACE_UID");
        public final static Property Face_name = new Property(16, String.class, "face_name", false, "FACE_NAME");
        public final static Property Face_score = new Property(17, int.class, "face_score", false, "FACE_SCORE");
        /**
         * ClassType holds the last ordinal, 18; a new field would take ordinal 19, parameter 20
         * and offset + 19.
         */
        public final static Property ClassType = new Property(18, int.class, "classType", false, "CLASS_TYPE");
    }


    /**
     * Takes only the DaoConfig; the second constructor also passes AbstractDao the DaoSession this
     * DAO belongs to.
     */
    public TabPirMessageInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabPirMessageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, SQLite treats it as the row id and assigns a new
        // value when a row is inserted with it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_PIR_MESSAGE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BID\" TEXT," + // 1: bid
                "\"UID\" TEXT," + // 2: uid
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"TIME\" TEXT," + // 4: time
                "\"CREATE\" TEXT," + // 5: create
                "\"NICK\" TEXT," + // 6: nick
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"AID\" TEXT," + // 8: aid
                "\"FID\" TEXT," + // 9: fid
                "\"PVID\" TEXT," + // 10: pvid
                "\"IMAGE_PATH\" TEXT," + // 11: imagePath
                "\"USER_NAME\" TEXT," + // 12: userName
                "\"ALARM_DEV_SN\" TEXT," + // 13: alarmDevSn
                "\"ALARM_DATE_TIME\" TEXT," + // 14: alarmDateTime
                "\"FACE_UID\" TEXT," + // 15: face_uid
                "\"FACE_NAME\" TEXT," + // 16: face_name
                "\"FACE_SCORE\" INTEGER NOT NULL ," + // 17: face_score
                "\"CLASS_TYPE\" INTEGER NOT NULL );"); // 18: classType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a missing table raises no error; dropping
        // discards every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_PIR_MESSAGE_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Parameter n holds the field with ordinal n - 1, so bid, ordinal 1, goes to parameter 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TabPirMessageInfo entity) {
        // Statements are reused, and a null string field is skipped below; without this reset the
        // parameter would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite picks the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(2, bid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
        // type is a primitive int in a NOT NULL column, so it is bound every time with no null
        // check, as are status, face_score and classType.
        stmt.bindLong(4, entity.getType());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String create = entity.getCreate();
        if (create != null) {
            stmt.bindString(6, create);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(7, nick);
        }
        stmt.bindLong(8, entity.getStatus());
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(9, aid);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(10, fid);
        }
 
        String pvid = entity.getPvid();
        if (pvid != null) {
            stmt.bindString(11, pvid);
        }
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(12, imagePath);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(13, userName);
        }
 
        String alarmDevSn = entity.getAlarmDevSn();
        if (alarmDevSn != null) {
            stmt.bindString(14, alarmDevSn);
        }
 
        String alarmDateTime = entity.getAlarmDateTime();
        if (alarmDateTime != null) {
            stmt.bindString(15, alarmDateTime);
        }
 
        String face_uid = entity.getFace_uid();
        if (face_uid != null) {
            stmt.bindString(16, face_uid);
        }
 
        String face_name = entity.getFace_name();
        if (face_name != null) {
            stmt.bindString(17, face_name);
        }
        stmt.bindLong(18, entity.getFace_score());
        stmt.bindLong(19, entity.getClassType());
    }

    /**
     * Same binding as the DatabaseStatement version, on a raw Android SQLiteStatement; both must
     * keep the same indices and null handling or rows written through the two paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabPirMessageInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(2, bid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
        stmt.bindLong(4, entity.getType());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String create = entity.getCreate();
        if (create != null) {
            stmt.bindString(6, create);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(7, nick);
        }
        stmt.bindLong(8, entity.getStatus());
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(9, aid);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(10, fid);
        }
 
        String pvid = entity.getPvid();
        if (pvid != null) {
            stmt.bindString(11, pvid);
        }
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(12, imagePath);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(13, userName);
        }
 
        String alarmDevSn = entity.getAlarmDevSn();
        if (alarmDevSn != null) {
            stmt.bindString(14, alarmDevSn);
        }
 
        String alarmDateTime = entity.getAlarmDateTime();
        if (alarmDateTime != null) {
            stmt.bindString(15, alarmDateTime);
        }
 
        String face_uid = entity.getFace_uid();
        if (face_uid != null) {
            stmt.bindString(16, face_uid);
        }
 
        String face_name = entity.getFace_name();
        if (face_name != null) {
            stmt.bindString(17, face_name);
        }
        stmt.bindLong(18, entity.getFace_score());
        stmt.bindLong(19, entity.getClassType());
    }

    /**
     * Reads only the key, returning null for a NULL _id; offset lets this entity's columns start
     * partway through a wider cursor, such as one that joins other tables.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the columns starting at offset in Properties order; with offset 0,
     * column 0 is _id and column 18 is classType.
     */
    @Override
    public TabPirMessageInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull so SQL NULL becomes Java null; the int columns
        // go straight through getInt because the schema forbids NULL there.
        TabPirMessageInfo entity = new TabPirMessageInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // create
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nick
            cursor.getInt(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // aid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pvid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // imagePath
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // userName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // alarmDevSn
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // alarmDateTime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // face_uid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // face_name
            cursor.getInt(offset + 17), // face_score
            cursor.getInt(offset + 18) // classType
        );
        return entity;
    }
     
    /**
     * Fills an existing instance through its setters with the same offsets as the two-argument
     * readEntity; the two must read identical columns.
     */
    @Override
    public void readEntity(Cursor cursor, TabPirMessageInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNick(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setAid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPvid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setImagePath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUserName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAlarmDevSn(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAlarmDateTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFace_uid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFace_name(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFace_score(cursor.getInt(offset + 17));
        entity.setClassType(cursor.getInt(offset + 18));
     }
    
    /**
     * Receives the row id from the insert; since _id is that row id, storing it on the entity lets
     * later updates and deletes find this row.
     */
    @Override
    protected final Long updateKeyAfterInsert(TabPirMessageInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields null rather than an exception, and an entity whose id was never set
     * also yields null.
     */
    @Override
    public Long getKey(TabPirMessageInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey this calls the entity directly, so the entity passed must be non-null; false
     * means no id has been set or assigned yet.
     */
    @Override
    public boolean hasKey(TabPirMessageInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao refresh an existing instance in place through the
     * three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
