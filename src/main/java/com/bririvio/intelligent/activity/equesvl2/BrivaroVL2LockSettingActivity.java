/*
 * Runs the settings page for one lock that is paired with a video doorbell device. It reads the
 * lock and device ids from the launching intent, fetches the lock detail over HTTP, and queries
 * the device settings and status through GetShadowSettingsRequest, then fills the rows from the
 * maps held in MyApplication. Results arrive by three routes, all handled on the main thread: HTTP
 * callbacks, broadcasts caught by mGattUpdateReceiver, and sticky EventBus events. Device settings
 * (log record, work mode, night vision) are sent as JSON and tracked by the shared isSetWorkMode
 * flag, with myHandler's delayed messages showing and later clearing a progress dialog. Deleting
 * chains a server call and a device unbind in an order chosen by isOld, and handlerTime polls for
 * the unbind result.
 */
package com.bririvio.intelligent.activity.equesvl2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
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
import com.bririvio.intelligent.activity.CommonWebViewActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.LockInfoActivity;
import com.bririvio.intelligent.activity.MainNewActivity;
import com.bririvio.intelligent.activity.UseHelpListActivity;
import com.bririvio.intelligent.activity.brivaro.BrivaroBodyDetectSettingActivity;
import com.bririvio.intelligent.activity.brivaro.BrivaroCatEyeUpgradeActivity;
import com.bririvio.intelligent.bean.LockDetailBean;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceSetDetailInfo;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceSetDetailVL2Info;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceStatusVL2Info;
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
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows whose actions change the device are gated on the lock's parentId being 0, read from the
 * fetched lock detail. Until that detail arrives, every gated row answers with a no-permission
 * toast.
 */
public class BrivaroVL2LockSettingActivity extends BaseActivity implements View.OnClickListener {

  private static final String TAG = BrivaroVL2LockSettingActivity.class.getName();

  /**
   * Message code for mHandler, whose only action is to dismiss the progress dialog. getDevDetails
   * posts it 3000 ms after sending its queries, and refresh event 54 posts it at once.
   */
  private static final int HANDLER_DETAILS_REQUEST_OUTTIME = 18;

  private ImageView ivLockIcon;
  private TextView tvLockId;
  private TextView tvLockName;
  private RelativeLayout rlSettingLockInfo;
  private RelativeLayout rlFarOpenLock;
  private RelativeLayout rlSettingPassword;
  private RelativeLayout rlTransferLock;
  private RelativeLayout rlCalibrationTime;
  private RelativeLayout rlFirmwareUpgrade;
  private RelativeLayout rlLocalLog;
  private RelativeLayout rlLockVolume;
  private RelativeLayout rlBleOpenLock;
  private View line1;
  private RelativeLayout rlFingerprintManager;
  private RelativeLayout rlCardManager;
  private RelativeLayout rlBindCatEye;
  private RelativeLayout rlDangerInfo;
  private RelativeLayout rlCatEyeManager;
  private RelativeLayout rlDeviceLocalCards;
  private RelativeLayout rlDeviceLocalFingers;
  private RelativeLayout rlDeviceLocalPass;
  private TextView tvDeleteLock;
  private TextView tvUnBindCatEyeLock;
  private TextView tvSoftVersion;
  private TextView tvCurNet;
  private TextView tvDoorbellRingtone;
  private TextView tvDoorbellVolume;
  private TextView tvBodyDetect;
  private TextView tvInfraredNight;
  private TextView tvWorkMode;
  private TextView tvLogRecordState;
  private RelativeLayout rlDoorbellRing;
  private RelativeLayout rlRingVolume;
  private RelativeLayout rlIntelligentNight;
  private RelativeLayout rlBodyDetectSetting;
  private RelativeLayout rlFarUpgrade;
  private RelativeLayout rlCurNet;
  private RelativeLayout rlWorkMode;
  private RelativeLayout rlLogRecord;
  private RelativeLayout rlUploadDeviceLog;
  private RelativeLayout rlUseHelp;
  private RelativeLayout rlMonitorMode;
  private RelativeLayout rlLightScreenTime;
  private RelativeLayout rlUseInstruction;
  private ImageView ivShowFirmwareUpdate;

  private int authId = 0;
  private String lockId = "";
  private String uid;
  private int parentId;
  private String lockName = "";
  private LockDetailInfo lock;
  private String mDeviceAddress = "";
  private String videoBattery = "";
  private String videoVersion = "";
  private String videoSn = "";
  /**
   * Online state, copied from the static lock list in onCreate and later from status broadcasts.
   * The value 1 counts as online for the upgrade marker, the upgrade row and log upload.
   */
  private int stat = 0;
  /**
   * Upgrade status from the same sources. Any non-zero value while stat is 1 shows the upgrade
   * marker and lets the upgrade row open.
   */
  private int remoteudp = 0;
  private String bid;
  private BrivaroPreference preference;
  /**
   * These start empty, so the popups show no checkmark until a choice is made on this page. Each
   * then holds the last option picked, "0", "1" or "2".
   */
  private String workMode = "";
  private String nightMode = "";
  private String curDebug = "";
  private String rev = null;
  private String wifiConfig;
  private ArrayList<BrivaroShareUserInfo> users = new ArrayList<>();
  private int sig_lvl = 0;

  private PopupWindow windowSetWorkMode;
  private PopupWindow windowSetIntelligentNight;
  private PopupWindow windowSetLogRecord;

  /**
   * Parsed from the cloud settings' work_mode in setDetailsData and passed, with startTime and
   * endTime, to MonitorModeActivity. It stays -1 until parsed.
   */
  private int work_mode = -1; // 工作模式
  private String startTime = "";
  private String endTime = "";
  /**
   * Made visible before each popup is shown and hidden again by every popup's dismiss listener.
   */
  private View view_cat_eye_lock_setting;

