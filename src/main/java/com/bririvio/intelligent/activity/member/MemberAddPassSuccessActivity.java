/*
 * Shows the name of a password just added to a lock, lets the user rename it, and then either
 * closes the screen or moves on to danger-contact setup. onCreate reads the lock, authorization
 * and password details from the launching Intent, and init fills the name field and wires the two
 * buttons. onClick either continues directly or calls updatePassName, which posts the new name to
 * the server. Code 200 leads to toAddFinger, code 40002 leads through showTipTokenFail and
 * tokenFail to a fresh login, and other codes show a mapped toast.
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
 * 功能：添加密码后操作界面
 */
public class MemberAddPassSuccessActivity extends BaseActivity implements View.OnClickListener {

    String TAG = MemberAddPassSuccessActivity.class.getName();
    private EditText etPassName;
    private Button btnQuit;
    private Button btnToAddFinger;
    private DiagAlertDialog dialogTip;

    private String lockId = "";// 锁ID
    private String authId = "";// 权限ID
    private String bleKey = "";// 蓝牙KEY
    private String mDeviceAddress = "";// MAC地址
    /**
     * Sent as "index" when renaming and passed on to SetDangerContactActivity as "index".
     */
    private String passIndex = "";// 密码INDEX
    private String passName = "";// 密码名称
    /**
     * Only "2" leads toAddFinger to the danger-contact screen; otherwise the screen just closes.
     */
    private String selectPassType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_add_pass_success);

        Intent intent = getIntent();
        // Missing extras here arrive as null and overwrite the "" defaults. Later checks use
        // TextUtils.isEmpty, which accepts both.
        lockId = intent.getStringExtra("lockId");
        authId = intent.getStringExtra("authId");
        bleKey = intent.getStringExtra("bleKey");
        mDeviceAddress = intent.getStringExtra("mac");
        passIndex = intent.getStringExtra("passIndex");
        passName = intent.getStringExtra("passName");
        // Guarded by hasExtra, so selectPassType keeps its "" default when the launcher does not
        // send a type.
        if (intent.hasExtra("selectPassType")) {
            selectPassType = intent.getStringExtra("selectPassType");
            Log.d(TAG, "myResponse: onCreate: selectPassType: " + selectPassType);
        }
        Log.d(TAG, "myResponse: onCreate: lockId: " + lockId);
        Log.d(TAG, "myResponse: onCreate: authId: " + authId);
        Log.d(TAG, "myResponse: onCreate: mDeviceAddress: " + mDeviceAddress);
        Log.d(TAG, "myResponse: onCreate: passIndex: " + passIndex);
        Log.d(TAG, "myResponse: onCreate: passName: " + passName);
        initView(this, "添加成功");
        init();
    }

    private void init() {
        etPassName = (EditText) findViewById(R.id.et_pass_name);
        btnQuit = (Button) findViewById(R.id.btn_quit);
        btnToAddFinger = (Button) findViewById(R.id.btn_to_add_finger);
        // The field starts with the current name, so onClick can tell whether the user changed it.
        etPassName.setText(passName);
        btnQuit.setOnClickListener(this);
        btnToAddFinger.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_quit:
                finish();
                break;
            case R.id.btn_to_add_finger:
                String nameNew = etPassName.getText().toString().trim();
                // A blank or unchanged name, after trimming, skips the request. For example, "Door
                // " against passName "Door" becomes "Door", which is equal, so toAddFinger runs at
                // once. Otherwise toAddFinger runs only after the server returns 200.
                if (TextUtils.isEmpty(nameNew) || nameNew.equals(passName)) {
                    toAddFinger();
                } else {
                    updatePassName(nameNew, passIndex);
                }
                break;
        }
    }

    private void toAddFinger() {
        // Despite its name, this either opens SetDangerContactActivity for type "2" or just
        // finishes. The isEmpty guard keeps a null type away from equals.
        if (!TextUtils.isEmpty(selectPassType) && selectPassType.equals("2")) {
            Intent intent = new Intent(MemberAddPassSuccessActivity.this, SetDangerContactActivity.class);
            intent.putExtra("fromType", "pass");
            intent.putExtra("lockId", lockId);
            intent.putExtra("authId", authId);
            intent.putExtra("index", passIndex);
            startActivity(intent);
            // Finishing here drops this screen from the back stack behind the danger-contact page.
            finish();
        } else {
            finish();
        }
    }

    // 更新密码名称
    private void updatePassName(final String passNameNew, final String passIndex) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/v3/updateAuthName";
        Map<String, String> param = new HashMap<>();
        // These are the common request fields. The phone number and token are read from
        // SharedPreference with a "" fallback.
        param.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        param.put("phoneType", "3");// 手机类型
        param.put("timestamp", TimeUtils.getCurTimestamp());//时间戳
        param.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));//手机号
        param.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));//登录的token
        param.put("authId", authId);
        param.put("authName", passNameNew);
        // authType "pass" plus index selects which credential under authId is renamed.
        param.put("authType", "pass");
        param.put("index", passIndex);

        HttpRequest.postCommon(this, url, param, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-numeric "code" throws here. The catch only prints it,
                    // leaving the screen as it was.
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        toAddFinger();
                    } else {
                        // 40002 通讯凭证不合法，请重新登录！
                        if (code == 40002) {
                            showTipTokenFail();
                        } else {
                            // Other server codes are turned into a string resource by ErrorCode
                            // and shown as a toast.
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
                // A transport error shows a toast and keeps the screen, so the button can be
                // pressed again.
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    private void showTipTokenFail() {
        // Stored in a field so the positive-button listener can dismiss it.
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
        // Marks the user as logged out and clears the scanned lock id, then opens FirstActivity
        // and finishes this screen.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);// 退出标志位
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(MemberAddPassSuccessActivity.this, FirstActivity.class));
        finish();
    }
}
