/*
 * Fills in the alarmDateTime column of tab_devalarminfo where it is blank, computing it from each
 * row's time column inside one transaction on a database the caller passes in.
 * batchUpdateByAlarmDateTime first reads every row into DevAlarmInfo objects through
 * createNewAlarmInfo, using the shared cursor field. It closes that cursor, and only then issues
 * one UPDATE per blank row, keyed by aid. open and closeDB manage a separate connection held in
 * db, which the batch method does not use.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivaro.doorbell.database.DBHelper;
import com.brivaro.doorbell.entity.DevAlarmInfo;
import com.brivaro.doorbell.tools.file.DateTimeUtil;
import com.brivaro.icvss.utils.ELog;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * 门铃事件日志/门铃日志 操作
 */
public class OldDevAlarmInfoService {

    private final String TAG = "DevAlarmInfoService";
    private final Context ctx;
    private SQLiteDatabase db;
    private DBHelper mOpenHelper;

    /**
     * Shared by the read loop and closeCursor, and released before any UPDATE runs.
     */
    private Cursor cursor;

    public OldDevAlarmInfoService (Context context){
        this.ctx = context;
    }

    /**
     * Creates the helper once and stores a fresh writable database in db on each call; an
     * SQLiteException from opening propagates.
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
     * 创建一个新的门铃记录（ALARMINFO）
     * @param cursor 数据库records记录实例
     * @return 生成的门铃记录实例
     */
    private DevAlarmInfo createNewAlarmInfo(Cursor cursor) {
        // The update step uses only three of these columns: time as the source value,
        // alarmDateTime to decide whether to write, and aid as the row key.
        DevAlarmInfo info = new DevAlarmInfo();
        info.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        info.setNid(cursor.getString(cursor.getColumnIndex("nid")));
        info.setBid(cursor.getString(cursor.getColumnIndex("bid")));
        info.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        info.setType(cursor.getInt(cursor.getColumnIndex("type")));
        info.setTime(cursor.getString(cursor.getColumnIndex("time")));
        info.setCreate(cursor.getString(cursor.getColumnIndex("createTime")));
        info.setNick(cursor.getString(cursor.getColumnIndex("nick")));
        info.setToken(cursor.getString(cursor.getColumnIndex("token")));
        info.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        info.setAid(cursor.getString(cursor.getColumnIndex("aid")));
        info.setFid(cursor.getString(cursor.getColumnIndex("fid")));
        info.setPvid(cursor.getString(cursor.getColumnIndex("pvid")));
        info.setImagePath(cursor.getString(cursor.getColumnIndex("imagePath")));
        info.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        info.setIsDelete(cursor.getInt(cursor.getColumnIndex("isdelete")));
        info.setAlarmDevSn(cursor.getString(cursor.getColumnIndex("alarmDevSn")));
        info.setAlarmDateTime(cursor.getString(cursor.getColumnIndex("alarmDateTime")));
        return info;
    }

    /***
     * 批量更新事件日志的 “alarmDateTime” 字段
     */
    public void batchUpdateByAlarmDateTime(SQLiteDatabase db0){
        // One transaction covers the read and every write, so a failure in the update loop rolls
        // back all updates made in this pass.
        db0.beginTransaction();
        try {
            ArrayList<DevAlarmInfo> infoList = new ArrayList<DevAlarmInfo>();
            // A read failure is printed here, and the method goes on with the rows read before it
            // and still commits.
            try {
                String sql = "select * from tab_devalarminfo";
                cursor = db0.rawQuery(sql, new String[] {});
                // An empty table is only logged; the loop below then does nothing and the
                // transaction commits with no changes.
                if(cursor.getCount() == 0){
                    ELog.e(TAG, " selectAll cursor getCount == 0 !! ");
                }
                while (cursor.moveToNext()) {
                    DevAlarmInfo devAlarmInfo = createNewAlarmInfo(cursor);
                    infoList.add(devAlarmInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeCursor();
            }
            if(null != infoList && !infoList.isEmpty()){
                for (DevAlarmInfo devAlarmInfo : infoList) {
                    String alarmDateTime = devAlarmInfo.getAlarmDateTime();
                    // isBlank is true for null, empty and whitespace-only text, so only those rows
                    // are rewritten; rows that already hold a value are logged and left alone.
                    if(StringUtils.isBlank(alarmDateTime)){
                        String time = devAlarmInfo.getTime();
                        String sql = "update tab_devalarminfo set alarmDateTime= ? where aid = ? ";
                        // time must be a decimal count of epoch milliseconds such as
                        // "1500000000000". Long.valueOf throws on null or other text, the outer
                        // catch takes it before setTransactionSuccessful, and the whole pass rolls
                        // back. The stored value is getTime of the Date from
                        // DateTimeUtil.getFormatDateToDate, bound as text, and every row sharing
                        // this aid receives it.
                        db0.execSQL(sql, new String[] {String.valueOf(DateTimeUtil.getFormatDateToDate(new Date(Long.valueOf(time))).getTime()), devAlarmInfo.getAid()});
                    }else{
                        ELog.i("", "AlarmDateTimeTest, PIR alarmDateTime is Not Null...");
                        ELog.i("", "AlarmDateTimeTest, PIR alarmDateTime2222: ", alarmDateTime);
                    }
                }
            }
            // Reached only when no exception escaped the update loop, so endTransaction then
            // commits.
            db0.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            db0.endTransaction();
        }
    }
}
