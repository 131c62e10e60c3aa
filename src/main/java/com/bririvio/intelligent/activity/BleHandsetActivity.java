/*
 * Lets the user add or clear remote handsets on a BLE device whose address arrives as the bleMac
 * extra. Each operation is a request and reply exchanged through BluetoothLeService and
 * broadcasts. A click sets curOperate and connects if needed. An ACTION_TO_GET_TOKEN broadcast
 * then sends an encrypted token request, and the ACTION_GET_TOKEN reply stores the token in
 * AppConstant.lockToken and dispatches on curOperate. The add or clear reply comes back as its own
 * broadcast. A progress dialog spans each exchange and is closed by the reply handlers, a 1.5 s
 * timer or a 15 s watchdog.
 */
package com.bririvio.intelligent.activity;

import android.bluetooth.BluetoothAdapter;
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
import android.widget.ImageView;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.utils.AESUtil;
import com.bririvio.intelligent.utils.ByteUtil;
import com.bririvio.intelligent.view.MyDialogNew;
import com.bririvio.intelligent.view.MyProgressDialog;

public class BleHandsetActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = BleHandsetActivity.class.getName();
    /**
     * Static and public, so it outlives the activity; onCreate overwrites it from the bleMac
     * extra, which leaves it null when the extra is absent.
     */
    public static String mDeviceAddress = "";
    private ImageView ivBack;
    private ImageView ivBleConnect;
    private Button btnAddHandset, btnCleanHandset;
    private MyDialogNew dialogTipCleanHandset;
    /**
     * Runs the 15 s discovery watchdog posted by connecting; it is separate from myHandler, whose
     * pending messages onDestroy clears.
     */
    private Handler mHandler;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeService mBluetoothLeService;
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Names the command to send once a token arrives: "1" adds, "2" clears, and empty means a
     * plain connect.
     */
    private String curOperate = "";
    /**
     * Message code for the delayed dialog dismissal posted after a successful write.
     */
    private final int TimerLoading = 100;

    /**
     * Closes the progress dialog when a TimerLoading message arrives 1500 ms after addHandset or
     * cleanHandset writes, even if no reply has come; other message codes go only to the
     * superclass.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TimerLoading) {
                MyProgressDialog.dismissProgressDialog(BleHandsetActivity.this);
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_handset);
        // Created on the main thread in onCreate, so the watchdog runnables posted to it run there
        // as well.
        mHandler = new Handler();
        mBluetoothLeService = BluetoothLeService.getInstance();
        mDeviceAddress = getIntent().getStringExtra("bleMac");
        Log.d(TAG, "myResponse: iot: onCreate: 设备Mac：" + mDeviceAddress);
        // Views are bound before the feature checks, so init runs even when the activity is about
        // to finish.
        init();
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            showToast("BLE is not supported");
            finish();
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            showToast("Bluetooth not supported.");
            finish();
            return;
        }
        // From Android 13 the exported flag can be passed, and RECEIVER_NOT_EXPORTED keeps other
        // apps from delivering these actions to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reflects the application-wide connection flag each time the screen returns; through
        // updateConnectionState this also marks the device as discovered.
        updateConnectionState(MyApplication.mConnected);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException if onCreate returned before
        // registering, as when no adapter exists; the catch absorbs that.
        try {
            unregisterReceiver(mGattUpdateReceiver);
            mBluetoothLeService = null;
            if (myHandler != null) {
                // Drops any pending TimerLoading message so it cannot dismiss the dialog after the
                // activity is gone.
                myHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: onDestroy: " + e.getMessage());
        }
    }


    private void init() {
        ivBack = findViewById(R.id.iv_title_bar_left);
        ivBleConnect = findViewById(R.id.iv_title_bar_right);
        btnAddHandset = findViewById(R.id.btn_add_handset);
        btnCleanHandset = findViewById(R.id.btn_clean_handset);
        ivBack.setOnClickListener(this);
        ivBleConnect.setOnClickListener(this);
        btnAddHandset.setOnClickListener(this);
        btnCleanHandset.setOnClickListener(this);
    }

    /**
     * Sends the token request; the reply returns through the receiver's ACTION_GET_TOKEN branch
     * into getToken(String).
     */
    private void getToken() { //获取token
        // curAction is set to the same action string the receiver handles for the reply, before
        // the write goes out.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_TOKEN";
        byte[] command;
        command = AppConstant.commondToken;
        try {

            Log.d(TAG, "iot: 写获取token命令");
            // The command bytes are turned into a hex string and encrypted with
            // AppConstant.bleKey, and the encrypted result is what gets written.
            byte[] data = AESUtil.Encrypt(ByteUtil.bytesToHexString(command), AppConstant.bleKey);
            Log.d(TAG, "iot1: www:" + ByteUtil.bytesToHexString(command));
            Log.d(TAG, "iot2: www:" + ByteUtil.bytesToHexString(data));
            // Sleeps 100 ms on the calling thread; when this is reached from the receiver, that is
            // the main thread.
            Thread.sleep(100);
            // A false return or any exception closes the progress dialog here; a true return
            // leaves it open for the reply handler.
            if (mBluetoothLeService.write(data)) {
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
     * Reached directly when already connected, or from getToken(String) once a token arrives with
     * curOperate "1".
     */
    private void addHandset() { //添加遥控器
        MyProgressDialog.showProgressDialog(context, "启动添加遥控器...");
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_ADD_HANDSET";
        try {
            Log.d(TAG, "wyc: 写添加遥控器命令");
            //命令第3~6字节填入token
            AppConstant.commandAddHandset[3] = AppConstant.lockToken[3];
            AppConstant.commandAddHandset[4] = AppConstant.lockToken[4];
            AppConstant.commandAddHandset[5] = AppConstant.lockToken[5];
            AppConstant.commandAddHandset[6] = AppConstant.lockToken[6];

            byte[] command;
            command = AppConstant.commandAddHandset;
            byte[] data = AESUtil.Encrypt(ByteUtil.bytesToHexString(command), AppConstant.bleKey);
            Log.d(TAG, "wyc1: 添加遥控器:");
            Log.d(TAG, "wyc2: 添加遥控器:" + ByteUtil.bytesToHexString(data));
            Thread.sleep(100);
            if (mBluetoothLeService.write(data)) {
                Log.d(TAG, "wyc: 写添加遥控器成功");
                // Schedules the dialog to close after 1.5 s, whatever the reply.
                myHandler.sendEmptyMessageDelayed(TimerLoading, 1500);
            } else {
                Log.d(TAG, "wyc: 写添加遥控器失败");
                Log.d(TAG, "bleSendFail: 写添加遥控器失败");
                MyProgressDialog.dismissProgressDialog(context);
                showToast("写添加遥控器失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "wyc: " + e.getMessage());
        }
    }

    /**
     * Follows the same steps as addHandset with the clear-command template; reached from the
     * confirmation dialog or from getToken(String) with curOperate "2".
     */
    private void cleanHandset() { //清空遥控器
        MyProgressDialog.showProgressDialog(context, "启动清空遥控器...");
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_CLEAN_HANDSET";
        try {
            Log.d(TAG, "wyc: 写清空遥控器命令");
            //命令第3~6字节填入token
            AppConstant.commandCleanHandset[3] = AppConstant.lockToken[3];
            AppConstant.commandCleanHandset[4] = AppConstant.lockToken[4];
            AppConstant.commandCleanHandset[5] = AppConstant.lockToken[5];
            AppConstant.commandCleanHandset[6] = AppConstant.lockToken[6];

            byte[] command;
            command = AppConstant.commandCleanHandset;
            byte[] data = AESUtil.Encrypt(ByteUtil.bytesToHexString(command), AppConstant.bleKey);
            Log.d(TAG, "wyc1: 清空遥控器:");
            Log.d(TAG, "wyc2: 清空遥控器:" + ByteUtil.bytesToHexString(data));
            Thread.sleep(100);
            if (mBluetoothLeService.write(data)) {
                Log.d(TAG, "wyc: 写清空遥控器成功");
                myHandler.sendEmptyMessageDelayed(TimerLoading, 1500);
            } else {
                Log.d(TAG, "wyc: 写清空遥控器失败");
                Log.d(TAG, "bleSendFail: 写清空遥控器失败");
                MyProgressDialog.dismissProgressDialog(context);
                showToast("写清空遥控器失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "wyc: " + e.getMessage());
        }
    }

    /**
     * Decrypts the add reply and picks a branch by its hex prefix. Every branch closes the
     * progress dialog, and so does a decryption failure; a null reply does nothing.
     */
    private void addHandsetResult(String data) {
        if (data != null) {
            try {
                data = AESUtil.Decrypt(data, AppConstant.bleKey);
                Log.d(TAG, "wyc: 解密后 启动添加遥控器：" + data);
                // A 1b020100 prefix shows the success toast and 1b020101 the failure toast;
                // 01030101 is the same prefix that getToken(String) treats as token-invalid.
                if (data.startsWith("1b020100")) {
                    Log.d(TAG, "wyc: 启动添加遥控器成功");
                    showToast("启动添加遥控器成功");
                    MyProgressDialog.dismissProgressDialog(context);
                } else if (data.startsWith("1b020101")) {
                    Log.d(TAG, "wyc: 启动添加遥控器失败");
                    showToast("启动添加遥控器失败");
                    MyProgressDialog.dismissProgressDialog(context);

                } else if (data.startsWith("01030101")) { //token无效
                    Log.d(TAG, "wyc: token无效，重新获取token");
                    showToast("token无效");
                    MyProgressDialog.dismissProgressDialog(context);
                } else {
                    Log.d(TAG, "wyc: 启动添加遥控器失败");
                    MyProgressDialog.dismissProgressDialog(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        }
    }

    /**
     * Mirrors addHandsetResult for the clear reply, using prefixes 1d020100 and 1d020101.
     */
    private void cleanHandsetResult(String data) {
        if (data != null) {
            try {
                data = AESUtil.Decrypt(data, AppConstant.bleKey);
                Log.d(TAG, "wyc: 解密后 启动清空遥控器：" + data);
                if (data.startsWith("1d020100")) {
                    Log.d(TAG, "wyc: 启动清空遥控器成功");
                    showToast("启动清空遥控器成功");
                    MyProgressDialog.dismissProgressDialog(context);
                } else if (data.startsWith("1d020101")) {
                    Log.d(TAG, "wyc: 启动清空遥控器失败");
                    showToast("启动清空遥控器失败");
                    MyProgressDialog.dismissProgressDialog(context);

                } else if (data.startsWith("01030101")) { //token无效
                    Log.d(TAG, "wyc: token无效，重新获取token");
                    showToast("token无效");
                    MyProgressDialog.dismissProgressDialog(context);
                } else {
                    Log.d(TAG, "wyc: 启动清空遥控器失败");
                    MyProgressDialog.dismissProgressDialog(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        }
    }

    /**
     * Handles the token reply. A reply beginning 010204 is converted and stored whole in
     * AppConstant.lockToken, whose indexes 3 to 6 addHandset and cleanHandset read. Then the
     * operation named by curOperate is sent.
     */
    private void getToken(String data) {
        if (data != null) {
            try {
                data = AESUtil.Decrypt(data, AppConstant.bleKey);
                Log.d(TAG, "iot: 获取token返回解密后");
                if (data.startsWith("010204")) {
                    Log.d(TAG, "iot: 获取到token");
                    AppConstant.lockToken = AESUtil.toByteArray(data);
                    if (!TextUtils.isEmpty(curOperate)) {
                        if (curOperate.equals("1")) {
                            addHandset();
                        } else if (curOperate.equals("2")) {
                            cleanHandset();
                        }
                    }
                } else if (data.startsWith("01030101")) {
                    Log.d(TAG, "iot: 获取token无效，重新获取");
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
     * Cleared by toConnectBle before each attempt and set by every updateConnectionState call; the
     * 15 s watchdog reads it.
     */
    private boolean isDiscoverDevice = false; //是否发现设备

    /**
     * Starts a fresh connection and does nothing when the address is empty or null. It closes any
     * previous link first, then asks the service to connect to the upper-cased address, the same
     * form updateConnectionState uses as its cache key.
     */
    private void toConnectBle() { //主动连接蓝牙设备
        if (mBluetoothLeService != null) {
            if (!TextUtils.isEmpty(mDeviceAddress)) { //设备MAC地址
                isDiscoverDevice = false;
                // Arms the 15 s watchdog before the connect call, so the timer covers the whole
                // attempt.
                connecting(true); //连接中
                Log.d("iot", "address: " + mDeviceAddress.toUpperCase());
                if (mBluetoothLeService != null) {
                    Log.d(TAG, "iot:  执行close");
                    mBluetoothLeService.close();
                }
                boolean result = mBluetoothLeService.connect(mDeviceAddress.toUpperCase()); //蓝牙连接结果
                Log.d("iot", "Connect request result=" + result);
            }
        } else {
            Log.d("iot", "mBluetoothLeService is null");
        }
    }

    /**
     * With true, posts a check that runs 15 s later; if no state update has arrived by then, it
     * closes the dialog and warns that the lock may be out of range. With false, it just closes
     * the dialog.
     */
    private void connecting(final boolean enable) { //连接中
        if (enable) { //是否连接中
            //15秒后检查是否发现设备
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Example: a connect at t=0 and ACTION_GATT_CONNECTED at t=3 s set the flag,
                    // so at t=15 s only a log line is written.
                    if (isDiscoverDevice) { //是否发现设备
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


    @Override
    public void onClick(View v) {
        // Example of add while disconnected: the click sets curOperate "1", shows the dialog and
        // runs toConnectBle; after ACTION_TO_GET_TOKEN and a 010204 token reply, addHandset sends
        // the command.
        switch (v.getId()) {
            case R.id.iv_title_bar_left: //返回
                finish();
                break;
            case R.id.iv_title_bar_right: //蓝牙连接
                // Clearing curOperate means a token that arrives after this plain connect triggers
                // no command.
                curOperate = "";
                if (!MyApplication.mConnected) { //未连接
                    toConnectBle(); //主动连接蓝牙设备
                } else {
                    showToast("蓝牙已连接");
                }
                break;
            case R.id.btn_add_handset: //添加无线快捷遥控（点击）
                curOperate = "1";
                // With Bluetooth off, only the system enable prompt is shown and no connect or
                // command is started.
                if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                } else {
                    MyProgressDialog.showProgressDialog(context, "设置中...");
                    if (!MyApplication.mConnected) { //未连接
                        toConnectBle(); //主动连接蓝牙设备
                    } else {
                        addHandset(); //添加遥控器
                    }
                }
                break;
            case R.id.btn_clean_handset: //清空无线快捷遥控（点击）
                // Clearing asks for confirmation first; the dialog's OK handler takes the same
                // steps as the add case, with curOperate "2".
                showCleanHandsetTip("确定清空遥控器");
                break;
        }
    }

    /**
     * Runs on the UI thread because the receiver and onResume feed it. Any state update at all,
     * including a disconnect, sets isDiscoverDevice to true, which satisfies the 15 s watchdog; the
     * receiver therefore closes the progress dialog on a disconnect itself.
     */
    private void updateConnectionState(final boolean isConnected) { //蓝牙连接状态变化
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isDiscoverDevice = true;
                if (isConnected) {
                    //更新缓存数据至全局变量
                    MyApplication.getInstance().setDeviceConnected(true); //设备蓝牙连接状态
                    //添加到缓存
                    MyApplication.cacheDeviceConnected.put(mDeviceAddress.toUpperCase(), true);
                    ivBleConnect.setImageResource(R.mipmap.ic_ble_state_connected);
                } else {
                    ivBleConnect.setImageResource(R.mipmap.ic_ble_state_disconnected);
                }
            }
        });
    }

    /**
     * 接收蓝牙服务发出的连接状态及数据消息
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Action names are compared literally, so they must match the strings added in
            // makeGattUpdateIntentFilter and set in AppConstant.curAction exactly.
            if ("com.bririvio.intelligent.ACTION_GATT_CONNECTED".equals(action)) { //ACTION_GATT_CONNECTED: 连接上GATT
                updateConnectionState(true);
            } else if ("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED".equals(action)) { //ACTION_GATT_DISCONNECTED: 从GATT断开
                MyProgressDialog.dismissProgressDialog(BleHandsetActivity.this);
                updateConnectionState(false);
            } else if ("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) { //发现可用服务
                Log.d(TAG, "onReceive: 发现服务");
            } else if ("com.bririvio.intelligent.ACTION_TO_GET_TOKEN".equals(action)) {
                // This broadcast starts the token exchange, and it is how a pending add or clear
                // command gets sent after a new connection.
                getToken();
            } else if ("com.bririvio.intelligent.ACTION_GET_TOKEN".equals(action)) {
                String data = intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                getToken(data);
            } else if ("com.bririvio.intelligent.ACTION_ADD_HANDSET".equals(action)) {
                String data = intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                addHandsetResult(data);
            } else if ("com.bririvio.intelligent.ACTION_CLEAN_HANDSET".equals(action)) {
                String data = intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                cleanHandsetResult(data);
            }
        }
    };

    /**
     * Lists the actions the receiver listens for; onReceive branches on all of them except
     * ACTION_DATA_AVAILABLE, which it receives without acting on.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_CONNECTED"); //ACTION_GATT_CONNECTED: 连接上GATT
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED"); //ACTION_GATT_DISCONNECTED: 从GATT断开
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED"); //ACTION_GATT_SERVICES_DISCOVERED: 发现 GATT services
        intentFilter.addAction("com.bririvio.intelligent.ACTION_DATA_AVAILABLE"); //ACTION_DATA_AVAILABLE: 从设备接收数据.这可能是一个结果的读操作或通知操作。
        intentFilter.addAction("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");  //触发获取token
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_TOKEN");  //获取token
        intentFilter.addAction("com.bririvio.intelligent.ACTION_ADD_HANDSET");  //添加遥控
        intentFilter.addAction("com.bririvio.intelligent.ACTION_CLEAN_HANDSET");  //清空遥控
        return intentFilter;
    }

    /**
     * The dialog is built once and reused, while its title, buttons and both listeners are set
     * again on each call.
     */
    private void showCleanHandsetTip(String msg) { //清空无线快捷遥控提示
        if (dialogTipCleanHandset == null) {
            dialogTipCleanHandset = new MyDialogNew(this, false, true);
        }
        dialogTipCleanHandset.setTitle("提示");
        dialogTipCleanHandset.setMessage(msg);
        dialogTipCleanHandset.setCancelButton(R.string.cancel);
        dialogTipCleanHandset.setSubmitButton(R.string.ok);
        dialogTipCleanHandset.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipCleanHandset.dismiss();
                // Set only after confirmation, so cancelling leaves any earlier curOperate value
                // unchanged.
                curOperate = "2";
                if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                } else {
                    MyProgressDialog.showProgressDialog(context, "设置中...");
                    if (!MyApplication.mConnected) { //未连接
                        toConnectBle(); //主动连接蓝牙设备
                    } else {
                        cleanHandset(); //清空遥控
                    }
                }
            }
        });
        dialogTipCleanHandset.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only when isShow reports the dialog as open.
                if (dialogTipCleanHandset.isShow()) {
                    dialogTipCleanHandset.dismiss();
                }
            }
        });
        dialogTipCleanHandset.show();
    }
}
