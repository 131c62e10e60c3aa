/*
 * Maps TabPersonalDataInfo entities onto a twelve-column SQLite table for greenDAO's AbstractDao,
 * which calls bindValues to write and readKey or readEntity to read. The twelve fields travel in
 * one fixed order: Properties ordinals 0 to 11, createTable columns, statement parameters 1 to 12
 * and cursor columns offset to offset + 11. Eight String fields and the id may be null and are
 * only bound when present, relying on clearBindings to leave the rest NULL; currentCredits,
 * creditsGap and remain are ints in NOT NULL columns. After an insert, updateKeyAfterInsert writes
 * SQLite's row id into the entity.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivaro.doorbell.database.bean.TabPersonalDataInfo;

/** 
 * DAO for table "TAB_PERSONAL_DATA_INFO".
*/
public class TabPersonalDataInfoDao extends AbstractDao<TabPersonalDataInfo, Long> {

    /**
     * Duplicates the name quoted in createTable and dropTable; all three must change together.
     */
    public static final String TABLENAME = "TAB_PERSONAL_DATA_INFO";

    /**
     * Properties of entity TabPersonalDataInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property (fourth argument true) and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Token = new Property(2, String.class, "token", false, "TOKEN");
        public final static Property Nick = new Property(3, String.class, "nick", false, "NICK");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property Phone = new Property(5, String.class, "phone", false, "PHONE");
        public final static Property Head_portrait = new Property(6, String.class, "head_portrait", false, "HEAD_PORTRAIT");
        /**
         * Int properties are interleaved with String ones, so their ordinals are 7, 9 and 11
         * rather than consecutive; bindValues and readEntity follow the same interleaving.
         */
        public final static Property CurrentCredits = new Property(7, int.class, "currentCredits", false, "CURRENT_CREDITS");
        public final static Property CurrentLevel = new Property(8, String.class, "currentLevel", false, "CURRENT_LEVEL");
        public final static Property CreditsGap = new Property(9, int.class, "creditsGap", false, "CREDITS_GAP");
        public final static Property Avatar = new Property(10, String.class, "avatar", false, "AVATAR");
        /**
         * Remain is the last column: ordinal 11, parameter 12, cursor column offset + 11.
         */
        public final static Property Remain = new Property(11, int.class, "remain", false, "REMAIN");
    }


    public TabPersonalDataInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TabPersonalDataInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Text columns accept NULL while the three INTEGER NOT NULL columns match the int fields;
        // with ifNotExists true an existing table is kept, with false SQLite fails on it.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_PERSONAL_DATA_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TOKEN\" TEXT," + // 2: token
                "\"NICK\" TEXT," + // 3: nick
                "\"EMAIL\" TEXT," + // 4: email
                "\"PHONE\" TEXT," + // 5: phone
                "\"HEAD_PORTRAIT\" TEXT," + // 6: head_portrait
                "\"CURRENT_CREDITS\" INTEGER NOT NULL ," + // 7: currentCredits
                "\"CURRENT_LEVEL\" TEXT," + // 8: currentLevel
                "\"CREDITS_GAP\" INTEGER NOT NULL ," + // 9: creditsGap
                "\"AVATAR\" TEXT," + // 10: avatar
                "\"REMAIN\" INTEGER NOT NULL );"); // 11: remain
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false raises an SQL error when the table is absent; true makes that case a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_PERSONAL_DATA_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabPersonalDataInfo entity) {
        // Without this reset, any of the nine nullable fields skipped below would keep whatever a
        // reused statement last bound to that index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays NULL, and SQLite assigns the next row id, for example 6 when the highest
        // existing id is 5.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(4, nick);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }
 
        String head_portrait = entity.getHead_portrait();
        if (head_portrait != null) {
            stmt.bindString(7, head_portrait);
        }
        // currentCredits has no null check: a primitive int can't be null and the column rejects
        // NULL; the value widens to long for binding.
        stmt.bindLong(8, entity.getCurrentCredits());
 
        String currentLevel = entity.getCurrentLevel();
        if (currentLevel != null) {
            stmt.bindString(9, currentLevel);
        }
        stmt.bindLong(10, entity.getCreditsGap());
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(11, avatar);
        }
        stmt.bindLong(12, entity.getRemain());
    }

    /**
     * Same bindings as the DatabaseStatement overload for Android's SQLiteStatement; column
     * changes need both edited.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabPersonalDataInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(4, nick);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }
 
        String head_portrait = entity.getHead_portrait();
        if (head_portrait != null) {
            stmt.bindString(7, head_portrait);
        }
        stmt.bindLong(8, entity.getCurrentCredits());
 
        String currentLevel = entity.getCurrentLevel();
        if (currentLevel != null) {
            stmt.bindString(9, currentLevel);
        }
        stmt.bindLong(10, entity.getCreditsGap());
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(11, avatar);
        }
        stmt.bindLong(12, entity.getRemain());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull before getLong so a NULL key yields null; offset lets the entity's columns
        // start anywhere in the row, e.g. offset 3 reads the key from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabPersonalDataInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order; text columns and the key go through isNull so
        // NULL becomes null, and the three int columns are read with getInt.
        TabPersonalDataInfo entity = new TabPersonalDataInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // token
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nick
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // head_portrait
            cursor.getInt(offset + 7), // currentCredits
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // currentLevel
            cursor.getInt(offset + 9), // creditsGap
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // avatar
            cursor.getInt(offset + 11) // remain
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TabPersonalDataInfo entity, int offset) {
        // Refreshes every field of an entity the caller already holds, using the same offsets as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNick(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHead_portrait(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCurrentCredits(cursor.getInt(offset + 7));
        entity.setCurrentLevel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreditsGap(cursor.getInt(offset + 9));
        entity.setAvatar(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRemain(cursor.getInt(offset + 11));
     }
    
    /**
     * rowId is the id SQLite gave the inserted row; it is written back through setId and returned
     * as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(TabPersonalDataInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabPersonalDataInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences the entity without a null check, unlike getKey.
     */
    @Override
    public boolean hasKey(TabPersonalDataInfo entity) {
        return entity.getId() != null;
    }

    /**
     * true: this entity is changed through setters, as updateKeyAfterInsert and the in-place
     * readEntity do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
