/*
 * Runs one live video call with a doorbell device. onCreate reads the device from the intent
 * extras or the local database and sets up audio and the SurfaceView. Once the surface exists, it
 * either opens the call directly (role 1008, over an IOT channel) or first sends repeated wake-up
 * requests and opens the call when a successful wake-up result arrives. Progress then comes in as
 * EventBus events and broadcasts (channel id, playback started, device hang-up, offline, unlock
 * results), which update flags that MyHandler's delayed messages also read for the connect
 * timeout, the call clock, unlock retries and the delayed finish. closeCall and closeVoiceDesAc
 * share the isNeedInitiativeHangUp flag, so a call is closed through them only once, with finish
 * 2.2 s later; event 234 and a hang-up while a channel is known close all IOT calls and finish at
 * once.
 */
package com.bririvio.intelligent.activity.brivaro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.database.bean.TabAlarmUnReadTagInfo;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.database.bean.TabDeviceDetailsInfo;
import com.brivaro.doorbell.database.bean.TabR700DeviceDetailsInfo;
import com.brivaro.doorbell.database.bean.TabSmartDevInfo;
import com.brivaro.doorbell.database.service.AlarmUnReadTagService;
import com.brivaro.doorbell.database.service.BuddyInfoService;
import com.brivaro.doorbell.database.service.DeviceDetailsService;
import com.brivaro.doorbell.database.service.R700DeviceDetailsService;
import com.brivaro.doorbell.database.service.SmartDevInfoService;
import com.brivaro.doorbell.tools.ObjIsEmptyUtils;
import com.brivaro.doorbell.tools.StringHandler;
import com.brivaro.doorbell.tools.file.DateHelper;
import com.brivaro.doorbell.tools.file.FileHelper;
import com.brivaro.icvss.utils.ClientResourceSingle;
import com.brivaro.icvss.utils.ELog;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.brivaro.entityevent.EventTotalThread;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.brivaro.sharedpreferences.UserPreference;
import com.bririvio.intelligent.brivaro.tools.BgMusicProcessTool;
import com.bririvio.intelligent.brivaro.tools.MyCustomDialog;
import com.bririvio.intelligent.brivaro.tools.NoDoubleClickUtils;
import com.bririvio.intelligent.utils.BrivaroMytool;
import com.bririvio.intelligent.utils.LockUtil;
import com.bririvio.intelligent.view.TouchSurfaceViewClickInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SurfaceHolder.Callback so the call starts only once the surface exists and is closed
 * when the surface is destroyed. The surface-click callback from TouchSurfaceViewClickInterface
 * only shows a toast.
 */
public class LookBrivaroVideoActivity extends BaseActivity implements TouchSurfaceViewClickInterface, SurfaceHolder.Callback {
    @BindView(R.id.surface_view)
    SurfaceView surfaceView;
    @BindView(R.id.gf_videoLoadingGif)
    ImageView gf_videoLoadingGif;


    @BindView(R.id.realy_videoLoadingLayout)
    RelativeLayout realy_videoLoadingLayout;
    @BindView(R.id.tv_videoLoadingDevName)
    TextView tv_videoLoadingDevName;
    @BindView(R.id.tv_videoLoadingHangUp)
    TextView tv_videoLoadingHangUp;
    @BindView(R.id.tv_videoLoadingTimeOut)
    TextView tv_videoLoadingTimeOut;

    String TAG = LookBrivaroVideoActivity.class.getName();

    @BindView(R.id.linear_callTimeOutLayout)
    RelativeLayout linearCallTimeOutLayout;
    @BindView(R.id.tv_callTimeOutText)
    TextView tvCallTimeOutText;
    @BindView(R.id.linear_mute_hangup_parent)
    LinearLayout linearMuteHangupParent;
    @BindView(R.id.relaylayout_mic)
    RelativeLayout relaylayoutMic;

    /**
     * Holds the mute choice under AUDIO_MUTE_FALG. onCreate reads it back and stopStatusGc writes
     * it, so the mute state carries over from one call to the next.
     */
    public UserPreference userPres;

    // 这里是静音标识
    private final String AUDIO_MUTE_FALG = "autoMuteFlag";
    // 视频连接超时的feature
    private static final int HANDLER_MSG_CALL_TIMEOUT = 0x00;
    /**
     * The connect timeout is a chain of three handler messages: stage one fires after
     * TIMEOUT_VIDEOCALL and posts stage two, which posts stage three after
     * TIMEOUT_VIDEOCALL_SECOND. Stage three hangs up. videoPlayUI removes all three, so only a
     * call that never starts playing reaches the hang-up.
     */
    private static final int HANDLER_MSG_CALL_TIMEOUT_SECOND = 0x09;
    private static final int HANDLER_MSG_CALL_TIMEOUT_THREE = 0x0a;
    private static final int HANDLER_MSG_CLOSE_CALL = 0x0b;
    /**
     * Cleared by the MSG_REQUES_TIMEOUT handler; nothing in this class sets it to true.
     */
    private boolean reqTimeOut;
    private static final int HANDLER_FLOAT_BTN = 0x0c;
    // 打开锁码结果
    private static final int HANDLER_OPEN_LOCK_RESULT = 0x0d;
    // 唤醒请求超时
    private static final int REQUEST_TIMEOUT = 0x0e;
    // 唤醒设备
    private static final int REQUEST_AWAKEN = 0x0f;
    private static final int CALL_WAKE_UP = 0x10;

    /**
     * Delay before the first timeout stage. Together with two 5000 ms stages, a call that never
     * plays is hung up 15000 + 5000 + 5000 = 25000 ms after onCreate posts the first message.
     */
    private final int TIMEOUT_VIDEOCALL = 15000;
    private static final int TIMEOUT_VIDEOCALL_SECOND = 5000;

    // 出错后延时关闭视频 2.2s
    private static final int TIME_CALL_CLOSE = 2200;

    /**
     * closeCall treats this value as "use the default exiting message", which is why the hang-up
     * button and the back key pass -1.
     */
    private final int TIME_CALL_CLOSE_DEFAULT_PROMPT = -1;// 默认提示数值

    private static final int MSG_CANCEL_PROGRESS = 0x03;
    private static final int MSG_REQUES_TIMEOUT = 0x05;
    private static final int MSG_VIDEO_TIME = 0x08;

    private static final int MSG_ANIMATION_TIME = 0x07;

    /**
     * Starts true. The last timeout stage sets it to false, so a late first frame after the
     * timeout only resets the flag in videoPlayUI and does not switch the UI to the playing state.
     */
    private boolean isConnectFlag;

    // logo 按钮显示
    private boolean horizontalVisFlag;

    private static final int GONE_HORIZONTAL_VIS = 0x02;

    // 图像采集路径
    private String capturePath;

    // 夹断
    private int doubletalk = 0x00;

    // google音频
    private AudioManager audioManager;

    /**
     * Passed to the non-1008 open-call request to ask for an audio-only session; read from the
     * "useOnlyVoice" intent extra.
     */
    private boolean useOnlyVoice;
    /**
     * True only while the unlock password field holds at least 6 characters. The dialog's submit
     * button then sends the request instead of acting as cancel.
     */
    private boolean buttonStatus;

    /**
     * Set from the "inComingFlag" extra. It picks which timeout text and closing message are shown
     * when the call never starts playing.
     */
    private boolean isInCommingFlag;

    // 默认的静音标志为false
    private boolean isMuteFlag;

    /**
     * Keeps the once-a-second MSG_VIDEO_TIME loop alive. stopStatusGc clears it, and the next tick
     * then does not post another one.
     */
    private boolean callTimeFalg;

    // 横竖屏幕的配置模式
    private boolean config;

    /**
     * User id read from preferences in onCreate and sent with each remote unlock request.
     */
    private String userBid;

    // 终端的宽度与高度
    private int screenWidthDip;
    /**
     * Despite the Dip suffix, these hold raw pixel sizes from DisplayMetrics. setVideoSize fills
     * them and getVerticalPixel sizes the surface from the width.
     */
    private int screenHeightDip;
    private int screenHalf;
    private int viewWidth;
    int direction;
    /**
     * Volume snapshots of the music stream taken in onCreate. muteVolume is refreshed each time
     * volume is adjusted or mute is turned off.
     */
    private int currVolume;

    // 时分秒
    private int second;
    /**
     * The call clock: MSG_VIDEO_TIME rolls seconds into minutes and minutes into hours, and the
     * value is shown as HH:MM:SS.
     */
    private int minute;
    private int hour;//声明24小时时钟
    private int current;
    private int muteVolume;//改变扬声器静音之前的Volume

    /**
     * Session id returned by the non-1008 open-call request. Audio, voice-change, snapshot and
     * close requests for those devices use it, and the audio toggles are skipped while it is null.
     */
    private String callId;
    /**
     * Device id from the "bid" extra. It is the key for every database lookup, wake-up, unlock and
     * close request in this class.
     */
    private String devBid;

    @BindView(R.id.tv_call_duration_one)
    TextView tvCallDurationOne;
    @BindView(R.id.tv_call_duration_two)
    TextView tvCallDurationTwo;
    @BindView(R.id.tv_callTime)
    TextView tv_callTime;
    @BindView(R.id.ll_name_call_duration)
    LinearLayout llNameCallDuration;

    @BindView(R.id.ll_bottom_btn_parent)
    LinearLayout llBottomBtnParent;
    @BindView(R.id.iv_muteSwitch)
    ImageView iv_muteSwitch;

    @BindView(R.id.tv_mic)
    TextView tv_mic;
    @BindView(R.id.ll_snapshot_parent)
    LinearLayout llSnapshotParent;
    @BindView(R.id.tv_devName)
    TextView tv_devName;
    @BindView(R.id.tv_snapshot)
    TextView tvSnapshot;
    @BindView(R.id.tv_open_lock)
    TextView tvOpenLock;
    private String nick;
    private String from;


    @BindView(R.id.iv_change_sound)
    ImageView ivChangeSound;
    @BindView(R.id.iv_hangup)
    ImageView ivHangup;
    /**
     * True while the altered voice is active. Both close paths send voice code 0 first when it is
     * set, so the device is left with the original voice.
     */
    private boolean isChangeSound;
    /**
     * Guards videoCallOpen against opening a second call. It is cleared again when the role-1008
     * path only asks for a channel, when login is not yet done, and on the login-success event, so
     * those cases can retry.
     */
    private boolean isHasCall ;
    /**
     * Number of wake-up requests already sent. surfaceCreated resets it, and REQUEST_AWAKEN stops
     * once it passes 20.
     */
    private int wakeupCount = 0;

