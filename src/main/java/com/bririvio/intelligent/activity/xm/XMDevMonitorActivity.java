/*
 * Shows live video from one XM camera or door-lock device and, when opened from the alarm screen
 * within 45 seconds of a ring, lets the user slide to unlock the door remotely. onCreate wires the
 * views and reads the intent, then asks the account manager to refresh the device state. The
 * refresh callback either logs in or sends a wake-up command, and a successful login starts the
 * MonitorManager of each channel. When the player reports state 0, loadVideoDataSuccess turns on
 * sound, the talk controls, the optional unlock slider and a 30-second idle countdown. Load
 * progress, timeouts and countdowns run as delayed messages on handlerTime and share counters kept
 * in fields.
 */
package com.bririvio.intelligent.activity.xm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.VideoLoadFailHelpActivity;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.utils.BrivaroMytool;
import com.bririvio.intelligent.utils.MD5Util;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.bririvio.intelligent.view.myview.XMOpenLockSlipButton;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.ElectCapacityBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.doorlock.DoorLockAuthManageBean;
import com.lib.sdk.bean.doorlock.OPDoorLockProCmd;
import com.manager.ScreenOrientationManager;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.manager.device.DeviceManager;
import com.manager.device.config.DevConfigInfo;
import com.manager.device.config.DevConfigManager;
import com.manager.device.config.DevReportManager;
import com.manager.device.idr.IDRManager;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.PlayerAttribute;
import com.manager.device.media.monitor.MonitorManager;
import com.xm.ui.dialog.XMPromptDlg;
import com.xm.ui.media.MultiWinLayout;
import com.xm.ui.widget.BtnColorBK;
import com.xm.ui.widget.ListSelectItem;
import com.xm.ui.widget.RippleButton;

import java.util.HashMap;
import java.util.List;

/**
 * 雄迈视频监控
 */
public class XMDevMonitorActivity extends BaseActivity implements DevReportManager.OnDevReportListener, View.OnClickListener, MediaManager.OnMediaManagerYUVListener {
    /**
     * Set to false when a slide-to-unlock request starts and to true by handlerOpenLockTime when
     * the slider is reset. Being static, it is shared by every instance and readable without one.
     */
    public static boolean isOpenLockSuccess;
    /**
     * Becomes true in loadVideoDataSuccess once the player reports state 0. The unlock slider, the
     * slider reset handler and onRestart all check it before acting.
     */
    public static boolean isPlaying;

    String TAG = XMDevMonitorActivity.class.getName();
    /**
     * 由哪个页面跳过来的
     */
    private String from = "";
    //设备状态
    private int devState = 1;
    /**
     * Host layout split into equal video windows by initPlayWnd; it must be found in init before
     * initData runs.
     */
    private MultiWinLayout playWndLayout;// 视频播放主界面
    /**
     * Containers returned by setViewCount. The window count is chnCount rounded up to a square, so
     * every channel loop is bounded by both chnCount and this length.
     */
    private ViewGroup[] playViews;
    /**
     * One monitor per channel id, filled by initMonitor. Every audio, talk and play helper below
     * looks up its channel here and returns quietly when the id is absent.
     */
    private HashMap<Integer, MonitorManager> monitorManagers;// 监视器对象集合
    private String devId;
    /**
     * Never assigned here, so startMonitor passes the default false to each monitor.
     */
    private boolean isRealTimeEnable;// 是否实时监控
    /**
     * Set to "admin" in initData; the login failure handlers may replace it with another name
     * before retrying.
     */
    private String loginName = "";// 登录设备的用户名
    /**
     * Cleared in initData even when the intent carried a value. The -11301 handler derives a value
     * when it is empty and otherwise sets a fixed one.
     */
    private String loginPass = "";// 登录设备的密码
    /**
     * Retry counter shared by wake-up failures and generic login failures. It starts at 1 and
     * retries stop once it reaches 5, so the two paths together get at most four retries. onCreate
     * and the retry button reset it to 1.
     */
    private int loadVideoCount = 1;//加载视频次数
    /**
     * Reset to 1 before each login attempt chain; the low-power failure path increments it after a
     * retry.
     */
    private int loginDevTime = 1;//登录设备次数
    /**
     * Number of channels to play. With the default of 1, only channel 0 gets a window and a
     * monitor.
     */
    private int chnCount = 1;// 通道总数
    private boolean isOK = true;//当前页面的状态判断
    /**
     * Set to true in onCreate; the unlock slider springs back when it is false.
     */
    private boolean isOnLine = false;//设备是否在线
    /**
     * True from the moment the user slides until the unlock callback or the TimerLoadOpenLock
     * timeout clears it; while true, a further slide only shows a toast.
     */
    private boolean isOpenLocking = false;
    /**
     * True while the first frame is awaited. TimerLoadVideo ticks only while it holds, so clearing
     * it ends the progress chain.
     */
    private boolean isLoadingVideo = false;//正在加载视频
    /**
     * Mirrors timerOpenVideo while loading and is reset to 0 when loading ends.
     */
    private int loadVideoProcess = 0;//加载视频进度

    private ImageView ivVoice;       // 声音
    private ImageView ivHangUp;      // 挂断
    private ImageView ivSpeaker;     // 扬声器
    /**
     * Tracks whether monitor sound is on and which icon ivVoice shows. The voice button uses it to
     * decide between opening and closing.
     */
    private boolean isOpenVoice; // 是否打开声音
    private Button btnFullScreen;    // 全屏
    /**
     * Hold-to-talk button wired in init; loadVideoDataSuccess hides it once video plays.
     */
    private RippleButton btnSingleTalk;  //单向对讲按钮
    XMOpenLockSlipButton olsbOpenLock;

    private LinearLayout llLoadVideoProcess;//加载视频动画
    private TextView tvLoadVideoProcess;//加载视频百分比
    private TextView tvOpenLockTimeTip;//开锁提示
    private TextView tvRate;//网速
    private RelativeLayout muti_btn_layout;//底部按钮布局

    /**
     * Passed to the talk manager each time half-duplex talk starts.
     */
    private int speakerType;                    // 对讲的语音类型
    /**
     * True while two-way talk is on. The voice button refuses to mute in this state, and
     * loadVideoDataSuccess clears it before re-opening sound.
     */
    private boolean isOpenDoubleSpeaker = false;//是否打开双向对讲

    /**
     * Load-failure popup; showLoadVideoFailHelp replaces it with a new window each time.
     */
    private PopupWindow windowHelp;

    /**
     * Fetched for devId in initData. unLock and updateDoorUserInfo both send their commands
     * through it, so neither may run before initData.
     */
    private DevConfigManager devConfigManager;//和设备交互的管理类
    /**
     * Read from the "lockInfo" intent extra. loadVideoDataSuccess reads its permission string and
     * role to decide whether to offer remote unlock.
     */
    private LockDetailInfo lockDetailInfo;//当前智能门锁设备信息
    //设备用户列表
    private List<DoorLockAuthManageBean> doorLockBeans;

    /**
     * Overlay shown during the last 10 seconds of the idle countdown, with quit and continue
     * buttons.
     */
    private LinearLayout llVideoSleepTip;//设备正在进入休眠提示
    private TextView tvTimeContent;//时间内容
    private TextView tvQuitNow;//立即退出
    private TextView tvContinueLook;//继续观看
    private int portraitHeight;//竖屏播放区域高度
    private int portraitWidth;//竖屏播放区域宽度
    /**
     * Holds the preset keypad views, which are inflated in initPresetLayout.
     */
    private PresetViewHolder presetViewHolder;


    /**
     * Number of 200 ms load-progress ticks so far; onResume and the retry button reset it to 0.
     */
    int timerOpenVideo = 0;
    /**
     * Seconds counted since the unlock request was sent; compared against 20 to detect a timeout.
     */
    int timerOpenLock = 0;
    /**
     * Seconds counted while the slider is held in its success state after an unlock.
     */
    int timerRestoreStatus = 0;
    /**
     * Seconds left before the viewer closes itself; reset to 30 when video starts or the user
     * chooses to keep watching.
     */
    int timerPlayVideoCount = 30;

    /**
     * Message ids for handlerTime; they only need to differ from each other within that handler.
     */
    private final int TimerLoadVideo = 101;
    private final int TimerLoadOpenLock = 102;
    private final int TimerOpenLockSuccessRestore = 201;
    private final int TimerEnableOpenLock = 202;
    private final int TimerPlayVideo = 203;
    private final int TimerAgainUnlock = 204;

