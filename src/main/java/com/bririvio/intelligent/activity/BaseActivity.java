/*
 * Serves as the shared base for the app's screens: on creation it binds to DoorBellService and
 * prepares a preference helper, and it gives subclasses title-bar setup, several toast styles,
 * progress dialogs and activity launching. The service reference is held in a static field, so
 * every subclass instance sees the same DoorBellService once any of them has connected. A subclass
 * must call one of the initView overloads after setting its layout before showToastTop can use the
 * in-layout banner; until then that method falls back to a system toast. showToastTop shows the
 * banner and posts a delayed message that handlerTime later uses to hide it. Resume and pause are
 * reported to the Umeng analytics agent, and onDestroy unbinds the service and drops pending
 * handler messages.
 */
package com.bririvio.intelligent.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.brivaro.icvss.utils.ELog;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.brivaro.entityevent.EventTotalThread;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.brivaro.tools.AppUtils;
import com.bririvio.intelligent.utils.BrivaroMytool;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class BaseActivity extends FragmentActivity implements DialogInterface.OnClickListener {
    /**
     * Log tag; it has package access, so subclasses in this package log under it too.
     */
    String TAG = "BaseActivity";
    public static String AP_HEAD = "DingDing";
    /**
     * Set to this activity in onCreate; the rounded-toast methods build their Toasts and inflaters
     * from it, so they need onCreate to have run first.
     */
    protected Activity context;
    /**
     * toast
     */
    private Toast mToast;
    /**
     * Holds the most recent rounded toast so the next call can cancel it before showing a new one,
     * keeping one rounded toast on screen at a time.
     */
    private Toast result;
    /**
     * Top banner from the subclass layout, used by showToastTop; it stays null until an initView
     * overload runs, which is what makes showToastTop fall back to a system toast.
     */
    private RelativeLayout rlTopToast;
    private TextView tvToast;
    /**
     * Message code that handlerTime matches to hide the top banner.
     */
    private final int TimerShowToast = 100;
    /**
     * 连接DoorBellService的服务 （连接到服务）
     */
    protected static DoorBellService doorBellService = null;

    /**
     * Created in onCreate through initData unless a subclass has already assigned one.
     */
    public BrivaroPreference brivaroPreference;

    private TextView titleView;
    private TextView tvRight;
    private ImageView ivRight;
    private ImageView ivLeft;
    /**
     * Created lazily with the application context on the first progress-dialog call.
     */
    private BrivaroMytool brivaroMytool;


    /**
     * 是否开启声音
     */
    public static boolean music_bgflag = false;
    /**
     * Built while the activity is constructed on the main thread, so the hide step touches views
     * on the UI thread; onDestroy removes its pending messages so no hide runs after the activity
     * is gone.
     */
    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TimerShowToast:
                    // Guards against a hide message arriving when no initView call has set the
                    // banner.
                    if (rlTopToast != null) {
                        tvToast.setText("");
                        rlTopToast.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public BaseActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored first so the toast helpers have a Context to work with.
        context = BaseActivity.this;
        // Clears the window background drawable, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
        // requestWindowFeature has to run before setContentView, which subclasses call only after
        // super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Binding is asynchronous: doorBellService is set only when onServiceConnected fires
        // later, so code running right after onCreate may still see null or a reference set by an
        // earlier screen.
        bindService();
        initData();
    }

    /**
     * 获取当前正在运行的Activity的信息
     */
    public static String getTopActivity(Context mContext) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(ACTIVITY_SERVICE);
        // Asks for at most one running task, the front one, whose top component is the foreground
        // activity.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        ComponentName componentName = runningTaskInfos.get(0).topActivity;
        Log.d("测试", "pkg:" + componentName.getPackageName());//包名
        Log.d("测试", "cls:" + componentName.getClassName());//包名+类名

        // Returns the fully qualified class name, such as
        // com.bririvio.intelligent.activity.BindAddFaceInstructionActivity, which callers can
        // compare with a class's getName().
        return componentName.getClassName();
    }

    private void initData() {
        // Keeps any instance a subclass assigned before onCreate.
        if (brivaroPreference == null) {
            brivaroPreference = new BrivaroPreference(this);
        }
    }

    /**
     * 是否已绑定服务
     */
    boolean isBand = false;

    /**
     * 绑定服务
     */
    public void bindService() {
        // Skips binding once this activity's connection has reported a connected service.
        if (!isBand) {
            Intent intent = new Intent(this, DoorBellService.class);
            // BIND_AUTO_CREATE starts the service if it is not already running; the result arrives
            // later through connection.
            bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 解绑服务
     */
    public void unBindService() {
        // Unbinds only after a connection was reported, since unbindService throws
        // IllegalArgumentException for a connection that is not registered.
        if (isBand) {
            unbindService(connection);
        }
    }

    /**
     * 连接DoorBellService的服务 （连接到服务）
     */
    public ServiceConnection connection = new ServiceConnection() {

        /**
         * 当服务意外断开的时候被调用
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service's process goes away; only the flag is reset here, and
            // doorBellService is left as it is.
            isBand = false;
            ELog.d(TAG, " BaseServiceActivity ServiceConnection onServiceDisconnected start... ");

        }

        /**
         * 当服务连接上的时候被调用
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            isBand = true;
            ELog.d(TAG, " BaseServiceActivity ServiceConnection onServiceConnected start... ");
            // The binder must be a DoorBellService.DoorBellBinder for this cast to work; the
            // service is then published to the static field shared by all subclasses.
            doorBellService = ((DoorBellService.DoorBellBinder) iBinder).getService();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng pairs this call with the onPause call below to time the page session.
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs inside try, so an exception here is only printed and does not stop the
        // destroy path.
        try {
            unBindService();
            //销毁时撤销toast
            if (rlTopToast != null && rlTopToast.getVisibility() == View.VISIBLE) {
                tvToast.setText("");
                rlTopToast.setVisibility(View.GONE);
            }
            if (handlerTime != null) {
                // Passing null removes every pending message and callback, including a scheduled
                // banner hide.
                handlerTime.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示加载对话框
     */
    public Dialog createProgressDialog(Context mContext, int textId, boolean cancel) {
        // The helper gets the application context, while the dialog itself is created for the
        // mContext passed in.
        if (brivaroMytool == null) {
            brivaroMytool = new BrivaroMytool(getApplicationContext());
        }
        return brivaroMytool.createProgressDialog(mContext, textId, cancel);
    }

    /**
     * 隐藏加载对话框
     */
    public void stopProgressDialog() {
        // Creates the helper if needed so stopProgressDialog can be called even when no dialog was
        // created through this class.
        if (brivaroMytool == null) {
            brivaroMytool = new BrivaroMytool(getApplicationContext());
        }
        brivaroMytool.stopProgressDialog();
    }

    /**
     * 视频播放中用户点击重连按钮，重新登录服务器
     */
    public void userClickReconnection(Context mContext) {
        if (doorBellService == null) {
            ELog.e(TAG, "videoPlay: User Reconnection doorBellService is null, getServiceInstance...");
            // Falls back to AppUtils.getService() when no binding has delivered the service yet.
            doorBellService = AppUtils.getService();
        }
        if (doorBellService != null) {
            ELog.e(TAG, "videoPlay: User Reconnection doLogin start...");

            doorBellService.login(28);
        } else {
            ELog.e(TAG, "videoPlay: User Reconnection but DoorBellService is null!!!");
            // With no service at all, posts an EventTotalThread with these values on the default
            // EventBus for subscribers, then shows a long toast on mContext.
            EventBus.getDefault().post(new EventTotalThread(70, -1));
            ELog.showToastLong(mContext, mContext.getString(R.string.connection_server_falied));
        }
    }

    /**
     * 初始化标题栏
     */
    public void initView(final Activity activity, String title, int right_btn) {
        // Variant with an image right button. The layout must contain all of these ids, because
        // the views are used below without null checks.
        ivLeft = (ImageView) activity
                .findViewById(R.id.iv_title_bar_left);

        titleView = (TextView) activity
                .findViewById(R.id.tv_title_bar_title);

        tvRight = (TextView) activity
                .findViewById(R.id.tv_title_bar_right);

        ivRight = (ImageView) activity
                .findViewById(R.id.iv_title_bar_right);

        rlTopToast = activity.findViewById(R.id.rl_top_toast);
        tvToast = activity.findViewById(R.id.message);
        // The banner starts hidden; showToastTop reveals it.
        rlTopToast.setVisibility(View.GONE);

        titleView.setText(title);

        tvRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.VISIBLE);
        // right_btn is a drawable resource id for the right image button.
        ivRight.setImageResource(right_btn);

        // Back arrow: beforeFinish runs before finish, so a subclass can act before the screen
        // closes.
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beforeFinish();
                activity.finish();
            }
        });

        // Right button delegates to rightClick, which subclasses override.
        ivRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                rightClick();
            }

        });
    }

    /**
     * 后退键时
     */
    public void beforeFinish() {
    }

    /**
     * 初始化标题栏
     */
    public void initView(final Activity activity, String title, String right_btn) {
        // Same lookups as the image variant, but this one shows tvRight with the given text and
        // hides the right image button.
        ivLeft = (ImageView) activity
                .findViewById(R.id.iv_title_bar_left);

        titleView = (TextView) activity
                .findViewById(R.id.tv_title_bar_title);

        ivRight = (ImageView) activity
                .findViewById(R.id.iv_title_bar_right);

        tvRight = (TextView) activity
                .findViewById(R.id.tv_title_bar_right);

        rlTopToast = activity.findViewById(R.id.rl_top_toast);
        tvToast = activity.findViewById(R.id.message);
        rlTopToast.setVisibility(View.GONE);

        titleView.setText(title);

        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(right_btn);

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beforeFinish();
                activity.finish();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                rightClick();
            }

        });
    }

    /**
     * 初始化标题栏
     */
    public void initView(final Activity activity, String title) {
        // Title-only variant: tvRight is not looked up, so it keeps its layout visibility and gets
        // no listener, and ivRight is hidden.
        ivLeft = (ImageView) activity
                .findViewById(R.id.iv_title_bar_left);

        titleView = (TextView) activity
                .findViewById(R.id.tv_title_bar_title);

        ivRight = (ImageView) activity
                .findViewById(R.id.iv_title_bar_right);
        rlTopToast = activity.findViewById(R.id.rl_top_toast);
        tvToast = activity.findViewById(R.id.message);
        rlTopToast.setVisibility(View.GONE);

        ivRight.setVisibility(View.GONE);

        titleView.setText(title);

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beforeFinish();
                activity.finish();
            }
        });
    }

    /**
     * 初始化标题栏
     */
    public void initView(final Activity activity, int titleStringId) {
        // Same as the title-only variant, except the title comes from a string resource.
        ivLeft = activity.findViewById(R.id.iv_title_bar_left);

        titleView = activity.findViewById(R.id.tv_title_bar_title);

        ivRight = activity.findViewById(R.id.iv_title_bar_right);
        rlTopToast = activity.findViewById(R.id.rl_top_toast);
        tvToast = activity.findViewById(R.id.message);
        rlTopToast.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        titleView.setText(getString(titleStringId));

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beforeFinish();
                activity.finish();
            }
        });
    }

    /**
     * Empty hook; only the two initView variants with a right button wire it to a click.
     */
    protected void rightClick() {
    }

    public void showActivity(Activity aty, Class<?> cls, Bundle extras) {
        Intent intent = new Intent();
        // Copies extras into the intent before the target class is set.
        intent.putExtras(extras);
        intent.setClass(aty, cls);
        // Starts from aty rather than this activity, so a caller can launch on behalf of another
        // activity.
        aty.startActivity(intent);
    }

    public void showActivity(Activity aty, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(aty, cls);
        aty.startActivity(intent);
    }

    public void showToast(Context mContext, String message) {
        // A previous plain toast is cancelled and replaced, so repeated calls show only the newest
        // message instead of queuing.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        } else {
            mToast.cancel();
            mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
            mToast.setText(message);
        }
        mToast.show();
    }

    /**
     * 显示字符串资源toast
     */
    public void showToast(Context mContext, int messageId) {
        // Same replace-and-show steps as the String version, with messageId as a string resource
        // id.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, messageId, Toast.LENGTH_SHORT);
        } else {
            mToast.cancel();
            mToast = Toast.makeText(mContext, messageId, Toast.LENGTH_SHORT);
            mToast.setText(messageId);
        }
        mToast.show();
    }

    /**
     * 显示圆角toast int格式
     */
    public void showToast(final int id) {
        // Each rounded-toast call cancels the previous one and builds a new Toast around a freshly
        // inflated layout, so only the newest message stays visible.
        if (result == null) {
            result = new Toast(context);
        }
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the Toast, not a view hierarchy, owns this view.
        View v1 = inflate.inflate(R.layout.layout_circle_corner_toast, null);
        TextView tv1 = v1.findViewById(R.id.message);
        // id is a string resource id, resolved through context.
        tv1.setText(context.getResources().getString(id));

        result.cancel();
        result = new Toast(context);
        result.setView(v1);
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        result.setDuration(Toast.LENGTH_SHORT);
        result.show();
    }

    /**
     * 显示圆角toast string格式
     */
    public void showToast(String message) {
        if (result == null) {
            result = new Toast(context);
        }
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v1 = inflate.inflate(R.layout.layout_circle_corner_toast, null);
        TextView tv1 = v1.findViewById(R.id.message);
        tv1.setText(message);

        result.cancel();
        result = new Toast(context);
        result.setView(v1);
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        result.setDuration(Toast.LENGTH_SHORT);

        result.show();
    }

    /**
     * 显示圆角toast string格式
     */
    public void showToastLong(String message) {
        if (result == null) {
            result = new Toast(context);
        }
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v1 = inflate.inflate(R.layout.layout_circle_corner_toast, null);
        TextView tv1 = v1.findViewById(R.id.message);
        tv1.setText(message);

        result.cancel();
        result = new Toast(context);
        result.setView(v1);
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        // Identical to showToast(String) apart from the long duration.
        result.setDuration(Toast.LENGTH_LONG);

        result.show();
    }

    /**
     * 显示圆角toast string格式
     */
    public void showToastValue(String message, int second) {
        if (result == null) {
            result = new Toast(context);
        }
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v1 = inflate.inflate(R.layout.layout_circle_corner_toast, null);
        TextView tv1 = v1.findViewById(R.id.message);
        tv1.setText(message);

        result.cancel();
        result = new Toast(context);
        result.setView(v1);
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        // setDuration expects Toast.LENGTH_SHORT or Toast.LENGTH_LONG, so callers pass one of
        // those constants here.
        result.setDuration(second);

        result.show();
    }

    /**
     * 显示圆角toast string格式 在顶部
     *
     * @param message
     */
    public void showToastTopOld(String message) {
        if (result == null) {
            result = new Toast(context);
        }
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v1 = inflate.inflate(R.layout.layout_circle_corner_toast, null);
        TextView tv1 = v1.findViewById(R.id.message);
        tv1.setText(message);

        result.cancel();
        result = new Toast(context);
        result.setView(v1);
        // Same as showToastLong, but anchored at the top of the screen.
        result.setGravity(Gravity.TOP, 0, 0);
        result.setDuration(Toast.LENGTH_LONG);

        result.show();
    }


    /**
     * 显示圆角toast string格式 在顶部
     *
     * @param message
     */
    public void showToastTop(String message) {
        try {
            // The banner path needs an earlier initView call; without one, a standard long toast
            // is shown.
            if (rlTopToast != null) {
                rlTopToast.setVisibility(View.VISIBLE);
                tvToast.setText(message);
                // handlerTime hides and clears the banner 2500 ms later.
                handlerTime.sendEmptyMessageDelayed(TimerShowToast, 2500);
            } else {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "showToastTop: " + e.getMessage());
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Empty dialog click handler; subclasses can override it when this activity is a dialog's
     * listener.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
