/*
 * Holds process-wide state for the app: a singleton handle to this Application, lock model-name
 * constants, many mutable static flags and caches, and the server reply codes 200 and 40002.
 * onCreate stores the instance and initialises AppUtils, DBManager, the XM SDK and Alibaba Cloud
 * push. It then registers lifecycle callbacks that keep two counters of started activities.
 * activityCount follows startedActivities but can also be set from outside, and setCall later
 * copies startedActivities back into it on the main thread. VIDEO_LIST_all is built during class
 * initialisation by concat, from the constants and arrays declared above it.
 */
package com.bririvio.intelligent;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceSettingBean;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceSettingVL2Bean;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceStatusBean;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceStatusVL2Bean;
import com.bririvio.intelligent.brivaro.tools.AppUtils;
import com.brivaro.doorbell.database.DBManager;
import com.manager.XMFunSDKManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用入口：全局单例、门锁型号常量、全局缓存与标记
 */
public class MyApplication extends Application {
    private static final String TAG = "MyApplication";

    /**
     * Null until onCreate runs; both getInstance and getInstanceNew return this same reference.
     */
    private static MyApplication instance;

    /** 默认服务器地址，可被设置 zouyi_http_config_ip 覆盖 */
    public static String HTTP_URL = "http://127.0.0.1:8084/";
    /** 微信 AppId */
    public static String APP_ID = "wx0000000000000000";
    public static String ClientId = "1";
    /**
     * Sent to the server as securityKey by AddManagerPassActivity.initLock when a lock is bound.
     */
    public static String SecurityKey = "0000000000000000";
    public static String pageName = "Intelligent";
    public static String appName = "Intelligent";
    public static String PATH_PHOTO = "/sdcard/Intelligent/image/";

    // 单蓝牙门锁
    public static final String SingleBleLockType = "S10-KE";
    public static final String SingleBleLockTypeD = "S20-D";
    public static final String SingleBleLockTypeDN = "S21-DN";
    public static final String SingleBleLockTypeDW = "S22-DW";
    public static final String SingleBleLockTypeDW2 = "S23-DW2";
    public static final String SingleBleLockTypeE = "S24-E";
    public static final String SingleBleLockTypeKG = "S25-KG";
    public static final String SingleBleLockTypeLG = "S26-LG";
    public static final String SingleBleLockTypeTE = "S27-TE";
    public static final String SingleBleLockTypeTW = "S28-TW";
    public static final String SingleBleLockTypeTZ = "S29-TZ";
    public static final String SingleBleLockTypeW = "S30-W";
    public static final String SingleBleLockTypeYG = "S31-YG";
    public static final String SingleBleLockTypeD211F = "D211F-KE";
    public static final String SingleBleLockTypeD217F = "D217F-KE";
    public static final String SingleBleLockTypeP9F = "P9F-KE";
    public static final String SingleBleLockTypeP9_KE = "P9-KE";

    // 蓝牙门锁
    public static final String BLE_CONFIRM_FACE = "FC1-KE";
    public static final String BLE_KE_K1201 = "K1201-KE";
    public static final String BLE_KE_K1202 = "K1202-KE";
    public static final String BLE_KE_K1203 = "K1203-KE";
    public static final String BLE_KE_K2701 = "K2701-KE";
    public static final String BLE_KE_NC192 = "NC192-KE";
    public static final String BLE_KE_Q8F = "Q8F-KE";
    public static final String BLE_KE_Q8S = "Q8S-KE";
    public static final String BLE_KE_Q91F = "Q91F-KE";
    public static final String BLE_KE_Q91S = "Q91S-KE";
    public static final String BLE_KE_Q95 = "Q95-KE";
    public static final String BLE_KE_Q95S = "Q95S-KE";
    public static final String BLE_KE_Q9F = "Q9F-KE";
    public static final String BLE_KE_Q9S = "Q9S-KE";
    public static final String BLE_Q9_0402_00_F8 = "Q9-0402-00-F8";
    public static final String BLE_TW_Q92 = "Q92-TW";
    public static final String BLE_TW_Q95 = "Q95-TW";
    public static final String BLE_TW_W80 = "W80-TW";
    public static final String BLE_TZ_Q95 = "Q95-TZ";