  private BrivaroDeviceSetDetailInfo deviceSettingDetail;
  private BrivaroDeviceSetDetailVL2Info deviceSettingDetailVL2;
  private BrivaroDeviceStatusVL2Info deviceStatusInfo;
  private String userName;
  private String userToken;
  private MyDialogNew dialogTip;
  private MyDialogNew dialogChangeWifiTip;
  /**
   * Bound to the looper of the thread that builds the activity. Its only job is to drop the
   * progress dialog when message 18 arrives.
   */
  private Handler mHandler = new Handler(Looper.myLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == HANDLER_DETAILS_REQUEST_OUTTIME) {
        MyProgressDialog.dismissProgressDialog(BrivaroVL2LockSettingActivity.this);
      }
    }
  };

  /**
   * Counts ticks of handlerTime while waiting for the device unbind result. It is reset to 0
   * before each wait.
   */
  int timerDeleteCatEye = 0;
  /**
   * Set true by the delete-success broadcast. handlerTime reads it on each tick to choose between
   * success and waiting longer.
   */
  private boolean isDeleteCatEyeSuccess = false;
  /**
   * A message code, not a delay; the one-second spacing is given where the message is sent.
   */
  private final int TimerDeleteCatEye = 100;
  private String MAIN_URL;
  /**
   * Picks the delete order. True runs the server deletion first and unbinds the device afterwards.
   * False unbinds first and lets the success broadcast start the server deletion.
   */
  private boolean isOld = true;
  private DiagAlertDialog dialogSetDevSuccessTip;
  private int devType;
  // 云背光时间
  private int lightTime = 10;
  private TextView tvLightScreenTime;
  /**
   * Ticks once per second after a device unbind starts, ending in success, timeout or another
   * tick. Starting from timerDeleteCatEye 0, the ticks at 0, 1, 2 and 3 seconds raise it to 1, 2,
   * 3 and 4. The tick at about 4 seconds sees 4 > 3 and times out.
   */
  private Handler handlerTime = new Handler() {
    @Override
    public void handleMessage(Message msg) {

      if (msg.what == TimerDeleteCatEye) {
        // With isOld the server record is already gone, so both timeout and success leave for
        // MainNewActivity with the deleted flag set, and this page finishes.
        if (isOld) {
          if (!isDeleteCatEyeSuccess) {
            if (timerDeleteCatEye > 3) {
              Log.d(TAG, "myResponse: : handleMessage: 删除猫眼超时");
              isDeleteCatEyeSuccess = false;
              MyProgressDialog.dismissProgressDialog(BrivaroVL2LockSettingActivity.this);
              Log.d(TAG, "wyc: handleMessage: 管理员删除门锁或普通成员删除自己已成功，解绑猫眼超时");
              MyApplication.getInstance().setDeleteLock(true);
              Intent intent = new Intent(BrivaroVL2LockSettingActivity.this, MainNewActivity.class);
              startActivity(intent);
              finish();
            } else {
              timerDeleteCatEye++;
              handlerTime.sendEmptyMessageDelayed(TimerDeleteCatEye, 1000);
            }
          } else {
            Log.d(TAG, "myResponse: : handleMessage: 删除猫眼成功");
            Log.d(TAG, "wyc: handleMessage: 管理员删除门锁或普通成员删除自己已成功，解绑猫眼也成功");
            MyProgressDialog.dismissProgressDialog(BrivaroVL2LockSettingActivity.this);
            MyApplication.getInstance().setDeleteLock(true);
            Intent intent = new Intent(BrivaroVL2LockSettingActivity.this, MainNewActivity.class);
            startActivity(intent);
            finish();
          }

        } else {
          if (!isDeleteCatEyeSuccess) {
            if (timerDeleteCatEye > 3) {
              Log.d(TAG, "myResponse: : handleMessage: 删除猫眼超时");
              Log.d(TAG, "wyc: handleMessage: 管理员或普通成员，解绑猫眼超时");
              isDeleteCatEyeSuccess = false;
              MyProgressDialog.dismissProgressDialog(BrivaroVL2LockSettingActivity.this);
            } else {
              timerDeleteCatEye++;
              handlerTime.sendEmptyMessageDelayed(TimerDeleteCatEye, 1000);
            }
          } else {
            Log.d(TAG, "myResponse: : handleMessage: 删除猫眼成功");
            Log.d(TAG, "wyc: handleMessage: 管理员或普通成员，解绑猫眼成功");
            MyProgressDialog.dismissProgressDialog(BrivaroVL2LockSettingActivity.this);
          }
        }
      }
      super.handleMessage(msg);
    }
  };
  /**
   * Numeric form of the device's vnum, passed to the light-time screen as its version;
   * videoVersion keeps the same value as text.
   */
  private int sb_version;
  private TabBuddyInfo buddyInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_brivaro_vl2_lock_setting);
    ButterKnife.bind(this);
    // Missing int extras fall back to 0 and missing string extras to null, which replaces the
    // empty defaults of lockId and lockName.
    Intent intent = getIntent();
    authId = intent.getIntExtra("authId", 0);
    lockId = intent.getStringExtra("lockId");
    lockName = intent.getStringExtra("lockName");
    parentId = intent.getIntExtra("parentId", 0);
    bid = intent.getStringExtra("bid");
    buddyInfo = (TabBuddyInfo) intent.getSerializableExtra("buddyInfo");
    preference = new BrivaroPreference(BrivaroVL2LockSettingActivity.this);
    userName = preference.getString("userName");
    uid = preference.getString("userUid");
    userToken = preference.getString("userToken");
    MAIN_URL = preference.getString("distributeNoCoreIp");
    devType = intent.getIntExtra("devType", 0);

    Log.d(TAG, "wyc: onCreate: bid = " + bid);
    Log.d(TAG, "wyc: onCreate: uid = " + uid);
    Log.d(TAG, "wyc: onCreate: userName = " + userName);
    Log.d(TAG, "myResponse: wyc: onCreate: devType = " + devType);
    Log.d(TAG, "myResponse: onCreate: parentId: " + parentId);

    // Looks up this lock in the static list by lockId and takes its video id, online state and
    // upgrade status. This must run before init(), which uses stat and remoteudp to set the
    // upgrade marker. With no match the defaults of 0 stay.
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

    // initView comes from BaseActivity and receives the page title. init() then binds the views,
    // and getLockInfo starts the async lock detail fetch that later calls setData.
    initView(this, "门锁设置");
    init();
    getLockInfo();
    initData();
    // Registered for the activity's whole lifetime and unregistered in onDestroy, so setting and
    // delete results are handled even while another screen is on top.
    registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    // brivaroPreference is inherited; the "intercept" flag is stored per bid and cleared on entry.
    brivaroPreference.putBoolean("intercept" + bid, false);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Registration happens on each resume, guarded against doubles, while unregistration happens
    // only in onDestroy. Because the subscriber is sticky, the last refresh event posted before
    // registering is delivered right away.
    if (!EventBus.getDefault().isRegistered(this)) {
      Log.d(TAG, "wyc: onResume: EventBus register");
      EventBus.getDefault().register(this);
    }
    Log.d(TAG, "wzj: onResume: 进入设置设置页面 onResume，查询设备设置详情");
    // Re-queries the device settings each time the page returns, so values changed on a sub-screen
    // show up.
    getDevDetails();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    try {
      unregisterReceiver(mGattUpdateReceiver);
      // removeAllStickyEvents clears every sticky event on the default bus, not only the ones this
      // page handled.
      EventBus.getDefault().removeAllStickyEvents();
      EventBus.getDefault().unregister(this);
      // The handlers are emptied and nulled so queued timeouts and unbind ticks are dropped. The
      // whole teardown sits in one try, so an exception from unregisterReceiver skips the steps
      // after it.
      if (mHandler != null) {
        mHandler.removeCallbacksAndMessages(null);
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

  // 查询设备设置详情
  private void getDevDetails() {
    // Each call builds a new single-thread executor and submits both queries to it, off the main
    // thread. The two requests differ only in the mode argument, 0 then 1. Nothing here reads a
    // reply; the page refreshes when the update broadcast or event 54 makes setDetailsData read
    // the MyApplication maps for bid.
    Executors.newSingleThreadExecutor().submit(new Runnable() {
      @Override
      public void run() {
        ELog.e(TAG, " getDevDetails() E6 H5... ");

        Log.d(TAG, "wzj: run: 查询设备设置详情：bid = " + bid);
        String brivaroRegisterUrl = brivaroPreference.getString(bid + "brivaro", "");

        // 查询设备设置详情（上云指令状态）
        new GetShadowSettingsRequest(BrivaroVL2LockSettingActivity.this, brivaroPreference, userName, MAIN_URL,
            userToken, uid, bid, "0", null, 0, 0)
            .requestUrl();
        // 查询设备设置详情（平台状态、信息）
        new GetShadowSettingsRequest(BrivaroVL2LockSettingActivity.this, brivaroPreference, userName, MAIN_URL,
            userToken, uid, bid, "0", null, 1, 0)
        .requestUrl();
      }
    });
    // Posted on the main thread right after submitting, so the progress dialog is dropped after 3
    // seconds even when no reply comes. Event 54 posts the same code sooner.
    mHandler.sendEmptyMessageDelayed(HANDLER_DETAILS_REQUEST_OUTTIME, 3000);
  }

  private void initData() {
    // Only logs the buddy's nick and name when present; it sets no state.
    if (buddyInfo != null) {
      Log.d(TAG, "initData: 设备昵称："+buddyInfo.getNick());
      Log.d(TAG, "initData: 设备号："+buddyInfo.getName().toLowerCase());
    }else {
      Log.d(TAG, "wyc: initData: buddyInfo is null");
    }
  }

  // 设置设备详情信息
  private void setDetailsData() {
    // Any exception, such as a non-numeric field, ends the whole method in the catch, so later
    // fields and the status block are skipped for that pass.
    try {
      // 设备设置详情，上云
      if (MyApplication.brivaroDeviceSettingVL2.containsKey(bid)) {
        deviceSettingDetailVL2 = MyApplication.brivaroDeviceSettingVL2.get(bid).getSettings();
        if (deviceSettingDetailVL2 != null) {
          Log.d(TAG, "wangyuechong: setDetailsData: 亮屏时间：" + deviceSettingDetailVL2.getLcd_timeout() + "秒");
          // Example: lcd_timeout "15" sets lightTime to 15 and the label to "15秒". An empty value
          // keeps the previous lightTime, which is 10 on first load.
          if (!TextUtils.isEmpty(deviceSettingDetailVL2.getLcd_timeout())) {
            lightTime = Integer.parseInt(deviceSettingDetailVL2.getLcd_timeout());
          }
          tvLightScreenTime.setText(lightTime + "秒");
          // Integer.parseInt throws on an empty or non-numeric work_mode, and then startTime,
          // endTime and the status block are skipped for that call.
          work_mode = Integer.parseInt(deviceSettingDetailVL2.getWork_mode());
          startTime = deviceSettingDetailVL2.getAlive_start_time();
          endTime = deviceSettingDetailVL2.getAlive_stop_time();

        }
      }

      // 设备状态信息，平台
      if (MyApplication.brivaroDeviceStatusVL2.containsKey(bid)) {
        deviceStatusInfo = MyApplication.brivaroDeviceStatusVL2.get(bid).getState();
        if (deviceStatusInfo != null) {
          if (!TextUtils.isEmpty(deviceStatusInfo.getVnum())) {
            sb_version = Integer.parseInt(deviceStatusInfo.getVnum());
            videoVersion = deviceStatusInfo.getVnum();
          }
          tvCurNet.setText(deviceStatusInfo.getWifi_ssid());
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      Log.d(TAG, "setDetailsData: " + e.getMessage());
    }
  }

  /**
   * Sticky and delivered on the main thread. Only refresh code 54 acts, dropping the details
   * progress dialog and reloading the rows; 34 and any other code are ignored.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onRefreshDevList(EventTotalThread refreshEvent) {
    Log.d(TAG, "wyc: onRefreshDevList: " + refreshEvent.getRefresh());
    if (refreshEvent.getRefresh() == 34) {

    } else if (refreshEvent.getRefresh() == 54) {
      mHandler.sendEmptyMessage(HANDLER_DETAILS_REQUEST_OUTTIME);
      setDetailsData();
    }

  }

  /**
   * Binds every row and text view by id and routes all their clicks to onClick. The lock id and
   * name labels come from the intent extras read in onCreate.
   */
  private void init() {
    ivLockIcon = (ImageView) findViewById(R.id.iv_lock_icon);
    tvLockId = (TextView) findViewById(R.id.tv_lock_id);
    tvLockName = (TextView) findViewById(R.id.tv_lock_name);
    rlSettingLockInfo = (RelativeLayout) findViewById(R.id.rl_setting_lock_info);
    rlFarOpenLock = (RelativeLayout) findViewById(R.id.rl_setting_far_open_lock);
    rlSettingPassword = (RelativeLayout) findViewById(R.id.rl_setting_set_password);
    rlTransferLock = (RelativeLayout) findViewById(R.id.rl_setting_transfer_lock);
    rlCalibrationTime = (RelativeLayout) findViewById(R.id.rl_setting_calibration_time);
    rlFirmwareUpgrade = (RelativeLayout) findViewById(R.id.rl_setting_firmware_upgrade);
    rlLocalLog = (RelativeLayout) findViewById(R.id.rl_setting_local_log);
    rlLockVolume = (RelativeLayout) findViewById(R.id.rl_setting_lock_volume);
    rlBleOpenLock = (RelativeLayout) findViewById(R.id.rl_setting_ble_open_lock);
    line1 = findViewById(R.id.line1);
    rlFingerprintManager = (RelativeLayout) findViewById(R.id.rl_setting_fingerprint_manager);
    rlCardManager = (RelativeLayout) findViewById(R.id.rl_setting_card_manager);
    rlBindCatEye = (RelativeLayout) findViewById(R.id.rl_setting_bind_cat_eye);
    rlDangerInfo = (RelativeLayout) findViewById(R.id.rl_setting_danger_info);
    rlCatEyeManager = (RelativeLayout) findViewById(R.id.rl_setting_cat_eye_manager);
    rlDeviceLocalCards = (RelativeLayout) findViewById(R.id.rl_setting_device_local_cards);
    rlDeviceLocalFingers = (RelativeLayout) findViewById(R.id.rl_setting_device_local_fingers);
    rlDeviceLocalPass = (RelativeLayout) findViewById(R.id.rl_setting_device_local_pass);
    tvDeleteLock = (TextView) findViewById(R.id.tv_setting_delete_lock);
    tvUnBindCatEyeLock = (TextView) findViewById(R.id.tv_setting_unbind_cat_eye_lock);
    tvSoftVersion = (TextView) findViewById(R.id.tv_cat_eye_soft_version);
    tvCurNet = (TextView) findViewById(R.id.tv_cur_net);
    tvDoorbellRingtone = (TextView) findViewById(R.id.tv_doorbell_ringtone_state);
    tvDoorbellVolume = (TextView) findViewById(R.id.tv_doorbell_volume);
    tvBodyDetect = (TextView) findViewById(R.id.tv_body_detect_state);
    tvInfraredNight = (TextView) findViewById(R.id.tv_infrared_night_state);
    tvWorkMode = (TextView) findViewById(R.id.tv_work_mode);
    tvLogRecordState = (TextView) findViewById(R.id.tv_log_record_state);
    rlDoorbellRing = (RelativeLayout) findViewById(R.id.rl_setting_doorbell_ringtone);
    rlRingVolume = (RelativeLayout) findViewById(R.id.rl_setting_doorbell_volume);
    rlIntelligentNight = (RelativeLayout) findViewById(R.id.rl_setting_intelligent_night);
    rlBodyDetectSetting = (RelativeLayout) findViewById(R.id.rl_setting_body_detect);
    rlFarUpgrade = (RelativeLayout) findViewById(R.id.rl_setting_far_upgrade);
    rlCurNet = (RelativeLayout) findViewById(R.id.rl_setting_cur_net);
    rlWorkMode = (RelativeLayout) findViewById(R.id.rl_setting_work_mode);
    rlUploadDeviceLog = (RelativeLayout) findViewById(R.id.rl_setting_upload_device_log);
    rlLogRecord = (RelativeLayout) findViewById(R.id.rl_setting_log_record);
    rlUseHelp = (RelativeLayout) findViewById(R.id.rl_setting_use_help);
    rlMonitorMode = (RelativeLayout) findViewById(R.id.rl_setting_monitor_mode);
    rlLightScreenTime = (RelativeLayout) findViewById(R.id.rl_setting_light_screen_time);
    rlUseInstruction = (RelativeLayout) findViewById(R.id.rl_setting_w90_use_instruction);
    ivShowFirmwareUpdate = (ImageView) findViewById(R.id.iv_is_firmware_update);
    view_cat_eye_lock_setting = findViewById(R.id.view_cat_eye_lock_setting);
    tvLightScreenTime = (TextView) findViewById(R.id.tv_light_screen_time);
    tvLockId.setText("门锁信息：" + lockId);
    tvLockName.setText(lockName);

    // Example: stat 1 with remoteudp 2 shows the upgrade marker. Stat 1 with remoteudp 0, or any
    // stat other than 1, hides it.
    if (stat == 1) {
      if (remoteudp != 0) {
        Log.d(TAG, "wyc: onCreate: 软件可更新");
        ivShowFirmwareUpdate.setVisibility(View.VISIBLE);
      } else {
        Log.d(TAG, "wyc: onCreate: 软件不可更新");
        ivShowFirmwareUpdate.setVisibility(View.GONE);
      }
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
    rlMonitorMode.setOnClickListener(this);
    rlLightScreenTime.setOnClickListener(this);
    rlUseInstruction.setOnClickListener(this);
    tvDeleteLock.setOnClickListener(this);
    tvUnBindCatEyeLock.setOnClickListener(this);
  }

  private void setData() {
    // Runs from the lock detail callback. It copies parentId from the server, so later checks use
    // the server's value instead of the intent extra.
    if (lock != null) {
      Log.d(TAG, "myResponse: setData: parentId: " + lock.getParentId());
      parentId = lock.getParentId();

      // Both branches show the delete button, for the admin (parentId 0) and for members; what
      // delete does differs in showDeleteLockTip.
      if (lock.getParentId() == 0) {
        tvDeleteLock.setVisibility(View.VISIBLE);

      } else {
        tvDeleteLock.setVisibility(View.VISIBLE);

      }

      // The icon is picked by the first matching prefix of the upper-cased lock type, so longer
      // prefixes must be tested first: "D70M-X" matches D70M before the D7 test, and "P8M1"
      // matches P8M before P8. A type matching none keeps the layout's icon.
      if (!TextUtils.isEmpty(lock.getLockType())) {
        Log.d(TAG, "iot: 门锁型号：" + lock.getLockType());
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
          ivLockIcon.setImageResource(R.mipmap.ic_lock_d8);
        } else if (lock.getLockType().toUpperCase().startsWith("Y701")) {
          ivLockIcon.setImageResource(R.mipmap.ic_lock_y701);
        }

        // 隐藏一些布局
        line1.setVisibility(View.GONE);
        rlCalibrationTime.setVisibility(View.GONE);
        rlLockVolume.setVisibility(View.GONE);
        rlBleOpenLock.setVisibility(View.GONE);
      }
    }
  }

  private void getLockInfo() {
    // Posts the common fields (app version, phone type "3", timestamp, stored phone and token)
    // plus lockId and authId. The other HTTP calls in this page send the same common fields.
    String url = HttpConstant.MAIN_URL + "smartlock/api/lock/lockDetail";
    Map<String, String> map = new HashMap<>();
    map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
    map.put("phoneType", "3");
    map.put("timestamp", TimeUtils.getCurTimestamp());
    map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
    map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
    map.put("lockId", lockId);
    map.put("authId", String.valueOf(authId));

    HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
      @Override
      public void myResponse(String responseString) {
        MyProgressDialog.dismissProgressDialog(context);
        Log.d(TAG, "myResponse:getLockInfo:" + responseString);
        try {
          LockDetailBean bean = new Gson().fromJson(responseString, LockDetailBean.class);
          // Code 200 stores the lock and fills the page. 40002 means the token is no longer
          // accepted and leads to the re-login dialog. Any other code becomes a toast through
          // ErrorCode.
          if (bean.getCode() == 200) {
            // A non-empty MyApplication.VIDEO_LIST_all1 overrides the server's lock type, which
            // then drives the icon and the upgrade type.
            if (!TextUtils.isEmpty(MyApplication.VIDEO_LIST_all1)) {
              bean.getData().setLockType(MyApplication.VIDEO_LIST_all1);
            }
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
    // Clicks from init() arrive here. The admin checks read lock at click time, so they follow the
    // latest lock detail.
    switch (v.getId()) {
      case R.id.rl_setting_light_screen_time:  // 亮屏时间设置
        // Passes the device version, the fixed type 1014 and the current lightTime, so the next
        // screen starts from the shown value.
        if (lock != null && lock.getParentId() == 0) {
          Intent intent = new Intent(BrivaroVL2LockSettingActivity.this, Vl0SetLightActivity.class);
          intent.putExtra("bid", bid);
          intent.putExtra("version", sb_version);
          intent.putExtra("type", 1014);
          intent.putExtra("lightTime", lightTime);
          startActivity(intent);
        } else {
          showToast("无权限");
        }

        break;
      case R.id.rl_setting_use_help:  // 使用帮助
        startActivity(new Intent(BrivaroVL2LockSettingActivity.this, UseHelpListActivity.class));
        break;
      case R.id.rl_setting_log_record:  // 日志记录
        // Open to every user, with no parentId check. The overlay is shown before the popup so
        // that the popup's dismiss listener can hide it again.
        view_cat_eye_lock_setting.setVisibility(View.VISIBLE);
        showSetLogRecord();
        break;
      case R.id.rl_setting_upload_device_log:  // 上传设备日志
        // Needs a bid and the device online (stat 1). The upload goes through the static
        // DoorBellService.icvss, and the toast follows at once without waiting for a result.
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
      case R.id.rl_setting_work_mode:  // 工作模式
        // Work mode, night vision, detection mode, upgrade, light time and body detection all need
        // the admin check. Log record, log upload, help, instructions and lock info do not.
        if (lock != null && lock.getParentId() == 0) {
          view_cat_eye_lock_setting.setVisibility(View.VISIBLE);
          showSetWorkMode();
        } else {
          showToast("无权限");
        }
        break;
      case R.id.rl_setting_intelligent_night:  // 智能红外夜视
        if (lock != null && lock.getParentId() == 0) {
          view_cat_eye_lock_setting.setVisibility(View.VISIBLE);
          showSetIntelligentNightV2();
        } else {
          showToast("无权限");
        }
        break;
      case R.id.rl_setting_monitor_mode:  // 侦测模式
        if (lock != null && lock.getParentId() == 0) {
          Intent intent = new Intent(BrivaroVL2LockSettingActivity.this, MonitorModeActivity.class);
          intent.putExtra("work_mode", work_mode);
          intent.putExtra("startTime", startTime);
          intent.putExtra("endTime", endTime);
          intent.putExtra("bid", bid);
          startActivity(intent);
        } else {
          showToast("无权限");
        }
        break;
      case R.id.rl_setting_far_upgrade:  // 远程升级
        if (lock != null && lock.getParentId() == 0) {
          // Requires admin, the device online and a non-zero upgrade status. Otherwise the user is
          // told the version is current.
          if (stat == 1) {
            if (remoteudp != 0) {
              Intent intent = new Intent(BrivaroVL2LockSettingActivity.this, BrivaroCatEyeUpgradeActivity.class);
              intent.putExtra("userName", userName);
              intent.putExtra("videoBattery", videoBattery);
              intent.putExtra("bid", bid);

              // The upgrade type and version source follow the lock type. "-YW-V2" sends 1014 with
              // videoVersion, "-YW-V0" sends 1010 with videoVersion, and any other or empty type
              // sends 1008 with rev.
              if (!TextUtils.isEmpty(lock.getLockType())) {
                if (lock.getLockType().contains("-YW-V2")) {
                  intent.putExtra("type", 1014);
                  intent.putExtra("sw_version", videoVersion);
                } else if (lock.getLockType().contains("-YW-V0")) {
                  intent.putExtra("type", 1010);
                  intent.putExtra("sw_version", videoVersion);
                } else {
                  intent.putExtra("type", 1008);
                  intent.putExtra("sw_version", rev);
                }
              } else {
                intent.putExtra("type", 1008);
                intent.putExtra("sw_version", rev);
              }

              intent.putExtra("uid", bid);
              intent.putExtra("devAlarmSetttingValues", "");
              intent.putExtra("devAlarmSetttingValuesFlag", 0x56);
              intent.putExtra("stat", stat);
              startActivity(intent);
            } else {
              showToast("已是最新版本");
            }
          } else {
            showToast("已是最新版本");
          }
        } else {
          showToast("无权限");
        }
        break;
      case R.id.rl_setting_body_detect:  // 人体侦测
        if (lock != null && lock.getParentId() == 0) {
          Intent intent = new Intent(BrivaroVL2LockSettingActivity.this, BrivaroBodyDetectSettingActivity.class);
          intent.putExtra("bid", bid);
          startActivity(intent);
        } else {
          showToast("无权限");
        }
        break;
      case R.id.rl_setting_lock_info:
        Intent intent = new Intent(BrivaroVL2LockSettingActivity.this, LockInfoActivity.class);
        intent.putExtra("authId", authId);
        intent.putExtra("lockId", lockId);
        intent.putExtra("lockName", lockName);
        intent.putExtra("parentId", parentId);
        intent.putExtra("from", "BrivaroLockSettingActivity");
        intent.putExtra("videoBattery", videoBattery);
        intent.putExtra("videoVersion", videoVersion);
        intent.putExtra("videoSn", videoSn);
        intent.putExtra("devType", devType);
        // Request code 100 is matched in onActivityResult, which takes back the possibly renamed
        // lock name.
        startActivityForResult(intent, 100);
        break;
      case R.id.tv_setting_delete_lock:// 删除门锁/猫眼
        // Only opens the confirmation dialog; the deletion starts from its OK button.
        showDeleteLockTip("确定要删除设备？");
        break;
      case R.id.rl_setting_w90_use_instruction:  // w90使用说明
        // Opens a fixed instructions page in the shared web view with a fixed title.
        Intent intent1 = new Intent(BrivaroVL2LockSettingActivity.this, CommonWebViewActivity.class);
        intent1.putExtra("title", "使用说明");
        intent1.putExtra("url", "https://www.smartlock.example/upload/w90/index.html");
        startActivity(intent1);
        break;
      default:
        break;
    }
  }

  /**
   * 弹出设置日志记录
   */
  private void showSetLogRecord() {
    // Each call inflates fresh content and builds a new full-screen PopupWindow, dropping the
    // earlier reference, so the checkmarks always reflect the current curDebug.
    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View contentView = layoutInflater.inflate(R.layout.pop_window_brivaro_set_log_record, null);
    if (windowSetLogRecord != null) {
      windowSetLogRecord = null;
    }
    if (windowSetLogRecord == null) {
      windowSetLogRecord = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    windowSetLogRecord.setFocusable(true);
    // A transparent background with outside touch enabled lets a touch beside the content close
    // the popup.
    ColorDrawable dw = new ColorDrawable(0);
    windowSetLogRecord.setBackgroundDrawable(dw);
    windowSetLogRecord.setOutsideTouchable(true);
    windowSetLogRecord.setAnimationStyle(R.style.popwin_anim_style);
    windowSetLogRecord.showAtLocation((View) findViewById(R.id.rl_setting_log_record), Gravity.RIGHT, 0, 0);
    // Touches that no clickable row consumes reach this listener and close the popup. Returning
    // false leaves the event unconsumed.
    contentView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (windowSetLogRecord.isShowing()) {
          windowSetLogRecord.dismiss();
        }
        return false;
      }
    });
    windowSetLogRecord.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        Log.d(TAG, "onDismiss: 设置工作模式弹框消失");
        view_cat_eye_lock_setting.setVisibility(View.GONE);
      }
    });

    RelativeLayout rl_set_log_record_0 = (RelativeLayout) contentView.findViewById(R.id.rl_set_log_record_0);
    RelativeLayout rl_set_log_record_1 = (RelativeLayout) contentView.findViewById(R.id.rl_set_log_record_1);

    ImageView iv_set_log_record_0 = (ImageView) contentView.findViewById(R.id.iv_set_log_record_0);
    ImageView iv_set_log_record_1 = (ImageView) contentView.findViewById(R.id.iv_set_log_record_1);

    // curDebug starts empty, so on first open neither option is checked; after a pick, the popup
    // reopens with that choice marked.
    if (curDebug.equals("0")) {
      iv_set_log_record_0.setImageResource(R.mipmap.ic_chose_ok);
      iv_set_log_record_1.setImageResource(R.mipmap.ic_chose_no);
    } else if (curDebug.equals("1")) {
      iv_set_log_record_0.setImageResource(R.mipmap.ic_chose_no);
      iv_set_log_record_1.setImageResource(R.mipmap.ic_chose_ok);
    }

    // Picking an option stores it in curDebug before sending, so the next popup shows it even if
    // the device later rejects it.
    rl_set_log_record_0.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        curDebug = "0";
        setLogRecord(curDebug);
        if (null != windowSetLogRecord) {
          windowSetLogRecord.dismiss();
        }
      }
    });

    rl_set_log_record_1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        curDebug = "1";
        setLogRecord(curDebug);
        if (null != windowSetLogRecord) {
          windowSetLogRecord.dismiss();
        }
      }
    });
  }

  // 日志记录
  private void setLogRecord(String debug) {
    // 标记设置的是设备
    MyApplication.curBrivaroSetDev = "1";

    // curBrivaroSetDev "1", set just above, is what lets the success broadcast show the tip and
    // re-query. The shared pending flag and the 500 ms WaiteTime message make the progress dialog
    // appear only if no result broadcast has cleared the flag by then.
    isSetWorkMode = true;
    myHandler.sendEmptyMessageDelayed(WaiteTime, 500);

    try {
      Log.d(TAG, "wyc: setLogRecord: 日志记录：" + debug);
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("debug", debug);

      // Sends {"debug": value} for this bid with mode 2 and code 17. Unlike the detail queries, it
      // passes no URL, token or uid.
      new GetShadowSettingsRequest(BrivaroVL2LockSettingActivity.this, preference, userName, null,
          null, null, bid, null, jsonObject.toString(),
          2, 17)
          .requestUrl();
    } catch (JSONException e) {
      e.printStackTrace();
      Log.d(TAG, "wyc: setLogRecord: " + e.getMessage());
      MyProgressDialog.dismissProgressDialog(BrivaroVL2LockSettingActivity.this);
    }

  }

  /**
   * 弹出设置工作模式
   */
  private void showSetWorkMode() {
    // Built the same way as the log record popup: new content, a new full-screen window, and the
    // overlay hidden on dismiss.
    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View contentView = layoutInflater.inflate(R.layout.pop_window_brivaro_set_work_mode, null);
    if (windowSetWorkMode != null) {
      windowSetWorkMode = null;
    }
    if (windowSetWorkMode == null) {
      windowSetWorkMode = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    windowSetWorkMode.setFocusable(true);
    ColorDrawable dw = new ColorDrawable(0);
    windowSetWorkMode.setBackgroundDrawable(dw);
    windowSetWorkMode.setOutsideTouchable(true);
    windowSetWorkMode.setAnimationStyle(R.style.popwin_anim_style);
    windowSetWorkMode.showAtLocation((View) findViewById(R.id.rl_setting_work_mode), Gravity.RIGHT, 0, 0);
    contentView.setOnTouchListener(new View.OnTouchListener() {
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

    RelativeLayout rl_set_work_mode_0 = (RelativeLayout) contentView.findViewById(R.id.rl_set_work_mode_0);
    RelativeLayout rl_set_work_mode_1 = (RelativeLayout) contentView.findViewById(R.id.rl_set_work_mode_1);
    RelativeLayout rl_set_work_mode_2 = (RelativeLayout) contentView.findViewById(R.id.rl_set_work_mode_2);

    ImageView iv_set_work_mode_0 = (ImageView) contentView.findViewById(R.id.iv_set_work_mode_0);
    ImageView iv_set_work_mode_1 = (ImageView) contentView.findViewById(R.id.iv_set_work_mode_1);
    ImageView iv_set_work_mode_2 = (ImageView) contentView.findViewById(R.id.iv_set_work_mode_2);

    TextView tv_set_work_mode_instruction = (TextView) contentView.findViewById(R.id.tv_set_work_mode_instruction);
    tv_set_work_mode_instruction.setText("标准模式：实时查看视频，此模式会减少锂电池续航时间" + "\n\n"
        + "省电模式：不能实时查看视频，只在门铃主动呼叫时可看" + "\n\n"
        + "以上模式均不影响人体侦测和门铃功能");

    // Only options 0 and 1 get a checkmark; while workMode is still empty, neither does.
    if (workMode.equals("0")) {
      iv_set_work_mode_0.setImageResource(R.mipmap.ic_chose_ok);
      iv_set_work_mode_1.setImageResource(R.mipmap.ic_chose_no);
    } else if (workMode.equals("1")) {
      iv_set_work_mode_0.setImageResource(R.mipmap.ic_chose_no);
      iv_set_work_mode_1.setImageResource(R.mipmap.ic_chose_ok);
    }

    // Option 0 goes through a confirmation dialog because of the battery warning. Option 1 is
    // applied at once and closes the popup.
    rl_set_work_mode_0.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showSetWorkModeTip("选择标准模式会减少锂电池续航时间，确定选择当前模式？", "0");
      }
    });

    rl_set_work_mode_1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        workMode = "1";
        setWorkMode(workMode);
        if (null != windowSetWorkMode) {
          windowSetWorkMode.dismiss();
        }
      }
    });

  }

  /**
   * 切换工作模式提示
   */
  private void showSetWorkModeTip(String msg, String workModeCur) {

    // The dialog object is created once and reused, but its message and both listeners are set
    // again on every call, so workModeCur always comes from the latest call.
    if (dialogSetModeTip == null) {
      dialogSetModeTip = new MyDialogNew(this, false, true);
    }
    dialogSetModeTip.setTitle("提示");

    dialogSetModeTip.setMessage(msg);

    dialogSetModeTip.setCancelButton(R.string.cancel);
    dialogSetModeTip.setSubmitButton(R.string.ok);

    // On OK, both the dialog and the work mode popup close before the mode is stored and sent.
    dialogSetModeTip.setOk(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialogSetModeTip.dismiss();
        if (windowSetWorkMode != null) {
          windowSetWorkMode.dismiss();
        }
        workMode = workModeCur;
        setWorkMode(workModeCur);
      }
    });

    //取消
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

  // 工作模式设置
  private void setWorkMode(String workMode) {
    // 标记设置的是设备
    MyApplication.curBrivaroSetDev = "1";

    // 比较是不是当前选择的模式
    if (deviceSettingDetail != null) {
      // The repeat guard compares against the value held in deviceSettingDetail and runs only when
      // that object is set; when it is null, the request goes out.
      if (deviceSettingDetail.getWifi_save_power().equals(workMode)) {
        showToast("请勿重复操作");
        return;
      }
    }
    // Same pending-flag timing as setLogRecord: the spinner appears at 500 ms if still waiting and
    // is cleared by a result broadcast or 5 seconds later.
    isSetWorkMode = true;
    myHandler.sendEmptyMessageDelayed(WaiteTime, 500);

    try {
      Log.d(TAG, "wyc: setWorkMode: 工作模式：" + workMode);
      JSONObject jsonObject = new JSONObject();
      // Sends {"wifi_save_power": mode} with mode 2 and code 16; the night vision setting uses the
      // same code with a different key.
      jsonObject.put("wifi_save_power", workMode);
      new GetShadowSettingsRequest(BrivaroVL2LockSettingActivity.this, preference, userName, null,
          null, null, bid, null, jsonObject.toString(),
          2, 16)
          .requestUrl();
    } catch (JSONException e) {
      e.printStackTrace();
      Log.d(TAG, "wyc: setWorkMode: " + e.getMessage());
      MyProgressDialog.dismissProgressDialog(BrivaroVL2LockSettingActivity.this);
    }

  }


  /**
   * 弹出设置智能夜视 V2版本
   */
  private void showSetIntelligentNightV2() {
    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View contentView = layoutInflater.inflate(R.layout.pop_window_brivaro_set_intelligent_night, null);
    // Same popup construction as the other two, but with three options, "0", "1" and "2", each
    // marked from nightMode.
    if (windowSetIntelligentNight != null) {
      windowSetIntelligentNight = null;
    }
    if (windowSetIntelligentNight == null) {
      windowSetIntelligentNight = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    windowSetIntelligentNight.setFocusable(true);
    ColorDrawable dw = new ColorDrawable(0);
    windowSetIntelligentNight.setBackgroundDrawable(dw);
    windowSetIntelligentNight.setOutsideTouchable(true);
    windowSetIntelligentNight.setAnimationStyle(R.style.popwin_anim_style);
    windowSetIntelligentNight.showAtLocation((View) findViewById(R.id.rl_setting_intelligent_night), Gravity.RIGHT, 0, 0);
    contentView.setOnTouchListener(new View.OnTouchListener() {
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

    RelativeLayout rl_set_night_0 = (RelativeLayout) contentView.findViewById(R.id.rl_set_night_0);
    RelativeLayout rl_set_night_1 = (RelativeLayout) contentView.findViewById(R.id.rl_set_night_1);
    RelativeLayout rl_set_night_2 = (RelativeLayout) contentView.findViewById(R.id.rl_set_night_2);

    ImageView iv_set_night_0 = (ImageView) contentView.findViewById(R.id.iv_set_night_0);
    ImageView iv_set_night_1 = (ImageView) contentView.findViewById(R.id.iv_set_night_1);
    ImageView iv_set_night_2 = (ImageView) contentView.findViewById(R.id.iv_set_night_2);

    if (nightMode.equals("0")) {
      iv_set_night_0.setImageResource(R.mipmap.ic_chose_ok);
      iv_set_night_1.setImageResource(R.mipmap.ic_chose_no);
      iv_set_night_2.setImageResource(R.mipmap.ic_chose_no);
    } else if (nightMode.equals("1")) {
      iv_set_night_0.setImageResource(R.mipmap.ic_chose_no);
      iv_set_night_1.setImageResource(R.mipmap.ic_chose_ok);
      iv_set_night_2.setImageResource(R.mipmap.ic_chose_no);
    } else if (nightMode.equals("2")) {
      iv_set_night_0.setImageResource(R.mipmap.ic_chose_no);
      iv_set_night_1.setImageResource(R.mipmap.ic_chose_no);
      iv_set_night_2.setImageResource(R.mipmap.ic_chose_ok);
    }

    // Each option stores nightMode, sends it and closes the popup; none asks for confirmation.
    rl_set_night_0.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        nightMode = "0";
        setIntelligentNight(nightMode);
        if (null != windowSetIntelligentNight) {
          windowSetIntelligentNight.dismiss();
        }
      }
    });

    rl_set_night_1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        nightMode = "1";
        setIntelligentNight(nightMode);
        if (null != windowSetIntelligentNight) {
          windowSetIntelligentNight.dismiss();
        }
      }
    });

    rl_set_night_2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        nightMode = "2";
        setIntelligentNight(nightMode);
        if (null != windowSetIntelligentNight) {
          windowSetIntelligentNight.dismiss();
        }
      }
    });

  }

  // 智能红外夜视设置
  private void setIntelligentNight(String nightMode) {
    // 标记设置的是设备
    MyApplication.curBrivaroSetDev = "1";

    // 比较是不是当前选择的模式
    if (deviceSettingDetail != null) {
      // Repeat guard against daynight_switch in deviceSettingDetail, skipped when that object is
      // null.
      if (deviceSettingDetail.getDaynight_switch().equals(nightMode)) {
        showToast("请勿重复操作");
        return;
      }
    }
    // Marks a device setting as pending for myHandler, exactly as setWorkMode does.
    isSetWorkMode = true;
    myHandler.sendEmptyMessageDelayed(WaiteTime, 500);

    try {
      JSONObject jsonObject = new JSONObject();
      // Sends {"daynight_switch": mode} with mode 2 and code 16.
      jsonObject.put("daynight_switch", nightMode);
      new GetShadowSettingsRequest(BrivaroVL2LockSettingActivity.this, preference, userName, null,
          null, null, bid, null, jsonObject.toString(),
          2, 16)
          .requestUrl();
    } catch (JSONException e) {
      e.printStackTrace();
      Log.d(TAG, "wyc: setIntelligentNight: " + e.getMessage());
      MyProgressDialog.dismissProgressDialog(BrivaroVL2LockSettingActivity.this);
    }

  }

  /**
   * 删除门锁弹框
   */
  private void showDeleteLockTip(String msg) {
    // Reuses one dialog. Its OK listener picks the delete path from the lock's parentId and isOld
    // at the moment of the click.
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

        // While lock is still null, OK only closes the dialog and nothing is deleted.
        if (lock != null) {
          if (lock.getParentId() == 0) {// 管理员
            // Admin with isOld: the server deletion runs first, and its success starts the device
            // unbind. The member path does the same through deleteMember.
            if (isOld) {
              Log.d(TAG, "wyc:onClick: 弹框提示管理员删除门锁  （旧）");
              deleteLock();
            } else {
              // Without isOld, the device is unbound first and handlerTime starts its four-second
              // wait. The delete-success broadcast then calls deleteLock or deleteMember.
              Log.d(TAG, "wyc:onClick: 弹框提示管理员解绑猫眼  （新）");
              isDeleteCatEyeSuccess = false;
              timerDeleteCatEye = 0;
              handlerTime.sendEmptyMessage(TimerDeleteCatEye);
              // 删除门的绑定信息
              DoorBellService.icvss.brivaroDelDevice(buddyInfo.getBid());
            }
          } else { // 普通成员
            if (isOld) {
              Log.d(TAG, "wyc:onClick: 弹框提示普通成员删除自己  （旧）");
              deleteMember();
            } else {
              Log.d(TAG, "wyc:onClick: 弹框提示普通成员解绑猫眼  （新）");
              isDeleteCatEyeSuccess = false;
              timerDeleteCatEye = 0;
              handlerTime.sendEmptyMessage(TimerDeleteCatEye);
              // 删除门的绑定信息
              DoorBellService.icvss.brivaroDelDevice(buddyInfo.getBid());
            }
          }
        }
      }
    });

    //取消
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
   * Removes the current user's authorization by authId, without sending lockId; this is the
   * non-admin delete path.
   */
  private void deleteMember() {
    String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/deleteUser";
    Map<String, String> map = new HashMap<>();
    map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
    map.put("phoneType", "3");
    map.put("timestamp", TimeUtils.getCurTimestamp());
    map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
    map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
    map.put("authId", String.valueOf(authId));

    HttpRequest.postCommon(this, url, map, true, R.string.loading, new MyStringCallback() {
      @Override
      public void myResponse(String responseString) {
        Log.d(TAG, "myResponse:" + responseString);

        try {
          JSONObject object = new JSONObject(responseString);
          // Compares with the literal codes 200 and 40002, while deleteLock compares with the
          // values held in MyApplication.
          if (object.getInt("code") == 200) {
            // With isOld: flag the deletion for the main screen, set firstGetData to 1, unbind the
            // device, then start the tick wait. Leaving the page is left to the tick handler or
            // the delete broadcasts.
            if (isOld) {
              Log.d(TAG, "wyc: myResponse: 普通成员删除门锁成功，开始解绑猫眼  （旧）");
              MyApplication.getInstance().setDeleteLock(true);
              MainLockListFragment.firstGetData = 1;
              // 删除门的绑定信息
              DoorBellService.icvss.brivaroDelDevice(buddyInfo.getBid());
              isDeleteCatEyeSuccess = false;
              timerDeleteCatEye = 0;
              handlerTime.sendEmptyMessage(TimerDeleteCatEye);
            } else {
              Log.d(TAG, "wyc: myResponse: 普通成员删除门锁成功，进入主页  （新）");
              isDeleteCatEyeSuccess = false;
              MyProgressDialog.dismissProgressDialog(BrivaroVL2LockSettingActivity.this);
              MyApplication.getInstance().setDeleteLock(true);
              Intent intent = new Intent(BrivaroVL2LockSettingActivity.this, MainNewActivity.class);
              startActivity(intent);
              finish();
            }

          } else if (object.getInt("code") == 40002) {
            showTipTokenFail();
          } else {
            showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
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
   * Deletes the lock on the server by lockId. Both the admin path of showDeleteLockTip and the
   * delete-success broadcast reach it.
   */
  private void deleteLock() {
    String url = HttpConstant.MAIN_URL + "smartlock/api/lock/v2/deleteLock";
    Map<String, String> map = new HashMap<>();
    map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
    map.put("phoneType", "3");
    map.put("timestamp", TimeUtils.getCurTimestamp());
    map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
    map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
    map.put("lockId", lockId);

    HttpRequest.postCommon(this, url, map, true, R.string.loading, new MyStringCallback() {
      @Override
      public void myResponse(String responseString) {
        Log.d(TAG, "myResponse:" + responseString);

        try {
          JSONObject object = new JSONObject(responseString);
          if (object.getInt("code") == MyApplication.getInstance().responseCodeSuccess) {
            // Same two branches as deleteMember. With isOld, the device unbind follows and the
            // tick wait decides when to leave; otherwise the page leaves at once.
            if (isOld) {
              Log.d(TAG, "wyc: myResponse: 管理员删除门锁成功，开始解绑猫眼  （旧）");
              MyApplication.getInstance().setDeleteLock(true);
              MainLockListFragment.firstGetData = 1;
              DoorBellService.icvss.brivaroDelDevice(buddyInfo.getBid());
              isDeleteCatEyeSuccess = false;
              timerDeleteCatEye = 0;
              handlerTime.sendEmptyMessage(TimerDeleteCatEye);
            } else {
              Log.d(TAG, "wyc: myResponse: 管理员删除门锁成功，进主页  （新）");
              isDeleteCatEyeSuccess = false;
              MyProgressDialog.dismissProgressDialog(BrivaroVL2LockSettingActivity.this);
              //  从服务器上删除门信息成功，跳转
              MyApplication.getInstance().setDeleteLock(true);
              Intent intent = new Intent(BrivaroVL2LockSettingActivity.this, MainNewActivity.class);
              startActivity(intent);
              finish();
            }

          } else if (object.getInt("code") == MyApplication.getInstance().responseCodeTokenFail) {
            showTipTokenFail();
          } else {
            showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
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

  // 查询设置是否成功的广播
  private static IntentFilter makeGattUpdateIntentFilter() {
    // Builds the filter registered in onCreate. Every action added here has a matching branch in
    // mGattUpdateReceiver, so a new action needs both.
    final IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_UPDATE_DEVICE_DETAIL");  // 设备设置详情刷新
    intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_DELETE_DEVICE_SUCCESS");  // 删除设备成功
    intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_DELETE_DEVICE_FAIL");  // 删除设备失败
    intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_SET_BRIVARO_DEVICE_SUCCESS");  // 设置设备成功
    intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_SET_BRIVARO_DEVICE_FAIL");  // 设置设备失败
    intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_GET_DEVICE_STATUS");  // 设备在线状态变更
    return intentFilter;
  }

  /**
   * Runs on the main thread and compares actions as plain strings. Only the device status branch
   * checks that the broadcast's bid is this device's.
   */
  private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      final String action = intent.getAction();
      Log.d(TAG, "wyc: action：" + action);

      if ("com.bririvio.intelligent.brivaro.ACTION_UPDATE_DEVICE_DETAIL".equals(action)) {  // 设备设置详情刷新

        Log.d(TAG, "wyc: 广播通知更新设备详情，未执行");

        // Re-reads the MyApplication maps for bid and refreshes the rows.
        setDetailsData();
      } else if ("com.bririvio.intelligent.brivaro.ACTION_DELETE_DEVICE_SUCCESS".equals(action)) { // 删除设备成功
        Log.d(TAG, "wyc: 广播通知 删除设备成功");
        // Success of the device unbind; with lock null, nothing happens. With isOld, the server
        // record was removed first, so the page leaves for the main screen; without isOld, the
        // server deletion starts now. Each branch sets isDeleteCatEyeSuccess so the next
        // handlerTime tick stops waiting.
        if (lock != null) {
          if (lock.getParentId() == 0) {// 管理员
            if (isOld) {
              Log.d(TAG, "wyc: onReceive: 管理员解绑猫眼成功，进入主页  （旧）");
              isDeleteCatEyeSuccess = true;
              MyApplication.getInstance().setDeleteLock(true);
              Intent intent1 = new Intent(BrivaroVL2LockSettingActivity.this, MainNewActivity.class);
              startActivity(intent1);
              finish();
            } else {
              Log.d(TAG, "wyc: onReceive: 管理员解绑猫眼成功，开始删除门锁  （新）");

              isDeleteCatEyeSuccess = true;
              deleteLock();
            }
          } else { // 普通成员
            if (isOld) {
              Log.d(TAG, "wyc: onReceive: 普通成员解绑猫眼成功，进入主页  （旧）");
              isDeleteCatEyeSuccess = true;
              MyApplication.getInstance().setDeleteLock(true);
              Intent intent1 = new Intent(BrivaroVL2LockSettingActivity.this, MainNewActivity.class);
              startActivity(intent1);
              finish();
            } else {
              Log.d(TAG, "wyc: onReceive: 普通成员解绑猫眼成功，开始删除自己  （新）");
              isDeleteCatEyeSuccess = true;
              deleteMember();
            }
          }
        }
      } else if ("com.bririvio.intelligent.brivaro.ACTION_DELETE_DEVICE_FAIL".equals(action)) { // 删除设备失败
        // A failed unbind still marks the lock deleted and leaves for the main screen, whichever
        // delete path started it.
        Log.d(TAG, "wyc: 广播通知 删除设备失败");
        MyApplication.getInstance().setDeleteLock(true);
        Intent intent1 = new Intent(BrivaroVL2LockSettingActivity.this, MainNewActivity.class);
        startActivity(intent1);
        finish();
      } else if ("com.bririvio.intelligent.brivaro.ACTION_SET_BRIVARO_DEVICE_SUCCESS".equals(action)) {  // 设置设备成功
        Log.d(TAG, "wzj: wyc: 广播通知 设置设备成功");
        MyProgressDialog.dismissProgressDialog(BrivaroVL2LockSettingActivity.this);
        // Only device-setting requests, marked with curBrivaroSetDev "1", get the success tip and a
        // fresh detail query.
        if (!TextUtils.isEmpty(MyApplication.curBrivaroSetDev)) {
          if (MyApplication.curBrivaroSetDev.equals("1")) { // 标志设置的是设备
            Log.d(TAG, "wzj: wyc: 工作模式、红外、日志记录设置成功，重新查询设置详情");
            showSetDeviceSuccess();
            // Clearing the flag makes any queued WaiteTime or SetDeviceOutTime message do nothing,
            // so the spinner does not reappear after the success tip.
            isSetWorkMode = false;
            // 如果是设置的设备，并且成功，需要重新发送查询设备设置的详情
            getDevDetails();
          }
        }
      } else if ("com.bririvio.intelligent.brivaro.ACTION_SET_BRIVARO_DEVICE_FAIL".equals(action)) {  // 设置设备失败
        Log.d(TAG, "wyc: 广播通知 设置设备失败");
        // Also clears the pending flag so the queued spinner messages do nothing; no failure
        // message is shown here.
        MyProgressDialog.dismissProgressDialog(BrivaroVL2LockSettingActivity.this);
        isSetWorkMode = false;
      } else if ("com.bririvio.intelligent.brivaro.ACTION_GET_DEVICE_STATUS".equals(action)) { // 设备在线状态变更
        // Broadcasts for other devices return here before any state changes.
        String devId = intent.getStringExtra("bid");
        if (!TextUtils.equals(devId, bid)) {
          return;
        }
        stat = intent.getIntExtra("stat", 0);
        remoteudp = intent.getIntExtra("remoteupg", 0);

        Log.e(TAG, "wyc: mGattUpdateReceiver 广播接收，设备状态改变 bid： " + devId);
        Log.e(TAG, "wyc: mGattUpdateReceiver 广播接收，设备状态改变 stat： " + stat);
        Log.e(TAG, "wyc: mGattUpdateReceiver 广播接收，设备状态改变 remoteupg： " + remoteudp);
        if (MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
          // Only the first entry of the static lock list is updated, and only when its lockId or
          // bid matches. Stat 1 and stat 2 both set the online text, and any other stat value
          // changes only the upgrade status.
          if (MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0 && (MainLockListFragment.locks.get(0).getLockId().equals(lockId) || (!TextUtils.isEmpty(MainLockListFragment.locks.get(0).getBid()) && MainLockListFragment.locks.get(0).getBid().equals(devId)))) {
            MainLockListFragment.locks.get(0).setDevUpgradeStatus(remoteudp);
            if (stat == 1) {
              MainLockListFragment.locks.get(0).setStat(stat);
              MainLockListFragment.locks.get(0).setOnlineState("在线");
            } else if (stat == 2) {
              MainLockListFragment.locks.get(0).setStat(stat);
              MainLockListFragment.locks.get(0).setOnlineState("在线");
            }
          }
        }
        // The upgrade marker is refreshed only from broadcasts whose bid belongs to this device.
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
   * Builds a new dialog each time; its only button closes it.
   */
  private void showSetDeviceSuccess() {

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

  private DiagAlertDialog dialogTipToken;
  // -------------------------------------------------------------------token失效-----------------------------------------

  private void showTipTokenFail() {

    // Shown from both HTTP callbacks on a token failure code; its OK button logs the user out
    // through tokenFail.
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

  private void tokenFail() {
    // Saves the quit-login flag and clears the scanned lock id before opening FirstActivity and
    // finishing this page.
    SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
    MyApplication.getInstance().setLockIdScan("");

    Intent intent = new Intent(BrivaroVL2LockSettingActivity.this, FirstActivity.class);
    startActivity(intent);

    finish();
  }

  private MyDialogNew dialogSetModeTip;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Matches the lock info screen started with code 100. Any returned data, whatever the result
    // code, replaces the stored and shown lock name.
    if (requestCode == 100 && data != null) {
      String name = data.getStringExtra("lockName");
      Log.d(TAG, "iot: lockName:" + name);
      lockName = name;
      tvLockName.setText(name);
    }
  }

  private final int WaiteSetDeviceTime = 500;
  /**
   * Pending flag for every device setting (log record, work mode, night vision), not only work
   * mode. It is set before sending and cleared by either result broadcast or the timeout.
   */
  private boolean isSetWorkMode;
  /**
   * WaiteTime and SetDeviceOutTime are message codes; their delays, 500 ms and 5000 ms, are given
   * where they are sent.
   */
  private final int WaiteTime = 900;
  private final int SetDeviceOutTime = 901;

  /**
   * Turns the pending flag into a delayed spinner. With a request at 0 ms and a reply at 300 ms,
   * the flag is already false at 500 ms and no dialog appears. With a reply at 2 s, the dialog
   * shows from 0.5 s to 2 s. With no reply, it shows at 0.5 s and SetDeviceOutTime clears it at
   * 5.5 s.
   */
  private Handler myHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case SetDeviceOutTime:
          if (isSetWorkMode) {
            MyProgressDialog.dismissProgressDialog(BrivaroVL2LockSettingActivity.this);
            isSetWorkMode = false;
          }
          break;
        // Queues the 5-second timeout only after the spinner appears, so the timeout is measured
        // from the spinner, not from the request.
        case WaiteTime:
          if (isSetWorkMode) {
            Log.d(TAG, "myResponse: wyc: handleMessage: 设置设备参数");
            MyProgressDialog.showProgressDialog(BrivaroVL2LockSettingActivity.this, "");
            myHandler.sendEmptyMessageDelayed(SetDeviceOutTime, 5000);
          }
          break;
        default:
          break;
      }
      super.handleMessage(msg);
    }
  };
}
