/*
 * Collects a lock number, lock name and user name, and binds the lock to the logged-in account
 * through the server's bindLock endpoint. The lock number is mirrored into the application-wide
 * scan id held by MyApplication, so a value placed there while another screen is on top is shown
 * again in onResume, and onDestroy clears it. Two text watchers keep the submit button enabled
 * only while both number and name hold text, and onClick then validates all three fields before
 * submit builds the request. A success reply opens the main screen, while an expired-token reply
 * shows a dialog and then returns the user to the first screen.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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

public class AddNewLockActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AddNewLockActivity.class.getName();
    private EditText etLockNum;
    private EditText etLockName;
    private EditText etUserName;
    private ImageView ivScan;
    private Button btnAddLock;
    /**
     * Holds the most recent token-expiry dialog so its OK listener can dismiss it;
     * showTipTokenFail replaces it with a new dialog on each call.
     */
    private DiagAlertDialog dialogTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_lock);
        initView(this, "新增门锁");
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the number from the shared scan id; setText fires the number watcher, which
        // writes the same trimmed value back and refreshes the button state.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getLockIdScan())) {
            etLockNum.setText(MyApplication.getInstance().getLockIdScan());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the field and the shared id are emptied so a later add-lock screen does not start
        // with this screen's number.
        etLockNum.setText("");
        MyApplication.getInstance().setLockIdScan("");
    }

    private void init() {
        etLockNum = (EditText) findViewById(R.id.et_add_lock_num);
        etLockName = (EditText) findViewById(R.id.et_add_lock_name);
        etUserName = (EditText) findViewById(R.id.et_add_lock_user_name);
        ivScan = (ImageView) findViewById(R.id.iv_add_lock_scan);
        btnAddLock = (Button) findViewById(R.id.btn_add_lock_submit);

        Editable etLockNumText = etLockNum.getText();
        Editable etLockNameText = etLockName.getText();
        // Moves the cursor to the end of any text already in the fields; with empty fields both
        // positions are 0.
        Selection.setSelection(etLockNumText, etLockNumText.length());
        Selection.setSelection(etLockNameText, etLockNameText.length());

        etLockNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the raw length, so a field of only spaces stores an empty trimmed id yet
                // still counts as filled; the trimmed checks in onClick reject it at submit time.
                if (s.length() > 0) {
                    MyApplication.getInstance().setLockIdScan(s.toString().trim());
                } else {
                    MyApplication.getInstance().setLockIdScan("");
                }
                // The button is enabled only when this field and the trimmed name are both
                // non-empty; the name watcher applies the same test, so whichever field changed
                // last decides the state.
                if (s.length() > 0 && etLockName.getText().toString().trim().length() > 0) {
                    btnAddLock.setBackgroundResource(R.drawable.shape_button_ground_blue);
                    btnAddLock.setTextColor(getResources().getColor(R.color.colorTextWhite));
                    btnAddLock.setEnabled(true);
                } else {
                    btnAddLock.setBackgroundResource(R.drawable.shape_button_ground_gray);
                    btnAddLock.setTextColor(getResources().getColor(R.color.colorTextTip));
                    btnAddLock.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etLockName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the number watcher seen from the other side: here the number is
                // trimmed and the name is taken raw.
                if (s.length() > 0 && etLockNum.getText().toString().trim().length() > 0) {
                    btnAddLock.setBackgroundResource(R.drawable.shape_button_ground_blue);
                    btnAddLock.setTextColor(getResources().getColor(R.color.colorTextWhite));
                    btnAddLock.setEnabled(true);
                } else {
                    btnAddLock.setBackgroundResource(R.drawable.shape_button_ground_gray);
                    btnAddLock.setTextColor(getResources().getColor(R.color.colorTextTip));
                    btnAddLock.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivScan.setOnClickListener(this);
        btnAddLock.setOnClickListener(this);

    }

    /**
     * Builds the bind request from session values read from SharedPreference, with "" passed as
     * the default, plus the three entered values. phoneType is always sent as 3, and the timestamp
     * is taken when the call is made.
     */
    private void submit(final String lockId, final String lockName, final String userName) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/bindLock";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("userId", SharedPreference.getInstance().getString(context, "userId", ""));
        params.put("lockId", lockId);
        // Client "2" maps known single-BLE model names to the server's lock type names
        if (MyApplication.ClientId.equals("2")) {
            // Matching is done on the upper-cased name. For example, "d211 door" becomes "D211
            // DOOR", starts with D211 and is sent as HSL02. The D211 prefix is tested before the
            // five single-BLE substrings, which map to HSL06, and any other name is sent as typed.
            if (lockName.toUpperCase().startsWith("D211")) {
                params.put("lockName", "HSL02");
            } else {
                if (lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeW) || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeDW)
                        || lockName.toUpperCase().contains(MyApplication.SingleBleLockType) || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeD)
                        || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeE)) {
                    params.put("lockName", "HSL06");
                } else {
                    params.put("lockName", lockName);
                }
            }
        } else {
            params.put("lockName", lockName);
        }
        params.put("userName", userName);
        HttpRequest.postCommon(this, url, params, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Code 200 means the lock is bound, so the main screen opens and this one
                    // finishes. 40002 is handled as an expired token, and any other code is turned
                    // into a message resource by ErrorCode.
                    if (jsonObject.getInt("code") == 200) {
                        Log.d(TAG, "myResponse:" + "绑定门锁成功");
                        Intent intent = new Intent(AddNewLockActivity.this, MainNewActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        if (jsonObject.getInt("code") == 40002) {
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                        }
                    }
                } catch (Exception e) {
                    // A reply that is not JSON, or that has no integer code, ends up here and is
                    // only printed, so the user gets no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String e) {
                Log.d(TAG, "myOnError:" + e);
                // Transport failures show a generic request-failed message and leave the form as
                // it was, so the user can submit again.
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_lock_scan:
                // Opens the scan tip screen; whatever number is in the shared scan id when the
                // user comes back is picked up by onResume.
                Intent intent = new Intent(this, AddNewLockScanActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_add_lock_submit:
                String lockNum = etLockNum.getText().toString().trim();
                String lockName = etLockName.getText().toString().trim();
                String userName = etUserName.getText().toString().trim();
                // Checks run in order and stop at the first failure: empty number, empty name,
                // name over 9 characters, empty user name, user name over 6 characters. For
                // example, the 10-character name "ABCDEFGHIJ" passes the empty check and is
                // stopped by the length check.
                if (TextUtils.isEmpty(lockNum)) {
                    showToast("请填写门锁编号");
                    return;
                }
                if (TextUtils.isEmpty(lockName)) {
                    showToast("请填写门锁名称");
                    return;
                }
                if (etLockName.getText().toString().trim().length() > 9) {
                    showToast("门锁名称过长");
                    return;
                }
                if (TextUtils.isEmpty(userName)) {
                    showToast("请填写用户名称");
                    return;
                }
                if (etUserName.getText().toString().trim().length() > 6) {
                    showToast("用户名称过长");
                    return;
                }
                submit(etLockNum.getText().toString().trim(), etLockName.getText().toString().trim(), etUserName.getText().toString().trim());
                break;
        }
    }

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

    private void tokenFail() {
        // Marks the session as quit, clears the pending lock id so a later add-lock screen starts
        // empty, then returns to the first screen and finishes this one.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(this, FirstActivity.class);
        startActivity(intent);
        finish();
    }
}