    // 对讲按钮是否按下
    private boolean isClickMicFlag;

    private String uid;
    private MyCustomDialog remoteUnLockDialog;
    private EditText etInputLockPasswd;
    private TextView tvOpenLockMessage;
    private Button btnSubmitOpenLock;

    // 视频帧率
    private int t1Framerate = 15;

    // 是否支持夹断
    private boolean isSupportDoubleTalk = false;

    // call 的类型
    private int call_type = 0;
    // 通道建立
    private int channel_build = 0;
    // 需要显示的视频
    private int video_show = 0;
    // 呼叫结果
    private int call_result = 0;
    // 设备版本
    private int devVersion = 1;
    //通道建立开始时间
    private long channel_time = 0;
    //通道建立完成时间
    private long video_time = 0;
    //会话时间
    private long call_time = 0;
    // 抓拍目录是否可用
    private boolean isCreateOk;
    /**
     * Passed to LockUtil to get the rotation degree for the role-1008 channel request.
     */
    private int cameraId = 0;
    private int opType = 0;

    //视频通道
    private int channelId = -1;

    /**
     * Shared preference store. Besides userBid, it holds the "t1_active_call_wake_up" and
     * "t1_about_operation" markers and the "isRing" and "ring_call" flags written on close and
     * destroy.
     */
    private BrivaroPreference brivaroPreference = null;
    private int camera_width = 0;
    private int camera_height = 0;
    private String userName;
    private int devRole;
    private String devName;

    // 默认类型都是wifi
    private int network_type = 1;

    private int TabFlag = -1;

    /**
     * Order matters here: ButterKnife binding must come before initUI touches views, and the three
     * timing baselines are set to the same start time so the later elapsed-time calculations in
     * event 48 and videoPlayUI measure from activity creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BrivaroMytool.unLockScreen(this);
        setContentView(R.layout.activity_look_brivaro_video);
        EventBus.getDefault().register(this);
        try {
            ButterKnife.bind(this);
            // channel_time, video_time and call_time all start at creation. channel_time becomes
            // time-to-channel in event 48, video_time becomes time-to-first-frame in videoPlayUI,
            // and call_time stays the baseline for the 3 s check in event 32.
            channel_time = System.currentTimeMillis();
            video_time = channel_time;
            call_time = channel_time;

            if (brivaroPreference == null) {
                brivaroPreference = new BrivaroPreference(this);
            }

            // The user id is read from preferences, not from the intent, and each unlock request
            // sends it along.
            userBid = brivaroPreference.getString("userBid");

            // google 音量控制的实例化对象
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (userPres == null) {
                userPres = new UserPreference(this);
            }

            // 设置呼叫窗口创建成功标志
            DoorBellService.getServiceInstance().setVideoCallActivtyCreateOk(true);

            // google音频处理
            current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The saved mute choice is restored here and applied to the stream and the button by
            // setDefaultAudioMuteStatus, which setVideoSize calls from initUI.
            isMuteFlag = userPres.getBoolean(AUDIO_MUTE_FALG);// 默认为false

            // Writes back the volume that was just read, so the stream level is unchanged.
            // current, muteVolume and currVolume all start from this same value.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);

            muteVolume = current;
            currVolume = current;

            config = false;
            snapCaptureList = new ArrayList<>();
            //判断底部按钮和logo是否显示
            horizontalVisFlag = false;

            // 呼叫类型
            videoIsPlaying = false;

            // 呼叫是否连接的标记
            isConnectFlag = true;
            // Extras read here decide the whole call: "bid" names the device, "channelId" at or
            // above 0 means a role-1008 channel is already open, and "from" decides whether
            // onCreate starts the call itself.
            Intent intent = getIntent();
            from = intent.getStringExtra("from");
            devBid = intent.getStringExtra("bid");
            useOnlyVoice = intent.getBooleanExtra("useOnlyVoice", false);
            isInCommingFlag = intent.getBooleanExtra("inComingFlag", false);
            opType = intent.getIntExtra("op_type", 0);
            //获取视频通道
            channelId = getIntent().getIntExtra("channelId", -1);
            userName = ClientResourceSingle.getInstance().getUserName();
            // Device details come from the serialized buddyInfo extra when it is present.
            // Otherwise they are looked up by user name and device id; if that lookup finds
            // nothing, nick, uid, devName and devRole keep their defaults (devRole 0).
            TabBuddyInfo buddyInfo = (TabBuddyInfo) intent.getSerializableExtra("buddyInfo");
            if (buddyInfo == null) {
                Log.d(TAG, "dev: onCreate: 不执行111");
                if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(devBid)) {
                    TabSmartDevInfo smartDev = SmartDevInfoService.getInstance().queryByNameAndSid(userName, devBid);
                    if (smartDev != null) {
                        nick = smartDev.getNick();
                        uid = smartDev.getSid();
                        devName = smartDev.getName();
                        devRole = smartDev.getRole();
                        userName = smartDev.getUserName();
                        Log.d(TAG, "dev: onCreate: buddyInfo == null");
                    }
                } else {
                    ELog.e(TAG, " userName or devBid is null... ");
                }
            } else {
                nick = buddyInfo.getNick();
                uid = buddyInfo.getUid();
                // The buddyInfo name is lower-cased before use, and devName is later part of the
                // snapshot folder path.
                devName = buddyInfo.getName().toLowerCase();
                devRole = buddyInfo.getRole();
                userName = buddyInfo.getUserName();
                Log.d(TAG, "dev: onCreate: buddyInfo != null");
            }
            Log.d(TAG, "dev: onCreate: nick = " + nick);
            Log.d(TAG, "dev: onCreate: uid = " + uid);
            Log.d(TAG, "dev: onCreate: devName = " + devName);
            Log.d(TAG, "dev: onCreate: devRole = " + devRole);
            Log.d(TAG, "dev: onCreate: userName = " + userName);
            ELog.e(TAG, "dev:  onCreate() devRole11: ", devRole,
                    " : ", channelId);
            // A channel that is already known means the video can be shown at once, so the loading
            // overlay is hidden right away.
            if (channelId >= 0) {
                realy_videoLoadingLayout.setVisibility(View.GONE);
            }

            // 检测图像采集路径是否存在
            isCreateOk = checkCapturePathIsExist();

            // Default capture size for snapshots and for the role-1008 channel request (1080 x
            // 1920). getDevVersionInfo replaces it with the stored per-device size.
            camera_width = 1080;
            camera_height = 1920;

            // initUI registers this activity as the surface callback, so surfaceCreated, which
            // starts the call or the wake-up, can only run after this point.
            initUI();

            // The Home/lock receiver hangs up on those reasons, and the channel receiver starts
            // the call once a channel id is broadcast. onDestroy unregisters both.
            registerHomeKeyReceiver(this);
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
            // The 25 s connect timeout and event 197 (true) apply only when no channel was given
            // and the device is not role 1008. closeCall later posts 197 with false.
            if (channelId < 0 && devRole != 1008) {
                Log.d(TAG, "dev: onCreate: 不执行222");
                mHandler.sendEmptyMessageDelayed(HANDLER_MSG_CALL_TIMEOUT, TIMEOUT_VIDEOCALL);
                EventBus.getDefault().post(new EventTotalThread(197, true));
            }

            // Background music found playing is paused for the call, and music_bgflag records that
            // this happened.
            if (BgMusicProcessTool.listenMusic(this)) {
                music_bgflag = true;
                BgMusicProcessTool.sendPauseBroadcast();
            }

            ELog.e("test_video_wake_up:", " devRole： ", devRole);
            ELog.e("test_video_wake_up:", " true ");
            // Marks this device as the target of an active call. closeCall clears the marker by
            // writing null.
            brivaroPreference.putString("t1_active_call_wake_up", devBid);
            startLoadingAm();
            // Only when opened from BrivaroDeviceDetailActivity does onCreate start the call
            // without waiting for a wake-up result. initUI has already set mCreateHolder and
            // isWaitingVideo is still true, so wakeUpDevice goes on to open the call.
            if (!TextUtils.isEmpty(from) && from.equals("BrivaroDeviceDetailActivity")) {
                Log.d(TAG, "dev: onCreate: 主动唤醒设备");
                wakeUpDevice();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "dev: onCreate: " + e.getMessage());
        }
    }

    /**
     * Same steps as event 130 with result 0, without waiting for it: it stops the wake-up loop and
     * opens the call once. isWaitingVideo is cleared first, so a later wake-up result or a second
     * call here does not open the call again. It also starts the 5 s CALL_WAKE_UP loop.
     */
    private void wakeUpDevice() {
        mHandler.removeMessages(REQUEST_AWAKEN);
        ELog.i(TAG, "dev:  wake up success... ");
        if (mCreateHolder != null) {
            ELog.i(TAG, "dev:  wake up success start call... ");
            //唤醒成功后发起call
            if (isWaitingVideo) {
                isWaitingVideo = false;
                ELog.i(TAG, "dev:  isWaitingVideo is true send call... ");
                mHandler.sendEmptyMessage(CALL_WAKE_UP);
                videoCallOpen();
            } else {
                ELog.e(TAG, "dev:  isWaitingVideo is false Don't send call... ");
            }
        } else {
            ELog.i(TAG, "dev:  mCreateHolder is null... ");
        }
    }

    /**
     * Only the channel-id action is registered, so mGattUpdateReceiver receives nothing else.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_GET_VIDEO_CHANNELID");
        return intentFilter;
    }

    // 接收广播中的视频通道并发起呼叫
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "dev: action：" + action);
            if ("com.bririvio.intelligent.brivaro.ACTION_GET_VIDEO_CHANNELID".equals(action)) {
                // The broadcast extra replaces channelId (-1 if it is missing). videoCallOpen then
                // shows video for role 1008 once the id is 0 or more, or asks for a channel again
                // if it is still negative.
                channelId = intent.getIntExtra("com.bririvio.intelligent.brivaro.EXTRA_DATA", -1);
                Log.e(TAG, "dev: onReceive: mGattUpdateReceiver 广播接收，获取通道值： " + channelId);
                videoCallOpen();
            }
        }
    };


    /**
     * Starts true and is cleared by whichever of closeCall or closeVoiceDesAc runs first. The
     * later one then skips the close request, the resource release and the delayed finish.
     */
    private boolean isNeedInitiativeHangUp = true;

