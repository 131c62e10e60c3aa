/*
 * Runs the part of binding a lock in which a manager fingerprint is enrolled on a Bluetooth LE
 * lock and the lock is then registered with the server. A button press connects to the lock,
 * either directly or after a 15-second LE scan for its MAC. mGattUpdateReceiver then routes the
 * service's broadcasts: a token reply stores AppConstant.lockToken and triggers either deleting
 * the existing manager finger or the add-finger command. Each command after the token request
 * carries bytes 3–6 of that token, and replies are decrypted with AESUtil and the bleKey and
 * matched by hex prefix. A finished enrollment may first bind the lock body (up to four attempts
 * under an 11-second timer), then chains initLock, bindLock and finger registration on the server,
 * each started from the previous one's success, before opening the next screen. State is shared
 * with other code through AppConstant and MyApplication statics, and replies are only handled
 * while the receiver is registered, between onResume and onPause.
 */
package com.bririvio.intelligent.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AESUtil;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.ByteUtil;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;
import com.bririvio.intelligent.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定设备
 * 添加管理指纹
 */
public class BindDeviceAddManagerFingerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the system enable-Bluetooth prompt launched from toAddFinger and
     * toDeleteManagerFinger.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final String TAG = BindDeviceAddManagerFingerActivity.class.getName();

    private ImageView ivBack;
    private TextView tvTitle;

    private TextView tvState;
    private TextView tvDescription;
    private TextView tvAddFingerTip;
    private ImageView ivFinger;
    private Button btnAdd;

    private LinearLayout llBottom;
    private Button btnQuit;
    private Button btnToAddCard;

    /**
     * Lock id from the intent; sent with all three server calls and forwarded to whichever screen
     * opens next.
     */
    private String lockId = "";
    byte[] dataTime;
    /**
     * Filled from data.authId of the bindLock response in submit, then sent with finger
     * registration and passed to the next screen.
     */
    private String authId = "";
    /**
     * Copied into AppConstant.bleKey in onCreate when non-empty; encryption and decryption read
     * AppConstant.bleKey, not this field.
     */
    private String bleKey = "";
    private String cardStatus = "";
    /**
     * MAC of the lock. It is compared to scan results ignoring case and always uppercased for
     * connect and as the key of MyApplication.cacheDeviceConnected, so it must not be null once a
     * button is pressed.
     */
    private String mDeviceAddress = "";

    /**
     * Set only when the lock reports the final enrollment success; after that a disconnect no
     * longer throws the screen back into the retry state.
     */
    private boolean isAddFingerSuccess = false;
    /**
     * Set to 1 by addFingerprintNew and back to 0 by retry, final success, or successful server
     * registration; while it is 1, back and the title arrow ask before leaving.
     */
    private int addFingerStatus = 0;//0:未开始添加，1：添加进行中，
    /**
     * Read in addFingerprintInfo: 1 sends fingerType "1", any other value "0".
     */
    private int userType = 1;// 0 普通用户，1 管理员
    /**
     * Becomes true only when the lock confirms an enrollment on this screen; it picks the screen
     * opened after registration and whether a server failure writes the delete command to the
     * lock.
     */
    private boolean isHandAddFinger = false;//true:正常录入指纹，false:录入失败

    /**
     * Total touch steps; the final-success reply sets curFingerTimes to this so the last picture
     * is drawn.
     */
    private int fingerTimes = 8;//录入指纹次数
    /**
     * Step count taken from the lock's progress replies; reset to 0 on every failure, disconnect
     * or restart.
     */
    private int curFingerTimes = 0;//当前指纹录入次数

    /**
     * Starts at 1 for each bind run. bleBindLockBodyResult resends while it is at most 3,
     * incrementing first, so attempts 1, 2, 3 and 4 are written and the fourth failure shows the
     * dialog.
     */
    private int bleBindLockBodyTime = 1;//蓝牙绑定锁体的次数，蓝牙读取mac地址失败，重复请求4次

    private MyDialogNew dialogUpdateManagerFingerTip;
    private MyDialogNew dialogQuitAddFingerTip;


    /**
     * Singleton taken in onCreate and set to null in onDestroy; connect, close and every command
     * write go through it.
     */
    private BluetoothLeService mBluetoothLeService;
    private BluetoothAdapter mBluetoothAdapter;
    private Handler mHandler;
    private boolean mScanning;
    private long serverTimestamp;
    private DiagAlertDialog dialogTip;
    private DiagAlertDialog dialogNoLockBodyMacTip;
    private String lockName;
    private String userName;
    /**
     * Seconds counted by handlerTime while a lock-body bind is waiting for its answer.
     */
    private int timerBindLockBody = 0;
    /**
     * Set when the bind failure dialog is shown so the timeout path and the reply path cannot both
     * show it; cleared on the first attempt of each bind run.
     */
    private boolean isShowBindLockBodyFailDialog = false;
    /**
     * Message code for the one-second bind timeout ticks.
     */
    private final int TimerBindLockBody = 103;
    /**
     * True from the first bind attempt until a reply other than a retryable failure, or the
     * timeout; each tick reposts itself only while it is true.
     */
    private boolean isBindingLockBody;
    /**
     * Bind timeout clock, started with zero delay after the first successful bind write. Each tick
     * with timerBindLockBody at most 10 adds one and reposts after 1 s: ticks at about 0, 1, ...,
     * 10 s raise it from 0 to 11, so the tick at about 11 s sees 11 > 10 and gives up. A tick
     * after isBindingLockBody became false only closes the progress dialog and ends the chain.
     */
    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TimerBindLockBody) {
                if (isBindingLockBody) {
                    if (timerBindLockBody <= 10) {
                        timerBindLockBody++;
                        handlerTime.sendEmptyMessageDelayed(TimerBindLockBody, 1000);
                    } else {
                        isBindingLockBody = false;
                        Log.e(TAG, "iot: handleMessage: 蓝牙连接超时，未发现门锁设备");
                        MyProgressDialog.dismissProgressDialog(context);
                        if (!isShowBindLockBodyFailDialog) {
                            // Skipped when a failure reply has already shown the same dialog.
                            showTipGetLockBodyMacFail("锁体关联失败，请检查锁体后重新尝试绑定");
                        }
                    }
                } else {
                    Log.d(TAG, "iot: handleMessage: 蓝牙连接状态改变，发现设备");
                    MyProgressDialog.dismissProgressDialog(context);

                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * From the intent and not changed anywhere else in this class; while true, both the add button
     * and the token reply go through deleting the lock's manager finger before enrolling.
     */
    private boolean isHasManagerFinger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_add_finger);
        // Used for the 15-second checks posted by scanLeDevice and connecting.
        mHandler = new Handler();
        mBluetoothLeService = BluetoothLeService.getInstance();
        isHandAddFinger = false;
        Intent intent = getIntent();
        // lockName and userName travel unchanged to initLock and submit; lockName also chooses the
        // lock-body path and, for ClientId "2", the name sent to bindLock.
        lockId = intent.getStringExtra("lockId");
        lockName = intent.getStringExtra("lockName");
        userName = intent.getStringExtra("userName");
        mDeviceAddress = intent.getStringExtra("mac");
        Log.d(TAG, "myResponse: onCreate: mDeviceAddress: " + mDeviceAddress);
        bleKey = intent.getStringExtra("bleKey");
        // An intent without a key leaves any earlier AppConstant.bleKey in place.
        if (!TextUtils.isEmpty(bleKey)) {
            AppConstant.bleKey = bleKey;
        }
        if (intent.hasExtra("cardStatus")) {
            cardStatus = intent.getStringExtra("cardStatus");
        }
        if (intent.hasExtra("lockBodyNo")) {
            lockBodyNo = intent.getStringExtra("lockBodyNo");
            Log.d(TAG, "myResponse: onCreate: 锁体编号: " + lockBodyNo);
        }
        // When true, onCreate ends by asking whether to replace or keep the lock's current manager
        // finger.
        isHasManagerFinger = intent.getBooleanExtra("isHasManagerFinger", false);
        init();
        // 检查手机是否支持BLE功能
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }
        //初始化蓝牙
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // 检查设备是否支持蓝牙
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        //如果锁已经存在管理指纹，提示是否更新
        if (isHasManagerFinger) {
            showUpdateManagerFingerTip();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps cannot reach it; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
        if (MyApplication.mConnected) {
            //设备已连接
            btnAdd.setVisibility(View.VISIBLE);
        } else {
            //设备未连接
            btnAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            Log.d(TAG, "onPause: ");
            // Replies broadcast while the screen is paused are not received; the catch absorbs the
            // exception thrown when the receiver is not registered.
            unregisterReceiver(mGattUpdateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Resets the enrollment fields and removes pending handlerTime ticks so the bind
            // timeout cannot show a dialog after the activity is gone.
            addFingerStatus = 0;
            userType = 1;
            mBluetoothLeService = null;
            if (handlerTime != null) {
                handlerTime.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches the Bluetooth service's broadcasts to the handlers below; lock replies come as an
     * encrypted string in EXTRA_DATA, and each handler checks it for null.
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
                // Service discovery is only logged; the flow continues when the token broadcasts
                // arrive.
                Log.d(TAG, "onReceive: 发现服务");
            } else if ("com.bririvio.intelligent.ACTION_TO_GET_TOKEN".equals(action)) {
                // The overload without arguments writes the token request; the overload taking
                // data handles the lock's answer to it.
                getToken();
            } else if ("com.bririvio.intelligent.ACTION_GET_TOKEN".equals(action)) {
                String data = intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                getToken(data);
            } else if ("com.bririvio.intelligent.ACTION_ADD_FINGERPRINT".equals(action)) {
                String data = intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                addFingerprint(data);
            } else if ("com.bririvio.intelligent.ACTION_DELETE_FINGERPRINT".equals(action)) {
                String data = intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                deleteFingerprintResult(data);
            } else if ("com.bririvio.intelligent.ACTION_QUIT_ADD_FINGER".equals(action)) {
                String data = intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                quitAddFinger(data);
            } else if ("com.bririvio.intelligent.ACTION_BLE_BIND_LOCK_BODY".equals(action)) {
                String data = intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                bleBindLockBodyResult(data);
            }
        }
    };

    /**
     * Both a connect and a disconnect set isDiscoverDevice, so the 15-second check in connecting
     * does not report the lock as out of range afterwards.
     */
    private void updateConnectionState(final boolean isConnected) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isDiscoverDevice = true;
                if (isConnected) {
                    Log.d(TAG, "run: 蓝牙已连接");
                    MyApplication.getInstance().setDeviceConnected(true);
                    // Caching this MAC as connected makes the next add or delete press connect
                    // directly instead of scanning first.
                    MyApplication.cacheDeviceConnected.put(mDeviceAddress.toUpperCase(), true);
                } else {
                    Log.d(TAG, "run: 蓝牙未连接");
                    // A drop before the lock confirmed enrollment discards the step progress and
                    // shows the retry state; after success only the add button returns.
                    curFingerTimes = 0;
                    updateFingerPic(curFingerTimes);
                    if (!isAddFingerSuccess) {
                        retry();
                        tvState.setText("连接断开");
                        tvDescription.setText("录入失败，点击重试");
                    } else {
                        btnAdd.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void init() {
        ivBack = findViewById(R.id.iv_title_bar_left);
        tvTitle = findViewById(R.id.tv_title_bar_title);

        tvState = findViewById(R.id.tv_add_finger_state);
        tvDescription = findViewById(R.id.tv_add_finger_description);
        tvAddFingerTip = findViewById(R.id.tv_add_finger_tip);
        ivFinger = findViewById(R.id.iv_fingerprint);

        btnAdd = findViewById(R.id.btn_add_finger);

        llBottom = findViewById(R.id.ll_bind_add_finger_bottom);
        btnQuit = findViewById(R.id.btn_quit);
        btnToAddCard = findViewById(R.id.btn_to_add_finger);
        tvAddFingerTip.setVisibility(View.VISIBLE);

        tvTitle.setText("添加管理指纹");
        ivBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnQuit.setOnClickListener(this);
        btnToAddCard.setOnClickListener(this);
    }

    /**
     * Cleared by toConnectBle, set by a matching scan result or any connection change, and read by
     * both 15-second checks.
     */
    private boolean isDiscoverDevice = false;
    /**
     * For a result whose address equals the lock MAC ignoring case, stops scanning and asks the
     * service to connect; the connected broadcast then carries the flow forward.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (device != null) {
                                Log.d("iot", "扫描中: " + device.getAddress());
                                if (device.getAddress().toUpperCase().equals(mDeviceAddress.toUpperCase())) {
                                    isDiscoverDevice = true;
                                    scanLeDevice(false);
                                    if (mBluetoothLeService != null && !TextUtils.isEmpty(mDeviceAddress)) {
                                        Log.d("iot", "address: " + mDeviceAddress.toUpperCase());
                                        Log.d("iot", "Connect request result=" + mBluetoothLeService.connect(mDeviceAddress.toUpperCase()));
                                    }
                                }
                            }
                        }
                    });
                }
            };

    /**
     * Arms the 15-second range check, closes the service's current session, then connects to the
     * uppercased MAC.
     */
    private void toConnectBle() {
        if (mBluetoothLeService != null && !TextUtils.isEmpty(mDeviceAddress)) {
            isDiscoverDevice = false;
            connecting(true);
            Log.d("iot", "address: " + mDeviceAddress.toUpperCase());
            if (mBluetoothLeService != null) {
                Log.d(TAG, "iot:  执行close");
                mBluetoothLeService.close();
            }
            Log.d("iot", "Connect request result=" + mBluetoothLeService.connect(mDeviceAddress.toUpperCase()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                // During enrollment the title arrow asks first, so confirming can send the quit
                // command to the lock.
                if (addFingerStatus == 1) {
                    showQuitAddFingerTip("正在录入指纹，退出将取消录入，确定退出？");
                } else {
                    finish();
                }
                break;
            case R.id.btn_add_finger:
                // With a manager finger already present the press only deletes it; a successful
                // delete reply then calls toAddFinger to enroll the new one.
                if (isHasManagerFinger) {
                    //已有管理指纹，需要先删除
                    toDeleteManagerFinger();
                } else {
                    userType = 1;
                    curFingerTimes = 0;
                    updateFingerPic(curFingerTimes);
                    toAddFinger();
                }
                break;
            case R.id.btn_quit:
                MainLockListFragment.firstGetData = 1;
                startActivity(new Intent(this, MainNewActivity.class));
                finish();
                break;
            case R.id.btn_to_add_finger:
                // This button has id btn_to_add_finger but opens BindDeviceAddCardActivity,
                // passing the authId, lock id, MAC and key, then closes this screen.
                Intent intentAddCard = new Intent(this, BindDeviceAddCardActivity.class);
                intentAddCard.putExtra("authId", authId);
                intentAddCard.putExtra("lockId", lockId);
                intentAddCard.putExtra("mac", mDeviceAddress);
                intentAddCard.putExtra("bleKey", bleKey);
                startActivity(intentAddCard);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during enrollment is consumed and replaced by the quit confirmation; otherwise
        // normal handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && addFingerStatus == 1) {
            showQuitAddFingerTip("正在录入指纹，退出将取消录入，确定退出？");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the screen to idle with a 重试 button and cleared prompt; because addFingerStatus
     * drops to 0, back no longer asks before leaving. Callers set tvState and tvDescription
     * afterwards.
     */
    private void retry() {
        addFingerStatus = 0;
        btnAdd.setVisibility(View.VISIBLE);
        btnAdd.setText("重试");
        llBottom.setVisibility(View.VISIBLE);
        tvAddFingerTip.setText("");
    }

    /**
     * 去删除管理指纹
     */
    private void toDeleteManagerFinger() {
        // Connect logic is identical to toAddFinger; only the already-connected branch differs,
        // writing the delete command instead of the add command. When a connection is still
        // needed, nothing is written here and the flow resumes from the token broadcasts, where
        // isHasManagerFinger again selects deleting.
        if (!mBluetoothAdapter.isEnabled()) {
            // With Bluetooth off the system prompt is shown and the user has to press the button
            // again afterwards.
            btnAdd.setVisibility(View.VISIBLE);
            Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBTIntent, REQUEST_ENABLE_BT);
        } else {
            MyProgressDialog.showProgressDialog(this, "设置中...");
            if (!MyApplication.mConnected) {
                //设备未连接
                if (MyApplication.cacheDeviceConnected != null && MyApplication.cacheDeviceConnected.containsKey(mDeviceAddress.toUpperCase())) {
                    if (MyApplication.cacheDeviceConnected.get(mDeviceAddress.toUpperCase())) {
                        toConnectBle();
                    } else {
                        scanLeDevice(true);
                    }
                } else {
                    scanLeDevice(true);
                }
                // Hidden while connecting; retry, a disconnect after success, or onResume shows it
                // again.
                btnAdd.setVisibility(View.GONE);
            } else {
                //设备已连接
                deleteFingerprint();
            }
        }
    }

    /**
     * Starts manager-finger enrollment: connects first when MyApplication.mConnected is false,
     * otherwise writes the add command at once with a progress dialog up.
     */
    private void toAddFinger() {
        if (!mBluetoothAdapter.isEnabled()) {
            btnAdd.setVisibility(View.VISIBLE);
            Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBTIntent, REQUEST_ENABLE_BT);
        } else {
            MyProgressDialog.showProgressDialog(this, "设置中...");
            if (!MyApplication.mConnected) {
                //设备未连接
                if (MyApplication.cacheDeviceConnected != null && MyApplication.cacheDeviceConnected.containsKey(mDeviceAddress.toUpperCase())) {
                    if (MyApplication.cacheDeviceConnected.get(mDeviceAddress.toUpperCase())) {
                        toConnectBle();
                    } else {
                        scanLeDevice(true);
                    }
                } else {
                    scanLeDevice(true);
                }
                btnAdd.setVisibility(View.GONE);
            } else {
                //设备已连接
                addFingerprintNew("0");
            }
        }
    }

    /**
     * 初始化锁
     *
     * @param lockId
     */
    private void initLock(final String lockId, final String lockName, final String userName, final int passIndex) {
        // First server call after the lock is ready; on code 200 it calls submit with the same
        // lock data, and passIndex is only forwarded. Code 40002 opens the token dialog that signs
        // the user out, other codes show the ErrorCode message, and parse errors are only logged.
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/initLock";
        Map<String, String> map = new HashMap<String, String>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        // Version code, phoneType "3", timestamp and the stored mobile, token and userId are sent
        // with each of the three server calls.
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(this, "userToken", ""));
        map.put("userId", SharedPreference.getInstance().getString(this, "userId", ""));
        map.put("lockId", lockId);
        map.put("securityKey", MyApplication.SecurityKey);
        HttpRequest.postCommon(this, url, map,
                true, R.string.loading,
                new MyStringCallback() {
                    @Override
                    public void myResponse(String responseString) {
                        Log.d(TAG, "myResponse:initLock: " + responseString);
                        try {
                            JSONObject object = new JSONObject(responseString);
                            if (object.getInt("code") == 200) {
                                Log.d(TAG, "myResponse:wyc: 解绑用户成功");
                                submit(lockId, lockName, userName, passIndex);
                            } else {
                                if (object.getInt("code") == 40002) {
                                    showTipTokenFail();
                                } else {
                                    showToast(ErrorCode
                                            .getInstance().getResId(object.getInt("code")));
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

    /**
     * Lock body serial from the intent; submit adds it as lockBodySn only when it is non-empty.
     */
    private String lockBodyNo = "";

    /**
     * Calls bindLock; on code 200 it reads data.authId when present and registers the manager
     * finger as index 0.
     */
    private void submit(String lockId, String lockName, String userName, int passIndex) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/bindLock";
        Map<String, String> map = new HashMap<String, String>();
        map.put("versionCode", String.valueOf(AppUtils
                .getVersionCode(BindDeviceAddManagerFingerActivity.this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance()
                .getString(BindDeviceAddManagerFingerActivity.this, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance()
                .getString(BindDeviceAddManagerFingerActivity.this, "userToken", ""));
        map.put("userId", SharedPreference.getInstance()
                .getString(BindDeviceAddManagerFingerActivity.this, "userId", ""));
        map.put("lockId", lockId);
        // For ClientId "2" the lock name is mapped: "d211a" uppercases to "D211A", starts with
        // D211 and is sent as "HSL02"; a name containing any of the five SingleBleLockType
        // constants is sent as "HSL06"; any other name goes unchanged.
        if (MyApplication.ClientId.equals("2")) {
            if (lockName.toUpperCase().startsWith("D211")) {
                map.put("lockName", "HSL02");
            } else if (lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeW)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeDW)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockType)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeD)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeE)) {
                map.put("lockName", "HSL06");
            } else {
                map.put("lockName", lockName);
            }
        } else {
            map.put("lockName", lockName);
        }
        map.put("userName", userName);
        if (!TextUtils.isEmpty(lockBodyNo)) {
            map.put("lockBodySn", lockBodyNo);
        }
        HttpRequest.postCommon(this, url, map,
                true, R.string.loading,
                new MyStringCallback() {
                    @Override
                    public void myResponse(String responseString) {
                        Log.d(TAG, "myResponse:submit: " + responseString);
                        // The progress dialog closes as soon as bindLock answers, whatever the
                        // code.
                        MyProgressDialog.dismissProgressDialog(context);
                        try {
                            JSONObject object = new JSONObject(responseString);
                            if (object.getInt("code") == 200) {
                                Log.d(TAG, "myResponse:绑定门锁成功");
                                if (object.has("data")) {
                                    JSONObject objectData = object.getJSONObject("data");
                                    if (objectData.has("authId")) {
                                        authId = objectData.getString("authId");
                                    }
                                }
                                addFingerprintInfo(authId, 0);
                            } else {
                                if (object.getInt("code") == 40002) {
                                    showTipTokenFail();
                                } else {
                                    showToast(ErrorCode
                                            .getInstance().getResId(object.getInt("code")));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyProgressDialog.dismissProgressDialog(context);
                        }
                    }

                    @Override
                    public void myOnError(String responseString) {
                        Log.d(TAG, "myOnError:" + responseString);
                        MyProgressDialog.dismissProgressDialog(context);
                        try {
                            showToast(getResources().getString(R.string.request_fail));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 添加指纹
     */
    private void addFingerprintInfo(String authId, final int fingerIndex) {
        // Registers the finger with the server as fingerName "指纹" plus the index, so index 0 gives
        // "指纹0". On code 200 it opens SelectPalmActivity if the finger was enrolled on this
        // screen, otherwise AddFingerSuccessActivity, with the lock data and cardStatus, and
        // closes.
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/v3/bleAddMemberFinger";
        Map<String, String> map = new HashMap<String, String>();
        map.put("versionCode", String.valueOf(AppUtils
                .getVersionCode(BindDeviceAddManagerFingerActivity.this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance()
                .getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance()
                .getString(context, "userToken", ""));
        map.put("fingerInfo", "1");
        map.put("fingerIndex", String.valueOf(fingerIndex));
        if (userType == 1) {
            map.put("fingerType", "1");
        } else {
            map.put("fingerType", "0");
        }
        map.put("authId", authId);
        map.put("lockId", lockId);
        map.put("forceType", "0");
        map.put("fingerName", "指纹" + fingerIndex);

        HttpRequest.postCommon(this, url, map,
                true, R.string.loading,
                new MyStringCallback() {
                    @Override
                    public void myResponse(String responseString) {
                        Log.d(TAG, "myResponse:" + responseString);
                        try {
                            JSONObject object = new JSONObject(responseString);
                            if (object.getInt("code") == 200) {
                                addFingerStatus = 0;
                                Intent intent;
                                if (isHandAddFinger) {
                                    intent = new Intent(BindDeviceAddManagerFingerActivity.this, SelectPalmActivity.class);
                                } else {
                                    intent = new Intent(BindDeviceAddManagerFingerActivity.this, AddFingerSuccessActivity.class);
                                }
                                intent.putExtra("authId", authId);
                                intent.putExtra("lockId", lockId);
                                intent.putExtra("mac", mDeviceAddress);
                                intent.putExtra("bleKey", bleKey);
                                intent.putExtra("fingerIndex", String.valueOf(fingerIndex));
                                intent.putExtra("fingerName", "指纹" + fingerIndex);
                                intent.putExtra("cardStatus", cardStatus);
                                startActivity(intent);
                                finish();
                            } else if (object.getInt("code") == 40002) {
                                // After an enrollment on this screen, any failed registration
                                // writes the delete command to the lock; a successful delete reply
                                // then goes to toAddFinger and enrollment starts again.
                                if (isHandAddFinger) {
                                    deleteFingerprint();
                                }
                                showTipTokenFail();
                            } else {
                                if (isHandAddFinger) {
                                    deleteFingerprint();
                                }
                                showToast(ErrorCode
                                        .getInstance().getResId(object.getInt("code")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d(TAG, "myResponse:myOnError:" + responseString);
                            if (isHandAddFinger) {
                                deleteFingerprint();
                            }
                        }
                    }

                    @Override
                    public void myOnError(String responseString) {
                        Log.d(TAG, "myResponse:myOnError:" + responseString);
                        if (isHandAddFinger) {
                            deleteFingerprint();
                        }
                        showToast(context.getResources().getString(R.string.request_fail));
                    }
                });
    }

    /**
     * Maps steps 1–8 to a picture and a prompt; step 0 changes only the picture and leaves the
     * prompt text. Values above 8 show the final picture, and negative values match no case and
     * change nothing.
     */
    private void updateFingerPic(int curFingerTimes) {
        if (curFingerTimes <= fingerTimes) {
            switch (curFingerTimes) {
                case 0:
                    ivFinger.setImageResource(R.mipmap.ic_add_finger_0);
                    break;
                case 1:
                    ivFinger.setImageResource(R.mipmap.ic_add_finger_1);
                    tvAddFingerTip.setText("请录入指纹左侧");
                    break;
                case 2:
                    ivFinger.setImageResource(R.mipmap.ic_add_finger_2);
                    tvAddFingerTip.setText("请录入指纹右侧");
                    break;
                case 3:
                    ivFinger.setImageResource(R.mipmap.ic_add_finger_3);
                    tvAddFingerTip.setText("请录入指纹中心");
                    break;
                case 4:
                    ivFinger.setImageResource(R.mipmap.ic_add_finger_4);
                    tvAddFingerTip.setText("请录入指纹上侧");
                    break;
                case 5:
                    ivFinger.setImageResource(R.mipmap.ic_add_finger_5);
                    tvAddFingerTip.setText("请录入指纹下侧");
                    break;
                case 6:
                    ivFinger.setImageResource(R.mipmap.ic_add_finger_6);
                    tvAddFingerTip.setText("请录入指纹中心");
                    break;
                case 7:
                    ivFinger.setImageResource(R.mipmap.ic_add_finger_7);
                    tvAddFingerTip.setText("请录入指纹其他区域");
                    break;
                case 8:
                    ivFinger.setImageResource(R.mipmap.ic_add_finger_8);
                    tvAddFingerTip.setText("录入完成");
                    break;
                default:
                    break;
            }
        } else {
            ivFinger.setImageResource(R.mipmap.ic_add_finger_8);
        }
    }

    /**
     * Each action handled in onReceive must be listed here, or its broadcast never reaches the
     * receiver.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_ADD_FINGERPRINT");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_DELETE_FINGERPRINT");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_QUIT_ADD_FINGER");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_BLE_BIND_LOCK_BODY");
        return intentFilter;
    }

    /**
     * Builds the delete command as hex: "140405" (6 chars) plus 4 token bytes (8 chars) plus 18
     * zeros gives 32 chars, i.e. 16 bytes. These are converted, encrypted as hex with bleKey and
     * written. AppConstant.lockToken needs at least 7 bytes; otherwise the exception is only
     * logged and nothing is sent. The answer comes back as ACTION_DELETE_FINGERPRINT.
     */
    private void deleteFingerprint() {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_DELETE_FINGERPRINT";
        byte[] commondDeleteManagerFinger;
        try {
            Log.d(TAG, "iot: 写删除管理指纹命令");
            String sTokenFour = ByteUtil.bytesToHexString(new byte[]{
                    AppConstant.lockToken[3],
                    AppConstant.lockToken[4],
                    AppConstant.lockToken[5],
                    AppConstant.lockToken[6]
            });
            String sCmd = "140405" + sTokenFour + "000000000000000000";
            commondDeleteManagerFinger = AESUtil.toByteArray(sCmd);
            Log.d(TAG, "iot4: 写删除管理指纹还原" + ByteUtil.bytesToHexString(commondDeleteManagerFinger));
            byte[] commondDeleteManagerFinger1 = AESUtil.Encrypt(ByteUtil.bytesToHexString(commondDeleteManagerFinger), AppConstant.bleKey);
            Log.d(TAG, "iot1: 删除管理指纹:" + ByteUtil.bytesToHexString(commondDeleteManagerFinger));
            Log.d(TAG, "iot2: 删除管理指纹:" + ByteUtil.bytesToHexString(commondDeleteManagerFinger1));
            // Each command writer in this class pauses 100 ms on the calling thread before
            // writing.
            Thread.sleep(100);
            if (mBluetoothLeService.write(commondDeleteManagerFinger1)) {
                //命令发送成功
                Log.d(TAG, "iot: 写删除管理指纹成功");
            } else {
                //命令发送失败
                Log.d(TAG, "iot: 写删除管理指纹失败");
                MyProgressDialog.dismissProgressDialog(context);
                showToast("删除管理指纹失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());
        }
    }

    /**
     * 向锁写出获取token命令
     */
    private void getToken() {
        // Sends the shared AppConstant.commondToken encrypted with bleKey; unlike the other
        // commands it carries no token bytes. A failed write only closes the progress dialog.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_TOKEN";
        byte[] commondToken;
        commondToken = AppConstant.commondToken;
        try {
            Log.d(TAG, "iot: 写获取token命令");
            byte[] commondToken1 = AESUtil.Encrypt(ByteUtil.bytesToHexString(commondToken), AppConstant.bleKey);
            Log.d(TAG, "iot1: www:" + ByteUtil.bytesToHexString(commondToken));
            Log.d(TAG, "iot2: www:" + ByteUtil.bytesToHexString(commondToken1));
            Thread.sleep(100);
            if (mBluetoothLeService.write(commondToken1)) {
                //命令发送成功
                Log.d(TAG, "iot: 写获取token成功");
            } else {
                //命令发送失败
                Log.d(TAG, "iot: 写获取token失败");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());
        }

    }

    /**
     * Marks enrollment in progress, then patches the shared commondAddFinger array in place (bytes
     * 3–6 from the token, byte 7 set to 1), so the changed bytes stay in that static array. A
     * failed write or any exception puts the screen into the retry state with 录入失败.
     */
    private void addFingerprintNew(final String forceType) {
        addFingerStatus = 1;
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_ADD_FINGERPRINT";
        try {
            Log.d(TAG, "iot: 写添加管理指纹命令");
            AppConstant.commondAddFinger[3] = AppConstant.lockToken[3];
            AppConstant.commondAddFinger[4] = AppConstant.lockToken[4];
            AppConstant.commondAddFinger[5] = AppConstant.lockToken[5];
            AppConstant.commondAddFinger[6] = AppConstant.lockToken[6];
            AppConstant.commondAddFinger[7] = 0x01;
            byte[] commondAddFinger = AppConstant.commondAddFinger;
            byte[] commondAddFinger1 = AESUtil.Encrypt(ByteUtil.bytesToHexString(commondAddFinger), AppConstant.bleKey);
            Log.d(TAG, "iot1: 添加管理指纹:" + ByteUtil.bytesToHexString(commondAddFinger));
            Log.d(TAG, "iot2: 添加管理指纹:" + ByteUtil.bytesToHexString(commondAddFinger1));
            Thread.sleep(100);
            if (mBluetoothLeService.write(commondAddFinger1)) {
                //命令发送成功
                Log.d(TAG, "iot: 写添加管理指纹成功");
            } else {
                //命令发送失败
                Log.d(TAG, "iot: 写添加管理指纹失败");
                MyProgressDialog.dismissProgressDialog(context);
                curFingerTimes = 0;
                updateFingerPic(curFingerTimes);
                retry();
                tvState.setText("录入失败");
                tvDescription.setText("点击重试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());
            MyProgressDialog.dismissProgressDialog(context);
            retry();
            tvState.setText("录入失败");
            tvDescription.setText("点击重试");
        }
    }

    /**
     * 退出添加指纹
     */
    private void quitAddFinger() {
        // Patches the token bytes into the shared commandQuitAddFinger and writes it. A successful
        // write closes the screen at once; if the reply still arrives, quitAddFinger(String)
        // handles it.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_QUIT_ADD_FINGER";
        byte[] commondQuitAddFinger;
        try {
            Log.d(TAG, "iot: 写退出添加指纹命令");
            AppConstant.commandQuitAddFinger[3] = AppConstant.lockToken[3];
            AppConstant.commandQuitAddFinger[4] = AppConstant.lockToken[4];
            AppConstant.commandQuitAddFinger[5] = AppConstant.lockToken[5];
            AppConstant.commandQuitAddFinger[6] = AppConstant.lockToken[6];
            commondQuitAddFinger = AppConstant.commandQuitAddFinger;
            byte[] commondAddFinger1 = AESUtil.Encrypt(ByteUtil.bytesToHexString(commondQuitAddFinger), AppConstant.bleKey);
            Log.d(TAG, "iot1: 退出添加指纹:" + ByteUtil.bytesToHexString(commondQuitAddFinger));
            Log.d(TAG, "iot2: 退出添加指纹:" + ByteUtil.bytesToHexString(commondAddFinger1));
            Thread.sleep(100);
            if (mBluetoothLeService.write(commondAddFinger1)) {
                //命令发送成功
                Log.d(TAG, "iot: 写退出添加指纹成功");
                finish();
            } else {
                //命令发送失败
                Log.d(TAG, "iot: 写退出添加指纹失败");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: addFingerprintNew: " + e.getMessage());
            MyProgressDialog.dismissProgressDialog(context);
        }

    }

    /**
     * 绑定锁体
     */
    private void bleBindLockBody() {
        // Only attempt 1 resets the timeout state, shows the progress dialog and, after a
        // successful write, starts handlerTime; later attempts just rewrite the command, so the
        // timer keeps counting from the first attempt.
        Log.d(TAG, "iot: 第" + bleBindLockBodyTime + "次写绑定锁体命令");
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_BLE_BIND_LOCK_BODY";
        byte[] commondBleBindLockBody;
        try {
            if (bleBindLockBodyTime == 1) {
                isShowBindLockBodyFailDialog = false;
                timerBindLockBody = 0;
                isBindingLockBody = true;
                if (handlerTime != null) {
                    handlerTime.removeMessages(TimerBindLockBody);
                }
                MyProgressDialog.showProgressDialog(this, "正在绑定锁体..");
            }
            Log.d(TAG, "iot: 写绑定锁体命令");
            AppConstant.commandBleBindLockBody[3] = AppConstant.lockToken[3];
            AppConstant.commandBleBindLockBody[4] = AppConstant.lockToken[4];
            AppConstant.commandBleBindLockBody[5] = AppConstant.lockToken[5];
            AppConstant.commandBleBindLockBody[6] = AppConstant.lockToken[6];
            commondBleBindLockBody = AppConstant.commandBleBindLockBody;
            byte[] commondBleBindLockBody1 = AESUtil.Encrypt(ByteUtil.bytesToHexString(commondBleBindLockBody), AppConstant.bleKey);
            Log.d(TAG, "iot1: 绑定锁体:" + ByteUtil.bytesToHexString(commondBleBindLockBody));
            Log.d(TAG, "iot2: 绑定锁体:" + ByteUtil.bytesToHexString(commondBleBindLockBody1));
            Thread.sleep(100);
            if (mBluetoothLeService.write(commondBleBindLockBody1)) {
                //命令发送成功
                Log.d(TAG, "iot: 写绑定锁体成功");
                if (bleBindLockBodyTime == 1) {
                    handlerTime.sendEmptyMessageDelayed(TimerBindLockBody, 0);
                }
            } else {
                //命令发送失败
                Log.d(TAG, "iot: 写绑定锁体失败");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: bleBindLockBody: " + e.getMessage());
        }

    }

    /**
     * Success stops the timer and starts initLock. A failure reply resends after a 2 s pause while
     * the counter is at most 3, so the fourth failure shows the dialog unless the timeout already
     * did. The reply logged as an invalid token and any unknown reply stop the timer and close the
     * dialog without a message.
     */
    private void bleBindLockBodyResult(String data) {
        if (data != null) {
            try {
                String result = AESUtil.Decrypt(data, AppConstant.bleKey);
                Log.d(TAG, "iot: 解密后bleBindLockBodyResult：" + result);
                //020b0100：绑定成功
                //020b0101：绑定失败
                if (result.startsWith("020b0100")) {
                    isBindingLockBody = false;
                    MyProgressDialog.dismissProgressDialog(context);
                    Log.e(TAG, "myResponse: iot: 绑定锁体成功");
                    initLock(lockId, lockName, userName, 0);
                } else if (result.startsWith("020b0101")) {
                    Log.d(TAG, "iot: 锁体关联失败，请检查锁体后重新尝试绑定");
                    if (bleBindLockBodyTime <= 3) {
                        bleBindLockBodyTime++;
                        Thread.sleep(2000);
                        bleBindLockBody();
                    } else {
                        isBindingLockBody = false;
                        MyProgressDialog.dismissProgressDialog(context);
                        if (!isShowBindLockBodyFailDialog) {
                            showTipGetLockBodyMacFail("锁体关联失败，请检查锁体后重新尝试绑定");
                        }
                    }
                } else if (result.startsWith("01030101")) {
                    isBindingLockBody = false;
                    MyProgressDialog.dismissProgressDialog(context);
                    Log.d(TAG, "iot: token无效，重新获取token");
                } else {
                    isBindingLockBody = false;
                    MyProgressDialog.dismissProgressDialog(context);
                    Log.d(TAG, "iot: 绑定锁体失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
                isBindingLockBody = false;
            }
        }
    }

    /**
     * Closes the progress dialog, then decrypts. On the success prefix it resets progress and
     * calls toAddFinger, which writes the add command directly while MyApplication.mConnected is
     * true. Other prefixes only toast or log, and a null payload toasts failure.
     */
    private void deleteFingerprintResult(String data) {
        if (data != null) {
            try {
                MyProgressDialog.dismissProgressDialog(context);
                String result = AESUtil.Decrypt(data, AppConstant.bleKey);
                Log.d(TAG, "iot: 解密后delete manager finger：" + result);
                if (result.startsWith("14050100")) {
                    Log.d(TAG, "iot: 删除管理指纹成功");
                    userType = 1;
                    curFingerTimes = 0;
                    updateFingerPic(curFingerTimes);
                    toAddFinger();
                } else if (result.startsWith("14050101")) {
                    Log.d(TAG, "iot: " + result + " 删除管理指纹失败");
                    showToast("删除管理指纹失败");
                } else if (result.startsWith("01030101")) {
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                    showToast("token无效");
                } else {
                    Log.d(TAG, "iot: " + result + " 删除管理指纹失败，其他问题");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showToast("删除管理指纹失败");
        }
    }

    /**
     * Finishes on the confirmed-quit prefix; the invalid-token prefix is only logged and the
     * screen stays open.
     */
    private void quitAddFinger(String data) {
        if (data != null) {
            try {
                MyProgressDialog.dismissProgressDialog(this);
                String result = AESUtil.Decrypt(data, AppConstant.bleKey);
                Log.d(TAG, "myResponse: iot: 解密后quit add finger：" + result);
                if (result.startsWith("14170100")) {
                    Log.d(TAG, "iot: 退出指纹录入");
                    Toast.makeText(BindDeviceAddManagerFingerActivity.this, "退出指纹录入", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (result.startsWith("01030101")) {
                    Log.d(TAG, "iot: 设置指纹返回，获取token无效，重新获取");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "iot: 设置指纹返回，data = null");
            MyProgressDialog.dismissProgressDialog(context);
        }
    }

    /**
     * Handles every enrollment reply by prefix. Of the start replies only the full-space one
     * resets to retry; the others just toast or set the prompt. Step replies carry the count in
     * hex chars 8–9: "1403020103" gives "03" = 3 and draws picture 3, while counts of 8 or more
     * are stored but not drawn here.
     */
    private void addFingerprint(String data) {
        if (data != null) {
            try {
                MyProgressDialog.dismissProgressDialog(this);
                String result = AESUtil.Decrypt(data, AppConstant.bleKey);
                Log.d(TAG, "myResponse: iot: 解密后finger：" + result);
                if (result.startsWith("14020200")) {
                    Log.d(TAG, "iot: 录入过程启动");
                    Toast.makeText(BindDeviceAddManagerFingerActivity.this, "录入过程启动", Toast.LENGTH_SHORT).show();
                    tvAddFingerTip.setText("请放手指");
                } else if (result.startsWith("14020201")) {
                    Log.d(TAG, "iot: 管理员指纹空间已满");
                    Toast.makeText(BindDeviceAddManagerFingerActivity.this, "管理指纹空间已满", Toast.LENGTH_SHORT).show();
                    curFingerTimes = 0;
                    updateFingerPic(curFingerTimes);
                    retry();
                    tvState.setText("录入失败");
                    tvDescription.setText("点击重试");
                } else if (result.startsWith("14020202")) {
                    Log.d(TAG, "iot: 未录入管理员");
                    Toast.makeText(BindDeviceAddManagerFingerActivity.this, "未录入管理员", Toast.LENGTH_SHORT).show();
                } else if (result.startsWith("14020203")) {
                    Log.d(TAG, "iot: 录入过程启动失败");
                    Toast.makeText(BindDeviceAddManagerFingerActivity.this, "录入过程启动失败", Toast.LENGTH_SHORT).show();
                } else if (result.startsWith("14030201") || result.startsWith("14030301")) {
                    Log.d(TAG, "iot: 本次录入成功，请再次录入");
                    int curFingerTimes = Integer.parseInt(result.substring(8, 10), 16);
                    this.curFingerTimes = curFingerTimes;
                    if (curFingerTimes < 8) {
                        updateFingerPic(curFingerTimes);
                    }
                } else if (result.startsWith("14030202") || result.startsWith("14030302")) {
                    Log.d(TAG, "iot: 本次录入失败，请重新录入");
                    Toast.makeText(BindDeviceAddManagerFingerActivity.this, "本次录入失败，请重新录入！", Toast.LENGTH_SHORT).show();
                } else if (result.startsWith("14030203") || result.startsWith("14030303")) {
                    // Final success shows the last picture, marks the finger as enrolled here and
                    // moves on to lock-body binding or the server calls.
                    Log.d(TAG, "iot: 指纹录入成功！");
                    isAddFingerSuccess = true;
                    curFingerTimes = fingerTimes;
                    updateFingerPic(curFingerTimes);
                    int fingerIndex = Integer.parseInt(result.substring(8, 10), 16);
                    addFingerStatus = 0;
                    isHandAddFinger = true;
                    // Only lock names containing MyApplication.BLE_Q9_0402_00_F8 bind the lock
                    // body before the server calls; the counter is reset so this run gets all four
                    // attempts.
                    if (!TextUtils.isEmpty(lockName) && lockName.toUpperCase().contains(MyApplication.BLE_Q9_0402_00_F8)) {
                        bleBindLockBodyTime = 1;
                        bleBindLockBody();
                    } else {
                        initLock(lockId, lockName, userName, 0);
                    }
                } else if (result.startsWith("14030204") || result.startsWith("14030304")) {
                    Log.d(TAG, "iot: 指纹录入失败！");
                    curFingerTimes = 0;
                    updateFingerPic(curFingerTimes);
                    Toast.makeText(BindDeviceAddManagerFingerActivity.this, "指纹录入失败！", Toast.LENGTH_SHORT).show();
                    retry();
                    tvState.setText("录入失败");
                    tvDescription.setText("点击重试");
                } else if (result.startsWith("01030101")) {
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                    curFingerTimes = 0;
                    updateFingerPic(curFingerTimes);
                    retry();
                    tvState.setText("录入失败");
                    tvDescription.setText("点击重试");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null payload counts as a failed add and shows the retry state.
            MyProgressDialog.dismissProgressDialog(context);
            showToast("添加指纹失败");
            retry();
            tvState.setText("录入失败");
            tvDescription.setText("点击重试");
        }
    }

    /**
     * A reply with the token prefix is converted whole from hex into AppConstant.lockToken, whose
     * bytes 3–6 the later commands copy; it then deletes the existing manager finger or starts
     * enrollment. The invalid-token prefix resends the request with no limit on attempts, and a
     * null payload shows the retry state.
     */
    private void getToken(String data) {
        if (data != null) {
            try {
                String result = AESUtil.Decrypt(data, AppConstant.bleKey);
                Log.d(TAG, "iot: 获取token返回解密后：" + result);
                if (result.startsWith("010204")) {
                    Log.d(TAG, "iot: 获取到token");
                    byte[] tokenBytes = AESUtil.toByteArray(result);
                    // Replaces the shared token, so every command built after this uses the new
                    // bytes.
                    AppConstant.lockToken = tokenBytes;
                    if (isHasManagerFinger) {
                        //已有管理指纹，需要先删除
                        deleteFingerprint();
                    } else {
                        userType = 1;//为管理指纹
                        addFingerprintNew("0");
                    }
                } else if (result.startsWith("01030101")) {
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                    getToken();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        } else {
            MyProgressDialog.dismissProgressDialog(context);
            curFingerTimes = 0;
            updateFingerPic(curFingerTimes);
            retry();
            tvState.setText("录入失败");
            tvDescription.setText("点击重试");
        }
    }

    /**
     * 连接蓝牙，15秒后检查是否发现设备
     */
    private void connecting(final boolean enable) {
        // With true, posts a check 15 s later that closes the progress dialog and, when no
        // connection event set isDiscoverDevice, resets the picture and toasts that the lock may
        // be out of range. With false it only closes the dialog.
        if (enable) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (isDiscoverDevice) {
                        MyProgressDialog.dismissProgressDialog(context);
                        Log.d(TAG, "iot: 锁在范围内");
                    } else {
                        MyProgressDialog.dismissProgressDialog(context);
                        curFingerTimes = 0;
                        updateFingerPic(curFingerTimes);
                        showToast("锁可能不在范围内");
                        Log.d(TAG, "iot: 锁可能不在范围内");
                    }
                }
            }, 1000 * 15);//15秒后检查

        } else {
            MyProgressDialog.dismissProgressDialog(context);
        }
    }


    /**
     * 扫描蓝牙设备
     */
    private void scanLeDevice(final boolean enable) {
        // Starts an LE scan and posts a check 15 s later that always stops it. The check still
        // runs when the scan callback already stopped scanning: found but not connected shows
        // retry, not found toasts and shows retry, and found and connected leaves the screen
        // unchanged. Calling with false stops scanning at once.
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (isDiscoverDevice) {
                        Log.d(TAG, "iot: 锁在范围内");
                        if (!MyApplication.mConnected) {
                            //设备未连接
                            MyProgressDialog.dismissProgressDialog(context);
                            retry();
                        }
                    } else {
                        MyProgressDialog.dismissProgressDialog(context);
                        showToast("锁可能不在范围内");
                        Log.d(TAG, "iot: 锁可能不在范围内");
                        retry();
                    }
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, 1000 * 15);//15秒后停止扫描

            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * The submit button labelled 否 keeps the old finger and goes straight to lock-body binding or
     * initLock. isHandAddFinger stays false there, so success opens AddFingerSuccessActivity. The
     * cancel-side button labelled 更新管理指纹 only closes the dialog; the next add press then deletes
     * the old finger first because isHasManagerFinger is true.
     */
    private void showUpdateManagerFingerTip() {
        // The dialog object is reused across calls, with texts and listeners set again each time.
        if (dialogUpdateManagerFingerTip == null) {
            dialogUpdateManagerFingerTip = new MyDialogNew(BindDeviceAddManagerFingerActivity.this, false, true);
        }
        dialogUpdateManagerFingerTip.setTitle("提示");
        dialogUpdateManagerFingerTip.setMessage("已有管理指纹，是否更新管理指纹");
        dialogUpdateManagerFingerTip.setCancelButton("更新管理指纹");
        dialogUpdateManagerFingerTip.setSubmitButton("否");
        dialogUpdateManagerFingerTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUpdateManagerFingerTip.dismiss();
                Log.d(TAG, "myResponse: showUpdateManagerFingerTip，onClick: 否，使用旧的管理指纹");
                if (!TextUtils.isEmpty(lockName) && lockName.toUpperCase().contains(MyApplication.BLE_Q9_0402_00_F8)) {
                    bleBindLockBodyTime = 1;
                    bleBindLockBody();
                } else {
                    initLock(lockId, lockName, userName, 0);
                }
            }
        });
        dialogUpdateManagerFingerTip.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogUpdateManagerFingerTip.isShow()) {
                    dialogUpdateManagerFingerTip.dismiss();
                }
                Log.d(TAG, "myResponse: showUpdateManagerFingerTip，onClick: 更新管理指纹");
            }
        });
        dialogUpdateManagerFingerTip.show();
    }

    //退出添加指纹，提示
    private void showQuitAddFingerTip(String messageTitle) {
        if (dialogQuitAddFingerTip == null) {
            dialogQuitAddFingerTip = new MyDialogNew(BindDeviceAddManagerFingerActivity.this, false, true);
        }
        dialogQuitAddFingerTip.setTitle("提示");
        dialogQuitAddFingerTip.setMessage(messageTitle);
        dialogQuitAddFingerTip.setCancelButton(R.string.cancel);
        dialogQuitAddFingerTip.setSubmitButton("退出");
        dialogQuitAddFingerTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogQuitAddFingerTip.dismiss();
                quitAddFinger();
            }
        });
        dialogQuitAddFingerTip.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogQuitAddFingerTip.isShow()) {
                    dialogQuitAddFingerTip.dismiss();
                }
            }
        });
        dialogQuitAddFingerTip.show();
    }

    /**
     * Left-pads a short string with one zero: "a" becomes "0a"; strings of length 2 or more come
     * back unchanged.
     */
    private String resultHex(String hexS) {
        if (hexS.length() < 2) {
            hexS = "0" + hexS;
            return hexS;
        }
        return hexS;
    }

    /**
     * Sets the flag before showing, so a later timeout tick or failure reply does not open a
     * second dialog; a new dialog object is built on each call.
     */
    private void showTipGetLockBodyMacFail(String messageTitle) {
        isShowBindLockBodyFailDialog = true;
        dialogNoLockBodyMacTip = new DiagAlertDialog(this);
        dialogNoLockBodyMacTip.setTitle(R.string.tip);
        dialogNoLockBodyMacTip.setMessageNew(this, messageTitle);
        dialogNoLockBodyMacTip.setPositiveButton(R.string.ok,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogNoLockBodyMacTip.dismiss();
                    }
                });
        dialogNoLockBodyMacTip.show();
    }

    /**
     * 显示提示（token失效）
     */
    private void showTipTokenFail() {
        // Every server reply with code 40002 ends here; pressing OK calls tokenFail.
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogTip.dismiss();
                        tokenFail();
                    }
                });
        dialogTip.show();
    }

    /**
     * Saves isQuitLogin as true, clears the scanned lock id, opens FirstActivity and closes this
     * screen.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(BindDeviceAddManagerFingerActivity.this, FirstActivity.class));
        finish();
    }
}
