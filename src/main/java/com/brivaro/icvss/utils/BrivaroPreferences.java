/*
 * Persists the signed-in user's data in a private SharedPreferences file. The uid, name, bid and
 * both server addresses are also copied into the ClientResourceSingle singleton at save time, so
 * code such as ApiUrls reads them from memory. Token, access token, open id and expiry go to the
 * file only. Each save uses commit, which writes synchronously and blocks the caller until the
 * disk write finishes.
 */
package com.brivaro.icvss.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的用户信息存储, 与应用共用 "brivaro_prefs" 文件及其键名。
 */
public class BrivaroPreferences {
    /**
     * Renaming this file or any key below leaves the values saved earlier unread.
     */
    public static final String PREFS_NAME = "brivaro_prefs";
    private static final String USER_NAME = "userName";
    private static final String USER_TOKEN = "userToken";
    private static final String USER_UID = "userUid";
    private static final String USER_BID = "userBid";
    private static final String SERVER_IP = "distributeCoreIp";
    private static final String SERVER_IP_OTHER = "distributeNoCoreIp";
    private static final String ACCESS_TOKEN = "accessToken";
    private static final String OPEN_ID = "openId";
    private static final String EXPIRES_IN = "expiresIn";

    private final SharedPreferences prefs;

    public BrivaroPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // Each call opens and commits its own editor, so every save is a separate disk write.
        prefs.edit().putString(key, value).commit();
    }

    public void saveToken(String token) {
        // Unlike saveUid, this does not update ClientResourceSingle.
        put(USER_TOKEN, token);
    }

    public void saveUid(String uid) {
        // The file is written before the in-memory copy is updated.
        put(USER_UID, uid);
        ClientResourceSingle.getInstance().setUserUid(uid);
    }

    public void saveUserName(String userName) {
        put(USER_NAME, userName);
        ClientResourceSingle.getInstance().setUserName(userName);
    }

    public void saveBid(String bid) {
        put(USER_BID, bid);
        ClientResourceSingle.getInstance().setUserBid(bid);
    }

    public void saveServerIp(String ip) {
        put(SERVER_IP, ip);
        ClientResourceSingle.getInstance().setDistributeCoreIp(ip);
    }

    public void saveServerIpOther(String ip) {
        put(SERVER_IP_OTHER, ip);
        // Also sets the non-core address that ApiUrls.sub and getAccessTokenUrl2 build their HTTPS
        // URLs on.
        ClientResourceSingle.getInstance().setDistributeNoCoreIp(ip);
    }

    public void saveAccessToken(String accessToken) {
        put(ACCESS_TOKEN, accessToken);
    }

    public void saveOpenId(String openId) {
        put(OPEN_ID, openId);
    }

    public void saveExpiresIn(long expiresIn) {
        prefs.edit().putLong(EXPIRES_IN, expiresIn).commit();
    }

    public String getAccessToken() {
        // Gives "" when the key is absent, including after a null was saved, since putString with
        // null removes the key.
        return prefs.getString(ACCESS_TOKEN, "");
    }

    public String getOpenId() {
        return prefs.getString(OPEN_ID, "");
    }

    public String getUserName() {
        return prefs.getString(USER_NAME, "");
    }
}
