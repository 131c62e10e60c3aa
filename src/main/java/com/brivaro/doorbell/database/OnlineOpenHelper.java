/*
 * Brings an existing greenDAO-backed SQLite database forward from its stored schema version to the
 * version the generated DaoMaster expects, one version at a time. Android's open helper calls
 * onUpgrade when the stored version is lower than the new one. The loop then runs the step for
 * each intermediate version in ascending order. Each step either creates a missing table through
 * its generated DAO or adds missing columns with ALTER TABLE, and each change is preceded by an
 * existence check through MigrationHelper, so a table or column already present is left alone. The
 * columnExist field holds the result of the latest column check.
 */
package com.brivaro.doorbell.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivaro.doorbell.gen.CommunityCountProtocolInfoDao;
import com.brivaro.doorbell.gen.DaoMaster;
import com.brivaro.doorbell.gen.TabAdverThemeInfoDao;
import com.brivaro.doorbell.gen.TabBuddyInfoDao;
import com.brivaro.doorbell.gen.TabCustomMsgInfoDao;
import com.brivaro.doorbell.gen.TabDevVistorInfoDao;
import com.brivaro.doorbell.gen.TabDeviceAlarmSettingsDao;
import com.brivaro.doorbell.gen.TabDeviceDetailsInfoDao;
import com.brivaro.doorbell.gen.TabE1ProAlarmMsgCountInfoDao;
import com.brivaro.doorbell.gen.TabE1ProAlarmMsgInfoDao;
import com.brivaro.doorbell.gen.TabE1ProDetailsInfoDao;
import com.brivaro.doorbell.gen.TabFaceGroupListInfoDao;
import com.brivaro.doorbell.gen.TabFavoritesInfoDao;
import com.brivaro.doorbell.gen.TabGetCommonObjectDataInfoDao;
import com.brivaro.doorbell.gen.TabIntegralLimitInfoDao;
import com.brivaro.doorbell.gen.TabIntegralLogInfoDao;
import com.brivaro.doorbell.gen.TabLoginUserInfoDao;
import com.brivaro.doorbell.gen.TabLowBatDevInfoDao;
import com.brivaro.doorbell.gen.TabM1DeviceDetailsInfoDao;
import com.brivaro.doorbell.gen.TabM1DeviceNetworkInfoDao;
import com.brivaro.doorbell.gen.TabMyFavoriteStatusInfoDao;
import com.brivaro.doorbell.gen.TabPersonalDataInfoDao;
import com.brivaro.doorbell.gen.TabPirMessageInfoDao;
import com.brivaro.doorbell.gen.TabR700DeviceDetailsInfoDao;
import com.brivaro.doorbell.gen.TabSmartDevInfoDao;
import com.brivaro.doorbell.gen.TabSmartLockMsgNicknameDao;
import com.brivaro.doorbell.gen.TabUserAllDetialsInfoDao;
import com.brivaro.doorbell.gen.TabUserLoginSpDao;
import com.brivaro.doorbell.gen.TabVisitorRecordInfoDao;
import com.brivaro.doorbell.gen.UserServiceAllInfoDao;
import com.brivaro.doorbell.tools.StringHandler;
import com.brivaro.icvss.utils.ELog;

import org.greenrobot.greendao.database.Database;

/**
 * 保持原有TABLE 做升级
 * OnlineOpenHelper overriding the method onUpgrade will upgrade the database
 */

public class OnlineOpenHelper extends DaoMaster.OpenHelper {