    // 雄迈视频锁
    public static final String VIDEO_XW_Q9 = "Q9-XW";
    public static final String VIDEO_XW_Q90 = "Q90-XW";
    public static final String VIDEO_XW_Q91 = "Q91-XW";
    public static final String VIDEO_XW_Q92 = "Q92-XW";
    public static final String VIDEO_XW_Q9M = "Q9M-XW";
    public static final String VIDEO_XW_Q91M = "Q91M-XW";
    public static final String VIDEO_XW_Q8 = "Q8-XW";
    public static final String VIDEO_XW_Q8M = "Q8M-XW";
    public static final String VIDEO_XW_Q7 = "Q7-XW";
    public static final String VIDEO_XW_Q71 = "Q71-XW";
    public static final String VIDEO_XW_Q72 = "Q72-XW";
    public static final String VIDEO_XW_Q7M = "Q7M-XW";
    public static final String VIDEO_XW_P9 = "P9-XW";
    public static final String VIDEO_XW_P9M = "P9M-XW";
    public static final String VIDEO_XW_D9 = "D9-XW";
    public static final String VIDEO_9050 = "9050-KE";
    public static final String VIDEO_90103_KE_01_F8 = "90103-KE-01-F8";
    public static final String VIDEO_90702_KE_00_F8 = "90702-KE-00-F8";
    public static final String VIDEO_90903_KE_01_F8 = "90903-KE-01-F8";
    public static final String VIDEO_91102_KE_00_F8 = "91102-KE-00-F8";
    //拼好屏
    public static final String VIDEO_931C_XW_M1_F8 = "931C-XW-M1-F8";
    public static final String VIDEO_D301_KW_02_CH = "D301-KW-02-CH";
    public static final String VIDEO_CH = "V1-CH";
    public static final String VIDEO_XM_BLE_LOCK_M1 = "M1-XMB";
    public static final String VIDEO_XM_BLE_LOCK_M2 = "M2-XMB";

    /**
     * Model strings that share handling are grouped in arrays; each array here is also
     * concatenated into VIDEO_LIST_all below.
     */
    public static final String[] VIDEO_LIST = {"90101-KE", "90201-KE", "90301-KE", "90401-KE", "90501-KE",
            "90502-KE", "90503-KE", "90601-KE", "90701-KE", "90801-KE", "90901-KE", "91001-KE", "91101-KE",
            "91201-KE", "91301-KE", "91401-KE"};
    public static final String[] VIDEO_LIST1 = {"90505-KE", "90506-KE", "90507-KE", "90508-KE"};
    public static final String[] VIDEO_LIST2 = {"71001-KE", "71002-KE", "71003-KE", "71004-KE", "71005-KE",
            "71010-KE", "71011-KE", "71012-KE"};
    public static final String[] VIDEO_91611_YW = {"91611-YW", "91612-YW"};
    public static final String[] VIDEO_71611_YW = {"71611-YW", "71612-YW"};
    public static final String[] VIDEO_91302_KE_00_F8 = {"91302-KE-00-F8"};
    /** 调试用：可选择的全部视频锁型号 */
    public static final String[] VIDEO_LIST_all = concat(new String[]{VIDEO_XW_Q9, VIDEO_XW_Q90, VIDEO_XW_Q91,
                    VIDEO_XW_Q92, VIDEO_XW_Q9M, VIDEO_XW_Q91M, VIDEO_XW_Q8, VIDEO_XW_Q8M, VIDEO_XW_Q7, VIDEO_XW_Q71,
                    VIDEO_XW_Q72, VIDEO_XW_Q7M, VIDEO_XW_P9, VIDEO_XW_P9M, VIDEO_XW_D9, VIDEO_9050,
                    VIDEO_90103_KE_01_F8, VIDEO_90702_KE_00_F8, VIDEO_90903_KE_01_F8, VIDEO_91102_KE_00_F8,
                    VIDEO_931C_XW_M1_F8, VIDEO_D301_KW_02_CH},
            VIDEO_LIST, VIDEO_LIST1, VIDEO_LIST2, VIDEO_91611_YW, VIDEO_71611_YW, VIDEO_91302_KE_00_F8);
    /** 调试用：覆盖门锁型号，空串表示不覆盖 */
    public static String VIDEO_LIST_all1 = "";

