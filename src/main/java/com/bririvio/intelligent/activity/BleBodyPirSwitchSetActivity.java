/*
 * Shows the body-sensor page for a video lock. It keeps the lock's Bluetooth address from the
 * "mac" extra and sets the title.
 */
package com.bririvio.intelligent.activity;

import android.os.Bundle;

import com.bririvio.intelligent.R;

/**
 * 人体感应：视频锁的设置（XMLockSettingV4Activity、XMLockSettingV5Activity）打开它，带锁体蓝牙地址（"mac"）。
 */
public class BleBodyPirSwitchSetActivity extends BaseActivity {

    /**
     * Stays an empty string when the intent has no "mac" extra.
     */
    private String mDeviceAddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_body_pir_switch_set);
        if (getIntent().hasExtra("mac")) {
            mDeviceAddress = getIntent().getStringExtra("mac");
        }
        initView(this, "人体感应");
    }
}
