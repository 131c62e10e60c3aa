/*
 * Wraps one private SharedPreferences file with typed get and put helpers and named accessors for
 * the stored user account and server address values. Every put method opens a new editor, writes
 * one key and commits it synchronously before returning. Every get method reads the file directly
 * and falls back to false, "", 0 or 0f when the key is absent.
 */
package com.bririvio.intelligent.brivaro.sharedpreferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Suppresses the lint warning for editors that are never committed: getEditor hands out an editor
 * without committing it, while every put method here commits.
 */
@SuppressLint("CommitPrefEdits")
public class BrivaroPreference {
    public static final String PREFS_NAME = "brivaro_prefs";
    public static final String USER_NAME = "userName";
    public static final String USER_TOKEN = "userToken";
    public static final String USER_UID = "userUid";
    /**
     * This key and the three below it are private instance fields, so only this class can use the
     * key names through its named accessors.
     */
    private final String USER_BID = "userBid";
    private final String DISTRIBUTE_DEF_IP = "distributeDefIp";
    public static final String DISTRIBUTE_CORE_IP = "distributeCoreIp";
    public static final String DISTRIBUTE_NO_CORE_ID = "distributeNoCoreIp";
    private final String IS_MAIN_LAND = "mainLand";
    private final String IS_SUPPORT_PHONE_REGIS = "isSupportPhoneRegis";

    private SharedPreferences setting;

    public BrivaroPreference(Context ctx) {
        // All instances open the same private "brivaro_prefs" file, so values written through one
        // instance are visible through any other.
        setting = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Gives callers the underlying SharedPreferences, for example to register change listeners or
     * read keys that have no helper here.
     */
    public SharedPreferences getInstance() {
        return setting;
    }

    /**
     * Each call returns a new editor, so a caller that batches several edits must keep one editor
     * and commit or apply it itself.
     */
    public SharedPreferences.Editor getEditor() {
        return setting.edit();
    }

    public void putString(String key, String content) {
        // commit writes to disk on the calling thread and returns a success flag, which is ignored
        // here and in the other put methods.
        getEditor().putString(key, content).commit();
    }

    public void putBoolean(String key, boolean is) {
        getEditor().putBoolean(key, is).commit();
    }

    public boolean getBoolean(String key) {
        return setting.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return setting.getBoolean(key, defValue);
    }

    public void putInt(String key, int content) {
        getEditor().putInt(key, content).commit();
    }

    public void putFloat(String key, float content) {
        getEditor().putFloat(key, content).commit();
    }

    public void remove(String key) {
        getEditor().remove(key).commit();
    }

    /**
     * A key stored under another type makes SharedPreferences throw ClassCastException instead of
     * returning the default.
     */
    public String getString(String key) {
        return setting.getString(key, "");
    }

    public String getString(String key, String defaultResult) {
        return setting.getString(key, defaultResult);
    }

    public int getInt(String key) {
        return setting.getInt(key, 0);
    }

    public int getInt(String key, int defaultInt) {
        return setting.getInt(key, defaultInt);
    }

    /**
     * The primitive result is autoboxed, so this never returns null and gives 0.0 for a missing
     * key.
     */
    public Float getFloat(String key) {
        return setting.getFloat(key, 0f);
    }
    
    public void putUserName(String userName) {
        getEditor().putString(USER_NAME, userName).commit();
    }

    public String getUserName() {
        return setting.getString(USER_NAME, "");
    }

    public void putUserToken(String userToken) {
        getEditor().putString(USER_TOKEN, userToken).commit();
    }

    public String getUserToken() {
        return setting.getString(USER_TOKEN, "");
    }
    
    public void putUserUid(String userUid) {
        getEditor().putString(USER_UID, userUid).commit();
    }

    public String getUserUid() {
        return setting.getString(USER_UID, "");
    }
    
    public void putUserBid(String userBid) {
        getEditor().putString(USER_BID, userBid).commit();
    }

    public String getUserBid() {
        return setting.getString(USER_BID, "");
    }

    public void putGetDistributeDefIp(String defaultIP) {
        getEditor().putString(DISTRIBUTE_DEF_IP, defaultIP).commit();
    }

    public void putDistributeCoreIp(String getCoreIP) {
        getEditor().putString(DISTRIBUTE_CORE_IP, getCoreIP).commit();
    }

    public String getDistributeCoreIp() {
        return setting.getString(DISTRIBUTE_CORE_IP, "");
    }

    public void putDistributeNoCoreIp(String getCoreIP) {
        getEditor().putString(DISTRIBUTE_NO_CORE_ID, getCoreIP).commit();
    }

    public String getDistributeNoCoreIp() {
        return setting.getString(DISTRIBUTE_NO_CORE_ID, "");
    }

    /**
     * The two booleans written below have no named getter, so they can only be read through
     * getBoolean with the literal key.
     */
    public void putIsMainLand(boolean is) {
        getEditor().putBoolean(IS_MAIN_LAND, is).commit();
    }

    public void putSupportPhoneRegisState(boolean is) {
        getEditor().putBoolean(IS_SUPPORT_PHONE_REGIS, is).commit();
    }
}
