/*
 * Sets the administrator password while binding a lock: the user types it twice, and it is written
 * to the lock over Bluetooth and then registered on the server. After submit the page either asks
 * the lock for a session token at once or reconnects and waits for the service's
 * ACTION_TO_GET_TOKEN broadcast. The token reply leads to addPassword, and the lock's answer,
 * carrying the slot index it chose, starts the server chain initLock, bindLock, bleAddMemberPass.
 * Each ServerStep calls the next only on code 200. The page shares AppConstant.bleKey, curAction
 * and lockToken with the Bluetooth service. Replies arrive through a receiver registered only
 * while resumed.
 */
package com.bririvio.intelligent.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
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
import com.bririvio.intelligent.view.MyProgressDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定设备：设置管理员密码。
 * LockConfirmActivity、XMScanQrCodeActivity 打开它，带 bleMac、bleKey、lockId、lockName、userName、from、
 * addType（及 fingerStatus、cardStatus）。蓝牙写入新增密码，成功后 initLock → bindLock →
 * auth/v3/bleAddMemberPass，再到 AddManagerPassSuccessActivity。
 */
public class AddManagerPassActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AddManagerPassActivity.class.getName();

    private EditText etPass;
    private EditText etPassAgain;
    private Button btnSubmit;

    private String mDeviceAddress = "";
    private String bleKey = "";
    private String lockId = "";
    private String lockName = "";
    private String userName = "";
    private String fingerStatus = "";
    private String cardStatus = "";
    /**
     * Filled on each submit and read again by the token broadcast handler, addPassword and
     * addManagerPass; while it is empty no token request is sent from a broadcast.
     */
    private String pass = "";

    private BluetoothLeService mBluetoothLeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_manager_pass);
        Intent intent = getIntent();
        if (intent.hasExtra("bleMac")) {
            // The MAC is uppercased only when the extra exists; otherwise the address stays an
            // empty string.
            mDeviceAddress = intent.getStringExtra("bleMac").toUpperCase();
        }
        bleKey = intent.getStringExtra("bleKey");
        // The global key used for every AES encrypt and decrypt below is replaced only by a
        // non-empty value, so an empty extra keeps the key already set.
        if (!TextUtils.isEmpty(bleKey)) {
            AppConstant.bleKey = bleKey;
        }
        lockId = intent.getStringExtra("lockId");
        lockName = intent.getStringExtra("lockName");
        userName = intent.getStringExtra("userName");
        if (intent.hasExtra("fingerStatus")) {
            fingerStatus = intent.getStringExtra("fingerStatus");
        }
        if (intent.hasExtra("cardStatus")) {
            cardStatus = intent.getStringExtra("cardStatus");
        }
        initView(this, "设置管理员密码");

        etPass = findViewById(R.id.et_manager_pass);
        etPassAgain = findViewById(R.id.et_manager_pass_again);
        btnSubmit = findViewById(R.id.btn_manager_pass_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From API 33 the flag overload is used so the receiver is not exported and only receives
        // broadcasts sent within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // failure is caught and only logged.
        try {
            unregisterReceiver(mGattUpdateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_manager_pass_submit) {
            pass = etPass.getText().toString().trim();
            String passAgain = etPassAgain.getText().toString().trim();
            // The format check runs before the match check, so a mismatch is reported only for a
            // password that already passes checkLockPassword.
            if (!MyUtils.checkLockPassword(pass)) {
                showToast("请输入6~12位数字密码");
            } else if (!pass.equals(passAgain)) {
                showToast("两次输入的密码不一致");
            } else {
                MyProgressDialog.showProgressDialog(this, "正在设置...");
                mBluetoothLeService = BluetoothLeService.getInstance();
                // getInstance can return null when the service is not running; the progress dialog
                // is dismissed before the toast.
                if (mBluetoothLeService == null) {
                    MyProgressDialog.dismissProgressDialog(this);
                    showToast("锁可能不在范围内");
                } else if (MyApplication.mConnected) {
                    getToken();
                } else {
                    // 连接成功后服务发出 ACTION_TO_GET_TOKEN
                    mBluetoothLeService.close();
                    mBluetoothLeService.connect(mDeviceAddress);
                }
            }
        }
    }

    private void getToken() {
        // curAction is set before each write to the action this receiver later matches for the
        // reply.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_TOKEN";
        try {
            // The token request bytes are turned into a hex string and encrypted with the BLE key;
            // a false return from write is treated as a failed send.
            byte[] encrypt = AESUtil.Encrypt(ByteUtil.bytesToHexString(AppConstant.commondToken), AppConstant.bleKey);
            if (!mBluetoothLeService.write(encrypt)) {
                Log.d(TAG, "iot: 写获取token失败");
                MyProgressDialog.dismissProgressDialog(this);
                showToast("设置失败，请重试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyProgressDialog.dismissProgressDialog(this);
        }
    }

    /**
     * Handles the token reply broadcast; a null payload ends the flow with a toast.
     */
    private void getToken(String data) {
        if (data == null) {
            MyProgressDialog.dismissProgressDialog(this);
            showToast("获取token失败");
            return;
        }
        try {
            String text = AESUtil.Decrypt(data, AppConstant.bleKey);
            // A reply starting "010204" is stored whole as lockToken, and its bytes 3 to 6 are
            // used by addPassword; a reply starting "01030101" sends the token request again.
            if (text.startsWith("010204")) {
                AppConstant.lockToken = AESUtil.toByteArray(text);
                addPassword(pass);
            } else if (text.startsWith("01030101")) {
                getToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyProgressDialog.dismissProgressDialog(this);
        }
    }

    /**
     * 新增密码：0f010b + ff（由门锁分配位置）+ 长度 + 密码（补零到 12 位）+ token[3..6] + 00
     */
    private void addPassword(String pass) {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_ADD_OPEN_LOCK_PASSWORD";
        try {
            // Example for "123456": "0f010bff" + "06" + "123456" + "000000" + token bytes 3 to 6
            // as eight hex digits + "00". A 12-digit password gives length "0c" and no padding;
            // the length field has two characters only for lengths below 16.
            StringBuilder command = new StringBuilder("0f010b" + "ff");
            command.append("0").append(Integer.toHexString(pass.length())).append(pass);
            for (int i = pass.length(); i < 12; i++) {
                command.append("0");
            }
            // The token must hold at least 7 bytes; a shorter one throws
            // ArrayIndexOutOfBoundsException, which the catch below turns into a dismissed dialog
            // with no toast.
            command.append(ByteUtil.bytesToHexString(new byte[]{AppConstant.lockToken[3], AppConstant.lockToken[4],
                    AppConstant.lockToken[5], AppConstant.lockToken[6]}));
            command.append("00");
            byte[] encrypt = AESUtil.Encrypt(command.toString(), AppConstant.bleKey);
            if (!mBluetoothLeService.write(encrypt)) {
                Log.d(TAG, "iot: 写新增密码失败");
                MyProgressDialog.dismissProgressDialog(this);
                showToast("设置失败，请重试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyProgressDialog.dismissProgressDialog(this);
        }
    }

    private void addPasswordResult(String data) {
        if (data == null) {
            MyProgressDialog.dismissProgressDialog(this);
            showToast("设置失败，请重试");
            return;
        }
        try {
            String text = AESUtil.Decrypt(data, AppConstant.bleKey);
            Log.d(TAG, "iot: 新增密码返回：" + text);
            // Only "0f020200" is success; the next two hex characters are the slot the lock chose,
            // so a reply beginning "0f02020005" gives passIndex 5.
            if (text.startsWith("0f020200")) {
                int passIndex = Integer.parseInt(text.substring(8, 10), 16);
                initLock(passIndex);
            } else {
                MyProgressDialog.dismissProgressDialog(this);
                // Each known failure prefix has its own message, and any other reply gets the
                // generic retry text.
                if (text.startsWith("0f020201")) {
                    showToast("密码位数错误");
                } else if (text.startsWith("0f020202")) {
                    showToast("当前空间已占用或无空闲空间");
                } else if (text.startsWith("0f020203")) {
                    showToast("密码重复错误");
                } else {
                    showToast("设置失败，请重试");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyProgressDialog.dismissProgressDialog(this);
        }
    }

    /**
     * Builds a new map on each call, so every request carries a fresh timestamp and the currently
     * stored phone and user token.
     */
    private Map<String, String> commonParams() {
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(this, "userToken", ""));
        return map;
    }

    /**
     * First server step: registers the lock with the user id and the app's security key, and
     * passes the slot index on to bindLock.
     */
    private void initLock(final int passIndex) {
        Map<String, String> map = commonParams();
        map.put("userId", SharedPreference.getInstance().getString(this, "userId", ""));
        map.put("lockId", lockId);
        map.put("securityKey", MyApplication.SecurityKey);
        HttpRequest.postCommon(this, HttpConstant.MAIN_URL + "smartlock/api/lock/initLock", map, false,
                R.string.loading, new ServerStep() {
                    @Override
                    void ok(JSONObject reply) {
                        // The progress dialog is not dismissed here because ServerStep returns
                        // right after ok on code 200, so it stays up through the next request.
                        bindLock(passIndex);
                    }
                });
    }

    private void bindLock(final int passIndex) {
        Map<String, String> map = commonParams();
        map.put("userId", SharedPreference.getInstance().getString(this, "userId", ""));
        map.put("lockId", lockId);
        map.put("lockName", lockName);
        map.put("userName", userName);
        HttpRequest.postCommon(this, HttpConstant.MAIN_URL + "smartlock/api/lock/bindLock", map, false,
                R.string.loading, new ServerStep() {
                    @Override
                    void ok(JSONObject reply) throws Exception {
                        // A reply without data.authId throws here; ServerStep catches it,
                        // dismisses the dialog and shows no message.
                        String authId = reply.getJSONObject("data").getString("authId");
                        addManagerPass(authId, passIndex);
                    }
                });
    }

    private void addManagerPass(final String authId, final int passIndex) {
        // The default name is built from the lock's slot, so passIndex 5 gives "密码5"; the same
        // name goes to the server and to the success page.
        final String passName = "密码" + passIndex;
        Map<String, String> map = commonParams();
        map.put("pass", pass);
        map.put("lockId", lockId);
        map.put("authId", authId);
        map.put("passIndex", String.valueOf(passIndex));
        map.put("passName", passName);
        map.put("forceType", "0");
        HttpRequest.postCommon(this, HttpConstant.MAIN_URL + "smartlock/api/auth/v3/bleAddMemberPass", map, false,
                R.string.loading, new ServerStep() {
                    @Override
                    void ok(JSONObject reply) {
                        // This last step is the only success path that dismisses the dialog;
                        // passIndex is passed on as a string.
                        MyProgressDialog.dismissProgressDialog(AddManagerPassActivity.this);
                        Intent intent = new Intent(AddManagerPassActivity.this, AddManagerPassSuccessActivity.class);
                        intent.putExtra("lockId", lockId);
                        intent.putExtra("authId", authId);
                        intent.putExtra("bleKey", bleKey);
                        intent.putExtra("mac", mDeviceAddress);
                        intent.putExtra("passIndex", String.valueOf(passIndex));
                        intent.putExtra("passName", passName);
                        intent.putExtra("lockName", lockName);
                        intent.putExtra("userName", userName);
                        intent.putExtra("fingerStatus", fingerStatus);
                        intent.putExtra("cardStatus", cardStatus);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * 一步服务器请求：200 走 ok，40002 token 失效，其他显示错误码。
     */
    private abstract class ServerStep extends MyStringCallback {
        /**
         * May throw; myResponse catches anything thrown here and dismisses the progress dialog.
         */
        abstract void ok(JSONObject reply) throws Exception;

        @Override
        public void myResponse(String response) {
            try {
                JSONObject reply = new JSONObject(response);
                int code = reply.getInt("code");
                // Returning before the dismiss keeps the dialog visible while ok starts the next
                // request.
                if (code == 200) {
                    ok(reply);
                    return;
                }
                MyProgressDialog.dismissProgressDialog(AddManagerPassActivity.this);
                // Handles token failure without a dialog: it sets isQuitLogin, clears the scanned
                // lock id, opens FirstActivity and closes this page.
                if (code == 40002) {
                    SharedPreference.getInstance().saveBoolean(AddManagerPassActivity.this, "isQuitLogin", true);
                    MyApplication.getInstance().setLockIdScan("");
                    startActivity(new Intent(AddManagerPassActivity.this, FirstActivity.class));
                    finish();
                } else {
                    showToast(ErrorCode.getInstance().getResId(code));
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(AddManagerPassActivity.this);
            }
        }

        @Override
        public void myOnError(String error) {
            Log.d(TAG, "myOnError: " + error);
            MyProgressDialog.dismissProgressDialog(AddManagerPassActivity.this);
            showToast(getResources().getString(R.string.request_fail));
        }
    }

    /**
     * Covers the five actions onReceive handles; ACTION_GATT_CONNECTED is registered but matches
     * no branch.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_ADD_OPEN_LOCK_PASSWORD");
        return intentFilter;
    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The payload is read for every action but used only for the token and add-password
            // replies.
            String data = intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
            // A disconnect only hides the progress dialog; no message is shown and the flow stops
            // until the user submits again.
            if ("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED".equals(action)) {
                MyProgressDialog.dismissProgressDialog(AddManagerPassActivity.this);
            } else if ("com.bririvio.intelligent.ACTION_TO_GET_TOKEN".equals(action)) {
                if (!TextUtils.isEmpty(pass)) {
                    getToken();
                }
            } else if ("com.bririvio.intelligent.ACTION_GET_TOKEN".equals(action)) {
                getToken(data);
            } else if ("com.bririvio.intelligent.ACTION_ADD_OPEN_LOCK_PASSWORD".equals(action)) {
                addPasswordResult(data);
            }
        }
    };
}
