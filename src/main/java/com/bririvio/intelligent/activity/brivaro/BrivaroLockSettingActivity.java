/*
 * Runs the settings screen for a lock paired with a doorbell camera addressed by its bid. onCreate
 * copies the launch extras and the matching shared list entry, binds the rows, requests the lock
 * detail whose parentId gates the restricted rows, and registers a receiver for service results.
 * onResume subscribes to EventBus and queries the camera settings and status, which setDetailsData
 * reads from the MyApplication maps. Setting changes go from a popup to a JSON desired-state
 * request, with myHandler delaying and capping a spinner until a result broadcast arrives.
 * Deletion pairs a server call with a camera unbind, which handlerTime polls.
 */
package com.bririvio.intelligent.activity.brivaro;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.icvss.utils.ELog;
import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.LockInfoActivity;
import com.bririvio.intelligent.activity.MainNewActivity;
import com.bririvio.intelligent.activity.UseHelpListActivity;
import com.bririvio.intelligent.bean.LockDetailBean;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceSetDetailInfo;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceStatusInfo;
import com.bririvio.intelligent.brivaro.bean.BrivaroShareUserInfo;
import com.bririvio.intelligent.brivaro.entityevent.EventTotalThread;
import com.bririvio.intelligent.brivaro.https.GetShadowSettingsRequest;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;
import com.bririvio.intelligent.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * function：猫眼设置
 */
