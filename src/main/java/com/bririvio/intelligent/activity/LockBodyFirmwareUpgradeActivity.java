/*
 * Shows the lock-body firmware screen. It copies eight string extras into fields through extra(),
 * then fills the two version rows by putting a fixed prefix before the current and the latest
 * firmware strings.
 */
package com.bririvio.intelligent.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bririvio.intelligent.R;

/**
 * 锁体固件升级：视频锁的设置（XMLockSettingV4Activity、XMLockSettingV5Activity）打开它，带锁体蓝牙地址与密钥
 * （"mac"、"bleKey"）、当前与最新固件版本及下载地址（"firmware"、"lastFirmware"、"firmwareUrl"）、
 * 锁体序列号（"lockBodySn"）、电量（"battery"）和硬件版本（"hardVer"）。显示当前与最新版本。
 */
public class LockBodyFirmwareUpgradeActivity extends BaseActivity {

    private String mDeviceAddress = "";
    private String bleKey = "";
    private String firmware = "";
    private String lastFirmware = "";
    private String firmwareUrl = "";
    private String lockBodySn = "";
    private String battery = "";
    private String hardVer = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_body_firmware_upgrade);
        mDeviceAddress = extra("mac");
        bleKey = extra("bleKey");
        firmware = extra("firmware");
        lastFirmware = extra("lastFirmware");
        firmwareUrl = extra("firmwareUrl");
        lockBodySn = extra("lockBodySn");
        battery = extra("battery");
        hardVer = extra("hardVer");
        initView(this, "锁体固件升级");
        TextView tvCurFirmware = findViewById(R.id.tv_lock_body_cur_firmware);
        TextView tvLastFirmware = findViewById(R.id.tv_lock_body_last_firmware);
        tvCurFirmware.setText("当前版本：" + firmware);
        tvLastFirmware.setText("最新版本：" + lastFirmware);
    }

    /**
     * Turns a missing extra into the empty string, so a caller that omits "lastFirmware" gets the
     * row "最新版本：" instead of one ending in "null".
     */
    private String extra(String name) {
        String value = getIntent().getStringExtra(name);
        return value == null ? "" : value;
    }
}
