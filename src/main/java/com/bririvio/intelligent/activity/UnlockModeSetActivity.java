/*
 * Shows the unlock-mode screen and keeps the lock's key and address from the launching intent.
 */
package com.bririvio.intelligent.activity;

import android.os.Bundle;

import com.bririvio.intelligent.R;

/**
 * 开锁方式：门锁设置打开它（仅管理员），带门锁蓝牙密钥与地址（"bleKey"、"bleMac"）。
 */
public class UnlockModeSetActivity extends BaseActivity {

    private String bleKey = "";
    private String mDeviceAddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_mode_set);
        // The hasExtra checks keep the "" defaults when an extra is absent, because getStringExtra
        // would otherwise return null.
        if (getIntent().hasExtra("bleKey")) {
            bleKey = getIntent().getStringExtra("bleKey");
        }
        if (getIntent().hasExtra("bleMac")) {
            mDeviceAddress = getIntent().getStringExtra("bleMac");
        }
        initView(this, "开锁方式");
    }
}
