/*
 * Hosts the two main tabs, swapping the lock-list and user-center fragments into one container,
 * and records push-navigation extras in static fields each time an intent arrives. onCreate stores
 * the phone brand, reads the extras, builds the tab bar and shows the home tab. It then starts two
 * chained steps: a server request for the XM password, then an XMAccountManager login that on
 * success broadcasts ACTION_XM_LOGIN_SUCCESS and starts DevPushService.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.xm.DevPushService;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.fragment.UserCenterFragment;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.lib.MsgContent;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页：首页（门锁列表 MainLockListFragment）和我的（UserCenterFragment），底部首页/我的切换。
 * 推送跳转的参数（WelcomeActivity 传入）保存在静态变量里，由 MainLockListFragment 读取和清空。
 */
public class MainNewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MainNewActivity.class.getName();

    public static String lockId;//推送的门锁编号
    public static String videoType;//1-控慧  2-移康  3-雄迈
    public static String fromWhere;//推送来源，空为非推送进入
    public static String messageType;//1-门铃 4-相册视频
    public static String isNeedLoadData;//1-需要等待加载雄迈数据 2-等待中 空-已加载
    /**
     * True between onResume and onPause of this activity, and readable from anywhere through the
     * static field.
     */
    public static boolean isForeground = false;

    private LinearLayout llHome, llMe;
    private ImageView ivHome, ivMe;
    private TextView tvHome, tvMe;

    private MainLockListFragment lockListFragment;
    private UserCenterFragment userCenterFragment;
    /**
     * The fragment currently in the container; showFragment compares against it to skip redundant
     * transactions.
     */
    private Fragment curFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        MyApplication.getInstance().setPhoneBrand(Build.BRAND);
        // Read before showHome, so the statics are already set when the lock-list fragment is
        // first created.
        getPushData(getIntent());
        initView();
        showHome();
        //雄迈账号登录，成功后通知门锁列表查询雄迈设备并启动推送服务
        getXMAccountPass();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() pointing at the newest push rather than
        // the intent that first created the activity.
        setIntent(intent);
        getPushData(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        // 回到首页：已删除门锁的标记清除，之后打开的门锁界面不再自行关闭
        MyApplication.getInstance().setDeleteLock(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    /**
     * 保存推送跳转参数
     */
    private void getPushData(Intent intent) {
        // Every field is overwritten and a missing extra yields null, so an intent without push
        // data clears values left by an earlier push.
        videoType = intent.getStringExtra("videoType");
        isNeedLoadData = intent.getStringExtra("isNeedLoadData");
        lockId = intent.getStringExtra("lockId");
        fromWhere = intent.getStringExtra("fromWhere");
        messageType = intent.getStringExtra("messageType");
        Log.d(TAG, "aliPush: getPushData: fromWhere: " + fromWhere + " videoType: " + videoType + " messageType: " + messageType + " lockId: " + lockId);
    }

    private void initView() {
        llHome = findViewById(R.id.ll_main_lock_home);
        ivHome = findViewById(R.id.iv_main_lock_home);
        tvHome = findViewById(R.id.tv_main_lock_home);
        llMe = findViewById(R.id.ll_main_lock_me);
        ivMe = findViewById(R.id.iv_main_lock_me);
        tvMe = findViewById(R.id.tv_main_lock_me);
        llHome.setOnClickListener(this);
        llMe.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A tap on either tab restyles both tabs and shows the matching fragment.
        switch (view.getId()) {
            case R.id.ll_main_lock_home:
                showHome();
                break;
            case R.id.ll_main_lock_me:
                showMe();
                break;
        }
    }

    private void showHome() {
        ivHome.setImageResource(R.mipmap.ic_main_home_selected);
        tvHome.setTextColor(getResources().getColor(R.color.colorTextBlue));
        ivMe.setImageResource(R.mipmap.ic_main_me_disselected);
        tvMe.setTextColor(getResources().getColor(R.color.color_888888));
        // Each fragment is created once and reused for later switches between tabs.
        if (lockListFragment == null) {
            lockListFragment = new MainLockListFragment();
        }
        showFragment(lockListFragment);
    }

    private void showMe() {
        ivHome.setImageResource(R.mipmap.ic_main_home_disselected);
        tvHome.setTextColor(getResources().getColor(R.color.color_888888));
        ivMe.setImageResource(R.mipmap.ic_main_me_selected);
        tvMe.setTextColor(getResources().getColor(R.color.colorTextBlue));
        if (userCenterFragment == null) {
            userCenterFragment = new UserCenterFragment();
        }
        showFragment(userCenterFragment);
    }

    private void showFragment(Fragment fragment) {
        // Tapping the tab already shown does nothing, so the fragment is never replaced with
        // itself.
        if (curFragment == fragment) {
            return;
        }
        curFragment = fragment;
        // replace removes whatever fragment is in the container. Allowing state loss lets the
        // switch commit even after the activity state is saved, at the cost that such a
        // transaction may not be restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_content, fragment).commitAllowingStateLoss();
    }

    /**
     * 查询雄迈账号密码
     */
    private void getXMAccountPass() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/user/getXmPass";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        // Uses the login phone number and token stored in shared preferences.
        params.put("mobilephone", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(this, "userToken", ""));
        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:getXMAccountPass");
                try {
                    JSONObject jo = new JSONObject(response);
                    // Login proceeds only on code 200 with a data field, whose string is the
                    // password; any other reply is ignored, and a parse error only prints its
                    // stack trace.
                    if (jo.getInt("code") == 200 && jo.has("data")) {
                        // The XM user name is "xm" followed by the stored phone number.
                        xmAccountLogin("xm" + SharedPreference.getInstance().getString(MainNewActivity.this, "mobilePhone", ""), jo.getString("data"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
            }
        });
    }

    /**
     * 雄迈账号登录
     */
    private void xmAccountLogin(String userName, String password) {
        // An empty or null password stops here, before the login call.
        if (TextUtils.isEmpty(password)) {
            Log.e(TAG, "xiongmai: xmAccountLogin: 未查询到雄迈账号密码");
            return;
        }
        XMAccountManager.getInstance().login(userName, password, 1, new BaseAccountManager.OnAccountManagerListener() {
            @Override
            public void onSuccess(int msgId) {
                Log.d(TAG, "xiongmai: xmAccountLogin: 雄迈账号登录成功");
                // The broadcast is sent first, then the push service is started; both happen only
                // on a successful login.
                sendBroadcast(new Intent("com.bririvio.intelligent.xm.ACTION_XM_LOGIN_SUCCESS"));
                startService(new Intent(MainNewActivity.this, DevPushService.class));
            }

            @Override
            public void onFailed(int msgId, int errorId) {
                // A failed login only logs the error id; nothing here retries it.
                Log.e(TAG, "xiongmai: xmAccountLogin: 雄迈账号登录失败：" + errorId);
            }

            @Override
            public void onFunSDKResult(Message message, MsgContent msgContent) {

            }
        });
    }
}
