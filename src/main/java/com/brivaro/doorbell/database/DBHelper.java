/*
 * Keeps the app's local SQLite database in step with the code: it creates every table at the
 * current schema on a fresh install and migrates older databases one version at a time up to 21.
 * Create statements are held as constants so that onCreate and several upgrade steps share the
 * same SQL. The framework calls onCreate once for an empty database, or onUpgrade when the stored
 * version is lower than the one passed to the constructor. Some upgrade steps do more than alter
 * columns: they hand the open database to helper services that backfill or copy existing rows. A
 * database that cannot be walked to the target version has its tables dropped and rebuilt, and the
 * stored rows are lost.
 */
package com.brivaro.doorbell.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivaro.doorbell.database.service.base.OldSqliteDBService;
import com.brivaro.doorbell.entity.BuddyInfo;
import com.brivaro.doorbell.tools.StringHandler;
import com.brivaro.doorbell.ui.activity.service.OldBuddyInfoService;
import com.brivaro.doorbell.ui.activity.service.OldDevAlarmInfoService;
import com.brivaro.doorbell.ui.activity.service.OldLoginUserInfoService;
import com.brivaro.doorbell.ui.activity.service.OldSmartLockAlarmService;
import com.brivaro.doorbell.ui.activity.service.OldSmartLockMessageService;
import com.brivaro.icvss.utils.ELog;

import java.util.List;

/**
 * 數據庫信息類，用於創建表操作
 */
public class DBHelper extends SQLiteOpenHelper {

	/* 數據庫名稱 */
	private static final String DB_NAME = "com.brivaro.doorphone.db";
	/* 數據庫版本 */
    private static final int DB_VERSION=21; 
	/* 數據表名稱 */
	/* ********************** 用戶登錄信息 ************************** */
	public static final String TAB_LOGIN_USERINFO = "tab_login_userinfo";
	/* ********************** 綁定設備列表 ************************** */
	public static final String TAB_BUDDYINFO = "tab_buddy";
	/* ********************** 報警信息表 ************************** */
	public static final String TAB_ALARMINFO = "tab_devalarminfo";
	/* ********************** 报警信息报警集合 ************************** */
	public static final String TAB_ALARM_UNREAD_FLAG = "tab_devalarm_unread_flag";
	/* ********************** 设备报警开关设定信息 ************************** */
	public static final String TAB_DEVICE_ALARM_SETTINGS = "tab_device_alarm_settings";
	/* ********************** 设备报警时间,方式 ************************** */
	public static final String TAB_ALARMINFO_DOWNLOAD = "tab_devalarminfo_download";
	/* ********************** 设备参数信息 ************************** */
	public static final String TAB_DEVICE_DETAILS = "tab_device_details";
	/* ********************** 设备呼叫记录 ************************** */
	public static final String TAB_CALL_HISTORY = "tab_call_history";
	/* ********************** 邦定433设备信息 ************************** */
	public static final String TAB_ADD_433ALARM_DEVICE = "tab_add433AlarmDevice";
	/* ********************** 智能锁报警信息 ************************** */
	public static final String TAB_SMART_LOCK_ALARM = "tab_smart_lock_alarm";
	/* ********************** 智能锁消息 ************************** */
	public static final String TAB_SMART_LOCK_MESSAGE = "tab_smart_lock_message";
	/* ********************** 智能锁信息 ************************** */
	public static final String TAB_SMART_LOCK = "tab_smart_lock";
	/* ********************** IP 地址 ************************** */
	public static final String TAB_ICVSS_CONFIGINFO = "tab_icvss_configinfo";
	/* ********************** 锁信息 ************************** */
	public static final String TAB_LOCK_INFO = "tab_lock_info";
	/* ********************** 智能锁信息下载 ************************** */
    public static final String TAB_LOCK_MESSAGE_DOWNLOAD = "tab_lockMessage_download";
	/* ********************** 广告主题界面信息 ************************** */
	public static final String TAB_ADVER_THEME_INFO = "tab_adver_theme_info";

	/* 用戶登錄信息表创建语句 */
	private static final String CREATE_TAB_LOGIN_USERINFO = "CREATE TABLE "
			+ TAB_LOGIN_USERINFO + " (_id integer primary key autoincrement, "
			+ "userIsLogined integer, userIsThirdPartyLogined Integer, "
			+ "passIsMd5 integer, userName varchar(255), tinyId varchar(255), " +
			"openId varchar(255), email varchar(255), " +
			"loginTime varchar(255), passWdForDisplay varchar(255), " +
			"passWord varchar(255));";