    /**
     * Single handler that runs every timer of the screen. Each case re-posts its own id with a
     * delay to form a repeating chain, and removeMessages with that id stops the chain. The
     * no-argument Handler binds to the looper of the thread that builds the activity.
     */
    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TimerLoadVideo:
                    // Once loading has ended, a pending tick does nothing and the chain stops.
                    if (isLoadingVideo) {
                        // Ticks run every 200 ms, so counts 0 to 200 cover about 40 seconds. The
                        // shown percent equals the count up to 99 and then stays at 99; for
                        // example, tick 150 still shows "99%". Tick 201 triggers the timeout
                        // branch.
                        if (timerOpenVideo <= 200) {
                            loadVideoProcess = timerOpenVideo;
                            llLoadVideoProcess.setVisibility(View.VISIBLE);
                            if (timerOpenVideo < 100) {
                                tvLoadVideoProcess.setText(loadVideoProcess + "%");
                            } else {
                                tvLoadVideoProcess.setText(99 + "%");
                            }
                            timerOpenVideo++;
                            handlerTime.sendEmptyMessageDelayed(TimerLoadVideo, 200);
                        } else {
                            isLoadingVideo = false;
                            Log.d(TAG, "loadVideo: handleMessage: 视频加载超时");
                            loadVideoProcess = 0;
                            llLoadVideoProcess.setVisibility(View.GONE);
                            showLoadVideoFailHelp();
                        }
                    }
                    break;
                case TimerOpenLockSuccessRestore:
                    // Starting with delay 0 from the unlock success callback, ticks at 0 to 7
                    // seconds keep the slider checked and disabled. The tick at 8 seconds sees a
                    // count of 8 and re-enables it, shortly before handlerOpenLockTime resets the
                    // images at 9 seconds.
                    if (timerRestoreStatus < 8) {
                        olsbOpenLock.setCheck(true);
                        olsbOpenLock.setEnabled(false);

                        timerRestoreStatus++;

                        handlerTime.sendEmptyMessageDelayed(TimerOpenLockSuccessRestore, 1000);
                    } else {
                        Log.d(TAG, "zhc: handleMessage: 开锁成功，9秒计时结束");
                        olsbOpenLock.setEnabled(true);
                    }
                    break;
                case TimerEnableOpenLock:
                    // Remote unlock is offered for 45 seconds after MyApplication.RingTime, in
                    // seconds. If the ring was 30 seconds ago this gives 15, shown as
                    // "15秒内可远程开锁一次", and the tick repeats every second.
                    long timeTemp = 45 - (System.currentTimeMillis() / 1000 - MyApplication.RingTime);
                    if (timeTemp > 0) {
                        tvOpenLockTimeTip.setText(timeTemp + "秒内可远程开锁一次");

                        handlerTime.sendEmptyMessageDelayed(TimerEnableOpenLock, 1000);
                    } else {
                        // Window expired: the countdown stops and the unlock controls are hidden.
                        handlerTime.removeMessages(TimerEnableOpenLock);
                        closeOpenLockFunction();
                    }
                    break;
                case TimerLoadOpenLock:
                    // First posted one second after the slide. Counts 0 to 20 are stepped over 21
                    // ticks, so a request with no callback times out about 22 seconds after the
                    // slide.
                    if (isOpenLocking) {
                        if (timerOpenLock <= 20) {
                            timerOpenLock++;

                            handlerTime.sendEmptyMessageDelayed(TimerLoadOpenLock, 1000);
                        } else {
                            Log.d(TAG, "handleMessage: 开锁超时");
                            isOpenLocking = false;

                            MyProgressDialog.dismissProgressDialog(XMDevMonitorActivity.this);

                            showToast("开锁失败，请重新尝试");

                            // Puts the slider back in its ready state through the same reset
                            // message used after a success.
                            if (isPlaying) {
                                handlerOpenLockTime.sendEmptyMessageDelayed(UnlockSuccess, 0);
                            }
                        }
                    } else {
                        // The unlock callback has already cleared isOpenLocking, so this tick
                        // dismisses the dialog and the chain ends.
                        Log.d(TAG, "handleMessage: 开锁结束或超时");
                        MyProgressDialog.dismissProgressDialog(XMDevMonitorActivity.this);
                    }
                    break;
                case TimerPlayVideo:

