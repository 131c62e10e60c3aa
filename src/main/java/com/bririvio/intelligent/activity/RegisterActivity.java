/*
 * Runs phone sign-up: the user enters a phone number, password and SMS code, ticks the agreement,
 * and can request the code with a countdown on the request button. A successful server register
 * saves the phone, then creates an XMAccountManager account named "xm" plus the phone with the
 * same password. The account is made by one of two routes, picked by
 * MyApplication.RegisterXMAccountWay. Where that step succeeds, or reports an existing name, the
 * password is pushed to the server's updateXmPass endpoint, and that request's callbacks open the
 * login screen. Other account errors open the login screen straight away.
 */
package com.bririvio.intelligent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.lib.MsgContent;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = RegisterActivity.class.getCanonicalName();
    /**
     * Holds the application context, not the activity; it is used only for resources, version
     * lookups and preferences, while dialogs and new screens take the activity itself.
     */
    private Context context;
    private ImageView ivClose, ivCleanTel, ivCleanPassword, ivCleanVerificationCode, ivShowPass, ivGreenProtocol;
    private EditText etTel, etPassword, etVerificationCode;
    private TextView tvTitle, tvGetVerificationCode, tvPolicy, tvUserProtocol, tvAppVersion;
    private Button btnRegister;
    /**
     * Tracks whether the password field currently shows plain text; onClick flips it and the eye
     * icon together.
     */
    private boolean isShowPass = false;
    /**
     * Agreement tick state; both the code request and the register request are refused while it is
     * false.
     */
    private boolean isGreenProtocol = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        context = getApplicationContext();
        // Must follow setContentView, since initView looks every view up by id in the inflated
        // layout.
        initView();
    }

    /**
     * Binds views, resets the agreement tick, fills the version label, and attaches text watchers
     * and click handlers; every clickable view shares this activity's onClick.
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_common_title);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivCleanTel = (ImageView) findViewById(R.id.iv_register_clean_tel);
        ivCleanPassword = (ImageView) findViewById(R.id.iv_register_clean_password);
        ivCleanVerificationCode = (ImageView) findViewById(R.id.iv_clean_verification_code);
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
        // The agreement starts unticked on each creation, and the unticked icon is set to match.
        isGreenProtocol = false;
        ivGreenProtocol.setImageResource(R.mipmap.ic_chose_no);
        tvTitle.setText(R.string.register);
        tvAppVersion.setText("V" + AppUtils.getVersionName(context));

        //监听手机号码输入框
        etTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the field has text; tapping it sets the text to
                // "", which fires this watcher again and hides the icon.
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

        //监听设置的密码输入框
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same show-on-text rule as the phone field, for the password clear icon.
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

        //监听验证码输入框
        etVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same show-on-text rule, for the verification code clear icon.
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

        ivClose.setOnClickListener(this);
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
     * 通过手机号注册雄迈账号
     *
     * @param xmAccount  雄迈账号
     * @param xmPassword 雄迈密码
     * @param phone      手机号
     */
    private void registerXMAccountByPhone(final String xmAccount, final String xmPassword, final String phone) {
        // The fourth argument is passed as an empty string; the phone is passed both inside the
        // "xm" account name and as its own argument.
        XMAccountManager.getInstance().registerByPhoneNo(xmAccount, xmPassword, "", phone, new BaseAccountManager.OnAccountManagerListener() {
            @Override
            public void onSuccess(int message) {
                Log.d(TAG, "xiongmai: registerXMAccountByPhone: onSuccess: msgId: " + message + " " + "注册雄迈账号成功");
                // On success the password is synced to the server, and that request's callbacks
                // open the login screen.
                updateServerXMAccountPass(phone, xmPassword);
            }

            @Override
            public void onFailed(int message, int error) {
                Log.e(TAG, "xiongmai: registerXMAccountByPhone: onFailed: errorId: " + error + " msgId: " + message + " " + "注册雄迈账号失败");
                // Only -604012 takes the sync path; -604018, -604010 and any other code are just
                // logged and fall through to jumpLogin, so the server password is not updated.
                if (error == -604018) {
                    Log.e(TAG, "xiongmai: registerXMAccountByPhone: onFailed: " + "第三方注册，密码格式不正确");
                } else if (error == -604012) {
                    Log.e(TAG, "xiongmai: registerXMAccountByPhone: onFailed: " + "第三方注册，用户名已存在");
                    // The server update's callback opens the login screen.
                    updateServerXMAccountPass(phone, xmPassword);
                    return;
                } else if (error == -604010) {
                    Log.e(TAG, "xiongmai: registerXMAccountByPhone: onFailed: " + "第三方注册，验证码错误");
                }
                jumpLogin();
            }

            @Override
            public void onFunSDKResult(Message message, MsgContent msgContent) {
                // SDK results are only logged; no flow depends on them.
                Log.e(TAG, "xiongmai: registerXMAccountByPhone: onFunSDKResult: message: " + message + " msgContent: " + msgContent);
            }
        });
    }

    /**
     * Used when RegisterXMAccountWay is anything but 1; it works like the phone variant but has no
     * code-error branch.
     */
    private void registerXMAccount(final String xmAccount, final String xmPassword) {
        XMAccountManager.getInstance().register(xmAccount, xmPassword, new BaseAccountManager.OnAccountManagerListener() {
            @Override
            public void onSuccess(int message) {
                Log.d(TAG, "xiongmai: registerXMAccount: onSuccess: msgId: " + message + " " + "注册雄迈账号成功");
                // The phone is read from the input field when the callback runs, not taken from an
                // argument, so the value sent is whatever the field holds at that moment.
                updateServerXMAccountPass(etTel.getText().toString().trim(), xmPassword);
            }

            @Override
            public void onFailed(int message, int error) {
                Log.e(TAG, "xiongmai: registerXMAccount: onFailed: errorId: " + error + " msgId: " + message + " " + "注册雄迈账号失败");
                if (error == -604018) {
                    Log.e(TAG, "xiongmai: registerXMAccount: onFailed: " + "第三方注册，密码格式不正确");
                } else if (error == -604012) {
                    Log.e(TAG, "xiongmai: registerXMAccount: onFailed: " + "第三方注册，用户名已存在");
                    // As in the phone variant, an existing name still gets its password synced
                    // before the login screen opens; the server update's callback opens it.
                    updateServerXMAccountPass(etTel.getText().toString().trim(), xmPassword);
                    return;
                }
                jumpLogin();
            }

            @Override
            public void onFunSDKResult(Message message, MsgContent msgContent) {
                Log.e(TAG, "xiongmai: registerXMAccount: onFunSDKResult: message: " + message + " msgContent: " + msgContent);
            }
        });
    }

    /**
     * 同步修改服务器对应的手机号的雄迈密码
     *
     * @param mobilePhone 手机号
     * @param xmPass      雄迈密码
     */
    private void updateServerXMAccountPass(String mobilePhone, String xmPass) {
        // Posts the shared fields (versionCode, phoneType "3", timestamp) plus the phone and the
        // XM password.
        String url = HttpConstant.MAIN_URL + "smartlock/api/user/updateXmPass";
        Map<String, String> map = new HashMap<String, String>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(context)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", mobilePhone);
        map.put("xmpass", xmPass);

        HttpRequest.postCommon(this, url, map, false, R.string.registering, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        Log.d(TAG, "myResponse:updateServerXMAccountPass：同步修改雄迈密码成功");
                    } else {
                        showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called after the try block, so a 200, any other code (toast first) or unparsable
                // JSON all end on the login screen.
                jumpLogin();
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                showToast(context.getResources().getString(R.string.request_fail));
                // Network failure also leads to login, so every outcome of this request leaves the
                // register screen.
                jumpLogin();
            }
        });
    }

    private void jumpLogin() {
        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
        startActivity(intent);
        // finish() takes this screen off the back stack, so Back from login does not return to the
        // filled-in form.
        finish();
    }

    /**
     * Posts the trimmed phone, password and SMS code; only a response code of 200 moves on to XM
     * account creation.
     */
    private void register(final String tel, final String pass, String code) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/user/register";
        Map<String, String> map = new HashMap<String, String>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(context)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", tel);
        map.put("code", code);
        map.put("pass", pass);

        HttpRequest.postCommon(this, url, map, true, R.string.registering, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        Log.d(TAG, "myResponse:注册成功");
                        // The success toast appears before the XM account step, whose outcome is
                        // only logged or shown by later requests.
                        showToast(context.getResources().getString(R.string.register_success));

                        //服务器注册成功后，用手机号注册雄迈账号
                        SharedPreference.getInstance().saveString(context, "loginMobilePhone", tel);
                        // A value of 1 picks the phone route; any other value uses plain register.
                        // Either way a phone of 12345 gives the account name "xm12345", with the
                        // same password as the server account.
                        if (MyApplication.RegisterXMAccountWay != 1) {
                            registerXMAccount("xm" + tel, pass);
                        } else {
                            registerXMAccountByPhone("xm" + tel, pass, tel);
                        }
                    } else {
                        // On a non-200 code the user stays on this screen; ErrorCode maps the code
                        // to a message resource.
                        showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
                    }
                } catch (Exception e) {
                    // A parse failure only prints the stack trace: no toast, no navigation.
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                // A network failure keeps the form as it was, so the user can retry.
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode(String telNo) {
        // Sends the common fields and the phone; the result only produces a toast.
        String url = HttpConstant.MAIN_URL + "smartlock/api/user/getCode";
        Map<String, String> map = new HashMap<String, String>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(context)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", telNo);

        HttpRequest.postCommon(this, url, map, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        Log.d(TAG, "myResponse:验证码获取成功");
                        showToast("验证码已发送");
                    } else {
                        // Server errors are mapped through ErrorCode as in register.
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
    public void onClick(View v) {
        // Dispatches by view id; every view registered in initView has a case here.
        switch (v.getId()) {
            case R.id.iv_close:
                // Closes the screen without opening login, unlike the paths through jumpLogin.
                finish();
                break;
            case R.id.iv_register_clean_tel:
                etTel.setText("");
                break;
            case R.id.iv_register_clean_password:
                etPassword.setText("");
                break;
            case R.id.iv_clean_verification_code:
                etVerificationCode.setText("");
                break;
            case R.id.iv_register_close_eye:
                if (!isShowPass) {
                    //显示密码
                    isShowPass = true;
                    ivShowPass.setImageResource(R.mipmap.ic_display);
                    // Both calls run, and the second one takes effect, leaving the password shown
                    // as plain text.
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    isShowPass = false;
                    ivShowPass.setImageResource(R.mipmap.ic_hide);
                    // Restores masked input when hiding again.
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.btn_register:
                // Checks run in order and only the first failure is shown; the agreement is
                // checked last, so field errors take priority. Each value is trimmed before
                // checking and again before sending.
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
                } else if (!isGreenProtocol) {
                    showToast("请先阅读并同意协议");
                } else {
                    register(etTel.getText().toString().trim(),
                            etPassword.getText().toString().trim(),
                            etVerificationCode.getText().toString().trim());
                }
                break;
            case R.id.iv_register_get_verification_code:
                if (TextUtils.isEmpty(etTel.getText().toString().trim())) {
                    showToast("手机号不能为空！");
                } else if (!MyUtils.checkTelNo(etTel.getText().toString().trim())) {
                    showToast("请输入有效的手机号码！");
                } else if (!isGreenProtocol) {
                    showToast("请先阅读并同意协议");
                } else {
                    // Only phone format and the agreement are checked here; the password and code
                    // fields are not needed to request a code.
                    getVerificationCode(etTel.getText().toString().trim());
                    //开启定时器
                    TimerUtil timer = new TimerUtil(60000L, 1000L, etTel, tvGetVerificationCode, context.getResources().getString(R.string.get_verification_code), context.getResources().getString(R.string.get_verification_code));
                    timer.start();
                }
                break;
            case R.id.tv_secrecy_policy_register:
                //隐私政策
                startActivity(new Intent(this, SecrecyPolicyActivity.class));
                break;
            case R.id.tv_user_protocol:
                //用户协议
                startActivity(new Intent(this, UserProtocolActivity.class));
                break;
            case R.id.iv_green_protocol:
                // Flips the flag and swaps the icon together; the icon is the only visible sign of
                // the agreement state.
                if (!isGreenProtocol) {
                    isGreenProtocol = true;
                    ivGreenProtocol.setImageResource(R.mipmap.ic_chose_ok);
                } else {
                    isGreenProtocol = false;
                    ivGreenProtocol.setImageResource(R.mipmap.ic_chose_no);
                }
                break;
            default:
                break;
        }
    }
}
