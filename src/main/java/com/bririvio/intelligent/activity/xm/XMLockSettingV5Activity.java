/*
 * Runs the settings screen for one smart lock and its video device, choosing rows from intent
 * extras, firmware data and the cloud package, and opening a screen per row. It also drives the
 * lock's Bluetooth link itself: it connects or scans, gets a session token, and writes
 * AES-encrypted open and reset commands whose replies return as broadcasts to mGattUpdateReceiver.
 * Deleting runs a remote chain (push unlink, share cancels, video and server delete) or a local
 * one that needs a token first and ends with a reset command. Link state, keys and token are
 * static fields shared with other screens.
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
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bririvio.intelligent.activity.LockInfoActivity;
import com.bririvio.intelligent.activity.MainNewActivity;
import com.bririvio.intelligent.activity.SetWifiNetActivity;
import com.bririvio.intelligent.activity.UnlockModeSetActivity;
import com.bririvio.intelligent.activity.splitscreen.SplitScreenManagerActivity;
import com.bririvio.intelligent.activity.test.DevSimpleConfigActivity;
import com.bririvio.intelligent.bean.LockDetailBean;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.MemberBean;
import com.bririvio.intelligent.bean.MemberInfo;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.common.NetworkConnected;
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
import com.bririvio.intelligent.view.MyProgressDialog;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.SysDevAbilityInfoBean;
import com.lib.sdk.bean.share.MyShareUserInfoBean;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.manager.account.share.ShareInfo;
import com.manager.account.share.ShareManager;
import com.manager.device.DeviceManager;
import com.manager.device.config.DevConfigInfo;
import com.manager.device.config.DevConfigManager;
import com.manager.device.idr.IDRManager;
import com.manager.push.XMPushManager;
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
 * Registers itself with ShareManager in onCreate, so onShareResult receives the share-account list
 * and the cancel results; the push-link callbacks exist to satisfy
 * XMPushManager.OnXMPushLinkListener.
 */
public class XMLockSettingV5Activity extends BaseActivity implements OnClickListener, XMPushManager.OnXMPushLinkListener, ShareManager.OnShareManagerListener {
    private static final String TAG = XMLockSettingV5Activity.class.getName();
    private ImageView ivLock;
    private TextView tvLockId, tvLockName;
    private boolean isDiscoverDevice = false;
    private RelativeLayout rlSettingLockInfo, rlCalibrationTime, rlFirmwareUpgrade, rlLockVolume,
            rlBodyPirSwitch, rlXMBleUnlockM1, rlSetWifiNet, rlUnlockMode, rlXMBleEventRecord, rlXMVideoUpgrade,
            rlXMBleEventRecord1, rlDeleteLock, rlXMCloudStore, rlXMCloudPlayBack, rlXMCloudPlayBack1,
            rlXMBleUnlockN1, rlXMBleUnlockN2, rlXMBleUnlockM2, rlWorkMode, rl_after_sales_service_m1,
            rlXMSplitScreenM1, rlXMSplitScreenM2, rlLockBodyUpgradeM1, rlLockBodyUpgradeM2, rlBleHandsetM1,
            rlBleHandsetM2, rlBleHandsetM3, rl_after_sales_service_only_n,
            rl_after_sales_service_m2, rl_after_sales_service_n1, rl_after_sales_service_only_m;
    private LinearLayout llXMBleUnlockM2, llDeleteLock, llXMSplitScreen, llManagerRole, llNormalRole,
            llLockBodyUpgradeM1, llBleHandsetM3, llXMBleUnlockN2, ll_after_sales_service_only_n, ll_after_sales_service_only_m;
    private ImageView ivBleStateM1, ivBleStateM2, ivBleStateN1, ivBleStateN2,
            ivFirmwareUpgradeNew, ivLockBodyUpgradeNewM1, ivLockBodyUpgradeNewM2, ivXMVideoUpgrade;

    public static int isOperatingLockBody = 0;
    /**
     * Request code for the system enable-Bluetooth prompt; onActivityResult acts only on 100 and
     * 101, so after the prompt the user has to tap the row again.
     */
    private static final int REQUEST_ENABLE_BT = 1;

    /**
     * Lock passed by the caller under the "lock" extra, possibly null. It seeds the firmware
     * fields and supplies the admin check through getParentId for the handset, Wi-Fi and
     * unlock-mode rows. It also stands in for lockNew until a lockDetail reply arrives.
     */
    private LockDetailInfo lock;
    /**
     * authId goes to the server as a string in the memberList and lockDetail requests, and is
     * forwarded to the lock-info, split-screen and lock-body unlock screens.
     */
    private int role = 0, authId = 0;
    /**
     * mDeviceAddress is the lock's Bluetooth MAC; every compare, connect and cache lookup
     * upper-cases it, so the extra's letter case does not matter, and an empty value stops
     * clickConnectBle. bleKey is the AES key for all lock commands, used through
     * AppConstant.bleKey.
     */
    private String lockId = "", lockName = "", mDeviceAddress = "", bleKey = "";
    /**
     * lockType is matched by upper-cased substring against MyApplication model constants to choose
     * rows, icons and the unlock path. It is null when the extra is missing, which the isEmpty
     * checks cover. lockBodyBleMac and lockBodyBleKey address the separate lock-body Bluetooth
     * device, and both must be non-empty for its unlock and upgrade routes.
     */
    private String lockType = "", name = "",
            lockBodyBleMac = "", lockBodyBleKey = "";// 门锁型号 门锁名字

    /**
     * Account members loaded by getMemberList; toDeleteXMUserAndDevice walks this list to cancel
     * every other member's video share. It stays empty when that request fails, and then no share
     * is cancelled.
     */
    private ArrayList<MemberInfo> members = new ArrayList<>();
    /**
     * 0 selects the admin layout and the delete row, lets lockDetail replies reach setData, and
     * allows the deletion chain; any other value shows the member layout.
     */
    private int parentId;

    /**
     * devId identifies the video device; when it is empty, share listing, the upgrade check, the
     * cloud ability query and device sleep are all skipped. packageName is the cloud package name
     * from getPackageUseInfo, and empty means no package.
     */
    private String devId = "", packageName = "";
    /**
     * Days of cloud playback handed to the playback screen: packageType from the server replaces
     * it, and updateCloudState sets it back to 3 when there is no package or the package has
     * expired.
     */
    private int daysLimit = 3;
    private String videoBattery = ""; // 摄像头电量
    private String videoVersion = ""; // 设备当前版本
    private String videoSn = ""; // 摄像头序列号
    private String firmware = ""; // 当前固件版本
    private String lastFirmware = ""; // 最新固件版本
    private String lastFirmwareTemp = ""; // 最新固件版本(备份)
    private String firmwareUrl = ""; // 最新固件下载地址
    private boolean isUpgrade; // 当前固件是否可升级

    private String lockBodyCurFirmware = ""; // 当前锁体固件版本
    private String lockBodyLastFirmware = ""; // 最新锁体固件版本
    private String lockBodyFirmwareUrl = ""; // 最新锁体固件下载地址
    private boolean lockBodyIsUpgrade; // 当前锁体固件是否可升级
    /**
     * getToken and getToken(String) act only while this is 1 or MyApplication.restoreFactoryLock
     * is 1. A token reply with this at 1 only stores the token; with it at 0 during a local
     * delete, the deletion chain goes on. onResume and each stored token set it back to 0.
     */
    private int isClickConnectBle = 0;// 1：表示手动初始化，0：表示无初始化

    /**
     * Shared by both delete prompts; its OK and Cancel listeners are replaced on each show, so the
     * prompt shown last decides what OK does.
     */
    private MyDialogNew dialogTip;
    private ShareManager shareManager;
    /**
     * Filled asynchronously by onShareResult; while it is still null, deleteXMShareUser cancels
     * nothing.
     */
    private List<MyShareUserInfoBean> myShareUserInfoBeans;
    /**
     * Taken from DevPushService and may be null; toDeleteXMUserAndDevice fetches it again before
     * unlinking push.
     */
    private XMPushManager xmPushManager;

    // 蓝牙
    private BluetoothLeService mBluetoothLeService;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Posts the 15-second range checks of connecting and scanLeDevice on the main thread.
     */
    private Handler mHandler;
    private boolean mScanning;

    /**
     * Bound in onCreate only when BluetoothLeService.getInstance() returned null. On connect it
     * stores the service, finishes the screen if initialize() fails, and publishes the instance
     * through setBluetoothLeService so that later getInstance() calls find it. On disconnect the
     * field is cleared.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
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
     * Reads every extra before init(), because init() picks rows and upgrade badges from lockType,
     * parentId, lock and the firmware fields. It then starts the share-list and member-list
     * requests that a later delete relies on, gets the Bluetooth adapter, binds the service only
     * if no shared instance exists, and asks the server for the cloud package, whose reply ends in
     * setModeControl.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xm_lock_setting_v5);

        mHandler = new Handler();
        mBluetoothLeService = BluetoothLeService.getInstance();
        sysAbilityManager = SysAbilityManager.getInstance();

        Intent intent = getIntent();
        // Copies firmware and lock-body firmware data from the passed lock so the badges set in
        // init() are right before any lockDetail reply; the lock-body fields stay empty when
        // getLockBodyFirmVerInfoMap() is null.
        if (intent.hasExtra("lock")) {
            lock = (LockDetailInfo) intent.getSerializableExtra("lock");
            if (lock != null) {
                Log.d(TAG, "myResponse: onCreate: 门锁型号：" + lock.getLockType());
                firmware = lock.getFirmware();
                lastFirmwareTemp = lock.getLastFirmwareVersion();
                lastFirmware = lock.getLastFirmwareVersion();
                firmwareUrl = lock.getUrl();
                isUpgrade = lock.isUpgrade();
                if (lock.getLockBodyFirmVerInfoMap() != null) {
                    lockBodyCurFirmware = lock.getLockBodyFirmVerInfoMap().getCurrentLockBodyFirm();
                    lockBodyLastFirmware = lock.getLockBodyFirmVerInfoMap().getLockBodyLastFirmware();
                    lockBodyFirmwareUrl = lock.getLockBodyFirmVerInfoMap().getFirmwareUrl();
                    lockBodyIsUpgrade = lock.getLockBodyFirmVerInfoMap().isLockBodyUpgrade();
                }
            }

        }

        // getIntExtra falls back to 0 and getStringExtra returns null for a missing extra, so
        // lockId, lockName, mac, lockType and devId can be null here despite their empty-string
        // initial values.
        role = intent.getIntExtra("role", 0);
        authId = intent.getIntExtra("authId", 0);
        Log.d(TAG, "myResponse: onCreate: authId: " + authId);
        lockId = intent.getStringExtra("lockId");
        lockName = intent.getStringExtra("lockName");
        mDeviceAddress = intent.getStringExtra("mac");
        // Only a non-empty key overwrites AppConstant.bleKey, so with an empty extra the key left
        // there by an earlier screen stays in use.
        if (intent.hasExtra("bleKey")) {
            bleKey = intent.getStringExtra("bleKey");
            if (!TextUtils.isEmpty(bleKey)) {
                AppConstant.bleKey = bleKey;
            }
        }

        parentId = intent.getIntExtra("parentId", 0);

        lockType = intent.getStringExtra("lockType");
        name = intent.getStringExtra("name");


        if (intent.hasExtra("lockBodyBleMac")) {
            lockBodyBleMac = intent.getStringExtra("lockBodyBleMac");
            Log.d(TAG, "lockBodyBleMac: onCreate: 锁体Mac：" + lockBodyBleMac);
        }
        // Unlike bleKey, the lock-body key is copied to AppConstant even when it is empty.
        if (intent.hasExtra("lockBodyBleKey")) {
            lockBodyBleKey = intent.getStringExtra("lockBodyBleKey");
            AppConstant.lockBodyBleKey = lockBodyBleKey;
            if (!TextUtils.isEmpty(lockBodyBleKey)) {
                Log.d(TAG, "lockBodyBleKey: onCreate: 锁体Mac：" + lockBodyBleMac);
            }
        }

        devId = intent.getStringExtra("devId");
        if (intent.hasExtra("videoVersion")) {
            videoVersion = intent.getStringExtra("videoVersion");
        }
        if (intent.hasExtra("videoBattery")) {
            videoBattery = intent.getStringExtra("videoBattery");
        }

        Log.d(TAG, "myResponse: onCreate: 门锁类型: " + lockType);

        Log.d(TAG, "myResponse: onCreate: 蓝牙地址：" + mDeviceAddress);

        initView(this, "更多功能");
        init();

        xmPushManager = DevPushService.getXMPushManager();

        // The listener is added before the list request so the reply reaches onShareResult;
        // shareManager.unInit() in onDestroy is the matching release.
        shareManager = ShareManager.getInstance(this);
        shareManager.init();
        shareManager.addShareManagerListener(this);
        getXMShareAccountList();

        getMemberList();

        // 初始化蓝牙
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        // The adapter comes from the system Bluetooth service; most Bluetooth rows in onClick
        // check it for null before asking isEnabled().
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // BluetoothLeService.getInstance() returns an instance another screen published; binding
        // happens only when there is none, and the instance then arrives later in
        // mServiceConnection.
        if (mBluetoothLeService == null) {
            Log.e(TAG, "iot: myResponse: onCreate: mBluetoothLeService is null");
            Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
            bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        } else {
            Log.d(TAG, "iot: myResponse: onCreate: mBluetoothLeService 有效");
        }


        // Fetches the cloud package; any response, as opposed to a network error, ends in
        // updateCloudState() and setModeControl, which decide most of the remaining rows.
        getDevCloudState();

    }

    /**
     * Asks for the accounts this video device is shared with; nothing happens without devId or
     * shareManager. The list arrives in onShareResult, which stores it for deleteXMShareUser.
     */
    private void getXMShareAccountList() {
        if (!TextUtils.isEmpty(devId)) {
            if (shareManager != null) {
                shareManager.getMyShareDevUserList(devId);
            }
        }
    }

