/*
 * Runs a lock's detail screen. Over HTTP it loads the lock's details, its Bluetooth MAC and key,
 * and the server clock. It then finds and connects to the lock over Bluetooth LE through a bound
 * BluetoothLeService and runs a command exchange with it: each command is encrypted with AESUtil
 * and the server-issued key, written through the service, and its reply arrives as a broadcast
 * that mGattUpdateReceiver hands to a matching result method. Once a token is fetched, the result
 * methods chain clock setting, battery read, version read, a device report and an init check.
 * Handlers drive the scan and connect timeouts and the password animation, a runtime permission
 * chain gates Bluetooth start-up, and static fields in MyApplication and AppConstant carry shared
 * connection state.
 */
package com.bririvio.intelligent.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.adapter.ViewPagerAdapter;
import com.bririvio.intelligent.bean.ContactInfo;
import com.bririvio.intelligent.bean.LockDetailBean;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.bean.ServerTimeBean;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.common.NetworkConnected;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.permission.PermissionListener;
import com.bririvio.intelligent.permission.PermissionsUtil;
import com.bririvio.intelligent.utils.AESUtil;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.ByteUtil;
import com.bririvio.intelligent.utils.GPSUtil;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.MyTools;
import com.bririvio.intelligent.utils.RandomCharDataUtil;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;
import com.bririvio.intelligent.view.MyDialogNewV;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.bririvio.intelligent.view.MySingleDialog;
import com.bririvio.intelligent.view.myview.OpenBleLockSlipButton;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and page-change listener. Besides its own fields it reads
 * and writes static state held elsewhere: MyApplication.mConnected and cacheDeviceConnected, and
 * AppConstant.bleKey, lockToken, curAction and the command byte arrays. The command builders
 * change those arrays in place, so each write overwrites the bytes left by the previous command of
 * the same kind.
 */
public class LockManagerActivity extends BaseActivity implements OnClickListener, OnPageChangeListener {

    private final static String TAG = LockManagerActivity.class.getName();

    private ImageView ivBack, ivLockSet;
    private TextView tvLockName, tvBluetoothState, tvBatteryState;
    private TextView tvLockPassword, tvNbSignal;
    private ImageView ivBluetoothState, ivBatteryState;
    private ImageView ivPasswordEye;
    private LinearLayout ll_lock_manager_password, ll_lock_manager_battery_state;
    private RelativeLayout rl_lock_detail_temporary_pass;
    private ImageView ivOpenDoorNew;
    private RelativeLayout rlConnectBle;
    private ImageView ivOpenDoor;
    private TextView tvPermissionTime, tvRecord, tvSharePermission, tvTemporaryPassNew, tvLockSetting, tvOpenDoorRecord;
    private TextView tvGetTemporaryPass, tvClickGetPass, tvAgainGetPass, tvClickShare, tvTemporaryPass;
    /**
     * Static copy of the lock's index. setData sets it from the lock detail, and the settings
     * button passes it on as the "index" extra. It stays an empty string until a detail response
     * has been handled.
     */
    public static String index = "";
    private ImageView ivLockImg;
    /**
     * Static slide control for unlocking. When setListener sees it change to checked, openLock()
     * writes the unlock command. updateConnectionState, the UnlockSuccess message and
     * openLock(String) reset its images and its checked state.
     */
    public static OpenBleLockSlipButton olsbOpenLock;
    private LockInfo lockInfo;
    private RelativeLayout rlOpenLockNew;
    private Button btnClickConnectBle;
    private LinearLayout ll_lock_manager_wifi;
    private ImageView ivWifiPic;
    private TextView tvWifiValue;
    private LinearLayout ll_lock_detail_control;
    private RelativeLayout rl_lock_detail_control_1;

    private ViewPager viewPager;
    private LinearLayout mLlDot;
    private ViewPagerAdapter pagerAdapter;
    private List<View> views;
    private View viewOne, viewTwo;
    private LayoutInflater mInflater;
    /**
     * Start of the clock hour, in seconds, of the last one-time password fetched successfully for
     * this lock. It is read from preferences under lockId + "oncePassStartTime" at the start of
     * each getLimitPass call.
     */
    Long saveTimestamp = 0L;
    private String oncePass;
    /**
     * Index sent as passIndex for the one-time password. getLimitPass keeps it in 0 to 11: within
     * the same hour it moves one step forward and wraps from 11 back to 0, and in a new hour it
     * starts again at 0.
     */
    private int indexTemporaryPass = 0;
    private PopupWindow windowSharePass;
    /**
     * Scene value that shareToWx puts into every share request; it is set to the session scene
     * here and never changes.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;
    private IWXAPI api;
    private int REQUEST_CODE_CONTENT = 100;
    ClipboardManager mClipboardManager;

    /**
     * Page that is highlighted now. onPageSelected uses it to clear the old dot before it
     * highlights the new one, so it has to stay equal to the ViewPager's current item.
     */
    private int curIndex = 0;

    /**
     * Lock ID used in every request. The "lockId" intent extra takes precedence; the serialized
     * LockInfo fills it only when that extra left it empty.
     */
    private String lockId = "";//门锁ID
    /**
     * Authorization ID sent with requests. It starts from the "authId" extra, falls back to the
     * LockInfo when that is 0, and is overwritten by the parsed detail value in setData.
     */
    private int authId = 0;
    /**
     * Role from the intent, 3 by default. It is used only by the share-permission button, and only
     * while the lock detail has not loaded; there role 1 still opens member management.
     */
    private int role = 3;
    private BluetoothLeService mBluetoothLeService;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Becomes "1" after any result comes back from the system enable-Bluetooth prompt, whether the
     * user accepted or declined. From then on starBluetoot and autoConnect no longer ask; the
     * connect button still asks.
     */
    private String isRequestBleEnable = "";
    /**
     * MAC address of the lock, taken from the getkey response. Every comparison and cache lookup
     * upper-cases it, so the server may send it in either case.
     */
    private String mDeviceAddress = "";
    private String bleKey = "";
    private Handler mHandler;

    /**
     * Request code of the enable-Bluetooth prompt. onActivityResult matches it to record that the
     * prompt was shown.
     */
    private static final int REQUEST_ENABLE_BT = 1;

    String hardVer = "";
    String softwareVer = "";
    private boolean lockConfirmFlag = false;//验证状态
    private boolean selectInitFlag = false;
    private int lockConfirmTime = 0;
    private int selectInitTime = 0;

    String permissionAccessCoarseLocation = "";
    String permissionAccessFineLocation = "";
    public String permissionBluScan = "";//蓝牙扫描
    public String permissionBluConnect = "";//蓝牙连接

    //权限申请
    private final int BASE_VALUE_PERMISSION = 0;
    /**
     * Request codes 1 to 4, one per runtime permission. onRequestPermissionsResult switches on
     * them to store each outcome and move on to the next permission.
     */
    private final int PERMISSION_REQ_ID_ACCESS_COARSE_LOCATION = BASE_VALUE_PERMISSION + 1;
    private final int PERMISSION_REQ_ID_ACCESS_FINE_LOCATION = BASE_VALUE_PERMISSION + 2;
    private final int PERMISSION_BLUETOOTH_SCAN = BASE_VALUE_PERMISSION + 3;
    private final int PERMISSION_BLUETOOTH_CONNECT = BASE_VALUE_PERMISSION + 4;
    /**
     * Permission that checkSelfPermissions handles next. The chain runs fine location, then
     * Bluetooth scan, then Bluetooth connect; the two Bluetooth steps run only on SDK 31 and
     * above. Each step updates this field before it calls checkSelfPermissions again.
     */
    private String curPermission = "";

    /**
     * True while the lock password is shown in plain text. A tap on the password row hides it when
     * true, and sends a new selectPassword query when false.
     */
    private boolean isShowPass = false;

    private MyDialogNew dialogGps;
    private DiagAlertDialog dialogTip, dialogTipFarControl, dialogRestoreTip;
    private MyDialogNewV dialogShowUpgradeTip;
    private MySingleDialog dialogQuitTip;

    private RelativeLayout rlTopToast;
    private TextView tvToast;

    /**
     * Random six-character text that the fetch animation shows before the real one-time password
     * replaces it.
     */
    String randomPass = "";//随机码
    private boolean isAutoBleConnect = false;
    /**
     * Lock detail returned by the server. It stays null until getLockDetail succeeds; callers
     * check for null before they read role, permission or parentId.
     */
    private LockDetailInfo lock;

