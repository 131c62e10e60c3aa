/*
 * Drives the screen for one Bluetooth lock. Over HTTP it fetches the lock detail, the lock's BLE
 * MAC and key, and the server time; once the location and Bluetooth permission chain passes, it
 * binds BluetoothLeService and scans for or connects to that MAC. Lock replies arrive as
 * broadcasts, and mGattUpdateReceiver routes them to result methods that chain one command to the
 * next: token, clock, battery, system version, then the initialization query, with battery and
 * versions reported to the server. Every command after the token request copies token bytes from
 * AppConstant.lockToken into a shared static AppConstant command array, so the token reply must
 * arrive before any other command is sent. handlerTime carries the scan and connect timeouts, the
 * unlock animation and cooldown, the top bar timeout, and the BleOver poll that waits for the
 * initialization reply before a new token is fetched and the lock log is read through
 * LockBleRecordUtils.
 */
package com.bririvio.intelligent.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.adapter.LockRecordBleAdapter;
import com.bririvio.intelligent.bean.EventBean;
import com.bririvio.intelligent.bean.EventInfo;
import com.bririvio.intelligent.bean.LockDetailBean;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.bean.LockLogInfo;
import com.bririvio.intelligent.bean.LockMemberBean;
import com.bririvio.intelligent.bean.LockMemberInfo;
import com.bririvio.intelligent.bean.ServerTimeBean;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.common.NetworkConnected;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AESUtil;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.ByteUtil;
import com.bririvio.intelligent.utils.FunctionAndProcessUtile;
import com.bririvio.intelligent.utils.GPSUtil;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.LockBleRecordUtils;
import com.bririvio.intelligent.utils.LockUtil;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.MyTools;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;
import com.bririvio.intelligent.view.MyDialogNewV;
import com.bririvio.intelligent.view.MyListView;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.bririvio.intelligent.view.MySingleDialog;
import com.bririvio.intelligent.view.myview.OpenBleLockSlipButton;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 270锁
 *
 * Screen for one lock: fetches its detail, BLE address and key, and server time over HTTP, then
 * drives the BLE connection and reports device state back to the server.
 *
 * Screen for one BLE lock. Each command copies bytes 3..6 of AppConstant.lockToken into a shared
 * AppConstant command array, AES-encrypts it with AppConstant.bleKey and writes it. The reply is
 * matched by the hex prefix of the decrypted string.
 *
 * Screen for a single lock: shows its details and, by role and time window, whether the tenant may
 * unlock it over Bluetooth. Also takes Bluetooth record and log callbacks from LockBleRecordUtils.
 *
 * Lock management screen. It works out which record hint and password or calibration entry to show
 * from the lock model, and also receives record and log data from LockBleRecordUtils.
 */

public class LockManager270Activity extends BaseActivity implements View.OnClickListener, LockBleRecordUtils.CallBackData, LockBleRecordUtils.CallBackLockLog {

    private static final String TAG = "com.bririvio.intelligent.activity.LockManager270Activity";
    /**
     * Shows the server event list through LockRecordAdapter at first; getLockMembersInfo later
     * swaps in LockRecordBleAdapter with the Bluetooth log, so which rows appear depends on which
     * path finished last.
     */
    private MyListView mlvLockRecord;

    /**
     * Static, so the slide control outlives this instance. openLock(String) draws on whatever
     * instance set it last.
     *
     * Static, so it holds the button of the instance that assigned it last.
     *
     * Static, so the slide button can be reached without an activity instance. It is reassigned
     * each time initView runs, so it always points at the button of the latest activity to run it.
     */
    public static OpenBleLockSlipButton olsbOpenLock;

    /**
     * Static, so it holds the index of the lock most recently shown by any instance; setData
     * overwrites it each time.
     *
     * Static, so its value is shared by all instances and passed on to the settings screen as
     * "index".
     */
    public static String index = "";
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Static, so every instance shares one list; getLockMembersInfo clears and refills it from the
     * server before the Bluetooth log adapter is attached.
     */
    public static ArrayList<LockMemberInfo> lockMemberList = new ArrayList<>();


    /**
     * ivUnlock and this view share one click case in onClick and are switched together by
     * updateBleState, updateBleUnlockPic and the UnlockSuccess message.
     */
    private ImageView ivTenantBleUnlock;//租户的开锁按钮
    private ImageView ivUnlock;//开锁按钮
    private ImageView ivLockImg;
    private ImageView ivBluetoothState;


    private TextView tvOpenDoorRecord;

    private RelativeLayout rlTemporaryPassword;
    private TextView tvTemporaryPassNew;
    private ImageView ivBatteryState;
    private TextView tvBatteryState;
    private LinearLayout ll_lock_manager_battery_state;

    private ImageView ivBleState;//蓝牙图标
    private ImageView ivBleStateTenant;
    private TextView tvBleState;//蓝牙连接状态文字
    private TextView tvBleStateTenant;
    private LinearLayout llBleState;
    private LinearLayout llTenantBleState;
    private RelativeLayout rlConnectBle;
    private ImageView ivMoreLockInfo;
    private RelativeLayout rlMoreFunction;
    private LinearLayout llCommonUserArea;
    private MySingleDialog dialogQuitTip;
    private MyDialogNewV dialogShowUpgradeTip;

    private RelativeLayout rlCalibrationTime;


    private RelativeLayout rlOpenLockNew;//开锁按钮

    private RelativeLayout rlMoreLockRecord;
    /**
     * Bound in initView to the events list itself, so getRecordList only has to mutate events and
     * call notifyDataSetChanged for the rows to change.
     */
    private LockRecordAdapter adapter;
    /**
     * Created once, on the first 200 reply in getLockMembersInfo, around the lockLogInfos field;
     * later log reads refill that list and reuse this adapter.
     */
    private LockRecordBleAdapter adapterLockLog;

    private RelativeLayout rlMemberManager;
    private RelativeLayout rlTenantArea;
    private RelativeLayout rlOperateInstruction;
    private RelativeLayout rlTenantBleUnlock;//租户的蓝牙开锁提示按钮
    private RelativeLayout rlTenant;
    private RelativeLayout rlTopToast;//提示
    private ImageView ivLockSet;
    private ImageView ivBackTenant;
    private TextView tvLockName;
    private TextView tvLockNameTenant;
    private TextView tvLockSetting;
    private TextView tvToast;//提示文字

    private MyDialogNew dialogLockUnbindTip;
    private MyDialogNew dialogGps;
    private Button btnClickConnectBle;//点击连接蓝牙

    /**
     * Filled in onCreate from the "lock" extra or from MainLockListFragment.locks; it stays null
     * when neither has the lock, and initView and onResume check for that before reading the
     * product model.
     */
    private LockInfo lockInfo;
    /**
     * Server detail set by getLockDetail on a 200 reply; it is null until then, and setData, the
     * unlock checks and several click cases read it.
     */
    private LockDetailInfo lock;

    private ImageView ivBack;
    private TextView tvRecord;
    private RelativeLayout rlLockManager270All;

    private DiagAlertDialog dialogTip;
    private DiagAlertDialog dialogRestoreTip;

    /**
     * Last level parsed from a lock battery reply; reportDeviceBleInfo sends it, so it is still 0
     * if no battery reply has been parsed.
     */
    private int battery;
    /**
     * Holds the four time bytes that setBleTime builds from the server or phone clock.
     */
    byte[] dataTime;
    /**
     * Seconds from getServerTime; while it is 0, setBleTime writes the phone's own clock to the
     * lock instead.
     */
    private long serverTimestamp;

    private String lockId = "";//锁Id
    /**
     * Starts from the "authId" extra, falls back to lockInfo when that is 0, and is replaced by
     * the parsed server value in setData.
     */
    private int authId = 0;
    /**
     * Defaults to 3 when the extra is absent; onResume and initView treat 3 as the tenant path.
     */
    private int role = 3;
    /**
     * fingerStatus and cardStatus are set from getDeviceBle's reply when present and passed on to
     * FunctionAndProcessUtile and the member screen.
     */
    private String fingerStatus = "";//指纹状态
    private String cardStatus = "";//卡片状态
    private String lockName = "";
    /**
     * Filled by getLockBodyDeviceBle together with lockBodyBleKey; setData requests them only
     * while either is empty, and both go to the settings screen.
     */
    private String lockBodyBleMac = "";
    private String lockBodyBleKey = "";
    /**
     * Date cursor shared by getRecordList and successData: a row gets a date header when the first
     * ten characters of its getStrTime text differ from those of the previous kept row.
     */
    private String timeTemp = "";
    // 事件列表
    private ArrayList<EventInfo> events = new ArrayList<>();
    /**
     * Page requested by getRecordList; every call site shown here sets it to 1 and asks for page
     * 1.
     */
    private int pageNo = 1;
    private TextView tvNoRecord;//无记录
    private TextView tvSharePermission;

    /**
     * Chooses in getRecordList between replacing events (true) and appending to them (false);
     * every call site here sets it to true first.
     */
    private boolean isRefresh = false;

    /**
     * Set when the service binds; null before that, after onServiceDisconnected and after
     * onDestroy. getToken checks it, while the other command methods rely on their catch blocks
     * when it is null.
     */
    private BluetoothLeService mBluetoothLeService;
    /**
     * Null until starBluetoot runs at the end of the permission chain, which is why onPause and
     * the click cases test it before use.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private Handler mHandler;
    /**
     * Set to "1" on any return from the enable-Bluetooth request, so autoConnect does not raise
     * that request again on its own.
     */
    private String isRequestBleEnable = "";
    /**
     * LE MAC from getDeviceBle; empty until that reply arrives. The scan callback, toConnectBle
     * and the connected cache all compare it upper-cased.
     */
    private String mDeviceAddress = "";
    /**
     * Copy of the key that is also stored in AppConstant.bleKey; onResume and setData skip
     * getDeviceBle when this and the MAC are both set, and other screens receive it as an extra.
     */
    private String bleKey = "";
    /**
     * Parsed from the system-version reply and sent by reportDeviceBleInfo; both are empty until
     * that reply arrives.
     */
    String hardVer = "", softwareVer = "";
    /**
     * First segment of lockType before "-", set only in setData while lock is non-null; onClick
     * picks the instruction page from it.
     */
    String childType = "";//子型号

    /**
     * 请求蓝牙相关权限
     */
    String permissionAccessCoarseLocation = "";
    /**
     * The four permission fields mirror stored preferences: "" means never asked, "1" granted and
     * "0" refused. Any non-empty value tells checkSelfPermission not to prompt again.
     */
    String permissionAccessFineLocation = "";
    public String permissionBluScan = "";
    public String permissionBluConnect = "";
    /**
     * Request codes 1 to 4, one per permission step, matched again in onRequestPermissionsResult.
     */
    private final int BASE_VALUE_PERMISSION = 0;
    private final int PERMISSION_REQ_ID_ACCESS_COARSE_LOCATION = BASE_VALUE_PERMISSION + 1;
    private final int PERMISSION_REQ_ID_ACCESS_FINE_LOCATION = BASE_VALUE_PERMISSION + 2;
    private final int PERMISSION_BLUETOOTH_SCAN = BASE_VALUE_PERMISSION + 3;//蓝牙扫描权限
    private final int PERMISSION_BLUETOOTH_CONNECT = BASE_VALUE_PERMISSION + 4;//蓝牙连接权限
    /**
     * Names the permission checkSelfPermissions examines on its next pass; each step moves it on
     * to the next one.
     */
    private String curPermission = "";// 当前请求的权限

    /**
     * 获取到的Service绑定到mBluetoothLeService
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        // Takes the service from the local binder and finishes the screen if initialize() fails.
        // finish() does not return, so the service is still handed to
        // BluetoothLeService.setBluetoothLeService either way.
        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }
            BluetoothLeService.setBluetoothLeService(mBluetoothLeService);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only clears the field; commands sent afterwards meet a null service.
            mBluetoothLeService = null;
        }
    };

    /**
     * The BroadcastReceiver for receiving the GATT communication status
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        // Registered in onResume and unregistered in onPause, so lock replies that arrive while
        // the screen is paused are not handled here. Each data branch hands the encrypted
        // EXTRA_DATA text to a result method that decrypts it with AppConstant.bleKey and matches
        // its hex prefix.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.bririvio.intelligent.ACTION_GATT_CONNECTED".equals(action)) {
                // Both connection broadcasts go through updateConnectionState, which posts its
                // work to the UI thread.
                updateConnectionState(true);
            } else if ("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED"
                    .equals(action)) {
                updateConnectionState(false);
            } else if ("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {
                // 服务发现时无需处理
            } else if ("com.bririvio.intelligent.ACTION_TO_GET_TOKEN".equals(action)) {
                // 低功耗蓝牙连接成功后，直接调用获取Token
                getToken();
            } else if ("com.bririvio.intelligent.ACTION_GET_TOKEN".equals(action)) {
                String data = intent
                        .getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                // Token reply; getToken(String) decides by isGetToken whether the clock setup or
                // the log read follows.
                getToken(data);
            } else if ("com.bririvio.intelligent.ACTION_OPEN_LOCK".equals(action)) {
                String data = intent
                        .getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                // Unlock reply; openLock(String) runs the success animation, starts the cooldown
                // and records the unlock on the server.
                openLock(data);
            } else if ("com.bririvio.intelligent.ACTION_BATTERY_INFO".equals(action)) {
                String data = intent
                        .getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                getLockBatteryInfoResult(data);
            } else if ("com.bririvio.intelligent.ACTION_GET_SYS_VERSION".equals(action)) {
                String data = intent
                        .getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                getSysVersion(data);
            } else if ("com.bririvio.intelligent.ACTION_SET_SYSTEM_TIME".equals(action)) {
                String data = intent
                        .getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                // Clock reply; setBleTime(String) asks for the battery next whatever the outcome,
                // as long as the link is still up.
                setBleTime(data);
            } else if ("com.bririvio.intelligent.ACTION_SELECT_INIT".equals(action)) {
                String data = intent
                        .getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                // Initialization reply; selectInitResult sets isBleOver, which releases the
                // BleOver poll.
                selectInitResult(data);
            } else if ("com.bririvio.intelligent.ACTION_RESTORE_FACTORY_SETTING".equals(action)) {
                String data = intent
                        .getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                restoreFactory(data);
            } else if (FunctionAndProcessUtile.FUN_AND_PROCS.equals(action)) {
                //如果功能列表请求完成，再请求历史记录
                MyProgressDialog.showProgressDialog(context, "加载中");
                // When the function list lacks "50", the server event list is loaded; otherwise
                // the BleOver poll starts and waits for the Bluetooth command chain before the
                // lock log is read. onResume makes a similar choice on "1" when the list is
                // already present.
                if (MyApplication.functAndProcess.contains("50") == false) {
                    isRefresh = true;
                    pageNo = 1;
                    getRecordList(pageNo);
                }else {
                    handlerTime.sendEmptyMessageDelayed(BleOver, 0);
                }
            } else if ("com.bririvio.intelligent.ACTION_LOOK_LOCK_LOG_PAGE".equals(action)) {
                String data = intent
                        .getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                // Page and total replies go to LockBleRecordUtils with this activity as both
                // callbacks, which then calls back into successData, lockLogsuccess or the fail
                // methods.
                LockBleRecordUtils.lookLockLogByPageResult(data, LockManager270Activity.this, LockManager270Activity.this);

            }else if ("com.bririvio.intelligent.ACTION_LOOK_LOCK_LOG_TOTAL".equals(action)) {
                String data = intent
                        .getStringExtra("com.bririvio.intelligent.EXTRA_DATA");

                LockBleRecordUtils.lookLockLogNewResult(data, LockManager270Activity.this, LockManager270Activity.this);

            }
        }
    };

    /**
     * Posts the token write 100 ms after getToken is called.
     */
    Handler handlerGetToken = new Handler();
    /**
     * Two hex characters from the first token reply; "ff" makes getToken(String) report the lock
     * to the server with from 3, which closes the screen on success.
     */
    String lockBindFlag = "";
    /**
     * Set by the scan callback on a MAC match; the next TimerScanDevice tick then stops the scan
     * instead of counting on.
     */
    private boolean isDiscoverDevice = false;
    /**
     * Cleared by connecting() and set by updateConnectionState on any connect or disconnect
     * broadcast, which ends the connect timeout.
     */
    private boolean isConnectedDevice = false;



    /**
     * Called for each scanned device; the work is posted to the UI thread so the flags, views and
     * connect call are handled there.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Both sides are upper-cased, so a MAC stored in lower case still matches; a
                    // match stops the scan and connects directly without waiting for the timer.
                    if (device != null && device.getAddress().toUpperCase().equals(mDeviceAddress.toUpperCase())) {
                        isDiscoverDevice = true;
                        scanLeDevice(false);

                        toConnectBle();
                    }
                }
            });
        }

    };

    /**
     * Draws one frame of the unlock success animation and schedules the next tick 250 ms later.
     * State 4 wraps back to frame 1 and resets the state to 1, so frames cycle 1, 2, 3, 1; any
     * other state value draws frame 1. The chain ends in handlerTime once timerCountPicUpdate
     * reaches 10.
     */
    private void updateBleUnlockPic(int curBleUnlockPic) {
        switch (curBleUnlockPic) {
            case 1:
                ivUnlock.setImageResource(R.mipmap.ic_ble_unlock_success_1);
                ivTenantBleUnlock.setImageResource(R.mipmap.ic_ble_unlock_success_1);
                break;
            case 2:
                ivUnlock.setImageResource(R.mipmap.ic_ble_unlock_success_2);
                ivTenantBleUnlock.setImageResource(R.mipmap.ic_ble_unlock_success_2);
                break;
            case 3:
                ivUnlock.setImageResource(R.mipmap.ic_ble_unlock_success_3);
                ivTenantBleUnlock.setImageResource(R.mipmap.ic_ble_unlock_success_3);
                break;
            case 4:
                picBleUnlockSuccessState = 1;
                ivUnlock.setImageResource(R.mipmap.ic_ble_unlock_success_1);
                ivTenantBleUnlock.setImageResource(R.mipmap.ic_ble_unlock_success_1);
                break;
            default:
                ivUnlock.setImageResource(R.mipmap.ic_ble_unlock_success_1);
                ivTenantBleUnlock.setImageResource(R.mipmap.ic_ble_unlock_success_1);
                break;
        }

        // Each frame schedules the next; only the counter check in handlerTime stops the chain.
        handlerTime.sendEmptyMessageDelayed(TimerUpdateUnlockSuccessBg, 250);
    }


