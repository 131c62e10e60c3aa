/*
 * Runs one doorbell video call over the DoorBellService IOT client. onCreate registers for
 * EventBus events, the video broadcast and image frames. It then either binds the surface to an
 * existing channel or asks the device to call, and starts a 30-second timeout. The first frame or
 * broadcast switches the UI to playing and starts a per-second clock. attachSurface binds the
 * SurfaceView once both a channel number and a live surface exist. Every exit path goes through
 * closeCall, which runs only once.
 */
package com.bririvio.intelligent.activity.brivaro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.tools.file.DateHelper;
import com.brivaro.doorbell.tools.file.FileHelper;
import com.brivaro.icvss.utils.ELog;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.brivaro.entityevent.EventTotalThread;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
import com.bririvio.intelligent.brivaro.tools.ImgDataListener;
import com.bririvio.intelligent.brivaro.tools.NoDoubleClickUtils;
import com.bririvio.intelligent.utils.BrivaroMytool;
import com.bririvio.intelligent.utils.LockUtil;
import com.bririvio.intelligent.view.myview.BrivaroOpenLockSlipButton;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 门铃视频通话页面：InComingCallActivity 接听后打开（通道已建立，channelId >= 0），或从设备详情主动查看
 * （channelId < 0，先 call 设备，通道号由事件 235 送回）。画面走 IOT 通道：SurfaceView 交给 setSurface，
 * 图片帧（VL2/VL0）由 DoorBellService 的 ImgDataListener 送来，画在 TextureView 上。
 * 视图由 VideoCallE6Activity_ViewBinding 绑定。
 */
public class VideoCallE6Activity extends BaseActivity implements SurfaceHolder.Callback, ImgDataListener {

    private static final String TAG = "VideoCallE6Activity";
    /**
     * Any broadcast with this action counts as "video started", whatever its extras.
     */
    private static final String ACTION_GET_VIDEO_DATA = "com.bririvio.intelligent.brivaro.ACTION_GET_VIDEO_DATA";
    /**
     * MSG_CALL_TIME reposts itself every second to drive the call clock. MSG_CALL_TIMEOUT is a
     * single delayed message that ends the call.
     */
    private static final int MSG_CALL_TIME = 1;
    private static final int MSG_CALL_TIMEOUT = 2;
    // 连接视频超时
    private static final int TIMEOUT_VIDEOCALL = 30 * 1000;

    /**
     * These fields stay null until ButterKnife.bind(this) in onCreate, so no view may be touched
     * before that call.
     */
    @BindView(R.id.tv_open_lock_time_tip) TextView tvOpenLockTimeTip;
    @BindView(R.id.surface_view) SurfaceView surfaceView;
    @BindView(R.id.rl_mute) RelativeLayout iv_mute;
    @BindView(R.id.rl_speak) RelativeLayout iv_speak;
    @BindView(R.id.muti_btn_layout) RelativeLayout muti_btn_layout;
    @BindView(R.id.olsb_switch_open_lock) BrivaroOpenLockSlipButton olsbOpenLock;
    @BindView(R.id.muti_btn_layout_vl2) RelativeLayout muti_btn_layout_vl2;
    @BindView(R.id.olsb_switch_open_lock_vl2) BrivaroOpenLockSlipButton olsbOpenLockVl2;
    @BindView(R.id.iv_mute_off) ImageView mBtnMute;
    @BindView(R.id.iv_mute_on) ImageView mBtnMutePressed;
    @BindView(R.id.iv_speak_off) ImageView btnMicOff;
    @BindView(R.id.iv_speak_on) ImageView btnMicOn;
    @BindView(R.id.ll_name_call_duration) LinearLayout llNameCallDuration;
    @BindView(R.id.tv_devName) TextView tv_devName;
    @BindView(R.id.tv_callTime) TextView tv_callTime;
    @BindView(R.id.tv_call_duration_one) TextView tvCallDurationOne;
    @BindView(R.id.tv_call_duration_two) TextView tvCallDurationTwo;
    @BindView(R.id.realy_videoLoadingLayout) RelativeLayout realy_videoLoadingLayout;
    @BindView(R.id.tv_videoLoadingDevName) TextView tv_videoLoadingDevName;
    @BindView(R.id.tv_videoLoadingTimeOut) TextView tv_videoLoadingTimeOut;
    @BindView(R.id.tv_videoLoadingHangUp) TextView tv_videoLoadingHangUp;
    @BindView(R.id.gf_videoLoadingGif) ImageView gf_videoLoadingGif;
    @BindView(R.id.linear_mute_hangup_parent) LinearLayout linearMuteHangupParent;
    @BindView(R.id.iv_muteSwitch) ImageView iv_muteSwitch;
    @BindView(R.id.relaylayout_mic) RelativeLayout relaylayoutMic;
    @BindView(R.id.iv_hangup) ImageView ivHangup;
    @BindView(R.id.tv_mic) TextView tv_mic;
    @BindView(R.id.tv_snapshot) TextView tvSnapshot;
    @BindView(R.id.tv_open_lock) TextView tvOpenLock;
    @BindView(R.id.ll_snapshot_parent) LinearLayout llSnapshotParent;
    @BindView(R.id.ll_bottom_btn_parent) LinearLayout llBottomBtnParent;
    @BindView(R.id.iv_change_sound) ImageView ivChangeSound;
    @BindView(R.id.texture_view) TextureView textureView;
    @BindView(R.id.ll_video_sleep_tip) LinearLayout llVideoSleepTip;
    @BindView(R.id.tv_look_time_content) TextView tvTimeContent;
    @BindView(R.id.tv_quit_now) TextView tvQuitNow;
    @BindView(R.id.tv_continue_look) TextView tvContinueLook;

