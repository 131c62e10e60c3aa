/*
 * Shows the personal-centre screen: the signed-in phone number and avatar from SharedPreference,
 * rows that each open another screen or a dial prompt, and a badge that appears when the server
 * reports a newer app build. onCreate binds the views and sends one version request. Its callback
 * stores the result in appVersion, which both the badge check and the About row read. onResume
 * re-reads the stored profile and closes the screen once the isQuitLogin flag is set. A server
 * code of 40002 opens a dialog whose confirmation sets that flag, starts FirstActivity and
 * finishes this screen.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.AppVersionBean;
import com.bririvio.intelligent.bean.AppVersionInfo;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.CircleImageView;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = UserCenterActivity.class.getName();

    private RelativeLayout rlUserInfo;//用户名
    private RelativeLayout rlFeedback;//意见反馈
    private RelativeLayout rlAbout;//关于我们
    private RelativeLayout rlUseInstruction;//使用说明
    private RelativeLayout rlCustomServiceTel;//客服电话
    private RelativeLayout rlSecrecyPolicy;//隐私政策
    private TextView tvUserTel;//本机号码
    private TextView tvUserProtocol;//用户协议
    private TextView tvSecrecyPolicy;//保密协议


    /**
     * A new dialog is built on each showTipTokenFail call; the field lets its own button listener
     * dismiss it.
     */
    private DiagAlertDialog dialogTip;// 登录失效提示
    private CircleImageView cirHeader;
    private ImageView ivNewVersion;
    /**
     * Created on first use in showCall and reused after that.
     */
    private MyDialogNew dialogCall;
    /**
     * Filled only by a successful version response and null until then, so the About row can
     * forward null.
     */
    private AppVersionInfo appVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        initView(this, "个人中心");
        // init must run before the request so that ivNewVersion exists when the response calls
        // initUpdateApp.
        init();
        getAppVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // tokenFail sets this to true; when it is set, the screen closes itself instead of
        // refreshing the profile.
        boolean isQuitLogin = SharedPreference.getInstance().getBoolean(context, "isQuitLogin", false);
        if (isQuitLogin) {
            finish();
            return;
        }
        // Avatar and phone are read again on every resume, so values saved while another screen
        // was in front show up here. An empty avatar string leaves the header image as it was.
        String header = SharedPreference.getInstance().getString(UserCenterActivity.this, "userHeader", "");

        showHeadImage(header);
        tvUserTel.setText(SharedPreference.getInstance().getString(context, "mobilePhone", ""));
    }

    /**
     * 获取最新版本app
     */
    private void getAppVersion() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/appVersion/version";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(context)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());

        // The false flag and R.string.loading go straight to HttpRequest.postCommon. The callback
        // gets myResponse with the raw body or myOnError with an error text.
        HttpRequest.postCommon(UserCenterActivity.this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:getAppVersion:" + response);
                // Any failure while handling the body is caught and only printed, leaving
                // appVersion and the badge unchanged. This includes a null bean from an empty
                // body, which Gson returns as null.
                try {
                    final AppVersionBean bean = new Gson().fromJson(response, AppVersionBean.class);
                    if (bean.getCode() == 200) {
                        appVersion = bean.getData();
                        // 版本更新提示
                        initUpdateApp();
                    } else if (bean.getCode() == 40002) {
                        // 40002 is the only code that opens the login-expired dialog. Every other
                        // code that is not 200 is mapped by ErrorCode to a string resource and
                        // shown as a toast.
                        showTipTokenFail();
                    } else {
                        int resId = ErrorCode.getInstance().getResId(bean.getCode());
                        showToast(resId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                // Errors are only logged, so the badge keeps whatever visibility it already had.
                Log.d(TAG, "myOnError:" + error);
            }
        });
    }


    //版本更新
    private void initUpdateApp() {
        // The numeric versionCode is preferred: installed 12 against server "13" gives 12 < 13 and
        // shows the badge, while server "12" hides it. Only a blank versionCode falls back to
        // String.compareTo on version names, which compares character by character, so "1.2.0"
        // against "1.3.0" shows the badge. A null appVersion, or both fields blank, changes
        // nothing.
        try {
            if (null != appVersion) {
                if (!TextUtils.isEmpty(appVersion.getVersionCode())) {
                    if (AppUtils.getVersionCode(getApplicationContext()) < Integer.parseInt(appVersion.getVersionCode())) {
                        Log.d(TAG, "iot：UpdateVersion: 当前版本：" + AppUtils.getVersionName(getApplicationContext()) + "版本号：" + AppUtils.getVersionCode(getApplicationContext()));
                        Log.d(TAG, "iot：UpdateVersion: 线上版本：" + appVersion.getVersion() + "版本号：" + appVersion.getVersionCode());
                        ivNewVersion.setVisibility(View.VISIBLE);
                    } else {        //已经是最新版本
                        Log.d(TAG, "iot：UpdateVersion: 已是最新版本");
                        ivNewVersion.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(appVersion.getVersion())) {
                    if (AppUtils.getVersionName(getApplicationContext()).compareTo(appVersion.getVersion()) < 0) {
                        Log.d(TAG, "iot：UpdateVersion: 当前版本：" + AppUtils.getVersionName(getApplicationContext()) + "版本号：" + AppUtils.getVersionCode(getApplicationContext()));
                        Log.d(TAG, "iot：UpdateVersion: 线上版本：" + appVersion.getVersion() + "版本号：" + appVersion.getVersionCode());
                        ivNewVersion.setVisibility(View.VISIBLE);
                    } else {
                        Log.d(TAG, "iot：UpdateVersion: 已是最新版本");
                        ivNewVersion.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // A non-numeric versionCode makes parseInt throw. The exception is caught here and
            // logged, and the badge stays as it was.
            e.getMessage();
            Log.d(TAG, "iot：UpdateVersion: " + e.getMessage());
        }

    }

    /**
     * Looks up every row and makes this activity their shared click handler. It runs in onCreate,
     * before onResume uses tvUserTel and cirHeader.
     */
    private void init() {
        cirHeader = (CircleImageView) this.findViewById(R.id.civ_user_center_header);
        tvUserTel = (TextView) this.findViewById(R.id.tv_user_center_tel);
        rlUserInfo = (RelativeLayout) findViewById(R.id.rl_user_center_info);
        rlFeedback= (RelativeLayout) findViewById(R.id.rl_user_center_feedback);
        rlAbout = (RelativeLayout) findViewById(R.id.rl_user_center_about);
        rlUseInstruction = (RelativeLayout) findViewById(R.id.rl_user_center_use_instruction);
        rlCustomServiceTel = (RelativeLayout) findViewById(R.id.rl_user_center_custom_service);
        rlSecrecyPolicy= (RelativeLayout) findViewById(R.id.rl_user_center_secrecy_policy);
        ivNewVersion= (ImageView) findViewById(R.id.iv_is_version_update);
        tvUserProtocol = (TextView) findViewById(R.id.tv_user_center_user_protocol);
        tvSecrecyPolicy = (TextView) findViewById(R.id.tv_user_center_secrecy_policy);

        rlUserInfo.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlUseInstruction.setOnClickListener(this);
        rlCustomServiceTel.setOnClickListener(this);
        rlSecrecyPolicy.setOnClickListener(this);
        tvUserProtocol.setOnClickListener(this);
        tvSecrecyPolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_user_center_info:
                startActivity(new Intent(UserCenterActivity.this, AccountSettingActivity.class));
                break;
            case R.id.rl_user_center_about:
                Intent intent = new Intent(UserCenterActivity.this, AboutWeActivity.class);
                intent.putExtra("appVersion",appVersion);
                startActivity(intent);
                break;
            case R.id.rl_user_center_use_instruction:
                startActivity(new Intent(UserCenterActivity.this, UseInstructionActivity.class));
                break;
            case R.id.rl_user_center_custom_service:
                // Shows the number from R.string.phone; the OK button in showCall reads the same
                // resource again to build the dial URI.
                showCall("呼叫：" + getResources().getString(R.string.phone));
                break;
            case R.id.rl_user_center_secrecy_policy:
                startActivity(new Intent(UserCenterActivity.this, SecrecyPolicyActivity.class));
                break;
            case R.id.tv_user_center_user_protocol:
                startActivity(new Intent(UserCenterActivity.this, UserProtocolActivity.class));
                break;
            case R.id.tv_user_center_secrecy_policy:
                // The secrecy-policy row and this text link open the same screen.
                startActivity(new Intent(UserCenterActivity.this, SecrecyPolicyActivity.class));
                break;
            case R.id.rl_user_center_feedback:
                startActivity(new Intent(UserCenterActivity.this, FeedbackV2Activity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Only the positive button leads on to tokenFail; no other button is set on this dialog.
     */
    private void showTipTokenFail() {
        dialogTip = new DiagAlertDialog(UserCenterActivity.this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(UserCenterActivity.this, getResources().getString(R.string.token_fail));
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
     * Writes isQuitLogin, which onResume checks, and clears the lock id kept in MyApplication to
     * an empty string. It then opens FirstActivity and closes this screen.
     */
    private void tokenFail() {
        SharedPreference.getInstance()
                .saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent1 = new Intent(UserCenterActivity.this, FirstActivity.class);
        startActivity(intent1);
        finish();
    }

    /**
     * One dialog instance is reused, but its title, message, buttons and both listeners are set
     * again on each call, so the latest msg is what shows.
     */
    private void showCall(String msg) {
        if (dialogCall == null) {
            dialogCall = new MyDialogNew(UserCenterActivity.this, false);
        }

        dialogCall.setTitle("");
        dialogCall.setMessage(msg);
        dialogCall.setCancelButton(R.string.cancel);
        dialogCall.setSubmitButton(R.string.ok);
        dialogCall.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCall.dismiss();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:"
                                + getResources().getString(R.string.phone)));
                startActivity(intent);
            }
        });
        dialogCall.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only while the dialog is still showing.
                if (dialogCall.isShow()) {
                    dialogCall.dismiss();
                }
            }
        });
        dialogCall.show();
    }

    // 一种比较复杂的ImageLoader用法(可设置默认图片、下载失败图片等)
    private void showHeadImage(String str) {
        String uri = str;// 网络图片路径
        DisplayImageOptions options;
        // An empty or null path skips loading, so the header keeps the image set in the layout.
        if (!TextUtils.isEmpty(uri)) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_user_center_header) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.mipmap.ic_user_center_header)
                    // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.mipmap.ic_user_center_header)
                    // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .build(); // 构建完成
            ImageLoader.getInstance().displayImage(uri, cirHeader, options);
        }
    }
}
