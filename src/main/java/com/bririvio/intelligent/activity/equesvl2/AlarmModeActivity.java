/*
 * Lets the user choose the device's alarm mode and, for mode "1", a recording length, then writes
 * the choice through a request and waits for a broadcast reporting the result. onCreate loads the
 * current values from the shared settings map and finds the matching LockInfo by bid. setType and
 * setTime keep the check marks in step with alarmModeValue and video_time. setDevice sends the
 * request and arms a 10-second timeout on myHandler, and the receiver turns success or failure
 * broadcasts into messages on that same handler. The handler dismisses the progress dialog and
 * cancels the pending timeout on a result; on success it also issues a further request and shows a
 * dialog that closes the screen.
 */
package com.bririvio.intelligent.activity.equesvl2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceSetDetailVL2Info;
import com.bririvio.intelligent.brivaro.https.GetShadowSettingsRequest;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyProgressDialog;

import org.json.JSONObject;

/**
 * 类描述：           报警模式
 */

public class AlarmModeActivity extends BaseActivity {

    private static final String TAG = AlarmModeActivity.class.getName();
    @BindView(R.id.iv_set_alarm_mode_1)
    ImageView imageView1;
    @BindView(R.id.iv_set_alarm_mode_2)
    ImageView imageView2;
    @BindView(R.id.iv_set_alarm_mode_3)
    ImageView imageView3;
    @BindView(R.id.iv_set_alarm_mode_4)
    ImageView imageView4;
    @BindView(R.id.iv_set_alarm_mode_0)
    ImageView imageView0;
    @BindView(R.id.title_about_we)
    View titleAbout;


    private String video_time = "10";
    private String alarmModeValue = "0";

    private Handler myHandler;
    /**
     * These are message codes for myHandler and are only compared in its switch. WaiteTime marks
     * the timeout case; it is not the timeout's length.
     */
    private final int SetDeviceFail = 101;
    private final int WaiteTime = 900;
    private final int SetDeviceSuccess = 100;
    @BindView(R.id.ll_set_alarm_mode_1)
    LinearLayout llAlarmMode1;

    TextView barRight;
    String devBid;
    LockInfo lockInfo;
    private String userToken;