    // 全局状态
    public static boolean mConnected = false;
    /**
     * Static caches and flags live for the whole process; nothing in this class clears them, so a
     * stale value stays until another screen overwrites it.
     */
    public static Map<String, Boolean> cacheDeviceConnected = new HashMap<>();
    public static int IsCheckLock = 0;
    public static List<String> functAndProcess = new ArrayList<>();
    public static Map<String, Bitmap> memoryCache = new HashMap<>();
    public static ArrayMap<String, Bitmap> cacheXMAlbumPic = new ArrayMap<>();
    public static ArrayMap<String, String> cacheVideoPower = new ArrayMap<>();
    public static Map<String, String> isShowLockUpgradeTip = new HashMap<>();
    public static Map<String, BrivaroDeviceSettingBean> brivaroDeviceSetting = new HashMap<>();
    public static Map<String, BrivaroDeviceSettingVL2Bean> brivaroDeviceSettingVL2 = new HashMap<>();
    public static Map<String, BrivaroDeviceStatusBean> brivaroDeviceStatus = new HashMap<>();
    public static Map<String, BrivaroDeviceStatusVL2Bean> brivaroDeviceStatusVL2 = new HashMap<>();
    public static boolean isBindCatEye = false;
    public static boolean isAgainAddBrivaroDevice = false;
    public static boolean isBindBleDeviceFinish = false;
    public static boolean isUpgradeFirmware = false;
    public static boolean isDingyueFee8 = false;
    public static boolean isDeleteDevice = false;
    /** 已启动(可见)的 Activity 数；来电页面打开时被置为 2，setCall 后恢复 */
    public static int activityCount = 0;
    public static int isPrintLog = 0;
    public static int restoreFactoryLock = 0;
    public static int isUpgradeLockFirmware = 0;
    public static int isDeleteMemberBleUser = 0;
    public static int isDeleteMemberBleInfo = 0;
    public static int isChangeAccount = 0;
    public static int isLockBodyUnlock = 0;
    /** 1：用手机号注册雄迈账号 */
    public static int RegisterXMAccountWay = 0;
    public static int ALI_PUSH_XM_TYPE = 0;
    public static int FlagBrivaroDevCount = 0;
    public static long RingTime = 0;
    public static String CurLockId = "";
    public static String curBrivaroSetDev = "";
    public static String isRememberWifiPass = "";
    public static String isShowDoorRingWindows = "";
    public static String isNewWay = "";
    public static String fromWhereAlarm = "";
    public static String connectCurWifiNet = "";
    public static String aliPushDeviceId = "";
    public static String province = "";
    public static String city = "";

    // 服务器返回码
    public int httpOk = 200;
    public int success = 200;
    public int responseCodeSuccess = 200;
    public int resOK = 200;
    public int Code200 = 200;
    public int CODE_200 = 200;
    public int httpFailToken = 40002;
    public int unLogin = 40002;
    public int responseCodeTokenFail = 40002;
    public int resTokenError = 40002;
    public int Code40002 = 40002;
    public int CODE_40002 = 40002;

    /**
     * Per-instance state reached through getters and setters on the singleton; both activities
     * clear lockIdScan when the server reports a token failure.
     */
    private String lockIdScan = "";
    private boolean deleteLock = false;
    private boolean deviceConnected = false;
    /**
     * Build.BRAND is read once when the instance is created, and a null brand becomes an empty
     * string so callers never see null.
     */
    private String phoneBrand = Build.BRAND == null ? "" : Build.BRAND;
    private boolean openedPushVideo = false;
    private String jpushContent = "";
    private boolean quitApp = false;

