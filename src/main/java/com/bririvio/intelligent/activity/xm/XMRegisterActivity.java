/*
 * Registers a new account by phone number. The screen collects an account name, phone number,
 * password and SMS verification code, checks them locally, and passes them to the XMAccountManager
 * singleton. Requesting a code and registering are separate clicks, and registering sends whatever
 * code the user typed into the field. All clicks go through one onClick switch keyed on view id,
 * while four text watchers show or hide the clear icon beside each field. Results arrive later
 * through listener callbacks that show toasts and, after a successful registration, close the
 * activity.
 */
package com.bririvio.intelligent.activity.xm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.SecrecyPolicyActivity;
import com.bririvio.intelligent.activity.UserProtocolActivity;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.MyUtils;
import com.bririvio.intelligent.utils.TimerUtil;
import com.lib.MsgContent;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;

/**
 * 注册界面
 */

public class XMRegisterActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = XMRegisterActivity.class.getName();
    /**
     * Holds the application context rather than the activity, set in onCreate. It is used only for
     * resource strings and the version name.
     */
    private Context context;
    private TextView tvTitle, tvGetVerificationCode, tvPolicy, tvUserProtocol, tvAppVersion;
    private ImageView ivClose, ivCleanAccount, ivCleanPassword, ivCleanTel, ivCleanVerificationCode, ivShowPass, ivGreenProtocol;
    private boolean isShowPass = false; //是否显示密码
    /**
     * Starts false and is set false again in initView, so the register click refuses to proceed
     * until a tap on ivGreenProtocol flips it to true.
     */
    private boolean isGreenProtocol = false;//是否勾选用户协议
    private EditText etAccount, etPassword, etTel, etVerificationCode;
    private Button btnRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xm_register);
        context = getApplicationContext();
        // initView must run after setContentView, because every findViewById lookup in it needs
        // the inflated layout.
        initView();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_common_title);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivCleanAccount = (ImageView) findViewById(R.id.iv_register_clean_account);
        ivCleanTel = (ImageView) findViewById(R.id.iv_register_clean_tel);
        ivCleanPassword = (ImageView) findViewById(R.id.iv_register_clean_password);
        ivCleanVerificationCode = (ImageView) findViewById(R.id.iv_clean_verification_code);


        etAccount = (EditText) findViewById(R.id.et_register_account);
        etTel = (EditText) findViewById(R.id.et_register_tel);
        etPassword = (EditText) findViewById(R.id.et_register_new_password);
        etVerificationCode = (EditText) findViewById(R.id.et_register_verification_code);

        btnRegister = (Button) findViewById(R.id.btn_register);
        tvGetVerificationCode = (TextView) findViewById(R.id.iv_register_get_verification_code);
        tvPolicy = (TextView) findViewById(R.id.tv_secrecy_policy_register);
        tvUserProtocol = (TextView) findViewById(R.id.tv_user_protocol);
        ivShowPass = (ImageView) findViewById(R.id.iv_register_close_eye);
        ivGreenProtocol = (ImageView) findViewById(R.id.iv_green_protocol);
        tvAppVersion = (TextView) findViewById(R.id.tv_register_app_version);
        // The agreement box always starts unticked, with its icon set to match the flag.
        isGreenProtocol = false;
        ivGreenProtocol.setImageResource(R.mipmap.ic_chose_no);
        tvTitle.setText(R.string.register);
        // Prefixes the version name with "V", so a version name of 1.2.0 shows as "V1.2.0".
        tvAppVersion.setText("V" + AppUtils.getVersionName(context));
        //输入框变化事件
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field holds at least one character.
                // Emptying the field, by deleting text or by tapping the icon, hides it again.
                if (s.length() > 0) {
                    ivCleanAccount.setVisibility(View.VISIBLE);
                } else {
                    ivCleanAccount.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The phone, password and code fields follow the same show-or-hide rule as the account
        // field, each with its own clear icon.
        etTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
        //设置点击监听
        ivClose.setOnClickListener(this);
        // One listener, this activity, serves every clickable view, and onClick tells them apart
        // by view id.
        ivCleanAccount.setOnClickListener(this);
        ivCleanTel.setOnClickListener(this);
        ivCleanPassword.setOnClickListener(this);
        ivCleanVerificationCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        tvGetVerificationCode.setOnClickListener(this);
        tvPolicy.setOnClickListener(this);
        tvUserProtocol.setOnClickListener(this);
        ivShowPass.setOnClickListener(this);
        ivGreenProtocol.setOnClickListener(this);

    }


    /**
     * 注册
     *
     * @param name     用户名
     * @param tel      手机号
     * @param password 密码
     * @param auth     短信验证码
     */
    private void register(String name, String tel, String password, String auth) {
        // The manager takes its arguments in a different order from this method: name, password,
        // code, then phone number. The outcome arrives through the callback, so this method
        // returns before registration is known to succeed or fail.
        XMAccountManager.getInstance().registerByPhoneNo(name, password, auth, tel, new BaseAccountManager.OnAccountManagerListener() {
            @Override
            public void onSuccess(int msgId) {
                Log.d(TAG, "xiongmai: register: onSuccess: msgId: " + msgId + " 注册成功");
                showToast(context.getResources().getString(R.string.register_success));
                // On success the toast is shown and the activity is closed, returning to whatever
                // screen opened it.
                finish();
            }

            @Override
            public void onFailed(int msgId, int errorId) {
                Log.e(TAG, "xiongmai: register: onFailed: errorId: " + errorId + " msgId: " + msgId + " 注册失败");
                // For errorId -604018 a password-format toast is shown first. The general failure
                // toast on the next line runs for every failure, this one included.
                if (errorId == -604018) {
                    showToast("密码格式不正确");
                }
                showToast("注册失败");
            }

            @Override
            public void onFunSDKResult(Message msg, MsgContent msgContent) {
                // Raw SDK results are only logged; they change no state on this screen.
                Log.e(TAG, "xiongmai: register: onFunSDKResult: message: " + msg + " msgContent: " + msgContent);
            }
        });
    }

    /**
     * 获取验证码  会发送到用户手机上
     *
     * @param name  用户名
     * @param telNo 用户手机号
     */
    private void getVerificationCode(String name, String telNo) {
        // The send outcome is reported only by toast. The caller starts its countdown right after
        // this call returns, without waiting for either callback.
        XMAccountManager.getInstance().sendPhoneCodeForRegister(name, telNo, new BaseAccountManager.OnAccountManagerListener() {
            @Override
            public void onSuccess(int msgId) {
                Log.d(TAG, "xiongmai: getVerificationCode: onSuccess: msgId: " + msgId + " 获取验证码成功");
                showToast("验证码已发送");
            }

            @Override
            public void onFailed(int msgId, int errorId) {
                Log.e(TAG, "xiongmai: getVerificationCode: onFailed: errorId: " + errorId + " msgId: " + msgId + " 获取验证码失败");
                showToast("获取验证码失败");
            }

            @Override
            public void onFunSDKResult(Message msg, MsgContent msgContent) {
                Log.e(TAG, "xiongmai: getVerificationCode: onFunSDKResult: message: " + msg + " msgContent: " + msgContent);

            }
        });
    }


    @Override
    public void onClick(View view) {
        // Every case ends with break, and each failed check returns from onClick at once, so at
        // most one action runs per click.
        int id = view.getId();
        switch (id) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_register_clean_account:
                // Setting empty text fires the field's watcher, which then hides this clear icon.
                etAccount.setText("");
                break;
            case R.id.iv_register_clean_password:
                etPassword.setText("");
                break;
            case R.id.iv_register_clean_tel:
                etTel.setText("");
                break;
            case R.id.iv_clean_verification_code:
                etVerificationCode.setText("");
                break;

            case R.id.btn_register:
                //判断账号是否为空
                if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                    showToast("账号不能为空！");
                    return;
                }
                //判断账号格式
                if (!MyUtils.checkPassword(etAccount.getText().toString().trim())) {
                    showToast("请输入6位以上账号！");
                    return;
                }
                //判断手机号是否为空
                if (TextUtils.isEmpty(etTel.getText().toString().trim())) {
                    showToast("手机号不能为空！");
                    return;
                }
                //判断手机号是否正确
                if (!(MyUtils.checkTelNo((etTel.getText().toString().trim())))) {
                    showToast("请输入有效的手机号码！");
                    return;
                }
                //判断密码是否为空
                if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    showToast("密码不能为空！");
                    return;
                }
                //判断密码格式
                if (!MyUtils.checkPassword(etPassword.getText().toString().trim())) {
                    showToast("请输入8~18位密码！");
                    return;
                }
                //判断验证码是否为空
                if (TextUtils.isEmpty(etVerificationCode.getText().toString().trim())) {
                    showToast("验证码不能为空！");
                    return;
                }
                // The agreement tick is tested last, after every field check has passed.
                if (!isGreenProtocol) {
                    showToast("请先阅读并同意协议");
                    return;
                }

                // Each field is read and trimmed again here, giving the same values the checks
                // just tested.
                register(etAccount.getText().toString().trim(), etTel.getText().toString().trim(), etPassword.getText().toString().trim(), etVerificationCode.getText().toString().trim());
                break;
            case R.id.iv_register_get_verification_code:
                //判断账号是否为空
                if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                    showToast("账号不能为空！");
                    return;
                }
                //判断手机号是否为空
                if (TextUtils.isEmpty(etTel.getText().toString().trim())) {
                    showToast("手机号不能为空！");
                    return;
                }
                //判断手机号是否正确
                if (!(MyUtils.checkTelNo((etTel.getText().toString().trim())))) {
                    showToast("请输入有效的手机号码！");
                    return;
                }

                getVerificationCode(etAccount.getText().toString().trim(), etTel.getText().toString().trim());
                // The countdown is built and started after the request is sent: 60000 ms in total
                // with 1000 ms ticks, given etTel and the get-code label. Both text arguments are
                // the same get-code string. A new timer is created on every click that passes the
                // checks.
                TimerUtil timer = new TimerUtil(60000, 1000, etTel, tvGetVerificationCode, context.getResources().getString(R.string.get_verification_code), context.getResources().getString(R.string.get_verification_code));
                timer.start();
                break;
            case R.id.tv_secrecy_policy_register:   //隐私政策
                // Opens the privacy policy screen on top of this one, leaving the form and its
                // entered values in place.
                Intent intentPolicy = new Intent(this, SecrecyPolicyActivity.class);
                startActivity(intentPolicy);
                break;
            case R.id.tv_user_protocol:         //用户协议
                Intent intent = new Intent(this, UserProtocolActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_register_close_eye:    //是否显示密码
                // isShowPass and the eye icon are flipped together. Showing sets input type 129
                // and then 145, while hiding sets 129 alone, so the last value set matches the new
                // flag.
                if (!isShowPass) {
                    isShowPass = true;
                    ivShowPass.setImageResource(R.mipmap.ic_display);
                    etPassword.setInputType(129);
                    etPassword.setInputType(145);
                } else {
                    isShowPass = false;
                    ivShowPass.setImageResource(R.mipmap.ic_hide);
                    etPassword.setInputType(129);
                }
                break;
            case R.id.iv_green_protocol:
                // Flips the consent flag and swaps its icon in the same step, so the picture
                // always matches the state that the register check reads.
                if (!isGreenProtocol) {
                    isGreenProtocol = true;
                    ivGreenProtocol.setImageResource(R.mipmap.ic_chose_ok);
                } else {
                    isGreenProtocol = false;
                    ivGreenProtocol.setImageResource(R.mipmap.ic_chose_no);
                }
                break;
        }
    }
}
