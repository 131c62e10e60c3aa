/*
 * Connects a lock to Wi-Fi over Bluetooth LE and then binds it to the user's account. Each resume
 * scans for a device whose name starts with "BLUFI", opens a BlufiClient to it and posts a JSON
 * payload with the Wi-Fi SSID, password and user name, while handlerTime runs a 90-second
 * countdown. Success can arrive three ways: a "com.brivaro.demo.Bind.Success" broadcast, an
 * EventTotalThread event on EventBus, or a device-count check in the countdown. All three end in
 * addDevSuccess, which either closes the screen or posts a bindLock HTTP request. The flags
 * isOpenLocking and isReqBindDevice keep the countdown and the server request from running twice,
 * and timeout, server errors and "already bound" notices all end in dialogs.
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

public class AddDeviceVL0SetNetActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AddDeviceVL0SetNetActivity.class.getCanonicalName();
    private BindSuccessActivityRecevier mRecevier;
    private TextView tvInstruction, tvNextTip;
    private ImageView ivQrCode;
    private Button btnScan, btnNoSound, btnNext;
    /**
     * wifiPwd and wifiPass are both read from the same "wifiPass" extra. wifiPwd feeds the QR code
     * request and wifiPass feeds the Bluetooth payload.
     */
    private String wifiAccount = "", wifiPwd = "", wifiPass = "", lockId = "", lockName = "", userName = "";
    private int width = 0, height = 0;
    private String from = "";
    private boolean isInvalidNet = false;//标识wifi是否为无效网络
    private boolean isSending = false;
    private boolean connected = false;
    private boolean stop = false;

    /**
     * Only onResume reads devType. With its value of 1005, onResume skips the EventBus branch, so
     * the subscription made in init is the one that takes effect.
     */
    private int devType = 1005;
    /**
     * Overwritten with the "already bound" text on every EventBus event, before that text is sent
     * to mHandler and shown in the dialog.
     */
    private String msg = null;
    private BrivaroPreference preference;
    private String userNameBrivaro;
    /**
     * Set just before submit runs and cleared again when the server call fails, so at most one
     * bindLock request is in flight from this screen.
     */
    private boolean isReqBindDevice = false;

    private static final int PORT = 10001;
    private static final String UID = "4551494F545F";
    /**
     * True only while the countdown is active. loadingBindDevice sets it, and addDevSuccess or the
     * timeout branch clears it. A tick that finds it false stops the loop by not rescheduling.
     */
    private boolean isOpenLocking = false;
    private final int TimerLoadOpenLock = 102;
    private LinearLayout llBindLoading, llTimer, llTipTime;
    private RelativeLayout rlLoading;
    private ImageView ivProcess, ivBindSuccess;
    /**
     * Seconds left in the countdown. It is reset to 90 by loadingBindDevice and decremented once
     * per tick.
     */
    int timerOpenLock = 90;
    private TextView tvTimeCount, tvStartScanBle, tvConnectSuccess, tvSendWifiData, tvBindSuccess;
    /**
     * Public and static, so its value outlives this instance. It is cleared when loading starts
     * and set once the device reports success.
     */
    public static boolean isOpenLockSuccess = false;
    /**
     * The countdown loop re-posts itself every 1000 ms. Starting at 90, the first tick skips the
     * periodic check, shows "89秒", and later ticks check at 80, 70 and so on down to 0. The tick
     * that decrements 0 to -1 shows nothing, and the next tick sees -1 and takes the timeout
     * branch, about 91 seconds in total.
     */
    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TimerLoadOpenLock) {
                if (isOpenLocking) {
                    if (timerOpenLock >= 0) {
                        // 'timerOpenLock != 90' leaves out the first tick, so the account check
                        // runs at every tenth second after that.
                        if (timerOpenLock != 90 && timerOpenLock % 10 == 0) {//每隔10秒判断账号是否掉线 再次登录以及绑定刷新列表
                            if (DoorBellService.icvss != null) {
                                // If the service reports the account offline, it logs in again
                                // with the saved mobile phone and records "isBrivaroLogin" as "1"
                                // in preferences.
                                if (!DoorBellService.icvss.brivaroIsLogin()) {
                                    Log.e(TAG, "loginStatus: handleMessage: 账号已掉线 account is offline, account again login");
                                    DoorBellService.icvss.brivaroLogin(AddDeviceVL0SetNetActivity.this, "thirdparty.ecamzone.cc:8443",
                                            SharedPreference.getInstance().getString(AddDeviceVL0SetNetActivity.this, "mobilePhone", ""), null,
                                            "BRIVARO_APP_KEY_PLACEHOLDER");
                                    SharedPreference.getInstance().saveString(AddDeviceVL0SetNetActivity.this, "isBrivaroLogin", "1");
                                } else {
                                    Log.e(TAG, "loginStatus: handleMessage: 账号登录状态 account is online");
                                }
                            }
                            // This path treats a device list longer than the cached count as proof
                            // that binding worked. For example, 3 cached and 4 now calls
                            // addDevSuccess.
                            if (isAccountOffLine) {
                                if (BrivaroInfo.buddyInfos != null) {
                                    Log.e(TAG, "loginStatus: handleMessage: 缓存设备数量：cache device count：" + MyApplication.FlagBrivaroDevCount);
                                    Log.e(TAG, "loginStatus: handleMessage: brivaroGetDeviceList: 最新设备数量：new device count：" + BrivaroInfo.buddyInfos.size());
                                    if (BrivaroInfo.buddyInfos.size() > MyApplication.FlagBrivaroDevCount) {
                                        addDevSuccess();
                                    }
                                }
                            }
                        }
                        // The text is updated only for non-negative values, so "-1秒" is never
                        // shown. The message is always re-posted, so the negative value still
                        // reaches the timeout branch on the next tick.
                        timerOpenLock--;
                        if (timerOpenLock >= 0) {
                            tvTimeCount.setText(timerOpenLock + "秒");
                        }
                        handlerTime.sendEmptyMessageDelayed(TimerLoadOpenLock, 1000);
                    } else {
                        Log.d(TAG, "wyc: handleMessage: 绑定超时");
                        isOpenLocking = false;
                        // A caller that passed from="BrivaroLockSettingActivity" only reconfigures
                        // the network, so the failure text names the network step instead of
                        // binding.
                        if (!TextUtils.isEmpty(from) && from.equals("BrivaroLockSettingActivity")) {
                            showBindFailResult("配网失败");
                        } else {
                            showBindFailResult("绑定设备失败");
                        }
                        // Unsubscribing after a timeout keeps a late result event from calling
                        // addDevSuccess once the failure dialog is up.
                        if (EventBus.getDefault().isRegistered(AddDeviceVL0SetNetActivity.this)) {
                            EventBus.getDefault().removeAllStickyEvents();
                            EventBus.getDefault().unregister(AddDeviceVL0SetNetActivity.this);
                        }
                    }
                } else {
                    // Reached only by a tick still queued after success or timeout. Because
                    // nothing is re-posted here, the loop ends.
                    Log.d(TAG, "wyc: handleMessage: 绑定成功或超时");
                }
            }
        }
    };

    private long lastRefreshTime;
    public static String addDeviceSuccess = "0";
    private long lastRefreshTimeAddReq;
    private String reqId;

    private boolean isAccountOffLine = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every value the flow needs arrives as an intent extra. A missing extra leaves the field
        // null rather than the "" default, since getStringExtra overwrites it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_brivaro_vl2_bind_loading);
        Intent mIntent = this.getIntent();
        wifiAccount = mIntent.getStringExtra("wifiName");
        wifiPwd = mIntent.getStringExtra("wifiPass");
        wifiPass = mIntent.getStringExtra("wifiPass");
        lockId = mIntent.getStringExtra("lockId");
        lockName = mIntent.getStringExtra("lockName");
        userName = mIntent.getStringExtra("userName");
        from = mIntent.getStringExtra("from");
        Log.e(TAG, "wyc: wifiName：" + wifiAccount);
        // Only a mask is logged for the password, never its value.
        Log.e(TAG, "wyc: wifiPass：" + (TextUtils.isEmpty(wifiPwd) ? "" : "******"));
        Log.e(TAG, "wyc: lockId：" + lockId);
        Log.e(TAG, "wyc: lockName：" + lockName);
        Log.e(TAG, "wyc: userName：" + userName);
        Log.e(TAG, "wyc: from：" + from);
        isReqBindDevice = false;

        initView(this, "设备绑定");
        mRecevier = new BindSuccessActivityRecevier();
        // mRecevier must be created before this call, because registerReceiver is handed the
        // field.
        registerFinishReciver();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A set MyApplication.isBindCatEye flag closes this screen at once on resume. The code
        // below still runs in the same call.
        if (MyApplication.isBindCatEye) {
            finish();
        }
        if (devType == 27 || devType == 1002 || devType == 33) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        Log.d(TAG, "wyc: onResume: 执行");

        // isBlufi starts out true, so every resume on API 21 or later starts a new scan. scan
        // stops any earlier scan first, and loadingBindDevice restarts the countdown.
        if (isBlufi) {//蓝牙配网
            if (Build.VERSION.SDK_INT >= 21) {
                scan();
            }
        }
        // btnChartConfirm only writes a log line.
        btnChartConfirm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The steps run in order inside one try block, so an exception in any of them skips the
        // rest, including clearing handlerTime.
        try {
            if (mScanCallback != null) {
                stopScan();
            }
            if (mBlufiClient != null) {
                mBlufiClient.close();
                mBlufiClient = null;
            }
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
            isReqBindDevice = false;
            isShowDeviceBindedTip = false;
            // addDeviceSuccess is static, so it is reset here or the next screen instance would
            // start with "1".
            addDeviceSuccess = "0";

            if (mRecevier != null) {
                unregisterReceiver(mRecevier);
            }
            if (handlerTime != null) {
                handlerTime.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "wyc: onDestroy: " + e.getMessage());
        }
    }

    /**
     * Takes bind results sent as broadcasts. Only roles of 1003 are acted on, and every other role
     * is just logged.
     */
    private class BindSuccessActivityRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.brivaro.demo.Bind.Success".equals(intent.getAction())) {
                long newTime = System.currentTimeMillis();
                // Broadcasts less than 2000 ms after the last handled event are dropped. With
                // lastRefreshTime at 10000, one at 11500 is ignored and one at 12100 is handled.
                // The EventBus result case also writes lastRefreshTime, so the two paths debounce
                // each other.
                if (Math.abs(newTime - lastRefreshTime) < 2000L) {
                } else {
                    lastRefreshTime = newTime;
                    ELog.e("wyc: " + "test_added_bdy:", " 绑定成功 ");
                    int code = intent.getIntExtra("code", -1);
                    int dev_role = intent.getIntExtra("dev_role", -1);
                    // Codes 0 and 4000 mean bound. Code 4407, a repeat binding, is handled the
                    // same way below, so a lock already on this account still counts as success.
                    if (code == 0 || code == 4000) {
                        ELog.e("wyc: " + "test_added_bdy:", " 绑定成功 ");
                        if (dev_role == 1003) {
                            ELog.w(TAG, " E1Pro bind success...");
                            DoorBellService.getServiceInstance().refreshDeviceList(300, false);
                            stop = true;
                            isSending = false;
                            connected = false;
                            ELog.e(TAG, "wyc: brivaroGetDeviceList:  广播接收，绑定成功");
                            addDevSuccess();
                        }
                    } else if (code == 4407) {
                        ELog.e("wyc: " + "test_added_bdy:", " 重复绑定 ");
                        if (dev_role == 1003) {
                            DoorBellService.getServiceInstance().refreshDeviceList(300, false);
                            stop = true;
                            isSending = false;
                            connected = false;
                            ELog.e(TAG, "wyc: brivaroGetDeviceList:  广播接收，重复绑定");
                            addDevSuccess();
                        }
                    } else {
                        ELog.e("wyc: " + "test_added_bdy:", " 绑定异常 ");
                    }
                }
            }
        }
    }

    /**
     * Listens for the single bind-success action this screen handles.
     */
    private void registerFinishReciver() {
        ELog.e("test_added_bdy:", " 注册接收绑定成功广播 ");
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.brivaro.demo.Bind.Success");
        //注册服务改变的广播事件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mRecevier, mFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mRecevier, mFilter);
        }
    }

    /**
     * Marks binding as done. It stops the countdown, shows every progress step plus the success
     * icon, and sets the static addDeviceSuccess to "1". It can be reached from the receiver, the
     * EventBus handler and the countdown, so repeat calls are expected.
     */
    private void addDevSuccess() {
        Log.e(TAG, "loginStatus: wyc: addDevSuccess：绑定设备成功");
        if (handlerTime != null) {
            handlerTime.removeMessages(TimerLoadOpenLock);
        }
        rlLoading.setVisibility(View.GONE);
        ivBindSuccess.setVisibility(View.VISIBLE);
        showBindProcessView(true, true, true, true, true);
        addDeviceSuccess = "1";
        // When launched from the lock settings screen, only the Wi-Fi setup was wanted. The screen
        // closes without sending a server bind request.
        if (!TextUtils.isEmpty(from) && from.equals("BrivaroLockSettingActivity")) {
            showToast("配网成功");
            finish();
        } else {
            isOpenLocking = false;
            isOpenLockSuccess = true;
            // isReqBindDevice allows one submit per attempt. submit's failure paths clear the
            // flag, so a later success event can send the request again.
            if (!isReqBindDevice) {
                isReqBindDevice = true;
                submit(lockId, lockName, userName);
            }
        }
    }

    /**
     * 提交服务器绑定设备
     *
     * @param lockId
     * @param lockName
     * @param userName
     */
    private void submit(String lockId, String lockName, String userName) {
        // Posts the account and lock fields to the bindLock endpoint. Code 200 shows the success
        // dialog. Code 40002 shows the expired-token dialog and leaves isReqBindDevice set, so no
        // retry happens. Any other code, a parse error or a transport error clears the flag and
        // shows a toast.
        Log.d(TAG, "loginStatus: wyc: myResponse:submit：绑定门锁");
        MyProgressDialog.showProgressDialog(this, "");
        String requestURL = HttpConstant.MAIN_URL + "smartlock/api/lock/bindLock";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("userId", SharedPreference.getInstance().getString(context, "userId", ""));
        map.put("lockId", lockId);
        // With ClientId "2" the lock name is mapped to a model name, matched without regard to
        // case. For example, "d211-01" becomes "HSL02", and a name containing any
        // SingleBleLockType constant becomes "HSL06". A null lockName would throw here before any
        // request is made.
        if (MyApplication.ClientId.equals("2")) {
            if (lockName.toUpperCase().startsWith("D211")) {
                map.put("lockName", "HSL02");
            } else if (lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeW) || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeDW) ||
                    lockName.toUpperCase().contains(MyApplication.SingleBleLockType) || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeD) ||
                    lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeE)) {
                map.put("lockName", "HSL06");
            } else {
                map.put("lockName", lockName);
            }
        } else {
            map.put("lockName", lockName);
        }
        map.put("userName", userName);
        HttpRequest.postCommon(this, requestURL, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "wyc: myResponse:" + response);
                MyProgressDialog.dismissProgressDialog(AddDeviceVL0SetNetActivity.this);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws JSONException when "code" is missing, and that lands in the
                    // catch below, which clears the request flag.
                    if (jsonObject.getInt("code") == 200) {
                        Log.d(TAG, "wyc: myResponse:绑定门锁成功");
                        showBindResult("绑定设备成功");
                    } else {
                        if (jsonObject.getInt("code") == 40002) {
                            showTipTokenFail();
                        } else {
                            isReqBindDevice = false;
                            showToast(ErrorCode.getInstance()
                                    .getResId(jsonObject.getInt("code")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyProgressDialog.dismissProgressDialog(AddDeviceVL0SetNetActivity.this);
                    isReqBindDevice = false;
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                showToast(context.getResources().getString(R.string.request_fail));
                MyProgressDialog.dismissProgressDialog(AddDeviceVL0SetNetActivity.this);
                isReqBindDevice = false;
            }
        });
    }

    /**
     * Binds the views, loads the stored account name and subscribes to EventBus. The QR size read
     * here is usually 0, because views have no size before layout, so onWindowFocusChanged reads
     * it again.
     */
    private void init() {
        tvInstruction = (TextView)findViewById(R.id.tv_add_cat_eye_scan_instruction) ;
        ivQrCode = (ImageView)findViewById(R.id.iv_add_cat_eye_qr_code) ;
        tvNextTip = (TextView)findViewById(R.id.tv_scan_qrcode_text_next) ;
        btnNext = (Button)findViewById(R.id.btn_add_cat_eye_next) ;
        btnScan = (Button)findViewById(R.id.btn_add_cat_eye_scan) ;
        btnNoSound = (Button)findViewById(R.id.btn_no_sound) ;
        llBindLoading = (LinearLayout)findViewById(R.id.ll_bind_loading) ;
        rlLoading = (RelativeLayout)findViewById(R.id.rl_add_brivaro_device_loading) ;
        ivProcess = (ImageView)findViewById(R.id.iv_process) ;
        tvTimeCount = (TextView)findViewById(R.id.tv_progress_time_count) ;
        tvStartScanBle = (TextView)findViewById(R.id.tv_start_scan_ble) ;
        tvConnectSuccess = (TextView)findViewById(R.id.tv_ble_connect_success) ;
        tvSendWifiData = (TextView)findViewById(R.id.tv_send_wifi_data) ;
        tvBindSuccess = (TextView)findViewById(R.id.tv_bind_success) ;
        llTimer = (LinearLayout)findViewById(R.id.ll_timer) ;
        llTipTime = (LinearLayout)findViewById(R.id.ll_tip_time) ;
        ivBindSuccess = (ImageView)findViewById(R.id.iv_bind_success) ;

        if (preference == null) {
            preference = new BrivaroPreference(this);
        }
        // Compared with the saved mobile phone in onWindowFocusChanged to decide whether a QR code
        // may be requested.
        userNameBrivaro = preference.getString("userName");
        Log.e(TAG, "wyc: loginStatus: 当前用户：userName：" + userNameBrivaro);

        width = ivQrCode.getWidth();  //二维码宽高
        height = ivQrCode.getHeight();
        tvNextTip.setVisibility(View.GONE) ;
        btnNext.setText("蓝牙配网") ;
        try {
            // The check is needed because onResume can also register this subscriber, and EventBus
            // throws when the same subscriber registers twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "wyc: init：" + e.getMessage());
        }
        // The instruction text is set and then hidden right away, so it never shows in this flow.
        tvInstruction.setText("将二维码朝向门锁摄像头，并保持10cm左右距离") ;
        tvInstruction.setVisibility(View.GONE);
        btnNext.setOnClickListener(this) ;
        btnScan.setOnClickListener(this) ;
        btnNoSound.setOnClickListener(this);

        Log.d(TAG, "wyc: init: 执行");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, gain or loss, because hasFocus is not checked, so the QR
        // request or re-login can repeat. The size read here is the measured one that
        // brivaroCreateQrcode receives. A null DoorBellService.icvss throws inside the try and is
        // only logged.
        super.onWindowFocusChanged(hasFocus);
        width = ivQrCode.getWidth();  //二维码宽高
        height = ivQrCode.getHeight();
        Log.d(TAG, "wyc: onWindowFocusChanged: 二维码显示 width = " + width);

        try {
            if (!DoorBellService.icvss.brivaroIsLogin()) {
                Log.e(TAG, "wyc: onWindowFocusChanged: 账号已掉线");
                showToast("二维码获取失败，请返回重新获取");
                DoorBellService.icvss.brivaroLogin(AddDeviceVL0SetNetActivity.this, "thirdparty.ecamzone.cc:8443",
                        SharedPreference.getInstance().getString(AddDeviceVL0SetNetActivity.this, "mobilePhone", ""), null,
                        "BRIVARO_APP_KEY_PLACEHOLDER");
                SharedPreference.getInstance().saveString(AddDeviceVL0SetNetActivity.this, "isBrivaroLogin", "1");
            } else {
                Log.e(TAG, "wyc: onWindowFocusChanged: 账号登录状态");
                // A QR code is requested only when the logged-in service account equals the saved
                // mobile phone. Otherwise the user is told to go back and a fresh login is
                // started.
                if (SharedPreference.getInstance().getString(AddDeviceVL0SetNetActivity.this, "mobilePhone", "").equals(userNameBrivaro)) {
                    DoorBellService.icvss.brivaroCreateQrcode(wifiAccount, wifiPwd, "BRIVARO_QRCODE_KEY_PLACEHOLDER", userNameBrivaro,
                            1005, width);        /*开始生成二维码*/
                } else {
                    showToast("二维码获取失败，请返回重新获取");
                    DoorBellService.icvss.brivaroLogin(AddDeviceVL0SetNetActivity.this, "thirdparty.ecamzone.cc:8443",
                            SharedPreference.getInstance().getString(AddDeviceVL0SetNetActivity.this, "mobilePhone", ""), null,
                            "BRIVARO_APP_KEY_PLACEHOLDER");
                    SharedPreference.getInstance().saveString(AddDeviceVL0SetNetActivity.this, "isBrivaroLogin", "1");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "wyc: init：" + e.getMessage());
        }
    }

//    EventBus接收信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventTotalThread refresh) {
        msg = "设备已被绑定";
        long newTimeStatus = System.currentTimeMillis();

        switch (refresh.getRefresh()) {
            case 11: { // EVENT_METHOD_ONADDBDY_REQ
                Log.d(TAG, "loginStatus: wyc: onRefreshDevList: EVENT_METHOD_ONADDBDY_REQ");
                // A second "already bound" request within 2000 ms is dropped, using its own
                // timestamp, lastRefreshTimeAddReq.
                if (Math.abs(newTimeStatus - lastRefreshTimeAddReq) < 2000) {
                    ELog.e(TAG, " AddDeviceReceiver, onAddBdyReq Again newTime - lastRefreshTime < 2s!!!");
                } else {
                    lastRefreshTimeAddReq = newTimeStatus;
                    String account = refresh.getStringMsgParam_one() ;
                    reqId = refresh.getStringMsgParam_two() ;
                    String oldBdy = refresh.getStringMsgParam_three();
                    Log.d(TAG, "loginStatus: wyc: onRefreshDevList: EVENT_METHOD_ONADDBDY_REQ oldBdy: " + oldBdy);
                    // 设备已被绑定
                    Message message = new Message();
                    message.what = 0;
                    message.obj = msg;
                    mHandler.sendMessage(message);
                    if (!isShowDeviceBindedTip) {
                        isShowDeviceBindedTip = true;
                        showDeviceBinded(account + "\n" + msg);
                    }
                }
                break;
            }
            case 12: { // EVENT_METHOD_ONADDBDY_RESULT
                Log.d(TAG, "loginStatus: onRefreshDevList: EVENT_METHOD_ONADDBDY_RESULT");
                if (Math.abs(newTimeStatus - lastRefreshTime) < 0) {
                    ELog.e(TAG, " AddDeviceReceiver, addDeviceResult Again newTime - lastRefreshTime < 2s!!!");
                } else {
                    // This also refreshes the timestamp the broadcast receiver checks, so a
                    // matching broadcast within 2 seconds of this event is ignored.
                    lastRefreshTime = newTimeStatus;
                    int code = refresh.getIntMsg();
                    int role = refresh.getIntOneMsg();
                    String bdyName = refresh.getStringMsg();
                    ELog.e(TAG, " 添加设备返回：bdyname： ", bdyName , " code: " , code);
                    ELog.e(TAG, "wyc:  添加设备返回：bdyname： ", bdyName , " code: " , code);
                    // 0, 4000 and 4407 all count as success. A non-empty bdyName is enough on its
                    // own. Without a name the role decides: roles 27, 33, 28, 1002 and 0 are
                    // ignored, 1003 also refreshes the device list, and any other role, such as
                    // 1005, calls addDevSuccess.
                    if (code == 0 || code == 4000 || code == 4407) {
                        if (!StringHandler.strIsEmpty(bdyName)) {
                            ELog.e(TAG, " 重复绑定 ");
                            ELog.e(TAG, "wyc: onRefreshDevList 重复绑定，绑定成功111");
                            addDevSuccess();
                        } else {
                            ELog.e(TAG, "wyc: onRefreshDevList 重复绑定，绑定成功 devRole = " + role);
                            if (role != 27 && role != 33 && role != 28 && role != 1002 && role != 0) {
                                if (role == 1003) {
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
                    }
                }
                break;
            }
            case 103:
                refresh.getIntMsg();
                refresh.getStringMsg();
                break;
            default:
                break;
        }
    }

    /**
     * Reset in onDestroy. While it is true, further "already bound" events only send the handler
     * message and show no new dialog.
     */
    private boolean isShowDeviceBindedTip = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }

    /**
     * Shows the loading panel, starts the spinner and restarts the countdown at 90.
     */
    private void loadingBindDevice() {
        llBindLoading.setVisibility(View.VISIBLE);
        rlLoading.setVisibility(View.VISIBLE);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.process_loading);
        operatingAnim.setInterpolator(new LinearInterpolator());
        ivProcess.startAnimation(operatingAnim);
        isOpenLockSuccess = false;
        isOpenLocking = true;
        timerOpenLock = 90;
        // keep a single countdown running
        handlerTime.removeMessages(TimerLoadOpenLock);
        handlerTime.sendEmptyMessageDelayed(TimerLoadOpenLock, 0);
    }

    /**
     * Shows progress steps but never hides them, so a false argument leaves that step as it was.
     * The parameter order differs from the screen order. For example, scan's call (true, false,
     * true, false, false) shows only "start scanning".
     */
    public void showBindProcessView(boolean isShowParent, boolean isSendWifiData, boolean startBind, boolean isConNet, boolean isBindSuccess) {
        /**开始搜索设备*/
        if (startBind) {
            tvStartScanBle.setVisibility(View.VISIBLE);
        }
        /**蓝牙连接成功*/
        if (isConNet) {
            tvConnectSuccess.setVisibility(View.VISIBLE);
        }
        /**发送wifi数据*/
        if (isSendWifiData) {
            tvSendWifiData.setVisibility(View.VISIBLE);
        }
        /**绑定成功*/
        if (isBindSuccess) {
            tvBindSuccess.setVisibility(View.VISIBLE);
        }
    }

    boolean isBlufi = true;
    private BlufiClient mBlufiClient;

    /**
     * Only writes a log line.
     */
    private void btnChartConfirm() {
        Log.d(TAG, "wangyuechong: btnChartConfirm: 零配配网");
    }

    private ScanCallback mScanCallback;

    /**
     * Starts a new scan and drops any earlier one. mScanCallback is assigned before the checks, so
     * onDestroy calls stopScan even when the scan never started.
     */
    private void scan() {
        Log.d(TAG, "loginStatus: scan: 执行扫描，配网绑定..");
        if (mScanCallback != null) {
            stopScan();
        }
        mScanCallback = new ScanCallback();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (!adapter.isEnabled() || scanner == null) {
            Toast.makeText(this, "蓝牙不可用，请打开蓝牙再配网", Toast.LENGTH_LONG).show();
            return;
        }

        // On API 23 and later, BLE scans return no results while location services are off, so the
        // scan stops here with a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!NetConnctioUtils.isLocationEnabled(this)) {
                Toast.makeText(this, "位置信息（GPS）不可用", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The countdown starts only once both checks pass, so a blocked scan leaves no timer
        // running.
        loadingBindDevice();
        showBindProcessView(true, false, true, false, false);
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        // A null filter list means every advertising device is reported. Matching by name happens
        // in onLeScan.
        scanner.startScan(null, settings, mScanCallback);
    }

    /**
     * Closes any earlier client before opening a new one, so only one BluFi connection exists at a
     * time. Both callbacks are attached before connect.
     */
    private void connectBlufi(BluetoothDevice device) {
        if (mBlufiClient != null) {
            mBlufiClient.close();
            mBlufiClient = null;
        }
        mBlufiClient = new BlufiClient(getApplicationContext(), device);
        mBlufiClient.setGattCallback(new GattCallback());
        mBlufiClient.setBlufiCallback(new BlufiCallbackMain());
        mBlufiClient.connect();
    }

    private void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(mScanCallback);
        }
    }

    /**
     * Batch and single results both go through onLeScan. The first device whose name starts with
     * "BLUFI" is chosen.
     */
    private class ScanCallback extends android.bluetooth.le.ScanCallback {

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                onLeScan(result);
            }
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onLeScan(result);
        }

        private void onLeScan(ScanResult result) {
            // getName may return null for devices that do not advertise a name. isNotEmpty treats
            // null as empty.
            String name = result.getDevice().getName();
            if (StringUtils.isNotEmpty(name) && name.startsWith("BLUFI")) {
                // The scan stops before connecting. A matching result that still arrives later
                // makes connectBlufi replace the first client.
                stopScan();
                connectBlufi(result.getDevice());
            }
        }
    }

    /**
     * BluetoothGattCallback methods run on a binder thread, not the UI thread, so view changes are
     * posted with runOnUiThread. A non-success status closes the GATT connection without telling
     * the user.
     */
    private class GattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String devAddr = gatt.getDevice().getAddress();
            ELog.d(String.format(Locale.ENGLISH, "blueTooth onConnectionStateChange addr=%s, status=%d, newState=%d",
                    devAddr, status, newState));

            if (status == BluetoothGatt.GATT_SUCCESS) {
                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED: // 连接成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showBindProcessView(true, false, true, true, false);
                            }
                        });
                        // Only the "connected" step is shown here. Sending the Wi-Fi data waits
                        // for onGattPrepared.
                        return;
                    case BluetoothProfile.STATE_DISCONNECTED: // 连接断开
                        ELog.e(TAG, "蓝牙连接失败");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("蓝牙连接失败");
                            }
                        });
                        // The GATT handle is closed after a disconnect so its connection resources
                        // are freed.
                        gatt.close();
                        return;
                }
            } else {
                gatt.close();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            ELog.d(String.format(Locale.ENGLISH, "blueTooth onMtuChanged status=%d, mtu=%d", status, mtu));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            ELog.d(String.format(Locale.ENGLISH, "blueTooth onServicesDiscovered status=%d", status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            ELog.d(String.format(Locale.ENGLISH, "blueTooth onDescriptorWrite status=%d", status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        }
    }

    /**
     * Holds the last JSON payload sent to the device.
     */
    private String sendMsg;

    /**
     * BluFi protocol events. Only onGattPrepared acts, and the others just log.
     */
    private class BlufiCallbackMain extends BlufiCallback {
        @Override
        public void onGattPrepared(BlufiClient client, BluetoothGatt gatt, BluetoothGattService service,
                                   BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {
            showBindProcessView(true, true, true, true, false);
            ELog.e(TAG, "蓝牙 onGattPrepared 发送数据");
            Log.d(TAG, "wyc: onGattPrepared: 蓝牙 onGattPrepared 发送配网数据");

            Log.d(TAG, "wyc: onGattPrepared: user_name：" + userName);
            // Builds a payload such as
            // {"ssid":"Home","pwd":"secret","user_name":"user1","server_type":2}. With org.json,
            // putting a null value removes the key, so a missing extra leaves its key out of the
            // JSON instead of sending null.
            JSONObject json = new JSONObject();
            try {
                json.put("ssid", wifiAccount);
                json.put("pwd", wifiPass);
                json.put("user_name", userName);
                json.put("server_type", 2);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendMsg = json.toString();//配网内容发送

            // getBytes uses the platform default charset, which is UTF-8 on Android. The bytes go
            // out as BluFi custom data.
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
            // the posted data carries the Wi-Fi password, so only its size is logged
            ELog.e(TAG, "蓝牙发送数据", data.length);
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

//    绑定狗眼设备成功的对话框
    private MySingleDialog dialogBindSuccessTip;
    /**
     * The dialog is created once and reused. OK sets MainLockListFragment.firstGetData to 1, opens
     * MainNewActivity and closes this screen. Cancel only dismisses it and keeps this screen open.
     */
    private void showBindResult(String str) {
        if (dialogBindSuccessTip == null) {
            dialogBindSuccessTip = new MySingleDialog(this, false);
        }
        dialogBindSuccessTip.setTitle("提示");
        dialogBindSuccessTip.setMessage(str);
        dialogBindSuccessTip.setCancelButton(R.string.cancel);
        dialogBindSuccessTip.setSubmitButton(R.string.ok);
        dialogBindSuccessTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBindSuccessTip.dismiss();
                MainLockListFragment.firstGetData = 1;
                Intent intent = new Intent(AddDeviceVL0SetNetActivity.this, MainNewActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialogBindSuccessTip.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogBindSuccessTip.isShow()) {
                    dialogBindSuccessTip.dismiss();
                }
            }
        });
        dialogBindSuccessTip.show();
    }

    private MySingleDialog dialogBindFailTip;
    /**
     * Stops the countdown and reuses the success image view with the failure icon. OK closes the
     * screen, and Cancel leaves it showing the failure state.
     */
    private void showBindFailResult(String str) {
        if (handlerTime != null) {
            handlerTime.removeMessages(TimerLoadOpenLock);
        }
        rlLoading.setVisibility(View.GONE);
        ivBindSuccess.setVisibility(View.VISIBLE);
        ivBindSuccess.setImageResource(R.mipmap.ic_bind_fail);

        if (dialogBindFailTip == null) {
            dialogBindFailTip = new MySingleDialog(this, false);
        }
        dialogBindFailTip.setTitle("提示");
        dialogBindFailTip.setMessage(str);
        dialogBindFailTip.setCancelButton(R.string.cancel);
        dialogBindFailTip.setSubmitButton(R.string.ok);
        dialogBindFailTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBindFailTip.dismiss();
                finish();
            }
        });
        dialogBindFailTip.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogBindFailTip.isShow()) {
                    dialogBindFailTip.dismiss();
                }
            }
        });
        dialogBindFailTip.show();
    }

    private MySingleDialog dialogDeviceIsBindedTip;
    /**
     * Tells the user the device is already bound. OK returns to MainNewActivity the same way the
     * success dialog does.
     */
    private void showDeviceBinded(String str) {
        if (dialogDeviceIsBindedTip == null) {
            dialogDeviceIsBindedTip = new MySingleDialog(this, false);
        }
        dialogDeviceIsBindedTip.setTitle("提示");
        dialogDeviceIsBindedTip.setMessage(str);
        dialogDeviceIsBindedTip.setCancelButton(R.string.cancel);
        dialogDeviceIsBindedTip.setSubmitButton(R.string.ok);
        dialogDeviceIsBindedTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDeviceIsBindedTip.dismiss();
                MainLockListFragment.firstGetData = 1;
                Intent intent = new Intent(AddDeviceVL0SetNetActivity.this, MainNewActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialogDeviceIsBindedTip.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogDeviceIsBindedTip.isShow()) {
                    dialogDeviceIsBindedTip.dismiss();
                }
            }
        });
        dialogDeviceIsBindedTip.show();
    }

    /**
     * A new dialog is built on every call. Its only button logs the user out through tokenFail.
     */
    private void showTipTokenFail() {
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    private DiagAlertDialog dialogTip;

    /**
     * Marks the session as logged out and clears the scanned lock id. It then returns to
     * FirstActivity and closes this screen.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(this, FirstActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a destroyed
     * screen reachable.
     */
    public static class MyHandler extends Handler {
        private final String TAG = MyHandler.class.getSimpleName();

        private final WeakReference<AddDeviceVL0SetNetActivity> weakReferenceActivity;

        public MyHandler(AddDeviceVL0SetNetActivity activity) {
            weakReferenceActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            AddDeviceVL0SetNetActivity activity = weakReferenceActivity.get();
            super.handleMessage(message);
        }
    }

    /**
     * Created when the activity is constructed. It receives the what=0 "already bound" messages
     * from onRefreshDevList.
     */
    private MyHandler mHandler = new MyHandler(this);
    private DiagAlertDialog dialogDeviceBindedTip;
}
