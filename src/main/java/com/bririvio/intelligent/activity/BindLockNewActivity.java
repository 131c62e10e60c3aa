/*
 * Binds a lock to the signed-in account from a lock number, a lock name and a user name, which the
 * user types or fills in by scanning. Tapping submit checks the fields, then posts the number to
 * the lockInfo endpoint. Its reply decides whether to report the lock as already bound, open
 * CatEyeStartTipActivity with the lock's BLE details, or post the bindLock request. The number is
 * shared with the scan screen through MyApplication's lockIdScan value: onResume reads it into the
 * field and the number's watcher writes edits back. Server code 40002 shows a dialog that logs the
 * user out to FirstActivity.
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

/**
 * 添加门锁
 */

public class BindLockNewActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = BindLockNewActivity.class.getName();

    /**
     * Built anew by showTipSetPassword for each successful bind; the field lets the button's
     * listener dismiss that same instance.
     */
    private DiagAlertDialog dialogSetPass;
    /**
     * Built anew by showTipTokenFail each time the server returns code 40002.
     */
    private DiagAlertDialog dialogTip;

    private EditText etLockNum;
    private EditText etLockName;
    private EditText etUserName;
    private ImageView ivScan;
    private Button btnAddLock;

    /**
     * The what value for messages whose obj holds toast text; handleMessage calls toString on obj,
     * so senders must set it.
     */
    private final int RequestFail = 101;
    /**
     * Only RequestFail messages act here; getLockDetail uses this path to report an already-bound
     * lock.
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
     * These four fields keep their values between lockInfo replies; the first three change only
     * when a reply carries the matching key, while isbind is reset to empty when "bind" is absent.
     */
    private String bleMac = "";
    private String bleKey = "";
    private String mpn = "";
    private String isbind = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_lock_new);
        initView(this, "绑定门锁");
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true flag ends this screen whenever it comes back to the front.
        if (MyApplication.isBindCatEye) {
            finish();
        }
        // Puts a number left by the scan screen into the field; setting the text fires the number
        // watcher, which stores the trimmed text back into MyApplication.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getLockIdScan())) {
            etLockNum.setText(MyApplication.getInstance().getLockIdScan());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field fires the number watcher, which stores an empty id; the next line
        // clears it directly as well.
        etLockNum.setText("");
        MyApplication.getInstance().setLockIdScan("");
    }

    /**
     * Finds the views, empties the three fields and attaches the watchers and click listeners;
     * onResume relies on etLockNum being set here first.
     */
    private void init(){
        etLockNum = (EditText)findViewById(R.id.et_add_lock_num);
        etLockName = (EditText)findViewById(R.id.et_add_lock_name);
        etUserName = (EditText)findViewById(R.id.et_add_lock_user_name);
        ivScan = (ImageView)findViewById(R.id.iv_add_lock_scan);
        btnAddLock = (Button)findViewById(R.id.btn_add_lock_submit);
            etLockNum.setText("");
            etLockName.setText("");
            etUserName.setText("");
            Editable lockNumText = etLockNum.getText();
            Editable lockNameText = etLockName.getText();
            // The cursor goes to the end of the field's text so that typing appends to it.
            Selection.setSelection(lockNumText,lockNumText.length());
            Selection.setSelection(lockNameText,lockNameText.length());
        //设置文本变化监听
        etLockNum.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Keeps MyApplication's scanned id equal to the trimmed field text, or empty once
                // the field is cleared.
                if (s.length() > 0){
                    MyApplication.getInstance().setLockIdScan(s.toString().trim());
                }else {
                    MyApplication.getInstance().setLockIdScan("");
                }
                // The button turns blue and enabled only when both the number and the name hold
                // text; the user name is checked later, in onClick. s.length() counts spaces, so a
                // number of only spaces still enables the button, and onClick's trimmed checks
                // then reject it.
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

            public void afterTextChanged(Editable s) {
            }

        });
        etLockName.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Mirrors the number watcher so the button state is right whichever of the two
                // fields changes last.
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

            public void afterTextChanged(Editable s) {
            }

        });

        ivScan.setOnClickListener(this);
        btnAddLock.setOnClickListener(this);

    }

    /**
     * Asks the server about lockId before binding; the reply chooses the next step, and lockId,
     * lockName and userName pass on as extras if a W70 device goes to CatEyeStartTipActivity.
     */
    private void getLockDetail(final String lockId, final String lockName, final String userName) {
        // Disabled while the request runs so repeated taps cannot send duplicate requests; both
        // callbacks enable it again.
        btnAddLock.setEnabled(false);
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/lockInfo";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(BindLockNewActivity.this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("lockId", lockId);
        HttpRequest.postCommon(BindLockNewActivity.this, url, params, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                // the response carries the lock's BLE key, so it is not logged
                Log.d(TAG, "myResponse");
                // Re-enabled before parsing, so a reply that fails to parse leaves the button
                // usable, with only a stack trace printed.
                btnAddLock.setEnabled(true);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Any code other than 200 skips the data block; 40002 gets the dialog, and
                    // other codes get a toast whose text ErrorCode maps from the code.
                    if (obj.getInt("code") == 200) {
                        Log.d(TAG, "myResponse:绑定门锁成功");
                        JSONObject data = obj.getJSONObject("data");
                        if (data != null) {
                            if (data.has("bleMac")) {
                                bleMac = data.getString("bleMac");
                            }
                            if (data.has("bleKey")) {
                                bleKey = data.getString("bleKey");
                            }
                            // A non-empty MyApplication.VIDEO_LIST_all1 takes the place of the
                            // server's mpn; otherwise mpn is the server value.
                            if (data.has("mpn")) {
                                if (!TextUtils.isEmpty(MyApplication.VIDEO_LIST_all1)) {
                                    mpn = MyApplication.VIDEO_LIST_all1;
                                    data.put("mpn", MyApplication.VIDEO_LIST_all1);
                                } else {
                                    mpn = data.getString("mpn");
                                }
                            }
                            // A missing "bind" key counts as empty, which takes the same route as
                            // a value other than "1".
                            if (data.has("bind")) {
                                isbind = data.getString("bind");
                            } else {
                                isbind = "";
                            }
                            //如果绑定了就不再跳转绑定页面了
                            if (!TextUtils.isEmpty(isbind)) {
                                // For example, bind "1" sends the already-bound toast through
                                // myHandler; bind "0" with mpn "W70A" opens
                                // CatEyeStartTipActivity; bind "0" with an empty mpn calls submit.
                                if (isbind.equals("1")) {
                                    Message msg = Message.obtain();
                                    msg.what = RequestFail;
                                    msg.obj = "设备已绑定";
                                    myHandler.sendMessage(msg);
                                } else if (!TextUtils.isEmpty(mpn)) {
                                    // Devices whose mpn begins with W70 go to
                                    // CatEyeStartTipActivity and skip this screen's bind request.
                                    if (mpn.startsWith("W70")) {
                                        Intent intent = new Intent(BindLockNewActivity.this, CatEyeStartTipActivity.class);
                                        intent.putExtra("bleMac", bleMac);
                                        intent.putExtra("bleKey", bleKey);
                                        intent.putExtra("lockId", lockId);
                                        intent.putExtra("lockName", lockName);
                                        intent.putExtra("userName", userName);
                                        intent.putExtra("from", "BindLockNewActivity");
                                        startActivity(intent);
                                    } else {
                                        // submit takes the fields' text at the moment the reply
                                        // arrives, not the values passed to getLockDetail.
                                        submit(etLockNum.getText().toString().trim(),etLockName.getText().toString().trim(),etUserName.getText().toString().trim());
                                    }
                                } else {
                                    submit(etLockNum.getText().toString().trim(),etLockName.getText().toString().trim(),etUserName.getText().toString().trim());
                                }
                            } else {
                                // With no bind value the mpn test is the same as in the branch
                                // above.
                                if (!TextUtils.isEmpty(mpn)) {
                                    if (mpn.startsWith("W70")) {
                                        Intent intent = new Intent(BindLockNewActivity.this, CatEyeStartTipActivity.class);
                                        intent.putExtra("bleMac", bleMac);
                                        intent.putExtra("bleKey", bleKey);
                                        intent.putExtra("lockId", lockId);
                                        intent.putExtra("lockName", lockName);
                                        intent.putExtra("userName", userName);
                                        intent.putExtra("from", "BindLockNewActivity");
                                        startActivity(intent);
                                    } else {
                                        submit(etLockNum.getText().toString().trim(),etLockName.getText().toString().trim(),etUserName.getText().toString().trim());
                                    }
                                } else {
                                    submit(etLockNum.getText().toString().trim(),etLockName.getText().toString().trim(),etUserName.getText().toString().trim());
                                }
                            }

                        }
                    } else {
                        // Both endpoints use 40002 to lead to the logout dialog.
                        if (obj.getInt("code") == 40002) {//token过期
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(obj.getInt("code")));
                        }
                    }

                } catch (Exception e) {
                    // Also catches a 200 reply with no "data" object, since getJSONObject throws
                    // when the key is missing.
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                btnAddLock.setEnabled(true);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * 绑定门锁
     */
    private void submit(String lockId,String lockName,String userName){
        // Sends the bind request, which also carries the stored userId; only code 200 leads to the
        // success dialog.
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/bindLock";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(BindLockNewActivity.this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("userId", SharedPreference.getInstance().getString(context, "userId", ""));
        params.put("lockId", lockId);
        // When ClientId is "2" the typed name can be replaced. A name starting with D211 wins
        // first: "d211a" becomes "D211A" after toUpperCase and is sent as HSL02. A name containing
        // any of the five SingleBleLockType values is sent as HSL06. Any other name is sent as
        // typed.
        if (MyApplication.ClientId.equals("2")) {
            if (lockName.toUpperCase().startsWith("D211")) {
                params.put("lockName", "HSL02");
            } else if (lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeW)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeDW)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockType)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeD)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeE)) {
                params.put("lockName", "HSL06");
            } else {
                params.put("lockName", lockName);
            }
        } else {
            params.put("lockName", lockName);
        }
        params.put("userName", userName);
        HttpRequest.postCommon(BindLockNewActivity.this, url, params, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG,"myResponse:"+response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if( obj.getInt("code") == 200){
                        Log.d(TAG,"myResponse:绑定门锁成功");
                        // The dialog's OK button opens MainNewActivity and closes this screen.
                        showTipSetPassword();
                    }else {
                        if (obj.getInt("code") == 40002){//token过期
                            showTipTokenFail();
                        }else {
                            showToast(ErrorCode.getInstance().getResId(obj.getInt("code")));
                        }
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG,"myOnError:"+error);
                // Unlike getLockDetail, this path does not touch the button, which lockInfo's
                // reply has already enabled.
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_lock_submit:
                // Checks run in order and stop at the first failure. Trimmed lengths apply: the
                // number needs at least 18 characters, the lock name at most 9, and the user name
                // at most 5. For example, a 17-character number shows "门锁编号不匹配".
                if (TextUtils.isEmpty(etLockNum.getText().toString().trim())) {
                    showToast("请填写门锁编号");
                } else if (etLockNum.getText().toString().trim().length() < 18) {
                    showToast("门锁编号不匹配");
                } else if (TextUtils.isEmpty(etLockName.getText().toString().trim())) {
                    showToast("请填写门锁名称");
                } else if (etLockName.getText().toString().trim().length() > 9) {
                    showToast("门锁名称过长");
                } else if (TextUtils.isEmpty(etUserName.getText().toString().trim())) {
                    showToast("请填写用户名称");
                } else if (etUserName.getText().toString().trim().length() > 5) {
                    showToast("用户名称过长");
                } else {
                    // Binding starts only from here, through the lockInfo request.
                    getLockDetail(etLockNum.getText().toString().trim(), etLockName.getText().toString().trim(), etUserName.getText().toString().trim());
                }
                break;
            case R.id.iv_add_lock_scan:
                // The scan screen hands its result back through MyApplication, which onResume
                // reads.
                startActivity(new Intent(BindLockNewActivity.this, AddNewLockScanActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 显示绑定成功对话框
     */
    private void showTipSetPassword() {
        dialogSetPass = new DiagAlertDialog(BindLockNewActivity.this);
        dialogSetPass.setTitle(R.string.tip);
        dialogSetPass.setMessageNew(BindLockNewActivity.this,"门锁绑定成功，为了您的安全请您在锁上修改管理员密码");
        dialogSetPass.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSetPass.dismiss();
                // Closing this screen after starting MainNewActivity keeps it off the back stack
                // once the lock is bound.
                Intent intent = new Intent(BindLockNewActivity.this, MainNewActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialogSetPass.show();
    }

    /**
     * token过期对话框
     */
    private void showTipTokenFail() {
        dialogTip = new DiagAlertDialog(BindLockNewActivity.this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                // Runs after the dialog is dismissed, so the dialog is closed before this screen
                // finishes.
                tokenFail();
            }
        });

        dialogTip.show();
    }

    /**
     * Marks the login as ended in preferences, clears the shared scanned id so it does not fill
     * the field next time, then opens FirstActivity and closes this screen.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(BindLockNewActivity.this, FirstActivity.class));
        finish();
    }

}
