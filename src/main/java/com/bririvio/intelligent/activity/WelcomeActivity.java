/*
 * Launch screen that picks, after a short delay, either MainNewActivity (automatic login) or
 * FirstActivity. onCreate resets shared state in MyApplication and preferences and chooses the
 * server base URL. It finishes at once if started with FLAG_ACTIVITY_BROUGHT_TO_FRONT. It then
 * sets up ImageLoader, copies push-related intent extras into fields and branches on stored
 * preferences and network state. toMainActivity forwards those extras only for one fromWhere
 * value. onResume applies the URL choice again.
 */
package com.bririvio.intelligent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.common.NetworkConnected;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WelcomeActivity extends BaseActivity {
    private static final String TAG = WelcomeActivity.class.getName();

    /**
     * Application context, used for preference reads and for building the outgoing intents, so it
     * stays valid beyond this activity.
     */
    private Context context;
    private IWXAPI api;
    String tel = "";
    String password = "";

    private String videoType = "";
    private String isNeedLoadData = "";
    private String lockId = "";
    private String from = "";
    private String fromWhere = "";
    private String messageType = "";
    /**
     * Defaults to "1" and changes only when a push intent carries both fromWhere and imageType.
     */
    private String imageType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        context = getApplicationContext();

        // Reset to "0" on every launch, before the brought-to-front check and before any routing.
        SharedPreference.getInstance().saveString(WelcomeActivity.this, "isBrivaroLogin", "0");


        /*注册微信*/
        if (SharedPreference.getInstance().getString(WelcomeActivity.this, "is_first_run_app_new", "").equals("1")) {
            api = WXAPIFactory.createWXAPI(WelcomeActivity.this, MyApplication.APP_ID, false);
            api.registerApp(MyApplication.APP_ID);
        }

        // Clears the shared map, or creates it if missing, so each launch starts with an empty
        // cache.
        if(MyApplication.cacheVideoPower!=null){
            MyApplication.cacheVideoPower.clear();
        }else{
            MyApplication.cacheVideoPower =new ArrayMap<>();
        }


        Log.d(TAG, "aliPush: onCreate: WelcomeActivity");

        String http_config_ip = SharedPreference.getInstance().getString(context, "zouyi_http_config_ip", "");

        Log.d(TAG, "myResponse: onCreate: 请求IP: " + http_config_ip);

        // A non-empty stored address replaces the default base URL for all later HTTP calls.
        // onResume repeats this choice, so a changed preference takes effect when this screen
        // resumes.
        if (!TextUtils.isEmpty(http_config_ip)) {
            HttpConstant.MAIN_URL = http_config_ip;
        } else {
            HttpConstant.MAIN_URL = MyApplication.HTTP_URL;
        }


        int flag = getIntent().getFlags();
        // A launch with this flag finishes and returns before the quit-flag reset, ImageLoader
        // setup and routing, so no second startup sequence runs.
        if ((flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Log.d(TAG, "自动退出");
            finish();
            return;
        }
        MyApplication.getInstance().setQuitApp(false);
        MyApplication.isBindCatEye = false;

        // 创建ImageLoader的默认配置
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        // 调用ImageLoader的init()方法来进行初始化
        ImageLoader.getInstance().init(config);

        Intent intent = getIntent();
        if (intent.hasExtra("videoType")) {
            videoType = intent.getStringExtra("videoType");

            Log.d(TAG, "aliPush: onCreate: videoType = " + videoType);

        }

        if (intent.hasExtra("isNeedLoadData")) {
            isNeedLoadData = intent.getStringExtra("isNeedLoadData");

            Log.d(TAG, "devA: aliPush: onCreate: isNeedLoadData = " + isNeedLoadData);
        } else {
            Log.d(TAG, "devA: aliPush: onCreate: isNeedLoadData为空");
        }

        // Push extras are read only when fromWhere is present. Any of them missing yields null,
        // since getStringExtra returns null, and that value is forwarded as it is.
        if (intent.hasExtra("fromWhere")) {
            lockId = intent.getStringExtra("lockId");
            from = intent.getStringExtra("from");
            fromWhere = intent.getStringExtra("fromWhere");
            messageType = intent.getStringExtra("messageType");
            if (intent.hasExtra("imageType")) {
                imageType = intent.getStringExtra("imageType");
            }

            Log.d(TAG, "aliPush: onCreate: lockId = " + lockId);
            Log.d(TAG, "aliPush: onCreate: from = " + from);
            Log.d(TAG, "aliPush: onCreate: fromWhere = " + fromWhere);
            Log.d(TAG, "aliPush: onCreate: messageType = " + messageType);
        }

        tel = SharedPreference.getInstance().getString(context, "loginMobilePhone", "");
        password = SharedPreference.getInstance().getString(context, "loginPassword", "");
        // Routing: an empty stored version name, a version that differs from the current one,
        // isQuitLogin true, isAutoLogin false, or no network all lead to FirstActivity. Only a
        // matching version with isQuitLogin false, isAutoLogin true and a connection reaches
        // MainNewActivity. For example, after an update that changes the stored name, even a user
        // with auto-login goes to FirstActivity.
        if (!TextUtils.isEmpty(SharedPreference.getInstance().getString(context, "app_version_name", ""))) {
            if (!SharedPreference.getInstance().getString(context, "app_version_name", "").equals(AppUtils.getVersionName(context))) {
                //版本变化后进入登录页面
                toFirstActivity();
            } else {
                if (SharedPreference.getInstance().getBoolean(context, "isQuitLogin", false)) {
                    //退出账号登录，停留登录页面
                    toFirstActivity();
                } else {
                    //自动登录
                    if (SharedPreference.getInstance().getBoolean(context, "isAutoLogin", false)) {
                        //有网络时才去自动登录
                        if (!NetworkConnected.isNetworkConnected(context)) {
                            //无网络直接进入登录页面
                            toFirstActivity();
                        } else {
                            Log.d(TAG, "onCreate: 自动登录 toMainActivity");
                            toMainActivity();
                        }

                    } else {
                        toFirstActivity();
                    }

                }
            }
        } else {
            //第一次打开
            toFirstActivity();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        String http_config_ip = SharedPreference.getInstance().getString(context, "zouyi_http_config_ip", "");

        Log.d(TAG, "myResponse: onResume: 请求IP: " + http_config_ip);

        if (!TextUtils.isEmpty(http_config_ip)) {
            HttpConstant.MAIN_URL = http_config_ip;
        } else {
            HttpConstant.MAIN_URL = MyApplication.HTTP_URL;
        }
    }

    /**
     * Posts to the looper of the calling thread, the main thread when called from onCreate, with a
     * 500 ms delay. Each branch starts MainNewActivity and then finishes this screen.
     */
    private void toMainActivity() {
        /**
         * 500ms后执行Runnable中的run方法
         */
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Example: fromWhere "AliPushThirdActivity" forwards all seven extras,
                    // including imageType "1" when none was sent. Any other value, or an empty
                    // one, starts MainNewActivity with no extras; the two fallback branches do the
                    // same thing.
                    if (!TextUtils.isEmpty(fromWhere)) {

                        if (fromWhere.equals("AliPushThirdActivity")) {

                            Intent intent = new Intent(context, MainNewActivity.class);
                            intent.putExtra("videoType", videoType);
                            intent.putExtra("isNeedLoadData", isNeedLoadData);
                            intent.putExtra("lockId", lockId);
                            intent.putExtra("from", from);
                            intent.putExtra("fromWhere", fromWhere);
                            intent.putExtra("messageType", messageType);

                            intent.putExtra("imageType", imageType);

                            startActivity(intent);
                            finish();

                        } else {
                            Intent intent = new Intent(context, MainNewActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    } else {
                        Intent intent = new Intent(context, MainNewActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "devB: toMainActivity: " + e.getMessage());
                }
            }
        }, 500);
    }

    /**
     * Waits 1000 ms, twice the main-route delay, then opens FirstActivity without forwarding any
     * intent extras and finishes this screen.
     */
    private void toFirstActivity() {
        /**
         * 1000ms后执行Runnable中的run方法
         */
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(context, FirstActivity.class);
                startActivity(intent);
                finish();
            }
        }, 1000);
    }

    /**
     * handleMessage only calls the base Handler, which does no work for messages. The handler is
     * bound to the looper of the thread that builds the activity.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

}
