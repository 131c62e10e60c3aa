/*
 * Drives the settings screen for one smart lock that has a video unit. It reads the lock's
 * identity, keys and firmware data from the launching intent, shows a grid of function tiles, and
 * sends each tile tap either to another screen or to a Bluetooth command. Bluetooth traffic goes
 * through the shared BluetoothLeService, and the replies come back as broadcasts.
 * mGattUpdateReceiver is registered only between onResume and onPause, and it passes those replies
 * to the token, unlock and factory-reset handlers. Every lock command needs a session token in
 * AppConstant.lockToken, which getToken fetches only while isClickConnectBle or
 * MyApplication.restoreFactoryLock is 1. Deleting a lock runs a chain of share cancellation, video
 * device deletion and a server delete request, and a local delete ends with a Bluetooth factory
 * reset.
 */
package com.bririvio.intelligent.activity.xm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.AfterSalesServiceActivity;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.BleBodyPirSwitchSetActivity;
import com.bririvio.intelligent.activity.BleChangeVolumeNewActivity;
import com.bririvio.intelligent.activity.BleHandsetActivity;
import com.bririvio.intelligent.activity.BluetoothLeService;
import com.bririvio.intelligent.activity.CalibrationTimeActivity;
import com.bririvio.intelligent.activity.FirmwareUpgradeNewBleActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.LockBleRecordListActivity;
import com.bririvio.intelligent.activity.LockBodyBleUnlockActivity;
import com.bririvio.intelligent.activity.LockBodyFirmwareUpgradeActivity;
import com.bririvio.intelligent.activity.MainNewActivity;
import com.bririvio.intelligent.activity.SetWifiNetActivity;
import com.bririvio.intelligent.activity.UnlockModeSetActivity;
import com.bririvio.intelligent.activity.brivaro.BrivaroCatEyeUpgradeActivity;
import com.bririvio.intelligent.activity.equesvl2.AlarmModeActivity;
import com.bririvio.intelligent.activity.equesvl2.MonitorModeActivity;
import com.bririvio.intelligent.activity.splitscreen.SplitScreenManagerActivity;
import com.bririvio.intelligent.bean.LockDetailBean;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.MemberBean;
import com.bririvio.intelligent.bean.MemberInfo;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.common.NetworkConnected;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceStatusVL2Info;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AESUtil;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.ByteUtil;
import com.bririvio.intelligent.utils.GPSUtil;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.LockUtil;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;
import com.bririvio.intelligent.view.MyGridView;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.lib.MsgContent;
import com.lib.sdk.bean.SysDevAbilityInfoBean;
import com.lib.sdk.bean.share.MyShareUserInfoBean;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.manager.account.share.ShareInfo;
import com.manager.account.share.ShareManager;
import com.manager.device.DeviceManager;
import com.manager.device.config.DevConfigManager;
import com.manager.device.idr.IDRManager;
import com.manager.push.XMPushManager;
import com.manager.push.XMPushManager.OnXMPushLinkListener;
import com.manager.sysability.OnSysAbilityResultListener;
import com.manager.sysability.SysAbilityManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One instance serves one lock for the life of the screen. Much of its Bluetooth state lives in
 * static fields of AppConstant and MyApplication (token, key, current action, connection flag),
 * and other screens also read and write those fields. The push listener callbacks further down
 * only log or do nothing. Share results are handled in onShareResult.
 */
