/*
 * Lets the user switch a video lock's monitoring mode on or off and choose the daily window it
 * applies to. It then pushes work_mode, wifi_save_power and the start and stop times to the device
 * through `GetShadowSettingsRequest`. Initial values come from Intent extras, with empty times
 * defaulting to 09:00 and 18:00, and are replaced by any settings stored in
 * `MyApplication.brivaroDeviceSettingVL2` under the device's bid. The screen switches between a
 * main view (index 1) and a time-editing view (index 2), and the time pickers write `startTime` or
 * `endTime` through `onDateSet` according to `timeTemp`. EventBus events 156 and 232, received on
 * the main thread, either reload the settings or switch monitoring on and resend them.
 */
package com.bririvio.intelligent.activity.equesvl2;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.database.service.R700DeviceDetailsService;
import com.brivaro.icvss.utils.ELog;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceSetDetailVL2Info;
import com.bririvio.intelligent.brivaro.entityevent.EventTotalThread;
import com.bririvio.intelligent.brivaro.https.GetShadowSettingsRequest;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
import com.bririvio.intelligent.brivaro.tools.AppUtils;
import com.bririvio.intelligent.brivaro.tools.iml.SelectTimeSaveDataImpl;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

// 视频锁的监控模式：设置监控开关和监控时间段
public class MonitorModeActivity extends BaseActivity  implements SelectTimeSaveDataImpl, OnDateSetListener {

    String TAG = "MonitorModeActivity";

