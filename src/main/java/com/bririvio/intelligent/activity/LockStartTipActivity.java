/*
 * Runs the lock-confirmation step of adding a lock over Bluetooth LE. It binds a GATT service and
 * reaches the lock whose address came in the launching intent, either by scanning for it first or
 * by connecting directly. It then requests a token and sends an encrypted key-confirm command, and
 * finally opens a network-setup screen chosen by the launch source and the lock name. Control
 * flows from onResume into the service callback, then into toConnectBle, then through broadcasts
 * from the service into getToken and confirmSet. The key, the token and the command bytes sit in
 * static AppConstant fields, so the token reply must be stored before the confirm command is
 * built. Scan and connect timeouts run as self-reposting messages on handlerTime, and the
 * discovery and connection flags stop them.
 */
package com.bririvio.intelligent.activity;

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
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.utils.AESUtil;
import com.bririvio.intelligent.utils.ByteUtil;
import com.bririvio.intelligent.view.MyProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own click listener for the retry button and as the load listener for the prompt
 * sound.
 */
public class LockStartTipActivity extends BaseActivity implements View.OnClickListener, SoundPool.OnLoadCompleteListener {
    private static final String TAG = LockStartTipActivity.class.getName();
    /**
     * These layouts become visible only after a successful start reply, in the ShowToastMsg
     * handler.
     */
    private LinearLayout llInstruction, llInstructionPic;
    /**
     * Retry button, shown again by the failure paths; onClick decides whether a retry reconnects
     * or only resends the confirm command.
     */
    private Button btnNext;
    // 蓝牙相关
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Null until the service binds, and cleared again in onPause and onServiceDisconnected;
     * toConnectBle checks it before connecting.
     */
    private BluetoothLeService mBluetoothLeService;
    /**
     * Static and public, so it outlives this instance; onCreate overwrites it with the uppercase
     * address, and both the scan match and the connect call read it.
     */
    public static String mDeviceAddress = "";
    /**
     * True from a GATT connected broadcast until a disconnected broadcast or onPause.
     */
    private boolean mConnected = false;
    /**
     * Request code passed with the system prompt to turn Bluetooth on.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private Handler mHandler;
    /**
     * The launch extras kept below are forwarded unchanged to the next screen; addType picks
     * scan-first or direct connect, and from picks the route in next().
     */
    private String bleMac = "";
    private String bleKey = "";
    private String lockId = "";
    private String lockName = "";
    private String userName = "";
    private String from = "";
    private String addType = "";
    /**
     * Empty until a successful key reply sets it to "1". While it is "1", the disconnect and
     * failure paths skip the retry toast and button; onResume and each retry reset it to empty.
     */
    private String isFindDevice = "";
    /**
     * What codes for handlerTime: a start-success message carrying toast text, and one tick each
     * for the scan and connect timeouts.
     */
    private final int ShowToastMsg = 101;
    private final int TimerScanDevice = 102;
    private final int TimerConnectDevice = 103;

