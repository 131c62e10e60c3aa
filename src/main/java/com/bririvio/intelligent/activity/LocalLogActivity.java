/*
 * Shows the local-log screen; when the opening intent carries a "mac" extra its Bluetooth address
 * is kept in a field, otherwise the field stays an empty string, and then the title is set.
 */
package com.bririvio.intelligent.activity;

import android.os.Bundle;

import com.bririvio.intelligent.R;

/**
 * 本地日志：门锁设置打开它，带门锁蓝牙地址（"mac"）。
 */
public class LocalLogActivity extends BaseActivity {

    private String mDeviceAddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_log);
        if (getIntent().hasExtra("mac")) {
            mDeviceAddress = getIntent().getStringExtra("mac");
        }
        initView(this, "本地日志");
    }
}
