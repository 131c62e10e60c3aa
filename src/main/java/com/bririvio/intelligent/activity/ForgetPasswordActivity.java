/*
 * Screen for resetting a forgotten password: it takes a phone number, a new password and an SMS
 * verification code, and posts them to the server. The phone number can be prefilled from the
 * launching intent's "tel" extra. onCreate reads that extra and calls initView, which binds the
 * widgets, fills the phone field, and attaches watchers that show each clear icon only while its
 * field holds text. onClick handles every registered tap: the get-code link validates the number,
 * posts a code request and starts a 60-second countdown, while the reset button validates all
 * three fields before resetPassword posts them. Both requests send the same base parameters and
 * treat a JSON code of 200 as success.
 */
package com.bririvio.intelligent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.MyUtils;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.utils.TimerUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 重置密码界面
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ForgetPasswordActivity.class.getName();

    /**
     * Defaults to empty, so initView prefills the phone field only when the intent carried a
     * non-empty number; it is read once for that and does not follow later edits to the field.
     */
    private String tel = "";         // 上个界面传入的手机号码

    /**
     * Flipped on each tap of the eye icon; true means the password field currently uses the
     * visible-password input type and shows the ic_display icon.
     */
    private boolean isShowPass = false;// 是否显示密码

    private Context context;

    private TextView tvTitle;        // 标题
    private ImageView ivClose;       // 关闭界面
    private EditText etTel;          // 手机号码输入框
    private ImageView ivCleanTel;    // 清空手机号码输入
    private EditText etPassword;     // 密码输入框
    private ImageView ivCleanPassword;// 清空密码输入
    private EditText etVerificationCode;// 验证码输入框
    private ImageView ivCleanVerificationCode;// 清空验证码输入
    private Button btnResetPassword;    // 重置密码
    private TextView tvGetVerificationCode;// 获取验证码
    private ImageView ivShowPass;    // 显示密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Application context, used for resource strings and the version code in the request
        // builders and their callbacks.
        context = getApplicationContext();
        Intent intent = getIntent();
        // The empty default is replaced only when the caller supplied a "tel" extra;
        // TextUtils.isEmpty later copes with a null value here as well.
        if (intent.hasExtra("tel")) {
            tel = intent.getStringExtra("tel");
        }
        // Must run after tel is read, because initView copies it into the phone field.
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_common_title);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivCleanTel = (ImageView) findViewById(R.id.iv_reset_pass_clean_tel);
        ivCleanPassword = (ImageView) findViewById(R.id.iv_reset_pass_clean_password);
        ivCleanVerificationCode = (ImageView) findViewById(R.id.iv_clean_verification_code);
        etTel = (EditText) findViewById(R.id.et_reset_pass_tel);
        etPassword = (EditText) findViewById(R.id.et_reset_pass_new_password);
        etVerificationCode = (EditText) findViewById(R.id.et_reset_pass_verification_code);
        btnResetPassword = (Button) findViewById(R.id.btn_reset_pass);
        tvGetVerificationCode = (TextView) findViewById(R.id.tv_reset_pass_get_verification_code);
        ivShowPass = (ImageView) findViewById(R.id.iv_reset_pass_close_eye);

        tvTitle.setText(R.string.reset_password);
        // The clear icon's first state is set by hand because setText runs before the watcher
        // below is attached, so the watcher never sees the prefilled number.
        if (!TextUtils.isEmpty(tel)) {
            etTel.setText(tel);
            ivCleanTel.setVisibility(View.VISIBLE);
        } else {
            ivCleanTel.setVisibility(View.GONE);
        }
        etTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text shows the icon, including spaces only, since the length here
                // is not trimmed; the password and code watchers below follow the same rule for
                // their own icons.
                if (s.length() > 0) {
                    ivCleanTel.setVisibility(View.VISIBLE);
                } else {
                    ivCleanTel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ivCleanPassword.setVisibility(View.VISIBLE);
                } else {
                    ivCleanPassword.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ivCleanVerificationCode.setVisibility(View.VISIBLE);
                } else {
                    ivCleanVerificationCode.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // All seven clickable views share this activity's onClick, which dispatches on the view
        // id.
        ivClose.setOnClickListener(this);
        ivCleanTel.setOnClickListener(this);
        ivCleanPassword.setOnClickListener(this);
        ivCleanVerificationCode.setOnClickListener(this);
        btnResetPassword.setOnClickListener(this);
        tvGetVerificationCode.setOnClickListener(this);
        ivShowPass.setOnClickListener(this);
    }

    /**
     * 重置密码
     */
    private void resetPassword(String tel, String newPassword, String verificationCode) {
        // Parameters are the app version code, a fixed phoneType of "3", the current timestamp,
        // and the phone number, code and new password, which onClick has already trimmed.
        String url = HttpConstant.MAIN_URL + "smartlock/api/user/forgetPass";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(context)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", tel);
        map.put("code", verificationCode);
        map.put("pass", newPassword);
        HttpRequest.postCommon(this, url, map, true, R.string.resetting, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    // A malformed body or a missing or non-integer "code" throws here; the catch
                    // below only prints the stack trace, so the user sees no message in that case.
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    // On 200 the success string is shown and the screen finishes; any other code
                    // is turned into a message resource through ErrorCode.
                    if (code == 200) {
                        Log.d(TAG, "myResponse:重置密码成功");
                        showToast(context.getResources().getString(R.string.reset_password_success));
                        finish();
                    } else {
                        // Reads "code" a second time; it gives the same value as the local code.
                        showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                // Failures delivered to myOnError show only the generic request_fail string; the
                // error text itself is only logged.
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param tel 手机号码
     */
    private void getVerificationCode(String tel) {
        // Same base parameters as resetPassword but with only the phone number; on 200 the user is
        // told the code has been sent.
        String url = HttpConstant.MAIN_URL + "smartlock/api/user/getCode";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(context)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", tel);
        HttpRequest.postCommon(this, url, map, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if (code == 200) {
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
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Although default is listed first, a switch still tests every case label before using it,
        // so ids not listed here are simply ignored.
        switch (view.getId()) {
            default:
                break;
            case R.id.iv_close:// 关闭界面
                finish();
                break;
            case R.id.iv_reset_pass_clean_tel:// 清空手机号码输入
                etTel.setText("");
                break;
            case R.id.iv_reset_pass_clean_password:// 清空密码输入
                etPassword.setText("");
                break;
            case R.id.iv_clean_verification_code:// 清空验证码输入
                etVerificationCode.setText("");
                break;
            case R.id.tv_reset_pass_get_verification_code:// 获取验证码
                // Checks stop at the first failure: an empty number gets its own message before
                // MyUtils.checkTelNo tests the format.
                if (TextUtils.isEmpty(etTel.getText().toString().trim())) {
                    showToast("请输入手机号！");
                } else if (!MyUtils.checkTelNo(etTel.getText().toString().trim())) {
                    showToast("请输入有效的手机号码！");
                } else {
                    // The TimerUtil countdown of 60 * 1000 = 60000 ms in 1000 ms steps starts
                    // right after the request is issued, without waiting for the response; it
                    // receives the phone field, the get-code link and the get_verification_code
                    // string twice.
                    getVerificationCode(etTel.getText().toString().trim());
                    // 开始倒计时
                    TimerUtil timerUtil = new TimerUtil(60 * 1000,
                            1000, etTel, tvGetVerificationCode, context.getResources()
                            .getString(R.string.get_verification_code),
                            context.getResources().getString(R.string.get_verification_code));
                    timerUtil.start();
                }
                break;
            case R.id.iv_reset_pass_close_eye:// 切换密码显示方式
                // Each tap flips isShowPass; showing switches to the visible-password variation
                // with ic_display, hiding goes back to the password variation with ic_hide.
                if (!isShowPass) {
                    isShowPass = true;
                    ivShowPass.setImageResource(R.mipmap.ic_display);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // This second setInputType replaces the first, so the visible-password
                    // variation is the one in effect.
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    isShowPass = false;
                    ivShowPass.setImageResource(R.mipmap.ic_hide);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.btn_reset_pass:// 重置密码
                // Checks run in a fixed order and stop at the first failure: phone empty, phone
                // format, password empty, MyUtils.checkPassword (8 to 18 characters per its
                // message), code empty, MyUtils.checkVerificationCode. All values are trimmed, so
                // leading and trailing spaces in the password are dropped before it is checked and
                // sent.
                if (TextUtils.isEmpty(etTel.getText().toString().trim())) {
                    showToast("手机号不能为空！");
                } else if (!MyUtils.checkTelNo(etTel.getText().toString().trim())) {
                    showToast("请输入有效的手机号码！");
                } else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    showToast("密码不能为空！");
                } else if (!MyUtils.checkPassword(etPassword.getText().toString().trim())) {
                    showToast("请输入8~18位密码！");
                } else if (TextUtils.isEmpty(etVerificationCode.getText().toString().trim())) {
                    showToast("验证码不能为空！");
                } else if (!MyUtils.checkVerificationCode(etVerificationCode.getText().toString().trim())) {
                    showToast("验证码不匹配！");
                } else {
                    resetPassword(etTel.getText().toString().trim(),
                            etPassword.getText().toString().trim(),
                            etVerificationCode.getText().toString().trim());
                }
                break;
        }
    }
}
