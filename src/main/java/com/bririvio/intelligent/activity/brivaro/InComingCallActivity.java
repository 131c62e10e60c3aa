/*
 * Shows the incoming doorbell ring screen. It plays a looping ring, matches the bid extra against
 * the shared lock list and buddy list, loads the visitor picture when a matching EventBus event
 * arrives, and then either opens VideoCallE6Activity on answer or finishes on hang-up. onCreate
 * registers the home, screen-off and device-status receivers and EventBus, and posts a 30-second
 * timeout. onDestroy unregisters them, removes the timeout and restores the ringer mode if a
 * volume key changed it. hangUp is the shared exit, reached from the hang-up button, back key,
 * home key, screen-off, the timeout, onPause and onStop. A runtime permission chain asks for audio
 * and then camera, and stores each outcome in SharedPreference.
 */
package com.bririvio.intelligent.activity.brivaro;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brivaro.doorbell.config.Constant;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.database.bean.TabDeviceDetailsInfo;
import com.brivaro.doorbell.database.bean.TabSmartDevInfo;
import com.brivaro.doorbell.database.service.AlarmUnReadTagService;
import com.brivaro.doorbell.database.service.SmartDevInfoService;
import com.brivaro.doorbell.tools.ObjIsEmptyUtils;
import com.brivaro.icvss.utils.ELog;
import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.bean.LockDetailBean;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.bean.LockListBean;
import com.bririvio.intelligent.brivaro.BrivaroInfo;
import com.bririvio.intelligent.brivaro.entityevent.EventTotalThread;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.brivaro.tools.BgMusicProcessTool;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AddDevTools;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.BrivaroMytool;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.LockUtil;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.ScreenUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.BaseCustomDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InComingCallActivity extends BaseActivity {

    private static final String TAG = "InComingCallActivity";
    /**
     * Static, so every instance shares it. isLogin sets it true before sending the request. After
     * that, only the response callback (true on 200, false on 40002) and the error callback (true)
     * change it.
     */
    private static boolean loginStatus = false;
    private RequestOptions requestOptions;
    private String userName;
    private Vibrator vibrator;
    /**
     * answerType picks the branch in answerWay: 0 is voice, 1 is video. requestType tells the
     * permission callback whether to go through answerWay or straight to videoAnswer. dialogType
     * picks what onClick does when a dialog button is pressed.
     */
    private int answerType, requestType, dialogType;
    private final int DIALOG_TYPE_INCOMINGCALL = 1, DIALOG_TYPE_JUDGE_PERMISSION_SET = 2;
    private final int REQUEST_RECORD_AUDIO = 3, REQUEST_CAMERA = 4;
    /**
     * Both are filled from the parameters of EventBus event 110. doorbellFid is then used with the
     * bid to build the ring picture URL.
     */
    private String serverContext = "", doorbellFid = "";
    /**
     * devRole stays 0 until initUI finds a buddy or local device record. It decides which
     * thumbnail view is used, whether the reply-voice button can show, whether extra call setup
     * runs on video answer, and whether the camera must be requested. curDevStat starts at 1 and
     * is updated from the lock list and the device status broadcast.
     */
    private int devRole = 0, curDevStat = 1;
    private AddDevTools addDevTools;
    private BrivaroMytool brivaroMytool;
    private Intent intent;
    /**
     * inComingflag is set true in onCreate and false when the ring timeout fires.
     * inComingFlagNotify is copied from the launching intent.
     */
    private boolean inComingflag, inComingFlagNotify;
    private LockInfo lockInfo; //目标查看门锁
    /**
     * Only a 200 response to getLockInfo fills this. If the user answers before that response
     * arrives, VideoCallE6Activity receives null as its lockInfo extra.
     */
    private LockDetailInfo lock; //锁详情
    @BindView(R.id.linear_incoming) RelativeLayout linearIncoming;
    @BindView(R.id.iv_visitor_pic_e6) ImageView ivVisitorPicE6;
    @BindView(R.id.iv_visitor_pic_def) ImageView ivVisitorPicDef;
    @BindView(R.id.tv_incomingDevImage) ImageView tvIncomingDevImage;
    @BindView(R.id.tv_Hangup) TextView tvHangup;
    @BindView(R.id.tv_VideoCall) TextView tvVideoCall;
    @BindView(R.id.tv_VoiceCalls) TextView tvVoiceCalls;
    @BindView(R.id.tv_incoming_opType) TextView tvIncomingOpType;
    @BindView(R.id.tv_incomingDevName) TextView tvIncomingDevName;
    @BindView(R.id.tv_reply_voice) TextView tvReplyVoice;
    private HomeReceiver homeReceiver;
    private BrivaroPreference preference;
    private MediaPlayer mMediaPlayer;
    private String sid = "", devBid = "", devName = "";
    /**
     * -1 means no channel is known yet. Event 235 fills it only while it is still negative, so a
     * channelId from the launching intent is kept.
     */
    private int opType, channelId = -1;
    private static final int MSG_CALL_TIMEOUT = 0;
    /**
     * 30 * 1000 = 30000 ms, the delay after which MyHandler hangs up an unanswered ring.
     */
    private final int TIMEOUT = 30 * 1000;
    private boolean isVibrator = false;
    private AudioManager audioManager;
    /**
     * The ringer mode and ring stream volume captured in onCreate. onKeyDown reads mode to decide
     * whether to switch to vibrate, and onDestroy restores it.
     */
    private int mode, current;
    /**
     * When true, onPause does not hang up. It comes from the launching intent and is set again by
     * videoAnswer before leaving for the call screen.
     */
    private boolean isHangUpCall;
    /**
     * Stored permission outcomes reread by checkSelfPermissions. An empty string means never
     * asked, "1" means granted and "0" means denied. A non-empty value stops the code from asking
     * again.
     */
    String permissionRecordAudio = "", permissionCamera = "";
    private final int BASE_VALUE_PERMISSION = 0;
    /**
     * Request codes 1 and 2, derived from the base 0. onRequestPermissionsResult matches them to
     * know which step of the chain answered.
     */
    private final int PERMISSION_REQ_ID_RECORD_AUDIO = BASE_VALUE_PERMISSION + 1;
    private final int PERMISSION_REQ_ID_CAMERA = BASE_VALUE_PERMISSION + 2;
    /**
     * Names the permission the chain is currently on. It moves from RECORD_AUDIO to CAMERA, then
     * to a value checkSelfPermissions does not handle, which ends the chain.
     */
    private String curPermission = "";
    private NotificationManager notificationManager = null;
    private TabBuddyInfo buddyInfo;
    private ArrayList<String> replyList = new ArrayList<>();
    private OptionsPickerView pvOptions;
    private int camerid = 0;
    /**
     * Created at field initialisation with this activity. The handler only holds a weak reference
     * to it, so a pending timeout does not keep a finished screen reachable.
     */
    private final MyHandler mHandler = new MyHandler(this);
    private BaseCustomDialog.Builder builder = null;
    private BaseCustomDialog mDialog = null;
    /**
     * Set while the user is sent to a settings screen, so that onStop leaves the ring screen open
     * instead of hanging up.
     */
    private boolean jumpNotifySettings = false;
    /**
     * Set by onKeyDown when it switches the ringer to vibrate. It tells onDestroy that the
     * captured mode must be put back.
     */
    private boolean ringerModeChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BrivaroMytool.unLockScreen(InComingCallActivity.this);
        setContentView(R.layout.incoming_call_new);
        ELog.d(TAG, " onCreate() ring... ");
        ButterKnife.bind(this);
        if (addDevTools == null) {
            addDevTools = new AddDevTools(this);
        }
        brivaroMytool = new BrivaroMytool(this);
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // preference must exist before the userName read and the ring_call write further down.
        if (preference == null) {
            preference = new BrivaroPreference(InComingCallActivity.this);
        }
        // getStringExtra returns null when an extra is absent, replacing the empty-string
        // defaults. Later checks on sid and devBid use null-safe StringUtils or TextUtils calls,
        // or call equals on the other string.
        sid = getIntent().getStringExtra("inComingSid");
        devBid = getIntent().getStringExtra("bid");
        opType = getIntent().getIntExtra("op_type", 0);
        channelId = getIntent().getIntExtra("channelId", -1);

        Log.d(TAG, "loginStatus: onCreate: 门铃bid：" + devBid);

        inComingFlagNotify = getIntent().getBooleanExtra("inComingFlagNotify", false);

        isHangUpCall = getIntent().getBooleanExtra("inComingFlagHangupCall", false);
        userName = preference.getString("userName");
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        preference.putBoolean("ring_call", false);
        inComingflag = true;
        // initUI must run before initCallThumbnailParams, because the thumbnail sizing reads the
        // devRole that initUI resolves.
        initUI();
        initCallThumbnailParams();
        registerHomeReceiver();
        registerPowerReceiver();
        // Listens for device status and video-data broadcasts. It is unregistered in onDestroy.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

        //更新来电状态
        if (doorBellService != null) {
            // Tells the service the ring screen is up. onDestroy sets it back to false.
            doorBellService.setInComingActivtyCreateOk(true);
        }
        EventBus.getDefault().register(this);

        ELog.e(TAG, " bo: ", audioManager.isWiredHeadsetOn());

        // Both branches start the same looping ring; the mute check only chooses the log line. The
        // whole block is skipped if the notification service could not be obtained.
        if (notificationManager != null) {
            if (AddDevTools.judgeVivoMute(InComingCallActivity.this)) {//vivo 手机静音测试
                ELog.e(TAG, " Phone mute... ");
                startRing();
            } else {
                ELog.e(TAG, " Phone not mute... ");
                startRing();
            }
        }

        //来电超时断开
        ELog.e(TAG, " Ring send timeout... ");
        // When the 30000 ms delay expires, MyHandler calls hangUp(true). onDestroy removes this
        // message so a closed screen gets no late timeout.
        mHandler.sendEmptyMessageDelayed(MSG_CALL_TIMEOUT, TIMEOUT);

        ELog.i(TAG, " -- InComingCallActivity inComingFlagNotify: -- ", inComingFlagNotify);
        // Captured after startRing has begun. onKeyDown compares against this value, and onDestroy
        // restores it.
        mode = audioManager.getRingerMode();
        current = audioManager.getStreamVolume(AudioManager.STREAM_RING);

        // If other audio is playing, it is paused and music_bgflag records that this screen paused
        // it.
        if (BgMusicProcessTool.listenMusic(InComingCallActivity.this)) {
            music_bgflag = true;
            BgMusicProcessTool.sendPauseBroadcast();
        }

        // Hides the top banner before the permission chain starts, because the chain may show it
        // with a usage note.
        rlTopToast.setVisibility(View.GONE);
        // The chain always starts with audio. Each step moves to camera whether audio was granted
        // or not.
        curPermission = Manifest.permission.RECORD_AUDIO;
        checkSelfPermissions();

        // isLogin sends the lock list request. If its return value is false the screen closes at
        // once. Otherwise, a 40002 reply handled in the callback shows the same toast and finishes
        // later.
        if (!isLogin()) {
            showToast("您的账号登录已过期，请重新登录");
            InComingCallActivity.this.finish();
        }
    }

    /**
     * Rereads both stored flags on every call, so each step sees outcomes saved by earlier steps.
     * Below API 23 nothing is checked, because runtime permissions do not apply there.
     */
    private void checkSelfPermissions() {
        permissionRecordAudio = SharedPreference.getInstance().getString(
                InComingCallActivity.this, "PERMISSION_REQ_RECORD_AUDIO", "");
        permissionCamera = SharedPreference.getInstance().getString(
                InComingCallActivity.this, "PERMISSION_REQ_CAMERA", "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !TextUtils.isEmpty(curPermission)) {
            if (curPermission.equals(Manifest.permission.RECORD_AUDIO)) {
                checkSelfPermission(Manifest.permission.RECORD_AUDIO, PERMISSION_REQ_ID_RECORD_AUDIO);
            } else if (curPermission.equals(Manifest.permission.CAMERA)) {
                checkSelfPermission(Manifest.permission.CAMERA, PERMISSION_REQ_ID_CAMERA);
            }
        }
    }

    //广播接收
    private BroadcastReceiver mPowerInfoReceiver = new BroadcastReceiver() {
        // Turning the screen off counts as a hang-up and closes the IOT calls.
        @Override public void onReceive(final Context context, final Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                hangUp(true, "电源键广播监听");
            }
        }
    };

    /**
     * Three example cases. Audio not granted and flag empty: the usage banner shows and the system
     * dialog is requested. Audio not granted and flag "0": only a toast shows, the banner is
     * hidden and the chain moves to camera without asking again. Audio granted: "1" is saved and
     * the chain moves on to camera.
     */
    public void checkSelfPermission(String permission, int requestCode) {
        Log.d(TAG, "checkSelfPermission: " + permission + " " + requestCode);
        if (ContextCompat.checkSelfPermission(this,
                    permission) != PackageManager.PERMISSION_GRANTED) {
            if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                if (!TextUtils.isEmpty(permissionRecordAudio)) {
                    showToast("请在应用设置中打开音频权限");
                    closeToastTopNew();
                    curPermission = Manifest.permission.CAMERA;
                    checkSelfPermissions();
                } else {
                    showToastTopNew("音频权限使用说明：\n用于查看视频，进行视频对讲");
                    ActivityCompat.requestPermissions(this, new String[] { permission }, requestCode);
                }
            } else if (permission.equals(Manifest.permission.CAMERA)) {
                if (!TextUtils.isEmpty(permissionCamera)) {
                    showToast("请在应用设置中打开相机权限");
                    closeToastTopNew();
                } else {
                    showToastTopNew("相机权限使用说明：\n用于视频对讲");
                    ActivityCompat.requestPermissions(this, new String[] { permission }, requestCode);
                }
            }
        } else {
            Log.d(TAG, "checkSelfPermission: " + permission + " 已允许");
            if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                SharedPreference.getInstance().saveString(InComingCallActivity.this,
                        "PERMISSION_REQ_RECORD_AUDIO", "1");
                curPermission = Manifest.permission.CAMERA;
                checkSelfPermissions();
            } else if (permission.equals(Manifest.permission.CAMERA)) {
                SharedPreference.getInstance().saveString(InComingCallActivity.this,
                        "PERMISSION_REQ_CAMERA", "1");
                // A value checkSelfPermissions has no branch for, so the chain stops after camera
                // is granted.
                curPermission = "android.permission.BLUETOOTH_SCAN";
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        try {
            // An empty result, as when the request is interrupted, returns without saving any flag
            // or moving the chain.
            if (permissions == null || permissions.length == 0 || grantResults == null
                    || grantResults.length == 0) {
                return;
            }
            Log.d(TAG, "xiaoming: onRequestPermissionsResult: " +
                    requestCode + " " + Arrays.toString(permissions) + " "
                    + Arrays.toString(grantResults));
            switch (requestCode) {
                case PERMISSION_REQ_ID_RECORD_AUDIO:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG,
                                "xiaoming: onRequestPermissionsResult: RECORD_AUDIO 音频权限已申请");
                        SharedPreference.getInstance().saveString(InComingCallActivity.this,
                                "PERMISSION_REQ_RECORD_AUDIO", "1");
                    } else {
                        Log.d(TAG,
                                "xiaoming: onRequestPermissionsResult: RECORD_AUDIO 无音频权限");
                        SharedPreference.getInstance().saveString(InComingCallActivity.this,
                                "PERMISSION_REQ_RECORD_AUDIO", "0");
                    }
                    // Either audio outcome moves the chain to camera, so a denial does not block
                    // the camera prompt.
                    curPermission = Manifest.permission.CAMERA;
                    checkSelfPermissions();
                    break;
                case PERMISSION_REQ_ID_CAMERA:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG,
                                "xiaoming: onRequestPermissionsResult: CAMERA 相机权限已申请");
                        SharedPreference.getInstance().saveString(InComingCallActivity.this,
                                "PERMISSION_REQ_CAMERA", "1");
                        // curPermission is still CAMERA here, so this call finds camera granted.
                        // It saves "1" again and sets the end-of-chain value.
                        checkSelfPermissions();
                    } else {
                        Log.d(TAG, "xiaoming: onRequestPermissionsResult: CAMERA 无相机权限");
                        SharedPreference.getInstance().saveString(InComingCallActivity.this,
                                "PERMISSION_REQ_CAMERA", "0");
                    }
                    // The camera step is the last one that shows the banner, so it is hidden on
                    // both outcomes.
                    closeToastTopNew();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onRequestPermissionsResult: " + e.getMessage());
        }
    }

    @BindView(R.id.rl_top_toast) RelativeLayout rlTopToast;
    @BindView(R.id.message) TextView tvToast;

    /**
     * rlTopToast and tvToast are bound by ButterKnife. The null check covers calls made before
     * binding.
     */
    private void showToastTopNew(String msg) {
        try {
            if (rlTopToast != null) {
                rlTopToast.setVisibility(View.VISIBLE);
                tvToast.setText(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "showToastTopNew: " + e.getMessage());
        }
    }

    private void closeToastTopNew() {
        try {
            if (rlTopToast != null) {
                rlTopToast.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "showToastTopNew: " + e.getMessage());
        }
    }

    private boolean isLogin() {
        loginStatus = true;
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/lockList";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(this, "userToken", ""));
        map.put("pageSize", "50");
        map.put("pageNo", String.valueOf(1));
        map.put("lockName", "");
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    LockListBean dataBean = new Gson().fromJson(response, LockListBean.class);
                    // 200 keeps the login state. 40002 shows the expiry toast and finishes the
                    // screen. Any other code leaves loginStatus unchanged, and parse failures are
                    // only logged.
                    if (dataBean.getCode() == 200) {
                        loginStatus = true;
                    } else if (dataBean.getCode() == 40002) {
                        loginStatus = false;
                        showToast("您的账号登录已过期，请重新登录");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "myResponse: " + e.getMessage());
                }
            }

            @Override public void myOnError(String response) {
                Log.d(TAG, "myResponse:myOnError:" + response);
                // A network error is treated as still logged in, so the ring screen stays open.
                loginStatus = true;
            }
        });
        Log.d(TAG, "loginStatus: isLogin:APP账号是否登录状态：" + loginStatus);
        return loginStatus;
    }

    private void registerHomeReceiver() {
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast with a reason extra. The receiver acts only
        // when the reason is "homekey".
        homeReceiver = new HomeReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeReceiver, intentFilter);
    }

    private void registerPowerReceiver() {
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mPowerInfoReceiver, homeFilter);
    }

    /**
     * The field is cleared after unregistering, so a second call skips unregisterReceiver.
     */
    private void unRegisterHomeReceiver() {
        if (homeReceiver != null) {
            unregisterReceiver(homeReceiver);
            homeReceiver = null;
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * hence the try. The field is cleared only after a successful unregister.
     */
    private void unRegisterPowerReceiver() {
        if (mPowerInfoReceiver != null) {
            try {
                unregisterReceiver(mPowerInfoReceiver);
                mPowerInfoReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class HomeReceiver extends BroadcastReceiver {

        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        hangUp(true, "广播接收  home键");
                    }
                }
            }
        }
    }

    /**
     * Resolves the ringing device from devBid. In the lock list the first match wins because of
     * the break. In the buddy list there is no break, so the last match wins: with two buddies
     * sharing the bid, the second one is used.
     */
    private void initUI() {
        Log.d(TAG, "loginStatus: initUI: 门铃 devBid = " + devBid);
        if (MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
            for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                if (!TextUtils.isEmpty(MainLockListFragment.locks.get(i).getBid()) &&
                        MainLockListFragment.locks.get(i).getBid().equals(devBid)) {
                    lockInfo = MainLockListFragment.locks.get(i);
                    curDevStat = lockInfo.getStat();
                    Log.d(TAG, "loginStatus: initUI: 找到门铃对应门锁：" + MainLockListFragment.locks.get(i).getLockId() +
                            " 状态：" + curDevStat);
                    tvIncomingDevName.setText(lockInfo.getLockName());
                    break;
                }
            }
        }

        if (BrivaroInfo.buddyInfos != null && BrivaroInfo.buddyInfos.size() > 0) {
            for (int i = 0; i < BrivaroInfo.buddyInfos.size(); i++) {
                if (!TextUtils.isEmpty(BrivaroInfo.buddyInfos.get(i).getBid()) &&
                        BrivaroInfo.buddyInfos.get(i).getBid().equals(devBid)) {
                    buddyInfo = BrivaroInfo.buddyInfos.get(i);
                    Log.d(TAG, "wyc: initUI: 找到门铃对应移康猫眼设备 bid = " +
                            BrivaroInfo.buddyInfos.get(i).getBid());
                }
            }
        }

        // A buddy record takes priority for name and role. The local device table is queried only
        // when no buddy matched and both userName and devBid are non-empty.
        if (!ObjIsEmptyUtils.isEmpty(buddyInfo)) {
            devName = buddyInfo.getNick();
            devRole = buddyInfo.getRole();

            // A buddy without a uid gets the stored userUid, so it carries one when passed to the
            // call screen.
            if (TextUtils.isEmpty(buddyInfo.getUid())) {
                buddyInfo.setUid(preference.getString("userUid"));
            }
        } else {
            if (StringUtils.isNotEmpty(userName) && StringUtils.isNotEmpty(devBid)) {
                TabSmartDevInfo tabSmartDevInfo = SmartDevInfoService.getInstance()
                                .queryByNameAndSid(userName, devBid);
                if (tabSmartDevInfo != null) {
                    devName = tabSmartDevInfo.getNick();
                    devRole = tabSmartDevInfo.getRole();
                }
            }
        }

        tvIncomingOpType.setText("有人按门铃");
        showReplyVoice();

        // Lock details are fetched only when a lock matched the bid. Otherwise lock stays null.
        if (lockInfo != null) {
            getLockInfo();
        }
    }

    /**
     * Posts a lock detail request for the matched lockId and authId. A 200 reply is stored in
     * lock, which videoAnswer later passes on.
     */
    private void getLockInfo() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/lockDetail";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(this, "userToken", ""));
        map.put("lockId", lockInfo.getLockId());
        map.put("authId", String.valueOf(lockInfo.getAuthId()));
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override public void myResponse(String response) {
                Log.d(TAG, "myResponse:getLockDetail:" + response);
                try {
                    LockDetailBean dataBean = new Gson().fromJson(response, LockDetailBean.class);
                    if (dataBean.getCode() == 200) {
                        // A non-empty MyApplication.VIDEO_LIST_all1 overrides the lockType from
                        // the server before the detail is stored.
                        if (!TextUtils.isEmpty(MyApplication.VIDEO_LIST_all1)) {
                            dataBean.getData().setLockType(MyApplication.VIDEO_LIST_all1);
                        }
                        lock = dataBean.getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ELog.e(TAG, " onResume() jumpNotifySettings: ", jumpNotifySettings);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isRing is read from brivaroPreference, while hangUp writes it through preference.
        boolean isRing = brivaroPreference.getBoolean("isRing", false);
        ELog.e(TAG, "wyc:  onStop() jumpNotifySettings: ", jumpNotifySettings,
                " isRing: ", isRing);
        // The screen hangs up without closing the IOT channel when it stops being visible. It
        // stays open while the user was sent to settings or while isRing is true.
        if (!jumpNotifySettings) {
            if (!isRing) {
                Log.d(TAG, "wyc: onStop: 页面失去焦点");
                hangUp(false, "onStop 页面失去焦点");
            }
        }
    }

    public void showReplyVoice() {
        ELog.e(TAG, " showReplyVoice() start devRole: ", devRole);
        // Only these nine roles can show the reply-voice button and get the reply list. Every
        // other role hides the button.
        if (devRole == 44 || devRole == 55 ||
                devRole == 59 || devRole == 1006 ||
                devRole == 1008 || devRole == 1014 ||
                devRole == 53 || devRole == 54 ||
                devRole == 50) {
            TabDeviceDetailsInfo detailsInfo = null;
            boolean isCanVoiceReply = false;
            if (!ObjIsEmptyUtils.isEmpty(detailsInfo)) {
                ELog.d(TAG, " showReplyVoice() detailsInfo: ", detailsInfo);
                isCanVoiceReply = detailsInfo.getSupport_answer_tone() == 1;
            } else {
                ELog.e(TAG, " showReplyVoice() detailsInfo is null... ");
            }
            if (isCanVoiceReply) {
                tvReplyVoice.setVisibility(View.VISIBLE);
            } else {
                tvReplyVoice.setVisibility(View.GONE);
            }
            // An empty list gets the four reply strings used by replyVoiceSelector.
            if (replyList != null && replyList.size() > 0) {
                replyList.clear();
            } else {
                replyList.add(getResources().getString(R.string.h5_reply_one));
                replyList.add(getResources().getString(R.string.h5_reply_two));
                replyList.add(getResources().getString(R.string.h5_reply_three));
                replyList.add(getResources().getString(R.string.h5_reply_four));
            }
        } else {
            tvReplyVoice.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the visitor thumbnail to the screen width. The roles whose ring picture goes to
     * ivVisitorPicE6 (1005, 47, 1009, 1011, 1008, 1014, 1010) use that tall view at 4:3
     * height-to-width (1080 wide gives 1440 high). Every other role uses the wide view at 3:4
     * (1080 wide gives 810 high). The view that is not used is hidden. This runs after initUI, so
     * it depends on devRole already being resolved.
     */
    private void initCallThumbnailParams() {
        requestOptions = new RequestOptions();
        int screenWidth = AddDevTools.getScreenW(this);
        int screenHeight;
        ViewGroup.LayoutParams params;
        if (devRole == 1005 || devRole == 47 || devRole == 1009 || devRole == 1011
                || devRole == 1008 || devRole == 1014 || devRole == 1010) {
            screenHeight = screenWidth * 4 / 3;
            ivVisitorPicDef.setVisibility(View.GONE);
            params = ivVisitorPicE6.getLayoutParams();
        } else {
            ivVisitorPicE6.setVisibility(View.GONE);
            screenHeight = screenWidth * 3 / 4;
            params = ivVisitorPicDef.getLayoutParams();
        }
        params.width = screenWidth;
        params.height = screenHeight;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventTotalThread refreshEvent) {
        // Event 110 carries a ring picture reference. Event 207 is read but causes no change.
        // Event 235 can supply the channel id.
        int refreshtag = refreshEvent.getRefresh();
        switch (refreshtag) {
            case 110:
                refreshEvent.getIntMsg();
                String updateBid = refreshEvent.getStringMsgParam_one();
                serverContext = refreshEvent.getStringMsgParam_two();
                doorbellFid = refreshEvent.getStringMsgParam_three();
                if (StringUtils.isNotBlank(devBid) && StringUtils.isNotBlank(updateBid)
                        && devBid.equals(updateBid)) {
                    // The picture goes only to the screen whose devBid matches the event bid. The
                    // view choice uses the same seven roles as initCallThumbnailParams, so it
                    // lands in the view that was sized and left visible.
                    String ringPictureUrl = DoorBellService.icvss.brivaroGetRingPictureUrl(doorbellFid,
                            updateBid).toString();
                    if (devRole == 1005 || devRole == 47 ||
                            devRole == 1009 || devRole == 1011 ||
                            devRole == 1008 || devRole == 1014 ||
                            devRole == 1010) {
                        loadImage(ringPictureUrl, ivVisitorPicE6);
                    } else {
                        loadImage(ringPictureUrl, ivVisitorPicDef);
                    }
                }
                // This runs for any bid in the event, not only devBid. Every device sharing the
                // record's mid gets visitor tag 0; when no record exists, only the event bid does.
                if (StringUtils.isNotEmpty(userName) && StringUtils.isNotEmpty(updateBid)) {
                    TabSmartDevInfo tabSmartDevInfo = SmartDevInfoService.getInstance()
                            .queryByNameAndSid(userName, updateBid);
                    String mid;
                    if (tabSmartDevInfo != null) {
                        mid = tabSmartDevInfo.getMid();
                        List<TabSmartDevInfo> resultList = SmartDevInfoService.getInstance()
                                .queryByNameAndMid(userName, mid);
                        if (resultList != null && resultList.size() > 0) {
                            for (int i = 0; i < resultList.size(); i++) {
                                String noticeSid = resultList.get(i).getSid();
                                AlarmUnReadTagService.getInstance()
                                        .updateVisitorRecordTag(0, noticeSid, userName);
                            }
                        }
                    } else {
                        AlarmUnReadTagService.getInstance()
                                .updateVisitorRecordTag(0, updateBid, userName);
                    }
                }
                break;
            case 207:
                refreshEvent.getIntMsg();
                break;
            case 235:
                // Adopts the event's channel id only if the intent supplied none.
                if (channelId < 0) {
                    channelId = refreshEvent.getIntMsg();
                }
                break;
        }
    }

    /**
     * Static because it depends on no instance state. It matches the two action strings the
     * receiver below handles.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_GET_DEVICE_STATUS");
        intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_GET_VIDEO_DATA");
        return intentFilter;
    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.bririvio.intelligent.brivaro.ACTION_GET_DEVICE_STATUS".equals(action)) {
                String bid = intent.getStringExtra("bid");
                int stat = intent.getIntExtra("stat", 0);
                int remoteUpg = intent.getIntExtra("remoteupg", 0);
                // Only this screen's device is handled. The new stat is written into the first
                // matching lock in the shared list so that list reflects it too. Stat values 1, 2
                // and 0 are only logged.
                if (!TextUtils.isEmpty(bid) && bid.equals(devBid)) {
                    curDevStat = stat;
                    Log.e(TAG, "loginStatus: mGattUpdateReceiver 广播接收，设备状态改变 bid： " +
                            bid + " stat： " + stat);
                    if (MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
                        for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                            if (!TextUtils.isEmpty(MainLockListFragment.locks.get(i).getBid()) &&
                                    MainLockListFragment.locks.get(i).getBid().equals(devBid)) {
                                MainLockListFragment.locks.get(i).setStat(stat);
                                Log.d(TAG, "loginStatus: mGattUpdateReceiver: " +
                                        "找到门铃对应门锁：" +
                                        MainLockListFragment.locks.get(i).getLockId() +
                                        " 状态：" + curDevStat);
                                break;
                            }
                        }
                    }

                    if (stat == 1) {
                        Log.d(TAG, "loginStatus: mGattUpdateReceiver: 设备在线");
                    } else if (stat == 2) {
                        Log.e(TAG, "loginStatus: mGattUpdateReceiver: 设备休眠");
                    } else if (stat == 0) {
                        Log.e(TAG, "loginStatus: mGattUpdateReceiver: 设备离线");
                    }
                }
            } else if ("com.bririvio.intelligent.brivaro.ACTION_GET_VIDEO_DATA".equals(action)) {
                Log.d(TAG, "loginStatus: wyc: onReceive: 广播通知：获取到视频数据");
            }
        }
    };

    @OnClick({ R.id.tv_Hangup, R.id.tv_VideoCall, R.id.tv_VoiceCalls, R.id.tv_reply_voice })
    public void onViewClicked(View view) {
        try {
            switch (view.getId()) {
                case R.id.tv_Hangup: //hang Up
                    hangUp(true, "onViewClicked 门铃按钮挂断");
                    break;
                case R.id.tv_VoiceCalls: //voice call
                    answerType = 0;
                    requestType = REQUEST_RECORD_AUDIO;
                    requestPermissions(Constant.PERMISSIONS_RECORD_AUDIO);
                    break;
                case R.id.tv_VideoCall: //video call
                    ELog.e(TAG, " 门铃接听 设备类型: ", devRole);

                    // For these four roles, activeCall runs on the IOT client before any
                    // permission check, using the degree LockUtil gives for camerid 0. It is
                    // skipped when the client or its IOT object is missing.
                    if ((devRole == 1011 ||
                            devRole == 1008 ||
                            devRole == 1014 ||
                            devRole == 1010) &&
                            DoorBellService.icvss != null &&
                            DoorBellService.icvss.getIOT() != null) {
                        DoorBellService.icvss.getIOT().activeCall(15, 50,
                                        LockUtil.getInstance().getDegree(camerid), false);
                    }
                    // Both answer buttons request audio first. answerType alone decides what
                    // happens after the grant.
                    answerType = 1;
                    requestType = REQUEST_RECORD_AUDIO;
                    requestPermissions(Constant.PERMISSIONS_RECORD_AUDIO);
                    break;
                case R.id.tv_reply_voice: //reply voice selector
                    replyVoiceSelector();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlocks the screen before dispatching on answerType. Values other than 0 and 1 do nothing.
     */
    public void answerWay(boolean isLocalRecordJudge) {
        ScreenUtils.unlockScreen(InComingCallActivity.this, false);
        switch (answerType) {
            case 0: //接听语音通话
                voiceAnswer();
                break;
            case 1: //接听视频通话
                videoCallOperation();
                break;
        }
    }

    public void voiceAnswer() {
        ELog.e(TAG, " voiceAnswer() start... ");
    }

    public void videoCallOperation() {
        ELog.d(TAG, " permissJudge() start... ");
        // Roles 34, 38 and 42 also need the camera. requestType is switched so the grant callback
        // goes straight to videoAnswer.
        if (devRole == 34 || devRole == 38 || devRole == 42) {
            requestType = REQUEST_CAMERA;
            requestPermissions(Constant.PERMISSIONS_CAMERA);
        } else {
            videoAnswer();
        }
    }

    /**
     * Sends a play-video analytics event, stops the ring, then opens VideoCallE6Activity with the
     * lock, device and channel extras and closes this screen. Any exception is logged, and the
     * screen then stays open.
     */
    public void videoAnswer() {
        try {
            Log.d(TAG, "videoAnswer: umengPlayVideo: 移康 查看视频");
            Map<String, Object> map = new HashMap<>();
            map.put("click_play_video_key", "clickYKPlayVideo");
            MobclickAgent.onEventObject(InComingCallActivity.this, "event_play", map);
            cancelRingtone();
            // Set before startActivity so the onPause that follows leaving this screen does not
            // run hangUp.
            isHangUpCall = true;

            if (MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
                for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                    if (!TextUtils.isEmpty(MainLockListFragment.locks.get(i).getBid()) &&
                            MainLockListFragment.locks.get(i).getBid().equals(devBid)) {
                        curDevStat = MainLockListFragment.locks.get(i).getStat();
                        Log.d(TAG, "loginStatus: videoAnswer: 找到门铃对应门锁：" +
                                MainLockListFragment.locks.get(i).getLockId() +
                                " 状态：" + curDevStat);
                        break;
                    }
                }
            }
            // Replaces whatever the loop read with 1, so devStat is sent as 1 and the branch at
            // the end puts isWakeUp as false.
            curDevStat = 1;
            Log.d(TAG, "loginStatus: videoAnswer: 设备状态：在线，不需要唤醒");
            intent = new Intent(InComingCallActivity.this, VideoCallE6Activity.class);
            if (lockInfo != null) {
                intent.putExtra("lockId", lockInfo.getLockId());
                intent.putExtra("authId", lockInfo.getAuthId());
                intent.putExtra("lockName", lockInfo.getLockName());
                intent.putExtra("videoId", lockInfo.getVideoId());
                intent.putExtra("devStat", curDevStat);
                intent.putExtra("lockInfo", lock);
            } else {
                intent.putExtra("lockId", "");
                intent.putExtra("authId", 0);
                intent.putExtra("lockName", "");
                intent.putExtra("videoId", "");
                intent.putExtra("devStat", curDevStat);
                intent.putExtra("lockInfo", lock);
            }
            // The role key is written again below with devRole. Intent extras keep the last value
            // per key, so the call screen receives devRole.
            intent.putExtra("role", 0);
            intent.putExtra("onlineStatus", "在线");
            // Static fields on LookBrivaroVideoDetailActivity are set as well as the extras, so
            // that screen can read the source and channel id directly.
            LookBrivaroVideoDetailActivity.from = "InComingCallActivity";
            LookBrivaroVideoDetailActivity.channelId = channelId;
            intent.putExtra("from", "InComingCallActivity");
            intent.putExtra("inComingFlag", true);
            intent.putExtra("bid", devBid);
            intent.putExtra("role", devRole);
            intent.putExtra("onPreviewPath", "");
            intent.putExtra("useOnlyVoice", false);
            intent.putExtra("op_type", opType);
            if (curDevStat == 1) {
                intent.putExtra("isWakeUp", false);
            } else {
                intent.putExtra("isWakeUp", true);
            }
            intent.putExtra("channelId", channelId);
            intent.putExtra("buddyInfo", buddyInfo);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "wyc: videoAnswer: " + e.getMessage());
        }
    }

    public void requestPermissions(String[] permissionsArray) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // requestEach emits one Permission per requested name. Each granted emission runs
                // the answer path once, so the path runs as many times as there are granted names.
                new RxPermissions(this).requestEach(permissionsArray).subscribe(
                        new Consumer<Permission>() {
                            @Override public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    ELog.e(TAG, " 用户允许权限...requestType: ", requestType);
                                    if (requestType == REQUEST_RECORD_AUDIO) {
                                        answerWay(false);
                                    } else {
                                        videoAnswer();
                                    }
                                } else {
                                    ELog.e(TAG, " 用户拒绝权限... ");
                                    if (requestType == REQUEST_RECORD_AUDIO) {
                                        // A denied audio request marks the next dialog
                                        // confirmation as opening the permission settings.
                                        dialogType = DIALOG_TYPE_JUDGE_PERMISSION_SET;
                                    }
                                }
                            }
                        });
            } else {
                // Below API 23 permissions are granted at install, so the answer path runs
                // directly.
                if (requestType == REQUEST_RECORD_AUDIO) {
                    answerWay(true);
                } else {
                    videoAnswer();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "wyc: requestPermissions: " + e.getMessage());
        }
    }

    /**
     * The base handler runs first, then the dialog is dismissed. When which is 0, dialogType picks
     * either video answer or the permission settings. Any other button answers by voice, but only
     * for the incoming-call dialog type.
     */
    @Override public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        dialog.dismiss();
        if (which == 0) {
            switch (dialogType) {
                case DIALOG_TYPE_INCOMINGCALL:
                    videoCallOperation();
                    break;
                case DIALOG_TYPE_JUDGE_PERMISSION_SET:
                    // Set before leaving for settings so onStop does not hang up while the user is
                    // away.
                    jumpNotifySettings = true;
                    AddDevTools.requestOpenPermissionSetting(InComingCallActivity.this);
                    break;
            }
        } else {
            if (dialogType == DIALOG_TYPE_INCOMINGCALL) {
                voiceAnswer();
            }
        }
    }

    /**
     * The shared exit for every hang-up source. The button, back key, home key, screen-off and
     * timeout pass true and close all IOT calls. onPause and onStop pass false and only stop the
     * ring and finish.
     */
    private void hangUp(boolean isCloseIotChannel, String msg) {
        try {
            Log.d(TAG, "loginStatus: wyc: hangUp: isCloseIotChannel = " + isCloseIotChannel);
            ELog.e(TAG, "csptest: wyc:  hangUp() 来自：" + msg);
            if (DoorBellService.icvss != null) {
                ELog.e(TAG, "wyc:  DoorBellService.icvss is not null... ");
                if (StringUtils.isNotEmpty(sid)) {
                    ELog.e(TAG, "wyc:  sid is not null... ");
                } else {
                    ELog.e(TAG, "wyc:  sid is null... ");
                }
                if (isCloseIotChannel) {
                    ELog.e(TAG, "hangUp: csptest: wyc:  关闭 iot 通道 ");
                    DoorBellService.icvss.getIOT().closeAllCall();
                }
            } else {
                ELog.e(TAG, "wyc:  DoorBellService.icvss is null... ");
            }
            // Clears isRing so a later onStop check does not treat the ring as still active.
            preference.putBoolean("isRing", false);
            cancelRingtone();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "wyc: hangUp: " + e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ELog.i(TAG, " onPause()... ", isHangUpCall);
        ELog.e(TAG, " --InComingTest onPause start-- isHangUpCall: ", isHangUpCall);
        if (!isHangUpCall) {
            hangUp(false, "onPause !isHangUpCall");
        } else {
            Log.d(TAG, "wyc: onPause: 门铃 已接听");
        }
    }

    private void cancelTitleNotify() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Static with a weak reference, so a message still queued after the screen is gone is dropped
     * with a log instead of touching a collected activity.
     */
    private static class MyHandler extends Handler {
        private final String TAG = MyHandler.class.getSimpleName();
        private final WeakReference<InComingCallActivity> weakReferenceActivity;

        public MyHandler(InComingCallActivity activity) {
            weakReferenceActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InComingCallActivity acty = weakReferenceActivity.get();
            if (acty != null) {
                switch (msg.what) {
                    case MSG_CALL_TIMEOUT:
                        ELog.e(TAG, "csptest: wyc:  Ring timeout receive... ");
                        // The flag is cleared before hanging up, and the timeout path also closes
                        // the IOT calls.
                        acty.inComingflag = false;
                        acty.hangUp(true, "handleMessage MSG_CALL_TIMEOUT Ring timeout receive...");
                        break;
                    default:
                        break;
                }
            } else {
                ELog.e(TAG, " InComingCallActivity-->activity is null... ");
            }
        }
    }

    /**
     * Every branch ends in stopRingVibrator. The mute and notification policy checks only choose
     * the log line.
     */
    public void cancelRingtone() {
        if (AddDevTools.judgeVivoMute(InComingCallActivity.this)) {//vivo 手机静音测试
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && !notificationManager.isNotificationPolicyAccessGranted()) {
                ELog.e("test_vivo_mute:", " 销毁，静音状态 ");
                stopRingVibrator();
            } else {
                ELog.e("test_vivo_mute:", " 销毁，停止铃声震动 ");
                stopRingVibrator();
            }
        } else {
            ELog.e("test_vivo_mute:", " 手机非静音，销毁，停止铃声震动 ");
            stopRingVibrator();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ELog.i(TAG, " onDestroy()... ");

        try {
            // The call state value is set before the rest of teardown. Everything below runs
            // inside one try, so an exception skips the remaining steps and is logged.
            MyApplication.setCall(4000);

            dismissDialog();

            // Drops a pending timeout so MyHandler cannot call hangUp after the screen is
            // destroyed.
            mHandler.removeMessages(MSG_CALL_TIMEOUT);

            if (doorBellService != null) {
                doorBellService.setInComingActivtyCreateOk(false);
            }

            unRegisterHomeReceiver();
            unRegisterPowerReceiver();

            // Pairs with the registrations in onCreate. EventBus must be unregistered so events
            // stop reaching this instance.
            unregisterReceiver(mGattUpdateReceiver);
            EventBus.getDefault().unregister(this);
            // Restores the ringer mode captured in onCreate only if a volume key switched it to
            // vibrate, then clears the flag.
            if (ringerModeChanged) {
                audioManager.setRingerMode(mode);
                ringerModeChanged = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "wyc: onDestroy: " + e.getMessage());
        }
    }

    /**
     * Plays the system default ringtone on the ring stream, prepared synchronously and looped. Any
     * player already running is stopped first. Data source and prepare errors are only printed,
     * and start is still called.
     */
    public void startRingOld() {
        ELog.e(TAG, " startRing() start... ");
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        if (mMediaPlayer != null) {
            stopRing();
        }
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(this, alert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        mMediaPlayer.setLooping(true);
        try {
            mMediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMediaPlayer.start();
    }

    /**
     * Any running player is stopped and released first, so only one ring plays. MediaPlayer.create
     * loads and prepares the bundled ring resource. Failures are caught and logged, and the screen
     * stays silent.
     */
    public void startRing() {
        ELog.e(TAG, " startRing() start... ");
        try {
            if (mMediaPlayer != null) {
                stopRing();
            }
            mMediaPlayer = MediaPlayer.create(this, R.raw.ring);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "wyc: startRing: " + e.getMessage());
        }
    }

    /**
     * The player is stopped, released and set to null, so a second call only logs and startRing
     * can create a new one.
     */
    private void stopRing() {
        ELog.e(TAG, " stopRing() stop... ");
        try {
            if (mMediaPlayer != null) {
                ELog.e("test_vivo_mute:", " stopRing() stop doing... ");
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            } else {
                Log.d(TAG, "stopRing: mMediaPlayer is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startVibrator() {
        ELog.e(TAG, " startVibrator() start... ");
        if (vibrator != null) {
            stopVibrator();
        }
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrator patterns alternate off and on durations: here 1 s off, 1 s on, 1 s off, 1 s on.
        // A repeat index of 2 loops from the third entry, so after the first cycle it repeats 1 s
        // off and 1 s on.
        long[] pattern = { 1000, 1000, 1000, 1000 };
        vibrator.vibrate(pattern, 2);
    }

    public void stopVibrator() {
        ELog.e(TAG, " stopVibrator() stop... ");
    }

    /**
     * Used by cancelRingtone and by the volume keys to silence the alert.
     */
    public void stopRingVibrator() {
        ELog.e(TAG, " stopRingVibrator() start... ");
        stopRing();
        stopVibrator();
    }

    /**
     * Builds and shows a dialog about the do-not-disturb permission. The cancel button clears
     * jumpNotifySettings. The settings button sets it and opens the notification policy access
     * screen, so onStop keeps the ring screen alive meanwhile. Both clear builder.
     */
    public void checkPremission() {
        builder = new BaseCustomDialog.Builder(this);
        builder.setMessage(R.string.open_not_disturb_permission);
        builder.setMsgLocation(0);
        builder.setPositiveButtonColor(Color.rgb(128, 128, 128), Color.rgb(255, 115, 22));
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                builder = null;
                jumpNotifySettings = false;
            }
        });
        builder.setNegativeButton(R.string.dialog_permission_set_up,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        builder = null;
                        jumpNotifySettings = true;
                        android.content.Intent intent =
                                new android.content.Intent(
                                        Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        startActivity(intent);
                    }
                }
        );
        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * Dismisses only a dialog that exists and is showing, so onDestroy can call it when no dialog
     * was ever built.
     */
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Either volume key stops the ring and switches to vibrate, but only if the ringer mode
     * captured in onCreate was normal or vibrate, so a silent phone is left alone. onDestroy
     * restores the captured mode. The key is consumed and the volume does not change.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if ((mode == AudioManager.RINGER_MODE_NORMAL)
                        || mode == AudioManager.RINGER_MODE_VIBRATE) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    ringerModeChanged = true;
                }
                // The ring is stopped whatever the captured mode, even on a phone that was silent.
                stopRingVibrator();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if ((mode == AudioManager.RINGER_MODE_NORMAL)
                        || mode == AudioManager.RINGER_MODE_VIBRATE) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    ringerModeChanged = true;
                }
                stopRingVibrator();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does not call the default handler. hangUp closes the IOT calls and finishes the screen
     * itself.
     */
    @Override
    public void onBackPressed() {
        hangUp(true, "onBackPressed 返回键");
    }

    /**
     * Loads the ring picture into the given view. A blank URL is ignored, so the placeholder
     * device image stays.
     */
    private void loadImage(String imageUrlStr, ImageView imageView) {
        if (StringUtils.isNotBlank(imageUrlStr)) {
            // requestOptions is the single instance created in initCallThumbnailParams and is
            // modified again on each call. The memory cache is skipped and only the transformed
            // resource is cached on disk, so a newer picture is not replaced by a stale cached
            // one.
            requestOptions.dontAnimate()
                    .priority(Priority.HIGH)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(this)
                    .load(imageUrlStr)
                    .thumbnail(0.3f)
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                Target<Drawable> target, boolean isFirstResource) {
                            if (e != null) {
                                e.printStackTrace();
                            }
                            // Returning false lets Glide carry on with its normal failure handling
                            // for the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                Target<Drawable> target, DataSource dataSource, boolean FIRST) {
                            // The placeholder device image is hidden once a picture arrives.
                            // Returning false still lets Glide set the drawable into the view.
                            tvIncomingDevImage.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    /**
     * Builds a single-column picker over replyList titled voice reply, with the first item
     * selected. A confirmed choice sends that item's index to the device as a voice reply.
     */
    public void replyVoiceSelector() {
        ELog.e(TAG, " replyVoiceSelector() start... ");
        pvOptions =
                new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        if (StringUtils.isNotEmpty(devBid)) {
                            // options1 is the index of the chosen entry in replyList, sent
                            // together with devBid. Nothing is sent when devBid is empty.
                            DoorBellService.icvss.brivaroVoiceReply(devBid, options1);
                        }
                    }
                }).setTitleText("语音回复")//标题
                        .setContentTextSize(20)//设置滚轮文字大小
                        .setTitleSize(18)//标题文字的大小
                        .setSubCalSize(14)//确定取消文字的大小
                        .setLineSpacingMultiplier(2.0f) //设置两横线之间的间隔
                        .setDividerColor(getResources().getColor(R.color.protocol_line_bg))//设置分割线的颜色
                        .setSelectOptions(0) //设置默认选中项
                        .setBgColor(Color.WHITE) //滚轮背景颜色
                        .setTitleBgColor(Color.WHITE) //标题背景颜色
                        .setTitleColor(getResources().getColor(R.color.settings_left_tv_color))
                        .setCancelColor(getResources().getColor(R.color.service_cloud_plan_three))//取消按钮文字颜色
                        .setSubmitColor(getResources().getColor(R.color.settings_restart_btn_bg))//确定按钮文字颜色
                        .setTextColorCenter(getResources().getColor(R.color.settings_left_tv_color)) //设置选中项文字颜色
                        .isRestoreItem(true) //切换时是否还原，设置默认选中第一项。
                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                        .build();

        // The picker shows the current replyList contents. The list is filled by showReplyVoice
        // for the listed roles.
        pvOptions.setPicker(replyList);//添加数据
        pvOptions.show();
    }
}
