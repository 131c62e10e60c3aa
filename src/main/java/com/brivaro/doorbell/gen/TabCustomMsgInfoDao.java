/*
 * Translates TabCustomMsgInfo objects to and from rows of a twenty-column SQLite table for
 * greenDAO, keyed by a nullable Long id. Inserts and updates call one of the bindValues overloads,
 * which write statement slots 1 to 20 in column order. Queries call readEntity or readKey, which
 * read cursor columns offset+0 to offset+19 in that same order. Properties, the CREATE TABLE text
 * and both overloads of each method encode one column order and must change together.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabCustomMsgInfo;

/** 
 * DAO for table "TAB_CUSTOM_MSG_INFO".
*/
public class TabCustomMsgInfoDao extends AbstractDao<TabCustomMsgInfo, Long> {

    public static final String TABLENAME = "TAB_CUSTOM_MSG_INFO";

    /**
     * Properties of entity TabCustomMsgInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column index used for reads at offset plus index and
         * for binding at index plus one; Msg_id, for instance, is index 1, bound to slot 2 and
         * read from offset+1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Msg_id = new Property(1, String.class, "msg_id", false, "MSG_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property Bid = new Property(4, String.class, "bid", false, "BID");
        public final static Property Dev_type = new Property(5, int.class, "dev_type", false, "DEV_TYPE");
        public final static Property Btn_label_des = new Property(6, String.class, "btn_label_des", false, "BTN_LABEL_DES");
        public final static Property Btn_url = new Property(7, String.class, "btn_url", false, "BTN_URL");
        public final static Property TitleUrl = new Property(8, String.class, "titleUrl", false, "TITLE_URL");
        public final static Property IsHelpGuide = new Property(9, int.class, "isHelpGuide", false, "IS_HELP_GUIDE");
        public final static Property Icon = new Property(10, String.class, "icon", false, "ICON");
        public final static Property MsgType = new Property(11, int.class, "msgType", false, "MSG_TYPE");
        /**
         * These boolean properties are stored in INTEGER columns as 1 or 0.
         */
        public final static Property NetworkFlag = new Property(12, boolean.class, "networkFlag", false, "NETWORK_FLAG");
        public final static Property BatteryFlag = new Property(13, boolean.class, "batteryFlag", false, "BATTERY_FLAG");
        /**
         * BatteryTime and SpaceTime are boxed Long, unlike the primitive flags around them, so
         * these two columns can hold NULL.
         */
        public final static Property BatteryTime = new Property(14, Long.class, "batteryTime", false, "BATTERY_TIME");
        public final static Property DevSpaceFlag = new Property(15, boolean.class, "devSpaceFlag", false, "DEV_SPACE_FLAG");
        public final static Property SpaceTime = new Property(16, Long.class, "spaceTime", false, "SPACE_TIME");
        public final static Property DevStatusFlag = new Property(17, boolean.class, "devStatusFlag", false, "DEV_STATUS_FLAG");
        public final static Property UnReadFlag = new Property(18, boolean.class, "unReadFlag", false, "UN_READ_FLAG");
        public final static Property IsClickFlag = new Property(19, boolean.class, "isClickFlag", false, "IS_CLICK_FLAG");
    }


    public TabCustomMsgInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabCustomMsgInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Primitive fields get NOT NULL columns; the TEXT columns and the two Long time columns
        // may be NULL. With ifNotExists false, running this on an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_CUSTOM_MSG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MSG_ID\" TEXT," + // 1: msg_id
                "\"TITLE\" TEXT," + // 2: title
                "\"USER_NAME\" TEXT," + // 3: userName
                "\"BID\" TEXT," + // 4: bid
                "\"DEV_TYPE\" INTEGER NOT NULL ," + // 5: dev_type
                "\"BTN_LABEL_DES\" TEXT," + // 6: btn_label_des
                "\"BTN_URL\" TEXT," + // 7: btn_url
                "\"TITLE_URL\" TEXT," + // 8: titleUrl
                "\"IS_HELP_GUIDE\" INTEGER NOT NULL ," + // 9: isHelpGuide
                "\"ICON\" TEXT," + // 10: icon
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 11: msgType
                "\"NETWORK_FLAG\" INTEGER NOT NULL ," + // 12: networkFlag
                "\"BATTERY_FLAG\" INTEGER NOT NULL ," + // 13: batteryFlag
                "\"BATTERY_TIME\" INTEGER," + // 14: batteryTime
                "\"DEV_SPACE_FLAG\" INTEGER NOT NULL ," + // 15: devSpaceFlag
                "\"SPACE_TIME\" INTEGER," + // 16: spaceTime
                "\"DEV_STATUS_FLAG\" INTEGER NOT NULL ," + // 17: devStatusFlag
                "\"UN_READ_FLAG\" INTEGER NOT NULL ," + // 18: unReadFlag
                "\"IS_CLICK_FLAG\" INTEGER NOT NULL );"); // 19: isClickFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping deletes all stored messages; ifExists true avoids an error when the table is
        // already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_CUSTOM_MSG_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabCustomMsgInfo entity) {
        // Clearing first matters because the statement is reused: any nullable field skipped below
        // would otherwise keep the value bound for the previous entity instead of NULL.
        stmt.clearBindings();
 
        // id is bound only when set; left NULL on insert, SQLite assigns a fresh row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each nullable String is bound only when non-null, and a skipped slot stays NULL; a
        // message with no title, for example, stores NULL in TITLE.
        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(2, msg_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(5, bid);
        }
        // Primitive ints are always bound, widened to long, so they never produce NULL, which the
        // NOT NULL columns require.
        stmt.bindLong(6, entity.getDev_type());
 
        String btn_label_des = entity.getBtn_label_des();
        if (btn_label_des != null) {
            stmt.bindString(7, btn_label_des);
        }
 
        String btn_url = entity.getBtn_url();
        if (btn_url != null) {
            stmt.bindString(8, btn_url);
        }
 
        String titleUrl = entity.getTitleUrl();
        if (titleUrl != null) {
            stmt.bindString(9, titleUrl);
        }
        stmt.bindLong(10, entity.getIsHelpGuide());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(11, icon);
        }
        stmt.bindLong(12, entity.getMsgType());
        // Booleans are bound as 1L or 0L, and readEntity turns any nonzero value back into true.
        stmt.bindLong(13, entity.getNetworkFlag() ? 1L: 0L);
        stmt.bindLong(14, entity.getBatteryFlag() ? 1L: 0L);
 
        // A null batteryTime leaves slot 15 unbound, so NULL is stored; readEntity turns that back
        // into null through its isNull check.
        Long batteryTime = entity.getBatteryTime();
        if (batteryTime != null) {
            stmt.bindLong(15, batteryTime);
        }
        stmt.bindLong(16, entity.getDevSpaceFlag() ? 1L: 0L);
 
        Long spaceTime = entity.getSpaceTime();
        if (spaceTime != null) {
            stmt.bindLong(17, spaceTime);
        }
        stmt.bindLong(18, entity.getDevStatusFlag() ? 1L: 0L);
        // unReadFlag and isClickFlag go to slots 19 and 20, matching Properties indexes 18 and 19;
        // any reordering must be mirrored there.
        stmt.bindLong(19, entity.getUnReadFlag() ? 1L: 0L);
        stmt.bindLong(20, entity.getIsClickFlag() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TabCustomMsgInfo entity) {
        // Identical slot mapping to the DatabaseStatement overload above, for callers holding a
        // raw Android SQLiteStatement; both must be edited together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(2, msg_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(5, bid);
        }
        stmt.bindLong(6, entity.getDev_type());
 
        String btn_label_des = entity.getBtn_label_des();
        if (btn_label_des != null) {
            stmt.bindString(7, btn_label_des);
        }
 
        String btn_url = entity.getBtn_url();
        if (btn_url != null) {
            stmt.bindString(8, btn_url);
        }
 
        String titleUrl = entity.getTitleUrl();
        if (titleUrl != null) {
            stmt.bindString(9, titleUrl);
        }
        stmt.bindLong(10, entity.getIsHelpGuide());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(11, icon);
        }
        stmt.bindLong(12, entity.getMsgType());
        stmt.bindLong(13, entity.getNetworkFlag() ? 1L: 0L);
        stmt.bindLong(14, entity.getBatteryFlag() ? 1L: 0L);
 
        Long batteryTime = entity.getBatteryTime();
        if (batteryTime != null) {
            stmt.bindLong(15, batteryTime);
        }
        stmt.bindLong(16, entity.getDevSpaceFlag() ? 1L: 0L);
 
        Long spaceTime = entity.getSpaceTime();
        if (spaceTime != null) {
            stmt.bindLong(17, spaceTime);
        }
        stmt.bindLong(18, entity.getDevStatusFlag() ? 1L: 0L);
        stmt.bindLong(19, entity.getUnReadFlag() ? 1L: 0L);
        stmt.bindLong(20, entity.getIsClickFlag() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first column of the row, offset+0, and a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabCustomMsgInfo readEntity(Cursor cursor, int offset) {
        // Arguments must follow the TabCustomMsgInfo constructor's parameter order, which matches
        // the column order. With offset 0, id comes from column 0 and isClickFlag from column 19;
        // with a row starting at offset 20 in a joined cursor, they come from columns 20 and 39.
        TabCustomMsgInfo entity = new TabCustomMsgInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msg_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bid
            cursor.getInt(offset + 5), // dev_type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // btn_label_des
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // btn_url
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // titleUrl
            cursor.getInt(offset + 9), // isHelpGuide
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // icon
            cursor.getInt(offset + 11), // msgType
            cursor.getShort(offset + 12) != 0, // networkFlag
            cursor.getShort(offset + 13) != 0, // batteryFlag
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // batteryTime
            cursor.getShort(offset + 15) != 0, // devSpaceFlag
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // spaceTime
            cursor.getShort(offset + 17) != 0, // devStatusFlag
            cursor.getShort(offset + 18) != 0, // unReadFlag
            cursor.getShort(offset + 19) != 0 // isClickFlag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TabCustomMsgInfo entity, int offset) {
        // Overwrites every field of an existing object from the row, with the same columns and
        // conversions as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsg_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDev_type(cursor.getInt(offset + 5));
        entity.setBtn_label_des(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBtn_url(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitleUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsHelpGuide(cursor.getInt(offset + 9));
        entity.setIcon(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMsgType(cursor.getInt(offset + 11));
        // getShort(...) != 0 maps a stored 1 to true and 0 to false.
        entity.setNetworkFlag(cursor.getShort(offset + 12) != 0);
        entity.setBatteryFlag(cursor.getShort(offset + 13) != 0);
        // The isNull checks keep NULL time columns as null rather than reading them as a number.
        entity.setBatteryTime(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setDevSpaceFlag(cursor.getShort(offset + 15) != 0);
        entity.setSpaceTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setDevStatusFlag(cursor.getShort(offset + 17) != 0);
        entity.setUnReadFlag(cursor.getShort(offset + 18) != 0);
        entity.setIsClickFlag(cursor.getShort(offset + 19) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TabCustomMsgInfo entity, long rowId) {
        // Copies the row id SQLite chose on insert back onto the entity. An entity inserted with a
        // null id that received row 42 then returns 42 from getId, so later update or delete calls
        // can find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabCustomMsgInfo entity) {
        // Null-safe: a null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabCustomMsgInfo entity) {
        // An entity with a null id counts as unsaved; this call needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, telling greenDAO that entities of this class are mutable, which matches
        // the setters the three-argument readEntity calls.
        return true;
    }
    
}