    /**
     * A new pool is built on every voiceTip call.
     */
    private SoundPool sp;//声明一个SoundPool
    private int soundID;
    /**
     * One-shot timer that stops the looping prompt; its task cancels it and sets this field back
     * to null.
     */
    private Timer mSoundPoolTime;
    private int streamID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_start_tip);
        mHandler = new Handler();
        try {
            Intent intent = getIntent();
            // Any exception while reading extras, such as an absent bleMac, is caught below and
            // leaves the later fields at their empty defaults.
            this.bleMac = intent.getStringExtra("bleMac").toUpperCase();
            mDeviceAddress = intent.getStringExtra("bleMac").toUpperCase();
            this.bleKey = intent.getStringExtra("bleKey");
            // The encrypt and decrypt calls below read the key from AppConstant, so it has to be
            // set here before any command is sent.
            AppConstant.bleKey = intent.getStringExtra("bleKey");
            this.lockId = intent.getStringExtra("lockId");
            this.lockName = intent.getStringExtra("lockName");
            this.userName = intent.getStringExtra("userName");
            this.from = intent.getStringExtra("from");
            this.addType = intent.getStringExtra("addType");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "onCreate: " + e.getMessage());
        }
        initView(this, "确认门锁");
        // Views are bound before any handler message or reply can touch them.
        init();

        // 判断设备设备支持蓝牙ble
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            this.showToast("BLE is not supported");
            finish();
        }

        // 初始化蓝牙
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // 是否支持蓝牙
        if (mBluetoothAdapter == null) {
            this.showToast("Bluetooth not supported.");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the app-wide flag is set, the screen closes itself on return.
        if (MyApplication.isBindCatEye) {
            finish();
        }
        // A returning visit starts with no recorded success, so a later failure shows the retry
        // prompt again.
        isFindDevice = "";
        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // Binding is redone on every resume because onPause unbinds. The connection starts from
        // the service callback, so it is attempted again each time the screen comes back to the
        // foreground.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Disconnect runs while the service reference is still set; the reference is cleared
            // only after unbinding.
            if (mConnected) {
                if (mBluetoothLeService != null) {
                    Log.d(TAG, "iot:  断开蓝牙连接");
                    mBluetoothLeService.disconnect();
                }
                mConnected = false;
            }
            // Kept inside the try because unregisterReceiver throws IllegalArgumentException for a
            // receiver that is not registered.
            unbindService(mServiceConnection);
            unregisterReceiver(mGattUpdateReceiver);
            mBluetoothLeService = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Removes pending ticks so a timeout that reposts itself cannot fire after the
            // activity is gone.
            handlerTime.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built as a field initializer while the activity is constructed on the main thread, so its
     * messages run there and may touch views.
     */
    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by confirmSet(String) on a start-success reply. It shows the instruction
                // layouts, closes the dialog and starts the prompt sound.
                case ShowToastMsg:
                    showToastTopOld(msg.obj.toString());
                    llInstruction.setVisibility(View.VISIBLE);
                    llInstructionPic.setVisibility(View.VISIBLE);
                    MyProgressDialog.dismissProgressDialog(LockStartTipActivity.this);
                    voiceTip();
                    break;

                // Each tick runs a second apart while no device is found. scanLeDevice sets the
                // counter to 0 and ticks at once; counts 0 to 15 each add one and repost, so the
                // tick that sees 16 times out after about 16 seconds.
                case TimerScanDevice:
                    if (!isDiscoverDevice) {
                        if (timerScanDevice <= 15) {
                            timerScanDevice++;
                            handlerTime.sendEmptyMessageDelayed(TimerScanDevice, 1000);
                        } else {
                            Log.e(TAG, "iot: handleMessage: 扫描超时，未发现门锁设备");
                            MyProgressDialog.dismissProgressDialog(context);
                            showToast("锁可能不在范围内");
                            // The timeout stops the scan itself, because a started LE scan keeps
                            // running until stopLeScan is called.
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        }
                    } else {
                        Log.d(TAG, "iot: handleMessage: 发现门锁设备，停止扫描");
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    }
                    break;

                // Same 16-second count as the scan tick. It ends when updateConnectionState sets
                // isConnectedDevice on either a connected or a disconnected broadcast.
                case TimerConnectDevice:
                    if (!isConnectedDevice) {
                        if (timerConnectDevice <= 15) {
                            timerConnectDevice++;
                            handlerTime.sendEmptyMessageDelayed(TimerConnectDevice, 1000);
                        } else {
                            Log.e(TAG, "iot: handleMessage: 蓝牙连接超时，未发现门锁设备");
                            MyProgressDialog.dismissProgressDialog(context);
                            showToast("锁可能不在范围内");
                        }
                    } else {
                        Log.d(TAG, "iot: handleMessage: 蓝牙连接状态改变，发现设备");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Reset by scanLeDevice and connecting before each timed attempt; the ticks above read them.
     */
    private boolean isDiscoverDevice = false;
    private boolean isConnectedDevice = false;
    int timerScanDevice = 0;
    int timerConnectDevice = 0;

    /**
     * Scan results are posted to the UI thread so the flag, the dialog and the connect call change
     * there, alongside handlerTime.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (device != null) {
                        // Addresses are compared in uppercase on both sides. A match marks
                        // discovery, which stops the scan tick, then stops scanning and connects.
                        if (device.getAddress().toUpperCase().equals(mDeviceAddress.toUpperCase())) {
                            MyProgressDialog.dismissProgressDialog(context);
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
     * Builds a pool that plays one stream at a time. Loading is asynchronous, so playback waits
     * for onLoadComplete rather than running here.
     */
    private void voiceTip() {
        try {
            Log.d(TAG, "myResponse: voiceTip: 提示按SET键确认");
            sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 10);
            soundID = sp.load(this, R.raw.voice, 1);
            sp.setOnLoadCompleteListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "myResponse: voiceTip: " + e.getMessage());
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        try {
            // A loop value of -1 repeats the sound until the timer below stops it 2.5 seconds
            // later. streamID holds the id that play returned.
            streamID = sp.play(soundID, 1, 1, 1, -1, 1);
            mSoundPoolTime = new Timer();
            // The task runs on the Timer's own thread; it stops the stream and then cancels and
            // clears the timer that scheduled it.
            mSoundPoolTime.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (sp != null) {
                        sp.stop(streamID);
                    }

                    if (mSoundPoolTime != null) {
                        mSoundPoolTime.cancel();
                        mSoundPoolTime = null;
                    }
                }
            }, 2500);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "onLoadComplete: " + e.getMessage());
        }
    }

    /**
     * Builds and writes the key-confirm command. Its reply comes back under the action set here
     * and reaches confirmSet(String) through the receiver.
     */
    private void confirmSet() {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_PRESS_KEY_CONFIRM";
        try {
            Log.d(TAG, "iot: 写按键确认命令");
            // Bytes 3 to 6 of the stored token overwrite the same positions of the shared command
            // array in place, so each send carries the latest token. The token must hold at least
            // 7 bytes, or the copy throws and is caught below.
            AppConstant.commandConfirmSet[3] = AppConstant.lockToken[3];
            AppConstant.commandConfirmSet[4] = AppConstant.lockToken[4];
            AppConstant.commandConfirmSet[5] = AppConstant.lockToken[5];
            AppConstant.commandConfirmSet[6] = AppConstant.lockToken[6];
            // The command is hex-encoded and then encrypted with the lock key before the write.
            byte[] Encrypt = AESUtil.Encrypt(ByteUtil.bytesToHexString(AppConstant.commandConfirmSet), AppConstant.bleKey);
            Log.d(TAG, "iot1: 按键确认");
            Log.d(TAG, "iot2: 按键确认:" + ByteUtil.bytesToHexString(Encrypt));
            // A false result from write closes the dialog and stops here, leaving the retry to the
            // user.
            if (mBluetoothLeService.write(Encrypt)) {
                Log.d(TAG, "iot: 写按键确认成功");
            } else {
                Log.d(TAG, "iot: 写按键确认失败");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());
        }
    }

    /**
     * Sends the encrypted token request. Its reply arrives as the get-token broadcast and is
     * handled by getToken(String).
     */
    private void getToken() {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_TOKEN";
        byte[] commandGetToken = AppConstant.commondToken;
        try {
            Log.d(TAG, "iot: 写获取token命令");
            byte[] Encrypt = AESUtil.Encrypt(ByteUtil.bytesToHexString(commandGetToken), AppConstant.bleKey);
            Log.d(TAG, "iot1: www:" + ByteUtil.bytesToHexString(commandGetToken));
            Log.d(TAG, "iot2: www:" + ByteUtil.bytesToHexString(Encrypt));
            // The 100 ms pause runs on the caller's thread; when the receiver calls this, that is
            // the main thread.
            Thread.sleep(100);
            if (mBluetoothLeService.write(Encrypt)) {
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
     * Decrypts a key-confirm reply and branches on its hex prefix. Start success shows the
     * instructions and plays the prompt; key success moves on through next(); the failure prefixes
     * close the dialog and may offer a retry. A null payload is reported as a failure.
     */
    private void confirmSet(String data) {
        String text;
        if (data != null) {
            try {
                text = AESUtil.Decrypt(data, AppConstant.bleKey);
                Log.d(TAG, "iot: 解密后 获取键值：" + text);
                if (text.startsWith("02060100")) {
                    Log.d(TAG, "iot: confirmSet: 流程启动成功");
                    Message message = Message.obtain();
                    message.what = ShowToastMsg;
                    message.obj = "启动成功，请按SET键确认";
                    handlerTime.sendMessage(message);
                } else if (text.startsWith("02060101")) {
                    Log.d(TAG, "iot: confirmSet: 流程启动失败");
                    MyProgressDialog.dismissProgressDialog(context);
                    showToast("检测失败");
                } else if (text.toUpperCase().startsWith("0207080001C")) {
                    Log.d(TAG, "iot: confirmSet: 获取键值成功");
                    MyProgressDialog.dismissProgressDialog(context);
                    // Set before next(). Every route in next() clears it again when it leaves this
                    // screen, so it stays "1" only when from holds a value next() does not route.
                    isFindDevice = "1";
                    next();
                } else if (text.startsWith("02070801")) {
                    Log.d(TAG, "iot: confirmSet: 获取键值失败");
                    MyProgressDialog.dismissProgressDialog(LockStartTipActivity.this);
                    // Taken together, the two checks show the retry prompt whenever isFindDevice
                    // is not "1".
                    if (TextUtils.isEmpty(isFindDevice)) {
                        showToast("确认门锁失败，请重新确认");
                        btnNext.setVisibility(View.VISIBLE);
                    } else {
                        if (!isFindDevice.equals("1")) {
                            showToast("确认门锁失败，请重新确认");
                            btnNext.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (text.startsWith("01030101")) {
                    Log.d(TAG, "iot: token无效，重新获取token");
                    showToast("确认门锁失败，请重新确认");
                } else {
                    Log.d(TAG, "iot: 获取键值失败");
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
     * Handles the token reply. On the token prefix, it stores the whole decrypted hex string as
     * bytes in AppConstant and sends the confirm command, which reads bytes 3 to 6. On the
     * invalid-token prefix, it requests a new token. Any other prefix is ignored and the dialog
     * stays open.
     */
    private void getToken(String data) {
        if (data != null) {
            try {
                String text = AESUtil.Decrypt(data, AppConstant.bleKey);
                Log.d(TAG, "iot: 获取token返回解密后");
                if (text.startsWith("010204")) {
                    Log.d(TAG, "iot: 获取到token");
                    AppConstant.lockToken = AESUtil.toByteArray(text);
                    confirmSet();
                } else if (text.startsWith("01030101")) {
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
     * With true, arms the connect timeout from a count of zero and clears the connected flag so
     * the first tick keeps counting; with false, it only closes the dialog.
     */
    private void connecting(boolean isConnected) {
        try {
            if (isConnected) {
                isConnectedDevice = false;
                timerConnectDevice = 0;
                handlerTime.sendEmptyMessageDelayed(TimerConnectDevice, 0);
            } else {
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: connecting: " + e.getMessage());
        }
    }

    /**
     * Does nothing but log while the service is unbound, and skips an empty address. close() is
     * called before every connect, and the timeout is armed before connect(), so an attempt that
     * never reports back still ends after about 16 seconds.
     */
    private void toConnectBle() {
        if (mBluetoothLeService != null) {
            if (!TextUtils.isEmpty(mDeviceAddress)) {
                MyProgressDialog.showProgressDialog(LockStartTipActivity.this, "正在开启检测...");
                Log.d("iot", "address: " + mDeviceAddress.toUpperCase());
                if (mBluetoothLeService != null) {
                    Log.d(TAG, "iot:  执行close");
                    mBluetoothLeService.close();
                }
                connecting(true);
                final boolean result = mBluetoothLeService.connect(mDeviceAddress.toUpperCase());
                Log.d("iot", "Connect request result=" + result);
            }
        } else {
            Log.d("iot", "mBluetoothLeService is null");
        }
    }

    /**
     * Once bound, initializes the service and chooses how to reach the lock from addType.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }

            // Only "HandAdd" can scan first. An empty addType or any other value connects straight
            // to the stored address without scanning.
            if (!TextUtils.isEmpty(addType)) {
                if (addType.equals("HandAdd")) {
                    // 自动连接蓝牙
                    if (!TextUtils.isEmpty(mDeviceAddress)) {
                        // With Bluetooth off, the system enable prompt is shown and no connection
                        // is attempted in this callback.
                        if (!mBluetoothAdapter.isEnabled()) {
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                        } else {
                            if (!mConnected) {
                                MyProgressDialog.showProgressDialog(context, "获取中...");
                                Log.d(TAG, "PhoneBrand: 手机厂商：" + MyApplication.getInstance().getPhoneBrand());
                                // The app-wide flag is set by updateConnectionState on an earlier
                                // connect. When it is set, the scan is skipped and the address is
                                // connected directly.
                                if (MyApplication.getInstance().isDeviceConnected()) {
                                    toConnectBle();
                                } else {
                                    scanLeDevice(true);
                                }
                            }
                        }
                    } else {
                        Log.d(TAG, "wyc: onServiceConnected: mDeviceAddress is null");
                        showToast("锁可能不在范围内");
                        finish();
                    }
                } else {
                    toConnectBle();
                }
            } else {
                toConnectBle();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };

    /**
     * Enabling resets the discovery flag and the counter and fires the first timeout tick before
     * the scan starts; disabling only stops the scan.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            isDiscoverDevice = false;
            timerScanDevice = 0;
            handlerTime.sendEmptyMessageDelayed(TimerScanDevice, 0);
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Marks the connection attempt as answered for both outcomes, which ends the connect timeout
     * either way. Only a disconnect closes the dialog and may offer a retry.
     */
    private void updateConnectionState(final boolean isConnected, int resourceId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isConnectedDevice = true;
                if (isConnected) {
                    Log.d(TAG, "iot: 蓝牙连接");
                    // Recorded app-wide so a later bind can skip scanning.
                    MyApplication.getInstance().setDeviceConnected(true);
                } else {
                    Log.d(TAG, "iot: 蓝牙断开");
                    MyProgressDialog.dismissProgressDialog(LockStartTipActivity.this);
                    if (TextUtils.isEmpty(isFindDevice)) {
                        showToast("确认门锁失败，请重新确认");
                        btnNext.setVisibility(View.VISIBLE);
                    } else {
                        if (!isFindDevice.equals("1")) {
                            showToast("确认门锁失败，请重新确认");
                            btnNext.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Actions registered here that have no branch in mGattUpdateReceiver, such as battery info,
     * reach it and are ignored.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_BATTERY_INFO");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_ADD_OPEN_LOCK_PASSWORD");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_SET_SYSTEM_TIME");

        intentFilter.addAction("com.bririvio.intelligent.ACTION_PRESS_KEY_CONFIRM");

        return intentFilter;
    }

    /**
     * Routes the service's broadcasts into the connection state and the two request and reply
     * steps; a receiver registered without a handler runs on the main thread.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // BLE连接成功
            if ("com.bririvio.intelligent.ACTION_GATT_CONNECTED".equals(action)) {
                // The flag is updated before updateConnectionState reads the passed value, so
                // onClick and onPause see the new state.
                mConnected = true;
                updateConnectionState(mConnected, R.string.connected);
                // BLE断开连接
            } else if ("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED".equals(action)) {
                mConnected = false;
                updateConnectionState(mConnected, R.string.disconnected);
            } else if ("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // BLE获取到服务后
                Log.d(TAG, "onReceive: 发现服务");
            } else if ("com.bririvio.intelligent.ACTION_TO_GET_TOKEN".equals(action)) {
                // This broadcast starts the token exchange; the token reply arrives later as the
                // get-token action.
                getToken();
            } else if ("com.bririvio.intelligent.ACTION_GET_TOKEN".equals(action)) {
                // Reply payloads arrive as encrypted text in the data extra and are decrypted by
                // the handlers.
                getToken(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            } else if ("com.bririvio.intelligent.ACTION_PRESS_KEY_CONFIRM".equals(action)) {
                confirmSet(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            }
        }
    };

    /**
     * Finds the two instruction layouts and the retry button, and sets this activity as the
     * button's click listener.
     */
    private void init() {
        this.llInstruction = findViewById(R.id.ll_instruction);
        this.llInstructionPic = findViewById(R.id.ll_instruction_pic);
        this.btnNext = findViewById(R.id.btn_lock_start_tip_next);
        this.btnNext.setOnClickListener(this);
    }

    /**
     * Chooses the next screen from the launch source and forwards all launch extras. An empty from
     * goes to AddCatEyeWifiNewActivity. Two named sources go to CatEyeSetNetTipActivity, and the
     * auto-find source is routed by lock name. Any other non-empty from starts nothing and the
     * screen stays open.
     */
    protected void next() {
        if (!TextUtils.isEmpty(from)) {
            if (from.equals("BindLockNewActivity") || from.equals("AddDeviceHandAddFragment")) {
                isFindDevice = "";
                Intent intent = new Intent(this, CatEyeSetNetTipActivity.class);
                intent.putExtra("bleMac", bleMac);
                intent.putExtra("bleKey", bleKey);
                intent.putExtra("lockId", lockId);
                intent.putExtra("lockName", lockName);
                intent.putExtra("userName", userName);
                intent.putExtra("from", from);
                startActivity(intent);
                finish();
            } else if (from.equals("AddDeviceAutoFindFragment")) {
                isFindDevice = "";
                if (!TextUtils.isEmpty(lockName)) {
                    // Names without a hyphen fall through to jump(), which matches by prefix
                    // instead.
                    if (lockName.contains("-")) {
                        // The text before the first hyphen is compared with the cat-eye model
                        // list, and the whole name with the YW suffixes; for example "D8-01" compares "D8".
                        String[] split = lockName.split("-");
                        // split drops trailing empty strings, so an all-hyphen name such as "--"
                        // gives a length of 0, and a leading hyphen such as "-D8" gives an empty
                        // first part; both cases go to jump().
                        if (split.length > 0) {
                            if (!TextUtils.isEmpty(split[0])) {
                                // The model comparison here ignores case, while jump() compares
                                // prefixes with case intact.
                                if (split[0].toUpperCase().equals("W70") || split[0].toUpperCase().equals("D7")
                                        || split[0].toUpperCase().equals("D8") || split[0].toUpperCase().equals("W80") || split[0].toUpperCase().equals("K8")
                                        || split[0].toUpperCase().equals("D8M") || split[0].toUpperCase().equals("P8")
                                        || lockName.toUpperCase().contains("-YW-V2") || lockName.toUpperCase().contains("-YW-V0")) {
                                    Intent intent = new Intent(this, AddCatEyeWifiNewActivity.class);
                                    intent.putExtra("bleMac", bleMac);
                                    intent.putExtra("bleKey", bleKey);
                                    intent.putExtra("lockId", lockId);
                                    intent.putExtra("lockName", lockName);
                                    intent.putExtra("userName", userName);
                                    intent.putExtra("from", from);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(this, AddLockSetWifiNetActivity.class);
                                    intent.putExtra("bleMac", bleMac.toUpperCase());
                                    intent.putExtra("bleKey", bleKey);
                                    intent.putExtra("lockId", lockId);
                                    intent.putExtra("lockName", lockName);
                                    intent.putExtra("userName", userName);
                                    intent.putExtra("from", from);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                Log.d(TAG, "next: 执行不到111");
                                jump();
                            }
                        } else {
                            Log.d(TAG, "next: 执行不到222");
                            jump();
                        }
                    } else {
                        Log.d(TAG, "next: 执行不到333");
                        jump();
                    }
                } else {
                    Log.d(TAG, "next: 执行不到444");
                    jump();
                }
            }
        } else {
            isFindDevice = "";
            Intent intent = new Intent(this, AddCatEyeWifiNewActivity.class);
            intent.putExtra("bleMac", bleMac);
            intent.putExtra("bleKey", bleKey);
            intent.putExtra("lockId", lockId);
            intent.putExtra("lockName", lockName);
            intent.putExtra("userName", userName);
            intent.putExtra("from", from);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Routes by lock-name prefix with the first match winning: "D7S1" matches the first list and
     * goes to AddLockSetWifiNetActivity, while "D70" reaches the second list and goes to
     * AddCatEyeWifiNewActivity. Unmatched or empty names also go to AddLockSetWifiNetActivity.
     */
    private void jump() {
        if (!TextUtils.isEmpty(lockName)) {
            if (lockName.startsWith("D7S") || lockName.startsWith("D77") || lockName.startsWith("D78") || lockName.startsWith("D79") ||
                    lockName.startsWith("D211C") || lockName.startsWith("D215C") || lockName.startsWith("D6") || lockName.startsWith("P7K") ||
                    lockName.startsWith("P7S") || lockName.startsWith("D217") || lockName.startsWith("Y701") || lockName.startsWith("K7") ||
                    lockName.startsWith("P7Pro") || lockName.startsWith("P7") || lockName.startsWith("P7KC") ||
                    lockName.startsWith("D218") || lockName.startsWith("D218C") || lockName.startsWith("D218PRO")) {
                Intent intent = new Intent(this, AddLockSetWifiNetActivity.class);
                intent.putExtra("bleMac", bleMac.toUpperCase());
                intent.putExtra("bleKey", bleKey);
                intent.putExtra("lockId", lockId);
                intent.putExtra("lockName", lockName);
                intent.putExtra("userName", userName);
                intent.putExtra("from", from);
                startActivity(intent);
                finish();
            } else if (lockName.startsWith("D7") || lockName.startsWith("D8") || lockName.startsWith("W70") ||
                    lockName.startsWith("W80") || lockName.startsWith("K8") || lockName.startsWith("D8M") || lockName.startsWith("P8") ||
                    lockName.contains("-YW-V2") || lockName.contains("-YW-V0")) {
                Intent intent = new Intent(this, AddCatEyeWifiNewActivity.class);
                intent.putExtra("bleMac", bleMac);
                intent.putExtra("bleKey", bleKey);
                intent.putExtra("lockId", lockId);
                intent.putExtra("lockName", lockName);
                intent.putExtra("userName", userName);
                intent.putExtra("from", from);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, AddLockSetWifiNetActivity.class);
                intent.putExtra("bleMac", bleMac.toUpperCase());
                intent.putExtra("bleKey", bleKey);
                intent.putExtra("lockId", lockId);
                intent.putExtra("lockName", lockName);
                intent.putExtra("userName", userName);
                intent.putExtra("from", from);
                startActivity(intent);
                finish();
            }
        } else {
            Intent intent = new Intent(this, AddLockSetWifiNetActivity.class);
            intent.putExtra("bleMac", bleMac.toUpperCase());
            intent.putExtra("bleKey", bleKey);
            intent.putExtra("lockId", lockId);
            intent.putExtra("lockName", lockName);
            intent.putExtra("userName", userName);
            intent.putExtra("from", from);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Retry action. When not connected, it reconnects, and the token and confirm steps follow
     * through the broadcasts. When connected, it resends the confirm command with the token
     * already stored. Both paths first clear the recorded success.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_lock_start_tip_next) {
            if (!mConnected) {
                isFindDevice = "";
                toConnectBle();
            } else {
                isFindDevice = "";
                MyProgressDialog.showProgressDialog(this, "正在开启检测...");
                confirmSet();
            }
        }
    }
}
