/*
 * Shows one device's body-detection settings and writes the user's edits back to the device as one
 * JSON payload. The device is identified by the "bid" intent extra. onCreate reads the login
 * values from BrivaroPreference, binds the views, and then setData fills the fields and labels
 * from the cached entry in MyApplication.brivaroDeviceSetting. Each settings row opens a
 * full-screen popup over a dim overlay view, and picking an option there changes only a field and
 * its label. Nothing reaches the device until the finish button calls setDevice. The outcome comes
 * back later as a broadcast, which the receiver turns into a Handler message that closes the
 * progress dialog and queries the settings again.
 */
package com.bririvio.intelligent.activity.brivaro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceSetDetailInfo;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceStatusInfo;
import com.bririvio.intelligent.brivaro.https.GetShadowSettingsRequest;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogGravity;
import com.bririvio.intelligent.view.MyProgressDialog;

import org.json.JSONObject;

/**
 * Pending values live in the fields below as the same string codes the device uses, so setData can
 * copy them in and setDevice can send them out without any conversion.
 */
public class BrivaroBodyDetectSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag built from the fully qualified class name.
     */
    private static final String TAG = BrivaroBodyDetectSettingActivity.class.getName();

    /**
     * llBodyDetectData holds the detail rows and is visible only while checkSwitch is "1".
     * llOutdoorAlarmData follows outdoorAlarmSwitch in the same way.
     */
    private LinearLayout llBodyDetectData, llOutdoorAlarmData;
    private RelativeLayout rl_detect_touch_time, rl_sensitivity, rl_alarm_mode, rl_shoot_photo_num, rl_alarm_time_space, rl_doorbell_light, rl_auto_alarm_ring_select, rl_alarm_sound;
    private ImageView ivBodyDetectSwitch, ivDoorbellLightSwitch, ivOutDoorSoundAlarm;
    private TextView tvTouchTime, tvSensitivity, tvAlarmMode, tvShootPhotoNum, tvAlarmTimeSpace, tvAutoAlarmRing, tvAlarmSound;
    /**
     * Kept as a string because it is compared with, and sent as, the device's "alarm_enable"
     * value. The toggle in onClick only acts on "0" or "1", so any other value leaves the switch
     * inert until the screen is rebuilt.
     */
    private String checkSwitch = "0";//0：关闭，1：打开
    /**
     * Flipped between 0 and 1 by the outdoor sound switch, which also swaps its image and shows or
     * hides llOutdoorAlarmData.
     */
    private int outdoorAlarmSwitch = 0;//0：关闭，1：打开
    /**
     * Flipped between 0 and 1 by the doorbell light row, which swaps only the switch image.
     */
    private int doorbellLightSwitch = 0;//0：关闭，1：打开
    private int sensitivityValue = 0;
    /**
     * Decides two things: whether the video-duration row is shown, and whether setDevice sends
     * capture_num or video_time along with format.
     */
    private String alarmModeValue = "0"; // 0：拍照，1：录像
    private int shootPhotoNum = 0;
    private int alarmTimeSpace = 60;
    /**
     * The default "2" stays in place when the cached settings carry an empty alm_tone, and it is
     * then sent unchanged by setDevice.
     */
    private String alarmRingSelect = "2"; //0：静音，1：人声，2：雷达，3：警车
    /**
     * The default "1" stays in place when the cached settings carry an empty alm_vol, and it is
     * sent as alm_vol by setDevice.
     */
    private String alarmRingVolume= "1";//0：静音，1：次低，2：低，3：次中，4：中，5：高，6：特高

    /**
     * Each show method replaces its window reference with a newly built PopupWindow on every call,
     * so a window never outlives the one popup it was built for.
     */
    private PopupWindow windowSensitivity, windowAlarm, windowShootPhotoNum, windowAlarmSpace, windowAlarmRingSelect, windowAlarmRingVolume;
    /**
     * Confirmation dialog asked for before the 1-second and 5-second detection times are accepted.
     */
    private MyDialogGravity dialogSetModeTip;
    /**
     * Settings object taken from the application cache in setData and read only there.
     */
    private BrivaroDeviceSetDetailInfo deviceSettingDetail;
    private BrivaroDeviceStatusInfo deviceStatusInfo;
    private Button btnSettingFinish;
    /**
     * Read from preferences in onCreate and passed into the settings requests; devBid comes from
     * the intent instead.
     */
    private String devBid, userName, uid, userToken;
    private BrivaroPreference preference;

    /**
     * The success dialog finishes the activity when its button is pressed; the failure dialog only
     * closes itself.
     */
    private DiagAlertDialog dialogSetDevSuccessTip, dialogSetDevFailTip;//设置结果弹窗提示
    /**
     * Message codes for myHandler. SetDeviceSuccess and SetDeviceFail are posted by the broadcast
     * receiver (and SetDeviceFail also by setDevice's catch), while WaiteTime is the delayed
     * timeout posted by setDevice.
     */
    private final int SetDeviceSuccess = 100;
    private final int SetDeviceFail = 101;
    private final int WaiteTime = 900;
    /**
     * Set to true by setDevice and cleared by either result message. WaiteTime closes the progress
     * dialog only while this is still true, so a timeout that fires after a result has arrived
     * does nothing.
     */
    private boolean isSettingLoading = false;

    /**
     * Made visible by onClick just before each popup is shown, and hidden again by that popup's
     * dismiss listener.
     */
    private View view_body_detect_setting;//蒙层
    private RelativeLayout rl_video_time_duration;
    private TextView tvVideoTimeDuration;
    private PopupWindow windowTouchTime,windowVideoTime;
    /**
     * The value "1" is labelled as real-time capture; any other value is shown as that number
     * followed by the seconds suffix.
     */
    private String touchTime = "1";
    /**
     * The default "10" is kept when the cached settings return an empty video_time, and it is the
     * value sent in video mode until the user picks another.
     */
    private String video_time = "10";
    /**
     * Divider shown and hidden together with rl_video_time_duration, so the row and its line
     * always change together.
     */
    private View line_video_time_duration;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread. That is what lets handleMessage dismiss dialogs and show toasts directly.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SetDeviceSuccess:
                    // The flag is cleared before anything else, so a WaiteTime message that is
                    // still queued will no longer touch the progress dialog.
                    isSettingLoading = false;
                    MyProgressDialog.dismissProgressDialog(BrivaroBodyDetectSettingActivity.this);
                    Log.d(TAG, "wzj: handleMessage: 人体侦测设置成功，重新查询人体侦测设置详情");
                    // After a successful write, the device settings are queried again with request
                    // type 0 and no payload. This lets MyApplication.brivaroDeviceSetting reflect
                    // what the device now holds.
                    new GetShadowSettingsRequest(BrivaroBodyDetectSettingActivity.this, brivaroPreference, userName, MAIN_URL, userToken, uid, devBid, "0", null, 0 ,0).requestUrl();
                    // The success dialog and the failure toast appear only when
                    // MyApplication.curBrivaroSetDev is "2". setDevice sets that value just before
                    // sending, so a result broadcast that arrives while another screen has set a
                    // different value still refreshes and clears loading, but shows nothing to the
                    // user.
                    if (!TextUtils.isEmpty(MyApplication.curBrivaroSetDev) && MyApplication.curBrivaroSetDev.equals("2"))
                        showSetDeviceSuccess();
                    break;
                case SetDeviceFail:
                    // Reached both from the failure broadcast and from setDevice's catch block. In
                    // either case the loading flag is cleared and the progress dialog is closed,
                    // whatever the value of curBrivaroSetDev.
                    isSettingLoading = false;
                    MyProgressDialog.dismissProgressDialog(BrivaroBodyDetectSettingActivity.this);
                    if (!TextUtils.isEmpty(MyApplication.curBrivaroSetDev) && MyApplication.curBrivaroSetDev.equals("2"))
                        showToast("设置失败");
                    break;
                // Arrives 10 seconds after setDevice. It only closes the progress dialog. A result
                // broadcast that arrives later is still handled by the cases above.
                case WaiteTime:
                    if (isSettingLoading) {
                        MyProgressDialog.dismissProgressDialog(BrivaroBodyDetectSettingActivity.this);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Read from the "distributeNoCoreIp" preference. It is passed only to the follow-up query
     * after a successful write; the write request itself passes null in that position.
     */
    private String MAIN_URL;
    /**
     * Sent with every write from setDevice as the request's set type.
     */
    private int shadowSetType = 11;

    /**
     * The order here matters. The login values and devBid must be read before setData uses devBid.
     * init must bind the views before setData writes to them. The receiver is registered last, so
     * it is in place before the user can press finish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brivaro_body_detect_setting);
        // Key for the cache lookup in setData and for every request this screen sends.
        devBid = getIntent().getStringExtra("bid");
        preference = new BrivaroPreference(this);
        userName = preference.getString("userName");
        uid = preference.getString("userUid");
        userToken = preference.getString("userToken");
        MAIN_URL = preference.getString("distributeNoCoreIp");
        Log.d(TAG, "wzj: onCreate: userName = " + userName);
        Log.d(TAG, "wzj: onCreate: bid = " + devBid);
        Log.d(TAG, "wzj: onCreate: uid = " + uid);
        Log.d(TAG, "wzj: onCreate: MAIN_URL = " + MAIN_URL);

        // Hands the base class this activity and the screen title before the views of this screen
        // are bound.
        initView(BrivaroBodyDetectSettingActivity.this, "人体侦测设置");
        init();
        setData();
        // Paired with the unregister in onDestroy; it listens only for the two actions built by
        // makeGattUpdateIntentFilter.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The catch prints it, so onDestroy always completes.
        try {
            unregisterReceiver(mGattUpdateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view this screen uses, including the popup overlay and the video-duration row
     * and divider. It then sets the activity as click listener, so all taps arrive in the onClick
     * switch by view id.
     */
    private void init() {
        llBodyDetectData = (LinearLayout) findViewById(R.id.ll_body_detect_data);
        llOutdoorAlarmData = (LinearLayout) findViewById(R.id.ll_out_door_alarm_data);

        rl_detect_touch_time = (RelativeLayout) findViewById(R.id.rl_detect_touch_time);
        rl_sensitivity = (RelativeLayout) findViewById(R.id.rl_sensitivity);
        rl_alarm_mode = (RelativeLayout) findViewById(R.id.rl_alarm_mode);
        rl_shoot_photo_num = (RelativeLayout) findViewById(R.id.rl_shoot_photo_num);
        rl_alarm_time_space = (RelativeLayout) findViewById(R.id.rl_alarm_time_space);
        rl_doorbell_light = (RelativeLayout) findViewById(R.id.rl_doorbell_light);
        rl_auto_alarm_ring_select = (RelativeLayout) findViewById(R.id.rl_auto_alarm_ring_select);
        rl_alarm_sound = (RelativeLayout) findViewById(R.id.rl_alarm_sound);

        ivBodyDetectSwitch = (ImageView) findViewById(R.id.iv_body_detect_switch);
        ivDoorbellLightSwitch = (ImageView) findViewById(R.id.iv_doorbell_light_switch);
        ivOutDoorSoundAlarm = (ImageView) findViewById(R.id.iv_outdoor_sound_alarm_switch);

        tvTouchTime = (TextView) findViewById(R.id.tv_detect_touch_time);
        tvSensitivity = (TextView) findViewById(R.id.tv_sensitivity);
        tvAlarmMode = (TextView) findViewById(R.id.tv_alarm_mode);
        tvShootPhotoNum = (TextView) findViewById(R.id.tv_shoot_photo_num);
        tvAlarmTimeSpace = (TextView) findViewById(R.id.tv_alarm_time_space);
        tvAutoAlarmRing = (TextView) findViewById(R.id.tv_auto_alarm_ring_select);
        tvAlarmSound = (TextView) findViewById(R.id.tv_alarm_sound);

        btnSettingFinish = (Button) findViewById(R.id.btn_body_detect_setting_finish);

        view_body_detect_setting = findViewById(R.id.view_body_detect_setting);
        rl_video_time_duration = (RelativeLayout) findViewById(R.id.rl_video_time_duration);
        tvVideoTimeDuration = (TextView) findViewById(R.id.tv_video_time_duration);
        line_video_time_duration = findViewById(R.id.line_video_time_duration);
        // The body-detection and outdoor-sound switches listen on their image views, while the
        // other settings listen on their whole row layout.
        ivBodyDetectSwitch.setOnClickListener(this);
        rl_detect_touch_time.setOnClickListener(this);
        rl_sensitivity.setOnClickListener(this);
        rl_alarm_mode.setOnClickListener(this);
        rl_shoot_photo_num.setOnClickListener(this);
        rl_alarm_time_space.setOnClickListener(this);
        rl_doorbell_light.setOnClickListener(this);
        rl_auto_alarm_ring_select.setOnClickListener(this);
        rl_alarm_sound.setOnClickListener(this);
        rl_video_time_duration.setOnClickListener(this);
        ivOutDoorSoundAlarm.setOnClickListener(this);
        btnSettingFinish.setOnClickListener(this);
    }

    /**
     * Copies the cached settings for devBid into the fields and labels. When there is no cache
     * entry, the switch is shown off and the detail panel is hidden, and every other field keeps
     * its default. The whole body is inside one try, so an exception partway through leaves the
     * rows after it at their defaults.
     */
    private void setData() {
        try {
            Log.d(TAG, "wzj: setData: 显示设备人体侦测设置详情：bid = " + devBid);
            // Only an existing entry is read. The cache is filled elsewhere, and it is refreshed
            // by the follow-up query after a successful write.
            if (MyApplication.brivaroDeviceSetting.containsKey(devBid)) {
                deviceSettingDetail = MyApplication.brivaroDeviceSetting.get(devBid).getSettings();
                if (deviceSettingDetail != null) {
                    Log.d(TAG, "wyc: setData: 人体侦测：" + deviceSettingDetail.getAlarm_enable());
                    Log.d(TAG, "wyc: setData: 报警模式：" + deviceSettingDetail.getFormat());
                    Log.d(TAG, "wyc: setData: 抓拍张数：" + deviceSettingDetail.getCapture_num());
                    Log.d(TAG, "wzj: wyc: setData: 抓拍时间：" + deviceSettingDetail.getSense_time());
                    Log.d(TAG, "wyc: setData: 报警声音：" + deviceSettingDetail.getAlm_tone());
                    Log.d(TAG, "wyc: setData: 报警音量：" + deviceSettingDetail.getAlm_vol());
                    Log.d(TAG, "wyc: setData: 录像时长：" + deviceSettingDetail.getVideo_time());
                    //设置开关
                    checkSwitch = deviceSettingDetail.getAlarm_enable();
                    if (checkSwitch.equals("0")) {
                        ivBodyDetectSwitch.setImageResource(R.mipmap.ic_switch_off);
                        llBodyDetectData.setVisibility(View.GONE);
                    } else if (checkSwitch.equals("1")) {
                        ivBodyDetectSwitch.setImageResource(R.mipmap.ic_switch_on);
                        llBodyDetectData.setVisibility(View.VISIBLE);
                    }

                    //设置侦测时间
                    touchTime = deviceSettingDetail.getSense_time();
                    if (!TextUtils.isEmpty(touchTime) && touchTime.equals("1")) {
                        tvTouchTime.setText("实时抓拍");
                    }else {
                        tvTouchTime.setText(touchTime + "秒");
                    }
                    // 设置报警模式
                    alarmModeValue = deviceSettingDetail.getFormat();
                    if (!TextUtils.isEmpty(deviceSettingDetail.getVideo_time())){
                        video_time = deviceSettingDetail.getVideo_time();
                    }
                    if (alarmModeValue.equals("0")) {
                        tvAlarmMode.setText("拍照");
                        line_video_time_duration.setVisibility(View.GONE);
                        rl_video_time_duration.setVisibility(View.GONE);
                    } else if (alarmModeValue.equals("1")) {
                        tvAlarmMode.setText("录像");
                        line_video_time_duration.setVisibility(View.VISIBLE);
                        rl_video_time_duration.setVisibility(View.VISIBLE);
                        tvVideoTimeDuration.setText(video_time+"秒");
                    }

                    //设置报警声音
                    if (!TextUtils.isEmpty(deviceSettingDetail.getAlm_tone())) {
                        alarmRingSelect = deviceSettingDetail.getAlm_tone();
                        switch (alarmRingSelect) {
                            case "0":
                                tvAutoAlarmRing.setText("静音");
                                break;
                            case "1":
                                tvAutoAlarmRing.setText("人声");
                                break;
                            case "2":
                                tvAutoAlarmRing.setText("雷达");
                                break;
                            case "3":
                                tvAutoAlarmRing.setText("警车");
                                break;
                        }
                    }
                    //设置报警声音音量
                    if (!TextUtils.isEmpty(deviceSettingDetail.getAlm_vol())) {
                        alarmRingVolume = deviceSettingDetail.getAlm_vol();
                        switch (alarmRingVolume) {
                            case "0":
                                tvAlarmSound.setText("静音");
                                break;
                            case "1":
                                tvAlarmSound.setText("次低");
                                break;
                            case "2":
                                tvAlarmSound.setText("低");
                                break;
                            case "3":
                                tvAlarmSound.setText("次中");
                                break;
                            case "4":
                                tvAlarmSound.setText("中");
                                break;
                            case "5":
                                tvAlarmSound.setText("高");
                                break;
                            case "6":
                                tvAlarmSound.setText("特高");
                                break;
                        }
                    }
                }
            }else {
                Log.e(TAG, "wyc: setData: MyApplication.brivaroDeviceSetting 未查到bid");
                ivBodyDetectSwitch.setImageResource(R.mipmap.ic_switch_off);
                llBodyDetectData.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "setDetailsData: " + e.getMessage());
        }
    }

    /**
     * Routes taps by view id. Switches flip their field and image in place, while rows that need a
     * choice first make the overlay visible and then open their popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The detection switch flips between "0" and "1" and shows or hides the detail panel,
            // which changes only the local state until finish is pressed.
            case R.id.iv_body_detect_switch:
                if (checkSwitch.equals("0")){
                    checkSwitch = "1";
                    ivBodyDetectSwitch.setImageResource(R.mipmap.ic_switch_on);
                    llBodyDetectData.setVisibility(View.VISIBLE);
                }else if (checkSwitch.equals("1")){
                    checkSwitch = "0";
                    ivBodyDetectSwitch.setImageResource(R.mipmap.ic_switch_off);
                    llBodyDetectData.setVisibility(View.GONE);
                }
                break;
            // The overlay is made visible before the popup opens; the popup's dismiss listener
            // hides it again.
            case R.id.rl_detect_touch_time:
                view_body_detect_setting.setVisibility(View.VISIBLE);
                showTouchTimeV2();
                break;
            case R.id.rl_alarm_mode://报警模式
                view_body_detect_setting.setVisibility(View.VISIBLE);
                showAlarmModeV2();
                break;
            // Toggles the doorbell light value between 0 and 1 and swaps only the switch image.
            case R.id.rl_doorbell_light:
                if (doorbellLightSwitch == 0){
                    doorbellLightSwitch = 1;
                    ivDoorbellLightSwitch.setImageResource(R.mipmap.ic_switch_on);
                }else if (doorbellLightSwitch == 1){
                    doorbellLightSwitch = 0;
                    ivDoorbellLightSwitch.setImageResource(R.mipmap.ic_switch_off);
                }
                break;
            case R.id.rl_auto_alarm_ring_select:
                view_body_detect_setting.setVisibility(View.VISIBLE);
                showAlarmRingSelectV2();
                break;
            case R.id.rl_alarm_sound:
                view_body_detect_setting.setVisibility(View.VISIBLE);
                showAlarmRingVolumeV2();
                break;
            // Toggles the outdoor sound value between 0 and 1 and shows or hides its detail panel.
            case R.id.iv_outdoor_sound_alarm_switch:
                if (outdoorAlarmSwitch == 0){
                    outdoorAlarmSwitch = 1;
                    ivOutDoorSoundAlarm.setImageResource(R.mipmap.ic_switch_on);
                    llOutdoorAlarmData.setVisibility(View.VISIBLE);
                }else if (outdoorAlarmSwitch == 1){
                    outdoorAlarmSwitch = 0;
                    ivOutDoorSoundAlarm.setImageResource(R.mipmap.ic_switch_off);
                    llOutdoorAlarmData.setVisibility(View.GONE);
                }
                break;
            // The only path that sends the edited settings to the device.
            case R.id.btn_body_detect_setting_finish:
                setDevice();
                break;
            // The video-duration row is visible only in video mode, so this popup is reached only
            // while alarmModeValue is "1".
            case R.id.rl_video_time_duration:
                view_body_detect_setting.setVisibility(View.VISIBLE);
                showVideoTime();
                break;
            default:
                break;
        }
    }

    /**
     * curBrivaroSetDev is set to "2" before anything else, which the Handler checks before showing
     * any result to the user. Example: switch "1", time "10", mode "1", duration "15", tone "2",
     * volume "1" give a body with alarm_enable "1", sense_time "10", format "1", video_time "15",
     * alm_tone "2" and alm_vol "1".
     */
    private void setDevice() {
        MyApplication.curBrivaroSetDev = "2";
        try {
            isSettingLoading = true;
            // The progress dialog is closed by a result message, or by the 10-second WaiteTime
            // message if the flag is still set.
            MyProgressDialog.showProgressDialog(BrivaroBodyDetectSettingActivity.this, "");
            JSONObject objPet = new JSONObject();
            objPet.put("alarm_enable", checkSwitch);
            objPet.put("sense_time", touchTime);
            // Photo mode sends capture_num "0" and no video_time. Video mode sends video_time and
            // no capture_num. Any other mode value sends neither, and no format either.
            if (alarmModeValue.equals("0")) {//拍照
                objPet.put("format", alarmModeValue);
                objPet.put("capture_num", "0");
                Log.d(TAG, "wyc: setDevice: 抓拍张数：0");
            }else if (alarmModeValue.equals("1")) {//录像
                objPet.put("format", alarmModeValue);
                objPet.put("video_time", video_time);
                Log.d(TAG, "wyc: setDevice: 录像时长："+video_time);
            }
            // Tone and volume are always sent, whether or not detection is switched on.
            objPet.put("alm_tone",alarmRingSelect);
            objPet.put("alm_vol",alarmRingVolume);
            Log.d(TAG, "wyc: setDevice: 侦测开关："+checkSwitch);
            Log.d(TAG, "wyc: setDevice: 侦测时间："+touchTime);
            Log.d(TAG, "wyc: setDevice: 报警模式："+alarmModeValue);
            Log.d(TAG, "wyc: setDevice: 报警声音："+alarmRingSelect);
            Log.d(TAG, "wyc: setDevice: 报警音量："+alarmRingVolume);
            Log.d(TAG, "wyc: setDevice: 设置猫眼人体侦测参数："+objPet.toString());
            // The write uses request type 2 with shadowSetType 11 and the JSON body as a string.
            // The result arrives later through the SET_BRIVARO_DEVICE_SUCCESS or
            // SET_BRIVARO_DEVICE_FAIL broadcast, not as a return value.
            new GetShadowSettingsRequest(this, brivaroPreference, userName, null, null, null, devBid, null, objPet.toString(), 2 , shadowSetType).requestUrl();
            // 10秒后超时关闭加载框
            myHandler.sendEmptyMessageDelayed(WaiteTime, 10000);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "wyc: setDevice: " +e.getMessage());
            // An uptime of 0 is already in the past, so the failure message is handled as soon as
            // the main thread returns to its queue.
            myHandler.sendEmptyMessageAtTime(SetDeviceFail, 0);
        }
    }

    //报警模式
    private void showAlarmModeV2() {
        View view = ((LayoutInflater) (this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                .inflate(R.layout.pop_window_set_alarm_mode_v2, null);
        // The old reference is dropped, so a new window is always built around the view that was
        // just inflated.
        if (windowAlarm != null) {
            windowAlarm = null;
        }
        if (windowAlarm == null) {
            windowAlarm = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Focusable, outside-touchable and a non-null background are set together, which is the
        // usual combination for letting outside touches and the back key dismiss a PopupWindow. A
        // ColorDrawable of 0 is fully transparent ARGB, so nothing visible changes.
        windowAlarm.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0);
        windowAlarm.setBackgroundDrawable(cd);
        windowAlarm.setOutsideTouchable(true);
        windowAlarm.setAnimationStyle(R.style.popwin_anim_style);
        // The anchor supplies only the window to attach to. With MATCH_PARENT width and height,
        // the popup covers the whole window whatever the gravity.
        windowAlarm.showAtLocation((View) findViewById(R.id.rl_alarm_mode),
                Gravity.RIGHT, 0, 0);//需要指定Gravity
        // Touches that no clickable child consumes reach this root listener, so tapping empty
        // space closes the popup. Returning false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (windowAlarm.isShowing()) {
                    windowAlarm.dismiss();
                }
                return false;
            }
        });
        // Every way of closing the popup goes through dismiss, so the overlay is hidden in all
        // cases: picking an option, touching empty space, or pressing back.
        windowAlarm.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.d(TAG, "onDismiss: 设置报警模式弹框消失");
                view_body_detect_setting.setVisibility(View.GONE);
            }
        });

        final RelativeLayout rl_mode_0 = (RelativeLayout) view.findViewById(R.id.rl_set_alarm_mode_0);
        final RelativeLayout rl_mode_1 = (RelativeLayout) view.findViewById(R.id.rl_set_alarm_mode_1);

        final ImageView iv_mode_0 = (ImageView) view.findViewById(R.id.iv_set_alarm_mode_0);
        final ImageView iv_mode_1 = (ImageView) view.findViewById(R.id.iv_set_alarm_mode_1);

        final TextView tv_introduce = (TextView) view.findViewById(R.id.tv_set_alarm_mode_instruction);
        tv_introduce.setText("录像模式下人体侦测触发时会拍视频，会减少锂电池续航时间\n\n视频和照片我们暂时提供免费3天的云存储（重要信息请及时下载保存），如需更多时间请与客服联系");

        // Only "0" and "1" set the tick images; any other mode leaves the images as the layout
        // defines them.
        if (alarmModeValue.equals("0")) {
            iv_mode_0.setImageResource(R.mipmap.ic_chose_ok);
            iv_mode_1.setImageResource(R.mipmap.ic_chose_no);
        }else if (alarmModeValue.equals("1")) {
            iv_mode_0.setImageResource(R.mipmap.ic_chose_no);
            iv_mode_1.setImageResource(R.mipmap.ic_chose_ok);
        }

        // Choosing photo hides the video-duration row and divider. video_time keeps its value for
        // a later switch back to video.
        rl_mode_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmModeValue = "0";
                tvAlarmMode.setText("拍照");

                if (windowAlarm != null) {
                    windowAlarm.dismiss();
                }
                line_video_time_duration.setVisibility(View.GONE);
                rl_video_time_duration.setVisibility(View.GONE);
            }
        });
        // Choosing video shows the duration row again with the current video_time, for example
        // "10秒" when nothing was changed.
        rl_mode_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmModeValue = "1";
                tvAlarmMode.setText("录像");
                if (windowAlarm != null) {
                    windowAlarm.dismiss();
                }
                line_video_time_duration.setVisibility(View.VISIBLE);
                rl_video_time_duration.setVisibility(View.VISIBLE);
                tvVideoTimeDuration.setText(video_time+"秒");
            }
        });
    }

    //自动报警铃声 V2版本
    private void showAlarmRingSelectV2() {
        View view = ((LayoutInflater) (this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                .inflate(R.layout.pop_window_alarm_ring_select_brivaro, null);
        if (windowAlarmRingSelect != null) {
            windowAlarmRingSelect = null;
        }
        if (windowAlarmRingSelect == null) {
            windowAlarmRingSelect = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        windowAlarmRingSelect.setFocusable(true);
        // 0x0000 is the same fully transparent color as the 0 used in the mode popup.
        ColorDrawable cd = new ColorDrawable(0x0000);
        windowAlarmRingSelect.setBackgroundDrawable(cd);
        windowAlarmRingSelect.setOutsideTouchable(true);
        windowAlarmRingSelect.setAnimationStyle(R.style.popwin_anim_style);
        windowAlarmRingSelect.showAtLocation((View) findViewById(R.id.rl_auto_alarm_ring_select),
                Gravity.RIGHT, 0, 0);//需要指定Gravity
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (windowAlarmRingSelect.isShowing()) {
                    windowAlarmRingSelect.dismiss();
                }
                return false;
            }
        });
        windowAlarmRingSelect.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.d(TAG, "onDismiss: 设置报警铃声弹框消失");
                view_body_detect_setting.setVisibility(View.GONE);
            }
        });

        final RelativeLayout rl_time_0 = (RelativeLayout) view.findViewById(R.id.rl_set_alarm_ring_0);
        final RelativeLayout rl_time_1 = (RelativeLayout) view.findViewById(R.id.rl_set_alarm_ring_1);
        final RelativeLayout rl_time_2 = (RelativeLayout) view.findViewById(R.id.rl_set_alarm_ring_2);
        final RelativeLayout rl_time_3 = (RelativeLayout) view.findViewById(R.id.rl_set_alarm_ring_3);

        final ImageView iv_time_0 = (ImageView) view.findViewById(R.id.iv_set_alarm_ring_0);
        final ImageView iv_time_1 = (ImageView) view.findViewById(R.id.iv_set_alarm_ring_1);
        final ImageView iv_time_2 = (ImageView) view.findViewById(R.id.iv_set_alarm_ring_2);
        final ImageView iv_time_3 = (ImageView) view.findViewById(R.id.iv_set_alarm_ring_3);

        // Ticks the option matching the current code; a code outside 0 to 3 leaves all ticks as
        // the layout defines them.
        if (alarmRingSelect.equals("0")){
            iv_time_0.setImageResource(R.mipmap.ic_chose_ok);
            iv_time_1.setImageResource(R.mipmap.ic_chose_no);
            iv_time_2.setImageResource(R.mipmap.ic_chose_no);
            iv_time_3.setImageResource(R.mipmap.ic_chose_no);
        } else if (alarmRingSelect.equals("1")){
            iv_time_0.setImageResource(R.mipmap.ic_chose_no);
            iv_time_1.setImageResource(R.mipmap.ic_chose_ok);
            iv_time_2.setImageResource(R.mipmap.ic_chose_no);
            iv_time_3.setImageResource(R.mipmap.ic_chose_no);
        } else if (alarmRingSelect.equals("2")){
            iv_time_0.setImageResource(R.mipmap.ic_chose_no);
            iv_time_1.setImageResource(R.mipmap.ic_chose_no);
            iv_time_2.setImageResource(R.mipmap.ic_chose_ok);
            iv_time_3.setImageResource(R.mipmap.ic_chose_no);
        }else if (alarmRingSelect.equals("3")) {
            iv_time_0.setImageResource(R.mipmap.ic_chose_no);
            iv_time_1.setImageResource(R.mipmap.ic_chose_no);
            iv_time_2.setImageResource(R.mipmap.ic_chose_no);
            iv_time_3.setImageResource(R.mipmap.ic_chose_ok);
        }

        // Each option writes the same code-to-label pairs that setData uses, so the label on
        // screen always matches what setDevice will send.
        rl_time_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmRingSelect = "0";
                tvAutoAlarmRing.setText("静音");

                if (windowAlarmRingSelect != null) {
                    windowAlarmRingSelect.dismiss();
                }
            }
        });
        rl_time_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmRingSelect = "1";
                tvAutoAlarmRing.setText("人声");

                if (windowAlarmRingSelect != null) {
                    windowAlarmRingSelect.dismiss();
                }
            }
        });
        rl_time_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmRingSelect = "2";
                tvAutoAlarmRing.setText("雷达");

                if (windowAlarmRingSelect != null) {
                    windowAlarmRingSelect.dismiss();
                }
            }
        });
        rl_time_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmRingSelect = "3";
                tvAutoAlarmRing.setText("警车");

                if (windowAlarmRingSelect != null) {
                    windowAlarmRingSelect.dismiss();
                }
            }
        });
    }

    //报警声音音量 V2版本
    private void showAlarmRingVolumeV2() {
        View view = ((LayoutInflater) (this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                .inflate(R.layout.pop_window_alarm_ring_volume_brivaro, null);
        if (windowAlarmRingVolume != null) {
            windowAlarmRingVolume = null;
        }
        if (windowAlarmRingVolume == null) {
            windowAlarmRingVolume = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        windowAlarmRingVolume.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x0000);
        windowAlarmRingVolume.setBackgroundDrawable(cd);
        windowAlarmRingVolume.setOutsideTouchable(true);
        windowAlarmRingVolume.setAnimationStyle(R.style.popwin_anim_style);
        windowAlarmRingVolume.showAtLocation((View) findViewById(R.id.rl_alarm_sound),
                Gravity.RIGHT, 0, 0);//需要指定Gravity
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (windowAlarmRingVolume.isShowing()) {
                    windowAlarmRingVolume.dismiss();
                }
                return false;
            }
        });
        windowAlarmRingVolume.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.d(TAG, "onDismiss: 设置报警铃声音量弹框消失");
                view_body_detect_setting.setVisibility(View.GONE);
            }
        });

        final RelativeLayout rl_volume_0 = (RelativeLayout) view.findViewById(R.id.rl_set_alarm_ring_volume_0);
        final RelativeLayout rl_volume_1 = (RelativeLayout) view.findViewById(R.id.rl_set_alarm_ring_volume_1);
        final RelativeLayout rl_volume_2 = (RelativeLayout) view.findViewById(R.id.rl_set_alarm_ring_volume_2);
        final RelativeLayout rl_volume_3 = (RelativeLayout) view.findViewById(R.id.rl_set_alarm_ring_volume_3);
        final RelativeLayout rl_volume_4 = (RelativeLayout) view.findViewById(R.id.rl_set_alarm_ring_volume_4);
        final RelativeLayout rl_volume_5 = (RelativeLayout) view.findViewById(R.id.rl_set_alarm_ring_volume_5);
        final RelativeLayout rl_volume_6 = (RelativeLayout) view.findViewById(R.id.rl_set_alarm_ring_volume_6);

        final ImageView iv_volume_0 = (ImageView) view.findViewById(R.id.iv_set_alarm_ring_volume_0);
        final ImageView iv_volume_1 = (ImageView) view.findViewById(R.id.iv_set_alarm_ring_volume_1);
        final ImageView iv_volume_2 = (ImageView) view.findViewById(R.id.iv_set_alarm_ring_volume_2);
        final ImageView iv_volume_3 = (ImageView) view.findViewById(R.id.iv_set_alarm_ring_volume_3);
        final ImageView iv_volume_4 = (ImageView) view.findViewById(R.id.iv_set_alarm_ring_volume_4);
        final ImageView iv_volume_5 = (ImageView) view.findViewById(R.id.iv_set_alarm_ring_volume_5);
        final ImageView iv_volume_6 = (ImageView) view.findViewById(R.id.iv_set_alarm_ring_volume_6);

        // Exactly one tick image is set to chosen for codes 0 to 6; any other code leaves the
        // layout's images.
        if (alarmRingVolume.equals("0")){
            iv_volume_0.setImageResource(R.mipmap.ic_chose_ok);
            iv_volume_1.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_2.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_3.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_4.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_5.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_6.setImageResource(R.mipmap.ic_chose_no);
        } else if (alarmRingVolume.equals("1")){
            iv_volume_0.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_1.setImageResource(R.mipmap.ic_chose_ok);
            iv_volume_2.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_3.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_4.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_5.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_6.setImageResource(R.mipmap.ic_chose_no);
        } else if (alarmRingVolume.equals("2")){
            iv_volume_0.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_1.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_2.setImageResource(R.mipmap.ic_chose_ok);
            iv_volume_3.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_4.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_5.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_6.setImageResource(R.mipmap.ic_chose_no);
        }else if (alarmRingVolume.equals("3")) {
            iv_volume_0.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_1.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_2.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_3.setImageResource(R.mipmap.ic_chose_ok);
            iv_volume_4.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_5.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_6.setImageResource(R.mipmap.ic_chose_no);
        }else if (alarmRingVolume.equals("4")) {
            iv_volume_0.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_1.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_2.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_3.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_4.setImageResource(R.mipmap.ic_chose_ok);
            iv_volume_5.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_6.setImageResource(R.mipmap.ic_chose_no);
        }else if (alarmRingVolume.equals("5")) {
            iv_volume_0.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_1.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_2.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_3.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_4.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_5.setImageResource(R.mipmap.ic_chose_ok);
            iv_volume_6.setImageResource(R.mipmap.ic_chose_no);
        }else if (alarmRingVolume.equals("6")) {
            iv_volume_0.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_1.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_2.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_3.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_4.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_5.setImageResource(R.mipmap.ic_chose_no);
            iv_volume_6.setImageResource(R.mipmap.ic_chose_ok);
        }

        // Each option stores its code and label and then dismisses, and the dismiss listener hides
        // the overlay.
        rl_volume_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmRingVolume = "0";
                tvAlarmSound.setText("静音");

                if (windowAlarmRingVolume != null) {
                    windowAlarmRingVolume.dismiss();
                }
            }
        });
        rl_volume_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmRingVolume = "1";
                tvAlarmSound.setText("次低");

                if (windowAlarmRingVolume != null) {
                    windowAlarmRingVolume.dismiss();
                }
            }
        });
        rl_volume_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmRingVolume = "2";
                tvAlarmSound.setText("低");

                if (windowAlarmRingVolume != null) {
                    windowAlarmRingVolume.dismiss();
                }
            }
        });
        rl_volume_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmRingVolume = "3";
                tvAlarmSound.setText("次中");

                if (windowAlarmRingVolume != null) {
                    windowAlarmRingVolume.dismiss();
                }
            }
        });
        rl_volume_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmRingVolume = "4";
                tvAlarmSound.setText("中");

                if (windowAlarmRingVolume != null) {
                    windowAlarmRingVolume.dismiss();
                }
            }
        });
        rl_volume_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmRingVolume = "5";
                tvAlarmSound.setText("高");

                if (windowAlarmRingVolume != null) {
                    windowAlarmRingVolume.dismiss();
                }
            }
        });
        rl_volume_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmRingVolume = "6";
                tvAlarmSound.setText("特高");

                if (windowAlarmRingVolume != null) {
                    windowAlarmRingVolume.dismiss();
                }
            }
        });
    }

    /**
     * Chooser for the detection trigger time, with options 1, 5, 10, 15, 20 and 30. The values 10
     * to 30 are applied at once. The values 1 and 5 are first confirmed in a dialog and only
     * applied on OK.
     */
    private void showTouchTimeV2() {
        View view = ((LayoutInflater) (this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                .inflate(R.layout.pop_window_set_touch_time_brivaro, null);
        if (windowTouchTime != null) {
            windowTouchTime = null;
        }
        if (windowTouchTime == null) {
            windowTouchTime = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        windowTouchTime.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x0000);
        windowTouchTime.setBackgroundDrawable(cd);
        windowTouchTime.setOutsideTouchable(true);
        windowTouchTime.setAnimationStyle(R.style.popwin_anim_style);
        windowTouchTime.showAtLocation((View) findViewById(R.id.rl_detect_touch_time),
                Gravity.RIGHT, 0, 0);//需要指定Gravity
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (windowTouchTime.isShowing()) {
                    windowTouchTime.dismiss();
                }
                return false;
            }
        });
        windowTouchTime.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.d(TAG, "onDismiss: 设置侦测触发时间弹框消失");
                view_body_detect_setting.setVisibility(View.GONE);
            }
        });

        // The view ids carry the seconds value, while the local names number the options 0 to 5 in
        // display order.
        final RelativeLayout rl_touch_0 = (RelativeLayout) view.findViewById(R.id.rl_set_touch_time_1);
        final RelativeLayout rl_touch_1 = (RelativeLayout) view.findViewById(R.id.rl_set_touch_time_5);
        final RelativeLayout rl_touch_2 = (RelativeLayout) view.findViewById(R.id.rl_set_touch_time_10);
        final RelativeLayout rl_touch_3 = (RelativeLayout) view.findViewById(R.id.rl_set_touch_time_15);
        final RelativeLayout rl_touch_4 = (RelativeLayout) view.findViewById(R.id.rl_set_touch_time_20);
        final RelativeLayout rl_touch_5 = (RelativeLayout) view.findViewById(R.id.rl_set_touch_time_30);

        final ImageView iv_touch_0 = (ImageView) view.findViewById(R.id.iv_set_touch_time_1);
        final ImageView iv_touch_1 = (ImageView) view.findViewById(R.id.iv_set_touch_time_5);
        final ImageView iv_touch_2 = (ImageView) view.findViewById(R.id.iv_set_touch_time_10);
        final ImageView iv_touch_3 = (ImageView) view.findViewById(R.id.iv_set_touch_time_15);
        final ImageView iv_touch_4 = (ImageView) view.findViewById(R.id.iv_set_touch_time_20);
        final ImageView iv_touch_5 = (ImageView) view.findViewById(R.id.iv_set_touch_time_30);

        final TextView tv_introduce = (TextView) view.findViewById(R.id.tv_set_touch_time_instruction);
        tv_introduce.setText("设置的时间越短人体侦测会越灵敏，会减少锂电池续航时间");

        // A sense_time from the device that is not one of the six options leaves every tick as the
        // layout defines it.
        if (touchTime.equals("1")){
            iv_touch_0.setImageResource(R.mipmap.ic_chose_ok);
            iv_touch_1.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_2.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_3.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_4.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_5.setImageResource(R.mipmap.ic_chose_no);
        }
        else if (touchTime.equals("5")){
            iv_touch_0.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_1.setImageResource(R.mipmap.ic_chose_ok);
            iv_touch_2.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_3.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_4.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_5.setImageResource(R.mipmap.ic_chose_no);
        }else if (touchTime.equals("10")) {
            iv_touch_0.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_1.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_2.setImageResource(R.mipmap.ic_chose_ok);
            iv_touch_3.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_4.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_5.setImageResource(R.mipmap.ic_chose_no);
        }else if (touchTime.equals("15")) {
            iv_touch_0.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_1.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_2.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_3.setImageResource(R.mipmap.ic_chose_ok);
            iv_touch_4.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_5.setImageResource(R.mipmap.ic_chose_no);
        }else if (touchTime.equals("20")) {
            iv_touch_0.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_1.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_2.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_3.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_4.setImageResource(R.mipmap.ic_chose_ok);
            iv_touch_5.setImageResource(R.mipmap.ic_chose_no);
        }else if (touchTime.equals("30")) {
            iv_touch_0.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_1.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_2.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_3.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_4.setImageResource(R.mipmap.ic_chose_no);
            iv_touch_5.setImageResource(R.mipmap.ic_chose_ok);
        }

        // No value changes here; showSetWorkModeTip applies "1" only after the user confirms.
        rl_touch_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetWorkModeTip("选择当前时间：\n1.会减少锂电池续航时间；\n2.会误触发人体侦测；\n确定选择当前时间？", "1");
            }
        });
        rl_touch_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirmation as for "1", with the same message text, before "5" is
                // accepted.
                showSetWorkModeTip("选择当前时间：\n1.会减少锂电池续航时间；\n2.会误触发人体侦测；\n确定选择当前时间？", "5");
            }
        });
        rl_touch_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The longer times are applied without confirmation. For example, this option
                // stores "10" and shows "10秒".
                touchTime = "10";
                tvTouchTime.setText(touchTime+"秒");
                if (windowTouchTime != null) {
                    windowTouchTime.dismiss();
                }
            }
        });
        rl_touch_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchTime = "15";
                tvTouchTime.setText(touchTime+"秒");
                if (windowTouchTime != null) {
                    windowTouchTime.dismiss();
                }
            }
        });
        rl_touch_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchTime = "20";
                tvTouchTime.setText(touchTime+"秒");
                if (windowTouchTime != null) {
                    windowTouchTime.dismiss();
                }
            }
        });
        rl_touch_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchTime = "30";
                tvTouchTime.setText(touchTime+"秒");
                if (windowTouchTime != null) {
                    windowTouchTime.dismiss();
                }
            }
        });

    }

    /**
     * Builds a new confirmation dialog for each call. On OK, the dialog and the touch-time popup
     * both close and the chosen mode is applied. On cancel, only the dialog closes, so the popup
     * stays open for another choice.
     */
    private void showSetWorkModeTip(String message, String mode) {
        if (dialogSetModeTip != null)
            dialogSetModeTip = null;
        dialogSetModeTip = new MyDialogGravity(this, false, true);
        dialogSetModeTip.setTitle("提示");
        dialogSetModeTip.setMessage(message);
        dialogSetModeTip.setMessageGravity(Gravity.LEFT);
        dialogSetModeTip.setCancelButton(R.string.cancel);
        dialogSetModeTip.setSubmitButton(R.string.ok);
        // mode is read inside the listener, which Java allows because the parameter is never
        // reassigned.
        dialogSetModeTip.setOk(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSetModeTip.dismiss();
                if (windowTouchTime != null) {
                    windowTouchTime.dismiss();
                }
                // "1" gives the real-time label and "5" gives "5秒". Any other mode closes both
                // windows and leaves touchTime unchanged.
                if (mode.equals("1")){
                    touchTime = "1";
                    tvTouchTime.setText("实时抓拍");
                }else if (mode.equals("5")){
                    touchTime = "5";
                    tvTouchTime.setText(touchTime+"秒");
                }
            }
        });
        dialogSetModeTip.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only while it is showing.
                if (dialogSetModeTip.isShow())
                    dialogSetModeTip.dismiss();
            }
        });
        dialogSetModeTip.show();
    }

    /**
     * Chooser for the recording length, with options 5, 10 and 15. Each is applied at once into
     * video_time and the row label, which setDevice sends only in video mode.
     */
    private void showVideoTime() {
        View view = ((LayoutInflater) (this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.pop_window_set_video_time_duration, null);
        if (windowVideoTime != null) {
            windowVideoTime = null;
        }
        if (windowVideoTime == null) {
            windowVideoTime = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        windowVideoTime.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x0000);
        windowVideoTime.setBackgroundDrawable(cd);
        windowVideoTime.setOutsideTouchable(true);
        windowVideoTime.setAnimationStyle(R.style.popwin_anim_style);
        windowVideoTime.showAtLocation((View) findViewById(R.id.rl_video_time_duration), Gravity.RIGHT, 0, 0);//需要指定Gravity
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (windowVideoTime.isShowing()) {
                    windowVideoTime.dismiss();
                }
                return false;
            }
        });
        windowVideoTime.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.d(TAG, "onDismiss: 设置录像时长弹框消失");
                view_body_detect_setting.setVisibility(View.GONE);
            }
        });

        final RelativeLayout rl_video_0 = (RelativeLayout) view.findViewById(R.id.rl_set_video_time_duration_5);
        final RelativeLayout rl_video_1 = (RelativeLayout) view.findViewById(R.id.rl_set_video_time_duration_10);
        final RelativeLayout rl_video_2 = (RelativeLayout) view.findViewById(R.id.rl_set_video_time_duration_15);

        final ImageView iv_video_0 = (ImageView) view.findViewById(R.id.iv_set_video_time_duration_5);
        final ImageView iv_video_1 = (ImageView) view.findViewById(R.id.iv_set_video_time_duration_10);
        final ImageView iv_video_2 = (ImageView) view.findViewById(R.id.iv_set_video_time_duration_15);

        final TextView tv_introduce = (TextView) view.findViewById(R.id.tv_set_video_time_duration_instruction);
        tv_introduce.setText("设置时间越长，会减少锂电池续航时间");

        // A duration from the device other than 5, 10 or 15 leaves all three ticks as the layout
        // defines them.
        if (video_time.equals("5")) {
            iv_video_0.setImageResource(R.mipmap.ic_chose_ok);
            iv_video_1.setImageResource(R.mipmap.ic_chose_no);
            iv_video_2.setImageResource(R.mipmap.ic_chose_no);
        } else if (video_time.equals("10")) {
            iv_video_0.setImageResource(R.mipmap.ic_chose_no);
            iv_video_1.setImageResource(R.mipmap.ic_chose_ok);
            iv_video_2.setImageResource(R.mipmap.ic_chose_no);
        } else if (video_time.equals("15")) {
            iv_video_0.setImageResource(R.mipmap.ic_chose_no);
            iv_video_1.setImageResource(R.mipmap.ic_chose_no);
            iv_video_2.setImageResource(R.mipmap.ic_chose_ok);
        }

        // Each option stores its seconds value and shows it with the seconds suffix, for example
        // "5秒".
        rl_video_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_time = "5";
                tvVideoTimeDuration.setText(video_time+"秒");
                if (windowVideoTime != null) {
                    windowVideoTime.dismiss();
                }
            }
        });
        rl_video_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_time = "10";
                tvVideoTimeDuration.setText(video_time+"秒");
                if (windowVideoTime != null) {
                    windowVideoTime.dismiss();
                }
            }
        });
        rl_video_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_time = "15";
                tvVideoTimeDuration.setText(video_time+"秒");
                if (windowVideoTime != null) {
                    windowVideoTime.dismiss();
                }
            }
        });
    }

    /**
     * Static because it needs no instance state. It matches exactly the two result actions that
     * the receiver below tells apart.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_SET_BRIVARO_DEVICE_SUCCESS");
        intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_SET_BRIVARO_DEVICE_FAIL");
        return intentFilter;
    }

    /**
     * Turns the two result broadcasts into Handler messages. The actions carry no device id, so
     * the curBrivaroSetDev check in the Handler decides whether this screen shows anything to the
     * user.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.d(TAG, "wyc: action：" + action);
            if ("com.bririvio.intelligent.brivaro.ACTION_SET_BRIVARO_DEVICE_SUCCESS".equals(action)) {
                Log.d(TAG, "wyc: 广播通知设置设备成功");
                // Posting at uptime 0 puts the message ahead of any delayed WaiteTime message, so
                // the result is handled first.
                myHandler.sendEmptyMessageAtTime(SetDeviceSuccess, 0);
            } else if ("com.bririvio.intelligent.brivaro.ACTION_SET_BRIVARO_DEVICE_FAIL".equals(action)) {
                Log.d(TAG, "wyc: 广播通知设置设备失败");
                myHandler.sendEmptyMessageAtTime(SetDeviceFail, 0);
            }
        }
    };

    /**
     * Built anew on each success. Pressing its button closes the dialog and finishes the activity,
     * which returns the user to the previous screen.
     */
    private void showSetDeviceSuccess(){
        dialogSetDevSuccessTip = new DiagAlertDialog(this);
        dialogSetDevSuccessTip.setTitle(R.string.tip);
        dialogSetDevSuccessTip.setMessageNew(this, "设置成功，将在下次按门铃或侦测到有人后生效");
        dialogSetDevSuccessTip.setPositiveButton("我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSetDevSuccessTip.dismiss();
                finish();
            }
        });
        dialogSetDevSuccessTip.show();
    }

    /**
     * Builds a dialog whose button only closes the dialog itself, leaving the settings screen open
     * for another attempt.
     */
    private void showSetDeviceFail(){
        dialogSetDevFailTip = new DiagAlertDialog(this);
        dialogSetDevFailTip.setTitle(R.string.tip);
        dialogSetDevFailTip.setMessageNew(this, "设置失败，请重试");
        dialogSetDevFailTip.setPositiveButton("我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSetDevFailTip.dismiss();
            }
        });
        dialogSetDevFailTip.show();
    }

}
