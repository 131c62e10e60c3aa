/*
 * Maps TabIntegralLogInfo objects to rows of the TAB_INTEGRAL_LOG_INFO SQLite table through
 * greenDAO's AbstractDao, using a Long key in _id. The bindValues overloads turn an object into
 * statement parameters, readKey and readEntity rebuild objects from cursor rows, and createTable
 * and dropTable manage the table; each step depends on the same order of six columns. Every field
 * here is nullable, including the Long creditsTime, so each one is null-checked both when bound
 * and when read.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabIntegralLogInfo;

/** 
 * DAO for table "TAB_INTEGRAL_LOG_INFO".
*/
public class TabIntegralLogInfoDao extends AbstractDao<TabIntegralLogInfo, Long> {

    /**
     * Has to agree with the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "TAB_INTEGRAL_LOG_INFO";

    /**
     * Properties of entity TabIntegralLogInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 are the CREATE TABLE order and the readEntity offsets; the bind position
         * is one more.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        /**
         * A boxed Long stored in an INTEGER column with no NOT NULL, so a row may leave it empty.
         */
        public final static Property CreditsTime = new Property(2, Long.class, "creditsTime", false, "CREDITS_TIME");
        public final static Property CreditsValue = new Property(3, String.class, "creditsValue", false, "CREDITS_VALUE");
        public final static Property CreditsMemo = new Property(4, String.class, "creditsMemo", false, "CREDITS_MEMO");
        public final static Property DayTimeStr = new Property(5, String.class, "dayTimeStr", false, "DAY_TIME_STR");
    }


    /**
     * Creates the DAO without a session; the following constructor also gives AbstractDao the
     * owning DaoSession.
     */
    public TabIntegralLogInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabIntegralLogInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space separates the phrase from the table name; with ifNotExists false,
        // creating an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_INTEGRAL_LOG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"CREDITS_TIME\" INTEGER," + // 2: creditsTime
                "\"CREDITS_VALUE\" TEXT," + // 3: creditsValue
                "\"CREDITS_MEMO\" TEXT," + // 4: creditsMemo
                "\"DAY_TIME_STR\" TEXT);"); // 5: dayTimeStr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_INTEGRAL_LOG_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Clearing bindings first means each null field skipped below binds as SQL NULL rather than a
     * value from the statement's previous use.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TabIntegralLogInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id on insert lets SQLite pick the INTEGER PRIMARY KEY value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        Long creditsTime = entity.getCreditsTime();
        // creditsTime has ordinal 2, so it binds as a long at position 3 only when set; otherwise
        // the slot stays NULL.
        if (creditsTime != null) {
            stmt.bindLong(3, creditsTime);
        }
 
        String creditsValue = entity.getCreditsValue();
        if (creditsValue != null) {
            stmt.bindString(4, creditsValue);
        }
 
        String creditsMemo = entity.getCreditsMemo();
        if (creditsMemo != null) {
            stmt.bindString(5, creditsMemo);
        }
 
        String dayTimeStr = entity.getDayTimeStr();
        if (dayTimeStr != null) {
            stmt.bindString(6, dayTimeStr);
        }
    }

    /**
     * Identical bindings for Android's SQLiteStatement; keep the two overloads in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabIntegralLogInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        Long creditsTime = entity.getCreditsTime();
        if (creditsTime != null) {
            stmt.bindLong(3, creditsTime);
        }
 
        String creditsValue = entity.getCreditsValue();
        if (creditsValue != null) {
            stmt.bindString(4, creditsValue);
        }
 
        String creditsMemo = entity.getCreditsMemo();
        if (creditsMemo != null) {
            stmt.bindString(5, creditsMemo);
        }
 
        String dayTimeStr = entity.getDayTimeStr();
        if (dayTimeStr != null) {
            stmt.bindString(6, dayTimeStr);
        }
    }

    /**
     * Reads just the key column at offset, giving null when it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Every column gets an isNull test before reading, so an empty creditsTime stays null; with
     * offset 1, dayTimeStr is read from column 6.
     */
    @Override
    public TabIntegralLogInfo readEntity(Cursor cursor, int offset) {
        TabIntegralLogInfo entity = new TabIntegralLogInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // creditsTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // creditsValue
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // creditsMemo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // dayTimeStr
        );
        return entity;
    }
     
    /**
     * Refreshes an existing object field by field from the same columns the constructor call above
     * reads.
     */
    @Override
    public void readEntity(Cursor cursor, TabIntegralLogInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreditsTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCreditsValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreditsMemo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDayTimeStr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /**
     * Stores the rowid assigned by SQLite on insert in the entity and hands it back as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(TabIntegralLogInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity; hasKey calls getId directly and so needs a real object.
     */
    @Override
    public Long getKey(TabIntegralLogInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabIntegralLogInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
