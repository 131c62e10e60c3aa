/*
 * Screen where the user enters or scans a lock number and binds that lock to the signed-in
 * account. Text in the number field drives the add button's enabled state and is mirrored into the
 * application's lock id, and the scan row opens a scanner whose result is written back into the
 * same field. Pressing add checks the length, then getLockDetail looks the lock up. Depending on
 * the bind flag and model prefix in its reply, it shows a toast, opens the cat-eye start screen,
 * or calls submit to bind the lock. Both requests share token-expiry handling that sends the user
 * back to the first screen.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HandAddDeviceActivity extends BaseActivity implements View.OnClickListener {

    private Button btnAddLock;
    private EditText etLockNum;
    private LinearLayout llScan;

    private static final String TAG = HandAddDeviceActivity.class.getName();
    /**
     * Filled from the lockInfo response and kept across lookups. A key missing from a later
     * response leaves the earlier value in place, except the bind flag, which is cleared.
     */
    private String bleMac = "";
    private String bleKey = "";
    private String mpn = "";
    private String isbind = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_add_device);
        initView(this, "新增设备");
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes this screen when it comes back to the front once the application-wide cat-eye
        // bind flag is set, so the entry form is not shown again after that flow.
        if (MyApplication.isBindCatEye) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        llScan = findViewById(R.id.ll_scan_hand_add_device);
        etLockNum = findViewById(R.id.et_hand_add_device_lock_num);
        btnAddLock = findViewById(R.id.btn_hand_add_device);

        // Places the cursor at the end of whatever text the field starts with.
        Editable etable = etLockNum.getText();
        Selection.setSelection(etable, etable.length());
        // The button starts disabled and gray, and only the watcher below enables it once text is
        // present.
        btnAddLock.setBackgroundResource(R.drawable.shape_button_ground_gray_no_sound);
        btnAddLock.setTextColor(getResources().getColor(R.color.colorTextTip));
        btnAddLock.setEnabled(false);

        etLockNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length test uses the untrimmed text while the stored id is trimmed. Input
                // made only of spaces therefore stores an empty id but still enables the button,
                // and onClick catches that case with its own trimmed check.
                if (s.length() > 0) {
                    MyApplication.getInstance().setLockIdScan(s.toString().trim());
                } else {
                    MyApplication.getInstance().setLockIdScan("");
                }
                if (s.length() > 0) {
                    btnAddLock.setBackgroundResource(R.drawable.shape_button_ground_blue);
                    btnAddLock.setTextColor(getResources().getColor(R.color.colorTextWhite));
                    btnAddLock.setEnabled(true);
                } else {
                    btnAddLock.setBackgroundResource(R.drawable.shape_button_ground_gray_no_sound);
                    btnAddLock.setTextColor(getResources().getColor(R.color.color_888888));
                    btnAddLock.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Both clickable views route to onClick, which dispatches on the view id.
        llScan.setOnClickListener(this);
        btnAddLock.setOnClickListener(this);
    }


    /**
     * Fetches lock details for lockId and picks the next step from them; lockName and userName are
     * not read here. The button is disabled for the whole request and re-enabled in both
     * callbacks, so a second tap cannot start a parallel lookup.
     */
    private void getLockDetail(final String lockId, final String lockName, final String userName) {
        btnAddLock.setEnabled(false);
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/lockInfo";
        Map<String, String> map = new HashMap<>();
        // The request carries the same client, timestamp, phone and token fields as submit, plus
        // the lock id.
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("lockId", lockId);
        HttpRequest.postCommon(this, url, map, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                btnAddLock.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code 200 leads on to the bind decision. Any other code goes to the
                    // token-expiry dialog or to an error toast mapped by ErrorCode.
                    if (jsonObject.getInt("code") == 200) {
                        Log.d(TAG, "myResponse:绑定门锁成功");
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            if (data.has("bleMac")) {
                                bleMac = data.getString("bleMac");
                            }
                            if (data.has("bleKey")) {
                                bleKey = data.getString("bleKey");
                            }
                            if (data.has("mpn")) {
                                // When the application holds a non-empty VIDEO_LIST_all1 value, it
                                // replaces the reported mpn both in the field and in this local
                                // data object. This only happens if the reply has an mpn key at
                                // all.
                                if (!TextUtils.isEmpty(MyApplication.VIDEO_LIST_all1)) {
                                    mpn = MyApplication.VIDEO_LIST_all1;
                                    data.put("mpn", MyApplication.VIDEO_LIST_all1);
                                } else {
                                    mpn = data.getString("mpn");
                                }
                            }
                            if (data.has("bind")) {
                                isbind = data.getString("bind");
                            } else {
                                isbind = "";
                            }


                            // A bind value of "1" stops here with a toast posted through
                            // myHandler. Any other non-empty value, and an empty value, both lead
                            // to the same model check.
                            if (!TextUtils.isEmpty(isbind)) {
                                if (isbind.equals("1")) {
                                    Message message = Message.obtain();
                                    message.what = RequestFail;
                                    message.obj = "设备已绑定";
                                    myHandler.sendMessage(message);
                                } else {
                                    if (!TextUtils.isEmpty(mpn)) {
                                        // The listed prefixes select the cat-eye path. The BLE
                                        // mac, key, lock id and mpn go to CatEyeStartTipActivity
                                        // and this screen stays open. For example, an mpn of
                                        // "D8..." matches D8, so no bind request is sent from
                                        // here; any other mpn, including an empty one, goes
                                        // straight to submit.
                                        if (mpn.startsWith("W70") || mpn.startsWith("D7") || mpn.startsWith("D8") || mpn.startsWith("W80")) {
                                            Intent intent = new Intent(HandAddDeviceActivity.this, CatEyeStartTipActivity.class);
                                            intent.putExtra("bleMac", bleMac);
                                            intent.putExtra("bleKey", bleKey);
                                            intent.putExtra("lockId", lockId);
                                            intent.putExtra("lockName", mpn);
                                            intent.putExtra("userName", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
                                            intent.putExtra("from", "AddDeviceHandAddFragment");
                                            startActivity(intent);
                                        } else {
                                            // submit re-reads the field's trimmed text as the lock
                                            // id instead of using lockId. It passes mpn as the
                                            // lock name and the stored phone number as the user
                                            // name.
                                            submit(etLockNum.getText().toString().trim(), mpn, SharedPreference.getInstance().getString(context, "mobilePhone", ""));
                                        }
                                    } else {
                                        submit(etLockNum.getText().toString().trim(), mpn, SharedPreference.getInstance().getString(context, "mobilePhone", ""));
                                    }
                                }
                            } else {
                                // Same dispatch as the non-"1" branch above, for replies where the
                                // bind flag is absent or empty.
                                if (!TextUtils.isEmpty(mpn)) {
                                    if (mpn.startsWith("W70") || mpn.startsWith("D7") || mpn.startsWith("D8") || mpn.startsWith("W80")) {
                                        Intent intent = new Intent(HandAddDeviceActivity.this, CatEyeStartTipActivity.class);
                                        intent.putExtra("bleMac", bleMac);
                                        intent.putExtra("bleKey", bleKey);
                                        intent.putExtra("lockId", lockId);
                                        intent.putExtra("lockName", mpn);
                                        intent.putExtra("userName", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
                                        intent.putExtra("from", "AddDeviceHandAddFragment");
                                        startActivity(intent);
                                    } else {
                                        submit(etLockNum.getText().toString().trim(), mpn, SharedPreference.getInstance().getString(context, "mobilePhone", ""));
                                    }
                                } else {
                                    submit(etLockNum.getText().toString().trim(), mpn, SharedPreference.getInstance().getString(context, "mobilePhone", ""));
                                }
                            }
                        }
                    } else {
                        // 40002: token 失效
                        if (jsonObject.getInt("code") == 40002) {
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failure re-enables the button and shows the generic request-failed text.
            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                btnAddLock.setEnabled(true);
                showToast(getResources().getString(R.string.request_fail));
            }
        });


    }

    /**
     * Sends the bind request for lockId and, unlike getLockDetail, leaves the button alone. On
     * code 200 it opens MainNewActivity and finishes this screen. Other codes get the same
     * token-expiry or error-toast handling.
     */
    private void submit(final String lockId, final String lockName, final String userName) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/bindLock";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        // Adds userId to the common fields, read from stored preferences with an empty default.
        map.put("userId", SharedPreference.getInstance().getString(context, "userId", ""));
        map.put("lockId", lockId);
        // For client id "2" the lock name is rewritten. A name starting with D211 in any case is
        // sent as HSL02; otherwise a name containing one of the five single-BLE type constants is
        // sent as HSL06; anything else goes unchanged. Example: "d211x" upper-cases to "D211X" and
        // becomes HSL02 before the contains checks run. Other clients always send the name as
        // given.
        if (MyApplication.ClientId.equals("2")) {
            if (lockName.toUpperCase().startsWith("D211")) {
                map.put("lockName", "HSL02");
            } else if (lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeW) || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeDW)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockType) || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeD)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeE)) {
                map.put("lockName", "HSL06");
            } else {
                map.put("lockName", lockName);
            }
        } else {
            map.put("lockName", lockName);
        }
        map.put("userName", userName);
        HttpRequest.postCommon(this, url, map, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        Log.d(TAG, "myResponse:绑定门锁成功");
                        Intent intent = new Intent(HandAddDeviceActivity.this, MainNewActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // 40002: token 失效
                        if (jsonObject.getInt("code") == 40002) {
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                showToast(getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * Message code for posts from getLockDetail, where msg.obj carries the toast text.
     */
    private final int RequestFail = 101;
    /**
     * Built without an explicit Looper during field initialisation, so it handles messages on the
     * thread that created the activity, which is where the toast is shown.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RequestFail:
                    showToast(msg.obj.toString());
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Kept in a field so the OK listener can dismiss the same dialog it belongs to.
     */
    private DiagAlertDialog dialogTip;

    /**
     * token 失效
     */
    private void showTipTokenFail() {
        // A new dialog is built on each call, and its positive button dismisses it before running
        // tokenFail.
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
     * token失效 去登录
     */
    private void tokenFail() {
        // Marks the session as quit and clears the shared lock id before opening FirstActivity,
        // then finishes this screen.
        SharedPreference.getInstance().saveBoolean(this, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_scan_hand_add_device://扫描门锁
                // Request code 100 pairs with the check in onActivityResult.
                startActivityForResult(new Intent(this, ScanActivity.class), 100);
                break;
            case R.id.btn_hand_add_device://添加
                if (TextUtils.isEmpty(etLockNum.getText().toString().trim())) {
                    showToast("请填写门锁编号");
                } else if (etLockNum.getText().toString().trim().length() < 18) {
                    showToast("门锁编号不匹配");
                } else {
                    // The same trimmed text is passed for all three arguments.
                    getLockDetail(etLockNum.getText().toString().trim(), etLockNum.getText().toString().trim(), etLockNum.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the scanner request, and resultCode is not checked, so any returned
        // intent with a non-empty deviceCode fills the field. Setting the text fires the watcher,
        // which enables the button and updates the stored lock id.
        if (requestCode == 100) {
            if (data != null) {
                String res = data.getStringExtra("deviceCode");
                Log.d(TAG, "iot: deviceCode:" + res);
                if (!TextUtils.isEmpty(res)) {
                    etLockNum.setText(res);
                }
            }
        }
    }
}
