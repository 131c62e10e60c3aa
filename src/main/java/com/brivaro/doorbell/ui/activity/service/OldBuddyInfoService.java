/*
 * Rewrites every row of tab_buddy so that is_share and share hold 0, and does all the writes in
 * one transaction on a database the caller passes in. checkUpdate drives the work. It gets the
 * rows from queryAll, which builds BuddyInfo objects through createBuddyInfoOther and releases the
 * shared cursor field. It then turns each object back into ContentValues with createBuddyInfo and
 * updates the row by _id. open and closeDB manage a separate connection in the db field, which
 * neither queryAll nor checkUpdate uses. Exceptions are caught and printed rather than thrown, so
 * callers see no failure.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivaro.doorbell.database.DBHelper;
import com.brivaro.doorbell.entity.BuddyInfo;
import com.brivaro.icvss.utils.ELog;

import java.util.ArrayList;

/**
 * 初始获取buddy信息
 */
public class OldBuddyInfoService {

    private static final String TAG = "BuddyInfoService";
    private final Context ctx;

    private SQLiteDatabase db;
    private DBHelper mOpenHelper;
    /**
     * Holds the one result set queryAll is reading, so closeCursor can release it from the finally
     * block whichever way the method exits.
     */
    private Cursor cursor;

    public OldBuddyInfoService(Context context){
        this.ctx = context;
    }

    /**
     * Builds the helper only on the first call and reuses it after that. Each call stores whatever
     * getWritableDatabase returns in db, and an SQLiteException from opening reaches the caller.
     */
    public void open() throws SQLiteException {
        if(null == mOpenHelper){
            mOpenHelper = new DBHelper(ctx);
        }
        db = mOpenHelper.getWritableDatabase();
    }

    /**
     * Setting the field to null after closing makes a second call do nothing; a failure while
     * closing is only printed.
     */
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

    /**
     * The null and isOpen checks let this be called before open, or more than once, without
     * effect.
     */
    public void closeDB(){
        if(null != db && db.isOpen()){
            db.close();
            db = null;
        }
    }

    /**
     * Maps entity fields to column names for writing, with the status column taken from
     * getBuddyStatus. pir and version are put here, and checkUpdate removes them again before its
     * update.
     */
    private ContentValues createBuddyInfo(BuddyInfo buddy){
        ContentValues values = new ContentValues();
        values.put("bid", buddy.getBid());
        values.put("uid", buddy.getUid());
        values.put("name", buddy.getName());
        values.put("nick", buddy.getNick());
        values.put("type", buddy.getType());
        values.put("status", buddy.getBuddyStatus());
        values.put("fup", buddy.getFup());
        values.put("ver", buddy.getVer());
        values.put("pir", buddy.getPir());

        values.put("version", buddy.getVersion());
        values.put("userName", buddy.getUserName());
        values.put("is_share", buddy.getIsShare());
        values.put("share", buddy.getShare());

        return values;
    }

    /**
     * Reads one row for queryAll. Unlike createBuddyInfo(Cursor), it also reads nid and skips
     * is_share and share, so those two keep whatever a new BuddyInfo holds until checkUpdate sets
     * them.
     */
    private BuddyInfo createBuddyInfoOther(Cursor cursor){
        BuddyInfo buddy = new BuddyInfo();
        buddy.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        buddy.setBid(cursor.getString(cursor.getColumnIndex("bid")));
        buddy.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        buddy.setNid(cursor.getString(cursor.getColumnIndex("nid")));
        buddy.setName(cursor.getString(cursor.getColumnIndex("name")));
        buddy.setNick(cursor.getString(cursor.getColumnIndex("nick")));
        buddy.setVer(cursor.getInt(cursor.getColumnIndex("ver")));

        buddy.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        buddy.setBuddyStatus(cursor.getInt(cursor.getColumnIndex("status")));
        buddy.setType(cursor.getInt(cursor.getColumnIndex("type")));
        buddy.setFup(cursor.getInt(cursor.getColumnIndex("fup")));
        return buddy;
    }

    /**
     * Same row mapping as createBuddyInfoOther without nid, plus the is_share and share columns.
     */
    private BuddyInfo createBuddyInfo(Cursor cursor){
        BuddyInfo buddy = new BuddyInfo();
        buddy.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        buddy.setBid(cursor.getString(cursor.getColumnIndex("bid")));
        buddy.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        buddy.setName(cursor.getString(cursor.getColumnIndex("name")));
        buddy.setNick(cursor.getString(cursor.getColumnIndex("nick")));
        buddy.setVer(cursor.getInt(cursor.getColumnIndex("ver")));

        buddy.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        buddy.setBuddyStatus(cursor.getInt(cursor.getColumnIndex("status")));
        buddy.setType(cursor.getInt(cursor.getColumnIndex("type")));
        buddy.setFup(cursor.getInt(cursor.getColumnIndex("fup")));

        buddy.setIsShare(cursor.getInt(cursor.getColumnIndex("is_share")));
        buddy.setShare(cursor.getInt(cursor.getColumnIndex("share")));
        return buddy;
    }

    /**
     * Loads every tab_buddy row through the cursor field, and the finally block hands it to
     * closeCursor on each exit path. An exception while reading leaves the list holding the rows
     * mapped before it.
     */
    public ArrayList<BuddyInfo> queryAll(SQLiteDatabase db0){
        ArrayList<BuddyInfo> list = new ArrayList<BuddyInfo>();
        try {
            String sql = "select * from tab_buddy";
            cursor = db0.rawQuery(sql, new String[]{});
            // A null cursor yields an empty list rather than an exception.
            if (null == cursor) {
                ELog.e(TAG, " queryByUserName cursor is null !!! ");
                return list;
            }
            int count = cursor.getCount();
            if(count > 0){
                while (cursor.moveToNext()) {
                    BuddyInfo buddy = createBuddyInfoOther(cursor);
                    list.add(buddy);
                }
            }else{
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }
        return list;
    }


    /**
     * The updates commit together: setTransactionSuccessful is reached only when every row was
     * updated without an exception; otherwise endTransaction rolls back every change made in this
     * pass.
     */
    public void checkUpdate(SQLiteDatabase db0){
        db0.beginTransaction();
        try {
            ArrayList<BuddyInfo> list = queryAll(db0);
            if(!list.isEmpty()){
                for(BuddyInfo buddy : list){
                    // Zeroing both flags on the object is what makes the update write 0 into
                    // is_share and share.
                    buddy.setIsShare(0);
                    buddy.setShare(0);
                    ContentValues values = createBuddyInfo(buddy);
                    // queryAll never loads pir or version, so writing them would replace the
                    // stored values with what a fresh BuddyInfo holds. Removing them leaves those
                    // columns as they are.
                    values.remove("pir");
                    values.remove("version");
                    // Matches on the primary key, so a row read with _id 7 is updated with the
                    // bound argument "7" and no other row changes.
                    db0.update("tab_buddy", values, "_id = ? ",
                            new String[]{String.valueOf(buddy.getId())});
                }
            }
            db0.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            db0.endTransaction();
        }
    }
}