    /**
     * capturePath remains null when buddyInfo has no name, and snapshot() then does nothing.
     */
    private String devBid, devName, from, userBid, capturePath;
    /**
     * channelId -1 means no IOT channel yet. It is set from the "channelId" extra, or later by
     * event 235.
     */
    private int devRole, channelId = -1;
    /**
     * Defaults of 1080x1920 can be overridden by extras. They are used for the call request and
     * the capture size.
     */
    private int camera_width = 1080, camera_height = 1920;
    /**
     * videoIsPlaying makes videoPlayUI act only once, and isClosing makes closeCall act only once.
     */
    private boolean isMute, isChangeSound, videoIsPlaying, isClosing;
    private int callSeconds;
    private SurfaceHolder mCreateHolder;
    /**
     * Bound to the main looper, so ticks, the timeout and posted frames all run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CALL_TIME:
                    callSeconds++;
                    // Example: callSeconds 125 gives 125/60 = 2 and 125%60 = 5, shown as "02:05".
                    // %02d is a minimum width, so after 99 minutes the minutes show three digits.
                    tvCallDurationOne.setText(String.format("%02d:%02d", callSeconds / 60, callSeconds % 60));
                    // The clock keeps rescheduling itself until removeCallbacksAndMessages in
                    // closeCall or onDestroy stops it.
                    sendEmptyMessageDelayed(MSG_CALL_TIME, 1000);
                    break;
                case MSG_CALL_TIMEOUT:
                    // 超时未收到视频，按网络异常退出
                    ELog.e(TAG, " video call timeout... ");
                    // This only runs if videoPlayUI has not already removed the timeout message.
                    closeCall(R.string.tv_video_network_error_doorbell_hint);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BrivaroMytool.unLockScreen(this);
        setContentView(R.layout.activity_video_call_e6);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy. The @Subscribe method below receives
        // EventTotalThread events on the main thread.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        devBid = intent.getStringExtra("bid");
        devRole = intent.getIntExtra("role", 0);
        // A missing extra yields -1, which selects the path that actively calls the device below.
        channelId = intent.getIntExtra("channelId", -1);
        from = intent.getStringExtra("from");
        camera_width = intent.getIntExtra("camera_width", camera_width);
        camera_height = intent.getIntExtra("camera_height", camera_height);
        TabBuddyInfo buddyInfo = (TabBuddyInfo) intent.getSerializableExtra("buddyInfo");
        devName = intent.getStringExtra("lockName");
        // A non-empty nick from buddyInfo replaces the lockName extra as the displayed name.
        if (buddyInfo != null && !TextUtils.isEmpty(buddyInfo.getNick())) {
            devName = buddyInfo.getNick();
        }
        // userBid is sent as the requester's id with the remote open-lock command.
        userBid = brivaroPreference.getString("userBid");
        Log.d(TAG, "onCreate: bid = " + devBid + " role = " + devRole + " channelId = " + channelId + " from = " + from);

        tv_devName.setText(devName);
        tv_videoLoadingDevName.setText(devName);
        // VL2/VL0 门铃 (1014/1033) 用自己的开锁滑条
        muti_btn_layout.setVisibility(View.GONE);
        // Both open-lock panels start hidden. The tv_open_lock click later shows the one matching
        // devRole.
        muti_btn_layout_vl2.setVisibility(View.GONE);
        // Both sliders share one listener, so either one triggers the same open command.
        olsbOpenLock.SetOnChangedListener(openLockListener);
        olsbOpenLockVl2.SetOnChangedListener(openLockListener);
        if (buddyInfo != null && !TextUtils.isEmpty(buddyInfo.getName())) {
            // The capture directory is built from the lower-cased buddy name, a dated folder name
            // and the user name, and is created in advance so snapshots have somewhere to go.
            capturePath = BrivaroMytool.captureLocalPath(this, buddyInfo.getName().toLowerCase(),
                    DateHelper.createCaptureFolderName(), buddyInfo.getUserName());
            FileHelper.createDirectory(capturePath);
        }

        // Tells the service that the video screen exists. onDestroy sets it back to false.
        DoorBellService.getServiceInstance().setVideoCallActivtyCreateOk(true);
        // Routes image frames to imgData below. It is cleared in onDestroy so the service stops
        // calling a destroyed activity.
        DoorBellService.getServiceInstance().setImgDataListener(this);
        registerReceiver(mVideoReceiver, new IntentFilter(ACTION_GET_VIDEO_DATA));
        // surfaceCreated may fire after this point, so binding is retried from several places
        // instead of being done once here.
        surfaceView.getHolder().addCallback(this);

        if (channelId >= 0) {
            // 来电接听：通道已由 activeCall 建立，收到视频数据后再显示画面
            attachSurface();
        } else if (DoorBellService.icvss != null && DoorBellService.icvss.getIOT() != null) {
            // 主动查看：向设备发起 call，通道号由事件 235 送回
            DoorBellService.icvss.getIOT().call(devRole, devBid, camera_width, camera_height, 15, 50,
                    LockUtil.getInstance().getDegree(0), false);
        }
        // Armed on both paths. If there is no IOT client, neither branch runs and this timer
        // closes the screen after 30000 ms.
        mHandler.sendEmptyMessageDelayed(MSG_CALL_TIMEOUT, TIMEOUT_VIDEOCALL);
    }

    private final BrivaroOpenLockSlipButton.OnChangedListener openLockListener =
            new BrivaroOpenLockSlipButton.OnChangedListener() {
                @Override
                public void OnChanged(boolean checkState) {
                    if (checkState) {
                        // 滑动到底：发送远程开锁
                        String curTimeSec = String.valueOf(System.currentTimeMillis() / 1000);
                        DoorBellService.icvss.brivaroE1ProOpenLock(devBid, "", userBid, Long.parseLong(curTimeSec));
                        tvOpenLockTimeTip.setVisibility(View.VISIBLE);
                        tvOpenLockTimeTip.setText(getString(R.string.e1pro_door_open));
                        // Both sliders are reset so the next open requires a fresh slide. The
                        // listener ignores false, so the reset sends nothing.
                        olsbOpenLock.setCheck(false);
                        olsbOpenLockVl2.setCheck(false);
                    }
                }
            };

    /** 收到视频：隐藏加载页，开始计时 */
    private void videoPlayUI() {
        // The first frame or broadcast performs the switch; later ones return immediately.
        if (videoIsPlaying) {
            return;
        }
        videoIsPlaying = true;
        // Cancelling the timeout as soon as video arrives keeps MSG_CALL_TIMEOUT from closing a
        // working call.
        mHandler.removeMessages(MSG_CALL_TIMEOUT);
        realy_videoLoadingLayout.setVisibility(View.GONE);
        llNameCallDuration.setVisibility(View.VISIBLE);
        llBottomBtnParent.setVisibility(View.VISIBLE);
        // The first tick is immediate, so the clock shows "00:01" straight away and then counts
        // every second.
        mHandler.sendEmptyMessage(MSG_CALL_TIME);
        attachSurface();
    }