    /**
     * Number of animation frames run so far. A value above 20 means the random-text animation has
     * finished, and getLimitPass's response then writes oncePass directly.
     */
    int timerGetTemporaryPass = 0;
    int timerScanDevice = 0, timerConnectDevice = 0;
    /**
     * what-codes of the messages that handlerTime runs. TimerShowToast hides the top banner.
     */
    private final int UnlockSuccess = 100, TimerGetTemporaryPass = 101, TimerScanDevice = 102, TimerConnectDevice = 103,
            TimerShowToast = 104;
    /**
     * Handler for timers and delayed UI resets. It is built with the no-argument constructor
     * during construction of the activity, so it uses the main looper, and every case below may
     * touch views.
     */
    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent 5 s after a successful unlock. It puts the door image back, and if the link
                // is still up it also resets the slider to its idle, enabled look.
                case UnlockSuccess:
                    ivOpenDoorNew.setImageResource(R.drawable.bg_button_open_door);
                    if (MyApplication.mConnected) {
                        olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock);
                        olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway_on);
                        olsbOpenLock.setCheck(false);
                    }
                    break;

                case TimerGetTemporaryPass:
                    // Each frame shows a new random code and reposts itself after 100 ms. With the
                    // counter starting at 0, frames 0 to 20 run, about 2.1 s in all, and the 22nd
                    // message shows the result.
                    if (timerGetTemporaryPass <= 20) {
                        randomPass = RandomCharDataUtil.createData(6);
                        tvTemporaryPass.setText(randomPass);
                        timerGetTemporaryPass++;
                        handlerTime.sendEmptyMessageDelayed(TimerGetTemporaryPass, 100);
                    } else {
                        // When the animation ends, the fetched password is shown, or an empty text
                        // if the server has not answered yet. A later reply sets the text itself,
                        // because by then the counter is above 20.
                        if (!TextUtils.isEmpty(oncePass)) {
                            tvTemporaryPass.setText(oncePass);
                        } else {
                            tvTemporaryPass.setText("");
                        }
                    }
                    break;

                case TimerScanDevice:
                    // Polls once per second while the scan runs. The counter starts at 0 from
                    // scanLeDevice, so ticks 0 to 15 reschedule and the check that finds 16 ends
                    // the scan, about 16 s after it began.
                    if (null != mBluetoothAdapter) {
                        if (!isDiscoverDevice) {
                            if (timerScanDevice <= 15) {
                                timerScanDevice++;
                                Log.d(TAG, "iot: handleMessage: 蓝牙扫描中");
                                handlerTime.sendEmptyMessageDelayed(TimerScanDevice, 1000);
                            } else {
                                // Timeout: closes the progress dialog, tells the user the lock may
                                // be out of range, shows the connect button again and stops the LE
                                // scan.
                                Log.e(TAG, "iot: handleMessage: 扫描超时，未发现门锁设备");
                                MyProgressDialog.dismissProgressDialog(context);
                                showToast("锁可能不在范围内");
                                btnClickConnectBle.setVisibility(View.VISIBLE);
                                btnClickConnectBle.setText("点击连接蓝牙");
                                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                            }
                        } else {
                            Log.d(TAG, "iot: handleMessage: 发现门锁设备，停止扫描");
                            // The scan callback has already matched the device; the scan is
                            // stopped here again and polling ends.
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        }
                    }
                    break;

                case TimerConnectDevice://判断蓝牙连接是否成功
                    // Polls the connection the same way as the scan, with about 16 one-second
                    // ticks. isConnectedDevice is set by updateConnectionState, so any GATT
                    // connect or disconnect broadcast ends this polling.
                    if (!isConnectedDevice) {
                        if (timerConnectDevice <= 15) {
                            timerConnectDevice++;
                            handlerTime.sendEmptyMessageDelayed(TimerConnectDevice, 1000);
                        } else {
                            Log.e(TAG, "iot: handleMessage: 蓝牙连接超时，未发现门锁设备");
                            MyProgressDialog.dismissProgressDialog(context);
                            showToast("锁可能不在范围内");
                            btnClickConnectBle.setVisibility(View.VISIBLE);
                            btnClickConnectBle.setText("点击连接蓝牙");
                        }
                    } else {
                        Log.d(TAG, "iot: handleMessage: 蓝牙连接状态改变，发现设备");
                    }
                    break;
                case TimerShowToast:
                    //关闭顶部提示
                    if (null != rlTopToast) {
                        tvToast.setText("");
                        rlTopToast.setVisibility(View.GONE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Reads the lock identity from the intent, builds the views and page dots, closes the screen
     * when the device has no BLE, and asks for location services when GPS is off. Bluetooth itself
     * starts later, from the permission chain that onResume begins.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_manager_v3);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(LockManagerActivity.this, MyApplication.APP_ID, false);
        mHandler = new Handler();
        mClipboardManager = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);

        Intent intent1 = getIntent();
        // An explicit lockId extra wins; the LockInfo below only fills the ID and authId that are
        // still empty or 0.
        if (null != intent1.getStringExtra("lockId")) {
            lockId = intent1.getStringExtra("lockId");
        }
        role = intent1.getIntExtra("role", 3);
        authId = intent1.getIntExtra("authId", 0);
        if (intent1.hasExtra("lock")) {
            lockInfo = (LockInfo) intent1.getSerializableExtra("lock");
            if (null != lockInfo) {
                if (authId == 0) {
                    authId = lockInfo.getAuthId();
                }
                if (TextUtils.isEmpty(lockId)) {
                    lockId = lockInfo.getLockId();
                }
            }
        }

        mInflater = LayoutInflater.from(this);
        // initView must run first: it fills views, and setOvalLayout adds one dot per entry of
        // views.
        initView();
        setOvalLayout();

        // Checks that BLE is supported on the device.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }

        // When GPS is off, a dialog offers the location settings screen. autoConnect and the
        // connect button also check GPS to choose between scanning and connecting directly.
        if (GPSUtil.isOpenGps(this)) {
            Log.d(TAG, "onCreate: GPS已打开");
        } else {
            Log.d(TAG, "onCreate: GPS未打开，请打开GPS");
            showGpsDialog();
        }
    }

    /**
     * Gets the adapter, binds BluetoothLeService, and asks to turn Bluetooth on unless that prompt
     * has already been answered. The permission chain calls it once the needed permissions are
     * granted.
     */
    private void starBluetoot() {
        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // Binding is asynchronous. mBluetoothLeService stays null until onServiceConnected runs,
        // and toConnectBle does nothing while it is null.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);


        // Asks only once per activity: isRequestBleEnable turns "1" in onActivityResult whatever
        // the user chose.
        if (!mBluetoothAdapter.isEnabled() && !"1".equals(isRequestBleEnable)) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }


    /**
     * Runs on every return to the screen. It registers the GATT receiver, which onPause removes
     * again, and closes the screen if the lock was deleted or the user logged out. Otherwise it
     * restarts the permission chain and sends three requests that run in parallel: server time,
     * Bluetooth key and MAC, and lock detail.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Registered as not exported, so only broadcasts from within the app reach it. Because
        // registration happens on each resume, onPause has to unregister it each time.
        ContextCompat.registerReceiver(this, mGattUpdateReceiver, makeGattUpdateIntentFilter(),
                ContextCompat.RECEIVER_NOT_EXPORTED);

        if (MyApplication.getInstance().isDeleteLock()) {
            finish();
        } else {
            if (SharedPreference.getInstance().getBoolean(context, "isQuitLogin", false)) {
                finish();
            } else {
                // The chain starts at fine location; coarse location is only checked if
                // curPermission is set to it elsewhere.
                curPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                checkSelfPermissions();

                isAutoBleConnect = true;
                // Nothing orders these calls. If the token exchange reaches setBleTime before the
                // server time has arrived, serverTimestamp is still 0 and the phone's clock is
                // used.
                getServerTime();
                getDeviceBle();
                getLockDetail();
            }
        }

    }

    /**
     * Stops any scan and both timeout polls and unregisters the receiver. It resets the button
     * label so the busy guard in onClick and autoConnect does not block the next attempt. Errors,
     * such as a receiver that is not registered, are caught and logged.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            btnClickConnectBle.setText("点击连接蓝牙");

            //取消搜索
            scanLeDevice(false);
            handlerTime.removeMessages(TimerScanDevice);
            handlerTime.removeMessages(TimerConnectDevice);

            unregisterReceiver(mGattUpdateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "onPause: " + e.getMessage());
        }
    }

    /**
     * Drops the link, if one is up, and clears the shared connection state: mConnected, the lock
     * token and isDingyueFee8. It unbinds the service and removes every pending handlerTime
     * message so that no timer touches views after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (MyApplication.mConnected) {
                if (null != mBluetoothLeService) {
                    mBluetoothLeService.disconnect();
                }
            }
            MyApplication.mConnected = false;
            // Clearing the token means the next connection must go through a new token exchange
            // before any command can be built.
            AppConstant.lockToken = null;
            MyApplication.isDingyueFee8 = false;
            unbindService(mServiceConnection);
            mBluetoothLeService = null;
            if (null != rlTopToast) {
                Log.d(TAG, "onDestroy: rlTopToast");
                tvToast.setText("");
                rlTopToast.setVisibility(View.GONE);
            }
            // A null token removes all callbacks and messages of handlerTime, including a pending
            // UnlockSuccess and the banner hide.
            handlerTime.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Code to manage Service lifecycle.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // Gets the service instance from the local binder. If initialize fails, the screen
            // closes. The instance is also published through the static setter so other code can
            // reach the same service.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }
            BluetoothLeService.setBluetoothLeService(mBluetoothLeService);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // After an unexpected disconnect from the service, later writes have no service to use
            // until it is bound again.
            mBluetoothLeService = null;
        }
    };

    /**
     * Routes each service broadcast to one handler. The GATT connect and disconnect broadcasts
     * update the UI. ACTION_TO_GET_TOKEN starts the token request. The other actions pass the
     * encrypted reply in EXTRA_DATA to the method that decrypts it and checks its prefix.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.bririvio.intelligent.ACTION_GATT_CONNECTED".equals(action)) {
                updateConnectionState(true);
            } else if ("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED".equals(action)) {
                updateConnectionState(false);
            } else if ("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // nothing to do
            } else if ("com.bririvio.intelligent.ACTION_TO_GET_TOKEN".equals(action)) {
                // The service asks for a token to be fetched; the reply comes back as
                // ACTION_GET_TOKEN and goes to getToken(String).
                getToken();

            } else if ("com.bririvio.intelligent.ACTION_GET_TOKEN".equals(action)) {
                // Each reply method below decrypts with AppConstant.bleKey and starts the next
                // step of the chain. The order is token, time, battery, version, then the init
                // check.
                getToken(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));

            } else if ("com.bririvio.intelligent.ACTION_OPEN_LOCK".equals(action)) {
                openLock(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));

            } else if ("com.bririvio.intelligent.ACTION_BATTERY_INFO".equals(action)) {
                getLockBatteryInfoResult(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));

            } else if ("com.bririvio.intelligent.ACTION_GET_SYS_VERSION".equals(action)) {
                getSysVersion(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));

            } else if ("com.bririvio.intelligent.ACTION_SET_SYSTEM_TIME".equals(action)) {
                setBleTime(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));

            } else if ("com.bririvio.intelligent.ACTION_SELECT_INIT".equals(action)) {
                selectInitResult(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));

            }
        }
    };

    /**
     * Builds the filter for the receiver. ACTION_DATA_AVAILABLE and
     * ACTION_GATT_SERVICES_DISCOVERED are registered, but the receiver does nothing for them.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_DATA_AVAILABLE");

        intentFilter.addAction("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_OPEN_LOCK");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_BATTERY_INFO");

        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_SYS_VERSION");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_SET_SYSTEM_TIME");

        intentFilter.addAction("com.bririvio.intelligent.ACTION_SELECT_INIT");

        return intentFilter;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    /**
     * Turns the old dot back to normal and highlights the dot of the new page. The dot children
     * are in page order because setOvalLayout adds one per page.
     */
    @Override
    public void onPageSelected(int position) {
        mLlDot.getChildAt(curIndex)
                .findViewById(R.id.v_dot)
                .setBackgroundResource(R.drawable.dot_normal);
        mLlDot.getChildAt(position)
                .findViewById(R.id.v_dot)
                .setBackgroundResource(R.drawable.dot_selected);
        curIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Adds one dot view per page and marks the first one selected, to match curIndex 0 as set in
     * initView.
     */
    public void setOvalLayout() {
        for (int i = 0; i < views.size(); i++) {
            mLlDot.addView(mInflater.inflate(R.layout.dot, null));
        }
        // 默认显示第一页
        mLlDot.getChildAt(0)
                .findViewById(R.id.v_dot)
                .setBackgroundResource(R.drawable.dot_selected);
    }

    //获取动态密码
    private void getLimitPass() {

        // Both values are stored per lock, keyed by lockId with a suffix, so each lock keeps its
        // own password sequence.
        saveTimestamp = SharedPreference.getInstance().getLong(this, lockId + "oncePassStartTime", 0L);
        indexTemporaryPass = SharedPreference.getInstance().getInt(this, lockId + "oncePassIndex", 0);

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = sdf.format(date);

        Log.d(TAG, "getLimitPass：一次密码时间: " + dateString);
        Log.d(TAG, "getLimitPass：一次密码时间: " + dateString.substring(0, 13) + ":00:00");

        // Truncates the current time to the hour. "yyyy-MM-dd HH" is exactly 13 characters, so for
        // example 14:37:52 becomes 14:00:00. The same string is sent as startTime.
        String stringTime = dateString.substring(0, 13) + ":00:00";
        final Long curTimestamp = TimeUtils.getTimeStampSecond(stringTime, "yyyy-MM-dd HH:mm:ss"); //当前整点时间戳
        // Example: the saved hour start is 3600 s earlier, so the difference is 3600 and not under
        // 3600, and the index resets to 0. If the saved start equals the current hour start, the
        // difference is 0 and the index goes up, say from 4 to 5, or from 11 back to 0.
        if ((curTimestamp - saveTimestamp) < 60 * 60) {
            if (indexTemporaryPass < 11) {
                indexTemporaryPass++;
            } else {
                indexTemporaryPass = 0;
            }

        } else {
            indexTemporaryPass = 0;

        }

        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/getOncePass";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(this, "userToken", ""));
        params.put("authId", String.valueOf(authId));
        params.put("lockId", lockId);
        // The server receives the index worked out above and the hour start; the index and hour
        // are stored locally only after the server returns a password.
        params.put("passIndex", String.valueOf(indexTemporaryPass));
        params.put("startTime", stringTime);
        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {

            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Code 200 with data.oncePass stores the password. The text view is set here
                    // only if the animation has finished; if not, the last animation frame shows
                    // oncePass.
                    if (jsonObject.getInt("code") == 200) {
                        if (jsonObject.has("data")) {
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            if (jsonData.has("oncePass")) {
                                oncePass = jsonData.getString("oncePass");
                                if (timerGetTemporaryPass > 20) {
                                    tvTemporaryPass.setText(oncePass);
                                }
                                // Saving only on success means a failed request does not move the
                                // sequence forward, and the next try computes the same index
                                // again.
                                SharedPreference.getInstance().saveLong(LockManagerActivity.this, lockId + "oncePassStartTime", curTimestamp);
                                SharedPreference.getInstance().saveInt(LockManagerActivity.this, lockId + "oncePassIndex", indexTemporaryPass);
                            }
                        }
                    } else {
                        // Code 40002 opens the expired-login dialog; any other code is mapped to a
                        // message through ErrorCode.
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
     * Runs on the UI thread because it is called from the receiver and from HTTP callbacks. On
     * connect it marks the link up, caches the MAC as known to connect, and shows the unlock
     * slider only to users allowed to open. On disconnect it shows the connect button and disables
     * the slider.
     */
    private void updateConnectionState(final boolean isConnected) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set for both connect and disconnect broadcasts; either one ends the
                // TimerConnectDevice polling.
                isConnectedDevice = true;
                if (isConnected) {
                    Log.d(TAG, "run: 蓝牙已连接");
                    MyApplication.getInstance().setDeviceConnected(true);
                    // Remembers that this MAC connected once. Later connect attempts then skip the
                    // scan and call toConnectBle directly.
                    MyApplication.cacheDeviceConnected.put(mDeviceAddress.toUpperCase(), true);
                    ivBluetoothState.setImageResource(R.mipmap.ic_bluetooth_connected);
                    MyProgressDialog.dismissProgressDialog(LockManagerActivity.this);
                    btnClickConnectBle.setText("点击连接蓝牙");
                    if (null != lock) {
                        //是管理员，有开锁权限
                        if (lock.getParentId() == 0) {
                            btnClickConnectBle.setVisibility(View.GONE);
                            rlOpenLockNew.setVisibility(View.VISIBLE);
                            olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock);
                            olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway_on);
                            olsbOpenLock.setCheck(false);

                        } else {
                            //普通成员
                            //有开锁权限
                            if (!TextUtils.isEmpty(lock.getPermission()) && lock.getPermission().contains("openLock")) {
                                Log.d(TAG, "myResponse: run: 普通成员，有开锁权限");
                                btnClickConnectBle.setVisibility(View.GONE);
                                rlOpenLockNew.setVisibility(View.VISIBLE);
                                olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock);
                                olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway_on);
                                olsbOpenLock.setCheck(false);
                            } else {
                                Log.d(TAG, "myResponse: run: 普通成员，无开锁权限");
                                btnClickConnectBle.setVisibility(View.GONE);
                                rlOpenLockNew.setVisibility(View.GONE);
                            }
                        }
                    }

                } else {
                    // On disconnect the connect button comes back and the slider is reset and
                    // shown as disabled, though mConnected is not changed here.
                    Log.d(TAG, "run: 蓝牙已断开");
                    ivBluetoothState.setImageResource(R.mipmap.ic_bluetooth_disconnected);
                    MyProgressDialog.dismissProgressDialog(LockManagerActivity.this);
                    btnClickConnectBle.setVisibility(View.VISIBLE);
                    btnClickConnectBle.setText("点击连接蓝牙");
                    rlOpenLockNew.setVisibility(View.GONE);
                    olsbOpenLock.setCheck(false);
                    olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock_unable);
                    olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway);

                }
            }
        });

    }

    //服务器时间戳
    private long serverTimestamp;

    /**
     * Fetches the server clock in seconds into serverTimestamp, which setBleTime prefers over the
     * phone clock. Without a network it returns at once and the field stays 0.
     */
    private void getServerTime() {
        if (!NetworkConnected.isNetworkConnectedNew(context)) {
            return;
        }

        final String url = HttpConstant.MAIN_URL + "smartlock/api/lock/getServerTimestamp";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {

            @Override
            public void myResponse(String responseString) {
                MyProgressDialog.dismissProgressDialog(context);
                Log.d(TAG, "myResponse:getServerTime:" + responseString);
                try {
                    ServerTimeBean serverTimeBean = new Gson().fromJson(responseString, ServerTimeBean.class);
                    if (serverTimeBean.getCode() == 200) {
                        if (null != serverTimeBean.getData()) {
                            // Stays 0 when data is missing or the code is not 200, so setBleTime
                            // falls back to System.currentTimeMillis() / 1000.
                            serverTimestamp = serverTimeBean.getData().getTimestamp();
                            Log.d(TAG, "myResponse:getServerTime:服务器时间：" + serverTimestamp);
                        }
                    } else {
                        if (serverTimeBean.getCode() == 40002) {
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(serverTimeBean.getCode()));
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
                // Setting isGetData here also stops the delayed spinner that getLockDetail arms,
                // if it has not shown yet.
                isGetData = true;
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * Scan callback. It posts to the UI thread before touching fields and views. A device whose
     * upper-cased address equals the lock's MAC ends the scan and starts the GATT connection.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != device) {
                        // The comparison ignores case, so a server MAC in lower case still matches
                        // the adapter's upper-case form.
                        if (device.getAddress().toUpperCase().equals(mDeviceAddress.toUpperCase())) {
                            isDiscoverDevice = true;
                            scanLeDevice(false);
                            toConnectBle();
                        }
                    }
                }
            });
        }
    };

    /**
     * Fetches the lock's MAC and Bluetooth key. The key goes into both the field and the static
     * AppConstant.bleKey used by every encrypt and decrypt call. Without a network it returns
     * without a message.
     */
    private void getDeviceBle() {
        if (!NetworkConnected.isNetworkConnectedNew(context)) {
            return;
        }

        String url = HttpConstant.MAIN_URL + "smartlock/api/ble/getkey";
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
                Log.d(TAG, "myResponse:getDeviceBle");
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");

                        if (jsonData.has("mac")) {
                            mDeviceAddress = jsonData.getString("mac");
                            AppConstant.bleKey = jsonData.getString("key");
                            bleKey = jsonData.getString("key");
                            // Not yet connected: go through autoConnect, which checks the
                            // permission flags and the adapter. Already connected: refresh the UI,
                            // and fetch a token if none is held.
                            if (!MyApplication.mConnected) {
                                autoConnect();
                            } else {
                                Log.d(TAG, "myResponse: 已连接");
                                updateConnectionState(true);
                                // A null or empty token means no command can be built; getToken()
                                // restarts the exchange on the existing link.
                                if (null == AppConstant.lockToken || AppConstant.lockToken.length <= 0) {
                                    getToken();
                                }
                            }
                        } else {
                            Log.d(TAG, "myResponse:mac未获取到");
                        }
                    } else {
                        //token 失效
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
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * Set to true by any response or error of the lock detail request, and by getServerTime's
     * error handler. The delayed WaiteTime message shows the spinner only while it is still false.
     */
    private boolean isGetData = false;
    /**
     * what-code of myHandler's delayed spinner message.
     */
    private final int WaiteTime = 900;
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WaiteTime) {
                if (!isGetData) {
                    MyProgressDialog.showProgressDialog(context, "");
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Loads the lock detail into lock and shows it through setData. A spinner appears only if no
     * answer has come within 500 ms, so fast responses do not flash a dialog.
     */
    private void getLockDetail() {
        if (!NetworkConnected.isNetworkConnectedNew(context)) {
            showToast("网络错误");
            return;
        }

        isGetData = false;
        // Example: a reply after 300 ms sets isGetData first, and the message at 500 ms then does
        // nothing. A reply after 700 ms finds the spinner showing and closes it.
        myHandler.sendEmptyMessageDelayed(WaiteTime, 500);
        final String url = HttpConstant.MAIN_URL + "smartlock/api/lock/lockDetail";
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
                isGetData = true;
                try {
                    LockDetailBean lockDetailBean = new Gson().fromJson(responseString, LockDetailBean.class);
                    if (lockDetailBean.getCode() == 200) {
                        // A non-empty MyApplication.VIDEO_LIST_all1 replaces the server's lockType
                        // before setData reads it to pick the lock image.
                        if (!TextUtils.isEmpty(MyApplication.VIDEO_LIST_all1)) {
                            lockDetailBean.getData().setLockType(MyApplication.VIDEO_LIST_all1);
                        }

                        lock = lockDetailBean.getData();
                        setData();

                    } else {
                        if (lockDetailBean.getCode() == 40002) {
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(lockDetailBean.getCode()));
                            // setData also runs on an error code, so a null lock shows the
                            // "(null)" placeholders.
                            setData();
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
                isGetData = true;
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    //上报门锁初始化状态
    private void toNotifyService() {
        // Reports to the server that the lock was found in its initial state, with
        // MyApplication.SecurityKey. On success it shows the restore dialog, whose OK button
        // closes this screen.
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/initLock";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(this, "userToken", ""));
        params.put("userId", SharedPreference.getInstance().getString(this, "userId", ""));
        params.put("lockId", lockId);
        params.put("securityKey", MyApplication.SecurityKey);
        HttpRequest.postCommon(this, url, params, true, R.string.loading, new MyStringCallback() {

            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.getInt("code") == MyApplication.getInstance().success) {
                        //回复成功
                        Log.d(TAG, "myResponse:上报初始化成功");
                        //提示设备处于初始化状态
                        showTipRestore();

                    } else {
                        if (jsonObject.getInt("code") == MyApplication.getInstance().unLogin) {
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
                try {
                    showToast(getResources().getString(R.string.request_fail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //查询密码
    private void selectPassword(String lockId, String authId) {
        // Asks the server for the lock's password and shows it in plain text when the status is
        // "1". With no password, or no pass key at all, it masks the field and asks the user to
        // set one. Status "2" masks it and shows the activation hint.
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/selectPass";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("lockId", lockId);//门锁id
        params.put("authId", authId);
        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {

            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        if (jsonData.has("pass")) {
                            String pass = jsonData.getString("pass");
                            String passStatus = jsonData.getString("passStatus");
                            // An empty password leaves the text view as it was, masked, and
                            // prompts the user to set a password.
                            if (TextUtils.isEmpty(pass)) {
                                showTipSetPass();

                                isShowPass = false;
                                tvLockPassword.setInputType(InputType.TYPE_CLASS_TEXT
                                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                ivPasswordEye.setImageResource(R.mipmap.ic_hide);
                            } else {
                                // passStatus is compared as a string. Values other than "1" and
                                // "2" leave the field and the eye icon unchanged.
                                if (passStatus.equals("1")) {
                                    isShowPass = true;
                                    tvLockPassword.setText(pass);
                                    tvLockPassword.setInputType(InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_NORMAL);
                                    ivPasswordEye.setImageResource(R.mipmap.ic_display);
                                } else if (passStatus.equals("2")) {
                                    isShowPass = false;
                                    tvLockPassword.setInputType(InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                    ivPasswordEye.setImageResource(R.mipmap.ic_hide);
                                    showTipFarControl();
                                }
                            }

                        } else {
                            Log.d(TAG, "myResponse:pass未获取到");
                            showTipSetPass();

                            isShowPass = false;
                            tvLockPassword.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            ivPasswordEye.setImageResource(R.mipmap.ic_hide);
                        }
                    } else {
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
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * Records a Bluetooth unlock on the server for this user. A success reply needs no action;
     * code unLogin opens the expired-login dialog, and other codes show an error toast.
     */
    private void addBleOpenLockRecord(String lockId, String authId) {
        if (!NetworkConnected.isNetworkConnectedNew(context)) {
            showToast("网络错误");
            return;
        }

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
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.getInt("code") == MyApplication.getInstance().success) {

                    } else {
                        if (jsonObject.getInt("code") == MyApplication.getInstance().unLogin) {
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
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    //上报设备蓝牙信息
    private void reportDeviceBleInfo() {
        // Sends the battery level and the firmware and hardware versions last read from the lock.
        // getSysVersion(String) calls it right after it parses the versions, so these three fields
        // are current.
        if (!NetworkConnected.isNetworkConnectedNew(context)) {
            showToast("网络错误");
            return;
        }

        Log.e(TAG, "myResponse: reportDeviceBleInfo: 上报设备信息");
        String url = HttpConstant.MAIN_URL + "smartlock/api/ble/bleUpdateLockInfo";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("lockId", lockId);
        params.put("batteryPercent", String.valueOf(battery));
        params.put("firmwareVer", softwareVer);
        params.put("hdwareVer", hardVer);
        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {

            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:reportDeviceBleInfo: " + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.getInt("code") == MyApplication.getInstance().success) {

                    } else {
                        if (jsonObject.getInt("code") == MyApplication.getInstance().unLogin) {
                            showTipTokenFail();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:reportDeviceBleInfo: " + responseString);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }


    //获取蓝牙口令
    private void getToken() {
        // First step of the exchange: writes the encrypted token request. The lock's reply arrives
        // as ACTION_GET_TOKEN and goes to getToken(String). The action name is stored in the
        // shared AppConstant.curAction before the write, as every command method here does.
        Log.e(TAG, "myResponse: getToken: 开始获取token");
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_TOKEN";
        //写蓝牙获取token命令
        byte[] encodeData = AppConstant.commondToken;
        try {
            Log.e(TAG, "dev: myResponse: getToken");
            // The command bytes become a hex string and are encrypted with the server-issued key.
            // A missing key throws, and the error is only logged.
            final byte[] encryptResult = AESUtil.Encrypt(ByteUtil.bytesToHexString(encodeData), AppConstant.bleKey);
            // The write runs 100 ms later on handlerGetToken, outside the surrounding try; a false
            // return closes the progress dialog.
            handlerGetToken.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mBluetoothLeService.write(encryptResult)) {
                        Log.d(TAG, "iot: 写获取token失败");
                        MyProgressDialog.dismissProgressDialog(context);
                    }
                }
            }, 100);

        } catch (Exception e1) {
            e1.printStackTrace();
            Log.d(TAG, "iot: getToken: " + e1.getMessage());

        }
    }

    /**
     * Handler that delays the token write; created during construction, so it posts to the main
     * looper.
     */
    Handler handlerGetToken = new Handler();

    /**
     * Four bytes of the seconds timestamp last written into the set-time command.
     */
    byte[] dataTime;

    //设置时间戳
    private void setBleTime() {
        // Writes the current time to the lock. Bytes 4 to 7 of commondSetTime get the timestamp
        // and bytes 8 to 11 get token bytes 3 to 6. The reply goes to setBleTime(String). It needs
        // a token of at least 7 bytes; otherwise the exception is caught and logged.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_SET_SYSTEM_TIME";
        try {
            // Prefers the server clock from getServerTime; a value of 0 means it has not arrived,
            // so the phone's clock in seconds is used.
            if (serverTimestamp != 0) {
                dataTime = MyTools.intToByte4(serverTimestamp);
                Log.d(TAG, "iot: 当前时间戳：" + serverTimestamp);
            } else {
                dataTime = MyTools.intToByte4(System.currentTimeMillis() / 1000);
                Log.d(TAG, "iot: 当前时间戳：" + System.currentTimeMillis() / 1000);
            }

            Log.d(TAG, "iot: 当前时间：" + ByteUtil.bytesToHexString(dataTime));

            // Changes the shared static command array in place; the next set-time call overwrites
            // the same positions.
            AppConstant.commondSetTime[4] = dataTime[0];
            AppConstant.commondSetTime[5] = dataTime[1];
            AppConstant.commondSetTime[6] = dataTime[2];
            AppConstant.commondSetTime[7] = dataTime[3];

            AppConstant.commondSetTime[8] = AppConstant.lockToken[3];
            AppConstant.commondSetTime[9] = AppConstant.lockToken[4];
            AppConstant.commondSetTime[10] = AppConstant.lockToken[5];
            AppConstant.commondSetTime[11] = AppConstant.lockToken[6];

            byte[] encodeData = AppConstant.commondSetTime;
            byte[] encryptResult = AESUtil.Encrypt(ByteUtil.bytesToHexString(encodeData), AppConstant.bleKey);

            Log.d(TAG, "iot1: 设置时间:" + ByteUtil.bytesToHexString(encodeData));
            Log.d(TAG, "iot2: 设置时间:" + ByteUtil.bytesToHexString(encryptResult));

            if (mBluetoothLeService.write(encryptResult)) {
                Log.d(TAG, "iot: 写设置时间成功");

            } else {
                Log.d(TAG, "iot: 写设置时间失败");
                MyProgressDialog.dismissProgressDialog(context);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());

        }
    }

    //开锁
    private void openLock() {
        // Sends the unlock command. Token bytes 3 to 6 are copied into bytes 4 to 7 of
        // commondOpenLock and the command is encrypted and written. The reply goes to
        // openLock(String). A failed write closes the dialog and shows an unlock failure.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_OPEN_LOCK";
        try {
            AppConstant.commondOpenLock[4] = AppConstant.lockToken[3];
            AppConstant.commondOpenLock[5] = AppConstant.lockToken[4];
            AppConstant.commondOpenLock[6] = AppConstant.lockToken[5];
            AppConstant.commondOpenLock[7] = AppConstant.lockToken[6];
            byte[] commandOpenLock = AppConstant.commondOpenLock;
            Log.e(TAG, lockId + " myResponse: dev: 写开锁命令token");
            Log.d(TAG, "myResponse: dev: 写开锁命令：" + ByteUtil.bytesToHexString(commandOpenLock));
            byte[] encodeData = AESUtil.Encrypt(ByteUtil.bytesToHexString(commandOpenLock), AppConstant.bleKey);
            Log.d(TAG, "myResponse: dev: 写开锁加密命令：" + ByteUtil.bytesToHexString(encodeData));

            // write returns false when the service could not queue the data. A null token or
            // service throws instead, which the catch only logs.
            if (!mBluetoothLeService.write(encodeData)) {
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
     * Last battery value read from the lock, 0 to 255 because it comes from two hex digits.
     * reportDeviceBleInfo sends it as batteryPercent.
     */
    private int battery;

    //查询电池信息
    private void getLockBatteryInfo() {
        // Asks the lock for its battery level. The token goes into bytes 3 to 6, one position
        // earlier than in the unlock and set-time commands. The reply goes to
        // getLockBatteryInfoResult.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_BATTERY_INFO";
        try {
            AppConstant.commandBatteryInfo[3] = AppConstant.lockToken[3];
            AppConstant.commandBatteryInfo[4] = AppConstant.lockToken[4];
            AppConstant.commandBatteryInfo[5] = AppConstant.lockToken[5];
            AppConstant.commandBatteryInfo[6] = AppConstant.lockToken[6];
            byte[] commandBatteryInfo = AppConstant.commandBatteryInfo;

            byte[] encodeData = AESUtil.Encrypt(ByteUtil.bytesToHexString(commandBatteryInfo), AppConstant.bleKey);

            Log.d(TAG, "iot1: 电量:" + ByteUtil.bytesToHexString(commandBatteryInfo));
            Log.d(TAG, "iot2: 电量:" + ByteUtil.bytesToHexString(encodeData));

            if (mBluetoothLeService.write(encodeData)) {
                Log.d(TAG, "iot: 写查询电池信息成功");

            } else {
                Log.d(TAG, "iot: 写查询电池信息失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: getLockBatteryInfo: " + e.getMessage());
        }
    }

    //获取系统版本
    private void getSysVersion() {
        // Asks the lock for its hardware and firmware versions, placing the token in bytes 3 to 6.
        // The reply goes to getSysVersion(String).
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_SYS_VERSION";
        try {
            Log.d(TAG, "dev: 写获取系统版本命令");

            AppConstant.commandGetSysVersion[3] = AppConstant.lockToken[3];
            AppConstant.commandGetSysVersion[4] = AppConstant.lockToken[4];
            AppConstant.commandGetSysVersion[5] = AppConstant.lockToken[5];
            AppConstant.commandGetSysVersion[6] = AppConstant.lockToken[6];

            byte[] commandGetSysVersion = AppConstant.commandGetSysVersion;
            byte[] encodeData = AESUtil.Encrypt(ByteUtil.bytesToHexString(commandGetSysVersion), AppConstant.bleKey);

            Log.d(TAG, "dev1: 获取系统版本:" + ByteUtil.bytesToHexString(commandGetSysVersion));
            Log.d(TAG, "dev2: 获取系统版本:" + ByteUtil.bytesToHexString(encodeData));
            // Pauses the calling thread for 100 ms before the write. When called from
            // setBatteryInfo, that is the UI thread.
            Thread.sleep(100);
            if (mBluetoothLeService.write(encodeData)) {
                Log.d(TAG, "dev: 写获取系统版本成功");

            } else {
                Log.d(TAG, "dev: 写获取系统版本失败");
                MyProgressDialog.dismissProgressDialog(context);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "dev: " + e.getMessage());

        }
    }

    //查询是否为初始化
    private void selectInit() {
        // Asks the lock whether it is in its initial state. The flag and counter are reset here
        // and the flag is cleared in selectInitResult. The reply goes to selectInitResult.
        selectInitFlag = true;
        selectInitTime = 0;
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_SELECT_INIT";
        try {
            Log.d(TAG, "dev: 写selectInit命令");

            AppConstant.commandSelectInit[3] = AppConstant.lockToken[3];
            AppConstant.commandSelectInit[4] = AppConstant.lockToken[4];
            AppConstant.commandSelectInit[5] = AppConstant.lockToken[5];
            AppConstant.commandSelectInit[6] = AppConstant.lockToken[6];
            byte[] encodeData = AppConstant.commandSelectInit;

            Log.d(TAG, "dev1: selectInit:" + ByteUtil.bytesToHexString(encodeData));
            encodeData = AESUtil.Encrypt(ByteUtil.bytesToHexString(encodeData), AppConstant.bleKey);
            Log.d(TAG, "dev2: selectInit:" + ByteUtil.bytesToHexString(encodeData));
            Thread.sleep(100);
            if (mBluetoothLeService.write(encodeData)) {
                Log.d(TAG, "dev: 写selectInit成功");
            } else {
                Log.d(TAG, "dev: 写selectInit失败");
                MyProgressDialog.dismissProgressDialog(context);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "dev: selectInit: " + e.getMessage());

        }
    }

    /**
     * Handles the init-check reply, the last step of the chain. One prefix reports the lock to the
     * server with toNotifyService, another ends quietly, and the token-invalid prefix starts the
     * token exchange again. Each path closes the progress dialog.
     */
    private void selectInitResult(String result) {
        if (null != result) {
            try {
                selectInitFlag = false;
                String data;
                data = AESUtil.Decrypt(result, AppConstant.bleKey);
                Log.d(TAG, "dev: 解密后selectInitResult：" + data);
                if (data.startsWith("11120100")) {//初始化状态
                    Log.d(TAG, "dev: 初始化状态");
                    MyProgressDialog.dismissProgressDialog(context);
                    toNotifyService();
                } else if (data.startsWith("11120101")) {//不是初始化状态
                    Log.d(TAG, "dev: 不是初始化状态");
                    MyProgressDialog.dismissProgressDialog(context);
                } else if (data.startsWith("01030101")) {//TOKEN无效
                    Log.d(TAG, "dev: token无效，重新获取token");
                    MyProgressDialog.dismissProgressDialog(context);
                    //重新获取token
                    getToken();
                } else {
                    Log.d(TAG, "dev: 查询失败");
                    MyProgressDialog.dismissProgressDialog(context);
                }

            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        }
    }

    /**
     * Parses the version reply. Only a reply starting "0e0206" is read; "01030101" fetches a new
     * token and any other reply is ignored. Characters 6 to 8 hold the hardware version and 10 to
     * 14 the firmware version, and both are stripped into dotted text.
     */
    private void getSysVersion(String result) {
        if (null != result) {
            try {
                String data = "";
                data = AESUtil.Decrypt(result, AppConstant.bleKey);
                Log.d(TAG, "myResponse: dev: 解密后系统版本：" + data);
                if (data.startsWith("0e0206")) {
                    // The hex text is read by character position. A reply shorter than 14
                    // characters throws, and the catch closes the dialog.
                    String hardware = data.substring(6, 8);
                    String software = data.substring(10, 14);

                    // One leading zero is removed, so "05" becomes "5" and "12" stays "12".
                    if (hardware.startsWith("0")) {
                        hardVer = hardware.substring(1);
                    } else {
                        hardVer = hardware;
                    }

                    // Examples: "0102" drops the leading 0 and the zero at index 2, giving "1.2".
                    // "0112" gives "1.12", "1203" gives "12.3" and "1234" gives "12.34".
                    if (software.startsWith("0")) {
                        if (software.substring(2, 3).equals("0")) {
                            softwareVer = software.substring(1, 2) + "." + software.substring(3);
                        } else {
                            softwareVer = software.substring(1, 2) + "." + software.substring(2);
                        }
                    } else {
                        if (software.substring(2, 3).equals("0")) {
                            softwareVer = software.substring(0, 2) + "." + software.substring(3);
                        } else {
                            softwareVer = software.substring(0, 2) + "." + software.substring(2);
                        }
                    }

                    // Reporting comes before the init check, so the server gets the fresh versions
                    // even if the init check then closes the screen.
                    Log.d(TAG, "myResponse: dev: 系统版本：硬件：" + hardVer + " 软件：" + softwareVer);

                    //上报设备蓝牙信息
                    reportDeviceBleInfo();

                    //查询是否为初始化
                    selectInit();
                } else if (data.startsWith("01030101")) {//TOKEN无效
                    Log.d(TAG, "dev: token无效，重新获取token");
                    //重新获取token
                    getToken();
                }

            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        }
    }


    /**
     * Parses the battery reply. A prefix of "040203" gives the level in hex characters 10 to 12;
     * for example "4b" becomes 75. "01030101" fetches a new token and anything else is only
     * logged.
     */
    private void getLockBatteryInfoResult(String result) {
        if (null != result) {
            try {
                String data = "";
                data = AESUtil.Decrypt(result, AppConstant.bleKey);
                Log.d(TAG, "iot: 解密后电池信息：" + data);
                MyProgressDialog.dismissProgressDialog(context);
                if (data.startsWith("040203")) {
                    Log.d(TAG, "iot: 查询电池信息成功");
                    String electricity = data.substring(10, 12);
                    battery = Integer.parseInt(electricity, 16);
                    Log.d(TAG, "myResponse: getLockBatteryInfoResult: 电量：" + battery);

                    setBatteryInfo(battery);
                } else if (data.startsWith("01030101")) {//TOKEN无效
                    //重新获取token
                    Log.d(TAG, "iot: token无效");
                    getToken();

                } else {
                    Log.d(TAG, "iot: 查询电池信息失败");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Handles the unlock reply. On "02020100" it shows the success images, stores the unlock time,
     * vibrates for 1 s, schedules the reset and records the unlock on the server. "01030101"
     * fetches a new token; other replies show an unlock failure.
     */
    private void openLock(String result) {
        if (null != result) {
            try {
                String data = "";
                data = AESUtil.Decrypt(result, AppConstant.bleKey);
                Log.d(TAG, "iot: 解密后lock：" + data);
                MyProgressDialog.dismissProgressDialog(context);
                if (data.startsWith("02020100")) {
                    Log.d(TAG, "iot: 开锁成功");
                    ivOpenDoorNew.setImageResource(R.mipmap.ic_open_door_unlock);
                    olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock_success);
                    olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway_unlock_success);
                    olsbOpenLock.invalidateNew();
                    // Stored in seconds, under a key shared by all locks rather than one per lock.
                    SharedPreference.getInstance().saveLong(this, "bleOpenLockTime", System.currentTimeMillis() / 1000);
                    showToast("开锁成功");

                    //震动
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(1000);

                    // After 5 s UnlockSuccess restores the door image and slider. The record call
                    // that follows reads lock; when lock is null the exception is caught and the
                    // record is skipped.
                    handlerTime.sendEmptyMessageDelayed(UnlockSuccess, 5000);

                    //添加开锁记录
                    addBleOpenLockRecord(lock.getLockId(), lock.getAuthId());

                } else if (data.startsWith("01030101")) {//TOKEN无效
                    Log.d(TAG, "iot: token无效");
                    //重新获取token
                    getToken();

                } else {
                    Log.d(TAG, "iot: 开锁失败");
                    showToast("开锁失败");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // A null extra means the service passed no data; the dialog closes and a failure is
            // shown.
            MyProgressDialog.dismissProgressDialog(context);
            showToast("开锁失败");
        }
    }

    /**
     * Handles the set-time reply. Every prefix is only logged, including token invalid, which does
     * not fetch a new token here. If the link is still up, the chain goes on to the battery read
     * either way.
     */
    private void setBleTime(String result) {
        if (null != result) {
            try {
                //校准时间
                MyProgressDialog.dismissProgressDialog(context);
                String data = "";
                data = AESUtil.Decrypt(result, AppConstant.bleKey);
                Log.d(TAG, "iot: 解密后time：" + data);
                if (data.startsWith("09040100")) {
                    Log.d(TAG, "iot: 时间修改成功");
                } else if (data.startsWith("09040101")) {
                    Log.d(TAG, "iot: 时间修改失败");
                } else if (data.startsWith("01030101")) {
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                } else {
                    Log.d(TAG, "iot: 时间修改失败 其他问题");
                }

                Log.d(TAG, "myResponse: setBleTime: 校准时间");

                //获取电量
                if (MyApplication.mConnected) {
                    // Continuing only while mConnected holds keeps the chain from writing after a
                    // disconnect.
                    getLockBatteryInfo();
                }

            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        } else {
            MyProgressDialog.dismissProgressDialog(context);
        }
    }

    /**
     * Handles the lock's reply to the token request. The reply is decrypted with the same key used
     * to encrypt the request. A reply starting with "010204" is stored whole, as bytes, in
     * AppConstant.lockToken. Bytes 3 to 6 of that array are later copied into every command, and
     * setting the lock's clock then starts the time, battery and version reads. A
     * reply starting with "01030101" sends a new token request. Any other reply is dropped without
     * a message.
     */
    private void getToken(String result) {
        if (null != result) {
            try {
                String data = "";
                data = AESUtil.Decrypt(result, AppConstant.bleKey);
                Log.d(TAG, "dev: iot: 获取token返回解密后：" + data);
                if (data.startsWith("010204")) {
                    Log.d(TAG, "dev: iot: 获取到token");
                    AppConstant.lockToken = AESUtil.toByteArray(data);
                    setBleTime();
                } else if (data.startsWith("01030101")) {//TOKEN无效
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                    //重新获取token
                    getToken();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null reply ends the exchange with a toast; nothing retries on its own.
            MyProgressDialog.dismissProgressDialog(context);
            showToast("获取token失败");
        }
    }

    /**
     * Rounds the level up to the next multiple of 10 and shows it, then sets the icon and starts
     * the version read. Examples: 0 stays 0, 7 becomes 10, 75 becomes 80, and 91 up to 255 become
     * 100.
     */
    private void setBatteryInfo(int battery) {
        Log.d(TAG, "myResponse: setBatteryInfo: 电池电量：" + battery);
        int num = 0;
        if (battery == 0) {
            num = 0;
        } else if (battery > 0 && battery <= 10) {
            num = 10;
        } else if (battery > 10 && battery <= 20) {
            num = 20;
        } else if (battery > 20 && battery <= 30) {
            num = 30;
        } else if (battery > 30 && battery <= 40) {
            num = 40;
        } else if (battery > 40 && battery <= 50) {
            num = 50;
        } else if (battery > 50 && battery <= 60) {
            num = 60;
        } else if (battery > 60 && battery <= 70) {
            num = 70;
        } else if (battery > 70 && battery <= 80) {
            num = 80;
        } else if (battery > 80 && battery <= 90) {
            num = 90;
        } else if (battery > 90) {
            num = 100;
        }
        tvBatteryState.setText("剩余电量" + num + "%");

        // The icon uses the rounded value: above 70 is high, 21 to 70 is middle, and 20 or less is
        // low. So a raw 15 rounds to 20 and shows low.
        if (num > 70) {
            ivBatteryState.setImageResource(R.mipmap.ic_battery_high);
        } else if (num <= 70 && num > 20) {
            ivBatteryState.setImageResource(R.mipmap.ic_battery_middle);
        } else {
            ivBatteryState.setImageResource(R.mipmap.ic_battery_low);
        }

        // Calling the version read from here ties it to the battery step; a battery read started
        // by tapping the battery row also leads to a version read.
        getSysVersion();//获取版本信息
    }

    /**
     * Fills the header from lock: name, battery and a lock image chosen by model. For role 2 or 3
     * it hides the unlock slider unless the permission is exactly "openLock" and the time is
     * inside any set start–end window. A null lock shows "(null)" placeholders.
     */
    private void setData() {
        if (null != lock) {
            index = lock.getIndex();
            // authId comes back as a string. A value that is not a number throws, and the caller's
            // catch skips the rest of setData.
            authId = Integer.parseInt(lock.getAuthId());

            tvLockName.setText(lock.getLockName());
            if (lock.getBattery() > 70) {
                ivBatteryState.setImageResource(R.mipmap.ic_battery_high);
            } else if ((lock.getBattery() <= 70) && (lock.getBattery() > 20)) {
                ivBatteryState.setImageResource(R.mipmap.ic_battery_middle);
            } else {
                ivBatteryState.setImageResource(R.mipmap.ic_battery_low);
            }

            tvBatteryState.setText("剩余电量" + lock.getBattery() + "%");
            // Example: "D6-abc" splits to ["D6","abc"] and picks the D6 image. "D6-" splits to one
            // element, since split drops the trailing empty string, so the image stays unchanged.
            // Any other non-empty prefix gets the D217 image.
            if (!TextUtils.isEmpty(lock.getLockType()) && lock.getLockType().contains("-")) {
                String[] lockType = lock.getLockType().split("-");
                if (lockType.length > 1) {
                    if (!TextUtils.isEmpty(lockType[0])) {
                        if (lockType[0].equals("D77")) {
                            ivLockImg.setImageResource(R.mipmap.ic_lock_show_d77);
                        } else if (lockType[0].equals("D6")) {
                            ivLockImg.setImageResource(R.mipmap.ic_lock_show_d6);
                        } else if (lockType[0].equals("D220")) {
                            ivLockImg.setImageResource(R.mipmap.ic_lock_show_d220);
                        } else {
                            ivLockImg.setImageResource(R.mipmap.ic_lock_show_d217);
                        }
                    }
                }
            }

            Log.d(TAG, "iot: 数据 parentId: " + lock.getParentId());
            Log.d(TAG, "iot: 数据 authId: " + lock.getAuthId());
        } else {
            tvLockName.setText("(null)");
            tvBatteryState.setText("剩余电量" + "(null)" + "%");
        }

        // Only roles 3 and 2 are checked; for other roles the slider's visibility is left as it
        // is. Hidden views are never shown again here, even on a later successful load.
        if (null != lock) {
            if (lock.getRole() == 3 || lock.getRole() == 2) {
                //有开锁权限
                if (!TextUtils.isEmpty(lock.getPermission()) && lock.getPermission().equals("openLock")) {
                    //有开门时间限制
                    if (!TextUtils.isEmpty(lock.getStartTime()) && !lock.getStartTime().equals("0") && !TextUtils.isEmpty(lock.getEndTime()) && !lock.getEndTime().equals("0")) {
                        // Both bounds use the "yyyy-MM-dd HH:mm:ss" format. A value of "0" or an
                        // empty value on either side means no window, and the slider stays.
                        long startTime = TimeUtils.getTimeStampSecond(lock.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                        long endTime = TimeUtils.getTimeStampSecond(lock.getEndTime(), "yyyy-MM-dd HH:mm:ss");
                        long curTime = System.currentTimeMillis() / 1000;
                        // Both bounds are exclusive: a current time equal to the start or end
                        // hides the slider.
                        if (curTime > startTime && curTime < endTime) {
                            //在有效时间内，保留滑动开锁
                        } else {
                            olsbOpenLock.setVisibility(View.GONE);
                        }
                    }
                } else {
                    olsbOpenLock.setVisibility(View.GONE);
                }
            }
        }
    }

    //wifi信号强度
    private void setWifiRssiIcon(int rssi) {
        // Maps an RSSI in dBm to one of five icons and shows its absolute value. For example, -65
        // shows as "65".
        Log.d(TAG, "myResponse: setWifiRssiIcon: wifi新信号：" + rssi);
        // calculateSignalLevel with 5 levels returns 0 to 4, so the switch covers every result.
        int level = WifiManager.calculateSignalLevel(rssi, 5);
        tvWifiValue.setText(String.valueOf(Math.abs(rssi)));
        switch (level) {
            case 0:
                ivWifiPic.setImageResource(R.mipmap.ic_wifi_single_level_0);
                break;
            case 1:
                ivWifiPic.setImageResource(R.mipmap.ic_wifi_single_level_1);
                break;
            case 2:
                ivWifiPic.setImageResource(R.mipmap.ic_wifi_single_level_2);
                break;
            case 3:
                ivWifiPic.setImageResource(R.mipmap.ic_wifi_single_level_3);
                break;
            case 4:
                ivWifiPic.setImageResource(R.mipmap.ic_wifi_single_level_4);
                break;
        }
    }

    /**
     * Finds all views, builds the two ViewPager pages (open door and one-time password), reads the
     * page-specific views out of the inflated pages, hides the top banner and connects every
     * clickable view to onClick.
     */
    private void initView() {
        ivBack = findViewById(R.id.iv_lock_manager_back);
        ivLockSet = findViewById(R.id.iv_title_bar_right);
        tvLockName = findViewById(R.id.tv_lock_manager_name);

        tvBluetoothState = findViewById(R.id.tv_lock_manager_bluetooth_state);
        tvBatteryState = findViewById(R.id.tv_lock_manager_battery_state);

        tvLockPassword = findViewById(R.id.tv_lock_manager_password);
        tvNbSignal = findViewById(R.id.tv_lock_manager_nb_signal);

        ivBluetoothState = findViewById(R.id.iv_lock_manager_bluetooth_state);
        ivBatteryState = findViewById(R.id.iv_lock_manager_battery_state);

        ivPasswordEye = findViewById(R.id.iv_lock_manager_password_eye);

        ivOpenDoor = findViewById(R.id.iv_lock_manager_open_door);
        tvPermissionTime = findViewById(R.id.tv_lock_manager_permission_time);
        tvRecord = findViewById(R.id.tv_lock_manager_record);
        tvSharePermission = findViewById(R.id.tv_lock_manager_share_permission);
        tvTemporaryPassNew = findViewById(R.id.tv_lock_manager_temporary_password);
        tvLockSetting = findViewById(R.id.tv_lock_manager_lock_setting);
        tvOpenDoorRecord = findViewById(R.id.tv_lock_manager_open_door_record);
        ll_lock_manager_password = findViewById(R.id.ll_lock_manager_password);
        ll_lock_manager_battery_state = findViewById(R.id.ll_lock_manager_battery_state);
        rlConnectBle = findViewById(R.id.rl_connect_ble);
        ivLockImg = findViewById(R.id.iv_lock_img);
        olsbOpenLock = findViewById(R.id.olsb_switch_open_lock);
        rlOpenLockNew = findViewById(R.id.rl_open_lock_new);
        btnClickConnectBle = findViewById(R.id.btn_click_connect_ble);
        ll_lock_manager_wifi = findViewById(R.id.ll_lock_manager_wifi);
        ivWifiPic = findViewById(R.id.iv_lock_manager_wifi_pic);
        tvWifiValue = findViewById(R.id.tv_lock_manager_wifi_value);
        ll_lock_detail_control = findViewById(R.id.ll_lock_detail_control);
        rl_lock_detail_control_1 = findViewById(R.id.rl_lock_detail_control_1);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        mLlDot = (LinearLayout) findViewById(R.id.ll_dot);

        // 实例化ArrayList对象
        views = new ArrayList<>();
        // 实例化布局对象
        viewOne = mInflater.inflate(R.layout.layout_lock_manager_open_door, null);
        viewTwo = mInflater.inflate(R.layout.layout_lock_manager_temporary_pass, null);
        // 添加布局
        views.add(viewOne);
        views.add(viewTwo);
        pagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(curIndex);
        // Keeping both pages alive means the views read from viewOne and viewTwo below stay
        // attached while the user swipes.
        viewPager.setOffscreenPageLimit(views.size());
        // 设置viewpager监听事件
        viewPager.addOnPageChangeListener(this);

        // These views come from the inflated pages, not from the activity layout, so findViewById
        // on the activity would not find them.
        ivOpenDoorNew = viewOne.findViewById(R.id.iv_lock_manager_open_door_new);
        tvTemporaryPass = viewTwo.findViewById(R.id.tv_temporary_pass);
        tvGetTemporaryPass = viewTwo.findViewById(R.id.tv_get_temporary_pass);
        tvClickGetPass = viewTwo.findViewById(R.id.tv_click_get_pass);
        tvAgainGetPass = viewTwo.findViewById(R.id.tv_get_pass_again);
        tvClickShare = viewTwo.findViewById(R.id.tv_click_share_pass);
        rl_lock_detail_temporary_pass = viewTwo.findViewById(R.id.rl_lock_detail_temporary_pass);

        //顶部提示
        rlTopToast = findViewById(R.id.rl_top_toast);
        tvToast = findViewById(R.id.message);
        rlTopToast.setVisibility(View.GONE);

        ivBack.setOnClickListener(this);
        ivLockSet.setOnClickListener(this);
        ivOpenDoor.setOnClickListener(this);
        tvRecord.setOnClickListener(this);
        tvSharePermission.setOnClickListener(this);
        tvTemporaryPassNew.setOnClickListener(this);
        tvLockSetting.setOnClickListener(this);
        tvOpenDoorRecord.setOnClickListener(this);

        ll_lock_manager_password.setOnClickListener(this);

        rlConnectBle.setOnClickListener(this);
        btnClickConnectBle.setOnClickListener(this);
        ivOpenDoorNew.setOnClickListener(this);

        tvClickGetPass.setOnClickListener(this);
        tvAgainGetPass.setOnClickListener(this);

        tvClickShare.setOnClickListener(this);
        tvTemporaryPass.setOnClickListener(this);

        ll_lock_manager_battery_state.setOnClickListener(this);

        setListener();
    }

    private void setListener() {
        // The slider calls back with its new state. Only a change to checked sends the unlock
        // command; unchecking does nothing.
        olsbOpenLock.SetOnChangedListener(new OpenBleLockSlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                Log.e(TAG, "myResponse: OnChanged: 滑动开锁 " + CheckState);
                if (CheckState) {
                    openLock();
                }
            }
        });
    }

    /**
     * Sizes in pixels that setWindow works out from the control area.
     */
    private int windowWidth = 0, windowHeight = 0, lockControlHeight = 0, viewPageHeight = 0,
            bleOpenLockHeight = 0, temporaryHeight = 0;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Sizes the control area, the ViewPager and two square views from the control container's
     * measured size, so it must run after layout. The square side is the smaller of 4/5 of the
     * pager height and 2/5 of the width. Example: width 1000 and height 620 give pager 600 and
     * sides 480 and 400, so the square is 400.
     */
    private void setWindow() {
        try {
            windowWidth = ll_lock_detail_control.getWidth();
            windowHeight = ll_lock_detail_control.getHeight();//total height

            lockControlHeight = windowHeight;

            viewPageHeight = lockControlHeight - 20;

            // Integer division truncates at each step: a pager height of 503 gives 503 * 4 / 5 =
            // 402.
            if (viewPageHeight * 4 / 5 > windowWidth * 2 / 5) {
                bleOpenLockHeight = windowWidth * 2 / 5;
                temporaryHeight = windowWidth * 2 / 5;
            } else {
                bleOpenLockHeight = viewPageHeight * 4 / 5;
                temporaryHeight = viewPageHeight * 4 / 5;
            }
            Log.e(TAG, "myResponse: onWindowFocusChanged: 临时密码高度：" + temporaryHeight);

            LinearLayout.LayoutParams rlLockDetailControlParams = (LinearLayout.LayoutParams) rl_lock_detail_control_1.getLayoutParams();
            rlLockDetailControlParams.width = windowWidth;
            rlLockDetailControlParams.height = lockControlHeight;
            rl_lock_detail_control_1.setLayoutParams(rlLockDetailControlParams);

            RelativeLayout.LayoutParams viewPagerParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            viewPagerParams.width = windowWidth;
            viewPagerParams.height = viewPageHeight;
            viewPager.setLayoutParams(viewPagerParams);

            // Both the temporary-password box and the door image use the same side length, so they
            // match on both pages.
            LinearLayout.LayoutParams rlBleOpenLockParams = (LinearLayout.LayoutParams) rl_lock_detail_temporary_pass.getLayoutParams();
            rlBleOpenLockParams.width = temporaryHeight;
            rlBleOpenLockParams.height = temporaryHeight;
            rl_lock_detail_temporary_pass.setLayoutParams(rlBleOpenLockParams);

            LinearLayout.LayoutParams ivOpenDoorParams = (LinearLayout.LayoutParams) ivOpenDoorNew.getLayoutParams();
            ivOpenDoorParams.width = temporaryHeight;
            ivOpenDoorParams.height = temporaryHeight;
            ivOpenDoorNew.setLayoutParams(ivOpenDoorParams);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "异常：myResponse: aliPush: onWindowFocusChanged: " + e.getMessage());
        }

    }

    /**
     * Handles every click on the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Connect button. Without a MAC it fetches the key and the detail again. With
            // Bluetooth off it asks to turn it on. Otherwise it starts a connection unless one is
            // already up or the busy label is shown.
            case R.id.btn_click_connect_ble:
                if (!TextUtils.isEmpty(mDeviceAddress)) {
                    if (null != mBluetoothAdapter) {
                        // Unlike starBluetoot, this asks each time, ignoring isRequestBleEnable.
                        if (!mBluetoothAdapter.isEnabled()) {
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                            break;
                        }
                    }

                    if (!MyApplication.mConnected) {
                        // The button's own label is the busy guard: it reads "connecting" until a
                        // timeout, a connection state change or onPause resets it.
                        if (btnClickConnectBle.getText().toString().equals("蓝牙连接中...")) {
                            showToast("频繁操作");
                            return;
                        }

                        btnClickConnectBle.setText("蓝牙连接中...");
                        Log.d(TAG, "PhoneBrand: 手机厂商：" + MyApplication.getInstance().getPhoneBrand());
                        // A MAC that connected before skips the scan. Otherwise it scans only
                        // while GPS is on, and with GPS off it connects by address directly.
                        if ((null != MyApplication.cacheDeviceConnected) && MyApplication.cacheDeviceConnected.containsKey(mDeviceAddress.toUpperCase())) {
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
                } else {
                    // Without a MAC no connection is possible yet; the requests are sent again and
                    // getDeviceBle's response continues through autoConnect.
                    isAutoBleConnect = true;
                    getDeviceBle();
                    getLockDetail();
                }
                break;
            case R.id.iv_lock_manager_back:
                finish();
                break;
            case R.id.iv_title_bar_right://锁设置
                // Settings need both the detail and the MAC. Without them the same reload runs
                // instead.
                if (null != lock && !TextUtils.isEmpty(mDeviceAddress)) {
                    Intent settingIntent = new Intent(this, LockSettingActivity.class);
                    settingIntent.putExtra("lockId", lockId);
                    settingIntent.putExtra("lockName", lock.getLockName());
                    settingIntent.putExtra("authId", authId);
                    settingIntent.putExtra("mac", mDeviceAddress);
                    settingIntent.putExtra("bleKey", bleKey);
                    settingIntent.putExtra("index", index);
                    settingIntent.putExtra("parentId", lock.getParentId());
                    settingIntent.putExtra("role", lock.getRole());
                    settingIntent.putExtra("lockType", lock.getLockType());
                    settingIntent.putExtra("name", lock.getName());
                    settingIntent.putExtra("lock", lock);
                    startActivity(settingIntent);
                } else {
                    isAutoBleConnect = false;
                    getDeviceBle();
                    getLockDetail();
                }
                break;
            // Battery row: reads the level again over Bluetooth, only while connected. The result
            // also starts a version read.
            case R.id.ll_lock_manager_battery_state:
                if (MyApplication.mConnected) {
                    getLockBatteryInfo();
                }
                break;

            case R.id.ll_lock_manager_password:
                // When hidden, the row queries the server, and selectPassword decides whether to
                // show the password. When shown, it masks the field right away without a request.
                if (!isShowPass) {
                    if (null != lock) {
                        //查询门锁公共密码
                        selectPassword(lock.getLockId(), lock.getAuthId());
                    }
                } else {
                    isShowPass = false;
                    tvLockPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivPasswordEye.setImageResource(R.mipmap.ic_hide);
                }

                break;
            // Both record screens need lockId and show a load error without it.
            case R.id.tv_lock_manager_open_door_record:
                if (!TextUtils.isEmpty(lockId)) {
                    Intent intent = new Intent(this, LockRecordListActivityNew.class);
                    intent.putExtra("lockId", lockId);
                    intent.putExtra("from", "LockManagerActivity");
                    startActivity(intent);
                } else {
                    showToast("数据加载错误");
                }
                break;
            case R.id.tv_lock_manager_record:
                if (!TextUtils.isEmpty(lockId)) {
                    Intent intent = new Intent(this, AlarmRecordListActivity.class);
                    intent.putExtra("lockId", lockId);
                    startActivity(intent);
                } else {
                    showToast("数据加载错误");
                }
                break;
            case R.id.tv_lock_manager_share_permission:
                if (null != lock) {
                    // A parentId of 0 may manage members. When the detail has not loaded, role 1
                    // from the intent is accepted instead, with the model taken from LockInfo.
                    if (lock.getParentId() == 0) {
                        Intent memberIntent = new Intent(this, MemberManagerActivity.class);
                        memberIntent.putExtra("lockId", lockId);
                        memberIntent.putExtra("authId", authId);
                        memberIntent.putExtra("from", "CommonLock");
                        memberIntent.putExtra("mac", mDeviceAddress);
                        memberIntent.putExtra("bleKey", bleKey);
                        memberIntent.putExtra("lockDetail", lock);
                        memberIntent.putExtra("lockType", lock.getLockType());
                        memberIntent.putExtra("lockInfo", lockInfo);
                        startActivity(memberIntent);
                    } else
                        showToast("无权限");
                } else {
                    if (role == 1) {
                        if(!TextUtils.isEmpty(lockId)) {
                            Intent memberIntent = new Intent(this, MemberManagerActivity.class);
                            memberIntent.putExtra("lockId", lockId);
                            memberIntent.putExtra("authId", authId);
                            memberIntent.putExtra("from", "CommonLock");
                            memberIntent.putExtra("mac", mDeviceAddress);
                            memberIntent.putExtra("bleKey", bleKey);
                            memberIntent.putExtra("lockDetail", lock);
                            if (null != lockInfo) {
                                memberIntent.putExtra("lockType", lockInfo.getProductModel());
                            }
                            memberIntent.putExtra("lockInfo", lockInfo);
                            startActivity(memberIntent);
                        }else{
                            showToast("数据加载错误");
                        }
                    } else {
                        showToast("无权限");
                    }
                }
                break;
            // Opens the temporary password screen with whatever lock type is known: from the
            // detail, else from the LockInfo, else none.
            case R.id.tv_lock_manager_temporary_password:
                Intent intentTemporaryPassword = new Intent(this, TemporaryPassActivity.class);
                intentTemporaryPassword.putExtra("authId", authId);
                intentTemporaryPassword.putExtra("lockId", lockId);
                if (null != lock) {
                    intentTemporaryPassword.putExtra("lockType", lock.getLockType());
                } else {
                    if (null != lockInfo) {
                        intentTemporaryPassword.putExtra("lockType", lockInfo.getProductModel());
                    }
                }
                startActivity(intentTemporaryPassword);
                break;
            //获取密码和分享
            case R.id.tv_click_get_pass:
                // First fetch on the password page: it clears the old password, swaps the prompt
                // views for the result and the action views, and starts the animation and the
                // request together.
                if (!NetworkConnected.isNetworkConnectedNew(context)) {
                    showToast("网络错误");
                    return;
                }

                timerGetTemporaryPass = 0;
                oncePass = "";
                tvGetTemporaryPass.setVisibility(View.GONE);
                tvClickGetPass.setVisibility(View.GONE);

                tvTemporaryPass.setVisibility(View.VISIBLE);
                tvAgainGetPass.setVisibility(View.VISIBLE);
                tvClickShare.setVisibility(View.VISIBLE);

                // The animation starts at once; getLimitPass's reply may arrive before or after it
                // ends, and both orders end with oncePass shown.
                handlerTime.sendEmptyMessageDelayed(TimerGetTemporaryPass, 0);

                //获取动态密码
                getLimitPass();
                break;
            case R.id.tv_click_share_pass:
                // Sharing needs a fetched password; the share window reads oncePass when an option
                // is tapped.
                if (!TextUtils.isEmpty(oncePass)) {
                    showSharePass();
                } else {
                    showToast("请先获取临时密码");
                }
                break;
            // Fetching again and tapping the shown password both refetch without changing which
            // views are visible.
            case R.id.tv_get_pass_again:
                getTemporaryPass();
                break;
            case R.id.tv_temporary_pass:
                getTemporaryPass();
                break;
            default:
                break;
        }
    }


    //自动连接
    private void autoConnect() {
        // Starts a connection without a tap, once all three permission flags in preferences read
        // "1" and the MAC is known. Bluetooth off leads to the enable prompt, unless it was
        // already shown. Otherwise it follows the same scan-or-connect choice as the connect
        // button.
        permissionAccessFineLocation = SharedPreference.getInstance().getString(this, "PERMISSION_REQ_ACCESS_FINE_LOCATION", "");
        permissionBluScan = SharedPreference.getInstance().getString(this, "PERMISSION_BLUETOOTH_SCAN", "");
        permissionBluConnect = SharedPreference.getInstance().getString(this, "PERMISSION_BLUETOOTH_CONNECT", "");

        if (permissionAccessFineLocation.equals("1")
                && permissionBluScan.equals("1")
                && permissionBluConnect.equals("1")
                && !TextUtils.isEmpty(mDeviceAddress)) {
            // A null adapter skips the enable check and falls through to connecting; scanLeDevice
            // then only resets the label.
            if (null != mBluetoothAdapter && !mBluetoothAdapter.isEnabled()) {
                if (TextUtils.isEmpty(isRequestBleEnable) || !isRequestBleEnable.equals("1")) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                }
            } else {
                if (!MyApplication.mConnected) {
                    // A label that still shows the busy text means an attempt is running; a toast
                    // is shown instead of a second attempt.
                    if (btnClickConnectBle.getText().toString().equals("蓝牙连接中...")) {
                        showToast("频繁操作");
                    } else {
                        btnClickConnectBle.setText("蓝牙连接中...");
                        Log.d(TAG, "PhoneBrand: 手机厂商：" + MyApplication.getInstance().getPhoneBrand());
                        if ((null != MyApplication.cacheDeviceConnected) && MyApplication.cacheDeviceConnected.containsKey(mDeviceAddress.toUpperCase())) {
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
            }
        }
    }


    /**
     * Fetches again with the same animation as the first fetch. Without a network it stops with a
     * toast and the old password stays.
     */
    private void getTemporaryPass() {
        if (!NetworkConnected.isNetworkConnectedNew(context)) {
            showToast("网络错误");
            return;
        }

        timerGetTemporaryPass = 0;
        oncePass = "";
        handlerTime.sendEmptyMessageDelayed(TimerGetTemporaryPass, 0);

        //获取动态密码
        getLimitPass();
    }

    /**
     * Shows a full-screen share window with three options that each close it first: share through
     * the WX API, open the SMS app with the password, or copy it. Touching the layout outside the
     * buttons also closes it.
     */
    private void showSharePass() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.pop_window_share_pass, null);

        LinearLayout llShareWx = layout.findViewById(R.id.ll_share_wx);

        // Client ID "4" hides the WX share option; all other client IDs show it.
        if (MyApplication.ClientId.equals("4")) {
            llShareWx.setVisibility(View.GONE);
        } else {
            llShareWx.setVisibility(View.VISIBLE);
        }

        // The PopupWindow is built once with the first inflated layout and kept for later calls.
        if ((windowSharePass == null)) {
            windowSharePass = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // 使其聚集
        windowSharePass.setFocusable(true);
        // 半透明背景
        ColorDrawable dw = new ColorDrawable(0x66000000);
        // Semi-transparent black backdrop: alpha 0x66 out of 0xFF, about 40 %.
        windowSharePass.setBackgroundDrawable(dw);
        // 设置允许在外点击消失
        windowSharePass.setOutsideTouchable(true);
        windowSharePass.showAtLocation((View) findViewById(R.id.tv_temporary_pass), Gravity.CENTER, 0, 0);

        // Returning false lets the touch reach the child buttons after the window has been
        // dismissed.
        layout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (windowSharePass.isShowing()) {
                    windowSharePass.dismiss();
                }
                return false;
            }
        });

        ImageView ivShareWx = layout.findViewById(R.id.iv_share_wx);
        ImageView ivShareSms = layout.findViewById(R.id.iv_share_sms);
        ImageView ivCopyPass = layout.findViewById(R.id.iv_copy_pass);
        TextView tvCancelSharePass = layout.findViewById(R.id.tv_cancel_share_pass);

        ivShareWx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != windowSharePass) {
                    windowSharePass.dismiss();
                }

                // Each option reads oncePass when tapped, so it shares the password shown at that
                // moment.
                String msgShare = "临时密码：" + oncePass;
                shareToWx(msgShare);
            }
        });

        ivShareSms.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != windowSharePass) {
                    windowSharePass.dismiss();
                }


                // The smsto URI has no recipient, so the user picks one in the SMS app; sms_body
                // fills in the text.
                Uri smsToUri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
                intent.putExtra("sms_body", "临时密码：" + oncePass);
                intent.setType("vnd.android-dir/mms-sms");
                startActivity(intent);

            }
        });

        ivCopyPass.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != windowSharePass) {
                    windowSharePass.dismiss();
                }

                copyText();
            }
        });

        tvCancelSharePass.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != windowSharePass) {
                    windowSharePass.dismiss();
                }
            }
        });
    }

    /**
     * Sends plain text to the WX API as a message to the fixed session scene, with a transaction
     * ID that is unique per call.
     */
    private void shareToWx(String w) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = w;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = w;
        msg.mediaTagName = "sharePass";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction becomes "text" followed by the current milliseconds, so two shares in
        // different milliseconds get different IDs.
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);
    }

    /**
     * Puts the current password on the system clipboard as plain text and confirms with a toast.
     */
    private void copyText() {
        ClipData mClipData = ClipData.newPlainText("copy from demo", oncePass);
        // 将ClipData内容放到系统剪贴板里。
        mClipboardManager.setPrimaryClip(mClipData);
        showToast("复制成功");

    }

    /**
     * A null type gives only the milliseconds; otherwise the type is prefixed.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Asks for contacts access. When granted, it opens the contact picker if getContactInfo finds
     * any contact, and otherwise shows a hint. Denial shows a toast.
     */
    private void getContacts() {
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("注意:", "需要本地通讯录权限，才能获取联系人信息", "取消", "打开权限");
        PermissionsUtil.requestPermission(LockManagerActivity.this, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                try {
                    // Only the length is used; the array's contents serve as an emptiness test.
                    if (getContactInfo(LockManagerActivity.this).length() == 0) {
                        Toast.makeText(LockManagerActivity.this, "请确认通讯录不为空且有访问权限", Toast.LENGTH_LONG).show();
                    } else {
                        intentToContact();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void permissionDenied(String[] permissions) {
                Toast.makeText(LockManagerActivity.this, "用户拒绝了读取通讯录权限", Toast.LENGTH_LONG).show();
            }
        }, new String[]{Manifest.permission.READ_CONTACTS}, true, tipInfo);
    }


    /**
     * Request 48 is the contact picker from intentToContact: it reads the picked contact's name
     * and number and opens SMS with the password addressed to that number. The enable-Bluetooth
     * result records that the prompt was shown. Other codes, such as 100 from the GPS dialog, fall
     * through.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 48) {
            if (data != null) {
                Uri contactData = data.getData();
                Log.d(TAG, "onActivityResult: " + contactData);
                ContentResolver contentResolver = getContentResolver();
                // 查询联系人数据
                Cursor cursor = null;
                if (contactData != null) {
                    // Queries only the display name and number of the picked row; a null URI or
                    // cursor returns without opening SMS.
                    cursor = contentResolver.query(contactData, new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                }
                if (cursor == null) {
                    return;
                }

                String contactsName = null;
                String contactsNumber = null;
                Log.d(TAG, "onActivityResult: cursor size：" + cursor.getCount());

                // 循环遍历
                while (cursor.moveToNext()) {
                    // 获取联系人姓名
                    contactsName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    // 获取联系人号码
                    contactsNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }

                // The loop keeps the last row's values. The cursor is closed before the number is
                // cleaned.
                cursor.close();
                // Dashes become spaces and all spaces are then removed, so "12-34 56" becomes
                // "123456". A null number stays null and the URI becomes "smsto:null".
                contactsNumber = contactsNumber == null ? null : contactsNumber.replaceAll("-", " ").replaceAll(" ", "");

                Uri smsToUri = Uri.parse("smsto:" + contactsNumber);
                Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
                intent.putExtra("sms_body", "临时密码：" + oncePass);
                startActivity(intent);
            }
        } else if (requestCode == REQUEST_ENABLE_BT) {
            // Recorded whatever resultCode is, so a declined prompt also suppresses the automatic
            // re-asks.
            isRequestBleEnable = "1";
        }
    }

    /**
     * Opens the system picker for phone entries; request code 48 routes the result to
     * onActivityResult.
     */
    private void intentToContact() {
        Intent intents = new Intent();
        intents.setAction(Intent.ACTION_PICK);
        intents.addCategory(Intent.CATEGORY_DEFAULT);
        intents.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intents, 48);
    }

    /**
     * Reads every ContactsContract.Data row and groups the rows into one ContactInfo per raw
     * contact. It returns a JSON array of strings, each a contact's name followed by its first
     * number. It returns null if the raw_contact_id column is missing.
     */
    private JSONArray getContactInfo(Activity activity) throws JSONException {
        ArrayList<ContactInfo> list = new ArrayList<>();
        ContentResolver contentResolver = activity.getContentResolver();
        // Sorting by RAW_CONTACT_ID keeps each contact's rows next to each other, which the
        // grouping below depends on.
        Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
                null, null, null, ContactsContract.Data.RAW_CONTACT_ID);
        if (cursor != null) {
            ContactInfo contactInfo = null;
            // 游标初始指向查询结果的第一条记录的上方，执行moveToNext函数会判断
            // 下一条记录是否存在，如果存在，指向下一条记录。否则，返回false。
            int currentRawContactId = -1;
            while (cursor.moveToNext()) {
                //获得RawContacts表中的_ID字段
                int index;
                // The missing-column case closes the cursor itself before returning null, since
                // the close after the loop is skipped.
                if ((index = cursor.getColumnIndex("raw_contact_id")) < 0) {
                    cursor.close();
                    return null;
                }
                int id = cursor.getInt(index);
                // A new ID starts a new ContactInfo. Rows with the same ID that follow fill the
                // same object, so the first row of each contact creates it.
                if (currentRawContactId != id) {
                    contactInfo = new ContactInfo();
                    list.add(contactInfo);
                    currentRawContactId = id;
                }
                // 获取mime类型
                String mime = cursor.getString(cursor.getColumnIndex("mimetype"));
                // Name rows append data3, then data5, then data2 with no separator. In
                // ContactsContract.StructuredName these are the family, middle and given names.
                if ("vnd.android.cursor.item/name".equals(mime)) {
                    StringBuilder nameBuilder = new StringBuilder();
                    String prefix = cursor.getString(cursor.getColumnIndex("data3"));
                    if (!TextUtils.isEmpty(prefix)) {
                        nameBuilder.append(prefix);
                    }
                    String suffix = cursor.getString(cursor.getColumnIndex("data5"));
                    if (!TextUtils.isEmpty(suffix)) {
                        nameBuilder.append(suffix);
                    }
                    String name = cursor.getString(cursor.getColumnIndex("data2"));
                    if (!TextUtils.isEmpty(name)) {
                        nameBuilder.append(name);
                    }
                    contactInfo.n = nameBuilder.toString();
                } else if ("vnd.android.cursor.item/phone_v2".equals(mime)) {
                    // Every non-empty number is kept in order; only the first is used when the
                    // array is built.
                    if (contactInfo.p == null) {
                        contactInfo.p = new ArrayList<>();
                    }
                    String num = cursor.getString(cursor.getColumnIndex("data1"));
                    if (!TextUtils.isEmpty(num)) {
                        contactInfo.p.add(num);
                    }
                } else if ("vnd.android.cursor.item/email_v2".equals(mime)) {
                    // Only the contact's first email row is stored; later ones skip the row.
                    if (!TextUtils.isEmpty(contactInfo.m)) {
                        continue;
                    }
                    String email = cursor.getString(cursor.getColumnIndex("data1"));
                    contactInfo.m = null == email ? "" : email;
                } else if ("vnd.android.cursor.item/organization".equals(mime)) {
                    // Only organization rows whose data2 type is 0 are stored; rows of other types
                    // are skipped.
                    if (cursor.getInt(cursor.getColumnIndex("data2")) != 0) {
                        continue;
                    }
                    String company = cursor.getString(cursor.getColumnIndex("data1"));
                    contactInfo.o = null == company ? "" : company;

                } else if ("vnd.android.cursor.item/postal-address_v2".equals(mime)
                        && TextUtils.isEmpty(contactInfo.a)) {
                    // 取得该联系人地址
                    int addressType = cursor.getInt(cursor.getColumnIndex("data2"));
                    // The address is taken from the first postal row of type 1, 2 or 3, which in
                    // ContactsContract are home, work and other. The isEmpty guard on
                    // contactInfo.a skips later rows once it is set.
                    if (addressType == 1) {

                        String address = cursor.getString(cursor.getColumnIndex("data4"));
                        contactInfo.a = null == address ? "" : address;
                    }
                    if (addressType == 2) {
                        String address = cursor.getString(cursor.getColumnIndex("data4"));
                        contactInfo.a = null == address ? "" : address;

                    }
                    if (addressType == 3) {
                        String address = cursor.getString(cursor.getColumnIndex("data4"));
                        contactInfo.a = null == address ? "" : address;

                    }
                }
            }
        }
        cursor.close();

        // A contact with no name row appends the text "null" from the null field, followed by the
        // first number if there is one.
        JSONArray contactsObject = new JSONArray();
        for (ContactInfo info : list) {
            StringBuilder sb = new StringBuilder();
            sb.append(info.n);
            if (info.p != null && info.p.size() > 0) {
                sb.append(info.p.get(0));
            }
            contactsObject.put(sb.toString());
        }
        return contactsObject;

    }

    /**
     * Starts a GATT connection to the upper-cased MAC through the service after closing any
     * previous connection. It also starts the 16-second connect timeout. Without a bound service
     * or a MAC it does nothing, and no timeout is started.
     */
    private void toConnectBle() {
        if (null != mBluetoothLeService && !TextUtils.isEmpty(mDeviceAddress)) {
            if (null != mBluetoothLeService) {
                // Closing first means the service holds only one GATT connection when connect
                // runs.
                mBluetoothLeService.close();
            }
            Log.d(TAG, "iot: toConnectBle: MAC: " + mDeviceAddress.toUpperCase());
            // The timeout polling starts before the connect call, so a slow connect still counts
            // against the 16 s.
            connecting(true);
            final boolean result = mBluetoothLeService.connect(mDeviceAddress.toUpperCase());
            Log.d(TAG, "iot: toConnectBle: Connect request result = " + result);
        }
    }


    private boolean isDiscoverDevice = false;
    private boolean isConnectedDevice = false;

    /**
     * true clears the connected marker and starts the TimerConnectDevice polling from 0. false
     * only closes the progress dialog.
     */
    private void connecting(final boolean enable) {

        if (enable) {
            isConnectedDevice = false;
            timerConnectDevice = 0;
            handlerTime.sendEmptyMessageDelayed(TimerConnectDevice, 0);

        } else {
            MyProgressDialog.dismissProgressDialog(context);
        }
    }

    //扫描蓝牙设备
    private void scanLeDevice(final boolean enable) {
        // Starts or stops the legacy LE scan with the shared callback. Starting resets the found
        // flag and starts the 16-second scan timeout. With no adapter it only resets the button
        // label, so the busy guard does not stay stuck.
        if (null == mBluetoothAdapter) {
            btnClickConnectBle.setText("点击连接蓝牙");
            return;
        }
        if (enable) {
            isDiscoverDevice = false;
            timerScanDevice = 0;
            handlerTime.sendEmptyMessageDelayed(TimerScanDevice, 0);

            // The timeout message is queued before the scan starts, and both are stopped by the
            // callback on a match or by the timeout.
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Creates a new dialog on each call asking the user to set a password; OK only closes it.
     */
    private void showTipSetPass() {
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources().getString(R.string.tip_set_password));
        dialogTip.setPositiveButton(R.string.ok, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
            }
        });
        dialogTip.show();
    }

    /**
     * Tells the user the password is not active yet and shows the key sequence to enter on the
     * lock keypad.
     */
    private void showTipFarControl() {
        dialogTipFarControl = new DiagAlertDialog(this);
        dialogTipFarControl.setTitle(R.string.tip);
        dialogTipFarControl.setMessageNew(this, "您的密码未激活，请在门锁键盘上输入“1301#”");
        dialogTipFarControl.setPositiveButton(R.string.ok, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipFarControl.dismiss();
            }
        });
        dialogTipFarControl.show();
    }

    /**
     * Shown after the initial-state report succeeds. OK closes the dialog and also finishes this
     * screen.
     */
    private void showTipRestore() {
        dialogRestoreTip = new DiagAlertDialog(this);
        dialogRestoreTip.setTitle(R.string.tip);
        dialogRestoreTip.setMessage("设备初始化状态");
        dialogRestoreTip.setPositiveButton(R.string.ok, new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogRestoreTip.dismiss();
                finish();
            }
        });
        dialogRestoreTip.show();
    }

    /**
     * Reuses one dialog instance. OK logs the user out through tokenFail; Cancel only closes it,
     * so later requests can show it again.
     */
    private void showTipTokenFail() {
        if (dialogQuitTip == null) {
            dialogQuitTip = new MySingleDialog(this, false);
        }
        dialogQuitTip.setTitle("提示");
        dialogQuitTip.setMessage(getResources().getString(R.string.token_fail));
        dialogQuitTip.setCancelButton(R.string.cancel);
        dialogQuitTip.setSubmitButton(R.string.ok);
        dialogQuitTip.setOk(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogQuitTip.dismiss();
                tokenFail();
            }
        });
        dialogQuitTip.setCancel(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogQuitTip.isShow()) {
                    dialogQuitTip.dismiss();
                }
            }
        });
        dialogQuitTip.show();
    }

    /**
     * Points the user to the system Bluetooth settings.
     */
    private void showTipOpenBluetooth() {
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle("");
        dialogTip.setMessageNew(this, "请到“设置-蓝牙”中打开蓝牙！");
        dialogTip.setPositiveButton(R.string.ok, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
            }
        });
        dialogTip.show();
    }

    /**
     * Reuses one dialog. OK opens the location settings with request code 100; onActivityResult
     * does nothing for that code, so GPS is checked again only at the next check.
     */
    private void showGpsDialog() {
        if (dialogGps == null) {
            dialogGps = new MyDialogNew(this, false, true);
        }
        dialogGps.setTitle(R.string.tip_text);
        dialogGps.setMessage("应用需要开启定位服务，是否开启!");
        dialogGps.setCancelButton(R.string.cancel);
        dialogGps.setSubmitButton(R.string.ok);
        dialogGps.setOk(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 100);

                dialogGps.dismiss();
            }
        });
        dialogGps.setCancel(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogGps.dismiss();
            }
        });
        dialogGps.show();
    }

    /**
     * Marks this lock in MyApplication.isShowLockUpgradeTip and offers a firmware upgrade. OK
     * opens the upgrade screen with the MAC and the firmware data from lock. The button reads lock
     * again when tapped.
     */
    private void showUpgradeTip(String tip) {
        if (null != lock) {
            MyApplication.isShowLockUpgradeTip.put(lock.getLockId(), "1");
        }
        if (dialogShowUpgradeTip == null) {
            dialogShowUpgradeTip = new MyDialogNewV(this, false);
        }
        dialogShowUpgradeTip.setTitle("升级");
        dialogShowUpgradeTip.setMessage(tip);
        dialogShowUpgradeTip.setCancelButton("取消");
        dialogShowUpgradeTip.setSubmitButton("升级");
        dialogShowUpgradeTip.setOk(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogShowUpgradeTip.dismiss();
                Intent intent = new Intent(LockManagerActivity.this, FirmwareUpgradeNewBleActivity.class);
                intent.putExtra("mac", mDeviceAddress);
                intent.putExtra("firmware", lock.getFirmware());
                intent.putExtra("lastFirmware", lock.getLastFirmwareVersion());
                intent.putExtra("firmwareUrl", lock.getUrl());
                startActivity(intent);
            }
        });
        dialogShowUpgradeTip.setCancel(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialogShowUpgradeTip.isShow()) {
                    dialogShowUpgradeTip.dismiss();
                }
            }
        });
        dialogShowUpgradeTip.show();
    }

    /**
     * Logs the user out. The saved flag makes onResume close any lock screen it reaches, the
     * scanned lock ID is cleared, the first screen opens, and this one closes.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }

    /**
     * Reloads the four stored permission flags, then checks the one named by curPermission.
     * Location is checked on SDK 23 and above, the two Bluetooth permissions only on 31 and above.
     * Below 23 nothing is checked here, so Bluetooth is not started from this path.
     */
    private void checkSelfPermissions() {
        permissionAccessCoarseLocation = SharedPreference.getInstance().getString(this, "PERMISSION_REQ_ACCESS_COARSE_LOCATION", "");
        permissionAccessFineLocation = SharedPreference.getInstance().getString(this, "PERMISSION_REQ_ACCESS_FINE_LOCATION", "");
        permissionBluScan = SharedPreference.getInstance().getString(this, "PERMISSION_BLUETOOTH_SCAN", "");
        permissionBluConnect = SharedPreference.getInstance().getString(this, "PERMISSION_BLUETOOTH_CONNECT", "");
        // Each permission is checked on its own call. Moving to the next one happens inside
        // checkSelfPermission or onRequestPermissionsResult by updating curPermission and calling
        // this method again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!TextUtils.isEmpty(curPermission)) {
                if (curPermission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION, PERMISSION_REQ_ID_ACCESS_COARSE_LOCATION);
                } else if (curPermission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQ_ID_ACCESS_FINE_LOCATION);
                }

                if (Build.VERSION.SDK_INT >= 31) {
                    if (curPermission.equals(Manifest.permission.BLUETOOTH_SCAN)) {
                        checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN, PERMISSION_BLUETOOTH_SCAN);
                    } else if (curPermission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
                        checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT, PERMISSION_BLUETOOTH_CONNECT);
                    }
                }
            }
        }
    }

    /**
     * Checks one permission. If it is missing and was never asked for, it requests it with a short
     * notice in the top banner. If it was asked for before, it shows a hint to grant it in
     * settings and moves on. If it is granted, it saves the flag and moves on; the last step
     * starts Bluetooth and auto-connect.
     */
    private void checkSelfPermission(String permission, int requestCode) {
        Log.d(TAG, "checkSelfPermission: " + permission + " " + requestCode);
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // A stored flag, "1" or "0", means a request was made before, so instead of
                // requesting again it sends the user to app settings.
                if (!TextUtils.isEmpty(permissionAccessCoarseLocation)) {
                    showToast("请在应用设置中打开模糊位置权限");
                    curPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                    checkSelfPermissions();
                } else {
                    showToastTopNew("位置权限使用说明：\n用于蓝牙发现附近设备，连接设备蓝牙");
                    ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
                }
            } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Already asked and still denied: on SDK 23 to 30 the chain stops here, because
                // the scan branch in checkSelfPermissions needs SDK 31. On 31 and above it goes on
                // to Bluetooth scan.
                if (!TextUtils.isEmpty(permissionAccessFineLocation)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        curPermission = Manifest.permission.BLUETOOTH_SCAN;
                        checkSelfPermissions();
                    }
                    showToast("请在应用设置中打开精确位置权限");
                } else {
                    showToastTopNew("位置权限使用说明：\n用于蓝牙发现附近设备，连接设备蓝牙");
                    ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
                }
            } else if (Build.VERSION.SDK_INT >= 31) {
                if (permission.equals(Manifest.permission.BLUETOOTH_SCAN)) {
                    // Denied scan moves on to connect. Denied connect ends the chain with a
                    // settings hint, so Bluetooth is not started.
                    if (!TextUtils.isEmpty(permissionBluScan)) {
                        showToast("请在应用设置中打开“附近设备”权限");
                        curPermission = Manifest.permission.BLUETOOTH_CONNECT;
                        checkSelfPermissions();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
                        showToastTopNew("位置权限使用说明：\n用于蓝牙扫描链接附近的设备");
                    }
                } else if (permission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
                    if (!TextUtils.isEmpty(permissionBluConnect)) {
                        showToast("请在应用设置中打开“附近设备”权限，如果“已允许”，请关闭再打开");
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
                        showToastTopNew("位置权限使用说明：\n用于蓝牙扫描链接附近的设备");
                    }
                }
            }
        } else {
            // Granted: each branch saves "1" for the permission before or after moving on.
            Log.d(TAG, "checkSelfPermission: " + permission + " 已允许");
            if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_COARSE_LOCATION", "1");
                curPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                checkSelfPermissions();
            } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // On SDK 31 and above, fine location leads to the scan and connect checks. Below
                // 31 it saves the two Bluetooth flags as "1" itself, because those permissions do
                // not apply, and starts Bluetooth here.
                if (Build.VERSION.SDK_INT >= 31) {
                    curPermission = Manifest.permission.BLUETOOTH_SCAN;
                    checkSelfPermissions();
                }

                SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_FINE_LOCATION", "1");
                // On SDK below 31 the Bluetooth flags must be "1" here, because autoConnect
                // requires all three flags before it connects.
                if (Build.VERSION.SDK_INT < 31) {
                    SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_SCAN", "1");
                    SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_CONNECT", "1");
                    starBluetoot();
                    autoConnect();
                }

            } else if (Build.VERSION.SDK_INT >= 31) {
                // Granted scan moves on to connect. Granted connect is the last step on 31 and
                // above and starts Bluetooth and auto-connect.
                if (permission.equals(Manifest.permission.BLUETOOTH_SCAN)) {
                    curPermission = Manifest.permission.BLUETOOTH_CONNECT;
                    checkSelfPermissions();

                    SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_SCAN", "1");
                } else if (permission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
                    SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_CONNECT", "1");

                    starBluetoot();
                    autoConnect();
                }
            } else {
                // Any other granted permission on SDK below 31 starts Bluetooth and auto-connect
                // directly.
                starBluetoot();
                autoConnect();
            }
        }
    }

    /**
     * Shows text in the top banner and hides it 3 s later through TimerShowToast. A banner shown
     * again within 3 s is hidden by the earlier message.
     */
    private void showToastTopNew(String msg) {
        try {
            if (null != rlTopToast) {
                rlTopToast.setVisibility(View.VISIBLE);
                tvToast.setText(msg);
                handlerTime.sendEmptyMessageDelayed(TimerShowToast, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "showToastTopNew: " + e.getMessage());
        }
    }

    /**
     * Stores the outcome of each request as "1" or "0" and moves the chain on: coarse to fine,
     * fine to scan, scan to connect. An empty result, as after a cancelled dialog, is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean noResult = permissions == null || permissions.length == 0 || grantResults == null || grantResults.length == 0;
        if (noResult) {
            return;
        }

        try {
            String tag = "devuser: onRequestPermissionsResult: ";
            Log.d(TAG, tag + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
            switch (requestCode) {
                case PERMISSION_REQ_ID_ACCESS_COARSE_LOCATION:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, tag + "ACCESS_COARSE_LOCATION 定位权限已申请");
                        //保存 定位权限已申请
                        SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_COARSE_LOCATION", "1");
                    } else {
                        Log.d(TAG, tag + "ACCESS_COARSE_LOCATION 无定位权限");
                        SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_COARSE_LOCATION", "0");
                    }
                    // Checking fine next sends a granted result into checkSelfPermission's granted
                    // branch, which saves the flag and continues.
                    curPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                    checkSelfPermissions();
                    break;

                case PERMISSION_REQ_ID_ACCESS_FINE_LOCATION:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, tag + "ACCESS_FINE_LOCATION 定位权限已申请");
                        //保存 定位权限已申请
                        SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_FINE_LOCATION", "1");

                    } else {
                        Log.d(TAG, tag + "ACCESS_FINE_LOCATION 无定位权限");
                        SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_FINE_LOCATION", "0");
                    }
                    // The chain always moves on to scan here. On SDK below 31,
                    // checkSelfPermissions skips scan, so nothing further happens until the next
                    // resume.
                    curPermission = Manifest.permission.BLUETOOTH_SCAN;
                    checkSelfPermissions();
                    break;

                case PERMISSION_BLUETOOTH_SCAN:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, tag + "CAMERA 蓝牙权限已申请");
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_SCAN", "1");
                    } else {
                        Log.d(TAG, tag + "无蓝牙权限");
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_SCAN", "0");
                    }
                    curPermission = Manifest.permission.BLUETOOTH_CONNECT;
                    checkSelfPermissions();
                    break;

                case PERMISSION_BLUETOOTH_CONNECT:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, tag + "CAMERA 蓝牙权限已申请");
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_CONNECT", "1");
                    } else {
                        Log.d(TAG, tag + "无蓝牙权限");
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_CONNECT", "0");
                    }
                    // The connect result only records the flag. Bluetooth then starts on a later
                    // pass of the chain, such as the next onResume, when checkSelfPermission finds
                    // connect granted.
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onRequestPermissionsResult: " + e.getMessage());
        }

    }
}
