/*
 * Runs Bluetooth provisioning and then account binding for a lock. On resume it scans for BLE
 * devices whose name starts with BLUFI, connects to the first match through a BluFi client, and
 * sends the Wi-Fi name, password and user name as a custom JSON payload. A 90-second countdown
 * handler runs alongside: every 10 seconds it checks the service login and logs in again if
 * needed, and it fails the bind when the count runs out. Success can arrive from a local
 * broadcast, from EventBus device events, or from the countdown comparing device counts, and each
 * success path ends in addDevSuccess. addDevSuccess stops the countdown and, unless the screen was
 * opened from the lock settings screen, chains initLock and then submit on the server, guarded so
 * only one chain runs at a time. onDestroy releases the scan, the BLE client, the EventBus
 * subscription, the receiver and the timer.
 */
package com.bririvio.intelligent.activity.equesvl2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import blufi.espressif.BlufiCallback;
import blufi.espressif.BlufiClient;
import blufi.espressif.response.BlufiScanResult;
import blufi.espressif.response.BlufiStatusResponse;
import blufi.espressif.response.BlufiVersionResponse;

import com.brivaro.doorbell.tools.StringHandler;
import com.brivaro.icvss.utils.ELog;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.MainNewActivity;
import com.bririvio.intelligent.brivaro.BrivaroInfo;
import com.bririvio.intelligent.brivaro.entityevent.EventTotalThread;
import com.bririvio.intelligent.brivaro.network.NetConnctioUtils;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.bririvio.intelligent.view.MySingleDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述: 添加Eques VL2设备 - 蓝牙配网二维码添加，绑定连接loading
 */

public class AddDeviceBleSetNetActivity extends BaseActivity implements OnClickListener {

    private final static String TAG = AddDeviceBleSetNetActivity.class.getName();
    private TextView tvInstruction;
    private ImageView ivQrCode;
    //下一步
    private TextView tvNextTip;
    private Button btnNext, btnScan, btnNoSound;
    private String wifiAccount = "";
    /**
     * Both fields come from the same "wifiPass" extra: wifiPwd feeds the QR code request in
     * onWindowFocusChanged and wifiPass feeds the BLE JSON payload in onGattPrepared.
     */
    private String wifiPwd = "";
    private String wifiPass = "";
    private String lockId = "";
    private String lockName = "";
    private String userName = "";
    private String from = "";
    private int width = 0;
    private int height = 0;
    private static final String UID = "4551494F545F";
    private static final int PORT = 10001;

    /**
     * String flag set to "1" by addDevSuccess and put back to "0" in onDestroy; being static, it
     * keeps its value after this instance is gone.
     */
    public static String addDeviceSuccess = "0";
    private boolean isInvalidNet = false;
    private boolean isSending = false;
    private boolean connected = false;
    private boolean stop = false;

    private int devType = 1005;

    /**
     * Shared debounce timestamp: the broadcast receiver compares against it, and EventBus event 12
     * also updates it, so either path can suppress the receiver for 2000 ms.
     */
    private long lastRefreshTime;
    /**
     * Debounce timestamp used only by EventBus event 11, separate from lastRefreshTime, so
     * add-requests and bind results are throttled independently.
     */
    private long lastRefreshTimeAddReq;
    private String msg = null;
    private BindSuccessActivityRecevier mRecevier;
    /**
     * Guards the initLock→submit server chain so repeated success signals start it once. submit's
     * failure paths set it back to false so a later success can retry.
     */
    private boolean isReqBindDevice = false;
    /**
     * True while the countdown is running; the timer handler reschedules itself only while this is
     * set, so clearing it ends the tick loop.
     */
    private boolean isOpenLocking = false;//开锁中
    /**
     * Static result flag: cleared when the countdown starts and set in addDevSuccess on the
     * non-settings path.
     */
    public static boolean isOpenLockSuccess = false;//开锁成功或失败
    /**
     * Message "what" value that identifies countdown ticks in handlerTime; used to post and to
     * remove only those ticks.
     */
    private final int TimerLoadOpenLock = 102;
    /**
     * Seconds left on the bind countdown, reset to 90 by loadingBindDevice and decremented once
     * per tick.
     */
    int timerOpenLock = 90;
    private boolean isAccountOffLine = false;
    /**
     * Makes sure the "device already bound" dialog from event 11 is shown at most once per
     * activity; onDestroy resets it.
     */
    private boolean isShowDeviceBindedTip = false;

    private BrivaroPreference preference;
    private String userNameBrivaro;
    private String reqId;
    private String sendMsg;

    private ImageView ivProcess;
    private LinearLayout llBindLoading;
    private RelativeLayout rlLoading;

    private TextView tvStartScanBle;//开始扫描蓝牙
    private TextView tvConnectSuccess;//蓝牙连接成功
    private TextView tvSendWifiData;//发送wifi信息给门锁
    private TextView tvBindSuccess;//绑定成功
    private ImageView ivBindSuccess;
    private LinearLayout llTimer;
    private TextView tvTimeCount;
    private LinearLayout llTipTime;

