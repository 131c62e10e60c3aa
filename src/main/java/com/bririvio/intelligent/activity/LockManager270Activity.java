package com.bririvio.intelligent.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.adapter.LockRecordBleAdapter;
import com.bririvio.intelligent.bean.EventInfo;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.bean.LockLogInfo;
import com.bririvio.intelligent.bean.LockMemberInfo;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.utils.FunctionAndProcessUtile;
import com.bririvio.intelligent.utils.GPSUtil;
import com.bririvio.intelligent.utils.LockBleRecordUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;
import com.bririvio.intelligent.view.MyDialogNewV;
import com.bririvio.intelligent.view.MyListView;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.bririvio.intelligent.view.MySingleDialog;
import com.bririvio.intelligent.view.myview.OpenBleLockSlipButton;

import java.util.ArrayList;

/**
 * 270锁
 */

public class LockManager270Activity extends BaseActivity implements View.OnClickListener, LockBleRecordUtils.CallBackData, LockBleRecordUtils.CallBackLockLog {

    private static final String TAG = "com.bririvio.intelligent.activity.LockManager270Activity";
    private MyListView mlvLockRecord;

    public static OpenBleLockSlipButton olsbOpenLock;

    public static String index = "";
    private static final int REQUEST_ENABLE_BT = 1;
    public static ArrayList<LockMemberInfo> lockMemberList = new ArrayList<>();


    private ImageView ivTenantBleUnlock;
    private ImageView ivUnlock;
    private ImageView ivLockImg;
    private ImageView ivBluetoothState;


    private TextView tvOpenDoorRecord;

    private RelativeLayout rlTemporaryPassword;
    private TextView tvTemporaryPassNew;
    private ImageView ivBatteryState;
    private TextView tvBatteryState;
    private LinearLayout ll_lock_manager_battery_state;

    private ImageView ivBleState;
    private ImageView ivBleStateTenant;
    private TextView tvBleState;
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


    private RelativeLayout rlOpenLockNew;

    private RelativeLayout rlMoreLockRecord;
    private LockRecordAdapter adapter;
    private LockRecordBleAdapter adapterLockLog;

    private RelativeLayout rlMemberManager;
    private RelativeLayout rlTenantArea;
    private RelativeLayout rlOperateInstruction;
    private RelativeLayout rlTenantBleUnlock;
    private RelativeLayout rlTenant;
    private RelativeLayout rlTopToast;
    private ImageView ivLockSet;
    private ImageView ivBackTenant;
    private TextView tvLockName;
    private TextView tvLockNameTenant;
    private TextView tvLockSetting;
    private TextView tvToast;

    private MyDialogNew dialogLockUnbindTip;
    private MyDialogNew dialogGps;
    private Button btnClickConnectBle;

    private LockInfo lockInfo;
    private LockDetailInfo lock;

    private ImageView ivBack;
    private TextView tvRecord;
    private RelativeLayout rlLockManager270All;

    private DiagAlertDialog dialogTip;
    private DiagAlertDialog dialogRestoreTip;

    private int battery;
    byte[] dataTime;
    private long serverTimestamp;

    private String lockId = "";
    private int authId = 0;
    private int role = 3;
    private String fingerStatus = "";
    private String cardStatus = "";
    private String lockName = "";
    private String lockBodyBleMac = "";
    private String lockBodyBleKey = "";
    private String timeTemp = "";
    private ArrayList<EventInfo> events = new ArrayList<>();
    private int pageNo = 1;
    private TextView tvNoRecord;
    private TextView tvSharePermission;

    private boolean isRefresh = false;

    private BluetoothLeService mBluetoothLeService;
    private BluetoothAdapter mBluetoothAdapter;
    private Handler mHandler;
    private String isRequestBleEnable = "";
    private String mDeviceAddress = "";
    private String bleKey = "";
    String hardVer = "", softwareVer = "";
    String childType = "";

    String permissionAccessCoarseLocation = "";
    String permissionAccessFineLocation = "";
    public String permissionBluScan = "";
    public String permissionBluConnect = "";
    private final int BASE_VALUE_PERMISSION = 0;
    private final int PERMISSION_REQ_ID_ACCESS_COARSE_LOCATION = BASE_VALUE_PERMISSION + 1;
    private final int PERMISSION_REQ_ID_ACCESS_FINE_LOCATION = BASE_VALUE_PERMISSION + 2;
    private final int PERMISSION_BLUETOOTH_SCAN = BASE_VALUE_PERMISSION + 3;//蓝牙扫描权限
    private final int PERMISSION_BLUETOOTH_CONNECT = BASE_VALUE_PERMISSION + 4;//蓝牙连接权限
    private String curPermission = "";

