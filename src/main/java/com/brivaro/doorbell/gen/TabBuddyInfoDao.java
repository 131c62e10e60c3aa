package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;

/** 
 * DAO for table "TAB_BUDDY_INFO".
*/
public class TabBuddyInfoDao extends AbstractDao<TabBuddyInfo, Long> {

    public static final String TABLENAME = "TAB_BUDDY_INFO";

    /**
     * Properties of entity TabBuddyInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Nick = new Property(2, String.class, "nick", false, "NICK");
        public final static Property Role = new Property(3, int.class, "role", false, "ROLE");
        public final static Property Bid = new Property(4, String.class, "bid", false, "BID");
        public final static Property IsShare = new Property(5, int.class, "isShare", false, "IS_SHARE");
        public final static Property Share = new Property(6, int.class, "share", false, "SHARE");
        public final static Property M1_bid = new Property(7, String.class, "m1_bid", false, "M1_BID");
        public final static Property Uid = new Property(8, String.class, "uid", false, "UID");
        public final static Property BuddyStatus = new Property(9, int.class, "buddyStatus", false, "BUDDY_STATUS");
        public final static Property DevUpgradeStatus = new Property(10, int.class, "devUpgradeStatus", false, "DEV_UPGRADE_STATUS");
        public final static Property Cloudstorage = new Property(11, String.class, "cloudstorage", false, "CLOUDSTORAGE");
        public final static Property Facedetect = new Property(12, String.class, "facedetect", false, "FACEDETECT");
        public final static Property UserName = new Property(13, String.class, "userName", false, "USER_NAME");
        public final static Property Is_standalone = new Property(14, int.class, "is_standalone", false, "IS_STANDALONE");
        public final static Property Default_rollover_day = new Property(15, int.class, "default_rollover_day", false, "DEFAULT_ROLLOVER_DAY");
        public final static Property Faceapi = new Property(16, String.class, "faceapi", false, "FACEAPI");
        public final static Property Face_status = new Property(17, String.class, "face_status", false, "FACE_STATUS");
        public final static Property Face_method = new Property(18, String.class, "face_method", false, "FACE_METHOD");
        public final static Property Face_origin = new Property(19, String.class, "face_origin", false, "FACE_ORIGIN");
        public final static Property Cloud_status = new Property(20, String.class, "cloud_status", false, "CLOUD_STATUS");
        public final static Property Cloud_method = new Property(21, String.class, "cloud_method", false, "CLOUD_METHOD");
        public final static Property Cloud_origin = new Property(22, String.class, "cloud_origin", false, "CLOUD_ORIGIN");
        public final static Property VoiceScenario = new Property(23, String.class, "voiceScenario", false, "VOICE_SCENARIO");
        public final static Property FavoriteLimit = new Property(24, int.class, "favoriteLimit", false, "FAVORITE_LIMIT");
        public final static Property PayRolloverDay = new Property(25, int.class, "payRolloverDay", false, "PAY_ROLLOVER_DAY");
        public final static Property Length = new Property(26, int.class, "length", false, "LENGTH");
        public final static Property LengthUnit = new Property(27, String.class, "lengthUnit", false, "LENGTH_UNIT");
        public final static Property FavoriteSize = new Property(28, String.class, "favoriteSize", false, "FAVORITE_SIZE");
        public final static Property Show_pir_warn = new Property(29, int.class, "show_pir_warn", false, "SHOW_PIR_WARN");
    }


    public TabBuddyInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabBuddyInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_BUDDY_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"NICK\" TEXT," + // 2: nick
                "\"ROLE\" INTEGER NOT NULL ," + // 3: role
                "\"BID\" TEXT," + // 4: bid
                "\"IS_SHARE\" INTEGER NOT NULL ," + // 5: isShare
                "\"SHARE\" INTEGER NOT NULL ," + // 6: share
                "\"M1_BID\" TEXT," + // 7: m1_bid
                "\"UID\" TEXT," + // 8: uid
                "\"BUDDY_STATUS\" INTEGER NOT NULL ," + // 9: buddyStatus
                "\"DEV_UPGRADE_STATUS\" INTEGER NOT NULL ," + // 10: devUpgradeStatus
                "\"CLOUDSTORAGE\" TEXT," + // 11: cloudstorage
                "\"FACEDETECT\" TEXT," + // 12: facedetect
                "\"USER_NAME\" TEXT," + // 13: userName
                "\"IS_STANDALONE\" INTEGER NOT NULL ," + // 14: is_standalone
                "\"DEFAULT_ROLLOVER_DAY\" INTEGER NOT NULL ," + // 15: default_rollover_day
                "\"FACEAPI\" TEXT," + // 16: faceapi
                "\"FACE_STATUS\" TEXT," + // 17: face_status
                "\"FACE_METHOD\" TEXT," + // 18: face_method
                "\"FACE_ORIGIN\" TEXT," + // 19: face_origin
                "\"CLOUD_STATUS\" TEXT," + // 20: cloud_status
                "\"CLOUD_METHOD\" TEXT," + // 21: cloud_method
                "\"CLOUD_ORIGIN\" TEXT," + // 22: cloud_origin
                "\"VOICE_SCENARIO\" TEXT," + // 23: voiceScenario
                "\"FAVORITE_LIMIT\" INTEGER NOT NULL ," + // 24: favoriteLimit
                "\"PAY_ROLLOVER_DAY\" INTEGER NOT NULL ," + // 25: payRolloverDay
                "\"LENGTH\" INTEGER NOT NULL ," + // 26: length
                "\"LENGTH_UNIT\" TEXT," + // 27: lengthUnit
                "\"FAVORITE_SIZE\" TEXT," + // 28: favoriteSize
                "\"SHOW_PIR_WARN\" INTEGER NOT NULL );"); // 29: show_pir_warn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_BUDDY_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabBuddyInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(3, nick);
        }
        stmt.bindLong(4, entity.getRole());
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(5, bid);
        }
        stmt.bindLong(6, entity.getIsShare());
        stmt.bindLong(7, entity.getShare());
 
        String m1_bid = entity.getM1_bid();
        if (m1_bid != null) {
            stmt.bindString(8, m1_bid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(9, uid);
        }
        stmt.bindLong(10, entity.getBuddyStatus());
        stmt.bindLong(11, entity.getDevUpgradeStatus());
 
        String cloudstorage = entity.getCloudstorage();
        if (cloudstorage != null) {
            stmt.bindString(12, cloudstorage);
        }
 
        String facedetect = entity.getFacedetect();
        if (facedetect != null) {
            stmt.bindString(13, facedetect);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(14, userName);
        }
        stmt.bindLong(15, entity.getIs_standalone());
        stmt.bindLong(16, entity.getDefault_rollover_day());
 
        String faceapi = entity.getFaceapi();
        if (faceapi != null) {
            stmt.bindString(17, faceapi);
        }
 
        String face_status = entity.getFace_status();
        if (face_status != null) {
            stmt.bindString(18, face_status);
        }
 
        String face_method = entity.getFace_method();
        if (face_method != null) {
            stmt.bindString(19, face_method);
        }
 
        String face_origin = entity.getFace_origin();
        if (face_origin != null) {
            stmt.bindString(20, face_origin);
        }
 
        String cloud_status = entity.getCloud_status();
        if (cloud_status != null) {
            stmt.bindString(21, cloud_status);
        }
 
        String cloud_method = entity.getCloud_method();
        if (cloud_method != null) {
            stmt.bindString(22, cloud_method);
        }
 
        String cloud_origin = entity.getCloud_origin();
        if (cloud_origin != null) {
            stmt.bindString(23, cloud_origin);
        }
 
        String voiceScenario = entity.getVoiceScenario();
        if (voiceScenario != null) {
            stmt.bindString(24, voiceScenario);
        }
        stmt.bindLong(25, entity.getFavoriteLimit());
        stmt.bindLong(26, entity.getPayRolloverDay());
        stmt.bindLong(27, entity.getLength());
 
        String lengthUnit = entity.getLengthUnit();
        if (lengthUnit != null) {
            stmt.bindString(28, lengthUnit);
        }
 
        String favoriteSize = entity.getFavoriteSize();
        if (favoriteSize != null) {
            stmt.bindString(29, favoriteSize);
        }
        stmt.bindLong(30, entity.getShow_pir_warn());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TabBuddyInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(3, nick);
        }
        stmt.bindLong(4, entity.getRole());
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(5, bid);
        }
        stmt.bindLong(6, entity.getIsShare());
        stmt.bindLong(7, entity.getShare());
 
        String m1_bid = entity.getM1_bid();
        if (m1_bid != null) {
            stmt.bindString(8, m1_bid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(9, uid);
        }
        stmt.bindLong(10, entity.getBuddyStatus());
        stmt.bindLong(11, entity.getDevUpgradeStatus());
 
        String cloudstorage = entity.getCloudstorage();
        if (cloudstorage != null) {
            stmt.bindString(12, cloudstorage);
        }
 
        String facedetect = entity.getFacedetect();
        if (facedetect != null) {
            stmt.bindString(13, facedetect);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(14, userName);
        }
        stmt.bindLong(15, entity.getIs_standalone());
        stmt.bindLong(16, entity.getDefault_rollover_day());
 
        String faceapi = entity.getFaceapi();
        if (faceapi != null) {
            stmt.bindString(17, faceapi);
        }
 
        String face_status = entity.getFace_status();
        if (face_status != null) {
            stmt.bindString(18, face_status);
        }
 
        String face_method = entity.getFace_method();
        if (face_method != null) {
            stmt.bindString(19, face_method);
        }
 
        String face_origin = entity.getFace_origin();
        if (face_origin != null) {
            stmt.bindString(20, face_origin);
        }
 
        String cloud_status = entity.getCloud_status();
        if (cloud_status != null) {
            stmt.bindString(21, cloud_status);
        }
 
        String cloud_method = entity.getCloud_method();
        if (cloud_method != null) {
            stmt.bindString(22, cloud_method);
        }
 
        String cloud_origin = entity.getCloud_origin();
        if (cloud_origin != null) {
            stmt.bindString(23, cloud_origin);
        }
 
        String voiceScenario = entity.getVoiceScenario();
        if (voiceScenario != null) {
            stmt.bindString(24, voiceScenario);
        }
        stmt.bindLong(25, entity.getFavoriteLimit());
        stmt.bindLong(26, entity.getPayRolloverDay());
        stmt.bindLong(27, entity.getLength());
 
        String lengthUnit = entity.getLengthUnit();
        if (lengthUnit != null) {
            stmt.bindString(28, lengthUnit);
        }
 
        String favoriteSize = entity.getFavoriteSize();
        if (favoriteSize != null) {
            stmt.bindString(29, favoriteSize);
        }
        stmt.bindLong(30, entity.getShow_pir_warn());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabBuddyInfo readEntity(Cursor cursor, int offset) {
        TabBuddyInfo entity = new TabBuddyInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nick
            cursor.getInt(offset + 3), // role
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bid
            cursor.getInt(offset + 5), // isShare
            cursor.getInt(offset + 6), // share
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // m1_bid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // uid
            cursor.getInt(offset + 9), // buddyStatus
            cursor.getInt(offset + 10), // devUpgradeStatus
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cloudstorage
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // facedetect
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // userName
            cursor.getInt(offset + 14), // is_standalone
            cursor.getInt(offset + 15), // default_rollover_day
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // faceapi
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // face_status
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // face_method
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // face_origin
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // cloud_status
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // cloud_method
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // cloud_origin
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // voiceScenario
            cursor.getInt(offset + 24), // favoriteLimit
            cursor.getInt(offset + 25), // payRolloverDay
            cursor.getInt(offset + 26), // length
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // lengthUnit
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // favoriteSize
            cursor.getInt(offset + 29) // show_pir_warn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TabBuddyInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNick(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRole(cursor.getInt(offset + 3));
        entity.setBid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsShare(cursor.getInt(offset + 5));
        entity.setShare(cursor.getInt(offset + 6));
        entity.setM1_bid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBuddyStatus(cursor.getInt(offset + 9));
        entity.setDevUpgradeStatus(cursor.getInt(offset + 10));
        entity.setCloudstorage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFacedetect(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUserName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIs_standalone(cursor.getInt(offset + 14));
        entity.setDefault_rollover_day(cursor.getInt(offset + 15));
        entity.setFaceapi(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFace_status(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFace_method(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFace_origin(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCloud_status(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCloud_method(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCloud_origin(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setVoiceScenario(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setFavoriteLimit(cursor.getInt(offset + 24));
        entity.setPayRolloverDay(cursor.getInt(offset + 25));
        entity.setLength(cursor.getInt(offset + 26));
        entity.setLengthUnit(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setFavoriteSize(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setShow_pir_warn(cursor.getInt(offset + 29));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TabBuddyInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabBuddyInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabBuddyInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