public class XMLockSettingV4Activity extends BaseActivity implements OnClickListener,
        OnXMPushLinkListener, ShareManager.OnShareManagerListener {

    String TAG = XMLockSettingV4Activity.class.getName();
    private MyGridView gvFunction;
    private RelativeLayout rlDeleteLock;
    private FunctionModuleAdapter adapter;
    /**
     * Tile labels shown by the grid. The adapter holds this same list object, so the builders
     * clear and refill it in place and then call notifyDataSetChanged rather than assigning a new
     * list. onClickFunction and showFunctionPic match labels as literal text, so a label must be
     * spelled identically in the list builders and in both switches.
     */
    private ArrayList<String> functionModules = new ArrayList<String>();

    /**
     * Taken from BluetoothManager in onCreate. The enable checks, LE scan start and LE scan stop
     * all go through it.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;
    private Handler mHandler;
    /**
     * Cleared before each direct connect. It is set by a matching scan result or by any GATT
     * connect or disconnect broadcast. The 15 s timers in connecting and scanLeDevice read it to
     * decide whether to warn that the lock may be out of range.
     */
    private boolean isDiscoverDevice = false;
    /**
     * Comes from the BluetoothLeService singleton. When that singleton is null, onCreate binds the
     * service and onServiceConnected fills this field. onDestroy sets it to null.
     */
    private BluetoothLeService mBluetoothLeService;
    /**
     * Request code for the system prompt that enables Bluetooth. onActivityResult does not act on
     * it, so the tapped action is not resumed after the prompt closes.
     */
    private static final int REQUEST_ENABLE_BT = 1;

    /**
     * Role passed by the caller. A value of 2 hides the delete-lock row in init. This is separate
     * from lockNew.getRole(), which gates Bluetooth unlock.
     */
    private int role = 0;
    private int authId = 0;
    private String lockId = "";
    private String lockName = "";
    /**
     * Lock MAC from the intent. It is upper-cased wherever it is matched or cached, because scan
     * results and the connection cache are compared in upper case.
     */
    private String mDeviceAddress = "";
    /**
     * Lock Bluetooth key from the intent. It is forwarded to the time, record, WiFi, remote
     * control and unlock mode screens, and it also sets AppConstant.bleKey when non-empty.
     */
    private String bleKey = "";
    private String lockType = "";
    private String name = "";
    /**
     * MAC of the separate lock-body Bluetooth module. The lock-body unlock and lock-body upgrade
     * paths need both this and lockBodyBleKey to be non-empty.
     */
    private String lockBodyBleMac = "";
    private String lockBodyBleKey = "";
    private LockDetailInfo lock;
    private ArrayList<MemberInfo> members = new ArrayList<MemberInfo>();

    /**
     * Confirmation dialogs are created on first use and then reused. dialogTip serves both the
     * remote and the local delete confirmation.
     */
    private MyDialogNew dialogTip;
    private MyDialogNew dialogBleUnlockTip;
    private MyDialogNew dialogChangeWifiTip;
    private PopupWindow windowSelectDeleteType;

    private DevConfigManager devConfigManager;
    /**
     * Push manager taken from DevPushService. It is used only to unlink alarm push for devId when
     * a non-V8 lock is deleted remotely or locally.
     */
    private XMPushManager xmPushManager;
    /**
     * Video device id from the intent. When it is empty, upgrade checks, ability queries, sleep
     * calls and share loading are skipped, and deleteXMDev goes straight to the server delete.
     */
    private String devId = "";
    /**
     * Cloud package name from getDevCloudState. An empty name means there is no package, and
     * updateCloudState then leaves cloud playback out.
     */
    private String packageName = "";
    private int daysLimit = 3;

    private ShareManager shareManager;
    /**
     * Share records for devId, filled asynchronously by onShareResult after getXMShareAccountList.
     * While this is still null, deleteXMShareUser cancels nothing.
     */
    private List<MyShareUserInfoBean> myShareUserInfoBeans;
    private SysAbilityManager sysAbilityManager;
    /**
     * Cloud storage state set by dealWithStorageInfo and dealWithStorageState. 0 means unsupported
     * (the default), 1 means enabled, normal and unexpired, 2 means enabled but abnormal or
     * expired, and 3 means not enabled.
     */
    private int storageState;
    private MyDialogNew dialogRebootDev;
    /**
     * Status from MyApplication.brivaroDeviceStatusVL2, keyed by bid. It stays null when that map
     * has no entry for bid, and then the video firmware tile does nothing for -YW-V8 locks.
     */
    private BrivaroDeviceStatusVL2Info deviceStatusInfoVL2;

    private String videoBattery = "";
    private String videoVersion = "";
    private String videoSn = "";

    /**
     * Main lock firmware data. It is first taken from the intent's lock and later overwritten by
     * setData after getLockDetail. The firmware tile and its badge read isUpgrade and firmwareUrl.
     */
    private String firmware = "";
    private String lastFirmware = "";
    private String lastFirmwareTemp = "";
    private String firmwareUrl = "";
    private boolean isUpgrade;
    /**
     * Lock-body firmware data from the lock's firmware map. These fields stay empty when the map
     * is absent, and the lock-body firmware tile then shows no badge and reports no update.
     */
    private String lockBodyCurFirmware = "";
    private String lockBodyLastFirmware = "";
    private String lockBodyFirmwareUrl = "";
    private boolean lockBodyIsUpgrade;
    private DiagAlertDialog dialogTipToken;
    /**
     * Last upgrade type reported to checkDevUpgrade's callback. Types 1 and 2 also set
     * isNeedUpgrade1.
     */
    private int upgradeType;
    private boolean isNeedUpgrade1;
    /**
     * Latest lock details from getLockDetail. The Bluetooth unlock tile falls back to lock when
     * this is still null and then keeps that fallback.
     */
    LockDetailInfo lockNew;

    /**
     * Set to 1 while a user-started connect or unlock waits for a token, and 0 otherwise. getToken
     * and its reply handler proceed only when this is 1 or restoreFactoryLock is 1. A token reply
     * continues into lock deletion only when this is not 1.
     */
    private int isClickConnectBle = 0;
    private int isUnlocked = 0;

    /**
     * Keeps the last choice made in the delete popup. deleteLock and the device-delete broadcast
     * both branch on it. The initial 0 makes deleteLock fall through to the factory reset.
     */
    private int deleteType = 0;//1：远程删除  2：本地删除
    /**
     * Set when the device-delete broadcast arrives. The 3 s fallbacks in deleteLock check it, so
     * the follow-up step (leaving the screen or the factory reset) runs only once.
     */
    boolean v8IsDet = false;
    public static int isOperatingLockBody = 0;
    /**
     * Cloud package expiry from getDevCloudState. updateCloudState compares it with
     * System.currentTimeMillis, so it is treated as milliseconds, and the default 0 counts as
     * already expired.
     */
    long expireStamp;
    /**
     * Device state passed in as devStat and forwarded as stat to the -YW-V8 video upgrade screen.
     */
    private int curDevStat = 0;

    /**
     * Set in onCreate from the matching entry of MainLockListFragment.locks. It keys the VL2
     * status map and is passed to the -YW-V8 delete, video upgrade, monitor and alarm paths.
     */
    String bid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xm_lock_setting_v4);

        // Created in onCreate, so it is bound to the main looper. The 15 s connect and scan
        // timeouts run on it.
        mHandler = new Handler();

        // May return null when no service instance has been published yet. The binding further
        // down handles that case.
        mBluetoothLeService = BluetoothLeService.getInstance();
        sysAbilityManager = SysAbilityManager.getInstance();
        Intent intent = getIntent();

        // The firmware fields are seeded from the passed lock so the tiles and their badges have
        // data before getLockDetail and setData run.
        if (intent.hasExtra("lock")) {
            lock = (LockDetailInfo) intent.getSerializableExtra("lock");
            if (lock != null) {
                Log.d(TAG, "myResponse: onCreate: 门锁型号：" + lock.getLockType());
                firmware = lock.getFirmware();
                lastFirmwareTemp = lock.getLastFirmwareVersion();
                lastFirmware = lock.getLastFirmwareVersion();
                firmwareUrl = lock.getUrl();
                isUpgrade = lock.isUpgrade();
                // The lock-body map is optional. Without it, the lock-body firmware fields keep
                // their empty defaults and lockBodyIsUpgrade stays false.
                if (lock.getLockBodyFirmVerInfoMap() != null) {
                    lockBodyCurFirmware = lock.getLockBodyFirmVerInfoMap().getCurrentLockBodyFirm();
                    lockBodyLastFirmware = lock.getLockBodyFirmVerInfoMap().getLockBodyLastFirmware();
                    lockBodyFirmwareUrl = lock.getLockBodyFirmVerInfoMap().getFirmwareUrl();
                    lockBodyIsUpgrade = lock.getLockBodyFirmVerInfoMap().isLockBodyUpgrade();
                }
            }
        }
        if (intent.hasExtra("devStat")) {
            curDevStat = intent.getIntExtra("devStat", 0);
            Log.d(TAG, "csptest: lisi: onCreate: 设备当前状态：" + curDevStat);
        }
        // role, authId and parentId default to 0 when their extras are absent. A parentId of 0
        // selects the full admin tile set.
        role = intent.getIntExtra("role", 0);
        authId = intent.getIntExtra("authId", 0);
        Log.d(TAG, "myResponse: onCreate: authId: " + authId);
        // lockId identifies the lock in every server request and in the lock-list lookup below. It
        // is compared with equals on the list entries.
        lockId = intent.getStringExtra("lockId");

        // The video id and Brivaro bid come from the shared lock list, matched by lockId. If nothing
        // matches, bid stays null, the Brivaro status lookup below finds nothing, and V8-specific
        // steps are skipped.
        if (MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
            for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                if (MainLockListFragment.locks.get(i).getLockId().equals(lockId)) {
                    videoSn = MainLockListFragment.locks.get(i).getVideoId();
                    bid = MainLockListFragment.locks.get(i).getBid();
                    Log.d(TAG, "bid: " + bid);
                    break;
                }
            }
        }

        lockName = intent.getStringExtra("lockName");
        mDeviceAddress = intent.getStringExtra("mac");
        // AppConstant.bleKey is replaced only by a non-empty key. An empty extra therefore leaves
        // the previous key in place for every encrypt and decrypt call.
        if (intent.hasExtra("bleKey")) {
            bleKey = intent.getStringExtra("bleKey");
            if (!TextUtils.isEmpty(bleKey)) {
                AppConstant.bleKey = bleKey;
            }
        }
        // parentId must be read before init runs, because initFunctionModeData chooses the tile
        // set from it.
        parentId = intent.getIntExtra("parentId", 0);
        lockType = intent.getStringExtra("lockType");
        // Normalised to an empty string so the many lockType.toUpperCase() calls in this class
        // cannot hit null.
        if (lockType == null) {
            lockType = "";
        }
        name = intent.getStringExtra("name");
        Log.d(TAG, "lockType: " + lockType);
        if (intent.hasExtra("lockBodyBleMac")) {
            lockBodyBleMac = intent.getStringExtra("lockBodyBleMac");
        }
        // Unlike bleKey, the lock-body key is copied to AppConstant even when it is empty.
        if (intent.hasExtra("lockBodyBleKey")) {
            lockBodyBleKey = intent.getStringExtra("lockBodyBleKey");
            AppConstant.lockBodyBleKey = lockBodyBleKey;
            if (!TextUtils.isEmpty(lockBodyBleKey)) {
                Log.d(TAG, "myResponse: onCreate: 锁体Mac：" + lockBodyBleMac);
            }
        }
        devId = intent.getStringExtra("devId");
        Log.d(TAG, "devId: " + devId);
        if (intent.hasExtra("videoVersion")) {
            videoVersion = intent.getStringExtra("videoVersion");
        }
        if (intent.hasExtra("videoBattery")) {
            videoBattery = intent.getStringExtra("videoBattery");
        }
        Log.d(TAG, "myResponse: onCreate: devId：" + bid);
        Log.e(TAG, "MyApplication.brivaroDeviceStatusVL2=" + new Gson().toJson(MyApplication.brivaroDeviceStatusVL2));
        // Reads the cached VL2 status for bid. Without an entry, deviceStatusInfoVL2 stays null
        // and the -YW-V8 video upgrade tile returns without action.
        if (MyApplication.brivaroDeviceStatusVL2.containsKey(bid)) {
            deviceStatusInfoVL2 = MyApplication.brivaroDeviceStatusVL2.get(bid).getState();
            Log.e(TAG, "deviceStatusInfoVL2=" + new Gson().toJson(deviceStatusInfoVL2));
        }
        Log.d(TAG, "myResponse: onCreate: 门锁类型: " + lockType);
        Log.d(TAG, "myResponse: onCreate: 蓝牙地址：" + mDeviceAddress);

        initView(this, "更多功能");
        // init builds the grid and the first tile list. getDevCloudState at the end of onCreate
        // later rebuilds the list through setModeControl.
        init();

        // May be null at this point. toDeleteXMUserAndDevice asks DevPushService again before
        // unlinking alarms.
        xmPushManager = DevPushService.getXMPushManager();

        // 初始化分享管理器
        shareManager = ShareManager.getInstance(this);
        // The listener is registered before the share-list request, so onShareResult receives its
        // answer. shareManager.unInit in onDestroy ends this.
        shareManager.init();
        shareManager.addShareManagerListener(this);
        getXMShareAccountList();

        // Loads the members now, so they are ready if the user deletes the lock later.
        getMemberList();

        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // The service is bound only when no shared instance exists. onServiceConnected then stores
        // the bound instance and publishes it.
        if (mBluetoothLeService == null) {
            Log.e(TAG, "iot: myResponse: onCreate: mBluetoothLeService is null");
            Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
            bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        } else {
            Log.d(TAG, "iot: myResponse: onCreate: mBluetoothLeService 有效");
        }
        // Any response from the server ends in updateCloudState, which replaces the tile list
        // built by init. A network error leaves the init list in place.
        getDevCloudState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are cleared so that no token reply from an earlier flow continues after the
        // screen returns. clickConnectBle below sets isClickConnectBle again if it starts a
        // connect.
        isClickConnectBle = 0;
        MyApplication.restoreFactoryLock = 0;
        // isQuitLogin is set by tokenFail. When it is set, the screen closes before registering
        // anything, and onPause therefore wraps its unregister in a try.
        if (SharedPreference.getInstance().getBoolean(context, "isQuitLogin", false)) {
            finish();
            return;
        }
        // From API 33, a receiver registered at runtime must declare its export state.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
        // After a firmware upgrade, the lock details are fetched again so the firmware fields and
        // badges are current.
        if (MyApplication.isUpgradeFirmware) {
            getLockDetail();
        }

        // checkDevUpgrade returns early when devId is empty, and the ability query below is
        // skipped for the same reason.
        checkDevUpgrade();
        if (!TextUtils.isEmpty(devId)) {
            Log.d(TAG, "xiongmai: onResume: devId: " + devId);
            updateCloudState(this);
        } else {
            Log.d(TAG, "xiongmai: onResume: devId为空");
        }

        // Each resume without a Bluetooth link starts a user connect automatically, which also
        // marks isClickConnectBle.
        if (!MyApplication.mConnected) {
            clickConnectBle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing restoreFactoryLock makes getToken ignore token replies while the screen is
        // paused. This ends any factory-reset flow still in progress.
        MyApplication.restoreFactoryLock = 0;
        // The video device is logged out and sent to sleep whenever the screen leaves the
        // foreground.
        notifyDevSleep();
        // The receiver registered in onResume is dropped here. unregisterReceiver throws if onResume
        // returned before registering it, hence the try.
        try {
            unregisterReceiver(mGattUpdateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.restoreFactoryLock = 0;
        try {
            notifyDevSleep();

            // The lock link is dropped here only after a successful Bluetooth factory reset.
            // Otherwise the connection stays up for other screens.
            if (isBleRestoreLock) {
                if (MyApplication.mConnected && mBluetoothLeService != null) {
                    Log.d(TAG, "iot:  断开蓝牙连接");
                    mBluetoothLeService.disconnect();
                }
                isBleRestoreLock = false;
            }

            mBluetoothLeService = null;
            if (shareManager != null) {
                shareManager.unInit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without a devId. Otherwise it logs the video device out through DeviceManager
     * and asks IDRManager to put it to sleep. It runs from onPause, onDestroy and every
     * checkDevUpgrade callback.
     */
    private void notifyDevSleep() {
        if (!TextUtils.isEmpty(devId)) {
            DeviceManager.getInstance().logoutDev(devId);
            Log.d(TAG, "wangwu: xiongmai: onDestroy: notifyDevSleep");
            IDRManager.sleepNow(this, devId);
        }
    }

    /**
     * Starts a local delete. If Bluetooth is off, it asks to enable it. If not connected, it
     * connects or scans. If connected without a token, it requests one. If connected with a token,
     * it goes straight to the delete chain, which ends with the factory reset after the server
     * delete.
     */
    private void toBleRestore() {
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            this.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            MyProgressDialog.showProgressDialog(this, "请稍后...");
            // With restoreFactoryLock at 1 and isClickConnectBle at 0, the token reply handler
            // runs the delete chain instead of stopping after it stores the token.
            MyApplication.restoreFactoryLock = 1;
            isClickConnectBle = 0;
            if (!MyApplication.mConnected) {
                // The cache holds MACs in upper case, as written by updateConnectionState. A false
                // or missing entry means a scan comes first, and unlike clickConnectBle there is
                // no location check here.
                if (MyApplication.cacheDeviceConnected != null && MyApplication.cacheDeviceConnected.containsKey(mDeviceAddress.toUpperCase())) {
                    if (MyApplication.cacheDeviceConnected.get(mDeviceAddress.toUpperCase())) {
                        toConnectBle();
                    } else {
                        scanLeDevice(true);
                    }
                } else {
                    scanLeDevice(true);
                }
            } else {
                // A null or empty token array means a token is requested first. Its reply
                // continues the deletion inside getToken(String).
                if (AppConstant.lockToken == null || AppConstant.lockToken.length <= 0) {
                    getToken();
                } else {
                    // -YW-V8 locks skip the push and share cleanup and go straight to the server
                    // delete.
                    if (lockType.toUpperCase().contains("-YW-V8")) {
                        deleteLock();
                    } else {
                        toDeleteXMUserAndDevice();
                    }
                }
            }
        }
    }

    /**
     * Used only when onCreate had to bind the service itself. The binder is cast to
     * BluetoothLeService.LocalBinder to reach the instance.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // If the service cannot initialise Bluetooth, the screen is closed.
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }
            BluetoothLeService.setBluetoothLeService(mBluetoothLeService);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };

    /**
     * Receives the service broadcasts while the screen is resumed and dispatches them by action.
     * Replies carry an encrypted payload in EXTRA_DATA. Each handler checks its own flags to
     * decide whether a reply belongs to a flow this screen started.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.bririvio.intelligent.ACTION_GATT_CONNECTED".equals(action)) {
                // Connect and disconnect both go through updateConnectionState, which also redraws
                // the tiles.
                updateConnectionState(true);
            } else if ("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED".equals(action)) {
                updateConnectionState(false);
            } else if ("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Log.d(TAG, "onReceive: 发现服务");
            } else if ("com.bririvio.intelligent.ACTION_TO_GET_TOKEN".equals(action)) {
                // A token request arriving here passes through getToken's gate. It is ignored
                // unless a user connect or a reset flow is active.
                getToken();
            } else if ("com.bririvio.intelligent.ACTION_GET_TOKEN".equals(action)) {
                // The token, reset and unlock handlers each decrypt EXTRA_DATA with
                // AppConstant.bleKey before testing its prefix.
                getToken(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            } else if ("com.bririvio.intelligent.ACTION_RESTORE_FACTORY_SETTING".equals(action)) {
                restoreFactory(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            } else if ("com.bririvio.intelligent.ACTION_OPEN_LOCK".equals(action)) {
                openLock(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            } else if ("com.bririvio.intelligent.brivaro.ACTION_DELETE_DEVICE_SUCCESS".equals(action)) {
                v8IsDet = true;
                if (deleteType == 1) {
                    Intent i = new Intent(XMLockSettingV4Activity.this, MainNewActivity.class);
                    startActivity(i);
                    finish();
                }
                //deleteType == 1 远程删除，deleteType == 2 蓝牙恢复出厂设置
                if (deleteType == 2) {
                    //蓝牙恢复出厂设置
                    restoreFactory();
                }
            }
        }
    };


    /**
     * Sends the unlock command after the user confirms. Without a connection it only warns.
     * Without a token it marks a user flow and requests one, and the reply only stores the token,
     * so the next tap performs the unlock. With a token it writes the encrypted command, and the
     * answer arrives as ACTION_OPEN_LOCK.
     */
    private void openLock() {
        if (!MyApplication.mConnected) {
            showToast("蓝牙未连接，请连接！");
            return;
        }
        // updateConnectionState after the request only redraws the grid and marks the lock as
        // seen. It does not wait for the token.
        if (AppConstant.lockToken == null) {
            isClickConnectBle = 1;
            getToken();
            updateConnectionState(MyApplication.mConnected);
        } else {
            // curAction records in the shared AppConstant which command is outstanding.
            AppConstant.curAction = "com.bririvio.intelligent.ACTION_OPEN_LOCK";
            try {
                // Token bytes 3 to 6 go into command bytes 4 to 7 of the shared static command
                // array, which keeps them afterwards. The token must hold at least 7 bytes for
                // these copies.
                AppConstant.commondOpenLock[4] = AppConstant.lockToken[3];
                AppConstant.commondOpenLock[5] = AppConstant.lockToken[4];
                AppConstant.commondOpenLock[6] = AppConstant.lockToken[5];
                AppConstant.commondOpenLock[7] = AppConstant.lockToken[6];
                byte[] lock = AppConstant.commondOpenLock;
                Log.e(TAG, lockId + " myResponse: lisi: 写开锁命令");
                Log.d(TAG, "myResponse: lisi: 写开锁命令：" + ByteUtil.bytesToHexString(lock));
                // The command bytes are turned into a hex string and encrypted with
                // AppConstant.bleKey, the key taken from the intent in onCreate.
                byte[] dataCommondOpenLock = AESUtil.Encrypt(ByteUtil.bytesToHexString(lock), AppConstant.bleKey);
                Log.d(TAG, "myResponse: lisi: 写开锁加密命令：" + ByteUtil.bytesToHexString(dataCommondOpenLock));
                // Only a failed write is handled here. After a successful write, the progress
                // state waits for the reply broadcast.
                if (!mBluetoothLeService.write(dataCommondOpenLock)) {
                    Log.d(TAG, "写开锁失败");
                    MyProgressDialog.dismissProgressDialog(context);
                    showToast("开锁失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "iot: openLock: " + e.getMessage());
            }
        }
    }

    /**
     * Sends the factory reset command, the last step of a local delete, which runs after the
     * server delete succeeds. The progress dialog stays up until the reply arrives or a failed
     * write dismisses it.
     */
    private void restoreFactory() {
        MyProgressDialog.showProgressDialog(context, "正在恢复出厂设置...");
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_RESTORE_FACTORY_SETTING";
        try {
            // Here the token goes into bytes 3 to 6, one position earlier than in the unlock
            // command. The same index range of lockToken is read.
            AppConstant.commandRestoreFactory[3] = AppConstant.lockToken[3];
            AppConstant.commandRestoreFactory[4] = AppConstant.lockToken[4];
            AppConstant.commandRestoreFactory[5] = AppConstant.lockToken[5];
            AppConstant.commandRestoreFactory[6] = AppConstant.lockToken[6];
            byte[] dataCommandRestoreFactory = AppConstant.commandRestoreFactory;
            byte[] restoreFactory = AESUtil.Encrypt(ByteUtil.bytesToHexString(dataCommandRestoreFactory), AppConstant.bleKey);
            Log.d(TAG, "lisi1: " + "恢复出厂设置:" + ByteUtil.bytesToHexString(dataCommandRestoreFactory));
            Log.d(TAG, "lisi2: " + "恢复出厂设置:" + ByteUtil.bytesToHexString(restoreFactory));
            if (mBluetoothLeService.write(restoreFactory)) {
                Log.d(TAG, "lisi: " + "写 恢复出厂设置 成功");
            } else {
                Log.d(TAG, "lisi: " + "写 恢复出厂设置 失败");
                MyProgressDialog.dismissProgressDialog(context);
                showToast("恢复出厂设置失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "lisi: " + e.getMessage());
        }
    }

    /**
     * Writes the encrypted token request. The reply arrives as ACTION_GET_TOKEN and is handled by
     * getToken(String).
     */
    private void getToken() {

        // The gate stops token requests unless the user started a connect or unlock
        // (isClickConnectBle 1) or a factory reset is under way (restoreFactoryLock 1). onResume
        // and onPause clear restoreFactoryLock, so the gate closes outside those flows.
        if (isClickConnectBle != 1 && MyApplication.restoreFactoryLock != 1) {
            Log.d(TAG, "iot: getToken: 非初始化操作，return");
            return;
        }

        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_TOKEN";
        // The token request is sent unchanged, with no token bytes patched in.
        byte[] gainToken = AppConstant.commondToken;
        try {
            Log.d(TAG, "iot: 写获取token命令");
            byte[] dataCommondGainToken = AESUtil.Encrypt(ByteUtil.bytesToHexString(gainToken), AppConstant.bleKey);

            Log.d(TAG, "iot1: " + ByteUtil.bytesToHexString(gainToken));
            Log.d(TAG, "iot2: " + ByteUtil.bytesToHexString(dataCommondGainToken));

            // Pauses the calling thread for 100 ms before the write. When the receiver calls this,
            // that thread is the main thread.
            Thread.sleep(100);
            if (mBluetoothLeService.write(dataCommondGainToken)) {
                Log.d(TAG, "iot: 写获取token成功");
            } else {
                Log.d(TAG, "iot: 写获取token失败");
                // Only a failed write dismisses the dialog. On success the dialog stays until the
                // reply arrives.
                MyProgressDialog.dismissProgressDialog(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());
        }
    }

    /**
     * Handles the unlock reply. Replies are ignored while MyApplication.isLockBodyUnlock is 1, and
     * a null payload is reported as a failed unlock.
     */
    private void openLock(String response) {  //开锁反馈处理

        if (MyApplication.isLockBodyUnlock == 1) {
            return;
        }

        if (response != null) {
            try {
                response = AESUtil.Decrypt(response, AppConstant.bleKey);
                Log.d(TAG, "iot: 解密后lock：" + response);
                MyProgressDialog.dismissProgressDialog(context);
                // The decrypted reply is judged by its prefix: 02020100 counts as success,
                // 01030101 as a rejected token, and anything else as a failure.
                if (response.startsWith("02020100")) {
                    Log.d(TAG, "iot: 开锁成功");
                    // The unlock time is stored in whole seconds. The Bluetooth unlock tile
                    // refuses another unlock within 5 s of this value.
                    SharedPreference.getInstance().saveLong(this, "bleOpenLockTime", System.currentTimeMillis() / 1000);
                    showToast("开锁成功");
                    Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vib.vibrate(1000);
                    // After a successful unlock, a record is posted to the server with the ids of
                    // the passed lock, not lockNew.
                    addBleOpenLockRecord(lock.getLockId(), lock.getAuthId());
                } else if (response.startsWith("01030101")) {
                    Log.d(TAG, "iot: token无效");
                    showToast("token无效");
                } else {
                    Log.d(TAG, "iot: 开锁失败");
                    showToast("开锁失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MyProgressDialog.dismissProgressDialog(context);
            showToast("开锁失败");
        }
    }

    /**
     * Handles the factory reset reply. The dialog is dismissed before decryption, so every outcome
     * of a non-null reply ends with it closed. A null payload is ignored.
     */
    private void restoreFactory(String response) {
        if (response != null) {
            try {
                MyProgressDialog.dismissProgressDialog(context);
                response = AESUtil.Decrypt(response, AppConstant.bleKey);
                Log.d(TAG, "lisi: " + "解密后恢复出厂设置：" + response);
                // Prefix 0d020100 counts as success. 0d020101 is a reported failure that is only
                // logged, and 01030101 is a rejected token.
                if (response.startsWith("0d020100")) {
                    Log.d(TAG, "lisi: " + "恢复出厂设置成功");

                    // Marks the reset, so onDestroy drops the Bluetooth link to the reset lock.
                    isBleRestoreLock = true;

                    //清除原有添加锁记录
                    MainLockListFragment.firstGetData = 1;
                    MyApplication.getInstance().setDeleteLock(true);
                    Intent i = new Intent(XMLockSettingV4Activity.this, MainNewActivity.class);
                    startActivity(i);
                    finish();

                } else if (response.startsWith("0d020101")) {
                    Log.d(TAG, "lisi: " + "恢复出厂设置失败");
                } else if (response.startsWith("01030101")) {
                    Log.d(TAG, "lisi: " + "token无效，重新获取token");
                    showToast("token无效");
                    MyProgressDialog.dismissProgressDialog(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        }
    }

    /**
     * Handles the token reply under the same gate as getToken. A decrypted reply starting with
     * 010204 becomes the token. 01030101 sends a new request. Other prefixes are dropped, and the
     * dialog stays up.
     */
    private void getToken(String response) {

        if (isClickConnectBle != 1 && MyApplication.restoreFactoryLock != 1) {
            Log.d(TAG, "iot: getToken: getToken返回，非初始化操作，return");
            return;
        }

        if (response != null) {
            String getToken = "";
            try {
                getToken = AESUtil.Decrypt(response, AppConstant.bleKey);
                Log.d(TAG, "iot: 获取token返回解密后：" + getToken);
                if (getToken.startsWith("010204")) {
                    Log.d(TAG, "iot: 获取到token");
                    // The whole decrypted reply, prefix included, is stored as bytes. The byte
                    // indexes 3 to 6 used by the unlock and reset commands therefore start right
                    // after the three-byte prefix.
                    AppConstant.lockToken = AESUtil.toByteArray(getToken);
                    // In a user-started flow the token is only stored. In the factory-reset flow
                    // it continues into the delete chain.
                    if (isClickConnectBle != 1) {
                        if (lockType.toUpperCase().contains("-YW-V8")) {
                            deleteLock();
                        } else {
                            toDeleteXMUserAndDevice();
                        }
                    }
                    // Reset so that later token replies no longer pass as user-started.
                    // restoreFactoryLock still lets reset-flow replies through.
                    isClickConnectBle = 0;
                } else if (getToken.startsWith("01030101")) {
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                    getToken();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "xiongmai: getToken: " + e.getMessage());
                MyProgressDialog.dismissProgressDialog(this);
            }
        } else {
            MyProgressDialog.dismissProgressDialog(this);
        }

    }

    /**
     * After a direct connect, posts a check 15 s later. If neither a scan match nor a GATT state
     * broadcast has set isDiscoverDevice by then, the dialog closes with an out-of-range hint.
     */
    private void connecting(final boolean enable) {
        if (enable) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDiscoverDevice) {
                        Log.d(TAG, "iot: 锁在范围内");
                    } else {
                        MyProgressDialog.dismissProgressDialog(XMLockSettingV4Activity.this);
                        showToast("锁可能不在范围内");
                        Log.d(TAG, "iot: 锁可能不在范围内");
                    }
                }
            }, 15000);
        } else {
            MyProgressDialog.dismissProgressDialog(this);
        }
    }

    /**
     * Set by a successful factory reset reply. onDestroy then disconnects and clears it.
     */
    boolean isBleRestoreLock = false;

    /**
     * Connects straight to the lock's MAC without scanning. isDiscoverDevice is cleared and the 15
     * s check is armed first, and any previous GATT session is closed before connect. Nothing
     * happens when mDeviceAddress is empty.
     */
    private void toConnectBle() {
        if (mBluetoothLeService != null) {
            if (!TextUtils.isEmpty(mDeviceAddress)) {
                isDiscoverDevice = false;

                connecting(true);

                Log.d("iot", "address: " + mDeviceAddress.toUpperCase());
                if (mBluetoothLeService != null) {
                    Log.d(TAG, "iot:  执行close");
                    mBluetoothLeService.close();
                }
                Log.d(TAG, "iot:  toConnectBle 重连");
                final boolean result = mBluetoothLeService.connect(mDeviceAddress.toUpperCase());
                Log.d("iot", "Connect request result=" + result);
            }
        } else {
            Log.e(TAG, "iot: toConnectBle: mBluetoothLeService is null");
        }
    }

    /**
     * Starts or stops an LE scan for the lock. Starting also posts a stop 15 s later. That stop
     * closes the dialog when the lock was not seen, or when it was seen but no connection
     * followed. Each start posts its own timer.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            Log.d(TAG, "iot: scanLeDevice: 蓝牙扫描设备");
            // 延时后停止扫描
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDiscoverDevice) {
                        Log.d(TAG, "iot: 锁在范围内");
                        if (!MyApplication.mConnected) {
                            MyProgressDialog.dismissProgressDialog(XMLockSettingV4Activity.this);
                        }
                    } else {
                        MyProgressDialog.dismissProgressDialog(XMLockSettingV4Activity.this);
                        showToast("锁可能不在范围内");
                        Log.d(TAG, "iot: 锁可能不在范围内");
                    }
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);

                }
            }, 15000);

            mScanning = true;
            // Uses the older startLeScan callback API. Every advertisement reaches mLeScanCallback
            // until a match or the timer stops the scan.
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            Log.d(TAG, "iot: scanLeDevice: 停止蓝牙扫描设备");
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                // Scan results may arrive off the main thread, so matching and connecting are
                // moved onto it with runOnUiThread.
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Addresses are compared upper-cased. A match stops the scan and
                                // connects, without the close that toConnectBle does first.
                                if (device != null && device.getAddress().toUpperCase().equals(mDeviceAddress.toUpperCase())) {
                                    isDiscoverDevice = true;
                                    scanLeDevice(false);
                                    if (mBluetoothLeService != null) {
                                        if (!TextUtils.isEmpty(mDeviceAddress)) {
                                            Log.d("iot", "扫描到设备 address: " + mDeviceAddress.toUpperCase());
                                            Log.d(TAG, "iot: " + " 扫描 重连");
                                            final boolean result = mBluetoothLeService.connect(mDeviceAddress.toUpperCase());
                                            Log.d("iot", "Connect request result=" + result);
                                        }
                                    } else {
                                        Log.e(TAG, "iot: mBluetoothLeService is null");
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(TAG, "iot: onLeScan: " + e.getMessage());
                    }

                }
            };

    /**
     * Applies a GATT connect or disconnect on the main thread. Either event sets isDiscoverDevice,
     * so a pending 15 s check stays quiet. A disconnect also closes the progress dialog.
     */
    private void updateConnectionState(final boolean isConnected) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isDiscoverDevice = true;
                if (isConnected) {
                    MyApplication.getInstance().setDeviceConnected(true);
                    // Caching the MAC as connected makes clickConnectBle and toBleRestore connect
                    // directly next time instead of scanning.
                    MyApplication.cacheDeviceConnected.put(mDeviceAddress.toUpperCase(), true);
                } else {
                    MyProgressDialog.dismissProgressDialog(XMLockSettingV4Activity.this);
                }
                // Redrawing the grid refreshes the Bluetooth unlock icon, which reads
                // MyApplication.mConnected at draw time.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Must list every action the receiver's branches test. An action left out here never reaches
     * the receiver.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_RESTORE_FACTORY_SETTING");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_OPEN_LOCK");

        //消息通知
        intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_DELETE_DEVICE_SUCCESS");
        return intentFilter;
    }

    /**
     * Binds the grid to functionModules and shows the delete row only when role is not 2. It is
     * called once from onCreate, after every intent field has been read.
     */
    private void init() {
        rlDeleteLock = (RelativeLayout) findViewById(R.id.rl_xm_setting_delete_lock);
        gvFunction = (MyGridView) findViewById(R.id.gv_xm_function);

        adapter = new FunctionModuleAdapter(XMLockSettingV4Activity.this, functionModules);
        gvFunction.setAdapter(adapter);

        if (role == 2) {
            rlDeleteLock.setVisibility(View.GONE);
        } else {
            rlDeleteLock.setVisibility(View.VISIBLE);
        }
        rlDeleteLock.setOnClickListener(this);
        initFunctionModeData();
    }

    /**
     * Builds the first tile list from parentId, lockType and firmware, before any cloud data
     * arrives. setModeControl later rebuilds the list with similar rules plus cloud playback and
     * alarm mode, so a change to tile rules usually belongs in both methods.
     */
    private void initFunctionModeData() {
        if (parentId == 0) {
            Log.d(TAG, "myResponse: init: 当前用户：管理员");
            if (functionModules != null) {
                functionModules.clear();
                functionModules.add("同步时间");
                functionModules.add("音量调节");
                functionModules.add("开锁模式");
                functionModules.add("WiFi配网");
                functionModules.add("人体感应");
                functionModules.add("固件升级");
                functionModules.add("视频固件升级");
                functionModules.add("本地缓存");
                // -YW-V8 locks get no cloud storage tile.
                if (!lockType.toUpperCase().contains("-YW-V8")) {
                    functionModules.add("云存储");
                }

                functionModules.add("蓝牙开锁");

                // Lock types that contain one of these video model codes get the lock-body
                // firmware tile. Other types may get the remote control tile instead.
                if (!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q91) || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q92) || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q9)
                        || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q90)
                        || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q9M) || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q91M) || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q8)
                        || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q8M))) {
                    functionModules.add("锁体固件升级");
                } else {
                    // firmware is compared as a string, so the first differing character decides.
                    // For example, "4.40" and "4.4" pass because '4' > '3', while "10.0" fails
                    // because '1' < '4'.
                    if (!TextUtils.isEmpty(firmware) && firmware.compareTo("4.36") >= 0 && !TextUtils.isEmpty(lockType)) {
                        if (!lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q7) && !lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q71) && !lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q72)
                                && !lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q7M)) {
                            // Types whose core code matches VIDEO_LIST1 or VIDEO_71611_YW get no
                            // remote control tile, even when the firmware check passes.
                            if (!LockUtil.isMatch(MyApplication.VIDEO_LIST1, LockUtil.extractCoreCode(lockType.toUpperCase())) && !LockUtil.isMatch(MyApplication.VIDEO_71611_YW, LockUtil.extractCoreCode(lockType.toUpperCase()))) {
                                functionModules.add("蓝牙遥控器");
                            }
                        }

                    }
                }
                // A client id of "4" hides the after-sales tile.
                if (!MyApplication.ClientId.equals("4")) {
                    functionModules.add("售后服务");
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        } else {
            // Shared members (parentId not 0) get a reduced set without firmware, WiFi, unlock
            // mode or sensor tiles.
            Log.d(TAG, "myResponse: init: 当前用户：管理员");
            if (functionModules != null) {
                functionModules.clear();
                functionModules.add("同步时间");
                functionModules.add("音量调节");
                functionModules.add("本地缓存");
                functionModules.add("蓝牙开锁");
                if (!MyApplication.ClientId.equals("4")) {
                    functionModules.add("售后服务");
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }


    }

    /**
     * Only the delete row uses this listener. The tiles get their own listeners in the adapter.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_xm_setting_delete_lock) {
            showSelectDeleteTypeWindow(0);
        }
    }

    /**
     * Starts a user connect to the lock. It asks to enable Bluetooth when that is off and does
     * nothing when already connected. A MAC cached as connected is reached directly. Otherwise it
     * scans when location is on, and connects by address when location is off.
     */
    private void clickConnectBle() {
        if (!TextUtils.isEmpty(mDeviceAddress)) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                this.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            } else {
                if (!MyApplication.mConnected) {
                    Log.d(TAG, "PhoneBrand: 手机厂商：" + MyApplication.getInstance().getPhoneBrand());
                    // Marks the flow as user-started, so a later token request gets through
                    // getToken's gate.
                    isClickConnectBle = 1;
                    if (MyApplication.cacheDeviceConnected != null && MyApplication.cacheDeviceConnected.containsKey(mDeviceAddress.toUpperCase())) {
                        if (MyApplication.cacheDeviceConnected.get(mDeviceAddress.toUpperCase())) {
                            toConnectBle();
                        } else {
                            if (GPSUtil.isOpenGps(this)) {
                                scanLeDevice(true);
                            } else {
                                toConnectBle();
                            }
                        }
                    } else {
                        if (GPSUtil.isOpenGps(this)) {
                            scanLeDevice(true);
                        } else {
                            toConnectBle();
                        }
                    }
                }
            }
        } else {
            Log.d(TAG, "myResponse: onClick: 执行不到");
        }

    }

    /**
     * Shows a full-screen popup for choosing remote or local deletion. Each button sets deleteType
     * before the popup closes, and that value later steers deleteLock and the device-delete
     * broadcast.
     */
    private void showSelectDeleteTypeWindow(int type) {
        View mView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.pop_window_select_delete_lock_type, null);

        if (windowSelectDeleteType != null) {
            windowSelectDeleteType = null;
        }
        windowSelectDeleteType = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        windowSelectDeleteType.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        windowSelectDeleteType.setBackgroundDrawable(dw);
        windowSelectDeleteType.setOutsideTouchable(true);
        windowSelectDeleteType.showAtLocation(
                (View) findViewById(R.id.rl_xm_setting_delete_lock), Gravity.CENTER, 0, 0);
        Button btnFarDeleteLock = (Button) mView.findViewById(R.id.btn_far_delete_lock);
        Button btnLocalDeleteLock = (Button) mView.findViewById(R.id.btn_local_delete_lock);
        Button btnCancel = (Button) mView.findViewById(R.id.btn_cancel_select_delete);
        btnFarDeleteLock.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // deleteType 1 asks for confirmation and then deletes through the server and the
                // cloud only, with no Bluetooth reset.
                deleteType = 1;
                showFarDeleteLockTip("删除门锁设备不会恢复初始化，确定要删除门锁？");
                if (windowSelectDeleteType != null) {
                    windowSelectDeleteType.dismiss();
                }
            }
        });
        btnLocalDeleteLock.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // deleteType 2 needs Bluetooth, because its chain ends with a factory reset
                // command sent to the lock.
                deleteType = 2;
                if (mBluetoothAdapter != null) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    } else {
                        showLocalDeleteLockTip("删除门锁设备会恢复初始化，确定要删除门锁？");
                    }
                } else {
                    showToast("设备不支持蓝牙功能");
                }

                if (windowSelectDeleteType != null) {
                    windowSelectDeleteType.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (windowSelectDeleteType != null) {
                    windowSelectDeleteType.dismiss();
                }
            }
        });


    }

    /**
     * Deletes the video device through XMAccountManager before the server delete. deleteLock runs
     * only after that succeeds, and a failure stops the chain with a toast. An empty devId skips
     * straight to deleteLock.
     */
    private void deleteXMDev() {
        if (TextUtils.isEmpty(devId)) {
            deleteLock();
            return;
        }
        XMAccountManager.getInstance().deleteDev(devId, new BaseAccountManager.OnAccountManagerListener() {

            @Override
            public void onSuccess(int msgId) {
                Log.d(TAG, "deleteXMDev: onSuccess: xiongmai: 删除雄迈猫眼成功");
                deleteLock();
            }

            @Override
            public void onFailed(int msgId, int errorId) {
                Log.d(TAG, "deleteXMDev: onSuccess: xiongmai: 删除雄迈猫眼失败" + errorId);
                showToast("删除设备失败");
            }

            @Override
            public void onFunSDKResult(Message message, MsgContent msgContent) {
            }
        });
    }

    /**
     * Time of the last accepted deleteLock call, used for its 1 s debounce.
     */
    long timeClick = 0;

    /**
     * Sends the server delete for lockId, then continues according to deleteType once the server
     * answers 200.
     */
    private void deleteLock() {
        long curTimeClick = System.currentTimeMillis();
        // Calls within 1000 ms of the last accepted one are dropped. For example, after a call
        // accepted at 5000 ms, a call at 5800 ms returns and one at 6001 ms proceeds. The first
        // call always passes, because timeClick starts at 0.
        if (curTimeClick - timeClick <= 1000) {
            return;
        }
        timeClick = curTimeClick;
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/v2/deleteLock";
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils
                .getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone",
                SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token",
                SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("lockId", lockId);

        HttpRequest.postCommon(this, url, params, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.getInt("code") == 200) {
                        // deleteType 1 ends on the main screen. deleteType 2 and any other value
                        // go on to the Bluetooth factory reset.
                        if (deleteType == 1) {
                            // These flags are set here only for remote deletes. A local delete
                            // sets them when the reset reply reports success.
                            MainLockListFragment.firstGetData = 1;
                            MyApplication.getInstance().setDeleteLock(true);
                            // For "-YW-V8" locks, the Brivaro device is deleted as well. If no
                            // confirmation broadcast sets v8IsDet within 3 s, the screen leaves
                            // anyway.
                            if (lockType.toUpperCase().contains("-YW-V8") && !TextUtils.isEmpty(bid)) {
                                // The device delete request goes through the static
                                // DoorBellService.icvss. Its confirmation comes back to the
                                // receiver as ACTION_DELETE_DEVICE_SUCCESS.
                                DoorBellService.icvss.brivaroDelDevice(bid);

                                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!v8IsDet) {
                                            Intent i = new Intent(XMLockSettingV4Activity.this, MainNewActivity.class);
                                            startActivity(i);
                                            finish();
                                        }
                                    }
                                }, 3000);
                            } else {
                                Intent i = new Intent(XMLockSettingV4Activity.this, MainNewActivity.class);
                                startActivity(i);
                                finish();
                            }
                        } else if (deleteType == 2) {
                            //蓝牙恢复出厂
                            if (lockType.toUpperCase().contains("-YW-V8") && !TextUtils.isEmpty(bid)) {
                                // For -YW-V8 locks with a bid, the reset waits for the
                                // device-delete broadcast, or at most 3 s.
                                DoorBellService.icvss.brivaroDelDevice(bid);
                                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!v8IsDet) {
                                            restoreFactory();
                                        }
                                    }
                                }, 3000);
                            } else {
                                restoreFactory();
                            }
                        } else {
                            //蓝牙恢复出厂设置
                            restoreFactory();
                        }
                    } else {
                        // Code 40002 is handled as an expired login and opens the sign-out dialog.
                        // Other codes show their mapped message, and the chain stops.
                        if (jsonObject.getInt("code") == 40002) {
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                showToast(
                        context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * Confirms a WiFi switch when the lock already has an SSID. On confirm it opens WiFi setup
     * with the same extras as the direct path in onClickFunction. The dialog is created once, and
     * its texts and buttons are set again on each call.
     */
    private void showChangeWifiTip(String tip) {
        if (dialogChangeWifiTip == null) {
            dialogChangeWifiTip = new MyDialogNew(XMLockSettingV4Activity.this, false, true);
        }
        dialogChangeWifiTip.setTitle("提示");
        dialogChangeWifiTip.setMessage(tip);
        dialogChangeWifiTip.setCancelButton("再想想");
        dialogChangeWifiTip.setSubmitButton("切换");
        dialogChangeWifiTip.setOk(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogChangeWifiTip.dismiss();

                Intent intent = new Intent(XMLockSettingV4Activity.this, SetWifiNetActivity.class);
                intent.putExtra("bleKey", bleKey);
                intent.putExtra("bleMac", mDeviceAddress.toUpperCase());
                intent.putExtra("lockId", lockId);
                intent.putExtra("videoId", devId);
                intent.putExtra("lockType", lockType);
                startActivity(intent);
            }
        });
        dialogChangeWifiTip.setCancel(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialogChangeWifiTip.isShow()) {
                    dialogChangeWifiTip.dismiss();
                }
            }
        });
        dialogChangeWifiTip.show();
    }

    /**
     * Only the admin (parentId == 0) unlinks alarm push and cancels the shares of every other
     * member. deleteXMDev then deletes the video device, and only after that succeeds does it call
     * deleteLock; with no video device it calls deleteLock at once.
     */
    private void toDeleteXMUserAndDevice() {
        // A member (non-zero parentId) only reaches the log line, and nothing is deleted.
        if (parentId == 0) {
            // The push unlink and the stored push-state key both use devId, so this path expects a
            // non-null video device id.
            if (xmPushManager != null) {
                xmPushManager.unLinkAlarm(devId, 0);
                SharedPreference.getInstance().saveString(this, devId.toLowerCase() + "xmDevPushState", "0");
            } else {
                xmPushManager = DevPushService.getXMPushManager();
                if (xmPushManager != null) {
                    xmPushManager.unLinkAlarm(devId, 0);
                    SharedPreference.getInstance().saveString(this, devId.toLowerCase() + "xmDevPushState", "0");
                }
            }
            if (members != null && members.size() > 0) {
                for (int i = 0; i < members.size(); i++) {
                    // The signed-in user's own phone is skipped. Each other member's video share
                    // is cancelled, provided the share list has already arrived.
                    if (!members.get(i).getMobilephone().equals(SharedPreference.getInstance().getString(context, "mobilePhone", ""))) {
                        deleteXMShareUser(members.get(i).getMobilephone());
                    }
                }
            }
            // Cancellation results arrive later in onShareResult. The device delete starts right
            // away and does not wait for them.
            deleteXMDev();
        } else {
            Log.d(TAG, "getToken: 执行不到，分享成员删除自己");
        }
    }

    /**
     * Confirms a remote delete. -YW-V8 locks go straight to deleteLock, while other locks first
     * clean up push, shares and the video device.
     */
    private void showFarDeleteLockTip(String tip) {
        if (dialogTip == null) {
            dialogTip = new MyDialogNew(XMLockSettingV4Activity.this, false, true);
        }
        dialogTip.setTitle("提示");
        dialogTip.setMessage(tip);
        dialogTip.setCancelButton(R.string.cancel);
        dialogTip.setSubmitButton(R.string.ok);
        dialogTip.setOk(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogTip.dismiss();

                if (lockType.toUpperCase().contains("-YW-V8")) {
                    deleteLock();
                } else {
                    toDeleteXMUserAndDevice();
                }
            }
        });
        dialogTip.setCancel(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialogTip.isShow()) {
                    dialogTip.dismiss();
                }
            }
        });
        dialogTip.show();
    }

    /**
     * Confirms a local delete. OK starts toBleRestore.
     */
    private void showLocalDeleteLockTip(String tip) {
        // Shares dialogTip with the remote confirmation. Each call replaces the title, message and
        // button actions, so the latest call decides what OK does.
        if (dialogTip == null) {
            dialogTip = new MyDialogNew(XMLockSettingV4Activity.this, false, true);
        }
        dialogTip.setTitle("提示");
        dialogTip.setMessage(tip);
        dialogTip.setCancelButton(R.string.cancel);
        dialogTip.setSubmitButton(R.string.ok);
        dialogTip.setOk(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                toBleRestore();
            }
        });
        dialogTip.setCancel(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialogTip.isShow()) {
                    dialogTip.dismiss();
                }
            }
        });
        dialogTip.show();
    }

    /**
     * Confirms a Bluetooth unlock. OK sends the command through openLock, which checks the
     * connection and the token again.
     */
    private void showBleUnlockTip(String tip) {
        if (dialogBleUnlockTip == null) {
            dialogBleUnlockTip = new MyDialogNew(XMLockSettingV4Activity.this, false, true);
        }
        dialogBleUnlockTip.setTitle("提示");
        dialogBleUnlockTip.setMessage(tip);
        dialogBleUnlockTip.setCancelButton(R.string.cancel);
        dialogBleUnlockTip.setSubmitButton(R.string.ok);
        dialogBleUnlockTip.setOk(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogBleUnlockTip.dismiss();
                openLock();
            }
        });
        dialogBleUnlockTip.setCancel(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialogBleUnlockTip.isShow()) {
                    dialogBleUnlockTip.dismiss();
                }
            }
        });
        dialogBleUnlockTip.show();
    }

    /**
     * Requests the share list for devId, and the answer arrives in onShareResult. It is skipped
     * when devId is empty or the share manager is missing.
     */
    private void getXMShareAccountList() {
        if (!TextUtils.isEmpty(devId) && shareManager != null) {
            shareManager.getMyShareDevUserList(devId);
        }
    }

    /**
     * Marks which device operation owns the upgrade callbacks. checkDevUpgrade sets it to 3, and
     * its callbacks only log and record while it is still 3.
     */
    private int curOperation = 0;

    private void checkDevUpgrade() {
        if (TextUtils.isEmpty(devId)) {
            Log.e(TAG, "xiongmai: checkDevUpgrade: devId is null");
            return;
        }
        curOperation = 3;
        DeviceManager.getInstance().checkDevUpgrade(devId, new DeviceManager.OnDevUpgradeListener() {

            @Override
            public void onCheckUpgradeResult(int upgradeType, String updateVersionInfo, int errorId) {
                if (curOperation == 3) {
                    Log.d(TAG, "xiongmai: checkDevUpgrade: onCheckUpgradeResult: 更新类型：" + upgradeType + " verInfo：" + updateVersionInfo + " errorId: " + errorId);
                    XMLockSettingV4Activity.this.upgradeType = upgradeType;
                    // Type 0 records that no update is needed, and types 1 and 2 record that one
                    // is needed. Other values leave isNeedUpgrade1 unchanged.
                    switch (upgradeType) {
                        case 0:
                            onCheckDevUpgradeResult(true, false);
                            break;
                        case 1:
                        case 2:
                            onCheckDevUpgradeResult(true, true);
                            break;
                    }
                }
                // Every callback sends the device back to sleep, whatever curOperation holds.
                notifyDevSleep();
            }

            @Override
            public void onUpgradeProgress(int state, int progress, int error, String msg) {
                if (curOperation == 3) {
                    Log.d(TAG, "xiongmai: checkDevUpgrade: onUpgradeProgress: 升级状态：" + state + " 升级进度：" + progress + " error: " + error + " msg: " + msg);
                }
                notifyDevSleep();
            }
        });
    }

    /**
     * Only stores the result in isNeedUpgrade1 and logs it. No tile or badge reads it.
     */
    private void onCheckDevUpgradeResult(boolean isSuccess, boolean isNeedUpgrade) {
        isNeedUpgrade1 = isNeedUpgrade;
        if (isNeedUpgrade) {
            Log.d(TAG, "xiongmai: onCheckDevUpgradeResult: 视频有新固件版本可更新");
        } else {
            Log.d(TAG, "xiongmai: onCheckDevUpgradeResult: 视频没有可更新固件");
        }
    }

    /**
     * Queries the video device's abilities through SysAbilityManager and passes the result to
     * dealWithStorageInfo. This is separate from the no-argument updateCloudState, which rebuilds
     * the tiles.
     */
    private void updateCloudState(Context context) {
        sysAbilityManager.getSysDevAbilityInfos(context, devId, true, new OnSysAbilityResultListener<SysDevAbilityInfoBean>() {
            @Override
            public void onSupportResult(SysDevAbilityInfoBean sysDevAbilityInfoBean, boolean b) {
                Log.d(TAG, "xiongmai: onSupportResult: 返回");
                dealWithStorageInfo(sysDevAbilityInfoBean);
            }
        });
    }

    /**
     * True for any state other than 0, so an expired or not-enabled plan still counts as
     * supported.
     */
    private boolean isCanTurnToCloudWeb() {
        if (storageState == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Derives cloud storage flags from the device's ability config. A device without
     * xmc.css.vid.support gets state 0, and no other key is read.
     */
    private void dealWithStorageInfo(SysDevAbilityInfoBean abilityInfoBean) {
        if (abilityInfoBean.isConfigSupport("xmc.css.vid.support")) {
            boolean pEnable = abilityInfoBean.isConfigSupport("xmc.css.vid.enable");
            boolean pNormal = abilityInfoBean.isConfigSupport("xmc.css.vid.normal");

            String expirtionTime = "";
            boolean pExpire = true;
            try {
                // The expiry is read in seconds. A value of zero or less, or a parse failure,
                // keeps pExpire true and the date text empty. For example, an expiry 60 s ahead of
                // now gives pExpire false.
                long pExpirtionTime = Long.parseLong((abilityInfoBean.getConfig(
                        "xmc.css.vid.expirationtime", false)).toString());
                if (pExpirtionTime > 0) {
                    expirtionTime = com.utils.TimeUtils.showNormalFormat(pExpirtionTime * 1000L);
                    if (pExpirtionTime > System.currentTimeMillis() / 1000) {
                        pExpire = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dealWithStorageState(pEnable, pNormal, pExpire, expirtionTime);
        } else {
            storageState = 0;
            Log.d(TAG, "xiongmai: dealWithStorageInfo: 该设备不支持云存储");
        }
    }

    /**
     * Enabled, normal and unexpired gives state 1. Enabled with any other combination gives 2. Not
     * enabled gives 3, whatever the other flags are. The description text is only logged.
     */
    private void dealWithStorageState(boolean pEnable, boolean pNormal, boolean pExpire, String expirtionTime) {
        String storageDesc = "";
        if (pEnable) {
            if (pNormal && !pExpire) {
                storageState = 1;
                storageDesc = "正常使用中,到期时间:" + expirtionTime;
            } else {
                storageState = 2;
                storageDesc = "已经过期了,到期时间:" + expirtionTime;
            }
        } else {
            storageState = 3;
            storageDesc = "未开通";
        }

        Log.d(TAG, "xiongmai: dealWithStorageState: 该设备支持云存储：" + storageDesc);
    }

    /**
     * Fetches the lock's members for authId and lockId. On success it replaces the members list. A
     * response without data leaves the list unchanged.
     */
    private void getMemberList() {
        String url = HttpConstant.MAIN_URL
                + "smartlock/api/auth/memberList";

        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils
                .getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone",
                SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token",
                SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("authId", String.valueOf(authId));
        params.put("lockId", lockId);

        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.getInt("code") == 200) {
                        if (jsonObject.has("data")) {
                            // MemberBean parses the whole response, and its data list replaces the
                            // previous members.
                            MemberBean bean = new Gson().fromJson(responseString, MemberBean.class);
                            if (bean.getCode() == 200) {
                                if (members != null) {
                                    members.clear();
                                }
                                members.addAll(bean.getData());
                            } else {
                                if (bean.getCode() == 40002) {
                                    showTipTokenFail();
                                } else {
                                    showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                                }
                            }
                        }
                    } else {
                        if (jsonObject.getInt("code") == 40002) {
                            showTipTokenFail();
                        } else {
                            Log.d(TAG, "myResponse: " + jsonObject.getString("msg"));
                            showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                showToast(getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * Reloads the lock details after a firmware upgrade elsewhere. A 200 reply stores lockNew.
     * Admins get the firmware fields refreshed from that reply, or from the original lock after an
     * error other than 40002.
     */
    private void getLockDetail() {
        MyProgressDialog.showProgressDialog(this, "");
        String url = HttpConstant.MAIN_URL
                + "smartlock/api/lock/lockDetail";
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils
                .getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone",
                SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token",
                SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("lockId", lockId);
        params.put("authId", String.valueOf(authId));

        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                MyProgressDialog.dismissProgressDialog(context);
                Log.d(TAG, "myResponse:getLockDetail:" + responseString);
                try {
                    LockDetailBean bean = new Gson().fromJson(responseString, LockDetailBean.class);
                    if (bean.getCode() == 200) {
                        // lockNew is kept for every role, so Bluetooth unlock checks use the
                        // current permissions. Only admins refresh the firmware fields.
                        lockNew = bean.getData();
                        if (parentId == 0) {
                            setData(lockNew);
                        }
                    } else {
                        if (bean.getCode() == 40002) {
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                            if (parentId == 0) {
                                setData(lock);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                MyProgressDialog.dismissProgressDialog(context);
                Log.d(TAG, "myOnError:" + responseString);
                showToast(
                        context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * Copies the firmware and lock-body firmware fields from info. The grid is not redrawn here,
     * so badges change on the next getView. info.getLockType() must not be null for the model
     * checks.
     */
    private void setData(LockDetailInfo info) {
        if (info != null) {
            firmware = info.getFirmware();
            lastFirmwareTemp = info.getLastFirmwareVersion();
            lastFirmware = info.getLastFirmwareVersion();
            firmwareUrl = info.getUrl();
            isUpgrade = info.isUpgrade();
            if (info.getLockBodyFirmVerInfoMap() != null) {
                lockBodyCurFirmware = info.getLockBodyFirmVerInfoMap().getCurrentLockBodyFirm();
                lockBodyLastFirmware = info.getLockBodyFirmVerInfoMap().getLockBodyLastFirmware();
                lockBodyFirmwareUrl = info.getLockBodyFirmVerInfoMap().getFirmwareUrl();
                lockBodyIsUpgrade = info.getLockBodyFirmVerInfoMap().isLockBodyUpgrade();
            }
            if (info.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) || info.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)
            ) {
                Log.d(TAG, "myResponse: setData: 门锁可升级固件");
                if (isUpgrade && !TextUtils.isEmpty(info.getUrl())) {
                }
            }

            if (info.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) || info.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)
            ) {
                Log.d(TAG, "myResponse: setData: 门锁可升级固件");
                if (lockBodyIsUpgrade && !TextUtils.isEmpty(lockBodyFirmwareUrl)) {
                }
            }
        }
    }

    /**
     * Posts a Bluetooth unlock record, reporting only failures. Without a network it shows a toast
     * and skips the request.
     */
    private void addBleOpenLockRecord(String lockId, String authId) {
        if (!NetworkConnected.isNetworkConnectedNew(context)) {
            showToast("网络错误");
            return;
        }
        String url = HttpConstant.MAIN_URL
                + "smartlock/api/ble/insertBleOpenDoor";
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils
                .getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone",
                SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token",
                SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("userId", SharedPreference.getInstance().getString(context, "userId", ""));
        params.put("authId", authId);
        params.put("lockId", lockId);

        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.getInt("code") != 200) {
                        if (jsonObject.getInt("code") == 40002) {
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                showToast(
                        context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * 0 for the lock's admin and other values for shared members. It is set in onCreate before
     * init and read by both tile builders and getLockDetail.
     */
    private int parentId = 0;

    /**
     * Fetches the cloud package for devId. A 200 reply with data sets packageName, expireStamp and
     * daysLimit from whichever of those fields are present. Any reply then rebuilds the tiles
     * through updateCloudState, while a network error leaves the current tiles.
     */
    private void getDevCloudState() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/cloudStorage/getPackageUseInfo";
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("videoId", devId);
        params.put("userId", SharedPreference.getInstance().getString(context, "mobilePhone", ""));

        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "getDevCloudState: myResponse:" + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.getInt("code") == 200) {
                        if (jsonObject.has("data")) {
                            jsonObject = jsonObject.getJSONObject("data");
                            if (jsonObject.has("packageName")) {
                                packageName = jsonObject.getString("packageName");
                            }
                            if (jsonObject.has("expireTime")) {
                                expireStamp = jsonObject.getLong("expireTime");
                            }
                            if (jsonObject.has("packageType")) {
                                daysLimit = jsonObject.getInt("packageType");
                            }
                        }
                    } else {
                        jsonObject.getInt("code");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    updateCloudState();
                }
            }

            @Override
            public void myOnError(String errorMsg) {
                Log.d(TAG, "getDevCloudState: myOnError:" + errorMsg);
            }
        });
    }

    /**
     * Picks the tile set from the cloud package. A name with expireStamp still ahead of now
     * enables cloud playback (capacity 1). No name, or an expired package, resets daysLimit to 3
     * and leaves playback out. For example, expireStamp 1000 ms ahead gives capacity 1, and
     * expireStamp equal to now gives 0.
     */
    private void updateCloudState() {
        if (TextUtils.isEmpty(packageName)) {
            daysLimit = 3;
            setModeControl(0);
        } else {
            if (System.currentTimeMillis() < expireStamp) {
                setModeControl(1);
            } else {
                daysLimit = 3;
                setModeControl(0);
            }
        }
    }

    /**
     * Rebuilds functionModules for the given cloud capacity. Capacity 1 adds cloud playback for
     * every role. Admins also get alarm mode first for -YW-V8 locks.
     */
    private void setModeControl(int capacity) {
        if (parentId == 0) {
            Log.d(TAG, "myResponse: init: 当前用户：管理员");
            if (functionModules != null) {
                functionModules.clear();
                // Alarm mode is added first, so it appears as the first tile for -YW-V8 locks.
                if (lockType.toUpperCase().contains("-YW-V8")) {
                    functionModules.add("报警模式");
                }
                functionModules.add("同步时间");
                functionModules.add("音量调节");
                functionModules.add("开锁模式");
                functionModules.add("WiFi配网");
                functionModules.add("人体感应");
                functionModules.add("固件升级");
                functionModules.add("视频固件升级");
                functionModules.add("本地缓存");
                if (!lockType.toUpperCase().contains("-YW-V8")) {
                    functionModules.add("云存储");
                }
                if (capacity == 1) {
                    functionModules.add("云回放");
                }

                functionModules.add("蓝牙开锁");

                if (!LockUtil.isMatch(MyApplication.VIDEO_LIST1, LockUtil.extractCoreCode(lockType.toUpperCase())) && !lockType.toUpperCase().contains("-YW-V8")) {
                }

                // Unlike initFunctionModeData, this list also gives the lock-body firmware tile to
                // types whose core code matches VIDEO_91611_YW.
                if (!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q91) || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q92) || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q9)
                        || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q90)
                        || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q9M) || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q91M) || LockUtil.isMatch(MyApplication.VIDEO_91611_YW
                        , LockUtil.extractCoreCode(lockType.toUpperCase()))
                        || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q8) || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q8M)
                )) {
                    functionModules.add("锁体固件升级");
                } else {
                    if (!TextUtils.isEmpty(firmware) && firmware.compareTo("4.36") >= 0) {
                        // && binds tighter than ||, so the condition reads: (type not empty and
                        // not Q7, Q71 or Q72), or a 91611 match, or (a 71611 match and not Q7M).
                        // The inner check then removes VIDEO_LIST1 and 71611 matches.
                        if (!TextUtils.isEmpty(lockType) && !lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q7) && !lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q71) && !lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q72)
                                || LockUtil.isMatch(MyApplication.VIDEO_91611_YW, LockUtil.extractCoreCode(lockType.toUpperCase()))
                                || LockUtil.isMatch(MyApplication.VIDEO_71611_YW, LockUtil.extractCoreCode(lockType.toUpperCase()))
                                && !lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q7M)) {
                            if (!LockUtil.isMatch(MyApplication.VIDEO_LIST1, LockUtil.extractCoreCode(lockType.toUpperCase())) && !LockUtil.isMatch(MyApplication.VIDEO_71611_YW, LockUtil.extractCoreCode(lockType.toUpperCase()))) {
                                functionModules.add("蓝牙遥控器");
                            }
                        }
                    }
                }
                if (!MyApplication.ClientId.equals("4")) {
                    functionModules.add("售后服务");
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        } else {
            Log.d(TAG, "myResponse: init: 当前用户：管理员");
            if (functionModules != null) {
                functionModules.clear();
                functionModules.add("同步时间");
                functionModules.add("音量调节");
                functionModules.add("本地缓存");
                if (capacity == 1) {
                    functionModules.add("云回放");
                }
                functionModules.add("蓝牙开锁");
                if (!MyApplication.ClientId.equals("4")) {
                    functionModules.add("售后服务");
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Grid adapter over the shared tile list. It sets the label, icon, badge and click target of
     * each item from the label text.
     */
    class FunctionModuleAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context mContext;
        ArrayList<String> lists;

        public FunctionModuleAdapter(Context context, ArrayList<String> lists) {
            mContext = context;
            this.lists = lists;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return lists == null ? 0 : lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item view and holder are inflated on every call, and convertView is not
            // reused. The tag is set but never read back.
            ViewHolder holder = new ViewHolder();
            View view = inflater.inflate(R.layout.item_function_module, parent, false);
            holder.rlFunctionModule = (RelativeLayout) view.findViewById(R.id.rl_function_module);
            holder.tvFunctionName = (TextView) view.findViewById(R.id.tv_function_name);
            holder.ivFunctionPic = (ImageView) view.findViewById(R.id.iv_function_pic);
            holder.ivRightTopPic = (ImageView) view.findViewById(R.id.iv_right_top_pic);
            view.setTag(holder);
            String functionName = lists.get(position);
            holder.tvFunctionName.setText(functionName);
            holder.ivRightTopPic.setVisibility(View.GONE);
            showFunctionPic(functionName, holder.ivFunctionPic, holder.ivRightTopPic);
            holder.rlFunctionModule.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap is routed by label text, not by position, so reordering the list
                    // does not change what a tile does.
                    onClickFunction(functionName);
                }
            });
            return view;
        }

        class ViewHolder {
            RelativeLayout rlFunctionModule;
            TextView tvFunctionName;
            ImageView ivFunctionPic;
            ImageView ivRightTopPic;
        }
    }

    /**
     * Routes a tile tap by its label, and labels not listed here do nothing. Most Bluetooth tiles
     * first ask to enable Bluetooth, and then pass the lock MAC and, where needed, the key to the
     * next screen.
     */
    private void onClickFunction(String functionName) {
        switch (functionName) {
            case "同步时间":
                if (mBluetoothAdapter != null) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent,
                                REQUEST_ENABLE_BT);
                    } else {
                        Intent intent = new Intent(XMLockSettingV4Activity.this,
                                CalibrationTimeActivity.class);

                        intent.putExtra("mac", mDeviceAddress);
                        intent.putExtra("from", "XMLockSettingV2Activity");
                        intent.putExtra("videoId", devId);
                        intent.putExtra("lockType", lockType);
                        startActivity(intent);
                    }
                } else {
                    showToast("设备不支持蓝牙功能");
                }
                break;
            case "音量调节":
                if (mBluetoothAdapter != null) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent,
                                REQUEST_ENABLE_BT);
                    } else {
                        Intent intent = new Intent(XMLockSettingV4Activity.this,
                                BleChangeVolumeNewActivity.class);
                        intent.putExtra("mac", mDeviceAddress);
                        startActivity(intent);
                    }
                } else {
                    showToast("设备不支持蓝牙功能");
                }
                break;
            case "本地缓存":
                if (mBluetoothAdapter != null) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent,
                                REQUEST_ENABLE_BT);
                    } else {
                        Intent intent2 = new Intent(XMLockSettingV4Activity.this,
                                LockBleRecordListActivity.class);
                        intent2.putExtra("lockId", lockId);
                        intent2.putExtra("from", "LockManagerActivity");
                        intent2.putExtra("bleMac", mDeviceAddress);
                        intent2.putExtra("bleKey", bleKey);
                        intent2.putExtra("from", "Setting");
                        startActivity(intent2);
                    }
                } else {
                    showToast("设备不支持蓝牙功能");
                }
                break;
            // Lock-body upgrade is checked first against the intent's lockType with the lock-body
            // fields. If that type does not qualify, it is checked against the passed lock's own
            // type and firmware map. Both paths need the lock-body MAC and key.
            case "锁体固件升级":
                if (!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) || lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)
                        || lockType.toUpperCase().contains("-YW-V8"))) {
                    Log.d(TAG, "myResponse: onClick: lockType: 锁体是否可升级：" + lockBodyIsUpgrade + " 锁体当前固件：" + lockBodyCurFirmware + " 锁体最新固件：" + lockBodyLastFirmware + " 锁体新固件下载链接：" + lockBodyFirmwareUrl);
                    if (!lockBodyIsUpgrade || TextUtils.isEmpty(lockBodyFirmwareUrl)) {
                        showToast("没有可更新固件");
                    } else {
                        if (TextUtils.isEmpty(lockBodyBleMac) || TextUtils.isEmpty(lockBodyBleKey)) {
                            showToast("未获取到蓝牙数据");
                        } else {
                            // The lock's own Bluetooth link is dropped before the upgrade screen
                            // opens with the lock-body MAC and key.
                            if (MyApplication.mConnected) {
                                if (mBluetoothLeService != null) {
                                    Log.d(TAG, "iot: 断开门锁蓝牙");
                                    mBluetoothLeService.disconnect();
                                }
                            }
                            Intent intent3 = new Intent(this, LockBodyFirmwareUpgradeActivity.class);
                            intent3.putExtra("mac", lockBodyBleMac.toUpperCase());
                            intent3.putExtra("bleKey", lockBodyBleKey);
                            intent3.putExtra("firmware", lockBodyCurFirmware);
                            intent3.putExtra("lastFirmware", lockBodyLastFirmware);
                            intent3.putExtra("firmwareUrl", lockBodyFirmwareUrl);
                            intent3.putExtra("lockBodySn", lock.getLockBodySn());
                            intent3.putExtra("battery", String.valueOf(lock.getBattery()));
                            intent3.putExtra("hardVer", lock.getHdwareVer());
                            startActivity(intent3);
                        }
                    }
                } else {
                    if (lock != null && !TextUtils.isEmpty(lock.getLockType()) && (lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)
                            || lock.getLockType().toUpperCase().contains("-YW-V8"))) {
                        if (lock.getLockBodyFirmVerInfoMap() != null) {
                            Log.d(TAG, "myResponse: onClick: lock: 锁体是否可升级：" + lock.getLockBodyFirmVerInfoMap().isLockBodyUpgrade() + " 锁体当前固件：无" + " 锁体最新固件：" + lock.getLockBodyFirmVerInfoMap().getLockBodyLastFirmware() + " 锁体新固件下载链接：" + lock.getLockBodyFirmVerInfoMap().getFirmwareUrl());
                        }
                        if (lock.getLockBodyFirmVerInfoMap() == null || !lock.getLockBodyFirmVerInfoMap().isLockBodyUpgrade() || TextUtils.isEmpty(lock.getLockBodyFirmVerInfoMap().getFirmwareUrl())) {
                            showToast("没有可更新固件");
                        } else {
                            if (TextUtils.isEmpty(lockBodyBleMac) || TextUtils.isEmpty(lockBodyBleKey)) {
                                showToast("未获取到蓝牙数据");
                            } else {
                                if (MyApplication.mConnected) {
                                    if (mBluetoothLeService != null) {
                                        Log.d(TAG, "iot: 断开门锁蓝牙");
                                        mBluetoothLeService.disconnect();
                                    }
                                }
                                Intent intent3 = new Intent(this, LockBodyFirmwareUpgradeActivity.class);
                                intent3.putExtra("mac", lockBodyBleMac.toUpperCase());
                                intent3.putExtra("bleKey", lockBodyBleKey);
                                intent3.putExtra("firmware", lock.getLockBodyFirmVerInfoMap().getCurrentLockBodyFirm());
                                intent3.putExtra("lastFirmware", lock.getLockBodyFirmVerInfoMap().getLockBodyLastFirmware());
                                intent3.putExtra("firmwareUrl", lock.getLockBodyFirmVerInfoMap().getFirmwareUrl());
                                intent3.putExtra("lockBodySn", lock.getLockBodySn());
                                intent3.putExtra("battery", String.valueOf(lock.getBattery()));
                                intent3.putExtra("hardVer", lock.getHdwareVer());
                                startActivity(intent3);
                            }
                        }
                    }
                }

                break;
            // Main firmware upgrade uses the same two-step check as the lock-body tile, with
            // isUpgrade and firmwareUrl or the passed lock's own values. Only M1, M2 and -YW-V8
            // types can open the upgrade screen.
            case "固件升级":

                if (!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) || lockType.toUpperCase().contains("-YW-V8")
                        || lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2))) {
                    Log.d(TAG, "myResponse: onClick: lockType: 是否可升级：" + isUpgrade + " 当前固件：" + firmware + " 最新固件：" + lastFirmware + " 新固件下载链接：" + firmwareUrl);
                    if (!isUpgrade || TextUtils.isEmpty(firmwareUrl)) {
                        showToast("没有可更新固件");
                    } else {
                        Intent intent4 = new Intent(XMLockSettingV4Activity.this,
                                FirmwareUpgradeNewBleActivity.class);
                        intent4.putExtra("mac", mDeviceAddress);
                        intent4.putExtra("firmware", firmware);
                        intent4.putExtra("lastFirmware", lastFirmware);
                        intent4.putExtra("firmwareUrl", firmwareUrl);
                        intent4.putExtra("lockId", lock.getLockId());
                        intent4.putExtra("battery", String.valueOf(lock.getBattery()));
                        intent4.putExtra("hardVer", lock.getHdwareVer());
                        startActivity(intent4);
                    }
                } else {
                    if (lock != null && !TextUtils.isEmpty(lock.getLockType()) && (lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) || lockType.toUpperCase().contains("-YW-V8")
                            || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2))) {
                        Log.d(TAG, "myResponse: onClick: lock: 是否可升级：" + lock.isUpgrade() + " 当前固件：" + lock.getFirmware() + " 最新固件：" + lock.getLastFirmwareVersion() + " 新固件下载链接：" + lock.getUrl());
                        if (!lock.isUpgrade() || TextUtils.isEmpty(lock.getUrl())) {
                            showToast("没有可更新固件");
                        } else {
                            Intent intent4 = new Intent(XMLockSettingV4Activity.this ,
                                    FirmwareUpgradeNewBleActivity.class);
                            intent4.putExtra("mac", mDeviceAddress);
                            intent4.putExtra("firmware", lock.getFirmware());
                            intent4.putExtra("lastFirmware", lock.getLastFirmwareVersion());
                            intent4.putExtra("firmwareUrl", lock.getUrl());
                            intent4.putExtra("lockId", lock.getLockId());
                            intent4.putExtra("battery", String.valueOf(lock.getBattery()));
                            intent4.putExtra("hardVer", lock.getHdwareVer());
                            startActivity(intent4);
                        }
                    }
                }

                break;
            case "WiFi配网":
                // WiFi setup needs the passed lock with parentId 0. When an SSID is already set, a
                // confirmation dialog comes first.
                if (lock != null && lock.getParentId() == 0) {
                    if (!TextUtils.isEmpty(lock.getSsid())) {
                        showChangeWifiTip("确定切换当前门锁WiFi");
                    } else {
                        Intent intent = new Intent(XMLockSettingV4Activity.this,
                                SetWifiNetActivity.class);
                        intent.putExtra("lockId", lockId);
                        intent.putExtra("bleKey", bleKey);
                        intent.putExtra("bleMac", mDeviceAddress.toUpperCase());
                        intent.putExtra("videoId", devId);
                        intent.putExtra("lockType", lockType);
                        startActivity(intent);
                    }
                } else {
                    showToast("无权限");
                }
                break;
            case "蓝牙遥控器":
                if (mBluetoothAdapter != null) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent,
                                REQUEST_ENABLE_BT);
                    } else {
                        // Pairing a remote control is admin-only, and the check uses the passed
                        // lock's parentId.
                        if (lock != null && lock.getParentId() == 0) {
                            Intent intent6 = new Intent(XMLockSettingV4Activity.this,
                                    BleHandsetActivity.class);
                            intent6.putExtra("bleKey", bleKey);
                            intent6.putExtra("bleMac", mDeviceAddress.toUpperCase());

                            startActivity(intent6);
                        } else {
                            showToast("无权限");
                        }
                    }
                } else {
                    showToast("设备不支持蓝牙功能");
                }
                break;
            case "人体感应":
                // The types listed here are refused with a toast before any Bluetooth check.
                if (!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q9M) || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q91M) || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q8M))) {
                    showToast("该设备不支持");
                    return;
                }
                if (mBluetoothAdapter != null) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent,
                                REQUEST_ENABLE_BT);
                    } else {
                        Intent intent7 = new Intent(XMLockSettingV4Activity.this,
                                BleBodyPirSwitchSetActivity.class);
                        intent7.putExtra("mac", mDeviceAddress);
                        startActivity(intent7);
                    }
                } else {
                    showToast("设备不支持蓝牙功能");
                }
                break;
            case "开锁模式":
                if (mBluetoothAdapter != null) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    } else {
                        if (lock != null && lock.getParentId() == 0) {
                            Intent intent7 = new Intent(this, UnlockModeSetActivity.class);
                            intent7.putExtra("bleKey", bleKey);
                            intent7.putExtra("bleMac", mDeviceAddress.toUpperCase());
                            startActivity(intent7);
                        } else {
                            showToast("无权限");
                        }
                    }
                } else {
                    showToast("设备不支持蓝牙功能");
                }
                break;

            case "蓝牙开锁":
                // Permission checks use the latest details when getLockDetail has filled lockNew,
                // and the passed lock otherwise.
                if (lockNew == null) {
                    lockNew = lock;
                }
                // Role 1 skips the checks. Other roles need a permission string and, when either
                // time bound is set, the current time must lie inside both. For example, with
                // start 1000, end 2000 and now 2500 (seconds), end < now, so the permission is
                // treated as expired.
                if (lockNew.getRole() != 1) {
                    if (TextUtils.isEmpty(lockNew.getPermission())) {
                        showToast("没有开锁权限");
                        return;
                    } else {
                        if (!TextUtils.isEmpty(lockNew.getStartTime()) || !TextUtils.isEmpty(lockNew.getEndTime())) {
                            long startTime = TimeUtils.getTimeStampSecond(lockNew.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                            long endTime = TimeUtils.getTimeStampSecond(lockNew.getEndTime(), "yyyy-MM-dd HH:mm:ss");
                            long curTimeSecond = new Date().getTime() / 1000;
                            if (startTime > curTimeSecond || endTime < curTimeSecond) {
                                showToast("开锁权限过期");
                                return;
                            }
                        }
                    }
                }

                //umeng埋点
                Map<String, Object> map = new HashMap<>();
                // Records an analytics event through MobclickAgent for each permitted unlock tap,
                // before the unlock path is chosen.
                map.put("slide_open_lock_success_key", "slideBluetoothOpenLock");
                MobclickAgent.onEventObject(this, "event_slidebluetoothopenlock", map);

                // Lock-body models with a known lock-body MAC and key unlock through their own
                // screen, after the lock's link is dropped. Every other case uses the lock's own
                // connection.
                if (!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q91) || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q92) || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q9) || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q90)
                        || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q9M) || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q91M) || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q8) ||
                        LockUtil.isMatch(MyApplication.VIDEO_91611_YW, LockUtil.extractCoreCode(lockType.toUpperCase())) || lockType.toUpperCase().contains(MyApplication.VIDEO_9050) || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q8M)) && !TextUtils.isEmpty(lockBodyBleMac) && !TextUtils.isEmpty(lockBodyBleKey)) {
                    if (MyApplication.mConnected) {
                        if (mBluetoothLeService != null) {
                            Log.d(TAG, "iot: 断开门锁蓝牙");
                            mBluetoothLeService.disconnect();
                        }
                    }
                    Intent intent = new Intent(XMLockSettingV4Activity.this, LockBodyBleUnlockActivity.class);
                    intent.putExtra("mac", lockBodyBleMac.toUpperCase());
                    intent.putExtra("bleKey", lockBodyBleKey);
                    intent.putExtra("lockId", lockId);
                    intent.putExtra("authId", String.valueOf(authId));
                    intent.putExtra("lockType", lockType);
                    startActivity(intent);
                } else {
                    // Not connected: this starts a user connect, and the user taps again once the
                    // link is up.
                    if (!MyApplication.mConnected) {
                        showToast("蓝牙未连接，连接中..");
                        clickConnectBle();
                    } else {
                        // No token yet: this requests one as a user flow, and the reply only
                        // stores it.
                        if (AppConstant.lockToken == null) {
                            isClickConnectBle = 1;
                            getToken();
                            updateConnectionState(MyApplication.mConnected);
                        } else {
                            // Throttles by the stored unlock time. At now 1000 s with a last
                            // unlock at 997 s, 3 < 5, so the tap is refused. At 1005 s the
                            // confirmation shows.
                            Long lastBleOpenLockTime = SharedPreference.getInstance().getLong(context, "bleOpenLockTime", 0L);
                            if (System.currentTimeMillis() / 1000 - lastBleOpenLockTime < 5) {
                                showToast("频繁操作，请稍后再试！");
                            } else {
                                showBleUnlockTip("确定蓝牙开锁？");
                            }
                        }
                    }
                }
                break;
            case "售后服务":
                startActivity(new Intent(this, AfterSalesServiceActivity.class));
                break;
            case "云存储":
                Intent cloudIntent = new Intent(this, XMCloudPackageActivity.class);
                cloudIntent.putExtra("devId", devId);
                // Request code 101 makes onActivityResult reload the cloud package when this
                // screen returns, which can add or remove cloud playback.
                startActivityForResult(cloudIntent,101);
                break;
            case "云回放":
                Intent playbackIntent = new Intent(this, XMCloudPlayBackActivity.class);
                playbackIntent.putExtra("devId", devId);
                playbackIntent.putExtra("recordType", 2);
                playbackIntent.putExtra("chnId", 0);
                // daysLimit comes from the cloud package type, and it is 3 when there is no valid
                // package.
                playbackIntent.putExtra("daysLimit", daysLimit);
                startActivity(playbackIntent);
                break;
            case "视频固件升级":
                // "-YW-V8" locks upgrade through the Brivaro screen, using the VL2 status version.
                // Other locks use the Xiongmai upgrade screen.
                if (lockType.toUpperCase().contains("-YW-V8")) {
                    // Without a cached VL2 status there is no version to pass, so the tap does
                    // nothing.
                    if (deviceStatusInfoVL2 == null) {
                        return;
                    }
                    Intent upgradeIntent = new Intent(this, BrivaroCatEyeUpgradeActivity.class);
                    upgradeIntent.putExtra("userName", functionName);
                    upgradeIntent.putExtra("videoBattery", videoBattery);
                    upgradeIntent.putExtra("bid", bid);
                    upgradeIntent.putExtra("type", 1033);
                    upgradeIntent.putExtra("sw_version", deviceStatusInfoVL2.getVnum());
                    upgradeIntent.putExtra("uid", bid);
                    upgradeIntent.putExtra("devAlarmSetttingValues", "");
                    upgradeIntent.putExtra("devAlarmSetttingValuesFlag", 0x56);
                    upgradeIntent.putExtra("stat", curDevStat);
                    startActivity(upgradeIntent);
                } else {
                    Intent upgradeIntent = new Intent(this, XMVideoUpgradeActivity.class);
                    upgradeIntent.putExtra("devId", devId);
                    startActivity(upgradeIntent);
                }
                break;
            case "无线分屏":
                Intent screenIntent = new Intent(XMLockSettingV4Activity.this, SplitScreenManagerActivity.class);
                screenIntent.putExtra("lockId", lockId);
                screenIntent.putExtra("authId", authId);
                screenIntent.putExtra("from", "XMVideoLock");
                screenIntent.putExtra("mac", mDeviceAddress);
                screenIntent.putExtra("bleKey", bleKey);
                screenIntent.putExtra("lockDetail", lock);
                screenIntent.putExtra("lockType", lock.getLockType());
                screenIntent.putExtra("devId", devId);
                startActivity(screenIntent);
                break;
            case "监控模式":
                // Monitor and alarm modes are admin-only, checked on the passed lock, and they
                // address the device by bid.
                if (lock != null && lock.getParentId() == 0) {
                    Intent modeIntent = new Intent(XMLockSettingV4Activity.this, MonitorModeActivity.class);
                    modeIntent.putExtra("bid", bid);
                    modeIntent.putExtra("lockType", lockType);
                    startActivity(modeIntent);
                } else {
                    showToast("无权限");
                }
                break;
            case "报警模式":
                if (lock != null && lock.getParentId() == 0) {
                    Intent alarmIntent = new Intent(XMLockSettingV4Activity.this, AlarmModeActivity.class);
                    alarmIntent.putExtra("bid", bid);
                    startActivity(alarmIntent);
                } else {
                    showToast("无权限");
                }

                break;
        }
    }

    /**
     * Sets the tile icon for a label. For the two firmware tiles it shows the badge only when an
     * upgrade is flagged and its URL is non-empty. Unknown labels keep the layout's default icon.
     */
    private void showFunctionPic(String functionName, ImageView imageView, ImageView rightTopPic) {
        switch (functionName) {
            case "同步时间":
                imageView.setImageResource(R.mipmap.ic_sync_time);
                break;
            case "音量调节":
                imageView.setImageResource(R.mipmap.ic_xm_lock_volume);
                break;
            case "人体感应":
                imageView.setImageResource(R.mipmap.ic_xm_body_pir);
                break;
            case "开锁模式":
                imageView.setImageResource(R.mipmap.ic_xm_unlock_mode);
                break;
            case "WiFi配网":
                imageView.setImageResource(R.mipmap.ic_xm_wifi_connected);
                break;
            case "蓝牙开锁":
                // Lock-body models always show the connected icon. Other types reflect
                // MyApplication.mConnected at draw time.
                if (!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q91) || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q92) || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q9) ||
                        lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q90) || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q9M) || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q91M) ||
                        lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q8) || lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q8M)))
                {
                    imageView.setImageResource(R.mipmap.ic_ble_state_connected);
                } else {
                    if (MyApplication.mConnected) {
                        imageView.setImageResource(R.mipmap.ic_ble_state_connected);
                    } else {
                        imageView.setImageResource(R.mipmap.ic_ble_state_disconnected);
                    }
                }
                break;
            case "远程开锁":
                imageView.setImageResource(R.mipmap.ic_far_unlock);
                break;
            case "蓝牙遥控器":
                imageView.setImageResource(R.mipmap.ic_ble_handset);
                break;
            case "本地缓存":
                imageView.setImageResource(R.mipmap.ic_event_record);
                break;
            case "锁体固件升级":
                imageView.setImageResource(R.mipmap.ic_xm_lock_firmware_upgrade);

                Log.d(TAG, "zhangsan: showFunctionPic: isUpgrade: " + lockBodyIsUpgrade);
                Log.d(TAG, "zhangsan: showFunctionPic: firmwareUrl: " + lockBodyFirmwareUrl);
                // Reads the lock-body fields at draw time, so a refresh by setData shows up only
                // after the grid is redrawn.
                if (lockBodyIsUpgrade && !TextUtils.isEmpty(lockBodyFirmwareUrl)) {
                    Log.d(TAG, "zhangsan: showFunctionPic: 显示固件升级小红点");
                    rightTopPic.setVisibility(View.VISIBLE);
                } else {
                    Log.d(TAG, "zhangsan: showFunctionPic: 不显示固件升级小红点");
                    rightTopPic.setVisibility(View.GONE);
                }
                break;
            case "固件升级":
                imageView.setImageResource(R.mipmap.ic_xm_lock_firmware_upgrade);

                Log.d(TAG, "zhangsan: showFunctionPic: isUpgrade: " + isUpgrade);
                Log.d(TAG, "zhangsan: showFunctionPic: firmwareUrl: " + firmwareUrl);
                if (isUpgrade && !TextUtils.isEmpty(firmwareUrl)) {
                    Log.d(TAG, "zhangsan: showFunctionPic: 显示固件升级小红点");
                    rightTopPic.setVisibility(View.VISIBLE);
                } else {
                    Log.d(TAG, "zhangsan: showFunctionPic: 不显示固件升级小红点");
                    rightTopPic.setVisibility(View.GONE);
                }
                break;
            case "视频固件升级":
                imageView.setImageResource(R.mipmap.ic_xm_video_firmware_upgrade);
                break;
            case "售后服务":
                imageView.setImageResource(R.mipmap.ic_after_sales_service);
                break;
            case "云存储":
                imageView.setImageResource(R.mipmap.ic_cloud_store);
                break;
            case "云回放":
                imageView.setImageResource(R.mipmap.ic_camera_small);
                break;
            case "无线分屏":
                imageView.setImageResource(R.mipmap.ic_split_screen);
                break;
            case "监控模式":
                imageView.setImageResource(R.mipmap.ic_monitor);
                break;
            case "报警模式":
                imageView.setImageResource(R.mipmap.ic_alarm);
                break;
        }
    }

    /**
     * The push link state is only logged here. The other push callbacks below have empty bodies.
     */
    @Override
    public void onIsPushLinkedFromServer(int i, String s, boolean b) {
        Log.d(TAG, "xiongmai: onPushStateResult: 推送状态：" + b);
    }

    @Override
    public void onPushLink(int i, String s, int i1, int i2) {

    }

    @Override
    public void onPushUnLink(int i, String s, int i1, int i2) {

    }

    @Override
    public void onAllUnLinkResult() {

    }

    @Override
    public void onAlarmInfo(int i, String s, Message message, MsgContent msgContent) {

    }

    @Override
    public void onPushInit(int i, int i1) {

    }

    @Override
    public void onLinkDisconnect(int i, String s) {

    }

    @Override
    public void onWeChatState(String s, int i, int i1) {

    }

    @Override
    public void onThirdPushState(String s, int i, int i1, int i2) {

    }

    @Override
    public void onFunSDKResult(Message message, MsgContent msgContent) {

    }

    /**
     * Cancels the first video share that matches a member's phone. A masked account containing *
     * is matched on its last four characters: account ab**1234 and phone 5551234 both end in 1234.
     * An unmasked account must equal xm followed by the phone. With no share list loaded, it does
     * nothing.
     */
    private void deleteXMShareUser(String userId) {
        if (!TextUtils.isEmpty(userId) && (myShareUserInfoBeans != null && myShareUserInfoBeans.size() > 0)) {
            for (int i = 0; i < myShareUserInfoBeans.size(); i++) {
                if (myShareUserInfoBeans.get(i) != null) {
                    if (myShareUserInfoBeans.get(i).getAccount().contains("*")) {
                        // Both strings are cut to their last four characters, so each must be at
                        // least four characters long.
                        if (myShareUserInfoBeans.get(i).getAccount().substring(myShareUserInfoBeans.get(i).getAccount().length() - 4).equals(userId.substring(userId.length() - 4))) {
                            Log.d(TAG, "xiongmai: deleteXMShareUser: 删除雄迈分享用户：" + myShareUserInfoBeans.get(i).getAccount() + " 分享用户id：" + myShareUserInfoBeans.get(i).getShareId());
                            if (shareManager != null) {
                                shareManager.cancelShare(myShareUserInfoBeans.get(i).getShareId());
                            } else {
                                Log.e(TAG, "xiongmai: deleteXMShareUser: shareManager is null");
                            }
                            break;
                        }
                    } else {
                        // The loop stops at the first match, so each member phone cancels at most
                        // one share.
                        if (myShareUserInfoBeans.get(i).getAccount().equals("xm" + userId)) {
                            Log.d(TAG, "xiongmai: deleteXMShareUser: 删除雄迈分享用户：" + myShareUserInfoBeans.get(i).getAccount() + " 分享用户id：" + myShareUserInfoBeans.get(i).getShareId());
                            if (shareManager != null) {
                                shareManager.cancelShare(myShareUserInfoBeans.get(i).getShareId());
                            } else {
                                Log.e(TAG, "xiongmai: deleteXMShareUser: shareManager is null");
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the share list from GET_MY_SHARE_DEV_USER_LIST for later deletes, and only logs cancel
     * results. A null result is ignored.
     */
    @Override
    public void onShareResult(ShareInfo shareInfo) {
        if (shareInfo == null) {
            return;
        }
        if (shareInfo.getOperating() == ShareManager.OPERATING.GET_MY_SHARE_DEV_USER_LIST) {
            Log.d(TAG, "myResponse: xiongmai: onShareResult: 获取到雄迈设备分享账号列表");
            if (shareInfo.getResultJson() != null) {
                // fastjson parses the JSON array into share records, replacing any earlier list.
                myShareUserInfoBeans = JSON.parseArray(shareInfo.getResultJson(), MyShareUserInfoBean.class);
                if (myShareUserInfoBeans != null && myShareUserInfoBeans.size() > 0) {
                    for (int i = 0; i < myShareUserInfoBeans.size(); i++) {
                        Log.d(TAG, "myResponse: xiongmai: onShareResult: " + myShareUserInfoBeans.get(i).getDevId() + "分享给-" + myShareUserInfoBeans.get(i).getAccount());
                    }
                }
            }
        } else if (shareInfo.getOperating() == ShareManager.OPERATING.CANCEL_SHARE) {
            if (shareInfo.isSuccess()) {
                Log.d(TAG, "myResponse: xiongmai: onShareResult: 取消分享雄迈猫眼成功");
            } else {
                Log.d(TAG, "myResponse: xiongmai: onShareResult: 取消分享雄迈猫眼失败");
            }
        }
    }

    /**
     * Shows the login-expired dialog, and its OK signs the user out through tokenFail. A new
     * dialog is built on every call.
     */
    private void showTipTokenFail() {
        dialogTipToken = new DiagAlertDialog(this);
        dialogTipToken.setTitle(R.string.tip);
        dialogTipToken.setMessageNew(this,getResources().getString(R.string.token_fail));
        dialogTipToken.setPositiveButton(R.string.ok, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipToken.dismiss();
                tokenFail();
            }
        });
        dialogTipToken.show();
    }

    private void tokenFail() {
        // isQuitLogin makes screens that check it in onResume, this one included, close when they
        // come back.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 100 delivers a new lock name. Code 101 returns from the cloud package screen
            // and reloads the cloud state, which rebuilds the tiles.
            case 100:
                if (data != null) {
                    String lockName = data.getStringExtra("lockName");
                    Log.d(TAG, "iot: lockName:" + lockName);
                    this.lockName = lockName;
                }
                break;
            case 101:
                getDevCloudState();
                break;
        }
    }
}