    private String MAIN_URL;
    private DiagAlertDialog dialogSetDevSuccessTip;
    BrivaroDeviceSetDetailVL2Info deviceSettingDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yk_alarm);
        ButterKnife.bind(this);
        barRight = (TextView) titleAbout.findViewById(R.id.tv_title_bar_right);
        initView(this, "报警模式");
        devBid = getIntent().getStringExtra("bid");
        // Without an entry for devBid, the field defaults stay in place, so the screen opens with
        // mode "0" and 10 selected.
        if (MyApplication.brivaroDeviceSettingVL2.containsKey(devBid)) {
            deviceSettingDetail = MyApplication.brivaroDeviceSettingVL2.get(devBid).getSettings();
            Log.e(TAG, "setDevice :deviceSettingDetail " + new Gson().toJson(deviceSettingDetail));
            video_time = deviceSettingDetail.getVideo_time();
            alarmModeValue = deviceSettingDetail.getAlm_mod();
        }

        // Scans the shared lock list for the entry whose bid matches devBid. Entries with a null
        // or empty bid are skipped before equals is called, and if several match, the last one
        // wins. If none matches, lockInfo stays null.
        for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
            if (!TextUtils.isEmpty(MainLockListFragment.locks.get(i).getBid()))//猫眼的蓝牙地址
                if (MainLockListFragment.locks.get(i).getBid().equals(devBid)) {//equals比较字符串的内容
                    lockInfo = MainLockListFragment.locks.get(i);
                    Log.d(TAG, "lockInfo: " + new Gson().toJson(lockInfo));
                }
        }
        userToken = brivaroPreference.getString("userToken");
        MAIN_URL = brivaroPreference.getString("distributeNoCoreIp");
        //广播接收器，接收要设置的设备是否成功
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        getIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing myHandler also drops a pending timeout, so no toast appears after the screen is
        // gone. The try keeps onDestroy going if unregistering throws.
        try {
            unregisterReceiver(mGattUpdateReceiver);
            myHandler.removeCallbacksAndMessages(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the title bar's right-hand text, which onViewClicked treats as the save action, and
     * draws the loaded values. Despite its name, it reads nothing from the intent.
     */
    private void getIntentData() {
        barRight.setVisibility(View.VISIBLE);
        setType(alarmModeValue);
        setTime(video_time);
    }

    @OnClick({R.id.tv_title_bar_right, R.id.rl_set_alarm_mode_0, R.id.rl_set_alarm_mode_1, R.id
            .rl_m_alarm_mode_0, R.id.rl_m_alarm_mode_1, R.id.rl_m_alarm_mode_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_set_alarm_mode_0:
                setType("0");
                break;
            case R.id.rl_set_alarm_mode_1:
                setType("1");
                break;
            case R.id.rl_m_alarm_mode_0:
                setTime("5");
                break;
            case R.id.rl_m_alarm_mode_1:
                setTime("10");
                break;
            case R.id.rl_m_alarm_mode_2:
                setTime("15");
                break;
            case R.id.tv_title_bar_right:
                setDevice();
                break;
        }
    }

    /**
     * Clears both mode marks, then marks the chosen one. Mode "0" hides the duration row and mode
     * "1" shows it; any other value leaves both unmarked and the row unchanged.
     */
    private void setType(String type) {
        alarmModeValue = type;
        imageView0.setImageResource(R.mipmap.ic_chose_no);
        imageView1.setImageResource(R.mipmap.ic_chose_no);
        if (type.equals("0")) {
            imageView0.setImageResource(R.mipmap.ic_chose_ok);
            llAlarmMode1.setVisibility(View.GONE);
        }
        if (type.equals("1")) {
            imageView1.setImageResource(R.mipmap.ic_chose_ok);
            llAlarmMode1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same pattern for duration: "5", "10" and "15" map to the three marks. Any other
     * value is still stored but leaves all three clear.
     */
    private void setTime(String type) {
        video_time = type;
        imageView2.setImageResource(R.mipmap.ic_chose_no);
        imageView3.setImageResource(R.mipmap.ic_chose_no);
        imageView4.setImageResource(R.mipmap.ic_chose_no);
        if (type.equals("5")) {
            imageView2.setImageResource(R.mipmap.ic_chose_ok);
        }
        if (type.equals("10")) {
            imageView3.setImageResource(R.mipmap.ic_chose_ok);
        }
        if (type.equals("15")) {
            imageView4.setImageResource(R.mipmap.ic_chose_ok);
        }
    }


    private void setDevice() {
        try {
            MyProgressDialog.showProgressDialog(AlarmModeActivity.this, "加载中");
            Log.e(TAG, "setDevice : showProgressDialog===" + alarmModeValue);
            // Builds the payload from the current choices. For example, mode "0" gives
            // {"alm_mod":"0","capture_num":"0"}, and mode "1" with 15 gives
            // {"alm_mod":"1","video_time":"15"}. Any other mode sends an empty object.
            JSONObject jsonObject = new JSONObject();
            if (alarmModeValue.equals("0")) {
                jsonObject.put("alm_mod", alarmModeValue);
                jsonObject.put("capture_num", "0");
            } else if (alarmModeValue.equals("1")) {
                jsonObject.put("alm_mod", alarmModeValue);
                jsonObject.put("video_time", video_time);
            }

            new GetShadowSettingsRequest(this, brivaroPreference, lockInfo.getTabBuddyInfo().getUserName
                    (), null, null, null, devBid, null,
                    jsonObject.toString(), 2, 11).requestUrl();


            // 10 秒后按超时处理
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // This runs on myHandler's thread and calls handleMessage directly rather than
                    // sending a message. A success or failure result removes this runnable first,
                    // so the timeout fires only when no result arrives within 10000 ms.
                    Message msgs = Message.obtain();
                    msgs.what = WaiteTime;
                    myHandler.handleMessage(msgs);

                }
            }, 10000);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "wyc: setDevice: " + ex.getMessage());
            // Uptime 0 is already past, so the failure message is handled as soon as the main
            // thread is free. It also clears any timeout that was already posted.
            myHandler.sendEmptyMessageAtTime(SetDeviceFail, 0);
        }
    }

    /**
     * onReceive runs on the main thread and only forwards the two result actions to myHandler, so
     * all dialog and toast work happens in the handler.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.e(TAG, "setDevice : action:" + action);
            Log.d(TAG, "wyc: action：" + action);
            if ("com.bririvio.intelligent.brivaro.ACTION_SET_BRIVARO_DEVICE_SUCCESS".equals(action)) {
                Log.e(TAG, "setDevice : 广播通知设置设备成功");
                //设置成功
                myHandler.sendEmptyMessageAtTime(SetDeviceSuccess, 0);
            } else if ("com.bririvio.intelligent.brivaro.ACTION_SET_BRIVARO_DEVICE_FAIL".equals(action)) {
                Log.e(TAG, "setDevice : 广播通知设置设备失败");
                //设置失败
                myHandler.sendEmptyMessageAtTime(SetDeviceFail, 0);
            }
        }
    };

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_SET_BRIVARO_DEVICE_SUCCESS");

        intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_SET_BRIVARO_DEVICE_FAIL");
        return intentFilter;
    }


    // 处理设置设备的结果
    {
        // myHandler is built in an instance initializer, so it exists before onCreate and is ready
        // for the timeout, the receiver and onDestroy. new Handler() takes the looper of the
        // thread that creates the activity.
        myHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {

                    case SetDeviceFail:
                        myHandler.removeCallbacksAndMessages(null);
                        MyProgressDialog.dismissProgressDialog(AlarmModeActivity.this);
                        Log.e(TAG, "setDevice : dismissProgressDialog1");
                        showToast("设置失败");
                        break;
                    case WaiteTime:
                        MyProgressDialog.dismissProgressDialog(AlarmModeActivity.this);
                        Log.e(TAG, "setDevice : dismissProgressDialog2");
                        showToast("设置超时");
                        break;
                    case SetDeviceSuccess:
                        myHandler.removeCallbacksAndMessages(null);
                        MyProgressDialog.dismissProgressDialog(AlarmModeActivity.this);
                        Log.e(TAG, "setDevice : SetDeviceSuccess");
                        // After a successful write, this sends a further request with the server
                        // address, token and uid and no payload, before the success dialog opens.
                        new GetShadowSettingsRequest(AlarmModeActivity.this, brivaroPreference,
                                lockInfo.getTabBuddyInfo().getUserName
                                        (), MAIN_URL, userToken, lockInfo.getTabBuddyInfo().getUid(), devBid, "0",
                                null, 0, 0).requestUrl();
                        showSetDeviceSuccess();
                        break;

                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * The dialog's only button dismisses it and finishes the activity, so the screen closes only
     * after the user confirms.
     */
    private void showSetDeviceSuccess() {
        dialogSetDevSuccessTip = new DiagAlertDialog(this);
        dialogSetDevSuccessTip.setTitle(R.string.tip);
        dialogSetDevSuccessTip.setMessageNew(AlarmModeActivity.this, "设置成功，将在下次按门铃或侦测到有人后生效");
        dialogSetDevSuccessTip.setPositiveButton("我知道了", new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSetDevSuccessTip.dismiss();
                finish();
            }
        });
        dialogSetDevSuccessTip.show();
    }

}
