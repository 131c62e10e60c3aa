/*
 * Shows and runs the settings screen for one lock. The launching Intent supplies the lock details,
 * ids, MAC address and BLE key. parentId (0 takes the administrator path) and the lockType code
 * decide which setting rows are visible, and each row tap opens another screen with the extras
 * that screen reads. Deleting goes through a confirmation dialog and then a server call: the lock
 * is deleted for an administrator, otherwise the membership is removed. Reply code 40002 opens a
 * token-expired dialog that logs the user out. A Bluetooth flow (enable adapter, reconnect or
 * scan, request the lock token, then delete) is driven by broadcasts that the receiver registered
 * in onResume dispatches. MyApplication.restoreFactoryLock gates that flow, and static state in
 * MyApplication and AppConstant is shared with other screens.
 */
package com.bririvio.intelligent.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.LockDetailBean;
import com.bririvio.intelligent.bean.LockDetailInfo;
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
 * 门锁设置页面
 */
public class LockSettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LockSettingActivity.class.getName();
    private RelativeLayout rlSettingLockInfo, rlFarOpenLock, rlTransferLock, rlSettingPassword, rlCalibrationTime,
            rlFirmwareUpgrade, rlLocalLog, rlLockVolume, rlFingerprintManager, rlCardManager, rlDangerInfo,
            rlDeviceLocalCards, rlDeviceLocalFingers, rlDeviceLocalPass, rlTemporaryPass, rlLimitPass, rlSetWifiNet,
            rlUseManual, rlBleLockRecord, rlUnlockMode;
    private TextView tvDeleteLock, tvLockId, tvLockName, tvWifiSsid;
    private ImageView ivLock, ivFirmwareUpgradeNew;
    private DiagAlertDialog dialogTipToken;
    private boolean isUpgrade;// 是否需要升级
    private View view_lock_set_1, lineTemporaryPass, line_device_local_pass, line_far_open_lock;
    private MyDialogNew dialogTip, dialogChangeWifiTip;
    /**
     * 0 selects the administrator path in init, getLockDetail, showDeleteLockTip and
     * getToken(String); any other value is treated as a shared member.
     */
    private int parentId;
    /**
     * Request code sent with the system enable-Bluetooth request; onActivityResult reacts only to
     * code 100, so returning from that request changes nothing here.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Shared service instance taken from BluetoothLeService.getInstance() in onCreate and set to
     * null in onDestroy, so Bluetooth methods must not run after the screen is destroyed.
     */
    private BluetoothLeService mBluetoothLeService;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * isDiscoverDevice becomes true when the scan sees the lock's MAC or a connection broadcast
     * arrives; the 15-second checks in connecting and scanLeDevice read it to decide whether to
     * show the out-of-range toast.
     */
    private boolean isDiscoverDevice = false, mScanning;
    /**
     * Created in onCreate on the main thread, so the delayed timeout runnables posted to it run on
     * the UI thread and may touch dialogs directly.
     */
    private Handler mHandler;
    /**
     * Null when the Intent has no "lock" extra; the WiFi and unlock-mode rows then answer with the
     * no-permission toast because both require a non-null lock with parentId 0.
     */
    private LockDetailInfo lock;
    private int role = 0, authId = 0;
    /**
     * The "" defaults are replaced by whatever onCreate reads, and getStringExtra yields null for
     * a missing extra, so these may be null after onCreate.
     */
    private String lockId = "", lockName = "", mDeviceAddress = "", bleKey = "", lockType = "", name = "";
    /**
     * Filled first from the Intent's lock and refreshed by setData after a detail request.
     */
    private String firmware = "", lastFirmware = "", lastFirmwareTemp = "", firmwareUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setting);

        mHandler = new Handler();
        // The service is fetched before init and before any click can reach the Bluetooth methods
        // that call write, connect or close on it.
        mBluetoothLeService = BluetoothLeService.getInstance();

        Intent intent = this.getIntent();
        // Firmware fields are taken from the serialized lock object when present; if the extra is
        // missing they keep their empty-string defaults.
        if (intent.hasExtra("lock")) {
            lock = (LockDetailInfo) intent.getSerializableExtra("lock");
            if (lock != null) {
                Log.d(TAG, "myResponse: onCreate: 门锁型号：" + lock.getLockType());
                firmware = lock.getFirmware();
                lastFirmwareTemp = lock.getLastFirmwareVersion();
                lastFirmware = lock.getLastFirmwareVersion();
                firmwareUrl = lock.getUrl();
                isUpgrade = lock.isUpgrade();
                lockId = lock.getLockId();
            }
        }

        role = intent.getIntExtra("role", 0);
        authId = intent.getIntExtra("authId", 0);
        // Read after the lock object, so this extra replaces the lockId taken from lock, even with
        // null when the extra is absent.
        lockId = intent.getStringExtra("lockId");
        lockName = intent.getStringExtra("lockName");
        mDeviceAddress = intent.getStringExtra("mac");
        // The key is copied into the global AppConstant.bleKey only when non-empty, so an empty
        // extra leaves any key set earlier in place; every AES call on this screen encrypts and
        // decrypts with that global key.
        if (intent.hasExtra("bleKey")) {
            bleKey = intent.getStringExtra("bleKey");
            if (!TextUtils.isEmpty(bleKey)) {
                AppConstant.bleKey = bleKey;
            }
        }
        parentId = intent.getIntExtra("parentId", 0);
        lockType = intent.getStringExtra("lockType");
        name = intent.getStringExtra("name");
        Log.d(TAG, "myResponse: onCreate: 门锁类型: " + lockType + " 蓝牙地址：" + mDeviceAddress);

        // initView and init must follow the extra parsing because init reads lockId, lockName,
        // parentId and lockType to fill and filter the rows.
        initView(LockSettingActivity.this, "门锁设置");
        init();
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter returns null on hardware without Bluetooth; the calibration and volume cases
        // check for that before use.
        mBluetoothAdapter = bluetoothManager.getAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the gate to 0 makes both getToken methods ignore token broadcasts until
        // toBleRestore sets it to 1 again.
        MyApplication.restoreFactoryLock = 0;

        // tokenFail saves this flag as true, so returning to this screen after a forced logout
        // closes it before the receiver is registered.
        boolean isQuitLogin = SharedPreference.getInstance().getBoolean(context, "isQuitLogin", false);
        if (isQuitLogin) {
            finish();
            return;
        }
        // From API 33 a runtime-registered receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
        // The global flag is consumed once by resetting it to false, so a single detail request
        // refreshes the firmware fields after an upgrade elsewhere.
        if (MyApplication.isUpgradeFirmware) {
            MyApplication.isUpgradeFirmware = false;
            getLockDetail();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on every pause so a token reply arriving while the screen is in the background
        // is ignored by the getToken gate.
        MyApplication.restoreFactoryLock=0;
        // Unregistering pairs with the registration in onResume. Any exception, such as an
        // unregistered receiver after an early return there, is caught and printed.
        try {
            unregisterReceiver(mGattUpdateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.restoreFactoryLock=0;
        try {
            // Set only when restoreFactory(String) sees the success reply; the link is dropped
            // only if the global connected flag is true and the service reference still exists.
            if (isBleRestoreLock) { //恢复出厂设置退出页面时去主动断连蓝牙
                if (MyApplication.mConnected && mBluetoothLeService != null) {//已经连接的时候 清除蓝牙连接
                    Log.d(TAG, "iot:  断开蓝牙连接");
                    mBluetoothLeService.disconnect();
                }
                isBleRestoreLock = false;
            }
            // Dropping the reference makes later null checks in toConnectBle and the scan callback
            // skip their connect calls.
            mBluetoothLeService = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each case starts a screen with the extras that screen reads; key names differ between
        // targets ("mac" versus "bleMac"), so match the receiving screen when adding one.
        switch (v.getId()) {
            case R.id.rl_setting_lock_info://门锁信息
                Intent intent = new Intent(LockSettingActivity.this, LockInfoActivity.class);
                intent.putExtra("authId", authId);
                intent.putExtra("lockId", lockId);
                intent.putExtra("lockName", lockName);
                intent.putExtra("from", "LockSettingActivity");
                intent.putExtra("parentId", parentId);
                // Request code 100 lets onActivityResult take back an edited lock name from
                // LockInfoActivity.
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_setting_far_open_lock://远程开门
                Intent intentFarOpenLock = new Intent(LockSettingActivity.this, FarOpenLockActivity.class);
                intentFarOpenLock.putExtra("authId", authId);
                intentFarOpenLock.putExtra("lockId", lockId);
                intentFarOpenLock.putExtra("name", name);
                startActivity(intentFarOpenLock);
                break;
            case R.id.rl_setting_set_wifi_net://无线配置
                // Allowed only when the lock object is loaded and its own parentId is 0; a lock
                // that already reports an SSID first goes through the switch-WiFi confirmation
                // dialog, which opens the same screen.
                if (lock != null && lock.getParentId() == 0) {
                    if (!TextUtils.isEmpty(lock.getSsid())) {
                        showChangeWifiTip("确定切换当前门锁WiFi");
                    } else {
                        Intent intentSetWifiNet = new Intent(LockSettingActivity.this, SetWifiNetActivity.class);
                        intentSetWifiNet.putExtra("bleKey", bleKey);
                        intentSetWifiNet.putExtra("lockId", lockId);
                        // The WiFi and unlock-mode screens receive the MAC in upper case; the
                        // other screens get it as passed in.
                        intentSetWifiNet.putExtra("bleMac", mDeviceAddress.toUpperCase());
                        startActivity(intentSetWifiNet);
                    }
                } else {
                    showToast("无权限");
                }
                break;
            case R.id.rl_setting_ble_lock_record://蓝牙开锁记录
                Intent intentBleLockRecord = new Intent(LockSettingActivity.this, LockBleRecordListActivity.class);
                intentBleLockRecord.putExtra("lockId", lockId);
                intentBleLockRecord.putExtra("from", "LockManagerActivity");
                intentBleLockRecord.putExtra("bleMac", mDeviceAddress);
                intentBleLockRecord.putExtra("bleKey", bleKey);
                startActivity(intentBleLockRecord);
                break;
            case R.id.rl_setting_transfer_lock://移交门锁
                Intent intentTransferLock = new Intent(LockSettingActivity.this, TransferLockActivity.class);
                intentTransferLock.putExtra("authId", authId);
                intentTransferLock.putExtra("lockId", lockId);
                startActivity(intentTransferLock);
                break;
            case R.id.rl_setting_set_password://设置密码
                Intent intentSetPassword = new Intent(LockSettingActivity.this, SettingPasswordActivity.class);
                intentSetPassword.putExtra("authId", authId);
                intentSetPassword.putExtra("lockId", lockId);
                intentSetPassword.putExtra("mac", mDeviceAddress);
                intentSetPassword.putExtra("parentId", parentId);
                startActivity(intentSetPassword);
                break;
            case R.id.rl_setting_temporary_pass://临时密码
                Intent intentTemporaryPass = new Intent(LockSettingActivity.this, TemporaryPassActivity.class);
                intentTemporaryPass.putExtra("authId", authId);
                intentTemporaryPass.putExtra("lockId", lockId);
                if (lock != null) {
                    intentTemporaryPass.putExtra("lockType", lock.getLockType());
                }
                startActivity(intentTemporaryPass);
                break;
            case R.id.tv_setting_delete_lock://删除门锁
                showDeleteLockTip("确定要删除门锁？");
                break;
            case R.id.rl_setting_calibration_time://校准时间
                // A null adapter means no Bluetooth hardware. A disabled adapter only triggers the
                // system enable prompt, and the user must tap the row again afterwards because no
                // result handler continues the action.
                if (mBluetoothAdapter == null) {
                    showToast("设备不支持蓝牙功能");
                } else {
                    if (!mBluetoothAdapter.isEnabled()) {//蓝牙未打开
                        final Intent enableBtIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    } else {
                        Intent intentCalibrationTime = new Intent(LockSettingActivity.this, CalibrationTimeActivity.class);
                        intentCalibrationTime.putExtra("mac", mDeviceAddress);
                        startActivity(intentCalibrationTime);
                    }
                }
                break;
            case R.id.rl_setting_device_local_cards://门锁本地卡
                Intent intentDeviceLocalCards = new Intent(LockSettingActivity.this, DeviceLocalCardListSetActivity.class);
                intentDeviceLocalCards.putExtra("role", role);
                intentDeviceLocalCards.putExtra("authId", authId);
                intentDeviceLocalCards.putExtra("lockId", lockId);
                intentDeviceLocalCards.putExtra("mac", mDeviceAddress);
                startActivity(intentDeviceLocalCards);
                break;
            case R.id.rl_setting_device_local_fingers://门锁本地指纹
                Intent intentDeviceLocalFingers = new Intent(LockSettingActivity.this, DeviceLocalFingerprintListSetActivity.class);
                intentDeviceLocalFingers.putExtra("role", role);
                intentDeviceLocalFingers.putExtra("authId", authId);
                intentDeviceLocalFingers.putExtra("lockId", lockId);
                intentDeviceLocalFingers.putExtra("mac", mDeviceAddress);
                intentDeviceLocalFingers.putExtra("parentId", parentId);
                startActivity(intentDeviceLocalFingers);
                break;
            case R.id.rl_setting_device_local_pass://门锁本地密码
                Intent intentDeviceLocalPass = new Intent(LockSettingActivity.this, DeviceLocalPassListSetActivity.class);
                intentDeviceLocalPass.putExtra("role", role);
                intentDeviceLocalPass.putExtra("authId", authId);
                intentDeviceLocalPass.putExtra("lockId", lockId);
                intentDeviceLocalPass.putExtra("mac", mDeviceAddress);
                intentDeviceLocalPass.putExtra("parentId", parentId);
                startActivity(intentDeviceLocalPass);
                break;
            case R.id.rl_setting_use_manual://执手锁使用说明
                Intent intentUseManual = new Intent(LockSettingActivity.this, CommonWebViewActivity.class);
                intentUseManual.putExtra("title", "执手锁使用说明");
                intentUseManual.putExtra("url", "https://lockvendor.example/upload/base/index.html#/");
                startActivity(intentUseManual);
                break;
            case R.id.rl_setting_local_log://本地日志
                Intent intentLocalLog = new Intent(LockSettingActivity.this, LocalLogActivity.class);
                intentLocalLog.putExtra("mac", mDeviceAddress);
                startActivity(intentLocalLog);
                break;
            case R.id.rl_setting_unlock_mode://开锁方式
                // Same permission rule as the WiFi row: a loaded lock with parentId 0.
                if (lock != null && lock.getParentId() == 0) {
                    Intent intentUnlockModeSet = new Intent(LockSettingActivity.this, UnlockModeSetActivity.class);
                    intentUnlockModeSet.putExtra("bleKey", bleKey);
                    intentUnlockModeSet.putExtra("bleMac", mDeviceAddress.toUpperCase());
                    startActivity(intentUnlockModeSet);
                } else {
                    showToast("无权限");
                }
                break;
            case R.id.rl_setting_lock_volume://门锁音量
                if (mBluetoothAdapter == null) {
                    showToast("设备不支持蓝牙功能");
                } else {
                    if (!mBluetoothAdapter.isEnabled()) {//蓝牙未打开
                        final Intent enableBtIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    } else {
                        Intent intentBleVolumeChange = new Intent(LockSettingActivity.this, BleChangeVolumeNewActivity.class);
                        intentBleVolumeChange.putExtra("mac", mDeviceAddress);
                        startActivity(intentBleVolumeChange);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any result for code 100 that carries data replaces the
        // shown name, and the name becomes null if the extra is missing.
        if (requestCode == 100
                && data != null) {
            String lockNameC = data.getStringExtra("lockName");
            Log.d(TAG, "iot: lockName:" + lockNameC);
            lockName = lockNameC;
            tvLockName.setText(lockNameC);
        }
    }

    /**
     * 初始化控件，并根据用户角色和门锁类型显示对应设置项
     */
    private void init() {
        // Must run after setContentView, because findViewById returns null for ids outside the
        // inflated layout.
        ivLock = (ImageView) findViewById(R.id.iv_lock);
        tvLockId = (TextView) findViewById(R.id.tv_lock_id);
        tvLockName = (TextView) findViewById(R.id.tv_lock_name);
        rlSettingLockInfo = (RelativeLayout) findViewById(R.id.rl_setting_lock_info);
        rlFarOpenLock = (RelativeLayout) findViewById(R.id.rl_setting_far_open_lock);
        rlSettingPassword = (RelativeLayout) findViewById(R.id.rl_setting_set_password);
        rlTransferLock = (RelativeLayout) findViewById(R.id.rl_setting_transfer_lock);
        rlCalibrationTime = (RelativeLayout) findViewById(R.id.rl_setting_calibration_time);
        rlFirmwareUpgrade = (RelativeLayout) findViewById(R.id.rl_setting_firmware_upgrade);
        rlLocalLog = (RelativeLayout) findViewById(R.id.rl_setting_local_log);
        rlLockVolume = (RelativeLayout) findViewById(R.id.rl_setting_lock_volume);
        rlFingerprintManager = (RelativeLayout) findViewById(R.id.rl_setting_fingerprint_manager);
        rlCardManager = (RelativeLayout) findViewById(R.id.rl_setting_card_manager);
        rlDangerInfo = (RelativeLayout) findViewById(R.id.rl_setting_danger_info);
        rlDeviceLocalCards = (RelativeLayout) findViewById(R.id.rl_setting_device_local_cards);
        rlDeviceLocalFingers = (RelativeLayout) findViewById(R.id.rl_setting_device_local_fingers);
        rlDeviceLocalPass = (RelativeLayout) findViewById(R.id.rl_setting_device_local_pass);
        rlTemporaryPass = (RelativeLayout) findViewById(R.id.rl_setting_temporary_pass);
        rlLimitPass = (RelativeLayout) findViewById(R.id.rl_setting_limit_pass);
        rlSetWifiNet = (RelativeLayout) findViewById(R.id.rl_setting_set_wifi_net);
        rlBleLockRecord = (RelativeLayout) findViewById(R.id.rl_setting_ble_lock_record);
        rlUnlockMode = (RelativeLayout) findViewById(R.id.rl_setting_unlock_mode);
        rlUseManual = (RelativeLayout) findViewById(R.id.rl_setting_use_manual);
        tvDeleteLock = (TextView) findViewById(R.id.tv_setting_delete_lock);

        view_lock_set_1 = findViewById(R.id.view_lock_set_1);
        lineTemporaryPass = findViewById(R.id.line_temporary_pass);
        line_device_local_pass = findViewById(R.id.line_device_local_pass);
        line_far_open_lock = findViewById(R.id.line_far_open_lock);
        ivFirmwareUpgradeNew = (ImageView) findViewById(R.id.iv_setting_is_firmware_update);
        tvWifiSsid = (TextView) findViewById(R.id.tv_wifi_ssid);

        // The header image is fixed to one resource whatever the lock type.
        ivLock.setImageResource(R.mipmap.ic_lock_d217);
        tvLockId.setText("门锁信息：" + lockId);
        tvLockName.setText(lockName);
        // These two rows are hidden for every role before the role branch runs.
        rlBleLockRecord.setVisibility(View.GONE);
        rlUseManual.setVisibility(View.GONE);
        if (parentId == 0) {//判断是否为管理员
            Log.d(TAG, "myResponse: init: 当前用户：管理员");
            tvDeleteLock.setVisibility(View.VISIBLE);
            rlLocalLog.setVisibility(View.GONE);
            line_device_local_pass.setVisibility(View.VISIBLE);//是否显示本地密码
            line_far_open_lock.setVisibility(View.GONE);//远程开门
            lineTemporaryPass.setVisibility(View.VISIBLE);//是否显示临时密码
            view_lock_set_1.setVisibility(View.GONE);

            // The firmware row and its badge start hidden, and setData keeps them hidden after a
            // refresh.
            rlFirmwareUpgrade.setVisibility(View.GONE);
            ivFirmwareUpgradeNew.setVisibility(View.GONE);
            Log.d(TAG, "myResponse: init: 当前固件：" + firmware + " 最新固件：" + lastFirmware + " 最新固件地址：" + firmwareUrl);
            // Example: lockType "X-W1A2" splits into ["X", "W1A2"]; the second part is longer than
            // 3, substring(0,1) gives "W" for the WiFi row and substring(2,3) gives "A" for all
            // local credential rows. With no "-" or a second part of 3 characters or fewer, these
            // rows keep their layout defaults.
            if (!TextUtils.isEmpty(lockType)) {
                Log.d(TAG, "myResponse: init: lockType: " + lockType);
                rlUnlockMode.setVisibility(View.GONE);//开锁方式
                if (lockType.contains("-")) {
                    // Only index 1 is read, so any parts after a second "-" are ignored.
                    String[] onceCodes = lockType.split("-");
                    if (onceCodes.length > 1
                            && onceCodes[1].length() > 3) {
                        String settingType = onceCodes[1].substring(2, 3);//A全部，B无指纹，C无卡，D仅密码
                        String settingTypeSub = onceCodes[1].substring(0, 1);//W为WiFi锁
                        Log.d(TAG, "settingType: " + settingType);
                        // Only "W" shows the WiFi row, and it shows the known SSID when the lock
                        // has one; every other value hides both the WiFi and remote-open rows.
                        if (settingTypeSub.equals("W")) {
                            rlSetWifiNet.setVisibility(View.VISIBLE);
                            rlFarOpenLock.setVisibility(View.GONE);
                            if (lock != null && !TextUtils.isEmpty(lock.getSsid())) {
                                tvWifiSsid.setText(lock.getSsid());
                            }
                        } else if (settingTypeSub.equals("B")) {
                            rlFarOpenLock.setVisibility(View.GONE);
                            rlSetWifiNet.setVisibility(View.GONE);
                        } else {
                            rlFarOpenLock.setVisibility(View.GONE);
                            rlSetWifiNet.setVisibility(View.GONE);
                        }

                        // The third character chooses which local credential rows appear; a letter
                        // other than A to D leaves them at their layout defaults.
                        if (settingType.equals("A")) {//全设置
                            rlDeviceLocalCards.setVisibility(View.VISIBLE);
                            rlDeviceLocalFingers.setVisibility(View.VISIBLE);
                            rlDeviceLocalPass.setVisibility(View.VISIBLE);
                        } else if (settingType.equals("B")) {//无指纹
                            rlDeviceLocalCards.setVisibility(View.VISIBLE);
                            rlDeviceLocalPass.setVisibility(View.VISIBLE);
                            rlDeviceLocalFingers.setVisibility(View.GONE);
                        } else if (settingType.equals("C")) {//无卡
                            rlDeviceLocalPass.setVisibility(View.VISIBLE);
                            rlDeviceLocalFingers.setVisibility(View.VISIBLE);
                            rlDeviceLocalCards.setVisibility(View.GONE);
                        } else if (settingType.equals("D")) {//仅密码
                            rlDeviceLocalPass.setVisibility(View.VISIBLE);
                            rlDeviceLocalCards.setVisibility(View.GONE);
                            rlDeviceLocalFingers.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                Log.d(TAG, "myResponse: init: lockType为空");
            }
        } else {
            // Members lose every lock-management row; the delete text stays visible, and for them
            // it removes the membership instead of the lock.
            Log.d(TAG, "myResponse: init: 当前用户：分享成员");
            tvDeleteLock.setVisibility(View.VISIBLE);//删除门锁
            rlFarOpenLock.setVisibility(View.GONE);//远程开门
            rlFirmwareUpgrade.setVisibility(View.GONE);//固件升级
            rlDeviceLocalCards.setVisibility(View.GONE);//门锁本地卡
            rlDeviceLocalFingers.setVisibility(View.GONE);//门锁本地指纹
            rlDeviceLocalPass.setVisibility(View.GONE);//门锁本地密码
            rlUnlockMode.setVisibility(View.GONE);//开锁方式
            line_device_local_pass.setVisibility(View.GONE);
            line_far_open_lock.setVisibility(View.GONE);
            lineTemporaryPass.setVisibility(View.VISIBLE);
            view_lock_set_1.setVisibility(View.GONE);
            rlSetWifiNet.setVisibility(View.GONE);
        }
        // Listeners are attached to every row, including hidden ones, which cannot receive taps
        // while GONE.
        rlSettingLockInfo.setOnClickListener(LockSettingActivity.this);
        rlFarOpenLock.setOnClickListener(LockSettingActivity.this);
        rlSettingPassword.setOnClickListener(LockSettingActivity.this);
        rlTransferLock.setOnClickListener(LockSettingActivity.this);
        rlCalibrationTime.setOnClickListener(LockSettingActivity.this);
        rlFirmwareUpgrade.setOnClickListener(LockSettingActivity.this);
        rlLocalLog.setOnClickListener(LockSettingActivity.this);
        rlLockVolume.setOnClickListener(LockSettingActivity.this);
        rlFingerprintManager.setOnClickListener(LockSettingActivity.this);
        rlCardManager.setOnClickListener(LockSettingActivity.this);
        rlDangerInfo.setOnClickListener(LockSettingActivity.this);
        rlDeviceLocalCards.setOnClickListener(LockSettingActivity.this);
        rlDeviceLocalFingers.setOnClickListener(LockSettingActivity.this);
        rlDeviceLocalPass.setOnClickListener(LockSettingActivity.this);
        rlTemporaryPass.setOnClickListener(LockSettingActivity.this);//临时密码
        rlLimitPass.setOnClickListener(LockSettingActivity.this);
        rlSetWifiNet.setOnClickListener(LockSettingActivity.this);
        rlBleLockRecord.setOnClickListener(LockSettingActivity.this);
        rlUnlockMode.setOnClickListener(LockSettingActivity.this);
        rlUseManual.setOnClickListener(LockSettingActivity.this);//执手锁使用说明
        tvDeleteLock.setOnClickListener(LockSettingActivity.this);
    }

    /**
     * 根据门锁型号显示对应图片
     */
    private void showLockImg(ImageView ivLock, String lockType) {
        // A two-stage lookup: the model string picks an index, and the index picks a drawable.
        // Several models share a picture: D211C uses the D211 image, P7K and P7KC use D215C, and
        // P7PRO, P7Pro and P7 all use P7. Any unlisted string leaves -1 and falls to the generic
        // door-lock image.
        int lock = -1;
        try {
            // A switch on a null String throws NullPointerException; the catch below logs it and
            // leaves the image unchanged.
            switch (lockType) {
                case "D7":
                    lock = 0;
                    break;
                case "D8":
                    lock = 1;
                    break;
                case "W70":
                    lock = 2;
                    break;
                case "W80":
                    lock = 3;
                    break;
                case "D204":
                    lock = 4;
                    break;
                case "D211":
                    lock = 5;
                    break;
                case "D211C":
                    lock = 6;
                    break;
                case "D7S":
                    lock = 7;
                    break;
                case "D77":
                    lock = 8;
                    break;
                case "D78":
                    lock = 9;
                    break;
                case "D79":
                    lock = 10;
                    break;
                case "D6":
                    lock = 11;
                    break;
                case "D215C":
                    lock = 12;
                    break;
                case "P7K":
                    lock = 13;
                    break;
                case "P7S":
                    lock = 14;
                    break;
                case "D217":
                    lock = 15;
                    break;
                case "Y700":
                    lock = 16;
                    break;
                case "Y701":
                    lock = 17;
                    break;
                case "K7":
                    lock = 18;
                    break;
                case "P7PRO":
                    lock = 19;
                    break;
                case "P7Pro":
                    lock = 20;
                    break;
                case "P7":
                    lock = 21;
                    break;
                case "P7KC":
                    lock = 22;
                    break;
                case "D218":
                    lock = 23;
                    break;
                case "D218C":
                    lock = 24;
                    break;
                case "D218PRO":
                    lock = 25;
                    break;
            }
            switch (lock) {
                case 0:
                    ivLock.setImageResource(R.mipmap.ic_lock_d7);
                    break;
                case 1:
                    ivLock.setImageResource(R.mipmap.ic_lock_d8);
                    break;
                case 2:
                    ivLock.setImageResource(R.mipmap.ic_lock_w70);
                    break;
                case 3:
                    ivLock.setImageResource(R.mipmap.ic_lock_w80);
                    break;
                case 4:
                    ivLock.setImageResource(R.mipmap.ic_lock_d204);
                    break;
                case 5:
                    ivLock.setImageResource(R.mipmap.ic_lock_d211);
                    break;
                case 6:
                    ivLock.setImageResource(R.mipmap.ic_lock_d211);
                    break;
                case 7:
                    ivLock.setImageResource(R.mipmap.ic_lock_d7s);
                    break;
                case 8:
                    ivLock.setImageResource(R.mipmap.ic_lock_d77);
                    break;
                case 9:
                    ivLock.setImageResource(R.mipmap.ic_lock_d78);
                    break;
                case 10:
                    ivLock.setImageResource(R.mipmap.ic_lock_d79);
                    break;
                case 11:
                    ivLock.setImageResource(R.mipmap.ic_lock_d6);
                    break;
                case 12:
                    ivLock.setImageResource(R.mipmap.ic_lock_d215c);
                    break;
                case 13:
                    ivLock.setImageResource(R.mipmap.ic_lock_d215c);
                    break;
                case 14:
                    ivLock.setImageResource(R.mipmap.ic_lock_p7s);
                    break;
                case 15:
                    ivLock.setImageResource(R.mipmap.ic_lock_d217);
                    break;
                case 16:
                    ivLock.setImageResource(R.mipmap.ic_lock_y700);
                    break;
                case 17:
                    ivLock.setImageResource(R.mipmap.ic_lock_y701);
                    break;
                case 18:
                    ivLock.setImageResource(R.mipmap.ic_lock_k7);
                    break;
                case 19:
                    ivLock.setImageResource(R.mipmap.ic_lock_p7);
                    break;
                case 20:
                    ivLock.setImageResource(R.mipmap.ic_lock_p7);
                    break;
                case 21:
                    ivLock.setImageResource(R.mipmap.ic_lock_p7);
                    break;
                case 22:
                    ivLock.setImageResource(R.mipmap.ic_lock_d215c);
                    break;
                case 23:
                    ivLock.setImageResource(R.mipmap.ic_lock_d218);
                    break;
                case 24:
                    ivLock.setImageResource(R.mipmap.ic_lock_d218);
                    break;
                case 25:
                    ivLock.setImageResource(R.mipmap.ic_lock_d218);
                    break;
                default:
                    ivLock.setImageResource(R.mipmap.ic_door_lock);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: showLockImg: " + e.getMessage());
        }
    }

    /**
     * 显示token失效弹框
     */
    private void showTipTokenFail() {
        // A new dialog is built on each call, and its only button both dismisses it and logs out.
        dialogTipToken = new DiagAlertDialog(LockSettingActivity.this);
        dialogTipToken.setTitle(R.string.tip);
        dialogTipToken.setMessageNew(LockSettingActivity.this, getResources().getString(R.string.token_fail));
        dialogTipToken.setPositiveButton(R.string.ok,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialogTipToken.dismiss();
                        tokenFail();
                    }
                });
        //显示tip Dialog
        dialogTipToken.show();
    }

    /**
     * token失效
     */
    private void tokenFail() {
        // The flag saved here makes onResume finish this screen, and it is written before
        // FirstActivity starts so any screen resumed later sees it.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(LockSettingActivity.this, FirstActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 获取门锁详情
     */
    private void getLockDetail() {
        // The request carries the shared fields (version code, phone type "3", timestamp, stored
        // phone number and token) plus the lock and authorization ids.
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/lockDetail";
        Map<String, String> map = new HashMap<String, String>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(LockSettingActivity.this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("lockId", lockId);
        map.put("authId", String.valueOf(authId));
        HttpRequest.postCommon(LockSettingActivity.this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                // The call passes false for its fourth argument and dismisses the progress dialog
                // itself on both success and error.
                MyProgressDialog.dismissProgressDialog(context);
                Log.d(TAG, "myResponse:getLockDetail:" + response);
                try {
                    Gson gson = new Gson();
                    LockDetailBean lockBean = gson.fromJson(response, LockDetailBean.class);
                    // Only an administrator's screen applies the new details. On any other code
                    // except 40002, it shows the mapped error and reapplies the lock from the
                    // Intent. A parse failure is only printed.
                    if (lockBean.getCode() == 200) {
                        LockDetailInfo lockInfo = lockBean.getData();
                        if (parentId == 0) {//判断是否为管理员
                            setData(lockInfo);
                        }
                    } else if (lockBean.getCode() == 40002) {//token过期
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(lockBean.getCode()));
                        if (parentId == 0) {//判断是否为管理员
                            setData(lock);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                MyProgressDialog.dismissProgressDialog(context);
                Log.d(TAG, "myOnError:" + error);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * 更新固件信息
     */
    private void setData(LockDetailInfo lockNew) {
        // A null argument leaves every field as it was, which covers a failed request when the
        // Intent carried no lock.
        if (lockNew != null) {
            firmware = lockNew.getFirmware();
            lastFirmwareTemp = lockNew.getLastFirmwareVersion();
            lastFirmware = lockNew.getLastFirmwareVersion();
            firmwareUrl = lockNew.getUrl();
            isUpgrade = lockNew.isUpgrade();
            // The upgrade row and badge stay hidden even when isUpgrade is true; the flag is only
            // stored.
            rlFirmwareUpgrade.setVisibility(View.GONE);
            ivFirmwareUpgradeNew.setVisibility(View.GONE);
        }
    }

    /**
     * 删除门锁
     */
    private void deleteLock() {
        // Sent only with the lock id. The same method runs from the confirmation dialog and from a
        // successful token reply in getToken(String).
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/v2/deleteLock";
        Map<String, String> map = new HashMap<String, String>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(LockSettingActivity.this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("lockId", lockId);
        HttpRequest.postCommon(LockSettingActivity.this, url, map, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // On success the main list flag and the application's delete flag are set
                    // before MainNewActivity opens and this screen finishes, so the main screen
                    // can see them when it starts.
                    if (jsonObj.getInt("code") == 200) {
                        MainLockListFragment.firstGetData = 1;
                        MyApplication.getInstance().setDeleteLock(true);
                        Intent intent = new Intent(LockSettingActivity.this, MainNewActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (jsonObj.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        // Codes other than 200 and 40002 are mapped by ErrorCode to a string
                        // resource for the toast.
                        showToast(ErrorCode.getInstance().getResId(jsonObj.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * 删除成员
     */
    private void deleteMember() {
        // Removes the current user's authorization rather than the lock, so it sends authId
        // instead of lockId; reply handling matches deleteLock.
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/deleteUser";
        Map<String, String> map = new HashMap<String, String>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(LockSettingActivity.this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("authId", String.valueOf(authId));
        HttpRequest.postCommon(LockSettingActivity.this, url, map, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.getInt("code") == 200) {
                        MainLockListFragment.firstGetData = 1;
                        MyApplication.getInstance().setDeleteLock(true);
                        Intent intent = new Intent(LockSettingActivity.this, MainNewActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (jsonObj.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(jsonObj.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * 切换门锁WiFi提示
     * @param msg 提示信息
     */
    private void showChangeWifiTip(String msg) {
        // The dialog is created once and reused, but its texts and listeners are set again on each
        // call, so a later call replaces the earlier handlers.
        if (dialogChangeWifiTip == null) {
            dialogChangeWifiTip = new MyDialogNew(LockSettingActivity.this, false, true);
        }
        dialogChangeWifiTip.setTitle("提示");
        dialogChangeWifiTip.setMessage(msg);
        dialogChangeWifiTip.setCancelButton("再想想");
        dialogChangeWifiTip.setSubmitButton("切换");
        dialogChangeWifiTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming opens the WiFi setup screen with the same extras as the direct path
                // in onClick.
                dialogChangeWifiTip.dismiss();
                Intent intentSetWifiNet = new Intent(LockSettingActivity.this, SetWifiNetActivity.class);
                intentSetWifiNet.putExtra("bleKey", bleKey);
                intentSetWifiNet.putExtra("lockId", lockId);
                intentSetWifiNet.putExtra("bleMac", mDeviceAddress.toUpperCase());
                startActivity(intentSetWifiNet);
            }
        });
        dialogChangeWifiTip.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel handler checks isShow before dismissing, so a second tap on an
                // already closed dialog does nothing.
                if (dialogChangeWifiTip.isShow()) {
                    dialogChangeWifiTip.dismiss();
                }
            }
        });
        dialogChangeWifiTip.show();
    }

    /**
     * 删除门锁
     * @param msg 提示信息
     */
    private void showDeleteLockTip(String msg) {
        // The delete dialog is reused like the WiFi dialog. On confirm, parentId decides between
        // deleting the lock and removing the membership.
        if (dialogTip == null) {
            dialogTip = new MyDialogNew(LockSettingActivity.this, false, true);
        }
        dialogTip.setTitle("提示");
        dialogTip.setMessage(msg);
        dialogTip.setCancelButton(R.string.cancel);
        dialogTip.setSubmitButton(R.string.ok);
        dialogTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                if (parentId == 0) {
                    deleteLock();
                } else {
                    deleteMember();
                }
            }
        });
        dialogTip.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTip.isShow()) {
                    dialogTip.dismiss();
                }
            }
        });
        dialogTip.show();
    }

    /**
     * 恢复出厂设置
     */
    private void restoreFactory() {
        // Precondition: the global connected flag must be true, otherwise the method only shows a
        // toast and sends nothing.
        if (!MyApplication.mConnected) {
            showToast("蓝牙未连接，请连接！");
            return;
        }
        MyProgressDialog.showProgressDialog(context, "正在恢复出厂设置...");
        // The pending command is recorded in the shared AppConstant.curAction before the write.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_RESTORE_FACTORY_SETTING";
        try {
            // Bytes 3 to 6 of the last token reply are copied into the shared command template in
            // place, so the static array keeps them after this call; lockToken must hold at least
            // 7 bytes or the catch below handles the exception.
            AppConstant.commandRestoreFactory[3] = AppConstant.lockToken[3];
            AppConstant.commandRestoreFactory[4] = AppConstant.lockToken[4];
            AppConstant.commandRestoreFactory[5] = AppConstant.lockToken[5];
            AppConstant.commandRestoreFactory[6] = AppConstant.lockToken[6];
            // The temporary variable first aliases the shared template; Encrypt takes its hex form
            // and returns a separate array, so the logged plaintext and ciphertext differ.
            byte[] commandRestoreFactoryTemp = AppConstant.commandRestoreFactory;
            commandRestoreFactoryTemp = AESUtil.Encrypt(ByteUtil.bytesToHexString(commandRestoreFactoryTemp), AppConstant.bleKey);
            Log.d(TAG, "wyc1: 恢复出厂设置:" + ByteUtil.bytesToHexString(AppConstant.commandRestoreFactory));
            Log.d(TAG, "wyc2: 恢复出厂设置:" + ByteUtil.bytesToHexString(commandRestoreFactoryTemp));
            // A false result ends the attempt with a toast. A true result leaves the progress
            // dialog up until the encrypted reply arrives as ACTION_RESTORE_FACTORY_SETTING and
            // reaches restoreFactory(String).
            boolean isWrite = mBluetoothLeService.write(commandRestoreFactoryTemp);
            if (isWrite) {
                Log.d(TAG, "wyc: 写 恢复出厂设置 成功");
            } else {
                Log.d(TAG, "wyc: 写 恢复出厂设置 失败");
                MyProgressDialog.dismissProgressDialog(context);
                showToast("恢复出厂设置失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "wyc: " + e.getMessage());
        }
    }

    /**
     * 恢复出厂设置成功后，退出页面时需主动断开蓝牙
     */
    boolean isBleRestoreLock = false;

    /**
     * 打开蓝牙并连接门锁，已连接时直接获取token
     */
    private void toBleRestore() {
        // Assumes a non-null adapter. When Bluetooth is off it only asks the system to enable it
        // and stops; the user has to start again.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            MyProgressDialog.showProgressDialog(LockSettingActivity.this, "请稍后...");
            // Opens the gate that both getToken methods check, so token broadcasts are acted on
            // only during this flow.
            MyApplication.restoreFactoryLock = 1;
            if (MyApplication.mConnected) {
                Log.d(TAG, "iot: 永远执行不到");
                getToken();
            } else {
                // The cache is keyed by the upper-case MAC. A cached true value reconnects
                // directly; a false or missing entry starts a scan that connects when the lock's
                // MAC is seen.
                if (MyApplication.cacheDeviceConnected != null && MyApplication.cacheDeviceConnected.containsKey(mDeviceAddress.toUpperCase())) {
                    if (MyApplication.cacheDeviceConnected.get(mDeviceAddress.toUpperCase())) { //如果之前设备是连接的，则直接发现进行重连
                        toConnectBle();
                    } else {
                        scanLeDevice(true);
                    }
                } else {
                    scanLeDevice(true);
                }
            }
        }
    }

    /**
     * 获取token
     */
    private void getToken() {
        // Also runs on every ACTION_TO_GET_TOKEN broadcast, so the gate keeps those requests from
        // writing unless toBleRestore started the flow.
        if (MyApplication.restoreFactoryLock != 1) {
            Log.d(TAG, "iot: getToken: 非初始化操作，return");
            return;
        }
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_TOKEN";
        // commandTemp first aliases the shared command; Encrypt returns a new array, so
        // AppConstant.commondToken itself is not changed.
        byte[] commandTemp = AppConstant.commondToken;
        try {
            Log.d(TAG, "iot: 写获取token命令");
            commandTemp = AESUtil.Encrypt(ByteUtil.bytesToHexString(commandTemp), AppConstant.bleKey);
            Log.d(TAG, "iot1: www:" + ByteUtil.bytesToHexString(AppConstant.commondToken));
            Log.d(TAG, "iot2: www:" + ByteUtil.bytesToHexString(commandTemp));
            // Waits 100 ms on the calling thread before writing; when called from the receiver
            // that is the main thread.
            Thread.sleep(100);
            boolean isWriteSuccess = mBluetoothLeService.write(commandTemp);
            if (isWriteSuccess) {
                Log.d(TAG, "iot: 写获取token成功");
            } else {
                Log.d(TAG, "iot: 写获取token失败");
                MyProgressDialog.dismissProgressDialog(LockSettingActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());
        }
    }


    /**
     * 获取token返回
     *
     * @param value 加密的返回数据
     */
    private void getToken(String value) {
        // Handles the encrypted token reply. A null value or a decrypt exception only dismisses
        // the progress dialog.
        if (MyApplication.restoreFactoryLock != 1) {
            Log.d(TAG, "iot: getToken: getToken返回，非初始化操作，return");
            return;
        }
        if (value != null) {
            try {
                String command = AESUtil.Decrypt(value, AppConstant.bleKey);
                Log.d(TAG, "iot: 获取token返回解密后：" + command);
                // A reply starting with "010204" is kept whole as AppConstant.lockToken, whose
                // bytes 3 to 6 restoreFactory() later copies. The flow then deletes on the server
                // according to parentId.
                if (command.startsWith("010204")) {
                    Log.d(TAG, "iot: 获取到token");
                    AppConstant.lockToken = AESUtil.toByteArray(command);
                    Log.d(TAG, "iot: 新增密码");
                    if (parentId == 0) {//判断是否为管理员
                        deleteLock();
                    } else {
                        deleteMember();
                    }
                } else if (command.startsWith("01030101")) {
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                    getToken();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(LockSettingActivity.this);
            }
        } else {
            MyProgressDialog.dismissProgressDialog(LockSettingActivity.this);
        }
    }

    /**
     * 恢复出厂设置 返回
     *
     * @param value 加密的返回数据
     */
    private void restoreFactory(String value) {
        // A null value is ignored entirely, with no dialog dismissal; any non-null reply dismisses
        // the progress dialog before decrypting.
        if (value != null) {
            try {
                MyProgressDialog.dismissProgressDialog(context);
                String commandRestore = AESUtil.Decrypt(value, AppConstant.bleKey);
                Log.d(TAG, "wyc: 解密后恢复出厂设置：" + commandRestore);
                // On the success prefix, isBleRestoreLock is set before finish so that onDestroy
                // drops the Bluetooth link.
                if (commandRestore.startsWith("0d020100")) {//成功
                    Log.d(TAG, "wyc: 恢复出厂设置成功");
                    isBleRestoreLock = true;
                    startActivity(new Intent(LockSettingActivity.this, MainNewActivity.class));
                    finish();
                } else if (commandRestore.startsWith("0d020101")) {//失败
                    Log.d(TAG, "wyc: 恢复出厂设置失败");
                } else if (commandRestore.startsWith("01030101")) {
                    Log.d(TAG, "wyc: token无效，重新获取token");
                    showToast("token无效");
                    MyProgressDialog.dismissProgressDialog(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        }
    }

    /**
     * 蓝牙连接
     */
    private void toConnectBle() {
        // Needs the service and a non-empty MAC; otherwise nothing happens and any progress dialog
        // stays up.
        if (mBluetoothLeService != null
                && !TextUtils.isEmpty(mDeviceAddress)) {
            // Clearing the discovery flag before connecting(true) lets the 15-second check report
            // out of range unless a connection broadcast sets it again.
            isDiscoverDevice = false;
            connecting(true);
            Log.d("iot", "address: " + mDeviceAddress.toUpperCase());
            if (mBluetoothLeService != null) {
                Log.d(TAG, "iot:  执行close");
                // The service's close() is called before connect(), so each attempt starts without
                // the previous GATT client.
                mBluetoothLeService.close();
            }
            Log.d(TAG, "iot:  toConnectBle 重连");
            final boolean result = mBluetoothLeService.connect(mDeviceAddress.toUpperCase());
            Log.d("iot", "Connect request result=" + result);
        }
    }

    /**
     * 加载弹框
     *
     * @param enable true 开始查找加载弹框 false 结束查找取消弹框
     */
    private void connecting(final boolean enable) {
        // With true, a check runs after 15000 ms. If no discovery or connection broadcast has set
        // isDiscoverDevice by then, the progress dialog closes with an out-of-range toast. The
        // posted runnable is never removed. With false, the dialog is dismissed at once.
        if (enable) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDiscoverDevice) {
                        MyProgressDialog.dismissProgressDialog(LockSettingActivity.this);
                        showToast("锁可能不在范围内");
                        Log.d(TAG, "iot: 锁可能不在范围内");
                    } else {
                        Log.d(TAG, "iot: 锁在范围内");
                    }
                }
            }, 15000);
        } else {
            MyProgressDialog.dismissProgressDialog(LockSettingActivity.this);
        }
    }

    /**
     * 开启蓝牙实时扫描
     *
     * @param enable true 开始扫描 false 停止扫描
     */
    private void scanLeDevice(final boolean enable) {
        // Uses the legacy startLeScan API with a 15000 ms limit. Calling it with false, as the
        // scan callback does on a match, stops the scan at once, but the posted runnable still
        // runs later, reads isDiscoverDevice and calls stopLeScan again.
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDiscoverDevice) {
                        Log.d(TAG, "iot: 锁在范围内");// 进入 onLeScan
                        // When the lock was found and is already connected, the dialog is left for
                        // the token flow to close.
                        if (!MyApplication.mConnected) {//已经连接的时候 不用取消弹框
                            MyProgressDialog.dismissProgressDialog(LockSettingActivity.this);
                        }
                    } else {
                        MyProgressDialog.dismissProgressDialog(LockSettingActivity.this);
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

    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (device != null) {
                            if (device.getAddress().toUpperCase().equals(mDeviceAddress.toUpperCase())) {
                                isDiscoverDevice = true;
                                scanLeDevice(false);
                                if (mBluetoothLeService != null
                                        && !TextUtils.isEmpty(mDeviceAddress)) {
                                    Log.d("iot", "address: " + mDeviceAddress.toUpperCase());
                                    Log.d(TAG, "iot:  扫描 重连");
                                    final boolean result = mBluetoothLeService.connect(mDeviceAddress.toUpperCase());
                                    Log.d("iot", "Connect request result=" + result);
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "iot: onLeScan: " + e.getMessage());
            }
        }
    };

    // Handles various events fired by the Service.
// ACTION_GATT_CONNECTED: 连接到gatt服务器
// ACTION_GATT_DISCONNECTED： 与GATT服务器断开连接
// ACTION_GATT_SERVICES_DISCOVERED:发现GATT服务器Service
// ACTION_DATA_AVAILABLE: 从设备发送的数据收到了。 这可能是结果read或notification操作。

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        // Runs only between onResume and onPause. ACTION_DATA_AVAILABLE is in the filter but has
        // no branch, so it and any other unmatched action are ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.bririvio.intelligent.ACTION_GATT_CONNECTED".equals(action)) {
                updateConnectionState(true);
            } else if ("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED".equals(action)) {
                updateConnectionState(false);
            } else if ("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Log.d(TAG, "onReceive: 发现服务");
            } else if ("com.bririvio.intelligent.ACTION_TO_GET_TOKEN".equals(action)) {//重置token
                getToken();
            } else if ("com.bririvio.intelligent.ACTION_GET_TOKEN".equals(action)) {//重置token返回
                // EXTRA_DATA carries the encrypted reply as a string, which the handler decrypts
                // with AppConstant.bleKey.
                String value = intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                getToken(value);
            } else if ("com.bririvio.intelligent.ACTION_RESTORE_FACTORY_SETTING".equals(action)) {//恢复出厂设置
                String value = intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                restoreFactory(value);
            }
        }
    };

    // 收到连接状态广播时更新连接状态
    private void updateConnectionState(final boolean isConnected) {
        // Both connect and disconnect set isDiscoverDevice to true, so the pending 15-second check
        // does not report out of range after either event. Only a connection updates the global
        // flag and the MAC-keyed cache; a disconnection just closes the progress dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isDiscoverDevice = true;
                if (isConnected) {
                    MyApplication.getInstance().setDeviceConnected(true);
                    MyApplication.cacheDeviceConnected.put(mDeviceAddress.toUpperCase(), true);
                } else {
                    MyProgressDialog.dismissProgressDialog(LockSettingActivity.this);
                }
            }
        });
    }

    // 意向过滤器,操作意图 比较
    private static IntentFilter makeGattUpdateIntentFilter() {
        // A new filter is built on each registration; its action strings must match those compared
        // in mGattUpdateReceiver for a broadcast to be dispatched.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_CONNECTED");//gatt连接
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED");// gatt断开连接
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED");//服务被发现
        intentFilter.addAction("com.bririvio.intelligent.ACTION_DATA_AVAILABLE");//可用数据
        intentFilter.addAction("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");//获取token
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_TOKEN");//获取token
        intentFilter.addAction("com.bririvio.intelligent.ACTION_RESTORE_FACTORY_SETTING");//恢复出厂设置
        return intentFilter;
    }
}
