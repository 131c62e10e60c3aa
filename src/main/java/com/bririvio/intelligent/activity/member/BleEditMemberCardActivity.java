/*
 * Lets the user rename, delete or change the duress setting of one lock card: renaming and duress
 * changes go only to the server, while deleting first sends an encrypted command to the lock over
 * Bluetooth LE and removes the card on the server only after the lock reports success. A delete
 * passes through shared state in a fixed order: the confirm dialog sets
 * MyApplication.isDeleteMemberBleUser to 1, then connects directly or scans, then needs
 * AppConstant.lockToken, then writes the delete command. Lock replies arrive as broadcasts to
 * mGattUpdateReceiver, which sends each action to the matching handler. Server calls go through
 * HttpRequest.postCommon; code 200 means success and 40002 sends the user back to login.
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
import com.bririvio.intelligent.bean.member.MemberCardInfo;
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
 * All fields below are filled from the launching Intent in onCreate, which must run before
 * initView because the view setup reads cardName, cardIndex, forceType, cardInfo and lockType.
 */
public class BleEditMemberCardActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG=BleEditMemberCardActivity.class.getName();
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private Button btnSave;
    private RelativeLayout rlSelectCardNumber;//选择卡号
    private RelativeLayout rlSetDanger;//设置胁迫卡片
    private EditText etCardName;
    private ImageView ivIsDanger;
    private TextView tvToAddContact;
    private TextView tvCardNumber;
    private MyDialogNew dialogTipDelete;
    private MyDialogNew dialogTipSetDanger;
    /**
     * These five are static, so they hold the values of the most recently created instance and can
     * be read without an instance, as showDeleteTip does with mDeviceAddress.
     */
    public static String lockId="";
    public static int authId;
    public static int role;
    public static String mDeviceAddress="";
    public static String bleKey="";

    /**
     * cardIndex is kept as a decimal string; it is sent to the server as is and turned into hex
     * only for the lock command.
     */
    private String cardNo="";
    private String cardIndex="";

    private String cardId="";
    private String cardName="";
    /**
     * Only the exact string "1" counts as a duress card; null, empty or any other value is treated
     * as a normal card.
     */
    private String forceType="";//是否胁迫卡 0不是 1是
    private MemberCardInfo cardInfo;
    private DiagAlertDialog dialogTip;
    private String lockType="";


    /**
     * mHandler runs the delayed 15 second checks for scanning and connecting on the main thread.
     */
    private Handler mHandler;
    private BluetoothLeService mBluetoothLeService;
    /**
     * mScanning is updated whenever scanning starts or stops, but nothing in this class reads it.
     */
    private boolean mScanning;
    private BluetoothAdapter mBluetoothAdapter;
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * 15000 ms, so both the scan timeout and the connect timeout fire 15 seconds after they start.
     */
    private static final long SCAN_PERIOD = 15000;

    /**
     * Reads the extras, copies the Bluetooth key into shared state, builds the views and then
     * closes the screen if the device lacks Bluetooth LE or a Bluetooth adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_edit_member_card);
        mHandler = new Handler();
        mBluetoothLeService=BluetoothLeService.getInstance();
        Intent intent=getIntent();
        lockId=intent.getStringExtra("lockId");
        authId=intent.getIntExtra("authId",0);
        role=intent.getIntExtra("role",0);
        mDeviceAddress=intent.getStringExtra("mac");
        bleKey=intent.getStringExtra("bleKey");
        cardNo=intent.getStringExtra("cardNo");
        cardIndex=intent.getStringExtra("cardIndex");
        cardId=intent.getStringExtra("cardId");
        cardName=intent.getStringExtra("cardName");
        // Optional extras are read only when present so their fields keep the empty-string
        // default, which lets initView call lockType.toUpperCase() when no lock type was passed.
        if (intent.hasExtra("forceType")) {
            forceType = intent.getStringExtra("forceType");
            Log.d(TAG, "iot: forceType："+forceType);
        }
        if(intent.hasExtra("memberCard")){
            cardInfo = (MemberCardInfo) intent.getSerializableExtra("memberCard");
        }
        if (intent.hasExtra("lockType")) {
            lockType = intent.getStringExtra("lockType");
            Log.d(TAG, "iot: lockType："+lockType);
        }
        Log.d(TAG, "iot: lockId："+lockId);
        Log.d(TAG, "iot: authId："+authId);
        Log.d(TAG, "iot: mDeviceAddress："+mDeviceAddress);
        // The key is logged only as "empty" or masked, never as its value.
        Log.d(TAG, "iot: bleKey："+(TextUtils.isEmpty(bleKey) ? "empty" : "***"));
        Log.d(TAG, "iot: cardIndex："+cardIndex);

        // AppConstant.bleKey is replaced only by a non-empty key, so a missing extra leaves
        // whatever key the shared state already held for encrypting and decrypting commands.
        if (!TextUtils.isEmpty(bleKey)) {
            AppConstant.bleKey = bleKey;
        }

        initView();

        // The Bluetooth checks run after initView, so views are already built when the screen
        // closes on an unsupported device.
        if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        //检测设备是否支持蓝牙
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    /**
     * The delete flag is reset on every resume, so a token reply can trigger a delete only after
     * the user confirms again on this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.isDeleteMemberBleUser=0;
        // On Android 13 and later the receiver is registered as not exported, so it receives only
        // broadcasts sent from within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws if the receiver is not registered, so the exception is caught
        // and logged rather than crashing onPause.
        try {
            MyApplication.isDeleteMemberBleUser=0;
            unregisterReceiver(mGattUpdateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the local reference to the service singleton is dropped; the connection itself is
        // left as it is.
        MyApplication.isDeleteMemberBleUser=0;
        mBluetoothLeService=null;
    }

    /**
     * Called for both connect and disconnect broadcasts; both mark the lock as found, so the
     * connect timer in connecting() does not report it as out of range.
     */
    private void updateConnectionState(final boolean isConnected) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isDiscoverDevice = true;
                if (isConnected) {
                    MyApplication.getInstance().setDeviceConnected(true);
                    // Only a successful connection is recorded in the cache; a disconnect leaves
                    // the earlier cached value unchanged, which showDeleteTip later reads to
                    // choose between connecting directly and scanning.
                    MyApplication.cacheDeviceConnected.put(mDeviceAddress.toUpperCase(), true);
                }
            }
        });
    }

    /**
     * Binds the views, fills them from the intent values and sets the visibility of the duress row
     * and the emergency-contact link, then routes all clicks to onClick.
     */
    private void initView(){
        ivBack= (ImageView) findViewById(R.id.iv_title_bar_left);
        tvTitle= (TextView) findViewById(R.id.tv_title_bar_title);
        tvRight= (TextView) findViewById(R.id.tv_title_bar_right);
        btnSave= (Button) findViewById(R.id.btn_edit_member_card);
        rlSelectCardNumber= (RelativeLayout) findViewById(R.id.rl_select_member_card_number);
        rlSetDanger= (RelativeLayout) findViewById(R.id.rl_set_member_card_danger);
        etCardName= (EditText) findViewById(R.id.et_card_name);
        tvCardNumber=(TextView)findViewById(R.id.tv_card_number);
        ivIsDanger= (ImageView) findViewById(R.id.iv_is_danger);
        tvToAddContact = (TextView) findViewById(R.id.tv_card_to_add_contact);


        tvTitle.setText("卡片");
        tvRight.setText("删除");
        etCardName.setText(cardName);
        tvRight.setTextColor(getResources().getColor(R.color.red));
        // cardIndex must parse as an integer here; the number shown is one-based, so index 0 gives
        // "1", though the view is hidden right after.
        tvCardNumber.setText(getCardNo(Integer.valueOf(cardIndex)));
        tvCardNumber.setVisibility(View.GONE);
        // For a duress card the link to add an emergency contact appears only when no card info
        // was passed or its emergencyContactId is 0; a normal card never shows the link.
        if (!TextUtils.isEmpty(forceType) && forceType.equals("1")) {
            ivIsDanger.setImageResource(R.mipmap.ic_switch_on);
            if(cardInfo!=null&&cardInfo.getEmergencyContactId()!=0){
                tvToAddContact.setVisibility(View.GONE);
            }else{
                tvToAddContact.setVisibility(View.VISIBLE);
            }

        }else{
            ivIsDanger.setImageResource(R.mipmap.ic_switch_off);
            tvToAddContact.setVisibility(View.GONE);
        }
        // This check runs after the duress branch and overrides it, hiding both the duress row and
        // the contact link whenever functAndProcess contains "50".
        if (MyApplication.functAndProcess.contains("50")) {
            rlSetDanger.setVisibility(View.GONE);
            tvToAddContact.setVisibility(View.GONE);
        } else {
            // A lock type containing "-YW-V8", compared in upper case, hides only the duress row;
            // the contact link keeps the visibility chosen above.
            if (lockType.toUpperCase().contains("-YW-V8")) {
                rlSetDanger.setVisibility(View.GONE);
            }else{
                rlSetDanger.setVisibility(View.VISIBLE);
            }
        }
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        rlSelectCardNumber.setOnClickListener(this);
        ivIsDanger.setOnClickListener(this);
        tvToAddContact.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    /**
     * Handles every click set up in initView; tapping the card-number row does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_bar_right:
                showDeleteTip("确定删除当前卡片");
                break;
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.btn_edit_member_card: {
                // This local name shadows the field; the trimmed text is sent, so a name of only
                // spaces is rejected with a toast instead of being saved.
                String cardName=etCardName.getText().toString().trim();
                if(!TextUtils.isEmpty(cardName)){
                    updateCardName(cardName,cardIndex);
                }else{
                    showToast("请输入卡片名称");
                }
                break;
            }
            case R.id.rl_select_member_card_number:
                break;
            case R.id.iv_is_danger://选择胁迫卡片
                // The dialog text uses the cardName field from the intent, not any unsaved text in
                // the name box.
                if (!TextUtils.isEmpty(forceType) && forceType.equals("1")) {
                    showSetDangerTip("切换为普通卡片", "将" + cardName + "切换为普通卡片，将不再关联紧急联系人", forceType);
                } else {
                    showSetDangerTip("切换为胁迫卡片", "将" + cardName + "切换为胁迫卡片，需要关联紧急联系人", forceType);
                }
                break;
            case R.id.tv_card_to_add_contact://to添加关联紧急联系人
                // The contact screen gets authId as a string and the card index as "index"; this
                // screen then closes, so it is rebuilt with fresh extras when opened again.
                Intent intent = new Intent(BleEditMemberCardActivity.this, SetDangerContactActivity.class);
                intent.putExtra("fromType", "card");
                intent.putExtra("lockId", lockId);
                intent.putExtra("authId", String.valueOf(authId));
                intent.putExtra("index", cardIndex);//根据index来
                startActivity(intent);
                finish();
                break;
        }
    }
    /**
     * Saves the new name on the server only, with no command to the lock; on code 200 the screen
     * closes, on 40002 the login-expired dialog appears, and any other code is turned into a
     * message by ErrorCode.
     */
    private void updateCardName(final String cardName,String cardIndex) {
        String url= HttpConstant.MAIN_URL+"smartlock/api/auth/v3/updateAuthName";
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        // Every server call in this class sends the same base parameters: app version code,
        // phoneType "3", a current timestamp, and the stored phone number and user token.
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("authId", String.valueOf(authId));
        params.put("authName", cardName);
        params.put("authType", "card");
        params.put("index", cardIndex);

        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    int code = jobj.getInt("code");
                    // A response that is not JSON or lacks "code" throws inside the try and is
                    // only logged, so the user sees no message.
                    if (code == 200) {
                        finish();
                    } else if (jobj.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(jobj.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String errorMessage) {
                Log.d(TAG, "myOnError:" + errorMessage);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * Removes the card record on the server; it is called only from deleteCardBle(String) after
     * the lock reports a successful delete, so the server never drops a card the lock still holds.
     */
    private void deleteCard(String cardIndex){
        String url= HttpConstant.MAIN_URL+"smartlock/api/auth/bleDeleteCard";
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("authId", String.valueOf(authId));
        params.put("lockId", lockId);
        // The lock-side delete and this request use the same cardIndex, so both act on the same
        // card.
        params.put("cardIndex", cardIndex);
        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    int code = jobj.getInt("code");
                    // On success the screen closes; the progress dialog was already dismissed when
                    // the lock reply arrived.
                    if (code == 200) {
                        finish();
                    }else if(jobj.getInt("code")==40002){
                        showTipTokenFail();
                    }else{
                        showToast(ErrorCode.getInstance().getResId(jobj.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void myOnError(String errorMessage) {
                Log.d(TAG, "myOnError:" + errorMessage);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * 更改紧急联系人
     */
    private void updateEmergencyContact(){
        // Turns the card back into a normal card on the server by sending forceType 0 together
        // with emergencyContactId 0, which also clears the linked contact.
        String url= HttpConstant.MAIN_URL+"smartlock/api/auth/updateCardFingerPassForceType";
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("lockId", lockId);
        params.put("authId", String.valueOf(authId));
        params.put("authType", "card");
        params.put("indexId", cardIndex);//根据index来
        params.put("forceType", "0");
        params.put("emergencyContactId", "0");

        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse: updateEmergencyContact: " + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    int code = jobj.getInt("code");
                    if (code == 200) {
                        // The local state and switch image change only after the server returns
                        // 200, so a failed request leaves the card shown as duress.
                        forceType = "0";//为不是胁迫卡
                        ivIsDanger.setImageResource(R.mipmap.ic_switch_off);
                        tvToAddContact.setVisibility(View.GONE);
                    } else if (jobj.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(jobj.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String errorMessage) {
                Log.d(TAG, "myOnError:" + errorMessage);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * One dialog instance is created lazily and reused; each call resets title, message, buttons
     * and listeners. The forceType parameter shadows the field and holds the value passed from
     * onClick.
     */
    private void showSetDangerTip(String tip, String msg, final String forceType) {
        if (dialogTipSetDanger == null) {
            dialogTipSetDanger = new MyDialogNew(this, false, true);
        }
        dialogTipSetDanger.setTitle(tip);
        dialogTipSetDanger.setMessage(msg);
        dialogTipSetDanger.setCancelButton(R.string.cancel);
        // A duress card gets a plain confirm button that clears the duress state; a normal card
        // gets a button that leads to linking a contact, since becoming a duress card requires
        // one.
        if (!TextUtils.isEmpty(forceType) && forceType.equals("1")) {
            dialogTipSetDanger.setSubmitButton(R.string.ok);
        } else {
            dialogTipSetDanger.setSubmitButton("去关联");
        }
        // The listener captures the forceType passed in, so the branch it takes matches the text
        // the dialog showed.
        dialogTipSetDanger.setOk(new View.OnClickListener() {
            public void onClick(View v) {
                dialogTipSetDanger.dismiss();
                //设置成功再更新本地
                if (!TextUtils.isEmpty(forceType) && forceType.equals("1")) {
                    // Returns here so only the server update runs and the screen stays open to
                    // show the switched image.
                    updateEmergencyContact();
                    return;

                }
                //to关联紧急联系人
                Intent intent = new Intent(BleEditMemberCardActivity.this, SetDangerContactActivity.class);
                intent.putExtra("fromType", "card");
                intent.putExtra("lockId", lockId);
                intent.putExtra("authId", String.valueOf(authId));
                // Leaves this screen after starting the contact screen, the same as the direct
                // link in onClick.
                intent.putExtra("index", BleEditMemberCardActivity.this.cardIndex);//根据index来
                startActivity(intent);
                finish();
            }
        });
        dialogTipSetDanger.setCancel(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialogTipSetDanger.isShow()) {
                    dialogTipSetDanger.dismiss();
                }
            }
        });
        dialogTipSetDanger.show();
    }

    /**
     * Confirming a delete starts the Bluetooth flow; the card is removed on the server only later,
     * when the lock's reply reaches deleteCardBle(String).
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
            public void onClick(View v) {
                dialogTipDelete.dismiss();

                // If Bluetooth is off the user is only asked to turn it on; onActivityResult acts
                // only on request code 100, so after enabling, the user has to confirm the delete
                // again.
                if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                }else{
                    // Setting the flag to 1 lets a later token reply in getToken(String) go on to
                    // write the delete command.
                    MyApplication.isDeleteMemberBleUser=1;
                    MyProgressDialog.showProgressDialog(context, "请稍后...");
                    // When not connected, the cached connection state for this lock decides
                    // whether to connect directly or scan first; the cache keys are upper-case
                    // addresses, matching updateConnectionState.
                    if(!MyApplication.mConnected){//没有连接
                        if(MyApplication.cacheDeviceConnected != null && MyApplication.cacheDeviceConnected.containsKey(BleEditMemberCardActivity.mDeviceAddress.toUpperCase())){
                            boolean bbb= MyApplication.cacheDeviceConnected.get(BleEditMemberCardActivity.mDeviceAddress.toUpperCase());
                            if (bbb) {//已经连接
                                toConnectBle();
                            } else {
                                scanLeDevice(true);
                            }
                        }else{
                            scanLeDevice(true);
                        }
                    }else {//已经连接成功了 直接写值
                        //读token值，然后发删除指令
                        if(AppConstant.lockToken==null || AppConstant.lockToken.length<=0){
                            // Without a stored token the token is fetched first and its reply
                            // continues to deleteCardBle(); with a token the delete command is
                            // written at once.
                            getToken();
                        }else{
                            deleteCardBle();
                        }
                    }
                }
            }
        });
        dialogTipDelete.setCancel(new View.OnClickListener() {
            public void onClick(View v) {
                if(dialogTipDelete.isShow()){
                    dialogTipDelete.dismiss();
                }
            }
        });
        dialogTipDelete.show();
    }

    /**
     * Writes the encrypted token request to the lock; the reply comes back as an ACTION_GET_TOKEN
     * broadcast handled by getToken(String).
     */
    private void getToken(){
        // The pending command is recorded in shared AppConstant.curAction before writing.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_TOKEN";
        byte[] tokenValue = AppConstant.commondToken;
        try {
            Log.d(TAG, "iot: 写获取token命令");
            // The command bytes are turned into a hex string and encrypted with the shared BLE
            // key; the result is what goes over the air.
            byte[] tokenValue16 = AESUtil.Encrypt(ByteUtil.bytesToHexString(tokenValue), AppConstant.bleKey);
            Log.d(TAG, "iot1: www:" + ByteUtil.bytesToHexString(tokenValue));
            Log.d(TAG, "iot2: www:" + ByteUtil.bytesToHexString(tokenValue16));

            // This sleeps on the calling thread, which is the main thread when called from the
            // broadcast receiver.
            Thread.sleep(100);

            // A failed write dismisses the progress dialog, since no reply will follow.
            if (mBluetoothLeService.write(tokenValue16)) {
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
     * Pads a one-digit hex string to two digits, so index 10 becomes "a" and then "0a", while "ff"
     * for 255 is returned unchanged.
     */
    private String resultHex(String value){
        String huo=value;
        if (value.length() < 2) {//1位
            huo = "0" + value;
        }
        return huo;
    }
    /**
     * Builds and writes the delete command; it needs AppConstant.lockToken to hold at least 7
     * bytes, because bytes 3 to 6 are copied into the command.
     */
    private void deleteCardBle(){
        AppConstant.curAction="com.bririvio.intelligent.ACTION_DELETE_DOOR_CARD";
        try{
            Log.d(TAG, "iot: 写删除卡片命令");
            // Decimal index to two-digit hex, e.g. "5" becomes "05". For indexes 0 to 255 the
            // command string is 6 + 8 + 2 + 16 = 32 hex characters, which is 16 bytes; higher
            // indexes give three hex digits and a longer string.
            String cardIndexHex=resultHex(Integer.toHexString(Integer.parseInt(cardIndex)));

            //指令头 + token第3到6字节 + 卡片序号
            byte[] deleteCard=AESUtil.toByteArray("130605"+ByteUtil.bytesToHexString(new byte[]{AppConstant.lockToken[3],
                    AppConstant.lockToken[4], AppConstant.lockToken[5], AppConstant.lockToken[6]})+cardIndexHex+"0000000000000000");

            Log.d(TAG, "iot4: 写删除卡片还原" + ByteUtil.bytesToHexString(deleteCard));

            // Like the token request, the command is sent as hex, encrypted with the shared BLE
            // key, and only the encrypted bytes are written.
            byte[] deleteCard16 = AESUtil.Encrypt(ByteUtil.bytesToHexString(deleteCard), AppConstant.bleKey);
            Log.d(TAG, "iot1: 删除卡片:" + ByteUtil.bytesToHexString(deleteCard));
            Log.d(TAG, "iot2: 删除卡片:" + ByteUtil.bytesToHexString(deleteCard16));

            // The result arrives later as an ACTION_DELETE_DOOR_CARD broadcast; a failed write
            // ends the flow here with a toast.
            if (mBluetoothLeService.write(deleteCard16)) {
                Log.d(TAG, "iot: 写删除卡片成功");
            } else {
                Log.d(TAG, "iot: 写删除卡片失败");
                MyProgressDialog.dismissProgressDialog(context);
                showToast("删除卡片失败");
            }
        }catch(Exception e){
            e.printStackTrace();
            Log.d(TAG, "iot: "+e.getMessage());
        }
    }
    /**
     * Handles the lock's reply to the delete command by decrypting it and checking its prefix;
     * only a success reply goes on to the server delete.
     */
    private void deleteCardBle(String data){
        if (data != null) {
            try {
                // The progress dialog is dismissed for any non-null reply, before its content is
                // checked.
                MyProgressDialog.dismissProgressDialog(context);
                String deleteCardDeci = AESUtil.Decrypt(data, AppConstant.bleKey);
                Log.d(TAG, "iot: 解密后delete card：" + deleteCardDeci);
                // The reply is matched by prefix, so bytes after the first four can vary.
                if (deleteCardDeci.startsWith("13070100")) {//删除卡片成功
                    Log.d(TAG, "iot: 删除卡片成功");
                    //删除云端
                    deleteCard(cardIndex);
                } else if (deleteCardDeci.startsWith("13070101")) {//删除卡片失败1307 0101
                    Log.d(TAG, "iot: " + deleteCardDeci + " 删除卡片失败");
                    showToast("删除卡片失败");
                } else if (deleteCardDeci.startsWith("01030101")) {//token无效
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                    AppConstant.lockToken = null;
                    showToast("token无效");
                } else {
                    Log.d(TAG, "iot: " + deleteCardDeci + " 删除卡片失败 其他问题");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            MyProgressDialog.dismissProgressDialog(context);
            showToast("删除卡片失败");
        }
    }

    /**
     * Handles the lock's reply to the token request: a success reply is stored as the token, and
     * an invalid-token reply sends the request again.
     */
    private void getToken(String data) {
        if (data != null) {
            try {
                String mAddDeci = AESUtil.Decrypt(data, AppConstant.bleKey);
                Log.d(TAG, "iot: 获取token返回解密后：" + mAddDeci);
                if (mAddDeci.startsWith("010204")) {//获取到token
                    Log.d(TAG, "iot: 获取到token");
                    //保存mAddDeci
                    AppConstant.lockToken = AESUtil.toByteArray(mAddDeci);
                    // The delete continues only while the flag set by the delete dialog is 1; a
                    // token reply at any other time just updates the stored token.
                    if(MyApplication.isDeleteMemberBleUser==1){
                        deleteCardBle();
                    }
                } else if (mAddDeci.startsWith("01030101")) {//token无效
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                    // The request is sent again straight away; replies that match neither prefix
                    // are ignored and leave the progress dialog showing.
                    getToken();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // A null payload means there is no reply to parse, so the flow ends with a toast.
            MyProgressDialog.dismissProgressDialog(context);
            showToast("获取token失败");
        }
    }
    /**
     * Set true when the scan finds the lock or when any connection broadcast arrives; the 15
     * second timers read it to decide whether to warn that the lock may be out of range.
     */
    private boolean isDiscoverDevice=false;

    /**
     * With enable true it posts a 15 second check that always dismisses the progress dialog and
     * adds an out-of-range toast when no connection broadcast has arrived; with false it dismisses
     * at once.
     */
    private void connecting(final boolean enable) {
        if (enable) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isDiscoverDevice){//锁在扫描范围内
                        MyProgressDialog.dismissProgressDialog(context);
                        Log.d(TAG, "iot: 锁在范围内");
                    }else{//锁有可能不在扫描范围内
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
    /**
     * Used when the cache says the lock was connected before; it skips scanning and connects by
     * address. The flag is cleared first so the timer started here reports only on this attempt.
     */
    private void toConnectBle(){
        if (mBluetoothLeService != null && !TextUtils.isEmpty(mDeviceAddress)) {
            isDiscoverDevice=false;
            connecting(true);
            Log.d("iot", "address: " + mDeviceAddress.toUpperCase());
            if(mBluetoothLeService!=null){
                Log.d(TAG, "iot:  执行close");
                // Any existing connection is closed before connect is called.
                mBluetoothLeService.close();
            }
            // connect returns only whether the request was started; the actual result arrives
            // later as a GATT broadcast.
            final boolean result1 = mBluetoothLeService.connect(mDeviceAddress.toUpperCase());
            Log.d("iot", "Connect request result=" + result1);
        }
    }
    /**
     * Starts or stops the LE scan. The 15 second runnable posted on start is not cancelled when a
     * match stops the scan early, so it still runs, checks isDiscoverDevice and calls stopLeScan
     * again.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isDiscoverDevice){//锁在扫描范围内
                        Log.d(TAG, "iot: 锁在范围内");
                        if(!MyApplication.mConnected){
                            MyProgressDialog.dismissProgressDialog(context);
                        }
                    }else{//锁有可能不在扫描范围内
                        MyProgressDialog.dismissProgressDialog(context);
                        showToast("锁可能不在范围内");
                        Log.d(TAG, "iot: 锁可能不在范围内");
                    }
                    // After the timeout the progress dialog stays up only if the lock was found
                    // and a connection is active; a found lock that did not connect also gets no
                    // toast.
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, SCAN_PERIOD);
            // The flag and the timeout are set before scanning begins, so the scan always stops
            // within 15 seconds.
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Scan results are passed to the main thread before the shared fields are touched, since the
     * scan callback may arrive on another thread.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                    BleEditMemberCardActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Addresses are compared in upper case, so a MAC passed in lower case
                            // still matches.
                            if (device != null) {
                                Log.d("iot", "扫描中: " + device.getAddress());
                                // 根据mac地址连接设备
                                if (device.getAddress().toUpperCase().equals(mDeviceAddress.toUpperCase())) {
                                    isDiscoverDevice = true;
                                    // Scanning stops at the first match before connecting; later
                                    // results for the same device are not handled because the scan
                                    // has stopped.
                                    scanLeDevice(false);
                                    if (mBluetoothLeService != null && !TextUtils.isEmpty(mDeviceAddress)) {
                                        Log.d("iot", "address: " + mDeviceAddress.toUpperCase());
                                        final boolean result = mBluetoothLeService.connect(mDeviceAddress.toUpperCase());
                                        Log.d("iot", "Connect request result=" + result);
                                    }
                                }
                            }
                        }
                    });
                }
            };

    /**
     * Shown when the server returns 40002; its only button leads to tokenFail, so the user cannot
     * stay on this screen.
     */
    private void showTipTokenFail() {
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this,getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    /**
     * Marks the user as logged out in preferences, clears the scanned lock id and opens
     * FirstActivity, closing this screen.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(this, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");

        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }

    /**
     * Routes the BLE service broadcasts to this screen's handlers; it receives them only between
     * onResume and onPause.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.bririvio.intelligent.ACTION_GATT_CONNECTED".equals(action)) {//连接
                // Both connection states go through updateConnectionState, which differ only in
                // whether the connected cache is updated.
                updateConnectionState(true);
            } else if ("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED".equals(action)) {//断开
                updateConnectionState(false);
            } else if ("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Log.d(TAG, "onReceive: 发现服务");
            } else if ("com.bririvio.intelligent.ACTION_TO_GET_TOKEN".equals(action)) {
                //写获取token命令
                getToken();
            }else if ("com.bririvio.intelligent.ACTION_GET_TOKEN".equals(action)) {
                // The encrypted reply comes as the EXTRA_DATA string; a missing extra gives null,
                // which the handler treats as failure.
                getToken(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            }else if ("com.bririvio.intelligent.ACTION_DELETE_DOOR_CARD".equals(action)){
                //删除门卡
                deleteCardBle(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            }
        }
    };

    /**
     * Lists the actions mGattUpdateReceiver is registered for; ACTION_DATA_AVAILABLE is included,
     * but the receiver has no branch for it, so such broadcasts do nothing here.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_CONNECTED");//连接
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED");//断开
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED");//发现服务
        intentFilter.addAction("com.bririvio.intelligent.ACTION_DATA_AVAILABLE");//返回数据
        intentFilter.addAction("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");//写指令去获取token
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_TOKEN");//返回获取token结果

        intentFilter.addAction("com.bririvio.intelligent.ACTION_DELETE_DOOR_CARD");//删除卡片 返回结果
        return intentFilter;
    }

    /**
     * Acts only on request code 100 with returned data, updating the card number and index; the
     * enable-Bluetooth request uses code 1 and is not handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without returned data the earlier card number and index stay.
        if (requestCode == 100 && data != null) {
            try {
                cardNo = data.getStringExtra("cardId");
                cardIndex = data.getStringExtra("cardIndex");
                tvCardNumber.setText(cardIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts the zero-based index to the one-based number shown to the user, so index 4 shows as
     * "5".
     */
    private String getCardNo(int cardIndex){
        return String.valueOf(cardIndex+1);
    }
}
