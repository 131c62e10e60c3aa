/*
 * Lets the signed-in user hand a lock over to another person by entering that person's phone
 * number, real name and an SMS code. Tapping the code button validates the phone number, asks the
 * server to send a code to it, and starts a countdown on the button. Tapping transfer validates
 * all three fields, shows a confirmation dialog, and only its OK button posts the transfer. That
 * request sends `lockId` and `authId` from the launching intent together with the stored login
 * phone and token. A response code of 200 means success, 40002 means the token has expired and
 * leads to a logout back to `FirstActivity`, and any other code is turned into a message through
 * `ErrorCode`.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.MyUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.utils.TimerUtil;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TransferLockActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = TransferLockActivity.class.getName();

    private EditText etName,etTel,etCode;
    private TextView tvGetCode;
    private Button btnTransfer;

    private DiagAlertDialog dialogTip;
    private MyDialogNew dialogTipTransfer;

    /**
     * Stays 0 if the launching intent has no "authId" extra, and is sent as a string in
     * `transfer`.
     */
    private int authId = 0;
    /**
     * Overwritten in `onCreate` with the "lockId" extra, and `getStringExtra` returns null when
     * that extra is absent.
     */
    private String lockId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before `init()`, because `init()` looks up its views with
        // `findViewById`.
        setContentView(R.layout.activity_transfer_lock);
        Intent intent = getIntent();
        authId = intent.getIntExtra("authId",0);
        lockId = intent.getStringExtra("lockId");
        initView(this,"移交门锁");
        init();
    }

    private void init(){
        etName = findViewById(R.id.et_transfer_lock_name);
        etTel = findViewById(R.id.et_transfer_lock_tel);
        etCode = findViewById(R.id.et_transfer_lock_verification_code);
        tvGetCode = findViewById(R.id.tv_transfer_lock_get_verification_code);
        btnTransfer = findViewById(R.id.btn_transfer_lock);
        tvGetCode.setOnClickListener(this);
        btnTransfer.setOnClickListener(this);
    }

    /**
     * Sends only the number being verified, with no token, so a code can be requested for a
     * recipient who is not logged in. A 200 code shows a "code sent" toast, and any other code
     * shows the message resource that `ErrorCode` maps it to.
     */
    private void getVerificationCode(String telNo){
        String url = HttpConstant.MAIN_URL + "smartlock/api/user/getCode";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(context)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", telNo);
        HttpRequest.postCommon(this, url, map, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                try {
                    JSONObject object = new JSONObject(responseString);
                    if (object.getInt("code") == 200) {
                        Log.d(TAG, "myResponse:验证码获取成功");
                        showToast("验证码已发送");
                    } else {
                        showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG,"myOnError:"+responseString);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * Two phone numbers go into this request: "mobilephone" and "token" identify the current user
     * from stored preferences, while "phone", "name" and "code" describe the recipient.
     */
    private void transfer(String tel, String name, String code){
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/transferHouse";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(context)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context,"mobilePhone",""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("lockId", lockId);
        map.put("authId", String.valueOf(authId));
        map.put("name",name);
        map.put("phone", tel);
        map.put("code", code);
        HttpRequest.postCommon(this, url, map, true, R.string.registering, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                try {
                    JSONObject object = new JSONObject(responseString);
                    if (object.getInt("code") == 200) {
                        Log.d(TAG, "myResponse:门锁移交成功");
                        showToast(context.getResources().getString(R.string.transfer_success));
                    } else {
                        // 40002 is handled as an expired token and starts the logout dialog
                        // instead of a plain toast.
                        if (object.getInt("code") == 40002)
                            showTipTokenFail();
                        else
                            showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG,"myOnError:"+responseString);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_transfer_lock_get_verification_code:
                // The input is trimmed before checking, so a number of only spaces counts as
                // empty. The empty check runs first so that case gets its own message.
                if (TextUtils.isEmpty(etTel.getText().toString().trim())){
                    Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                }else if (!MyUtils.checkTelNo(etTel.getText().toString().trim())){
                    Toast.makeText(this, "请输入有效的手机号码！", Toast.LENGTH_SHORT).show();
                }else {
                    getVerificationCode(etTel.getText().toString().trim());
                    // The timer is built for 60 000 ms in total with a 1 000 ms tick, and it
                    // starts as soon as the request is sent, without waiting for the server's
                    // reply.
                    new TimerUtil(60*1000,1000,etTel,tvGetCode,
                            context.getResources().getString(R.string.get_verification_code),
                            context.getResources().getString(R.string.get_verification_code)).start();
                }
                break;
            case R.id.btn_transfer_lock:
                // The fields are checked in order: phone, then name, then code. Only the first
                // failure is reported, and nothing is sent until all three pass.
                if (!MyUtils.checkTelNo(etTel.getText().toString().trim())){
                    Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(etName.getText().toString().trim())){
                    Toast.makeText(this, "请输入被移交人真实姓名！", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(etCode.getText().toString().trim())){
                    Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
                }else {
                    // The transfer request is sent only from the dialog's OK handler, never
                    // straight from this click.
                    showTransferTip("移交门锁后，您将失去该门锁使用和管理权限，确定要移交吗？");
                }
                break;
        }
    }

    private void showTransferTip(String msg) {

        // The dialog is created once and reused. Its text and listeners are set again on every
        // call, so each show gets the same handlers.
        if (dialogTipTransfer == null)
            dialogTipTransfer = new MyDialogNew(this, false);
        dialogTipTransfer.setTitle("");
        dialogTipTransfer.setMessage(msg);
        dialogTipTransfer.setCancelButton(R.string.cancel);
        dialogTipTransfer.setSubmitButton(R.string.ok);
        dialogTipTransfer.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipTransfer.dismiss();
                // The fields are read and trimmed when OK is pressed, not when the dialog was
                // opened. The dialog is dismissed before the request starts.
                transfer(etTel.getText().toString().trim(),etName.getText().toString().trim(),
                        etCode.getText().toString().trim());
            }
        });
        dialogTipTransfer.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTipTransfer.isShow())
                    dialogTipTransfer.dismiss();
            }
        });
        dialogTipTransfer.show();
    }

    /**
     * 接口返回Token失效提示
     */
    private void showTipTokenFail() {
        // A new dialog is built on each expired-token response, and `dialogTip` keeps only the
        // latest one.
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
     * Token到期失效执行操作
     */
    private void tokenFail() {
        //处理token过期问题，判定用户是退出登录
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        // Clears any scanned lock id after the logged-out flag has been saved, so `FirstActivity`
        // starts without a pending lock.
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        // Finishing this screen keeps the back button from returning to it after the logout.
        finish();
    }
}