    /**
     * 获取到的Service绑定到mBluetoothLeService
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            // The binder is cast to BluetoothLeService.LocalBinder, so this connection only works
            // for a service bound in the same process.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            // If initialization fails the activity finishes, but the service is still published
            // below, so later static users can see an uninitialized instance.
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }
            // Publishing the instance statically lets other code reach the same connected service
            // without binding again.
            BluetoothLeService.setBluetoothLeService(mBluetoothLeService);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Cleared on disconnect so later code sees no service instead of a dead one.
            mBluetoothLeService = null;
        }
    };

    /**
     * The BroadcastReceiver for receiving the GATT communication status
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are matched by exact string, so any sender must use these names unchanged;
            // unknown actions are ignored.
            final String action = intent.getAction();
            if ("com.bririvio.intelligent.ACTION_GATT_CONNECTED".equals(action)) {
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
                // The payload always travels under the EXTRA_DATA key; a missing extra arrives
                // here as null and is passed on as is.
                String data = intent
                        .getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                getToken(data);
            } else if ("com.bririvio.intelligent.ACTION_OPEN_LOCK".equals(action)) {
                String data = intent
                        .getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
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
                setBleTime(data);
            } else if ("com.bririvio.intelligent.ACTION_SELECT_INIT".equals(action)) {
                String data = intent
                        .getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                selectInitResult(data);
            } else if ("com.bririvio.intelligent.ACTION_RESTORE_FACTORY_SETTING".equals(action)) {
                String data = intent
                        .getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                restoreFactory(data);
            } else if (FunctionAndProcessUtile.FUN_AND_PROCS.equals(action)) {
                //如果功能列表请求完成，再请求历史记录
                MyProgressDialog.showProgressDialog(context, "加载中");
                // When the function list lacks code "50", history is loaded from the server
                // starting at page 1; otherwise a BleOver message is sent to read the log from the
                // lock once Bluetooth work is over.
                if (MyApplication.functAndProcess.contains("50") == false) {
                    isRefresh = true;
                    pageNo = 1;
                    getRecordList(pageNo);
                }else {
                    // A zero delay still queues the message, so BleOver runs after this broadcast
                    // has been handled.
                    handlerTime.sendEmptyMessageDelayed(106, 0);
                }
            } else if ("com.bririvio.intelligent.ACTION_LOOK_LOCK_LOG_PAGE".equals(action)) {
                String data = intent
                        .getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                // Both the data callback and the lock log callback are this activity, which
                // implements the two LockBleRecordUtils interfaces.
                LockBleRecordUtils.lookLockLogByPageResult(data, LockManager270Activity.this, LockManager270Activity.this);

            }else if ("com.bririvio.intelligent.ACTION_LOOK_LOCK_LOG_TOTAL".equals(action)) {
                String data = intent
                        .getStringExtra("com.bririvio.intelligent.EXTRA_DATA");

                LockBleRecordUtils.lookLockLogNewResult(data, LockManager270Activity.this, LockManager270Activity.this);

            }
        }
    };

    Handler handlerGetToken = new Handler();
    String lockBindFlag = "";
    private boolean isDiscoverDevice = false;
    private boolean isConnectedDevice = false;



    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Addresses are compared ignoring case because the stored MAC and the scanned
                    // one may differ in letter case; a null device is skipped.
                    if (device != null && device.getAddress().toUpperCase().equals(mDeviceAddress.toUpperCase())) {
                        isDiscoverDevice = true;
                        // Scanning stops before connecting so the scan does not keep running
                        // during the connection attempt.
                        scanLeDevice(false);

                        toConnectBle();
                    }
                }
            });
        }

    };

    /**
     * Frames 1 to 3 step through the success images; frame 4 resets the counter to 1 so the
     * animation loops, and any other value shows frame 1.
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

        // Each frame schedules the next one 250 ms later; the loop stops when
        // TimerUpdateUnlockSuccessBg counts to 10 or the message is removed.
        handlerTime.sendEmptyMessageDelayed(105, 250);
    }


    private final int UnlockSuccess = 100;
    private final int TimerScanDevice = 102;
    private final int TimerConnectDevice = 103;
    private final int TimerShowToast = 104;
    private final int TimerUpdateUnlockSuccessBg = 105;
    private final int BleOver = 106;
    boolean isBleOver = false;

    int isGetToken = 0;
    boolean isStarScan = true;
    int timerScanDevice = 0;
    int timerConnectDevice = 0;
    ArrayList<LockLogInfo> lockLogInfos = new ArrayList<>();
    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case UnlockSuccess:
                    // The slider and unlock icons are reset only while still connected; otherwise
                    // they keep their current state and unlocking stays blocked.
                    if (MyApplication.mConnected) {
                        olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock);
                        olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway_on);
                        olsbOpenLock.setCheck(false);

                        ivUnlock.setImageResource(R.mipmap.ic_ble_unlock);
                        ivTenantBleUnlock.setImageResource(R.mipmap.ic_ble_unlock);
                        // Pending animation frames are removed so the success animation cannot
                        // overwrite the idle icon.
                        handlerTime.removeMessages(TimerUpdateUnlockSuccessBg);
                        canAgainUnlock = true;
                    }
                    break;
                case TimerScanDevice:
                    if (isDiscoverDevice == false) {
                        // Polls once a second; the count runs from 0 to 21 before giving up, so a
                        // scan times out after about 22 seconds.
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
                            // The scan is stopped explicitly on timeout because the adapter would
                            // keep scanning otherwise.
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                            updateBleState("蓝牙未连接");
                        }
                    } else {
                        Log.d(TAG, "iot: handleMessage: 发现门锁设备，停止扫描");
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    }

                    break;
                case TimerConnectDevice:
                    if (isConnectedDevice == false) {
                        // Same one second poll as scanning, giving a connection about 22 seconds
                        // before the user is offered a manual retry.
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
                    // Guarded because a toast timer can fire before the views exist.
                    if (rlTopToast != null) {
                        tvToast.setText("");
                        rlTopToast.setVisibility(View.GONE);
                    }
                    break;
                case TimerUpdateUnlockSuccessBg:
                    picBleUnlockSuccessState++;
                    timerCountPicUpdate++;
                    // timerCountPicUpdate is not reset here, so it must be cleared before each new
                    // animation or the next one ends at once.
                    if (timerCountPicUpdate < 10) {
                        updateBleUnlockPic(picBleUnlockSuccessState);
                    } else {
                        ivUnlock.setImageResource(R.mipmap.ic_ble_unlock);
                        ivTenantBleUnlock.setImageResource(R.mipmap.ic_ble_unlock);
                    }
                    break;
                case BleOver:

                    // Waits in one second steps until isBleOver is set, then clears the old log
                    // entries and requests a token, with isGetToken = 1 marking that the token is
                    // wanted for reading the log.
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
            // The super call runs for every message, including unknown ones.
            super.handleMessage(msg);
        }

    };

    private int picBleUnlockSuccessState = 0;
    private int timerCountPicUpdate = 0;
    private boolean canAgainUnlock = true;
    private boolean isGetData = false;
    private final int WaiteTime = 900;
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A progress dialog is shown only if no data has arrived by the time this delayed
            // message fires, so quick replies show no dialog.
            if (msg.what == WaiteTime) {
                if (isGetData == false) {
                    MyProgressDialog.showProgressDialog(context, "");
                }
            }

            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lock_manager_270);
        mHandler = new Handler();
        Intent intent = getIntent();
        // lockId keeps its empty default when the extra is absent, so the lookups below can still
        // fill it.
        if (intent.getStringExtra("lockId") != null) {
            lockId = intent.getStringExtra("lockId");
        }
        // Role defaults to 3 and authId to 0; an authId of 0 means unknown and is taken from the
        // lock below.
        role = intent.getIntExtra("role", 3);
        authId = intent.getIntExtra("authId", 0);
        // 直接从LockInfo获取到权限信息
        if (intent.hasExtra("lock")) {
            // Values passed as extras win; the LockInfo only fills what is still unset.
            lockInfo = (LockInfo) intent.getSerializableExtra("lock");
            if (lockInfo != null) {
                if (authId == 0) authId = lockInfo.getAuthId();
                if (TextUtils.isEmpty(lockId)) lockId = lockInfo.getLockId();
            }
        } else {
            // Without a "lock" extra the lock is looked up by id in the list held by
            // MainLockListFragment; if nothing matches, lockInfo stays null.
            if (MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
                for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                    // getLockId() is called on each entry, so a list entry with a null id would
                    // throw here.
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

        // Views are created before the BLE check, so finish() below still runs after the layout is
        // set.
        initView();

        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT)
                    .show();
            // finish() does not return from onCreate, so the GPS check below still runs on devices
            // without BLE.
            finish();
        }

        // 检查GPS是否打开,低功耗蓝牙扫描需要打开GPS
        boolean isOpenGps = GPSUtil.isOpenGps(this);
        if (isOpenGps) {
            Log.d(TAG, "onCreate: GPS已打开");
        } else {
            Log.d(TAG, "onCreate: GPS未打开，请打开GPS");
            showGpsDialog();
        }

    }

}
