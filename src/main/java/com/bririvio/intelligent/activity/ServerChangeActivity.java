/*
 * Switches the app between a default server and a test server by storing or clearing two
 * preference keys, then forces a logout. init reads zouyi_config_ip to mark the current choice.
 * onClick marks the tapped row, writes both the HTTP base URL and the host:port key, and calls
 * quit. quit removes the push alias tied to the stored user token, logs out of an active doorbell
 * service session, resets the login flags and opens FirstActivity, so the next login runs against
 * the newly stored server.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
import com.bririvio.intelligent.utils.SharedPreference;

public class ServerChangeActivity extends BaseActivity implements View.OnClickListener {
    String TAG = ServerChangeActivity.class.getName();

    private RelativeLayout rlReleaseServer;
    private TextView tvReleaseServer;
    private ImageView ivReleaseServer;
    private RelativeLayout rlTestServer;
    private TextView tvTestServer;
    private ImageView ivTestServer;
    /**
     * Set in onCreate. quit depends on it, and quit only runs from a click, which happens after
     * onCreate has finished.
     */
    private CloudPushService mPushService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_change);

        initView(ServerChangeActivity.this, "服务器环境切换");
        init();

        mPushService = PushServiceFactory.getCloudPushService();
    }

    private void init() {
        rlReleaseServer = findViewById(R.id.rl_release_server);
        tvReleaseServer = findViewById(R.id.tv_release_server);
        ivReleaseServer = findViewById(R.id.iv_release_server);
        rlTestServer = findViewById(R.id.rl_test_server);
        tvTestServer = findViewById(R.id.tv_test_server);
        ivTestServer = findViewById(R.id.iv_test_server);

        // An empty value means the default server, and a value containing the test prefix marks
        // the test row. Any other stored value matches neither branch and leaves both rows as the
        // layout defines them.
        String configIp = SharedPreference.getInstance().getString(ServerChangeActivity.this, "zouyi_config_ip", "");
        if (TextUtils.isEmpty(configIp)) {
            tvReleaseServer.setTextColor(getResources().getColor(R.color.colorTextBlue));
            ivReleaseServer.setImageResource(R.mipmap.ic_chose_ok);
            tvTestServer.setTextColor(getResources().getColor(R.color.color_333333));
            ivTestServer.setImageResource(R.mipmap.ic_chose_no);
        } else {
            if (configIp.contains("203.0.113")) {
                tvReleaseServer.setTextColor(getResources().getColor(R.color.color_333333));
                ivReleaseServer.setImageResource(R.mipmap.ic_chose_no);
                tvTestServer.setTextColor(getResources().getColor(R.color.colorTextBlue));
                ivTestServer.setImageResource(R.mipmap.ic_chose_ok);
            }
        }

        rlReleaseServer.setOnClickListener(this);
        rlTestServer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_release_server:
                tvReleaseServer.setTextColor(getResources().getColor(R.color.colorTextBlue));
                ivReleaseServer.setImageResource(R.mipmap.ic_chose_ok);
                tvTestServer.setTextColor(getResources().getColor(R.color.color_333333));
                ivTestServer.setImageResource(R.mipmap.ic_chose_no);

                // Clearing both keys to "" is what selects the default server, which matches the
                // empty check in init.
                SharedPreference.getInstance().saveString(ServerChangeActivity.this, "zouyi_http_config_ip", "");
                SharedPreference.getInstance().saveString(ServerChangeActivity.this, "zouyi_config_ip", "");

                // The keys are saved before quit, so the new setting is already in place when the
                // user logs in again from FirstActivity.
                quit();

                break;
            case R.id.rl_test_server:
                tvReleaseServer.setTextColor(getResources().getColor(R.color.color_333333));
                ivReleaseServer.setImageResource(R.mipmap.ic_chose_no);
                tvTestServer.setTextColor(getResources().getColor(R.color.colorTextBlue));
                ivTestServer.setImageResource(R.mipmap.ic_chose_ok);

                // Both keys hold the same test host in two forms: a full URL with a scheme and a
                // trailing slash, and a bare host:port that init checks for the test prefix.
                SharedPreference.getInstance().saveString(ServerChangeActivity.this, "zouyi_http_config_ip", "http://203.0.113.10:8084/");
                SharedPreference.getInstance().saveString(ServerChangeActivity.this, "zouyi_config_ip", "203.0.113.10:8084");

                quit();

                break;
            default:
                break;
        }
    }

    /**
     * 退出登录
     */
    private void quit() {
        try {
            // The alias is removed under the stored userToken. The result arrives later in the
            // callback and is only logged, so the rest of quit does not wait for it.
            mPushService.removeAlias(SharedPreference.getInstance().getString(ServerChangeActivity.this, "userToken", ""), new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                    Log.e(TAG, "aliPush: " + "阿里云推送 删除别名成功：" + s);
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    Log.e(TAG, "aliPush: " + "阿里云推送 删除别名失败：" + "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
                }
            });

            //移康退出登录
            if (DoorBellService.icvss != null) {
                if (DoorBellService.icvss.brivaroIsLogin()) {
                    Log.d(TAG, "loginStatus: dev: quit: 移康已登录，退出登录");

                    DoorBellService.icvss.brivaroUserLogOut(true);
                } else {
                    Log.d(TAG, "loginStatus: dev: quit: 移康未登录");
                }
            } else {
                Log.e(TAG, "loginStatus: dev: quit: DoorBellService.icvss is null");
            }
            // These flags are reset whether or not the doorbell logout ran: isBrivaroLogin becomes
            // "0", isQuitLogin marks an explicit logout, and auto-login is turned off.
            brivaroPreference.putBoolean("ring_call", false);
            SharedPreference.getInstance().saveString(ServerChangeActivity.this, "isBrivaroLogin", "0"); //保存移康登录状态
            SharedPreference.getInstance().saveBoolean(ServerChangeActivity.this, "isQuitLogin", true); //是否是退出登录标记
            SharedPreference.getInstance().saveBoolean(ServerChangeActivity.this, "isAutoLogin", false);

            MyApplication.getInstance().setLockIdScan("");

            Intent intent = new Intent(ServerChangeActivity.this, FirstActivity.class);
            startActivity(intent);

            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "csptest: dev: quit: " + e.getMessage());
        }
    }
}
