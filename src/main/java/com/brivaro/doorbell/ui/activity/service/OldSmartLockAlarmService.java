/*
 * Fills in the alarmDateTime column of tab_smart_lock_alarm where it is blank, deriving it from
 * each row's time column in one transaction on a database the caller passes in.
 * batchUpdateByAlarmDateTime reads all rows into SmartLockAlarmInfo objects via
 * getSmartLockAlarmInfo and closes the shared cursor. It then runs one UPDATE per blank row, keyed
 * by _id. open and closeDB handle a separate connection in db that the batch method does not use.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivaro.doorbell.database.DBHelper;
import com.brivaro.doorbell.entity.SmartLockAlarmInfo;
import com.brivaro.doorbell.tools.file.DateTimeUtil;
import com.brivaro.icvss.utils.ELog;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * 锁信息日志
 */
public class OldSmartLockAlarmService {
    private final String TAG = "SmartLockAlarmService";
    private final Context ctx;
    private SQLiteDatabase db;
    private DBHelper mOpenHelper;

    /**
     * Used by the read loop and released by closeCursor before any UPDATE runs.
     */
    private Cursor cursor;

    public OldSmartLockAlarmService(Context context){
        this.ctx = context;
    }

    /**
     * Creates the helper once; each call stores a new writable handle in db and lets
     * SQLiteException reach the caller.
     */
    public void open() throws SQLiteException {
        if(null == mOpenHelper){
            mOpenHelper = new DBHelper(ctx);
        }
        db = mOpenHelper.getWritableDatabase();
    }

    private void closeCursor(){
        if(null != cursor){
            try {
                cursor.close();
                cursor = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void closeDB(){
        if(null != db && db.isOpen()){
            db.close();
            db = null;
        }
    }

    /**
     * 从数据库查询消息
     * */
    private SmartLockAlarmInfo getSmartLockAlarmInfo(Cursor cursor) {
        // Of the columns mapped here, the update step uses only _id as the key, time as the source
        // and alarmDateTime as the test.
        SmartLockAlarmInfo alarmInfo = new SmartLockAlarmInfo();
        alarmInfo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        alarmInfo.setAid(cursor.getString(cursor.getColumnIndex("aid")));
        alarmInfo.setLid(cursor.getString(cursor.getColumnIndex("lid")));
        alarmInfo.setTime(cursor.getString(cursor.getColumnIndex("time")));
        alarmInfo.setAlarm(cursor.getInt(cursor.getColumnIndex("alarm")));
        alarmInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        alarmInfo.setBid(cursor.getString(cursor.getColumnIndex("bid")));
        alarmInfo.setAlarmDateTime(cursor.getString(cursor.getColumnIndex("alarmDateTime")));
        return alarmInfo;
    }

    /***
     * 批量更新事件日志的 “alarmDateTime” 字段
     */
    public void batchUpdateByAlarmDateTime(SQLiteDatabase db0){
        // Wraps the read and all writes. An exception in the update loop skips
        // setTransactionSuccessful, and endTransaction rolls every write back.
        db0.beginTransaction();
        try {
            ArrayList<SmartLockAlarmInfo> devAlarmList = new ArrayList<SmartLockAlarmInfo>();
            // A read error is printed and the method goes on with whatever rows were read,
            // committing their updates.
            try {
                String sql = "select * from tab_smart_lock_alarm";
                cursor = db0.rawQuery(sql, new String[] {});
                if(cursor.getCount() == 0){
                    ELog.e(TAG, " selectAll cursor getCount == 0 !! ");
                }
                while (cursor.moveToNext()) {
                    SmartLockAlarmInfo devAlarmInfo = getSmartLockAlarmInfo(cursor);
                    devAlarmList.add(devAlarmInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeCursor();
            }
            if(null != devAlarmList && !devAlarmList.isEmpty()){
                for (SmartLockAlarmInfo devAlarmInfo : devAlarmList) {
                    String alarmDateTime = devAlarmInfo.getAlarmDateTime();
                    // Null, empty or whitespace-only values are rewritten; rows already holding a
                    // value are only logged.
                    if(StringUtils.isBlank(alarmDateTime)){
                        String time = devAlarmInfo.getTime();
                        String sql = "update tab_smart_lock_alarm set alarmDateTime= ? where _id = ? ";
                        // time is parsed as epoch milliseconds, so "1500000000000" works, while
                        // null or non-numeric text throws and rolls back the pass. The stored text
                        // is the milliseconds of DateTimeUtil.getFormatDateToDate's Date, and
                        // matching on _id touches exactly one row.
                        db0.execSQL(sql, new String[] {String.valueOf(DateTimeUtil.getFormatDateToDate(new Date(Long.valueOf(time))).getTime()), String.valueOf(devAlarmInfo.get_id())});
                    }else{
                        ELog.i("", "AlarmDateTimeTest, lockAlarm alarmDateTime is Not Null...");
                    }
                }
            }
            // Reached only when the update loop completed, so the writes commit.
            db0.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            db0.endTransaction();
        }
    }
}