                    // Starting from 30, ticks from 30 down to 11 keep the overlay hidden (20
                    // seconds). Counts 10 to 1 show the overlay with the remaining seconds, and
                    // the tick at 0 closes the screen about 31 seconds after video started.
                    if (timerPlayVideoCount > 10) {
                        llVideoSleepTip.setVisibility(View.GONE);

                        timerPlayVideoCount--;

                        handlerTime.sendEmptyMessageDelayed(TimerPlayVideo, 1000);
                    } else {
                        if (timerPlayVideoCount > 0 && timerPlayVideoCount <= 10) {
                            llVideoSleepTip.setVisibility(View.VISIBLE);

                            tvTimeContent.setText("为了节省电量，设备将在" + timerPlayVideoCount + "秒后进入休眠状态\n并退出查看界面");

                            timerPlayVideoCount--;

                            handlerTime.sendEmptyMessageDelayed(TimerPlayVideo, 1000);
                        } else {//关闭播放界面
                            // Marks the exit as intentional before finishing; onClick and
                            // onBackPressed do the same.
                            isActiveQuit = true;
                            llVideoSleepTip.setVisibility(View.GONE);
                            handlerTime.removeMessages(TimerPlayVideo);
                            finish();
                        }
                    }
                    break;
                case TimerAgainUnlock:
                    // Second unLock attempt, posted 3 seconds after unLock found no door lock
                    // users and asked for them again.
                    unLock();
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Id for the separate slider-reset handler below; onDestroy clears both handlers.
     */
    private final int UnlockSuccess = 100;
    /**
     * Handles only the slider reset. It posts either 9 seconds after a successful unlock or
     * immediately after a failure or timeout.
     */
    private Handler handlerOpenLockTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Does nothing once video has stopped playing, so the slider is left as it is.
            if (msg.what == UnlockSuccess && isPlaying) {
                Log.e(TAG, "zhc: handlerOpenLockTime: 开锁成功，恢复默认状态");

                isOpenLockSuccess = true;

                olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock);
                olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway_on);
                olsbOpenLock.setCheck(false);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Wakes a sleeping or offline device so that a later state refresh can lead to a login. On
     * success it asks the server for a fresh state, which reaches devStateListener and
     * updateDevState again. On failure it retries itself until loadVideoCount reaches 5.
     */
    private void wakeUpAndSendCtrl(String devId) {
        if (TextUtils.isEmpty(devId)) {
            Log.e(TAG, "xiongmai: wakeUpAndSendCtrl: devId为空");
            return;
        }

        // States 1 and 4 are "在线" and "WAKE" in updateDevState's table; those devices need no
        // wake-up.
        if (devState == 1 || devState == 4) {
            return;
        }

        try {
            // Builds the JSON {"ExtInfo":{"Cmd":"1"}} through nested maps and Gson.
            HashMap<String, String> cmdMap = new HashMap<>();
            cmdMap.put("Cmd", "1");
            HashMap<String, HashMap<String, String>> reqMap = new HashMap<>();
            reqMap.put("ExtInfo", cmdMap);
            String cmdParam = new Gson().toJson(reqMap);

            DeviceManager.getInstance().wakeUpAndSendCtrl(devId, cmdParam,
                    new DeviceManager.OnDevManagerListener() {

                        @Override
                        public void onSuccess(String devId, int msgId, Object result) {
                            try {
                                Log.d(TAG, "linfeng: xiongmai: wakeUpAndSendCtrl: 发送唤醒命令成功");

                                // The refresh completes in devStateListener.onUpdateCompleted,
                                // which calls updateDevState unless a login is already running.
                                XMAccountManager.getInstance().updateDevStateFromServer(
                                        devStateListener, devId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String devId, int msgId, String jsonName, int errorId) {
                            Log.e(TAG, "linfeng: xiongmai: wakeUpAndSendCtrl: onFailed: 发送唤醒失败，再次发送唤醒");

                            // With loadVideoCount starting at 1, this allows four more wake-up
                            // attempts before a toast reports failure.
                            if (loadVideoCount < 5) {
                                loadVideoCount = loadVideoCount + 1;
                                wakeUpAndSendCtrl(devId);
                            } else {
                                Toast.makeText(XMDevMonitorActivity.this, "打开视频失败，请重新尝试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "linfeng: xiongmai: wakeUpAndSendCtrl: " + e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView; BrivaroMytool.unLockScreen receives this activity.
        BrivaroMytool.unLockScreen(this);
        setContentView(R.layout.activity_xm_device_camera);
        initView(this, "查看监控");

        Log.e(TAG, "linfeng: xiongmai: onCreate: 查看视频，正在加载..");

        // Stays "1" while this screen is open and is set back to "" in onDestroy.
        MyApplication.isShowDoorRingWindows = "1";
        // Loading starts as true so that onResume, which runs after onCreate, starts the progress
        // timer.
        isLoadingVideo = true;
        isOnLine = true;
        loadVideoCount = 1;
        loginDevTime = 1;
        isActiveQuit = false;

        // init must run first, because initData's initPlayWnd uses playWndLayout, which init
        // finds.
        init();
        initData();

        // The state query comes last, because its callback may log in and start monitors, which
        // need the monitorManagers map and devConfigManager set up in initData.
        Log.d(TAG, "linfeng: xiongmai: onCreate: 查询设备状态");

        //查询设备状态
        XMAccountManager.getInstance().updateDevStateFromServer(devStateListener, devId);
    }

    /**
     * Finds the views, attaches click handlers and the unlock slider listener, and builds the
     * preset keypad.
     */
    private void init() {
        playWndLayout = findViewById(R.id.layoutPlayWnd);

        ivHangUp = findViewById(R.id.iv_xm_video_hangup);
        ivSpeaker = findViewById(R.id.iv_xm_video_speak);
        ivVoice = findViewById(R.id.iv_xm_video_voice);

        btnFullScreen = findViewById(R.id.btn_full_screen);
        btnSingleTalk = findViewById(R.id.btn_single_talk);
        muti_btn_layout = findViewById(R.id.muti_btn_layout);

        olsbOpenLock = findViewById(R.id.olsb_switch_open_lock);
        llLoadVideoProcess = findViewById(R.id.ll_loading_video);
        tvLoadVideoProcess = findViewById(R.id.tv_load_video_process);
        tvOpenLockTimeTip = findViewById(R.id.tv_open_lock_time_tip);
        tvRate = findViewById(R.id.tv_rate);

        llVideoSleepTip = findViewById(R.id.ll_video_sleep_tip);
        tvTimeContent = findViewById(R.id.tv_look_time_content);
        tvQuitNow = findViewById(R.id.tv_quit_now);
        tvContinueLook = findViewById(R.id.tv_continue_look);
        tvQuitNow.setOnClickListener(this);
        tvContinueLook.setOnClickListener(this);

        initPresetLayout();

        ivHangUp.setOnClickListener(this);
        ivSpeaker.setOnClickListener(this);
        ivVoice.setOnClickListener(this);
        btnFullScreen.setOnClickListener(this);

        // Attaches the unlock slider listener; this also resets unlockTime to 1.
        setListener();

        // Push-to-talk: pressing starts half-duplex talk and marks sound on, and releasing or
        // cancelling stops it.
        btnSingleTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    //点击
                    case MotionEvent.ACTION_DOWN:
                        startSingleIntercomAndSpeak(0);
                        btnSingleTalk.setUpGestureEnable(true);
                        isOpenVoice = true;
                        ivVoice.setImageResource(R.mipmap.ic_video_sound_on);
                        break;
                    //松开
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stopSingleIntercomAndHear(0);
                        break;
                    default:
                        break;
                }
                // Consuming every event keeps the following ACTION_UP or ACTION_CANCEL coming to
                // this view, so talk always stops on release.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Routes the buttons of the video screen and the sleep overlay.
        switch (v.getId()) {
            case R.id.iv_xm_video_hangup:
                // Hang-up cancels the idle countdown before finishing, so no TimerPlayVideo tick
                // runs during teardown.
                isActiveQuit = true;

                llVideoSleepTip.setVisibility(View.GONE);
                handlerTime.removeMessages(TimerPlayVideo);
                finish();
                break;
            case R.id.btn_full_screen:
                // Only channel 0 is ever made full screen.
                setVideoFullScreen(0, true);
                break;
            case R.id.iv_xm_video_voice:
                // During two-way talk, sound stays on; otherwise the button toggles sound, and
                // muting also ends any talk session and clears speakState.
                if (!isOpenDoubleSpeaker) {
                    if (!isOpenVoice) {
                        openVoice(0);
                    } else {
                        closeVoice(0);
                        speakState = false;
                        stopIntercom(0);
                    }
                } else {
                    Log.d(TAG, "xiongmai: onClick: 对讲状态不能关闭声音");
                    showToast("对讲状态不能关闭声音");
                }
                break;
            case R.id.iv_xm_video_speak:
                // speakState flips between starting and stopping two-way talk.
                if (speakState) {
                    speakerNew(false);
                } else {
                    speakerNew(true);
                }
                break;
            case R.id.tv_quit_now:
                isActiveQuit = true;
                llVideoSleepTip.setVisibility(View.GONE);
                handlerTime.removeMessages(TimerPlayVideo);
                finish();
                break;
            case R.id.tv_continue_look:
                llVideoSleepTip.setVisibility(View.GONE);
                // Continue watching restarts the 30-second idle countdown; any queued tick is
                // removed first so that only one chain runs.
                timerPlayVideoCount = 30;
                if (null != handlerTime) {
                    handlerTime.removeMessages(TimerPlayVideo);
                    handlerTime.sendEmptyMessageDelayed(TimerPlayVideo, 1000);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Hides the countdown text and the button bar. INVISIBLE keeps the bar's space in the layout,
     * unlike GONE.
     */
    private void closeOpenLockFunction() {
        tvOpenLockTimeTip.setVisibility(View.GONE);
        muti_btn_layout.setVisibility(View.INVISIBLE);
    }

    /**
     * Set to true just before each user- or timer-driven finish, and to false in onCreate and
     * onDestroy.
     */
    private boolean isActiveQuit = false;

    /**
     * Attaches the slide-to-unlock listener. A slide starts an unlock only when the device is
     * online, video is playing and no unlock is pending; otherwise the slider springs back or a
     * toast is shown.
     */
    private void setListener() {
        unlockTime = 1;
        olsbOpenLock.SetOnChangedListener(new XMOpenLockSlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                Log.e(TAG, "myResponse: OnChanged: 滑动开锁 " + CheckState);

                // Only a slide into the checked state is handled; unchecked events are ignored.
                if (CheckState) {
                    if (isOnLine) {
                        if (isPlaying) {
                            if (!isOpenLocking) {
                                isOpenLockSuccess = false;

                                isOpenLocking = true;
                                timerOpenLock = 0;

                                // Stores the request time in whole seconds under
                                // "bleOpenLockTime".
                                SharedPreference.getInstance().saveLong(XMDevMonitorActivity.this, "bleOpenLockTime", System.currentTimeMillis() / 1000);

                                MyProgressDialog.showProgressDialog(XMDevMonitorActivity.this, "开锁中...");

                                String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);

                                Log.d(TAG, "qmr: OnChanged: 发送远程指令");

                                // The timeout timer starts before the command is sent, so a silent
                                // device still dismisses the dialog after about 22 seconds.
                                handlerTime.sendEmptyMessageDelayed(TimerLoadOpenLock, 1000);

                                MyProgressDialog.showProgressDialog(XMDevMonitorActivity.this, "开锁中...");

                                // Allows unLock one wait-and-retry if the user list has not
                                // arrived yet.
                                unlockTime = 1;

                                unLock();
                            } else {
                                showToast("开锁中...");
                            }
                        } else {
                            Log.d(TAG, "qmr: OnChanged: 未打开视频");
                            // Springs the slider back because there is no live video.
                            olsbOpenLock.setCheck(false);
                        }
                    } else {
                        Log.d(TAG, "qmr: OnChanged: 设备不在线");
                        olsbOpenLock.setCheck(false);
                    }
                }
            }
        });
    }

    /**
     * Counts unLock attempts made without door lock users; unLock waits for users only while it is
     * below 2.
     */
    private int unlockTime = 1;

    /**
     * Sends a "RemoteOneKeyUnlock" command through devConfigManager with a 10-second timeout. If
     * the door lock user list is still empty, it first fetches the list and tries once more 3
     * seconds later; on that second try it sends the command with the fixed Arg1 "00000".
     */
    private void unLock() {
        // The result callback is shared by every branch below; both outcomes clear isOpenLocking
        // so the pending timeout tick just dismisses the dialog.
        DevConfigInfo devConfigInfoOpen = DevConfigInfo.create(new DeviceManager.OnDevManagerListener<String>() {
            @Override
            public void onSuccess(String s, int i, String s1) {
                Log.d(TAG, "xiongmai: unLock: onSuccess: 开锁成功");

                MyProgressDialog.dismissProgressDialog(XMDevMonitorActivity.this);
                showToast("开锁成功");

                // A successful unlock ends the 45-second window at once and hides the controls.
                handlerTime.removeMessages(TimerEnableOpenLock);

                closeOpenLockFunction();

                isOpenLocking = false;

                if (isPlaying) {
                    olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock_success);
                    olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway_unlock_success);
                    olsbOpenLock.invalidateNew();

                    Log.d(TAG, "zhc: openLockSuccess: 开锁成功，开始计时");

                    // Keeps the slider checked and disabled for about 8 seconds through
                    // TimerOpenLockSuccessRestore. The reset to the default images follows at 9
                    // seconds.
                    timerRestoreStatus = 0;
                    olsbOpenLock.setCheck(true);
                    handlerTime.sendEmptyMessageDelayed(TimerOpenLockSuccessRestore, 0);
                    handlerOpenLockTime.sendEmptyMessageDelayed(UnlockSuccess, 9000);
                }
            }

            @Override
            public void onFailed(String s, int i, String s1, int i1) {
                Log.d(TAG, "xiongmai: unLock: onFailed: 开锁失败");

                MyProgressDialog.dismissProgressDialog(XMDevMonitorActivity.this);

                showToast("开锁失败");

                isOpenLocking = false;

                // A failure resets the slider at once so that the user can slide again.
                if (isPlaying) {
                    handlerOpenLockTime.sendEmptyMessageDelayed(UnlockSuccess, 0);
                }
            }
        });

        try {
            // Uses the first user from the GetUsrInfo reply as the command's Arg1.
            if (doorLockBeans != null && doorLockBeans.size() > 0) {
                Log.d(TAG, "xiongmai: unLock: 获取到门锁信息，进行远程开锁");

                OPDoorLockProCmd openProCmd = new OPDoorLockProCmd();
                openProCmd.Cmd = "RemoteOneKeyUnlock";
                openProCmd.Arg1 = doorLockBeans.get(0).DoorLockID;
                openProCmd.Arg2 = "222";

                devConfigInfoOpen.setCmdId(OPDoorLockProCmd.JSON_ID);
                devConfigInfoOpen.setTimeOut(10000);
                devConfigInfoOpen.setJsonData(HandleConfigData.getSendData(OPDoorLockProCmd.JSON_NAME, "0x08", openProCmd));

                devConfigManager.setDevCmd(devConfigInfoOpen);
            } else {//未获取到门锁信息
                // unlockTime is 1 after a slide, so the first attempt without users raises it to
                // 2, refreshes the list and schedules TimerAgainUnlock. The second attempt takes
                // the else branch.
                if (unlockTime < 2) {
                    unlockTime++;
                    updateDoorUserInfo();
                    handlerTime.sendEmptyMessageDelayed(TimerAgainUnlock, 3000);
                } else {
                    Log.e(TAG, "xiongmai: unLock: 未获取到门锁信息，强制进行远程开锁");

                    OPDoorLockProCmd openProCmd = new OPDoorLockProCmd();
                    openProCmd.Cmd = "RemoteOneKeyUnlock";
                    openProCmd.Arg1 = "00000";
                    openProCmd.Arg2 = "222";

                    devConfigInfoOpen.setCmdId(OPDoorLockProCmd.JSON_ID);
                    devConfigInfoOpen.setTimeOut(10000);
                    devConfigInfoOpen.setJsonData(HandleConfigData.getSendData(OPDoorLockProCmd.JSON_NAME, "0x08", openProCmd));

                    devConfigManager.setDevCmd(devConfigInfoOpen);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "xiongmai: unLock: " + e.getMessage());
        }
    }

    private void unlockM2() {

    }

    /**
     * Set in initData and used by onBackPressed to leave landscape, and released in onDestroy.
     */
    private ScreenOrientationManager screenOrientationManager;

    /**
     * True while two-way talk was turned on with ivSpeaker; the speaker button starts or stops
     * talk based on it.
     */
    private boolean speakState = false;

    // 开启或关闭双向对讲
    private void speakerNew(boolean isSpeak) {
        // Turning on mutes monitor sound, starts full-duplex talk and switches both icons to on.
        // Turning off only acts if a talk session is really running; it ends the session and opens
        // sound again.
        if (isSpeak) {//开启对讲
            // Mutes without changing isOpenVoice, so the voice icon set just below is not
            // overwritten.
            closeVoiceBySperker(0);
            isOpenDoubleSpeaker = true;
            Log.d(TAG, "xiongmai: speakerNew: 打开对讲");
            speakState = true;
            startDoubleIntercom(0);
            ivSpeaker.setImageResource(R.mipmap.ic_video_speak_on);
            ivVoice.setImageResource(R.mipmap.ic_video_sound_on);
        } else {//关闭对讲
            if (isTalking(0)) {
                isOpenDoubleSpeaker = false;
                Log.d(TAG, "xiongmai: speakerNew: 关闭对讲");
                speakState = false;
                stopIntercom(0);
                ivSpeaker.setImageResource(R.mipmap.ic_video_speak_off);
                ivVoice.setImageResource(R.mipmap.ic_video_sound_off);
                // openVoice restores isOpenVoice and sets the sound icon back to on, replacing the
                // off icon set above.
                openVoice(0);
            }
        }
    }

    /**
     * 双向对讲和单向对讲切换
     */
    private void speaker() {
        // Builds and shows a talk dialog whose switch chooses the mode. With value 1, a tap
        // toggles two-way talk; with value 0, holding the button talks one way. Changing the mode
        // or closing the dialog ends any talk session.
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_intercom, null);
        RippleButton rippleButton = contentView.findViewById(R.id.btn_talk);
        ListSelectItem lsiDoubleTalkSwitch = contentView.findViewById(R.id.lsi_double_talk_switch);

        rippleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    //点击
                    case MotionEvent.ACTION_DOWN:
                        // In two-way mode each press toggles the session, so the release event is
                        // ignored.
                        if (lsiDoubleTalkSwitch.getRightValue() == 1) {
                            if (!isTalking(0)) {
                                startDoubleIntercom(0);
                                rippleButton.setUpGestureEnable(false);
                            } else {
                                stopIntercom(0);
                                rippleButton.clearState();
                            }
                        } else {
                            startSingleIntercomAndSpeak(0);
                            rippleButton.setUpGestureEnable(true);
                        }
                        break;
                    //松开
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Only one-way mode ends talk on release.
                        if (lsiDoubleTalkSwitch.getRightValue() == 0) {
                            stopSingleIntercomAndHear(0);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        lsiDoubleTalkSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the switch between 0 and 1, updates the hint text, and then ends any talk
                // session so that no session carries over into the new mode.
                lsiDoubleTalkSwitch.setRightImage(lsiDoubleTalkSwitch.getRightValue() == 0 ? 1 : 0);
                if (lsiDoubleTalkSwitch.getRightValue() == 1) {
                    rippleButton.setTabText("单击开启双向对讲");
                } else {
                    rippleButton.setTabText("长按开始单向对讲");
                }
                stopIntercom(0);
            }
        });

        XMPromptDlg.onShow(this, contentView, true, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopIntercom(0);
            }
        });
    }

    /**
     * 初始化播放区域
     */
    private void initPlayWnd() {
        // 重新设置播放区域视图宽高
        int sqrt = (int) Math.sqrt(chnCount);
        // Rounds the channel count up to a perfect square for the grid. With 1 channel: sqrt 1
        // gives 1 window. With 3 channels: sqrt is about 1.73, the integer part 1 is smaller, so
        // (1+1)^2 = 4 windows. With 4 channels: 4 windows.
        double pow;
        if (sqrt < Math.sqrt(chnCount)) {
            pow = Math.pow(sqrt + 1, 2);
        } else {
            pow = Math.pow(sqrt, 2);
        }
        playViews = playWndLayout.setViewCount((int) pow);

        // Touch callbacks mostly return false and do nothing; onSingleWnd returns true.
        playWndLayout.setOnMultiWndListener(new MultiWinLayout.OnMultiWndListener() {
            @Override
            public boolean onTouchEvent(int wndId, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE
                        || motionEvent.getAction() == MotionEvent.ACTION_UP) {

                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                }
                return false;
            }

            @Override
            public boolean onSingleWnd(int wndId, MotionEvent motionEvent, boolean hasVideo) {
                return true;
            }

            @Override
            public void onFling(View view, MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
            }

            @Override
            public void onLongPress(View view, MotionEvent motionEvent) {

            }

            @Override
            public boolean onSingleTapConfirmed(int wndId, MotionEvent e, boolean hasVideo) {
                return false;
            }

            @Override
            public boolean onDoubleTap(View v, MotionEvent event) {
                return false;
            }

            @Override
            public boolean isDisableToChangeWndSize(int wndId) {
                return false;
            }

            @Override
            public boolean onSelectedWnd(int wndId, MotionEvent e, boolean hasVideo) {
                return false;
            }

            @Override
            public boolean onSingleTapUp(int i, MotionEvent motionEvent, boolean b) {
                return false;
            }
        });
    }

    /**
     * 初始化预置布局
     */
    private void initPresetLayout() {
        // Inflates the preset keypad and binds its controls; the layout is not attached to the
        // screen here.
        presetViewHolder = new PresetViewHolder();
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_preset_layout, null, false);
        presetViewHolder.initView(contentView);
    }

    private void initData() {
        // Reads the extras, sets the fixed login name, builds the player windows and one monitor
        // per channel, and requests the door lock user list. A missing intent ends the screen at
        // once.
        Intent it = this.getIntent();
        if (it == null) {
            isActiveQuit = true;
            Log.e(TAG, "aliPush: xiongmai: initData: intent is null，自动退出");
            finish();
            return;
        }

        // 设备序列号
        devId = it.getStringExtra("devId");
        from = it.getStringExtra("from");

        // devState keeps its default of 1 when the extra is absent, and wakeUpAndSendCtrl skips
        // state 1.
        if (it.hasExtra("devState")) {
            devState = it.getIntExtra("devState", 1);
        }

        if (it.hasExtra("loginPass")) {
            loginPass = it.getStringExtra("loginPass");
            Log.d(TAG, "xiongmai: initData: 雄迈设备登录密码已获取");
        }

        if (it.hasExtra("lockInfo")) {
            lockDetailInfo = (LockDetailInfo) getIntent().getSerializableExtra("lockInfo");
        }

        if (it.hasExtra("lockInfo")) {
            lockDetailInfo = (LockDetailInfo) getIntent().getSerializableExtra("lockInfo");
        }

        // Credentials are reset here, so the first login always uses "admin" with an empty
        // password.
        loginName = "admin";
        loginPass = "";

        // Must be set before updateDoorUserInfo at the end of this method and before any unLock.
        devConfigManager = DeviceManager.getInstance().getDevConfigManager(devId);

        // 初始化监视器对象
        monitorManagers = new HashMap<Integer, MonitorManager>();
        // 初始化播放区域
        initPlayWnd();

        // 初始化监视
        for (int i = 0; i < chnCount && i < playViews.length; i++) {
            // Binds monitor i to window i; channels beyond the number of windows get no monitor.
            initMonitor(i, playViews[i]);
        }

        screenOrientationManager = ScreenOrientationManager.getInstance();

        // Requests door lock users early so that unLock usually has a DoorLockID by the time the
        // user slides.
        updateDoorUserInfo();
    }

    /**
     * Sends a "GetUsrInfo" door lock command. When the reply parses into DoorLockAuthManageBean
     * entries, the list replaces doorLockBeans; a failure is only logged and the previous list is
     * kept.
     */
    private void updateDoorUserInfo() {
        DevConfigInfo devConfigInfo = DevConfigInfo.create(new DeviceManager.OnDevManagerListener<String>() {
            @Override
            public void onSuccess(String s, int i, String result) {
                Log.d(TAG, "xiongmai: updateDoorUserInfo: onSuccess: result:" + result);
                if (result != null) {
                    HandleConfigData<DoorLockAuthManageBean> configData = new HandleConfigData<>();
                    // getDataObj returns false for a reply it cannot parse, and doorLockBeans is
                    // then left unchanged.
                    if (configData.getDataObj(result, DoorLockAuthManageBean.class)) {
                        doorLockBeans = (List<DoorLockAuthManageBean>) configData.getObj();
                    }
                }
            }

            @Override
            public void onFailed(String s, int i, String s1, int i1) {
                Log.e(TAG, "xiongmai: updateDoorUserInfo: onFailed: s:" + s + " i:" + i + " s1:" + s1 + " i1:" + i1);
            }
        });

        OPDoorLockProCmd doorLockProCmd1 = new OPDoorLockProCmd();
        doorLockProCmd1.Cmd = "GetUsrInfo";

        // The JSON name is set so the reply is handled under "GetUsrInfo".
        devConfigInfo.setJsonName("GetUsrInfo");
        devConfigInfo.setCmdId(OPDoorLockProCmd.JSON_ID);
        devConfigInfo.setJsonData(HandleConfigData.getSendData(OPDoorLockProCmd.JSON_NAME, "0x08", doorLockProCmd1));

        devConfigManager.setDevCmd(devConfigInfo);
    }

    /**
     * 根据通道号初始化监控，已存在则复用对应的监视器
     */
    private void initMonitor(int chnId, ViewGroup viewGroup) {
        // Creates the monitor of a channel on first use and reuses it afterwards. In both cases
        // this activity becomes its media listener, so player callbacks arrive in onMediaPlayState
        // and onFailed.
        Log.d(TAG, "xiongmai: initMonitor: 初始化监控器 chnId: " + chnId);
        MonitorManager monitorManager;
        if (!monitorManagers.containsKey(chnId)) {// 创建该通道的监视管理器
            monitorManager = DeviceManager.getInstance().createMonitorPlayer(viewGroup, devId);
            // Uses software decoding for every channel.
            monitorManager.setHardDecode(false);
            monitorManager.setChnId(chnId);
            monitorManagers.put(chnId, monitorManager);
        } else {
            monitorManager = monitorManagers.get(chnId);
        }

        monitorManager.setOnMediaManagerListener(this);
    }

    // 设置视频监控全屏状态
    private void setVideoFullScreen(int chnId, boolean isFullScreen) {
        // Returns quietly for a channel without a monitor.
        Log.d(TAG, "xiongmai: setVideoFullScreen: chnId: " + chnId);
        if (!monitorManagers.containsKey(chnId)) {
            return;
        }
        MonitorManager monitor = monitorManagers.get(chnId);
        if (monitor != null) {
            monitor.setVideoFullScreen(isFullScreen);
        }
    }

    /**
     * Reads the cached state of devId that the server refresh just updated, records it in devState
     * and chooses the next step. States 1 and 4 start a login, states 0 and 2 send a wake-up, and
     * other states only log.
     */
    private void updateDevState() {
        if (TextUtils.isEmpty(devId)) {
            Log.d(TAG, "linfeng: xiongmai: updateDevState: devId为空");
            return;
        }

        // The cache may not hold the device yet; in that case nothing happens beyond a log line.
        XMDevInfo xmDevInfoTemp = DevDataCenter.getInstance().getDevInfo(devId);
        if (xmDevInfoTemp != null) {
            devState = xmDevInfoTemp.getDevState();

            String devStateStr = "未知";
            switch (xmDevInfoTemp.getDevState()) {
                case 0:
                    devStateStr = "离线";
                    break;
                case 1:
                    devStateStr = "在线";
                    break;
                case 2:
                    devStateStr = "SLEEP";
                    break;
                case 3:
                    devStateStr = "WAKE_UP";
                    break;
                case 4:
                    devStateStr = "WAKE";
                    break;
                case 5:
                    devStateStr = "SLEEP_UNWAKE";
                    break;
                case 6:
                    devStateStr = "PREPARE_SLEEP";
                    break;
            }
            Log.d(TAG, "linfeng: xiongmai: updateDevState: 设备状态：" + xmDevInfoTemp.getDevState() + " - " + devStateStr);

            // isLogining stops repeated state refreshes from starting a second login chain while
            // one is running.
            if (xmDevInfoTemp.getDevState() == 1 || xmDevInfoTemp.getDevState() == 4) {
                if (!isLogining) {
                    isLogining = true;

                    loginDevTime = 1;

                    loginDev();
                }
            } else if (xmDevInfoTemp.getDevState() == 2 ||
                    xmDevInfoTemp.getDevState() == 0) {
                // State 2 is "SLEEP" and state 0 is "离线" in the table above; a wake-up is tried
                // for both.
                wakeUpAndSendCtrl(devId);
            }
        } else {
            Log.e(TAG, "linfeng: xiongmai: updateDevState: xmDevInfoTemp is null");
        }
    }

    /**
     * Runs when the player reports state 0. It starts the 30-second idle countdown, hides the
     * loading view, marks playback, and shows the speaker and voice buttons. It offers the unlock
     * slider only to callers from "XMAlarmActivity" whose lock permission contains "openLock",
     * whose role is 1 and who are still within 45 seconds of the ring; otherwise the unlock
     * controls are hidden. Sound is then turned on.
     */
    private void loadVideoDataSuccess() {
        try {
            isOpenDoubleSpeaker = false;

            Log.d(TAG, "xiongmai: startMonitor: 开始监控");
            llVideoSleepTip.setVisibility(View.GONE);
            // A new first frame, for example after onRestart, restarts the countdown at 30 with
            // any old tick removed.
            timerPlayVideoCount = 30;
            if (null != handlerTime) {
                handlerTime.removeMessages(TimerPlayVideo);
                handlerTime.sendEmptyMessageDelayed(TimerPlayVideo, 1000);
            }

            isLoadingVideo = false;
            loadVideoProcess = 0;
            llLoadVideoProcess.setVisibility(View.GONE);
            isPlaying = true;

            ivSpeaker.setVisibility(View.VISIBLE);
            ivVoice.setVisibility(View.VISIBLE);
            btnSingleTalk.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(from) && from.equals("XMAlarmActivity")) {
                if (!TextUtils.isEmpty(lockDetailInfo.getPermission()) &&
                        lockDetailInfo.getPermission().contains("openLock")) {
                    // Same 45-second window as TimerEnableOpenLock: a ring 50 seconds ago gives -5
                    // and hides the controls.
                    long timeTemp = 45 - (System.currentTimeMillis() / 1000 - MyApplication.RingTime);

                    if (timeTemp > 0) {
                        // A role other than 1 hides the controls and returns early, so openVoice
                        // below is skipped in that case.
                        if (lockDetailInfo.getRole() != 1) {
                            closeOpenLockFunction();
                            return;
                        }

                        muti_btn_layout.setVisibility(View.VISIBLE);
                        tvOpenLockTimeTip.setVisibility(View.VISIBLE);

                        tvOpenLockTimeTip.setText(timeTemp + "秒内可远程开锁一次");

                        olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock);
                        olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway_on);
                        olsbOpenLock.setCheck(false);

                        // The first countdown tick runs without delay, so the text starts updating
                        // at once.
                        handlerTime.sendEmptyMessage(TimerEnableOpenLock);
                    } else {
                        handlerTime.removeMessages(TimerEnableOpenLock);
                        closeOpenLockFunction();
                    }
                } else {
                    closeOpenLockFunction();
                }
            } else {
                closeOpenLockFunction();
            }

            // isOpenDoubleSpeaker was cleared at the top, so sound is opened here unless two-way
            // talk was turned on in between.
            if (!isOpenDoubleSpeaker) {
                openVoice(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts playback of one channel after a login. Before that it removes devStateListener from
     * the account manager.
     */
    private void startMonitor(int chnId) {
        XMAccountManager.getInstance().removeDevStateListener(devStateListener);

        Log.d(TAG, "xiongmai: startMonitor: chnId: " + chnId);
        if (!monitorManagers.containsKey(chnId)) {
            return;
        }

        MonitorManager monitor = monitorManagers.get(chnId);
        if (monitor != null) {
            monitor.setStreamType(1);
            monitor.setRealTimeEnable(isRealTimeEnable);
            // 启动监控
            monitor.startMonitor();
        }
    }

    /**
     * stopPlay keeps the monitor in the map, so onRestart can start it again.
     */
    private void stopMonitor(int chnId) {
        Log.d(TAG, "xiongmai: stopMonitor: chnId: " + chnId);
        if (!monitorManagers.containsKey(chnId)) {
            return;
        }

        Log.d(TAG, "xiongmai: stopMonitor: 停止监控");

        MonitorManager monitor = monitorManagers.get(chnId);
        if (monitor != null) {
            monitor.stopPlay();
        }
    }

    /**
     * Releases the player of a channel; onDestroy calls it for each channel.
     */
    private void destroyMonitor(int chnId) {
        Log.d(TAG, "xiongmai: destroyMonitor: chnId: " + chnId);
        if (!monitorManagers.containsKey(chnId)) {
            return;
        }

        Log.d(TAG, "xiongmai: destroyMonitor: 销毁监控");

        MonitorManager monitor = monitorManagers.get(chnId);
        if (monitor != null) {
            isOK = true;
            monitor.destroyPlay();
        }
    }

    /**
     * 打开声音
     */
    public void openVoice(int chnId) {
        // Besides unmuting the monitor, it sets isOpenVoice and the voice icon so that the toggle
        // button stays in sync.
        if (!monitorManagers.containsKey(chnId)) {
            return;
        }
        MonitorManager monitor = monitorManagers.get(chnId);
        if (monitor != null) {
            monitor.openVoiceBySound();
            isOpenVoice = true;
            ivVoice.setImageResource(R.mipmap.ic_video_sound_on);
        }
    }

    /**
     * 关闭声音
     */
    public void closeVoice(int chnId) {
        // Mutes the monitor and sets isOpenVoice and the icon to off; it does not end a talk
        // session.
        if (!monitorManagers.containsKey(chnId)) {
            return;
        }
        MonitorManager monitor = monitorManagers.get(chnId);
        if (monitor != null) {
            monitor.closeVoiceBySound();
            isOpenVoice = false;
            ivVoice.setImageResource(R.mipmap.ic_video_sound_off);
        }
    }

    /**
     * 关闭声音
     */
    public void closeVoiceBySperker(int chnId) {
        // Mutes the monitor but leaves isOpenVoice and the icon untouched; speakerNew uses it
        // before starting two-way talk.
        if (!monitorManagers.containsKey(chnId)) {
            return;
        }
        MonitorManager monitor = monitorManagers.get(chnId);
        if (monitor != null) {
            monitor.closeVoiceBySound();
        }
    }

    /**
     * Starts half-duplex talk with this activity as context, then applies speakerType to the talk
     * manager created by that call.
     */
    public void startSingleIntercomAndSpeak(int chnId) {//开启单向对讲
        if (!monitorManagers.containsKey(chnId)) {
            return;
        }
        MonitorManager monitor = monitorManagers.get(chnId);
        if (monitor != null) {
            monitor.startTalkByHalfDuplex(this);
            monitor.getTalkManager().setSpeakerType(speakerType);
        }
    }

    /**
     * Ends half-duplex talk.
     */
    public void stopSingleIntercomAndHear(int chnId) {//关闭单向对讲
        if (!monitorManagers.containsKey(chnId)) {
            return;
        }
        MonitorManager monitor = monitorManagers.get(chnId);
        if (monitor != null) {
            monitor.stopTalkByHalfDuplex();
        }
    }

    /**
     * Starts full-duplex talk with this activity as context; the second argument is true.
     */
    private void startDoubleIntercom(int chnId) {
        if (!monitorManagers.containsKey(chnId)) {
            return;
        }
        MonitorManager monitor = monitorManagers.get(chnId);
        if (monitor != null) {// 开启双向对讲
            monitor.startTalkByDoubleDirection(XMDevMonitorActivity.this, true);
        }
    }

    /**
     * Returns false when the channel has no monitor.
     */
    private boolean isTalking(int chnId) {
        if (!monitorManagers.containsKey(chnId)) {
            return false;
        }
        MonitorManager monitor = monitorManagers.get(chnId);
        if (monitor != null) {
            return monitor.isTalking();
        }
        return false;
    }

    /**
     * 关闭对讲
     **/
    private void stopIntercom(int chnId) {
        // destroyTalk ends both one-way and two-way sessions; every talk-off path goes through
        // here.
        if (!monitorManagers.containsKey(chnId)) {
            return;
        }
        MonitorManager monitor = monitorManagers.get(chnId);
        if (monitor != null) {
            monitor.destroyTalk();
        }
    }

    /**
     * Set to true when updateDevState starts a login; while true, onUpdateCompleted and
     * updateDevState start no new login.
     */
    private boolean isLogining = false;

    /**
     * 登录设备
     */
    private void loginDev() {
        // Logs in with loginName and loginPass, choosing the low-power call when DevDataCenter
        // says so. Success starts monitors on every channel. Failures retry by calling this method
        // again: -11301 changes the password, -11302 changes the user, and any other negative code
        // retries unchanged while loadVideoCount is below 5.
        try {
            Log.e(TAG, "linfeng: xiongmai: loginDev: loginName: " + loginName);

            // Both branches share the same success and failure handling; only the SDK login call
            // differs.
            if (DevDataCenter.getInstance().isLowPowerDev(devId)) {
                Log.d(TAG, "linfeng: xiongmai: 雄迈低功耗设备登录...");

                DeviceManager.getInstance().loginDevByLowPower(devId, loginName, loginPass, new DeviceManager.OnDevManagerListener() {
                    @Override
                    public void onSuccess(String s, int i, Object obj) {
                        // The loop is bounded by chnCount and by playViews.length, like every
                        // other channel loop here.
                        Log.e(TAG, "linfeng: xiongmai: loginDevByLowPower: onSuccess: 登录设备成功 playViews.length: " + playViews.length);

                        for (int chnId = 0; chnId < chnCount && chnId < playViews.length; chnId++) {
                            startMonitor(chnId);
                        }
                    }

                    @Override
                    public void onFailed(String s, int i, String s1, int i1) {
                        Log.e(TAG, "linfeng: xiongmai: loginDevByLowPower: onFailed: 登录设备失败：" + i1);

                        if (i1 == -11301) {
                            if (TextUtils.isEmpty(loginPass)) {
                                // An empty password is replaced by the first 16 characters of an
                                // MD5 string computed from the device id in the callback plus a
                                // fixed suffix. A 32-character hex digest cut at 16 leaves half of
                                // it.
                                String pass = MD5Util.getMD5Str(s + "SALT_PLACEHOLDER");
                                Log.d(TAG, "xiongmai: loginDevByLowPower: onFailed：loginName: " + loginName);
                                // If MD5Util returns an empty or short string, loginPass stays
                                // empty and the retry repeats the same credentials.
                                if (!TextUtils.isEmpty(pass) && pass.length() > 16) {
                                    String pass1 = pass.substring(0, 16);
                                    loginPass = pass1;
                                }
                                Log.d(TAG, "xiongmai: loginDevByLowPower: onFailed：第2次登录，loginName: " + loginName);
                            } else {
                                // When a password was already tried, the next retry uses a fixed
                                // one.
                                loginPass = "DEVICE_PASSWORD_PLACEHOLDER";
                                Log.d(TAG, "xiongmai: loginDevByLowPower: onFailed：第3次登录，loginName: " + loginName);
                            }
                            loginDev();
                            loginDevTime = loginDevTime + 1;
                        } else if (i1 == -11302) {
                            Log.e(TAG, "xiongmai: loginDevByLowPower: onFailed: 登录雄迈设备用户不存在");
                            // The device reported the user as missing, so the retry uses another
                            // fixed user name and password.
                            loginName = "xinghe";
                            loginPass = "DEVICE_PASSWORD_PLACEHOLDER";
                            loginDev();
                        } else if (i1 < 0) {
                            // With loadVideoCount starting at 1, this allows four retries before a
                            // toast reports failure.
                            if (loadVideoCount < 5) {
                                loadVideoCount = loadVideoCount + 1;
                                loginDev();
                            } else {
                                Toast.makeText(XMDevMonitorActivity.this, "打开视频失败，请重新尝试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            } else {
                Log.d(TAG, "linfeng: xiongmai: 雄迈非低功耗设备登录...");

                // Same handling as the low-power branch, without the loginDevTime step.
                DeviceManager.getInstance().loginDev(devId, loginName, loginPass, new DeviceManager.OnDevManagerListener() {
                    @Override
                    public void onSuccess(String s, int i, Object obj) {
                        Log.e(TAG, "linfeng: xiongmai: loginDev: onSuccess: 登录设备成功 playViews.length: " + playViews.length);

                        for (int chnId = 0; chnId < chnCount && chnId < playViews.length; chnId++) {
                            startMonitor(chnId);
                        }
                    }

                    @Override
                    public void onFailed(String s, int i, String s1, int i1) {
                        Log.e(TAG, "linfeng: xiongmai: loginDev: onFailed: 登录设备失败：" + i1);

                        if (i1 == -11301) {
                            if (TextUtils.isEmpty(loginPass)) {
                                String pass = MD5Util.getMD5Str(s + "SALT_PLACEHOLDER");
                                Log.d(TAG, "xiongmai: loginDev: onFailed: loginName: " + loginName);
                                if (!TextUtils.isEmpty(pass) && pass.length() > 16) {
                                    String pass1 = pass.substring(0, 16);
                                    loginPass = pass1;
                                }
                                Log.d(TAG, "xiongmai: loginDev: onFailed: 第2次登录，loginName: " + loginName);
                            } else {
                                loginPass = "DEVICE_PASSWORD_PLACEHOLDER";
                                Log.d(TAG, "xiongmai: loginDev: onFailed: 第3次登录，loginName: " + loginName);
                            }
                            loginDev();
                        } else if (i1 == -11302) {
                            Log.e(TAG, "xiongmai: loginDev: onFailed: 登录雄迈设备用户不存在");
                            loginName = "xinghe";
                            loginPass = "DEVICE_PASSWORD_PLACEHOLDER";
                            loginDev();
                        } else if (i1 < 0) {
                            if (loadVideoCount < 5) {
                                loadVideoCount = loadVideoCount + 1;
                                loginDev();
                            } else {
                                Toast.makeText(XMDevMonitorActivity.this, "打开视频失败，请重新尝试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "linfeng: xiongmai: loginDev: " + e.getMessage());
        }
    }

    @Override
    public void onResultYUVData(PlayerAttribute playerAttribute, final int width, final int height, final byte[] yuvData) {
        // Only logs the size of each YUV frame.
        if (yuvData != null) {
            System.out.println("yuvData:" + yuvData.length);

            Log.d(TAG, "xiongmai: onResultYUVData: yuvData:" + yuvData.length);
        }
    }

    @Override
    public void onMediaPlayState(PlayerAttribute playerAttribute, int state) {
        Log.d(TAG, "xiongmai: onMediaPlayState: 播放状态：" + state);

        // State 0 is the only state acted on; it marks the first played frame and runs
        // loadVideoDataSuccess. This can run again after onRestart.
        if (state == 0) {
            loadVideoDataSuccess();
        }
    }

    @Override
    public void onPlayStateClick(View v) {

    }

    /**
     * Play errors are only logged; the load timeout and failure popup cover a stream that never
     * starts.
     */
    @Override
    public void onFailed(PlayerAttribute attribute, int msgId, int errorId) {
        Log.d(TAG, "xiongmai: onFailed: 播放失败：msgId: " + msgId + " errorId: " + errorId);
    }

    @Override
    public void onShowRateAndTime(PlayerAttribute playerAttribute, boolean isShowTime, String time, long size) {
        // Reads the channel but uses neither it nor the rate, so tvRate is never updated here.
        playerAttribute.getChnnel();
    }

    @Override
    public void onVideoBufferEnd(PlayerAttribute playerAttribute, MsgContent msgContent) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d(TAG, "onResume: ");

        // Restarts the 200 ms progress ticks from 0 each time the screen returns while still
        // loading.
        if (isLoadingVideo) {
            llLoadVideoProcess.setVisibility(View.VISIBLE);
            timerOpenVideo = 0;
            handlerTime.sendEmptyMessageDelayed(TimerLoadVideo, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.d(TAG, "aliPush: onPause: ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Restarts every channel's stream after onStop stopped it, but only if video had already
        // played.
        if (isPlaying) {
            for (int i = 0; i < chnCount && i < playViews.length; i++) {
                startMonitor(i);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.d(TAG, "onStop: ");

        Log.d(TAG, "onStop: xiongmai:  chnCount: " + chnCount);
        // Stops every stream while the screen is hidden; the monitors stay in the map.
        for (int i = 0; i < chnCount && i < playViews.length; i++) {
            stopMonitor(i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "onDestroy: ");

        try {
            // Clears the ring-window flag, turns off sound and talk, destroys each player, logs
            // out and puts the device to sleep, then drops every queued timer message on both
            // handlers and detaches the state listener. The try block keeps a failing step from
            // skipping the rest.
            MyApplication.isShowDoorRingWindows = "";

            isActiveQuit = false;
            isOpenDoubleSpeaker = false;

            closeVoice(0);
            stopIntercom(0);

            for (int i = 0; i < chnCount && i < playViews.length; i++) {
                destroyMonitor(i);
            }

            if (screenOrientationManager != null) {
                screenOrientationManager.release(this);
            }

            // Logout and sleep run only when a device id was given.
            if (!TextUtils.isEmpty(devId)) {
                DeviceManager.getInstance().logoutDev(devId);
                IDRManager.sleepNow(this, devId);
            }

            // Passing null removes every pending message and callback, so no timer fires after
            // destruction.
            handlerTime.removeCallbacksAndMessages(null);
            handlerOpenLockTime.removeCallbacksAndMessages(null);
            XMAccountManager.getInstance().removeDevStateListener(devStateListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait instead of leaving.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenOrientationManager.portraitScreen(this, true);
        } else {
            isActiveQuit = true;
            Log.d(TAG, "onBackPressed: aliPush: 返回键关闭");
            super.onBackPressed();
            finish();
        }
    }

    /**
     * 电量数据回调
     **/
    @Override
    public void onReport(String s, String s1, String jsonDateStr) {
        // Parses the report JSON with fastjson and logs the battery percent from
        // "Dev.ElectCapacity"; other keys are ignored, and a null or empty string is skipped.
        if (!StringUtils.isStringNULL(jsonDateStr)) {

            JSONObject jsonObject = JSON.parseObject(jsonDateStr);
            if (jsonObject.containsKey("Dev.ElectCapacity")) {

                //单电量
                ElectCapacityBean electCapacityBean = jsonObject.getObject("Dev.ElectCapacity", ElectCapacityBean.class);
                if (electCapacityBean != null) {
                    Log.d(TAG, "xiongmai: onReport: 电量：" + electCapacityBean.percent);
                }
            }
        }
    }

    /**
     * 显示加载视频失败提示
     */
    private void showLoadVideoFailHelp() {
        // Shows a full-screen popup after a load timeout with three actions: open the help screen,
        // retry the login with counters reset, or close the viewer.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_window_load_video_fail_tip, null);

        // Any older popup reference is dropped, so each call builds a new PopupWindow from the
        // freshly inflated view.
        if (windowHelp != null) {
            windowHelp = null;
        }

        if (windowHelp == null) {
            windowHelp = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        windowHelp.setFocusable(true);
        // 0xb0000000 is black with alpha 0xb0, which dims the video behind the popup.
        windowHelp.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        windowHelp.setOutsideTouchable(true);
        // The unlock slider only provides a window to attach to; Gravity.CENTER with 0,0 offsets
        // centres the popup on screen.
        windowHelp.showAtLocation((View) findViewById(R.id.olsb_switch_open_lock), Gravity.CENTER, 0, 0);

        TextView tvToLook = view.findViewById(R.id.tv_to_look);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        TextView tvAgainPlay = view.findViewById(R.id.tv_again_play);

        // Underlines the help link text.
        tvToLook.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvToLook.getPaint().setAntiAlias(true);

        tvToLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (windowHelp != null) {
                    windowHelp.dismiss();
                }

                Intent itHelper = new Intent(XMDevMonitorActivity.this, VideoLoadFailHelpActivity.class);
                startActivity(itHelper);
            }
        });

        tvAgainPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (windowHelp != null) {
                    windowHelp.dismiss();
                }

                // Retry resets the progress counter and the retry counters, restarts the progress
                // ticks and calls loginDev directly, without a new state query.
                isLoadingVideo = true;

                if (isLoadingVideo) {
                    llLoadVideoProcess.setVisibility(View.VISIBLE);
                    timerOpenVideo = 0;
                    loadVideoCount = 1;
                    handlerTime.sendEmptyMessageDelayed(TimerLoadVideo, 0);
                    loginDevTime = 1;

                    loginDev();
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (windowHelp != null) {
                    windowHelp.dismiss();
                }

                // Closing the popup also closes the viewer.
                isActiveQuit = true;

                finish();
            }
        });
    }

    /**
     * Returns true only for the listed type codes and false for every other value.
     */
    private boolean isIDR(int sType) {
        switch (sType) {
            case 21:
            case 26:
            case 285409282:
            case 286326823:
            case 286326833:
            case 286326835:
            case 286457857:
                return true;
            default:
                return false;
        }
    }

    /**
     * Views of a numeric keypad for entering a preset number from 1 to 255. Digits are inserted at
     * the cursor, and back and clear edit the field. The add and go buttons show a tip when the
     * field is empty.
     */
    class PresetViewHolder {
        View presetLayout;
        BtnColorBK[] btnNumbers = new BtnColorBK[10];
        BtnColorBK btnAddPreset;
        BtnColorBK btnCtrlPreset;
        ImageView ivBack;
        ImageView ivClear;
        BtnColorBK btnCancel;
        EditText etInput;
        Dialog showPresetDlg;

        void initView(View view) {
            presetLayout = view;
            btnNumbers[0] = view.findViewById(R.id.btn_keypad_0);
            btnNumbers[1] = presetLayout.findViewById(R.id.btn_keypad_1);
            btnNumbers[2] = presetLayout.findViewById(R.id.btn_keypad_2);
            btnNumbers[3] = presetLayout.findViewById(R.id.btn_keypad_3);
            btnNumbers[4] = presetLayout.findViewById(R.id.btn_keypad_4);
            btnNumbers[5] = presetLayout.findViewById(R.id.btn_keypad_5);
            btnNumbers[6] = presetLayout.findViewById(R.id.btn_keypad_6);
            btnNumbers[7] = presetLayout.findViewById(R.id.btn_keypad_7);
            btnNumbers[8] = presetLayout.findViewById(R.id.btn_keypad_8);
            btnNumbers[9] = presetLayout.findViewById(R.id.btn_keypad_9);
            // Each digit button is tagged with its own digit, so one shared listener can insert
            // the right number.
            for (int i = 0; i < btnNumbers.length; i++) {
                btnNumbers[i].setOnClickListener(numberClickLs);
                btnNumbers[i].setTag(i);
            }
            btnAddPreset = presetLayout.findViewById(R.id.btn_add_preset);
            btnCtrlPreset = presetLayout.findViewById(R.id.btn_ctrl_preset);
            ivBack = presetLayout.findViewById(R.id.iv_back);
            ivClear = presetLayout.findViewById(R.id.iv_clear);
            btnCancel = presetLayout.findViewById(R.id.btn_cancel);
            etInput = presetLayout.findViewById(R.id.et_preset_input);
            //使软键盘不弹出
            etInput.setInputType(InputType.TYPE_NULL);
            // Input is checked after each change. Because the soft keyboard is turned off just
            // above, changes come from the keypad.
            etInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (null != s && !StringUtils.isStringNULL(s.toString())) {
                        int num = Integer.parseInt(s.toString());
                        int end = etInput.getSelectionEnd();
                        // Typing a digit that makes the value 0 or above 255 deletes the character
                        // before the cursor. With "25", typing 6 gives 256, so the 6 is removed. A
                        // lone 0 is also removed. This keeps the field at three digits or fewer,
                        // so parseInt stays in range.
                        if (num == 0 || num > 255) {
                            etInput.getEditableText().delete(end - 1, end);
                            Toast.makeText(XMDevMonitorActivity.this, FunSDK.TS("TR_Preset_Range"), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes one character before the cursor and does nothing at position 0 or on
                    // empty text.
                    int end = etInput.getSelectionEnd();
                    Editable editable = etInput.getEditableText();
                    if (editable.length() > 0 && end > 0) {
                        editable.delete(end - 1, end);
                    }
                }
            });
            ivClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the field; an empty field fails the empty-input check of add and go.
                    etInput.setText("");
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // showPresetDlg is never assigned in this class, so cancel only acts if it has
                    // been set.
                    if (null != showPresetDlg)
                        showPresetDlg.dismiss();
                }
            });
            btnCtrlPreset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field shows a toast with the empty-preset tip.
                    if (StringUtils.isStringNULL(etInput.getText().toString())) {
                        Toast.makeText(XMDevMonitorActivity.this, R.string.TR_Input_Preset_Empty_Tip, Toast.LENGTH_LONG).show();
                    }
                }
            });
            btnAddPreset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isStringNULL(etInput.getText().toString())) {
                        Toast.makeText(XMDevMonitorActivity.this, R.string.TR_Input_Preset_Empty_Tip, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        /**
         * Shared by every digit button; it inserts the tagged digit at the cursor, and the text
         * watcher then validates the new value.
         */
        View.OnClickListener numberClickLs = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int end = etInput.getSelectionEnd();
                // The tag was set to an Integer in initView, so the cast unboxes the digit.
                int number = (int) v.getTag();
                etInput.getEditableText().insert(end, number + "");
            }
        };
    }

    /**
     * 设备状态更新回调
     */
    private BaseAccountManager.OnDevStateListener devStateListener = new BaseAccountManager.OnDevStateListener() {
        // State strings are only logged; the decision is made once the refresh completes.
        @Override
        public void onUpdateDevState(String state) {
            Log.d(TAG, "xiongmai: onUpdateDevState: 更新设备状态：" + state);
        }

        @Override
        public void onUpdateCompleted() {
            Log.d(TAG, "xiongmai: onUpdateCompleted: 更新设备状态完成");

            // Completion of any state refresh, from onCreate or after a wake-up, goes on to
            // updateDevState unless a login has already started.
            if (!isLogining) {
                updateDevState();
            }
        }
    };
}