	/* 綁定設備列表表创建语句 */
	private static final String CREATE_TAB_BUDDYINFO = "create table "
			+ TAB_BUDDYINFO + " (_id Integer primary key autoincrement,"
			+ "uid varchar(255), nid varchar(255), bid varchar(255), "
			+ "name varchar(255),fup Integer,"
			+ "status Integer,pir Integer," +
			"nick varchar(255),userName varchar(255),ver Integer," +
			"type Integer,version Integer," +
			"is_share Integer,share Integer);";

	/* 报警信息报警集合表创建语句 */
	private static final String CREATE_TAB_ALARM_UNREAD_FLAG = "CREATE TABLE tab_devalarm_unread_flag " +
			"(_id Integer PRIMARY KEY autoincrement," +
			"bid varchar(255),userName varchar(255)," +
			"imageInfoFlag Integer,imageInfoAmount Integer," +
			"visitorUnreadFlag Integer,imageInfoUnreadFlag Integer," +
			"alarmFlag Integer);";

	/* 報警信息表创建语句 */
	private static final String CREATE_TAB_ALARMINFO = "CREATE TABLE "
			+ TAB_ALARMINFO + " (_id Integer PRIMARY KEY autoincrement," +
			"aid varchar(255),uid varchar(255), bid varchar(255), " +
			"nid varchar(255), fid varchar(255), pvid varchar(255), " +
			"token varchar(255), nick varchar(255), devsn varchar(255), " +
			"imagePath varchar(255), type Integer,status Integer,isdelete Integer," +
			"userName varchar(255), createTime varchar(255), " +
			"alarmDevSn varchar(255), alarmDateTime varchar(255), time varchar(255));";

    /* 设备报警开关设定信息表创建语句 */
	private static final String CREATE_TAB_DEVICE_ALARM_SETTINGS = "create table "
			+ TAB_DEVICE_ALARM_SETTINGS
			+ " (_id integer primary key autoincrement, uid varchar(255), nid varchar(255), "
			+ "sense_sensitivity varchar(255), sense_time varchar(255), volume varchar(255), "
			+ "pirMode Integer, continuous_capture Integer, ringtone varchar(255), "
			+ "bid varchar(255), username varchar(255)); ";

	/* 設備報警時間,方式表创建語句 */
	private static final String CREATE_TAB_ALARMINFO_DOWNLOAD = "CREATE TABLE "
			+ TAB_ALARMINFO_DOWNLOAD
			+ " (_id Integer PRIMARY KEY autoincrement,"
			+ "start_time varchar(255),nid varchar(255),end_time varchar(255),"
			+ "user_name varchar(255), dev_limit Integer,"
			+ "max Integer,offest Integer,type Integer,bid varchar(255));";

	/* 设备参数信息表创建语句 */
	private static final String CREATE_TAB_DEVICE_DETAILS = "create table "
			+ TAB_DEVICE_DETAILS + " (_id integer primary key autoincrement, "
			+ "uid varchar(255), nid varchar(255), userName varchar(255), battery_level varchar(255), "
			+ "battery_status Integer, storage_free_size varchar(255), "
			+ "storage_total_size varchar(255), wifi_config varchar(255), "
			+ "wifi_level varchar(255), hw_version varchar(255), "
			+ "alarm Integer, mute_notifications Integer, db_light Integer, "
			+ "doorbell_ring Integer, doorbell_ring_name varchar(255), sw_version varchar(255), "
			+ "mute_setting_week varchar(255), mute_setting_start_time varchar(255), "
			+ "mute_setting_end_time varchar(255), batteryLowAlarmOnce Integer, "
			+ "batteryLowAlarmTwice Integer, bid varchar(255)); ";

	/* 設備呼叫记录表创建語句 */
	private static final String CREATE_TAB_CALL_HISTORY = "create table "
			+ TAB_CALL_HISTORY + " (_id integer primary key autoincrement, "
			+ "devNick varchar(255), time varchar(255), type Integer, "
			+ "status Integer, uid varchar(255), nid varchar(255), " +
			"path varchar(255), userName varchar(255), fid varchar(255), " +
			"bid varchar(255)); ";