    /**
     * Holds the result of the most recent checkColumnExists call. In onUpgrade, each read of this
     * field directly follows its own assignment, so a value from an earlier table or version step
     * is never the one tested. Because the field is private and only onUpgrade writes or reads it,
     * it carries no meaning outside an upgrade.
     */
    private boolean columnExist;
    /**
     * Passes the database name straight to the generated helper without a cursor factory and logs
     * nothing. The name selects which SQLite file the helper opens, so helpers built with
     * different names upgrade separate databases.
     */
    public OnlineOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * Works like the two-argument form but also forwards a CursorFactory, which the platform uses
     * to build the cursors returned by queries on this database. Passing null gives the platform's
     * default cursors.
     */
    public OnlineOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        // Records the database name when the helper is built, so the upgrade log lines that follow
        // can be matched to the file being opened.
        ELog.i("greenDAO" , " OnlineOpenHelper start...name: " , name);
    }


    /**
     * 升级数据库版本时 会调用此方法
     * @param db 数据库
     * @param oldVersion 原有的数据版本
     * @param newVersion 需要升级的版本
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Android's SQLiteOpenHelper runs onUpgrade inside a single transaction, and only when the
        // stored version is lower than newVersion; a fresh install goes through onCreate instead.
        // If any statement here throws, the whole transaction is rolled back and the stored
        // version stays at oldVersion, so the next open starts the same range again from scratch.
        // The existence checks matter when a table or column is already in place before its step
        // runs. One case is a table that an earlier step built with the full current definition.
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);
        // each step upgrades from nowVersion to nowVersion + 1
        for (int nowVersion = oldVersion; nowVersion < newVersion; nowVersion++) {
            // The loop variable names the version being left, and the case with that number
            // applies the step to the next version. For example, with oldVersion 7 and newVersion
            // 10, nowVersion takes 7, 8 and 9, so cases 7, 8 and 9 apply 7 to 8, 8 to 9 and 9 to
            // 10 in that order. Running the steps in ascending order gives a database at any
            // starting version the same set of tables and columns as one that passed through each
            // version. When oldVersion equals newVersion, no iteration runs.
            switch (nowVersion){
                // Step 1 to 2. TAB_CUSTOM_MSG_INFO is either created whole or, if it already
                // exists, given the Dev_type column. TAB_USER_LOGIN_SP is created if it is absent.
                case 1:
                    // The version line is logged at info level before any check, so a log shows
                    // which step was running when a later statement threw.
                    Log.i("greenDAO", "Upgrading version 1 to 2");
                    //TabCustomMsgInfoDao;
                    if(!MigrationHelper.getInstance().isTableExists(db, false, "TAB_CUSTOM_MSG_INFO")){
                        // createTable builds the table from the current generated definition, so a
                        // table created here already has every column the DAO knows, including
                        // those that later steps add. Those later column checks then find the
                        // columns and issue no ALTER. The true argument makes the generated
                        // statement use IF NOT EXISTS, which is a second guard alongside the
                        // explicit existence check.
                        TabCustomMsgInfoDao.createTable(db, true);
                    }else{
                        //Dev_type
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_CUSTOM_MSG_INFO" , TabCustomMsgInfoDao.Properties.Dev_type.columnName);
                        // The check result is logged before acting on it, so a device log shows
                        // whether the column was already present or had to be added.
                        Log.e("greenDAO" , " Dev_type columnExist: " + columnExist);
                        // An ALTER runs only when the check reports the column missing. SQLite
                        // rejects ADD for a name the table already has with a duplicate column
                        // error, and that error would roll back the entire upgrade. This guard
                        // lets the step run on a table that already has the column.
                        if (!columnExist){
                            // The column name comes from the DAO's Properties, so the ALTER uses
                            // exactly the name the generated entity reads and writes. The pieces
                            // form ALTER TABLE TAB_CUSTOM_MSG_INFO ADD, followed by that column
                            // name and Integer.
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_CUSTOM_MSG_INFO" , " ADD " , TabCustomMsgInfoDao.Properties.Dev_type.columnName , " Integer");
                            // ALTER TABLE ADD here declares no DEFAULT and no NOT NULL, so rows
                            // saved before this step read NULL for the new column until they are
                            // written again.
                            db.execSQL( command);

                        }
                    }

                    //TabUserLoginSpDao
                    if (!MigrationHelper.getInstance().isTableExists(db, false, "TAB_USER_LOGIN_SP")){
                        // Created only when absent. This step adds no columns to this table; its
                        // Bid column is checked later, in step 7 to 8.
                        TabUserLoginSpDao.createTable(db , true);
                    }

                    // Without this break, the switch would fall through and run the next version's
                    // step in the same iteration, then run it again on the next pass. The
                    // existence checks would hide the repeat, but the steps would no longer map
                    // one to one onto versions.
                    break;
                // Step 2 to 3. A missing TAB_DEVICE_DETAILS_INFO is not created here; Doubletalk
                // is added only to a table that already exists. TAB_SMART_LOCK_MSG_NICKNAME is
                // created if it is absent.
                case 2:
                    Log.i("greenDAO", "Upgrading version 2 to 3");
                    //TabDeviceDetailsInfoDao
                    //Doubletalk
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_DEVICE_DETAILS_INFO")){
                        // Uses the same check-then-add pattern as the first step. Doubletalk is
                        // declared Integer, which gives the column INTEGER affinity in SQLite.
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_DETAILS_INFO" , TabDeviceDetailsInfoDao.Properties.Doubletalk.columnName);
                        Log.e("greenDAO" , " Doubletalk columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_DETAILS_INFO" , " ADD " , TabDeviceDetailsInfoDao.Properties.Doubletalk.columnName , " Integer");
                            // execSQL returns nothing, so success shows only as the absence of an
                            // exception. A thrown SQLException leaves this method and undoes the
                            // whole upgrade transaction.
                            db.execSQL( command);
                        }
                    }
                    //TabSmartLockMsgNicknameDao
                    if (!MigrationHelper.getInstance().isTableExists(db, false, "TAB_SMART_LOCK_MSG_NICKNAME")){
                        // If the nickname table is created here, it gets its full current
                        // definition, so no later step needs to add columns to it.
                        TabSmartLockMsgNicknameDao.createTable(db , true);
                    }

                    break;

                // Step 3 to 4. M1_bid is added to an existing TAB_BUDDY_INFO, and the M1 and R700
                // device detail tables are created if they are missing.
                case 3:
                    Log.i("greenDAO", "Upgrading version 3 to 4");
                    //TabBuddyInfoDao
                    //M1_bid
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_BUDDY_INFO")){
                        // If TAB_BUDDY_INFO is absent, this block is skipped without error. No
                        // step in this method creates the buddy table, so its later column
                        // additions are skipped the same way.
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_BUDDY_INFO" , TabBuddyInfoDao.Properties.M1_bid.columnName);
                        Log.e("greenDAO" , " M1_bid columnExist: " + columnExist);
                        if (!columnExist){
                            // varchar(255) gives the column TEXT affinity in SQLite. The length of
                            // 255 is not enforced, so longer strings are stored whole.
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_BUDDY_INFO" , " ADD " , TabBuddyInfoDao.Properties.M1_bid.columnName , " varchar(255)");
                            db.execSQL( command);
                        }
                    }
                    //TabM1DeviceDetailsInfoDao
                    if (!MigrationHelper.getInstance().isTableExists(db, false, "TAB_M1_DEVICE_DETAILS_INFO")){
                        // A table created here already carries Wifi_type from the current
                        // definition, so the Wifi_type check in step 5 to 6 finds the column and
                        // skips the ALTER.
                        TabM1DeviceDetailsInfoDao.createTable(db , true);
                    }
                    //TabR700DeviceDetailsInfoDao
                    if (!MigrationHelper.getInstance().isTableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")){
                        // Created with the current definition, which already holds the many R700
                        // columns that step 7 to 8 and later steps check for. Those checks then
                        // pass without altering anything.
                        TabR700DeviceDetailsInfoDao.createTable(db , true);
                    }
                    break;
                // Step 4 to 5. TAB_PERSONAL_DATA_INFO is created if it is missing, and Bid is
                // added to an existing TAB_LOGIN_USER_INFO.
                case 4:
                    Log.i("greenDAO", "Upgrading version 4 to 5");
                    //TabPersonalDataInfoDao
                    if(!MigrationHelper.getInstance().isTableExists(db, false, "TAB_PERSONAL_DATA_INFO")){
                        // If the personal data table is created here, it already has
                        // CurrentCredits, CurrentLevel, CreditsGap, Avatar and Remain, which steps
                        // 6 to 7 and 7 to 8 look for.
                        TabPersonalDataInfoDao.createTable(db, true);
                    }
                    //TabLoginUserInfoDao
                    //Bid
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_LOGIN_USER_INFO")){
                        // The check is by name only. A column that already exists with a different
                        // declared type is kept as it is, because these steps never change a
                        // column's type; they only add columns.
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_LOGIN_USER_INFO" ,TabLoginUserInfoDao.Properties.Bid.columnName);
                        Log.e("greenDAO" , " Bid columnExist: " + columnExist);
                        if (!columnExist){
                            // Bid is added as varchar(255), which gives TEXT affinity, and it is
                            // NULL on each existing login row until that row is written again.
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_LOGIN_USER_INFO" , " ADD " , TabLoginUserInfoDao.Properties.Bid.columnName , " varchar(255)");
                            db.execSQL( command);
                        }
                    }
                    break;
                // Step 5 to 6. TAB_SMART_DEV_INFO and TAB_M1_DEVICE_NETWORK_INFO are created when
                // absent, and Wifi_type is added to an existing M1 device details table.
                case 5:
                    Log.i("greenDAO", "Upgrading version 5 to 6");
                    //TabSmartDevInfoDao
                    if(!MigrationHelper.getInstance().isTableExists(db, false, "TAB_SMART_DEV_INFO")){
                        TabSmartDevInfoDao.createTable(db, true);
                    }
                    //TabM1DeviceDetailsInfoDao
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_M1_DEVICE_DETAILS_INFO")){
                        // The M1 table is tested again here instead of relying on step 3 to 4. A
                        // database whose oldVersion is 5 enters the loop at this case, so step 3
                        // to 4 never ran for it, and an ALTER on a missing table would throw and
                        // roll back the upgrade.
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_M1_DEVICE_DETAILS_INFO" ,TabM1DeviceDetailsInfoDao.Properties.Wifi_type.columnName);
                        Log.e("greenDAO" , " Wifi_type columnExist: " + columnExist);
                        if (!columnExist){
                            // With INTEGER affinity, SQLite converts text that looks like a whole
                            // number into an integer when storing it in this column.
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_M1_DEVICE_DETAILS_INFO" , " ADD " , TabM1DeviceDetailsInfoDao.Properties.Wifi_type.columnName , " Integer");
                            db.execSQL( command);
                        }
                    }
                    //TabM1DeviceNetworkInfoDao
                    if(!MigrationHelper.getInstance().isTableExists(db, false, "TAB_M1_DEVICE_NETWORK_INFO")){
                        // A network info table created here needs nothing more from this method,
                        // since none of the later steps touch it.
                        TabM1DeviceNetworkInfoDao.createTable(db, true);
                    }

                    break;
                // Step 6 to 7 alters four existing tables and may create one. Device details gain
                // Local_flag and Fid; PIR messages gain Face_uid and Face_name; personal data
                // gains CurrentCredits, CurrentLevel and CreditsGap; visitor records gain Op_type.
                // TAB_INTEGRAL_LIMIT_INFO is created if it is missing.
                case 6:
                    Log.i("greenDAO", "Upgrading version 6 to 7");
                    //TabDeviceDetailsInfoDao
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_DEVICE_DETAILS_INFO")){
                        //Local_flag
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_DETAILS_INFO" , TabDeviceDetailsInfoDao.Properties.Local_flag.columnName);
                        // Each column in a table has its own check and its own ALTER. A table that
                        // already has Local_flag but lacks Fid therefore gets only Fid. Columns
                        // are appended in the order their ALTER statements run.
                        Log.e("greenDAO" , "Upgrading TabDeviceDetailsInfoDao Local_flag columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_DETAILS_INFO" , " ADD " , TabDeviceDetailsInfoDao.Properties.Local_flag.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Fid
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_DETAILS_INFO" , TabDeviceDetailsInfoDao.Properties.Fid.columnName);
                        Log.e("greenDAO" , "Upgrading TabDeviceDetailsInfoDao Fid columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_DETAILS_INFO" , " ADD " , TabDeviceDetailsInfoDao.Properties.Fid.columnName , " varchar(255)");
                            // Fid is varchar(255), while Local_flag above is Integer. The type
                            // string in each ALTER sets the affinity that values bound by the DAO
                            // are stored under.
                            db.execSQL( command);
                        }
                    }
                    //TabPirMessageInfoDao
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_PIR_MESSAGE_INFO")){
                        //Face_uid
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_PIR_MESSAGE_INFO" , TabPirMessageInfoDao.Properties.Face_uid.columnName);
                        // The PIR message table is left untouched when it is absent. No step in
                        // this method creates it, so all of its column additions depend on it
                        // already existing.
                        Log.e("greenDAO" , "Upgrading TabPirMessageInfoDao Face_uid columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_PIR_MESSAGE_INFO" , " ADD " , TabPirMessageInfoDao.Properties.Face_uid.columnName , " varchar(255)");
                            // Face_uid and Face_name are both varchar(255). Rows stored before
                            // this step read NULL for both until they are rewritten.
                            db.execSQL( command);
                        }
                        //Face_name
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_PIR_MESSAGE_INFO" , TabPirMessageInfoDao.Properties.Face_name.columnName);
                        Log.e("greenDAO" , "Upgrading TabPirMessageInfoDao Face_name columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_PIR_MESSAGE_INFO" , " ADD " , TabPirMessageInfoDao.Properties.Face_name.columnName , " varchar(255)");
                            db.execSQL( command);
                        }
                    }
                    //TabPersonalDataInfoDao
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_PERSONAL_DATA_INFO")){
                        //CurrentCredits
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_PERSONAL_DATA_INFO" , TabPersonalDataInfoDao.Properties.CurrentCredits.columnName);
                        // CurrentCredits and CreditsGap are Integer, while CurrentLevel is
                        // varchar(255), so the three new personal data columns do not share one
                        // affinity.
                        Log.e("greenDAO" , "Upgrading TabPersonalDataInfoDao Face_uid columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_PERSONAL_DATA_INFO" , " ADD " , TabPersonalDataInfoDao.Properties.CurrentCredits.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //CurrentLevel
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_PERSONAL_DATA_INFO" , TabPersonalDataInfoDao.Properties.CurrentLevel.columnName);
                        Log.e("greenDAO" , "Upgrading TabPersonalDataInfoDao Face_name columnExist: " + columnExist);
                        if (!columnExist){
                            // CurrentLevel is the only text column of the three added to personal
                            // data in this step.
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_PERSONAL_DATA_INFO" , " ADD " , TabPersonalDataInfoDao.Properties.CurrentLevel.columnName , " varchar(255)");
                            db.execSQL( command);
                        }
                        //CreditsGap
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_PERSONAL_DATA_INFO" , TabPersonalDataInfoDao.Properties.CreditsGap.columnName);
                        Log.e("greenDAO" , "Upgrading TabPersonalDataInfoDao Face_name columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_PERSONAL_DATA_INFO" , " ADD " , TabPersonalDataInfoDao.Properties.CreditsGap.columnName , " Integer");
                            db.execSQL( command);
                        }

                    }
                    //TabVisitorRecordInfoDao
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_VISITOR_RECORD_INFO")){
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_VISITOR_RECORD_INFO" , TabVisitorRecordInfoDao.Properties.Op_type.columnName);
                        // Op_type is the only column this step adds to visitor records. A missing
                        // visitor table is not created anywhere in this method.
                        Log.e("greenDAO" , "Upgrading TabVisitorRecordInfoDao Op_type columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_VISITOR_RECORD_INFO" , " ADD " , TabVisitorRecordInfoDao.Properties.Op_type.columnName , " Integer");
                            db.execSQL( command);
                        }
                    }
                    //  TabIntegralLimitInfoDao ;
                    if(!MigrationHelper.getInstance().isTableExists(db, false, "TAB_INTEGRAL_LIMIT_INFO")){
                        // The creation is logged only when the table was missing, so the log shows
                        // which tables this step actually had to create.
                        Log.e("greenDAO" , "Upgrading TabIntegralLimitInfoDao isNotTableExists...");
                        TabIntegralLimitInfoDao.createTable(db,true);
                    }

                    break;
                // Step 7 to 8 is the largest step. It adds columns to ten existing tables and then
                // creates twelve tables if they are missing. Each table block is skipped as a
                // whole when its table is absent, and inside a block each column is added only
                // when its own check fails.
                case 7:
                    Log.i("greenDAO", "Upgrading version 7 to 8");
                    // TabBuddyInfoDao;
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_BUDDY_INFO")){
                        //Facedetect
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_BUDDY_INFO" , TabBuddyInfoDao.Properties.Facedetect.columnName);
                        // TAB_BUDDY_INFO gains Facedetect, Cloudstorage, Is_standalone, Faceapi,
                        // Face_status, Face_method, Face_origin, Cloud_status, Cloud_method,
                        // Cloud_origin and Default_rollover_day. Is_standalone and
                        // Default_rollover_day are Integer, and the rest are varchar(255).
                        Log.e("greenDAO" , "Upgrading TabBuddyInfoDao columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_BUDDY_INFO" , " ADD " , TabBuddyInfoDao.Properties.Facedetect.columnName , " varchar(255)");
                            db.execSQL( command);
                        }
                        //Cloudstorage
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_BUDDY_INFO" , TabBuddyInfoDao.Properties.Cloudstorage.columnName);
                        // All ALTER statements in this step share the transaction of the whole
                        // upgrade. If a later statement throws, the buddy columns already added
                        // here are undone together with everything else, and the stored version
                        // stays where it was before onUpgrade began.
                        Log.e("greenDAO" , "Upgrading TabBuddyInfoDao columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_BUDDY_INFO" , " ADD " , TabBuddyInfoDao.Properties.Cloudstorage.columnName , " varchar(255)");
                            db.execSQL( command);
                        }
                        //Is_standalone
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_BUDDY_INFO" , TabBuddyInfoDao.Properties.Is_standalone.columnName);
                        Log.e("greenDAO" , "Upgrading TabBuddyInfoDao Is_standalone columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_BUDDY_INFO" , " ADD " , TabBuddyInfoDao.Properties.Is_standalone.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Faceapi
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_BUDDY_INFO" , TabBuddyInfoDao.Properties.Faceapi.columnName);
                        Log.e("greenDAO" , "Upgrading TabBuddyInfoDao Faceapi columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_BUDDY_INFO" , " ADD " , TabBuddyInfoDao.Properties.Faceapi.columnName , " varchar(255)");
                            db.execSQL( command);
                        }
                        //Face_status
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_BUDDY_INFO" , TabBuddyInfoDao.Properties.Face_status.columnName);
                        Log.e("greenDAO" , "Upgrading TabBuddyInfoDao Face_status columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_BUDDY_INFO" , " ADD " , TabBuddyInfoDao.Properties.Face_status.columnName , " varchar(255)");
                            db.execSQL( command);
                        }
                        //Face_method
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_BUDDY_INFO" , TabBuddyInfoDao.Properties.Face_method.columnName);
                        Log.e("greenDAO" , "Upgrading TabBuddyInfoDao Face_method columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_BUDDY_INFO" , " ADD " , TabBuddyInfoDao.Properties.Face_method.columnName , " varchar(255)");
                            db.execSQL( command);
                        }
                        //Face_origin
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_BUDDY_INFO" , TabBuddyInfoDao.Properties.Face_origin.columnName);
                        Log.e("greenDAO" , "Upgrading TabBuddyInfoDao Face_origin columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_BUDDY_INFO" , " ADD " , TabBuddyInfoDao.Properties.Face_origin.columnName , " varchar(255)");
                            db.execSQL( command);
                        }
                        //Cloud_status
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_BUDDY_INFO" , TabBuddyInfoDao.Properties.Cloud_status.columnName);
                        Log.e("greenDAO" , "Upgrading TabBuddyInfoDao Cloud_status columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_BUDDY_INFO" , " ADD " , TabBuddyInfoDao.Properties.Cloud_status.columnName , " varchar(255)");
                            db.execSQL( command);
                        }
                        //Cloud_method
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_BUDDY_INFO" , TabBuddyInfoDao.Properties.Cloud_method.columnName);
                        Log.e("greenDAO" , "Upgrading TabBuddyInfoDao Cloud_method columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_BUDDY_INFO" , " ADD " , TabBuddyInfoDao.Properties.Cloud_method.columnName , " varchar(255)");
                            db.execSQL( command);
                        }
                        //Cloud_origin
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_BUDDY_INFO" , TabBuddyInfoDao.Properties.Cloud_origin.columnName);
                        Log.e("greenDAO" , "Upgrading TabBuddyInfoDao Cloud_origin columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_BUDDY_INFO" , " ADD " , TabBuddyInfoDao.Properties.Cloud_origin.columnName , " varchar(255)");
                            db.execSQL( command);
                        }
                        //Default_rollover_day
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_BUDDY_INFO" , TabBuddyInfoDao.Properties.Default_rollover_day.columnName);
                        Log.e("greenDAO" , "Upgrading TabBuddyInfoDao Default_rollover_day columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_BUDDY_INFO" , " ADD " , TabBuddyInfoDao.Properties.Default_rollover_day.columnName , " Integer");
                            db.execSQL( command);
                        }
                    }
                    // TabR700DeviceDetailsInfoDao;
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")){
                        //Alm_pic_num
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Alm_pic_num.columnName);
                        // The R700 block runs one check and at most one ALTER per column. A table
                        // created by step 3 to 4 with the current definition passes every check
                        // here and is not altered.
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Alm_pic_num columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Alm_pic_num.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Linger_alm_time
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Linger_alm_time.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Linger_alm_time columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Linger_alm_time.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Lcd_lum
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Lcd_lum.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Lcd_lum columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Lcd_lum.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Lcd_timeout
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Lcd_timeout.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Lcd_timeout columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Lcd_timeout.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Sd_stat
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Sd_stat.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Sd_stat columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Sd_stat.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Sd_total
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Sd_total.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Sd_total columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Sd_total.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Sd_rem
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Sd_rem.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Sd_rem columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Sd_rem.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Ps_stat
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Ps_stat.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Ps_stat columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Ps_stat.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Pir_ps_stat
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Pir_ps_stat.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Pir_ps_stat columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Pir_ps_stat.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Framerate
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Framerate.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Framerate columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Framerate.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Productkey
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Productkey.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Productkey columnExist: " + columnExist);
                        if (!columnExist){
                            // Productkey and Devicename are the only varchar(255) columns in this
                            // R700 block; every other column added to the R700 table in this step
                            // is Integer.
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Productkey.columnName , " varchar(255)");
                            db.execSQL( command);
                        }
                        //Devicename
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Devicename.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Devicename columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Devicename.columnName , " varchar(255)");
                            db.execSQL( command);
                        }
                        //Wifi_save_power
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Wifi_save_power.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Wifi_save_power columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Wifi_save_power.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Camera_width
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Camera_width.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Camera_width columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Camera_width.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Camera_height
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Camera_height.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Camera_height columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Camera_height.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Ring_notify_tmall
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Ring_notify_tmall.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Ring_notify_tmall columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Ring_notify_tmall.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Not_identify_notify_tmall
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Not_identify_notify_tmall.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Not_identify_notify_tmall columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Not_identify_notify_tmall.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //First_identify_notify_tmall
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.First_identify_notify_tmall.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao First_identify_notify_tmall columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.First_identify_notify_tmall.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Tmall_bind
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Tmall_bind.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Tmall_bind columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Tmall_bind.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Tmall_bind_stat
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Tmall_bind_stat.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Tmall_bind_stat columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Tmall_bind_stat.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //IsT1ZeroDev
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.IsT1ZeroDev.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao IsT1ZeroDev columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.IsT1ZeroDev.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Ringtone_v
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Ringtone_v.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Ringtone_v columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Ringtone_v.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Lock_state
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Lock_state.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Lock_state columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Lock_state.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Battery
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Battery.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Battery columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Battery.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Main_bolt_state
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Main_bolt_state.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Main_bolt_state columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Main_bolt_state.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Back_lock_state
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Back_lock_state.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Back_lock_state columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Back_lock_state.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Lock_off_remind
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Lock_off_remind.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Lock_off_remind columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Lock_off_remind.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Vnum
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Vnum.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Vnum columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Vnum.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Daynight_switch
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Daynight_switch.columnName);
                        Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Daynight_switch columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Daynight_switch.columnName , " Integer");
                            // Daynight_switch is the last R700 column in this step. Step 8 to 9
                            // adds a column with the same name to the alarm settings table, which
                            // is a separate schema that is checked on its own.
                            db.execSQL( command);
                        }
                    }
                    // TabDeviceAlarmSettingsDao;
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_DEVICE_ALARM_SETTINGS")){
                        //Long_record
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_ALARM_SETTINGS" , TabDeviceAlarmSettingsDao.Properties.Long_record.columnName);
                        // Alarm settings gain Long_record, Stay_time, Video_time and Ringtone_v,
                        // all Integer. A missing alarm settings table is skipped here and in steps
                        // 8 to 9 and 20 to 21, because no step creates it.
                        Log.e("greenDAO" , "Upgrading TabDeviceAlarmSettingsDao columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_ALARM_SETTINGS" , " ADD " , TabDeviceAlarmSettingsDao.Properties.Long_record.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Stay_time
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_ALARM_SETTINGS" , TabDeviceAlarmSettingsDao.Properties.Stay_time.columnName);
                        Log.e("greenDAO" , "Upgrading TabDeviceAlarmSettingsDao columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_ALARM_SETTINGS" , " ADD " , TabDeviceAlarmSettingsDao.Properties.Stay_time.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Video_time
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_ALARM_SETTINGS" , TabDeviceAlarmSettingsDao.Properties.Video_time.columnName);
                        Log.e("greenDAO" , "Upgrading TabDeviceAlarmSettingsDao columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_ALARM_SETTINGS" , " ADD " , TabDeviceAlarmSettingsDao.Properties.Video_time.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Ringtone_v
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_ALARM_SETTINGS" , TabDeviceAlarmSettingsDao.Properties.Ringtone_v.columnName);
                        Log.e("greenDAO" , "Upgrading TabDeviceAlarmSettingsDao Ringtone_v columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_ALARM_SETTINGS" , " ADD " , TabDeviceAlarmSettingsDao.Properties.Ringtone_v.columnName , " Integer");
                            db.execSQL( command);
                        }
                    }
                    //TabPirMessageInfoDao;
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_PIR_MESSAGE_INFO")){
                        //Face_score
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_PIR_MESSAGE_INFO" , TabPirMessageInfoDao.Properties.Face_score.columnName);
                        // Face_score joins the Face_uid and Face_name columns from step 6 to 7. A
                        // database starting at version 7 runs only this block for the PIR table,
                        // so Face_uid and Face_name must already be there from before.
                        Log.e("greenDAO" , "Upgrading TabPirMessageInfoDao Face_score columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_PIR_MESSAGE_INFO" , " ADD " , TabPirMessageInfoDao.Properties.Face_score.columnName , " Integer");
                            db.execSQL( command);
                        }
                    }
                    //TabCustomMsgInfoDao;
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_CUSTOM_MSG_INFO")){
                        //TitleUrl
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_CUSTOM_MSG_INFO" , TabCustomMsgInfoDao.Properties.TitleUrl.columnName);
                        // A custom message table built by step 1 to 2 already has TitleUrl and
                        // IsHelpGuide, so both checks pass for it. A table that existed earlier
                        // gets TitleUrl as varchar(255) and IsHelpGuide as Integer.
                        Log.e("greenDAO" , "Upgrading TabCustomMsgInfoDao TitleUrl columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_CUSTOM_MSG_INFO" , " ADD " , TabCustomMsgInfoDao.Properties.TitleUrl.columnName , " varchar(255)");
                            db.execSQL( command);
                        }
                        //IsHelpGuide
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_CUSTOM_MSG_INFO" , TabCustomMsgInfoDao.Properties.IsHelpGuide.columnName);
                        Log.e("greenDAO" , "Upgrading TabCustomMsgInfoDao IsHelpGuide columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_CUSTOM_MSG_INFO" , " ADD " , TabCustomMsgInfoDao.Properties.IsHelpGuide.columnName , " Integer");
                            db.execSQL( command);
                        }
                    }
                    //TabPersonalDataInfoDao;
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_PERSONAL_DATA_INFO")){
                        //Avatar
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_PERSONAL_DATA_INFO" , TabPersonalDataInfoDao.Properties.Avatar.columnName);
                        // Personal data gains Avatar as varchar(255) and Remain as Integer, on top
                        // of the three columns from step 6 to 7.
                        Log.e("greenDAO" , "Upgrading TabPersonalDataInfoDao Avatar columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_PERSONAL_DATA_INFO" , " ADD " , TabPersonalDataInfoDao.Properties.Avatar.columnName , " varchar(255)");
                            db.execSQL( command);
                        }
                        //Remain
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_PERSONAL_DATA_INFO" , TabPersonalDataInfoDao.Properties.Remain.columnName);
                        Log.e("greenDAO" , "Upgrading TabPersonalDataInfoDao Remain columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_PERSONAL_DATA_INFO" , " ADD " , TabPersonalDataInfoDao.Properties.Remain.columnName , " Integer");
                            db.execSQL( command);
                        }
                    }
                    //TabDeviceDetailsInfoDao
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_DEVICE_DETAILS_INFO")){
                        //Network_type
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_DETAILS_INFO" , TabDeviceDetailsInfoDao.Properties.Network_type.columnName);
                        // Device details gain Network_type, Lock_state, Main_bolt_state,
                        // Back_lock_state, Lock_off_remind and Ringtone_vol, all Integer. Several
                        // of these names also appear on the R700 table above, but the two tables
                        // are checked and altered independently.
                        Log.e("greenDAO" , "Upgrading TabDeviceDetailsInfoDao Network_type columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_DETAILS_INFO" , " ADD " , TabDeviceDetailsInfoDao.Properties.Network_type.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Lock_state
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_DETAILS_INFO" , TabDeviceDetailsInfoDao.Properties.Lock_state.columnName);
                        Log.e("greenDAO" , "Upgrading TabDeviceDetailsInfoDao Lock_state columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_DETAILS_INFO" , " ADD " , TabDeviceDetailsInfoDao.Properties.Lock_state.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Main_bolt_state
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_DETAILS_INFO" , TabDeviceDetailsInfoDao.Properties.Main_bolt_state.columnName);
                        Log.e("greenDAO" , "Upgrading TabDeviceDetailsInfoDao Main_bolt_state columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_DETAILS_INFO" , " ADD " , TabDeviceDetailsInfoDao.Properties.Main_bolt_state.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Back_lock_state
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_DETAILS_INFO" , TabDeviceDetailsInfoDao.Properties.Back_lock_state.columnName);
                        Log.e("greenDAO" , "Upgrading TabDeviceDetailsInfoDao Back_lock_state columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_DETAILS_INFO" , " ADD " , TabDeviceDetailsInfoDao.Properties.Back_lock_state.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Lock_off_remind
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_DETAILS_INFO" , TabDeviceDetailsInfoDao.Properties.Lock_off_remind.columnName);
                        Log.e("greenDAO" , "Upgrading TabDeviceDetailsInfoDao Lock_off_remind columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_DETAILS_INFO" , " ADD " , TabDeviceDetailsInfoDao.Properties.Lock_off_remind.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Ringtone_vol
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_DETAILS_INFO" , TabDeviceDetailsInfoDao.Properties.Ringtone_vol.columnName);
                        Log.e("greenDAO" , "Upgrading TabDeviceDetailsInfoDao Ringtone_vol columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_DETAILS_INFO" , " ADD " , TabDeviceDetailsInfoDao.Properties.Ringtone_vol.columnName , " Integer");
                            db.execSQL( command);
                        }
                    }
                    // TabLoginUserInfoDao;
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_LOGIN_USER_INFO")){
                        //Uid
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_LOGIN_USER_INFO" , TabLoginUserInfoDao.Properties.Uid.columnName);
                        // Uid is added as varchar(255) to the login user table, which received Bid
                        // in step 4 to 5.
                        Log.e("greenDAO" , "Upgrading TabLoginUserInfoDao Uid columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_LOGIN_USER_INFO" , " ADD " , TabLoginUserInfoDao.Properties.Uid.columnName , " varchar(255)");
                            db.execSQL( command);
                        }
                    }
                    //TabUserLoginSpDao;
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_USER_LOGIN_SP")){
                        //Bid
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_USER_LOGIN_SP" , TabUserLoginSpDao.Properties.Bid.columnName);
                        // The login SP table, created only when absent in step 1 to 2, gets Bid as
                        // varchar(255) here if it predates that definition.
                        Log.e("greenDAO" , "Upgrading TabUserLoginSpDao Bid columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_USER_LOGIN_SP" , " ADD " , TabUserLoginSpDao.Properties.Bid.columnName , " varchar(255)");
                            db.execSQL( command);
                        }
                    }
                    //TabAdverThemeInfoDao;
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_ADVER_THEME_INFO")){
                        // BannerUrls is added as varchar(255). This method never creates the
                        // advert theme table, so the column is added only to a table that already
                        // exists.
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_ADVER_THEME_INFO" , TabAdverThemeInfoDao.Properties.BannerUrls.columnName);
                        Log.e("greenDAO" , "Upgrading TabAdverThemeInfoDao BannerUrls columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_ADVER_THEME_INFO" , " ADD " , TabAdverThemeInfoDao.Properties.BannerUrls.columnName , " varchar(255)");
                            db.execSQL( command);
                        }
                    }
                    //TabFavoritesInfoDao
                    if(!MigrationHelper.getInstance().isTableExists(db, false, "TAB_FAVORITES_INFO")){
                        Log.e("greenDAO" , "Upgrading TabIntegralLimitInfoDao isNotTableExists...");
                        // The twelve creations that follow share one shape: test for the table,
                        // log, then createTable with IF NOT EXISTS. Each new table gets the full
                        // current definition, so later column checks on it find their columns
                        // already present.
                        TabFavoritesInfoDao.createTable(db,true);
                    }
                    //CommunityCountProtocolInfoDao
                    if(!MigrationHelper.getInstance().isTableExists(db, false, "COMMUNITY_COUNT_PROTOCOL_INFO")){
                        Log.e("greenDAO" , "Upgrading CommunityCountProtocolInfoDao isNotTableExists...");
                        // COMMUNITY_COUNT_PROTOCOL_INFO and USER_SERVICE_ALL_INFO have no TAB_
                        // prefix. The literal tested must equal the generated table name exactly;
                        // if they differed, the test would report the table missing on each
                        // upgrade, and only IF NOT EXISTS would keep createTable from failing.
                        CommunityCountProtocolInfoDao.createTable(db,true);
                    }
                    //UserServiceAllInfoDao
                    if(!MigrationHelper.getInstance().isTableExists(db, false, "USER_SERVICE_ALL_INFO")){
                        Log.e("greenDAO" , "Upgrading UserServiceAllInfoDao isNotTableExists...");
                        UserServiceAllInfoDao.createTable(db,true);
                    }
                    //TabMyFavoriteStatusInfoDao
                    if(!MigrationHelper.getInstance().isTableExists(db, false, "TAB_MY_FAVORITE_STATUS_INFO")){
                        Log.e("greenDAO" , "Upgrading TabMyFavoriteStatusInfoDao isNotTableExists...");
                        // Favorite status shares nothing with the favorites table created above;
                        // each gets its own createTable from its own DAO.
                        TabMyFavoriteStatusInfoDao.createTable(db,true);
                    }
                    //TabUserAllDetialsInfoDao
                    if(!MigrationHelper.getInstance().isTableExists(db, false, "TAB_USER_ALL_DETIALS_INFO")){
                        Log.e("greenDAO" , "Upgrading TabUserAllDetialsInfoDao isNotTableExists...");
                        TabUserAllDetialsInfoDao.createTable(db,true);
                    }
                    //TabFaceGroupListInfoDao
                    if(!MigrationHelper.getInstance().isTableExists(db, false, "TAB_FACE_GROUP_LIST_INFO")){
                        Log.e("greenDAO" , "Upgrading TabFaceGroupListInfoDao isNotTableExists...");
                        // Face group lists are created here and are not touched by any later step.
                        TabFaceGroupListInfoDao.createTable(db,true);
                    }
                    //TabLowBatDevInfoDao
                    if(!MigrationHelper.getInstance().isTableExists(db, false, "TAB_LOW_BAT_DEV_INFO")){
                        Log.e("greenDAO" , "Upgrading TabLowBatDevInfoDao isNotTableExists...");
                        TabLowBatDevInfoDao.createTable(db,true);
                    }
                    //TabGetCommonObjectDataInfoDao
                    if(!MigrationHelper.getInstance().isTableExists(db, false, "TAB_GET_COMMON_OBJECT_DATA_INFO")){
                        Log.e("greenDAO" , "Upgrading TabGetCommonObjectDataInfoDao isNotTableExists...");
                        // The common object data table is created when absent; nothing in this
                        // method alters its columns afterwards.
                        TabGetCommonObjectDataInfoDao.createTable(db,true);
                    }
                    //TabDevVistorInfoDao
                    if(!MigrationHelper.getInstance().isTableExists(db, false, "TAB_DEV_VISTOR_INFO")){
                        Log.e("greenDAO" , "Upgrading TabGetCommonObjectDataInfoDao isNotTableExists...");
                        // Like the tables around it, the visitor table is created only here and
                        // then receives no column changes from later steps.
                        TabDevVistorInfoDao.createTable(db,true);
                    }
                    //TabE1ProDetailsInfoDao
                    if(!MigrationHelper.getInstance().isTableExists(db, false, "TAB_E1_PRO_DETAILS_INFO")){
                        Log.e("greenDAO" , "Upgrading TabE1ProDetailsInfoDao isNotTableExists...");
                        // A details table created here already holds Lcd_num and Camera_id, so the
                        // checks in steps 21 to 22 and 24 to 25 skip their ALTER statements for
                        // it.
                        TabE1ProDetailsInfoDao.createTable(db,true);
                    }
                    //TabE1ProAlarmMsgCountInfoDao
                    if(!MigrationHelper.getInstance().isTableExists(db, false, "TAB_E1_PRO_ALARM_MSG_COUNT_INFO")){
                        Log.e("greenDAO" , "Upgrading TabE1ProAlarmMsgCountInfoDao isNotTableExists...");
                        TabE1ProAlarmMsgCountInfoDao.createTable(db,true);
                    }
                    //TabE1ProAlarmMsgInfoDao
                    if(!MigrationHelper.getInstance().isTableExists(db, false, "TAB_E1_PRO_ALARM_MSG_INFO")){
                        Log.e("greenDAO" , "Upgrading TabE1ProAlarmMsgInfoDao isNotTableExists...");
                        // A table created here already holds Fid and Pid, which step 22 to 23
                        // checks for before adding.
                        TabE1ProAlarmMsgInfoDao.createTable(db,true);
                    }
                    // Ends step 7 to 8. Falling through would run the alarm settings and device
                    // details checks of step 8 to 9 early and then again on the next iteration.
                    break;
                // Step 8 to 9 adds Integer columns only. Alarm settings gain Daynight_switch,
                // Alarm_enable and Debug; device details gain Videocall_width, Videocall_height
                // and Support_answer_tone; PIR messages gain ClassType.
                case 8:
                    Log.i("greenDAO", "Upgrading version 8 to 9");
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_DEVICE_ALARM_SETTINGS")){
                        //Daynight_switch
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_ALARM_SETTINGS" , TabDeviceAlarmSettingsDao.Properties.Daynight_switch.columnName);
                        Log.e("greenDAO" , " Daynight_switch columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_ALARM_SETTINGS" , " ADD " , TabDeviceAlarmSettingsDao.Properties.Daynight_switch.columnName , " Integer");
                            // Daynight_switch, Alarm_enable and Debug each read NULL on alarm
                            // settings rows that existed before this step.
                            db.execSQL( command);
                        }
                        //Alarm_enable
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_ALARM_SETTINGS" , TabDeviceAlarmSettingsDao.Properties.Alarm_enable.columnName);
                        Log.e("greenDAO" , " Alarm_enable columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_ALARM_SETTINGS" , " ADD " , TabDeviceAlarmSettingsDao.Properties.Alarm_enable.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Debug
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_ALARM_SETTINGS" , TabDeviceAlarmSettingsDao.Properties.Debug.columnName);
                        Log.e("greenDAO" , " Debug columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_ALARM_SETTINGS" , " ADD " , TabDeviceAlarmSettingsDao.Properties.Debug.columnName , " Integer");
                            db.execSQL( command);
                        }
                    }
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_DEVICE_DETAILS_INFO")){
                        //Videocall_width
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_DETAILS_INFO" , TabDeviceDetailsInfoDao.Properties.Videocall_width.columnName);
                        Log.e("greenDAO" , " Videocall_width columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_DETAILS_INFO" , " ADD " , TabDeviceDetailsInfoDao.Properties.Videocall_width.columnName , " Integer");
                            // Videocall_width and Videocall_height are added as separate Integer
                            // columns, each with its own check, so one can be present without the
                            // other.
                            db.execSQL( command);
                        }
                        //Videocall_height
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_DETAILS_INFO" , TabDeviceDetailsInfoDao.Properties.Videocall_height.columnName);
                        Log.e("greenDAO" , " Videocall_height columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_DETAILS_INFO" , " ADD " , TabDeviceDetailsInfoDao.Properties.Videocall_height.columnName , " Integer");
                            db.execSQL( command);
                        }
                        //Support_answer_tone
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_DETAILS_INFO" , TabDeviceDetailsInfoDao.Properties.Support_answer_tone.columnName);
                        Log.e("greenDAO" , " Support_answer_tone columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_DETAILS_INFO" , " ADD " , TabDeviceDetailsInfoDao.Properties.Support_answer_tone.columnName , " Integer");
                            db.execSQL( command);
                        }
                    }
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_PIR_MESSAGE_INFO")){
                        //ClassType
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_PIR_MESSAGE_INFO" , TabPirMessageInfoDao.Properties.ClassType.columnName);
                        Log.e("greenDAO" , " ClassType columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_PIR_MESSAGE_INFO" , " ADD " , TabPirMessageInfoDao.Properties.ClassType.columnName , " Integer");
                            // ClassType is the last change in step 8 to 9, and like the other PIR
                            // additions it needs the table to exist already.
                            db.execSQL( command);
                        }
                    }
                    break;
                // Step 9 to 10 creates TAB_INTEGRAL_LOG_INFO if it is missing and adds Pic_support
                // and Mp4_support, both Integer, to the R700 table.
                case 9:
                    Log.i("greenDAO", "Upgrading version 9 to 10");
                    //TabIntegralLogInfoDao;
                    if(!MigrationHelper.getInstance().isTableExists(db, false, "TAB_INTEGRAL_LOG_INFO")){
                        // If the integral log table already exists, this step leaves it as it is
                        // and adds no columns to it.
                        TabIntegralLogInfoDao.createTable(db,true);
                    }
                    //TabR700DeviceDetailsInfoDao
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")){
                        //Pic_support
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Pic_support.columnName);
                        Log.e("greenDAO" , " Pic_support columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Pic_support.columnName , " Integer");
                            // Pic_support and Mp4_support are checked one at a time, so a table
                            // that already has only one of them ends up with both.
                            db.execSQL( command);
                        }
                        //Mp4_support
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Mp4_support.columnName);
                        Log.e("greenDAO" , " Mp4_support columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Mp4_support.columnName , " Integer");
                            db.execSQL( command);
                        }
                    }

                    break;
                // Step 10 to 11 adds the single Integer column Camera_effect to an existing R700
                // table.
                case 10:
                    Log.i("greenDAO", "Upgrading version 10 to 11");
                    // TabR700DeviceDetailsInfoDao;
                    if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")){
                        //Camera_effect
                        columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Camera_effect.columnName);
                        Log.e("greenDAO" , " Camera_effect columnExist: " + columnExist);
                        if (!columnExist){
                            String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Camera_effect.columnName , " Integer");
                            db.execSQL( command);
                        }
                    }

                    // Ends step 10 to 11. Version 10 is the last value the outer switch names
                    // directly.
                    break;

                // Versions 11 and above reach this default and are dispatched by a second switch
                // on the same value. Versions 11 through 17 match no inner case, so those
                // iterations change nothing. For example, upgrading from 12 to 20 does nothing for
                // 12 through 17, only logs for 18, and adds H265 and Call_rtc for 19. Versions
                // above 27 also pass through with no change.
                default:
                    switch (nowVersion){
                        // Step 18 to 19 only logs a line. It changes no table, so the database
                        // moves through this version with its schema as it was.
                        case 18:
                            Log.i("greenDAO", "Upgrading version 18 to 19");

                            break;
                        case 19:
                            // Step 19 to 20 adds the Integer columns H265 and Call_rtc to an
                            // existing device details table.
                            Log.i("greenDAO", "Upgrading version 19 to 20");
                            //TabDeviceDetailsInfoDao;
                            if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_DEVICE_DETAILS_INFO")){
                                //H265
                                columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_DETAILS_INFO" , TabDeviceDetailsInfoDao.Properties.H265.columnName);
                                Log.e("greenDAO" , " H265 columnExist: " + columnExist);
                                if (!columnExist){
                                    String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_DETAILS_INFO" , " ADD " , TabDeviceDetailsInfoDao.Properties.H265.columnName , " Integer");
                                    // H265 and Call_rtc are checked separately, so a table holding
                                    // either one already ends the step with both.
                                    db.execSQL( command);
                                }
                                //Call_rtc
                                columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_DETAILS_INFO" , TabDeviceDetailsInfoDao.Properties.Call_rtc.columnName);
                                Log.e("greenDAO" , " Call_rtc columnExist: " + columnExist);
                                if (!columnExist){
                                    String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_DETAILS_INFO" , " ADD " , TabDeviceDetailsInfoDao.Properties.Call_rtc.columnName , " Integer");
                                    db.execSQL( command);
                                }
                            }
                            break;
                        // Step 20 to 21 logs no version line, so its progress shows only in the
                        // column check logs. It adds Wifi_save_power as Integer to both device
                        // details and alarm settings, and each table is tested and altered on its
                        // own.
                        case 20:
                            //TabDeviceDetailsInfoDao;
                            if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_DEVICE_DETAILS_INFO")){
                                //Wifi_save_power
                                columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_DETAILS_INFO" , TabDeviceDetailsInfoDao.Properties.Wifi_save_power.columnName);
                                Log.e("greenDAO" , " Wifi_save_power columnExist: " + columnExist);
                                if (!columnExist){
                                    String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_DETAILS_INFO" , " ADD " , TabDeviceDetailsInfoDao.Properties.Wifi_save_power.columnName , " Integer");
                                    // The device details column shares its name with the alarm
                                    // settings column added just below and with an R700 column
                                    // from step 7 to 8; the three tables are separate, so each
                                    // needs its own ALTER.
                                    db.execSQL( command);
                                }
                            }
                            //TabDeviceAlarmSettingsDao
                            if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_DEVICE_ALARM_SETTINGS")){
                                //Wifi_save_power
                                columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_DEVICE_ALARM_SETTINGS" , TabDeviceAlarmSettingsDao.Properties.Wifi_save_power.columnName);
                                Log.e("greenDAO" , " Wifi_save_power columnExist: " + columnExist);
                                if (!columnExist){
                                    String command =  StringHandler.append("ALTER TABLE " , "TAB_DEVICE_ALARM_SETTINGS" , " ADD " , TabDeviceAlarmSettingsDao.Properties.Wifi_save_power.columnName , " Integer");
                                    db.execSQL( command);
                                }
                            }
                            break;
                        // Step 21 to 22 adds Lcd_num as Integer to the E1 Pro details table, which
                        // step 7 to 8 creates if it is missing.
                        case 21:
                            //TabE1ProDetailsInfoDao
                            if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_E1_PRO_DETAILS_INFO")){
                                //Lcd_num
                                columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_E1_PRO_DETAILS_INFO" , TabE1ProDetailsInfoDao.Properties.Lcd_num.columnName);
                                Log.e("greenDAO" , " H265 columnExist: " + columnExist);
                                if (!columnExist){
                                    String command =  StringHandler.append("ALTER TABLE " , "TAB_E1_PRO_DETAILS_INFO" , " ADD " , TabE1ProDetailsInfoDao.Properties.Lcd_num.columnName , " Integer");
                                    // When the E1 Pro details table was created by step 7 to 8,
                                    // Lcd_num is already there and this ALTER is skipped.
                                    db.execSQL( command);
                                }

                            }
                            break;
                        // Step 22 to 23 adds Fid and Pid to the E1 Pro alarm messages table, then
                        // adds seven columns to the buddy table.
                        case 22:
                            //TabE1ProAlarmMsgInfoDao;
                            if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_E1_PRO_ALARM_MSG_INFO")){
                                //Fid
                                columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_E1_PRO_ALARM_MSG_INFO" , TabE1ProAlarmMsgInfoDao.Properties.Fid.columnName);
                                Log.e("greenDAO" , " Fid columnExist: " + columnExist);
                                if (!columnExist){
                                    // This type string ends in a space. SQLite ignores trailing
                                    // whitespace in the statement, so the column gets TEXT
                                    // affinity like the other varchar(255) columns.
                                    String command =  StringHandler.append("ALTER TABLE " , "TAB_E1_PRO_ALARM_MSG_INFO" , " ADD " , TabE1ProAlarmMsgInfoDao.Properties.Fid.columnName , " varchar(255) ");
                                    db.execSQL( command);
                                }
                                //Pid
                                columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_E1_PRO_ALARM_MSG_INFO" , TabE1ProAlarmMsgInfoDao.Properties.Pid.columnName);
                                Log.e("greenDAO" , " Pid columnExist: " + columnExist);
                                if (!columnExist){
                                    String command =  StringHandler.append("ALTER TABLE " , "TAB_E1_PRO_ALARM_MSG_INFO" , " ADD " , TabE1ProAlarmMsgInfoDao.Properties.Pid.columnName , " varchar(255) ");
                                    // Pid uses the same type string as Fid, trailing space
                                    // included, and is checked on its own.
                                    db.execSQL( command);
                                }
                            }

                            //TabBuddyInfoDao;
                            if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_BUDDY_INFO")){
                                //Show_pir_warn
                                columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_BUDDY_INFO" , TabBuddyInfoDao.Properties.Show_pir_warn.columnName);
                                // Show_pir_warn, FavoriteLimit, PayRolloverDay and Length are
                                // Integer; VoiceScenario, LengthUnit and FavoriteSize are
                                // varchar(255).
                                Log.e("greenDAO" , " Show_pir_warn columnExist: " + columnExist);
                                if (!columnExist){
                                    String command =  StringHandler.append("ALTER TABLE " , "TAB_BUDDY_INFO" , " ADD " , TabBuddyInfoDao.Properties.Show_pir_warn.columnName , " Integer");
                                    db.execSQL( command);
                                }
                                //VoiceScenario
                                columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_BUDDY_INFO" , TabBuddyInfoDao.Properties.VoiceScenario.columnName);
                                Log.e("greenDAO" , " VoiceScenario columnExist: " + columnExist);
                                if (!columnExist){
                                    String command =  StringHandler.append("ALTER TABLE " , "TAB_BUDDY_INFO" , " ADD " , TabBuddyInfoDao.Properties.VoiceScenario.columnName , " varchar(255)");
                                    db.execSQL( command);
                                }
                                //FavoriteLimit
                                columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_BUDDY_INFO" , TabBuddyInfoDao.Properties.FavoriteLimit.columnName);
                                Log.e("greenDAO" , " FavoriteLimit columnExist: " + columnExist);
                                if (!columnExist){
                                    String command =  StringHandler.append("ALTER TABLE " , "TAB_BUDDY_INFO" , " ADD " , TabBuddyInfoDao.Properties.FavoriteLimit.columnName , " Integer");
                                    // FavoriteLimit and PayRolloverDay are independent of the
                                    // favorites tables created in step 7 to 8; they are columns on
                                    // the buddy table.
                                    db.execSQL( command);
                                }
                                //PayRolloverDay
                                columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_BUDDY_INFO" , TabBuddyInfoDao.Properties.PayRolloverDay.columnName);
                                Log.e("greenDAO" , " PayRolloverDay columnExist: " + columnExist);
                                if (!columnExist){
                                    String command =  StringHandler.append("ALTER TABLE " , "TAB_BUDDY_INFO" , " ADD " , TabBuddyInfoDao.Properties.PayRolloverDay.columnName , " Integer");
                                    db.execSQL( command);
                                }
                                //Length
                                columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_BUDDY_INFO" , TabBuddyInfoDao.Properties.Length.columnName);
                                Log.e("greenDAO" , " Length columnExist: " + columnExist);
                                if (!columnExist){
                                    String command =  StringHandler.append("ALTER TABLE " , "TAB_BUDDY_INFO" , " ADD " , TabBuddyInfoDao.Properties.Length.columnName , " Integer");
                                    db.execSQL( command);
                                }
                                //LengthUnit
                                columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_BUDDY_INFO" , TabBuddyInfoDao.Properties.LengthUnit.columnName);
                                Log.e("greenDAO" , " LengthUnit columnExist: " + columnExist);
                                if (!columnExist){
                                    String command =  StringHandler.append("ALTER TABLE " , "TAB_BUDDY_INFO" , " ADD " , TabBuddyInfoDao.Properties.LengthUnit.columnName , " varchar(255)");
                                    db.execSQL( command);
                                }
                                //FavoriteSize
                                columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_BUDDY_INFO" , TabBuddyInfoDao.Properties.FavoriteSize.columnName);
                                Log.e("greenDAO" , " FavoriteSize columnExist: " + columnExist);
                                if (!columnExist){
                                    String command =  StringHandler.append("ALTER TABLE " , "TAB_BUDDY_INFO" , " ADD " , TabBuddyInfoDao.Properties.FavoriteSize.columnName , " varchar(255)");
                                    db.execSQL( command);
                                }
                            }
                            break;
                        case 23:
                            // Step 23 to 24 adds Wifi_level and Wifi_ssid to an existing R700
                            // table, each declared with the type given in its own ALTER.
                            if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")){
                                //Wifi_level
                                columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Wifi_level.columnName);
                                Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Alm_pic_num columnExist: " + columnExist);
                                if (!columnExist){
                                    String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Wifi_level.columnName , " Integer");
                                    db.execSQL( command);
                                }
                                //Wifi_ssid
                                columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Wifi_ssid.columnName);
                                Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Alm_pic_num columnExist: " + columnExist);
                                if (!columnExist){
                                    String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Wifi_ssid.columnName , " Integer");
                                    db.execSQL( command);
                                }
                            }
                            break;
                        // Step 24 to 25 adds Camera_id as Integer to the E1 Pro details table,
                        // after Lcd_num from step 21 to 22.
                        case 24:
                            //TabE1ProDetailsInfoDao
                            if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_E1_PRO_DETAILS_INFO")){
                                //Camera_id
                                columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_E1_PRO_DETAILS_INFO" , TabE1ProDetailsInfoDao.Properties.Camera_id.columnName);
                                Log.e("greenDAO" , " H265 columnExist: " + columnExist);
                                if (!columnExist){
                                    String command =  StringHandler.append("ALTER TABLE " , "TAB_E1_PRO_DETAILS_INFO" , " ADD " , TabE1ProDetailsInfoDao.Properties.Camera_id.columnName , " Integer");
                                    db.execSQL( command);
                                }
                            }
                            break;
                        // Step 25 to 26 adds StartTime and EndTime, both Integer, to the R700
                        // table. Existing rows read NULL in both until they are rewritten.
                        case 25:
                            if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")){
                                //StartTime
                                columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.StartTime.columnName);
                                Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao StartTime columnExist: " + columnExist);
                                if (!columnExist){
                                    String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.StartTime.columnName , " Integer");
                                    db.execSQL( command);
                                }
                                //EndTime
                                columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.EndTime.columnName);
                                Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao StartTime columnExist: " + columnExist);
                                if (!columnExist){
                                    String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.EndTime.columnName , " Integer");
                                    db.execSQL( command);
                                }
                            }
                            break;
                        // Step 26 to 27 adds Camera_id to the R700 table. The E1 Pro table
                        // received a column with the same name in step 24 to 25, but each column
                        // lives in its own table.
                        case 26:
                            if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")){
                                //Camera_id
                                columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Camera_id.columnName);
                                Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Camera_id columnExist: " + columnExist);
                                if (!columnExist){
                                    String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Camera_id.columnName , " Integer");
                                    db.execSQL( command);
                                }
                            }
                            break;
                        // Step 27 to 28 is the last handled step; it adds Flexible_unlock as
                        // Integer to the R700 table. A later schema version needs a new inner case
                        // for its nowVersion; without one, the loop passes through that version
                        // with no change.
                        case 27:
                            if(MigrationHelper.getInstance().isTableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")){
                                //Flexible_unlock
                                columnExist = MigrationHelper.getInstance().checkColumnExists(db , "TAB_R700_DEVICE_DETAILS_INFO" , TabR700DeviceDetailsInfoDao.Properties.Flexible_unlock.columnName);
                                Log.e("greenDAO" , "Upgrading TabR700DeviceDetailsInfoDao Flexible_unlock columnExist: " + columnExist);
                                if (!columnExist){
                                    String command =  StringHandler.append("ALTER TABLE " , "TAB_R700_DEVICE_DETAILS_INFO" , " ADD " , TabR700DeviceDetailsInfoDao.Properties.Flexible_unlock.columnName , " Integer");
                                    db.execSQL( command);
                                }
                            }
                            // Ends the final step. The inner switch has no default, so versions
                            // that match no case leave both switches without doing anything.
                            break;
                    }

            }
        }
    }
}
