/*
 * Shows and toggles alarm push for one device, whose ID arrives in the devId intent extra. The
 * switch state is read from SharedPreference under the lowercased device ID plus xmDevPushState,
 * and defaults to off. A tap asks XMPushManager to link or unlink the alarm. The switch changes
 * only when an ACTION_XM_DEVICE_PUSH broadcast for this device reports the result, and
 * updateDevPushState then redraws it and saves the value. The receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.bririvio.intelligent.activity.xm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.utils.SharedPreference;
import com.manager.push.XMPushManager;

public class XMDevicePushSetActivity extends BaseActivity implements View.OnClickListener{
    String TAG = XMDevicePushSetActivity.class.getName();

    private ImageView ivDevPushSet;
    XMPushManager xmPushManager;
    private String devId;
    /**
     * Push state as a string: 1 is on and 0 is off. A broadcast value of 2 is handled as a failure
     * and is not kept.
     */
    private String devPushState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xm_dev_push_set);
        initView(this, "推送设置");

        // devId must be present, because initData and the receiver call toLowerCase on it.
        devId = getIntent().getStringExtra("devId");
        init();
        initData();
        // Registered after initData, so devPushState is loaded before any result broadcast can
        // change it.
        registerReceiver(mDevPushReceiver, devPushIntentFilter());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The catch stops the IllegalArgumentException thrown for a receiver that is not
        // registered from ending teardown.
        try {
            unregisterReceiver(mDevPushReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void init(){
        ivDevPushSet = findViewById(R.id.iv_xm_dev_push_switch);
        ivDevPushSet.setOnClickListener(this);
    }

    private void initData(){
        // The push manager may be null, and then taps on the switch do nothing.
        xmPushManager = DevPushService.getXMPushManager();
        // The key is the lowercased ID plus the suffix, so devId ABC123 gives
        // abc123xmDevPushState. A missing key reads as 0, which shows the switch off.
        devPushState = SharedPreference.getInstance().getString(this,devId.toLowerCase() +"xmDevPushState","0");
        if(!TextUtils.isEmpty(devPushState) && devPushState.equals("1")){
            ivDevPushSet.setImageResource(R.mipmap.ic_switch_on);
        }else{
            ivDevPushSet.setImageResource(R.mipmap.ic_switch_off);
        }
    }

    private void updateDevPushState(){
        // Only 1 and 0 are drawn and saved. A value of 2 or an empty state shows a failure toast,
        // and any other value changes nothing.
        if(!TextUtils.isEmpty(devPushState)) {
            if (devPushState.equals("1")) {
                ivDevPushSet.setImageResource(R.mipmap.ic_switch_on);
                SharedPreference.getInstance().saveString(this, devId.toLowerCase() +"xmDevPushState", "1");
            } else if (devPushState.equals("0")) {
                ivDevPushSet.setImageResource(R.mipmap.ic_switch_off);
                SharedPreference.getInstance().saveString(this, devId.toLowerCase() +"xmDevPushState", "0");
            } else if (devPushState.equals("2")) {
                showToast("设置失败，请稍后再试");
            }
        }else{
            showToast("设置失败，请稍后再试");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_xm_dev_push_switch:
                // The request is the opposite of the current state. The image is not changed here
                // and waits for the broadcast.
                if(!TextUtils.isEmpty(devPushState) && devPushState.equals("1")){
                    //关闭推送
                    if(xmPushManager != null) {
                        xmPushManager.unLinkAlarm(devId,0);
                    }
                }else{
                    //开启推送
                    if(xmPushManager != null) {
                        xmPushManager.linkAlarm(devId,0);
                    }
                }

                break;
                default:
                    break;
        }
    }

    // 设备推送广播接收器
    private final BroadcastReceiver mDevPushReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.bririvio.intelligent.xm.ACTION_XM_DEVICE_PUSH".equals(intent.getAction())) {
                String devIdPush = intent.getStringExtra("devId");
                String devPushStatePush = intent.getStringExtra("devPushState");

                Log.d(TAG, "xiongmai: onReceive: 雄迈设备推送设置："+ devIdPush +": "+ devPushStatePush);

                // IDs are compared case-insensitively, matching the lowercased preference key;
                // broadcasts for other devices are ignored.
                if (!TextUtils.isEmpty(devIdPush) && devIdPush.toLowerCase().equals(devId.toLowerCase())) {
                    String prevPushState = devPushState;
                    devPushState = devPushStatePush;
                    updateDevPushState();
                    // Any result other than 1 or 0 restores the previous state. For example, while
                    // on (1), a failed unlink that reports 2 shows the toast and devPushState
                    // returns to 1, so the next tap is again an unlink.
                    if (!"1".equals(devPushState) && !"0".equals(devPushState)) {
                        devPushState = prevPushState;
                    }
                }
            }
        }
    };

    private static IntentFilter devPushIntentFilter() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.bririvio.intelligent.xm.ACTION_XM_DEVICE_PUSH");
        return myIntentFilter;
    }
}
