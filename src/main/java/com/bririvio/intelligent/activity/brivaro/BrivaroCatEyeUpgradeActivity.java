/*
 * Shows a device's current firmware version and battery level from intent extras and lets the user
 * tell the device to upgrade. onCreate copies the extras into fields and fills the two labels.
 * upgrade() sends brivaroUpgradeDevice through the shared DoorBellService.icvss client, but only
 * when stat is 1 and that client exists. It then disables the button and shows a warning not to
 * cut power.
 */
package com.bririvio.intelligent.activity.brivaro;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivaro.icvss.utils.ELog;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.brivaro.service.DoorBellService;

/**
 * 门铃/视频锁固件升级：显示当前版本与电量，通知设备升级（brivaroUpgradeDevice）。
 * 由 BrivaroLockSettingActivity、BrivaroVL2LockSettingActivity、XMLockSettingV4Activity 打开，
 * extras: userName, videoBattery, bid, type, sw_version, uid, devAlarmSetttingValues,
 * devAlarmSetttingValuesFlag, stat。
 */
public class BrivaroCatEyeUpgradeActivity extends BaseActivity {

    private static final String TAG = "BrivaroCatEyeUpgrade";

    private String bid, uid, swVersion, videoBattery;
    private int type, stat;
    private Button btnUpgrade;
    private TextView tvUpgradeState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brivaro_cat_eye_upgrade);
        initView(this, "固件升级");
        Intent intent = getIntent();
        bid = intent.getStringExtra("bid");
        uid = intent.getStringExtra("uid");
        // Missing int extras default to 0. An intent without "stat" is therefore treated as
        // offline in upgrade().
        type = intent.getIntExtra("type", 0);
        swVersion = intent.getStringExtra("sw_version");
        videoBattery = intent.getStringExtra("videoBattery");
        stat = intent.getIntExtra("stat", 0);
        Log.d(TAG, "onCreate: bid = " + bid + " type = " + type + " sw_version = " + swVersion + " stat = " + stat);

        ((TextView) findViewById(R.id.tv_upgrade_cur_version)).setText(swVersion);
        ((TextView) findViewById(R.id.tv_upgrade_battery)).setText(videoBattery);
        tvUpgradeState = (TextView) findViewById(R.id.tv_upgrade_state);
        btnUpgrade = (Button) findViewById(R.id.btn_upgrade_now);
        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgrade();
            }
        });
    }

    private void upgrade() {
        // 设备在线（stat 1）才能收到升级通知
        if (stat != 1 || DoorBellService.icvss == null) {
            showToast("设备不在线，无法升级");
            return;
        }
        ELog.i(TAG, " upgrade device: ", uid);
        // The device is addressed by uid, not bid.
        DoorBellService.icvss.brivaroUpgradeDevice(uid);
        // The button is never re-enabled in this class, so each screen instance sends at most one
        // upgrade request.
        btnUpgrade.setEnabled(false);
        tvUpgradeState.setText("已通知设备升级，升级过程中请勿断电");
    }
}