    private DiagAlertDialog dialogDeviceBindedTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_brivaro_vl2_bind_loading);

        Intent intent = getIntent();
        wifiAccount = intent.getStringExtra("wifiName");
        wifiPass = intent.getStringExtra("wifiPass");

        // Same extra as wifiPass above; the two copies are used by different steps (QR code versus
        // BLE payload).
        wifiPwd = intent.getStringExtra("wifiPass");

        lockId = intent.getStringExtra("lockId");
        lockName = intent.getStringExtra("lockName");
        userName = intent.getStringExtra("userName");

        from = intent.getStringExtra("from");
        Log.e(TAG, "wyc: wifiName：" + wifiAccount);
        Log.e(TAG, "wyc: wifiPass：" + (TextUtils.isEmpty(wifiPwd) ? "" : "******"));
        Log.e(TAG, "wyc: lockId：" + lockId);
        Log.e(TAG, "wyc: lockName：" + lockName);
        Log.e(TAG, "wyc: userName：" + userName);
        Log.e(TAG, "wyc: from：" + from);

        // A fresh activity starts with no server bind request in flight.
        isReqBindDevice = false;
        initView(this, "设备绑定");
        // The receiver must exist before registerFinishReciver runs, because that method registers
        // whatever mRecevier holds.
        mRecevier = new BindSuccessActivityRecevier();
        registerFinishReciver();
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // finish() only schedules the close, so the rest of onResume still runs during this call.
        if (MyApplication.isBindCatEye) {
            finish();
        }
        // EventBus rejects a second registration of the same subscriber, hence the isRegistered
        // check; init also registers under the same guard.
        if (devType == 27 || devType == 1002 || devType == 33) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        Log.d(TAG, "wyc: onResume: 执行");
        // Runs on every resume, so coming back to this screen starts a new scan and, through
        // loadingBindDevice, restarts the 90-second countdown.
        if(isBlufi){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scan();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Only stop a scan if scan() created a callback; stopScan passes this field to the
            // scanner.
            if (mScanCallback != null) {
                stopScan();
            }
            if (mBlufiClient != null) {
                // Closing the BluFi client releases its GATT connection; nulling it lets
                // connectBlufi tell that no client is open.
                mBlufiClient.close();
                mBlufiClient = null;
            }
            // removeAllStickyEvents clears sticky events for the whole bus, not just for this
            // subscriber.
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
            isReqBindDevice = false;
            this.isShowDeviceBindedTip=false;
            // Reset the static success flag so the next add-device screen starts at "0".
            AddDeviceBleSetNetActivity.addDeviceSuccess = "0";
            if (mRecevier != null) {
                unregisterReceiver(mRecevier);
            }

            // Drops pending countdown ticks so the handler does not touch views of a destroyed
            // activity.
            if (handlerTime != null) {
                handlerTime.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "wyc: onDestroy: " + e.getMessage());
        }
    }

    private void registerFinishReciver() {
        ELog.e("test_added_bdy:", " 注册接收绑定成功广播 ");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brivaro.demo.Bind.Success");
        // From API 33 a receiver can be registered with an export flag; RECEIVER_NOT_EXPORTED
        // keeps other apps from delivering this action to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mRecevier, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mRecevier, filter);
        }
    }

    private void addDevSuccess() {
        Log.e(TAG, "loginStatus: wyc: addDevSuccess：绑定设备成功");
        // Removing pending ticks first means the 90-second timeout cannot fire and show a failure
        // after success.
        if (handlerTime != null)
            handlerTime.removeMessages(TimerLoadOpenLock);

        rlLoading.setVisibility(View.GONE);

        ivBindSuccess.setVisibility(View.VISIBLE);
        // All four progress rows become visible, including the bind-success row.
        showBindProcessView(true, true, true, true, true);

        AddDeviceBleSetNetActivity.addDeviceSuccess = "1";

        // When the screen was opened from the lock settings screen, only the network setup was
        // wanted: report it and close without any server binding.
        if (!TextUtils.isEmpty(from) && from.equals("BrivaroLockSettingActivity")) {
            showToast("配网成功");
            finish();
        } else {
            isOpenLocking = false;
            isOpenLockSuccess = true;

            // Several sources (broadcast, event 12, countdown) can report success; the flag lets
            // only the first one start the initLock request.
            if (!isReqBindDevice) {
                isReqBindDevice = true;
                initLock(lockId, lockName, userName);
            }
        }
    }

    /**
     * 锁绑定用户
     */
    private void initLock(String lockId, String lockName, String userName) {
        // First server step: posts the user credentials from SharedPreference plus the lockId;
        // only a 200 reply moves on to submit.
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/initLock";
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
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:wyc: " + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Reply handling: 200 chains to submit, 40002 sends the user to log in again,
                    // 40100 shows a dialog that leads back to the main screen, and other codes
                    // become a toast text looked up in ErrorCode.
                    if (jsonObject.getInt("code") == 200) {
                        Log.d(TAG, "myResponse:解绑用户成功");
                        submit(lockId, lockName, userName);
                    } else {
                        if (jsonObject.getInt("code") == 40002)
                            showTipTokenFail();//token过期重新登录
                        else if (jsonObject.getInt("code") == 40100) {
                            showTipBindFail("请联系管理员先解除绑定后，再重新绑定设备！");
                        } else
                            showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                try {
                    // Network failure only shows a toast; isReqBindDevice is left true here as
                    // well.
                    showToast(getResources().getString(R.string.request_fail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void submit(String lockId, String lockName, String userName) {
        Log.d(TAG, "loginStatus: wyc: myResponse:submit：绑定门锁");
        // The progress dialog is shown here and dismissed on every response path below: success,
        // error code, parse failure and network error.
        MyProgressDialog.showProgressDialog(this, "");
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/bindLock";
        Map<String, String> map = new HashMap<>();

        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("userId", SharedPreference.getInstance().getString(context, "userId", ""));
        map.put("lockId", lockId);
        // For client id "2" the lock name sent to the server is normalised, for example "d211-x"
        // becomes "D211-X" and is sent as "HSL02". A name containing any of the five
        // SingleBleLockType constants is sent as "HSL06", and any other name is sent unchanged.
        if (MyApplication.ClientId.equals("2")) {
            if (lockName.toUpperCase().startsWith("D211")) {
                map.put("lockName", "HSL02");
            } else {
                if (lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeW)
                        || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeDW) ||
                        lockName.toUpperCase().contains(MyApplication.SingleBleLockType) ||
                        lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeD) ||
                        lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeE)) {
                    map.put("lockName", "HSL06");
                } else {
                    map.put("lockName", lockName);
                }
            }
        } else {
            map.put("lockName", lockName);
        }
        map.put("userName", userName);

        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "wyc: myResponse:" + responseString);
                MyProgressDialog.dismissProgressDialog(AddDeviceBleSetNetActivity.this);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.getInt("code") == 200) {
                        Log.d(TAG, "wyc: myResponse:绑定门锁成功");
                        // Success dialog; its OK button opens the main screen.
                        showBindResult("绑定设备成功");
                    } else if (jsonObject.getInt("code") == 40002) {
                        showTipTokenFail();//token过期重新登录
                    } else {
                        // Clearing the guard lets the next success signal try the initLock→submit
                        // chain again.
                        isReqBindDevice = false;
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed is treated like a failure: dismiss the
                    // progress dialog and allow a retry.
                    e.printStackTrace();
                    MyProgressDialog.dismissProgressDialog(AddDeviceBleSetNetActivity.this);
                    isReqBindDevice = false;
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                showToast(context.getResources().getString(R.string.request_fail));
                MyProgressDialog.dismissProgressDialog(AddDeviceBleSetNetActivity.this);
                isReqBindDevice = false;
            }
        });
    }


    private void init() {
        tvInstruction = (TextView) findViewById(R.id.tv_add_cat_eye_scan_instruction);
        ivQrCode = (ImageView) findViewById(R.id.iv_add_cat_eye_qr_code);

        tvNextTip = (TextView) findViewById(R.id.tv_scan_qrcode_text_next);
        btnNext = (Button) findViewById(R.id.btn_add_cat_eye_next);
        btnScan = (Button) findViewById(R.id.btn_add_cat_eye_scan);
        btnNoSound = (Button) findViewById(R.id.btn_no_sound);

        llBindLoading = (LinearLayout) findViewById(R.id.ll_bind_loading);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_add_brivaro_device_loading);
        ivProcess = (ImageView) findViewById(R.id.iv_process);
        tvTimeCount = (TextView) findViewById(R.id.tv_progress_time_count);

        tvStartScanBle = (TextView) findViewById(R.id.tv_start_scan_ble);
        tvConnectSuccess = (TextView) findViewById(R.id.tv_ble_connect_success);
        tvSendWifiData = (TextView) findViewById(R.id.tv_send_wifi_data);
        tvBindSuccess = (TextView) findViewById(R.id.tv_bind_success);
        llTimer = (LinearLayout) findViewById(R.id.ll_timer);
        llTipTime = (LinearLayout) findViewById(R.id.ll_tip_time);
        ivBindSuccess = (ImageView) findViewById(R.id.iv_bind_success);

        if (preference == null) preference = new BrivaroPreference(this);
        userNameBrivaro = preference.getString("userName");
        Log.e(TAG, "wyc: loginStatus: 当前用户：userName：" + userNameBrivaro);

        // Before layout the view is not measured and these read 0; onWindowFocusChanged reads them
        // again once the window is laid out.
        width = ivQrCode.getWidth();
        height = ivQrCode.getHeight();

        //先屏蔽下一步按钮
        tvNextTip.setVisibility(View.GONE);
        // The next-step hint is hidden and the button label is changed; onClick has no case for
        // the buttons, so clicks on them have no effect.
        btnNext.setText("蓝牙配网");

        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "wyc: init：" + e.getMessage());
        }

        tvInstruction.setText("将二维码朝向门锁摄像头，并保持10cm左右距离");
        // The QR-code instruction text is set but then hidden, because this screen provisions over
        // BLE.
        tvInstruction.setVisibility((View.GONE));

        btnNext.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        btnNoSound.setOnClickListener(this);

        Log.d(TAG, "wyc: init: 执行");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The measured QR image width is passed to the QR code request below as its size.
        width = ivQrCode.getWidth();
        height = ivQrCode.getHeight();
        Log.d(TAG, "wyc: onWindowFocusChanged: 二维码显示 width = " + width);

        try {
            // Called on every focus change, both gain and loss. If the service account is offline
            // it logs in again and stores "isBrivaroLogin" as "1" instead of requesting a QR code.
            if (!DoorBellService.icvss.brivaroIsLogin()) {
                Log.e(TAG, "wyc: onWindowFocusChanged: 账号已掉线");
                showToast("二维码获取失败，请返回重新获取");
                DoorBellService.icvss.brivaroLogin(this, "thirdparty.ecamzone.cc:8443", SharedPreference.getInstance().getString(this, "mobilePhone", ""), null, "YOUR_BRIVARO_DEVELOPER_ID");
                SharedPreference.getInstance().saveString(this, "isBrivaroLogin", "1");
            } else {
                Log.e(TAG, "wyc: onWindowFocusChanged: 账号登录状态");

                // A QR code is requested only when the stored mobile phone matches the user name
                // saved in the service preference; a mismatch triggers a fresh login instead.
                if (SharedPreference.getInstance().getString(this, "mobilePhone", "").equals(userNameBrivaro))
                    DoorBellService.icvss.brivaroCreateQrcode(wifiAccount, wifiPwd, "a31f664f51a5bb67", userNameBrivaro, 1005, width);
                else {
                    showToast("二维码获取失败，请返回重新获取");
                    DoorBellService.icvss.brivaroLogin(this, "thirdparty.ecamzone.cc:8443", SharedPreference.getInstance().getString(this, "mobilePhone", ""), null, "YOUR_BRIVARO_DEVELOPER_ID");
                    SharedPreference.getInstance().saveString(this, "isBrivaroLogin", "1");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "wyc: init：" + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void loadingBindDevice() {
        // Shows the loading panel with a spinning image; the linear interpolator keeps the
        // rotation speed constant.
        llBindLoading.setVisibility(View.VISIBLE);
        rlLoading.setVisibility(View.VISIBLE);

        Animation startGoodAnimation = AnimationUtils.loadAnimation(this, R.anim.process_loading);
        startGoodAnimation.setInterpolator(new LinearInterpolator());
        ivProcess.startAnimation(startGoodAnimation);

        // Starts a new bind attempt: clear the result, mark the countdown active and reset it to
        // 90 seconds.
        isOpenLockSuccess = false;
        isOpenLocking = true;
        timerOpenLock = 90;
        // Removing queued ticks before posting a new one prevents two tick chains, which would
        // make the countdown run twice as fast.
        handlerTime.removeMessages(TimerLoadOpenLock);
        // The first tick runs right away (delay 0); each tick then posts the next one 1000 ms
        // later.
        handlerTime.sendEmptyMessageDelayed(TimerLoadOpenLock, 0);
    }

    /**
     * Parameters map to rows in this order: isSendWifiData to the send-Wi-Fi row, startBind to the
     * scan row, isConNet to the connected row and isBindSuccess to the success row. For example,
     * scan() passes (true, false, true, false, false), which shows only the scan row. Rows are
     * only ever made visible, never hidden, so each call adds to the rows already shown.
     */
    public void showBindProcessView(boolean isShowParent, boolean isSendWifiData, boolean startBind, boolean isConNet, boolean isBindSuccess) {
        if (startBind) {
            tvStartScanBle.setVisibility(View.VISIBLE);
        }
        if (isConNet) {
            tvConnectSuccess.setVisibility(View.VISIBLE);
        }

        if (isSendWifiData) {
            tvSendWifiData.setVisibility(View.VISIBLE);
        }

        if (isBindSuccess) {
            tvBindSuccess.setVisibility(View.VISIBLE);
        }
    }

    private BlufiClient mBlufiClient;
    private ScanCallback mScanCallback;
    /**
     * Enables the BLE scan in onResume; it starts as true.
     */
    boolean isBlufi = true;

    private void scan() {
        Log.d(TAG, "loginStatus: scan: 执行扫描，配网绑定..");
        // stopScan stops whatever callback this field holds, so the old scan must be stopped
        // before the field is replaced, or it would keep running.
        if (mScanCallback != null) {
            stopScan();
        }
        mScanCallback = new AddDeviceBleSetNetActivity.ScanCallback();

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        // The scanner is null while Bluetooth is off, so both checks are needed before starting a
        // scan.
        if (adapter.isEnabled() && scanner != null) {
            // From Android 6 BLE scans return no results while location services are off, so the
            // scan is not started and the user is told.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !NetConnctioUtils.isLocationEnabled(this)) {
                Toast.makeText(this, "位置信息（GPS）不可用", Toast.LENGTH_SHORT).show();
            } else {
                // The countdown and the first progress row start only when a scan is actually
                // started.
                loadingBindDevice();
                showBindProcessView(true, false, true, false, false);
                // A null filter list reports every nearby device; onLeScan picks the target by
                // name. Low-latency mode trades battery for faster discovery.
                scanner.startScan(null, new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .build(), mScanCallback);
            }
        } else {
            Toast.makeText(this, "蓝牙不可用，请打开蓝牙再配网", Toast.LENGTH_LONG).show();
        }
    }

    private void connectBlufi(BluetoothDevice device) {
        // Only one BluFi client is kept; an earlier one is closed before a new connection so two
        // GATT links are not left open.
        if (mBlufiClient != null) {
            mBlufiClient.close();
            mBlufiClient = null;
        }

        mBlufiClient = new BlufiClient(getApplicationContext(), device);
        // GATT events drive the connected row; BluFi events send the payload once the link is
        // ready.
        mBlufiClient.setGattCallback(new AddDeviceBleSetNetActivity.GattCallback());
        mBlufiClient.setBlufiCallback(new AddDeviceBleSetNetActivity.BlufiCallbackMain());
        mBlufiClient.connect();
    }

    private void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        // With Bluetooth off the scanner is null and there is no scan to stop.
        if (scanner != null) {
            scanner.stopScan(mScanCallback);
        }
    }

    private class ScanCallback extends android.bluetooth.le.ScanCallback {
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batched results go through the same name check as single results.
            for (ScanResult result : results) {
                onLeScan(result);
            }
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onLeScan(result);
        }

        private void onLeScan(ScanResult scanResult) {
            // Devices without an advertised name give null here; isNotEmpty skips them.
            String devName = scanResult.getDevice().getName();
            if (StringUtils.isNotEmpty(devName) && devName.startsWith("BLUFI")) {
                // The first device whose name starts with "BLUFI" wins; the scan is stopped before
                // connecting to it.
                stopScan();
                connectBlufi(scanResult.getDevice());
            }
        }
    }

    private class GattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String devAddr = gatt.getDevice().getAddress();
            ELog.d(String.format(Locale.ENGLISH,
                    "blueTooth onConnectionStateChange addr=%s, status=%d, newState=%d",
                    devAddr, status, newState));

            // A non-success status on any state change closes the GATT object without a toast; a
            // clean disconnect shows a toast and closes it too.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        // GATT callbacks arrive off the main thread, so view changes are posted to
                        // the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showBindProcessView(true, false, true, true, false);
                            }
                        });
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        ELog.e(TAG, "蓝牙连接失败");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("蓝牙连接失败");
                            }
                        });
                        gatt.close();
                        break;
                }
            } else {
                gatt.close();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            ELog.d(String.format(Locale.ENGLISH, "blueTooth onMtuChanged status=%d, mtu=%d",
                    status, mtu));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            ELog.d(String.format(Locale.ENGLISH, "blueTooth onServicesDiscovered status=%d", status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            ELog.d(String.format(Locale.ENGLISH, "blueTooth onDescriptorWrite status=%d", status));
        }
    }

    private class BlufiCallbackMain extends BlufiCallback {

        @Override
        public void onGattPrepared(BlufiClient client, BluetoothGatt gatt, BluetoothGattService service,
                                   BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {
            // Marks the send-Wi-Fi row; the link is ready for custom data at this point.
            showBindProcessView(true, true, true, true, false);
            ELog.e(TAG, "蓝牙 onGattPrepared 发送数据");

            Log.d(TAG, "wyc: onGattPrepared: 蓝牙 onGattPrepared 发送配网数据");
            Log.d(TAG, "wyc: onGattPrepared: user_name：" + userName);

            // 通过自定义数据把wifi信息和用户名发给门锁
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ssid", wifiAccount);
                jsonObject.put("pwd", wifiPass);
                jsonObject.put("user_name", userName);
                jsonObject.put("server_type", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Kept in a field as well as sent; getBytes uses the platform default charset, which
            // is UTF-8 on Android.
            sendMsg = jsonObject.toString();
            mBlufiClient.postCustomData(sendMsg.getBytes());
        }

        @Override
        public void onNegotiateSecurityResult(BlufiClient client, int status) {
            ELog.e(TAG, "蓝牙 onNegotiateSecurityResult");
        }

        @Override
        public void onPostConfigureParams(BlufiClient client, int status) {
            ELog.e(TAG, "蓝牙 onPostConfigureParams");
        }

        @Override
        public void onDeviceStatusResponse(BlufiClient client, int status, BlufiStatusResponse response) {
            ELog.e(TAG, "蓝牙 onDeviceStatusResponse");
        }

        @Override
        public void onDeviceScanResult(BlufiClient client, int status, List<BlufiScanResult> results) {
            ELog.e(TAG, "蓝牙 onDeviceScanResult");
        }

        @Override
        public void onDeviceVersionResponse(BlufiClient client, int status, BlufiVersionResponse response) {
            ELog.e(TAG, "蓝牙 onDeviceVersionResponse");
        }

        @Override
        public void onPostCustomDataResult(BlufiClient client, int status, byte[] data) {
            ELog.e(TAG, "蓝牙发送数据");
        }

        @Override
        public void onReceiveCustomData(BlufiClient client, int status, byte[] data) {
            ELog.e(TAG, "蓝牙 onReceiveCustomData");
        }

        @Override
        public void onError(BlufiClient client, int errCode) {
            ELog.e(TAG, "蓝牙 onError");
        }
    }


    private class BindSuccessActivityRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.brivaro.demo.Bind.Success".equals(intent.getAction())) {
                long newTime = System.currentTimeMillis();
                // Broadcasts within 2000 ms of the last accepted one are ignored. For example,
                // broadcasts at t=0 and t=1500 ms trigger one success, while a third at t=2100 ms
                // is handled.
                if (Math.abs(newTime - lastRefreshTime) >= 2000) {
                    lastRefreshTime = newTime;

                    ELog.e("wyc: test_added_bdy:", " 绑定成功 ");
                    // Missing extras read as -1, which falls into the default branch (code) or
                    // fails the 1003 checks (dev_role).
                    int code = intent.getIntExtra("code", -1);
                    int devRole = intent.getIntExtra("dev_role", -1);


                    switch (code) {
                        // New binds (0, 4000) and repeat binds (4407) are both treated as success,
                        // but only when dev_role is 1003: refresh the device list after 300, clear
                        // the send flags, then run addDevSuccess.
                        case 0:
                        case 4000:
                            ELog.e("wyc: test_added_bdy:", " 绑定成功 ");
                            if (devRole == 1003) {
                                ELog.w(TAG, " E1Pro bind success...");
                                DoorBellService.getServiceInstance().refreshDeviceList(300, false);
                                stop = true;
                                isSending = false;
                                connected = false;
                                ELog.e(TAG, "wyc: brivaroGetDeviceList:  广播接收，绑定成功");
                                addDevSuccess();
                            }

                            break;
                        case 4407:
                            ELog.e("wyc: test_added_bdy:", " 重复绑定 ");
                            if (devRole == 1003) {
                                DoorBellService.getServiceInstance().refreshDeviceList(300, false);
                                stop = true;
                                isSending = false;
                                connected = false;
                                ELog.e(TAG, "wyc: brivaroGetDeviceList:  广播接收，重复绑定");
                                addDevSuccess();
                            }

                            break;
                        default:
                            ELog.e("wyc: test_added_bdy:", " 绑定异常 ");
                            break;
                    }

                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventTotalThread refreshEvent) {
        // Dialog text used by event 11; it is set on every event, whichever case follows.
        msg = "设备已被绑定";
        long newTime = System.currentTimeMillis();
        switch (refreshEvent.getRefresh()) {
            case 11: {//EVENT_METHOD_ONADDBDY_REQ
                Log.d(TAG, "loginStatus: wyc: onRefreshDevList: EVENT_METHOD_ONADDBDY_REQ");
                // Repeated add-requests within 2000 ms of the last accepted one are logged and
                // skipped.
                if (Math.abs(newTime - lastRefreshTimeAddReq) >= 2000) {
                    lastRefreshTimeAddReq = newTime;

                    String nickName = refreshEvent.getStringMsgParam_one();
                    reqId = refreshEvent.getStringMsgParam_two();
                    String oldBdy = refreshEvent.getStringMsgParam_three();
                    Log.d(TAG, "loginStatus: wyc: onRefreshDevList: EVENT_METHOD_ONADDBDY_REQ oldBdy: " + oldBdy);
                    Log.d(TAG, "loginStatus: wyc: onRefreshDevList: EVENT_METHOD_ONADDBDY_REQ: " + nickName + " 已被 " + oldBdy + " 绑定");

                    // Message what=0 carrying the text goes to mHandler.
                    Message m = new Message();
                    m.what = 0;
                    m.obj = msg;
                    mHandler.sendMessage(m);

                    // With the service available, the request id is acknowledged with 1 and no
                    // dialog is shown. Without it, the already-bound dialog is shown once, with
                    // the nickname above the message.
                    if (DoorBellService.icvss != null) {
                        Log.d(TAG, "loginStatus: wyc: onRefreshDevList: EVENT_METHOD_ONADDBDY_REQ: 进行强绑操作");
                        DoorBellService.icvss.brivaroAckAddResponse(reqId, 1);
                    } else {
                        if(!this.isShowDeviceBindedTip){
                            this.isShowDeviceBindedTip=true;
                            showDeviceBinded(nickName+"\n"+msg);
                        }
                    }
                } else {
                    ELog.e(TAG, " AddDeviceReceiver, onAddBdyReq Again newTime - lastRefreshTime < 2s!!!");
                }
                break;
            }
            case 12: {//EVENT_METHOD_ONADDBDY_RESULT
                Log.d(TAG, "loginStatus: onRefreshDevList: EVENT_METHOD_ONADDBDY_RESULT");
                if (Math.abs(newTime - lastRefreshTime) >= 0) {
                    // Updating the shared timestamp here means a bind broadcast arriving within
                    // 2000 ms after this event is ignored by the receiver.
                    lastRefreshTime = newTime;
                    int code = refreshEvent.getIntMsg();
                    int devRole = refreshEvent.getIntOneMsg();
                    String bdyname = refreshEvent.getStringMsg();
                    ELog.e(TAG, " 添加设备返回：bdyname： ", bdyname, " code: ", code);
                    ELog.e(TAG, "wyc:  添加设备返回：bdyname： ", bdyname, " code: ", code);
                    // Codes 0, 4000 and 4407 are all handled as success; other result codes are
                    // ignored here and leave the countdown running.
                    switch (code) {
                        case 0:
                        case 4000:
                        case 4407:
                            // A non-empty buddy name alone is enough to count as success, whatever
                            // the role.
                            if (!StringHandler.strIsEmpty(bdyname)) {

                                ELog.e(TAG, " 重复绑定 ");
                                ELog.e(TAG, "wyc: onRefreshDevList 重复绑定，绑定成功111");
                                addDevSuccess();

                            } else {
                                ELog.e(TAG, "wyc: onRefreshDevList 重复绑定，绑定成功 devRole = " + devRole);
                                // With no name, roles 27, 33, 28, 1002 and 0 are skipped here. For
                                // example, role 28 does nothing, while role 1003 refreshes the
                                // list and succeeds, and any other role succeeds without the
                                // refresh.
                                if (devRole != 27
                                        && devRole != 33
                                        && devRole != 28
                                        && devRole != 1002
                                        && devRole != 0
                                ) {
                                    if (devRole == 1003) {
                                        ELog.w(TAG, " E1Pro bind success...");
                                        DoorBellService.getServiceInstance().refreshDeviceList(300, false);
                                        stop = true;
                                        isSending = false;
                                        connected = false;
                                    }
                                    ELog.e(TAG, "wyc: onRefreshDevList 重复绑定，绑定成功222");
                                    addDevSuccess();
                                }
                            }
                            break;
                        default:
                            break;
                    }


                } else {
                    ELog.e(TAG, " AddDeviceReceiver, addDeviceResult Again newTime - lastRefreshTime < 2s!!!");
                }
                break;
            }
            case 103:
                refreshEvent.getIntMsg();
                refreshEvent.getStringMsg();
                break;
            default:
                break;
        }

    }

    private MyHandler mHandler = new MyHandler(this);

    /**
     * The handler holds the activity only weakly, so queued messages do not keep a finished
     * activity in memory.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<AddDeviceBleSetNetActivity> weakReferenceActivity;
        private final String TAG = MyHandler.class.getSimpleName();

        public MyHandler(AddDeviceBleSetNetActivity activity) {
            weakReferenceActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AddDeviceBleSetNetActivity activity = weakReferenceActivity.get();
            super.handleMessage(msg);
        }
    }

    private MySingleDialog dialogBindSuccessTip;

    private void showBindResult(String msg) {

        // The dialog is created once and reused; each call sets its text and buttons again.
        if (dialogBindSuccessTip == null)
            dialogBindSuccessTip = new MySingleDialog(this, false);

        dialogBindSuccessTip.setTitle("提示");
        dialogBindSuccessTip.setMessage(msg);
        dialogBindSuccessTip.setCancelButton(R.string.cancel);
        dialogBindSuccessTip.setSubmitButton(R.string.ok);
        dialogBindSuccessTip.setOk(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBindSuccessTip.dismiss();
                // Sets the main list fragment's firstGetData flag to 1 before opening the main
                // screen and closing this one.
                MainLockListFragment.firstGetData = 1;
                Intent intent = new Intent(AddDeviceBleSetNetActivity.this, MainNewActivity.class); //切换User Activity
                startActivity(intent);
                finish();
            }
        });
        // Cancel only hides the dialog and leaves the user on this screen.
        dialogBindSuccessTip.setCancel(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogBindSuccessTip.isShow())
                    dialogBindSuccessTip.dismiss();
            }
        });

        dialogBindSuccessTip.show();

    }

    /**
     * 绑定失败
     *
     * @param msg
     */
    private MySingleDialog dialogBindFailTip;

    private void showBindFailResult(String msg) {
        // Stop pending ticks so no more login checks or timeout run after a failure is shown.
        if (handlerTime != null)
            handlerTime.removeMessages(TimerLoadOpenLock);

        rlLoading.setVisibility(View.GONE);
        ivBindSuccess.setVisibility(View.VISIBLE);
        // The success image view is reused for the failure icon.
        ivBindSuccess.setImageResource(R.mipmap.ic_bind_fail);

        if (dialogBindFailTip == null)
            dialogBindFailTip = new MySingleDialog(this, false);

        dialogBindFailTip.setTitle("提示");
        dialogBindFailTip.setMessage(msg);
        dialogBindFailTip.setCancelButton(R.string.cancel);
        dialogBindFailTip.setSubmitButton(R.string.ok);
        dialogBindFailTip.setOk(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBindFailTip.dismiss();
                finish();
            }
        });
        dialogBindFailTip.setCancel(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogBindFailTip.isShow())
                    dialogBindFailTip.dismiss();
            }
        });

        dialogBindFailTip.show();
    }


    /**
     * 设备已被绑定提示
     *
     * @param msg
     */
    private MySingleDialog dialogDeviceIsBindedTip;

    private void showDeviceBinded(String msg) {
        // Created once and reused, like the other single-button dialogs.
        if (dialogDeviceIsBindedTip == null)
            dialogDeviceIsBindedTip = new MySingleDialog(this, false);

        dialogDeviceIsBindedTip.setTitle("提示");
        dialogDeviceIsBindedTip.setMessage(msg);
        dialogDeviceIsBindedTip.setCancelButton(R.string.cancel);
        dialogDeviceIsBindedTip.setSubmitButton(R.string.ok);
        // OK leaves the add flow and returns to the main screen, like the success dialog.
        dialogDeviceIsBindedTip.setOk(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDeviceIsBindedTip.dismiss();
                MainLockListFragment.firstGetData = 1;
                Intent intent = new Intent(AddDeviceBleSetNetActivity.this, MainNewActivity.class); //切换User Activity
                startActivity(intent);
                finish();
            }
        });
        dialogDeviceIsBindedTip.setCancel(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogDeviceIsBindedTip.isShow())
                    dialogDeviceIsBindedTip.dismiss();
            }
        });

        dialogDeviceIsBindedTip.show();
    }

    /**
     * Created during field initialisation, which runs on the main thread, so ticks run on the main
     * looper and may touch views.
     */
    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TimerLoadOpenLock) {
                if (isOpenLocking) {
                    if (timerOpenLock >= 0) {
                        // Every 10 seconds the service login is checked, at 80, 70, …, 0 seconds
                        // left; the starting value 90 is skipped. For example, the tick at t=10 s
                        // sees 80 and checks.
                        if (timerOpenLock != 90 && (timerOpenLock % 10) == 0) {//每10次请求一次，即每10s
                            if (DoorBellService.icvss != null) {
                                if (!DoorBellService.icvss.brivaroIsLogin()) {//账号未登录
                                    Log.e(TAG, "loginStatus: handleMessage: 账号已掉线 account is offline, account again login");
                                    DoorBellService.icvss.brivaroLogin(AddDeviceBleSetNetActivity.this, "thirdparty.ecamzone.cc:8443", SharedPreference.getInstance()
                                            .getString(AddDeviceBleSetNetActivity.this, "mobilePhone", ""), null, "YOUR_BRIVARO_DEVELOPER_ID");
                                    SharedPreference.getInstance().saveString(AddDeviceBleSetNetActivity.this, "isBrivaroLogin", "1");
                                } else {
                                    Log.e(TAG, "loginStatus: handleMessage: 账号登录状态 account is online");
                                }


                            }

                            /**
                             * 账号掉线后，最新设备数量多于缓存设备数量时视为绑定成功
                             */
                            if (isAccountOffLine && BrivaroInfo.buddyInfos != null) {
                                Log.e(TAG, "loginStatus: handleMessage: 缓存设备数量：cache device count：" + MyApplication.FlagBrivaroDevCount);
                                Log.e(TAG, "loginStatus: handleMessage: brivaroGetDeviceList: 最新设备数量：new device count：" + BrivaroInfo.buddyInfos.size());
                                if (BrivaroInfo.buddyInfos.size() > MyApplication.FlagBrivaroDevCount) {
                                    addDevSuccess();
                                }
                            }
                        }

                        // Decrement first, then show the count. When it reaches -1 no text is
                        // shown, and the next tick takes the timeout branch about 91 s after the
                        // start.
                        timerOpenLock--;

                        if (timerOpenLock >= 0)
                            tvTimeCount.setText(timerOpenLock + "秒");
                        // Reschedules while counting; addDevSuccess, showBindFailResult and
                        // onDestroy remove pending ticks to end the loop.
                        handlerTime.sendEmptyMessageDelayed(TimerLoadOpenLock, 1000);
                    } else {
                        //超时
                        Log.d(TAG, "wyc: handleMessage: 绑定超时");

                        // Clearing the flag stops further ticks from doing work, even if one is
                        // still queued.
                        isOpenLocking = false;
                        // The failure wording depends on the caller: network setup only when
                        // opened from the lock settings screen, otherwise device binding.
                        if (!TextUtils.isEmpty(from) && from.equals("BrivaroLockSettingActivity")) {
                            showBindFailResult("配网失败");
                        } else {
                            showBindFailResult("绑定设备失败");
                        }

                        // Unsubscribing after timeout keeps late bind events from showing success
                        // on top of the failure dialog.
                        if (EventBus.getDefault().isRegistered(AddDeviceBleSetNetActivity.this)) {
                            EventBus.getDefault().removeAllStickyEvents();
                            EventBus.getDefault().unregister(AddDeviceBleSetNetActivity.this);
                        }
                    }
                } else {
                    // Reached when a tick arrives after success or timeout; it is not rescheduled,
                    // so the loop ends.
                    Log.d(TAG, "wyc: handleMessage: 绑定成功或超时");
                }
            }
        }
    };


    private DiagAlertDialog dialogBindFail;

    private void showTipBindFail(String msg) {
        // A new dialog is built on each call; OK returns to the main screen with firstGetData set
        // to 1.
        dialogBindFail = new DiagAlertDialog(this);
        dialogBindFail.setTitle(R.string.tip);
        dialogBindFail.setMessageNew(this, msg);
        dialogBindFail.setPositiveButton(R.string.ok, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBindFail.dismiss();
                MainLockListFragment.firstGetData = 1;
                Intent intent = new Intent(AddDeviceBleSetNetActivity.this, MainNewActivity.class); //切换User Activity
                startActivity(intent);
                finish();
            }
        });
        dialogBindFail.show();
    }

    private DiagAlertDialog dialogTip;

    private void showTipTokenFail() {
        // Shown for code 40002; confirming sends the user to log in again.
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    private void tokenFail() {
        // Marks the user as logged out, clears the scanned lock id, then opens the first screen
        // and closes this one.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }
}
