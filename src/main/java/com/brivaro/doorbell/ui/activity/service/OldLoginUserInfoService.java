/*
 * Strips third-party login data from every row of tab_login_userinfo: openId and tinyId become
 * NULL and userIsThirdPartyLogined becomes 0, all in one transaction on a database the caller
 * passes in. batchUpdate gets all rows from queryAll, which maps each one through
 * createLoginUserInfo(Cursor) and releases the shared cursor field. It then edits the three fields
 * and writes each user back through update, which matches by userName and builds its values with
 * createLoginUserInfo(LoginUserInfo). open and closeDB manage a separate connection in db that
 * none of these methods use.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivaro.doorbell.database.DBHelper;
import com.brivaro.doorbell.entity.LoginUserInfo;
import com.brivaro.icvss.utils.ELog;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * 用户登录信息获取
 */
public class OldLoginUserInfoService {

    private final String TAG = "LoginUserInfoService";
    private final Context ctx;
    private SQLiteDatabase db;
    private DBHelper mOpenHelper;
    /**
     * Holds queryAll's result set so closeCursor can release it from the finally block.
     */
    private Cursor cursor;

    public OldLoginUserInfoService(Context context){
        this.ctx = context;
    }

    /**
     * The helper is created on first use and reused after that; each call stores a new writable
     * handle in db.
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
     * Builds a user from the current cursor row, including userIsLogined, so update later
     * writes back the stored value.
     */
    private LoginUserInfo createLoginUserInfo(Cursor cursor) {
        LoginUserInfo userInfo = new LoginUserInfo();
        userInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        userInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        userInfo.setTinyId(cursor.getString(cursor.getColumnIndex("tinyId")));
        userInfo.setOpenId(cursor.getString(cursor.getColumnIndex("openId")));
        userInfo.setPassWord(cursor.getString(cursor.getColumnIndex("passWord")));
        userInfo.setPassWdForDisplay(cursor.getString(cursor.getColumnIndex("passWdForDisplay")));
        userInfo.setLoginTime(cursor.getString(cursor.getColumnIndex("loginTime")));
        userInfo.setPassIsMd5(cursor.getInt(cursor.getColumnIndex("passIsMd5")));
        userInfo.setUserIsThirdPartyLogined(cursor.getInt(cursor.getColumnIndex("userIsThirdPartyLogined")));
        userInfo.setUserIsLogined(cursor.getInt(cursor.getColumnIndex("userIsLogined")));
        userInfo.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        return userInfo;
    }

    /**
     * Turns a user into columns for update. _id is never written, so the row keeps its key, and
     * passIsMd5 and email follow their own rules below.
     */
    private ContentValues createLoginUserInfo(LoginUserInfo newUserInfo){
        ContentValues values = new ContentValues();
        values.put("userName", newUserInfo.getUserName());
        values.put("tinyId", newUserInfo.getTinyId());
        values.put("openId", newUserInfo.getOpenId());
        values.put("passWord", newUserInfo.getPassWord());
        values.put("passWdForDisplay", newUserInfo.getPassWdForDisplay());
        values.put("loginTime", newUserInfo.getLoginTime());
        // Written as 1 whatever the object holds, so every row batchUpdate touches ends up with
        // passIsMd5 set to 1.
        values.put("passIsMd5", 1);
        values.put("userIsThirdPartyLogined", newUserInfo.getUserIsThirdPartyLogined());
        values.put("userIsLogined", newUserInfo.getUserIsLogined());
        String email = newUserInfo.getEmail();
        // A blank email is left out of the values, so an update keeps the stored email instead of
        // clearing it.
        if(StringUtils.isNotBlank(email)){
            values.put("email", email);
        }
        return values;
    }

    /**
     * Returns the number of rows changed: 0 when no row has this userName, and more than 1 if
     * several rows share it, since each match gets the same values.
     */
    public int update(LoginUserInfo loginUserInfo, SQLiteDatabase db0){
        int codes = db0.update("tab_login_userinfo",
                createLoginUserInfo(loginUserInfo), "userName = ? ",
                new String[] { loginUserInfo.getUserName()});
        return codes;
    }

    /**
     * Reads every row. An exception while reading is printed and the list holds only the rows
     * mapped before it, and closeCursor runs on each exit.
     */
    public ArrayList<LoginUserInfo> queryAll(SQLiteDatabase db0) {
        ArrayList<LoginUserInfo> userInfoList = new ArrayList<LoginUserInfo>();
        try {
            String sql = "select * from tab_login_userinfo";
            cursor = db0.rawQuery(sql, new String[] {});
            while (cursor.moveToNext()) {
                LoginUserInfo userInfo = createLoginUserInfo(cursor);
                userInfoList.add(userInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }
        return userInfoList;
    }

    public void batchUpdate(SQLiteDatabase db0) {
        ELog.i(TAG, " LoginActivity, batchUpdate start...");
        db0.beginTransaction();
        try {
            ArrayList<LoginUserInfo> allUsers = queryAll(db0);
            // Setting openId and tinyId to null puts nulls into the values, so update stores NULL
            // in both columns; the other fields go back as they were read.
            for(int i = 0; i < allUsers.size(); i++){
                LoginUserInfo userInfo = allUsers.get(i);
                userInfo.setOpenId(null);
                userInfo.setTinyId(null);
                userInfo.setUserIsThirdPartyLogined(0);
                // The logged code is update's row count, for example 1 when exactly one row has
                // this userName.
                int update = update(userInfo, db0);
                ELog.i(TAG, " LoginActivity, batchUpdate ->update...");
                ELog.i(TAG, " LoginActivity, batchUpdate ->update code: ", update);
            }
            // Reached only if every update finished without an exception; otherwise endTransaction
            // undoes all of them.
            db0.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db0.endTransaction();
        }
    }
}