    /**
     * Replaces the capture size (and, for non-1008 roles, the frame rate) with the values stored
     * for this device, then derives devVersion. Role 1008 reads the device-details table and falls
     * back to 1080 x 1920 when no row exists; other roles read the per-user table and keep their
     * current values when no row exists.
     */
    public void getDevVersionInfo() {
        ELog.d(TAG, " getDevVersionInfo() start... ");
        if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(devBid)) {
            if (devRole == 1008) {
                TabDeviceDetailsInfo devDetails = DeviceDetailsService.getInstance().queryByBid(devBid);
                if (!ObjIsEmptyUtils.isEmpty(devDetails)) {
                    camera_width = devDetails.getVideocall_width();
                    camera_height = devDetails.getVideocall_height();
                    getDevRev(devDetails);
                } else {
                    camera_width = 1080;
                    camera_height = 1920;
                    ELog.e(TAG, " devDetails is null... ");
                }
            } else {
                TabR700DeviceDetailsInfo devDetails = R700DeviceDetailsService.getInstance().queryByBidUname(devBid, userName);
                if (devDetails != null) {
                    camera_width = devDetails.getCamera_width();
                    camera_height = devDetails.getCamera_height();
                    t1Framerate = devDetails.getFramerate();
                    getDevRev(devDetails);
                } else {
                    ELog.e(TAG, " devDetails is null... ");
                }
            }
        } else {
            ELog.e(TAG, " userName or devId is null... ");
        }
        ELog.d(TAG, " width: ", camera_width);
        ELog.d(TAG, " height: ", camera_height);
    }

    /**
     * Takes the version from whichever of the two detail row types is passed and strips the dots
     * to get an integer. For example "1.2.3" becomes "123" and then 123. A version that still
     * holds other non-digits makes parseInt throw NumberFormatException. Anything else, or a blank
     * version, leaves devVersion unchanged.
     */
    public void getDevRev(Object deviceDetailsInfo) {
        String version = "";
        if (deviceDetailsInfo instanceof TabDeviceDetailsInfo) {
            version = ((TabDeviceDetailsInfo) deviceDetailsInfo).getSw_version();
        } else if (deviceDetailsInfo instanceof TabR700DeviceDetailsInfo) {
            version = ((TabR700DeviceDetailsInfo) deviceDetailsInfo).getRev();
        }
        if (StringUtils.isNotBlank(version)) {
            if (StringUtils.isNotBlank(version)) {
                String v = version.replace(".", "");
                if (StringUtils.isNotBlank(v)) {
                    devVersion = Integer.parseInt(v);
                } else {
                    ELog.e(TAG, " devVersion is null... ");
                }
            }
        } else {
            ELog.e(TAG, " devVersion is null... ");
        }
    }

    // 锁状态，默认为1
    public int getLockStatus() {
        // Returns 1 unless a stored row gives the lock state. The snapshot-bar handler treats 0 as
        // "door already open" and any other value as a reason to show the unlock dialog.
        int lockStatus = 1;
        if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(devBid)) {
            TabR700DeviceDetailsInfo devDetails = R700DeviceDetailsService.getInstance().queryByBidUname(devBid, userName);
            if (!ObjIsEmptyUtils.isEmpty(devDetails)) {
                lockStatus =  devDetails.getLock_state();
            }
        } else {
            ELog.e(TAG, " getLockStatus() userName or devBid is null... ");
        }
        return lockStatus;
    }

    // 加载中动画
    private void startLoadingAm() {
        // The loading animation is decoded once and cached as a resource on disk, so later calls
        // reuse it.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this).load(R.drawable.video_loading).apply(options).into(gf_videoLoadingGif);
    }

    /**
     * Connects the surface to this activity's callbacks, lets a tap on the video toggle the
     * control bars, sizes the views, and puts the device nick into both the header and the loading
     * overlay. An exception here is logged and swallowed, so onCreate continues.
     */
    private void initUI() {
        try {
            Log.d(TAG, "dev: initUI: 设置mCreateHolder");
            if(surfaceView == null){
                Log.e(TAG, "dev: initUI: surfaceView = null");
            }else {
                Log.d(TAG, "dev: initUI: surfaceView正常");
            }
            // mCreateHolder is set here as well as in surfaceCreated. wakeUpDevice and
            // videoCallOpen check it, and both close paths call removeCallback on it.
            mCreateHolder= surfaceView.getHolder();
            mCreateHolder.addCallback(this);

            surfaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operationFloadBtn(true);
                }
            });
            setVideoSize();


            setDoubleTalkBtnStatus(isSupportDoubleTalk, isClickMicFlag);

            tv_devName.setText(nick);
            tv_videoLoadingDevName.setText(nick);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "dev: initUI: " + e.getMessage());
        }
    }

    /**
     * 夹断的按钮处理
     *
     * @param isMutualTalkSupport {@code true} 支持，{@code false} 不支持
     */
    private void setDoubleTalkBtnStatus(boolean isMutualTalkSupport, boolean isDownPush) {
        // The text, colour and background depend on support and press state. Only with full-duplex
        // support does the pressed look show the release label; otherwise the plain push-to-talk
        // label is shown.
        if (isMutualTalkSupport) {
            if (isDownPush) {
                tv_mic.setText(getString(R.string.loosen_end));
                tv_mic.setTextColor(Color.rgb(0xfb, 0xf8, 0xf3));
                relaylayoutMic.setBackgroundResource(R.drawable.btn_two_way_voice_press_style);
            } else {
                tv_mic.setText(R.string.hold_down_talk);
                tv_mic.setTextColor(Color.rgb(0x75, 0x4c, 0x24));
                relaylayoutMic.setBackgroundResource(R.drawable.btn_two_way_voice_style);
            }
        } else {
            tv_mic.setText(R.string.hold_down_the_talk);
            tv_mic.setTextColor(Color.rgb(0x75, 0x4c, 0x24));
            relaylayoutMic.setBackgroundResource(R.drawable.btn_two_way_voice_style);
        }
    }

    /**
     * Holder of the video surface. Its Surface is handed to the call so decoded video is drawn
     * into surfaceView.
     */
    private SurfaceHolder mCreateHolder = null;

    /**
     * The call needs both the icvss service and a surface; if icvss is null, nothing starts. Role
     * 1008 opens the call at once, while other roles reset the counter and start the wake-up loop,
     * and the call then opens from event 130 (result 0) or from wakeUpDevice.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        ELog.e(TAG, " SurfaceView页面被创建 ");
        if (DoorBellService.icvss != null) {
            Log.d(TAG, "dev: surfaceCreated: 设置mCreateHolder");
            mCreateHolder = holder;
            //视频通话
            if(devRole == 1008){
                videoCallOpen();
            }else {
                wakeupCount = 0;
                // Records that the current device operation is a single wake-up. Other code
                // reading this preference can tell it apart from other device operations.
                brivaroPreference.putString("t1_about_operation", "wake_up_alone");
                mHandler.sendEmptyMessage(REQUEST_AWAKEN);
            }

        } else {
            ELog.e(TAG, " Error, surfaceCreated icvss is null----------> ");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        ELog.e(TAG, " SurfaceView页面被改变 ");
    }

    /**
     * Losing the surface, for example when the window goes away, hangs up through closeVoiceDesAc;
     * its guard makes a repeat call harmless.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        ELog.e(TAG, " SurfaceView页面被销毁 ");
        closeVoiceDesAc();
    }

    /**
     * Opens the call at most once, guarded by isHasCall, and only after login; otherwise it waits
     * for event 1011. Role 1008 works in two steps: with no channel it asks the IOT interface for
     * one and clears isHasCall so the channel reply can come back here; with a channel it binds
     * the surface to that channel and shows the video. Other roles open a call with the surface
     * and keep the returned callId.
     */
    public void videoCallOpen() {
        try {
            ELog.d(TAG, " videoCallOpen() start...isHasCall: ", isHasCall);
            if (!isHasCall) {
                if (DoorBellService.icvss.brivaroIsLogin()) {
                    ELog.d(TAG, " 已经登录成功，主动call open... ");
                    ELog.d(TAG, " call parameters->useOnlyVoice->isSupportDoubleTalk->opType: ", useOnlyVoice,
                            " ", isSupportDoubleTalk, " ", opType);
                    // 已经登录，发起呼叫
                    isHasCall = true;
                    ELog.e(TAG, " 门铃接听 设备类型: ",
                            devRole, " channelId: ", channelId);
                    Log.d(TAG, "dev: videoCallOpen: 门铃接听 设备类型:  channelId = " + channelId);
                    // For non-1008 roles the surface, role, frame rate, audio-only flag, operation
                    // type and duplex flag are passed in one open-call request, and its result
                    // becomes callId.
                    if(devRole == 1008) {
                        //已获取通道，设置视频画面
                        if(channelId >= 0){
                            // The channel is already open, so the video is shown here and the
                            // surface is bound, without waiting for event 33.
                            Log.d(TAG, "dev: videoCallOpen: IOT 设置视频画面");
                            ELog.e(TAG, " IOT 设置视频画面 ");
                            realy_videoLoadingLayout.setVisibility(View.GONE);
                            videoPlayUI();
                            if (mCreateHolder != null) {
                                if (mCreateHolder.getSurface() != null) {
                                    DoorBellService.icvss.getIOT().setSurface(devRole, channelId, mCreateHolder.getSurface());
                                }else {
                                    Log.e(TAG, "dev: videoCallOpen: mCreateHolder.getSurface() = null");
                                }
                            } else {
                                Log.e(TAG, "dev: videoCallOpen: mCreateHolder = null");
                            }
                        }else {
                            ELog.e(TAG, " IOT 获取通道ID ");
                            if (devRole == 1010) {
                                camera_width = 320;
                                camera_height = 480;
                            }
                            // Cleared because this branch only asks for a channel. When event 235
                            // or the channel broadcast brings the id, the same method must be able
                            // to run again.
                            isHasCall = false;
                            DoorBellService.icvss.getIOT().call(devRole, uid, camera_width, camera_height, 15, 50, LockUtil.getInstance().getDegree(cameraId), false);
                        }

                    } else {
                        //连接call操作
                       callId = DoorBellService.icvss.brivaroOpenCall(uid, mCreateHolder.getSurface(), devRole,
                               t1Framerate, useOnlyVoice, opType, isSupportDoubleTalk, false, 0);
                    }
                } else {
                    // Left false so the login-success event 1011 can open the call.
                    isHasCall = false;
                    ELog.e(TAG, " 还未登录成功，等待登录成功后，主动call open... ");
                }
            } else {
                ELog.e(TAG, " videoCallOpen() isHasCall is true... ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "dev: videoCallOpen: " + e.getMessage());
        }
    }

    /**
     * Starts true and is cleared once a call is started after wake-up, or when the call is
     * abandoned. A late wake-up result then cannot start a second call or one after hang-up.
     */
    private boolean isWaitingVideo = true;

    /**
     * A plain string event "video_interface_finish" means the network failed. A playing call goes
     * through the normal hang-up; a call still connecting just finishes the activity.
     */
    @Subscribe
    public void onEventMainThread(String msg) {
        Log.d(TAG, "dev: onEventMainThread: 执行");
        // 超时退出操作
        if ("video_interface_finish".equals(msg)) {
            ELog.e(TAG, " 服务通知，网络异常，主动挂断操作执行... ");
            if (videoIsPlaying) {
                ELog.e(TAG, " 视频通话中，网络异常，主动挂断操作... ");
                closeVoiceDesAc();
            } else {
                ELog.e(TAG, " 视频呼叫中，网络异常，主动挂断操作... ");
                Log.e(TAG, "dev: onEventMainThread:  视频呼叫中，网络异常，主动挂断操作... ");
                finish();
            }
        }
    }

    /**
     * Sticky subscriber on the main thread. On register it also receives the last posted
     * EventTotalThread, and onDestroy removes all sticky events so a later call screen does not
     * react to old ones. Each refresh code drives one step of the call.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventTotalThread refreshEvent) {
        Log.d(TAG, "dev: onRefreshDevList: ");

        int refresh = refreshEvent.getRefresh();
        switch (refresh) {
            // 刷新设备状态列表
            case 0: {
                // Device-list refresh: the device's status is re-read from the buddy table, or
                // from the per-user detail table for role 28, and the call is closed with the
                // offline message when the status is 0 or no row exists.
                ELog.i(TAG, "DEBUG, VideoCallCaptureActivity MSG_REFRESH_DEVICE_LIST Start...");
                int detailsStat = 0;
                boolean isHasBean = false;
                if(devRole != 28){
                    TabBuddyInfo buddyInfo = getBuddyInfoByService();
                    if (buddyInfo == null) {
                        detailsStat = 1;
                        ELog.i(TAG, "INFO, VideoCallCaptureActivity MSG_REFRESH_DEVICE_LIST buddyInfo is null... ");
                    } else {
                        isHasBean = true;
                        detailsStat = buddyInfo.getBuddyStatus();
                        ELog.i(TAG, "INFO, VideoCallCaptureActivity MSG_REFRESH_DEVICE_LIST buddyInfo.status:", detailsStat);
                    }
                }else {
                    TabR700DeviceDetailsInfo r700DetailsInfo = getR700DetailsByService();
                    if (r700DetailsInfo == null) {
                        detailsStat = 1;
                        ELog.i(TAG, "INFO, VideoCallCaptureActivity MSG_REFRESH_DEVICE_LIST r700DeviceDetailsInfo is null... ");
                    } else {
                        isHasBean = true;
                        detailsStat = r700DetailsInfo.getStat();
                        ELog.i(TAG, "INFO, VideoCallCaptureActivity MSG_REFRESH_DEVICE_LIST r700DeviceDetailsInfo.status:", detailsStat);
                    }
                }

                // buddyStatus 值为 0 时,设备为离线状态
                if (detailsStat == 0 || !isHasBean) {
                    // Cleared before closing so a wake-up result that arrives during the 2.2 s
                    // exit cannot start a new call.
                    isWaitingVideo = false;
                    ELog.i(TAG, " 设备端掉线，客户端挂断... ");
                    closeCall(R.string.equipment_offline_exiting_please_wait);
                }
            }
            break;

            // open_call呼叫操作，回调的callback(单聊也使用)
            case 48:

                // Result of the open-call request. The session type maps to call_type p2p=1,
                // turn=2, relay=3 (unknown types keep the old value). Code 4000 marks the channel
                // as built and restarts video_time, so videoPlayUI then measures from this moment.
                int openCall_code = refreshEvent.getOpenCall_code();
                String openCall_SessionType = refreshEvent.getOpenCall_SessionType();

                if (StringUtils.isNotBlank(openCall_SessionType)) {
                    String sessionType = openCall_SessionType.toLowerCase();
                    switch (sessionType) {
                        case "p2p":
                            call_type = 0x01;
                            break;
                        case "turn":
                            call_type = 0x02;
                            break;
                        case "relay":
                            call_type = 0x03;
                            break;
                        default:
                    }
                }
                if (openCall_code == 4000) {
                    channel_build = 0x01;
                    video_time = System.currentTimeMillis();
                } else {
                    channel_build = 0x00;
                }
                ELog.i(TAG, "METHOD_REPORT_CALLANALYTICS, openCallCode: ", openCall_code);//4000isok
                // icvss的唯一呼叫标记
                ELog.i(TAG, "METHOD_REPORT_CALLANALYTICS, create_CallSession_time000: ", channel_time);
                // Converts the creation timestamp into elapsed milliseconds. For example, created
                // at T and answered at T+1200 gives channel_time 1200.
                channel_time = System.currentTimeMillis() - channel_time;
                ELog.i(TAG, "METHOD_REPORT_CALLANALYTICS, create_CallSession_time111: ", channel_time);
                ELog.i(TAG, "METHOD_REPORT_CALLANALYTICS, getCall_sid: ", refreshEvent.getCall_sid());

                break;

            // 视频开始播放
            case 33:
                // Playback started: videoPlayUI switches to the in-call UI, unless the timeout has
                // already fired.
                ELog.i(TAG, "METHOD_METHOD_VIDEOPLAY_STATUS_PLAYING, video_playing_time000: ", video_time);
                videoPlayUI();


                break;

            // 开锁请求的应答
            case 182:
                // Unlock acknowledgement: stopping HANDLER_OPEN_LOCK_RESULT ends the 5 s resend
                // loop.
                ELog.e(TAG, " open lock response... ");
                mHandler.removeMessages(HANDLER_OPEN_LOCK_RESULT);

                break;
            case 174:
                //解锁结果
                int code = refreshEvent.getIntMsg();

                // Unlock result: the progress dialog, the resend loop and the 20 s failure timeout
                // are all stopped before the outcome toast. Code 0 means success, 1 a wrong
                // password, and anything else a failure.
                stopProgressDialog();
                mHandler.removeMessages(HANDLER_OPEN_LOCK_RESULT);
                mHandler.removeMessages(MSG_REQUES_TIMEOUT);
                switch (code) {
                    case 0:
                        ELog.showToastShort(this, R.string.unlocking_success);
                        break;

                    //收到密码错误的提示
                    case 1:// 密码错误
                        ELog.showToastShort(this, R.string.login_error_worngpasswd);
                        break;

                    default:
                        ELog.showToastShort(this, R.string.unlocking_failed);
                        break;
                }
                break;

            case 32:
                // 接受实体类
                String sidTemp = refreshEvent.getStringMsg();
                // Call-ended notice with a session id. It closes this screen only if the id
                // matches callId or is "video_interface_finish", and only more than 3000 ms after
                // creation, so notices in the first 3 s are ignored.
                if (!StringHandler.strIsEmpty(sidTemp)) {
                    ELog.e(TAG, " METHOD_METHOD_CALL: ", sidTemp, " callId: ", callId);
                    long callTimeTemp = System.currentTimeMillis() - call_time;
                    if (callTimeTemp > 3000) {
                        if (sidTemp.equals(callId) || sidTemp.equals("video_interface_finish")) {
                            ELog.e(TAG, " METHOD_METHOD_CALL 已经开始拨打操作 > 3s...");
                            if (videoIsPlaying) {
                                ELog.e(TAG, " 设备已经接通，设备挂断或者掉线，再次执行主动挂断操作 > 3s...");
                                closeVoiceDesAc();
                            } else {
                                Log.e(TAG, "dev: onRefreshDevList:  其他关闭异常 ");
                                finish();
                            }
                        }
                    } else {
                        ELog.e(TAG, " METHOD_METHOD_CALL callTimeTemp < 3s...");
                    }
                } else {
                    ELog.e(TAG, " METHOD_METHOD_CALL sidTemp is null... ");
                }
                break;

            //关闭所有的call
            case 234:
                // The device hung up: all IOT calls are closed and the activity finishes at once,
                // without the delayed-exit dialog.
                ELog.e(TAG, " 设备挂断关闭视频页面 ");
                DoorBellService.icvss.getIOT().closeAllCall();
                Log.e(TAG, "dev: onRefreshDevList: 设备挂断关闭视频页面");
                finish();
                break;
            // 接受获取到的通道
            case 235:
                // Channel id delivered as an event; handled the same way as the channel broadcast.
                channelId = refreshEvent.getIntMsg();
                ELog.e(TAG, "dev:  获取通道值： ", channelId);
                videoCallOpen();
                break;
            // 接收wifi的唤醒结果
            case 130:
                // Wake-up result: any value stops the wake-up loop, but only result 0 with a
                // surface and a still-waiting call opens the call. isWaitingVideo is cleared
                // first, so a repeated result does not open a second call.
                mHandler.removeMessages(REQUEST_AWAKEN);
                int wakeUpResult = refreshEvent.getIntMsg();
                ELog.i(TAG, "dev:  wake up success... ");
                if (wakeUpResult == 0) {
                    if (mCreateHolder != null) {
                        ELog.i(TAG, "dev:  wake up success start call... ");
                        //唤醒成功后发起call
                        if (isWaitingVideo) {
                            isWaitingVideo = false;
                            ELog.i(TAG, "dev:  isWaitingVideo is true send call... ");
                            mHandler.sendEmptyMessage(CALL_WAKE_UP);
                            videoCallOpen();
                        } else {
                            ELog.e(TAG, "dev:  isWaitingVideo is false Don't send call... ");
                        }
                    } else {
                        ELog.i(TAG, "dev:  mCreateHolder is null... ");
                    }
                }
                break;
            // 登录成功后发起呼叫
            case 1011:
                // Login finished: isHasCall is cleared so a call skipped for lack of login is
                // opened now.
                ELog.d(TAG, "dev:  接收点击登录成功消息，开始呼叫... ");
                isHasCall = false;
                videoCallOpen();
                break;
            // 主界面通知网络异常
            case 1012:
                // Same rule as the string network-failure event: hang up a playing call, otherwise
                // just finish.
                ELog.e(TAG, " 主界面通知，网络异常，主动挂断操作执行... ");
                if (videoIsPlaying) {
                    ELog.e(TAG, " 视频通话中，网络异常，主动挂断操作... ");
                    closeVoiceDesAc();
                } else {
                    ELog.e(TAG, " 视频呼叫中，网络异常，主动挂断操作... ");
                    Log.e(TAG, "dev: onRefreshDevList:  视频呼叫中，网络异常，主动挂断操作... ");
                    finish();
                }
                break;
        }
    }


    /**
     * Landscape is turned back into portrait by requesting the portrait orientation. Any
     * non-landscape change re-sizes the video and controls for portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ELog.i(TAG, "onConfigurationChanged start--------->");
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ELog.e(TAG, " 横屏操作切竖屏 ");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            setVideoSize();
        }
    }

    // 视频已经打开
    private boolean videoIsPlaying;

    /**
     * Switches to the in-call UI and starts the call clock. If the timeout chain already cleared
     * isConnectFlag, it only sets the flag back to true and does nothing else, so the timeout
     * screen stays up.
     */
    private void videoPlayUI() {
        try {
            // 超时以后操作调转
            if (!isConnectFlag) {
                isConnectFlag = true;
            }else {
                Log.d(TAG, "dev: videoPlayUI: 运行");
                //设备状态统计
                video_show = 0x01;
                // 可以正常的解析
                call_result = 0x01;

                // video_time becomes the delay to the first frame, measured from creation or from
                // the code-4000 open-call result.
                video_time = System.currentTimeMillis() - video_time;
                ELog.i(TAG, "METHOD_METHOD_VIDEOPLAY_STATUS_PLAYING, video_playing_time111: ", video_time);

                // 标明视频已经播放
                videoIsPlaying = true;
                // Playback cancels every stage of the connect timeout, so the 25 s hang-up can no
                // longer fire.
                mHandler.removeMessages(HANDLER_MSG_CALL_TIMEOUT);
                mHandler.removeMessages(HANDLER_MSG_CALL_TIMEOUT_SECOND);
                mHandler.removeMessages(HANDLER_MSG_CALL_TIMEOUT_THREE);

                tvOpenLock.setAlpha(1f);
                tvSnapshot.setAlpha(1f);
                tvOpenLock.setClickable(true);
                tvSnapshot.setClickable(true);
                iv_muteSwitch.setAlpha(1f);
                iv_muteSwitch.setClickable(true);
                linearCallTimeOutLayout.setVisibility(View.GONE);
                realy_videoLoadingLayout.setVisibility(View.GONE);
                //开始通话计时
                Executors.newSingleThreadExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        // The clock is reset and started from a worker thread, but the ticks run
                        // on mHandler: the first arrives 100 ms later and then one every 1000 ms.
                        second = 0;
                        minute = 0;
                        hour = 0;

                        callTimeFalg = true;
                        mHandler.sendEmptyMessageDelayed(MSG_VIDEO_TIME, 100);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "dev: videoPlayUI 异常: " + e.getMessage());
        }
    }

    /**
     * true shows the name, clock, mute/hang-up bar and name/duration row for portrait; false hides
     * them all.
     */
    private void setViewVisibility(boolean verticalFlag) {
        if (verticalFlag) {
            ELog.d(TAG, " 竖屏 ");
            tv_callTime.setVisibility(View.VISIBLE);
            tv_devName.setVisibility(View.VISIBLE);
            linearMuteHangupParent.setVisibility(View.VISIBLE);
            llNameCallDuration.setVisibility(View.VISIBLE);
        } else {
            ELog.d(TAG, " 横屏 ");
            tv_callTime.setVisibility(View.GONE);
            tv_devName.setVisibility(View.GONE);
            linearMuteHangupParent.setVisibility(View.GONE);
            llNameCallDuration.setVisibility(View.GONE);
        }
    }


    /*多对讲的配置*/
    private void callSpeakerSetting(boolean flag) {
        // true means talking. In half-duplex mode (doubletalk 0) the microphone is on and playback
        // off, so the speaker does not feed back into the mic; otherwise both are on. The
        // speakerphone is then turned off. false turns the microphone off, turns playback on
        // unless muted, and switches the speakerphone on unless a wired headset is in. Role 1008
        // uses the IOT interface; other roles need a callId.
        if (flag) {
            // 采集音频
            if (doubletalk == 0x00) {
                if (devRole == 1008) {
                    DoorBellService.icvss.getIOT().audioRecordEnable(true);
                    DoorBellService.icvss.getIOT().audioPlayEnable(false);
                } else {
                    if (callId != null) {
                        // 采集音频
                        DoorBellService.icvss.brivaroAudioRecordEnable(true, callId);
                        // 播放音频
                        DoorBellService.icvss.brivaroAudioPlayEnable(false, callId);
                    }
                }
            } else {
                if (devRole == 1008) {
                    DoorBellService.icvss.getIOT().audioRecordEnable(true);
                    DoorBellService.icvss.getIOT().audioPlayEnable(true);
                } else {
                    if (callId != null) {
                        //开始播放
                        DoorBellService.icvss.brivaroAudioPlayEnable(true, callId);
                        // 采集音频
                        DoorBellService.icvss.brivaroAudioRecordEnable(true, callId);
                    }
                }
            }
            closeSpeaker();
        } else {
            // 播放音频
            if (devRole == 1008) {
                DoorBellService.icvss.getIOT().audioRecordEnable(false);
                // 播放音频
                if (!isMuteFlag) {
                    DoorBellService.icvss.getIOT().audioPlayEnable(true);
                }
            } else {
                if (callId != null) {
                    // 不采集音频
                    DoorBellService.icvss.brivaroAudioRecordEnable(false, callId);

                    // 播放音频
                    if (!isMuteFlag) {
                        DoorBellService.icvss.brivaroAudioPlayEnable(true, callId);
                    }
                }
            }

            if (!audioManager.isWiredHeadsetOn()) {
                openSpeaker();
            }
        }
    }

    /**
     * Reads the screen size, applies the stored mute state, gives the mute/hang-up bar a 50 dp
     * height and full width, sizes the video, and shows the portrait controls. config is cleared,
     * which makes setHorizontalVisibility do nothing.
     */
    private void setVideoSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidthDip = dm.widthPixels;
        screenHeightDip = dm.heightPixels;
        setDefaultAudioMuteStatus();

        ViewGroup.LayoutParams muteHangupParams = linearMuteHangupParent.getLayoutParams();
        muteHangupParams.height = dip2px(50);
        muteHangupParams.width = screenWidthDip;
        getVerticalPixel();
        setViewVisibility(true);
        config = false;
    }

    /**
     * Rounds to the nearest pixel. For example, 50 dp at density 3.0 gives 50 * 3.0 + 0.5 = 150.5,
     * which truncates to 150.
     */
    public int dip2px(float dipValue) {
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /*
     * 设置竖屏下视频画面的尺寸
     */
    private void getVerticalPixel() {
        // In both branches the surface is full width with a 4:3 height; for example, a 1080 px
        // width gives 1080 * 4 / 3 = 1440 px. Roles 47, 1005 and 1008 get new centred layout
        // params. Other roles resize the existing params and also fix the holder's buffer to that
        // size.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        if (devRole == 47 || devRole == 1005 ||  devRole == 1008) {
                int margin = screenWidthDip * 4 / 3;
                FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(screenWidthDip, margin);
                layoutParams1.gravity = Gravity.CENTER;
                surfaceView.setLayoutParams(layoutParams1);
        } else {
            ELog.e(TAG, " 调整默认布局 ");
            int height = screenWidthDip*4/3;
            int width = screenWidthDip;
            layoutParams.width = width;
            layoutParams.height = height;
            surfaceView.setLayoutParams(layoutParams);
            surfaceView.getHolder().setFixedSize(width, height);
        }
    }

    /*点击选择框*/
    public void operationFloadBtn(boolean flag) {
        // A tap hides visible bars and cancels the pending auto-hide. Hidden bars are shown only
        // when flag is true, and they hide again after 6000 ms. The auto-hide message passes
        // false, so it can only hide bars, never show them.
        ELog.d(TAG, " operationFloadBtn() start... ");
        if (llBottomBtnParent.getVisibility() == View.VISIBLE) {
            llBottomBtnParent.setVisibility(View.INVISIBLE);
            llNameCallDuration.setVisibility(View.INVISIBLE);
            mHandler.removeMessages(HANDLER_FLOAT_BTN);
        } else {
            if (flag) {
                llBottomBtnParent.setVisibility(View.VISIBLE);
                llNameCallDuration.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(HANDLER_FLOAT_BTN, 6000);
            }
        }
    }


    /**
     * Resets the device to the original voice (code 0) through the interface matching the role.
     * Both close paths use it when isChangeSound is set.
     */
    public void relChangeSouRes() {
        if (devRole == 1008) {
            DoorBellService.icvss.getIOT().changeSound(0);
        } else {
            DoorBellService.icvss.brivaroChangeSound(callId, 0);
        }
    }

    /**
     * 格式化时间
     */
    public String format(int var) {
        // Pads single-digit values with a zero, for example 5 becomes "05" and 12 stays "12".
        // Larger values are not cut, so 100 hours shows as "100".
        String time = "" + var;
        if (time.length() == 1) {
            time = "0" + time;
        }
        return time;
    }

    /**
     * Zooming the video is not supported; every tap only shows a "not open yet" toast.
     */
    @Override
    // isBigScreen用来判断当前的surfaceView是否处于放大状态 true表示当前已经处于放大状态 false表示当前未放大处于原始状态
    public void surfaceViewOnClick(boolean isBigScreen) {
        ELog.showToastShort(this, "暂未开放..");
    }



    /**
     * Every timer in this class (connect timeout, clock, wake-up loop, unlock resend, delayed
     * finish) is a message on this one handler, so onDestroy can cancel them all together.
     */
    private final MyHandler mHandler = new MyHandler(this);

    /**
     * Holds the activity only through a WeakReference so that delayed messages do not keep a
     * finished activity alive. Each case reads and writes the activity's fields directly, and
     * messages are dropped once the activity has been collected.
     */
    private static class MyHandler extends Handler {

        private final String TAG = MyHandler.class.getSimpleName();
        private final WeakReference<LookBrivaroVideoActivity> weakReferenceActivity;

        public MyHandler(LookBrivaroVideoActivity activity) {
            weakReferenceActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LookBrivaroVideoActivity activity = weakReferenceActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    // Stage one, 15 s after onCreate: the clock text view is shown and stage two
                    // is scheduled 5 s later.
                    case HANDLER_MSG_CALL_TIMEOUT: {
                        // 倒计时
                        activity.tv_callTime.setVisibility(View.VISIBLE);

                        //显示通话时间
                        sendEmptyMessageDelayed(HANDLER_MSG_CALL_TIMEOUT_SECOND, TIMEOUT_VIDEOCALL_SECOND);
                    }
                    break;

                    case HANDLER_MSG_CALL_TIMEOUT_SECOND: {

                        activity.tv_callTime.setVisibility(View.GONE);

                        sendEmptyMessageDelayed(HANDLER_MSG_CALL_TIMEOUT_THREE, TIMEOUT_VIDEOCALL_SECOND);
                    }
                    break;

                    // Stage three, 25 s after onCreate with no video: records call_result 2,
                    // clears isConnectFlag so a late frame is ignored, shows the timeout panel
                    // with a message that depends on who placed the call, disables snapshot, hides
                    // the controls, and closes the call.
                    case HANDLER_MSG_CALL_TIMEOUT_THREE: {

                        ELog.e("test_video_timeout:", "dev:  视频建立超时... ");
                        //视频连接超时
                        activity.call_result = 0x02;

                        // 设置inline为false，不显示loading条
                        activity.isConnectFlag = false;

                        activity.realy_videoLoadingLayout.setVisibility(View.GONE);
                        activity.surfaceView.setBackgroundResource(R.color.white);
                        activity.linearCallTimeOutLayout.setVisibility(View.VISIBLE);
                        //改变通话超时字体，当客户端主动呼叫的时候提示设备无应答，当设备主动呼叫的时候显示网络不稳定
                        if (activity.isInCommingFlag) {
                            activity.tvCallTimeOutText.setText(R.string.tv_video_network_error_doorbell_hint);
                        } else {
                            activity.tvCallTimeOutText.setText(R.string.tv_video_network_error_hint);
                        }
                        activity.tv_callTime.setVisibility(View.GONE);

                        activity.tvSnapshot.setAlpha(0.5f);
                        activity.tvSnapshot.setClickable(false);

                        activity.linearMuteHangupParent.setVisibility(View.GONE);
                        activity.llBottomBtnParent.setVisibility(View.GONE);

                        if (activity.isInCommingFlag) {
                            // Cleared in both branches so a wake-up result during the exit delay
                            // cannot start a call.
                            activity.isWaitingVideo = false;
                            ELog.e(TAG, " 视频建立超时，显示门铃接听挂断提示... ");
                            activity.closeCall(R.string.tv_video_network_error_doorbell_hint);
                        } else {
                            activity.isWaitingVideo = false;
                            ELog.e(TAG, " 视频建立超时，显示主动拨打挂断提示... ");
                            activity.closeCall(R.string.tv_video_network_error_hint);
                        }

                    }
                    break;

                    // One clock tick. For example, at 00:00:59 the next tick makes second 60,
                    // which carries to 00:01:00; minutes carry into hours the same way. The next
                    // tick is scheduled only while callTimeFalg holds.
                    case MSG_VIDEO_TIME: {
                        if (activity.callTimeFalg) {
                            activity.second++;
                            if (activity.second >= 60) {
                                activity.minute++;
                                activity.second = activity.second % 60;
                            }

                            if (activity.minute >= 60) {
                                activity.hour++;
                                activity.minute = activity.minute % 60;
                            }

                            activity.tv_callTime.setText(activity.format(activity.hour) + ":" +
                                    activity.format(activity.minute) + ":" + activity.format(activity.second));
                            sendEmptyMessageDelayed(MSG_VIDEO_TIME, 1000);
                        }
                    }
                    break;

                    case MSG_CANCEL_PROGRESS: {
                        activity.stopProgressDialog();
                        break;
                    }

                    // Final step of both close paths, run TIME_CALL_CLOSE (2200 ms) after the
                    // hang-up so the exiting dialog stays visible before finish.
                    case HANDLER_MSG_CLOSE_CALL: {
                        Log.e(TAG, "dev: handleMessage:  退出视频 ");
                        activity.stopProgressDialog();
                        activity.finish();
                        break;
                    }

                    // No unlock result within 20 s: stops the resend loop and reports the
                    // operation as failed.
                    case MSG_REQUES_TIMEOUT: {

                        activity.stopProgressDialog();
                        activity.reqTimeOut = false;
                        removeMessages(HANDLER_OPEN_LOCK_RESULT);
                        ELog.showToastLong(activity, activity.getResources().getString(R.string.operation_failed));
                    }
                    break;

                    // Auto-hide after 6 s for landscape controls; setHorizontalVisibility ignores
                    // it unless config is set.
                    case GONE_HORIZONTAL_VIS: {

                        activity.setHorizontalVisibility(true);
                    }
                    break;

                    case HANDLER_FLOAT_BTN: {

                        activity.operationFloadBtn(false);
                    }
                    break;
                    // 开锁操作
                    case HANDLER_OPEN_LOCK_RESULT: {
                        // 开锁操作
                        String tempString = activity.etInputLockPasswd.getText().toString();
                        // The first 10 digits of the 13-digit millisecond clock give the time in
                        // whole seconds. For example, 1700000000123 ms gives 1700000000.
                        String curTimeSec = String.valueOf(System.currentTimeMillis()).substring(0, 10);
                        // The password is read again from the dialog's field at each resend, so
                        // every retry sends the field's current text.
                        DoorBellService.icvss.brivaroE1ProOpenLock(activity.devBid, tempString, activity.userBid,
                                Long.parseLong(curTimeSec));
                        // 每5秒重发开锁请求，直到收到应答
                        sendEmptyMessageDelayed(HANDLER_OPEN_LOCK_RESULT, 5000);
                    }
                    break;
                    // Repeats every 5 s, doing nothing but logging, until closeVoiceDesAc removes
                    // it or onDestroy clears the handler.
                    case CALL_WAKE_UP://唤醒设备
                        Log.d(TAG, "dev: handleMessage: call进行中，开始5S唤醒机制");
                        sendEmptyMessageDelayed(CALL_WAKE_UP,5000);
                        break;
                    // Each pass sends one wake-up and schedules the next, so 21 requests go out
                    // (counts 0 to 20) before the loop stops itself. Any wake-up result (event
                    // 130) and wakeUpDevice also remove the pending request.
                    case REQUEST_AWAKEN:
                        ELog.i(TAG, "dev:  唤醒设备 wake up wakeupCount: ", activity.wakeupCount);
                        // Asks the device to wake at 1 s intervals while the count is 0 through 20, then stops.
                        if(activity.wakeupCount <= 20){
                            DoorBellService.icvss.brivaroWakeUp(activity.devBid);
                            sendEmptyMessageDelayed(REQUEST_AWAKEN,1000);
                            activity.wakeupCount++;
                        }else {
                            activity.mHandler.removeMessages(REQUEST_AWAKEN);
                        }
                        break;
                    // When handled, only the pending wake-up retry is removed.
                    case REQUEST_TIMEOUT:
                        ELog.i(TAG, " wake up timeout... ");
                        Log.d(TAG, "dev: handleMessage: 唤醒超时...");
                        removeMessages(REQUEST_AWAKEN);
                        break;
                    // When handled, lets the sensor choose the orientation again.
                    case MSG_ANIMATION_TIME:
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        break;
                }
            } else {
                ELog.e(TAG, " VideoCallCaptureActivity-->activity is null... ");
            }
            // Runs even when the activity is gone, after the switch has handled or skipped the
            // message.
            super.handleMessage(msg);
        }
    }

    /**
     * Handles the unlock dialog's buttons. The submit button acts as cancel until buttonStatus
     * shows at least 6 characters have been typed.
     */
    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_submit_open_lock:
                    // Only a 6 to 12 character password is sent. Blank or out-of-range input shows
                    // a toast and keeps the dialog open.
                    if (buttonStatus) {
                        String tempString = etInputLockPasswd.getText().toString();

                        if (StringUtils.isBlank(tempString)) {
                            ELog.showToastShort(LookBrivaroVideoActivity.this,
                                    getString(R.string.login_passed_not_be_empty));
                            return;
                        }

                        int length = tempString.length();
                        if (length < 6 || length > 12) {
                            ELog.showToastShort(LookBrivaroVideoActivity.this,
                                    getString(R.string.unlocking_pwd_length_error));
                            return;
                        }

                        //发送开锁请求
                        mHandler.sendEmptyMessage(HANDLER_OPEN_LOCK_RESULT);

                        // The first request has already been queued; the dialog closes, a progress
                        // dialog appears, and a 20 s failure timeout starts. Resends continue
                        // every 5 s until event 182 or 174 arrives.
                        MyCustomDialog.canCelCustomDialog();
                        createProgressDialog(LookBrivaroVideoActivity.this, -1, false);

                        //计算超时时间
                        mHandler.sendEmptyMessageDelayed(MSG_REQUES_TIMEOUT, 20000);

                    } else {
                        MyCustomDialog.canCelCustomDialog();
                    }
                    break;

                case R.id.btn_open_lock_failed:
                    MyCustomDialog.canCelCustomDialog();
                    break;
            }
        }
    }

    /**
     * Has no effect unless config is set, and setVideoSize always clears config. When it does act,
     * true hides the mute/hang-up bar and false shows it, with horizontalVisFlag tracking the
     * result.
     */
    private void setHorizontalVisibility(boolean flag) {
        if (!config) {
            return;
        }
        if (flag) {
            linearMuteHangupParent.setVisibility(View.GONE);
            horizontalVisFlag = false;
        } else {
            linearMuteHangupParent.setVisibility(View.VISIBLE);
            horizontalVisFlag = true;
        }
    }

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS comes with a reason when Home, recent apps, lock or assist
     * dismiss system dialogs; HomeWatcherReceiver hangs up on Home and lock.
     */
    private void registerHomeKeyReceiver(Context context) {
        ELog.i(TAG, "registerHomeKeyReceiver");
        mHomeKeyReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    private void unregisterHomeKeyReceiver(Context context) {
        ELog.i(TAG, "unregisterHomeKeyReceiver");
        if (null != mHomeKeyReceiver) {
            context.unregisterReceiver(mHomeKeyReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ELog.d(TAG, " onResume() start... ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        ELog.d(TAG, " onPause() video... ");
    }

    /**
     * Leaving the foreground hangs up, so the call never continues in the background. The
     * isNeedInitiativeHangUp guard makes this a no-op if the call was already closed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ELog.e(TAG, " onStop() start...isNeedInitiativeHangUp: ", isNeedInitiativeHangUp);
        closeVoiceDesAc();
    }

    /**
     * Cancels all pending handler messages and drops all sticky events, so no timer or stale event
     * reaches a later call screen. Any exception while unregistering is only printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ELog.d(TAG, " onDestroy() video... ");
        try {
            brivaroPreference.putBoolean("ring_call", true);
            unregisterHomeKeyReceiver(this);
            unregisterReceiver(mGattUpdateReceiver);
            mHandler.removeCallbacksAndMessages(null);
            // removeAllStickyEvents clears every sticky event in the default bus, not only the
            // ones this screen received.
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 挂断呼叫并延时退出
    public void closeVoiceDesAc() {
        // Hang-up path for Home, lock, surface loss, onStop and network failure during a call.
        // Unlike closeCall, it shows no progress dialog and does not post event 197 or clear the
        // active-call marker, but it finishes after the same 2.2 s delay.
        ELog.d(TAG, " closeVoiceDesAc() start... ");
        if (isNeedInitiativeHangUp) {
            if (isChangeSound) {
                isChangeSound = false;
                relChangeSouRes();
            }
            DoorBellService.icvss.brivaroCloseCall(devBid, callId);
            isNeedInitiativeHangUp = false;
            isWaitingVideo = false;
            // Unhooking the surface callback stops surfaceDestroyed from calling back into this
            // method while the activity is torn down.
            mCreateHolder.removeCallback(this);
            DoorBellService.getServiceInstance().setVideoCallActivtyCreateOk(false);
            // 结束帧音频
            BrivaroMytool.stopFrame();
            // 回收资源，注销相关的事件
            destroy_2();

            mHandler.removeMessages(CALL_WAKE_UP);
            // The CALL_WAKE_UP loop is stopped and the finish is delayed TIME_CALL_CLOSE ms.
            mHandler.sendEmptyMessageDelayed(HANDLER_MSG_CLOSE_CALL, TIME_CALL_CLOSE);

        } else {
            ELog.d(TAG, " 已经释放了资源，销毁了界面... ");
        }
    }

    //退出程序(注销事件，回收资源)
    private boolean isHasGc = false;

    /**
     * Runs stopStatusGc once; isHasGc makes later calls from either close path return early.
     */
    private void destroy_2() {
        ELog.e(TAG, " 回收资源 ");
        if (isHasGc) {
            ELog.e(TAG, " 资源已经释放过了... ");
            return;
        }
        isHasGc = true;
        // 停止更新状态
        stopStatusGc();

    }


    // 停止更新状态
    public void stopStatusGc() {
        // Saves the mute choice for the next call, clears the "isRing" flag, stops the call clock,
        // unmutes the music stream, and turns the speakerphone off.
        ELog.e(TAG, " onStop() stopStatusGc() start... ");
        brivaroPreference.putBoolean("isRing", false);
        userPres.putBoolean(AUDIO_MUTE_FALG, isMuteFlag);

        callTimeFalg = false;
        //not mute
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);

        // Re-applies the volume read back just after unmuting, so the level is unchanged.
        current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
        closeSpeaker();
    }

    /**
     * Handles the control buttons. Voice change and mute flip their state; each hang-up button
     * closes the call; talk toggles only in full-duplex mode; unlock and snapshot run only after
     * their checks pass.
     */
    @OnClick({R.id.iv_hangup, R.id.iv_muteSwitch, R.id.tv_open_lock, R.id.tv_snapshot, R.id.tv_callTimeOutHangUp, R.id.tv_videoLoadingHangUp, R.id.relaylayout_mic, R.id.iv_change_sound})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_change_sound:
                // Sends code 1 to switch the voice on and 0 to switch it off, then flips
                // isChangeSound so both close paths know to reset it.
                int code = 0;
                if (isChangeSound) {
                    ivChangeSound.setBackgroundResource(R.drawable.button_original_sound);
                    ELog.showToastShort(this, R.string.fragment_device_item_pir_close);
                    code = 0;
                } else {
                    ivChangeSound.setBackgroundResource(R.drawable.button_uncle_sound);
                    ELog.showToastShort(this, R.string.fragment_device_item_pir_open);
                    code = 1;
                }
                if (devRole == 1008) {
                    DoorBellService.icvss.getIOT().changeSound(code);
                } else {
                    DoorBellService.icvss.brivaroChangeSound(callId, code);
                }


                isChangeSound = !isChangeSound;
                break;
            case R.id.iv_hangup:
                // 视频请求超时挂断
            case R.id.tv_videoLoadingHangUp:
            case R.id.tv_callTimeOutHangUp:
                // Clearing isWaitingVideo first stops a late wake-up result from opening a call
                // during the exit.
                isWaitingVideo = false;
                ELog.e(TAG, " 用户主动挂断... ");
                // With a known channel, all IOT calls close and the activity finishes at once.
                // Otherwise closeCall(-1) hangs up and shows the default exiting message for 2.2
                // s.
                if (channelId >= 0) {
                    Log.e(TAG, "dev: onViewClicked:  用户主动挂断... ");
                    DoorBellService.icvss.getIOT().closeAllCall();
                    finish();
                } else {
                    closeCall(-1);
                }
                break;
            case R.id.iv_muteSwitch:

                // setDefaultAudioMuteStatus applies the new flag to the stream, the button image
                // and, when callId exists, the session's playback.
                isMuteFlag = !isMuteFlag;
                if (isMuteFlag) {
                    ELog.showToastShort(this, R.string.btn_mute_open_toast);
                } else {
                    ELog.showToastShort(this, R.string.btn_mute_close_toast);
                }
                setDefaultAudioMuteStatus();
                break;

            case R.id.relaylayout_mic:
                //只要按钮按动按钮这里修改静音按钮就是off
                if (doubletalk == 1) {

                    // Full-duplex talk is a latch: one tap starts talking and unmutes, the next
                    // tap stops. In landscape the auto-hide is paused while talking and re-armed
                    // for 6 s on release.
                    isClickMicFlag = !isClickMicFlag;
                    if (isClickMicFlag) {
                        if (config) {
                            mHandler.removeMessages(GONE_HORIZONTAL_VIS);
                        }
                        setDoubleTalkBtnStatus(isSupportDoubleTalk, isClickMicFlag);
                        callSpeakerSetting(true);
                        isMuteFlag = false;
                        setAudioMuteStatus();
                    } else {
                        if (config) {
                            mHandler.sendEmptyMessageDelayed(GONE_HORIZONTAL_VIS, 6000);
                        }
                        setDoubleTalkBtnStatus(isSupportDoubleTalk, isClickMicFlag);
                        callSpeakerSetting(false);
                    }
                }
                break;


            // A stored lock state of 0 shows the door-open toast instead of the dialog; any other
            // value, including the default 1 when no row exists, opens the unlock dialog.
            case R.id.tv_open_lock:
                int lockStatus = getLockStatus();
                if(lockStatus == 0){
                    String s = getString(R.string.e1pro_door_open);
                    ELog.showToastShort(this, s);
                }else {
                    showRemoteUnLockDialog(null);
                }
                break;
            case R.id.tv_snapshot:
                // A snapshot is taken only when the capture folder exists, the path is known and
                // video is playing. Rapid repeat taps are dropped before the capture request.
                if (isCreateOk) {
                    if (capturePath != null) {
                        if (videoIsPlaying) {
                            // The file name is the capture folder, a generated timestamp name and
                            // ".jpg" joined with no separators, so capturePath must end with its
                            // own separator.
                            String photoPath = StringUtils.join(
                                    new String[]{capturePath, DateHelper.createCapturePicName(), ".jpg"});
                            if (NoDoubleClickUtils.isDoubleClick()) {
                                ELog.e(TAG, " 抓拍点击太频繁，拦截频繁点击操作 ");
                                return;
                            }
                            if (devRole == 1008) {
                                DoorBellService.icvss.getIOT().capture(photoPath, camera_width, camera_height);
                            } else {
                                DoorBellService.icvss.brivaroSnapCapture(callId, devRole, photoPath, camera_width, camera_height);
                            }
                            snapCaptureList.add(photoPath);
                            //标记未读告警表中有新的抓拍图片
                            if (StringUtils.isNotEmpty(userName)&& StringUtils.isNotEmpty(devBid)) {
                                //如果是多子设备，标记所有子设备
                                TabSmartDevInfo smartDev = SmartDevInfoService.getInstance().queryByNameAndSid(userName, devBid);

                                // When the device record is found, every device that shares its
                                // mid is flagged as having a new image; otherwise only this device
                                // is flagged. Rows already flagged 1, or missing, are left alone.
                                if (smartDev != null) {
                                    String mid = smartDev.getMid();
                                    List<TabSmartDevInfo> smartDevList = SmartDevInfoService.getInstance().queryByNameAndMid(userName, mid);
                                    if (smartDevList != null && smartDevList.size() > 0) {
                                        for (int i = 0; i < smartDevList.size(); i++) {
                                            String sid = smartDevList.get(i).getSid();
                                            TabAlarmUnReadTagInfo tabAlarmUnReadTagInfo = AlarmUnReadTagService.getInstance().queryByBidUname(sid, userName);
                                            if (tabAlarmUnReadTagInfo != null && tabAlarmUnReadTagInfo.getImageInfoFlag() != 1) {
                                                AlarmUnReadTagService.getInstance().updateImageCountTag(1, sid, userName);
                                            }
                                    }
                                    }
                                } else {
                                    TabAlarmUnReadTagInfo tabAlarmUnReadTagInfo = AlarmUnReadTagService.getInstance().queryByBidUname(devBid, userName);
                                    if (tabAlarmUnReadTagInfo != null && tabAlarmUnReadTagInfo.getImageInfoFlag() != 1) {
                                        AlarmUnReadTagService.getInstance().updateImageCountTag(1, devBid, userName);
                                    }

                                }
                            }
                            // After 1 s, the toast shows and the whole list of snapshot paths
                            // taken during this call is posted as event 41.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ELog.showToastShort(LookBrivaroVideoActivity.this, R.string.btn_snap_toast);
                                    // 发送截图数据操作
                                    EventBus.getDefault().post(
                                            new EventTotalThread(41, snapCaptureList));
                                }
                            }, 1000);

                        }
                    }
                }

                break;

            default:
        }
    }




    /**
     * Builds a fresh unlock dialog each time. The submit button starts as cancel (buttonStatus
     * false) until the watcher sees 6 characters. The dialog is shown before its width is set, the
     * width is 100 px less than the display, and the keyboard is raised for the password field.
     */
    private void showRemoteUnLockDialog(String message) {
        buttonStatus = false;
        remoteUnLockDialog = MyCustomDialog.getDialog(LookBrivaroVideoActivity.this);
        View view = remoteUnLockDialog.setDialogContentView(R.layout.dialog_view_open_lock);
        // 输入密锁
        tvOpenLockMessage = (TextView) view.findViewById(R.id.tv_open_lock_message);
        etInputLockPasswd = (EditText) view.findViewById(R.id.et_input_lock_passwd);
        btnSubmitOpenLock = (Button) view.findViewById(R.id.btn_submit_open_lock);
        MyOnClickListener listener = new MyOnClickListener();
        btnSubmitOpenLock.setOnClickListener(listener);

        if (StringUtils.isNotBlank(message)) {
            tvOpenLockMessage.setText(message);
        }
        etInputLockPasswd.addTextChangedListener(new MyTextWatcher());
        remoteUnLockDialog.show();
        if (null != remoteUnLockDialog) {
            android.view.Display display = this.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = remoteUnLockDialog.getWindow().getAttributes();
            lp.width = display.getWidth() - 100;
            remoteUnLockDialog.getWindow().setAttributes(lp);
        }
        BrivaroMytool.showInputMethod(etInputLockPasswd);
    }

    /**
     * Only onTextChanged matters: it switches the submit button between send and cancel as the
     * length crosses 6 characters.
     */
    private class MyTextWatcher implements TextWatcher {

        // 文本改变之前触发
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // 文本改变中触发
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The length is read from the field itself rather than from s, so it reflects the text
            // after the change.
            int length = etInputLockPasswd.length();
            int minLength = 6;
            if (length >= minLength) {

                btnSubmitOpenLock.setBackgroundResource(R.drawable.image_buttons_ok_selector);
                btnSubmitOpenLock.setText(getString(R.string.ok));
                buttonStatus = true;
            } else {
                btnSubmitOpenLock.setBackgroundResource(R.drawable.image_buttons_cancel_selector);
                btnSubmitOpenLock.setText(getString(R.string.cancel));
                buttonStatus = false;
            }
        }

        // 文本改变之后触发
        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Push-to-talk for half-duplex mode: pressing talks and releasing goes back to listening, with
     * the button look changed to match.
     */
    @OnTouch(R.id.relaylayout_mic)
    public boolean onTouchMic(View view, MotionEvent event) {
        if (doubletalk == 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (config) {
                        mHandler.removeMessages(GONE_HORIZONTAL_VIS);
                    }
                    callSpeakerSetting(true);
                    tv_mic.setText(getString(R.string.loosen_the_end));
                    tv_mic.setTextColor(Color.rgb(0xfb, 0xf8, 0xf3));
                    relaylayoutMic.setBackgroundResource(R.drawable.btn_two_way_voice_press_style);
                    break;
                case MotionEvent.ACTION_UP:

                    if (config) {
                        mHandler.sendEmptyMessageDelayed(GONE_HORIZONTAL_VIS, 6000);
                    }
                    callSpeakerSetting(false);
                    tv_mic.setText(getString(R.string.hold_down_the_talk));
                    tv_mic.setTextColor(Color.rgb(0x75, 0x4c, 0x24));
                    relaylayoutMic.setBackgroundResource(R.drawable.btn_two_way_voice_style);
                    break;
            }
        }
        // Returning false leaves the touch unconsumed, so the click handler for the same view
        // still runs; its talk branch acts only in full-duplex mode, so the two never both toggle
        // audio.
        return false;
    }

    /**
     * Volume keys are handled here rather than by the system, so they also clear mute. Back hangs
     * up through closeCall on the first press only; returning true stops the default back action
     * from finishing the activity at once.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                offMute(true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                offMute(false);
                return true;

            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    isWaitingVideo = false;
                    ELog.e(TAG, " 用户返回操作挂断... ");
                    closeCall(-1);
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any volume key press turns off mute first. The music stream is then stepped one unit up or
     * down with the system volume UI and a click sound, and the new level is read back into
     * muteVolume.
     */
    public void offMute(boolean isUp) {
        if (isMuteFlag) {
            isMuteFlag = false;
            setDefaultAudioMuteStatus();
            ELog.showToastShort(this, R.string.btn_mute_close_toast);
        }
        if (isUp) {
            direction = AudioManager.ADJUST_RAISE;
        } else {
            direction = AudioManager.ADJUST_LOWER;
        }

        audioManager.adjustStreamVolume(
                AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI
                        | AudioManager.FLAG_PLAY_SOUND);

        muteVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, muteVolume, 0);
    }

    /**
     * 扬声器打开公共方法
     */
    public void openSpeaker() {
        // Fetches the AudioManager again and turns the speakerphone on only when it is off. Errors
        // are printed and ignored.
        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 关闭扬声器/听筒
     */
    public void closeSpeaker() {
        // Skips the call when audioManager is null and only turns the speakerphone off when it is
        // on.
        try {
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //挂断设备和用户主动挂断调用
    private void closeCall(int strId) {
        // Hang-up path for user actions, timeout and device offline. Under the same one-time guard
        // as closeVoiceDesAc, it resets the voice, closes the call, releases resources, posts
        // event 197 (false) and shows a progress dialog for 2.2 s before finish. The active-call
        // marker is cleared even when the guard skips the rest.
        ELog.d(TAG, " closeCall() start...isNeedInitiativeHangUp: ", isNeedInitiativeHangUp);
        if (isNeedInitiativeHangUp) {
            if (isChangeSound) {
                isChangeSound = false;
                relChangeSouRes();
            }
            isNeedInitiativeHangUp = false;
            isWaitingVideo = false;
            DoorBellService.icvss.brivaroCloseCall(devBid, callId);
            mCreateHolder.removeCallback(this);
            DoorBellService.getServiceInstance().setVideoCallActivtyCreateOk(false);

            // 结束帧音频
            BrivaroMytool.stopFrame();
            // 回收资源，注销相关的事件
            destroy_2();
            EventBus.getDefault().post(new EventTotalThread(197, false));
            ELog.d(TAG, " 执行延迟退出操作 1.5s... ");
            // -1 is replaced by the generic exiting message; any other value is shown as given.
            strId = strId == -1 ? R.string.exiting_please_wait : strId;
            createProgressDialog(this, strId, true);
            mHandler.sendEmptyMessageDelayed(HANDLER_MSG_CLOSE_CALL, TIME_CALL_CLOSE);
        }
        brivaroPreference.putString("t1_active_call_wake_up", null);
    }


    // 调整扬声器置
    private void setDefaultAudioMuteStatus() {
        //是否关闭除铃声外的声音
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC,
                isMuteFlag);
        // Applies isMuteFlag everywhere. Muted turns session playback off; unmuted turns it on and
        // re-applies the current volume. In both cases the microphone is on only in full-duplex
        // mode while talk is latched. The session calls run only with a callId, so role-1008 calls
        // change only the stream and the button.
        if (isMuteFlag) {
            if (callId != null) {
                //控制播放声音
                DoorBellService.icvss.brivaroAudioPlayEnable(false, callId);

                //夹断支持
                if (doubletalk == 1 && isClickMicFlag) {
                    DoorBellService.icvss.brivaroAudioRecordEnable(true, callId);
                } else {
                    DoorBellService.icvss.brivaroAudioRecordEnable(false, callId);
                }
            }
            iv_muteSwitch.setBackgroundResource(R.drawable.videocall_mute_switch_highlight);//静音打开
        } else {//关闭静音
            if (callId != null) {
                DoorBellService.icvss.brivaroAudioPlayEnable(true, callId);

                //多对讲支持
                if (doubletalk == 1 && isClickMicFlag) {
                    DoorBellService.icvss.brivaroAudioRecordEnable(true, callId);
                } else {
                    DoorBellService.icvss.brivaroAudioRecordEnable(false, callId);
                }
            }
            iv_muteSwitch.setBackgroundResource(R.drawable.videocall_mute_switch);//静音关闭

            muteVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, muteVolume, 0);
        }
    }

    // 配置mute状态
    private void setAudioMuteStatus() {
        // Lighter form of setDefaultAudioMuteStatus: it changes only the stream mute, the volume
        // and the button image, not session playback or the microphone. Full-duplex talk uses it
        // so callSpeakerSetting's audio choice stays in place.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC,
                isMuteFlag);

        if (isMuteFlag) {
            iv_muteSwitch.setBackgroundResource(R.drawable.videocall_mute_switch_highlight);//静音打开
        } else {//关闭静音

            muteVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, muteVolume, 0);
            iv_muteSwitch.setBackgroundResource(R.drawable.videocall_mute_switch);//静音关闭
        }
    }

    // 初始化抓拍地址
    private boolean checkCapturePathIsExist() {

        // 图像采集路径
        capturePath = BrivaroMytool.captureLocalPath(this, devName,
                DateHelper.createCaptureFolderName(), userName);

        // 检测文件是否存在
        boolean isCreateOk = FileHelper.fileIsExist(capturePath);
        // The capture folder (per device, folder name and user) is created when missing; the
        // returned result decides whether snapshots are allowed.
        if (!isCreateOk) {
            isCreateOk = FileHelper.createDirectory(capturePath);
        }
        return isCreateOk;
    }

    /**
     * Collects every snapshot path taken during this call; the whole list is posted with each
     * event 41.
     */
    private List<String> snapCaptureList;

    /**
     * Buddy row for this device and user; event 0 uses it to check online status for roles other
     * than 28.
     */
    public TabBuddyInfo getBuddyInfoByService() {


        return BuddyInfoService.getInstance().queryByBid(devBid, userName);
    }

    /**
     * Per-user detail row; event 0 uses it for role 28 and the unlock and version code also read
     * it.
     */
    public TabR700DeviceDetailsInfo getR700DetailsByService() {

        return R700DeviceDetailsService.getInstance().queryByBidUname(devBid, userName);
    }

    /**
     * Zeros the call statistics fields (channel and video timing, display flag, call type).
     */
    private void clearVariable() {
        // 每次都要传递的变量
        channel_build = 0;
        channel_time = 0;
        video_show = 0;
        video_time = 0;
        call_time = 0;
        call_type = 0;
    }

    private HomeWatcherReceiver mHomeKeyReceiver = null;

    /**
     * Watches system-dialog dismissal. A short Home press or the lock key hangs up through
     * closeVoiceDesAc; the recent-apps and assist reasons are only logged.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
        private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            ELog.e(TAG, "onReceive: action: " + action);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                ELog.e(TAG, "reason: " + reason);
                // The "reason" extra tells a short Home press apart from recent apps, lock and
                // assist; a missing reason matches none of them, so nothing happens.
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    // 短按Home键
                    ELog.e(TAG, " home按键 isNeedInitiativeHangUp: ", isNeedInitiativeHangUp);
                    closeVoiceDesAc();

                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    // 长按Home键 或者 activity切换键
                    ELog.e(TAG, "long press home key or activity switch");

                } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                    // 锁屏
                    ELog.e(TAG, " 锁屏按键 isNeedInitiativeHangUp: ", isNeedInitiativeHangUp);
                    closeVoiceDesAc();
                } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                    ELog.e(TAG, "assist");
                }
            }
        }
    }

}