    /** 真实的已启动 Activity 数 */
    private static int startedActivities = 0;
    /**
     * Created on the main looper, so setCall's delayed write to activityCount runs on the main
     * thread, the same thread that runs the lifecycle callbacks changing the counter.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static MyApplication getInstance() {
        return instance;
    }

    public static MyApplication getInstanceNew() {
        return instance;
    }

    /**
     * 来电页面关闭后 ms 毫秒，把来电门槛 activityCount 恢复为实际已启动的 Activity 数
     */
    public static void setCall(int ms) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // startedActivities is read when the runnable runs, not when it is posted, so
                // activities started or stopped during the delay are counted.
                activityCount = startedActivities;
                Log.d(TAG, "setCall: activityCount = " + activityCount);
            }
        }, ms);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so code reached from the SDK initialisers below can
        // already call getInstance.
        instance = this;
        AppUtils.setApplication(this);
        DBManager.init(this);
        // 雄迈 SDK：与 XMSdkModule.initXMSdk 相同的初始化（平台身份取自资源 xm_app_*）
        XMFunSDKManager.getInstance().initXMCloudPlatform(this, getString(R.string.xm_app_uuid),
                getString(R.string.xm_app_key), getString(R.string.xm_app_secret),
                getResources().getInteger(R.integer.xm_app_move_card), true);
        XMFunSDKManager.getInstance().initLog();
        // 阿里云推送：注册本机，记下 deviceId（首页据此设置别名）
        PushServiceFactory.init(this);
        PushServiceFactory.getCloudPushService().register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // Registration finishes asynchronously, so aliPushDeviceId stays an empty string
                // until this callback runs; on failure it stays empty and only an error is logged.
                aliPushDeviceId = PushServiceFactory.getCloudPushService().getDeviceId();
                Log.d(TAG, "aliPush: init cloudchannel success, deviceId: " + aliPushDeviceId);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG, "aliPush: init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
        // Only onActivityStarted and onActivityStopped change state; the other callbacks are left
        // empty on purpose.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Both counters rise together; they drift apart only when outside code assigns
                // activityCount.
                startedActivities++;
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Each counter is floored at zero, so a stop with no matching start, for example
                // after activityCount was lowered from outside, cannot make it negative.
                if (startedActivities > 0) {
                    startedActivities--;
                }
                if (activityCount > 0) {
                    activityCount--;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Copies every element of each argument array in order into one new array; duplicates are
     * kept, an empty array adds nothing, and a null argument throws NullPointerException.
     */
    private static String[] concat(String[]... lists) {
        List<String> all = new ArrayList<>();
        for (String[] list : lists) {
            for (String s : list) {
                all.add(s);
            }
        }
        return all.toArray(new String[0]);
    }

    public String getLockIdScan() {
        return lockIdScan;
    }

    public void setLockIdScan(String lockIdScan) {
        this.lockIdScan = lockIdScan;
    }

    public boolean isDeleteLock() {
        return deleteLock;
    }

    public void setDeleteLock(boolean deleteLock) {
        this.deleteLock = deleteLock;
    }

    public boolean isDeviceConnected() {
        return deviceConnected;
    }

    public void setDeviceConnected(boolean deviceConnected) {
        this.deviceConnected = deviceConnected;
    }

    public String getPhoneBrand() {
        return phoneBrand;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public boolean isOpenedPushVideo() {
        return openedPushVideo;
    }

    public void setOpenedPushVideo(boolean openedPushVideo) {
        this.openedPushVideo = openedPushVideo;
    }

    public String getJpushContent() {
        return jpushContent;
    }

    public void setJpushContent(String jpushContent) {
        this.jpushContent = jpushContent;
    }

    public void setQuitApp(boolean quitApp) {
        this.quitApp = quitApp;
    }
}