    private void attachSurface() {
        // Acts only when a channel number, a live surface and the client all exist. Whichever of
        // onCreate, surfaceCreated, event 235 or videoPlayUI comes last performs the binding, and
        // earlier calls do nothing.
        if (channelId >= 0 && mCreateHolder != null && mCreateHolder.getSurface() != null
                && DoorBellService.icvss != null) {
            DoorBellService.icvss.getIOT().setSurface(devRole, channelId, mCreateHolder.getSurface());
        }
    }

    /** DoorBellService: 图片帧（VL2/VL0 门铃），在 SDK 线程上送来 */
    @Override
    public void imgData(byte[] data, int length) {
        // Decoding happens on the calling SDK thread and only the drawing is posted. Bytes that
        // are not an image decode to null and the frame is dropped.
        final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, length);
        if (bitmap == null) {
            ELog.e(TAG, " imgData: not a picture, length: ", length);
            return;
        }
        // Views may only be touched on the UI thread, hence the post. Frames still queued when
        // closeCall clears the handler are discarded.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                videoPlayUI();
                // Before the TextureView's surface is ready, or when lockCanvas returns null, the
                // frame is skipped. videoPlayUI has already run at that point.
                if (textureView.isAvailable()) {
                    Canvas canvas = textureView.lockCanvas();
                    if (canvas != null) {
                        // A null source rect uses the whole bitmap, and the destination covers the
                        // whole canvas, so each frame is stretched to the view size whatever its
                        // aspect ratio.
                        canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                        textureView.unlockCanvasAndPost(canvas);
                    }
                }
            }
        });
    }

    private final BroadcastReceiver mVideoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_GET_VIDEO_DATA.equals(intent.getAction())) {
                Log.d(TAG, "onReceive: 获取到视频数据");
                videoPlayUI();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventTotalThread event) {
        switch (event.getRefresh()) {
            // 234 ends the call with the "exiting" toast.
            case 234:
                // 视频通道关闭
                closeCall(R.string.exiting_please_wait);
                break;
            case 235:
                // Only the first channel number is accepted. On the incoming-call path channelId
                // is already set, so 235 is ignored there.
                if (channelId < 0) {
                    channelId = event.getIntMsg();
                    attachSurface();
                }
                break;
            case 32:
                // Other messages under code 32 are ignored.
                if ("video_interface_finish".equals(event.getStringMsg())) {
                    closeCall(R.string.tv_video_network_error_hint);
                }
                break;
        }
    }

    @OnClick({R.id.iv_mute_off, R.id.iv_mute_on, R.id.iv_speak_off, R.id.iv_speak_on, R.id.tv_videoLoadingHangUp,
            R.id.iv_muteSwitch, R.id.relaylayout_mic, R.id.iv_hangup, R.id.tv_snapshot, R.id.tv_open_lock,
            R.id.iv_change_sound, R.id.tv_quit_now, R.id.tv_continue_look})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // All three hang-up controls pass -1, so closeCall shows no toast.
            case R.id.iv_hangup:
            case R.id.tv_videoLoadingHangUp:
            case R.id.tv_quit_now:
                closeCall(-1);
                break;
            case R.id.iv_muteSwitch:
            // All three mute controls toggle the same isMute flag.
            case R.id.iv_mute_off:
            case R.id.iv_mute_on:
                setMute(!isMute);
                break;
            case R.id.tv_snapshot:
                snapshot();
                break;
            case R.id.tv_open_lock:
                // Roles 1014 and 1033 toggle the vl2 panel; every other role toggles the regular
                // panel.
                if (devRole == 1014 || devRole == 1033) {
                    muti_btn_layout_vl2.setVisibility(muti_btn_layout_vl2.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    muti_btn_layout.setVisibility(muti_btn_layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                break;
            case R.id.iv_change_sound:
                isChangeSound = !isChangeSound;
                // Sends 1 to enable the altered voice and 0 to restore the original sound, and
                // swaps the icon to match.
                DoorBellService.icvss.getIOT().changeSound(isChangeSound ? 1 : 0);
                ivChangeSound.setImageResource(isChangeSound ? R.drawable.button_uncle_sound : R.drawable.button_original_sound);
                break;
            case R.id.tv_continue_look:
                // This only hides the tip; the video keeps running.
                llVideoSleepTip.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /** 按住对讲，松开结束 */
    @OnTouch({R.id.iv_speak_off, R.id.relaylayout_mic})
    public boolean onTouchMic(View view, MotionEvent event) {
        // Returning true consumes every touch event, so a click listener on the same view is not
        // triggered by these touches.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                DoorBellService.icvss.getIOT().audioRecordEnable(true);
                tv_mic.setText(getString(R.string.loosen_the_end));
                relaylayoutMic.setBackgroundResource(R.drawable.btn_two_way_voice_press_style);
                btnMicOff.setVisibility(View.GONE);
                btnMicOn.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
            // ACTION_CANCEL is handled like release, so recording stops even when the gesture is
            // taken away, for example by a scroll.
            case MotionEvent.ACTION_CANCEL:
                DoorBellService.icvss.getIOT().audioRecordEnable(false);
                tv_mic.setText(getString(R.string.hold_down_the_talk));
                relaylayoutMic.setBackgroundResource(R.drawable.btn_two_way_voice_style);
                btnMicOn.setVisibility(View.GONE);
                btnMicOff.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return true;
    }

    private void setMute(boolean mute) {
        isMute = mute;
        // Muting disables playback of the device's audio. The talk path is controlled separately
        // through audioRecordEnable.
        DoorBellService.icvss.getIOT().audioPlayEnable(!mute);
        iv_muteSwitch.setImageResource(mute ? R.drawable.videocall_mute_switch_highlight : R.drawable.videocall_mute_switch);
        mBtnMute.setVisibility(mute ? View.GONE : View.VISIBLE);
        mBtnMutePressed.setVisibility(mute ? View.VISIBLE : View.GONE);
        showToast(getString(mute ? R.string.btn_mute_open_toast : R.string.btn_mute_close_toast));
    }

    private void snapshot() {
        // Does nothing before video plays, when there is no capture directory, or on a rapid
        // second tap.
        if (!videoIsPlaying || capturePath == null || NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        // The pieces are concatenated with no separator added between capturePath and the file
        // name.
        String photoPath = StringUtils.join(new String[]{capturePath, DateHelper.createCapturePicName(), ".jpg"});
        DoorBellService.icvss.getIOT().capture(photoPath, camera_width, camera_height);
        showToast(getString(R.string.btn_snap_toast));
    }

    /** 挂断：关闭 IOT 通道并退出 */
    private void closeCall(int strId) {
        // The timeout, events 234 and 32, the back key and the hang-up buttons can all reach this
        // method. Only the first call proceeds.
        if (isClosing) {
            return;
        }
        isClosing = true;
        ELog.e(TAG, " closeCall... ");
        // Clears the clock, the pending timeout and any queued frame runnables before finishing.
        mHandler.removeCallbacksAndMessages(null);
        if (strId != -1) {
            showToast(getString(strId));
        }
        if (DoorBellService.icvss != null && DoorBellService.icvss.getIOT() != null) {
            // closeAllCall closes every IOT call, not only channelId.
            DoorBellService.icvss.getIOT().closeAllCall();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through closeCall so the IOT call is closed instead of the activity just
        // finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeCall(-1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Stores the holder and binds immediately if the channel number is already known.
        mCreateHolder = holder;
        attachSurface();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder stops attachSurface from passing a destroyed surface to the SDK.
        mCreateHolder = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes everything onCreate set up, so no handler message, event, broadcast or frame
        // reaches the destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mVideoReceiver);
        DoorBellService.getServiceInstance().setImgDataListener(null);
        DoorBellService.getServiceInstance().setVideoCallActivtyCreateOk(false);
    }
}
