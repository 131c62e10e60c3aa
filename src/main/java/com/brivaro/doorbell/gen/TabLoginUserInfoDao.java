/*
 * Maps TabLoginUserInfo objects to the TAB_LOGIN_USER_INFO SQLite table through greenDAO's
 * AbstractDao, keyed by a Long in _id, with thirteen columns in all: the key, nine nullable text
 * fields and three int fields kept NOT NULL. createTable and dropTable handle the schema, the
 * bindValues overloads fill insert and update statements, and readKey and the readEntity pair
 * rebuild objects from cursor rows. The property ordinals 0 to 12 tie these together: a field's
 * ordinal is its CREATE TABLE position and its cursor offset, and its bind position is that
 * ordinal plus one.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabLoginUserInfo;

/** 
 * DAO for table "TAB_LOGIN_USER_INFO".
*/
public class TabLoginUserInfoDao extends AbstractDao<TabLoginUserInfo, Long> {

    /**
     * Must equal the table name quoted in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "TAB_LOGIN_USER_INFO";

    /**
     * Properties of entity TabLoginUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 12 without gaps; they set the CREATE TABLE order, the readEntity
         * offsets and, plus one, the bind positions, so inserting a column shifts every later
         * index in all of them.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OpenId = new Property(1, String.class, "openId", false, "OPEN_ID");
        public final static Property TinyId = new Property(2, String.class, "tinyId", false, "TINY_ID");
        public final static Property PassWord = new Property(3, String.class, "passWord", false, "PASS_WORD");
        public final static Property PassWdForDisplay = new Property(4, String.class, "passWdForDisplay", false, "PASS_WD_FOR_DISPLAY");
        public final static Property LoginTime = new Property(5, String.class, "loginTime", false, "LOGIN_TIME");
        /**
         * This and the next two properties are primitive ints stored in INTEGER NOT NULL columns,
         * so they are always bound and read without a null check.
         */
        public final static Property UserIsLogined = new Property(6, int.class, "userIsLogined", false, "USER_IS_LOGINED");
        public final static Property UserIsThirdPartyLogined = new Property(7, int.class, "userIsThirdPartyLogined", false, "USER_IS_THIRD_PARTY_LOGINED");
        public final static Property PassIsMd5 = new Property(8, int.class, "passIsMd5", false, "PASS_IS_MD5");
        public final static Property Email = new Property(9, String.class, "email", false, "EMAIL");
        public final static Property UserName = new Property(10, String.class, "userName", false, "USER_NAME");
        public final static Property Bid = new Property(11, String.class, "bid", false, "BID");
        public final static Property Uid = new Property(12, String.class, "uid", false, "UID");
    }


    /**
     * Session-free constructor; the overload below also gives AbstractDao the owning DaoSession.
     */
    public TabLoginUserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabLoginUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Trailing space keeps the SQL well formed; when ifNotExists is false, execSQL fails if
        // the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_LOGIN_USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"OPEN_ID\" TEXT," + // 1: openId
                "\"TINY_ID\" TEXT," + // 2: tinyId
                "\"PASS_WORD\" TEXT," + // 3: passWord
                "\"PASS_WD_FOR_DISPLAY\" TEXT," + // 4: passWdForDisplay
                "\"LOGIN_TIME\" TEXT," + // 5: loginTime
                "\"USER_IS_LOGINED\" INTEGER NOT NULL ," + // 6: userIsLogined
                "\"USER_IS_THIRD_PARTY_LOGINED\" INTEGER NOT NULL ," + // 7: userIsThirdPartyLogined
                "\"PASS_IS_MD5\" INTEGER NOT NULL ," + // 8: passIsMd5
                "\"EMAIL\" TEXT," + // 9: email
                "\"USER_NAME\" TEXT," + // 10: userName
                "\"BID\" TEXT," + // 11: bid
                "\"UID\" TEXT);"); // 12: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_LOGIN_USER_INFO\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings runs first so that null text fields, skipped below, are bound as SQL NULL and
     * not as leftovers from the statement's last row.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TabLoginUserInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Without a bound id, SQLite assigns the INTEGER PRIMARY KEY when the row is inserted.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(2, openId);
        }
 
        String tinyId = entity.getTinyId();
        if (tinyId != null) {
            stmt.bindString(3, tinyId);
        }
 
        String passWord = entity.getPassWord();
        if (passWord != null) {
            stmt.bindString(4, passWord);
        }
 
        String passWdForDisplay = entity.getPassWdForDisplay();
        if (passWdForDisplay != null) {
            stmt.bindString(5, passWdForDisplay);
        }
 
        String loginTime = entity.getLoginTime();
        if (loginTime != null) {
            stmt.bindString(6, loginTime);
        }
        // The int flags bind unconditionally at positions 7, 8 and 9, matching ordinals 6, 7 and
        // 8.
        stmt.bindLong(7, entity.getUserIsLogined());
        stmt.bindLong(8, entity.getUserIsThirdPartyLogined());
        stmt.bindLong(9, entity.getPassIsMd5());
 
        // email has ordinal 9, so it binds at 10; the last field, uid, has ordinal 12 and binds at
        // 13.
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(10, email);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(11, userName);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(12, bid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(13, uid);
        }
    }

    /**
     * Same thirteen bindings on Android's SQLiteStatement; any edit to one overload has to be made
     * to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabLoginUserInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(2, openId);
        }
 
        String tinyId = entity.getTinyId();
        if (tinyId != null) {
            stmt.bindString(3, tinyId);
        }
 
        String passWord = entity.getPassWord();
        if (passWord != null) {
            stmt.bindString(4, passWord);
        }
 
        String passWdForDisplay = entity.getPassWdForDisplay();
        if (passWdForDisplay != null) {
            stmt.bindString(5, passWdForDisplay);
        }
 
        String loginTime = entity.getLoginTime();
        if (loginTime != null) {
            stmt.bindString(6, loginTime);
        }
        stmt.bindLong(7, entity.getUserIsLogined());
        stmt.bindLong(8, entity.getUserIsThirdPartyLogined());
        stmt.bindLong(9, entity.getPassIsMd5());
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(10, email);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(11, userName);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(12, bid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(13, uid);
        }
    }

    /**
     * Reads the key from the first column of this entity's block in the cursor, null when the
     * value is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * With offset 0, the three int flags come from columns 6 to 8 and uid from column 12; with
     * offset 4 every column shifts by four, so uid comes from column 16.
     */
    @Override
    public TabLoginUserInfo readEntity(Cursor cursor, int offset) {
        TabLoginUserInfo entity = new TabLoginUserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // openId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tinyId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // passWord
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // passWdForDisplay
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // loginTime
            cursor.getInt(offset + 6), // userIsLogined
            cursor.getInt(offset + 7), // userIsThirdPartyLogined
            cursor.getInt(offset + 8), // passIsMd5
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // email
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // userName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // uid
        );
        return entity;
    }
     
    /**
     * Writes the thirteen columns into an existing object, in the same order and with the same
     * null handling as the constructor call above.
     */
    @Override
    public void readEntity(Cursor cursor, TabLoginUserInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOpenId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTinyId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassWord(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPassWdForDisplay(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLoginTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserIsLogined(cursor.getInt(offset + 6));
        entity.setUserIsThirdPartyLogined(cursor.getInt(offset + 7));
        entity.setPassIsMd5(cursor.getInt(offset + 8));
        entity.setEmail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /**
     * Copies the rowid SQLite assigned on insert into the entity and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(TabLoginUserInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null when given no entity, unlike hasKey, which calls getId on its argument.
     */
    @Override
    public Long getKey(TabLoginUserInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabLoginUserInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