    /**
     * Cancels the video share of the first listed account that matches one member's phone, then
     * returns, leaving any later matches. A masked account, one containing "*", matches on its
     * last four characters; any other account must equal "xm" plus the phone. An empty phone or an
     * empty or missing list does nothing.
     */
    private void deleteXMShareUser(String mobilephone) {
        if (!TextUtils.isEmpty(mobilephone)) {
            if (myShareUserInfoBeans != null && myShareUserInfoBeans.size() > 0) {
                for (int i = 0; i < myShareUserInfoBeans.size(); i++) {
                    if (myShareUserInfoBeans.get(i) != null) {
                        // Example: account "138****1234" and phone "13900001234" both end in
                        // "1234", so this share is cancelled; only the last four characters are
                        // compared.
                        if (myShareUserInfoBeans.get(i).getAccount().contains("*")) {
                            if (myShareUserInfoBeans.get(i).getAccount().substring(
                                    myShareUserInfoBeans.get(i).getAccount().length() - 4).equals(
                                    mobilephone.substring(
                                            mobilephone.length() - 4))) {
                                Log.d(TAG, "xiongmai: deleteXMShareUser: 删除雄迈分享用户：" +
                                        myShareUserInfoBeans.get(i).getAccount() + " 分享用户id：" + myShareUserInfoBeans.get(i).getShareId());
                                if (shareManager != null) {
                                    shareManager.cancelShare(myShareUserInfoBeans.get(i).getShareId());
                                } else {
                                    Log.e(TAG, "xiongmai: deleteXMShareUser: shareManager is null");
                                }
                                return;
                            }
                        } else {
                            // Example: phone "13800001234" matches only the account
                            // "xm13800001234".
                            if (myShareUserInfoBeans.get(i).getAccount().equals("xm" + mobilephone)) {
                                Log.d(TAG, "xiongmai: deleteXMShareUser: 删除雄迈分享用户：" +
                                        myShareUserInfoBeans.get(i).getAccount() + " 分享用户id：" + myShareUserInfoBeans.get(i).getShareId());
                                if (shareManager != null) {
                                    shareManager.cancelShare(myShareUserInfoBeans.get(i).getShareId());
                                } else {
                                    Log.e(TAG, "xiongmai: deleteXMShareUser: shareManager is null");
                                }
                                return;
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Handles two ShareManager operations. A list result is parsed with fastjson into
     * MyShareUserInfoBean objects and replaces any earlier list. A cancel result is only logged. A
     * null ShareInfo or a null result JSON changes nothing.
     */
    @Override
    public void onShareResult(ShareInfo shareInfo) {
        if (shareInfo == null) {
            return;
        }
        if (shareInfo.getOperating() == ShareManager.OPERATING.GET_MY_SHARE_DEV_USER_LIST) {
            Log.d(TAG, "myResponse: xiongmai: onShareResult: 获取到雄迈设备分享账号列表");
            if (shareInfo.getResultJson() != null) {
                myShareUserInfoBeans = JSON.parseArray(shareInfo.getResultJson(), MyShareUserInfoBean.class);
                if (myShareUserInfoBeans != null) {
                    if (myShareUserInfoBeans.size() > 0) {
                        for (int i = 0; i < myShareUserInfoBeans.size(); i++) {
                            Log.d(TAG, "myResponse: xiongmai: onShareResult: " +
                                    myShareUserInfoBeans.get(i).getDevId() + "分享给-" + myShareUserInfoBeans.get(i).getAccount());
                        }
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
     * Runs on every return to the screen. It clears the manual-connect and reset flags, and leaves
     * at once if a token failure set isQuitLogin. It then registers the GATT receiver, reloads
     * lock details after a firmware upgrade, checks the video device for firmware and cloud
     * ability, and connects the lock if the link is down.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // A reset to 0 means a token reply arriving now is not taken as part of an earlier tap;
        // clickConnectBle below sets it to 1 again when it starts a connection.
        isClickConnectBle = 0;

        /**
         * restoreFactoryLock状态初始化
         */
        MyApplication.restoreFactoryLock = 0;

        // tokenFail sets isQuitLogin; finishing here, before the receiver is registered, closes
        // this screen when the user comes back to it after a token failure.
        if (SharedPreference.getInstance().getBoolean(context, "isQuitLogin", false)) {
            finish();
            return;
        }

        // 注册监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 a dynamically registered receiver must declare whether it is
            // exported; RECEIVER_NOT_EXPORTED shuts out broadcasts from other apps while those
            // sent inside this app still arrive.
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }

        // When the static isUpgradeFirmware flag is set, getLockDetail reloads the lock so that
        // setData can refresh the firmware fields and badges.
        if (MyApplication.isUpgradeFirmware) {
            getLockDetail();
        }

        checkDevUpgrade(); // 检测设备是否可升级


        // Cloud ability is queried only when there is a video device; the result sets
        // storageState.
        if (!TextUtils.isEmpty(devId)) {
            Log.d(TAG, "xiongmai: onResume: devId: " + devId);
            updateCloudState(XMLockSettingV5Activity.this);
        } else {
            Log.d(TAG, "xiongmai: onResume: devId为空");
        }

        // Reconnects on each resume while the link is down. clickConnectBle marks the action as
        // manual, so a later ACTION_TO_GET_TOKEN broadcast leads to a token request.
        if (!MyApplication.mConnected) {
            clickConnectBle();
        }

    }

    /**
     * Each pause logs out of the video device and tells it to sleep. It also clears
     * restoreFactoryLock, so once the screen is left no token reply resumes a local delete.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.restoreFactoryLock = 0;
        notifyDevSleep();
        // 注销广播. The receiver registered in onResume is dropped here. unregisterReceiver throws if
        // onResume returned before registering it, hence the try.
        try {
            unregisterReceiver(mGattUpdateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the lock's Bluetooth link only after a successful factory reset (isBleRestoreLock);
     * otherwise the link is left for other screens. It then forgets the service reference and
     * releases shareManager. Any exception in these steps is caught and printed, so destruction
     * goes on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
		/*
         * restoreFactoryLock状态初始化
		 */
        MyApplication.restoreFactoryLock = 0;
        try {
            notifyDevSleep();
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
     * Logs out of the video device and tells it to sleep. Called on pause, on destroy and after
     * each video SDK callback here; skipped when there is no devId.
     */
    private void notifyDevSleep() {
        if (!TextUtils.isEmpty(devId)) {
            DeviceManager.getInstance().logoutDev(devId);
            Log.d(TAG, "sam: xiongmai: onDestroy: notifyDevSleep");
            IDRManager.sleepNow(this, devId);
        }
    }

    /**
     * Starts the local delete after the user confirms. With Bluetooth off it only shows the system
     * prompt, and the user must choose local delete again. Otherwise it sets restoreFactoryLock
     * and clears isClickConnectBle so the next token reply drives the deletion. It then connects
     * directly if this MAC connected before or scans if not. When already connected, it reuses a
     * stored token or asks for one.
     */
    private void toBleRestore() {
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

        } else {
            MyProgressDialog.showProgressDialog(this, "请稍后...");
			/*
			 * restoreFactoryLock状态
			 */
            MyApplication.restoreFactoryLock = 1;
            isClickConnectBle = 0;
            if (!MyApplication.mConnected) {
                // cacheDeviceConnected maps upper-case MACs to true once updateConnectionState saw
                // a connect; a MAC seen before skips the 15-second scan.
                if (MyApplication.cacheDeviceConnected != null &&
                        MyApplication.cacheDeviceConnected.containsKey(mDeviceAddress.toUpperCase())) {
                    if (MyApplication.cacheDeviceConnected.get(mDeviceAddress.toUpperCase())) {
                        toConnectBle();
                    } else {
                        scanLeDevice(true);
                    }
                } else {
                    scanLeDevice(true);
                }
            } else {
                // A token already stored goes straight to the deletion chain; otherwise getToken()
                // writes a request and getToken(String) carries on once the reply arrives.
                if (AppConstant.lockToken != null && AppConstant.lockToken.length > 0) {
                    toDeleteXMUserAndDevice();
                } else {
                    getToken();
                }
            }
        }
    }

    /**
     * Writes the open-lock command after the unlock prompt is confirmed. Without a connection it
     * only shows a toast. Without a token it requests one, marked as a manual action so the reply
     * only stores it, and the user taps again. The reply arrives as ACTION_OPEN_LOCK and is
     * handled by openLock(String).
     */
    private void openLock() {
        if (!MyApplication.mConnected) {
            showToast("蓝牙未连接，请连接！");
            return;
        }
        if (AppConstant.lockToken == null) {
            isClickConnectBle = 1;
            getToken();
            updateConnectionState(MyApplication.mConnected);
            return;
        }

        AppConstant.curAction = "com.bririvio.intelligent.ACTION_OPEN_LOCK";
        try {
            // Four token bytes, lockToken[3] to lockToken[6], are copied into positions 4 to 7 of
            // the shared command array; the array is changed in place and keeps these bytes for
            // later writes.
            AppConstant.commondOpenLock[4] = AppConstant.lockToken[3];
            AppConstant.commondOpenLock[5] = AppConstant.lockToken[4];
            AppConstant.commondOpenLock[6] = AppConstant.lockToken[5];
            AppConstant.commondOpenLock[7] = AppConstant.lockToken[6];

            byte[] data = AppConstant.commondOpenLock;
            Log.e(TAG, lockId + " myResponse: alex: 写开锁命令token");
            Log.d(TAG, "myResponse: alex: 写开锁命令：" + ByteUtil.bytesToHexString(data));
            // The command is turned into a hex string and encrypted with AppConstant.bleKey before
            // writing; the reply is decrypted with the same key.
            byte[] writeData = AESUtil.Encrypt(ByteUtil.bytesToHexString(data), AppConstant.bleKey);
            Log.d(TAG, "myResponse: alex: 写开锁加密命令：" + ByteUtil.bytesToHexString(writeData));
            // A false return from write dismisses the dialog and reports failure; a true return
            // leaves the result to the broadcast reply.
            if (!mBluetoothLeService.write(writeData)) {
                Log.d(TAG, "写开锁失败");
                MyProgressDialog.dismissProgressDialog(context);
                showToast("开锁失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: openLock: " + e.getMessage());
        }
    }

    /**
     * Writes the factory-reset command. It is reached from deleteLock once the server has deleted
     * the lock in a local delete. The progress dialog stays up until restoreFactory(String)
     * handles the reply or the write fails.
     */
    private void restoreFactory() {
        if (!MyApplication.mConnected) {
            showToast("蓝牙未连接，请连接！");
            return;
        }

        MyProgressDialog.showProgressDialog(context, "正在恢复出厂设置...");
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_RESTORE_FACTORY_SETTING";
        try {
            // For this command, token bytes 3 to 6 go to positions 3 to 6, one place earlier than
            // in the open-lock command.
            AppConstant.commandRestoreFactory[3] = AppConstant.lockToken[3];
            AppConstant.commandRestoreFactory[4] = AppConstant.lockToken[4];
            AppConstant.commandRestoreFactory[5] = AppConstant.lockToken[5];
            AppConstant.commandRestoreFactory[6] = AppConstant.lockToken[6];

            byte[] data = AppConstant.commandRestoreFactory;
            byte[] writeData = AESUtil.Encrypt(ByteUtil.bytesToHexString(data), AppConstant.bleKey);

            Log.d(TAG, "alex1: " + "恢复出厂设置:" + ByteUtil.bytesToHexString(data));
            Log.d(TAG, "alex2: " + "恢复出厂设置:" + ByteUtil.bytesToHexString(writeData));

            if (mBluetoothLeService.write(writeData)) {
                Log.d(TAG, "alex: " + "写 恢复出厂设置 成功");
            } else {
                Log.d(TAG, "alex: " + "写 恢复出厂设置 失败");
                MyProgressDialog.dismissProgressDialog(context);
                showToast("恢复出厂设置失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "alex: " + e.getMessage());
        }

    }

    /**
     * Called by the adapter for every device seen during a scan, off the main thread, so the work
     * moves to the UI thread. Only a device whose MAC equals mDeviceAddress, ignoring case,
     * counts: it marks the lock as in range, stops the scan and connects through the service.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (device != null) {
                                    // Both sides are upper-cased, so "aa:bb" and "AA:BB" style
                                    // addresses match each other.
                                    if (device.getAddress().toUpperCase().equals(mDeviceAddress.toUpperCase())) {
                                        isDiscoverDevice = true;

                                        // Scanning stops as soon as the lock is seen, before the
                                        // connect request is made.
                                        scanLeDevice(false);

                                        if (mBluetoothLeService != null) {

                                            // Automatically connects to the device upon successful start-up
                                            // initialization.
                                            if (!TextUtils.isEmpty(mDeviceAddress)) {
                                                Log.d("iot", "扫描到设备 address: " + mDeviceAddress.toUpperCase());

                                                Log.d(TAG, "iot:  扫描 重连");
                                                final boolean result =
                                                        mBluetoothLeService.connect(mDeviceAddress.toUpperCase());
                                                Log.d("iot", "Connect request result=" + result);
                                            }
                                        } else {
                                            Log.e(TAG, "iot: mBluetoothLeService is null");
                                        }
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
     * Writes the encrypted token request. The guard lets it run only for a manual connect or
     * unlock (isClickConnectBle 1) or a local delete (restoreFactoryLock 1). The 100 ms sleep
     * blocks the calling thread, which is the main thread when called from the receiver or a
     * click.
     */
    private void getToken() {
        if (isClickConnectBle != 1 && MyApplication.restoreFactoryLock != 1) {
            Log.d(TAG, "iot: getToken: 非初始化操作，return");
            return;
        }

        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_TOKEN";
        byte[] data = AppConstant.commondToken;
        try {
            Log.d(TAG, "iot: 写获取token命令");
            byte[] writeData = AESUtil.Encrypt(ByteUtil.bytesToHexString(data), AppConstant.bleKey);
            Log.d(TAG, "iot1: " + ByteUtil.bytesToHexString(data));
            Log.d(TAG, "iot2: " + ByteUtil.bytesToHexString(writeData));

            // 延迟100ms
            Thread.sleep(100);
            // A false return dismisses the progress dialog; otherwise the reply comes back as
            // ACTION_GET_TOKEN.
            if (mBluetoothLeService.write(writeData)) {
                Log.d(TAG, "iot: 写获取token成功");
            } else {
                Log.d(TAG, "iot: 写获取token失败");
                MyProgressDialog.dismissProgressDialog(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());
        }
    }

    /**
     * Handles the open-lock reply, and does nothing while MyApplication.isLockBodyUnlock is 1. A
     * null reply counts as failure. Otherwise the decrypted hex text is checked by prefix:
     * "02020100" is success, "01030101" an invalid token, and anything else failure.
     */
    private void openLock(String data) {
        // 锁体开锁中时不处理蓝牙开锁返回
        if (MyApplication.isLockBodyUnlock == 1) {
            return;
        }

        if (data != null) {
            try {
                String LockInfo = AESUtil.Decrypt(data, AppConstant.bleKey);
                Log.d(TAG, "iot: 解密后lock：" + LockInfo);
                MyProgressDialog.dismissProgressDialog(context);
                if (LockInfo.startsWith("02020100")) {
                    Log.d(TAG, "iot: 开锁成功");
                    // The time is saved in seconds; onClick compares it with the current second to
                    // refuse another unlock within 5 seconds.
                    SharedPreference.getInstance().saveLong(this, "bleOpenLockTime", System.currentTimeMillis() / 1000);
                    showToast("开锁成功");
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(1000);
                    // A success also records the opening on the server, using the ids of the lock
                    // passed by the caller.
                    addBleOpenLockRecord(lock.getLockId(), lock.getAuthId());
                } else if (LockInfo.startsWith("01030101")) {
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
     * Handles the factory-reset reply, dismissing the dialog first. Prefix "0d020100" is success;
     * "0d020101" is logged as failure and "01030101" as an invalid token, with the dialog already
     * gone in each case.
     */
    private void restoreFactory(String data) {
        // 恢复出厂设置
        if (data != null) {
            try {
                MyProgressDialog.dismissProgressDialog(context);
                String LockInfo = AESUtil.Decrypt(data, AppConstant.bleKey);
                Log.d(TAG, "alex: 解密后恢复出厂设置：" + LockInfo);
                if (LockInfo.startsWith("0d020100")) {
                    Log.d(TAG, "alex: " + "恢复出厂设置成功");
                    // Success sets isBleRestoreLock, so onDestroy, reached through the finish()
                    // below, drops the Bluetooth link. The list screen is told to reload and that
                    // a lock was deleted.
                    isBleRestoreLock = true;
                    MainLockListFragment.firstGetData = 1;
                    MyApplication.getInstance().setDeleteLock(true);
                    startActivity(new Intent(this, MainNewActivity.class));
                    finish();
                } else if (LockInfo.startsWith("0d020101")) {
                    Log.d(TAG, "alex: " + "恢复出厂设置失败");
                } else if (LockInfo.startsWith("01030101")) {
                    Log.d(TAG, "alex: token无效，重新获取token");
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
     * True only after a successful factory reset; read and cleared in onDestroy.
     */
    boolean isBleRestoreLock = false;

    /**
     * Handles the token reply under the same guard as getToken(). Prefix "010204" stores the
     * decrypted text, turned into bytes by AESUtil.toByteArray, as AppConstant.lockToken, whose
     * indices 3 to 6 the command writers read. Prefix "01030101" requests the token again. A null
     * reply or a decrypt failure dismisses the dialog.
     */
    private void getToken(String data) {
        if (isClickConnectBle != 1 && MyApplication.restoreFactoryLock != 1) {
            Log.d(TAG, "iot: getToken: getToken返回，非初始化操作，return");
            return;
        }
        if (data != null) {
            try {
                String LockInfo = AESUtil.Decrypt(data, AppConstant.bleKey);
                Log.d(TAG, "iot: 获取token返回解密后：" + LockInfo);
                if (LockInfo.startsWith("010204")) {
                    Log.d(TAG, "iot: 获取到token");
                    AppConstant.lockToken = AESUtil.toByteArray(LockInfo);
                    // isClickConnectBle at 0 here means the guard passed on restoreFactoryLock, so
                    // this is a local delete and the deletion chain starts; at 1 the token is only
                    // kept for a later unlock.
                    if (isClickConnectBle != 1) {
                        toDeleteXMUserAndDevice();
                    }
                    isClickConnectBle = 0;
                } else if (LockInfo.startsWith("01030101")) {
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
     * With true, posts a check that runs 15 seconds later. It dismisses the dialog and says the
     * lock may be out of range unless isDiscoverDevice was set in the meantime by a scan match or
     * any connection broadcast. With false it just dismisses the dialog.
     */
    private void connecting(final boolean enable) {
        if (enable) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDiscoverDevice) {
                        Log.d(TAG, "iot: 锁在范围内");
                    } else {
                        MyProgressDialog.dismissProgressDialog(XMLockSettingV5Activity.this);
                        showToast("锁可能不在范围内");
                        Log.d(TAG, "iot: 锁可能不在范围内");
                    }
                }
            }, 15000); // mHandler延迟15秒

        } else {
            MyProgressDialog.dismissProgressDialog(this);
        }

    }

    /**
     * 连接蓝牙流程
     */
    private void toConnectBle() {
        // Connects straight to the known MAC without scanning, used when the MAC connected before
        // or GPS is off. It clears isDiscoverDevice and arms the 15-second check first, then calls
        // close() on the service before connect().
        if (mBluetoothLeService != null) {

            // Automatically connects to the device upon successful start-up
            // initialization.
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
     * With true, starts a scan that the posted task stops 15 seconds later. When that task runs,
     * it dismisses the dialog if the lock was found but is still not connected, and reports it out
     * of range if it was never found. With false the scan stops at once, as the scan callback does
     * on a match.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            Log.d(TAG, "iot: scanLeDevice: 蓝牙扫描设备");
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDiscoverDevice) {
                        Log.d(TAG, "iot: 锁在范围内");
                        if (!MyApplication.mConnected) {
                            MyProgressDialog.dismissProgressDialog(XMLockSettingV5Activity.this);
                        }
                    } else {
                        MyProgressDialog.dismissProgressDialog(XMLockSettingV5Activity.this);
                        showToast("锁可能不在范围内");
                        Log.d(TAG, "iot: 锁可能不在范围内");
                    }

                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);

                }
            }, 15000L);

            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            Log.d(TAG, "iot: scanLeDevice: 停止蓝牙扫描设备");
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Updates the four Bluetooth icons on the UI thread after a connect or disconnect. On connect
     * it sets the application flag and records the MAC in cacheDeviceConnected so later connects
     * skip scanning. On disconnect it dismisses the dialog, yet models in the VIDEO_XW_Q9 and Q8
     * list keep the connected icon.
     */
    private void updateConnectionState(final boolean isConnected) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set for both outcomes, so any connection broadcast stops the pending 15-second
                // checks from reporting the lock out of range.
                isDiscoverDevice = true;
                if (isConnected) {
                    MyApplication.getInstance().setDeviceConnected(true);
                    MyApplication.cacheDeviceConnected.put(mDeviceAddress.toUpperCase(), true);
                    ivBleStateM1.setImageResource(R.mipmap.ic_ble_state_connected);
                    ivBleStateM2.setImageResource(R.mipmap.ic_ble_state_connected);
                    ivBleStateN1.setImageResource(R.mipmap.ic_ble_state_connected);
                    ivBleStateN2.setImageResource(R.mipmap.ic_ble_state_connected);
                } else {
                    MyProgressDialog.dismissProgressDialog(XMLockSettingV5Activity.this);
                    if (!TextUtils.isEmpty(lockType)) {
                        if (lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q91) ||
                                lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q92) ||
                                lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q9) ||
                                lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q90) ||
                                lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q9M) ||
                                lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q91M) ||
                                lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q8) ||
                                lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q8M)) {
                            ivBleStateM1.setImageResource(R.mipmap.ic_ble_state_connected);
                            ivBleStateM2.setImageResource(R.mipmap.ic_ble_state_connected);
                            ivBleStateN1.setImageResource(R.mipmap.ic_ble_state_connected);
                            ivBleStateN2.setImageResource(R.mipmap.ic_ble_state_connected);
                        } else {
                            ivBleStateM1.setImageResource(R.mipmap.ic_ble_state_disconnected);
                            ivBleStateM2.setImageResource(R.mipmap.ic_ble_state_disconnected);
                            ivBleStateN1.setImageResource(R.mipmap.ic_ble_state_disconnected);
                            ivBleStateN2.setImageResource(R.mipmap.ic_ble_state_disconnected);
                        }
                    } else {
                        ivBleStateM1.setImageResource(R.mipmap.ic_ble_state_disconnected);
                        ivBleStateM2.setImageResource(R.mipmap.ic_ble_state_disconnected);
                        ivBleStateN1.setImageResource(R.mipmap.ic_ble_state_disconnected);
                        ivBleStateN2.setImageResource(R.mipmap.ic_ble_state_disconnected);
                    }
                }
            }
        });
    }

    /**
     * Registered in onResume and unregistered in onPause, so only the screen in front handles the
     * lock's replies, once each.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        // Routes each broadcast by its action. Connection changes go to updateConnectionState and
        // a token prompt goes to getToken(). Each command reply, carried in EXTRA_DATA, goes to
        // the handler for that command. Service discovery is only logged.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.bririvio.intelligent.ACTION_GATT_CONNECTED".equals(action)) {
                updateConnectionState(true);
            } else if ("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED".equals(action)) {
                updateConnectionState(false);
            } else if ("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {
                Log.d(TAG, "onReceive: 发现服务");
            } else if ("com.bririvio.intelligent.ACTION_TO_GET_TOKEN"
                    .equals(action)) {
                // This prompt still passes through the guard in getToken(), so it writes a request
                // only during a manual connect or a local delete.
                getToken();
            } else if ("com.bririvio.intelligent.ACTION_GET_TOKEN"
                    .equals(action)) {
                getToken(intent.getStringExtra(
                        "com.bririvio.intelligent.EXTRA_DATA"));
            } else if ("com.bririvio.intelligent.ACTION_RESTORE_FACTORY_SETTING"
                    .equals(action)) {
                // 恢复出厂设置返回数据
                restoreFactory(intent.getStringExtra(
                        "com.bririvio.intelligent.EXTRA_DATA"));
            } else if ("com.bririvio.intelligent.ACTION_OPEN_LOCK"
                    .equals(action)) {
                // 开锁返回数据
                openLock(intent.getStringExtra(
                        "com.bririvio.intelligent.EXTRA_DATA"));
            }

        }
    };

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED");
        intentFilter
                .addAction("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_RESTORE_FACTORY_SETTING");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_OPEN_LOCK");
        return intentFilter;
    }

    /**
     * Posts a Bluetooth opening to the server after a successful unlock. Without a network it only
     * shows a toast. A successful response is silent; a token-failure code opens the re-login
     * dialog, and any other code shows its mapped error.
     */
    private void addBleOpenLockRecord(String lockId, String authId) {
        if (!NetworkConnected.isNetworkConnectedNew(context)) {
            showToast("网络错误");
            return;
        }
        // As in the other server calls here, the parameters carry the app version code, phoneType
        // "3", a timestamp, and the stored phone number and user token.
        String url = HttpConstant.MAIN_URL + "smartlock/api/ble/insertBleOpenDoor";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("userId", SharedPreference.getInstance().getString(context, "userId", ""));
        params.put("authId", authId);
        params.put("lockId", lockId);

        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                try {
                    JSONObject json = new JSONObject(responseString);
                    if (json.getInt("code") != MyApplication.getInstance().httpOk) {

                        if (json.getInt("code") == MyApplication.getInstance().httpFailToken) {
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(json.getInt("code")));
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
     * Of the push-link callbacks required by XMPushManager.OnXMPushLinkListener, only
     * onIsPushLinkedFromServer does anything, and it logs the push state.
     */
    @Override
    public void onPushInit(int i, int i1) {

    }

    @Override
    public void onPushLink(int i, String s, int i1, int i2) {

    }

    @Override
    public void onIsPushLinkedFromServer(int i, String s, boolean isPushOpen) {
        Log.d(TAG, "xiongmai: onPushStateResult: 推送状态：" + isPushOpen);
    }

    @Override
    public void onPushUnLink(int i, String s, int i1, int i2) {

    }

    @Override
    public void onWeChatState(String s, int i, int i1) {

    }

    @Override
    public void onThirdPushState(String s, int i, int i1, int i2) {

    }

    @Override
    public void onAllUnLinkResult() {

    }

    @Override
    public void onAlarmInfo(int i, String s, Message message, MsgContent msgContent) {

    }

    @Override
    public void onFunSDKResult(Message message, MsgContent msgContent) {

    }

    @Override
    public void onLinkDisconnect(int i, String s) {

    }

    /**
     * Set by getXMDevInfo; rebootDevXM sends nothing while it is null.
     */
    private DevConfigManager devConfigManager;

    private SysAbilityManager sysAbilityManager;


    /**
     * 获取设备信息
     */
    private void getXMDevInfo() {
        // Reads the SystemInfo config of the video device with channel id -1. A JSON string reply
        // holding SystemInfo.SoftWareVersion replaces videoVersion, which the lock-info row passes
        // on; a non-string reply is only logged. Success and failure both put the device back to
        // sleep.
        devConfigManager = DeviceManager.getInstance().getDevConfigManager(devId);
        DevConfigInfo devConfig = DevConfigInfo.create(new DeviceManager.OnDevManagerListener() {
            @Override
            public void onSuccess(String devId, int msgId, Object result) {
                if (result instanceof String) {
                    Log.d(TAG, "xiongmai: getXMDevInfo: onSuccess: " + result);
                    try {
                        if (!TextUtils.isEmpty(result.toString())) {
                            JSONObject dataJsonObject = new JSONObject(result.toString());
                            if (dataJsonObject.has("SystemInfo")) {
                                JSONObject systemInfo = dataJsonObject.getJSONObject("SystemInfo");
                                if (systemInfo.has("SoftWareVersion")) {
                                    videoVersion = systemInfo.getString("SoftWareVersion");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "xiongmai: getXMDevInfo: onSuccess: " + e.getMessage());
                    }
                } else {
                    Log.d(TAG, "xiongmai: getXMDevInfo: onSuccess: " + JSON.toJSONString(result));
                }
                notifyDevSleep();
            }

            @Override
            public void onFailed(String devId, int msgId, String errorMsg, int errorId) {
                Log.d(TAG, "xiongmai: getXMDevInfo: onFailed: 数据获取失败：" + errorId);
                notifyDevSleep();
            }
        });
        devConfig.setJsonName("SystemInfo");
        devConfig.setChnId(-1);
        if (devConfigManager != null) {
            devConfigManager.getDevConfig(devConfig);
        }
    }

    /**
     * Both checkDevUpgrade callbacks act only while this is 3, which checkDevUpgrade sets just
     * before the request.
     */
    private int curOperation = 0;// 3：检测设备是否可升级
    private int upgradeType;

    /**
     * Asks the video SDK whether the video device has newer firmware; nothing happens without
     * devId. upgradeType 0 hides the badge, 1 or 2 shows it, and any other value leaves the badge
     * as it was. Each callback then puts the device back to sleep.
     */
    private void checkDevUpgrade() {
        if (TextUtils.isEmpty(devId)) {
            Log.e(TAG, "xiongmai: checkDevUpgrade: devId is null");
            return;
        }
        curOperation = 3;
        DeviceManager.getInstance().checkDevUpgrade(devId, new DeviceManager.OnDevUpgradeListener() {
            @Override
            public void onCheckUpgradeResult(int upgradeType1, String verInfo, int errorId) {
                if (curOperation == 3) {
                    Log.d(TAG, "xiongmai: checkDevUpgrade: onCheckUpgradeResult: 更新类型：" + upgradeType1 + " verInfo：" + verInfo + " errorId: " + errorId);
                    upgradeType = upgradeType1;
                    switch (upgradeType1) {
                        case 0:
                            onCheckDevUpgradeResult(true, false);
                            break;
                        case 1:
                        case 2:
                            onCheckDevUpgradeResult(true, true);
                            break;
                    }
                }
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

    private boolean isNeedUpgrade1 = false;

    /**
     * Stores the result and toggles the video-upgrade badge on the settings row.
     */
    private void onCheckDevUpgradeResult(boolean isSuccess, boolean isNeedUpgrade) {
        isNeedUpgrade1 = isNeedUpgrade;
        if (isNeedUpgrade) {// 是否有可升级固件
            Log.d(TAG, "xiongmai: onCheckDevUpgradeResult: 视频有新固件版本可更新");
            ivXMVideoUpgrade.setVisibility(View.VISIBLE);
        } else {
            Log.d(TAG, "xiongmai: onCheckDevUpgradeResult: 视频没有可更新固件");
            ivXMVideoUpgrade.setVisibility(View.GONE);
        }
    }

    /**
     * 获取设备云存储状态
     *
     * @param context
     */
    private void updateCloudState(Context context) {
        // Asks SysAbilityManager for the video device's abilities and hands the bean, which may be
        // null, to dealWithStorageInfo.
        sysAbilityManager.getSysDevAbilityInfos(context, devId, true, new OnSysAbilityResultListener<SysDevAbilityInfoBean>() {
            @Override
            public void onSupportResult(SysDevAbilityInfoBean sysDevAbilityInfoBean, boolean b) {
                Log.d(TAG, "xiongmai: onSupportResult: 返回");
                dealWithStorageInfo(sysDevAbilityInfoBean);
            }
        });
    }

    /**
     * 当前是否可以跳转到云存储网页
     */
    private boolean isCanTurnToCloudWeb() {
        // True for storageState 1, 2 and 3, that is, whenever the device supports cloud storage,
        // whether active, expired or not opened.
        return storageState != 0;
    }

    /**
     * 0 means no cloud support or no result yet, 1 active, 2 enabled but not normal or expired, 3
     * not opened; set by dealWithStorageInfo and dealWithStorageState.
     */
    private int storageState;

    /**
     * Turns the ability bean into storageState. With a null bean or no support, the state is 0.
     * Otherwise the expiry is read in seconds and formatted after multiplying by 1000. It counts
     * as expired when zero, negative or not later than the current second. If parsing fails, the
     * expiry stays flagged and the time text stays empty.
     */
    private void dealWithStorageInfo(SysDevAbilityInfoBean sysDevAbilityInfoBean) {
        boolean isEnable = false;
        boolean isVideoNormal = false;
        boolean isExpire = true;
        String expirtionTime = "";

        if (null != sysDevAbilityInfoBean && sysDevAbilityInfoBean.isConfigSupport("xmc.css.vid.support")) {
            isEnable = sysDevAbilityInfoBean.isConfigSupport("xmc.css.vid.enable");
            isVideoNormal = sysDevAbilityInfoBean.isConfigSupport("xmc.css.vid.normal");

            long expireTime = 0L;
            try {
                // Example: an expiry 3600 seconds after the current second gives isExpire false;
                // an expiry of 0 takes the else branch and stays expired.
                expireTime = Long.parseLong(sysDevAbilityInfoBean.getConfig("xmc.css.vid.expirationtime", false).toString());
                if (expireTime > 0) {
                    expirtionTime = com.utils.TimeUtils.showNormalFormat(expireTime * 1000);
                    isExpire = expireTime <= System.currentTimeMillis() / 1000;
                } else {
                    isExpire = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dealWithStorageState(isEnable, isVideoNormal, isExpire, expirtionTime);
        } else {
            storageState = 0;
            Log.d(TAG, "xiongmai: dealWithStorageInfo: 该设备不支持云存储");
        }
    }

    /**
     * Maps the three flags to storageState. Enabled, normal and unexpired gives 1; enabled but
     * either not normal or expired gives 2; not enabled gives 3. Example: enabled and normal with
     * an expiry of 0 gives 2. The status text is only logged.
     */
    private void dealWithStorageState(boolean isEnable, boolean isVideoNormal, boolean isExpire, String expirtionTime) {
        String str = "";
        if (isEnable) {
            if (isVideoNormal && !isExpire) {
                str = "正常使用中," + "到期时间:" + expirtionTime;
                storageState = 1;
            } else {
                storageState = 2;
                str = "已经过期了" + "," + "到期时间:" + expirtionTime;
            }
        } else {
            storageState = 3;
            str = "未开通";
        }
        Log.d(TAG, "xiongmai: dealWithStorageState: 该设备支持云存储：" + str);
    }

    /**
     * 成员管理
     */
    private void getMemberList() {
        // Loads the lock's members for this authId. The code is checked on a JSONObject first; a
        // successful reply with "data" is parsed again with Gson into MemberBean and replaces
        // members. A token-failure code opens the re-login dialog, and other codes show their
        // mapped error.
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/memberList";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("authId", String.valueOf(authId));
        params.put("lockId", lockId);

        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                try {
                    JSONObject json = new JSONObject(responseString);
                    if (json.getInt("code") == MyApplication.getInstance().httpOk) {
                        if (json.has("data")) {
                            MemberBean memberBean = new Gson().fromJson(responseString, MemberBean.class);
                            if (memberBean.getCode() == MyApplication.getInstance().httpOk) {
                                if (members != null) {
                                    members.clear();
                                }
                                members.addAll(memberBean.getData());
                            } else {
                                if (memberBean.getCode() == MyApplication.getInstance().httpFailToken) {
                                    showTipTokenFail();
                                } else {
                                    showToast(ErrorCode.getInstance().getResId(memberBean.getCode()));
                                }
                            }
                        }

                    } else if (json.getInt("code") == MyApplication.getInstance().httpFailToken) {
                        showTipTokenFail();
                    } else {
                        Log.d(TAG, "myResponse: " + json.getString("msg"));
                        showToast(ErrorCode.getInstance().getResId(json.getInt("code")));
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
     * Lock details from the latest lockDetail reply, stored for admins and members alike; the
     * unlock rows read its role, permission and validity times.
     */
    LockDetailInfo lockNew;

    /**
     * Reloads the lock from the server when onResume sees isUpgradeFirmware. A successful reply
     * becomes lockNew and, for admins only, goes through setData. A non-token error shows its
     * message and, for admins, reapplies the passed lock through setData.
     */
    private void getLockDetail() {
        MyProgressDialog.showProgressDialog(this, "");
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/lockDetail";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));

        params.put("lockId", lockId);
        params.put("authId", String.valueOf(authId));

        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                MyProgressDialog.dismissProgressDialog(context);
                Log.d(TAG, "myResponse:getLockDetail:" + responseString);
                try {
                    LockDetailBean lockDetailBean = new Gson().fromJson(responseString, LockDetailBean.class);
                    if (lockDetailBean.getCode() == MyApplication.getInstance().httpOk) {
                        lockNew = lockDetailBean.getData();
                        // Member accounts keep the badges that init() set.
                        if (parentId == 0) {
                            setData(lockNew);
                        }
                    } else {
                        if (lockDetailBean.getCode() == MyApplication.getInstance().httpFailToken) {
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(lockDetailBean.getCode()));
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
                showToast(getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * Copies firmware data from the given lock, a parameter that shadows the field of the same
     * name. It shows the lock and lock-body badges only for M1 and M2 types that have an upgrade
     * flag and a URL. A null lock changes nothing, and the lock-body fields keep their values when
     * its map is null.
     */
    private void setData(LockDetailInfo lock) {
        if (lock != null) {
            firmware = lock.getFirmware();
            lastFirmwareTemp = lock.getLastFirmwareVersion();
            lastFirmware = lock.getLastFirmwareVersion();
            firmwareUrl = lock.getUrl();
            isUpgrade = lock.isUpgrade();
            if (lock.getLockBodyFirmVerInfoMap() != null) {
                lockBodyCurFirmware = lock.getLockBodyFirmVerInfoMap().getCurrentLockBodyFirm();
                lockBodyLastFirmware = lock.getLockBodyFirmVerInfoMap().getLockBodyLastFirmware();
                lockBodyFirmwareUrl = lock.getLockBodyFirmVerInfoMap().getFirmwareUrl();
                lockBodyIsUpgrade = lock.getLockBodyFirmVerInfoMap().isLockBodyUpgrade();
            }
            // 门锁固件升级
            if (lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) ||
                    lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)) {
                Log.d(TAG, "myResponse: setData: 门锁可升级固件");
                if (isUpgrade && !TextUtils.isEmpty(lock.getUrl())) {
                    ivFirmwareUpgradeNew.setVisibility(View.VISIBLE);
                } else {
                    ivFirmwareUpgradeNew.setVisibility(View.GONE);
                }
            } else {
                ivFirmwareUpgradeNew.setVisibility(View.GONE);
            }

            // 锁体固件升级
            if (lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) ||
                    lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)) {
                Log.d(TAG, "myResponse: setData: 门锁可升级固件");
                if (lockBodyIsUpgrade && !TextUtils.isEmpty(lockBodyFirmwareUrl)) {
                    ivLockBodyUpgradeNewM1.setVisibility(View.VISIBLE);
                    ivLockBodyUpgradeNewM2.setVisibility(View.VISIBLE);
                } else {
                    ivLockBodyUpgradeNewM1.setVisibility(View.GONE);
                    ivLockBodyUpgradeNewM2.setVisibility(View.GONE);
                }
            } else {
                ivLockBodyUpgradeNewM1.setVisibility(View.GONE);
                ivLockBodyUpgradeNewM2.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 获取设备云存储状态
     */
    private void getDevCloudState() {
        // Asks the server which cloud package the video device has. On a successful code, the
        // package name, expiry time and packageType are stored when present. The finally block
        // then runs updateCloudState() whatever the code or parsing outcome, while a network error
        // only logs and leaves the rows as they are.
        String url = HttpConstant.MAIN_URL + "smartlock/api/cloudStorage/getPackageUseInfo";
        Map<String, String> params = new HashMap<>();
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
                    JSONObject json = new JSONObject(responseString);
                    if (json.getInt("code") == MyApplication.getInstance().httpOk) {
                        if (json.has("data")) {
                            JSONObject dataJsonObject = json.getJSONObject("data");
                            if (dataJsonObject.has("packageName")) {
                                packageName = dataJsonObject.getString("packageName");
                            }
                            if (dataJsonObject.has("expireTime")) {
                                expireStamp = dataJsonObject.getLong("expireTime");
                            }
                            if(dataJsonObject.has("packageType")){
                                daysLimit = dataJsonObject.getInt("packageType");
                            }
                        }
                    } else {
                        json.getInt("code");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    updateCloudState();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "getDevCloudState: " + "myOnError:" + responseString);
            }
        });
    }

    /**
     * Compared with System.currentTimeMillis() in updateCloudState, so it is treated as
     * milliseconds; it stays 0 until the server sends one.
     */
    long expireStamp = 0; //过期时间戳

    /**
     * 更新设备云存储状态
     */
    private void updateCloudState() {
        // Decides whether cloud playback shows. Example: packageName "A" with expireStamp above
        // the current millisecond gives enable 1 and keeps the server's daysLimit. The same
        // package once expired, or no package at all, gives 0 and daysLimit 3.
        int cloudStorageEnable;
        if (TextUtils.isEmpty(packageName)) { //未开通套餐
            cloudStorageEnable = 0;
            daysLimit = 3;
        } else {
            if (System.currentTimeMillis() < expireStamp) { //未过期
                cloudStorageEnable = 1;
            } else {
                cloudStorageEnable = 0; //已过期
                daysLimit = 3;
            }
        }
        setModeControl(cloudStorageEnable);
    }

    /**
     * 模块双锁
     */
    private void setModeControl(int cloudPlayEnable) {
        // Sets most rows from four inputs: cloud playback (1 or not), admin (parentId 0) or
        // member, model family from lockType, and the firmware string. Cloud playback swaps the
        // plain unlock row for the block that holds unlock together with cloud playback; members
        // get the N rows. It ends by setting the four Bluetooth icons.
        if (cloudPlayEnable == 1) {
            if (parentId == 0) {
                rlXMCloudPlayBack.setVisibility(View.VISIBLE);
                rlXMBleUnlockM1.setVisibility(View.GONE);
                llXMBleUnlockM2.setVisibility(View.VISIBLE);
                llXMSplitScreen.setVisibility(View.GONE);
                llBleHandsetM3.setVisibility(View.GONE);
                // Models in the VIDEO_XW_Q9 and Q8 list get the lock-body upgrade row and no
                // handset row.
                if (!TextUtils.isEmpty(lockType) &&
                        (lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q91) ||
                        lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q92) ||
                        lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q9) ||
                        lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q90) ||
                        lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q9M) ||
                        lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q91M) ||
                        lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q8) ||
                        lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q8M))) {
                    llLockBodyUpgradeM1.setVisibility(View.VISIBLE);
                    rlLockBodyUpgradeM1.setVisibility(View.VISIBLE);
                    rlBleHandsetM1.setVisibility(View.GONE);
                    // ClientId "4" hides the after-sales rows throughout this screen.
                    if (MyApplication.ClientId.equals("4")) {
                        rl_after_sales_service_m1.setVisibility(View.GONE);
                    } else {
                        rl_after_sales_service_m1.setVisibility(View.VISIBLE);
                    }


                } else {
                    // The version check is a plain String compareTo, so "4.40" passes and "4.35"
                    // does not; models in the Q7 list are left out even with new enough firmware.
                    if (!TextUtils.isEmpty(firmware) && firmware.compareTo("4.36") >= 0 &&
                            !TextUtils.isEmpty(lockType) && !lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q7)
                            && !lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q71) && !lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q72)
                            && !lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q7M)) {
                        llLockBodyUpgradeM1.setVisibility(View.VISIBLE);
                        rlBleHandsetM1.setVisibility(View.VISIBLE);
                        rl_after_sales_service_m1.setVisibility(View.VISIBLE);
                    } else {
                        // Otherwise the admin sees the after-sales-only block in place of the
                        // lock-body upgrade block.
                        llLockBodyUpgradeM1.setVisibility(View.GONE);
                        Log.d(TAG, "myResponse: ll_after_sales_service_only_m: " + 2);
                        ll_after_sales_service_only_m.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Members with cloud playback get the N-side playback row and the second N unlock
                // block, while the single N unlock row is hidden.
                rlXMCloudPlayBack1.setVisibility(View.VISIBLE);
                rlXMBleUnlockN2.setVisibility(View.GONE);
                llXMBleUnlockN2.setVisibility(View.VISIBLE);
                if (MyApplication.ClientId.equals("4")) {
                    rl_after_sales_service_n1.setVisibility(View.GONE);
                } else {
                    rl_after_sales_service_n1.setVisibility(View.VISIBLE);
                }
                llXMSplitScreen.setVisibility(View.GONE);
                llLockBodyUpgradeM1.setVisibility(View.GONE);
                llBleHandsetM3.setVisibility(View.GONE);
            }
        } else {
            // Without cloud playback, both cloud-unlock blocks are hidden and each role gets its
            // plain unlock row.
            llXMBleUnlockM2.setVisibility(View.GONE);
            llXMBleUnlockN2.setVisibility(View.GONE);
            if (parentId == 0) {
                // 管理账户-门锁设置
                rlXMCloudPlayBack.setVisibility(View.GONE);
                rlXMBleUnlockM1.setVisibility(View.VISIBLE);
                // The VIDEO_931C_XW_M1_F8 model hides the split-screen block; every other model
                // shows it.
                if (!TextUtils.isEmpty(lockType) && lockType.toUpperCase().contains(MyApplication.VIDEO_931C_XW_M1_F8)) { // 拼好屏
                    llXMSplitScreen.setVisibility(View.GONE);
                } else { // 不是拼好屏
                    llXMSplitScreen.setVisibility(View.VISIBLE);
                }
                llLockBodyUpgradeM1.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(lockType) &&
                        (lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q91) ||
                        lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q92) ||
                        lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q9) ||
                        lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q90) ||
                        lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q9M) ||
                        lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q91M) ||
                        lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q8) ||
                        lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q8M))) {
                    rlLockBodyUpgradeM2.setVisibility(View.VISIBLE);
                    llBleHandsetM3.setVisibility(View.GONE);
                    Log.d(TAG, "myResponse: ll_after_sales_service_only_m: " + 3);
                    ll_after_sales_service_only_m.setVisibility(View.VISIBLE);
                } else {
                    rlLockBodyUpgradeM2.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(firmware) && firmware.compareTo("4.36") >= 0 &&
                            !TextUtils.isEmpty(lockType) && !lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q7)
                            && !lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q71) && !lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q72)
                            && !lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q7M)) {
                        rlBleHandsetM2.setVisibility(View.VISIBLE);
                        Log.d(TAG, "myResponse: ll_after_sales_service_only_m: " + 1);


                        // Models whose core code, taken by LockUtil.extractCoreCode from the
                        // upper-cased lockType, is in MyApplication.VIDEO_LIST show the lock-body
                        // upgrade block instead of the after-sales-only row.
                        if (LockUtil.isMatch(MyApplication.VIDEO_LIST,
                                LockUtil.extractCoreCode(lockType.toUpperCase()))) {
                            llLockBodyUpgradeM1.setVisibility(View.VISIBLE);
                            ll_after_sales_service_only_m.setVisibility(View.GONE);
                            if (MyApplication.ClientId.equals("4")) {
                                // INVISIBLE keeps the row's space in the layout while GONE removes
                                // it; this branch hides some rows with INVISIBLE.
                                rl_after_sales_service_m1.setVisibility(View.INVISIBLE);
                            } else {
                                rl_after_sales_service_m1.setVisibility(View.VISIBLE);
                            }
                            rlBleHandsetM1.setVisibility(View.GONE);
                            rlBleHandsetM2.setVisibility(View.INVISIBLE);
                        } else {
                            ll_after_sales_service_only_m.setVisibility(View.VISIBLE);
                        }

                    } else {
                        rlBleHandsetM2.setVisibility(View.GONE);
                        if (MyApplication.ClientId.equals("4")) {
                            rl_after_sales_service_m2.setVisibility(View.GONE);
                        } else {
                            rl_after_sales_service_m2.setVisibility(View.VISIBLE);
                        }
                    }
                    llBleHandsetM3.setVisibility(View.GONE);
                }
            } else {
                // Members without cloud playback get the plain member unlock row and the
                // after-sales-only block.
                rlXMCloudPlayBack1.setVisibility(View.GONE);
                rlXMBleUnlockN1.setVisibility(View.VISIBLE);
                ll_after_sales_service_only_n.setVisibility(View.VISIBLE);
                llXMSplitScreen.setVisibility(View.GONE);
                llLockBodyUpgradeM1.setVisibility(View.GONE);
                llBleHandsetM3.setVisibility(View.GONE);
            }
        }

        // 蓝牙连接状态
        if (!TextUtils.isEmpty(lockType)) {
            // Models in the VIDEO_XW_Q9 and Q8 list always show the connected icon; the others
            // follow MyApplication.mConnected, the same rule as updateConnectionState.
            if (lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q91) ||
                    lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q92) ||
                    lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q9) ||
                    lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q90) ||
                    lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q9M) ||
                    lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q91M) ||
                    lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q8) ||
                    lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q8M)) {
                ivBleStateM1.setImageResource(R.mipmap.ic_ble_state_connected);
                ivBleStateM2.setImageResource(R.mipmap.ic_ble_state_connected);
                ivBleStateN1.setImageResource(R.mipmap.ic_ble_state_connected);
                ivBleStateN2.setImageResource(R.mipmap.ic_ble_state_connected);
            } else {
                if (MyApplication.mConnected) {
                    ivBleStateM1.setImageResource(R.mipmap.ic_ble_state_connected);
                    ivBleStateM2.setImageResource(R.mipmap.ic_ble_state_connected);
                    ivBleStateN1.setImageResource(R.mipmap.ic_ble_state_connected);
                    ivBleStateN2.setImageResource(R.mipmap.ic_ble_state_connected);
                } else {
                    ivBleStateM1.setImageResource(R.mipmap.ic_ble_state_disconnected);
                    ivBleStateM2.setImageResource(R.mipmap.ic_ble_state_disconnected);
                    ivBleStateN1.setImageResource(R.mipmap.ic_ble_state_disconnected);
                    ivBleStateN2.setImageResource(R.mipmap.ic_ble_state_disconnected);
                }
            }

        } else {
            if (MyApplication.mConnected) {
                ivBleStateM1.setImageResource(R.mipmap.ic_ble_state_connected);
                ivBleStateM2.setImageResource(R.mipmap.ic_ble_state_connected);
                ivBleStateN1.setImageResource(R.mipmap.ic_ble_state_connected);
                ivBleStateN2.setImageResource(R.mipmap.ic_ble_state_connected);
            } else {
                ivBleStateM1.setImageResource(R.mipmap.ic_ble_state_disconnected);
                ivBleStateM2.setImageResource(R.mipmap.ic_ble_state_disconnected);
                ivBleStateN1.setImageResource(R.mipmap.ic_ble_state_disconnected);
                ivBleStateN2.setImageResource(R.mipmap.ic_ble_state_disconnected);
            }
        }
    }

    /**
     * Binds the views and applies the first layout from the intent data: admin or member blocks,
     * upgrade badges, the Wi-Fi and unlock-mode rows, then the click listeners. It must run after
     * onCreate has read the extras; setModeControl later adjusts most of the other rows.
     */
    private void init() {
        ivLock = findViewById(R.id.iv_lock);
        tvLockId = findViewById(R.id.tv_lock_id);
        tvLockName = findViewById(R.id.tv_lock_name);
        rlSettingLockInfo = findViewById(R.id.rl_setting_lock_info);
        rlCalibrationTime = findViewById(R.id.rl_setting_calibration_time);
        rlFirmwareUpgrade = findViewById(R.id.rl_setting_firmware_upgrade);
        rlLockVolume = findViewById(R.id.rl_setting_lock_volume);
        rlBodyPirSwitch = findViewById(R.id.rl_setting_body_pir_switch);
        rl_after_sales_service_m2 = findViewById(R.id.rl_after_sales_service_m2);
        rlSetWifiNet = findViewById(R.id.rl_setting_set_wifi_net);
        rlUnlockMode = findViewById(R.id.rl_setting_unlock_mode);
        rlXMVideoUpgrade = findViewById(R.id.rl_setting_video_upgrade);
        rlXMCloudStore = findViewById(R.id.rl_setting_cloud_store);
        rlXMBleEventRecord = findViewById(R.id.rl_setting_event_record);
        rlXMBleEventRecord1 = findViewById(R.id.rl_setting_event_record_1);
        rlXMCloudPlayBack = findViewById(R.id.rl_setting_cloud_play_back);

        rlXMCloudPlayBack1 = findViewById(R.id.rl_setting_cloud_play_back_1);

        rlXMBleUnlockM1 = findViewById(R.id.rl_setting_ble_unlock_m1);

        rlXMBleUnlockM2 = findViewById(R.id.rl_setting_ble_unlock_m2);
        llXMBleUnlockM2 = findViewById(R.id.ll_setting_ble_unlock_m2);

        rlXMBleUnlockN1 = findViewById(R.id.rl_setting_ble_unlock_n1);
        rlXMBleUnlockN2 = findViewById(R.id.rl_setting_ble_unlock_n2);
        llXMBleUnlockN2 = findViewById(R.id.ll_setting_ble_unlock_n2);

        rlXMSplitScreenM1 = findViewById(R.id.rl_setting_split_screen_m1);
        llXMSplitScreen = findViewById(R.id.ll_setting_split_screen_m2);
        rlXMSplitScreenM2 = findViewById(R.id.rl_setting_split_screen_m2);

        llLockBodyUpgradeM1 = findViewById(R.id.ll_lock_body_upgrade_m1);
        rlLockBodyUpgradeM1 = findViewById(R.id.rl_lock_body_upgrade_m1);
        ivLockBodyUpgradeNewM1 = findViewById(R.id.iv_lock_body_m1_is_firmware_update);
        rlLockBodyUpgradeM2 = findViewById(R.id.rl_lock_body_upgrade_m2);
        ivLockBodyUpgradeNewM2 = findViewById(R.id.iv_lock_body_m2_is_firmware_update);

        rlBleHandsetM1 = findViewById(R.id.rl_ble_handset_m1);
        rlBleHandsetM2 = findViewById(R.id.rl_ble_handset_m2);
        rlBleHandsetM3 = findViewById(R.id.rl_ble_handset_m3);
        llBleHandsetM3 = findViewById(R.id.ll_ble_handset_m3);

        rl_after_sales_service_m1 = findViewById(R.id.rl_after_sales_service_m1);
        ll_after_sales_service_only_m = findViewById(R.id.ll_after_sales_service_only_m);
        rl_after_sales_service_only_m = findViewById(R.id.rl_after_sales_service_only_m);

        rl_after_sales_service_n1 = findViewById(R.id.rl_after_sales_service_n1);
        ll_after_sales_service_only_n = findViewById(R.id.ll_after_sales_service_only_n);
        rl_after_sales_service_only_n = findViewById(R.id.rl_after_sales_service_only_n);
        // For ClientId "4" the after-sales-only rows are hidden here at once; setModeControl
        // applies the same rule to the other after-sales rows.
        if (MyApplication.ClientId.equals("4")) {
            rl_after_sales_service_only_m.setVisibility(View.GONE);
            rl_after_sales_service_only_n.setVisibility(View.GONE);
        }
        rl_after_sales_service_only_m.setOnClickListener(this);
        rl_after_sales_service_only_n.setOnClickListener(this);
        rl_after_sales_service_m1.setOnClickListener(this);
        rl_after_sales_service_m2.setOnClickListener(this);
        rl_after_sales_service_n1.setOnClickListener(this);

        ivBleStateM1 = findViewById(R.id.iv_ble_state_m1);
        ivBleStateM2 = findViewById(R.id.iv_ble_state_m2);
        ivBleStateN1 = findViewById(R.id.iv_ble_state_n1);
        ivBleStateN2 = findViewById(R.id.iv_ble_state_n2);

        ivFirmwareUpgradeNew = findViewById(R.id.iv_setting_is_firmware_update);

        llManagerRole = findViewById(R.id.ll_manager_role);
        llNormalRole = findViewById(R.id.ll_normal_role);
        llDeleteLock = findViewById(R.id.ll_setting_delete_lock);
        rlDeleteLock = findViewById(R.id.rl_setting_delete_lock);
        rlWorkMode = findViewById(R.id.rl_setting_work_mode);

        ivXMVideoUpgrade = findViewById(R.id.iv_setting_is_video_upgrade);

        // The header uses lockId and lockName as they came in the intent; onActivityResult later
        // updates the name.
        ivLock.setImageResource(R.mipmap.ic_lock_p9);
        tvLockId.setText("门锁信息：" + lockId);
        tvLockName.setText(lockName);
        if (parentId == 0) {
            llManagerRole.setVisibility(View.VISIBLE);
            llNormalRole.setVisibility(View.GONE);
            Log.d(TAG, "myResponse: init: 当前用户：管理员");
            // M2门锁 添加 工作模式
            llDeleteLock.setVisibility(View.VISIBLE);
            // With lockType known, the work-mode row is shown only for M2, and badges only for M1
            // or M2 with an upgrade flag and a URL. Without lockType, the same rules use the
            // passed lock's own type.
            if (!TextUtils.isEmpty(lockType)) {
                if (lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)) {
                    rlWorkMode.setVisibility(View.VISIBLE);
                } else {
                    rlWorkMode.setVisibility(View.GONE);
                }

                if (lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) ||
                        lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)) {
                    Log.d(TAG, "myResponse: setData: 门锁可升级固件");
                    if (isUpgrade && !TextUtils.isEmpty(firmwareUrl)) {
                        ivFirmwareUpgradeNew.setVisibility(View.VISIBLE);
                    } else {
                        ivFirmwareUpgradeNew.setVisibility(View.GONE);
                    }

                    if (lockBodyIsUpgrade && !TextUtils.isEmpty(lockBodyFirmwareUrl)) {
                        ivLockBodyUpgradeNewM1.setVisibility(View.VISIBLE);
                        ivLockBodyUpgradeNewM2.setVisibility(View.VISIBLE);
                    } else {
                        ivLockBodyUpgradeNewM1.setVisibility(View.GONE);
                        ivLockBodyUpgradeNewM2.setVisibility(View.GONE);
                    }
                } else {
                    ivFirmwareUpgradeNew.setVisibility(View.GONE);
                    ivLockBodyUpgradeNewM1.setVisibility(View.GONE);
                    ivLockBodyUpgradeNewM2.setVisibility(View.GONE);
                }

            } else {
                if (lock != null) {
                    if (!TextUtils.isEmpty(lock.getLockType()) &&
                            lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)) {
                        rlWorkMode.setVisibility(View.VISIBLE);
                    } else {
                        rlWorkMode.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(lock.getLockType()) &&
                            (lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) ||
                                    lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2))) {
                        Log.d(TAG, "myResponse: setData: 门锁可升级固件");
                        if (isUpgrade && !TextUtils.isEmpty(lock.getUrl())) {
                            ivFirmwareUpgradeNew.setVisibility(View.VISIBLE);
                        } else {
                            ivFirmwareUpgradeNew.setVisibility(View.GONE);
                        }

                        if (lockBodyIsUpgrade && !TextUtils.isEmpty(lockBodyFirmwareUrl)) {
                            ivLockBodyUpgradeNewM1.setVisibility(View.VISIBLE);
                            ivLockBodyUpgradeNewM2.setVisibility(View.VISIBLE);
                        } else {
                            ivLockBodyUpgradeNewM1.setVisibility(View.GONE);
                            ivLockBodyUpgradeNewM2.setVisibility(View.GONE);
                        }
                    } else {
                        ivFirmwareUpgradeNew.setVisibility(View.GONE);
                        ivLockBodyUpgradeNewM1.setVisibility(View.GONE);
                        ivLockBodyUpgradeNewM2.setVisibility(View.GONE);
                    }
                }
            }

            Log.d(TAG, "myResponse: init: 当前固件：" + firmware + " 最新固件：" + lastFirmware + " 最新固件地址：" + firmwareUrl);
            Log.d(TAG, "myResponse: init: 锁体当前固件：" + lockBodyCurFirmware + " 锁体最新固件：" +
                    lockBodyLastFirmware + " 锁体最新固件地址：" + lockBodyFirmwareUrl);


            // The Wi-Fi row needs lockType; when lockType is empty, only the unlock-mode row can
            // be shown, based on the passed lock's type.
            if (!TextUtils.isEmpty(lockType)) {
                Log.d(TAG, "myResponse: init: lockType: " + lockType);
                if (lockType.contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) ||
                        lockType.contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)) {
                    rlSetWifiNet.setVisibility(View.VISIBLE);
                    rlUnlockMode.setVisibility(View.VISIBLE);
                }
            } else {
                Log.d(TAG, "myResponse: init: lockType为空");
                if (lock != null && !TextUtils.isEmpty(lock.getLockType()) &&
                        (lock.getLockType().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) ||
                                lock.getLockType().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2))) {
                    Log.d(TAG, "myResponse: init: 管理员：新蓝牙锁");
                    rlUnlockMode.setVisibility(View.VISIBLE);
                }
            }

        } else {
            llManagerRole.setVisibility(View.GONE);
            llNormalRole.setVisibility(View.VISIBLE);
            llDeleteLock.setVisibility(View.GONE);
            Log.d(TAG, "myResponse: init: 当前用户：分享成员");
        }

        rlSettingLockInfo.setOnClickListener(this);
        rlCalibrationTime.setOnClickListener(this);
        rlFirmwareUpgrade.setOnClickListener(this);
        rlLockVolume.setOnClickListener(this);
        rlBodyPirSwitch.setOnClickListener(this);
        rlSetWifiNet.setOnClickListener(this);
        rlUnlockMode.setOnClickListener(this);
        rlDeleteLock.setOnClickListener(this);
        rlWorkMode.setOnClickListener(this);
        rlXMVideoUpgrade.setOnClickListener(this);
        rlXMCloudStore.setOnClickListener(this);
        rlXMBleEventRecord.setOnClickListener(this);
        rlXMBleEventRecord1.setOnClickListener(this);
        rlXMCloudPlayBack.setOnClickListener(this);
        rlXMCloudPlayBack1.setOnClickListener(this);

        rlXMBleUnlockM1.setOnClickListener(this);
        rlXMBleUnlockM2.setOnClickListener(this);
        rlXMBleUnlockN1.setOnClickListener(this);
        rlXMBleUnlockN2.setOnClickListener(this);
        rlXMSplitScreenM1.setOnClickListener(this);
        rlXMSplitScreenM2.setOnClickListener(this);
        rlLockBodyUpgradeM1.setOnClickListener(this);
        rlLockBodyUpgradeM2.setOnClickListener(this);
        rlBleHandsetM1.setOnClickListener(this);
        rlBleHandsetM2.setOnClickListener(this);
        rlBleHandsetM3.setOnClickListener(this);

    }

    /**
     * Dispatches each row by view id. Rows that talk to the lock over Bluetooth first check that
     * an adapter exists and is on, and show the system prompt otherwise; several also require
     * admin rights through lock.getParentId().
     */
    @Override
    public void onClick(View view) {

        Log.d(TAG, "myResponse: onClick: view.getId(): " + view.getId());
        Log.d(TAG, "myResponse: onClick: R.id.rl_ble_handset_m2: " + R.id.rl_ble_handset_m2);
        Log.d(TAG, "myResponse: onClick: R.id.rl_ble_handset_m1: " + R.id.rl_ble_handset_m1);
        Log.d(TAG, "myResponse: onClick: R.id.rl_ble_handset_m3: " + R.id.rl_ble_handset_m3);

        Log.d(TAG, "myResponse: onClick: R.id.rl_setting_split_screen_m1: " + R.id.rl_setting_split_screen_m1);
        Log.d(TAG, "myResponse: onClick: R.id.rl_setting_split_screen_m2: " + R.id.rl_setting_split_screen_m2);


        switch (view.getId()) {
            // 售后服务
            case R.id.rl_after_sales_service_m1:
            // All five after-sales rows open the same screen.
            case R.id.rl_after_sales_service_m2:
            case R.id.rl_after_sales_service_n1:
            case R.id.rl_after_sales_service_only_n:
            case R.id.rl_after_sales_service_only_m:
                startActivity(new Intent(this, AfterSalesServiceActivity.class));
                break;
            // 蓝牙操作记录
            case R.id.rl_setting_event_record:
            case R.id.rl_setting_event_record_1:
            case R.id.rl_setting_ble_lock_record:
                // With no adapter, the phone has no Bluetooth and a toast says so; with Bluetooth
                // off, the prompt is shown and the record list is not opened.
                if (mBluetoothAdapter != null) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

                    } else {
                        Intent intent1 = new Intent(this, LockBleRecordListActivity.class);
                        intent1.putExtra("lockId", lockId);
                        intent1.putExtra("from", "LockManagerActivity");
                        intent1.putExtra("bleMac", mDeviceAddress);
                        intent1.putExtra("bleKey", bleKey);
                        intent1.putExtra("from", "Setting");
                        startActivity(intent1);
                    }
                } else {
                    showToast("设备不支持蓝牙功能");
                }

                break;
            // 视频设备升级
            case R.id.rl_setting_video_upgrade:
                // Opens the video firmware upgrade screen whether or not the badge is showing.
                Intent intent2 = new Intent(this, XMVideoUpgradeActivity.class);
                intent2.putExtra("devId", devId);
                startActivity(intent2);
                break;
            // 云存储
            case R.id.rl_setting_cloud_store:
               if (isCanTurnToCloudWeb()) {
                    // Request code 101 makes onActivityResult reload the cloud package when this
                    // screen returns, so the playback rows follow a new purchase.
                    Intent intent3 = new Intent(this, XMCloudPackageActivity.class);
                    intent3.putExtra("devId", devId);
                    startActivityForResult(intent3, 101);
                } else {
                    Intent intent3 = new Intent(this, XMCloudPackageActivity.class);
                    intent3.putExtra("devId", devId);
                    startActivityForResult(intent3, 101);
                }

                break;
            case R.id.rl_setting_cloud_play_back:
            case R.id.rl_setting_cloud_play_back_1:
                // daysLimit tells the playback screen how many days it may show: the package's
                // packageType, or the default 3.
                Intent intent4 = new Intent(this, XMCloudPlayBackActivity.class);
                intent4.putExtra("devId", devId);
                intent4.putExtra("recordType", 2);
                intent4.putExtra("chnId", 0);
                intent4.putExtra("daysLimit",daysLimit);
                startActivity(intent4);
                break;
            // 删除门锁
            case R.id.rl_setting_delete_lock:
                // Opens the choice between remote delete and local delete with reset.
                showSelectDeleteTypeWindow(0);
                break;

            case R.id.rl_ble_handset_m1:
            case R.id.rl_ble_handset_m2:
            case R.id.rl_ble_handset_m3:
                if (mBluetoothAdapter != null) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    } else {
                        // Admin rights here come from the passed lock's parentId; a null lock is
                        // treated as having no rights.
                        if (lock != null && lock.getParentId() == 0) {
                            Intent intent5 = new Intent(this, BleHandsetActivity.class);
                            intent5.putExtra("bleKey", bleKey);
                            intent5.putExtra("bleMac", mDeviceAddress.toUpperCase());
                            startActivity(intent5);
                        } else {
                            showToast("无权限");
                        }
                    }
                } else {
                    showToast("设备不支持蓝牙功能");
                }
                break;
            // WiFi设置
            case R.id.rl_setting_set_wifi_net:
                if (lock != null && lock.getParentId() == 0) {
                    // A lock that already has an SSID asks for confirmation before Wi-Fi setup;
                    // showChangeWifiTip then opens the same screen with the same extras.
                    if (!TextUtils.isEmpty(lock.getSsid())) {
                        showChangeWifiTip("确定切换当前门锁WiFi");
                    } else {
                        Intent intent6 = new Intent(this, SetWifiNetActivity.class);
                        intent6.putExtra("bleKey", bleKey);
                        intent6.putExtra("lockId", lockId);
                        intent6.putExtra("bleMac", mDeviceAddress.toUpperCase());
                        intent6.putExtra("videoId", devId);
                        intent6.putExtra("lockType", lockType);
                        startActivity(intent6);

                    }
                } else {
                    showToast("无权限");
                }

                break;
            // 门锁固件升级
            case R.id.rl_setting_firmware_upgrade:
                // When lockType names M1 or M2, uses the firmware fields, which setData may have
                // refreshed; otherwise falls back to the passed lock's own values. Other models do
                // nothing on this row.
                if (!TextUtils.isEmpty(lockType) &&
                        (lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) ||
                        lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2))) {
                    Log.d(TAG, "myResponse: onClick: lockType: 是否可升级：" + isUpgrade + " 当前固件：" + firmware + " 最新固件：" + lastFirmware + " 新固件下载链接：" + firmwareUrl);
                    if (isUpgrade && !TextUtils.isEmpty(firmwareUrl)) {
                        Intent intent = new Intent(this, FirmwareUpgradeNewBleActivity.class);
                        intent.putExtra("mac", mDeviceAddress);
                        intent.putExtra("firmware", firmware);
                        intent.putExtra("lastFirmware", lastFirmware);
                        intent.putExtra("firmwareUrl", firmwareUrl);
                        intent.putExtra("lockId", lock.getLockId());
                        intent.putExtra("battery", String.valueOf(lock.getBattery()));
                        intent.putExtra("hardVer", lock.getHdwareVer());
                        startActivity(intent);
                    } else {
                        showToast("没有可更新固件");
                    }
                } else {
                    if (lock != null && !TextUtils.isEmpty(lock.getLockType()) &&
                            (lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) ||
                                    lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2))) {
                        Log.d(TAG, "myResponse: onClick: lock: 是否可升级：" + lock.isUpgrade() + " 当前固件：" + lock.getFirmware() +
                                " 最新固件：" + lock.getLastFirmwareVersion() + " 新固件下载链接：" + lock.getUrl());
                        if (lock.isUpgrade() && !TextUtils.isEmpty(lock.getUrl())) {
                            Intent intent = new Intent(this, FirmwareUpgradeNewBleActivity.class);
                            intent.putExtra("mac", mDeviceAddress);
                            intent.putExtra("firmware", lock.getFirmware());
                            intent.putExtra("lastFirmware", lock.getLastFirmwareVersion());
                            intent.putExtra("firmwareUrl", lock.getUrl());
                            intent.putExtra("lockId", lock.getLockId());
                            intent.putExtra("battery", String.valueOf(lock.getBattery()));
                            intent.putExtra("hardVer", lock.getHdwareVer());
                            startActivity(intent);
                        } else {
                            showToast("没有可更新固件");
                        }
                    }
                }
                break;
            case R.id.rl_lock_body_upgrade_m1:
            case R.id.rl_lock_body_upgrade_m2:
                if (!TextUtils.isEmpty(lockType) &&
                        (lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) ||
                        lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2))) {
                    Log.d(TAG, "myResponse: onClick: lockType: 锁体是否可升级：" +
                            lockBodyIsUpgrade + " 锁体当前固件：" + lockBodyCurFirmware + " 锁体最新固件：" +
                            lockBodyLastFirmware + " 锁体新固件下载链接：" +
                            lockBodyFirmwareUrl);
                    if (lockBodyIsUpgrade && !TextUtils.isEmpty(lockBodyFirmwareUrl)) {
                        // The lock-body upgrade needs the lock body's MAC and key; without them a
                        // toast says no Bluetooth data was found.
                        if (!TextUtils.isEmpty(lockBodyBleMac) &&
                                !TextUtils.isEmpty(lockBodyBleKey)) {
                            // 断掉门锁的蓝牙连接
                            if (MyApplication.mConnected && mBluetoothLeService != null) {
                                Log.d(TAG, "iot: 断开门锁蓝牙");
                                mBluetoothLeService.disconnect();
                            }

                            Intent intent = new Intent(this, LockBodyFirmwareUpgradeActivity.class);
                            intent.putExtra("mac", lockBodyBleMac.toUpperCase());
                            intent.putExtra("bleKey", lockBodyBleKey);
                            intent.putExtra("firmware", lockBodyCurFirmware);
                            intent.putExtra("lastFirmware", lockBodyLastFirmware);
                            intent.putExtra("firmwareUrl", lockBodyFirmwareUrl);
                            intent.putExtra("lockBodySn", lock.getLockBodySn());
                            intent.putExtra("battery", String.valueOf(lock.getBattery()));
                            intent.putExtra("hardVer", lock.getHdwareVer());
                            startActivity(intent);
                        } else {
                            showToast("未获取到蓝牙数据");
                        }
                    } else {
                        showToast("没有可更新固件");
                    }
                } else {
                    if (lock != null && !TextUtils.isEmpty(lock.getLockType()) &&
                            (lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) ||
                                    lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2))) {

                        if (lock.getLockBodyFirmVerInfoMap() != null) {
                            Log.d(TAG, "myResponse: onClick: lock: 锁体是否可升级：" +
                                    lock.getLockBodyFirmVerInfoMap().isLockBodyUpgrade() + " 锁体当前固件：无 锁体最新固件：" +
                                    lock.getLockBodyFirmVerInfoMap().getLockBodyLastFirmware() + " 锁体新固件下载链接：" + lock.getLockBodyFirmVerInfoMap().getFirmwareUrl());
                        }

                        if (lock.getLockBodyFirmVerInfoMap() != null &&
                                lock.getLockBodyFirmVerInfoMap().isLockBodyUpgrade() &&
                                !TextUtils.isEmpty(lock.getLockBodyFirmVerInfoMap().getFirmwareUrl())) {

                            if (!TextUtils.isEmpty(lockBodyBleMac) &&
                                    !TextUtils.isEmpty(lockBodyBleKey)) {
                                // 断掉门锁的蓝牙连接
                                if (MyApplication.mConnected && mBluetoothLeService != null) {
                                    Log.d(TAG, "iot: 断开门锁蓝牙");
                                    mBluetoothLeService.disconnect();
                                }

                                Intent intent = new Intent(this, LockBodyFirmwareUpgradeActivity.class);
                                intent.putExtra("mac", lockBodyBleMac.toUpperCase());
                                intent.putExtra("bleKey", lockBodyBleKey);
                                intent.putExtra("firmware", lock.getLockBodyFirmVerInfoMap().getCurrentLockBodyFirm());
                                intent.putExtra("lastFirmware", lock.getLockBodyFirmVerInfoMap().getLockBodyLastFirmware());
                                intent.putExtra("firmwareUrl", lock.getLockBodyFirmVerInfoMap().getFirmwareUrl());
                                intent.putExtra("lockBodySn", lock.getLockBodySn());
                                intent.putExtra("battery", String.valueOf(lock.getBattery()));
                                intent.putExtra("hardVer", lock.getHdwareVer());
                                startActivity(intent);
                            } else {
                                showToast("未获取到蓝牙数据");
                            }
                        } else {
                            showToast("没有可更新固件");
                        }

                    }
                }
                break;
            case R.id.rl_setting_body_pir_switch:
                // The Q9M, Q91M and Q8M models do not offer the PIR switch; all other models open
                // its screen once Bluetooth is on.
                if (!TextUtils.isEmpty(lockType) &&
                        (lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q9M) ||
                                lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q91M) ||
                                lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q8M))) {
                    showToast("该设备不支持");
                } else {
                    if (mBluetoothAdapter == null) {
                        showToast("设备不支持蓝牙功能");
                    } else if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    } else {
                        Intent intent8 = new Intent(this, BleBodyPirSwitchSetActivity.class);
                        intent8.putExtra("mac", mDeviceAddress);
                        startActivity(intent8);
                    }
                }
                break;
            // 音量调整
            case R.id.rl_setting_lock_volume:
                if (mBluetoothAdapter == null) {
                    showToast("设备不支持蓝牙功能");
                } else if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                } else {
                    Intent intent7 = new Intent(this, BleChangeVolumeNewActivity.class);
                    intent7.putExtra("mac", mDeviceAddress);
                    startActivity(intent7);
                }
                break;
            // 校时
            case R.id.rl_setting_calibration_time:
                if (mBluetoothAdapter == null) {
                    showToast("设备不支持蓝牙功能");
                } else if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                } else {
                    // The calibration screen gets the lock MAC, the video id and lockType.
                    Intent intent6 = new Intent(this, CalibrationTimeActivity.class);
                    intent6.putExtra("mac", mDeviceAddress);
                    intent6.putExtra("from", "XMLockSettingV2Activity");
                    intent6.putExtra("videoId", devId);
                    intent6.putExtra("lockType", lockType);
                    startActivity(intent6);
                }
                break;
            case R.id.rl_setting_unlock_mode:
                if (mBluetoothAdapter != null) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

                    } else {
                        if (lock != null && lock.getParentId() == 0) {
                            Intent intent10 = new Intent(this, UnlockModeSetActivity.class);
                            intent10.putExtra("bleKey", bleKey);
                            intent10.putExtra("bleMac", mDeviceAddress.toUpperCase());
                            startActivity(intent10);

                        } else {
                            showToast("无权限");
                        }
                    }
                } else {
                    showToast("设备不支持蓝牙功能");
                }

                break;
            // 锁信息
            case R.id.rl_setting_lock_info:
                // Request code 100 lets onActivityResult pick up a renamed lock and show the new
                // name.
                Intent intent = new Intent(this, LockInfoActivity.class);
                intent.putExtra("authId", authId);
                intent.putExtra("lockId", lockId);
                intent.putExtra("lockName", lockName);
                intent.putExtra("from", "XMLockSettingActivity");
                intent.putExtra("parentId", parentId);
                intent.putExtra("videoBattery", videoBattery);
                intent.putExtra("videoVersion", videoVersion);
                intent.putExtra("videoSn", devId);
                intent.putExtra("lockType", lockType);
                intent.putExtra("lock", lock);
                startActivityForResult(intent, 100);
                break;
            // 蓝牙一键开锁
            case R.id.rl_setting_ble_unlock_m1:
            case R.id.rl_setting_ble_unlock_m2:
            case R.id.rl_setting_ble_unlock_n1:
            case R.id.rl_setting_ble_unlock_n2: {
                // lockDetail is fetched only in onResume when isUpgradeFirmware is set; until it
                // has loaded, the lock handed over by the calling screen is used.
                if (lockNew == null) {
                    lockNew = lock;
                }
                // With neither a reply nor a passed lock, there is nothing to check permissions
                // against, so the tap ends here.
                if (lockNew == null) {
                    return;
                }

                // Logs an analytics event through MobclickAgent on every tap, before any
                // permission check.
                Map<String, Object> map = new HashMap<>();
                map.put("slide_open_lock_success_key", "slideBluetoothOpenLock");
                MobclickAgent.onEventObject(this, "event_slidebluetoothopenlock", map);

                // A non-admin needs a permission string and, if a start or end time is set, the
                // current second must lie between them.
                if (lockNew.getRole() != 1) {// 不是管理员
                    if (TextUtils.isEmpty(lockNew.getPermission())) { // 没有权限
                        showToast("没有开锁权限");
                        return;
                    }
                    if (!TextUtils.isEmpty(lockNew.getStartTime()) ||
                            !TextUtils.isEmpty(lockNew.getEndTime())) { // 有效期
                        // Example: start 1000 and end 2000 in seconds; at 2500 the end has passed,
                        // so the unlock is refused as expired.
                        long startStamp = TimeUtils.getTimeStampSecond(lockNew.getStartTime(),
                                "yyyy-MM-dd HH:mm:ss");
                        long endStamp = TimeUtils.getTimeStampSecond(lockNew.getEndTime(),
                                "yyyy-MM-dd HH:mm:ss");
                        long curStamp = new Date().getTime() / 1000;
                        if (startStamp > curStamp || endStamp < curStamp) {// 开锁权限过期
                            showToast("开锁权限过期");
                            return;
                        }
                    }
                }

                // Models in the VIDEO_XW_Q9 and Q8 list, and models matched through VIDEO_LIST,
                // unlock through the lock body when its MAC and key are known; the lock-body
                // unlock screen then takes over and this tap ends.
                if (!TextUtils.isEmpty(lockType) &&
                        (lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q91) ||
                                lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q92) ||
                                lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q9) ||
                                lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q90) ||
                                lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q9M) ||
                                lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q91M) ||
                                lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q8)
                                ||
                                lockType.toUpperCase().contains(MyApplication.VIDEO_XW_Q8M) ||
                                LockUtil.isMatch(MyApplication.VIDEO_LIST,
                                        LockUtil.extractCoreCode(lockType.toUpperCase())))
                        && !TextUtils.isEmpty(lockBodyBleMac) && !TextUtils.isEmpty(lockBodyBleKey)) {
                    // 断掉门锁的蓝牙连接
                    if (MyApplication.mConnected && mBluetoothLeService != null) {
                        Log.d(TAG, "iot: 断开门锁蓝牙");
                        mBluetoothLeService.disconnect();
                    }
                    Intent intent1 = new Intent(this, LockBodyBleUnlockActivity.class);
                    intent1.putExtra("mac", lockBodyBleMac.toUpperCase());
                    intent1.putExtra("bleKey", lockBodyBleKey);
                    intent1.putExtra("lockId", lockId);
                    intent1.putExtra("authId", String.valueOf(authId));
                    intent1.putExtra("lockType", lockType);
                    startActivity(intent1);
                    return;
                }
                // When not connected, the tap only starts a connection; the user taps again once
                // the link is up.
                if (!MyApplication.mConnected) {
                    showToast("蓝牙未连接，连接中..");
                    clickConnectBle();
                } else {
                    // With no token yet, one is requested as a manual action and the icons are
                    // refreshed; the next tap can unlock.
                    if (AppConstant.lockToken == null) {
                        isClickConnectBle = 1;
                        getToken();
                        updateConnectionState(MyApplication.mConnected);
                    } else {
                        // Refuses a new unlock within 5 seconds of the last success. Example: a
                        // success saved at 1000 and a tap at 1003 gives 3, below 5, so a warning
                        // is shown; at 1005 the confirmation prompt appears.
                        Long lastOpenTime = SharedPreference.getInstance().getLong(context, "bleOpenLockTime", 0L);
                        if (System.currentTimeMillis() / 1000 - lastOpenTime < 5) {
                            showToast("频繁操作，请稍后再试！");
                        } else {
                            showBleUnlockTip("确定蓝牙开锁？");
                        }
                    }
                }
                break;
            }
            // M2门锁工作模式
            case R.id.rl_setting_work_mode:
                // Opens the work-mode screen, a row that init() shows only for M2 locks of admins.
                Intent intent9 = new Intent(this, XMWorkModeActivity.class);
                intent9.putExtra("devId", devId);
                startActivity(intent9);
                break;
            case R.id.rl_setting_split_screen_m1:
            case R.id.rl_setting_split_screen_m2:
                // Passes both the passed lock and its type, so this row expects the caller to have
                // supplied a lock.
                Intent intent3 = new Intent(this, SplitScreenManagerActivity.class);
                intent3.putExtra("lockId", lockId);
                intent3.putExtra("authId", authId);
                intent3.putExtra("from", "XMVideoLock");
                intent3.putExtra("mac", mDeviceAddress);
                intent3.putExtra("bleKey", bleKey);
                intent3.putExtra("lockDetail", lock);
                intent3.putExtra("lockType", lock.getLockType());
                intent3.putExtra("devId", devId);
                startActivity(intent3);
                break;
            case R.id.rl_setting_temporary_pass:
                // Opens the simple device config screen for the video device.
                Intent devSimpleConfigActivity = new Intent(this, DevSimpleConfigActivity.class);
                devSimpleConfigActivity.putExtra("devId", devId);
                startActivity(devSimpleConfigActivity);
                break;
        }

    }

    /**
     * Starts a manual connection; nothing happens without a MAC, and with Bluetooth off it shows
     * the prompt. When not connected, it marks the action as manual so a token request may follow.
     * It then connects directly if this MAC connected before. Otherwise it scans when GPS is on
     * and connects directly when GPS is off.
     */
    private void clickConnectBle() {
        if (!TextUtils.isEmpty(mDeviceAddress)) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

            } else if (!MyApplication.mConnected) {
                Log.d(TAG, "PhoneBrand: 手机厂商：" + MyApplication.getInstance().getPhoneBrand());
                isClickConnectBle = 1;
                if (MyApplication.cacheDeviceConnected != null &&
                        MyApplication.cacheDeviceConnected.containsKey(mDeviceAddress.toUpperCase())) {
                    if (MyApplication.cacheDeviceConnected.get(mDeviceAddress.toUpperCase())) {
                        toConnectBle();
                    } else {
                        // 判断GPS是否开启
                        if (GPSUtil.isOpenGps(this))
                            scanLeDevice(true);// 扫描到设备后连接
                        else toConnectBle();
                    }
                } else { // 锁没有被连接上过
                    // 判断GPS是否开启
                    if (GPSUtil.isOpenGps(this))
                        scanLeDevice(true);// 扫描到设备后连接
                    else toConnectBle();
                }
            }
        } else {
            Log.d(TAG, "myResponse: onClick: 执行不到");
        }
    }

    /**
     * Created anew on each call of showSelectDeleteTypeWindow.
     */
    private PopupWindow windowSelectDeleteType;
    /**
     * Read by deleteLock's success branch: 1 returns to the main screen and 2 writes the
     * factory-reset command, while 0 does nothing after a successful delete.
     */
    private int deleteType = 0; // 0-默认 1-远程删除 2-解绑并删除(本地蓝牙删除)

    /**
     * Shows a full-screen popup over a dimmed background with remote, local and cancel buttons;
     * tapping outside also closes it. Each choice records deleteType before its own confirmation
     * dialog.
     */
    private void showSelectDeleteTypeWindow(int from) {
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_window_select_delete_lock_type, null);
        if (windowSelectDeleteType != null) {
            windowSelectDeleteType = null;
        }
        windowSelectDeleteType = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        windowSelectDeleteType.setFocusable(true);
        // 半透明背景
        ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
        windowSelectDeleteType.setBackgroundDrawable(colorDrawable);
        // 点击window之外区域可关闭window
        windowSelectDeleteType.setOutsideTouchable(true);
        // The popup is placed in the window of the delete row and centred.
        windowSelectDeleteType.showAtLocation((View) findViewById(R.id.rl_setting_delete_lock),
                Gravity.CENTER, 0, 0);
        Button btnFarDeleteLock = view.findViewById(R.id.btn_far_delete_lock);
        Button btnLocalDeleteLock = view.findViewById(R.id.btn_local_delete_lock);
        Button btnCancelSelectDeleteType = view.findViewById(R.id.btn_cancel_select_delete);

        btnFarDeleteLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteType = 1;
                showFarDeleteLockTip("删除门锁设备不会恢复初始化，确定要删除门锁？");
                if (windowSelectDeleteType != null) {
                    windowSelectDeleteType.dismiss();
                }
            }
        });

        // deleteType is set to 2 before the Bluetooth check, so it stays 2 even when only the
        // prompt appears.
        btnLocalDeleteLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteType = 2;
                if (mBluetoothAdapter != null) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    } else {
                        showLocalDeleteLockTip("删除门锁设备会恢复初始化，确定要删除门锁？");
                    }
                }
                else {
                    showToast("设备不支持蓝牙功能");
                }
                if (windowSelectDeleteType != null) {
                    windowSelectDeleteType.dismiss();
                }
            }
        });

        btnCancelSelectDeleteType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (windowSelectDeleteType != null) {
                    windowSelectDeleteType.dismiss();
                }
            }
        });
    }

    private void deleteXMDev() {
        // Without a devId there is no video device to delete, so only the server-side lock
        // delete runs.
        if (TextUtils.isEmpty(devId)) {
            deleteLock();
            return;
        }
        // On failure a toast is shown and the lock's server record stays in place, so a local
        // delete writes no reset command, because the reset starts from deleteLock.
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
     * Time of the last accepted deleteLock call, used for a one-second guard against repeats.
     */
    long timeClick = 0;

    /**
     * Deletes the lock on the server. Calls within one second of the last accepted one are
     * dropped; for example, calls at 5000 ms and 5400 ms send a single request. On success the
     * next step follows deleteType; a token failure opens the re-login dialog, and other codes
     * show their error.
     */
    private void deleteLock() {
        long time = System.currentTimeMillis();
        if (time - timeClick > 1000) {
            // 删除锁
            timeClick = time;
            String url = HttpConstant.MAIN_URL + "smartlock/api/lock/v2/deleteLock";
            Map<String, String> params = new HashMap<>();
            params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
            params.put("phoneType", "3");
            params.put("timestamp", TimeUtils.getCurTimestamp());
            params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
            params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
            params.put("lockId", lockId);

            HttpRequest.postCommon(this, url, params, true, R.string.loading, new MyStringCallback() {
                @Override
                public void myResponse(String responseString) {
                    Log.d(TAG, "myResponse:" + responseString);
                    try {
                        JSONObject json = new JSONObject(responseString);
                        if (json.getInt("code") == MyApplication.getInstance().httpOk) {

                            if (deleteType == 1) {
                                MainLockListFragment.firstGetData = 1;
                                MyApplication.getInstance().setDeleteLock(true);
                                Intent intent = new Intent(XMLockSettingV5Activity.this, MainNewActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (deleteType == 2) { // 本地蓝牙删除
                                // For the local delete the server record goes first and the reset
                                // command follows; its reply is handled by restoreFactory(String).
                                restoreFactory();
                            }
                        } else {

                            if (json.getInt("code") == MyApplication.getInstance().httpFailToken) {
                                showTipTokenFail();
                            } else {
                                showToast(ErrorCode.getInstance().getResId(json.getInt("code")));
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
    }


    /**
     * OK runs the remote chain through toDeleteXMUserAndDevice, with no Bluetooth step.
     */
    private void showFarDeleteLockTip(String msg) {
        if (dialogTip == null) {
            dialogTip = new MyDialogNew(this, false, true);
        }
        dialogTip.setTitle("提示");
        dialogTip.setMessage(msg);
        dialogTip.setCancelButton(R.string.cancel);
        dialogTip.setSubmitButton(R.string.ok);
        dialogTip.setOk(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dialogTip.dismiss();
                toDeleteXMUserAndDevice();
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
     * OK starts the local chain through toBleRestore, which needs Bluetooth and a token before
     * anything is deleted.
     */
    private void showLocalDeleteLockTip(String msg) {
        if (dialogTip == null) {
            dialogTip = new MyDialogNew(this, false, true);
        }
        dialogTip.setTitle("提示");
        dialogTip.setMessage(msg);
        dialogTip.setCancelButton(R.string.cancel);
        dialogTip.setSubmitButton(R.string.ok);
        dialogTip.setOk(new OnClickListener() {

            @Override
            public void onClick(View view) {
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

    private MyDialogNew dialogRebootDev;

    /**
     * Sends the OPMachine Reboot command to the video device through devConfigManager and shows
     * the result as a toast on the UI thread. Nothing is sent while devConfigManager is null.
     */
    private void rebootDevXM() {
        DevConfigInfo config = DevConfigInfo.create(new DeviceManager.OnDevManagerListener() {
            @Override
            public void onSuccess(String devId, int i, Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("视频设备已重启");
                    }
                });
            }

            @Override
            public void onFailed(String devId, int i, String s, int i1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("视频设备重启失败");
                    }
                });
            }
        });
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("Action", "Reboot");
        config.setJsonName("OPMachine");
        config.setJsonData(HandleConfigData.getSendData("OPMachine", "0x01", json));
        config.setCmdId(1450);
        config.setChnId(-1);
        if (devConfigManager != null) {
            devConfigManager.setDevCmd(config);
        }
    }

    private MyDialogNew dialogBleUnlockTip;

    private MyDialogNew dialogChangeWifiTip;

    /**
     * Confirms switching Wi-Fi for a lock that already has one; OK opens Wi-Fi setup with the same
     * extras as the direct path in onClick.
     */
    private void showChangeWifiTip(String msg) {
        if (dialogChangeWifiTip == null) {
            dialogChangeWifiTip = new MyDialogNew(this, false, true);
        }
        dialogChangeWifiTip.setTitle("提示");
        dialogChangeWifiTip.setMessage(msg);
        dialogChangeWifiTip.setCancelButton("再想想");
        dialogChangeWifiTip.setSubmitButton("切换");
        dialogChangeWifiTip.setOk(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dialogChangeWifiTip.dismiss();
                Intent intent = new Intent(XMLockSettingV5Activity.this, SetWifiNetActivity.class);
                intent.putExtra("bleKey", bleKey);
                intent.putExtra("bleMac", mDeviceAddress.toUpperCase());
                intent.putExtra("videoId", devId);
                intent.putExtra("lockId", lockId);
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
     * Only the admin (parentId == 0) unlinks push, cancels every other member's video share, and
     * then deletes the video device. deleteXMDev calls deleteLock when the video-side delete
     * succeeds, or at once when there is no video device.
     */
    private void toDeleteXMUserAndDevice() {
        if (parentId == 0) { // 管理员删除
            // Unlinks alarm push for the video device and saves "0" under the lower-cased devId
            // followed by "xmDevPushState"; if no push manager can be found, the push step is
            // skipped.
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
                    // 在云端删除设备分享用户
                    if (!members.get(i).getMobilephone().equals(SharedPreference.getInstance().getString(context, "mobilePhone", ""))) {
                        // The current user's own phone is skipped. Cancels are sent without
                        // waiting for their results, and deleteXMDev below runs right after them.
                        deleteXMShareUser(members.get(i).getMobilephone());
                    }
                }
            }
            deleteXMDev();
        } else {
            // Non-admins never reach deletion here.
            Log.d(TAG, "getToken: 执行不到，分享成员删除自己");
        }
    }

    /**
     * 蓝牙开锁确认Tip
     *
     * @param msg
     */
    private void showBleUnlockTip(String msg) {
        // OK calls openLock(), which sends the command or first asks for a token.
        if (dialogBleUnlockTip == null) {
            dialogBleUnlockTip = new MyDialogNew(this, false, true);
        }
        dialogBleUnlockTip.setTitle("提示");
        dialogBleUnlockTip.setMessage(msg);
        dialogBleUnlockTip.setCancelButton(R.string.cancel);
        dialogBleUnlockTip.setSubmitButton(R.string.ok);
        dialogBleUnlockTip.setOk(new OnClickListener() {

            @Override
            public void onClick(View view) {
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
     * 重启设备
     */
    private void showRebootDevTip(String msg) {
        // OK runs rebootDevXM.
        if (dialogRebootDev == null) {
            dialogRebootDev = new MyDialogNew(this, false, true);
        }
        dialogRebootDev.setTitle("提示");
        dialogRebootDev.setMessage(msg);
        dialogRebootDev.setCancelButton(R.string.cancel);
        dialogRebootDev.setSubmitButton(R.string.ok);
        dialogRebootDev.setOk(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dialogRebootDev.dismiss();
                rebootDevXM();
            }
        });
        dialogRebootDev.setCancel(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialogRebootDev.isShow()) {
                    dialogRebootDev.dismiss();
                }
            }
        });
        dialogRebootDev.show();
    }

    private DiagAlertDialog dialogTipToken;

    /**
     * Builds a new dialog on every call; OK runs tokenFail.
     */
    private void showTipTokenFail() {
        dialogTipToken = new DiagAlertDialog(this);
        dialogTipToken.setTitle(R.string.tip);
        dialogTipToken.setMessageNew(this, getResources().getString(R.string.token_fail));
        dialogTipToken.setPositiveButton(R.string.ok, new OnClickListener() {

            @Override
            public void onClick(View view) {
                dialogTipToken.dismiss();
                tokenFail();

            }
        });
        dialogTipToken.show();
    }

    /**
     * Sets isQuitLogin, which makes onResume finish this screen, clears the scanned lock id, and
     * opens the first screen.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }

    /**
     * Only 100 (lock info, new name) and 101 (cloud package, reload) are acted on; other codes,
     * including the Bluetooth prompt, do nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (data != null) {
                String lockNameAct2 = data.getStringExtra("lockName");
                Log.d(TAG, "iot: lockName:" + lockNameAct2);
                lockName = lockNameAct2;
                tvLockName.setText(lockNameAct2);
            }
        } else if (requestCode == 101) {
            getDevCloudState();
        }
    }
}