    /**
     * Message codes for handlerTime; they differ from one another, so removeMessages on one code
     * leaves the others pending.
     */
    private final int UnlockSuccess = 100;
    private final int TimerScanDevice = 102;
    private final int TimerConnectDevice = 103;
    private final int TimerShowToast = 104;
    private final int TimerUpdateUnlockSuccessBg = 105;
    private final int BleOver = 106;
    /**
     * Set by selectInitResult when the initialization reply comes back; the BleOver message polls
     * it once a second.
     */
    boolean isBleOver = false;

    /**
     * Phase for token replies: 0 means the first token, which leads to clock setup and the bind
     * check; 1, set by BleOver, means the token is fetched to read the lock log.
     */
    int isGetToken = 0;
    /**
     * Cleared when a permission was refused earlier; scanLeDevice then does nothing, so connecting
     * falls back to direct connects only.
     */
    boolean isStarScan = true;
    /**
     * timerScanDevice and timerConnectDevice count one-second ticks; once a counter passes 20 the
     * attempt is given up, about 21 seconds after it starts.
     */
    int timerScanDevice = 0;
    int timerConnectDevice = 0;
    /**
     * Log entries shown by LockRecordBleAdapter; cleared by BleOver before a new log read and
     * refilled by successData.
     */
    ArrayList<LockLogInfo> lockLogInfos = new ArrayList<>();
    /**
     * Main-thread message loop for timeouts and delayed UI steps; onDestroy removes all of its
     * pending messages.
     */
    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case UnlockSuccess:
                    // After the 5-second cooldown, restores the slider and unlock icons and allows
                    // another unlock, but only while still connected; otherwise canAgainUnlock
                    // stays false until onResume resets it.
                    if (MyApplication.mConnected) {
                        olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock);
                        olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway_on);
                        olsbOpenLock.setCheck(false);

                        ivUnlock.setImageResource(R.mipmap.ic_ble_unlock);
                        ivTenantBleUnlock.setImageResource(R.mipmap.ic_ble_unlock);
                        // Cancels the pending animation tick so it cannot draw a success frame
                        // over the idle icon.
                        handlerTime.removeMessages(TimerUpdateUnlockSuccessBg);
                        canAgainUnlock = true;
                    }
                    break;
                case TimerScanDevice:
                    if (isDiscoverDevice == false) {
                        // Example: the first tick at 0 s moves the counter from 0 to 1; the tick
                        // that sees 21, at about 21 s, gives up, stops the scan and offers the
                        // connect button again.
                        if (timerScanDevice <= 20) {
                            timerScanDevice++;
                            Log.d(TAG, "iot: handleMessage: 蓝牙扫描中");
                            handlerTime.sendEmptyMessageDelayed(TimerScanDevice, 1000);
                        } else {
                            Log.e(TAG, "iot: handleMessage: 扫描超时，未发现门锁设备");
                            MyProgressDialog.dismissProgressDialog(context);
                            showToast("锁可能不在范围内");
                            btnClickConnectBle.setVisibility(View.VISIBLE);
                            btnClickConnectBle.setText("点击连接蓝牙");
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                            updateBleState("蓝牙未连接");
                        }
                    } else {
                        // The scan callback has already started connecting; this tick only ends
                        // the counting and stops the scan with the same callback.
                        Log.d(TAG, "iot: handleMessage: 发现门锁设备，停止扫描");
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    }

                    break;
                case TimerConnectDevice:
                    // Same counting as the scan timeout; isConnectedDevice turns true on any
                    // connection broadcast, so a disconnect also ends the wait.
                    if (isConnectedDevice == false) {
                        if (timerConnectDevice <= 20) {
                            timerConnectDevice++;
                            handlerTime.sendEmptyMessageDelayed(TimerConnectDevice, 1000);
                        } else {
                            Log.e(TAG, "iot: handleMessage: 蓝牙连接超时，未发现门锁设备");
                            MyProgressDialog.dismissProgressDialog(context);
                            showToast("锁可能不在范围内");
                            btnClickConnectBle.setVisibility(View.VISIBLE);
                            btnClickConnectBle.setText("点击连接蓝牙");
                            updateBleState("蓝牙未连接");
                        }
                    } else {
                        Log.d(TAG, "iot: handleMessage: 蓝牙连接状态改变，发现设备");
                    }
                    break;
                case TimerShowToast:
                    // Hides the top bar that showToastTopNew opened three seconds earlier.
                    if (rlTopToast != null) {
                        tvToast.setText("");
                        rlTopToast.setVisibility(View.GONE);
                    }
                    break;
                case TimerUpdateUnlockSuccessBg:
                    // Example: after a success the state starts at 1 and the count at 0; ticks
                    // draw frames 2, 3, 1 (via state 4), 2, 3, 1, 2, 3, 1, and the tenth tick
                    // shows the idle icon without scheduling another.
                    picBleUnlockSuccessState++;
                    timerCountPicUpdate++;
                    if (timerCountPicUpdate < 10) {
                        updateBleUnlockPic(picBleUnlockSuccessState);
                    } else {
                        ivUnlock.setImageResource(R.mipmap.ic_ble_unlock);
                        ivTenantBleUnlock.setImageResource(R.mipmap.ic_ble_unlock);
                    }
                    break;
                case BleOver:

                    // Waits until the initialization reply has arrived so the log commands follow
                    // the startup chain; then switches token replies to phase 1, clears the old
                    // log and asks for a new token.
                    if (isBleOver) {
                        isGetToken = 1;
                        lockLogInfos.clear();
                        getToken();
                    } else {
                        handlerTime.sendEmptyMessageDelayed(BleOver, 1000);
                    }

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Current frame state of the success animation, stepped from 1 to 4 and wrapped back to 1.
     */
    private int picBleUnlockSuccessState = 0;
    /**
     * Counts animation ticks since the last success; 10 ends the animation.
     */
    private int timerCountPicUpdate = 0;
    /**
     * False from a successful unlock until UnlockSuccess runs 5 s later; onClick refuses taps on
     * the unlock icons meanwhile.
     */
    private boolean canAgainUnlock = true;
    /**
     * Set by getLockDetail's reply or error, and by getServerTime's error; myHandler reads it to
     * decide whether a progress dialog is still needed.
     */
    private boolean isGetData = false;
    private final int WaiteTime = 900;
    /**
     * Handles only WaiteTime: shows a progress dialog if the lock detail has not answered by then,
     * so quick replies show none.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WaiteTime) {
                if (isGetData == false) {
                    MyProgressDialog.showProgressDialog(context, "");
                }
            }

            super.handleMessage(msg);
        }
    };


    /**
     * Reads the lock ID, role and auth ID from the intent and resolves lockInfo before initView,
     * which reads lockInfo for the record hint and the password or calibration entry. Bluetooth
     * itself is not started here; onResume begins the permission chain that ends in starBluetoot.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lock_manager_270);
        mHandler = new Handler();
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing, so lockId then keeps its empty
        // default.
        if (intent.getStringExtra("lockId") != null) {
            lockId = intent.getStringExtra("lockId");
        }
        // Missing extras give role 3 and authId 0; a 0 authId is filled from lockInfo below.
        role = intent.getIntExtra("role", 3);
        authId = intent.getIntExtra("authId", 0);
        // 直接从LockInfo获取到权限信息
        if (intent.hasExtra("lock")) {
            // A passed LockInfo wins over the shared list and is used without matching its ID
            // against lockId.
            lockInfo = (LockInfo) intent.getSerializableExtra("lock");
            if (lockInfo != null) {
                if (authId == 0) authId = lockInfo.getAuthId();
                if (TextUtils.isEmpty(lockId)) lockId = lockInfo.getLockId();
            }
        } else {
            // Without a "lock" extra, the shared list is searched for the first entry whose ID
            // equals lockId; lockInfo stays null when none matches.
            if (MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
                for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                    if (MainLockListFragment.locks.get(i).getLockId().equals(lockId)) {
                        lockInfo = MainLockListFragment.locks.get(i);

                        if (lockInfo != null) {
                            if (authId == 0) authId = lockInfo.getAuthId();
                            if (TextUtils.isEmpty(lockId)) lockId = lockInfo.getLockId();
                        }
                        break;
                    }
                }
            }
        }

        // Views are bound before the checks and dialogs below, which use them.
        initView();

        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT)
                    .show();
            // finish() does not return, so the GPS check below still runs on a device without BLE.
            finish();
        }

        // 检查GPS是否打开,低功耗蓝牙扫描需要打开GPS
        boolean isOpenGps = GPSUtil.isOpenGps(this);
        // Scanning here depends on location being on; when it is off, the dialog sends the user to
        // the location settings screen.
        if (isOpenGps) {
            Log.d(TAG, "onCreate: GPS已打开");
        } else {
            Log.d(TAG, "onCreate: GPS未打开，请打开GPS");
            showGpsDialog();
        }

    }

    /**
     * Gets the adapter, binds BluetoothLeService and asks the user to enable Bluetooth if it is
     * off. It is reached only from the permission chain once the last required permission is
     * granted; until then mBluetoothAdapter stays null.
     */
    private void starBluetoot() {
        mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // BIND_AUTO_CREATE starts the service if needed; mServiceConnection fills
        // mBluetoothLeService later, not during this call.
        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);//绑定蓝牙服务

        // The enable request returns to onActivityResult, which only records that it was asked.
        if (!mBluetoothAdapter.isEnabled()) {//如果蓝牙没有打开
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }

    /**
     * Runs on each return to the screen: registers the receiver, restarts the permission chain,
     * reloads the record list and server time, and chooses by role whether to connect Bluetooth
     * and reload the lock detail.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        //判断该门锁是否已被删除
        if (MyApplication.getInstance().isDeleteLock()) {
            // A lock deleted elsewhere or a logged-out session closes this screen before any
            // request is made.
            finish();
            return;
        }
        if (SharedPreference.getInstance().getBoolean(context, "isQuitLogin", false)) {
            finish();
            return;
        }
        // The chain starts at fine location, so the coarse location step is skipped on this path.
        curPermission = Manifest.permission.ACCESS_FINE_LOCATION;
        checkSelfPermissions();
        // Clears any cooldown left over from a pause during the 5-second window.
        canAgainUnlock = true;
        // mConnected picks between two of the texts updateBleState matches; a text matching none
        // of its cases would leave the state views unchanged.
        if (MyApplication.mConnected) {
            updateBleState("\u84dd\u7259\u5df2\u8fde\u63a5");
        } else {
            updateBleState("\u84dd\u7259\u672a\u8fde\u63a5");
        }
        // getRecordList, getLockDetail and the other replies dismiss this dialog when they answer.
        MyProgressDialog.showProgressDialog(context, "\u52a0\u8f7d\u4e2d");
        //判断是否支持记录
        if (lockInfo != null && !TextUtils.isEmpty(lockInfo.getProductModel().toUpperCase())) {
            // An empty function list is built first by FunctionAndProcessUtile from the product
            // model and the finger and card status; the receiver's FUN_AND_PROCS branch makes the
            // record choice when that action arrives.
            if (MyApplication.functAndProcess.size() == 0) {
                new FunctionAndProcessUtile(this, this, lockInfo.getProductModel().toUpperCase(), fingerStatus, cardStatus).bulid();
            } else {
                // With the list already present, "1" loads the server events; otherwise BleOver
                // waits for the Bluetooth chain before the lock log is read.
                if (MyApplication.functAndProcess.contains("1"))//支持事件记录
                {
                    isRefresh = true;
                    pageNo = 1;
                    getRecordList(1);
                } else {
                    // BleOver is posted with zero delay, so it runs through the handler on a
                    // later loop pass, not inline.
                    handlerTime.sendEmptyMessageDelayed(BleOver, 0);
                }
            }
        } else {
            // Without lockInfo or a product model, the server event list is loaded directly.
            isRefresh = true;
            pageNo = 1;
            getRecordList(1);
        }
        // setBleTime uses the server time once this reply has arrived and falls back to the phone
        // clock before that.
        getServerTime();
        Log.d(TAG, "wyc: onResume: mDeviceAddress: " + mDeviceAddress);
        // Non-tenants, by intent role or by server role, connect without any time window check and
        // return early, skipping the tenant checks below.
        if (role != 3 || (lock != null && lock.getRole() != 3)) {
            rlTenant.setVisibility(View.GONE);
            ivBleStateTenant.setVisibility(View.VISIBLE);
            tvBleStateTenant.setVisibility(View.VISIBLE);
            // A MAC and key cached from an earlier reply skip the key request; otherwise
            // getDeviceBle fetches them and calls bleOperate itself.
            if (!TextUtils.isEmpty(mDeviceAddress) && !TextUtils.isEmpty(bleKey)) {
                bleOperate();
            } else {
                getDeviceBle();
            }
            getLockDetail();
            return;
        }
        if (role == 3) {
            rlTenant.setVisibility(View.VISIBLE);
            // On the first resume lock is still null, so the tenant unlock views stay hidden until
            // setData applies the server permissions.
            if (null == lock) {
                rlTenantBleUnlock.setVisibility(View.GONE);
                ivBleStateTenant.setVisibility(View.GONE);
                tvBleStateTenant.setVisibility(View.GONE);
            }
        }
        if (null != lock && lock.getRole() == 3) {
            rlTenant.setVisibility(View.VISIBLE);
            // Tenants need exactly "openLock" here, while setData accepts any permission text that
            // contains it.
            if (!TextUtils.isEmpty(lock.getPermission()) && lock.getPermission().equals("openLock")) {
                // An empty or "0" start or end means no time limit, and Bluetooth work starts at
                // once.
                if (TextUtils.isEmpty(lock.getStartTime())
                        || lock.getStartTime().equals("0")
                        || TextUtils.isEmpty(lock.getEndTime())
                        || lock.getEndTime().equals("0")) {
                    ivBleStateTenant.setVisibility(View.VISIBLE);
                    tvBleStateTenant.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mDeviceAddress) && !TextUtils.isEmpty(bleKey)) {
                        bleOperate();
                    } else {
                        getDeviceBle();
                    }
                } else {
                    long startTimeSecond = TimeUtils.getTimeStampSecond(lock.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                    long endTimeSecond = TimeUtils.getTimeStampSecond(lock.getEndTime(), "yyyy-MM-dd HH:mm:ss");
                    long curTimeSecond = System.currentTimeMillis() / 1000;
                    // Both bounds are exclusive: with start 1000, end 2000 and now 1500 the tenant
                    // connects, while at now 2000 the Bluetooth state views are hidden and nothing
                    // connects.
                    if (curTimeSecond > startTimeSecond && curTimeSecond < endTimeSecond) {
                        ivBleStateTenant.setVisibility(View.VISIBLE);
                        tvBleStateTenant.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(mDeviceAddress) && !TextUtils.isEmpty(bleKey)) {
                            bleOperate();
                        } else {
                            getDeviceBle();
                        }
                    } else {
                        ivBleStateTenant.setVisibility(View.GONE);
                        tvBleStateTenant.setVisibility(View.GONE);
                    }
                }
            } else {
                ivBleStateTenant.setVisibility(View.GONE);
                tvBleStateTenant.setVisibility(View.GONE);
            }
        }
        // Only tenants reach this line; non-tenants requested the detail before returning.
        getLockDetail();
    }

    /**
     * Stops scanning and the two timeout messages and detaches the receiver; any exception in
     * these steps is caught and only logged.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            btnClickConnectBle.setText("\u70b9\u51fb\u8fde\u63a5\u84dd\u7259");
            if (mBluetoothAdapter != null) {
                // scanLeDevice uses the adapter without a null check, and the adapter exists only
                // after starBluetoot.
                scanLeDevice(false);
            }
            // Only TimerScanDevice and TimerConnectDevice are dropped on pause. Other pending
            // messages, such as BleOver, survive until onDestroy.
            handlerTime.removeMessages(TimerScanDevice);
            handlerTime.removeMessages(TimerConnectDevice);
            unregisterReceiver(mGattUpdateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "onPause: " + e.getMessage());
        }
    }

    /**
     * Drops the link, clears the app-wide connection flags and unbinds the service. unbindService
     * has its own catch because it throws IllegalArgumentException when the service was never
     * bound, for example when the permission chain never reached starBluetoot.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (MyApplication.mConnected && mBluetoothLeService != null) {
                mBluetoothLeService.disconnect();
            }
            // Cleared here even when no link existed, so the next lock screen starts from a
            // disconnected state.
            MyApplication.mConnected = false;
            MyApplication.isDingyueFee8 = false;
            try {
                unbindService(mServiceConnection);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            mBluetoothLeService = null;
            if (null != rlTopToast) {
                Log.d(TAG, "onDestroy: rlTopToast");
                tvToast.setText("");
                rlTopToast.setVisibility(View.GONE);
            }
            // Removes every pending timer, animation, toast and BleOver message so none of them
            // runs against the destroyed screen.
            handlerTime.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 蓝牙连接状态
     */
    private void updateConnectionState(final boolean connected) {
        // Connected: shows the state, caches the MAC as connected in
        // MyApplication.cacheDeviceConnected and shows the slider when lock allows unlocking.
        // Disconnected: hides and disables the slider and offers the connect button again.
        runOnUiThread(new Runnable() {/* 在这⾥处理控件 */
            @Override
            public void run() {
                // Set for both outcomes, which ends the TimerConnectDevice wait either way.
                isConnectedDevice = true;
                if (connected) {
                    Log.d(TAG, "run: \u84dd\u7259\u5df2\u8fde\u63a5");
                    updateBleState("\u84dd\u7259\u5df2\u8fde\u63a5");
                    MyApplication.getInstance().setDeviceConnected(true);
                    // Once cached as true, later connect taps skip scanning for this MAC and
                    // connect directly.
                    MyApplication.cacheDeviceConnected.put(mDeviceAddress.toUpperCase(), true);
                    ivBluetoothState.setImageResource(R.mipmap.ic_bluetooth_connected);
                    btnClickConnectBle.setText("\u70b9\u51fb\u8fde\u63a5\u84dd\u7259");

                    if (lock != null) {
                        // A parentId of 0 gets the slider without any permission check; others
                        // need "openLock" inside their permission text. While lock is still null,
                        // the state changes but no unlock control is shown.
                        if (lock.getParentId() == 0) {//管理员权限
                            btnClickConnectBle.setVisibility(View.GONE);
                            rlOpenLockNew.setVisibility(View.VISIBLE);
                            olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock);
                            olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway_on);
                            olsbOpenLock.setCheck(false);
                        } else {
                            if (!TextUtils.isEmpty(lock.getPermission()) && lock.getPermission().contains("openLock")) {//有开锁权限
                                Log.d(TAG, "myResponse: run: \u666e\u901a\u6210\u5458\uff0c\u6709\u5f00\u9501\u6743\u9650");
                                btnClickConnectBle.setVisibility(View.GONE);
                                rlOpenLockNew.setVisibility(View.VISIBLE);
                                olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock);
                                olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway_on);
                                olsbOpenLock.setCheck(false);
                            } else {//没有开锁权限
                                Log.d(TAG, "myResponse: run: \u666e\u901a\u6210\u5458\uff0c\u65e0\u5f00\u9501\u6743\u9650");
                                btnClickConnectBle.setVisibility(View.GONE);
                                rlOpenLockNew.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    Log.d(TAG, "run: \u84dd\u7259\u5df2\u65ad\u5f00");
                    ivBluetoothState.setImageResource(R.mipmap.ic_bluetooth_disconnected);
                    updateBleState("\u84dd\u7259\u672a\u8fde\u63a5");
                    MyProgressDialog.dismissProgressDialog(context);
                    btnClickConnectBle.setVisibility(View.VISIBLE);
                    btnClickConnectBle.setText("\u70b9\u51fb\u8fde\u63a5\u84dd\u7259");
                    rlOpenLockNew.setVisibility(View.GONE);
                    olsbOpenLock.setCheck(false);
                    olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock_unable);
                    olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway);
                }
            }
        });
    }

    /**
     * Resets both unlock icons, then sets the owner and tenant state views from the exact text
     * given; a text matching no case leaves the state views as they were.
     */
    private void updateBleState(String bleState) {
        ivUnlock.setImageResource(R.mipmap.ic_ble_unlock);
        ivTenantBleUnlock.setImageResource(R.mipmap.ic_ble_unlock);
        switch (bleState) {
            case "\u84dd\u7259\u8fde\u63a5\u4e2d..":
                ivBleState.setImageResource(R.mipmap.ic_ble_state_disconnected_1);
                tvBleState.setText("\u84dd\u7259\u8fde\u63a5\u4e2d..");
                tvBleState.setTextColor(getResources().getColor(R.color.color_b2b2b2));
                ivBleStateTenant.setImageResource(R.mipmap.ic_ble_state_disconnected_1);
                tvBleStateTenant.setText("\u84dd\u7259\u8fde\u63a5\u4e2d..");
                tvBleStateTenant.setTextColor(getResources().getColor(R.color.color_b2b2b2));
                break;
            case "\u84dd\u7259\u5df2\u8fde\u63a5":
                ivBleState.setImageResource(R.mipmap.ic_ble_state_connected);
                tvBleState.setText("\u84dd\u7259\u5df2\u8fde\u63a5");
                tvBleState.setTextColor(getResources().getColor(R.color.color_1296db));
                ivBleStateTenant.setImageResource(R.mipmap.ic_ble_state_connected);
                tvBleStateTenant.setText("\u84dd\u7259\u5df2\u8fde\u63a5");
                tvBleStateTenant.setTextColor(getResources().getColor(R.color.color_1296db));
                break;
            case "\u84dd\u7259\u672a\u8fde\u63a5":
                ivBleState.setImageResource(R.mipmap.ic_ble_state_disconnected_1);
                tvBleState.setText("\u84dd\u7259\u672a\u8fde\u63a5\uff0c\u70b9\u51fb\u8fde\u63a5");
                tvBleState.setTextColor(getResources().getColor(R.color.color_9a9a9a));
                ivBleStateTenant.setImageResource(R.mipmap.ic_ble_state_disconnected_1);
                tvBleStateTenant.setText("\u84dd\u7259\u672a\u8fde\u63a5");
                tvBleStateTenant.setTextColor(getResources().getColor(R.color.color_9a9a9a));
                break;
            default:
                break;
        }
    }

    /**
     * Posts a request for one page of 30 server events for lockId. On a 200 reply it drops code
     * 110 events, marks which rows start a new date and refreshes the adapter; 40002 opens the
     * token-failure dialog and other codes show their mapped message. The progress dialog is
     * dismissed on the reply, error and exception paths.
     */
    private void getRecordList(final int pageno) {
        try {
            Log.d(TAG, "getRecordList: pageNo = " + pageno);
            String url = HttpConstant.MAIN_URL + "smartlock/api/eventRecord/eventList";
            Map<String, String> map = new HashMap<>();
            map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
            map.put("phoneType", "3");
            map.put("timestamp", TimeUtils.getCurTimestamp());
            map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
            map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
            map.put("lockId", lockId);
            // Thirty rows are fetched, but LockRecordAdapter shows at most ten of them.
            map.put("pageSize", "30");
            map.put("pageNo", String.valueOf(pageno));
            Log.d(TAG, "zhangguoping: getRecordList: url: " + url + " map: " + map.toString());
            HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
                @Override
                public void myResponse(String response) {
                    Log.d(TAG, "myResponse:\u4e8b\u4ef6\u8bb0\u5f55\u8fd4\u56de\uff1a" + response);
                    MyProgressDialog.dismissProgressDialog(context);
                    try {
                        EventBean bean = new Gson().fromJson(response, EventBean.class);
                        if (bean.getCode() == 200) {
                            timeTemp = "";
                            // Refresh clears events and notifies first, so the list is empty
                            // rather than stale when the reply carries no data.
                            if (isRefresh) {//刷新
                                events.clear();
                                if (null != adapter) {
                                    adapter.notifyDataSetChanged();
                                }
                                if (null == bean.getData()) {
                                    tvNoRecord.setVisibility(View.VISIBLE);
                                } else {
                                    events.addAll(bean.getData());
                                    if (null != events) {
                                        if (events.size() > 0) {
                                            tvNoRecord.setVisibility(View.GONE);
                                            // Example: codes 110, 4 and 1, the last two on one
                                            // day: 110 is removed and i steps back to -1, the loop
                                            // moves to 0, and the new first row (4) gets a date
                                            // header while 1 does not.
                                            for (int i = 0; i < events.size(); i++) {
                                                //删除多余数据
                                                if (events.get(i).getEvent() == 110) {
                                                    // Removing shifts the next item into slot i, so i--
                                                    // makes the loop examine it instead of skipping it.
                                                    events.remove(i);
                                                    i--;
                                                    continue;
                                                }
                                                if (i == 0) {
                                                    timeTemp = TimeUtils.getStrTime(events.get(0).getTimestamp()).substring(0, 10);
                                                    events.get(0).setShowDate(true);
                                                } else {
                                                    // Only the first ten characters of the getStrTime
                                                    // text are compared, so rows with the same date part
                                                    // share one header.
                                                    if ((!(TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0, 10).equals(timeTemp)))) {
                                                        timeTemp = TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0, 10);
                                                        events.get(i).setShowDate(true);
                                                    } else {
                                                        events.get(i).setShowDate(false);
                                                    }
                                                }
                                            }
                                        } else {
                                            tvNoRecord.setVisibility(View.VISIBLE);
                                        }

                                        if (null != adapter) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        tvNoRecord.setVisibility(View.VISIBLE);
                                    }
                                }

                            } else {//加载更多
                                // Load-more appends and re-marks the whole list from the first
                                // row, so headers across the page boundary stay consistent; a page
                                // with null data changes nothing.
                                if (null != bean.getData()) {
                                    events.addAll(bean.getData());
                                    if (null != events) {
                                        if (events.size() > 0) {
                                            tvNoRecord.setVisibility(View.GONE);
                                            for (int i = 0; i < events.size(); i++) {
                                                //删除多余数据
                                                if (events.get(i).getEvent() == 110) {
                                                    events.remove(i);
                                                    i--;
                                                    continue;
                                                }
                                                if (i == 0) {
                                                    timeTemp = TimeUtils.getStrTime(events.get(0).getTimestamp()).substring(0, 10);
                                                    events.get(0).setShowDate(true);
                                                } else {
                                                    if ((!(TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0, 10).equals(timeTemp)))) {
                                                        timeTemp = TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0, 10);
                                                        events.get(i).setShowDate(true);
                                                    } else {
                                                        events.get(i).setShowDate(false);
                                                    }
                                                }
                                            }
                                        } else {
                                            tvNoRecord.setVisibility(View.VISIBLE);
                                        }
                                        if (null != adapter) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        tvNoRecord.setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                        } else {
                            // 40002 is treated as an expired login here and in the other requests
                            // of this class.
                            if (bean.getCode() == 40002) {
                                showTipTokenFail();
                            } else {
                                showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                            }
                        }

                    } catch (Exception e) {
                        MyProgressDialog.dismissProgressDialog(context);
                        e.printStackTrace();
                    }
                }

                @Override
                public void myOnError(String error) {
                    Log.d(TAG, "myOnError:" + error);
                    MyProgressDialog.dismissProgressDialog(context);
                    showToast(context.getResources().getString(R.string.request_fail));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            MyProgressDialog.dismissProgressDialog(context);
            Log.d(TAG, "zhangguoping: getRecordList: \u5f02\u5e38\uff1a" + e.getMessage());
        }
    }

	/**
	 * 获取服务器时间
	 */
    private void getServerTime(){
		// Fetches the server clock into serverTimestamp for setBleTime. Without a network it
		// returns at once, and any failure leaves serverTimestamp at its previous value, 0 on a
		// fresh screen.
		if (!NetworkConnected.isNetworkConnectedNew(context)){
			return;
		}
		String url = HttpConstant.MAIN_URL+"smartlock/api/lock/getServerTimestamp";
		Map<String, String> map = new HashMap<>();
		map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
		map.put("phoneType", "3");
		map.put("timestamp", TimeUtils.getCurTimestamp());
		map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
		map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));


		HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {

			@Override
			public void myResponse(String result) {
				Log.d(TAG, "myResponse:getServerTime:"+result);
				try {
					ServerTimeBean serverTimeBean = new Gson().fromJson(result, ServerTimeBean.class);
					if (serverTimeBean.getCode() == 200) {
						if (serverTimeBean.getData() != null) {
							// Treated as seconds, the same unit as the phone-clock fallback in
							// setBleTime.
							serverTimestamp = serverTimeBean.getData().getTimestamp();
							Log.d(TAG, "myResponse:getServerTime:服务器时间："+serverTimestamp);
						}
					} else if (serverTimeBean.getCode() == 40002){ //token失效
						showTipTokenFail();
					} else {
						showToast(ErrorCode.getInstance().getResId(serverTimeBean.getCode()));
					}
				} catch (Exception e) {
					e.printStackTrace();
					MyProgressDialog.dismissProgressDialog(context);
				}
			}

			@Override
			public void myOnError(String result) {
				Log.d(TAG, "myOnError:"+result);
				MyProgressDialog.dismissProgressDialog(context);
				isGetData = true;
				showToast(context.getResources().getString(R.string.request_fail));
			}
		});
	}

	/**
	 * 获取设备mac和key
	 */
    private void getDeviceBle(){
		// Asks the server for this lock's BLE MAC and key using lockId and authId. A reply with
		// "mac" stores the MAC and key, takes the optional finger and card status and goes on to
		// bleOperate; a reply without "mac" only logs.
		if (!NetworkConnected.isNetworkConnectedNew(context)){
			return;
		}
		String url = HttpConstant.MAIN_URL+"smartlock/api/ble/getkey";
		Map<String, String> map = new HashMap<>();
		map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
		map.put("phoneType", "3");
		map.put("timestamp", TimeUtils.getCurTimestamp());
		map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
		map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
		map.put("lockId", lockId);
		map.put("authId", String.valueOf(authId));

		HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {

			@Override
			public void myResponse(String result) {
				// the response carries the BLE key, so it is not logged
				Log.d(TAG, "myResponse:getDeviceBle");
				try {
					JSONObject object = new JSONObject(result);
					if (object.getInt("code") == 200) {
						JSONObject objectData = object.getJSONObject("data");
						if (objectData.has("mac")){
							mDeviceAddress = objectData.getString("mac");
							// The static AppConstant.bleKey is what every encrypt and decrypt in
							// this class uses; the field copy is what onResume checks and what the
							// other screens receive.
							AppConstant.bleKey = objectData.getString("key");
							bleKey = objectData.getString("key");

							if (objectData.has("fingerStatus")){
								fingerStatus = objectData.getString("fingerStatus");
							}
							if (objectData.has("cardStatus")){
								cardStatus = objectData.getString("cardStatus");
							}
							// Connecting follows directly from the key reply, so on this path
							// bleOperate does not run before a key exists.
							bleOperate();
						} else {
							Log.d(TAG, "myResponse:mac未获取到");
						}
					} else if (object.getInt("code") == 40002){ //token失效
						showTipTokenFail();
					} else {
						showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
					}
				} catch (Exception e) {
					MyProgressDialog.dismissProgressDialog(context);
					e.printStackTrace();
				}
			}

			@Override
			public void myOnError(String result) {
				MyProgressDialog.dismissProgressDialog(context);
				Log.d(TAG, "myOnError:"+result);
				showToast(context.getResources().getString(R.string.request_fail));
			}
		});
	}

	/**
	 * 获取锁体设备mac和key
	 */
    private void getLockBodyDeviceBle(String lockBodyId){
		// Same endpoint as getDeviceBle, but keyed by the lock body serial passed in. The returned
		// MAC and key are kept for the settings screen and in AppConstant.lockBodyBleKey; nothing
		// connects to them here.
		Log.d(TAG, "myResponse:getLockBodyDeviceBle:");
		if (!NetworkConnected.isNetworkConnectedNew(context)){
			return;
		}
		String url = HttpConstant.MAIN_URL+"smartlock/api/ble/getkey";
		Map<String, String> map = new HashMap<>();
		map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
		map.put("phoneType", "3");
		map.put("timestamp", TimeUtils.getCurTimestamp());
		map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
		map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
		map.put("lockId", lockBodyId);
		map.put("authId", String.valueOf(authId));

		HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {

			@Override
			public void myResponse(String result) {
				// the response carries the BLE key, so it is not logged
				Log.d(TAG, "myResponse:getLockBodyDeviceBle");
				try {
					JSONObject object = new JSONObject(result);
					if (object.getInt("code") == 200) {
						JSONObject objectData = object.getJSONObject("data");
						if (objectData.has("mac")){
							// Once both the body MAC and key are set, setData stops requesting
							// them.
							lockBodyBleMac = objectData.getString("mac");
							AppConstant.lockBodyBleKey = objectData.getString("key");
							lockBodyBleKey = objectData.getString("key");
						} else {
							Log.d(TAG, "myResponse:mac未获取到");
						}
					} else if (object.getInt("code") == 40002){ //token失效
						showTipTokenFail();
					} else {
						showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
					}
				} catch (Exception e) {
					e.printStackTrace();
					MyProgressDialog.dismissProgressDialog(context);
				}
			}

			@Override
			public void myOnError(String result) {
				Log.d(TAG, "myOnError:"+result);
				MyProgressDialog.dismissProgressDialog(context);
				showToast(context.getResources().getString(R.string.request_fail));
			}
		});
	}

    /**
     * Reloads the stored permission results, then connects, or, when a link exists already,
     * refreshes the connected UI and asks for a token if none is held.
     */
    private void bleOperate(){
		permissionAccessCoarseLocation =  SharedPreference.getInstance().getString(this,"PERMISSION_REQ_ACCESS_COARSE_LOCATION","");
		permissionAccessFineLocation = SharedPreference.getInstance().getString(this,"PERMISSION_REQ_ACCESS_FINE_LOCATION","");
		permissionBluScan = SharedPreference.getInstance().getString(this, "PERMISSION_BLUETOOTH_SCAN", "");
		permissionBluConnect = SharedPreference.getInstance().getString(this, "PERMISSION_BLUETOOTH_CONNECT", "");
		// BLE work starts only when fine location, and from Android 12 also scan and connect, were
		// recorded as "1"; the coarse location value is read but does not gate anything.
		if (permissionAccessFineLocation.equals("1")
				&& (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (permissionBluScan.equals("1") && permissionBluConnect.equals("1")))) {
			if (!MyApplication.mConnected) {
				autoConnect();
			} else {
				Log.d(TAG, "myResponse: 已连接");
				updateConnectionState(true);
				// Every command copies bytes from lockToken, so with no token one is requested
				// before anything else is sent.
				if (AppConstant.lockToken == null || AppConstant.lockToken.length <= 0) {
					//主动获取密钥
					getToken();
				}
			}
		}
	}

    /**
     * Requests the server detail for lockId and authId and passes it to setData. A 200 reply
     * replaces lock; another code other than 40002 still calls setData with the old lock, which
     * may be null.
     */
    private void getLockDetail(){
		if (!NetworkConnected.isNetworkConnectedNew(context)){
			showToast("网络错误");
			return;
		}
		// isGetData stays false until a response or error arrives; WaiteTime is posted 500 ms
		// later, and myHandler then shows a progress dialog if nothing has arrived.
		isGetData = false;
		myHandler.sendEmptyMessageDelayed(WaiteTime, 500);

		String url = HttpConstant.MAIN_URL+"smartlock/api/lock/lockDetail";
		Map<String, String> map = new HashMap<>();
		map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
		map.put("phoneType", "3");
		map.put("timestamp", TimeUtils.getCurTimestamp());
		map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
		map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
		map.put("lockId", lockId);
		map.put("authId", String.valueOf(authId));

		HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {

			@Override
			public void myResponse(String result) {
				MyProgressDialog.dismissProgressDialog(context);
				Log.d(TAG, "myResponse:getLockDetail:"+result);
				isGetData = true;
				try {
					LockDetailBean lockDetailBean = new Gson().fromJson(result, LockDetailBean.class);
					if (lockDetailBean.getCode() == 200) {
						// A non-empty MyApplication.VIDEO_LIST_all1 overrides the lock type the
						// server sent, before setData reads it.
						if (!TextUtils.isEmpty(MyApplication.VIDEO_LIST_all1)){
							lockDetailBean.getData().setLockType(MyApplication.VIDEO_LIST_all1);
						}
						lock = lockDetailBean.getData();
						setData();
					} else if (lockDetailBean.getCode() == 40002){ //token失效
						showTipTokenFail();
					} else {
						showToast(ErrorCode.getInstance().getResId(lockDetailBean.getCode()));
						setData();
					}
				} catch (Exception e) {
					MyProgressDialog.dismissProgressDialog(context);
					e.printStackTrace();
				}
			}

			@Override
			public void myOnError(String result) {
				MyProgressDialog.dismissProgressDialog(context);
				Log.d(TAG, "myOnError:"+result);
				isGetData = true;
				showToast(context.getResources().getString(R.string.request_fail));
			}
		});
	}

	/** 初始化/恢复出厂设置 上报服务端**/
    private void toNotifyService(final int from){
		// Reports initialization to the server with the app's security key. The from argument
		// picks the follow-up on a 200 reply: 1 shows the initialization dialog, which closes the
		// screen on OK; 2 sends the factory reset command; 3 closes the screen. Other codes show
		// the mapped error or the token dialog.
		String url = HttpConstant.MAIN_URL+"smartlock/api/lock/initLock";
		Map<String, String> map = new HashMap<>();
		map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
		map.put("phoneType", "3");
		map.put("timestamp", TimeUtils.getCurTimestamp());
		map.put("mobilephone", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
		map.put("token", SharedPreference.getInstance().getString(this, "userToken", ""));
		map.put("userId", SharedPreference.getInstance().getString(this, "userId", ""));
		map.put("lockId", lockId);
		map.put("securityKey", MyApplication.SecurityKey);

		HttpRequest.postCommon(this, url, map, true, R.string.loading, new MyStringCallback() {

			@Override
			public void myResponse(String result) {
				Log.d(TAG, "myResponse:"+result);
				try {
					JSONObject object = new JSONObject(result);
					if (object.getInt("code") == 200) {
						Log.d(TAG, "myResponse:上报初始化成功");
                        // Called with 1 from selectInitResult and with 3 from the bind check in
                        // getToken(String).
                        if (from == 1) {
                            showTipRestore();
                        } else if (from == 2) {
                            restoreFactory();
                        } else if (from == 3){
                        	finish();
						}
					} else {
						if (object.getInt("code") == 40002){ //token失效
							showTipTokenFail();
						} else {
							showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void myOnError(String result) {
				Log.d(TAG, "myOnError:"+result);
				try {
					showToast(getResources().getString(R.string.request_fail));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

    /**
     * Records a Bluetooth unlock for the given lock and auth IDs on the server; a 200 reply is
     * silent and other codes show a message.
     */
    private void addBleOpenLockRecord(final String lockId, final String authId){
		if (!NetworkConnected.isNetworkConnectedNew(context)){
			showToast("网络错误");
			return;
		}
		String url = HttpConstant.MAIN_URL+"smartlock/api/ble/insertBleOpenDoor";
		Map<String, String> map = new HashMap<>();
		map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
		map.put("phoneType", "3");
		map.put("timestamp", TimeUtils.getCurTimestamp());
		map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
		map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
		map.put("userId", SharedPreference.getInstance().getString(context, "userId", ""));
		map.put("authId", authId);
		map.put("lockId", lockId);

		HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {

			@Override
			public void myResponse(String result) {
				Log.d(TAG, "myResponse:"+result);
				try {
					JSONObject object = new JSONObject(result);
					if (object.getInt("code") != 200) {
						if (object.getInt("code") == 40002){ //token失效
							showTipTokenFail();
						} else {
							showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
						}
					}
				} catch (Exception e) { 
					e.printStackTrace();
				}
			}

			@Override
			public void myOnError(String result) {
				Log.d(TAG, "myOnError:"+result);
				showToast(context.getResources().getString(R.string.request_fail));
			}
		});
	}

	/** 上报电池电量，硬件版本等 **/
    private void reportDeviceBleInfo(){
		// Sends the last parsed battery level with the firmware and hardware versions. It is
		// called from getSysVersion(String) right after parsing, so the battery value comes from
		// the earlier battery reply in the same chain.
		if (!NetworkConnected.isNetworkConnectedNew(context)) {
			showToast("网络错误");
			return;
		}
		Log.e(TAG, "myResponse: reportDeviceBleInfo: 上报设备信息");
		String url = HttpConstant.MAIN_URL+"smartlock/api/ble/bleUpdateLockInfo";
		Map<String, String> map = new HashMap<>();
		map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
		map.put("phoneType", "3");
		map.put("timestamp", TimeUtils.getCurTimestamp());
		map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
		map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
		map.put("lockId", lockId);
		// String.valueOf gives "0" when no battery reply has been parsed yet.
		map.put("batteryPercent", String.valueOf(battery));
		map.put("firmwareVer", softwareVer);
		map.put("hdwareVer", hardVer);

		HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {

			@Override
			public void myResponse(String result) {
				Log.d(TAG, "myResponse:reportDeviceBleInfo: "+result);
				try {
					JSONObject object = new JSONObject(result);
					if (object.getInt("code") != 200) {
						if (object.getInt("code") == 40002){ //token失效
							showTipTokenFail();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void myOnError(String result) {
				Log.d(TAG, "myOnError:reportDeviceBleInfo: "+result);
				showToast(context.getResources().getString(R.string.request_fail));
			}
		});
	}

    /**
     * Encrypts AppConstant.commondToken with the current key and writes it 100 ms later through
     * handlerGetToken. The reply arrives as ACTION_GET_TOKEN and goes to getToken(String). With no
     * service bound the write is skipped silently; an encryption error is only logged.
     */
    private void getToken(){
        Log.e(TAG, "myResponse: getToken: 开始获取token");
        // Each command method records its action name in AppConstant.curAction before writing.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_TOKEN";
        byte[] commondToken = AppConstant.commondToken;
        try {
            Log.e(TAG, "dev: myResponse: getToken: AppConstant.bleKey set: " + (AppConstant.bleKey != null));
			// Encryption happens at call time, so the key current then is the one used, even if a
			// new key arrives during the 100 ms delay.
			final byte[] encryptResult = AESUtil.Encrypt(ByteUtil.bytesToHexString(commondToken), AppConstant.bleKey);
			handlerGetToken.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 获取token
					if (mBluetoothLeService != null) {
						// write returns false on failure, and only then is the progress dialog
						// closed.
						if (!mBluetoothLeService.write(encryptResult)) {
							Log.d(TAG, "iot: 写获取token失败");
							MyProgressDialog.dismissProgressDialog(context);
						}
					}
				}
			}, 100);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: getToken: " + e.getMessage());
        }
    }

    /**
     * Builds the clock command: bytes 4 to 7 carry the time from intToByte4, bytes 8 to 11 carry
     * token bytes 3 to 6. It writes the encrypted array; the reply goes to setBleTime(String). A
     * null service or token throws inside the try and is only logged.
     */
    private void setBleTime() {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_SET_SYSTEM_TIME";
        try {
            // Zero means getServerTime has not answered, so the phone clock in seconds is used
            // instead.
            if (serverTimestamp != 0) {
                dataTime = MyTools.intToByte4(serverTimestamp);
                Log.d(TAG, "iot: 当前时间戳：" + serverTimestamp);
            } else {
                dataTime = MyTools.intToByte4(System.currentTimeMillis() / 1000);
                Log.d(TAG, "iot: 当前时间戳：" + System.currentTimeMillis() / 1000);
            }
            Log.d(TAG, "iot: 当前时间：" + ByteUtil.bytesToHexString(dataTime));
            AppConstant.commondSetTime[4] = dataTime[0];
            AppConstant.commondSetTime[5] = dataTime[1];
            AppConstant.commondSetTime[6] = dataTime[2];
            AppConstant.commondSetTime[7] = dataTime[3];
            // The token slot differs per command: 8 to 11 here, 4 to 7 for unlock, 3 to 6 for the
            // battery, version, init and reset commands.
            AppConstant.commondSetTime[8] = AppConstant.lockToken[3];
            AppConstant.commondSetTime[9] = AppConstant.lockToken[4];
            AppConstant.commondSetTime[10] = AppConstant.lockToken[5];
            AppConstant.commondSetTime[11] = AppConstant.lockToken[6];
            // The shared static array keeps these bytes after the call.
            byte[] send = AppConstant.commondSetTime;
            //加密过程
            send = AESUtil.Encrypt(ByteUtil.bytesToHexString(send), AppConstant.bleKey);
            Log.d(TAG, "iot1: 设置时间:" + ByteUtil.bytesToHexString(AppConstant.commondSetTime));
            Log.d(TAG, "iot2: 设置时间:" + ByteUtil.bytesToHexString(send));
            if (mBluetoothLeService.write(send)) {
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

    // 开锁命令
    private void openLock() {
        // Copies token bytes 3 to 6 into bytes 4 to 7 of the unlock command, encrypts and writes
        // it; the reply goes to openLock(String). A failed write closes the dialog and suggests
        // switching Bluetooth off and on. Both the slider and the unlock icons call this.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_OPEN_LOCK";
        try {
            AppConstant.commondOpenLock[4] = AppConstant.lockToken[3];
            AppConstant.commondOpenLock[5] = AppConstant.lockToken[4];
            AppConstant.commondOpenLock[6] = AppConstant.lockToken[5];
            AppConstant.commondOpenLock[7] = AppConstant.lockToken[6];
            byte[] send = AppConstant.commondOpenLock;
            //加密过程
            Log.e(TAG, lockId + " myResponse: wyc: 写开锁命令token：" + ByteUtil.bytesToHexString(AppConstant.lockToken));
            Log.d(TAG, "myResponse: wyc: 写开锁命令：" + ByteUtil.bytesToHexString(send));
            send = AESUtil.Encrypt(ByteUtil.bytesToHexString(send), AppConstant.bleKey);
            Log.d(TAG, "myResponse: wyc: 写开锁加密命令：" + ByteUtil.bytesToHexString(send));
            if (!mBluetoothLeService.write(send)) {
                Log.d(TAG, "写开锁失败");
                MyProgressDialog.dismissProgressDialog(context);
                showTipRestore("建议关闭蓝牙再开启，然后重新尝试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: openLock: " + e.getMessage());
        }
    }

    /**
     * One-button dialog with the given text; unlike showTipRestore() it does not close the screen.
     */
    private void showTipRestore(String msg) {
        dialogRestoreTip = new DiagAlertDialog(context);
        dialogRestoreTip.setTitle(R.string.tip);
        dialogRestoreTip.setMessageNew(context, msg);
        dialogRestoreTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRestoreTip.dismiss();
            }
        });
        dialogRestoreTip.show();
    }

    // 获取锁的电量信息
    private void getLockBatteryInfo() {
        // Sends the battery query with token bytes 3 to 6 in the same positions; the reply goes to
        // getLockBatteryInfoResult. Only a successful write dismisses the progress dialog.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_BATTERY_INFO";
        try {
            AppConstant.commandBatteryInfo[3] = AppConstant.lockToken[3];
            AppConstant.commandBatteryInfo[4] = AppConstant.lockToken[4];
            AppConstant.commandBatteryInfo[5] = AppConstant.lockToken[5];
            AppConstant.commandBatteryInfo[6] = AppConstant.lockToken[6];
            byte[] send = AppConstant.commandBatteryInfo;
            //加密过程
            send = AESUtil.Encrypt(ByteUtil.bytesToHexString(send), AppConstant.bleKey);
            Log.d(TAG, "iot1: 电量:" + ByteUtil.bytesToHexString(AppConstant.commandBatteryInfo));
            Log.d(TAG, "iot2: 电量:" + ByteUtil.bytesToHexString(send));
            if (mBluetoothLeService.write(send)) {
                Log.d(TAG, "iot: 写查询电池信息成功");
                MyProgressDialog.dismissProgressDialog(this);
            } else {
                Log.d(TAG, "iot: 写查询电池信息失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: getLockBatteryInfo: " + e.getMessage());
        }
    }

    /**
     * Sends the system-version query; the reply goes to getSysVersion(String). In the startup
     * chain it is called from setBatteryInfo while a broadcast reply is being handled.
     */
    private void getSysVersion() {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_SYS_VERSION";
        try {
            Log.d(TAG, "wyc: 写获取系统版本命令");
            AppConstant.commandGetSysVersion[3] = AppConstant.lockToken[3];
            AppConstant.commandGetSysVersion[4] = AppConstant.lockToken[4];
            AppConstant.commandGetSysVersion[5] = AppConstant.lockToken[5];
            AppConstant.commandGetSysVersion[6] = AppConstant.lockToken[6];
            byte[] send = AppConstant.commandGetSysVersion;
            //加密过程
            send = AESUtil.Encrypt(ByteUtil.bytesToHexString(send), AppConstant.bleKey);
            Log.d(TAG, "wyc1: 获取系统版本:" + ByteUtil.bytesToHexString(AppConstant.commandGetSysVersion));
            Log.d(TAG, "wyc2: 获取系统版本:" + ByteUtil.bytesToHexString(send));
            // The 100 ms sleep blocks whichever thread calls this, here the one running the
            // receiver.
            Thread.sleep(100);
            if (mBluetoothLeService.write(send)) {
                Log.d(TAG, "wyc: 写获取系统版本成功");
            } else {
                Log.d(TAG, "wyc: 写获取系统版本失败");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "wyc: " + e.getMessage());
        }
    }

    /**
     * Sends the initialization query; selectInitResult handles the reply and marks the startup
     * chain done.
     */
    private void selectInit() {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_SELECT_INIT";
        try {
            Log.d(TAG, "wyc: 写selectInit命令");
            AppConstant.commandSelectInit[3] = AppConstant.lockToken[3];
            AppConstant.commandSelectInit[4] = AppConstant.lockToken[4];
            AppConstant.commandSelectInit[5] = AppConstant.lockToken[5];
            AppConstant.commandSelectInit[6] = AppConstant.lockToken[6];
            byte[] send = AppConstant.commandSelectInit;
            //加密过程
            send = AESUtil.Encrypt(ByteUtil.bytesToHexString(send), AppConstant.bleKey);
            Log.d(TAG, "wyc1: selectInit:" + ByteUtil.bytesToHexString(AppConstant.commandSelectInit));
            Log.d(TAG, "wyc2: selectInit:" + ByteUtil.bytesToHexString(send));
            Thread.sleep(100);
            if (mBluetoothLeService.write(send)) {
                Log.d(TAG, "wyc: 写selectInit成功");
            } else {
                Log.d(TAG, "wyc: 写selectInit失败");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "wyc: selectInit: " + e.getMessage());
        }
    }

    /**
     * Sends the factory reset command; it needs a live link and returns with a message otherwise.
     * The reply goes to restoreFactory(String).
     */
    private void restoreFactory() {
        if (!MyApplication.mConnected) {
            showToast("蓝牙未连接，请连接！");
            return;
        }
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_RESTORE_FACTORY_SETTING";
        try {
            AppConstant.commandRestoreFactory[3] = AppConstant.lockToken[3];
            AppConstant.commandRestoreFactory[4] = AppConstant.lockToken[4];
            AppConstant.commandRestoreFactory[5] = AppConstant.lockToken[5];
            AppConstant.commandRestoreFactory[6] = AppConstant.lockToken[6];
            byte[] send = AppConstant.commandRestoreFactory;
            //加密过程
            send = AESUtil.Encrypt(ByteUtil.bytesToHexString(send), AppConstant.bleKey);
            Log.d(TAG, "wyc1: 恢复出厂设置:" + ByteUtil.bytesToHexString(AppConstant.commandRestoreFactory));
            Log.d(TAG, "wyc2: 恢复出厂设置:" + ByteUtil.bytesToHexString(send));
            if (mBluetoothLeService.write(send)) {
                Log.d(TAG, "wyc: 写 恢复出厂设置 成功");
            } else {
                Log.d(TAG, "wyc: 写 恢复出厂设置 失败");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "wyc: " + e.getMessage());
        }
    }

    /**
     * Decrypts the reset reply; the success and failure prefixes both close the screen, an
     * invalid-token prefix only shows a message, and any other reply does nothing further.
     */
    private void restoreFactory(String response) {
        if (response != null) {
            try {
                MyProgressDialog.dismissProgressDialog(context);
                response = AESUtil.Decrypt(response, AppConstant.bleKey);
                Log.d(TAG, "wyc: 解密后恢复出厂设置：" + response);
                if (response.startsWith("0d020100")) {
                    Log.d(TAG, "wyc: 恢复出厂设置成功");
                    finish();
                } else if (response.startsWith("0d020101")) {
                    Log.d(TAG, "wyc: 恢复出厂设置失败");
                    finish();
                } else if (response.startsWith("01030101")) {
                    Log.d(TAG, "wyc: token无效，重新获取token");
                    showToast("token无效");
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        }
    }

    /**
     * Prefix 11120100 leads to the server report and, on its success, the initialization dialog;
     * every other outcome only closes the progress dialog.
     */
    private void selectInitResult(String response) {
        if (response != null) {
            try {
                // Set before decrypting, so BleOver proceeds even if this reply cannot be
                // decrypted.
                isBleOver = true;
                response = AESUtil.Decrypt(response, AppConstant.bleKey);
                Log.d(TAG, "wyc: 解密后selectInitResult：" + response);
                if (response.startsWith("11120100")) {
                    Log.d(TAG, "wyc: 初始化状态");
                    MyProgressDialog.dismissProgressDialog(context);
                    toNotifyService(1);
                } else if (response.startsWith("11120101")) {
                    Log.d(TAG, "wyc: 不是初始化状态");
                    MyProgressDialog.dismissProgressDialog(context);
                } else if (response.startsWith("01030101")) {
                    Log.d(TAG, "wyc: token无效，重新获取token");
                    MyProgressDialog.dismissProgressDialog(context);
                } else {
                    Log.d(TAG, "wyc: 查询失败");
                    MyProgressDialog.dismissProgressDialog(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        }
    }

    /**
     * Parses hardware and firmware versions out of the decrypted reply, reports them with the
     * battery level and then sends the initialization query. An invalid-token reply requests a new
     * token, whose reply follows the current isGetToken phase.
     */
    private void getSysVersion(String response) {
        if (response != null) {
            try {
                response = AESUtil.Decrypt(response, AppConstant.bleKey);
                Log.d(TAG, "myResponse: wyc: 解密后系统版本：" + response);
                if (response.startsWith("0e0206")) {
                    // Example: characters 6 and 7 "03" give hardVer "3"; characters 10 to 13
                    // "0105" give softwareVer "1.05", while "1203" gives "12.03". Only one leading
                    // zero is dropped in each.
                    String hardVerTemp = response.substring(6, 8);
                    String softVerTemp = response.substring(10, 14);
                    if (hardVerTemp.startsWith("0")) {
                        hardVer = hardVerTemp.substring(1);
                    } else {
                        hardVer = hardVerTemp;
                    }
                    if (softVerTemp.startsWith("0")) {
                        softwareVer = softVerTemp.substring(1, 2) + "." + softVerTemp.substring(2);
                    } else {
                        softwareVer = softVerTemp.substring(0, 2) + "." + softVerTemp.substring(2);
                    }
                    Log.d(TAG, "myResponse: wyc: 系统版本：硬件：" + hardVer + " 软件：" + softwareVer);
                    // 上传版本信息到服务器
                    reportDeviceBleInfo();
                    selectInit();
                } else if (response.startsWith("01030101")) {
                    Log.d(TAG, "wyc: token无效，重新获取token");
                    showToast("token无效");
                    getToken();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        }
    }

    /**
     * Reads the level as the hexadecimal pair at characters 10 and 11, so "50" gives 80 and "64"
     * gives 100, and hands it to setBatteryInfo, which continues the chain. An invalid-token reply
     * only logs, so the chain stops there.
     */
    private void getLockBatteryInfoResult(String response) {
        if (response != null) {
            try {
                response = AESUtil.Decrypt(response, AppConstant.bleKey);
                Log.d(TAG, "iot: 解密后电池信息：" + response);
                if (response.startsWith("040203")) {
                    Log.d(TAG, "iot: 查询电池信息成功");
                    battery = Integer.parseInt(response.substring(10, 12), 16);
                    Log.d(TAG, "myResponse: getLockBatteryInfoResult: 电量：" + battery);
                    setBatteryInfo(battery);
                } else if (response.startsWith("01030101")) {
                    Log.d(TAG, "iot: token无效");
                } else {
                    MyProgressDialog.dismissProgressDialog(this);
                    Log.d(TAG, "iot: 查询电池信息失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On the success prefix it starts the success animation, saves the unlock time, vibrates for
     * one second, starts the 5-second cooldown and reports the unlock to the server. An
     * invalid-token reply fetches a token; a null reply counts as a failed unlock.
     */
    private void openLock(String response) {
        if (response != null) {
            try {
                response = AESUtil.Decrypt(response, AppConstant.bleKey);
                Log.d(TAG, "iot: 解密后lock：" + response);
                if (response.startsWith("02020100")) {
                    Log.d(TAG, "iot: 开锁成功");
                    olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock_success);
                    olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway_unlock_success);
                    olsbOpenLock.invalidateNew();
                    ivUnlock.setImageResource(R.mipmap.ic_ble_unlock_success_1);
                    ivTenantBleUnlock.setImageResource(R.mipmap.ic_ble_unlock_success_1);
                    picBleUnlockSuccessState = 1;
                    timerCountPicUpdate = 0;
                    // TimerUpdateUnlockSuccessBg starts the unlock-success picture updates, counted
                    // from timerCountPicUpdate = 0.
                    handlerTime.sendEmptyMessageDelayed(TimerUpdateUnlockSuccessBg,250);
                    // Saved in seconds under bleOpenLockTime in the shared preferences.
                    SharedPreference.getInstance().saveLong(this,"bleOpenLockTime",System.currentTimeMillis()/1000);

                    showToast("开锁成功");
                    Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(1000);
                    // Another unlock is blocked until UnlockSuccess, sent 5 s later, is handled.
                    canAgainUnlock = false;
                    handlerTime.sendEmptyMessageDelayed(UnlockSuccess,5000);


                    // 上传服务器开锁记录
                    addBleOpenLockRecord(lock.getLockId(),lock.getAuthId());
                } else if (response.startsWith("01030101")) {
                    Log.d(TAG, "iot: token无效");
                    showToast("token无效");
                    // The new token reply follows the current isGetToken phase; after BleOver has
                    // run that phase is 1, so the log read starts rather than the clock setup.
                    getToken();
                } else if (response.startsWith("02020101")) {
                    Log.d(TAG, "iot: 开锁失败");
                    showToast("开锁失败");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            MyProgressDialog.dismissProgressDialog(context);
            showToast("开锁失败");
        }
    }

    /**
     * Decrypts the clock reply and logs the outcome; whatever the reply says, if still connected
     * it goes on to the battery query, so a refused clock update does not stop the startup chain.
     */
    private void setBleTime(String response) {
        if (response != null) {
            try {
                response = AESUtil.Decrypt(response, AppConstant.bleKey);
                Log.d(TAG, "iot: 解密后time：" + response);
                if (response.startsWith("09040100")) {
                    Log.d(TAG, "iot: 时间修改成功");
                } else if (response.startsWith("09040101")) {
                    Log.d(TAG, "iot: 时间修改失败");
                    MyProgressDialog.dismissProgressDialog(context);
                } else if (response.startsWith("01030101")) {
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                    MyProgressDialog.dismissProgressDialog(context);
                } else {
                    Log.d(TAG, "iot: 时间修改失败 其他问题");
                }
                Log.d(TAG, "myResponse: setBleTime: 校准时间" );
                if (MyApplication.mConnected){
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
     * Handles a token reply. On the token prefix, phase 0 sends the clock command and checks the
     * bind flag, while phase 1 starts the lock log read. An invalid-token reply asks again; a null
     * reply shows a failure toast.
     */
    private void getToken(String json) {
        if (json != null) {
            try {
                String myResponse = AESUtil.Decrypt(json, AppConstant.bleKey);
                Log.d(TAG, "dev: iot: 获取token返回解密后：" + myResponse);
                if (myResponse.startsWith("010204")) {
                    Log.d(TAG, "dev: iot: 获取到token");
                    // The whole decrypted hex becomes the token bytes; later commands read indexes
                    // 3 to 6, so a shorter reply makes them throw inside their try blocks.
                    AppConstant.lockToken = AESUtil.toByteArray(myResponse);
                    Log.d(TAG, "dev: isGetToken: " + isGetToken);
                    if (isGetToken == 0) {//首次获取
                        // Characters 16 and 17 of the reply, lower-cased; "ff" makes the branch
                        // below report the lock with from 3.
                        lockBindFlag = myResponse.toLowerCase().substring(16, 18);
                        // The clock command goes out even when the lock turns out unbound; its
                        // reply continues the chain toward battery and versions.
                        setBleTime();
                        if (!TextUtils.isEmpty(lockBindFlag) && lockBindFlag.toLowerCase().equals("ff")) {//ff：门锁没有绑定到APP
                            showToast("设备与APP未关联，将被自动解绑。");
                            toNotifyService(3);//自动解绑
                        }
                    } else if (isGetToken == 1) {//更新操作记录
                        //开始获取蓝牙开锁日志
                        LockBleRecordUtils.lookLockLogNew(mBluetoothLeService, this, this);
                    }
                } else if (myResponse.startsWith("01030101")) {//token失效
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                    // An invalid-token reply to a token request asks again straight away.
                    getToken();
                }
            } catch (Exception e) {
                MyProgressDialog.dismissProgressDialog(this);
                e.printStackTrace();
            }
        } else {
            MyProgressDialog.dismissProgressDialog(context);
            showToast("获取token失败");
        }
    }

    /**
     * Shows the level and picks an icon: above 70 high, 21 to 70 middle, 20 or less low, so 70
     * shows middle and 20 shows low. It then sends the version query, the next step of the startup
     * chain.
     */
    private void setBatteryInfo(int battery) {
        Log.d(TAG, "myResponse: setBatteryInfo: 电池电量：" + battery);
        tvBatteryState.setText("剩余电量" + battery + "%");
        if (battery > 70) {
            ivBatteryState.setImageResource(R.mipmap.ic_battery_high);
        } else if (battery <= 70 && battery > 20) {
            ivBatteryState.setImageResource(R.mipmap.ic_battery_middle);
        } else {
            ivBatteryState.setImageResource(R.mipmap.ic_battery_low);
        }
        getSysVersion();
    }

    /**
     * Applies the server detail to the screen: tenant controls and Bluetooth start by permission
     * and time window, then name, battery, lock picture, firmware upgrade tip and, for listed
     * models, the lock body key. With a null lock it only writes placeholder texts.
     */
    private void setData() {
        Log.e(TAG, new Gson().toJson(lock));
        if (lock != null) {
            // Role 3 is the tenant; the window rules match onResume, but here the permission only
            // has to contain "openLock".
            if (lock.getRole() == 3) {
                //如果身份是房客身份
                ivTenantBleUnlock.setVisibility(View.GONE);
                rlTenant.setVisibility(View.VISIBLE);
                llTenantBleState.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(lock.getPermission()) && lock.getPermission().contains("openLock")) {
                    // An empty or "0" bound means no window, so unlocking is offered at any time.
                    if (TextUtils.isEmpty(lock.getStartTime()) || lock.getStartTime().equals("0")
                            || TextUtils.isEmpty(lock.getEndTime()) || lock.getEndTime().equals("0")) {
                        ivLockImg.setVisibility(View.VISIBLE);
                        rlTenantArea.setVisibility(View.VISIBLE);
                        rlTenantBleUnlock.setVisibility(View.VISIBLE);
                        ivBleStateTenant.setVisibility(View.VISIBLE);
                        tvBleStateTenant.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(mDeviceAddress) && !TextUtils.isEmpty(bleKey)) {
                            bleOperate();
                        } else {
                            getDeviceBle();
                        }
                    } else {
                        ivLockImg.setVisibility(View.VISIBLE);
                        rlTenantArea.setVisibility(View.VISIBLE);
                        rlTenantBleUnlock.setVisibility(View.VISIBLE);
                        long startTimeSecond = TimeUtils.getTimeStampSecond(lock.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                        long endTimeSecond = TimeUtils.getTimeStampSecond(lock.getEndTime(), "yyyy-MM-dd HH:mm:ss");
                        long nowTimeSecond = System.currentTimeMillis() / 1000;
                        // Exclusive bounds, as in onResume: with start 1000 and end 2000, seconds
                        // 1001 to 1999 are allowed.
                        if (nowTimeSecond > startTimeSecond && nowTimeSecond < endTimeSecond) {//开锁时间段内
                            olsbOpenLock.setVisibility(View.VISIBLE);
                            ivBleStateTenant.setVisibility(View.VISIBLE);
                            tvBleStateTenant.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(mDeviceAddress) && !TextUtils.isEmpty(bleKey)) {
                                bleOperate();
                            } else {
                                getDeviceBle();
                            }
                        } else {
                            olsbOpenLock.setVisibility(View.GONE);
                            ivBleStateTenant.setVisibility(View.GONE);
                            tvBleStateTenant.setVisibility(View.GONE);
                            llTenantBleState.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Tenants without unlock permission keep the lock picture and state text but
                    // lose the slider and the tenant state row.
                    ivLockImg.setVisibility(View.VISIBLE);
                    rlTenantArea.setVisibility(View.VISIBLE);
                    olsbOpenLock.setVisibility(View.GONE);
                    rlTenantBleUnlock.setVisibility(View.VISIBLE);
                    ivBleStateTenant.setVisibility(View.VISIBLE);
                    tvBleStateTenant.setVisibility(View.VISIBLE);
                    llTenantBleState.setVisibility(View.GONE);
                }
            } else {
                ivTenantBleUnlock.setVisibility(View.GONE);
                rlTenant.setVisibility(View.GONE);
            }

            // Overwrites the static index shared by every instance.
            index = lock.getIndex();
            // A non-numeric auth ID throws NumberFormatException here; the caller's catch swallows
            // it and the rest of setData is skipped.
            authId = Integer.parseInt(lock.getAuthId());
            if (!TextUtils.isEmpty(lock.getLockName())) {
                lockName = lock.getLockName();
                tvLockName.setText(lockName);
                tvLockNameTenant.setText(lockName);
            }
            // Same thresholds as setBatteryInfo, applied to the server's stored level until a
            // fresh Bluetooth reading replaces it.
            if (lock.getBattery() > 70) {
                ivBatteryState.setImageResource(R.mipmap.ic_battery_high);
            } else if (lock.getBattery() <= 70 && lock.getBattery() > 20) {
                ivBatteryState.setImageResource(R.mipmap.ic_battery_middle);
            } else {
                ivBatteryState.setImageResource(R.mipmap.ic_battery_low);
            }
            tvBatteryState.setText("剩余电量" + lock.getBattery() + "%");

            // The picture, child type and upgrade tip are applied only when the server sent a lock
            // type.
            if (!TextUtils.isEmpty(lock.getLockType())) {
                if (lock.getLockType().contains("-")) {
                    String[] lockTypes = lock.getLockType().split("-");
                    // Example: "D77-X" splits into "D77" and "X", giving child type D77 and the
                    // D77 picture. A type without "-" or with an empty first segment gets the
                    // default picture. Branches are tried in order, so an earlier match wins over
                    // a later one.
                    if (lockTypes.length > 1) {
                        if (!TextUtils.isEmpty(lockTypes[0])) {
                            childType = lockTypes[0];
                            if (lockTypes[0].equals("D77")) {
                                ivLockImg.setImageResource(R.mipmap.ic_lock_show_d77);
                            } else if (lockTypes[0].equals("D6")) {
                                ivLockImg.setImageResource(R.mipmap.ic_lock_show_d6);
                            } else if (lockTypes[0].equals("D220") && !lock.getLockType().toUpperCase().contains("D220-LG")) {
                                ivLockImg.setImageResource(R.mipmap.ic_lock_show_d220);
                            } else if (lockTypes[0].equals("Y300")) {
                                ivLockImg.setImageResource(R.mipmap.ic_lock_show_y300);
                            } else if (lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_91102_KE_00_F8)) {
                                ivLockImg.setImageResource(R.mipmap.ke_91102);
                            } else if (lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_K2701) || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_K1201)) {
                                ivLockImg.setImageResource(R.mipmap.ic_lock_show_k1201);
                            } else if (lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_K2701)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_K1202)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_K1203)) {
                                ivLockImg.setImageResource(R.mipmap.k2701_ke);
                            } else if (lockTypes[0].equals("P9F")) {
                                ivLockImg.setImageResource(R.mipmap.ic_lock_show_p9f);
                            } else if (lockTypes[0].equals("W80")) {
                                ivLockImg.setImageResource(R.mipmap.ic_lock_show_ty_w80);
                            } else if (lockTypes[0].equals("P9")) {
                                ivLockImg.setImageResource(R.mipmap.ic_p9_lock_close);
                            } else if (lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q9S)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q9F)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q91S)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q91F)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q95)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q95S)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_TZ_Q95)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q8S)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q8F)) {
                                ivLockImg.setImageResource(R.mipmap.ic_q91_lock_open_no_cat);
                            } else if (lock.getLockType().toUpperCase().contains(MyApplication.BLE_TW_Q92)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_TW_Q95)
                                    || LockUtil.isMatch(MyApplication.VIDEO_91302_KE_00_F8, LockUtil.extractCoreCode(lock.getLockType().toUpperCase()))
                                    || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_LIST2[6]) || lock.getLockType().toUpperCase().contains("Q71-TW-")) {
                                ivLockImg.setImageResource(R.mipmap.ic_q91_lock_open);
                            } else if (lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_LIST2[0])
                                    || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_LIST2[1])) {
                                ivLockImg.setImageResource(R.mipmap.kw_90404);
                            } else if (lock.getLockType().toUpperCase().contains(MyApplication.BLE_Q9_0402_00_F8)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_90702_KE_00_F8)) {
                                ivLockImg.setImageResource(R.mipmap.ic_lock_show_q9_0402);
                            } else if (lock.getLockType().toUpperCase().contains("D220-LG")) {
                                ivLockImg.setImageResource(R.mipmap.ic_lock_show_d220_lg);
                            } else if (lock.getLockType().toUpperCase().contains("90202-KE") || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_LIST2[4])) {
                                ivLockImg.setImageResource(R.mipmap.xw_931c);
                            } else if (lock.getLockType().toUpperCase().contains("90505-") || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_LIST2[7])) {
                                ivLockImg.setImageResource(R.mipmap.xw_90505);
                            } else {
                                if (lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_LIST2[5])) {
                                    ivLockImg.setImageResource(R.mipmap.xw_71010);
                                } else {
                                    ivLockImg.setImageResource(R.mipmap.ic_lock_show_d217_big);
                                }
                            }
                        } else {
                            ivLockImg.setImageResource(R.mipmap.ic_lock_show_d217_big);
                        }
                    } else {
                        ivLockImg.setImageResource(R.mipmap.ic_lock_show_d217_big);
                    }
                } else {
                    ivLockImg.setImageResource(R.mipmap.ic_lock_show_d217_big);
                }

                // Only parentId 0 sees the tip, only when the server flags an upgrade with a URL,
                // and once per lock ID for as long as MyApplication.isShowLockUpgradeTip keeps the
                // "1" that showUpgradeTip stores.
                if (lock.getParentId() == 0 && lock.isUpgrade() && !TextUtils.isEmpty(lock.getUrl())) {//门锁可升级固件
                    Log.d(TAG, "myResponse: setData: 门锁可升级固件");
                    if (MyApplication.isShowLockUpgradeTip.containsKey(lock.getLockId())) {
                        if (!TextUtils.isEmpty(MyApplication.isShowLockUpgradeTip.get(lock.getLockId()))
                                && MyApplication.isShowLockUpgradeTip.get(lock.getLockId()).equals("1")) {
                            Log.d(TAG, "myResponse: setData: 已提示过升级");
                        } else {
                            showUpgradeTip("发现新固件，是否前往升级");
                        }
                    } else {
                        showUpgradeTip("发现新固件，是否前往升级");
                    }
                }
            }
            Log.d(TAG, "iot: 数据 parentId: " + lock.getParentId());
            Log.d(TAG, "iot: 数据 authId: " + lock.getAuthId());
            // The lock body key is fetched only for the listed models, only with a lock body
            // serial, and only while the body MAC or key is still missing.
            if (!TextUtils.isEmpty(lock.getLockType())
                    && (lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q9S)
                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q9F)
                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q91S)
                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q91F)
                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q95)
                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q95S)
                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_TZ_Q95)
                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q8S)
                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q8F)
                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_TW_Q92)
                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_TW_Q95)
                    || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_9050)
                    || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_90903_KE_01_F8)
                    || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_91102_KE_00_F8)
                    || LockUtil.isMatch(MyApplication.VIDEO_91302_KE_00_F8, LockUtil.extractCoreCode(lock.getLockType().toUpperCase()))
                    || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_90702_KE_00_F8)
                    || LockUtil.isMatch(MyApplication.VIDEO_LIST2, LockUtil.extractCoreCode(lock.getLockType().toUpperCase()))
                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_Q9_0402_00_F8))
                    && !TextUtils.isEmpty(lock.getLockBodySn())
                    && (TextUtils.isEmpty(lockBodyBleMac) || TextUtils.isEmpty(lockBodyBleKey))) {
                getLockBodyDeviceBle(lock.getLockBodySn());
            }
        } else {
            // Placeholder texts when no lock detail exists.
            tvLockName.setText("(null)");
            tvLockNameTenant.setText("(null)");
            tvBatteryState.setText("剩余电量(null)%");
        }
    }

    /**
     * Binds views, sets the initial tenant layout from the intent role, picks the record hint and
     * the password or calibration entry from lockInfo's model, attaches the event adapter and
     * registers this class as the click listener.
     */
    private void initView() {
        rlTenant = (RelativeLayout) findViewById(R.id.rl_tenant);
        ivBack = (ImageView) findViewById(R.id.iv_title_bar_left);
        ivBackTenant = (ImageView) findViewById(R.id.iv_title_bar_left_tenant);
        ivMoreLockInfo = (ImageView) findViewById(R.id.iv_more_lock_info);
        ivLockSet = (ImageView) findViewById(R.id.iv_title_bar_right);
        tvLockName = (TextView) findViewById(R.id.tv_title_bar_title);
        tvLockNameTenant = (TextView) findViewById(R.id.tv_title_bar_title_tenant);

        tvBatteryState = (TextView) findViewById(R.id.tv_lock_manager_battery_state);
        ivBluetoothState = (ImageView) findViewById(R.id.iv_lock_manager_bluetooth_state);
        ivBatteryState = (ImageView) findViewById(R.id.iv_lock_manager_battery_state);
        tvRecord = (TextView) findViewById(R.id.tv_lock_manager_record);
        tvSharePermission = (TextView) findViewById(R.id.tv_lock_manager_share_permission);
        tvTemporaryPassNew = (TextView) findViewById(R.id.tv_lock_manager_temporary_password);
        tvLockSetting = (TextView) findViewById(R.id.tv_lock_manager_lock_setting);
        tvOpenDoorRecord = (TextView) findViewById(R.id.tv_lock_manager_open_door_record);

        ll_lock_manager_battery_state = (LinearLayout) findViewById(R.id.ll_lock_manager_battery_state);

        llCommonUserArea = (LinearLayout) findViewById(R.id.ll_common_user_area);
        rlTenantArea = (RelativeLayout) findViewById(R.id.rl_ble_open_lock);
        rlLockManager270All = (RelativeLayout) findViewById(R.id.rl_lock_manager_270_all);
        rlTenantBleUnlock = (RelativeLayout) findViewById(R.id.rl_ble_unlock_tenant);
        ivTenantBleUnlock = (ImageView) findViewById(R.id.iv_unlock_tenant);
        llTenantBleState = (LinearLayout) findViewById(R.id.ll_ble_state_tanant);
        ivTenantBleUnlock.setOnClickListener(this);
        rlConnectBle = (RelativeLayout) findViewById(R.id.rl_connect_ble);
        ivLockImg = (ImageView) findViewById(R.id.iv_lock_state);
        // Assigns the static slider, so openLock(String) and handlerTime then use this instance's
        // button.
        olsbOpenLock = (OpenBleLockSlipButton)findViewById(R.id.olsb_switch_open_lock);
        rlOpenLockNew = (RelativeLayout) findViewById(R.id.rl_open_lock_new);
        btnClickConnectBle = (Button) findViewById(R.id.btn_click_connect_ble);
        rlMemberManager = (RelativeLayout) findViewById(R.id.rl_member_manager);
        rlOperateInstruction = (RelativeLayout) findViewById(R.id.rl_operation_instruction);
        rlTemporaryPassword = (RelativeLayout) findViewById(R.id.rl_temporary_password);
        rlMoreFunction = (RelativeLayout) findViewById(R.id.rl_more_function);
        rlMoreLockRecord = (RelativeLayout) findViewById(R.id.rl_more_lock_record);
        rlCalibrationTime = (RelativeLayout) findViewById(R.id.rl_calibration_time);
        mlvLockRecord = (MyListView) findViewById(R.id.mlv_lock_record);
        tvNoRecord = (TextView) findViewById(R.id.tv_no_record);
        llBleState = (LinearLayout) findViewById(R.id.ll_ble_state);
        ivBleState = (ImageView) findViewById(R.id.iv_ble_state);
        tvBleState = (TextView) findViewById(R.id.tv_ble_state);
        ivBleStateTenant = (ImageView) findViewById(R.id.iv_ble_state_tenant);
        tvBleStateTenant = (TextView) findViewById(R.id.tv_ble_state_tenant);
        ivUnlock = (ImageView) findViewById(R.id.iv_unlock);
        rlTopToast = (RelativeLayout) findViewById(R.id.rl_top_toast);
        tvToast = (TextView) findViewById(R.id.message);
        // The top bar starts hidden; showToastTopNew opens it.
        rlTopToast.setVisibility(View.GONE);

        // Both roles hide the tenant unlock prompt here; setData shows it for tenants once the
        // detail arrives.
        if (role == 3) {//租客
            rlTenant.setVisibility(View.VISIBLE);
            rlTenantBleUnlock.setVisibility(View.GONE);
        } else {
            rlTenant.setVisibility(View.GONE);
            rlTenantBleUnlock.setVisibility(View.GONE);
        }

        // Without lockInfo, the record hint and the password and calibration rows keep their
        // layout defaults.
        if (lockInfo != null) {
            if (!TextUtils.isEmpty(lockInfo.getProductModel()) &&
                    (lockInfo.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockType) ||
                    lockInfo.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeKG) ||
                    lockInfo.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeLG) ||
                    lockInfo.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeYG) ||
                    lockInfo.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeDN) ||
                    lockInfo.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeD) ||
                    lockInfo.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeE) ||
                    lockInfo.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeTE) ||
                    lockInfo.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeTZ) ||
                    lockInfo.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeTW) ||
                    lockInfo.getLockId().contains("KE"))) {//单蓝牙锁的记录在更多中查看
                tvNoRecord.setText("请在更多中查看记录");
            } else {
                tvNoRecord.setText("没有记录");
            }

            // The BLE_Q9_0402_00_F8 model shows clock calibration instead of the temporary
            // password entry.
            if (!TextUtils.isEmpty(lockInfo.getProductModel()) && lockInfo.getProductModel().toUpperCase().contains(MyApplication.BLE_Q9_0402_00_F8)) {
                rlTemporaryPassword.setVisibility(View.GONE);
                rlCalibrationTime.setVisibility(View.VISIBLE);
            } else {
                rlTemporaryPassword.setVisibility(View.VISIBLE);
                rlCalibrationTime.setVisibility(View.GONE);
            }
        }

        adapter = new LockRecordAdapter(this, events);
        mlvLockRecord.setAdapter(adapter);

        ivBack.setOnClickListener(this);
        ivBackTenant.setOnClickListener(this);
        ivLockSet.setOnClickListener(this);
        tvRecord.setOnClickListener(this);
        tvSharePermission.setOnClickListener(this);
        tvTemporaryPassNew.setOnClickListener(this);
        tvLockSetting.setOnClickListener(this);
        tvOpenDoorRecord.setOnClickListener(this);
        rlTenant.setOnClickListener(this);
        rlConnectBle.setOnClickListener(this);
        btnClickConnectBle.setOnClickListener(this);
        ll_lock_manager_battery_state.setOnClickListener(this);
        rlMemberManager.setOnClickListener(this);
        rlOperateInstruction.setOnClickListener(this);
        rlTemporaryPassword.setOnClickListener(this);
        rlMoreFunction.setOnClickListener(this);
        rlMoreLockRecord.setOnClickListener(this);
        ivMoreLockInfo.setOnClickListener(this);
        rlCalibrationTime.setOnClickListener(this);
        llBleState.setOnClickListener(this);
        ivUnlock.setOnClickListener(this);

        setListener();
    }

    /**
     * Registers the slider callback; a slide to checked records an analytics event and sends the
     * unlock command. This path calls openLock() without the cooldown and link checks that onClick
     * makes for the unlock icons.
     */
    private void setListener() {
        olsbOpenLock.SetOnChangedListener(new OpenBleLockSlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                Log.e(TAG, "myResponse: OnChanged: 滑动开锁 " + CheckState);
                if (CheckState) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("slide_open_lock_success_key", "slideBluetoothOpenLock");
                    MobclickAgent.onEventObject(LockManager270Activity.this, "event_slidebluetoothopenlock", map);
                    openLock();
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onClick(View v) {
        // Handles every control registered in initView.
        switch (v.getId()) {
            case R.id.iv_unlock:
            case R.id.iv_unlock_tenant:
                // Role 1 may unlock without permission text; other roles need some permission
                // text.
                if (lock.getRole() != 1 && TextUtils.isEmpty(lock.getPermission())) {
                    showToast("请联系管理员打开“开锁权限”");
                    return;
                }
                // The window is checked when either bound is set, and the bounds themselves count
                // as valid: with start 1000 and end 2000, now 2000 still unlocks and 2001 is
                // refused.
                if (!TextUtils.isEmpty(lock.getStartTime()) || !TextUtils.isEmpty(lock.getEndTime())) {
                    long beginLong = TimeUtils.getTimeStampSecond(lock.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                    long endLong = TimeUtils.getTimeStampSecond(lock.getEndTime(), "yyyy-MM-dd HH:mm:ss");
                    long now = new Date().getTime() / 1000;
                    if (beginLong > now || endLong < now) {
                        showToast("开锁权限过期");
                        return;
                    }
                }
                // The analytics event is sent before the link and cooldown checks, so it is
                // counted even for taps refused below.
                Map<String, Object> map = new HashMap<>();
                map.put("slide_open_lock_success_key", "slideBluetoothOpenLock");
                MobclickAgent.onEventObject(this, "event_slidebluetoothopenlock", map);
                if (!MyApplication.mConnected) {
                    showToast("请先连接蓝牙");
                } else {
                    // False from a success until UnlockSuccess runs, so taps within five seconds
                    // show a frequent-operation message.
                    if (canAgainUnlock) {
                        openLock();
                    } else {
                        showToast("频繁操作");
                    }
                }
                break;
            case R.id.iv_title_bar_left:
            case R.id.iv_title_bar_left_tenant:
                finish();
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
            // Tapping the state row reconnects when disconnected; with the adapter missing or off
            // it asks to enable Bluetooth instead.
            case R.id.ll_ble_state:
                if (!MyApplication.mConnected) {
                    if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                        toConnectBle();
                    } else {
                        // 蓝牙没有打开
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    }
                }
                break;
            // The battery row re-reads the level only while connected; the reply continues into
            // the version query and the server report.
            case R.id.ll_lock_manager_battery_state:
                if (MyApplication.mConnected) {
                    getLockBatteryInfo();
                }

                break;
            case R.id.rl_member_manager:
                // The member screen gets the MAC, key, lock detail, lockInfo and statuses from
                // this screen.
                Intent memberIntent = new Intent(this, MemberManagerActivity.class);
                memberIntent.putExtra("lockId", lockId);
                memberIntent.putExtra("authId", authId);
                memberIntent.putExtra("from", "CommonLock");
                memberIntent.putExtra("mac", mDeviceAddress);
                memberIntent.putExtra("bleKey", bleKey);
                memberIntent.putExtra("lockDetail", lock);
                memberIntent.putExtra("lockType", lock.getLockType());
                memberIntent.putExtra("lockInfo", lockInfo);
                memberIntent.putExtra("fingerStatus", fingerStatus);
                memberIntent.putExtra("cardStatus", cardStatus);
                startActivity(memberIntent);
                break;
            // BLE-record models, and any lock ID containing "KE" in any case, open the Bluetooth
            // record list, which needs the MAC and key; without lock or MAC both are requested
            // again and nothing opens.
            case R.id.rl_more_lock_record://记录
                //支持蓝牙记录
                if (lock != null && (!TextUtils.isEmpty(lock.getLockType())
                        && (lock.getLockType().contains(MyApplication.SingleBleLockType)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeYG)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeDN)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeE)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeTE)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeTZ)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeTW)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeD)
                ))

                        || lockId.toUpperCase().contains("KE")) {

                    if (lock != null && !TextUtils.isEmpty(mDeviceAddress)) {
                        Intent lockRecordActivity = new Intent(this, LockBleRecordListActivity.class);
                        lockRecordActivity.putExtra("lockId", lockId);
                        lockRecordActivity.putExtra("from", "LockManagerActivity");
                        lockRecordActivity.putExtra("bleMac", mDeviceAddress);
                        lockRecordActivity.putExtra("bleKey", bleKey);
                        startActivity(lockRecordActivity);
                    } else {
                        //缺少锁信息或蓝牙地址时，通过后台再次查询蓝牙数据
                        getDeviceBle();
                        getLockDetail();
                    }

                } else if (lock != null && !TextUtils.isEmpty(lock.getLockType())
                        && (lock.getLockType().contains(MyApplication.SingleBleLockTypeW)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeDW2)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeKG)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeLG)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeDW))
                        && !lockId.toUpperCase().contains("KE")) {
                    // Other lock types open the server record list by lock ID, in this branch and
                    // the next.
                    if (!TextUtils.isEmpty(lockId)) {
                        Intent intent = new Intent(this, LockRecordListActivityNew.class);
                        intent.putExtra("lockId", lockId);
                        intent.putExtra("from", "LockManagerActivity");
                        startActivity(intent);
                    } else {
                        showToast("数据加载错误");
                    }

                } else {
                    if (!TextUtils.isEmpty(lockId)) {
                        Intent intent = new Intent(this, LockRecordListActivityNew.class);
                        intent.putExtra("lockId", lockId);
                        intent.putExtra("from", "LockManagerActivity");
                        startActivity(intent);
                    } else {
                        showToast("数据加载错误");
                    }
                }
                break;
            case R.id.iv_more_lock_info:
                if (lock != null) {

                    Intent intent = new Intent(this, LockInfoActivity.class);
                    intent.putExtra("authId", authId);
                    intent.putExtra("lockId", lockId);
                    intent.putExtra("lockName", lockName);
                    intent.putExtra("from", "LockSettingActivity");
                    intent.putExtra("parentId", lock.getParentId());
                    intent.putExtra("lockType", lock.getLockType());
                    // Request code 100 brings back a changed name through onActivityResult.
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.rl_temporary_password:
                // Password unlock is refused for these types, and for every lock when
                // functAndProcess lacks "4". When lock is null the check is skipped and the
                // lockInfo fallback below is used.
                if (lock != null && !TextUtils.isEmpty(lock.getLockType())
                        && (lock.getLockType().contains(MyApplication.SingleBleLockTypeTE)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeTZ)
                        || !MyApplication.functAndProcess.contains("4")
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeTW)
                )) {
                    showToast("该型号不支持密码开锁");
                    return;

                }
                Log.e(TAG, "myResponse: lock.getLockType().toUpperCase(): " + (lock != null ? lock.getLockType().toUpperCase() : ""));
                Intent intent = null;
                // VIDEO_CH models use their own password screen, which also gets the MAC.
                if (lock != null && lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_CH)) {
                    intent = new Intent(this, TemporaryPassCHActivity.class);
                    intent.putExtra("mac", mDeviceAddress);
                } else {
                    intent = new Intent(this, TemporaryPassActivity.class);
                }

                intent.putExtra("authId", authId);
                intent.putExtra("lockId", lockId);
                // Without lock data, the model is taken from lockInfo instead.
                if (lock != null) {
                    intent.putExtra("lockType", lock.getLockType());
                    intent.putExtra("parentId", lock.getParentId());
                    intent.putExtra("role", role);
                } else if (lockInfo != null) {
                    intent.putExtra("lockType", lockInfo.getProductModel());
                    intent.putExtra("role", role);
                }
                startActivity(intent);
                break;
            case R.id.rl_operation_instruction:
                // Reuses the intent variable declared in the temporary password case; a switch
                // body is one scope in Java, so it is visible here and is assigned before use.
                intent = new Intent(this, CommonWebViewActivity.class);

                // An empty child type means setData has not set one, and the generic title and
                // page are used.
                if (!TextUtils.isEmpty(childType)) {
                    intent.putExtra("title", "使用说明");
                    if (childType.toUpperCase().equals("Y300")) {
                        intent.putExtra("url", "https://www.lockdocs.example/upload/docs/Y300/index.html#/");
                    } else if (lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_K1201)
                            || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_K1202)
                            || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_K1203)
                            || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_K2701)
                    ) {
                        intent.putExtra("url", "https://www.lockdocs.example/upload/docs/keybox/index.html");
                    } else if (childType.toUpperCase().equals("P9F")
                            || childType.toUpperCase().equals("P9")) {
                        intent.putExtra("url", "https://www.lockdocs.example/upload/docs/P9/index.html");
                    } else if (childType.toUpperCase().equals("Q9S")
                            || childType.toUpperCase().equals("Q9F")
                            || childType.toUpperCase().equals("Q91S")
                            || childType.toUpperCase().equals("Q91F")
                            || childType.toUpperCase().equals("Q95")
                            || childType.toUpperCase().equals("Q95S")
                            || childType.toUpperCase().equals("Q8S")
                            || childType.toUpperCase().equals("Q8F")
                            || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_90702_KE_00_F8)
                            || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_90903_KE_01_F8)
                            || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_90103_KE_01_F8)
                            || LockUtil.isMatch(MyApplication.VIDEO_91302_KE_00_F8, LockUtil.extractCoreCode(lock.getLockType().toUpperCase()))
                            || LockUtil.isMatch(MyApplication.VIDEO_LIST2, LockUtil.extractCoreCode(lock.getLockType().toUpperCase()))
                            || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_91102_KE_00_F8)
                            || MyApplication.functAndProcess.contains("51")
                    ) {
                        intent.putExtra("url", "https://www.lockdocs.example/upload/docs/Q9/index.html#/");
                    } else {
                        intent.putExtra("url", "https://www.lockdocs.example/upload/docs/base/index.html#/");
                    }

                } else {
                    intent.putExtra("title", "执手锁使用说明");
                    intent.putExtra("url", "https://www.lockdocs.example/upload/docs/base/index.html#/");
                }
                startActivity(intent);
                break;
            case R.id.rl_more_function:
                // The settings screen needs both the detail and the MAC; without them the same two
                // requests are sent and the tap does nothing else.
                if (lock != null && !TextUtils.isEmpty(mDeviceAddress)) {
                    Intent settingIntent = new Intent(this, LockSetting270NewActivity.class);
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
                    // The body MAC is upper-cased for the settings screen; empty values are passed
                    // while getLockBodyDeviceBle has not filled them.
                    settingIntent.putExtra("lockBodyBleMac", lockBodyBleMac.toUpperCase());
                    settingIntent.putExtra("lockBodyBleKey", lockBodyBleKey);
                    startActivity(settingIntent);
                } else {
                    getDeviceBle();
                    getLockDetail();
                }

                break;
            case R.id.btn_click_connect_ble:
                // Same connect logic as autoConnect, started by hand; without a MAC the key and
                // detail are requested again.
                if (!TextUtils.isEmpty(mDeviceAddress)) {
                    if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                        // 蓝牙没有打开
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    } else {
                        if (!MyApplication.mConnected) {
                            // The button text doubles as the in-progress flag: while it shows the
                            // connecting text, another tap is refused; onPause and
                            // updateConnectionState put the idle text back.
                            if (btnClickConnectBle.getText().toString().equals("蓝牙连接中...")) {
                                showToast("频繁操作");
                                return;
                            }
                            btnClickConnectBle.setText("蓝牙连接中...");
                            Log.d(TAG, "PhoneBrand: 手机厂商：" + MyApplication.getInstance().getPhoneBrand());
                            // A MAC cached as connected connects directly; otherwise a scan runs
                            // when GPS is on, and a direct connect is tried when it is off.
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
                    //缺少蓝牙地址时，通过后台再次查询蓝牙数据
                    getDeviceBle();
                    getLockDetail();
                }
                break;
            case R.id.rl_calibration_time:
                // The calibration screen receives only the MAC.
                intent = new Intent(this, CalibrationTimeActivity.class);
                intent.putExtra("mac", mDeviceAddress);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Starts a connection for the fetched MAC: asks once to enable Bluetooth when it is off,
     * otherwise connects directly or scans by the same rules as the connect button. An empty MAC
     * does nothing.
     */
    private void autoConnect() {
        if (!TextUtils.isEmpty(mDeviceAddress)) {
            if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                // After the first enable request returns, isRequestBleEnable is "1" and the prompt
                // is not raised again from here.
                if (TextUtils.isEmpty(isRequestBleEnable) || !isRequestBleEnable.equals("1")) {
                    // 蓝牙没有打开
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                }
            } else {
                if (!MyApplication.mConnected) {
                    // Shares the button-text guard with the connect button, so a second attempt is
                    // refused while the text shows connecting.
                    if (btnClickConnectBle.getText().toString().equals("蓝牙连接中...")) {
                        showToast("频繁操作");
                        return;
                    }
                    btnClickConnectBle.setText("蓝牙连接中...");
                    Log.d(TAG, "PhoneBrand: 手机厂商：" + MyApplication.getInstance().getPhoneBrand());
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
        }
    }

    /**
     * Needs both the service and a MAC, otherwise does nothing. It calls close() on the service
     * first, starts the connect timeout and connects to the upper-cased MAC; the outcome arrives
     * as a GATT broadcast.
     */
    private void toConnectBle() {
        if (mBluetoothLeService != null && !TextUtils.isEmpty(mDeviceAddress)) {
            if (mBluetoothLeService != null) {
                mBluetoothLeService.close();
            }
            Log.d(TAG, "iot: toConnectBle: MAC: " + mDeviceAddress.toUpperCase());
            connecting(true);
            final boolean result = mBluetoothLeService.connect(mDeviceAddress.toUpperCase());
            Log.d(TAG, "iot: toConnectBle: Connect request result = " + result);
        }
    }

    /**
     * Resets the connect timeout counter and starts TimerConnectDevice at once; the handler is
     * expected to count timerConnectDevice from zero.
     */
    private void connecting(final boolean enable) {
        if (enable) {
            updateBleState("蓝牙连接中..");
            isConnectedDevice = false;
            timerConnectDevice = 0;
            // 开始连接计时
            handlerTime.sendEmptyMessageDelayed(TimerConnectDevice, 0);
        }
    }

    /**
     * Does nothing unless isStarScan is set. Starting resets the discovery flag and the scan
     * counter, then starts TimerScanDevice and the LE scan; stopping must pass the same callback
     * used to start.
     */
    private void scanLeDevice(final boolean enable) {
        if (isStarScan) {
            if (enable) {
                updateBleState("蓝牙连接中..");
                isDiscoverDevice = false;
                timerScanDevice = 0;
                // 开始扫描计时
                handlerTime.sendEmptyMessageDelayed(TimerScanDevice, 0);
                // The matching MAC is handled in mLeScanCallback, which stops this scan itself.
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            } else {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    }

    /**
     * Shows the empty-record text when the log read fails.
     */
    @Override
    public void fail() {
        tvNoRecord.setVisibility(View.VISIBLE);
        tvNoRecord.setText("没有记录");
    }

    /**
     * Receives one page of lock log entries from LockBleRecordUtils. The parameter shadows the
     * field: date headers are set on the incoming list, then the field is cleared, refilled and
     * stripped of type 9 entries, and the member list is fetched before the log is shown.
     */
    @Override
    public void successData(ArrayList<LockLogInfo> lockLogInfos) {
        for (int i = 0; i < lockLogInfos.size(); i++) {
            Log.e(TAG, "lockLogs.get(i).getLogTypeNum()==" + lockLogInfos.get(i).getLogTypeNum());
            if (i == 0) {
                timeTemp = TimeUtils.getStrTime(lockLogInfos.get(0).getTimestamp()).substring(0, 10);
                lockLogInfos.get(0).setShowDate(true);
            } else {
                if (!TimeUtils.getStrTime(lockLogInfos.get(i).getTimestamp()).substring(0, 10).equals(timeTemp)) {
                    timeTemp = TimeUtils.getStrTime(lockLogInfos.get(i).getTimestamp()).substring(0, 10);
                    lockLogInfos.get(i).setShowDate(true);
                } else {
                    lockLogInfos.get(i).setShowDate(false);
                }
            }
        }
        tvNoRecord.setVisibility(View.GONE);
        if (this.lockLogInfos != null) {
            this.lockLogInfos.clear();
        }
        this.lockLogInfos.addAll(lockLogInfos);

        // Removing shifts the next entry into slot i, so i-- keeps it from being skipped.
        for (int i = 0; i < this.lockLogInfos.size(); i++) {
            if (this.lockLogInfos.get(i).getLogTypeNum() == 9) {
                this.lockLogInfos.remove(i);
                i--;
            }
        }
        // The log becomes visible only in getLockMembersInfo's 200 reply.
        getLockMembersInfo();

    }

    @Override
    public void lockLogfail() {
        tvNoRecord.setVisibility(View.VISIBLE);
        tvNoRecord.setText("没有记录");
    }

    /**
     * After the total arrives, asks for the first page with arguments 0 and 10; the page reply
     * comes back as ACTION_LOOK_LOCK_LOG_PAGE.
     */
    @Override
    public void lockLogsuccess() {
        LockBleRecordUtils.lookLockLogByPage(0, 10, mBluetoothLeService, this, this);
    }

    /**
     * Shown after the lock reported its initialization state and the server accepted the report;
     * OK closes the screen.
     */
    private void showTipRestore() {
        dialogRestoreTip = new DiagAlertDialog(this);
        dialogRestoreTip.setTitle(R.string.tip);
        dialogRestoreTip.setMessage("设备初始化状态");
        dialogRestoreTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRestoreTip.dismiss();
                finish();
            }
        });
        dialogRestoreTip.show();
    }

    /**
     * Reuses one dialog; OK logs the user out through tokenFail, Cancel only closes it.
     */
    private void showTipTokenFail() {
        if (dialogQuitTip == null) {
            dialogQuitTip = new MySingleDialog(this, false);
        }
        dialogQuitTip.setTitle("提示");
        dialogQuitTip.setMessage(getResources().getString(R.string.token_fail));
        dialogQuitTip.setCancelButton(R.string.cancel);
        dialogQuitTip.setSubmitButton(R.string.ok);
        dialogQuitTip.setOk(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogQuitTip.dismiss();
                tokenFail();
            }
        });
        dialogQuitTip.setCancel(new View.OnClickListener() {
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
     * One-button hint to enable Bluetooth in the system settings.
     */
    private void showTipOpenBluetooth() {
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle("");
        dialogTip.setMessageNew(this, "请到“设置-蓝牙”中打开蓝牙！");
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
            }
        });
        dialogTip.show();
    }

    /**
     * Offers the location settings screen, since scanning here depends on GPS; the dialog is
     * created once and reused.
     */
    private void showGpsDialog() {
        if (dialogGps == null) {
            dialogGps = new MyDialogNew(this, false, true);
        }
        dialogGps.setTitle(R.string.tip_text);
        dialogGps.setMessage("应用需要开启定位服务，是否开启!");
        dialogGps.setCancelButton(R.string.cancel);
        dialogGps.setSubmitButton(R.string.ok);
        dialogGps.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //转到手机设置界面，用户设置GPS
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Shares request code 100 with the lock info screen; onActivityResult ignores a
                // return without data, so the name stays unchanged.
                startActivityForResult(intent, 100); //设置完成后返回到原来的界面
                dialogGps.dismiss();
            }
        });
        dialogGps.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogGps.dismiss();
            }
        });
        dialogGps.show();
    }

    /**
     * Fetches the lock's members into the static lockMemberList and, on a 200 reply, swaps the
     * list view to the Bluetooth log adapter over lockLogInfos. A 40002 code opens the token
     * dialog; errors only close the progress dialog.
     */
    private void getLockMembersInfo() {
        String httpUrl = HttpConstant.MAIN_URL + "smartlock/api/lock/getAllAuthCardFingerPassList";
        final Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(LockManager270Activity.this, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(LockManager270Activity.this, "userToken", ""));
        map.put("lockId", lockId);
        HttpRequest.postCommon(this, httpUrl, map, false, R.string.loading,
                new MyStringCallback() {
                    @Override
                    public void myResponse(String response) {
                        MyProgressDialog.dismissProgressDialog(context);
                        Log.d(TAG, "myResponse:getLockMembersInfo: " + response);
                        try {
                            LockMemberBean bean = new Gson().fromJson(response, LockMemberBean.class);
                            // The list is filled here on the callback's thread and again on the UI
                            // thread for a 200 reply; both fills clear first, so it ends with one
                            // copy.
                            if (lockMemberList != null) {
                                lockMemberList.clear();
                                if (bean.getData() != null) {
                                    lockMemberList.addAll(bean.getData());
                                }
                            }
                            if (bean.getCode() == 200) {
                                runOnUiThread(() -> {
                                    if (lockMemberList != null) {
                                        lockMemberList.clear();
                                        if (bean.getData() != null && bean.getData().size() > 0) {
                                            Log.d(TAG, "myResponse: getLockMembersInfo: 门锁数量：" + bean.getData().size());
                                            lockMemberList.addAll(bean.getData());
                                        }
                                    }
                                    Log.d(TAG, "myResponse: lockMemberList: " + new Gson().toJson(lockMemberList));
                                    Log.d(TAG, "myResponse: lockLogInfos：" + new Gson().toJson(lockLogInfos));
                                    // 显示门锁开关锁记录
                                    if (adapterLockLog == null) {
                                        // Built on the application context and the field list,
                                        // which successData refills before this runs.
                                        adapterLockLog = new LockRecordBleAdapter(getApplication(), lockLogInfos);
                                    }
                                    // Replaces the event adapter, so the server event rows leave
                                    // this list view.
                                    mlvLockRecord.setAdapter(adapterLockLog);
                                    adapterLockLog.notifyDataSetChanged();
                                });
                            } else {
                                if (bean.getCode() == 40002) {
                                    showTipTokenFail();
                                }
                            }
                        } catch (Exception e) {
                            MyProgressDialog.dismissProgressDialog(context);
                            e.printStackTrace();
                            Log.d(TAG, "myResponse: getLockMembersInfo: " + e.getMessage());
                        }
                    }

                    @Override
                    public void myOnError(String response) {
                        MyProgressDialog.dismissProgressDialog(context);
                        Log.d(TAG, "myResponse:getLockMembersInfo: myOnError:" + response);
                    }
                });
    }

    /**
     * Marks the tip as shown for this lock before showing it, so setData does not show it again;
     * the upgrade button opens the firmware screen with the MAC and the firmware data from lock.
     */
    private void showUpgradeTip(String info) {
        if (lock != null) {
            MyApplication.isShowLockUpgradeTip.put(lock.getLockId(), "1");
        }
        if (dialogShowUpgradeTip == null) {
            dialogShowUpgradeTip = new MyDialogNewV(this, false);
        }
        dialogShowUpgradeTip.setTitle("升级");
        dialogShowUpgradeTip.setMessage(info);
        dialogShowUpgradeTip.setCancelButton("取消");
        dialogShowUpgradeTip.setSubmitButton("升级");
        dialogShowUpgradeTip.setOk(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogShowUpgradeTip.dismiss();
                Intent i = new Intent(LockManager270Activity.this, FirmwareUpgradeNewBleActivity.class);
                i.putExtra("mac", mDeviceAddress);
                i.putExtra("firmware", lock.getFirmware());
                i.putExtra("lastFirmware", lock.getLastFirmwareVersion());
                i.putExtra("firmwareUrl", lock.getUrl());
                startActivity(i);
            }
        });
        dialogShowUpgradeTip.setCancel(new View.OnClickListener() {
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
     * Stores isQuitLogin, which makes onResume of this screen finish, clears the scanned lock ID
     * and opens FirstActivity.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(LockManager270Activity.this, FirstActivity.class));
        finish();
    }

    /**
     * Static because it uses only constant action names; onResume registers the receiver with it.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED");
        // ACTION_DATA_AVAILABLE is listened for, but the receiver has no branch for it, so it is
        // ignored.
        intentFilter.addAction("com.bririvio.intelligent.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_OPEN_LOCK");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_BATTERY_INFO");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_SYS_VERSION");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_SET_SYSTEM_TIME");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_SELECT_INIT");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_RESTORE_FACTORY_SETTING");
        intentFilter.addAction(FunctionAndProcessUtile.FUN_AND_PROCS);
        intentFilter.addAction("com.bririvio.intelligent.ACTION_LOOK_LOCK_LOG_PAGE");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_LOOK_LOCK_LOG_TOTAL");
        return intentFilter;
    }

    // 检查蓝牙相关权限
    private void checkSelfPermissions() {
        // Reloads stored results before each step, since an earlier step in the same chain may
        // have just saved one.
        permissionAccessCoarseLocation = SharedPreference.getInstance().getString(this, "PERMISSION_REQ_ACCESS_COARSE_LOCATION", "");
        permissionAccessFineLocation = SharedPreference.getInstance().getString(this, "PERMISSION_REQ_ACCESS_FINE_LOCATION", "");
        permissionBluScan = SharedPreference.getInstance().getString(this, "PERMISSION_BLUETOOTH_SCAN", "");
        permissionBluConnect = SharedPreference.getInstance().getString(this, "PERMISSION_BLUETOOTH_CONNECT", "");
        //检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // curPermission picks which single permission is checked on this pass. Each branch of
            // checkSelfPermission(String, int) moves it to the next step and calls back in. The
            // order is coarse location, fine location, BLUETOOTH_SCAN, then BLUETOOTH_CONNECT.
            // Only a granted BLUETOOTH_CONNECT, or before S a granted fine location or a granted
            // permission other than location, ends in starBluetoot().
            if (!TextUtils.isEmpty(curPermission)) {
                if (curPermission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION, PERMISSION_REQ_ID_ACCESS_COARSE_LOCATION);
                } else if (curPermission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQ_ID_ACCESS_FINE_LOCATION);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (curPermission.equals(Manifest.permission.BLUETOOTH_SCAN)) {
                    checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN, PERMISSION_BLUETOOTH_SCAN);
                } else if (curPermission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
                    checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT, PERMISSION_BLUETOOTH_CONNECT);
                }
            }
        }
    }

    // 检查权限
    private void checkSelfPermission(String permission, int requestCode) {

        // Checks one permission. Not granted and never asked: shows a reason in the top bar and
        // requests it, the answer going to onRequestPermissionsResult. Not granted but asked
        // before: shows a hint, turns scanning off and moves on without prompting. Granted: stores
        // "1" and moves to the next step, or starts Bluetooth at the last one.
        Log.d(TAG, "checkSelfPermission: " + permission + " " + requestCode);
        //检查权限是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        if (ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED) {
            if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Refused before: coarse location is skipped and fine location is checked next.
                if (!TextUtils.isEmpty(permissionAccessCoarseLocation)) {
                    isStarScan = false;
                    showToast("请在应用设置中打开模糊位置权限");
                    curPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                    checkSelfPermissions();
                } else {
                    showToastTopNew("位置权限使用说明：\n用于蓝牙发现附近设备，连接设备蓝牙");
                    ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
                }
            } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Fine location refused before moves straight on to the scan permission.
                if (!TextUtils.isEmpty(permissionAccessFineLocation)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        curPermission = Manifest.permission.BLUETOOTH_SCAN;
                        checkSelfPermissions();
                    }
                    showToast("请在应用设置中打开精确位置权限");
                    isStarScan = false;
                } else {
                    showToastTopNew("请在应用设置中打开“附近设备”权限，如果“已允许”，请关闭再打开");
                    ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (permission.equals(Manifest.permission.BLUETOOTH_SCAN)) {
                    if (!TextUtils.isEmpty(permissionBluScan)) {
                        showToast("请在应用设置中打开“附近设备”权限");
                        curPermission = Manifest.permission.BLUETOOTH_CONNECT;
                        checkSelfPermissions();
                        isStarScan = false;
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
                        showToastTopNew("位置权限使用说明：\n用于蓝牙扫描链接附近的设备");
                    }
                } else if (permission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
                    if (!TextUtils.isEmpty(permissionBluConnect)) {
                        showToast("请在应用设置中打开“附近设备”权限，如果“已允许”，请关闭再打开");
                        isStarScan = false;
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);

                        showToastTopNew("位置权限使用说明：\n用于蓝牙扫描链接附近的设备");
                    }
                }
            }
        } else {
            Log.d(TAG, "checkSelfPermission: " + permission + " 已允许");
            if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_COARSE_LOCATION", "1");
                curPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                checkSelfPermissions();
            } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Before Android S, a granted fine location ends the chain and starts Bluetooth
                // with starBluetoot().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    curPermission = Manifest.permission.BLUETOOTH_SCAN;
                    checkSelfPermissions();
                } else {
                    starBluetoot();
                }
                SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_FINE_LOCATION", "1");
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // On S and later, a granted scan leads to the connect check and a granted
                    // connect starts Bluetooth; below S any other granted permission starts
                    // Bluetooth too.
                    if (permission.equals(Manifest.permission.BLUETOOTH_SCAN)) {
                        curPermission = Manifest.permission.BLUETOOTH_CONNECT;
                        checkSelfPermissions();
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_SCAN", "1");
                    } else if (permission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_CONNECT", "1");
                        starBluetoot();
                    }
                } else {
                    starBluetoot();
                }
            }
        }
    }

    /**
     * Stores "1" or "0" for the answered permission and advances the chain. A stored "0" counts as
     * asked, so later passes show hints instead of prompting again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result is ignored, and the chain stops for this pass.
        if (permissions == null || permissions.length == 0 || grantResults == null || grantResults.length == 0) {
            return;
        }

        try {
            Log.d(TAG, "testuser: onRequestPermissionsResult: " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));

            switch (requestCode) {
                case PERMISSION_REQ_ID_ACCESS_COARSE_LOCATION:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        //定位权限已申请
                        Log.d(TAG, "testuser: onRequestPermissionsResult: ACCESS_COARSE_LOCATION 定位权限已申请");
                        SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_COARSE_LOCATION", "1");
                    } else {
                        Log.d(TAG, "testuser: onRequestPermissionsResult: ACCESS_COARSE_LOCATION 无定位权限");
                        SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_COARSE_LOCATION", "0");
                    }

                    curPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                    checkSelfPermissions();
                    break;

                case PERMISSION_REQ_ID_ACCESS_FINE_LOCATION:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        //定位权限已申请
                        Log.d(TAG, "testuser: onRequestPermissionsResult: ACCESS_FINE_LOCATION 定位权限已申请");
                        SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_FINE_LOCATION", "1");
                    } else {
                        Log.d(TAG, "testuser: onRequestPermissionsResult: ACCESS_FINE_LOCATION 无定位权限");
                        SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_FINE_LOCATION", "0");
                    }

                    // Fine location is followed by the scan step whatever the answer was.
                    curPermission = Manifest.permission.BLUETOOTH_SCAN;
                    checkSelfPermissions();
                    break;

                case PERMISSION_BLUETOOTH_SCAN:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "testuser: onRequestPermissionsResult: CAMERA 蓝牙权限已申请");
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_SCAN", "1");
                    } else {
                        Log.d(TAG, "testuser: onRequestPermissionsResult: 无蓝牙权限");
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_SCAN", "0");
                    }

                    curPermission = Manifest.permission.BLUETOOTH_CONNECT;
                    checkSelfPermissions();
                    break;

                case PERMISSION_BLUETOOTH_CONNECT:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "testuser: onRequestPermissionsResult: CAMERA 蓝牙权限已申请");
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_CONNECT", "1");
                    } else {
                        Log.d(TAG, "testuser: onRequestPermissionsResult: 无蓝牙权限");
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_CONNECT", "0");
                    }
                    // The connect answer is only stored; Bluetooth starts on a later pass of the
                    // chain, such as the one the next onResume begins.
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onRequestPermissionsResult: " + e.getMessage());
        }
    }

    /**
     * 显示顶部提示栏
     */
    private void showToastTopNew(String content) {
        try {
            if (null != rlTopToast) {
                rlTopToast.setVisibility(View.VISIBLE);
                tvToast.setText(content);
                // TimerShowToast is posted after 3000 ms, which handlerTime uses to
                // hide the bar again; nothing is shown if the bar view is null.
                handlerTime.sendEmptyMessageDelayed(TimerShowToast, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "showToastTopNew: " + e.getMessage());
        }
    }

    /**
     * Handles returns from the Bluetooth enable request and from request code 100, which the lock
     * info screen and the location settings screen share.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 蓝牙
            case REQUEST_ENABLE_BT:
                // Recorded whatever the user chose, so autoConnect does not prompt again.
                isRequestBleEnable = "1";
                break;

            case 100:
                // A return without data leaves the name unchanged.
                if (data == null) return;
                String name = data.getStringExtra("lockName");
                Log.d(TAG, "iot: lockName:" + name);
                lockName = name;
                tvLockName.setText(name);
                tvLockNameTenant.setText(lockName);
                break;
        }
    }

    /**
     * Adapter for server event rows over the shared events list; each row shows a date header when
     * it starts a new day, then the user, event text, icon and time.
     */
    class LockRecordAdapter extends BaseAdapter {

        Context mContext;
        LayoutInflater inflater;
        ArrayList<EventInfo> lists;

        public LockRecordAdapter(Context context, ArrayList<EventInfo> lists) {
            this.mContext = context;
            this.lists = lists;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // Caps the list at ten rows although each page holds up to thirty.
            if (lists == null) {
                return 0;
            } else if (lists.size() > 10) {
                return 10;
            } else {
                return lists.size();
            }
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on each call; convertView is not reused.
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_xm_event_record_new, parent, false);
            holder.tvDate = convertView.findViewById(R.id.tv_time_date);
            holder.tvUserName = convertView.findViewById(R.id.tv_event_user_name);
            holder.tvEvent = convertView.findViewById(R.id.tv_event);
            holder.tvEventTime = convertView.findViewById(R.id.tv_event_time);
            holder.ivUnlockType = convertView.findViewById(R.id.iv_unlock_img);
            // 设置上下间隔线
            holder.lineTop = convertView.findViewById(R.id.line_record_top);
            holder.lineBottom = convertView.findViewById(R.id.line_record_bottom);

            convertView.setTag(holder);

            EventInfo data = lists.get(position);

            /*** 修改时间样式 ***/
            if (data.isShowDate()) {
                // The header shows the today text when the row's date part equals today's;
                // otherwise month and day are cut from characters 5 to 6 and 8 to 9, which assumes
                // getStrTime text laid out like the yyyy-MM-dd HH:mm:ss pattern this class parses
                // elsewhere.
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvDate.setBackgroundResource(R.color.white);
                if (TimeUtils.getStrTime(data.getTimestamp()).substring(0, 10).equals(TimeUtils.getStrTime(String.valueOf(System.currentTimeMillis() / 1000)).substring(0, 10))) {
                    holder.tvDate.setText("今日");
                } else {
                    holder.tvDate.setText(TimeUtils.getStrTime(data.getTimestamp()).substring(5, 7) + "月" + TimeUtils.getStrTime(data.getTimestamp()).substring(8, 10) + "日");
                }

                // 当天第一条记录隐藏上间隔线
                holder.lineTop.setVisibility(View.INVISIBLE);
                // The first row of a day hides its top line; its bottom line is hidden when it is
                // the last row or the next row starts a new day. These checks use the full list
                // size, not the ten-row cap.
                if (position + 1 >= lists.size()) {
                    holder.lineBottom.setVisibility(View.INVISIBLE);
                } else {
                    if (lists.get(position + 1).isShowDate()) {
                        holder.lineBottom.setVisibility(View.INVISIBLE);
                    } else {
                        holder.lineBottom.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.tvDate.setVisibility(View.GONE);
                // Rows inside a day show the top line; the bottom line hides before a new day and
                // at the end of the list.
                if (position + 1 < lists.size()) {
                    if (lists.get(position + 1).isShowDate()) {
                        holder.lineTop.setVisibility(View.VISIBLE);
                        holder.lineBottom.setVisibility(View.INVISIBLE);
                    } else {
                        holder.lineTop.setVisibility(View.VISIBLE);
                        holder.lineBottom.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.lineTop.setVisibility(View.VISIBLE);
                    holder.lineBottom.setVisibility(View.INVISIBLE);
                }

            }

            // 用户名
            if (!TextUtils.isEmpty(data.getName())) {
                holder.tvUserName.setText(data.getName());
            } else {
                holder.tvUserName.setText("");
            }
            // getEvent also sets the icon on the passed view as a side effect.
            holder.tvEvent.setText(getEvent(data.getEvent(), holder.ivUnlockType));
            // Characters from 11 on are the time part of the getStrTime text.
            holder.tvEventTime.setText(TimeUtils.getStrTime(data.getTimestamp()).substring(11));
            return convertView;
        }

        class ViewHolder {
            TextView tvDate;
            TextView tvUserName;
            TextView tvEvent;
            ImageView ivUnlockType;
            TextView tvEventTime;
            // 设置上下间隔线
            View lineTop;
            View lineBottom;
        }

    }

    // 根据事件编号获取事件描述
    private String getEvent(int eventCode, ImageView ivUnlockType) {
        // Maps a server event code to its label and sets the matching icon on the given view. When
        // MyApplication.IsCheckLock is 1, codes 7 to 9 get separate labels with alarm icons, and
        // codes 11 to 13 share one label and icon. Unknown codes give an empty label with the
        // warning icon.
        String event = "";
        switch (eventCode) {
            case 0:
                event = "异常记录";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_warning);
                break;
            case 1:
                event = "密码开门";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                break;
            case 2:
                event = "指纹开门";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                break;
            case 3:
                event = "卡片开门";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                break;
            case 4:
                event = "APP开门";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_phone);
                break;
            case 5:
                event = "远程开门";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_phone);
                break;
            case 6:
                event = "临时密码开门";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                break;
            case 7:
                if (MyApplication.IsCheckLock == 1) {
                    event = "胁迫密码开门";

                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_password_wrong);
                } else {
                    event = "密码开门";
                    ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                }
                break;
            case 8:
                if (MyApplication.IsCheckLock == 1) {
                    event = "胁迫卡片开门";

                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_card_wrong);
                } else {
                    event = "卡片开门";
                    ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                }
                break;
            case 9:
                if (MyApplication.IsCheckLock == 1) {
                    event = "胁迫指纹开门";

                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_finger_wrong);
                } else {
                    event = "指纹开门";
                    ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                }
                break;
            case 10:
                event = "防撬报警";
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_bad_lock);
                break;
            case 11:
                if (MyApplication.IsCheckLock == 1) {
                    event = "多次试错报警";
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_ring);
                } else {
                    event = "指纹试错报警";
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_finger_wrong);
                }
                break;
            case 12:
                if (MyApplication.IsCheckLock == 1) {
                    event = "多次试错报警";
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_ring);
                } else {
                    event = "密码试错报警";
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_password_wrong);
                }
                break;
            case 13:
                if (MyApplication.IsCheckLock == 1) {
                    event = "多次试错报警";
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_ring);
                } else {
                    event = "卡片试错报警";
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_card_wrong);
                }
                break;
            case 14:
                // Lock types containing "-YW-V8" (case-insensitive) report a generic low battery,
                // others, or any row drawn before lock is loaded, a dry-cell low battery; a loaded
                // lock must have its type set before an event 14 row is drawn.
                if (lock != null && lock.getLockType().toUpperCase().contains("-YW-V8")) {
                    event = "电池低电量";
                } else {
                    event = "干电池低电量";
                }
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_low_power);
                break;
            case 15:
                event = "身份证开门";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                break;
            case 16:
                event = "钥匙开门";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_key);
                break;
            case 17:
                event = "长时间未关门";
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_not_closed);
                break;
            case 18:
                event = "门未关好";
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_not_closed);
                break;
            case 19:
                event = "锂电池低电量";
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_low_power);
                break;
            case 20:
                event = "人体侦测报警";
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_body_sport);
                break;
            case 21:
                event = "有人按门铃";
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_ring);
                break;
            case 22:
                event = "非法入侵";
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_invade);
                break;
            case 23:
                event = "侵入报警";
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_invade_ring);
                break;
            case 24:
                event = "室内开门";
                ivUnlockType.setImageResource(R.mipmap.ic_indoor_unlock);
                break;
            case 25:
                event = "门口徘徊";
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_body_sport);
                break;
            case 26:
                event = "指静脉开锁";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger_1);
                break;
            case 27:
                event = "掌静脉开锁";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_palm);
                break;
            case 28:
                event = "指静脉尝试开锁被冻结";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger_locked);
                break;
            case 29:
                event = "指静脉尝试开锁报警";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger_error);
                break;
            case 30:
                event = "掌静脉开锁被冻结";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_palm_locked);
                break;
            case 31:
                event = "掌静脉开锁报警";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_palm_error);
                break;
            case 32:
                event = "人脸试错报警";
                ivUnlockType.setImageResource(R.mipmap.ic_face_unlock_error);
                break;
            case 33:
                event = "关门";
                ivUnlockType.setImageResource(R.mipmap.ic_close_door);
                break;
            case 34:
                event = "方舌上锁";
                ivUnlockType.setImageResource(R.mipmap.ic_locking_tab_locked);
                break;
            case 35:
                event = "方舌解锁";
                ivUnlockType.setImageResource(R.mipmap.ic_locking_tab_unlocked);
                break;
            case 36:
                event = "反锁舌上锁";
                ivUnlockType.setImageResource(R.mipmap.ic_locking_tab_locked);
                break;
            case 37:
                event = "反锁舌解锁";
                ivUnlockType.setImageResource(R.mipmap.ic_locking_tab_unlocked);
                break;

            case 38:
                event = "期限密码开门";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                break;
            case 39:
                event = "二维码开门";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_qrcode);
                break;
            case 40:
                event = "遥控器开门";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_handset);
                break;
            case 41:
                event = "二维码试错报警";
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_qrcode_wrong);
                break;
            case 50:
                event = "人脸开门";
                ivUnlockType.setImageResource(R.mipmap.ic_face_unlock);
                break;
            case 101:
                event = "卡片添加";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                break;
            case 102:
                event = "卡片修改";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                break;
            case 103:
                event = "卡片删除";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                break;
            case 104:
                event = "指纹添加";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                break;
            case 105:
                event = "指纹修改";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                break;
            case 106:
                event = "指纹删除";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                break;
            case 107:
                event = "密码添加";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                break;
            case 108:
                event = "密码修改";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                break;
            case 109:
                event = "密码删除";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                break;
            case 110:
                event = "初始化";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_warning);
                break;
            case 111:
                event = "添加人脸";
                ivUnlockType.setImageResource(R.mipmap.ic_face_unlock);
                break;
            case 112:
                event = "删除人脸";
                ivUnlockType.setImageResource(R.mipmap.ic_face_unlock);
                break;
            default:
                event = "";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_warning);
                break;
        }

        return event;
    }
}
