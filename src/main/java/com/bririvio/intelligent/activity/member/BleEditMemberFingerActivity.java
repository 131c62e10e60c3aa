/*
 * Lets the user rename one fingerprint credential of a lock member, switch its duress flag, and
 * delete it from both the lock and the server. Renaming and the duress switch are plain HTTP
 * posts. Deletion is a Bluetooth chain: the confirm dialog sets
 * MyApplication.isDeleteMemberBleUser, connects or scans for the lock, and writes an encrypted
 * token command. The token reply is stored in AppConstant.lockToken, which lets the encrypted
 * delete command be written. Only a successful delete reply triggers the server-side deletion.
 * Replies reach the activity as broadcasts through mGattUpdateReceiver, which is registered in
 * onResume and unregistered in onPause, so the chain only advances while the screen is in front.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.BluetoothLeService;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.SetDangerContactActivity;
import com.bririvio.intelligent.bean.member.MemberFingerInfo;
import com.bririvio.intelligent.ble.AppConstant;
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
 * Serves as the one click listener for the views wired in initView, with onClick dispatching on
 * the view id.
 */
public class BleEditMemberFingerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private Button btnSave;
    private RelativeLayout rlSelectFingerNumber,rlSetDanger;
    private EditText etFingerName;
    private TextView tvFingerNumber,tvToAddContact;
    private ImageView ivIsDanger;

    private DiagAlertDialog dialogTip;
    private MyDialogNew dialogTipDelete,dialogTipSetDanger;
    /**
     * Created on the main thread in onCreate, so the scan and connection timeouts posted to it run
     * on the UI thread and can touch dialogs and toasts directly.
     */
    private Handler mHandler;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeService mBluetoothLeService;
    private boolean mScanning;

    private static final String TAG = BleEditMemberFingerActivity.class.getName();
    /**
     * Request code for the system prompt that asks to turn Bluetooth on, launched from the delete
     * dialog when the adapter is disabled.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Fifteen seconds in milliseconds, shared by the scan timeout in scanLeDevice and the progress
     * timeout in connecting.
     */
    private static final long SCAN_PERIOD = 15000;

    /**
     * Fingerprint slot index as a decimal string from the intent. It is shown to the user as index
     * + 1, hex-encoded into the Bluetooth delete command, and sent to the server as "index",
     * "fingerIndex" or "indexId" depending on the endpoint.
     */
    private String fingerIndex = "";
    private String fingerId = "";
    private String fingerName = "";
    /**
     * "1" marks a duress fingerprint, matching the comment on the forceType request parameter;
     * empty or any other value is treated as a normal fingerprint.
     */
    private String forceType = "";
    private String lockType = "";

    /**
     * Public static copy of the key from the intent. Encryption and decryption read
     * AppConstant.bleKey instead, which onCreate overwrites from this value only when it is
     * non-empty.
     */
    public static String bleKey = "";

    /**
     * These statics are overwritten by every onCreate and shared by all instances of the activity.
     */
    public static String lockId = "";
    public static int authId;
    public static int role;
    public static int parentId;
    public static String mDeviceAddress = "";

    private MemberFingerInfo fingerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ble_edit_member_finger);

        mHandler = new Handler();
        // Shared service instance used for connect, close and write. onDestroy drops the
        // reference, and the scan callback and toConnectBle check it for null before using it.
        mBluetoothLeService = BluetoothLeService.getInstance();

        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        authId = intent.getIntExtra("authId", 0);
        role = intent.getIntExtra("role", 0);
        parentId = intent.getIntExtra("role", 1);
        mDeviceAddress = intent.getStringExtra("mac");
        // Null when the extra is missing. getFingerNo tolerates that, while the parseInt in
        // deleteFingerprint() would throw and be caught there.
        fingerIndex = intent.getStringExtra("fingerIndex");
        fingerId = intent.getStringExtra("fingerId");
        bleKey = intent.getStringExtra("bleKey");
        fingerName = intent.getStringExtra("fingerName");

        if(intent.hasExtra("forceType")){
            forceType = intent.getStringExtra("forceType");
            Log.d(TAG, "iot: forceType：" + forceType);
        }

        if(intent.hasExtra("memberFinger")){
            fingerInfo = (MemberFingerInfo) intent.getSerializableExtra("memberFinger");
        }

        if(intent.hasExtra("lockType")){
            lockType = intent.getStringExtra("lockType");
            Log.d(TAG, "iot: lockType：" + lockType);
        }


        Log.d(TAG, "iot: authId：" + authId);
        Log.d(TAG, "iot: lockId：" + lockId);
        Log.d(TAG, "iot: fingerIndex：" + fingerIndex);
        Log.d(TAG, "iot: mDeviceAddress：" + mDeviceAddress);
        // Only whether a key is present is logged; the key itself is masked.
        Log.d(TAG, "iot: bleKey：" + (TextUtils.isEmpty(bleKey) ? "empty" : "***"));

        // When the intent carries no key, the key already held in AppConstant is left as it is and
        // used for all later commands.
        if(!TextUtils.isEmpty(bleKey)){
            AppConstant.bleKey = bleKey;
        }

        // Must run after the extras are read, because initView builds its initial state from
        // fingerName, fingerIndex, forceType, lockType and fingerInfo.
        initView();

        // 检查设备上是否支持蓝牙
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            // finish() only schedules the close, so the adapter lookup below still runs after this
            // toast.
            finish();
        }

        // 初始化一个蓝牙适配器
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // 检查设备是否支持蓝牙
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the delete flag, so a token reply arriving later does not start a deletion unless
        // the user confirms one again during this visit.
        MyApplication.isDeleteMemberBleUser = 0;
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps cannot reach it; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is reset here too, and any exception from unregistering is caught and logged so
        // the pause completes.
        try{
            MyApplication.isDeleteMemberBleUser = 0;
            unregisterReceiver(mGattUpdateReceiver);
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG, "iot: onPause: " + e.getMessage());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.isDeleteMemberBleUser = 0;
        mBluetoothLeService = null;
    }

    /**
     * Set by a scan match or by any connection-state broadcast. The scan and connection timeouts
     * read it to decide whether to show the out-of-range toast.
     */
    private boolean isDiscoverDevice = false;

    // 设备扫描回调
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback(){
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (device != null) {
                        Log.d("iot", "扫描中: " + device.getAddress());
                        // Both sides are upper-cased, so a scanned "aa:bb:…" matches a stored
                        // "AA:BB:…".
                        if(device.getAddress().toUpperCase().equals(mDeviceAddress.toUpperCase())){
                            isDiscoverDevice = true;
                            scanLeDevice(false);
                            if (mBluetoothLeService != null && !TextUtils.isEmpty(mDeviceAddress)) {
                                Log.d("iot",
                                        "address: " + mDeviceAddress.toUpperCase());
                                Log.d("iot",
                                        "Connect request result="
                                                + mBluetoothLeService.connect(mDeviceAddress.toUpperCase()));
                            }
                        }
                    }
                }
            });
        }
    };

    // 广播接收器
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.bririvio.intelligent.ACTION_GATT_CONNECTED".equals(action)) {
                updateConnectionState(true);
            } else if ("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED".equals(action)) {
                updateConnectionState(false);
            } else if ("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {

                Log.d(TAG, "onReceive: 发现服务");

            } else if ("com.bririvio.intelligent.ACTION_TO_GET_TOKEN"
                    .equals(action)) {
                getToken();
            } else if ("com.bririvio.intelligent.ACTION_GET_TOKEN".equals(action)) {
                String value = intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                getToken(value);
            }  else if ("com.bririvio.intelligent.ACTION_DELETE_FINGERPRINT".equals(action)) {
                String value = intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                deleteFingerprint(value);
            }
        }
    };

    // 更新蓝牙连接状态
    private void updateConnectionState(final boolean isConnected){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 发现指定
                isDiscoverDevice = true;

                if (isConnected) {
                    MyApplication.getInstance().setDeviceConnected(true);
                    MyApplication.cacheDeviceConnected.put(mDeviceAddress.toUpperCase(),true);
                }
            }
        });
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_title_bar_left);
        tvTitle = findViewById(R.id.tv_title_bar_title);
        tvRight = findViewById(R.id.tv_title_bar_right);
        btnSave = findViewById(R.id.btn_edit_member_finger);
        rlSelectFingerNumber = findViewById(R.id.rl_select_member_finger_number);
        rlSetDanger = findViewById(R.id.rl_set_member_finger_danger);
        etFingerName = findViewById(R.id.et_finger_name);
        tvFingerNumber = findViewById(R.id.tv_finger_number);
        ivIsDanger = findViewById(R.id.iv_is_danger);
        tvToAddContact = findViewById(R.id.tv_finger_to_add_contact);

        etFingerName.setText(fingerName);
        tvTitle.setText("指纹");
        tvRight.setText("删除");
        tvRight.setTextColor(getResources().getColor(R.color.red));
        // getFingerNo turns the zero-based index into a display number, for example "0" becomes
        // "1"; the label is then hidden.
        tvFingerNumber.setText(getFingerNo(fingerIndex));
        tvFingerNumber.setVisibility(View.GONE);

        // For lock types containing the Q9 model constant (upper-cased compare), slot "0" cannot
        // be deleted from this screen, so the delete action is hidden.
        if(!TextUtils.isEmpty(lockType)){
            if(lockType.toUpperCase().contains(MyApplication.BLE_Q9_0402_00_F8)){
                if(!TextUtils.isEmpty(fingerIndex)){
                    if(fingerIndex.equals("0")){
                        tvRight.setVisibility(View.GONE);
                    }
                }
            }
        }

        // forceType "1" shows the switch as on. The link to add an emergency contact appears only
        // when no fingerInfo was passed or its emergency contact id is 0.
        if(!TextUtils.isEmpty(forceType)){
            if(forceType.equals("1")){
                ivIsDanger.setImageResource(R.mipmap.ic_switch_on);
                if(fingerInfo != null && fingerInfo.getEmergencyContactId() != 0){
                    tvToAddContact.setVisibility(View.GONE);
                }else{
                    tvToAddContact.setVisibility(View.VISIBLE);
                }
            }else{
                ivIsDanger.setImageResource(R.mipmap.ic_switch_off);
                tvToAddContact.setVisibility(View.GONE);
            }
        }else{
            ivIsDanger.setImageResource(R.mipmap.ic_switch_off);
            tvToAddContact.setVisibility(View.GONE);
        }

        // When functAndProcess contains "50", the duress row and contact link are hidden.
        // Otherwise the row is hidden only for lock types containing "-YW-V8". lockType defaults
        // to "", so the upper-casing here is safe on a missing extra.
        if(!MyApplication.functAndProcess.contains("50")){
            if(lockType.toUpperCase().contains("-YW-V8")){
                rlSetDanger.setVisibility(View.GONE);
            }else{
                rlSetDanger.setVisibility(View.VISIBLE);
            }
        }else{
            rlSetDanger.setVisibility(View.GONE);
            tvToAddContact.setVisibility(View.GONE);
        }


        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        rlSelectFingerNumber.setOnClickListener(this);
        ivIsDanger.setOnClickListener(this);
        tvToAddContact.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The name is trimmed before the empty check, so a name of only spaces shows the
            // prompt and sends no request.
            case R.id.btn_edit_member_finger:
                String name = etFingerName.getText().toString().trim();
                if(!TextUtils.isEmpty(name))
                    updateFingerName(name,fingerIndex);
                else
                    showToast("请输入卡片名称");
                break;
            // The current forceType decides the dialog text and is passed on so that the dialog
            // chooses between switching off and linking a contact.
            case R.id.iv_is_danger:
                if(!TextUtils.isEmpty(forceType)){
                    if(forceType.equals("1")){
                        showSetDangerTip("切换为普通指纹","将" + fingerName + "切换为普通指纹，将不再关联紧急联系人",forceType);
                    }else{
                        showSetDangerTip("切换为胁迫指纹","将" + fingerName + "切换为胁迫指纹，需要关联紧急联系人",forceType);
                    }
                }else{
                    showSetDangerTip("切换为胁迫指纹","将" + fingerName + "切换为胁迫指纹，需要关联紧急联系人",forceType);
                }
                break;
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.tv_finger_to_add_contact:
                Intent intentDangerContact = new Intent(this, SetDangerContactActivity.class);
                intentDangerContact.putExtra("fromType", "finger");
                intentDangerContact.putExtra("lockId", lockId);
                // authId is passed as a string here, while this activity reads it as an int extra.
                intentDangerContact.putExtra("authId", String.valueOf(authId));
                intentDangerContact.putExtra("index", fingerIndex);
                startActivity(intentDangerContact);
                finish();
                break;
            case R.id.tv_title_bar_right:
                showDeleteTip("确定删除当前指纹");
                break;
            default:break;
        }
    }

    /**
     * Sends the common fields (version code, phoneType "3", timestamp, phone number and token from
     * preferences) plus the auth id, new name, type and slot index. Code 200 closes the screen,
     * 40002 opens the expired-login dialog, and other codes are turned into a message by
     * ErrorCode. A JSON parse failure is only printed.
     */
    private void updateFingerName(String fingerName, String indexId) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/v3/updateAuthName";

        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone",
                SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token",
                SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("authId", String.valueOf(authId));
        params.put("authName", fingerName);
        params.put("authType", "finger");
        params.put("index", indexId);

        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String s) {
                Log.d(TAG, "myResponse:" + s);
                try {
                    JSONObject json_base = new JSONObject(s);
                    if (json_base.getInt("code") == 200) {
                        finish();
                    } else {
                        if (json_base.getInt("code") == 40002) {
                            // 登录过期或者无效，退出登陆，重新登陆
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(json_base.getInt("code")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String e) {
                Log.d(TAG, "myOnError:" + e);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * Removes the fingerprint record on the server. deleteFingerprint(String) calls it only after
     * the lock's reply reports success, so the server record outlives a failed Bluetooth delete.
     */
    private void deleteFinger(String indexId) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/bleDeleteFinger";

        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone",
                SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token",
                SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("authId", String.valueOf(authId));
        params.put("lockId", lockId);
        params.put("fingerIndex", indexId);

        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String s) {
                Log.d(TAG, "myResponse:" + s);
                try {
                    JSONObject json_base = new JSONObject(s);
                    if (json_base.getInt("code") == 200) {
                        showToast("指纹已删除！");
                        finish();
                    } else {
                        if (json_base.getInt("code") == 40002) {
                            // 登录过期或者无效，退出登陆，重新登陆
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(json_base.getInt("code")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String e) {
                Log.d(TAG, "myOnError:" + e);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * Sends forceType "0" and emergencyContactId "0", which turns a duress fingerprint back into a
     * normal one and unlinks its contact. On code 200 the local forceType and the switch icon
     * follow, and the contact link is hidden.
     */
    private void updateEmergencyContact(){
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/updateCardFingerPassForceType";

        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone",
                SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token",
                SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("lockId", lockId);
        params.put("authId", String.valueOf(authId));
        params.put("authType", "finger");
        params.put("indexId", fingerIndex);
        params.put("forceType", "0");// 是否是胁迫密码 1 是 0不是
        params.put("emergencyContactId", "0");// 紧急联系人ID

        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String s) {
                Log.d(TAG, "myResponse: addEmergencyContact: " + s);
                try {
                    JSONObject jsonBase = new JSONObject(s);
                    if (jsonBase.getInt("code") == 200) {
                        forceType = "0";
                        ivIsDanger.setImageResource(R.mipmap.ic_switch_off);
                        tvToAddContact.setVisibility(View.GONE);
                    } else {
                        if (jsonBase.getInt("code") == 40002){
                            // 登录过期或者无效，退出登陆，重新登陆
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(jsonBase.getInt("code")));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String e) {
                Log.d(TAG, "myOnError:" + e);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * Resets the found flag and starts the 15-second progress timeout. It then calls close() on
     * the service before connect(), so the connection is opened anew for the cached address.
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
            Log.d("iot", "Connect request result="
                    + mBluetoothLeService.connect(mDeviceAddress.toUpperCase()));
        }
    }

    // 开始/停止蓝牙扫描
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // 只在一个固定的扫描周期
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // At the timeout the progress dialog is dismissed in two cases. If the lock
                    // was seen but MyApplication.mConnected is still false, it closes without a
                    // message. If the lock was never seen, it closes with the out-of-range toast.
                    // If the lock was seen and is connected, the dialog is left for the reply
                    // handlers to close.
                    if(isDiscoverDevice){
                        Log.d(TAG, "iot: 锁在范围内");
                        if(!MyApplication.mConnected){
                            MyProgressDialog.dismissProgressDialog(context);
                        }
                    }else{
                        MyProgressDialog.dismissProgressDialog(context);
                        showToast("锁可能不在范围内");
                        Log.d(TAG, "iot: 锁可能不在范围内");
                    }

                    // 扫描时限制达到后停止蓝牙扫描
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, SCAN_PERIOD);

            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * One dialog object is reused across calls. The forceType parameter shadows the field, so the
     * choice made when the dialog is shown decides what its OK button does.
     */
    private void showSetDangerTip(String tips,String content,String forceType) {
        if (dialogTipSetDanger == null) {
            dialogTipSetDanger = new MyDialogNew(this, false, true);
        }
        dialogTipSetDanger.setTitle(tips);
        dialogTipSetDanger.setMessage(content);
        dialogTipSetDanger.setCancelButton(R.string.cancel);
        // A duress fingerprint gets a plain OK that switches it off through
        // updateEmergencyContact. Otherwise OK opens the contact setup screen, since becoming a
        // duress fingerprint needs a linked contact.
        if (!TextUtils.isEmpty(forceType) && forceType.equals("1")) {
            dialogTipSetDanger.setSubmitButton(R.string.ok);
        }else{
            dialogTipSetDanger.setSubmitButton("去关联");
        }
        dialogTipSetDanger.setOk(new View.OnClickListener() {
            public void onClick(View v) {
                dialogTipSetDanger.dismiss();
                if (!TextUtils.isEmpty(forceType) && forceType.equals("1")) {
                    updateEmergencyContact();
                }else{
                    Intent intentDangerContact = new Intent(BleEditMemberFingerActivity.this, SetDangerContactActivity.class);
                    intentDangerContact.putExtra("fromType", "finger");
                    intentDangerContact.putExtra("lockId", lockId);
                    intentDangerContact.putExtra("authId", String.valueOf(authId));
                    intentDangerContact.putExtra("index", fingerIndex);
                    startActivity(intentDangerContact);
                    finish();
                }

            }
        });
        dialogTipSetDanger.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTipSetDanger.isShow())
                    dialogTipSetDanger.dismiss();
            }
        });
        dialogTipSetDanger.show();
    }

    // 显示登录过期或者无效弹窗
    private void showTipTokenFail() {
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources()
                .getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            public void onClick(View v) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    // token失效，退出登录，去登录
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(this, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");

        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }

    /**
     * The OK path depends on state. With Bluetooth off it opens the system prompt and stops there,
     * so the user must confirm again. With Bluetooth on it sets the delete flag and shows
     * progress. If the device is not connected, it reconnects directly when the cache says the
     * address was connected before and scans otherwise. If the device is connected, it reuses a
     * held token or requests one first.
     */
    private void showDeleteTip(String msg) {
        if (dialogTipDelete == null) {
            dialogTipDelete = new MyDialogNew(this, false, true);
        }
        dialogTipDelete.setTitle("提示");
        dialogTipDelete.setMessage(msg);
        dialogTipDelete.setCancelButton(R.string.cancel);
        dialogTipDelete.setSubmitButton(R.string.ok);
        dialogTipDelete.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipDelete.dismiss();

                if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                } else {
                    // 蓝牙操作
                    MyApplication.isDeleteMemberBleUser = 1;
                    MyProgressDialog.showProgressDialog(context, "请稍后...");

                    if (!MyApplication.mConnected) {
                        // 连接蓝牙
                        if(MyApplication.cacheDeviceConnected != null
                                && MyApplication.cacheDeviceConnected.containsKey(mDeviceAddress.toUpperCase())){
                            if(MyApplication.cacheDeviceConnected.get(mDeviceAddress.toUpperCase())){
                                toConnectBle();
                            } else {
                                scanLeDevice(true);
                            }
                        }else{
                            scanLeDevice(true);
                        }
                    } else {
                        // 有token 或者获取token成功了
                        if (AppConstant.lockToken != null
                                && AppConstant.lockToken.length > 0) {
                            deleteFingerprint();
                        } else {
                            getToken();
                        }
                    }
                }
            }
        });
        dialogTipDelete.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTipDelete.isShow())
                    dialogTipDelete.dismiss();
            }
        });
        dialogTipDelete.show();
    }

    /**
     * Points AppConstant.curAction at the GET_TOKEN action that the receiver parses with
     * getToken(String). It then hex-encodes the fixed token command, encrypts it with
     * AppConstant.bleKey and writes it after a 100 ms sleep on the calling thread. A failed write
     * dismisses the progress dialog. An exception is only logged and leaves the dialog showing.
     */
    private void getToken() {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_TOKEN";
        byte[] setGetTokenCommond = AppConstant.commondToken;
        try {
            Log.d(TAG, "iot: 写获取token命令");

            byte[] result = AESUtil.Encrypt(ByteUtil.bytesToHexString(setGetTokenCommond), AppConstant.bleKey);

            Log.d(TAG, "iot1: www:"
                    + ByteUtil.bytesToHexString(setGetTokenCommond));
            Log.d(TAG, "iot2: www:" + ByteUtil.bytesToHexString(result));

            Thread.sleep(100);

            if (mBluetoothLeService.write(result)) {
                Log.d(TAG, "iot: 写获取token成功");
            } else {
                Log.d(TAG, "iot: 写获取token失败");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());
        }
    }

    /**
     * Left-pads a one-character hex string to two characters, for example "a" becomes "0a". Longer
     * strings are returned unchanged.
     */
    private String resultHex(String index) {
        String result;
        if (index.length() < 2) {
            result = "0" + index;
        } else {
            result = index;
        }
        return result;
    }

    /**
     * Builds the plain command as hex: "140405", then lockToken bytes 3 to 6, then the padded slot
     * index, then eight zero bytes. For fingerIndex "12" the index part is "0c", and the whole is
     * 6 + 8 + 2 + 16 = 32 hex digits, or 16 bytes. This needs a token of at least seven bytes; a
     * shorter or null token throws and is only logged.
     */
    private void deleteFingerprint() {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_DELETE_FINGERPRINT";
        try {
            Log.d(TAG, "iot: 写删除指纹命令");

            //删除指纹
            int indexNumber = Integer.parseInt(fingerIndex);
            String indexHex = resultHex(Integer
                    .toHexString(indexNumber));
            byte[] rawData = AESUtil.toByteArray("140405"
                    + ByteUtil.bytesToHexString(new byte[]{
                    AppConstant.lockToken[3],
                    AppConstant.lockToken[4],
                    AppConstant.lockToken[5],
                    AppConstant.lockToken[6]})
                    + indexHex + "0000000000000000");

            Log.d(TAG, "iot4: 写删除指纹还原" + ByteUtil.bytesToHexString(rawData));

            byte[] commond = AESUtil.Encrypt(
                    ByteUtil.bytesToHexString(rawData), AppConstant.bleKey);

            Log.d(TAG, "iot1: 删除指纹:" + ByteUtil.bytesToHexString(rawData));
            Log.d(TAG, "iot2: 删除指纹:" + ByteUtil.bytesToHexString(commond));

            Thread.sleep(100);

            if (mBluetoothLeService.write(commond)) {
                Log.d(TAG, "iot: 写删除指纹成功");
            } else {
                Log.d(TAG, "iot: 写删除指纹失败");
                MyProgressDialog.dismissProgressDialog(context);
                showToast("删除指纹失败");
            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());
        }
    }

    /**
     * The progress dialog is dismissed before decrypting, whatever the reply holds. The prefix
     * branch logged as success triggers the server delete. The branch logged as an invalid token
     * clears lockToken, so the next confirmed delete requests a new token before writing. Other
     * replies are only logged, and a null value shows the failure toast.
     */
    private void deleteFingerprint(String value) {
        if (value != null) {
            try {
                MyProgressDialog.dismissProgressDialog(context);
                String dataDecrypt = AESUtil.Decrypt(value,
                        AppConstant.bleKey);
                Log.d(TAG, "iot: 解密后delete finger：" + dataDecrypt);
                if (dataDecrypt.startsWith("14050100")) {
                    Log.d(TAG, "iot: 删除指纹成功");
                    deleteFinger(fingerIndex);
                } else if (dataDecrypt.startsWith("14050101")) {
                    Log.d(TAG, "iot: " + dataDecrypt + " 删除指纹失败");
                    showToast("删除指纹失败");
                } else if (dataDecrypt.startsWith("01030101")) {
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                    AppConstant.lockToken = null;
                    showToast("token无效");
                } else {
                    Log.d(TAG, "iot: " + dataDecrypt + " 删除指纹，其他问题");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showToast("删除指纹失败");
        }
    }

    /**
     * On the reply prefix logged as a token, the whole decrypted hex string becomes lockToken. The
     * prefix takes three bytes, which is why deleteFingerprint() reads the token from bytes 3 to
     * 6. When the delete flag is set, the delete command follows at once. On the invalid-token
     * prefix another token request is written. A null value dismisses progress and shows the
     * failure toast.
     */
    private void getToken(String value) {
        if (value != null) {
            try {
                String dataDecrypt = AESUtil.Decrypt(value,
                        AppConstant.bleKey);
                Log.d(TAG, "iot: 获取token返回解密后：" + dataDecrypt);
                if (dataDecrypt.startsWith("010204")) {
                    Log.d(TAG, "iot: 获取到token");
                    AppConstant.lockToken = AESUtil.toByteArray(dataDecrypt);

                    if (MyApplication.isDeleteMemberBleUser == 1) {
                        deleteFingerprint();
                    }

                } else if (dataDecrypt.startsWith("01030101")) {
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                    // 重新获取token token无效，重新获取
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

    // isTime 为 true 时延时关闭进度框，false 时立即关闭
    private void connecting(final boolean isTime) {
        if (isTime) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isDiscoverDevice){
                        MyProgressDialog.dismissProgressDialog(context);
                        Log.d(TAG, "iot: 锁在范围内");
                    }else{
                        MyProgressDialog.dismissProgressDialog(context);
                        showToast("锁可能不在范围内");
                        Log.d(TAG, "iot: 锁可能不在范围内");
                    }
                }
            }, SCAN_PERIOD);
        } else {
            MyProgressDialog.dismissProgressDialog(context);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for request code 100 replaces fingerIndex and shows that raw value in the
        // label, without the +1 that getFingerNo applies.
        if(requestCode == 100){
            if(data != null){
                try {
                    fingerIndex = data.getStringExtra("fingerIndex");
                    tvFingerNumber.setText(fingerIndex);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns "" for null or empty input and index + 1 otherwise, for example "4" gives "5".
     * Non-numeric text throws NumberFormatException out of this method.
     */
    private String getFingerNo(String indexId) {
        String result = "";

        if (TextUtils.isEmpty(indexId)) {
            return result;
        }

        int i = Integer.parseInt(indexId);
        return String.valueOf(i + 1);
    }

    // IntentFilter，接收解析数据
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED");
        // 收到的数据可用,发到UI展示
        intentFilter.addAction("com.bririvio.intelligent.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_DELETE_FINGERPRINT");

        return intentFilter;
    }
}