	/* 邦定433报警设备表创建語句 */
	private static final String CREATE_TAB_ADD_433ALARM_DEVICE = "create table "
			+ TAB_ADD_433ALARM_DEVICE
			+ " (_id integer primary key autoincrement, "
			+ "nid varchar(255), nickname varchar(255), enablemd Integer, "
			+ "sn varchar(255), bid varchar(255), username varchar(255)); ";

	/* Smart lock alarm表创建語句 */
	private static final String CREATE_TAB_SMART_LOCK_ALARM = "create table "
			+ TAB_SMART_LOCK_ALARM
			+ " (_id integer primary key autoincrement, "
			+ "aid varchar(255), alarm Integer, lid varchar(255)," +
			" time varchar(255), nid varchar(255), " +
			"create_time varchar(255), userName varchar(255), " +
			"alarmDateTime varchar(255), bid varchar(255)); ";

	/* 智能锁消息表创建語句 */
	private static final String CREATE_TAB_SMART_LOCK_MESSAGE = "create table "
			+ TAB_SMART_LOCK_MESSAGE
			+ " (_id integer primary key autoincrement, "
			+ "lid varchar(255), oid varchar(255), p1_num Integer, p1_type Integer, "
			+ "p2_num Integer, p2_type Integer, state Integer, "
			+ "time varchar(255), nid varchar(255), create_time varchar(255), userName varchar(255), alarmDateTime varchar(255), bid varchar(255)); ";

	/* 智能锁信息表创建語句 */
	private static final String CREATE_TAB_SMART_LOCK = "create table "
			+ TAB_SMART_LOCK + " (_id integer primary key autoincrement, "
			+ "lid varchar(255), devname varchar(255), bind Integer, "
			+ "time varchar(255), battery Integer, function Integer, "
			+ "lock_state Integer, online Integer, work_mode Integer, "
			+ "nid varchar(255), userName varchar(255)); ";

	/* 服务器地址表创建語句 */
	private static final String CREATE_TAB_ICVSS_CONFIGINFO = "CREATE TABLE "
			+ TAB_ICVSS_CONFIGINFO + " (id Integer, server_ip varchar(255), "
			+ "server_ip_other varchar(255));";

	/* 锁信息表创建語句 */
	private static final String CREATE_TAB_LOCK_INFO = "create table "
			+ TAB_LOCK_INFO
			+ " (_id integer primary key autoincrement, lid varchar(255), "
			+ "dev_id varchar(255), lock_nick varchar(255), type Integer, "
			+ "create_time varchar(255)); ";

	/* 智能锁信息下载表创建語句 */
	private static final String CREATE_TAB_LOCK_MESSAGE_DOWNLOAD = "CREATE TABLE "
			+ TAB_LOCK_MESSAGE_DOWNLOAD
			+ " (_id Integer PRIMARY KEY autoincrement,"
			+ "start_time varchar(255),dev_id varchar(255),lid varchar(255),"
			+ "end_time varchar(255),user_name varchar(255), dev_limit Integer,"
			+ "max Integer,offest Integer,type Integer);";

	/* 广告主题信息表创建語句 */
	private static final String CREATE_TAB_ADVERTHEME_INFO = "CREATE TABLE "
			+ TAB_ADVER_THEME_INFO
			+ " (adverThemeId Integer ,adverThemeDetail varchar(255)," +
			"adverThemeComment varchar(255)," +
			"adverThemeSkinName varchar(255)," +
			"adverThemeSkinUrl varchar(255)," +
			"adverThemeSkinNameTwo varchar(255)," +
			"adverThemeSkinUrlTwo varchar(255)," +
			"adverThemePhotoPath varchar(255)," +
			"adverThemeVersion Integer," +
			"adverThemePlaytime Integer," +
			"adverThemeType Integer," +
			"adverThemeStartTime varchar(255)," +
			"adverThemeEndTime varchar(255));";

	/* 应用程序上下文信息 */
	public final Context ctx;

	/**
	 * Log tag used by every message written from onUpgrade.
	 */
	static final String TAG = "DBHelper";

