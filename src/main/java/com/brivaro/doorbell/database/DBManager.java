/*
 * Holds one process-wide greenDAO session, opened lazily on first use from the context stored by
 * init. init must run first; otherwise getDaoSession throws IllegalStateException.
 */
package com.brivaro.doorbell.database;

import android.content.Context;

import com.brivaro.doorbell.gen.DaoMaster;
import com.brivaro.doorbell.gen.DaoSession;
import com.brivaro.icvss.utils.ELog;

/**
 * greenDAO 数据库管理：应用启动时 init，各表 Service 通过 getDaoSession() 取得同一个会话
 */
public class DBManager {
    private static final String TAG = "DBManager";
    /** greenDAO 数据库文件名；旧版 DBHelper 用的是 com.brivaro.doorphone.db，两者分开 */
    public static final String DB_NAME = "brivaro_doorbell.db";

    private static Context context;
    private static DaoSession daoSession;

    /**
     * 应用启动时调用，记下 Application Context
     */
    public static void init(Context ctx) {
        // Stores the application context rather than the caller's, so an Activity passed in is not
        // kept alive by this static field.
        context = ctx.getApplicationContext();
    }

    /**
     * 第一次调用时打开数据库（OnlineOpenHelper 负责建表和升级），之后返回同一个会话
     */
    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            if (context == null) {
                throw new IllegalStateException("DBManager.init(context) must run at app start");
            }
            ELog.i(TAG, " getDaoSession() open ", DB_NAME);
            OnlineOpenHelper helper = new OnlineOpenHelper(context, DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
