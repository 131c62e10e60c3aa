/*
 * Holds the schema version and the set of greenDAO DAOs for this database, and opens sessions on
 * it. createAllTables and dropAllTables call each DAO's static createTable or dropTable. The
 * constructor registers the same DAO classes so that a DaoConfig exists for each, and newSession
 * hands those configs to a DaoSession on the same database. OpenHelper hooks this into Android's
 * open-helper lifecycle by creating all tables when the database file is first made. Adding a
 * table means adding its DAO to the create, drop and register lists.
 */
package com.brivaro.doorbell.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 28): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to OpenHelper. Android's open helper compares it with
     * the version stored in the database file and takes the upgrade path when this number is
     * higher. Changing a table without raising it therefore leaves existing databases on the old
     * layout, since onCreate does not run for them.
     */
    public static final int SCHEMA_VERSION = 28;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Passing ifNotExists true lets this run against a database where some tables already
        // exist; the order matches the drop and register lists.
        TabAdverThemeInfoDao.createTable(db, ifNotExists);
        TabAlarmDevice433InfoDao.createTable(db, ifNotExists);
        TabAlarmUnReadTagInfoDao.createTable(db, ifNotExists);
        TabBuddyInfoDao.createTable(db, ifNotExists);
        TabCustomMsgInfoDao.createTable(db, ifNotExists);
        TabDeviceAlarmSettingsDao.createTable(db, ifNotExists);
        TabDeviceDetailsInfoDao.createTable(db, ifNotExists);
        TabDevVistorInfoDao.createTable(db, ifNotExists);
        TabE1ProAlarmMsgCountInfoDao.createTable(db, ifNotExists);
        TabE1ProAlarmMsgInfoDao.createTable(db, ifNotExists);
        TabE1ProDetailsInfoDao.createTable(db, ifNotExists);
        TabFaceGroupListInfoDao.createTable(db, ifNotExists);
        TabFavoritesInfoDao.createTable(db, ifNotExists);
        TabGetCommonObjectDataInfoDao.createTable(db, ifNotExists);
        TabIntegralLimitInfoDao.createTable(db, ifNotExists);
        TabIntegralLogInfoDao.createTable(db, ifNotExists);
        TabLoginUserInfoDao.createTable(db, ifNotExists);
        TabLowBatDevInfoDao.createTable(db, ifNotExists);
        TabM1DeviceDetailsInfoDao.createTable(db, ifNotExists);
        TabM1DeviceNetworkInfoDao.createTable(db, ifNotExists);
        TabMyFavoriteStatusInfoDao.createTable(db, ifNotExists);
        TabPersonalDataInfoDao.createTable(db, ifNotExists);
        TabPirMessageInfoDao.createTable(db, ifNotExists);
        TabR700DeviceDetailsInfoDao.createTable(db, ifNotExists);
        TabSmartDevInfoDao.createTable(db, ifNotExists);
        TabSmartLockAlarmInfoDao.createTable(db, ifNotExists);
        TabSmartLockInfoDao.createTable(db, ifNotExists);
        TabSmartLockMessageInfoDao.createTable(db, ifNotExists);
        TabSmartLockMsgNicknameDao.createTable(db, ifNotExists);
        TabUserAllDetialsInfoDao.createTable(db, ifNotExists);
        TabUserLoginSpDao.createTable(db, ifNotExists);
        TabVisitorRecordDownLoadInfoDao.createTable(db, ifNotExists);
        TabVisitorRecordInfoDao.createTable(db, ifNotExists);
        UserServiceAllInfoDao.createTable(db, ifNotExists);
        CommunityCountProtocolInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // ifExists true skips a missing table instead of raising an error for it.
        TabAdverThemeInfoDao.dropTable(db, ifExists);
        TabAlarmDevice433InfoDao.dropTable(db, ifExists);
        TabAlarmUnReadTagInfoDao.dropTable(db, ifExists);
        TabBuddyInfoDao.dropTable(db, ifExists);
        TabCustomMsgInfoDao.dropTable(db, ifExists);
        TabDeviceAlarmSettingsDao.dropTable(db, ifExists);
        TabDeviceDetailsInfoDao.dropTable(db, ifExists);
        TabDevVistorInfoDao.dropTable(db, ifExists);
        TabE1ProAlarmMsgCountInfoDao.dropTable(db, ifExists);
        TabE1ProAlarmMsgInfoDao.dropTable(db, ifExists);
        TabE1ProDetailsInfoDao.dropTable(db, ifExists);
        TabFaceGroupListInfoDao.dropTable(db, ifExists);
        TabFavoritesInfoDao.dropTable(db, ifExists);
        TabGetCommonObjectDataInfoDao.dropTable(db, ifExists);
        TabIntegralLimitInfoDao.dropTable(db, ifExists);
        TabIntegralLogInfoDao.dropTable(db, ifExists);
        TabLoginUserInfoDao.dropTable(db, ifExists);
        TabLowBatDevInfoDao.dropTable(db, ifExists);
        TabM1DeviceDetailsInfoDao.dropTable(db, ifExists);
        TabM1DeviceNetworkInfoDao.dropTable(db, ifExists);
        TabMyFavoriteStatusInfoDao.dropTable(db, ifExists);
        TabPersonalDataInfoDao.dropTable(db, ifExists);
        TabPirMessageInfoDao.dropTable(db, ifExists);
        TabR700DeviceDetailsInfoDao.dropTable(db, ifExists);
        TabSmartDevInfoDao.dropTable(db, ifExists);
        TabSmartLockAlarmInfoDao.dropTable(db, ifExists);
        TabSmartLockInfoDao.dropTable(db, ifExists);
        TabSmartLockMessageInfoDao.dropTable(db, ifExists);
        TabSmartLockMsgNicknameDao.dropTable(db, ifExists);
        TabUserAllDetialsInfoDao.dropTable(db, ifExists);
        TabUserLoginSpDao.dropTable(db, ifExists);
        TabVisitorRecordDownLoadInfoDao.dropTable(db, ifExists);
        TabVisitorRecordInfoDao.dropTable(db, ifExists);
        UserServiceAllInfoDao.dropTable(db, ifExists);
        CommunityCountProtocolInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a raw Android SQLiteDatabase in greenDAO's StandardDatabase so both constructors
        // share the Database-based setup below.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // registerDaoClass builds a DaoConfig for each DAO and stores it in daoConfigMap; a DAO
        // left out of this list is absent from the map that newSession passes on.
        registerDaoClass(TabAdverThemeInfoDao.class);
        registerDaoClass(TabAlarmDevice433InfoDao.class);
        registerDaoClass(TabAlarmUnReadTagInfoDao.class);
        registerDaoClass(TabBuddyInfoDao.class);
        registerDaoClass(TabCustomMsgInfoDao.class);
        registerDaoClass(TabDeviceAlarmSettingsDao.class);
        registerDaoClass(TabDeviceDetailsInfoDao.class);
        registerDaoClass(TabDevVistorInfoDao.class);
        registerDaoClass(TabE1ProAlarmMsgCountInfoDao.class);
        registerDaoClass(TabE1ProAlarmMsgInfoDao.class);
        registerDaoClass(TabE1ProDetailsInfoDao.class);
        registerDaoClass(TabFaceGroupListInfoDao.class);
        registerDaoClass(TabFavoritesInfoDao.class);
        registerDaoClass(TabGetCommonObjectDataInfoDao.class);
        registerDaoClass(TabIntegralLimitInfoDao.class);
        registerDaoClass(TabIntegralLogInfoDao.class);
        registerDaoClass(TabLoginUserInfoDao.class);
        registerDaoClass(TabLowBatDevInfoDao.class);
        registerDaoClass(TabM1DeviceDetailsInfoDao.class);
        registerDaoClass(TabM1DeviceNetworkInfoDao.class);
        registerDaoClass(TabMyFavoriteStatusInfoDao.class);
        registerDaoClass(TabPersonalDataInfoDao.class);
        registerDaoClass(TabPirMessageInfoDao.class);
        registerDaoClass(TabR700DeviceDetailsInfoDao.class);
        registerDaoClass(TabSmartDevInfoDao.class);
        registerDaoClass(TabSmartLockAlarmInfoDao.class);
        registerDaoClass(TabSmartLockInfoDao.class);
        registerDaoClass(TabSmartLockMessageInfoDao.class);
        registerDaoClass(TabSmartLockMsgNicknameDao.class);
        registerDaoClass(TabUserAllDetialsInfoDao.class);
        registerDaoClass(TabUserLoginSpDao.class);
        registerDaoClass(TabVisitorRecordDownLoadInfoDao.class);
        registerDaoClass(TabVisitorRecordInfoDao.class);
        registerDaoClass(UserServiceAllInfoDao.class);
        registerDaoClass(CommunityCountProtocolInfoDao.class);
    }

    public DaoSession newSession() {
        // Session identity scope: within one DaoSession, loading the same key again returns the
        // same cached object instead of a new one.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets callers pick the identity scope, for example IdentityScopeType.None to get a fresh
        // object on every load.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Both constructors pin the helper to SCHEMA_VERSION, so subclasses open the file at
            // that version through them.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Android calls onCreate only when the database file is first created, so tables are
            // created without IF NOT EXISTS; an existing table at this point would make the CREATE
            // fail.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

}