	/**
	 * Lets a caller choose the file name and schema version. The context is kept because the
	 * upgrade steps build the old-data services from it.
	 */
	public DBHelper(Context mContext, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		// A version passed here that is higher than 21 reaches onUpgrade, but no step goes past
		// 21, so the final check in onUpgrade would then wipe the tables.
		super(mContext, name, factory, version);
		// Stored before any database call, because onUpgrade reads ctx while the framework is
		// opening the database.
		this.ctx = mContext;
	}

	/**
	 * Usual entry point: it opens the fixed database file at DB_VERSION, so every upgrade step up
	 * to 21 applies.
	 */
	public DBHelper(Context context) {
		// A null cursor factory makes queries return the default cursor type.
		super(context, DB_NAME, null, DB_VERSION);
		this.ctx = context;
	}

	/**
	 * Runs only when the database file has no tables yet. It builds each table straight at its
	 * latest column set and never passes through the upgrade steps.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The statements don't depend on one another (no foreign keys), so their order only sets
		// the order in which tables are created.
		db.execSQL(CREATE_TAB_LOGIN_USERINFO);
		db.execSQL(CREATE_TAB_BUDDYINFO);
		db.execSQL(CREATE_TAB_ALARM_UNREAD_FLAG);
		db.execSQL(CREATE_TAB_ALARMINFO);
		db.execSQL(CREATE_TAB_DEVICE_ALARM_SETTINGS);
		db.execSQL(CREATE_TAB_ALARMINFO_DOWNLOAD);
		db.execSQL(CREATE_TAB_DEVICE_DETAILS);
		db.execSQL(CREATE_TAB_CALL_HISTORY);
		db.execSQL(CREATE_TAB_ADD_433ALARM_DEVICE);
		db.execSQL(CREATE_TAB_SMART_LOCK_ALARM);
		db.execSQL(CREATE_TAB_SMART_LOCK_MESSAGE);
		db.execSQL(CREATE_TAB_SMART_LOCK);
		db.execSQL(CREATE_TAB_ICVSS_CONFIGINFO);
		db.execSQL(CREATE_TAB_LOCK_INFO);
		db.execSQL(CREATE_TAB_LOCK_MESSAGE_DOWNLOAD);
		db.execSQL(CREATE_TAB_ADVERTHEME_INFO);

	}

	/**
	 * Gets the target schema by testing the running version against each known step in ascending
	 * order. Each block raises upgradeVersion by one, so one call can run several blocks in turn.
	 * For example, a stored version of 16 runs the blocks for 16, 17, 18, 19 and 20 and ends at
	 * 21. The first block is for 8, so any stored version below 8 matches nothing and falls
	 * through to the wipe at the end.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int upgradeVersion,
			int currentVersion) {
		// Keeps the starting version, because upgradeVersion is changed as the steps run; it is
		// used only in the wipe reason logged at the end.
		int oldVersion = upgradeVersion;
		// Logs both ends of the upgrade range, which helps when a wipe is reported.
		ELog.i(TAG, " upgradeVersion: ", upgradeVersion, " |currentVersion: ", currentVersion);
		// Each step migrates one version forward, so older databases run through all later steps
		if(upgradeVersion == 8){
			// ALTER TABLE ... ADD appends a nullable column, so rows that already exist read NULL
			// in it until something writes a value.
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_LOGIN_USERINFO ," ADD ", "passIsMd5"," INTEGER"));
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_LOGIN_USERINFO ," ADD ", "email"," varchar(255)"));
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_LOGIN_USERINFO ," ADD ", "passWdForDisplay", " varchar(255)"));
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_ALARMINFO ," ADD ", "imagePath"," varchar(255)"));
			upgradeVersion = 9;
		}
		// The 8 to 9 step leaves upgradeVersion at 9, so this block also runs in the same call for
		// databases that started at 8.
		if(upgradeVersion == 9){
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_CALL_HISTORY ," ADD ", "nid", " varchar(255)"));
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_CALL_HISTORY ," ADD ", "path", " varchar(255)"));
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_DEVICE_ALARM_SETTINGS ," ADD ", "nid",   " varchar(255)"));
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_DEVICE_DETAILS ," ADD ", "nid",  " varchar(255)"));
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_DEVICE_DETAILS ," ADD ", "mute_notifications", " Integer"));
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_ALARMINFO ," ADD ", "createTime",  " varchar(255)"));
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_ALARMINFO ," ADD ", "bid",  " varchar(255)"));
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_ALARMINFO ," ADD ", "nid",  " varchar(255)"));
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_ALARMINFO_DOWNLOAD ," ADD ", "nid",  " varchar(255)")); // 设备报警时间,方式
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_BUDDYINFO ," ADD ", "bid",  " varchar(255)"));
			upgradeVersion = 10;
		}
		if(upgradeVersion == 10){
			// The config table did not exist before version 11, so the full create statement is
			// reused here instead of column additions.
			db.execSQL(CREATE_TAB_ICVSS_CONFIGINFO);
			upgradeVersion = 11;
		}
		if(upgradeVersion == 11){
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_ALARMINFO,  " ADD ", "pvid", " varchar(255)"));
			upgradeVersion = 12;
		}
		if(upgradeVersion == 12){
			// pirMode and continuous_capture are Integer columns; rows that already exist keep
			// NULL until the settings are saved again.
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_DEVICE_ALARM_SETTINGS,  " ADD ", "pirMode", " Integer"));
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_DEVICE_ALARM_SETTINGS,  " ADD ", "continuous_capture", " Integer"));
			upgradeVersion = 13;
		}
		if(upgradeVersion == 13){
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_DEVICE_DETAILS,  " ADD ", "doorbell_ring", " Integer"));
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_DEVICE_DETAILS,  " ADD ", "doorbell_ring_name", " varchar(255)"));
			upgradeVersion = 14;
		}
		if(upgradeVersion == 14){
			// The download table gets its type column here, and call history gets fid, to match
			// the current create statements.
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_ALARMINFO_DOWNLOAD,  " ADD ", "type", " Integer"));
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_CALL_HISTORY,  " ADD ", "fid", " varchar(255)"));
			upgradeVersion = 15;
		}
		if(upgradeVersion == 15){
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_DEVICE_DETAILS,  " ADD ", "mute_setting_week", " varchar(255)"));
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_DEVICE_DETAILS,  " ADD ", "mute_setting_start_time", " varchar(255)"));
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_DEVICE_DETAILS,  " ADD ", "mute_setting_end_time", " varchar(255)"));
			// Tables added at this version are created whole with the shared constants, so they
			// match the onCreate schema exactly.
			db.execSQL(CREATE_TAB_LOCK_INFO);
			db.execSQL(CREATE_TAB_LOCK_MESSAGE_DOWNLOAD);
			// Adds create_time to both smart-lock tables so they line up with their create
			// statements.
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_SMART_LOCK_MESSAGE,  " ADD ", "create_time", " varchar(255)"));
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_SMART_LOCK_ALARM,  " ADD ", "create_time", " varchar(255)"));
			upgradeVersion = 16;
		}
		if(upgradeVersion == 16){
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_DEVICE_DETAILS,  " ADD ", "batteryLowAlarmOnce", " Integer"));
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_DEVICE_DETAILS,  " ADD ", "batteryLowAlarmTwice", " Integer"));
			upgradeVersion = 17;
		}
		if(upgradeVersion == 17){
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_ALARMINFO,  " ADD ", "alarmDevSn", " varchar(255)"));
			db.execSQL(StringHandler.append("ALTER TABLE ", TAB_DEVICE_DETAILS,  " ADD ", "userName", " varchar(255)"));
			upgradeVersion = 18;
		}

        if(upgradeVersion == 18){
            // Creates the two tables that first appear at version 19, using the same SQL as
            // onCreate.
            db.execSQL(CREATE_TAB_ALARM_UNREAD_FLAG);
            db.execSQL(CREATE_TAB_ADVERTHEME_INFO);

            // Marks the start of the step that backfills bid, which can take longer than the
            // others because it rewrites rows.
            ELog.i(TAG,"SqliteTest, SqliteOpenHelper upgradeVersion == 18 start-------------->");

            // All the bid and username columns have to exist before the UPDATE loop below, or
            // those statements would fail on unknown columns.
            db.execSQL(StringHandler.append("ALTER TABLE ", TAB_ALARMINFO_DOWNLOAD,  " ADD ", "bid", " varchar(255)"));
            db.execSQL(StringHandler.append("ALTER TABLE ", TAB_DEVICE_DETAILS,  " ADD ", "bid", " varchar(255)"));
            db.execSQL(StringHandler.append("ALTER TABLE ", TAB_DEVICE_ALARM_SETTINGS,  " ADD ", "bid", " varchar(255)"));
            db.execSQL(StringHandler.append("ALTER TABLE ", TAB_DEVICE_ALARM_SETTINGS,  " ADD ", "username", " varchar(255)"));
            db.execSQL(StringHandler.append("ALTER TABLE ", TAB_CALL_HISTORY,  " ADD ", "bid", " varchar(255)"));
            db.execSQL(StringHandler.append("ALTER TABLE ", TAB_ADD_433ALARM_DEVICE,  " ADD ", "bid", " varchar(255)"));
            db.execSQL(StringHandler.append("ALTER TABLE ", TAB_ADD_433ALARM_DEVICE,  " ADD ", "username", " varchar(255)"));
            db.execSQL(StringHandler.append("ALTER TABLE ", TAB_SMART_LOCK_ALARM,  " ADD ", "bid", " varchar(255)"));
            db.execSQL(StringHandler.append("ALTER TABLE ", TAB_SMART_LOCK_MESSAGE,  " ADD ", "bid", " varchar(255)"));

	        // Fill the new bid/username columns from the bound device list, matched by nid
	        List<BuddyInfo> list = new OldBuddyInfoService(this.ctx).queryAll(db);
	        // Reads the bound-device list through the database handle given to this method. For
	        // each device, the value from getName() is matched against the nid column of seven
	        // tables. An empty list runs no updates, and the new columns then stay NULL. If two
	        // devices share that value, the later one in the list wins.
	        for (int i = 0; i < list.size(); i++){
	            String nid = list.get(i).getName();
	            String bid = list.get(i).getBid();
	            String username = list.get(i).getUserName();
	            // Table names are written as literals here, not as the constants. They equal the
	            // constants now, but renaming a constant would not change these statements.
	            db.execSQL("update tab_devalarminfo_download set bid= ? where nid = ? ",new String[]{bid, nid});
	            db.execSQL("update tab_device_details set bid= ? where nid = ? ",new String[]{bid, nid});
	            db.execSQL("update tab_call_history set bid= ? where nid = ? ",new String[]{bid, nid});
	            db.execSQL("update tab_smart_lock_alarm set bid= ? where nid = ? ",new String[]{bid, nid});
	            db.execSQL("update tab_smart_lock_message set bid= ? where nid = ? ",new String[]{bid, nid});
	            // The 433 device and alarm-settings tables also received a username column in this
	            // step, so that column is filled together with bid.
	            db.execSQL("update tab_add433AlarmDevice set bid= ?, username= ? where nid = ? ",new String[]{bid, username, nid});
	            db.execSQL("update tab_device_alarm_settings set bid= ?, username= ? where nid = ? ",new String[]{bid, username, nid});
	        }
	        // Set only after every device has been processed, so the step for 19 runs on the
	        // backfilled data.
	        upgradeVersion = 19;
        }
        if(upgradeVersion == 19) {
	        ELog.i(TAG,"SqliteTest, SqliteOpenHelper upgradeVersion == 19 start-------------->");
	        // Adds the third-party login fields, alarmDateTime to three alarm and message tables,
	        // and share flags to the device list.
	        db.execSQL(StringHandler.append("ALTER TABLE ", TAB_LOGIN_USERINFO,  " ADD ", "userIsThirdPartyLogined", " Integer"));
            db.execSQL(StringHandler.append("ALTER TABLE ", TAB_LOGIN_USERINFO,  " ADD ", "tinyId", " varchar(255)"));
            db.execSQL(StringHandler.append("ALTER TABLE ", TAB_LOGIN_USERINFO,  " ADD ", "openId", " varchar(255)"));
            db.execSQL(StringHandler.append("ALTER TABLE ", TAB_ALARMINFO,  " ADD ", "alarmDateTime", " varchar(255)"));
            db.execSQL(StringHandler.append("ALTER TABLE ", TAB_SMART_LOCK_MESSAGE,  " ADD ", "alarmDateTime", " varchar(255)"));
            db.execSQL(StringHandler.append("ALTER TABLE ", TAB_SMART_LOCK_ALARM,  " ADD ", "alarmDateTime", " varchar(255)"));
            db.execSQL(StringHandler.append("ALTER TABLE ", TAB_BUDDYINFO,  " ADD ", "is_share", " Integer"));
            db.execSQL(StringHandler.append("ALTER TABLE ", TAB_BUDDYINFO,  " ADD ", "share", " Integer"));

            // These services get the db being upgraded instead of opening their own connection.
            // They run after the ALTERs above, so any writes they make to the new columns find
            // those columns present.
            new OldLoginUserInfoService(ctx).batchUpdate(db);
            new OldDevAlarmInfoService(ctx).batchUpdateByAlarmDateTime(db);
            new OldSmartLockMessageService(ctx).batchUpdateByAlarmDateTime(db);
            new OldSmartLockAlarmService(ctx).batchUpdateByAlarmDateTime(db);
            upgradeVersion = 20;
        }
	    if(upgradeVersion == 20){
                // The copy step is bracketed by timestamped logs so its duration can be read from
                // the two entries.
                ELog.i(TAG,"DataBaseCopy start.......",System.currentTimeMillis());
	            OldSqliteDBService oldSqliteDBService = new OldSqliteDBService(ctx);
                // setDb must come before the copy calls, since they work on the database passed in
                // here.
                oldSqliteDBService.setDb(db);
                // Seven copy methods run in a fixed sequence: user info first and device list
                // second, then the alarm, call history and lock data.
                oldSqliteDBService.userInfoDataBaseCopy();
                oldSqliteDBService.buddyInfoDataBaseCopy();
                oldSqliteDBService.devAlarmInfoDataBaseCopy();
                oldSqliteDBService.callHistoryDataBaseCopy();
                oldSqliteDBService.lockInfoDataBaseCopy();
                oldSqliteDBService.smartLockMessageDataBaseCopy();
                oldSqliteDBService.smartLockAlarmDataBaseCopy();
                ELog.i(TAG,"DataBaseCopy end.......",System.currentTimeMillis());
                upgradeVersion = 21;
            }

		// currentVersion is the version the framework is opening to. From a start of 5, no block
		// matches, so 5 != 21 and the tables are rebuilt. From 8 onward, the blocks reach 21 and
		// this branch is skipped.
		if (upgradeVersion != currentVersion) {
			ELog.w(
					TAG,
					"Got stuck trying to upgrade from version ",
					upgradeVersion,
					", must wipe the settings provider");
			// Tables are dropped with IF EXISTS because an older database may lack some tables
			// that were added in later versions.
			db.execSQL("DROP TABLE IF EXISTS " + TAB_LOGIN_USERINFO);
			db.execSQL("DROP TABLE IF EXISTS " + TAB_BUDDYINFO);
			db.execSQL("DROP TABLE IF EXISTS " + TAB_ALARMINFO);
			db.execSQL("DROP TABLE IF EXISTS " + TAB_DEVICE_ALARM_SETTINGS); // 设备报警开关设定信息
			db.execSQL("DROP TABLE IF EXISTS " + TAB_ALARMINFO_DOWNLOAD);
			db.execSQL("DROP TABLE IF EXISTS " + TAB_DEVICE_DETAILS);
			db.execSQL("DROP TABLE IF EXISTS " + TAB_CALL_HISTORY);
			db.execSQL("DROP TABLE IF EXISTS " + TAB_ADD_433ALARM_DEVICE);
			db.execSQL("DROP TABLE IF EXISTS " + TAB_SMART_LOCK_ALARM);
			db.execSQL("DROP TABLE IF EXISTS " + TAB_SMART_LOCK_MESSAGE);
			db.execSQL("DROP TABLE IF EXISTS " + TAB_SMART_LOCK);
			db.execSQL("DROP TABLE IF EXISTS " + TAB_ICVSS_CONFIGINFO);
			db.execSQL("DROP TABLE IF EXISTS " + TAB_LOCK_INFO);
            db.execSQL("DROP TABLE IF EXISTS " + TAB_ALARM_UNREAD_FLAG);
            db.execSQL("DROP TABLE IF EXISTS " + TAB_ADVER_THEME_INFO);
			// Rebuilds the tables at the latest schema through the same path as a fresh install,
			// so the data that was dropped is not restored.
			onCreate(db);
			// The reason reads start/stuck/target; a stored version of 5 would log "5/5/21".
			final String reason = oldVersion + "/" + upgradeVersion + "/" + currentVersion;
			ELog.w(TAG, "wiped_db_reason: ", reason);
		}

	}

}
