/*
 * Collects the Wi-Fi name and password that a cat-eye device is to be paired with. On create it
 * turns Wi-Fi on through WifiAdmin and fills the name field from the scan entry whose BSSID
 * matches the one WifiAdmin reports. It also registers a receiver that repeats that lookup when
 * Wi-Fi becomes enabled or connectivity changes. The button checks that both fields are non-empty
 * before calling JWTUtil.getJwt. The screen closes itself on resume once
 * MyApplication.isBindCatEye is set, which AddDeviceSuccessActivity and AddDeviceFailActivity both
 * do.
 */
package com.bririvio.intelligent.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.utils.JWTUtil;
import com.bririvio.intelligent.utils.WifiAdmin;

import java.util.List;

public class AddCatEyeWifiActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AddCatEyeWifiActivity.class.getName();

    /**
     * Overwritten in onCreate from the launching intent; getStringExtra returns null for a missing
     * extra, so the empty default does not survive that case.
     */
    private String bleMac = "";
    private String bleKey = "";

    private TextView tvInstruction;
    private EditText etWifiName, etWifiPassword;
    private Button btnQrCode;

    private WifiManager wifiManager;
    private WifiAdmin wifiAdmin;

    /**
     * Replaced on every initWifiList call and checked for null before it is walked.
     */
    private List<ScanResult> wifiList;
    NetworkConnectChangedReceiver wifiReceive = new NetworkConnectChangedReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cat_eye_wifi);

        Intent intent = getIntent();
        bleMac = intent.getStringExtra("bleMac");
        bleKey = intent.getStringExtra("bleKey");

        initView(this, "配网");
        // init must run before initWifiList, because initWifiList writes into etWifiName, which
        // init looks up.
        init();

        wifiAdmin = new WifiAdmin(this);
        wifiAdmin.openWifi();

        // If Wi-Fi is not yet enabled here, the name field is filled later, when the receiver sees
        // WIFI_STATE_ENABLED.
        if (wifiAdmin.getWifiManager().isWifiEnabled()) {
            initWifiList();
        }

        // The receiver is kept in a field, so onDestroy unregisters the same instance.
        registerWifiReciver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onCreate; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(wifiReceive);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The success and fail screens set this static flag and nothing here clears it, so
        // returning to this screen after either result closes it instead of showing the form
        // again.
        if (MyApplication.isBindCatEye)
            finish();
    }

    /**
     * Rebuilds WifiAdmin, starts a scan, reads the result list, and copies into the name field the
     * SSID of each entry whose BSSID equals WifiAdmin.getBSSID(). With several matches the last
     * one wins. With none, the field keeps its current text, so typed input is not cleared.
     */
    private void initWifiList() {
        wifiAdmin = new WifiAdmin(this);
        wifiAdmin.startScan();
        wifiList = wifiAdmin.getWifiList();
        if (wifiList != null) {
            for (int i = 0; i < wifiList.size(); i++) {
                if (wifiList.get(i).BSSID.equals(wifiAdmin.getBSSID())) {
                    etWifiName.setText(wifiList.get(i).SSID);
                }
            }
        }
    }


    /**
     * These action strings equal WifiManager.NETWORK_STATE_CHANGED_ACTION,
     * WifiManager.WIFI_STATE_CHANGED_ACTION and ConnectivityManager.CONNECTIVITY_ACTION, which are
     * the constants onReceive compares against.
     */
    private void registerWifiReciver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");//改变
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");//状态改变
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");//网络状态改变
        registerReceiver(wifiReceive, filter);

    }


    /**
     * Handles the three registered actions, each tested by its own if rather than else-if; an
     * intent carries one action, so at most one block runs.
     */
    class NetworkConnectChangedReceiver extends BroadcastReceiver {
        private static final String TAG = "NetworkConnect";

        @Override
        public void onReceive(Context context, Intent intent) {
            //WiFi状态
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // A missing state extra defaults to 0, which equals WIFI_STATE_DISABLING, so it
                // shows the Wi-Fi-closing toast.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                Log.e("H3c", "wifiState" + wifiState);
                // Only WIFI_STATE_ENABLED refreshes the list; WIFI_STATE_UNKNOWN matches no case
                // and is only logged.
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLING:
                        showToast("Wifi正在关闭");
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        showToast("Wifi关闭，请打开");
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        initWifiList();
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        showToast("wifi正在打开");
                        break;
                }
            }
            // 监听wifi的连接状态即是否连上了一个有效无线路由
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // This broadcast carries a NetworkInfo under EXTRA_NETWORK_INFO; if that extra is
                // absent, the block is skipped.
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    // 获取联网状态的NetWorkInfo对象
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    //获取的State对象则代表着连接成功与否等状态
                    NetworkInfo.State state = networkInfo.getState();
                    //判断网络是否已经连接
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    Log.e("H3c", "isConnected" + isConnected);
                }
            }
            // 监听网络连接，包括wifi和移动数据的打开和关闭,以及连接上可用的连接都会接到监听
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                //获取联网状态的NetworkInfo对象
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                //获取的State对象则代表着连接成功与否等状态
                NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                //以下方法判断wifi
                NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // On a device without one of these network types its NetworkInfo is null, and it
                // is logged as not connected.
                Log.i(TAG, "网络状态改变:" + (wifiInfo != null && wifiInfo.isConnected()) + " 3g:" + (networkInfo != null && networkInfo.isConnected()));
                // Every connectivity change re-runs the scan and SSID lookup, so the name field
                // follows the network the phone moves to.
                initWifiList();
                // WifiManager.EXTRA_NETWORK_INFO has the same key string as
                // ConnectivityManager.EXTRA_NETWORK_INFO, so this reads the NetworkInfo that a
                // connectivity broadcast carries.
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    // 获取联网状态的NetWorkInfo对象
                    NetworkInfo nwkInfo = (NetworkInfo) parcelableExtra;
                    Log.e("H3c", "info.getTypeName()" + nwkInfo.getTypeName());
                    Log.e("H3c", "getSubtypeName()" + nwkInfo.getSubtypeName());
                    Log.e("H3c", "getState()" + nwkInfo.getState());
                    Log.e("H3c", "getDetailedState()" + nwkInfo.getDetailedState().name());
                    Log.e("H3c", "getDetailedState()" + nwkInfo.getExtraInfo());
                    Log.e("H3c", "getType()" + nwkInfo.getType());
                    //获取的State对象则代表着连接成功与否等状态
                    NetworkInfo.State state = nwkInfo.getState();
                    //判断网络是否已经连接
                    if (NetworkInfo.State.CONNECTED == state) {
                    } else if (nwkInfo.getType() == ConnectivityManager.TYPE_WIFI
                            && (state == NetworkInfo.State.DISCONNECTING || state == NetworkInfo.State.DISCONNECTING)) {
                    }
                }
            }
        }
    }

    /**
     * Binds the view fields and routes the button to this activity's onClick; it must run before
     * anything touches those fields.
     */
    private void init() {
        tvInstruction = (TextView) findViewById(R.id.tv_add_cat_eye_instruction);
        etWifiName = (EditText) findViewById(R.id.et_wifi_name);
        etWifiPassword = (EditText) findViewById(R.id.et_wifi_password);
        btnQrCode = (Button) findViewById(R.id.btn_generate_qr_code);

        tvInstruction.setText("输入WIFI账号和密码，\n点击生成二维码，开启手机蓝牙确保门锁在2米内");

        btnQrCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The QR-code button is the only view given this listener, so it is the only case.
        switch (view.getId()) {
            case R.id.btn_generate_qr_code:
                // Both values are trimmed, so input made only of spaces counts as empty.
                String wifiNameEdit = etWifiName.getText().toString().trim();
                String wifiPasswordEdit = etWifiPassword.getText().toString().trim();

                // The name is checked before the password, so when both are empty only the name
                // prompt appears.
                if (TextUtils.isEmpty(wifiNameEdit)) {
                    showToast("请输入WiFi名称");
                } else if (TextUtils.isEmpty(wifiPasswordEdit)) {
                    showToast("请输入WiFi密码");
                } else {
                    // The entered name and password are not passed in; getJwt receives only this
                    // activity.
                    JWTUtil.getJwt(this);
                }
                break;
        }
    }
}