    @BindView(R.id.cb_switch)
    RelativeLayout cbSwitch;
    @BindView(R.id.tv_switch_state)
    TextView tvSwitchState;
    @BindView(R.id.img_switch_state)
    ImageView imgSwitchState;
    @BindView(R.id.tv_hint1)
    TextView tvHint1;
    @BindView(R.id.cl_set_time)
    RelativeLayout clSetTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.constrain_set)
    LinearLayout constrainSet;
    @BindView(R.id.tv_time_set_hint1)
    TextView tvTimeSetHint1;
    @BindView(R.id.tv_time_set_hint2)
    TextView tvTimeSetHint2;
    @BindView(R.id.tv_time_set_hint3)
    TextView tvTimeSetHint3;
    @BindView(R.id.cl_set_time_0)
    TextView cl_set_time_0;

    /**
     * These title-bar controls are looked up in `init` rather than bound. `tvRight` is the save
     * action and is shown only in the time-editing view.
     */
    private TextView tvRight;
    private ImageView ivBack;

    @BindView(R.id.constraintLayout_start_time)
    RelativeLayout constraintLayoutStartTime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.constraintLayout_end_time)
    RelativeLayout constraintLayoutEndTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.constraint_set_time)
    LinearLayout constraintSetTime;

    private TimePickerDialog dialogAll;
    /**
     * Chooses whether `saveTimeStr` stores into `start` (when 1) or into `end` (any other value).
     * `start` and `end` hold raw digit strings that `setTimeStr` turns into HH:mm.
     */
    private int timeType = 1;
    private String start = null;
    private String end = null;
    private int work_mode = 0;
    private String startTime = null;
    private String endTime = null;
    private String devId = null;

    String lockType;
    private String userName;  // 用户名
    /**
     * 1 is the main view with the switch and 2 is the time-editing view. The back button reads it
     * to decide between returning to the main view and closing the activity.
     */
    int index = 1;
    private String serverNonCoreIp = null;
    private String userToken;
    private String userUid;
    private int timeTemp = 1;  // 1 开始时间   2 结束时间 默认为1
    private String MAIN_URL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vl2_monitor_mode);
        // Views must be bound before `getIntentData`, because that method already writes to them.
        ButterKnife.bind(this);
        getIntentData();
        EventBus.getDefault().register(this);   // 注册主题
        init();
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in `onCreate`, so EventBus stops delivering events 156 and 232
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);   // 注销主题
        super.onDestroy();
    }

    private BrivaroDeviceSetDetailVL2Info deviceSettingDetailVL2;  // 新型视频锁的监控模式的设置


    /**
     * Passed to both time pickers as their minimum selectable time in milliseconds.
     */
    private long minTime = 15909408000000L;

    /**
     * Builds the starting state in two layers. Extras come first, with empty times replaced by
     * 09:00 and 18:00. Then any stored settings for the bid override work_mode and both times. It
     * also reads `MAIN_URL`, `serverNonCoreIp`, the token and the uid from `brivaroPreference`,
     * which the two kinds of shadow request use later.
     */
    private void getIntentData() {

        MAIN_URL = brivaroPreference.getString("distributeNoCoreIp");
        work_mode = getIntent().getIntExtra("work_mode",0);  // 工作模式0=关闭，1=监控模式
        startTime = getIntent().getStringExtra("startTime");   // 监控开始时间，格式09:00
        endTime = getIntent().getStringExtra("endTime");    //监控结束时间

        if (StringUtils.isEmpty(startTime)){
            startTime = "09:00";
        }
        if (StringUtils.isEmpty(endTime)){
            endTime = "18:00";
        }


        devId = getIntent().getStringExtra("bid");
        // 读取存储的设置信息
        if (MyApplication.brivaroDeviceSettingVL2.containsKey(devId)){
            deviceSettingDetailVL2 = MyApplication.brivaroDeviceSettingVL2.get(devId).getSettings();
            if (deviceSettingDetailVL2 != null){
                 // work_mode is stored as text, and `Integer.parseInt` throws
                 // `NumberFormatException` on non-numeric text. A stored "1" selects the
                 // switched-on layout below.
                 work_mode = Integer.parseInt(deviceSettingDetailVL2.getWork_mode());  // 工作模式0=关闭，1=监控模式
                 startTime = deviceSettingDetailVL2.getAlive_start_time();   // 监控开始时间，格式09:00
                 endTime = deviceSettingDetailVL2.getAlive_stop_time();    //监控结束时间
            }
        }


        userName = AppUtils.getService().getUserName();

        if (getIntent().hasExtra("lockType")) {
            lockType =getIntent().getStringExtra("lockType");
        }

        Log.d(TAG, "devuser: getIntentData: work_mode："+work_mode);
        Log.d(TAG, "devuser: getIntentData: startTime："+startTime);
        Log.d(TAG, "devuser: getIntentData: endTime："+endTime);
        Log.d(TAG, "devuser: getIntentData: devId："+devId);
        Log.d(TAG, "devuser: getIntentData: userName："+userName);

        // 设置开关状态和时间控件默认数据
        if (work_mode == 1){   // 0-关闭;1-打开
            tvSwitchState.setText(getResources().getString(R.string.supervisorycontrol_open));
            imgSwitchState.setImageResource(R.drawable.button_switch_on);
            cl_set_time_0.setVisibility(View.GONE);
            clSetTime.setVisibility(View.VISIBLE);
            tvTimeSetHint1.setVisibility(View.VISIBLE);
            tvTimeSetHint2.setVisibility(View.VISIBLE);
            tvTimeSetHint3.setVisibility(View.GONE);
            tvTimeSetHint1.setText(R.string.supervisorycontrol_hint3);
            tvTimeSetHint2.setText(R.string.supervisorycontrol_hint4);

        }else {
            // The off branch only shows `cl_set_time_0`, leaving the other rows as the layout
            // declares them.
            tvSwitchState.setText(getResources().getString(R.string.supervisorycontrol_close));
            imgSwitchState.setImageResource(R.drawable.button_switch_off);
            cl_set_time_0.setVisibility(View.VISIBLE);
        }
        tvStartTime.setText(startTime);
        tvEndTime.setText(endTime);
        // The summary row shows the window as start-end, for example 09:00-18:00 with the
        // defaults.
        tvTime.setText(startTime+"-"+endTime);

        serverNonCoreIp = brivaroPreference.getDistributeNoCoreIp();
        userToken = brivaroPreference.getUserToken();
        userUid = brivaroPreference.getUserUid();


    }



    /**
     * Dispatches on the event's refresh code; codes other than 156 and 232 fall through the switch
     * and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  // 监听接收发送过来的主题名称
    public void onRefreshDevList(EventTotalThread refreshEvent) {
        Log.d(TAG, "devuser: onRefreshDevList: "+refreshEvent.getRefresh());  // 接收到的消息
        Log.d(TAG, "devuser: onRefreshDevList: 156");
        switch (refreshEvent.getRefresh()) {

            // Shows the success toast, wakes the device, requests its shadow settings using
            // `MAIN_URL`, and then queries the local database record for this bid and user.
            case 156:
                Toast.makeText(this, getString(R.string.superviory_success), Toast.LENGTH_SHORT).show();

                // 唤醒设备
                DoorBellService.icvss.brivaroWakeUp(devId);
                // 通过shadow接口请求设备设置
                new GetShadowSettingsRequest(this,brivaroPreference, userName, MAIN_URL, userToken,userUid,devId,"0",null,0,0).requestUrl();

                R700DeviceDetailsService.getInstance().queryByBidUname(devId,userName);  // 数据库查询设置信息


                break;

            // 开启监控
            case 232:
                // Forces monitoring on without touching `cl_set_time_0` or the hint texts. It
                // resends the settings even when work_mode was already 1.
                Log.d(TAG, "devuser: onRefreshDevList: 开启监控");

                if (work_mode != 1){
                    work_mode = 1;  //  工作模式0=关闭，1=监控模式
                    tvSwitchState.setText(getResources().getString(R.string.supervisorycontrol_open));
                    imgSwitchState.setImageResource(R.drawable.button_switch_on);
                    clSetTime.setVisibility(View.VISIBLE);
                    tvTimeSetHint1.setVisibility(View.VISIBLE);
                    tvTimeSetHint2.setVisibility(View.VISIBLE);
                    tvTimeSetHint3.setVisibility(View.GONE);
                }
                setShaowOperation();


                break;
        }
    }


    /**
     * Wires the title bar. Save checks the window, pushes it and returns to the main view. Back
     * leaves the editing view, or closes the activity when already on the main view.
     */
    private void init() {
        ivBack = findViewById(R.id.iv_lock_manager_back);
        tvRight = findViewById(R.id.iv_title_bar_right);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 监控时间段不足一小时则提示并不保存
                if (!StringUtils.isEmpty(startTime) && !StringUtils.isEmpty(endTime)){
                    // Times are compared as minutes since midnight. 09:00-18:00 gives 540 and
                    // 1080, a difference of 540, so it is saved. 09:00-10:00 gives exactly 60 and
                    // is refused with a toast. A window crossing midnight such as 22:00-06:00
                    // gives 360 - 1320 = -960 and is refused too. A time without a colon skips the
                    // check.
                    String[] time_start = startTime.split(":");
                    String[] time_end = endTime.split(":");
                    if (time_start.length > 1 && time_end.length >1){
                        int time_minutes_start = Integer.parseInt(time_start[0]) *60 + Integer.parseInt(time_start[1]);
                        int time_minutes_end = Integer.parseInt(time_end[0]) *60 + Integer.parseInt(time_end[1]);
                        if(time_minutes_end - time_minutes_start<=60){
                            ELog.showToast(MonitorModeActivity.this, getResources().getString(R.string.temp_pwd_input_hint_valid_time),0);
                            return;
                        }
                    }
                }


                // Sends the window together with the current work_mode, whether monitoring is on
                // or off.
                setShaowOperation();


                index = 1;
                cbSwitch.setVisibility(View.VISIBLE);
                clSetTime.setVisibility(View.VISIBLE);
                constraintSetTime.setVisibility(View.GONE);
                tvHint1.setVisibility(View.VISIBLE);
                tvTimeSetHint1.setVisibility(View.VISIBLE);
                tvTimeSetHint2.setVisibility(View.VISIBLE);
                tvTimeSetHint3.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 2 means the time-editing view is open, so back restores the same main-view
                // layout that saving does instead of leaving.
                if (index == 2){
                    index = 1;
                    cbSwitch.setVisibility(View.VISIBLE);
                    clSetTime.setVisibility(View.VISIBLE);
                    constraintSetTime.setVisibility(View.GONE);
                    tvHint1.setVisibility(View.VISIBLE);
                    tvTimeSetHint1.setVisibility(View.VISIBLE);
                    tvTimeSetHint2.setVisibility(View.VISIBLE);
                    tvTimeSetHint3.setVisibility(View.GONE);
                    tvRight.setVisibility(View.GONE);
                }else {
                    finish();
                }

            }
        });

    }

    /**
     * The switch toggles work_mode and pushes each toggle to the device at once. Time edits, by
     * contrast, are only sent by the save action.
     */
    @OnClick({R.id.cb_switch, R.id.cl_set_time,R.id.constraintLayout_end_time,R.id.constraintLayout_start_time})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.cb_switch:

                // Any non-zero work_mode becomes 0 and the method returns after sending. So the
                // block below is reached only with work_mode 0, which it turns into 1 before
                // sending.
                if (work_mode != 0){
                    Log.d(TAG, "devuser: onViewClicked: 关闭监控");
                    work_mode = 0;
                    tvSwitchState.setText(getResources().getString(R.string.supervisorycontrol_close));
                    imgSwitchState.setImageResource(R.drawable.button_switch_off);
                    clSetTime.setVisibility(View.GONE);
                    tvTimeSetHint1.setVisibility(View.GONE);
                    tvTimeSetHint2.setVisibility(View.GONE);
                    tvTimeSetHint3.setVisibility(View.GONE);
                    cl_set_time_0.setVisibility(View.VISIBLE);
                    setShaowOperation();
                    return;
                }

                if (work_mode != 1){
                    Log.d(TAG, "devuser: onViewClicked: 开启监控");
                    work_mode = 1;
                    tvSwitchState.setText(getResources().getString(R.string.supervisorycontrol_open));
                    imgSwitchState.setImageResource(R.drawable.button_switch_on);
                    cl_set_time_0.setVisibility(View.GONE);
                    clSetTime.setVisibility(View.VISIBLE);
                    tvTimeSetHint1.setVisibility(View.VISIBLE);
                    tvTimeSetHint2.setVisibility(View.VISIBLE);
                    tvTimeSetHint3.setVisibility(View.GONE);
                }
                setShaowOperation();
                break;

            // Opens the editing view: it hides the switch, summary and hint rows and shows the two
            // time rows plus the save action. Setting index to 2 lets back undo this.
            case R.id.cl_set_time:
                index = 2;
                cbSwitch.setVisibility(View.GONE);
                clSetTime.setVisibility(View.GONE);
                constraintSetTime.setVisibility(View.VISIBLE);
                tvHint1.setVisibility(View.GONE);
                tvTimeSetHint1.setVisibility(View.GONE);
                tvTimeSetHint2.setVisibility(View.GONE);
                tvTimeSetHint3.setVisibility(View.GONE);
                tvRight.setVisibility(View.VISIBLE);
                break;


            case R.id.constraintLayout_end_time:  // 结束

                Log.d(TAG, "SelectTime: onViewClicked: 默认结束最小时间：" + System.currentTimeMillis());

                // `onDateSet` reads `timeTemp` to decide which field the picked time belongs to,
                // so it is set before the dialog is built and shown.
                timeTemp = 2;
                // A new hours-and-minutes picker is built on each click, with this activity as its
                // callback.
                dialogAll = new TimePickerDialog.Builder()
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setTitleStringId("结束时间")
                        .setType(Type.HOURS_MINS)
                        .setCallBack(this)
                        .setMinMillseconds(minTime)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                        .setWheelItemTextSize(18)
                        .build();
                dialogAll.show(getSupportFragmentManager(), "所有");

                break;

            case R.id.constraintLayout_start_time:  // 开始
                Log.d(TAG, "SelectTime: onViewClicked: 默认开始最小时间：" + System.currentTimeMillis());
                timeTemp = 1;
                dialogAll = new TimePickerDialog.Builder()
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setTitleStringId("开始时间")
                        .setType(Type.HOURS_MINS)
                        .setCallBack(this)
                        .setMinMillseconds(minTime)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                        .setWheelItemTextSize(18)
                        .build();
                dialogAll.show(getSupportFragmentManager(), "所有");
                break;

            default:
        }
    }

    /**
     * The picker returns a full timestamp. Formatting it as yyyy-MM-dd HH:mm and keeping the last
     * five characters leaves only the hour and minute; a value formatting to "... 14:30" gives
     * "14:30". Only `startTime` or `endTime` changes, and nothing is sent until save.
     */
    @Override


    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

        Log.d(TAG, "SelectTime: " + millseconds);
        Date date = new Date(millseconds);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateStr = sdf.format(date);

        if (timeTemp == 1){
            startTime = dateStr.substring(dateStr.length()-5); // 取末尾 HH:mm
            tvStartTime.setText(startTime);
            Log.d(TAG, "SelectTime："+"选择时间戳 startTime: " + startTime);
        }else if (timeTemp == 2){
            endTime = dateStr.substring(dateStr.length()-5); // 取末尾 HH:mm
            tvEndTime.setText(endTime);
            Log.d(TAG, "SelectTime："+"选择时间戳 endTime: " + endTime);
        }

        tvTime.setText(startTime+"-"+endTime);

    }

    /**
     * Sends the current state as a JSON string of four text fields, with wifi_save_power carrying
     * the same value as work_mode. The switch, the save action and event 232 all call it, so each
     * call sends whatever `startTime` and `endTime` hold at that moment.
     */
    private void setShaowOperation() {


        Log.d(TAG, "SelectTime："+"选择时间戳 endTime: " + endTime);

        JSONObject jsonObject = new JSONObject();  // 设备的工作模式
        try {
            jsonObject.put("work_mode",String.valueOf(work_mode));        //  工作模式0=关闭，1=监控模式
            jsonObject.put("wifi_save_power",String.valueOf(work_mode)); //  设备休眠开关
            jsonObject.put("alive_start_time",startTime);          // 监控开始时间，格式09:00
            jsonObject.put("alive_stop_time",endTime);            //监控结束时间
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This request uses serverNonCoreIp, while the refresh after event 156 uses MAIN_URL; both
        // are read from brivaroPreference.
        new GetShadowSettingsRequest(this,brivaroPreference, userName, serverNonCoreIp, userToken,userUid,devId,null,jsonObject.toString(),2,7).requestUrl();


    }

    // 将时间字符串补齐到4位
    public void setRemindTime(String remindTime, int type) {

        // Blank input and strings of four or more characters return at once. Shorter strings get
        // zeros appended to the local value until it has length four, so "93" becomes "9300".
        if(StringUtils.isBlank(remindTime))return;

        if(remindTime.length()>=4){
            return;
        }
        for(int i =0;i<3;i++){
            if(remindTime.length()<4){
                remindTime += "0";
            }
        }
    }


    // 保存时间戳
    @Override
    public void saveTimeStr(String time) {

        // Raw time text from the `SelectTimeSaveDataImpl` callback goes to `start` when `timeType`
        // is 1 and to `end` otherwise. `setTimeStr` then refreshes both displays.
        if(timeType ==1) {
            this.start = time;
        } else {
            this.end = time;
        }
        setTimeStr();
    }


    public void setTimeStr() {
        // A colon is inserted after the second character, so "0930" becomes "09:30". Null, blank
        // or fewer than three characters leaves the current value as it is.
        if(StringUtils.isNotBlank(start) && start.length()>=3){
            startTime = new StringBuilder(start).insert(2,":").toString();
            tvStartTime.setText(startTime);
        }

        if(StringUtils.isNotBlank(end) && end.length()>=3){
            endTime = new StringBuilder(end).insert(2,":").toString();
            tvEndTime.setText(endTime);
        }
        // The summary row is rewritten even when neither value changed.
        tvTime.setText(startTime+"-"+endTime);
    }


}
