/*
 * Keeps a sticky Android service running that owns the static ICVSS user instance, logs the stored
 * user in, turns IOT media callbacks into incoming-call screens, broadcasts and EventBus events,
 * and listens for connectivity, call-state, headset, locale and timezone broadcasts. Callers ask
 * for a login through login(what), which throttles requests to one per 500 ms and posts the code
 * to the main-looper MyHandler. The handler then calls doLogin, which checks the network, the
 * add-device flag and the stored user name under the objicvss lock before calling brivaroLogin.
 * onCreate must run first: it publishes the static instance, builds the ICVSS module and the
 * preferences, and registers four receivers. unBindReleaseRes unregisters those receivers, stops
 * the reconnection thread and stops the service.
 */
package com.bririvio.intelligent.brivaro.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.brivaro.doorbell.database.service.AlarmUnReadTagService;
import com.brivaro.doorbell.tools.StringHandler;
import com.brivaro.icvss.api.ICVSSUserInstance;
import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.icvss.utils.ELog;
import com.brivaro.iot.api.IOTListener;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.brivaro.InComingCallActivity;
import com.bririvio.intelligent.brivaro.entityevent.EventTotalThread;
import com.bririvio.intelligent.brivaro.network.NetConnctioUtils;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.brivaro.sharedpreferences.UserPreference;
import com.bririvio.intelligent.brivaro.tools.AppUtils;
import com.bririvio.intelligent.brivaro.tools.FirFrameComeListener;
import com.bririvio.intelligent.brivaro.tools.ImgDataListener;
import com.bririvio.intelligent.brivaro.tools.PhoneRomUtils;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.utils.AddDevTools;
import com.bririvio.intelligent.utils.BrivaroMytool;
import com.bririvio.intelligent.utils.NetUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.utils.WifiAdmin;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class DoorBellService extends Service {

    private static final String TAG = "DoorBellService";

    /**
     * Set by onCreate and by the fallback in getServiceInstance; volatile so the double-checked
     * lock there sees a fully published reference.
     */
    private static volatile DoorBellService instance;

    private static final long DELAY_RECONN = 20000L;

    private Timer timer;

    private TimerTask task;
    /**
     * Receives the call-state messages built by listener. While it is null, those messages are
     * dropped, so a screen that needs call state must call setServerMsgHandler.
     */
    private Handler serverMsgHandler;
    /**
     * Set to 1 at each onStartMedia and cleared to 0 after the first large frame of a -YW-V2,
     * -YW-V0 or -YW-V8 model, so ACTION_GET_VIDEO_DATA goes out once per media start for those
     * models.
     */
    private int isGetV2VideoData = 1;
    private Context mContext;
    private String msg;

    protected boolean inComingActivtyCreateOk = false;
    protected boolean videoCallActivtyCreateOk = false;
    /**
     * Cleared by onCLickReconnectionResult; nothing in this class sets it back to true.
     */
    protected boolean reqTimeout = true;

    /**
     * True only while a login started by MSG_ONCLICK_LOGIN is in flight. onCreate,
     * unBindReleaseRes and the other login codes reset it to false.
     */
    public boolean isClickReconnection;

    /**
     * Both fields are replaced on every initIcvss call and are static, so other classes can reach
     * them without binding. icvss stays null until initIcvss has run, and userLogout checks for
     * that.
     */
    public static ICVSSUserInstance icvss;
    public static ICVSSUserModule icvssUserModule;
    private ServerMessageResponse messageResponse;

    private BrivaroMytool brivaroMytool;


    protected List<Buddy> buddies;

    private UserPreference userPres = null;

    private BrivaroPreference brivaroPreference = null;

    private NotificationManager mNotificationManager;

    /**
     * Private handler codes: 7 clears an unread visitor tag, and 5 starts or wakes the
     * reconnection thread.
     */
    private static final int MSG_INCOMING_OK = 7;

    private static final int MSG_RESTART_CONN_SERVER = 5;

    private WifiReceiver mWifiReceiver;

    private PhoneStateReceiver phoneStateReceiver;
    private HeadsetPlugReceiver headsetPlugReceiver;
    private LanguageChangeReceiver languageChangeReceiver;

    /**
     * True while the phone is off-hook, as last reported to listener.
     */
    private boolean phoneState = false;
    private AudioManager audioManager;

    private int currVolume;
    /**
     * Lock shared by initIcvss and doLogin, so a login never runs while the module and icvss are
     * being swapped.
     */
    private Object objicvss = new Object();

    /**
     * Codes accepted by login(what). 25 and 26 log in with the click flag cleared, 28 logs in with
     * it set, and 27 posts a service-update event.
     */
    public static final int MSG_DO_LOGIN = 25;
    public static final int MSG_AUTO_LOGIN = 26;
    public static final int MSG_SERVICE_UPDATE = 27;
    public static final int MSG_ONCLICK_LOGIN = 28;
    /**
     * Product model of the lock whose media last started. onStartMedia resets it to empty, and
     * onImgData and onVideoDataPlaying read it to decide which path broadcasts
     * ACTION_GET_VIDEO_DATA.
     */
    public static String CurLockType = "";


    private TelephonyManager telephonyManager;

    /**
     * Every call-state change is forwarded to serverMsgHandler as message 23, with obj true only
     * while off-hook, once a handler has been set.
     */
    PhoneStateListener listener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            switch (state) {

                case TelephonyManager.CALL_STATE_RINGING:
                    ELog.i(TAG, "去话或来电中，未应答也未挂断");
                    phoneState = false;
                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    ELog.i(TAG, "电话或来电挂断");
                    phoneState = false;
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    ELog.i(TAG, "电话或来电接听");
                    phoneState = true;

                    break;
                default:
                    break;
            }
            // A message is sent for every state, including ones outside the three cases, and then
            // carries the previous phoneState unchanged.
            Message message = new Message();
            message.what = 23;
            message.obj = phoneState;//true 通话  false 非通话状态
            if (serverMsgHandler != null) {
                serverMsgHandler.sendMessage(message);
            }
        }
    };


    /**
     * Time of the last accepted login request. It starts at 0, so the first call to login always
     * passes the 500 ms test.
     */
    private static long lastRefreshTime;
    /**
     * Bound to the main looper, so every login and reconnection step dispatched through it runs on
     * the main thread.
     */
    private final MyHandler handler = new MyHandler(Looper.getMainLooper(), this);

    /**
     * Returns the running service, which onCreate stores. Before the service has been created,
     * a bare instance is made with new: it has not gone through onCreate and its fields, such as
     * mContext and the preferences, stay null until set. The accessors below recreate their
     * preferences on demand for that reason.
     */
    public static DoorBellService getServiceInstance() {
        if (instance == null) {
            synchronized (DoorBellService.class) {
                if (instance == null) {
                    ELog.i(TAG, " DoorBellService getServiceInstance instance == null...");
                    instance = new DoorBellService();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ELog.d(TAG, " DoorBellService onCreate start... ");
        mContext = AppUtils.getContext();
        // Replaces any bare instance made earlier by getServiceInstance, so later callers get the
        // created service.
        instance = this;
        AppUtils.setService(this);

        // The ROM and SDK checks only log; no branch changes behaviour.
        if (!PhoneRomUtils.isEmui()) {
            ELog.e(TAG, " DoorBellService onCreate() non emui phone... ");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ELog.d(TAG, " DoorBellService onCreate sdk >= 26... ");
            } else {
                ELog.d(TAG, " DoorBellService onCreate sdk < 26... ");
            }
        } else {
            ELog.e(TAG, " DoorBellService onCreate() emui phone... ");
        }

        // The module is built with this service as response target and with a new IOT listener.
        // init then fills the preferences and tools that those callbacks and doLogin read.
        initIcvss();
        init();
        registerHeadsetPlugReceiver();
        registerPhoneStateReceiver();
        registerLanguageChangeReceiver();
        myRegisterReceiver();
        // Every newly created service starts with the click flag cleared.
        setClickReconnection(false);
        ELog.i(TAG, "DoorBellServiceLogs, DoorBellService onCreate end------------->");

    }

    /**
     * Created lazily on the first MSG_RESTART_CONN_SERVER and woken through its lock afterwards.
     * stopReConnServer interrupts it and drops the reference.
     */
    private ReConnServer mReConnServerThread;

    /**
     * Each preference or tool is created only if absent, because the accessors below may already
     * have made one on a bare instance. versionCode stays 0 if the package lookup fails.
     */
    private void init() {
        if (userPres == null) {
            userPres = new UserPreference(AppUtils.getContext());
        }
        if (brivaroPreference == null) {
            brivaroPreference = new BrivaroPreference(AppUtils.getContext());
        }
        if (addDevTools == null) {
            addDevTools = new AddDevTools(AppUtils.getContext());
        }

        if (brivaroMytool == null) {
            brivaroMytool = new BrivaroMytool(AppUtils.getContext());
        }

        mNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private boolean isCanReconn = true;


    /**
     * Returns true only when a context can be resolved, a network is connected, the
     * logoutAddDevice flag is false and a non-blank user name is stored. For example, a connected
     * network with the flag false but a blank name gives false. mContext is recovered from
     * AppUtils for instances that skipped onCreate.
     */
    public boolean loginCheck() {
        ELog.i(TAG, "loginStatus: wyc:  loginCheck() start...");
        if (mContext == null) {
            ELog.e(TAG, " loginCheck() mContext == null...");
            mContext = AppUtils.getContext();
            if (mContext == null) {
                ELog.e(TAG, " loginCheck() again mContext == null...");
                return false;
            }
        }
        boolean network = NetConnctioUtils.isNetworkConnected(mContext);
        boolean isAddDevice = this.isAddDev();
        String userName = this.getUserName();
        ELog.i(TAG, "loginStatus:  loginCheck() network: ", network, " isAddDevice: ",
                isAddDevice, " userName: ", userName);
        // Negating isNotBlank means null, empty and whitespace-only user names all fail the check.
        if (!network || isAddDevice || !StringUtils.isNotBlank(userName)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * While this flag is true, loginCheck refuses every login and connServer schedules nothing.
     */
    public boolean isAddDev() {
        if (userPres == null) {
            userPres = new UserPreference(AppUtils.getContext());
        }
        return userPres.getBoolean("logoutAddDevice");
    }

    public String getUserName() {
        if (brivaroPreference == null) {
            brivaroPreference = new BrivaroPreference(AppUtils.getContext());
        }
        return brivaroPreference.getString("userName");
    }


    /**
     * Each call builds a new ServerMessageResponse and IOT listener and passes them to
     * ICVSSUserModule.getInstance. Holding objicvss keeps doLogin from using icvss between the two
     * assignments.
     */
    public void initIcvss() {
        ELog.i("test_mForeBackFlag:", " initIcvss... ");
        synchronized (objicvss) {
            ELog.i("test_mForeBackFlag:", " initIcvss objicvss... ");
            messageResponse = new ServerMessageResponse(AppUtils.getContext(), this);
            icvssUserModule = ICVSSUserModule.getInstance(messageResponse, new MyIOTListener());
            icvss = icvssUserModule.getIcvss();
            ELog.e(TAG, "wyc: ICVSSUserInstance初始化");
        }
    }

    /**
     * Channel closure posts event 234. A media start either opens the incoming-call screen or
     * posts event 235 with the channel id. Image frames go to imgDataListener.
     */
    private class MyIOTListener implements IOTListener {

        @Override
        public void onChannelCreated(int channelId, int channelType, int channelStatus) {
            ELog.e(TAG, "wyc:  IOT onChannelCreated()... ");
        }

        @Override
        public void onChannelClosed(int channelId) {
            ELog.e(TAG, "loginStatus: wyc:  IOT onChannelClosed()... " + 234 + " 视频通道关闭");
            EventBus.getDefault().post(new EventTotalThread(234));
        }

        @Override
        public void onStartMedia(String productId, int channelId, int channelType, int channelStatus) {
            // Resets the per-call state: the model is looked up again and the first-frame flag is
            // re-armed for this channel.
            CurLockType = "";
            isGetV2VideoData = 1;
            ELog.e(TAG, "loginStatus: videoPlay: csptest: wangyuechong:  IOT onStartMedia()... ", channelId, " ", channelType, " ", channelStatus);
            // The first pass records the product model of the lock whose bid equals productId.
            // Locks without a bid are skipped, and CurLockType stays empty if no lock matches or
            // the list is null.
            for (int i = 0; MainLockListFragment.locks != null && i < MainLockListFragment.locks.size(); i++) {
                Log.d(TAG, "loginStatus: wangyuechong: onStartMedia: 设备类型：" + MainLockListFragment.locks.get(i).getBid() + ":===:" + productId);

                if (!TextUtils.isEmpty(MainLockListFragment.locks.get(i).getBid())) {
                    if (MainLockListFragment.locks.get(i).getBid().equals(productId)) {
                        CurLockType = MainLockListFragment.locks.get(i).getProductModel();
                        Log.d(TAG, "loginStatus: wangyuechong: onStartMedia: 设备类型：" + CurLockType);

                        break;
                    }
                }
            }
            // ring_call defaults to true, so a media start counts as a ring unless false was
            // stored. When it is false, the channel id is posted as event 235 instead.
            boolean mRingCall = brivaroPreference.getBoolean("ring_call", true);
            ELog.e(TAG, "loginStatus: csptest: wangyuechong:  获取门铃标记: ", mRingCall);
            if (mRingCall) {
                // RingTime is stored in whole seconds since the epoch, not milliseconds.
                MyApplication.RingTime = System.currentTimeMillis() / 1000;
                Log.d(TAG, "loginStatus: wangyuechong: onStartMedia: 门铃来电时间： RingTime = " + TimeUtils.getStrTime(String.valueOf(MyApplication.RingTime)));
                Log.d(TAG, "loginStatus: videoPlay: wangyuechong: onStartMedia: 门铃来电： channelId = " + channelId);
                if (MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {

                    for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                        if (!TextUtils.isEmpty(MainLockListFragment.locks.get(i).getBid())) {
                            if (MainLockListFragment.locks.get(i).getBid().equals(productId)) {
                                Log.d("MyApplication.activityCount1", "" + MyApplication.activityCount);
                                // The screen opens only when activityCount is exactly 1, and the
                                // count is then set to 2. A second ring therefore starts no
                                // further InComingCallActivity until something resets the count.
                                if (MyApplication.activityCount == 1) {
                                    MyApplication.activityCount = 2;
                                    Intent intent = new Intent(mContext, InComingCallActivity.class);
                                    intent.putExtra("bid", productId);
                                    intent.putExtra("inComingFlagHangupCall", true);
                                    intent.putExtra("inComingFlag", true);
                                    intent.putExtra("channelId", channelId);

                                    // NEW_TASK is required because the activity is started from a
                                    // service context rather than an activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Log.e("PushActivity", "7");
                                    startActivity(intent);
                                }
                                // The loop stops at the first matching lock whether or not the
                                // screen was started.
                                break;
                            }
                        }
                    }
                } else {
                    if (MainLockListFragment.locks == null) {
                        Log.d(TAG, "wyc: onStartMedia: APP报异常");
                    } else if (MainLockListFragment.locks.size() == 0) {
                        Log.d(TAG, "wyc: onStartMedia: 设备列表为空");
                    }
                }
            } else {
                Log.d(TAG, "loginStatus: csptest: wangyuechong: onStartMedia: 主动查看视频： 235  channelId = " + channelId);
                EventBus.getDefault().post(new EventTotalThread(235, channelId));
            }
        }

        @Override
        public void onChannelIdUpdate(int channelId, int channelType, int channelStatus) {
            Log.e(TAG, "csptest: wyc: onChannelIdUpdate: 视频通道改变：channelId =" + channelId);
        }

        @Override
        public void onSessionIsExists() {
            ELog.e(TAG, " IOT onSessionIsExists()... ");
        }

        /**
         * Frames of 5000 bytes or fewer are only logged. For example, a 4800-byte frame is never
         * delivered, while a 6000-byte frame from a "-yw-v2" model triggers the one-time broadcast
         * and is also passed to imgDataListener.
         */
        @Override
        public void onImgData(String cmd, int channelId, byte[] buffer, int size) {
            Log.e(TAG, "wyc: len: " + size);
            Log.e(TAG, "wyc: len:CurLockTypeCurLockType: " + CurLockType);
            if (size > 5000) {
                Log.d(TAG, "wangyuechong: g_video_count: isGetV2VideoData:111");
                if (imgDataListener != null) {
                    Log.d(TAG, "wangyuechong: g_video_count: isGetV2VideoData:112");
                    if (!TextUtils.isEmpty(CurLockType)) {
                        // The match ignores case because CurLockType is upper-cased before each
                        // contains check.
                        if (CurLockType.toUpperCase().contains("-YW-V2") || CurLockType.toUpperCase().contains("-YW-V0") || CurLockType.toUpperCase().contains("-YW-V8")) {
                            Log.d(TAG, "wangyuechong: g_video_count: isGetV2VideoData: " + isGetV2VideoData);
                            // Only the first frame of these models triggers the broadcast
                            if (isGetV2VideoData == 1) {
                                Log.d(TAG, "wangyuechong: g_video_count: onImgData: 获取到VL2/VL0图片数据");
                                isGetV2VideoData = 0;
                                Intent intent = new Intent("com.bririvio.intelligent.brivaro.ACTION_GET_VIDEO_DATA");
                                sendBroadcast(intent);
                            }
                        }
                    }
                    Log.d(TAG, "wyc: g_video_count: onImgData: 图片数据");
                    imgDataListener.imgData(buffer, size);
                } else {
                    Log.e(TAG, "wyc: g_video_count: onImgData: imgDataListener is null");
                }
            } else {
                ELog.e(TAG, "g_video_count: onImgData:  数据流长度返回失败... ");
            }
        }

        @Override
        public void onVideoData(byte[] buffer, int size) {
            ELog.e(TAG, " IOT onVideoData()... ");
        }

        @Override
        public void onAudioData(byte[] audiodata, int sizeLen) {
            ELog.e(TAG, " IOT onAudioData()... ");
        }

        /**
         * Broadcasts for every model except -YW-V2 and -YW-V0, including an empty CurLockType.
         * Those two models get the broadcast from their first image frame instead; -YW-V8 models
         * get it from both paths.
         */
        @Override
        public void onVideoDataPlaying() {
            Log.d(TAG, "wangyuechong: videoPlay: loginStatus: onVideoDataPlaying: 获取到视频数据，开始播放");
            if (TextUtils.isEmpty(CurLockType) || (!CurLockType.toUpperCase().contains("-YW-V2") && !CurLockType.toUpperCase().contains("-YW-V0"))) {
                Log.d(TAG, "wangyuechong: g_video_count: onVideoDataPlaying: 获取到VL1视频数据");
                Intent intent = new Intent("com.bririvio.intelligent.brivaro.ACTION_GET_VIDEO_DATA");
                sendBroadcast(intent);
            }

        }

        @Override
        public void onVideoTooFrequently() {
            // Event 240 is posted with no other state change.
            EventBus.getDefault().post(new EventTotalThread(240));

        }


    }

    private FirFrameComeListener firFrameComeListener = null;
    /**
     * Null until setImgDataListener is called; until then onImgData logs and drops every large
     * frame.
     */
    private ImgDataListener imgDataListener = null;

    public void setFirFrameComeListener(FirFrameComeListener firFrameComeListener) {
        this.firFrameComeListener = firFrameComeListener;
    }

    public void setImgDataListener(ImgDataListener imgDataListener) {
        this.imgDataListener = imgDataListener;
    }

    /**
     * Requests within 500 ms of the last accepted one are ignored, measured in either direction
     * because of Math.abs. For example, with calls at 1000, 1300 and 1600 ms, the second is
     * dropped and the third is accepted. A what of 0 or less is accepted and still moves
     * lastRefreshTime, but posts nothing.
     */
    public void login(int what) {
        ELog.i(TAG, "loginStatus: DoorBellService, login start...");
        long current = System.currentTimeMillis();

        if (Math.abs(current - lastRefreshTime) >= 500) {
            if (what > 0) {
                Message message = new Message();
                message.what = what;

                // Posting to the main-looper handler means doLogin and its network check run on
                // the main thread.
                handler.sendMessage(message);

            }
            lastRefreshTime = current;

            ELog.i(TAG, " DoorBellService new Thread(logoutRunnable).start()... ");
        } else {
            ELog.i(TAG, " DoorBellService login RefreshTime < 0.1S| return. ");
        }
    }

    /**
     * loginCheck already rejects blank names, so the second check only matters if the stored name
     * changes between the two reads. The login marker is saved as "1" right after the call is
     * issued, before any result arrives.
     */
    private void doLogin() {
        synchronized (objicvss) {
            boolean isNetworkConnected = loginCheck();
            if (isNetworkConnected) {
                String userName = brivaroPreference.getString("userName");
                if (StringUtils.isBlank(userName)) {
                    ELog.e(TAG, "loginStatus:  doLogin() userName is null... ");
                    return;
                }
                Log.d(TAG, "loginStatus: doLogin: 登录地址：thirdparty.ecamzone.cc:8443");
                Log.d(TAG, "loginStatus: doLogin: 账号："+userName);
                icvss.brivaroLogin(mContext, "thirdparty.ecamzone.cc:8443", userName, null,
                        "YOUR_ACCESS_TOKEN");
                SharedPreference.getInstance().saveString(mContext, "isBrivaroLogin", "1");
            }
        }
    }

    /**
     * Returned from onBind, so bound clients in the same process get the service object directly.
     */
    public class DoorBellBinder extends Binder {
        public DoorBellService getService() {
            return DoorBellService.this;
        }
    }

    public String getLoginInfoServerIp() {
        if (brivaroPreference == null) {
            brivaroPreference = new BrivaroPreference(AppUtils.getContext());
        }
        return brivaroPreference.getString("distributeCoreIp");
    }

    /**
     * ctx is used only when no preference exists yet; otherwise the existing one is read.
     */
    public boolean getAppIsForcestop(Context ctx) {
        if (brivaroPreference == null) {
            brivaroPreference = new BrivaroPreference(ctx);
        }
        return brivaroPreference.getBoolean("appIsForcestop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ELog.e("DoorBellService onStartCommand:", " onDestroy() start... ");
        // Resources are released here as well as on unbindService, so this cleanup may run twice.
        unBindReleaseRes();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        ELog.e("DoorBellService onStartCommand:", String.format(Locale.getDefault(), "onStartCommand. flags: %d, startId: %d", START_STICKY, startId));
        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // itself is ignored.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DoorBellBinder();
    }

    /**
     * Overrides Context.unbindService, so when this service unbinds any connection it also
     * releases its receivers and stops itself.
     */
    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        ELog.e("DoorBellService onStartCommand:", " unbindService() start... ");
        unBindReleaseRes();
    }

    /**
     * Safe to repeat because unRegisterReceiver and stopReConnServer null their fields.
     * removeAllStickyEvents clears sticky events on the default bus for the whole app, not only
     * those this service posted.
     */
    public void unBindReleaseRes() {
        ELog.e("DoorBellService onStartCommand:", " unBindReleaseRes() start... ");
        setClickReconnection(false);
        unRegisterReceiver();
        stopReConnServer();
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        this.stopSelf();
    }

    /**
     * Holds the service weakly, so queued messages do not keep it alive; messages handled after it
     * is collected only log.
     */
    private static class MyHandler extends Handler {
        private final String TAG = MyHandler.class.getSimpleName();
        private final WeakReference<DoorBellService> weakReferenceActivity;

        public MyHandler(Looper looper, DoorBellService activity) {
            super(looper);
            this.weakReferenceActivity = new WeakReference<DoorBellService>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DoorBellService activity = weakReferenceActivity.get();

            if (activity != null) {
                switch (msg.what) {
                    // Message.getData always returns a bundle, so the tag step runs whenever a bid
                    // and user name are present. The tag is reset only if a record exists, and
                    // event 1 is posted in every case.
                    case MSG_INCOMING_OK:
                        Bundle data = msg.getData();
                        if (data != null) {
                            String bid = data.getString("ringlist_bid");
                            String userName = activity.brivaroPreference.getUserName();
                            if (StringUtils.isNotBlank(bid) && StringUtils.isNotBlank(userName)) {
                                if (AlarmUnReadTagService.getInstance().queryByBidUname(bid, userName) != null) {
                                    AlarmUnReadTagService.getInstance().updateVisitorRecordTag(0, bid, userName);
                                }
                            }
                        }
                        EventBus.getDefault().post(new EventTotalThread(1));
                        break;
                    // The first request creates and starts ReConnServer and blocks the main thread
                    // for one second before notifying. Later requests only notify the existing
                    // thread through its lock.
                    case MSG_RESTART_CONN_SERVER:

                        if (activity.mReConnServerThread == null) {
                            ELog.d(TAG, "create new reconn server thread");
                            activity.mReConnServerThread = new ReConnServer(activity);
                            activity.mReConnServerThread.start();
                            try {
                                Thread.sleep(1 * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        synchronized (activity.mReConnServerThread.lock) {
                            activity.mReConnServerThread.lock.notify();
                        }

                        break;

                    case MSG_AUTO_LOGIN:
                        Log.d(TAG, "loginStatus: handleMessage: MSG_AUTO_LOGIN  登录第二种情况,自动登录");
                        activity.setClickReconnection(false);
                        activity.doLogin();
                        break;
                    // Posts event 2 with -4000. The notification content is only checked for
                    // emptiness and logged.
                    case MSG_SERVICE_UPDATE:
                        EventBus.getDefault().post(new EventTotalThread(2, -4000));
                        String notifyContent = (String) msg.obj;
                        if (StringHandler.strIsEmpty(notifyContent)) {
                            ELog.e(TAG, " notifyContent is null... ");
                        }
                        break;

                    case MSG_DO_LOGIN:
                        activity.setClickReconnection(false);
                        activity.doLogin();
                        break;
                    // Unlike the other two login codes, this one sets the click flag before
                    // logging in.
                    case MSG_ONCLICK_LOGIN:
                        activity.setClickReconnection(true);
                        activity.doLogin();
                        break;
                    default:
                        break;
                }

            } else {
                ELog.e(TAG, " DoorBellService-->activity is null... ");
            }
            super.handleMessage(msg);
        }
    }

    public void refreshDeviceList(int requestTime, boolean isShadowStatus) {
    }


    public boolean isInComingActivtyCreateOk() {
        return inComingActivtyCreateOk;
    }

    public void setInComingActivtyCreateOk(boolean inComingActivtyCreateOk) {
        this.inComingActivtyCreateOk = inComingActivtyCreateOk;
    }

    public boolean isVideoCallActivtyCreateOk() {
        return videoCallActivtyCreateOk;
    }

    public void setVideoCallActivtyCreateOk(boolean videoCallActivtyCreateOk) {
        this.videoCallActivtyCreateOk = videoCallActivtyCreateOk;
    }

    public void setServerMsgHandler(Handler serverMsgHandler) {
        this.serverMsgHandler = serverMsgHandler;
    }

    /**
     * Listens for CONNECTIVITY_CHANGE. The null check keeps a second call from registering a
     * second receiver.
     */
    private void myRegisterReceiver() {
        if (mWifiReceiver == null) {
            //注册广播接收者java代码
            mWifiReceiver = new WifiReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(mWifiReceiver, filter);
        } else {
            ELog.v(TAG, "wifi receiver is not null!");
        }
    }


    private void registerPhoneStateReceiver() {
        if (phoneStateReceiver == null) {
            phoneStateReceiver = new PhoneStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PHONE_STATE");
            registerReceiver(phoneStateReceiver, filter);
        } else {
            ELog.e(TAG, "wifi receiver is not null!");
        }
    }


    /**
     * HEADSET_PLUG is a sticky broadcast, so registration delivers the current headset state at
     * once and the speaker is set to match.
     */
    private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetPlugReceiver, filter);
    }

    /**
     * The receiver object is reused if present, but it is registered again on every call.
     */
    private void registerLanguageChangeReceiver() {
        if (languageChangeReceiver == null) {
            languageChangeReceiver = new LanguageChangeReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.LOCALE_CHANGED");
        filter.addAction("android.intent.action.TIMEZONE_CHANGED");
        registerReceiver(languageChangeReceiver, filter);
    }

    /**
     * Each receiver is unregistered only while its field is set and is then nulled, so a second
     * pass never passes an unknown receiver to unregisterReceiver, which would throw.
     */
    private void unRegisterReceiver() {

        if (mWifiReceiver != null) {
            unregisterReceiver(mWifiReceiver);
            mWifiReceiver = null;
        }

        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
            phoneStateReceiver = null;
        }

        if (headsetPlugReceiver != null) {
            unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }

        if (languageChangeReceiver != null) {
            unregisterReceiver(languageChangeReceiver);
            languageChangeReceiver = null;
        }
    }

    /**
     * Acts only once the first-run key holds "1". A connected, available network triggers doLogin
     * directly, bypassing the throttle in login, and a labelled ACTION_NET_CHANGED broadcast. A
     * lost network broadcasts the drop and posts event 32 if a call or video screen is in front.
     */
    class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String first_register = SharedPreference.getInstance().getString(getApplicationContext(),
                        "is_first_run_app_new", "");
                if (first_register.equals("1")) {
                    //检测wifi状态是否变化
                    NetworkInfo info = intent.getParcelableExtra("networkInfo");

                    if (info != null) {
                        if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                            Log.d(TAG, " The network connection is normal... ");
                            Log.d(TAG, "loginStatus: WifiReceiver:  网络连接良好 ");

                            {
                                Log.d(TAG, "loginStatus: WifiReceiver: info.getTypeName()" + info.getTypeName());
                                doLogin();
                            }

                            if (!TextUtils.isEmpty(info.getTypeName())) {
                                if (info.getTypeName().equals("WIFI")) {
                                    String is_first_run_run = SharedPreference.getInstance().getString(getApplicationContext(),
                                            "is_first_run_app_new", "");

                                    if (is_first_run_run.equals("1")) {
                                        WifiAdmin mWifiAdmin = new WifiAdmin(mContext);
                                        mWifiAdmin.startScan();
                                        List<ScanResult> mWifiList = mWifiAdmin.getWifiList();
                                        if (mWifiList != null) {
                                            if (mWifiList.size() > 0) {
                                                // Finds the scan entry whose BSSID matches the
                                                // connected one and stores its SSID. If none
                                                // matches, connectCurWifiNet keeps its previous
                                                // value and the broadcast below uses it.
                                                for (int i = 0; i < mWifiList.size(); i++) {
                                                    if (mWifiList.get(i).BSSID.equals(mWifiAdmin.getBSSID())) {
                                                        Log.d(TAG, "loginStatus: WifiReceiver:  当前网络： " + mWifiList.get(i).SSID);
                                                        MyApplication.connectCurWifiNet = mWifiList.get(i).SSID;
                                                        Log.e(TAG, "loginStatus: wifiInfo: " + mWifiList.get(i).SSID + " 频段 " + mWifiList.get(i).frequency);
                                                        Log.e(TAG, "loginStatus: wifiInfo: 是否是5G网络：" + NetUtils.is5G(mWifiList.get(i).frequency));
                                                        break;
                                                    }
                                                }
                                            } else {
                                                is_first_run_run = SharedPreference.getInstance().getString(getApplicationContext(),
                                                        "is_first_run_app_new", "");
                                                if (is_first_run_run.equals("1")) {
                                                    // With an empty scan list, getConnectWifiSsid reads
                                                    // the current connection instead and also updates
                                                    // connectCurWifiNet.
                                                    String currentWifiName = getConnectWifiSsid();
                                                    Log.d(TAG, "loginStatus: WifiReceiver:  已同意隐私政策，当前网络： " + currentWifiName);
                                                }
                                            }
                                        }
                                        Intent intent1 = new Intent("com.bririvio.intelligent.brivaro.ACTION_NET_CHANGED");
                                        intent1.putExtra("com.bririvio.intelligent.brivaro.EXTRA_DATA", "连接 " + MyApplication.connectCurWifiNet);
                                        sendBroadcast(intent1);
                                    }
                                } else if (info.getTypeName().equals("MOBILE")) {
                                    Intent intent1 = new Intent("com.bririvio.intelligent.brivaro.ACTION_NET_CHANGED");
                                    intent1.putExtra("com.bririvio.intelligent.brivaro.EXTRA_DATA", "连接 移动流量");
                                    sendBroadcast(intent1);
                                }
                            }
                        } else {
                            ELog.i(TAG, " Network connection is broken... ");
                            Log.e(TAG, "loginStatus: WifiReceiver: onReceive: 网络掉线");

                            Intent intent1 = new Intent("com.bririvio.intelligent.brivaro.ACTION_NET_CHANGED");
                            intent1.putExtra("com.bririvio.intelligent.brivaro.EXTRA_DATA", "网络掉线");
                            sendBroadcast(intent1);
                            // Each of the three call and video screens leads to the same event 32
                            // with "video_interface_finish".
                            if (AddDevTools.isForeground(mContext, "com.brivaro.demo.ui.activity.VoiceChatActivity")) {
                                EventBus.getDefault().post(new EventTotalThread(32, "video_interface_finish"));
                            } else if (AddDevTools.isForeground(mContext, "com.brivaro.demo.ui.activity.VideoCallCaptureActivity")) {
                                EventBus.getDefault().post(new EventTotalThread(32, "video_interface_finish"));
                            } else if (AddDevTools.isForeground(mContext, "com.brivaro.demo.ui.activity.VideoCallE6Activity")) {
                                EventBus.getDefault().post(new EventTotalThread(32, "video_interface_finish"));
                            } else {
                                ELog.i(TAG, " Telephone, voice, video interface didn't appear at the front desk... ");
                            }
                        }
                    } else {
                        ELog.i(TAG, " Error network connection... ");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Call tracking starts only when the first PHONE_STATE broadcast arrives, because listener is
     * attached here and not in onCreate. Both branches attach it the same way.
     */
    public class PhoneStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Service.TELEPHONY_SERVICE);
            String action = intent.getAction();
            if (StringUtils.isBlank(action))
                return;
            if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
                tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
            } else {
                tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                ELog.i(TAG, "PhoneStateReceiver tm.getCallState()-----> ", tm.getCallState());
            }

        }
    }

    /**
     * A locale change stores language_change as 1, calls restartPackage and ends the whole process
     * with System.exit(0). A timezone change only stores timezone_change as 1.
     */
    public class LanguageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (StringUtils.isNotBlank(action)) {
                switch (action) {
                    case Intent.ACTION_LOCALE_CHANGED:
                        ELog.i(TAG, " Language Change BroadcastReceiver... ");
                        BrivaroPreference brivaroPreference = new BrivaroPreference(DoorBellService.this);
                        brivaroPreference.putInt("language_change", 1);
                        ELog.i(TAG, " Language Change BroadcastReceiver kill self... ");
                        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        activityManager.restartPackage(context.getPackageName());
                        System.exit(0);
                        break;
                    case Intent.ACTION_TIMEZONE_CHANGED:
                        ELog.i(TAG, " Timezone Change BroadcastReceiver... ");
                        BrivaroPreference brivaroPreference1 = new BrivaroPreference(DoorBellService.this);
                        brivaroPreference1.putInt("timezone_change", 1);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * State 0 turns the speaker on and state 1 turns it off. A missing extra or any other value
     * changes nothing.
     */
    class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    //未接入耳机
                    OpenSpeaker();
                } else if (intent.getIntExtra("state", 0) == 1) {
                    //耳机已接入
                    CloseSpeaker();

                }
            }
        }
    }

    /**
     * Gets audioManager here, and CloseSpeaker acts only after this has run at least once. The
     * voice-call volume read before switching is written back afterwards. A null mContext or any
     * audio error is caught and printed.
     */
    public void OpenSpeaker() {
        try {

            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, AudioManager.STREAM_VOICE_CALL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void CloseSpeaker() {
        try {
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn()) {
                    currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setStreamVolume(
                            AudioManager.STREAM_VOICE_CALL,
                            currVolume,
                            AudioManager.STREAM_VOICE_CALL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After this, the next MSG_RESTART_CONN_SERVER creates a fresh thread.
     */
    public void stopReConnServer() {
        if (null != mReConnServerThread) {
            ELog.d(TAG, "to stop conn server");
            mReConnServerThread.interrupt();
            mReConnServerThread = null;
        }
    }

    public boolean isClickReconnection() {
        return isClickReconnection;
    }

    public void setClickReconnection(boolean clickReconnection) {
        isClickReconnection = clickReconnection;
    }

    /**
     * Closes the progress dialog and shows the failure toast for any result other than 4000.
     */
    public void onCLickReconnectionResult(int result) {
        reqTimeout = false;
        if (brivaroMytool == null) {
            brivaroMytool = new BrivaroMytool(mContext);
        }
        brivaroMytool.stopProgressDialog();

        if (result != 4000) {
            ELog.showToastShort(mContext, R.string.connection_server_falied);
        }
    }

    private boolean isShowInComingNotify() {
        ELog.i(TAG, " isShowInComingNotify start...");
        boolean isForeground = false;
        if (AddDevTools.isForeground(AppUtils.getContext(), "com.brivaro.demo.ui.activity.InComingCallActivity")) {
            ELog.e(TAG, " InComingCallActivity foreground intercept... ");
            isForeground = true;
        }
        if (AddDevTools.isForeground(AppUtils.getContext(), "com.brivaro.demo.ui.activity.VideoCallCaptureActivity")) {
            ELog.e(TAG, " VideoCallCaptureActivity foreground intercept... ");
            isForeground = true;
        }
        if (AddDevTools.isForeground(AppUtils.getContext(), "com.brivaro.demo.ui.activity.VideoCallE6Activity")) {
            ELog.e(TAG, " VideoCallE6Activity foreground intercept... ");
            isForeground = true;
        }
        if (AddDevTools.isForeground(AppUtils.getContext(), "com.brivaro.demo.ui.activity.VoiceChatActivity")) {
            ELog.e(TAG, " VoiceChatActivity foreground intercept... ");
            isForeground = true;
        }
        if (phoneState) {
            ELog.i(TAG, " 门铃来电、视频、语音界面在前台，拦截其它门铃请求...");
            return true;
        } else {
            ELog.i(TAG, " 门铃来电、视频、语音界面不存在，接受其它门铃请求...");
            return isForeground;
        }
    }

    public void userLogout(final boolean localFlag) {
        // Put a task to a thread pool
        ELog.i(TAG, " userLogout() start...");
        // The logout runs off the caller's thread. icvss is read when the task runs, not when
        // userLogout is called.
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (icvss != null) {
                    ELog.i(TAG, " userLogout() log out handOut: ", localFlag);
                    icvss.brivaroUserLogOut(localFlag);
                } else {
                    ELog.e(TAG, " userLogout() error icvss is null...");
                }
            }
        });
    }


    private AddDevTools addDevTools;
    private int versionCode;

    /**
     * Nothing is scheduled unless loginCheck passes. The delay is |nextLong % 10| × 1000, giving 0
     * to 9 seconds, then raised to at least 2000. For example, -7 gives 7000 ms and 1 gives 1000,
     * raised to 2000 ms.
     */
    public void connServer() {
        if(!loginCheck()) {
            ELog.e(TAG, "loginStatus: wyc:  connServer, loginCheck is failed! ");
            return;
        }
        Random random = new Random();
        long delay = Math.abs(random.nextLong() % 10) * 1000;
        ELog.d(TAG, "delay: ", delay);
        if (delay < 2000) {
            delay = 2000;
        }
        // Removing the pending restart first means repeated calls keep only the latest scheduled
        // one.
        handler.removeMessages(MSG_RESTART_CONN_SERVER);
        handler.sendEmptyMessageDelayed(MSG_RESTART_CONN_SERVER, delay);
    }

    /**
     * Returns "" when the SSID contains "unknown", has two characters or fewer, or anything
     * throws. Otherwise it returns the SSID without its first and last characters and stores it in
     * connectCurWifiNet; for example "\"Home\"" gives "Home".
     */
    private String getConnectWifiSsid() {
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            Log.d("wifiInfo", wifiInfo.toString());
            Log.d("SSID", wifiInfo.getSSID().toString());
            if (wifiInfo.getSSID().toString().contains("unknown")) {
                return "";
            } else {
                if (wifiInfo.getSSID().length() > 2) {
                    // Strip the surrounding quotes of the SSID
                    String substring = wifiInfo.getSSID().substring(1, (wifiInfo.getSSID()).length() - 1);
                    Log.e(TAG, "loginStatus: getConnectWifiSsid: " + substring + " 频段 " + wifiInfo.getFrequency());
                    Log.e(TAG, "loginStatus: getConnectWifiSsid: 是否是5G网络：" + NetUtils.is5G(wifiInfo.getFrequency()));
                    MyApplication.connectCurWifiNet = substring;
                    return substring;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "loginStatus: getConnectWifiSsid" + e.getMessage());
        }
        return "";
    }

}
