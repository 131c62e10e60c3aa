/*
 * Collects the Wi-Fi name and password for the next network-setup step. onCreate keeps the lock
 * identity extras, pre-fills the name with the phone's current SSID and wires the next button.
 * next() checks that a name was entered, then forwards both fields together with lockId, lockName,
 * userName and from to SelectSetNetModeActivity. Nothing is sent to any device here; the page only
 * relays input.
 */
package com.bririvio.intelligent.activity.brivaro;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.equesvl2.SelectSetNetModeActivity;

/**
 * 视频锁配网：输入门铃要连接的 WiFi 名称和密码，下一步选择配网方式（SelectSetNetModeActivity）。
 * 由 CatEyeSetNetTipActivity、CatEyeVL2SetNetTipActivity 打开，extras: bleMac, bleKey, lockId, lockName,
 * userName, from。
 */
public class AddDeviceSetWifiActivity extends BaseActivity {

    private static final String TAG = "AddDeviceSetWifiActivity";

    private EditText etWifiName, etWifiPass;
    private String lockId, lockName, userName, from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_set_wifi);
        initView(this, "设置WiFi");
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        lockName = intent.getStringExtra("lockName");
        userName = intent.getStringExtra("userName");
        from = intent.getStringExtra("from");
        Log.d(TAG, "onCreate: lockId = " + lockId + " from = " + from);

        etWifiName = (EditText) findViewById(R.id.et_wifi_name);
        etWifiPass = (EditText) findViewById(R.id.et_wifi_pass);
        etWifiName.setText(currentSsid());
        ((Button) findViewById(R.id.btn_set_wifi_next)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    /** 手机当前连接的 WiFi 名称 */
    private String currentSsid() {
        // WifiManager is taken from the application context, not the activity, so the service
        // reference cannot keep this activity alive after it is destroyed.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // Returns "" when there is no connection info or the platform reports UNKNOWN_SSID because
        // it cannot read the name. The user then has to type the name.
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        // getSSID returns UTF-8 names wrapped in double quotes, so "\"Home\"" becomes Home. Every
        // quote character is removed, including any inside the name.
        return info.getSSID().replace("\"", "");
    }

    private void next() {
        // The name is trimmed but the password is not, so leading or trailing spaces stay part of
        // the password.
        String wifiName = etWifiName.getText().toString().trim();
        String wifiPass = etWifiPass.getText().toString();
        // Only the name is required. An empty password is passed on as-is.
        if (TextUtils.isEmpty(wifiName)) {
            showToast("请输入WiFi名称");
            return;
        }
        Intent intent = new Intent(this, SelectSetNetModeActivity.class);
        intent.putExtra("wifiName", wifiName);
        intent.putExtra("wifiPass", wifiPass);
        intent.putExtra("lockId", lockId);
        intent.putExtra("lockName", lockName);
        intent.putExtra("userName", userName);
        intent.putExtra("from", from);
        startActivity(intent);
    }
}
