/*
 * Implements the phone-and-password login screen: it validates the inputs, posts them to the login
 * endpoint and, on success, stores the session in shared preferences and opens the main screen.
 * onCreate reads the last phone number and builds the views, and onResume resets the global base
 * URL from preferences before any request can be made. A click on the login button passes three
 * checks in order before login() runs. The login callback writes the profile and token, registers
 * the token as a push alias, then hands over to MainNewActivity.
 */
package com.bririvio.intelligent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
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

import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.common.NetworkConnected;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.MyUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.SystemUtil;
import com.bririvio.intelligent.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Acts as the click listener for every clickable view, so onClick dispatches on the view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LoginActivity.class.getName();
    /**
     * Application context, used for preferences, resources and version lookups so callbacks do not
     * need the activity itself.
     */
    private Context context;
    private TextView tvTitle, tvForgetPassword, tvPolicy, tvUserProtocol, tvAppVersion;
    private ImageView ivClose, ivCleanTel, ivCleanPassword, ivShowPass, ivGreenProtocol;
    private EditText etTel, etPassword;
    private Button btnLogin;
    /**
     * Tracks whether the password is shown as plain text; it starts hidden and each tap on the eye
     * icon flips it.
     */
    private boolean isShowPass = false;
    /**
     * Phone number remembered from the last successful login, or empty when none was saved.
     */
    String tel = "";
    /**
     * Login is refused until this is true; it is set only by tapping the agreement checkbox, so
     * the user must tick it on every visit.
     */
    private boolean isGreenProtocol = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        context = getApplicationContext();
        // The same key is written in the success branch of login(), so a returning user sees the
        // number they last used.
        tel = SharedPreference.getInstance().getString(context, "loginMobilePhone", "");
        initView();

        // Must be assigned before any login succeeds, because the success callback uses it to add
        // the alias.
        mPushService = PushServiceFactory.getCloudPushService();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_common_title);
        ivClose = findViewById(R.id.iv_close);
        ivCleanTel = findViewById(R.id.iv_clean_tel);
        ivCleanPassword = findViewById(R.id.iv_clean_password);
        etTel = findViewById(R.id.et_login_tel);
        etPassword = findViewById(R.id.et_login_password);
        btnLogin = findViewById(R.id.btn_login);
        tvForgetPassword = findViewById(R.id.tv_forget_password);
        tvPolicy = findViewById(R.id.tv_secrecy_policy);
        tvUserProtocol = findViewById(R.id.tv_user_protocol);
        ivShowPass = findViewById(R.id.iv_login_close_eye);
        ivGreenProtocol = findViewById(R.id.iv_green_protocol);
        tvAppVersion = findViewById(R.id.tv_login_app_version);

        // Sets only the underline flag, replacing whatever paint flags were there, which is why
        // anti-aliasing is turned back on next.
        tvForgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvForgetPassword.getPaint().setAntiAlias(true);//抗锯齿

        tvTitle.setText(R.string.login);

        tvAppVersion.setText("V" + AppUtils.getVersionName(context));

        // The watchers are attached only after this call, so they do not see the prefilled text
        // and the clear icon is shown by hand below.
        etTel.setText(tel);
        if (!TextUtils.isEmpty(tel)) {
            ivCleanTel.setVisibility(View.VISIBLE);
            isGreenProtocol = false;
            ivGreenProtocol.setImageResource(R.mipmap.ic_chose_no);
        }

        // Keeps the clear icon in step with the field: shown for any non-empty text, hidden once
        // the field is emptied.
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

        // Every view registered here needs a matching case in onClick; an id without a case is
        // silently ignored.
        ivClose.setOnClickListener(this);
        ivCleanTel.setOnClickListener(this);
        ivCleanPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tvPolicy.setOnClickListener(this);
        tvUserProtocol.setOnClickListener(this);
        ivShowPass.setOnClickListener(this);
        ivGreenProtocol.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a base URL changed on another screen is picked up on return; an
        // empty saved value falls back to the application default.
        String mainUrl = SharedPreference.getInstance().getString(context, "zouyi_http_config_ip", "");
        Log.d(TAG, "myResponse: onCreate: 请求IP: " + mainUrl);
        if (!TextUtils.isEmpty(mainUrl)) {
            HttpConstant.MAIN_URL = mainUrl;
        } else {
            HttpConstant.MAIN_URL = MyApplication.HTTP_URL;
        }
    }

    /**
     * Skips the request when there is no network connection. Otherwise it posts the form map to
     * MAIN_URL plus the login path, and the callback reports errors as toasts.
     */
    private void login(final String tel, final String password) {
        if (!NetworkConnected.isNetworkConnected(context))
            return;
        String url = HttpConstant.MAIN_URL + "smartlock/api/user/loginV2";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(context)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", tel);
        map.put("pass", password);
        // Uses the IMEI when it can be read and otherwise falls back to the Android secure ID, so
        // deviceId is never left out of the map.
        if (!TextUtils.isEmpty(SystemUtil.getIMEI(this))) {
            map.put("deviceId", SystemUtil.getIMEI(this));
        } else {
            map.put("deviceId", Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID));
        }
        map.put("deviceType", SystemUtil.getSystemModel());

        Log.e(TAG, "myResponse: login deviceId: " + SystemUtil.getIMEI(this));
        // The true flag and the logging string are passed to the shared request helper, whose
        // progress handling is defined there.
        HttpRequest.postCommon(this, url, map, true, R.string.logging, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:login: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code 200 counts as success; any other code is turned into a message
                    // through ErrorCode.
                    if (jsonObject.getInt("code") == 200) {
                        showToast(context.getResources().getString(R.string.login_success));
                        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", false);
                        SharedPreference.getInstance().saveBoolean(LoginActivity.this, "isAutoLogin", true); // 用于自动登录
                        SharedPreference.getInstance().saveString(LoginActivity.this, "loginMobilePhone", tel);
                        SharedPreference.getInstance().saveString(LoginActivity.this, "loginPassword", ""); // 密码不存本机（自动登录用 token）
                        // If data or any key read with getString is missing, a JSONException goes
                        // to the catch below, and preferences written before that point stay
                        // changed.
                        JSONObject jo = jsonObject.getJSONObject("data");
                        if (jo.has("imageUrl")) {
                            SharedPreference.getInstance().saveString(LoginActivity.this, "userHeader", jo.getString("imageUrl"));
                        } else SharedPreference.getInstance().saveString(LoginActivity.this, "userHeader", "");
                        // The response key is read with this exact spelling; renaming it here
                        // would make every login fall into the catch branch.
                        SharedPreference.getInstance().saveString(LoginActivity.this, "mobilePhone", jo.getString("mobliephone"));
                        SharedPreference.getInstance().saveString(LoginActivity.this, "userToken", jo.getString("token"));
                        SharedPreference.getInstance().saveString(LoginActivity.this, "userId", jo.getString("userid"));
                        SharedPreference.getInstance().saveString(LoginActivity.this, "app_version_name", AppUtils.getVersionName(context));
                        SharedPreference.getInstance().saveString(LoginActivity.this, "isBrivaroLogin", "0");
                        SharedPreference.getInstance().saveString(LoginActivity.this, "cat_eye_sn_config", "");

                        Log.e(TAG, "aliPush: 阿里云推送 设置别名");
                        // Reads the token back from preferences, which was saved a few lines
                        // above, so the push alias equals the session token.
                        mPushService.addAlias(SharedPreference.getInstance().getString(LoginActivity.this, "userToken", ""), new CommonCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Log.e(TAG, "aliPush: 阿里云推送 设置别名成功：" + response);
                            }

                            @Override
                            public void onFailed(String errorCode, String errorMsg) {
                                Log.e(TAG, "aliPush: 阿里云推送 设置别名失败：" + "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
                            }
                        });

                        // Called without waiting for the alias result; the alias callbacks only
                        // log.
                        toMain();
                    } else {
                        // For example, a response code of 1001 becomes whatever string resource
                        // ErrorCode maps to 1001.
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "myResponse: " + e.getMessage());
                    showToast(context.getResources().getString(R.string.request_fail));
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * Finishes this activity after starting the main screen, so pressing back from the main screen
     * does not return to login.
     */
    private void toMain() {
        Intent intent = new Intent(this, MainNewActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Logs the outcome of a tag and alias request: code 0 is success, 6002 is logged as a timeout
     * to retry after 60 seconds, and any other code is logged as an error with its value.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    Log.d(TAG, "iot: 设置别名成功");
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };

    /**
     * Assigned in onCreate and read only inside the login success callback.
     */
    private CloudPushService mPushService;

    @Override
    public void onClick(View view) {
        // Each case handles one id registered in initView; ids without a case fall through with no
        // action.
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_login:
                // Checks run in a fixed order, phone, then password, then agreement, so only the
                // first failing check shows a toast and the request is sent only when all three
                // pass.
                if (!MyUtils.checkTelNo(etTel.getText().toString().trim())) {
                    showToast("请输入有效的手机号码");
                } else {
                    if (!MyUtils.checkLoginPassword(etPassword.getText().toString().trim())) {
                        showToast("请输入6~18位密码");
                    } else {
                        // Values are trimmed in the same way as in the checks above, so the
                        // validated strings are the ones sent.
                        if (isGreenProtocol) {
                            login(etTel.getText().toString().trim(), etPassword.getText().toString().trim());
                        } else {
                            showToast("请先阅读并同意协议");
                        }
                    }
                }

                break;
            case R.id.iv_clean_tel:
                etTel.setText("");
                break;
            case R.id.iv_clean_password:
                etPassword.setText("");
                break;
            case R.id.tv_forget_password:
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                // Passes the trimmed phone number, or an empty string, so the next screen can
                // prefill it.
                intent.putExtra("tel", !TextUtils.isEmpty(etTel.getText().toString().trim()) ? etTel.getText().toString().trim() : "");
                startActivity(intent);
                break;
            case R.id.tv_secrecy_policy:
                startActivity(new Intent(this, SecrecyPolicyActivity.class));
                break;
            case R.id.iv_login_close_eye:
                // The eye icon flips between visible-password and password input types, and the
                // icon image tracks the state; after both calls in the first branch the visible
                // variation is the one in force.
                if (!isShowPass) {
                    isShowPass = true;
                    ivShowPass.setImageResource(R.mipmap.ic_display);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    isShowPass = false;
                    ivShowPass.setImageResource(R.mipmap.ic_hide);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.tv_user_protocol:
                startActivity(new Intent(this, UserProtocolActivity.class));
                break;
            case R.id.iv_green_protocol:
                // Toggles agreement and swaps the check image, so the flag and the picture always
                // match.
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
