// Stand-in for the XM FunSDK (not served by any registry): the SDK's entry point: keeps the cloud platform's app identity (uuid, key, secret, move card).
package com.manager;

import android.content.Context;
import android.util.Log;

public class XMFunSDKManager {
    /** Read as XMFunSDKManager.instance from Kotlin. */
    public static final XMFunSDKManager instance = new XMFunSDKManager();

    private Context context;
    private String appUuid;
    private String appKey;
    private String appSecret;
    private int appMovecard;
    private boolean logOn;
    private final int connectDevTryAgainNum = 2;

    public static XMFunSDKManager getInstance() {
        return instance;
    }

    public void initXMCloudPlatform(Context context, String uuid, String appKey, String appSecret, int moveCard, boolean isXMStatusBar) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appUuid = uuid;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.appMovecard = moveCard;
        this.xmStatusBar = isXMStatusBar;
    }

    private boolean xmStatusBar;

    public void initLog() {
        logOn = true;
        Log.d("XMFunSDKManager", "log on, app " + appUuid);
    }

    public Context getContext() {
        return context;
    }

    public String getAppUuid() {
        return appUuid;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public int getAppMovecard() {
        return appMovecard;
    }

    public int getConnectDevTryAgainNum() {
        return connectDevTryAgainNum;
    }

    public boolean isXMStatusBar() {
        return xmStatusBar;
    }
}