public class BrivaroLockSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Full class name, used as the log tag for every message written by this screen and its
     * handlers.
     */
    private static final String TAG = BrivaroLockSettingActivity.class.getName();

    /**
     * Created in onCreate and read there for the user name, uid, token and stored server address;
     * the three setters hand it to their requests, while getDevDetails passes brivaroPreference
     * instead.
     */
    private BrivaroPreference preference;
    /**
     * Authorization id from the launch intent, 0 when the extra is absent; sent to the lock-detail
     * and member-delete endpoints and forwarded to LockInfoActivity.
     */
    private int authId = 0;
    /**
     * Replaced by the launch extra in onCreate, so it is null rather than empty when the extra is
     * missing; it selects the shared list entry, fills the header and is sent to the lock-detail
     * and lock-delete endpoints.
     */
    private String lockId = "";
    /**
     * Starts from the launch extra and is overwritten with the server value in setData, so
     * LockInfoActivity receives the fresher value once the detail request has returned.
     */
    private int parentId;
    private String lockName = "";
    private String mDeviceAddress = "";
    /**
     * videoBattery and videoVersion are filled by setDetailsData from the status map, videoSn by
     * the shared list scan in onCreate; all three are forwarded to LockInfoActivity, and the
     * battery also goes to the upgrade screen.
     */
    private String videoBattery = "";
    private String videoVersion = "";
    private String videoSn = "";
    private TextView tvLockId, tvLockName, tvDeleteLock, tvUnBindCatEyeLock, tvSoftVersion, tvCurNet, tvDoorbellRingtone,
            tvDoorbellVolume, tvBodyDetect, tvInfraredNight, tvWorkMode, tvLogRecordState;
    private RelativeLayout rlSettingLockInfo, rlFarOpenLock, rlSettingPassword, rlTransferLock, rlCalibrationTime,
            rlFirmwareUpgrade, rlLocalLog, rlLockVolume, rlBleOpenLock, rlFingerprintManager,
            rlCardManager, rlBindCatEye, rlDoorbellRing, rlRingVolume, rlIntelligentNight, rlBodyDetectSetting,
            rlFarUpgrade, rlDangerInfo, rlCatEyeManager, rlCurNet, rlWorkMode, rlDeviceLocalCards, rlDeviceLocalFingers,
            rlDeviceLocalPass, rlUploadDeviceLog, rlLogRecord, rlUseHelp;
    private ImageView ivLockIcon, ivShowFirmwareUpdate;
    private PopupWindow windowSetIntelligentNight, windowSetWorkMode, windowSetLogRecord;
    /**
     * view_cat_eye_lock_setting is made visible by onClick just before a settings popup opens and
     * hidden again by that popup's dismiss listener.
     */
    private View line1, view_cat_eye_lock_setting;
    /**
     * Null until getLockInfo succeeds; while null every parentId-gated row shows the 无权限 toast and
     * confirming the delete dialog only closes it.
     */
    private LockDetailInfo lock;
    /**
     * MAIN_URL holds the stored address passed to the settings queries in getDevDetails, separate
     * from HttpConstant.MAIN_URL used by the lock, member and delete endpoints.
     */
    private String uid, userName, userToken, MAIN_URL;
    /**
     * stat and remoteudp start at 0, are copied from the matching shared list entry in onCreate
     * and later replaced by status broadcasts; the upgrade badge and the upgrade screen both need
     * stat 1 with a non-zero remoteudp.
     */
    private int devType, stat = 0, remoteudp = 0;//设备状态
    private TabBuddyInfo buddyInfo;
    /**
     * Copied out of the MyApplication maps by setDetailsData; setWorkMode and setIntelligentNight
     * compare a requested value against deviceSettingDetail to skip a change the device already
     * has.
     */
    private BrivaroDeviceSetDetailInfo deviceSettingDetail;
    private BrivaroDeviceStatusInfo deviceStatusInfo;
    /**
     * curDebug holds the log-record state, "0" off or "1" on, and starts empty so the log popup
     * marks neither choice until details have been read.
     */
    private String bid, curDebug = "";
    /**
     * Current work and night-vision codes as strings; the popups use them to mark the selected
     * row, and the row handlers overwrite them before sending a change.
     */
    private String workMode = "", nightMode = "";
    /**
     * These two dialogs are rebuilt on every show, while dialogTip and dialogSetModeTip are built
     * once and reused with fresh listeners.
     */
    private DiagAlertDialog dialogSetDevSuccessTip, dialogTipToken;
    private MyDialogNew dialogTip, dialogSetModeTip, dialogChangeWifiTip;
    /**
     * Software version from the status map, passed to the upgrade screen as sw_version; stays null
     * until status for this bid has been read.
     */
    private String rev = null, wifiConfig;
    /**
     * Chooses the order of the delete flow: true calls the server first and unbinds the camera
     * afterwards, false unbinds the camera first and lets the success broadcast trigger the server
     * call.
     */
    private boolean isOld = true;
    private ArrayList<BrivaroShareUserInfo> users = new ArrayList<>();
    private int sig_lvl = 0;
    /**
     * Bound to the looper of the thread that creates the activity, the main thread, so its message
     * may touch the progress dialog; it only ends the spinner around the settings queries.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Arrives either 3 s after getDevDetails or at once when refresh event 54 is
            // delivered; whichever comes later simply repeats the dismissal.
            if (msg.what == HANDLER_DETAILS_REQUEST_OUTTIME) {
                MyProgressDialog.dismissProgressDialog(BrivaroLockSettingActivity.this);
            }
        }
    };
    /**
     * Message code for the details timeout, compared only inside mHandler.
     */
    private static final int HANDLER_DETAILS_REQUEST_OUTTIME = 18;
    /**
     * Counts the one-second waits already spent polling for the unbind result; reset to 0 each
     * time a delete flow starts its poll.
     */
    int timerDeleteCatEye = 0;
    /**
     * Raised by the delete-success broadcast and read by handlerTime to end polling; lowered when
     * a delete starts or the poll gives up.
     */
    private boolean isDeleteCatEyeSuccess = false;
    private final int TimerDeleteCatEye = 100;

    /**
     * 删除猫眼成功后进行通知主界面更新数据
     */
    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TimerDeleteCatEye:
                    // With isOld the server delete has already succeeded before polling began, so
                    // both success and timeout end on MainNewActivity with the delete flag raised.
                    if (isOld) {
                        if (isDeleteCatEyeSuccess) {
                            Log.d(TAG, "myResponse: : handleMessage: 删除猫眼成功");
                            Log.d(TAG, "wyc: handleMessage: 管理员删除门锁或普通成员删除自己已成功，解绑猫眼也成功");
                            MyProgressDialog.dismissProgressDialog(BrivaroLockSettingActivity.this);
                            MyApplication.getInstance().setDeleteLock(true);
                            Intent intent = new Intent(BrivaroLockSettingActivity.this, MainNewActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // Counter values 0 to 3 schedule one more check a second later; once
                            // the fourth reschedule has raised it to 4, the next message times
                            // out.
                            if (timerDeleteCatEye <= 3) {
                                timerDeleteCatEye++;
                                handlerTime.sendEmptyMessageDelayed(TimerDeleteCatEye, 1000);
                            } else {
                                Log.d(TAG, "myResponse: : handleMessage: 删除猫眼超时");
                                isDeleteCatEyeSuccess = false;//重置标识
                                MyProgressDialog.dismissProgressDialog(BrivaroLockSettingActivity.this);
                                Log.d(TAG, "wyc: handleMessage: 管理员删除门锁或普通成员删除自己已成功，解绑猫眼超时");
                                // The lock was already removed on the server, so the screen is
                                // left even though the camera never confirmed the unbind.
                                MyApplication.getInstance().setDeleteLock(true);
                                Intent intent = new Intent(BrivaroLockSettingActivity.this, MainNewActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        // In the camera-first order the server delete is started by the success
                        // broadcast, so this branch only closes the spinner on success or on
                        // timeout.
                        if (isDeleteCatEyeSuccess) {
                            Log.d(TAG, "myResponse: : handleMessage: 删除猫眼成功");
                            Log.d(TAG, "wyc: handleMessage: 管理员或普通成员，解绑猫眼成功");
                            MyProgressDialog.dismissProgressDialog(BrivaroLockSettingActivity.this);
                        } else {
                            if (timerDeleteCatEye <= 3) {
                                timerDeleteCatEye++;
                                handlerTime.sendEmptyMessageDelayed(TimerDeleteCatEye, 1000);
                            } else {
                                Log.d(TAG, "myResponse: : handleMessage: 删除猫眼超时");
                                Log.d(TAG, "wyc: handleMessage: 管理员或普通成员，解绑猫眼超时");
                                isDeleteCatEyeSuccess = false;//重置标识
                                MyProgressDialog.dismissProgressDialog(BrivaroLockSettingActivity.this);
                            }
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * True from the moment a setting request is sent until a success or fail broadcast or the 5 s
     * cap; myHandler's delayed messages act only while it is still true, so a quick reply
     * suppresses both the spinner and its cap.
     */
    private boolean isSetWorkMode = false;
    /**
     * Delay in ms before the setting spinner appears, so replies arriving within half a second
     * never show it.
     */
    private final int WaiteSetDeviceTime = 500;
    /**
     * Message codes for showing the setting spinner and for capping how long it stays.
     */
    private final int WaiteTime = 900, SetDeviceOutTime = 901;
    /**
     * Uses the no-argument Handler constructor, which binds to the creating thread's looper, here
     * the main thread.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) { // 此方法在ui线程运行
            switch (msg.what) {
                case WaiteTime:
                    if (isSetWorkMode) {
                        Log.d(TAG, "myResponse: wyc: handleMessage: 设置设备参数");
                        MyProgressDialog.showProgressDialog(BrivaroLockSettingActivity.this, "");
                        // The cap is scheduled only once the spinner is shown. Example: a request
                        // at t=0 with no reply shows the spinner at 0.5 s and hides it at 5.5 s.
                        myHandler.sendEmptyMessageDelayed(SetDeviceOutTime, 5000);
                    }
                    break;
                case SetDeviceOutTime:
                    if (isSetWorkMode) {
                        MyProgressDialog.dismissProgressDialog(BrivaroLockSettingActivity.this);
                        // Resetting the flag ends this request's spinner cycle; the next setting
                        // request raises it again before scheduling.
                        isSetWorkMode = false;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Order matters: the shared list scan must run before init(), which reads stat and remoteudp
     * for the upgrade badge, and init() must bind the views before getLockInfo's reply reaches
     * setData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brivaro_lock_setting);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        authId = intent.getIntExtra("authId", 0);
        lockId = intent.getStringExtra("lockId");
        lockName = intent.getStringExtra("lockName");
        parentId = intent.getIntExtra("parentId", 0);
        bid = intent.getStringExtra("bid");
        // Camera descriptor from the launcher; the delete flows pass its bid to brivaroDelDevice,
        // and initData only logs it.
        buddyInfo = (TabBuddyInfo) intent.getSerializableExtra("buddyInfo");
        preference = new BrivaroPreference(this);
        userName = preference.getString("userName");
        uid = preference.getString("userUid");
        userToken = preference.getString("userToken");
        MAIN_URL = preference.getString("distributeNoCoreIp");
        devType = intent.getIntExtra("devType", 0);
        Log.d(TAG, "wyc: onCreate: bid = " + bid);
        Log.d(TAG, "wyc: onCreate: uid = " + uid);
        Log.d(TAG, "wyc: onCreate: userName = " + userName);
        Log.d(TAG, "wyc: onCreate: devType = " + devType);
        Log.d(TAG, "myResponse: onCreate: parentId: " + parentId);
        // Copies the camera serial, stat and upgrade status from the first shared list entry whose
        // lock id matches; with no match they keep "", 0 and 0, so init() starts with the badge
        // hidden.
        if (MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
            for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                if (MainLockListFragment.locks.get(i).getLockId().equals(lockId)) {
                    videoSn = MainLockListFragment.locks.get(i).getVideoId();
                    stat = MainLockListFragment.locks.get(i).getStat();
                    remoteudp = MainLockListFragment.locks.get(i).getDevUpgradeStatus();
                    Log.d(TAG, "wyc: onCreate: stat = " + stat);
                    Log.d(TAG, "wyc: onCreate: remoteudp = " + remoteudp);
                    break;
                }
            }
        }
        initView(this, "门锁设置");
        init();
        getLockInfo();
        initData();
        // Android 13 added the export flag for receivers registered at runtime;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app, and older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
        brivaroPreference.putBoolean("intercept" + bid, false);
    }

    /**
     * Runs on every return to the screen, so details are re-queried after child screens such as
     * body detection or upgrade close. The isRegistered check keeps a single subscription, since
     * EventBus rejects registering the same subscriber twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            Log.d(TAG, "wyc: onResume: EventBus register");
            EventBus.getDefault().register(this);
        }
        Log.d(TAG, "wzj: onResume: 进入设置设置页面 onResume，查询设备设置详情");
        getDevDetails();
    }

    /**
     * All teardown sits in one try, so a throwing step is printed instead of crashing, but the
     * steps after it are skipped. removeAllStickyEvents clears every sticky event on the default
     * bus, not only the one this screen consumed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(mGattUpdateReceiver);
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                // Clearing the queue before dropping the reference stops any pending timeout or
                // poll from running after destruction.
                mHandler = null;
            }
            if (handlerTime != null) {
                handlerTime.removeCallbacksAndMessages(null);
                handlerTime = null;
            }
            myHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求猫眼设备设置详情信息、状态
     */
    private void getDevDetails() {
        // Both queries run on a new single-thread executor, keeping the network calls off the main
        // thread and ordered one after the other; they differ only in the tenth argument, 0 then
        // 1. Results are not read here but are rendered later by setDetailsData when the refresh
        // event or the detail broadcast arrives.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                ELog.e(TAG, " getDevDetails() E6 H5... ");
                Log.d(TAG, "wzj: run: 查询设备设置详情：bid = " + bid);
                brivaroPreference.getString(bid + "brivaro", "");
                new GetShadowSettingsRequest(BrivaroLockSettingActivity.this, brivaroPreference, userName, MAIN_URL, userToken, uid, bid, "0", null,
                        0, 0).requestUrl();
                new GetShadowSettingsRequest(BrivaroLockSettingActivity.this, brivaroPreference, userName, MAIN_URL, userToken, uid, bid, "0", null,
                        1, 0).requestUrl();
            }
        });
        // Posted from the calling thread and dismisses any progress dialog still open after 3 s,
        // whether or not a result has come back.
        mHandler.sendEmptyMessageDelayed(HANDLER_DETAILS_REQUEST_OUTTIME, 3000);
    }

    /**
     * Only writes the camera's nickname and lowercased name to the log, or notes that buddyInfo is
     * missing.
     */
    private void initData() {
        if (buddyInfo != null) {
            Log.d(TAG, "initData: 设备昵称：" + buddyInfo.getNick());
            Log.d(TAG, "initData: 设备号：" + buddyInfo.getName().toLowerCase());
        } else {
            Log.d(TAG, "wyc: initData: buddyInfo is null");
        }
    }

    /**
     * 显示猫眼详情和状态
     */
    private void setDetailsData() {
        // Reads the entries stored under this bid; a missing key leaves the current labels
        // untouched. A code outside the listed values also leaves its label unchanged, and any
        // exception is logged and skips the remaining updates, including the status part.
        try {
            if (MyApplication.brivaroDeviceSetting.containsKey(bid)) {
                deviceSettingDetail = MyApplication.brivaroDeviceSetting.get(bid).getSettings();
                if (deviceSettingDetail != null) {
                    workMode = deviceSettingDetail.getWifi_save_power();//1：省电模式    0：标准模式
                    nightMode = deviceSettingDetail.getDaynight_switch();//0：自动   1：打开  2：关闭
                    if (!TextUtils.isEmpty(workMode)) {
                        if (workMode.equals("0")) {
                            tvWorkMode.setText("标准");
                        } else if (workMode.equals("1")) {
                            tvWorkMode.setText("省电");
                        }
                    }
                    if (nightMode.equals("0")) {
                        tvInfraredNight.setText("自动");
                    } else if (nightMode.equals("1")) {
                        tvInfraredNight.setText("打开");
                    } else if (nightMode.equals("2")) {
                        tvInfraredNight.setText("关闭");
                    }
                    curDebug = deviceSettingDetail.getDebug();//0：关闭   1：打开
                    if (!TextUtils.isEmpty(curDebug)) {
                        if (curDebug.equals("1")) {
                            tvLogRecordState.setText("打开");
                        } else if (curDebug.equals("0")) {
                            tvLogRecordState.setText("关闭");
                        }
                    }
                }
            }
            if (MyApplication.brivaroDeviceStatus.containsKey(bid)) {
                deviceStatusInfo = MyApplication.brivaroDeviceStatus.get(bid).getState();
                if (deviceStatusInfo != null) {
                    // rev and videoVersion both take the reported software version: rev goes to
                    // the upgrade screen, videoVersion to LockInfoActivity, while videoBattery
                    // feeds both.
                    rev = deviceStatusInfo.getSw_version();
                    tvSoftVersion.setText(deviceStatusInfo.getSw_version());
                    tvCurNet.setText(deviceStatusInfo.getWifi_config());
                    videoBattery = deviceStatusInfo.getBattery_level();
                    videoVersion = deviceStatusInfo.getSw_version();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "setDetailsData: " + e.getMessage());
        }
    }

    /**
     * 刷新事件通知，更新设置详情
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventTotalThread refreshEvent) {
        // Sticky main-thread subscription: registering in onResume delivers the last posted
        // EventTotalThread at once, so a result posted before the screen resumed is still shown.
        // Only refresh code 54 is handled; it closes the spinner immediately rather than waiting
        // for the 3 s timeout, then renders the stored details.
        Log.d(TAG, "wyc: onRefreshDevList: " + refreshEvent.getRefresh());
        if (refreshEvent.getRefresh() == 54) {
            mHandler.sendEmptyMessage(HANDLER_DETAILS_REQUEST_OUTTIME);
            setDetailsData();
        }
    }

    private void init() {
        ivLockIcon = findViewById(R.id.iv_lock_icon);
        tvLockId = findViewById(R.id.tv_lock_id);
        tvLockName = findViewById(R.id.tv_lock_name);
        rlSettingLockInfo = findViewById(R.id.rl_setting_lock_info);
        rlFarOpenLock = findViewById(R.id.rl_setting_far_open_lock);
        rlSettingPassword = findViewById(R.id.rl_setting_set_password);
        rlTransferLock = findViewById(R.id.rl_setting_transfer_lock);
        rlCalibrationTime = findViewById(R.id.rl_setting_calibration_time);
        rlFirmwareUpgrade = findViewById(R.id.rl_setting_firmware_upgrade);
        rlLocalLog = findViewById(R.id.rl_setting_local_log);
        rlLockVolume = findViewById(R.id.rl_setting_lock_volume);
        rlBleOpenLock = findViewById(R.id.rl_setting_ble_open_lock);
        line1 = findViewById(R.id.line1);
        rlFingerprintManager = findViewById(R.id.rl_setting_fingerprint_manager);
        rlCardManager = findViewById(R.id.rl_setting_card_manager);
        rlBindCatEye = findViewById(R.id.rl_setting_bind_cat_eye);
        rlDangerInfo = findViewById(R.id.rl_setting_danger_info);
        rlCatEyeManager = findViewById(R.id.rl_setting_cat_eye_manager);
        rlDeviceLocalCards = findViewById(R.id.rl_setting_device_local_cards);
        rlDeviceLocalFingers = findViewById(R.id.rl_setting_device_local_fingers);
        rlDeviceLocalPass = findViewById(R.id.rl_setting_device_local_pass);
        tvDeleteLock = findViewById(R.id.tv_setting_delete_lock);
        tvUnBindCatEyeLock = findViewById(R.id.tv_setting_unbind_cat_eye_lock);

        tvSoftVersion = findViewById(R.id.tv_cat_eye_soft_version);
        tvCurNet = findViewById(R.id.tv_cur_net);
        tvDoorbellRingtone = findViewById(R.id.tv_doorbell_ringtone_state);
        tvDoorbellVolume = findViewById(R.id.tv_doorbell_volume);
        tvBodyDetect = findViewById(R.id.tv_body_detect_state);
        tvInfraredNight = findViewById(R.id.tv_infrared_night_state);
        tvWorkMode = findViewById(R.id.tv_work_mode);
        tvLogRecordState = findViewById(R.id.tv_log_record_state);
        rlDoorbellRing = findViewById(R.id.rl_setting_doorbell_ringtone);
        rlRingVolume = findViewById(R.id.rl_setting_doorbell_volume);
        rlIntelligentNight = findViewById(R.id.rl_setting_intelligent_night);
        rlBodyDetectSetting = findViewById(R.id.rl_setting_body_detect);
        rlFarUpgrade = findViewById(R.id.rl_setting_far_upgrade);
        rlCurNet = findViewById(R.id.rl_setting_cur_net);
        rlWorkMode = findViewById(R.id.rl_setting_work_mode);
        rlUploadDeviceLog = findViewById(R.id.rl_setting_upload_device_log);
        rlLogRecord = findViewById(R.id.rl_setting_log_record);
        rlUseHelp = findViewById(R.id.rl_setting_use_help);
        ivShowFirmwareUpdate = findViewById(R.id.iv_is_firmware_update);
        view_cat_eye_lock_setting = findViewById(R.id.view_cat_eye_lock_setting);

        // 更新界面
        tvLockId.setText("门锁信息：" + lockId);
        tvLockName.setText(lockName);
        // Same rule as the status broadcast and the upgrade click: the badge shows only for stat 1
        // with a non-zero upgrade status. Example: stat 1 and remoteudp 2 show it; stat 2 with any
        // value hides it.
        if (stat == 1 && remoteudp != 0) {
            Log.d(TAG, "wyc: onCreate: 软件可更新");
            ivShowFirmwareUpdate.setVisibility(View.VISIBLE);
        } else {
            Log.d(TAG, "wyc: onCreate: 软件不可更新");
            ivShowFirmwareUpdate.setVisibility(View.GONE);
        }

        rlSettingLockInfo.setOnClickListener(this);
        rlFarOpenLock.setOnClickListener(this);
        rlSettingPassword.setOnClickListener(this);
        rlTransferLock.setOnClickListener(this);
        rlCalibrationTime.setOnClickListener(this);
        rlFirmwareUpgrade.setOnClickListener(this);
        rlLocalLog.setOnClickListener(this);
        rlLockVolume.setOnClickListener(this);
        rlBleOpenLock.setOnClickListener(this);
        rlFingerprintManager.setOnClickListener(this);
        rlCardManager.setOnClickListener(this);
        rlBindCatEye.setOnClickListener(this);
        rlDangerInfo.setOnClickListener(this);
        rlCatEyeManager.setOnClickListener(this);
        rlDeviceLocalCards.setOnClickListener(this);
        rlDeviceLocalFingers.setOnClickListener(this);
        rlDeviceLocalPass.setOnClickListener(this);
        rlDoorbellRing.setOnClickListener(this);
        rlRingVolume.setOnClickListener(this);
        rlIntelligentNight.setOnClickListener(this);
        rlBodyDetectSetting.setOnClickListener(this);
        rlFarUpgrade.setOnClickListener(this);
        rlCurNet.setOnClickListener(this);
        rlWorkMode.setOnClickListener(this);
        rlUploadDeviceLog.setOnClickListener(this);
        rlLogRecord.setOnClickListener(this);
        rlUseHelp.setOnClickListener(this);
        tvDeleteLock.setOnClickListener(this);
        tvUnBindCatEyeLock.setOnClickListener(this);
    }

    /**
     * 数据
     */
    private void setData() {
        // Applies the server detail: refreshes parentId for LockInfoActivity, shows the delete
        // button and picks an icon from the model prefix.
        if (lock != null) {
            Log.d(TAG, "myResponse: setData: parentId: " + lock.getParentId());
            parentId = lock.getParentId();
            if (lock.getParentId() == 0) {
                tvDeleteLock.setVisibility(View.VISIBLE);
            } else {
                tvDeleteLock.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(lock.getLockType())) {
                Log.d(TAG, "iot: 门锁型号：" + lock.getLockType());
                // Prefixes are tested in order, so a longer prefix must stay ahead of a shorter
                // one it starts with: "D70M" before "D7", "P8M" before "P8". Example: "d70m-a"
                // uppercases to "D70M-A" and gets ic_lock_d70m, while "D75" falls to ic_lock_d7; a
                // type matching none leaves the icon untouched.
                if (lock.getLockType().toUpperCase().startsWith("W70")) {
                    ivLockIcon.setImageResource(R.mipmap.ic_lock_w70);
                } else if (lock.getLockType().toUpperCase().startsWith("D70M")) {
                    ivLockIcon.setImageResource(R.mipmap.ic_lock_d70m);
                } else if (lock.getLockType().toUpperCase().startsWith("D7")) {
                    ivLockIcon.setImageResource(R.mipmap.ic_lock_d7);
                } else if (lock.getLockType().toUpperCase().startsWith("P8M")) {
                    ivLockIcon.setImageResource(R.mipmap.ic_lock_p8m);
                } else if (lock.getLockType().toUpperCase().startsWith("D8") || lock.getLockType().toUpperCase().startsWith("D8M")) {
                    ivLockIcon.setImageResource(R.mipmap.ic_lock_d8);
                } else if (lock.getLockType().toUpperCase().startsWith("W80") || lock.getLockType().toUpperCase().startsWith("W80M")) {
                    ivLockIcon.setImageResource(R.mipmap.ic_lock_w80);
                } else if (lock.getLockType().toUpperCase().startsWith("D9")) {
                    ivLockIcon.setImageResource(R.mipmap.ic_lock_d9);
                } else if (lock.getLockType().toUpperCase().startsWith("W90") || lock.getLockType().toUpperCase().startsWith("W90PRO")) {
                    ivLockIcon.setImageResource(R.mipmap.ic_lock_w90);
                } else if (lock.getLockType().toUpperCase().startsWith("P8")) {
                    ivLockIcon.setImageResource(R.mipmap.ic_lock_p8);
                } else if (lock.getLockType().toUpperCase().startsWith("K8")) {
                    // K8 models reuse the D8 icon.
                    ivLockIcon.setImageResource(R.mipmap.ic_lock_d8);
                } else if (lock.getLockType().toUpperCase().startsWith("Y701")) {
                    ivLockIcon.setImageResource(R.mipmap.ic_lock_y701);
                }
                // These four rows are hidden for every lock with a non-empty type, whichever icon
                // was chosen; a lock with an empty type keeps them visible.
                line1.setVisibility(View.GONE);
                rlCalibrationTime.setVisibility(View.GONE);
                rlLockVolume.setVisibility(View.GONE);
                rlBleOpenLock.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 门锁详情
     */
    private void getLockInfo() {
        // Posts the lock and auth ids with the common version, timestamp, phone and token fields.
        // Code 200 stores the detail and runs setData, 40002 opens the token dialog, other codes
        // show the mapped error; a body that fails to parse is only printed, leaving lock null and
        // the gated rows refused.
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/lockDetail";
        final Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("lockId", lockId);
        map.put("authId", String.valueOf(authId));
        HttpRequest.postCommon(this, url, map, false, R.string.loading,
                new MyStringCallback() {

                    @Override
                    public void myResponse(String responseString) {
                        // The spinner is closed before parsing, so a malformed body cannot leave
                        // it open.
                        MyProgressDialog.dismissProgressDialog(context);
                        Log.d(TAG, "myResponse:getLockInfo:" + responseString);
                        try {
                            LockDetailBean bean = new Gson().fromJson(responseString, LockDetailBean.class);
                            if (bean.getCode() == 200) {
                                lock = bean.getData();
                                setData();
                            } else if (bean.getCode() == 40002) {
                                showTipTokenFail();
                            } else {
                                showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void myOnError(String responseString) {
                        MyProgressDialog.dismissProgressDialog(context);
                        Log.d(TAG, "myOnError:" + responseString);
                        showToast(context.getResources().getString(R.string.request_fail));
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Restricted rows test lock.getParentId() == 0 directly instead of the parentId field, so
        // they stay refused until the detail request has succeeded.
        switch (v.getId()) {
            case R.id.rl_setting_lock_info://门锁信息
                Intent intent1 = new Intent(this, LockInfoActivity.class);
                intent1.putExtra("authId", authId);
                intent1.putExtra("lockId", lockId);
                intent1.putExtra("lockName", lockName);
                intent1.putExtra("parentId", parentId);
                intent1.putExtra("from", "BrivaroLockSettingActivity");
                intent1.putExtra("videoBattery", videoBattery);
                intent1.putExtra("videoVersion", videoVersion);
                intent1.putExtra("videoSn", videoSn);
                intent1.putExtra("devType", devType);
                // Request code 100 is matched in onActivityResult to pick up a renamed lock.
                startActivityForResult(intent1, 100);
                break;
            case R.id.rl_setting_intelligent_night://智能夜视
                if (lock != null && lock.getParentId() == 0) {
                    view_cat_eye_lock_setting.setVisibility(View.VISIBLE);
                    showSetIntelligentNightV2();
                } else {
                    showToast("无权限");
                }
                break;
            case R.id.rl_setting_body_detect://人体侦测
                if (lock != null && lock.getParentId() == 0) {
                    Intent intent = new Intent(this, BrivaroBodyDetectSettingActivity.class);
                    intent.putExtra("bid", bid);
                    startActivity(intent);
                } else {
                    showToast("无权限");
                }
                break;
            case R.id.rl_setting_far_upgrade://软件升级
                if (lock != null && lock.getParentId() == 0) {
                    // Same condition as the badge; otherwise the toast reports the software as
                    // already current.
                    if (stat == 1 && remoteudp != 0) {
                        Intent intent = new Intent(this, BrivaroCatEyeUpgradeActivity.class);
                        intent.putExtra("userName", userName);
                        intent.putExtra("videoBattery", videoBattery);
                        intent.putExtra("bid", bid);
                        // type 1008 and devAlarmSetttingValuesFlag 86 are fixed values for the
                        // upgrade screen, and bid is sent under both the bid and uid keys.
                        intent.putExtra("type", 1008);
                        intent.putExtra("sw_version", rev);
                        intent.putExtra("uid", bid);
                        intent.putExtra("devAlarmSetttingValues", "");
                        intent.putExtra("devAlarmSetttingValuesFlag", 86);
                        intent.putExtra("stat", stat);
                        startActivity(intent);
                    } else {
                        showToast("已是最新版本");
                    }
                } else {
                    showToast("无权限");
                }
                break;

            case R.id.rl_setting_work_mode://工作模式
                if (lock != null && lock.getParentId() == 0) {
                    // view_cat_eye_lock_setting is shown before the popup opens and hidden again
                    // by that popup's dismiss listener.
                    view_cat_eye_lock_setting.setVisibility(View.VISIBLE);
                    showSetWorkMode();
                } else {
                    showToast("无权限");
                }
                break;
            case R.id.rl_setting_upload_device_log://系统日志上传
                // Log upload needs a bid and stat 1; any other stat gets the wait-until-online
                // toast. The success toast follows the call directly, not a reply from the device.
                if (!TextUtils.isEmpty(bid)) {
                    if (stat == 1) {
                        DoorBellService.icvss.brivaroDeviceLogUpload(bid);
                        showToast("日志已上传");
                    } else {
                        showToast("请等待设备上线再上传");
                    }
                } else {
                    Log.d(TAG, "wyc: onClick: bid is null");
                }
                break;
            case R.id.rl_setting_log_record://日志记录
                // Unlike the work-mode and night-vision rows, the log-record row has no parentId
                // check.
                view_cat_eye_lock_setting.setVisibility(View.VISIBLE);
                showSetLogRecord();
                break;
            case R.id.rl_setting_use_help://使用帮助
                startActivity(new Intent(this, UseHelpListActivity.class));
                break;
            case R.id.tv_setting_delete_lock://删除设备
                // The actual work depends on parentId and isOld and is chosen in the dialog's Ok
                // handler.
                showDeleteLockTip("确定要删除设备？");
                break;
        }
    }

    /**
     * 设置日志记录
     */
    private void showSetLogRecord() {
        // Each call inflates a fresh layout and builds a new PopupWindow, dropping the previous
        // reference, so the option listeners always bind to the rows just inflated.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.pop_window_brivaro_set_log_record, null);
        if (windowSetLogRecord != null) {
            windowSetLogRecord = null;
        }
        if (windowSetLogRecord == null) {
            windowSetLogRecord = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Focusable plus a transparent background drawable and outside-touchable lets the back key
        // and touches outside the content close the window.
        windowSetLogRecord.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x00000000);
        windowSetLogRecord.setBackgroundDrawable(cd);
        windowSetLogRecord.setOutsideTouchable(true);
        windowSetLogRecord.setAnimationStyle(R.style.popwin_anim_style);
        // Full-screen window; the row serves only as the anchor whose window token the popup
        // attaches to.
        windowSetLogRecord.showAtLocation((View) findViewById(R.id.rl_setting_log_record), Gravity.RIGHT, 0, 0);
        // Touches reaching the full-screen root, meaning ones no option row consumed, close the
        // window; returning false lets the event continue.
        view.setOnTouchListener(new View.OnTouchListener() {//设置点击PopupWindow外部消失
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (windowSetLogRecord.isShowing()) {
                    windowSetLogRecord.dismiss();
                }
                return false;
            }
        });
        // Runs however the window closes, so view_cat_eye_lock_setting is always hidden again.
        windowSetLogRecord.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.d(TAG, "onDismiss: 设置工作模式弹框消失");
                view_cat_eye_lock_setting.setVisibility(View.GONE);
            }
        });

        RelativeLayout rlSetLogRecord0, rlSetLogRecord1;
        ImageView ivSetLogRecord0, ivSetLogRecord1;
        rlSetLogRecord0 = view.findViewById(R.id.rl_set_log_record_0);
        rlSetLogRecord1 = view.findViewById(R.id.rl_set_log_record_1);
        ivSetLogRecord0 = view.findViewById(R.id.iv_set_log_record_0);
        ivSetLogRecord1 = view.findViewById(R.id.iv_set_log_record_1);
        // "0" marks the off row and "1" the on row; an empty or other value leaves both icons as
        // inflated.
        if (curDebug.equals("0")) {
            ivSetLogRecord0.setImageResource(R.mipmap.ic_chose_ok);
            ivSetLogRecord1.setImageResource(R.mipmap.ic_chose_no);
        } else if (curDebug.equals("1")) {
            ivSetLogRecord0.setImageResource(R.mipmap.ic_chose_no);
            ivSetLogRecord1.setImageResource(R.mipmap.ic_chose_ok);
        }
        rlSetLogRecord0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field changes before the request is sent, so reopening the popup shows this
                // choice even if the device later reports a failure.
                curDebug = "0";
                setLogRecord(curDebug);
                if (windowSetLogRecord != null) {
                    windowSetLogRecord.dismiss();
                }
            }
        });
        rlSetLogRecord1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curDebug = "1";
                setLogRecord(curDebug);
                if (windowSetLogRecord != null) {
                    windowSetLogRecord.dismiss();
                }
            }
        });
    }

    /**
     * 设置日志记录
     *
     * @param debug 日志记录：0：关闭   1：打开
     */
    private void setLogRecord(String debug) {
        // Marks the change as coming from this screen, so the success broadcast shows the
        // confirmation and re-queries details. Unlike the other two setters there is no repeat
        // check, so choosing the current value still sends.
        MyApplication.curBrivaroSetDev = "1";
        isSetWorkMode = true;
        // Arms the delayed spinner: it appears 500 ms later only if no success or fail broadcast
        // has cleared isSetWorkMode by then.
        myHandler.sendEmptyMessageDelayed(WaiteTime, WaiteSetDeviceTime);
        try {
            Log.d(TAG, "wyc: setLogRecord: 日志记录：" + debug);
            JSONObject jsonDesired = new JSONObject();
            // Example: debug "1" produces the body {"debug":"1"}, sent with the bid as the desired
            // value; the last two arguments are 2 and 17 here, while the work-mode and
            // night-vision setters pass 2 and 16.
            jsonDesired.put("debug", debug);
            new GetShadowSettingsRequest(BrivaroLockSettingActivity.this, preference, userName, null
                    , null, null, bid, null, jsonDesired.toString(), 2, 17).requestUrl();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "wyc: setLogRecord: " + e.getMessage());
            MyProgressDialog.dismissProgressDialog(BrivaroLockSettingActivity.this);
        }
    }

    /**
     * 设置工作模式
     */
    private void showSetWorkMode() {
        // Built the same way as the log-record popup, with an explanation text and two selectable
        // rows for standard and power saving.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.pop_window_brivaro_set_work_mode, null);
        if (windowSetWorkMode != null) {
            windowSetWorkMode = null;
        }
        if (windowSetWorkMode == null) {
            windowSetWorkMode = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        windowSetWorkMode.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x00000000);
        windowSetWorkMode.setBackgroundDrawable(cd);
        windowSetWorkMode.setOutsideTouchable(true);
        windowSetWorkMode.setAnimationStyle(R.style.popwin_anim_style);
        windowSetWorkMode.showAtLocation((View) findViewById(R.id.rl_setting_work_mode), Gravity.RIGHT, 0, 0);
        view.setOnTouchListener(new View.OnTouchListener() {//设置点击PopupWindow外部消失
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (windowSetWorkMode.isShowing()) {
                    windowSetWorkMode.dismiss();
                }
                return false;
            }
        });
        windowSetWorkMode.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.d(TAG, "onDismiss: 设置工作模式弹框消失");
                view_cat_eye_lock_setting.setVisibility(View.GONE);
            }
        });

        RelativeLayout rlSetWorkMode0, rlSetWorkMode1, rlSetWorkMode2;
        ImageView ivSetWorkMode0, ivSetWorkMode1, ivSetWorkMode2;
        TextView tvSetWorkModeInstruction;
        rlSetWorkMode0 = view.findViewById(R.id.rl_set_work_mode_0);
        rlSetWorkMode1 = view.findViewById(R.id.rl_set_work_mode_1);
        rlSetWorkMode2 = view.findViewById(R.id.rl_set_work_mode_2);
        ivSetWorkMode0 = view.findViewById(R.id.iv_set_work_mode_0);
        ivSetWorkMode1 = view.findViewById(R.id.iv_set_work_mode_1);
        ivSetWorkMode2 = view.findViewById(R.id.iv_set_work_mode_2);
        tvSetWorkModeInstruction = view.findViewById(R.id.tv_set_work_mode_instruction);
        // Standard keeps live video at the cost of battery life, power saving allows viewing only
        // when the doorbell calls, and neither affects body detection or the doorbell.
        String strInstruction = "标准模式：实时查看视频，此模式会减少锂电池续航时间" + "\n\n" +
                "省电模式：不能实时查看视频，只在门铃主动呼叫时可看" + "\n\n" +
                "以上模式均不影响人体侦测和门铃功能";
        tvSetWorkModeInstruction.setText(strInstruction);

        /**
         *   "wifi_save_power": "0",     //工作模式  1：省电模式    0：标准模式
         */
        if (workMode.equals("0")) {
            ivSetWorkMode0.setImageResource(R.mipmap.ic_chose_ok);
            ivSetWorkMode1.setImageResource(R.mipmap.ic_chose_no);
        } else if (workMode.equals("1")) {
            ivSetWorkMode0.setImageResource(R.mipmap.ic_chose_no);
            ivSetWorkMode1.setImageResource(R.mipmap.ic_chose_ok);
        }
        // Standard goes through a confirmation because it shortens battery life; power saving is
        // applied at once.
        rlSetWorkMode0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSetWorkModeTip("选择标准模式会减少锂电池续航时间，确定选择当前模式？", "0");
            }
        });
        rlSetWorkMode1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field changes before setWorkMode runs, so the repeat check there compares
                // against deviceSettingDetail, the last fetched settings, not this field.
                workMode = "1";
                setWorkMode(workMode);
                if (windowSetWorkMode != null) {
                    windowSetWorkMode.dismiss();
                }
            }
        });
    }

    /**
     * 设置工作模式确认框
     */
    private void showSetWorkModeTip(String msg, final String mode) {
        // Built once and reused, but message and listeners are replaced on every call, so Ok
        // always applies the mode from the latest call.
        if (dialogSetModeTip == null) {
            dialogSetModeTip = new MyDialogNew(this, false, true);
        }
        dialogSetModeTip.setTitle("提示");
        dialogSetModeTip.setMessage(msg);
        dialogSetModeTip.setCancelButton(R.string.cancel);
        dialogSetModeTip.setSubmitButton(R.string.ok);
        dialogSetModeTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSetModeTip.dismiss();
                // Closing the popup also fires its dismiss listener, which hides
                // view_cat_eye_lock_setting.
                if (windowSetWorkMode != null) {
                    windowSetWorkMode.dismiss();
                }
                workMode = mode;
                setWorkMode(workMode);
            }
        });
        dialogSetModeTip.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogSetModeTip.isShow()) {
                    dialogSetModeTip.dismiss();
                }
            }
        });
        dialogSetModeTip.show();
    }

    /**
     * 设置工作模式
     *
     * @param mode 工作模式  0：标准模式   1：省电模式
     */
    private void setWorkMode(String mode) {
        // Example: the device last reported "1"; choosing power saving calls this with "1", the
        // check matches and only the 请勿重复操作 toast appears. Before the first details arrive
        // deviceSettingDetail is null and every choice is sent.
        MyApplication.curBrivaroSetDev = "1";
        if (deviceSettingDetail != null && deviceSettingDetail.getWifi_save_power().equals(mode)) {
            showToast("请勿重复操作");
            return;
        }
        isSetWorkMode = true;
        myHandler.sendEmptyMessageDelayed(WaiteTime, WaiteSetDeviceTime);
        try {
            Log.d(TAG, "wyc: setWorkMode: 工作模式：" + mode);
            JSONObject jsonDesired = new JSONObject();
            // The body carries only the changed key, for example {"wifi_save_power":"0"} for
            // standard mode.
            jsonDesired.put("wifi_save_power", mode);
            new GetShadowSettingsRequest(BrivaroLockSettingActivity.this, preference, userName, null
                    , null, null, bid, null, jsonDesired.toString(), 2, 16).requestUrl();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "wyc: setWorkMode: " + e.getMessage());
            MyProgressDialog.dismissProgressDialog(BrivaroLockSettingActivity.this);
        }
    }

    /**
     * 设置智能夜视
     */
    private void showSetIntelligentNightV2() {
        // Same popup construction as the other two, with three rows for the auto, on and off
        // codes.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.pop_window_brivaro_set_intelligent_night, null);
        if (windowSetIntelligentNight != null) {
            windowSetIntelligentNight = null;
        }
        if (windowSetIntelligentNight == null) {
            windowSetIntelligentNight = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        windowSetIntelligentNight.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x00000000);
        windowSetIntelligentNight.setBackgroundDrawable(cd);
        windowSetIntelligentNight.setOutsideTouchable(true);
        windowSetIntelligentNight.setAnimationStyle(R.style.popwin_anim_style);
        windowSetIntelligentNight.showAtLocation((View) findViewById(R.id.rl_setting_intelligent_night), Gravity.RIGHT, 0, 0);
        view.setOnTouchListener(new View.OnTouchListener() {//设置点击PopupWindow外部消失
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (windowSetIntelligentNight.isShowing()) {
                    windowSetIntelligentNight.dismiss();
                }
                return false;
            }
        });
        windowSetIntelligentNight.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.d(TAG, "onDismiss: 设置红外夜视弹框消失");
                view_cat_eye_lock_setting.setVisibility(View.GONE);
            }
        });

        RelativeLayout rlSetNight0, rlSetNight1, rlSetNight2;
        ImageView ivSetNight0, ivSetNight1, ivSetNight2;
        rlSetNight0 = view.findViewById(R.id.rl_set_night_0);
        rlSetNight1 = view.findViewById(R.id.rl_set_night_1);
        rlSetNight2 = view.findViewById(R.id.rl_set_night_2);
        ivSetNight0 = view.findViewById(R.id.iv_set_night_0);
        ivSetNight1 = view.findViewById(R.id.iv_set_night_1);
        ivSetNight2 = view.findViewById(R.id.iv_set_night_2);
        // Exactly one check icon is set for "0", "1" or "2"; any other value, including the
        // initial empty string, leaves all three as inflated.
        if (nightMode.equals("0")) {
            ivSetNight0.setImageResource(R.mipmap.ic_chose_ok);
            ivSetNight1.setImageResource(R.mipmap.ic_chose_no);
            ivSetNight2.setImageResource(R.mipmap.ic_chose_no);
        } else if (nightMode.equals("1")) {
            ivSetNight0.setImageResource(R.mipmap.ic_chose_no);
            ivSetNight1.setImageResource(R.mipmap.ic_chose_ok);
            ivSetNight2.setImageResource(R.mipmap.ic_chose_no);
        } else if (nightMode.equals("2")) {
            ivSetNight0.setImageResource(R.mipmap.ic_chose_no);
            ivSetNight1.setImageResource(R.mipmap.ic_chose_no);
            ivSetNight2.setImageResource(R.mipmap.ic_chose_ok);
        }
        rlSetNight0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row writes its code, sends it and closes the popup; setIntelligentNight
                // then compares against the last fetched settings to skip a repeat.
                nightMode = "0";
                setIntelligentNight(nightMode);
                if (windowSetIntelligentNight != null) {
                    windowSetIntelligentNight.dismiss();
                }
            }
        });
        rlSetNight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nightMode = "1";
                setIntelligentNight(nightMode);
                if (windowSetIntelligentNight != null) {
                    windowSetIntelligentNight.dismiss();
                }
            }
        });
        rlSetNight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nightMode = "2";
                setIntelligentNight(nightMode);
                if (windowSetIntelligentNight != null) {
                    windowSetIntelligentNight.dismiss();
                }
            }
        });
    }

    /**
     * 设置智能夜视
     *
     * @param mode 智能夜视 0：自动   1：打开  2：关闭
     */
    private void setIntelligentNight(String mode) {
        // Mirrors setWorkMode with the daynight_switch key and the same fixed 2 and 16 arguments.
        // Example: reported "0" and chosen "2" sends {"daynight_switch":"2"}, while chosen "0"
        // only shows the repeat toast.
        MyApplication.curBrivaroSetDev = "1";
        if (deviceSettingDetail != null && deviceSettingDetail.getDaynight_switch().equals(mode)) {
            showToast("请勿重复操作");
            return;
        }
        isSetWorkMode = true;
        myHandler.sendEmptyMessageDelayed(WaiteTime, WaiteSetDeviceTime);
        try {
            JSONObject jsonDesired = new JSONObject();
            jsonDesired.put("daynight_switch", mode);
            new GetShadowSettingsRequest(BrivaroLockSettingActivity.this, preference, userName, null
                    , null, null, bid, null, jsonDesired.toString(), 2, 16).requestUrl();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "wyc: setIntelligentNight: " + e.getMessage());
            MyProgressDialog.dismissProgressDialog(BrivaroLockSettingActivity.this);
        }
    }

    /**
     * 删除设备
     */
    private void showDeleteLockTip(String msg) {
        // Reused dialog whose Ok handler is replaced on each call; with lock still null, Ok only
        // closes it.
        if (dialogTip == null) {
            dialogTip = new MyDialogNew(this, false, true);
        }
        dialogTip.setTitle("提示");
        dialogTip.setMessage(msg);
        dialogTip.setCancelButton(R.string.cancel);
        dialogTip.setSubmitButton(R.string.ok);
        dialogTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                if (lock != null) {
                    // parentId 0 removes the whole lock through deleteLock, any other value only
                    // this member through deleteMember. isOld picks the order: true calls the
                    // server first and unbinds the camera afterwards, false unbinds first and lets
                    // the success broadcast make the server call.
                    if (lock.getParentId() == 0) {
                        if (isOld) {
                            Log.d(TAG, "wyc:onClick: 弹框提示管理员删除门锁  （旧）");
                            deleteLock();
                        } else {
                            Log.d(TAG, "wyc:onClick: 弹框提示管理员解绑猫眼  （新）");
                            // Flag and counter are reset before the first poll message, so a
                            // result left from an earlier attempt cannot end this poll early.
                            isDeleteCatEyeSuccess = false;
                            timerDeleteCatEye = 0;
                            handlerTime.sendEmptyMessage(TimerDeleteCatEye);
                            DoorBellService.icvss.brivaroDelDevice(buddyInfo.getBid());//删除猫眼
                        }
                    } else {
                        if (isOld) {
                            Log.d(TAG, "wyc:onClick: 弹框提示普通成员删除自己  （旧）");
                            deleteMember();
                        } else {
                            Log.d(TAG, "wyc:onClick: 弹框提示普通成员解绑猫眼  （新）");
                            isDeleteCatEyeSuccess = false;
                            timerDeleteCatEye = 0;
                            handlerTime.sendEmptyMessage(TimerDeleteCatEye);
                            DoorBellService.icvss.brivaroDelDevice(buddyInfo.getBid());//删除猫眼
                        }
                    }
                }
            }
        });
        dialogTip.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTip.isShow()) {
                    dialogTip.dismiss();
                }
            }
        });
        dialogTip.show();
    }

    /**
     * 成员删除自身
     */
    private void deleteMember() {
        // Posts the authId with the common fields. Code 200 either starts the camera unbind and
        // its poll (isOld) or, when the unbind came first, leaves for MainNewActivity; 40002 opens
        // the token dialog and other codes show the mapped error.
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/deleteUser";
        final Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("authId", String.valueOf(authId));
        HttpRequest.postCommon(this, url, map, true, R.string.loading,
                new MyStringCallback() {

                    @Override
                    public void myResponse(String responseString) {
                        Log.d(TAG, "myResponse:" + responseString);
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            if (jsonObject.getInt("code") == 200) {
                                if (isOld) {
                                    Log.d(TAG, "wyc: myResponse: 普通成员删除门锁成功，开始解绑猫眼  （旧）");
                                    MyApplication.getInstance().setDeleteLock(true);
                                    MainLockListFragment.firstGetData = 1;
                                    // The unbind is requested, then the poll starts with an
                                    // immediate first check; handlerTime leaves the screen on
                                    // success or after about 4 s.
                                    DoorBellService.icvss.brivaroDelDevice(buddyInfo.getBid());//删除猫眼
                                    isDeleteCatEyeSuccess = false;
                                    timerDeleteCatEye = 0;
                                    handlerTime.sendEmptyMessage(TimerDeleteCatEye);
                                } else {
                                    Log.d(TAG, "wyc: myResponse: 普通成员删除门锁成功，进入主页  （新）");
                                    isDeleteCatEyeSuccess = false;
                                    // In the camera-first order the unbind has already succeeded,
                                    // so the screen can leave directly.
                                    MyProgressDialog.dismissProgressDialog(BrivaroLockSettingActivity.this);
                                    MyApplication.getInstance().setDeleteLock(true);
                                    Intent intent = new Intent(BrivaroLockSettingActivity.this, MainNewActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (jsonObject.getInt("code") == 40002) {
                                showTipTokenFail();
                            } else {
                                showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void myOnError(String responseString) {
                        Log.d(TAG, "myOnError:" + responseString);
                        // Network failures only show the request-failed toast and keep the screen
                        // open.
                        showToast(context.getResources().getString(R.string.request_fail));
                    }
                });
    }

    /**
     * 删除设备
     */
    private void deleteLock() {
        // Same shape as deleteMember but posts lockId to the v2 lock-delete endpoint; used when
        // parentId is 0.
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/v2/deleteLock";
        final Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("lockId", lockId);
        HttpRequest.postCommon(this, url, map, true, R.string.loading,
                new MyStringCallback() {

                    @Override
                    public void myResponse(String responseString) {
                        Log.d(TAG, "myResponse:" + responseString);
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            if (jsonObject.getInt("code") == 200) {
                                // Same two branches as deleteMember: unbind-and-poll for isOld,
                                // direct exit when the camera was unbound first.
                                if (isOld) {
                                    Log.d(TAG, "wyc: myResponse: 管理员删除门锁成功，开始解绑猫眼  （旧）");
                                    MyApplication.getInstance().setDeleteLock(true);
                                    MainLockListFragment.firstGetData = 1;
                                    DoorBellService.icvss.brivaroDelDevice(buddyInfo.getBid());//删除猫眼
                                    isDeleteCatEyeSuccess = false;
                                    timerDeleteCatEye = 0;
                                    handlerTime.sendEmptyMessage(TimerDeleteCatEye);
                                } else {
                                    Log.d(TAG, "wyc: myResponse: 管理员删除门锁成功，进主页  （新）");
                                    isDeleteCatEyeSuccess = false;
                                    MyProgressDialog.dismissProgressDialog(BrivaroLockSettingActivity.this);
                                    MyApplication.getInstance().setDeleteLock(true);
                                    Intent intent = new Intent(BrivaroLockSettingActivity.this, MainNewActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                if (jsonObject.getInt("code") == 40002) {
                                    showTipTokenFail();
                                } else {
                                    showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void myOnError(String responseString) {
                        Log.d(TAG, "myOnError:" + responseString);
                        showToast(context.getResources().getString(R.string.request_fail));
                    }
                });
    }

    /**
     * Actions sent by the Brivaro service for device detail, delete, setting and status results.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        // These six actions are the only ones mGattUpdateReceiver compares against, so a new
        // action must be added both here and there.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_UPDATE_DEVICE_DETAIL");
        intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_DELETE_DEVICE_SUCCESS");
        intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_DELETE_DEVICE_FAIL");
        intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_SET_BRIVARO_DEVICE_SUCCESS");
        intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_SET_BRIVARO_DEVICE_FAIL");
        intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_GET_DEVICE_STATUS");
        return intentFilter;
    }

    /**
     * Receives the Brivaro service broadcasts while this screen exists, from onCreate until
     * onDestroy.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, since it was registered without a handler, so it can touch
            // views and the progress dialog directly.
            final String action = intent.getAction();
            Log.d(TAG, "wyc: action：" + action);
            if ("com.bririvio.intelligent.brivaro.ACTION_UPDATE_DEVICE_DETAIL".equals(action)) {
                Log.d(TAG, "wyc: 广播通知更新设备详情，未执行");
                // Re-renders from the settings and status stored for this bid.
                setDetailsData();
            } else if ("com.bririvio.intelligent.brivaro.ACTION_DELETE_DEVICE_SUCCESS".equals(action)) {
                Log.d(TAG, "wyc: 广播通知 删除设备成功");
                // With isOld this is the second step, so the screen leaves at once after raising
                // the flag handlerTime reads; otherwise it is the first step and starts the
                // matching server delete. A null lock ignores the broadcast.
                if (lock != null) {
                    if (lock.getParentId() == 0) {
                        if (isOld) {
                            Log.d(TAG, "wyc: onReceive: 管理员解绑猫眼成功，进入主页  （旧）");
                            isDeleteCatEyeSuccess = true;
                            MyApplication.getInstance().setDeleteLock(true);
                            Intent intentMain = new Intent(BrivaroLockSettingActivity.this, MainNewActivity.class);
                            startActivity(intentMain);
                            finish();
                        } else {
                            Log.d(TAG, "wyc: onReceive: 管理员解绑猫眼成功，开始删除门锁  （新）");
                            isDeleteCatEyeSuccess = true;
                            deleteLock();
                        }
                    } else {
                        if (isOld) {
                            Log.d(TAG, "wyc: onReceive: 普通成员解绑猫眼成功，进入主页  （旧）");
                            isDeleteCatEyeSuccess = true;
                            MyApplication.getInstance().setDeleteLock(true);
                            Intent intentMain = new Intent(BrivaroLockSettingActivity.this, MainNewActivity.class);
                            startActivity(intentMain);
                            finish();
                        } else {
                            Log.d(TAG, "wyc: onReceive: 普通成员解绑猫眼成功，开始删除自己  （新）");
                            isDeleteCatEyeSuccess = true;
                            deleteMember();
                        }
                    }
                }
            } else if ("com.bririvio.intelligent.brivaro.ACTION_DELETE_DEVICE_FAIL".equals(action)) {
                Log.d(TAG, "wyc: 广播通知 删除设备失败");
                // A failed unbind also returns to the main screen with the delete flag raised, and
                // no retry is made.
                MyApplication.getInstance().setDeleteLock(true);
                Intent intentMain = new Intent(BrivaroLockSettingActivity.this, MainNewActivity.class);
                startActivity(intentMain);
                finish();
            } else if ("com.bririvio.intelligent.brivaro.ACTION_SET_BRIVARO_DEVICE_SUCCESS".equals(action)) {
                Log.d(TAG, "wzj: wyc: 广播通知 设置设备成功");
                MyProgressDialog.dismissProgressDialog(BrivaroLockSettingActivity.this);
                // Only changes made from this screen set curBrivaroSetDev to "1". Other setting
                // successes just close the spinner.
                if (!TextUtils.isEmpty(MyApplication.curBrivaroSetDev) && MyApplication.curBrivaroSetDev.equals("1")) {
                    Log.d(TAG, "wzj: wyc: 工作模式、红外、日志记录设置成功，重新查询设置详情");
                    // Re-querying afterwards refreshes deviceSettingDetail, so the next repeat
                    // check compares against the value just applied.
                    showSetDeviceSuccess();
                    isSetWorkMode = false;
                    getDevDetails();
                }
            } else if ("com.bririvio.intelligent.brivaro.ACTION_SET_BRIVARO_DEVICE_FAIL".equals(action)) {
                Log.d(TAG, "wyc: 广播通知 设置设备失败");
                MyProgressDialog.dismissProgressDialog(BrivaroLockSettingActivity.this);
                // Clearing the flag keeps the delayed spinner from appearing if the failure
                // arrives within 500 ms.
                isSetWorkMode = false;
            } else if ("com.bririvio.intelligent.brivaro.ACTION_GET_DEVICE_STATUS".equals(action)) {
                String devStatusBid = intent.getStringExtra("bid");
                // A broadcast for another camera is ignored; one with an empty or missing bid
                // extra is treated as this camera's.
                if (!TextUtils.isEmpty(devStatusBid) && !devStatusBid.equals(bid)) {
                    return;
                }
                stat = intent.getIntExtra("stat", 0);
                // The upgrade value is read from the remoteupg extra; both extras default to 0,
                // which hides the badge.
                remoteudp = intent.getIntExtra("remoteupg", 0);
                Log.e(TAG, "wyc: mGattUpdateReceiver 广播接收，设备状态改变 bid： " + devStatusBid);
                Log.e(TAG, "wyc: mGattUpdateReceiver 广播接收，设备状态改变 stat： " + stat);
                Log.e(TAG, "wyc: mGattUpdateReceiver 广播接收，设备状态改变 remoteupg： " + remoteudp);
                if (MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0 && MainLockListFragment.locks.size() > 0) {
                    // Only the first shared list entry is examined, matched by lock id or by bid;
                    // on a match its upgrade status is updated, while stat and the 在线 label are
                    // written only for stat 1 or 2. Example: stat 2 with remoteupg 3 stores both,
                    // yet the badge below stays hidden because it needs stat 1.
                    if (MainLockListFragment.locks.get(0).getLockId().equals(lockId) || (!TextUtils.isEmpty(MainLockListFragment.locks.get(0).getBid()) && MainLockListFragment.locks.get(0).getBid().equals(devStatusBid))) {
                        MainLockListFragment.locks.get(0)
                                .setDevUpgradeStatus(remoteudp);
                        if (stat == 1) {
                            MainLockListFragment.locks.get(0).setStat(stat);
                            MainLockListFragment.locks.get(0).setOnlineState("在线");
                        } else if (stat == 2) {
                            MainLockListFragment.locks.get(0).setStat(stat);
                            MainLockListFragment.locks.get(0).setOnlineState("在线");
                        }
                    }
                }

                // Same badge rule as init().
                if (stat == 1) {
                    if (remoteudp != 0) {
                        Log.d(TAG, "wyc: mGattUpdateReceiver: 软件可更新");
                        ivShowFirmwareUpdate.setVisibility(View.VISIBLE);
                    } else {
                        Log.d(TAG, "wyc: mGattUpdateReceiver: 设备在线，软件不可更新");
                        ivShowFirmwareUpdate.setVisibility(View.GONE);
                    }
                } else {
                    Log.e(TAG, "wyc: mGattUpdateReceiver: 设备不在线，软件不可更新");
                    ivShowFirmwareUpdate.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 设置设备成功弹框
     */
    private void showSetDeviceSuccess() {
        // A new dialog is built on each success; its only button closes it, and its message says
        // the change takes effect at the next doorbell press or person detection.
        dialogSetDevSuccessTip = new DiagAlertDialog(this);
        dialogSetDevSuccessTip.setTitle(R.string.tip);
        dialogSetDevSuccessTip.setMessageNew(this, "设置成功，将在下次按门铃或侦测到有人后生效");
        dialogSetDevSuccessTip.setPositiveButton("我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSetDevSuccessTip.dismiss();
            }
        });
        dialogSetDevSuccessTip.show();
    }

    /**
     * token无效
     */
    private void showTipTokenFail() {
        // Built anew each time; Ok closes it and signs out through tokenFail.
        dialogTipToken = new DiagAlertDialog(this);
        dialogTipToken.setTitle(R.string.tip);
        dialogTipToken.setMessageNew(this, getResources().getString(R.string.token_fail));
        dialogTipToken.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipToken.dismiss();
                tokenFail();
            }
        });
        dialogTipToken.show();
    }

    /**
     * token无效
     */
    private void tokenFail() {
        // Marks the session as quit in the shared preferences, clears the scanned lock id, opens
        // FirstActivity and closes this screen.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");//清空扫描结果
        Intent intent = new Intent(this, FirstActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the LockInfoActivity launch; a returned lockName replaces both the field and
        // the header, so the next launch forwards the new name. A result without that extra sets
        // the name to null and shows empty text.
        if (requestCode == 100 && data != null) {
            String name = data.getStringExtra("lockName");
            Log.d(TAG, "iot: lockName:" + name);
            lockName = name;
            tvLockName.setText(name);
        }
    }
}
