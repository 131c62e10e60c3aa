/*
 * Lets the user read and reset the clock of a Bluetooth LE lock over an encrypted command
 * exchange. onResume picks the first step: connect if no link exists, fetch a session token if
 * none is cached in AppConstant.lockToken, otherwise query the lock's time. Each command is
 * AES-encrypted with AppConstant.bleKey and written through the BluetoothLeService singleton.
 * Replies come back as broadcasts, which mGattUpdateReceiver routes to the String-parameter
 * overloads of getToken, getBleTime and setBleTime. Those overloads decrypt the reply and branch
 * on its hex prefix. A token is needed before any time command, because its bytes 3 to 6 are
 * copied into the shared command arrays.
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
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AESUtil;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.ByteUtil;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.MyTools;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.MyProgressDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen with a progress dialog, a current-time label and a finish button that pushes the phone's
 * clock to the lock; an optional row sends a server request to register a callback for camera-type
 * locks.
 */
public class CalibrationTimeActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvInstruction, tvCurTime, tvSetXmCallBack;
    private Button btnFinish;
    private String videoId;
    private String lockType;
    /**
     * Formatted lock time from the last successful query; it stays empty until a "090204" reply
     * arrives, and the handler copies it into tvCurTime.
     */
    private String lockTime = "";
    private String from = "";
    private RelativeLayout rlSetXmCallBack;

    private static final String TAG = CalibrationTimeActivity.class.getName();
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Static and overwritten in onCreate from the "mac" extra; every comparison and connect call
     * uses its upper-case form, so the extra's letter case does not matter.
     */
    public static String mDeviceAddress = "";
    private Handler mHandler;
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;

    /**
     * Message codes for myHandler: NoticeMsg shows msg.obj as a toast, GetSysTimeSuccess refreshes
     * the time label from lockTime.
     */
    final private int NoticeMsg = 100;
    final private int GetSysTimeSuccess = 101;

    /**
     * Created with no Looper argument while the activity is built, so it runs on the main thread;
     * the reply parsers route their toasts and label updates through it.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NoticeMsg:
                    showToast(msg.obj.toString());
                    break;
                case GetSysTimeSuccess:
                    // Displays the lockTime field rather than msg.obj, so lockTime must be
                    // assigned before this message is sent, as getBleTime(String) does.
                    tvCurTime.setText(lockTime);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private BluetoothLeService mBluetoothLeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibration_time);
        mHandler = new Handler();
        // The service is a shared singleton, so close() and connect() calls made here affect the
        // one GATT link the whole app uses.
        mBluetoothLeService = BluetoothLeService.getInstance();
        Intent intent = getIntent();
        mDeviceAddress = intent.getStringExtra("mac");
        Log.d(TAG, "myResponse: iot: onCreate: 设备Mac：" + mDeviceAddress);
        if (intent.hasExtra("videoId")) {
            videoId = intent.getStringExtra("videoId");
            Log.d(TAG, "myResponse: 雄迈视频锁 videoId: " + videoId);
        }
        if (intent.hasExtra("lockType")) {
            lockType = intent.getStringExtra("lockType");
            Log.d(TAG, "myResponse: lockType: " + lockType);
        }

        initView(this, "同步时间");
        init();

        // 检查设备是否支持BLE
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            showToast("BLE is not supported");
            finish();
        }

        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // Returning here skips registerReceiver, which is why onDestroy wraps unregisterReceiver
        // in a try: unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        if (mBluetoothAdapter == null) {
            showToast("Bluetooth not supported.");
            finish();
            return;
        }

        // From API 33 a runtime-registered receiver for non-system broadcasts must state its
        // export flag; RECEIVER_NOT_EXPORTED limits it to broadcasts sent from inside this app,
        // which is where these action strings come from.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.mConnected) {
            // A null or zero-length token means no session exists yet; getToken(String) fills it
            // and then continues with getBleTime itself.
            if (AppConstant.lockToken == null || AppConstant.lockToken.length <= 0) {
                MyProgressDialog.showProgressDialog(this, "获取中...");
                getToken();
            } else {
                MyProgressDialog.showProgressDialog(this, "获取中...");
                getBleTime();
            }
        } else {
            MyProgressDialog.showProgressDialog(this, "获取中...");
            // The token request is not sent here; it starts when the ACTION_TO_GET_TOKEN broadcast
            // reaches the receiver after the link is up.
            toConnectBle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // May throw if onCreate returned before registering; the catch keeps destruction
            // going, and the service field is cleared only when no exception occurs.
            unregisterReceiver(mGattUpdateReceiver);
            mBluetoothLeService = null;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: onDestroy: " + e.getMessage());
        }
    }

    private void init() {
        tvInstruction = findViewById(R.id.tv_calibration_time_instruction);
        tvCurTime = findViewById(R.id.tv_current_time);
        btnFinish = findViewById(R.id.btn_calibration_time_finish);

        rlSetXmCallBack = findViewById(R.id.rl_set_xm_call_back);
        tvSetXmCallBack = findViewById(R.id.tv_set_xm_call_back);

        tvInstruction.setText("1.请打开您的手机蓝牙；\n2.相距门锁2米以内的距离；");
        Log.d(TAG, "init1: " + System.currentTimeMillis());
        Log.d(TAG, "init2: " + Calendar.getInstance().getTimeInMillis());

        Log.d(TAG, "init3: " + new Date().getTime());

        // The callback row stays visible only if a videoId extra is present or the upper-cased
        // lockType contains one of the two MyApplication model markers; for example, no videoId
        // and a null lockType hide it.
        if ((TextUtils.isEmpty(videoId)) && (TextUtils.isEmpty(lockType) || (!lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) && !lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)))) {
            rlSetXmCallBack.setVisibility(View.GONE);
        }

        // 完成
        btnFinish.setOnClickListener(this);
        tvSetXmCallBack.setOnClickListener(this);
    }

    /**
     * Sends the token request; the dialog stays open on a successful write and is dismissed either
     * by a failed write, an exception, or later by the time-query reply.
     */
    private void getToken() {
        // Records the pending action in the shared AppConstant.curAction; the same string is the
        // broadcast action the receiver treats as a token reply.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_TOKEN";
        byte[] commondGetToken = AppConstant.commondToken;
        try {
            Log.d(TAG, "iot: 写获取token命令");
            //加密指令并写入
            byte[] commData = AESUtil.Encrypt(ByteUtil.bytesToHexString(commondGetToken), AppConstant.bleKey);
            Log.d(TAG, "iot1: www:" + ByteUtil.bytesToHexString(commondGetToken));
            Log.d(TAG, "iot2: www:" + ByteUtil.bytesToHexString(commData));

            // Blocks the calling thread for 100 ms before the write; this method runs on the main
            // thread when called from onResume or the receiver.
            Thread.sleep(100);
            if (mBluetoothLeService.write(commData)) {
                Log.d(TAG, "iot: 写获取token成功");
            } else {
                Log.d(TAG, "iot: 写获取token失败");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());
            MyProgressDialog.dismissProgressDialog(context);
        }
    }


    /**
     * 查询时间
     */
    private void getBleTime() {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_SYSTEM_TIME";
        try {
            //替换token
            AppConstant.commandGetTime[3] = AppConstant.lockToken[3];
            AppConstant.commandGetTime[4] = AppConstant.lockToken[4];
            AppConstant.commandGetTime[5] = AppConstant.lockToken[5];
            AppConstant.commandGetTime[6] = AppConstant.lockToken[6];

            byte[] queryTime = AppConstant.commandGetTime;
            byte[] commData = AESUtil.Encrypt(ByteUtil.bytesToHexString(queryTime), AppConstant.bleKey);
            Log.d(TAG, "iot1: 查询时间:" + ByteUtil.bytesToHexString(queryTime));
            Log.d(TAG, "iot2: 查询时间:" + ByteUtil.bytesToHexString(commData));
            if (mBluetoothLeService.write(commData)) {
                Log.d(TAG, "iot: 写查询时间成功");
            } else {
                Log.d(TAG, "iot: 写查询时间失败");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());
        }
    }

    /**
     * 设置时间
     */
    private void setBleTime() {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_SET_SYSTEM_TIME";
        try {
            //设置时间请求
            byte[] timeByte = MyTools.intToByte4(System.currentTimeMillis() / 1000);
            Log.d(TAG, "iot: 当前时间戳：" + System.currentTimeMillis() / 1000);
            Log.d(TAG, "iot: 当前时间：" + ByteUtil.bytesToHexString(timeByte));
            AppConstant.commondSetTime[4] = timeByte[0];
            AppConstant.commondSetTime[5] = timeByte[1];
            AppConstant.commondSetTime[6] = timeByte[2];
            AppConstant.commondSetTime[7] = timeByte[3];

            // Token bytes go after the timestamp at offsets 8 to 11, unlike the query command,
            // which carries them at 3 to 6.
            AppConstant.commondSetTime[8] = AppConstant.lockToken[3];
            AppConstant.commondSetTime[9] = AppConstant.lockToken[4];
            AppConstant.commondSetTime[10] = AppConstant.lockToken[5];
            AppConstant.commondSetTime[11] = AppConstant.lockToken[6];

            byte[] setTime = AppConstant.commondSetTime;
            byte[] commData = AESUtil.Encrypt(ByteUtil.bytesToHexString(setTime), AppConstant.bleKey);
            Log.d(TAG, "iot1: 设置时间:" + ByteUtil.bytesToHexString(setTime));
            Log.d(TAG, "iot2: 设置时间:" + ByteUtil.bytesToHexString(commData));

            if (mBluetoothLeService.write(commData)) {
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

    /**
     * 获取时间返回
     *
     * @param rData
     */
    private void getBleTime(String rData) {
        // Parses the time-query reply; a null extra means the service sent no data, so it is
        // treated as a failed query.
        if (rData != null) {
            try {
                MyProgressDialog.dismissProgressDialog(context);
                String queryTime = AESUtil.Decrypt(rData, AppConstant.bleKey);
                Log.d(TAG, "wyc: iot: 解密后 get time：" + queryTime);
                // On success the reply starts with "090204" and the next 8 hex digits are the
                // lock's seconds value; for example "0902040000003C" gives substring "0000003C",
                // parsed as 60 and passed to TimeUtils as the string "60".
                if (queryTime.startsWith("090204")) {
                    Log.d(TAG, "iot: 查询时间成功");
                    String time = queryTime.substring(6, 14);
                    //时间转换
                    //10进制，然后格式转化
                    String timeDes = "" + Long.parseLong(time, 16);

                    lockTime = TimeUtils.getStrTimeNew(timeDes);
                    Log.d(TAG, "wyc: iot: 系统时间：" + lockTime);
                    Message msg = Message.obtain();
                    msg.what = GetSysTimeSuccess;
                    msg.obj = "查询时间成功";
                    myHandler.sendMessage(msg);
                } else if (queryTime.startsWith("01030101")) {
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                    Message msg = Message.obtain();
                    msg.what = NoticeMsg;
                    msg.obj = "token无效";
                    myHandler.sendMessage(msg);
                } else {
                    Log.d(TAG, "iot: 查询时间失败");
                    Message msg = Message.obtain();
                    msg.what = NoticeMsg;
                    msg.obj = "查询时间失败";
                    myHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        } else {
            MyProgressDialog.dismissProgressDialog(context);
            showToast("查询时间失败");
        }
    }

    /**
     * 修改时间返回
     */
    private void setBleTime(String rData) {
        if (rData != null) {
            try {
                MyProgressDialog.dismissProgressDialog(context);
                String setTime = AESUtil.Decrypt(rData, AppConstant.bleKey);
                Log.d(TAG, "iot: 解密后time：" + setTime);
                // "09040100" means the lock accepted the new time and "09040101" means it refused;
                // any other reply is only logged, with no toast.
                if (setTime.startsWith("09040100")) {
                    Log.d(TAG, "iot: 时间修改成功");
                    Message msg = Message.obtain();
                    msg.what = NoticeMsg;
                    msg.obj = "同步成功";
                    myHandler.sendMessage(msg);
                } else if (setTime.startsWith("09040101")) {
                    //修改失败
                    Log.d(TAG, "iot: 时间修改失败");
                    Message msg = Message.obtain();
                    msg.what = NoticeMsg;
                    msg.obj = "同步失败";
                    myHandler.sendMessage(msg);
                } else if (setTime.startsWith("01030101")) {
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                    Message msg = Message.obtain();
                    msg.what = NoticeMsg;
                    msg.obj = "token无效";
                    myHandler.sendMessage(msg);
                } else {
                    Log.d(TAG, "iot: 时间修改失败 其他问题");
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        } else {
            MyProgressDialog.dismissProgressDialog(context);
            showToast("同步失败");
        }
    }


    /**
     * Parses the token reply; on "010204" the whole decrypted hex becomes lockToken, so bytes 3 to
     * 6 are the token: "01020411223344…" gives lockToken[3..6] = 0x11, 0x22, 0x33, 0x44.
     */
    private void getToken(String rData) {
        if (rData != null) {
            try {
                String token = AESUtil.Decrypt(rData, AppConstant.bleKey);
                Log.d(TAG, "iot: 获取token返回解密后：" + token);
                if (token.startsWith("010204")) {
                    Log.d(TAG, "iot: 获取到token");
                    AppConstant.lockToken = AESUtil.toByteArray(token);
                    //获取时间
                    getBleTime();
                } else if (token.startsWith("01030101")) {
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                    // Sends the request again with no retry limit, so each further "01030101"
                    // reply triggers one more request; replies with any other prefix are ignored
                    // and leave the dialog open.
                    getToken();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MyProgressDialog.dismissProgressDialog(context);
            showToast("获取token失败");
        }
    }

    /**
     * 连接蓝牙
     */
    private void toConnectBle() {
        if (mBluetoothLeService != null) {
            if (!TextUtils.isEmpty(mDeviceAddress)) {
                isDiscoverDevice = false;
                connecting(true);
                Log.d("iot", "address: " + mDeviceAddress.toUpperCase());
                if (mBluetoothLeService != null) {
                    Log.d(TAG, "iot: " + " 执行close");
                    // Any earlier GATT client is closed before reconnecting, so the single service
                    // holds at most the link opened here.
                    mBluetoothLeService.close();
                }
                Log.d("iot", "Connect request result=" + mBluetoothLeService.connect(mDeviceAddress.toUpperCase()));
            }
        } else {
            Log.d("iot", "mBluetoothLeService is null");
        }
    }

    //连接设备
    private void connecting(final boolean enable) {
        if (enable) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDiscoverDevice) {
                        Log.d(TAG, "iot: 锁在范围内");
                    } else {
                        MyProgressDialog.dismissProgressDialog(context);
                        showToast("锁可能不在范围内");
                        Log.d(TAG, "iot: 锁可能不在范围内");
                    }
                }
            }, 15000);

        } else {
            MyProgressDialog.dismissProgressDialog(context);
        }
    }

    //扫描设备
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (device != null && device.getAddress().toUpperCase().equals(mDeviceAddress.toUpperCase())) {
                                isDiscoverDevice = true;
                                scanLeDevice(false);
                                if (mBluetoothLeService != null && !TextUtils.isEmpty(mDeviceAddress)) {
                                    Log.d("iot", "address: " + mDeviceAddress.toUpperCase());
                                    Log.d("iot", "Connect request result=" + mBluetoothLeService.connect(mDeviceAddress.toUpperCase()));
                                }
                            }
                        }
                    });
                }
            };

    /**
     * A true argument starts a scan that stops itself after 15 seconds; when it stops, the dialog
     * is closed if the lock was seen but no link formed, or a not-in-range toast is shown if it
     * was never seen.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDiscoverDevice) {
                        Log.d(TAG, "iot: 锁在范围内");
                        if (!MyApplication.mConnected) {
                            MyProgressDialog.dismissProgressDialog(context);
                        }
                    } else {
                        MyProgressDialog.dismissProgressDialog(context);
                        showToast("锁可能不在范围内");
                        Log.d(TAG, "iot: 锁可能不在范围内");
                    }
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, 15000);

            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_calibration_time_finish:
                // If Bluetooth is off, only the system enable prompt is shown, and nothing is
                // synced on this tap.
                if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                } else {
                    MyProgressDialog.showProgressDialog(context, "同步中...");
                    if (!MyApplication.mConnected) {
                        // When not connected, an address cached as having connected before is
                        // dialed directly, and any other address is scanned for first; only an
                        // existing link sends setBleTime straight away.
                        if (MyApplication.cacheDeviceConnected != null && MyApplication.cacheDeviceConnected.containsKey(mDeviceAddress.toUpperCase())) {
                            if (Boolean.valueOf(MyApplication.cacheDeviceConnected.get(mDeviceAddress.toUpperCase()))) {

                                //直接连接
                                toConnectBle();

                            } else {
                                //扫描
                                scanLeDevice(true);
                            }
                        } else {
                            //扫描
                            scanLeDevice(true);
                        }
                    } else {
                        setBleTime();
                    }
                }
                break;
            case R.id.tv_set_xm_call_back:
                //设置回调
                xmBindCallBack(videoId);
                break;
            default:
                break;
        }
    }

    /**
     * 蓝牙连接管理BraodcastReceiver
     **/
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.bririvio.intelligent.ACTION_GATT_CONNECTED".equals(action)) {
                updateConnectionState(true);
            } else if ("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED".equals(action)) {
                // A disconnect also calls updateConnectionState, which marks the device as
                // discovered, so the 15-second timeout then shows no out-of-range toast.
                MyProgressDialog.dismissProgressDialog(CalibrationTimeActivity.this);
                updateConnectionState(false);
            } else if ("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {
                Log.d(TAG, "onReceive: 发现服务");
            } else if ("com.bririvio.intelligent.ACTION_TO_GET_TOKEN".equals(action)) {
                getToken();
            } else if ("com.bririvio.intelligent.ACTION_GET_TOKEN".equals(action)) {
                String rData = intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                getToken(rData);
            } else if ("com.bririvio.intelligent.ACTION_SET_SYSTEM_TIME".equals(action)) {
                String rData = intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                setBleTime(rData);
            } else if ("com.bririvio.intelligent.ACTION_GET_SYSTEM_TIME".equals(action)) {
                String rData = intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                getBleTime(rData);
            }
        }
    };

    /**
     * Set true by a matching scan result or by any connection-state broadcast, and read by the two
     * 15-second timeout runnables.
     */
    private boolean isDiscoverDevice = false;

    /**
     * Marks the device as found for both connect and disconnect; only a connect updates the
     * app-wide flag and the address cache that onClick checks to skip scanning.
     */
    private void updateConnectionState(final boolean isConnected) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isDiscoverDevice = true;
                if (isConnected) {
                    MyApplication.getInstance().setDeviceConnected(true);
                    MyApplication.cacheDeviceConnected.put(mDeviceAddress.toUpperCase(), true);
                }
            }
        });

    }


    /**
     * The filter holds only app-defined action strings, so the receiver sees only what the app's
     * own BLE service broadcasts.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_SET_SYSTEM_TIME");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_SYSTEM_TIME");
        return intentFilter;
    }

    /**
     * 雄迈回调设置
     */
    private void xmBindCallBack(String vid) {
        // Posts a fixed set of fields: app version code, phoneType "3", a current timestamp, the
        // stored phone number and user token from SharedPreference, and the video id, which is
        // null when the extra was missing.
        String url = HttpConstant.MAIN_URL + "smartlock/api/xmcamera/setCallback";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(this, "userToken", ""));
        params.put("videoId", vid);

        HttpRequest.postCommon(this, url, params, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:xmBindCallBack: " + response);
                // A response that is not JSON, or that has no integer "code" field, throws here
                // and is printed by the catch.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject.getInt("code");
                    MyApplication.getInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:xmBindCallBack: " + error);
            }
        });
    }
}
