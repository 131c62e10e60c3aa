/*
 * Shows the name of a fingerprint just enrolled on a lock, lets the user rename it, and then
 * either closes the screen or moves on to danger-contact setup. onCreate reads the lock,
 * authorization and fingerprint details from the launching Intent, and init fills the name field
 * and wires the two buttons. onClick either finishes directly or calls updateFingerName, which
 * posts the new name to the server. On code 200 the flow continues through toFinish, code 40002
 * routes to showTipTokenFail and tokenFail for a fresh login, and other codes show a mapped toast.
 */
package com.bririvio.intelligent.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.SetDangerContactActivity;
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
 * 功能：添加指纹后，上传完指纹信息后操作的页面
 */
public class MemberAddFingerSuccessActivity extends BaseActivity implements View.OnClickListener {
    String TAG = MemberAddFingerSuccessActivity.class.getName();
    private EditText etFingerName;
    private Button btnQuit;
    private Button btnToAddCard;
    private DiagAlertDialog dialogTip;

    private String lockId = "";// 锁ID
    private String authId = "";// 权限ID
    private String bleKey = "";// 蓝牙KEY
    private String mDeviceAddress = "";// MAC地址
    /**
     * Sent to the server as "index" when renaming and passed on to SetDangerContactActivity as
     * "index".
     */
    private String fingerIndex = "";// 指纹INDEX
    private String fingerName = "";// 指纹名称
    /**
     * Only "2" makes toFinish open the danger-contact screen; any other value, or a missing extra,
     * just closes this screen.
     */
    private String selectFingerType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_add_finger_success);

        Intent intent = getIntent();
        // getStringExtra returns null for a missing key, so these "" defaults become null when the
        // launcher omits an extra; the later checks use TextUtils.isEmpty, which treats null and
        // "" alike.
        lockId = intent.getStringExtra("lockId");
        authId = intent.getStringExtra("authId");
        bleKey = intent.getStringExtra("bleKey");
        mDeviceAddress = intent.getStringExtra("mac");

        fingerIndex = intent.getStringExtra("fingerIndex");
        fingerName = intent.getStringExtra("fingerName");
        selectFingerType = intent.getStringExtra("selectFingerType");
        Log.d(TAG, "myResponse: onCreate: lockId: " + lockId);
        Log.d(TAG, "myResponse: onCreate: authId: " + authId);
        Log.d(TAG, "myResponse: onCreate: mDeviceAddress: " + mDeviceAddress);
        Log.d(TAG, "myResponse: onCreate: fingerIndex: " + fingerIndex);
        Log.d(TAG, "myResponse: onCreate: fingerName: " + fingerName);
        Log.d(TAG, "myResponse: onCreate: selectFingerType: " + selectFingerType);

        initView(this, "添加成功");
        init();
    }

    private void init() {
        etFingerName = (EditText) findViewById(R.id.et_pass_name);
        btnQuit = (Button) findViewById(R.id.btn_quit);
        btnToAddCard = (Button) findViewById(R.id.btn_to_add_finger);
        // Prefilling with the current name lets onClick compare against it, so leaving the field
        // untouched skips the server call.
        etFingerName.setText(fingerName);
        btnQuit.setOnClickListener(this);
        btnToAddCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_quit:
                finish();
                break;
            case R.id.btn_to_add_finger:
                String nameNew = etFingerName.getText().toString().trim();
                // After trimming, a blank or unchanged name goes straight to toFinish. For
                // example, " Thumb " against fingerName "Thumb" trims to "Thumb", which is equal,
                // so no request is sent. A different non-empty name reaches toFinish only after
                // the server answers 200.
                if (TextUtils.isEmpty(nameNew) || nameNew.equals(fingerName)) {
                    toFinish();
                } else {
                    updateFingerName(nameNew, fingerIndex);
                }
                break;
        }
    }

    private void toFinish() {
        // The isEmpty check runs first, so a null type from a missing extra never reaches equals.
        if (!TextUtils.isEmpty(selectFingerType) && selectFingerType.equals("2")) {
            Intent intent = new Intent(MemberAddFingerSuccessActivity.this, SetDangerContactActivity.class);
            intent.putExtra("fromType", "finger");
            intent.putExtra("lockId", lockId);
            intent.putExtra("authId", authId);
            intent.putExtra("index", fingerIndex);
            startActivity(intent);
            // Finishing after startActivity removes this screen from the back stack, so going back
            // from the danger-contact page skips it.
            finish();
        } else {
            finish();
        }
    }

    // 更新指纹名称
    private void updateFingerName(final String fingerNameNew, final String fingerIndex) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/v3/updateAuthName";
        Map<String, String> param = new HashMap<>();
        // Each request carries these common fields. The phone number and token come from
        // SharedPreference and fall back to "" if they were never saved.
        param.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        param.put("phoneType", "3");// 手机类型
        param.put("timestamp", TimeUtils.getCurTimestamp());//时间戳
        param.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));//手机号
        param.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));//登录的token
        param.put("authId", authId);
        param.put("authName", fingerNameNew);
        // authType "finger" together with index picks which credential under authId gets the new
        // name.
        param.put("authType", "finger");
        param.put("index", fingerIndex);

        // The callback gets the raw response body as a string in myResponse, or an error text in
        // myOnError.
        HttpRequest.postCommon(this, url, param, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws if "code" is missing or not numeric. The catch below only
                    // prints the trace, so the screen stays open with no message.
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        toFinish();
                    } else {
                        // 40002 通讯凭证不合法，请重新登录！
                        if (code == 40002) {
                            showTipTokenFail();
                        } else {
                            // ErrorCode maps any other server code to a string resource for the
                            // toast.
                            showToast(ErrorCode.getInstance().getResId(code));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String err) {
                Log.d(TAG, "myOnError:" + err);
                // On a transport failure the screen stays open, so the user can press the button
                // again to retry.
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    private void showTipTokenFail() {
        // The dialog is kept in a field so that the button listener can dismiss it before
        // tokenFail runs.
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 处理登陆逻辑
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    private void tokenFail() {
        // Sets the logged-out flag and clears the scanned lock id before opening FirstActivity.
        // This screen then finishes so it cannot be returned to.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);// 退出标志位
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(MemberAddFingerSuccessActivity.this, FirstActivity.class));
        finish();
    }
}
