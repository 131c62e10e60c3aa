/*
 * Collects a new door-lock password from the user, checks it against length, confirmation and
 * weak-pattern rules, writes it to the lock over BLE and then registers it with the server. A
 * click on the finish button scans for, reconnects to or reuses a connection to the lock. Once
 * connected, it fetches a lock token if none is held and sends an AES-encrypted add command. Each
 * command stores its action name in AppConstant.curAction, and mGattUpdateReceiver routes the
 * reply broadcast with that action to the matching result handler. A successful add yields a slot
 * index that is posted to the server, whose answer leads to an optional time-window command and
 * the success screen, or to a BLE delete of the password just added. The lock token, BLE key and
 * time-command buffer are static AppConstant fields, so a token must be held before any add,
 * delete or time command is built from bytes 3 to 6 of it.
 */
package com.bririvio.intelligent.activity.member;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.BluetoothLeService;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.MemberDetailInfo;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AESUtil;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.ByteUtil;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.MyTools;
import com.bririvio.intelligent.utils.MyUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MemberAddPassActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Fully qualified class name, used as the log tag for every Log call here.
     */
    private static final String TAG = MemberAddPassActivity.class.getName();
    /**
     * Request code sent with the system enable-Bluetooth intent when the adapter is off at the
     * time the finish button is tapped.
     */
    private static final int REQUEST_ENABLE_BT = 1;


    /**
     * Recreated on every call to showWeakPassInstruction; the field only keeps the latest popup so
     * its touch and close handlers can dismiss it.
     */
    private PopupWindow windowWeakPass;
    private TextView tvInstruction, tvStartTime, tvEndTime, tvWeakPassText;
    private EditText etPass, etPassAgain, etPassName;
    private ImageView ivPassEye1, ivPassEye2, ivForeverTime;
    private Button btnAdd;

    private LockDetailInfo lockDetailInfo;

    /**
     * Lock id, auth id, MAC and BLE key all come from the launching intent and are forwarded
     * unchanged to the success screen.
     */
    private String lockId = "";//门锁编号
    private int authId = 0;//用户authId
    private String bleKey = "";
    private MemberDetailInfo member;
    /**
     * Only the value "2" matters here: it makes bleAddPass send forceType 1 instead of 0.
     */
    private String selectPassType = "";

    private RelativeLayout rlStartTime, rlEndTime;

    /**
     * Each flag tracks whether its password field currently shows plain text; onClick flips it
     * together with the field's input type and eye icon.
     */
    private boolean isShowPass1 = false, isShowPass2 = false;

    private DiagAlertDialog dialogTip;

    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Compared in upper case against scanned device addresses and used upper-cased as the key in
     * MyApplication.cacheDeviceConnected.
     */
    private String mDeviceAddress = "";
    private Handler mHandler;
    private boolean mScanning;//是否正在搜索设备
    /**
     * Reset to false by toConnectBle. Set to true by a matching scan result or by any GATT connect
     * or disconnect broadcast. The 15-second timers read it to decide whether to report the lock
     * as out of range.
     */
    private boolean isDiscoverDevice = false;//是否发现设备
    private BluetoothLeService mBluetoothLeService;
    /**
     * Slot index of the newly added password as a decimal string, taken from the lock's add reply
     * before bleAddPass runs. deletePassBle, setPasswordTime and jumpToSuccess all read it.
     */
    String passIndexNew = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_add_pass);
        mHandler = new Handler();
        // The service is a process-wide singleton, so connection state and writes are shared with
        // other screens.
        mBluetoothLeService = BluetoothLeService.getInstance();
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        authId = intent.getIntExtra("authId", 0);
        mDeviceAddress = intent.getStringExtra("mac");
        bleKey = intent.getStringExtra("bleKey");
        // Every encrypt and decrypt call in this class reads the key from this static copy, not
        // from the bleKey field.
        AppConstant.bleKey = intent.getStringExtra("bleKey");
        member = (MemberDetailInfo) intent.getSerializableExtra("member");

        if (intent.hasExtra("selectPassType")) {
            selectPassType = intent.getStringExtra("selectPassType");
        }

        Log.d(TAG, "csiotonCreate: 门锁编号：" + lockId);
        Log.d(TAG, "csiotonCreate: 用户authId：" + authId);
        Log.d(TAG, "csiotonCreate: 设备Mac：" + mDeviceAddress);
        Log.d(TAG, "csiotonCreate: bleKey已获取：" + !TextUtils.isEmpty(bleKey));

        //接收蓝牙锁信息
        if (intent.hasExtra("lockDetail")) {
            // Only read for the firmware log line below.
            lockDetailInfo = (LockDetailInfo) intent.getSerializableExtra("lockDetail");
        }

        if (lockDetailInfo != null) {
            Log.d(TAG, "myResponse: onCreate: 蓝牙锁，固件版本：" + lockDetailInfo.getFirmware());
        }


        // initView comes from BaseActivity and receives the screen title; init then binds this
        // screen's own views.
        initView(this, "添加密码");
        init();

        // BLE support is checked after the views are built, so an unsupported device shows the
        // toast and finishes.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            showToast("BLE is not supported");
            finish();
        }
        // Initializes a Bluetooth adapter.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        // The adapter is kept for the enabled check in onClick and for starting and stopping
        // scans.
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            showToast("Bluetooth not supported.");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From Android 13 the flag form is used, registering the receiver as not exported so only
        // broadcasts from inside the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "iot: onPause");
        // registered again in onResume, so each reply is handled once
        try {
            // unregisterReceiver throws if the receiver is not currently registered, so a failure
            // is caught and only printed.
            unregisterReceiver(mGattUpdateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only this activity's reference is dropped; the singleton service itself stays alive.
        mBluetoothLeService = null;
    }

    /**
     * Posts the password and the lock-assigned index to the server, with the login phone and token
     * from SharedPreference. For example, index "3" is sent as passIndex "3" and passName "密码3".
     * Code 200 continues with setMemberPassTime. Code 40002 removes the password from the lock and
     * shows the login-expired dialog. Any other code, an unparsable body or a network error also
     * removes it from the lock, so the lock does not keep a password the server never recorded.
     */
    private void bleAddPass(String pass, String lockId, String authId, String index) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/v3/bleAddMemberPass";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(this, "userToken", ""));

        map.put("pass", pass);
        map.put("lockId", lockId);
        map.put("authId", authId);
        map.put("passIndex", index);
        map.put("passName", "密码" + index);

        //forceType 1:强制覆盖已存在的密码授权
        if (!TextUtils.isEmpty(selectPassType) && selectPassType.equals("2")) {
            map.put("forceType", "1");
        } else {
            map.put("forceType", "0");
        }
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        // The progress dialog is still open at this point; setPasswordTime's reply
                        // handler or the toast branch below closes it.
                        setMemberPassTime();
                    } else if (jsonObject.getInt("code") == 40002) {
                        deletePassBle();
                        showTipTokenFail();
                    } else {
                        deletePassBle();
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deletePassBle();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                showToast(getResources().getString(R.string.request_fail));
                deletePassBle();
            }
        });
    }

    /**
     * Chooses between finishing at once and sending a time window to the lock. With no member, an
     * empty start time, or the literal text "null", the password is permanent and the success
     * screen opens directly.
     */
    private void setMemberPassTime() {
        //设置密码时间
        if (member != null) {
            if (TextUtils.isEmpty(member.getStartTime())) {
                Log.d(TAG, "myResponse: setData: startTime为空");
                jumpToSuccess();
            } else if (member.getStartTime().equals("null")) {
                Log.d(TAG, "myResponse: setData: startTime is null");
                jumpToSuccess();
            } else {
                // With a start time set but no BLE connection, nothing is sent and a message is
                // shown.
                if (MyApplication.mConnected) {
                    setPasswordTime();
                } else {
                    MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
                    showToast("发送设置密码时间命令失败");
                }
            }
        } else {
            jumpToSuccess();
        }
    }

    /**
     * Hands the lock, key and new slot details to the success screen and closes this one. authId
     * is passed as a String here although it arrived as an int.
     */
    private void jumpToSuccess() {
        Intent intent = new Intent(MemberAddPassActivity.this, MemberAddPassSuccessActivity.class);
        intent.putExtra("authId", String.valueOf(authId));
        intent.putExtra("lockId", lockId);
        intent.putExtra("mac", mDeviceAddress);
        intent.putExtra("bleKey", bleKey);
        intent.putExtra("passIndex", passIndexNew);
        // Uses the same "密码" + index name that bleAddPass sent to the server.
        intent.putExtra("passName", "密码" + passIndexNew);

        // Passed on so the success screen gets the same selectPassType this screen received.
        intent.putExtra("selectPassType", selectPassType);

        startActivity(intent);
        finish();
    }

    /**
     * Binds the views and sets their starting state. Both password fields start hidden, matching
     * isShowPass1 and isShowPass2 being false.
     */
    private void init() {
        tvInstruction = findViewById(R.id.tv_ble_set_pass_instruction);
        etPass = findViewById(R.id.et_ble_set_pass);
        etPassAgain = findViewById(R.id.et_ble_set_pass_again);
        etPassName = findViewById(R.id.et_ble_set_pass_name);

        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        rlStartTime = findViewById(R.id.rl_add_pass_start_time);
        rlEndTime = findViewById(R.id.rl_add_pass_end_time);
        ivForeverTime = findViewById(R.id.iv_forever_time_switch);

        btnAdd = findViewById(R.id.btn_ble_set_pass_finish);

        ivPassEye1 = findViewById(R.id.iv_pass1_eye);
        ivPassEye2 = findViewById(R.id.iv_pass2_eye);

        tvWeakPassText = findViewById(R.id.tv_weak_pass);

        // The weak-password link is drawn underlined and anti-aliased; tapping it opens the rules
        // popup.
        tvWeakPassText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvWeakPassText.getPaint().setAntiAlias(true);   //抗锯齿

        tvInstruction.setText("1.请打开您的手机蓝牙；\n2.相距门锁2米以内的距离；");

        // Preset label text; the add flow never reads this field, since bleAddPass builds the name
        // from the slot index.
        etPassName.setText("我的密码");

        isShowPass1 = false;
        isShowPass2 = false;

        // The same input-type value that onClick sets again when a field is switched back to
        // hidden.
        etPass.setInputType(18);
        etPassAgain.setInputType(18);

        rlStartTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);
        ivForeverTime.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        ivPassEye1.setOnClickListener(this);
        ivPassEye2.setOnClickListener(this);

        tvWeakPassText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Handles the two eye toggles, the finish button and the weak-password link; the time rows
        // and the forever switch have listeners but no case here, so they fall to default.
        switch (v.getId()) {
            case R.id.iv_pass1_eye:
                // Each eye toggle switches its own field between the two input-type values and
                // swaps the icon, independently of the other field.
                if (!isShowPass1) {
                    isShowPass1 = true;
                    ivPassEye1.setImageResource(R.mipmap.ic_display);
                    etPass.setInputType(146);
                } else {
                    isShowPass1 = false;
                    ivPassEye1.setImageResource(R.mipmap.ic_hide);
                    etPass.setInputType(18);
                }
                break;
            case R.id.iv_pass2_eye:
                if (!isShowPass2) {
                    isShowPass2 = true;
                    ivPassEye2.setImageResource(R.mipmap.ic_display);
                    etPassAgain.setInputType(146);
                } else {
                    isShowPass2 = false;
                    ivPassEye2.setImageResource(R.mipmap.ic_hide);
                    etPassAgain.setInputType(18);
                }
                break;
            case R.id.btn_ble_set_pass_finish:

                /**
                 * 新密码校验
                 */
                String pass = etPass.getText().toString().trim();
                String pass2 = etPassAgain.getText().toString().trim();

                if (!MyUtils.checkLockPassword(pass)) {
                    showToast("输入6~12位新密码");
                    return;
                }
                if (TextUtils.isEmpty(pass2)) {
                    showToast("输入确认新密码");
                    return;
                }
                if (!pass2.equals(pass)) {
                    showToast("两次密码不一致");
                    return;
                }

                if (MyUtils.checkWeakPassV1(pass)) {

                } else {
                    showToast("密码无效，密码递增或递减");
                    return;
                }

                if (MyUtils.checkWeakPassV2(pass)) {

                } else {
                    showToast("密码无效，密码连续相同数字");
                    return;
                }

                if (pass.length() % 2 == 0) {
                    //偶数

                    if (MyUtils.checkWeakPassV3(pass)) {

                    } else {
                        showToast("密码无效，密码镜像相同");
                        return;
                    }

                    if (MyUtils.checkWeakPassV4(pass)) {

                    } else {
                        showToast("密码无效，双数密码对半前后相同");
                        return;
                    }

                }

                // With Bluetooth off, only the system enable request is shown and nothing is sent
                // in this tap.
                if (!mBluetoothAdapter.isEnabled()) {
                    //弹出对话框提示用户打开蓝牙
                    Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBTIntent, REQUEST_ENABLE_BT);
                } else {
                    // The dialog opened here stays up across the whole BLE and server chain; a
                    // result handler, a failed write or a 15-second timer closes it.
                    MyProgressDialog.showProgressDialog(this, "设置中...");
                    if (MyApplication.mConnected) {
                        Log.d(TAG, "iot: 永远执行不到");
                        Log.d(TAG, "iot: 新增密码");
                        // A held token allows sending the add command at once. Without one,
                        // getToken writes a token request, and its reply handler getToken(String)
                        // then sends addPassword.
                        if (AppConstant.lockToken == null || AppConstant.lockToken.length <= 0) {
                            getToken();
                        } else {
                            // The field is read again rather than reusing pass; both are trimmed,
                            // so the value is the same.
                            addPassword(etPass.getText().toString().trim());
                        }

                    } else {
                        Log.d(TAG, "PhoneBrand: 手机厂商：" + MyApplication.getInstance().getPhoneBrand());
                        // The cache is keyed by the upper-cased MAC. A cached true means the lock
                        // was connected before, so a direct reconnect is tried. A cached false or
                        // no entry starts a scan.
                        if (MyApplication.cacheDeviceConnected != null && MyApplication.cacheDeviceConnected.containsKey(mDeviceAddress.toUpperCase())) {
                            boolean isConnected = MyApplication.cacheDeviceConnected.get(mDeviceAddress.toUpperCase());
                            if (isConnected) {
                                toConnectBle();
                            } else {
                                scanLeDevice(true);
                            }
                        } else {
                            scanLeDevice(true);
                        }
                    }
                }

                break;
            case R.id.tv_weak_pass:
                showWeakPassInstruction();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the lock's token request: AppConstant.commondToken is converted to hex, encrypted with
     * the BLE key and written. The reply arrives as ACTION_GET_TOKEN and is handled by
     * getToken(String). A failed write closes the dialog.
     */
    private void getToken() {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_TOKEN";
        byte[] getTokenCMDBytes = AppConstant.commondToken;
        try {
            Log.d(TAG, "iot: 写获取token命令");
            byte[] eStr = AESUtil.Encrypt(ByteUtil.bytesToHexString(getTokenCMDBytes), AppConstant.bleKey);
            Log.d(TAG, "iot1: www:" + ByteUtil.bytesToHexString(getTokenCMDBytes));
            Log.d(TAG, "iot2: www:" + ByteUtil.bytesToHexString(eStr));
            // Blocks the calling thread for 100 ms before the write; this runs on whichever thread
            // called getToken, including the receiver's.
            Thread.sleep(100);
            if (mBluetoothLeService.write(eStr)) {
                Log.d(TAG, "iot: 写获取token成功");
            } else {
                Log.d(TAG, "iot: 写获取token失败");
                MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());
        }
    }

    /**
     * Left-pads a one-character hex string to two characters: "5" becomes "05", while "1a" is
     * returned as is. Strings of two or more characters are not changed.
     */
    private String resultHex(String data) {
        String res = "";
        if (data.length() < 2) {
            res = "0" + data;
        } else {
            res = data;
        }
        return res;
    }

    private void addPasswordNewV2(String pass) {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_ADD_PASSWORD_NEW_BLE";
        try {
            String addCommand = "500214" + "ff";

            String startTime = "00000000";
            String endTime = "00000000";

            if (member != null) {
                //密码有效期
                if (TextUtils.isEmpty(member.getStartTime())) {
                    Log.d(TAG, "myResponse: setData: startTime为空，永久期限");
                } else {
                    if (member.getStartTime().equals("null")) {
                        Log.d(TAG, "myResponse: setData: startTime is null，永久期限");
                    } else {
                        long startTimeSecond = Long.parseLong(String.valueOf(TimeUtils.getTimeStampSecond(member.getStartTime(), "yyyy-MM-dd HH:mm:ss")));
                        long endTimeSecond = Long.parseLong(String.valueOf(TimeUtils.getTimeStampSecond(member.getEndTime(), "yyyy-MM-dd HH:mm:ss")));
                        byte[] startTimeByte = MyTools.intToByte4(startTimeSecond);
                        byte[] endTimeByte = MyTools.intToByte4(endTimeSecond);
                        startTime = ByteUtil.bytesToHexString(startTimeByte);
                        endTime = ByteUtil.bytesToHexString(endTimeByte);
                    }
                }


            }
            String temp = ByteUtil.bytesToHexString(new byte[]
                    {AppConstant.lockToken[3], AppConstant.lockToken[4], AppConstant.lockToken[5], AppConstant.lockToken[6]});
            //密码长度 + 密码 + 补零
            if (pass.length() == 6) {
                addCommand += "0" + Integer.toHexString(pass.length()) + pass + "000000" + startTime + endTime + temp + "000000000000000000";
            } else if (pass.length() == 7) {
                addCommand += "0" + Integer.toHexString(pass.length()) + pass + "00000" + startTime + endTime + temp + "000000000000000000";
            } else if (pass.length() == 8) {
                addCommand += "0" + Integer.toHexString(pass.length()) + pass + "0000" + startTime + endTime + temp + "000000000000000000";
            } else if (pass.length() == 9) {
                addCommand += "0" + Integer.toHexString(pass.length()) + pass + "000" + startTime + endTime + temp + "000000000000000000";
            } else if (pass.length() == 10) {
                addCommand += "0" + Integer.toHexString(pass.length()) + pass + "00" + startTime + endTime + temp + "000000000000000000";
            } else if (pass.length() == 11) {
                addCommand += "0" + Integer.toHexString(pass.length()) + pass + "0" + startTime + endTime + temp + "000000000000000000";
            } else if (pass.length() == 12) {
                addCommand += "0" + Integer.toHexString(pass.length()) + pass + startTime + endTime + temp + "000000000000000000";
            }

            Log.d(TAG, "myResponse: wyc3: 写新增密码命令");
            byte[] addBytes = AESUtil.toByteArray(addCommand);
            Log.d(TAG, "myResponse: wyc4: 写新增密码还原");
            byte[] addStr = AESUtil.Encrypt(ByteUtil.bytesToHexString(addBytes), AppConstant.bleKey);
            Log.d(TAG, "myResponse: wyc1: 新增密码长度:" + ByteUtil.bytesToHexString(addBytes).length());
            Log.d(TAG, "myResponse: wyc2: 新增密码:" + ByteUtil.bytesToHexString(addStr));
            Log.d(TAG, "myResponse: wyc2: 新增密码长度:" + ByteUtil.bytesToHexString(addStr).length());
            if (mBluetoothLeService.write(addStr)) {
                Log.d(TAG, "myResponse: wyc: 写新增密码成功");
            } else {
                Log.d(TAG, "myResponse: wyc: 写新增密码失败");
                MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
                showToast("新增密码失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "myResponse: addPasswordNewV2: wyc: " + e.getMessage());
        }
    }

    /**
     * Builds a 16-byte add command as a hex string. It holds the prefix "0f010bff", the length as
     * two hex digits, the digits written directly as hex nibbles, zero padding up to 12 nibbles,
     * bytes 3 to 6 of the lock token, and "00". For example "123456" gives "0f010bff" + "06" +
     * "123456" + "000000" + token + "00", which is 8 + 2 + 12 + 8 + 2 = 32 hex characters. The
     * reply comes back as ACTION_ADD_OPEN_LOCK_PASSWORD.
     */
    private void addPassword(String pass) {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_ADD_OPEN_LOCK_PASSWORD";
        try {
            String addCommand = "0f010b" + "ff";
            String temp = ByteUtil.bytesToHexString(new byte[]
                    {AppConstant.lockToken[3], AppConstant.lockToken[4], AppConstant.lockToken[5], AppConstant.lockToken[6]});
            //密码长度 + 密码 + 补零
            if (pass.length() == 6) {
                // Integer.toHexString gives one digit for 6 to 12 ("6" to "c"), so the leading "0"
                // makes the length field two digits, for example 12 becomes "0c".
                addCommand += "0" + Integer.toHexString(pass.length()) + pass + "000000" + temp + "00";
            } else if (pass.length() == 7) {
                addCommand += "0" + Integer.toHexString(pass.length()) + pass + "00000" + temp + "00";
            } else if (pass.length() == 8) {
                addCommand += "0" + Integer.toHexString(pass.length()) + pass + "0000" + temp + "00";
            } else if (pass.length() == 9) {
                addCommand += "0" + Integer.toHexString(pass.length()) + pass + "000" + temp + "00";
            } else if (pass.length() == 10) {
                addCommand += "0" + Integer.toHexString(pass.length()) + pass + "00" + temp + "00";
            } else if (pass.length() == 11) {
                addCommand += "0" + Integer.toHexString(pass.length()) + pass + "0" + temp + "00";
            } else if (pass.length() == 12) {
                addCommand += "0" + Integer.toHexString(pass.length()) + pass + temp + "00";
            }

            Log.d(TAG, "iot3: 写新增密码命令");
            // The hex string goes to bytes and back to hex because AESUtil.Encrypt takes a hex
            // string and returns the encrypted bytes that are written.
            byte[] addBytes = AESUtil.toByteArray(addCommand);
            Log.d(TAG, "iot4: 写新增密码还原");
            byte[] addStr = AESUtil.Encrypt(ByteUtil.bytesToHexString(addBytes), AppConstant.bleKey);
            Log.d(TAG, "iot2: 新增密码:" + ByteUtil.bytesToHexString(addStr));
            // A successful write only queues the command; the result arrives later through
            // mGattUpdateReceiver.
            if (mBluetoothLeService.write(addStr)) {
                Log.d(TAG, "iot: 写新增密码成功");
            } else {
                Log.d(TAG, "iot: 写新增密码失败");
                MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
                showToast("新增密码失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());
        }
    }

    /**
     * Removes the password at slot passIndexNew from the lock. It is used after the server rejects
     * or fails to store it, and after the lock rejects its time window. The command is "0f0305",
     * the two-hex-digit index, bytes 3 to 6 of the token and 16 zero nibbles: 6 + 2 + 8 + 16 = 32
     * hex characters. For example, index "5" gives "05". The reply arrives as
     * ACTION_DELETE_DOOR_PASS.
     */
    private void deletePassBle() {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_DELETE_DOOR_PASS";
        try {
            String deleteCommand = "0f0305" + resultHex(Integer.toHexString(Integer.parseInt(passIndexNew))) +
                    ByteUtil.bytesToHexString(new byte[]
                            {AppConstant.lockToken[3], AppConstant.lockToken[4], AppConstant.lockToken[5], AppConstant.lockToken[6]}) + "0000000000000000";

            Log.d(TAG, "iot: 删除用户密码：" + deleteCommand);
            byte[] deleteBytes = AESUtil.toByteArray(deleteCommand);
            Log.d(TAG, "iot4: 写删除密码还原" + ByteUtil.bytesToHexString(deleteBytes));
            byte[] deleteStr = AESUtil.Encrypt(ByteUtil.bytesToHexString(deleteBytes), AppConstant.bleKey);
            Log.d(TAG, "iot1: 删除密码:" + ByteUtil.bytesToHexString(deleteBytes));
            Log.d(TAG, "iot2: 删除密码:" + ByteUtil.bytesToHexString(deleteStr));
            if (mBluetoothLeService.write(deleteStr)) {
                Log.d(TAG, "iot: 写删除密码成功");
            } else {
                Log.d(TAG, "iot: 写删除密码失败");
                MyProgressDialog.dismissProgressDialog(context);
                showToast("删除密码失败");
            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());
        }
    }

    /**
     * Writes the member's time window for the new slot. It fills bytes 3 to 15 of the static
     * AppConstant.commandSetPassTime buffer in place: index at 3, start seconds at 4 to 7, end
     * seconds at 8 to 11, token bytes 3 to 6 at 12 to 15. Each call overwrites these bytes. The
     * reply arrives as ACTION_SET_PASSWORD_TIME.
     */
    private void setPasswordTime() {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_SET_PASSWORD_TIME";

        try {
            // The decimal index goes to a padded hex string and back to an int, then to a byte:
            // "12" gives "0c", then 12.
            String passIndexHex = resultHex(Integer.toHexString(Integer.parseInt(passIndexNew)));
            byte passIndexByte = (byte) Integer.parseInt(passIndexHex, 16);
            // Both times are parsed with the pattern "yyyy-MM-dd HH:mm:ss" into epoch seconds, and
            // each is split into four bytes by MyTools.intToByte4.
            long startTimeSecond = Long.parseLong(String.valueOf(TimeUtils.getTimeStampSecond(member.getStartTime(), "yyyy-MM-dd HH:mm:ss")));
            long endTimeSecond = Long.parseLong(String.valueOf(TimeUtils.getTimeStampSecond(member.getEndTime(), "yyyy-MM-dd HH:mm:ss")));
            byte[] startTimeByte = MyTools.intToByte4(startTimeSecond);
            byte[] endTimeByte = MyTools.intToByte4(endTimeSecond);

            AppConstant.commandSetPassTime[3] = passIndexByte;

            AppConstant.commandSetPassTime[4] = startTimeByte[0];
            AppConstant.commandSetPassTime[5] = startTimeByte[1];
            AppConstant.commandSetPassTime[6] = startTimeByte[2];
            AppConstant.commandSetPassTime[7] = startTimeByte[3];

            AppConstant.commandSetPassTime[8] = endTimeByte[0];
            AppConstant.commandSetPassTime[9] = endTimeByte[1];
            AppConstant.commandSetPassTime[10] = endTimeByte[2];
            AppConstant.commandSetPassTime[11] = endTimeByte[3];

            AppConstant.commandSetPassTime[12] = AppConstant.lockToken[3];
            AppConstant.commandSetPassTime[13] = AppConstant.lockToken[4];
            AppConstant.commandSetPassTime[14] = AppConstant.lockToken[5];
            AppConstant.commandSetPassTime[15] = AppConstant.lockToken[6];

            byte[] passTime = AppConstant.commandSetPassTime;
            byte[] passTimeEnc = AESUtil.Encrypt(ByteUtil.bytesToHexString(passTime), AppConstant.bleKey);
            Log.d(TAG, "wyc1: 设置密码时间:" + ByteUtil.bytesToHexString(passTime));
            Log.d(TAG, "wyc2: 设置密码时间:" + ByteUtil.bytesToHexString(passTimeEnc));
            if (mBluetoothLeService.write(passTimeEnc)) {
                Log.d(TAG, "wyc: 写设置密码时间成功");
            } else {
                Log.d(TAG, "wyc: 写设置密码时间失败");
                MyProgressDialog.dismissProgressDialog(context);
                showToast("发送设置密码时间命令失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());
        }
    }

    /**
     * The success screen is opened only when the lock accepts the time; a rejected time removes
     * the password from the lock again.
     */
    private void setPasswordTimeResult(String result) {
        if (result != null) {
            try {
                // The dialog is closed before decryption, so every non-null reply ends the spinner
                // whichever branch follows.
                MyProgressDialog.dismissProgressDialog(context);
                String pass = AESUtil.Decrypt(result, AppConstant.bleKey);
                Log.d(TAG, "wyc: 解密后pass：" + pass);
                // Prefixes are matched on the decrypted hex text. A reply matching none of the
                // three branches only closes the dialog.
                if (pass.startsWith("0f080100")) {
                    //成功
                    Log.d(TAG, "wyc: 设置密码时间成功");
                    jumpToSuccess();
                } else if (pass.startsWith("0f080101")) {
                    //失败
                    Log.d(TAG, "wyc: 设置密码时间失败");
                    showToast("设置密码时间失败");
                    // Removing the password keeps the lock from holding a slot without the time
                    // limit the member was given.
                    deletePassBle();
                } else if (pass.startsWith("01030101")) {
                    Log.d(TAG, "wyc: token无效，重新获取token");
                    showToast("token无效");
                    MyProgressDialog.dismissProgressDialog(context);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the outcome of a delete on the lock. It only logs or shows a toast and never
     * navigates, so the screen stays open for another try. A null reply just closes the dialog.
     */
    private void deleteUserPassResult(String result) {
        if (result != null) {
            try {
                MyProgressDialog.dismissProgressDialog(context);
                String pass = AESUtil.Decrypt(result, AppConstant.bleKey);
                Log.d(TAG, "iot: 解密后delete pass：" + pass);
                if (pass.startsWith("0f040100")) {
                    //成功
                    Log.d(TAG, "iot: 删除密码成功");
                } else if (pass.startsWith("0f040101")) {
                    //失败
                    Log.d(TAG, "iot: " + pass + " 删除密码失败");
                    showToast("删除密码失败");
                } else if (pass.startsWith("01030101")) {
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                } else {
                    Log.d(TAG, "iot: " + pass + " 删除密码失败 其他问题");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MyProgressDialog.dismissProgressDialog(context);
        }
    }

    /**
     * Handles replies with the 0503 prefix family the same way addPasswordResult handles 0f02. On
     * success it closes the dialog and takes the slot index from hex characters 8 and 9. It then
     * registers the password with the server through bleAddPass.
     */
    private void addPasswordNewV2Result(String result) {
        if (result != null) {
            try {
                String pass = AESUtil.Decrypt(result, AppConstant.bleKey);
                Log.d(TAG, "myResponse: 解密后pass：" + pass);
                if (pass.startsWith("05030200")) {
                    //成功
                    Log.d(TAG, "myResponse: 密码设置成功");
                    MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
                    Toast.makeText(this, "密码设置成功", Toast.LENGTH_SHORT).show();
                    // The fifth reply byte, characters 8 and 9 of the hex text, is read as the
                    // slot index; "0a" there gives 10.
                    int passIndex = Integer.parseInt(pass.substring(8, 10), 16);
                    passIndexNew = String.valueOf(passIndex);
                    bleAddPass(etPass.getText().toString().trim(), lockId, String.valueOf(authId), String.valueOf(passIndex));
                } else if (pass.startsWith("05030201")) {
                    //失败
                    Log.d(TAG, "myResponse: 密码位数错误");
                    Toast.makeText(this, "密码位数错误", Toast.LENGTH_SHORT).show();
                    MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
                } else if (pass.startsWith("05030202")) {
                    //失败
                    Log.d(TAG, "myResponse: 当前空间已占用或无空闲空间");
                    Toast.makeText(this, "当前空间已占用或无空闲空间", Toast.LENGTH_SHORT).show();
                    MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
                } else if (pass.startsWith("05030203")) {
                    //失败
                    Log.d(TAG, "myResponse: 密码重复错误");
                    Toast.makeText(this, "密码重复错误", Toast.LENGTH_SHORT).show();
                    MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
                } else if (pass.startsWith("01030101")) {
                    Log.d(TAG, "myResponse: token无效，重新获取token");
                    Toast.makeText(this, "token无效", Toast.LENGTH_SHORT).show();
                    MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
            }
        } else {
            Toast.makeText(this, "密码设置失败", Toast.LENGTH_SHORT).show();
            MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
        }
    }

    /**
     * Handles the lock's reply to addPassword. "0f020200" means the lock stored the password, and
     * "0f020201" to "0f020203" are the length, full-slot and duplicate errors, each shown as a
     * toast. A null reply or a decrypt failure closes the dialog. A reply matching no prefix
     * changes nothing.
     */
    private void addPasswordResult(String result) {
        if (result != null) {
            try {
                String pass = AESUtil.Decrypt(result, AppConstant.bleKey);
                Log.d(TAG, "iot: 解密后pass：" + pass);
                if (pass.startsWith("0f020200")) {
                    //成功
                    Log.d(TAG, "iot: 密码设置成功");
                    MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
                    Toast.makeText(this, "密码设置成功", Toast.LENGTH_SHORT).show();
                    // For example, a decrypted reply "0f0202000a…" yields "0a", so passIndexNew
                    // becomes "10" and the server receives index "10".
                    int passIndex = Integer.parseInt(pass.substring(8, 10), 16);
                    passIndexNew = String.valueOf(passIndex);
                    bleAddPass(etPass.getText().toString().trim(), lockId, String.valueOf(authId), String.valueOf(passIndex));
                } else if (pass.startsWith("0f020201")) {
                    //失败
                    Log.d(TAG, "iot: 密码位数错误");
                    Toast.makeText(this, "密码位数错误", Toast.LENGTH_SHORT).show();
                    MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
                } else if (pass.startsWith("0f020202")) {
                    //失败
                    Log.d(TAG, "iot: 当前空间已占用或无空闲空间");
                    Toast.makeText(this, "当前空间已占用或无空闲空间", Toast.LENGTH_SHORT).show();
                    MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
                } else if (pass.startsWith("0f020203")) {
                    //失败
                    Log.d(TAG, "iot: 密码重复错误");
                    Toast.makeText(this, "密码重复错误", Toast.LENGTH_SHORT).show();
                    MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
                } else if (pass.startsWith("01030101")) {
                    Log.d(TAG, "iot: token无效，重新获取token");
                    Toast.makeText(this, "token无效", Toast.LENGTH_SHORT).show();
                    MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
            }
        } else {
            Toast.makeText(this, "密码设置失败", Toast.LENGTH_SHORT).show();
            MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
        }
    }

    /**
     * Handles the token reply. On the "010204" prefix, the whole decrypted hex text becomes
     * AppConstant.lockToken, and the add command is sent at once. An invalid-token reply requests
     * a token again. A null reply closes the dialog and shows a failure toast.
     */
    private void getToken(String result) {
        if (result != null) {
            try {
                String pass = AESUtil.Decrypt(result, AppConstant.bleKey);
                Log.d(TAG, "iot: 获取token返回解密后：" + pass);
                if (pass.startsWith("010204")) {
                    Log.d(TAG, "iot: 获取到token");
                    // Token bytes follow the three prefix bytes: for decrypted text
                    // "010204AABBCCDD…", lockToken[3] to lockToken[6] are AA, BB, CC and DD, the
                    // four bytes copied into every later command.
                    AppConstant.lockToken = AESUtil.toByteArray(pass);
                    Log.d(TAG, "iot: 新增密码");
                    addPassword(etPass.getText().toString().trim());
                } else if (pass.startsWith("01030101")) {
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                    showToast("token无效");
                    getToken();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
            }
        } else {
            MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
            showToast("获取token失败");
        }
    }

    /**
     * With enable set, checks 15 seconds later whether any discovery or GATT state broadcast has
     * set isDiscoverDevice. If none has, it closes the dialog and reports the lock as possibly out
     * of range. With enable clear, it only closes the dialog.
     */
    private void connecting(final boolean enable) {
        if (enable) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDiscoverDevice) {
                        Log.d(TAG, "iot: 锁在范围内");
                    } else {
                        //连接失败
                        MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
                        showToast("锁可能不在范围内");
                        Log.d(TAG, "iot: 锁可能不在范围内");

                    }
                }
            }, 15000);
        } else {
            MyProgressDialog.dismissProgressDialog(this);
        }
    }

    /**
     * Reconnects directly to a lock the cache marks as connected before. It clears
     * isDiscoverDevice so the 15-second check reflects this attempt, closes the service's current
     * connection, then connects by upper-cased MAC. Connect and disconnect results come back
     * through mGattUpdateReceiver.
     */
    private void toConnectBle() {
        if (mBluetoothLeService != null) {
            if (!TextUtils.isEmpty(mDeviceAddress)) {
                isDiscoverDevice = false;
                connecting(true);
                Log.d("iot", "address: " + mDeviceAddress.toUpperCase());
                if (mBluetoothLeService != null) {
                    Log.d(TAG, "iot:  执行close");
                    mBluetoothLeService.close();
                }
                Log.d(TAG, "iot:  toConnectBle 重连");
                final boolean result = mBluetoothLeService.connect(mDeviceAddress.toUpperCase());
                Log.d("iot", "Connect request result=" + result);
            }
        }
    }

    // 指定扫描设备的函数;
    private void scanLeDevice(final boolean enable) {
        // Starting a scan also posts a 15-second stop. If the lock was found but no connection
        // formed by then, the dialog is closed quietly. If it was never found, the out-of-range
        // toast is shown. Stopping clears mScanning at once.
        if (enable) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDiscoverDevice) {
                        Log.d(TAG, "iot: 锁在范围内");
                        if (!MyApplication.mConnected) {
                            MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
                        }
                    } else {
                        //连接失败
                        MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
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


    // 设备扫描回调;发现目标设备后停止扫描并连接;
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            try {
                // The match and connect run on the UI thread, so isDiscoverDevice and the scan
                // state are only changed there. Both addresses are upper-cased before comparing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (device != null && device.getAddress().toUpperCase().equals(mDeviceAddress.toUpperCase())) {
                            isDiscoverDevice = true;
                            // The scan is stopped before connecting, and isDiscoverDevice is
                            // already true, so the pending 15-second check will not report the
                            // lock as out of range.
                            MemberAddPassActivity.this.scanLeDevice(false);

                            if (mBluetoothLeService != null) {
                                if (!TextUtils.isEmpty(mDeviceAddress)) {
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

    /**
     * Shows the weak-password rules in a full-screen popup over the link. A touch anywhere on the
     * popup's content or a tap on its close icon dismisses it. The four rules listed mirror the
     * checks run in onClick.
     */
    private void showWeakPassInstruction() {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.pop_window_weak_pass, null);
        // Any earlier popup reference is dropped, so each call builds and shows a new window.
        if (windowWeakPass != null) {
            windowWeakPass = null;
        }
        if (windowWeakPass == null) {
            windowWeakPass = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        windowWeakPass.setFocusable(true);
        // Background set together with outside-touchable so touches outside the popup can close
        // it.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        windowWeakPass.setBackgroundDrawable(dw);
        //点击黑背景，背景会消失
        windowWeakPass.setOutsideTouchable(true);
        windowWeakPass.showAtLocation((View) findViewById(R.id.tv_weak_pass), Gravity.CENTER, 0, 0);

        //取消弹窗
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (windowWeakPass.isShowing()) {
                    windowWeakPass.dismiss();
                }
                // Returning false leaves the touch unconsumed after dismissing.
                return false;
            }
        });

        ImageView ivCloseInstruction;
        TextView tvWeakPassInstruction;
        ivCloseInstruction = view.findViewById(R.id.iv_close_weak_pass_instruction);
        tvWeakPassInstruction = view.findViewById(R.id.tv_weak_pass_instruction);
        tvWeakPassInstruction.setText("1.密码间数字递增或递减（123456,654321）\n" +
                "2.密码全部数字相同（111111）\n" +
                "3.密码镜像相同（123321）\n" +
                "4.双数密码对半前后相同（123123）");

        ivCloseInstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (windowWeakPass != null) {
                    windowWeakPass.dismiss();
                }
            }
        });
    }

    /**
     * Shown when the server answers 40002. Confirming runs tokenFail, which sends the user back to
     * FirstActivity.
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

    /**
     * Marks the user as logged out in SharedPreference, clears the scanned lock id, opens
     * FirstActivity and finishes this screen.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(this, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }

    /**
     * Both connect and disconnect set isDiscoverDevice, so after any GATT state broadcast the
     * 15-second timers no longer show the out-of-range toast. A connection is recorded in
     * MyApplication and in the cache keyed by the upper-cased MAC, which onClick reads on the next
     * tap. A disconnect only closes the dialog.
     */
    private void updateConnectionState(final boolean isConnected) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isDiscoverDevice = true;
                if (isConnected) {
                    //已经连接时
                    MyApplication.getInstance().setDeviceConnected(true);
                    MyApplication.cacheDeviceConnected.put(mDeviceAddress.toUpperCase(), true);
                } else {
                    MyProgressDialog.dismissProgressDialog(MemberAddPassActivity.this);
                }
            }
        });
    }


    private String getHexStr(String value) {
        if (value.length() < 2) {
            value = "0" + value;
        }
        return value;
    }


    /**
     * Subscribes to connection events and command replies; the last five actions are the same
     * strings the command methods store in AppConstant.curAction.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");
        //指令
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_TOKEN");//获取token结果
        intentFilter.addAction("com.bririvio.intelligent.ACTION_ADD_OPEN_LOCK_PASSWORD");//新增开锁密码结果
        intentFilter.addAction("com.bririvio.intelligent.ACTION_DELETE_DOOR_PASS");//删除用户密码结果
        intentFilter.addAction("com.bririvio.intelligent.ACTION_SET_PASSWORD_TIME");//设置密码时间
        intentFilter.addAction("com.bririvio.intelligent.ACTION_ADD_PASSWORD_NEW_BLE");//新增密码
        return intentFilter;
    }


    /**
     * Sends each broadcast to its handler. Reply handlers receive the encrypted reply as hex text
     * in EXTRA_DATA and treat null as failure. ACTION_TO_GET_TOKEN starts a token request, which
     * leads on to addPassword once the reply arrives. Services-discovered events are only logged.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.bririvio.intelligent.ACTION_GATT_CONNECTED".equals(action)) {//连接
                updateConnectionState(true);
            } else if ("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED".equals(action)) {//断开
                updateConnectionState(false);
            } else if ("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {//发现服务
                Log.d(TAG, "onReceive: 发现服务");

            } else if ("com.bririvio.intelligent.ACTION_TO_GET_TOKEN".equals(action)) {//获取token
                getToken();
            } else if ("com.bririvio.intelligent.ACTION_GET_TOKEN".equals(action)) {//返回token结果
                getToken(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            } else if ("com.bririvio.intelligent.ACTION_ADD_OPEN_LOCK_PASSWORD".equals(action)) {//新增开锁密码返回
                addPasswordResult(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            } else if ("com.bririvio.intelligent.ACTION_DELETE_DOOR_PASS".equals(action)) {//删除用户密码
                deleteUserPassResult(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            } else if ("com.bririvio.intelligent.ACTION_SET_PASSWORD_TIME".equals(action)) {//设置密码时间
                setPasswordTimeResult(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            } else if ("com.bririvio.intelligent.ACTION_ADD_PASSWORD_NEW_BLE".equals(action)) {
                addPasswordNewV2Result(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));

            }
        }
    };
}
