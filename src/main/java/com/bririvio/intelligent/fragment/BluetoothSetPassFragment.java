/*
 * Lets the user view and set the numeric opening password of one smart lock over Bluetooth LE,
 * then mirrors each change to the HTTP server. A click on the eye row or the finish button records
 * its source in btnClickFlag and connects through the bound BluetoothLeService. On one phone brand
 * it may scan for the lock first. Replies come back as broadcasts: a token reply is decrypted and
 * then drives a look-up, add or modify command, and each command reply is matched by its hex
 * prefix. Every command is a 32-character hex string encrypted with AppConstant.bleKey. Lock id,
 * slot index and device address are static fields of other activities, and the lock token is kept
 * in AppConstant.
 */
package com.bririvio.intelligent.fragment;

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
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BluetoothLeService;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.LockManagerActivity;
import com.bririvio.intelligent.activity.SettingPasswordActivity;
import com.bririvio.intelligent.bean.LockDetailBean;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AESUtil;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.ByteUtil;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.MyUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the click listener for both clickable views, and onClick tells them apart by view id.
 */
public class BluetoothSetPassFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = BluetoothSetPassFragment.class.getName();
    /**
     * Set when the bound service connects and cleared on disconnect or destroy; every Bluetooth
     * write and connect goes through it.
     */
    private BluetoothLeService mBluetoothLeService;
    /**
     * Follows the GATT connected and disconnected broadcasts; while false, a click starts a
     * connection instead of sending a command right away.
     */
    private boolean mConnected = false;
    private LinearLayout ll_ble_lock_pass;
    /**
     * True while the password label shows plain text; clicking the eye row when it is true only
     * hides the text, and when it is false the password is fetched from the lock.
     */
    private boolean isShowPass = false;
    private TextView tvBleLockPass;
    private ImageView ivBleLockPassEye;
    private Button btnBleSetPass;
    private EditText etLockPass;
    private SwipeRefreshLayout srlSetPass;
    private TextView tvInstruction;
    /**
     * Records which control started the Bluetooth exchange: 1 for the eye row, 2 for the finish
     * button, 0 before any click. getToken(String) reads it after the token reply to choose
     * look-up, add or modify.
     */
    private int btnClickFlag = 0;
    /**
     * Shared by the set-password and token-failure dialogs; each call that shows one replaces the
     * reference.
     */
    private DiagAlertDialog dialogTip;
    /**
     * One Toast reused by both showToast overloads, with a freshly inflated view swapped in on
     * each call.
     */
    private Toast mToast;
    /**
     * Held in a field so that the dialog's own button listener can dismiss it.
     */
    private DiagAlertDialog dialogTipFarControl;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // When initialize() returns false, the service cannot use Bluetooth, so the host
            // activity is closed.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                getActivity().finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };

    // 广播接收
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action string maps to one handler, and lock replies carry their encrypted data
            // in the EXTRA_DATA extra. An action only reaches this method if it is also listed in
            // makeGattUpdateIntentFilter.
            final String action = intent.getAction();
            if ("com.bririvio.intelligent.ACTION_GATT_CONNECTED".equals(action)) {
                mConnected = true;
                updateConnectionState(mConnected, R.string.connected);
            } else if ("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED".equals(action)) {
                mConnected = false;
                updateConnectionState(mConnected, R.string.disconnected);
            } else if ("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Log.d(TAG, "onReceive: 发现服务");
            } else if ("com.bririvio.intelligent.ACTION_TO_GET_TOKEN".equals(action)) {
                // ACTION_TO_GET_TOKEN asks this fragment to start the token exchange, while
                // ACTION_GET_TOKEN carries the lock's answer to it.
                getToken();
            } else if ("com.bririvio.intelligent.ACTION_GET_TOKEN".equals(action)) {
                getToken(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            } else if ("com.bririvio.intelligent.ACTION_MODIFY_OPEN_LOCK_PASSWORD".equals(action)) {
                modifyPasswordResult(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            } else if ("com.bririvio.intelligent.ACTION_ADD_OPEN_LOCK_PASSWORD".equals(action)) {
                addPasswordResult(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            } else if ("com.bririvio.intelligent.ACTION_LOOK_LOCK_PASSWORD".equals(action)) {
                lookPassword(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            }
        }
    };

    /**
     * Request code passed with the system enable-Bluetooth intent from onClick.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * True between startLeScan and the matching stopLeScan, so onDestroy knows whether a scan is
     * still running.
     */
    private boolean mScanning;
    /**
     * Created in onViewCreated. It carries the 15-second scan and connection timers, and onDestroy
     * removes them.
     */
    private Handler mHandler;

    /**
     * Cleared when a connection attempt starts. It is set true by a scan match or by any
     * connection-state broadcast, and the 15-second timers read it to decide whether to report the
     * lock as out of range.
     */
    private boolean isDiscoverDevice = false;

    /**
     * Asks the server for the password stored for lockId and authId. On code 200, a non-empty pass
     * with passStatus 1 is shown in plain text, while passStatus 2 keeps it hidden and shows the
     * activation tip. An empty or absent pass keeps it hidden and prompts the user to set one.
     * Code 40002 opens the re-login dialog, other codes are shown through ErrorCode's string
     * resource, and a response that fails to parse is only logged.
     */
    private void selectPassword(String lockId, String authId) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/selectPass";
        Map<String, String> params = new HashMap<>();
        // Every server request here sends the same five fields: app version, phone type 3, a
        // timestamp, and the phone number and user token saved in SharedPreference, with empty
        // strings when nothing was saved.
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(getActivity(), "userToken", ""));
        params.put("lockId", lockId);
        params.put("authId", authId);
        HttpRequest.postCommon(getActivity(), url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:selectPassword");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        if (json.has("pass")) {
                            String p = json.getString("pass");
                            String passStatus = json.getString("passStatus");
                            if (TextUtils.isEmpty(p)) {
                                showTipSetPass();
                                isShowPass = false;
                                tvBleLockPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                                ivBleLockPassEye.setImageResource(R.mipmap.ic_hide);
                            } else {
                                if (passStatus.equals("1")) {
                                    isShowPass = true;
                                    tvBleLockPass.setText(p);
                                    tvBleLockPass.setInputType(InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_CLASS_TEXT);
                                    ivBleLockPassEye.setImageResource(R.mipmap.ic_display);
                                } else if (passStatus.equals("2")) {
                                    isShowPass = false;
                                    tvBleLockPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                                    ivBleLockPassEye.setImageResource(R.mipmap.ic_hide);
                                    showTipFarControl();
                                }
                            }
                        } else {
                            Log.d(TAG, "myResponse:pass未获取到");
                            showTipSetPass();
                            isShowPass = false;
                            tvBleLockPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                            ivBleLockPassEye.setImageResource(R.mipmap.ic_hide);
                        }

                    } else if (jsonObject.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                showToast(getActivity().getResources().getString(R.string.request_fail));
            }
        });
    }

    // 蓝牙修改密码同步到服务器
    private void bleModifyPass(String pass, String lockId) {
        // Reports a successful Bluetooth modify to the server, using the slot number held in
        // LockManagerActivity.index. Only a 200 answer copies the input field's current text into
        // the label, so any other outcome leaves the old label.
        String url = HttpConstant.MAIN_URL + "smartlock/api/ble/bleUpdatePass";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(getActivity(), "userToken", ""));
        params.put("pass", pass);
        params.put("lockId", lockId);
        params.put("passIndex", LockManagerActivity.index);
        HttpRequest.postCommon(getActivity(), url, params, false, R.string.loading,
                new MyStringCallback() {
                    @Override
                    public void myResponse(String response) {
                        Log.d(TAG, "myResponse:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 200) {
                                BluetoothSetPassFragment.this.showToast("蓝牙修改密码已同步");
                                tvBleLockPass.setText(etLockPass.getText().toString().trim());
                            } else if (jsonObject.getInt("code") == 40002) {
                                showTipTokenFail();
                            } else {
                                showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void myOnError(String error) {
                        Log.d(TAG, "myOnError:" + error);
                        showToast(getActivity().getResources().getString(R.string.request_fail));
                    }
                });
    }

    // 蓝牙新增密码同步到服务器
    private void bleAddPass(String pass, String lockId, String authId, String passIndex) {
        // Reports a password added over Bluetooth, together with the slot index the lock returned.
        // As in bleModifyPass, the label takes the input field's text only on a 200 answer.
        String url = HttpConstant.MAIN_URL + "smartlock/api/ble/bleAddPass";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(getActivity(), "userToken", ""));
        params.put("pass", pass);
        params.put("lockId", lockId);
        params.put("authId", authId);
        params.put("passIndex", passIndex);
        HttpRequest.postCommon(getActivity(), url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        BluetoothSetPassFragment.this.showToast("蓝牙新增密码已同步");
                        tvBleLockPass.setText(etLockPass.getText().toString().trim());
                    } else if (jsonObject.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                showToast(getActivity().getResources().getString(R.string.request_fail));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ble_set_pass, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHandler = new Handler();
        initView(view);
        // Without the BLE system feature, the host activity is asked to finish.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            showToast("BLE is not supported");
            getActivity().finish();
        }
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // A null adapter means no Bluetooth hardware. Returning here skips bindService, so the
        // later unbindService in onDestroy throws and is caught there.
        if (mBluetoothAdapter == null) {
            showToast("Bluetooth not supported.");
            getActivity().finish();
            return;
        }
        // BIND_AUTO_CREATE starts the service if needed. mBluetoothLeService becomes usable only
        // once onServiceConnected runs, which happens after this call returns.
        Intent gattServiceIntent = new Intent(getActivity(), BluetoothLeService.class);
        getActivity().bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end analytics calls are paired across onResume and onPause.
        MobclickAgent.onPageStart("BluetoothSetPassFragment");
        final IntentFilter intentFilter = makeGattUpdateIntentFilter();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(getActivity(), mGattUpdateReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "iot: onPause");
        MobclickAgent.onPageEnd("BluetoothSetPassFragment");
        // Paired with onResume: no broadcast reaches the fragment once its screen has left.
        getActivity().unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All teardown runs in one try block, so if any step throws, the later steps are skipped
        // and the exception is only printed.
        try {
            // Drops the pending 15-second timers so none of them fires after the fragment is
            // destroyed.
            mHandler.removeCallbacksAndMessages(null);
            if (mScanning) {
                mScanning = false;
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
            // Only an open link is disconnected; the service is unbound either way.
            if (mConnected && mBluetoothLeService != null) {
                Log.d(TAG, "iot:  断开蓝牙连接");
                mBluetoothLeService.disconnect();
            }
            getActivity().unbindService(mServiceConnection);
            mBluetoothLeService = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(View view) {
        srlSetPass = (SwipeRefreshLayout) view.findViewById(R.id.srl_ble_set_pass);
        tvInstruction = (TextView) view.findViewById(R.id.tv_ble_set_pass_instruction);
        tvBleLockPass = (TextView) view.findViewById(R.id.tv_ble_lock_pass);
        ivBleLockPassEye = (ImageView) view.findViewById(R.id.iv_ble_set_pass_eye);
        etLockPass = (EditText) view.findViewById(R.id.et_ble_set_pass);
        btnBleSetPass = (Button) view.findViewById(R.id.btn_ble_set_pass_finish);
        ll_ble_lock_pass = (LinearLayout) view.findViewById(R.id.ll_ble_lock_pass);

        tvInstruction.setText("1.请打开您的手机蓝牙；\n2.相距门锁2米以内的距离；");

        btnBleSetPass.setOnClickListener(this);
        ll_ble_lock_pass.setOnClickListener(this);

        // Pull-to-refresh reloads the slot index from the server. The spinner is cleared after a
        // fixed 1.5 seconds on a separate Handler, whether or not the request has finished, and
        // onDestroy does not cancel that delay.
        srlSetPass.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh: 正在下拉刷新");
                getLockDetail();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 结束下拉刷新
                        Log.d(TAG, "onRefresh: 下拉刷新结束");
                        srlSetPass.setRefreshing(false);
                    }
                }, 1500);
            }
        });
    }

    /**
     * Fetches the lock detail but keeps only its index. A non-empty value replaces
     * LockManagerActivity.index, an empty one clears it, and a 200 answer without data leaves it
     * as it was. Since add or modify is chosen by whether that index is empty, this refresh
     * decides which Bluetooth command the next save sends.
     */
    private void getLockDetail() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/lockDetail";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(getActivity(), "userToken", ""));
        params.put("lockId", SettingPasswordActivity.lockId);
        params.put("authId", String.valueOf(SettingPasswordActivity.authId));
        Log.d(TAG, "getLockDetail: ");
        HttpRequest.postCommon(getActivity(), url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:getLockDetail:" + response);
                try {
                    Gson gson = new Gson();
                    LockDetailBean mLockDetailBean = gson.fromJson(response, LockDetailBean.class);
                    if (mLockDetailBean.getCode() == 200) {
                        if (mLockDetailBean.getData() != null) {
                            if (!TextUtils.isEmpty(mLockDetailBean.getData().getIndex())) {
                                LockManagerActivity.index = mLockDetailBean.getData().getIndex();
                            } else {
                                LockManagerActivity.index = "";
                            }
                        }
                    } else if (mLockDetailBean.getCode() == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(mLockDetailBean.getCode()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                showToast(getActivity().getResources().getString(R.string.request_fail));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_ble_lock_pass:
                // The flag must be set here because the token reply that resumes this flow arrives
                // later through a broadcast, and only this field says what to do next.
                btnClickFlag = 1;
                // Hiding needs no Bluetooth; only revealing goes to the lock.
                if (isShowPass) {
                    isShowPass = false;
                    tvBleLockPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    ivBleLockPassEye.setImageResource(R.mipmap.ic_hide);
                } else {
                    // With Bluetooth off, only the system enable dialog is shown, and the user has
                    // to click again once Bluetooth is on.
                    if (!mBluetoothAdapter.isEnabled()) {
                        //请求打开蓝牙
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

                    } else {
                        // 显示加载圈
                        MyProgressDialog.showProgressDialog(getActivity(), "请稍后...");
                        // When not connected, on one phone brand an app-wide connected flag leads
                        // straight to connect, and otherwise a scan looks for the lock first;
                        // other brands connect directly. No command is sent here; it follows from
                        // getToken(String) once the token reply arrives.
                        if (!mConnected) { // 如果蓝牙未连接
                            if (MyApplication.getInstance().getPhoneBrand().equals("HUAWEI")) {
                                Log.d(TAG, "PhoneBrand: 手机厂商：" + MyApplication.getInstance().getPhoneBrand());
                                if (MyApplication.getInstance().isDeviceConnected()) {
                                    toConnectBle();
                                } else {
                                    scanLeDevice(true);
                                }
                            } else {
                                toConnectBle();
                            }

                        } else {
                            Log.d(TAG, "iot: 永远执行不到");
                            // When already connected, an empty index means no password slot is
                            // known, so there is nothing to look up.
                            if (TextUtils.isEmpty(LockManagerActivity.index)) {
                                MyProgressDialog.dismissProgressDialog(getActivity());
                                showToast("未设置过密码");
                            } else {
                                // Uses the token already held in AppConstant.lockToken, with no
                                // new token exchange.
                                lookPassword();
                            }
                        }
                    }
                }
                break;
            case R.id.btn_ble_set_pass_finish:
                btnClickFlag = 2;

                // MyUtils.checkLockPassword checks the trimmed input, and the rejection toast asks
                // for 6 to 12 digits, which is the range the command builders pad for.
                String pass = etLockPass.getText().toString().trim();
                boolean result = MyUtils.checkLockPassword(pass);
                if (result) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        //请求打开蓝牙
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

                    } else {
                        // 显示加载圈
                        MyProgressDialog.showProgressDialog(getActivity(), "请稍后...");
                        if (!mConnected) { // 如果蓝牙未连接
                            if (MyApplication.getInstance().getPhoneBrand().equals("HUAWEI")) {
                                Log.d(TAG, "PhoneBrand: 手机厂商：" + MyApplication.getInstance().getPhoneBrand());
                                if (MyApplication.getInstance().isDeviceConnected()) {
                                    toConnectBle();
                                } else {
                                    scanLeDevice(true);
                                }
                            } else {
                                toConnectBle();
                            }

                        } else {
                            Log.d(TAG, "iot: 永远执行不到");
                            // An empty index selects add; otherwise the known slot is modified.
                            if (TextUtils.isEmpty(LockManagerActivity.index)) {
                                Log.d(TAG, "iot: 新增密码");
                                addPassword(pass);
                            } else {
                                Log.d(TAG, "iot: 修改密码");
                                modifyPassword(pass);
                            }
                        }
                    }
                } else {
                    showToast("输入6~12位数字开锁密码");
                }
                break;
        }
    }

    // 蓝牙获取token
    private void getToken() {
                // Stores the action whose broadcast handles the reply, then writes the fixed
                // AppConstant.commondToken encrypted with bleKey after a 100 ms pause. A failed
                // write closes the progress dialog, while a successful one leaves it open until
                // getToken(String) handles the answer.
                AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_TOKEN";

                try {
                    byte[] command = AppConstant.commondToken;
                    Log.d(TAG, "iot: 写获取token命令");
                    byte[] result = AESUtil.Encrypt(ByteUtil.bytesToHexString(command), AppConstant.bleKey);
                    Log.d(TAG, "iot1: www:" + ByteUtil.bytesToHexString(command));
                    Log.d(TAG, "iot2: www:" + ByteUtil.bytesToHexString(result));
                    Thread.sleep(100);
                    boolean isWriteOk = mBluetoothLeService.write(result);
                    if (isWriteOk) {
                        Log.d(TAG, "iot: 写获取token成功");
                    } else {
                        Log.d(TAG, "iot: 写获取token失败");
                        MyProgressDialog.dismissProgressDialog(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "iot: " + e.getMessage());
                }
    }

    /**
     * Left-pads a hex string to two characters, so an index of 0 to 15 such as 5 ("5") becomes
     * "05"; strings of two or more characters are returned unchanged.
     */
    private String resultHex(String data) {
        if (data.length() < 2) {
            data = "0" + data;
        }
        return data;
    }

    // 蓝牙修改密码
    private void modifyPassword(String pass) {
                // Builds the modify command: prefix, slot index, length byte, digits zero-padded
                // to 12 characters, four token bytes, and a trailing 00. For example, index "3"
                // and pass "1234567" give 0f050c 03 07 1234567 00000, then the token, then 00,
                // which is 6+2+2+12+8+2 = 32 hex characters.
                AppConstant.curAction = "com.bririvio.intelligent.ACTION_MODIFY_OPEN_LOCK_PASSWORD";

                try {
                    // The decimal slot number in LockManagerActivity.index is turned into hex, so
                    // "10" becomes "a" and then "0a". A non-numeric index throws and is caught
                    // below.
                    String index = Integer.toHexString(Integer.parseInt(LockManagerActivity.index));
                    String commond = "0f050c" + resultHex(index);  // 0f050c属于修改命令
                    // Bytes 3 to 6 of the stored token reply are the four token bytes every
                    // command carries; a lockToken shorter than seven bytes throws here.
                    String token = ByteUtil.bytesToHexString(new byte[] { AppConstant.lockToken[3],
                            AppConstant.lockToken[4], AppConstant.lockToken[5], AppConstant.lockToken[6] });
                    // Each digit is written as one hex character, so the password sits in the
                    // command as typed. The length byte is "0" plus the hex length: 6 gives "06",
                    // 10 gives "0a", and 12 gives "0c".
                    if (pass.length() == 6) {
                        commond = commond + "0" + Integer.toHexString(pass.length()) + pass + "000000" + token + "00";
                    } else if (pass.length() == 7) {
                        commond = commond + "0" + Integer.toHexString(pass.length()) + pass + "00000" + token + "00";
                    } else if (pass.length() == 8) {
                        commond = commond + "0" + Integer.toHexString(pass.length()) + pass + "0000" + token + "00";
                    } else if (pass.length() == 9) {
                        commond = commond + "0" + Integer.toHexString(pass.length()) + pass + "000" + token + "00";
                    } else if (pass.length() == 10) {
                        commond = commond + "0" + Integer.toHexString(pass.length()) + pass + "00" + token + "00";
                    } else if (pass.length() == 11) {
                        commond = commond + "0" + Integer.toHexString(pass.length()) + pass + "0" + token + "00";
                    } else if (pass.length() == 12) {
                        commond = commond + "0" + Integer.toHexString(pass.length()) + pass + token + "00";
                    }

                    Log.d(TAG, "iot3: 写修改密码命令");

                    // The 32 hex characters become 16 bytes and are turned back into hex for
                    // Encrypt, so the assembled string must have an even length.
                    byte[] command = AESUtil.toByteArray(commond);
                    Log.d(TAG, "iot4: 写修改密码还原");
                    byte[] result = AESUtil.Encrypt(ByteUtil.bytesToHexString(command), AppConstant.bleKey);
                    Log.d(TAG, "iot1: 修改密码");
                    Log.d(TAG, "iot2: 修改密码:" + ByteUtil.bytesToHexString(result));

                    // A true result only means the service accepted the write; the lock's verdict
                    // arrives later in modifyPasswordResult.
                    boolean isWriteOk = mBluetoothLeService.write(result);
                    if (isWriteOk) {
                        Log.d(TAG, "iot: 写修改密码成功");
                    } else {
                        Log.d(TAG, "iot: 写修改密码失败");
                        MyProgressDialog.dismissProgressDialog(getActivity());
                        showToast("修改密码失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "iot: " + e.getMessage());
                }

    }

    // 蓝牙新增密码
    private void addPassword(String pass) {
        // Uses the same layout as modifyPassword, but with prefix 0f010b. In place of the slot
        // index it sends 00 when SettingPasswordActivity.parentId is 0 and ff otherwise, and the
        // slot comes back in the reply. For example, parentId 0 and "123456" give 0f010b 00 06
        // 123456 000000, then the token, then 00, which is 32 hex characters.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_ADD_OPEN_LOCK_PASSWORD";

        String add;
        if (SettingPasswordActivity.parentId == 0) {
            add = "00";
        } else {
            add = "ff";
        }
        try {

            String commond = "0f010b" + add;  // 0f010b属于新增
            String token = ByteUtil.bytesToHexString(new byte[] { AppConstant.lockToken[3],
                    AppConstant.lockToken[4], AppConstant.lockToken[5], AppConstant.lockToken[6] });
            if (pass.length() == 6) {
                commond = commond + "0" + Integer.toHexString(pass.length()) + pass + "000000" + token + "00";
            } else if (pass.length() == 7) {
                commond = commond + "0" + Integer.toHexString(pass.length()) + pass + "00000" + token + "00";
            } else if (pass.length() == 8) {
                commond = commond + "0" + Integer.toHexString(pass.length()) + pass + "0000" + token + "00";
            } else if (pass.length() == 9) {
                commond = commond + "0" + Integer.toHexString(pass.length()) + pass + "000" + token + "00";
            } else if (pass.length() == 10) {
                commond = commond + "0" + Integer.toHexString(pass.length()) + pass + "00" + token + "00";
            } else if (pass.length() == 11) {
                commond = commond + "0" + Integer.toHexString(pass.length()) + pass + "0" + token + "00";
            } else if (pass.length() == 12) {
                commond = commond + "0" + Integer.toHexString(pass.length()) + pass + token + "00";
            }

            Log.d(TAG, "iot3: 写新增密码命令");

            byte[] command = AESUtil.toByteArray(commond);
            Log.d(TAG, "iot4: 写新增密码还原");
            byte[] result = AESUtil.Encrypt(ByteUtil.bytesToHexString(command), AppConstant.bleKey);
            Log.d(TAG, "iot1: 新增密码");
            Log.d(TAG, "iot2: 新增密码:" + ByteUtil.bytesToHexString(result));

            boolean isWriteOk = mBluetoothLeService.write(result);
            if (isWriteOk) {
                Log.d(TAG, "iot: 写新增密码成功");
            } else {
                Log.d(TAG, "iot: 写新增密码失败");
                MyProgressDialog.dismissProgressDialog(getActivity());
                showToast("新增密码失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());
        }


    }

    // 查询开锁密码
    private void lookPassword() {
        // Builds the query command: prefix, the slot index as two hex characters (ff when no index
        // is stored), four token bytes, then 16 zero characters. Index "12" gives 0f0905 0c, the
        // token and 0000000000000000, which is 6+2+8+16 = 32 hex characters. Like getToken, it
        // waits 100 ms before writing, and lookPassword(String) handles the answer.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_LOOK_LOCK_PASSWORD";

        String token = ByteUtil.bytesToHexString(new byte[] { AppConstant.lockToken[3],
                AppConstant.lockToken[4], AppConstant.lockToken[5], AppConstant.lockToken[6] });

        String index;
        if (!TextUtils.isEmpty(LockManagerActivity.index)) {
            index = Integer.toHexString(Integer.parseInt(LockManagerActivity.index));
            index = getHexStr(index);
            Log.d(TAG, "iot: index = " + LockManagerActivity.index);
        } else {
            index = "ff";
        }

        String commond = "0f0905" + index + token + "0000000000000000";  // 0f0905属于查询命令

        byte[] com = AESUtil.toByteArray(commond);

        try {
            Log.d(TAG, "iot: 写查询门锁密码命令");
            byte[] result = AESUtil.Encrypt(ByteUtil.bytesToHexString(com), AppConstant.bleKey);
            Log.d(TAG, "iot1: www");
            Log.d(TAG, "iot2: www:" + ByteUtil.bytesToHexString(result));
            Thread.sleep(100);
            boolean isWriteOk = mBluetoothLeService.write(result);
            if (isWriteOk) {
                Log.d(TAG, "iot: 写查询门锁密码成功");
            } else {
                Log.d(TAG, "iot: 写查询门锁密码失败");
                MyProgressDialog.dismissProgressDialog(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());
        }
    }

    // 查询开锁密码后，处理数据
    private void lookPassword(String data) {
        // A null extra means the reply had no data, so the dialog is closed with a failure toast.
        if (data != null) {
            try {
                data = AESUtil.Decrypt(data, AppConstant.bleKey);
                Log.d(TAG, "iot: 解密后 look pass");

                // A reply starting 0f0a08 carries the password. Characters 8 to 9 hold its length
                // in hex, and that many characters from position 10 are the digits. For example,
                // 0f0a08 followed by any two characters, then 07 and 1234567, yields size 7 and
                // the pass "1234567".
                if (data.startsWith("0f0a08")) {
                    Log.d(TAG, "iot: 查询密码成功");
                    MyProgressDialog.dismissProgressDialog(getActivity());

                    String length = data.substring(8, 10);
                    int size = Integer.parseInt(length, 16);

                    String pass = data.substring(10, 10 + size);

                    Log.d(TAG, "iot: 查询密码");
                    if (TextUtils.isEmpty(pass)) {
                        showTipSetPass();
                        isShowPass = false;
                        tvBleLockPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        ivBleLockPassEye.setImageResource(R.mipmap.ic_hide);
                    } else {
                        // If the text is already showing, a further reply leaves the label
                        // unchanged.
                        if (!isShowPass) {
                            isShowPass = true;
                            tvBleLockPass.setText(pass);
                            tvBleLockPass.setInputType(InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_CLASS_TEXT);
                            ivBleLockPassEye.setImageResource(R.mipmap.ic_display);
                        }
                    }
                } else if (data.startsWith("01030101")) { // token无效
                    Log.d(TAG, "iot: token无效，重新获取token");
                    Toast.makeText(getActivity(), "token无效", Toast.LENGTH_SHORT).show();
                    MyProgressDialog.dismissProgressDialog(getActivity());
                } else {
                    MyProgressDialog.dismissProgressDialog(getActivity());
                    Toast.makeText(getActivity(), "未查询到密码", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(getActivity());
            }
        } else {
            Toast.makeText(getActivity(), "密码设置失败", Toast.LENGTH_SHORT).show();
            MyProgressDialog.dismissProgressDialog(getActivity());
        }
    }

    // 新增密码返回后，处理数据
    private void addPasswordResult(String data) {
        if (data != null) {
            try {
                data = AESUtil.Decrypt(data, AppConstant.bleKey);
                Log.d(TAG, "iot: 解密后pass：" + data);

                // Prefix 0f020200 means success, and characters 8 to 9 give the slot the lock
                // used, in hex, so "0a" becomes 10. That decimal value goes into
                // LockManagerActivity.index, so the next save modifies the slot instead of adding,
                // and it is also sent to the server. Any reply matching none of the listed
                // prefixes is only logged and leaves the progress dialog open.
                if (data.startsWith("0f020200")) {
                    Log.d(TAG, "iot: 密码设置成功");
                    MyProgressDialog.dismissProgressDialog(getActivity());
                    Toast.makeText(getActivity(), "密码设置成功", Toast.LENGTH_SHORT).show();
                    String index = data.substring(8, 10);
                    int indexValue = Integer.parseInt(index, 16);
                    // 密码新增成功，需要同步到服务器
                    LockManagerActivity.index = String.valueOf(indexValue);
                    bleAddPass(etLockPass.getText().toString().trim(), SettingPasswordActivity.lockId,
                            String.valueOf(SettingPasswordActivity.authId), String.valueOf(indexValue));
                } else if (data.startsWith("0f020201")) {
                    Log.d(TAG, "iot: 密码位数错误");
                    Toast.makeText(getActivity(), "密码位数错误", Toast.LENGTH_SHORT).show();
                    MyProgressDialog.dismissProgressDialog(getActivity());
                } else if (data.startsWith("0f020202")) {
                    Log.d(TAG, "iot: 当前空间已占用或无空闲空间");
                    Toast.makeText(getActivity(), "当前空间已占用或无空闲空间", Toast.LENGTH_SHORT).show();
                    MyProgressDialog.dismissProgressDialog(getActivity());
                } else if (data.startsWith("0f020203")) {
                    Log.d(TAG, "iot: 密码重复错误");
                    Toast.makeText(getActivity(), "密码重复错误", Toast.LENGTH_SHORT).show();
                    MyProgressDialog.dismissProgressDialog(getActivity());
                } else if (data.startsWith("01030101")) { // token无效
                    Log.d(TAG, "iot: token无效，重新获取token");
                    Toast.makeText(getActivity(), "token无效", Toast.LENGTH_SHORT).show();
                    MyProgressDialog.dismissProgressDialog(getActivity());
                }

            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(getActivity());
            }
        } else {
            Toast.makeText(getActivity(), "密码设置失败", Toast.LENGTH_SHORT).show();
            MyProgressDialog.dismissProgressDialog(getActivity());
        }
    }

    // 修改密码返回后，处理数据
    private void modifyPasswordResult(String data) {
        if (data != null) {
            try {
                data = AESUtil.Decrypt(data, AppConstant.bleKey);
                Log.d(TAG, "iot: 解密后pass：" + data);

                // Prefix 0f060100 means success and starts the server sync with the input field's
                // text. Each listed failure prefix closes the dialog with its own toast, and a
                // reply with any other prefix is only logged, leaving the dialog open.
                if (data.startsWith("0f060100")) {
                    Log.d(TAG, "iot: 密码设置成功");
                    MyProgressDialog.dismissProgressDialog(getActivity());
                    Toast.makeText(getActivity(), "密码设置成功", Toast.LENGTH_SHORT).show();
                    // 密码修改成功，需要同步到服务器
                    bleModifyPass(etLockPass.getText().toString().trim(), SettingPasswordActivity.lockId);
                } else if (data.startsWith("0f060101")) {
                    Log.d(TAG, "iot: 密码位数错误");
                    Toast.makeText(getActivity(), "密码位数错误", Toast.LENGTH_SHORT).show();
                    MyProgressDialog.dismissProgressDialog(getActivity());
                } else if (data.startsWith("0f060104")) {
                    Log.d(TAG, "iot: 当前空间为空");
                    Toast.makeText(getActivity(), "当前空间为空", Toast.LENGTH_SHORT).show();
                    MyProgressDialog.dismissProgressDialog(getActivity());
                } else if (data.startsWith("0f060103")) {
                    Log.d(TAG, "iot: 密码重复错误");
                    Toast.makeText(getActivity(), "密码重复错误", Toast.LENGTH_SHORT).show();
                    MyProgressDialog.dismissProgressDialog(getActivity());
                } else if (data.startsWith("01030101")) { // token无效
                    Log.d(TAG, "iot: token无效，重新获取token");
                    Toast.makeText(getActivity(), "token无效", Toast.LENGTH_SHORT).show();
                    MyProgressDialog.dismissProgressDialog(getActivity());
                }

            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(getActivity());
            }
        } else {
            MyProgressDialog.dismissProgressDialog(getActivity());
            Toast.makeText(getActivity(), "密码设置失败", Toast.LENGTH_SHORT).show();
        }
    }

    // 获取token返回后，按点击来源继续查询、新增或修改密码
    private void getToken(String data) {
        if (data != null) {
            try {
                data = AESUtil.Decrypt(data, AppConstant.bleKey);
                Log.d(TAG, "iot: 获取token返回解密后");

                // The whole decrypted reply is kept as bytes in AppConstant.lockToken, and later
                // commands copy bytes 3 to 6 from it. btnClickFlag then picks the next step: 1
                // looks up the password when a slot is known, 2 adds or modifies depending on
                // whether the index is empty, and 0 does nothing further.
                if (data.startsWith("010204")) {
                    Log.d(TAG, "iot: 获取到token");
                    AppConstant.lockToken = AESUtil.toByteArray(data);
                    if (btnClickFlag == 1) {
                        if (TextUtils.isEmpty(LockManagerActivity.index)) {
                            Log.d(TAG, "iot: 未设置过密码");
                            MyProgressDialog.dismissProgressDialog(getActivity());
                            showTipSetPass();
                        } else {
                            lookPassword();
                        }
                    } else if (btnClickFlag == 2) {
                        if (TextUtils.isEmpty(LockManagerActivity.index)) {
                            Log.d(TAG, "iot: 新增密码");
                            // The password is read again from the input field at this point, so a
                            // value edited after the click is the one sent.
                            addPassword(etLockPass.getText().toString().trim());
                        } else {
                            Log.d(TAG, "iot: 修改密码");
                            modifyPassword(etLockPass.getText().toString().trim());
                        }
                    }
                } else if (data.startsWith("01030101")) { // token无效
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                    showToast("token无效");
                    getToken();
                }

            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(getActivity());
            }
        } else {
            MyProgressDialog.dismissProgressDialog(getActivity());
            showToast("获取token失败");
        }
    }

    /**
     * With true, it starts a 15-second check that closes the progress dialog and reports the lock
     * as possibly out of range, unless isDiscoverDevice was set in the meantime. With false, it
     * only closes the dialog. A later success does not cancel the timer; the timer simply finds
     * the flag set.
     */
    private void connecting(final boolean enable) {
        if (enable) {
            // 超时后锁仍未被发现则提示
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDiscoverDevice) {
                        Log.d(TAG, "iot: 锁在范围内");
                    } else {
                        MyProgressDialog.dismissProgressDialog(getActivity());
                        showToast("锁可能不在范围内");
                        Log.d(TAG, "iot: 锁可能不在范围内");
                    }
                }
            }, 15000);

        } else {
            MyProgressDialog.dismissProgressDialog(getActivity());
        }
    }

    private void toConnectBle() {
        // Does nothing until the service is bound and a device address is stored. Otherwise it
        // clears the discovery flag, arms the 15-second timer, and closes the service's current
        // connection. It then connects to the stored address upper-cased, the form Android's
        // Bluetooth address check accepts.
        if (mBluetoothLeService != null && !TextUtils.isEmpty(SettingPasswordActivity.mDeviceAddress)) {
            isDiscoverDevice = false;
            connecting(true);
            Log.d("iot", "address: " + SettingPasswordActivity.mDeviceAddress.toUpperCase());
            if (mBluetoothLeService != null) {
                Log.d(TAG, "iot:  执行close");
                mBluetoothLeService.close();
            }
            Log.d(TAG, "iot:  toConnectBle 重连");
            final boolean result = mBluetoothLeService.connect(SettingPasswordActivity.mDeviceAddress.toUpperCase());
            Log.d("iot", "Connect request result=" + result);
        }
    }

    /**
     * With true, it starts a LE scan and schedules the stop 15 seconds later. At that point a lock
     * never seen gives an out-of-range toast, and a lock seen but not connected just closes the
     * dialog. With false, it stops at once; an early match calls this but leaves the timer queued,
     * so stopLeScan runs again later.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDiscoverDevice) {
                        Log.d(TAG, "iot: 锁在范围内");
                        if (!mConnected) {
                            MyProgressDialog.dismissProgressDialog(getActivity());
                        }
                    } else {
                        MyProgressDialog.dismissProgressDialog(getActivity());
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

    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    // Scan results can arrive off the main thread, so matching and connecting are
                    // posted to the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (device != null) {
                                // Both addresses are upper-cased before comparing, so letter case
                                // in the stored address does not matter. A match stops the scan
                                // and connects directly, with no close first.
                                if (device.getAddress().toUpperCase().equals(SettingPasswordActivity.mDeviceAddress.toUpperCase())) {
                                    isDiscoverDevice = true;
                                    scanLeDevice(false);
                                    if (mBluetoothLeService != null && !TextUtils.isEmpty(SettingPasswordActivity.mDeviceAddress)) {
                                        Log.d("iot", "address: " + SettingPasswordActivity.mDeviceAddress.toUpperCase());
                                        Log.d(TAG, "iot:  扫描 重连");
                                        final boolean result = mBluetoothLeService.connect(SettingPasswordActivity.mDeviceAddress.toUpperCase());
                                        Log.d("iot", "Connect request result=" + result);
                                    }

                                }

                            }
                        }
                    });
                }
            };

    private void showTipSetPass() {
        // A new dialog is built on every call and stored in dialogTip; its button only dismisses
        // it.
        dialogTip = new DiagAlertDialog(getActivity());
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(getActivity(), getResources().getString(R.string.tip_set_password));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
            }
        });
        dialogTip.show();
    }

    /**
     * 远程控制状态提示
     */
    private void showTipFarControl() {
        dialogTipFarControl = new DiagAlertDialog(getActivity());
        dialogTipFarControl.setTitle(R.string.tip);
        // Shown when the server reports passStatus 2: the message says the password is not active
        // yet and tells the user to enter a code on the lock keypad.
        dialogTipFarControl.setMessageNew(getActivity(), "您的密码未激活，请在门锁键盘上输入“1301#”");
        dialogTipFarControl.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipFarControl.dismiss();
            }
        });
        dialogTipFarControl.show();
    }
    // 请求返回token失效需重新登录弹窗
    private void showTipTokenFail() {
        // Used for server code 40002, and confirming the dialog logs the user out through
        // tokenFail.
        dialogTip = new DiagAlertDialog(getActivity());
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(getActivity(), getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    // 重新登录
    private void tokenFail() {
        // Marks the session as quit and clears the scanned lock id, then opens FirstActivity and
        // closes the host activity.
        SharedPreference.getInstance().saveBoolean(getActivity(), "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(getActivity(), FirstActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    private void showToast(String content) {
        // Builds a centred custom toast from layout_circle_corner_toast, inflating a new view for
        // every message while reusing the single mToast.
        if (mToast == null) {
            mToast = new Toast(getActivity());
        }
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_circle_corner_toast, null);
        TextView tv = (TextView) view.findViewById(R.id.message);
        tv.setText(content);
        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void showToast(int resId) {
        // Same as the String version, but it resolves a string resource first; server error codes
        // reach it through ErrorCode.getResId.
        if (mToast == null) {
            mToast = new Toast(getActivity());
        }
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_circle_corner_toast, null);
        TextView tv = (TextView) view.findViewById(R.id.message);
        tv.setText(getActivity().getResources().getString(resId));
        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    private void updateConnectionState(final boolean isConnected, final int resourceId) {
        // Both connect and disconnect set isDiscoverDevice, so a pending 15-second timer stays
        // quiet once the link has changed state either way. A connect also sets the app-wide
        // connected flag that the brand-specific branch in onClick reads, and a disconnect closes
        // any progress dialog.
        getActivity().runOnUiThread((new Runnable() {
            @Override
            public void run() {
                isDiscoverDevice = true;
                if (isConnected) {
                    MyApplication.getInstance().setDeviceConnected(true);
                } else {
                    MyProgressDialog.dismissProgressDialog(getActivity());
                }
            }
        }));
    }

    // 不足两位数补0
    private String getHexStr(String str) {
        // Pads a single hex digit with a leading zero, so "c" becomes "0c"; lookPassword uses it
        // for the slot index.
        if (str.length() < 2) {
            str = "0" + str;
        }
        return str;
    }

    private static IntentFilter makeGattUpdateIntentFilter() {
        // A handler added to onReceive also needs its action listed here, or the receiver never
        // gets that broadcast.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_MODIFY_OPEN_LOCK_PASSWORD");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_ADD_OPEN_LOCK_PASSWORD");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_LOOK_LOCK_PASSWORD");
        return intentFilter;
    }

}
