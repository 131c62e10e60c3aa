/*
 * Shows the lock-body Bluetooth unlock screen; it copies five optional string extras from the
 * opening intent into fields and then sets the title.
 */
package com.bririvio.intelligent.activity;

import android.os.Bundle;

import com.bririvio.intelligent.R;

/**
 * 锁体蓝牙开锁：视频锁的设置（XMLockSettingV4Activity、XMLockSettingV5Activity）打开它，带锁体蓝牙地址与密钥
 * （"mac"、"bleKey"）和门锁、授权、类型（"lockId"、"authId"、"lockType"）。
 */
public class LockBodyBleUnlockActivity extends BaseActivity {

    private String mDeviceAddress = "";
    private String bleKey = "";
    private String lockId = "";
    private String authId = "";
    private String lockType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_body_ble_unlock);
        // Each extra is read only when present, so a missing one leaves its field as the empty
        // string rather than null.
        if (getIntent().hasExtra("mac")) {
            mDeviceAddress = getIntent().getStringExtra("mac");
        }
        if (getIntent().hasExtra("bleKey")) {
            bleKey = getIntent().getStringExtra("bleKey");
        }
        if (getIntent().hasExtra("lockId")) {
            lockId = getIntent().getStringExtra("lockId");
        }
        if (getIntent().hasExtra("authId")) {
            authId = getIntent().getStringExtra("authId");
        }
        if (getIntent().hasExtra("lockType")) {
            lockType = getIntent().getStringExtra("lockType");
        }
        initView(this, "蓝牙开锁");
    }
}
