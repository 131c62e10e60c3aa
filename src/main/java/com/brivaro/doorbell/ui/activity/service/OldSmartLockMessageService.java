/*
 * Fills in blank alarmDateTime values in tab_smart_lock_message from each row's time column, in
 * one transaction on a database the caller passes in. batchUpdateByAlarmDateTime loads every row
 * into SmartLockMessageInfo objects through getSmartLockMessageInfo and releases the shared
 * cursor. It then runs one UPDATE per blank row, keyed by _id. open and closeDB handle a separate
 * connection in db that the batch method leaves alone.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivaro.doorbell.database.DBHelper;
import com.brivaro.doorbell.entity.SmartLockMessageInfo;
import com.brivaro.doorbell.tools.file.DateTimeUtil;
import com.brivaro.icvss.utils.ELog;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class OldSmartLockMessageService {
	/**
	 * Labels log output from the empty-table check.
	 */
	private final String TAG = "AlarmDeviceFor433Service";
	private final Context ctx;
	private SQLiteDatabase db;
	private DBHelper mOpenHelper;

	/**
	 * Holds the read query's result set until closeCursor releases it in the finally block.
	 */
	private Cursor cursor;

	public OldSmartLockMessageService(Context context){
		this.ctx = context;
	}

	/**
	 * Creates the helper once; each call stores a new writable handle in db and lets
	 * SQLiteException propagate.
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
	private SmartLockMessageInfo getSmartLockMessageInfo(Cursor cursor) {
		// Maps all thirteen columns, though the update step reads only _id, time and
		// alarmDateTime.
		SmartLockMessageInfo messageInfo = new SmartLockMessageInfo();
		messageInfo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
		messageInfo.setLid(cursor.getString(cursor.getColumnIndex("lid")));
		messageInfo.setOid(cursor.getString(cursor.getColumnIndex("oid")));
		messageInfo.setTime(cursor.getString(cursor.getColumnIndex("time")));
		messageInfo.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
		messageInfo.setP1_num(cursor.getInt(cursor.getColumnIndex("p1_num")));
		messageInfo.setP1_type(cursor.getInt(cursor.getColumnIndex("p1_type")));
		messageInfo.setP2_num(cursor.getInt(cursor.getColumnIndex("p2_num")));
		messageInfo.setP2_type(cursor.getInt(cursor.getColumnIndex("p2_type")));
		messageInfo.setState(cursor.getInt(cursor.getColumnIndex("state")));
		messageInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
		messageInfo.setBid(cursor.getString(cursor.getColumnIndex("bid")));
		messageInfo.setAlarmDateTime(cursor.getString(cursor.getColumnIndex("alarmDateTime")));
		return messageInfo;
	}

	/***
	 * 批量更新事件日志的 “alarmDateTime” 字段
	 */
	public void batchUpdateByAlarmDateTime(SQLiteDatabase db0){
		// The read and every write share this transaction. An exception in the write loop skips
		// setTransactionSuccessful, so endTransaction rolls back all writes.
		db0.beginTransaction();
		try {
			ArrayList<SmartLockMessageInfo> devAlarmList = new ArrayList<SmartLockMessageInfo>();
			// A failure while reading is printed, and the method continues with the rows already
			// loaded.
			try {
				String sql = "select * from tab_smart_lock_message";
				cursor = db0.rawQuery(sql, new String[] {});
				if(cursor.getCount() == 0){
					ELog.e(TAG, " selectAll cursor getCount == 0 !! ");
				}
				while (cursor.moveToNext()) {
					SmartLockMessageInfo devAlarmInfo = getSmartLockMessageInfo(cursor);
					devAlarmList.add(devAlarmInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeCursor();
			}
			if(null != devAlarmList && !devAlarmList.isEmpty()){
				for (SmartLockMessageInfo devAlarmInfo : devAlarmList) {
					String alarmDateTime = devAlarmInfo.getAlarmDateTime();
					// Only null, empty or whitespace-only values are replaced; the others are
					// logged.
					if(StringUtils.isBlank(alarmDateTime)){
						String time = devAlarmInfo.getTime();
						String sql = "update tab_smart_lock_message set alarmDateTime= ? where _id = ? ";
						// time must parse as a long count of epoch milliseconds, e.g.
						// "1500000000000"; otherwise Long.valueOf throws and the whole pass is
						// undone. The stored value is the milliseconds of the Date from
						// DateTimeUtil.getFormatDateToDate, bound as text, for the single row with
						// this _id.
						db0.execSQL(sql, new String[] {String.valueOf(DateTimeUtil.getFormatDateToDate(new Date(Long.valueOf(time))).getTime()), String.valueOf(devAlarmInfo.get_id())});
					}else{
						ELog.i("", "AlarmDateTimeTest, lockMsg alarmDateTime is Not Null...");
					}
				}
			}
			// Reached only when every update succeeded, so endTransaction commits them together.
			db0.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			db0.endTransaction();
		}
	}
}
