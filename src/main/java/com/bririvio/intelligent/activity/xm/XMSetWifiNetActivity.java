/*
 * Collects a Wi-Fi name and password, checks them, and then starts XMScanQrCodeActivity. It
 * forwards the connected network's SSID, password, encryption type, MAC and IP, together with the
 * lock extras received in the launching Intent. The name field is filled from the current
 * connection by initWifiList, or from the popup list that showSetWifiList builds over the last
 * scan results. initWifiList runs on each resume and on each Wi-Fi or connectivity broadcast that
 * the inner receiver catches. The confirm button goes through empty-field, Chinese-character and
 * band checks in onClick, and each check can stop with a dialog before setWifiNet reads the live
 * connection. Remembered passwords are read from and written to SharedPreference, keyed by SSID,
 * only when MyApplication.isRememberWifiPass is "1".
 */
package com.bririvio.intelligent.activity.xm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.icvss.utils.ELog;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.RouterSetActivity;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.utils.MyUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.Wifi5GUtils;
import com.bririvio.intelligent.utils.WifiAdmin;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;
import com.manager.device.DeviceManager;
import com.utils.XMWifiManager;
import com.utils.XUtils;

import java.util.ArrayList;
import java.util.List;

public class XMSetWifiNetActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = XMSetWifiNetActivity.class.getName();
    private EditText etWifiName, etWifiPass;
    private Button btnSetWifiNet;
    private ImageView ivWifiList, ivWifiCloseEye, ivXMQrCode;
    private TextView tvSetWifiInstruction, tvRouterSet, tvResult;
    /**
     * Tracks whether the password shows as plain text; init sets it to true so the field starts
     * visible, and the eye icon flips it.
     */
    private boolean isShowPass = false;
    /**
     * Lock Bluetooth MAC from the "bleMac" extra, forwarded unchanged; it stays empty when the
     * extra is absent.
     */
    private String mDeviceAddress = "";
    private String wifiSsid = "";
    private String wifiName = "";
    private String wifiPassword = ""; // wifi密码
    /**
     * Written by initWifiList, getConnectWifiSsid and setWifiNet; setWifiNet overwrites it with
     * the live connection's SSID, and that value is what gets forwarded.
     */
    private String ssid = "";
    /**
     * Password that is actually forwarded; setWifiNet may rewrite it for encryption type 3, so it
     * can differ from wifiPassword.
     */
    private String wifiPwd = "";
    private String macAddress = "";
    private String ipAddress = "";
    /**
     * Created on first use by showSetWifiList and reused afterwards; a list-row choice or a touch
     * on the popup's root dismisses it.
     */
    private PopupWindow windowWifiList;


    private WifiManager wifiManager;
    /**
     * Replaced by a new instance on every initWifiList call; WifiAdapter rows read this field, not
     * their constructor argument.
     */
    private WifiAdmin wifiAdmin;
    /**
     * Last scan results from WifiAdmin; null until initWifiList first runs, and showSetWifiList
     * treats null as an empty list.
     */
    private List<ScanResult> wifiList;
    private String bleKey;
    private String lockId;
    private String userName;
    private String lockName;
    private DiagAlertDialog dialog5GNetTip, dialogUnSupportChinese;
    private MyDialogNew dialogDoubleNetTip, dialogGps;
    private ScanResult scanResult;

    Bitmap bitmap;
    private XMWifiManager xmWifiManager;
    /**
     * Created together with the activity, registered at the end of onCreate and unregistered in
     * onDestroy.
     */
    NetworkConnectChangedReceiver wifiReceive = new NetworkConnectChangedReceiver();
    private boolean isInvalidNet = false;
    private int pwdType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xm_set_wifi_net);
        Intent intent = getIntent();
        // Every extra is optional; absent ones leave their fields null, or empty for
        // mDeviceAddress, and they are forwarded that way. bleKey is also stored in the static
        // AppConstant.bleKey.
        if (intent.hasExtra("bleKey")) {
            bleKey = intent.getStringExtra("bleKey");
            AppConstant.bleKey = bleKey;
        }
        if (intent.hasExtra("bleMac")) {
            mDeviceAddress = intent.getStringExtra("bleMac");
        }
        if (intent.hasExtra("lockId")) {
            lockId = intent.getStringExtra("lockId");
        }
        if (intent.hasExtra("lockName")) {
            lockName = intent.getStringExtra("lockName");
        }
        if (intent.hasExtra("userName")) {
            userName = intent.getStringExtra("userName");
        }

        initView(this, "WiFi配网");
        // init binds the text fields that initWifiList writes to, so it must run before onResume
        // or any receiver callback can reach initWifiList.
        init();
        xmWifiManager = XMWifiManager.getInstance(this);
        // Created here so that onResume, which always follows onCreate, can call openWifi on it.
        wifiAdmin = new WifiAdmin(this);
        registerWifiReciver();
    }

    private void initWifiList() {
        // A fresh WifiAdmin is made on each call, replacing the field that WifiAdapter rows use
        // for their connected-network check.
        wifiAdmin = new WifiAdmin(this);
        Log.d(TAG, "H3c: initWifiList: 扫描WiFi");
        wifiAdmin.startScan();
        wifiList = wifiAdmin.getWifiList();
        // A null list changes nothing. In a non-empty list, only an entry whose BSSID equals the
        // connected BSSID fills the fields, so no match leaves them as they were. An empty list
        // falls back to the SSID from WifiInfo.
        if (wifiList != null) {
            Log.d(TAG, "H3c: initWifiList: WiFi数量：" + wifiList.size());
            if (wifiList.size() > 0) {
                for (int i = 0; i < wifiList.size(); i++) {
                    if (wifiList.get(i).BSSID.equals(wifiAdmin.getBSSID())) {
                        ssid = wifiList.get(i).SSID;
                        etWifiName.setText(wifiList.get(i).SSID);
                        // The remembered password is looked up under the SSID just written, and
                        // only when the flag is exactly "1"; a missing key yields an empty
                        // password.
                        if (!TextUtils.isEmpty(MyApplication.isRememberWifiPass) && MyApplication
                                .isRememberWifiPass.equals("1") && !TextUtils.isEmpty(etWifiName
                                .getText().toString().trim())) {
                            etWifiPass.setText(SharedPreference.getInstance().getString(this,
                                    etWifiName.getText().toString().trim(), ""));
                        }
                    }
                }

            } else {
                // getConnectWifiSsid returns an empty string when no usable SSID is known, and the
                // empty name then skips the password lookup below.
                etWifiName.setText(getConnectWifiSsid());
                if (!TextUtils.isEmpty(MyApplication.isRememberWifiPass) && MyApplication
                        .isRememberWifiPass.equals("1") && !TextUtils.isEmpty(etWifiName
                        .getText().toString().trim())) {
                    etWifiPass.setText(SharedPreference.getInstance().getString(this,
                            etWifiName.getText().toString().trim(), ""));
                }

            }

        }

    }

    /**
     * Returns the connected SSID without its surrounding quotes and also stores it in the ssid
     * field. Any exception, an SSID containing "unknown", or one of two characters or fewer gives
     * an empty string.
     */
    private String getConnectWifiSsid() {
        try {
            Context mApplication = getApplicationContext();
            //得到WifiManager对象
            WifiManager wifiManager = (WifiManager) mApplication.getSystemService(Context
                    .WIFI_SERVICE);

            //得到WifiInfo对象(当前WiFi连接信息)
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            Log.d("wifiInfo", wifiInfo.toString());
            Log.d("SSID", wifiInfo.getSSID().toString());

            String s = wifiInfo.getSSID().toString();
            if (s.contains("unknown")) {
                return "";
            }
            if (wifiInfo.getSSID().length() > 2) {
                // 去掉SSID两端的引号
                ssid = wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1);
                return ssid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Wi-Fi is asked to turn on first and then checked. If it is still off, the user is told
        // to enable and connect it, and the list waits for the receiver's state broadcast.
        wifiAdmin.openWifi();
        if (wifiAdmin.getWifiManager().isWifiEnabled()) {
            initWifiList();
        } else {
            showToast("请打开并连接WiFi");
        }
        // The GPS check runs on every resume, so the dialog reappears each time the user comes
        // back with GPS off.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps) {
            // GPS未打开时提示打开
            showGpsDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped so that a failure here, such as a receiver that is not
        // registered, does not interrupt destruction.
        try {
            unregisterReceiver(wifiReceive);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        etWifiName = findViewById(R.id.et_wifi_name);
        etWifiPass = findViewById(R.id.et_wifi_pass);
        btnSetWifiNet = findViewById(R.id.btn_set_wifi_net);
        ivWifiList = findViewById(R.id.iv_wifi_list);
        ivWifiCloseEye = findViewById(R.id.iv_wifi_close_eye);
        ivXMQrCode = findViewById(R.id.iv_xm_qr_code);
        tvSetWifiInstruction = findViewById(R.id.tv_set_wifi_instruction);
        tvRouterSet = findViewById(R.id.tv_router_set);
        tvResult = findViewById(R.id.tv_result);
        // The name field is not editable; it changes only through initWifiList or a choice in the
        // popup list.
        etWifiName.setEnabled(false);

        tvRouterSet.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        tvRouterSet.getPaint().setAntiAlias(true);// 抗锯齿

        // Both setInputType calls run in order and the second one wins, so the password starts in
        // visible-text mode, matching isShowPass true and the ic_display icon.
        isShowPass = true;
        ivWifiCloseEye.setImageResource(R.mipmap.ic_display);
        etWifiPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etWifiPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        btnSetWifiNet.setOnClickListener(this);
        ivWifiList.setOnClickListener(this);
        ivWifiCloseEye.setOnClickListener(this);
        tvRouterSet.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_wifi_list:
                showSetWifiList();
                break;
            case R.id.iv_wifi_close_eye:
                // Toggles between visible and hidden; as in init, the visible branch ends on the
                // VISIBLE_PASSWORD type.
                if (!isShowPass) {
                    isShowPass = true;
                    ivWifiCloseEye.setImageResource(R.mipmap.ic_display);
                    etWifiPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                            .TYPE_TEXT_VARIATION_PASSWORD);
                    etWifiPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                            .TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    isShowPass = false;
                    ivWifiCloseEye.setImageResource(R.mipmap.ic_hide);
                    etWifiPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                            .TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.btn_set_wifi_net:
                // wifiName and wifiPassword are only validated here. setWifiNet forwards wifiPwd
                // and takes the SSID from the live connection instead of from wifiName.
                wifiName = etWifiName.getText().toString().trim();
                wifiPassword = etWifiPass.getText().toString().trim();
                wifiPwd = etWifiPass.getText().toString().trim();
                if (TextUtils.isEmpty(wifiName)) {
                    showToast("请输入WiFi名称");
                    return;
                }
                // A trimmed empty password is rejected, so a network without a password cannot go
                // further from this screen.
                if (TextUtils.isEmpty(wifiPassword)) {
                    showToast("请输入WiFi密码");
                    return;
                }

                // The checks run in order, and each failure shows a dialog and returns: Chinese
                // characters in the name first, then the band check.
                boolean containChinese = MyUtils.isContainChinese(wifiName);
                if (containChinese) {
                    showTipUnSupportChinese("WiFi名称不能含有中文");
                    return;
                }
                // A result of 2 shows the unsupported-5G tip and stops. A result of 0 shows a
                // confirm dialog whose OK button still calls setWifiNet. Any other value goes
                // straight on.
                int wifiNetworkType = Wifi5GUtils.getInstance(this).is5GHz
                        (wifiName);
                ELog.d(TAG, "loginStatus:  连接网络类型 wifiNetworkType: ", wifiNetworkType);
                if (wifiNetworkType == 2) {
                    show5GTip();
                    return;
                }
                if (wifiNetworkType == 0) {
                    showDoubleNetTip(getResources().getString(R.string.tip_double_net));
                    return;
                }
                setWifiNet();

                break;
            case R.id.tv_router_set:
                Intent intent = new Intent(this, RouterSetActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the current connection through xmWifiManager and starts XMScanQrCodeActivity with the
     * network and lock data. If the scan entry for the connected SSID, the WifiInfo or the
     * DhcpInfo is null, it returns without any message; exceptions are only logged.
     */
    private void setWifiNet() {
        try {
            WifiInfo curWifiInfo = xmWifiManager.getWifiInfo();
            DhcpInfo dhcpInfo = xmWifiManager.getDhcpInfo();

            // The SSID comes from the connected network, so a name picked in the popup but not
            // actually joined is not what gets sent.
            ssid = XUtils.initSSID(xmWifiManager.getSSID());
            scanResult = xmWifiManager.getCurScanResult(ssid);
            if (scanResult != null && curWifiInfo != null && dhcpInfo != null) {
                // This local pwdType is the one forwarded; the field of the same name is left
                // untouched.
                int pwdType = XUtils.getEncrypPasswordType(scanResult.capabilities);

                // For type 3, a password of exactly 10 or 26 characters is passed through
                // XUtils.asciiToString; passwords of any other length go on unchanged.
                if (pwdType == 3) {
                    if (wifiPwd.length() == 10 || wifiPwd.length() == 26) {
                        wifiPwd = XUtils.asciiToString(wifiPwd);
                    }
                }
                // formatIpAddress renders the integer address from DHCP in dotted-decimal form.
                String ipAddress = Formatter.formatIpAddress(dhcpInfo.ipAddress);
                // Colons are stripped, so a value such as AA:BB:CC:DD:EE:FF is sent as
                // AABBCCDDEEFF.
                String macAddress = XMWifiManager.getWiFiMacAddress().replace(":", "");

                Log.d(TAG, "xiongmai: setWifiNet: ssid: " + ssid + " " +
                        "pwdType: " + pwdType + " macAddress: " + macAddress + " ipAddress: " +
                        ipAddress);
                // The saved value is the possibly converted wifiPwd, keyed by the live SSID, so
                // initWifiList later fills that same converted value back into the field.
                if (!TextUtils.isEmpty(MyApplication.isRememberWifiPass) && MyApplication
                        .isRememberWifiPass.equals("1")) {
                    // 保存当前wifi名称密码
                    SharedPreference.getInstance().saveString(this, ssid, wifiPwd);
                }

                Intent intent = new Intent(this, XMScanQrCodeActivity.class);
                intent.putExtra("ssid", ssid);
                intent.putExtra("wifiPwd", wifiPwd);
                intent.putExtra("pwdType", pwdType);
                intent.putExtra("macAddress", macAddress);
                intent.putExtra("ipAddress", ipAddress);
                intent.putExtra("bleMac", mDeviceAddress);
                intent.putExtra("bleKey", bleKey);
                intent.putExtra("lockId", lockId);
                intent.putExtra("lockName", lockName);
                intent.putExtra("userName", userName);
                // from and addType are fixed values, the same ones next() sends.
                intent.putExtra("from", "AddDeviceAutoFindFragment");
                intent.putExtra("addType", "HandAdd");
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "xiongmai: setWifiNet: " + e.getMessage());
        }
    }

    /**
     * Calls DeviceManager.stopDevToRouterByQrCode, then opens XMScanQrCodeActivity with only the
     * lock extras and no network data, and finishes this screen.
     */
    private void next() {
        DeviceManager.getInstance().stopDevToRouterByQrCode();
        Intent intent = new Intent(this, XMScanQrCodeActivity.class);
        intent.putExtra("bleMac", mDeviceAddress);
        intent.putExtra("bleKey", bleKey);
        intent.putExtra("lockId", lockId);
        intent.putExtra("lockName", lockName);
        intent.putExtra("userName", userName);
        intent.putExtra("from", "AddDeviceAutoFindFragment");
        intent.putExtra("addType", "HandAdd");
        startActivity(intent);
        finish();
    }

    private void showSetWifiList() {
        View popView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_window_wifi_list, null);
        // The popup is created once and reused, and the layout inflated on each call replaces
        // the previous one, so listeners and the adapter go to the view that is shown.
        if (windowWifiList == null) {
            windowWifiList = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            windowWifiList.setContentView(popView);
        }
        // Focusable lets the popup take key and touch input, including the back key that dismisses
        // it.
        windowWifiList.setFocusable(true);

        // Translucent black fill behind the list.
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        windowWifiList.setBackgroundDrawable(cd);
        // 要为popWindow设置一个背景才有效
        windowWifiList.setOutsideTouchable(true);
        // 设置popupWindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
        windowWifiList.showAtLocation((View) findViewById(R.id.iv_wifi_list), Gravity.CENTER, 0, 0);
        // A touch that reaches the popup's root view dismisses the popup; returning false leaves
        // the event unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (windowWifiList.isShowing()) {
                    windowWifiList.dismiss();// 关闭
                }
                return false;
            }
        });
        // This local ListView shadows the scan-list field, which is why the loop below uses
        // this.wifiList.
        ListView wifiList = popView.findViewById(R.id.lv_wifi_list);
        List<ScanResult> strings = new ArrayList<>();
        // Entries with an empty SSID are skipped. The copy uses whatever scan results initWifiList
        // last stored, without starting a new scan.
        for (int i = 0; this.wifiList != null && i < this.wifiList.size(); i++) {
            if (!TextUtils.isEmpty(this.wifiList.get(i).SSID)) {
                strings.add(this.wifiList.get(i));
            }
        }
        WifiAdapter wifiAdapter = new WifiAdapter(this, strings, wifiAdmin);
        wifiList.setAdapter(wifiAdapter);

    }

    /**
     * Listens for Wi-Fi on/off, connection-state and general connectivity changes; each of these
     * paths can call initWifiList.
     */
    private void registerWifiReciver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(wifiReceive, filter);
    }

    /**
     * 广播接收器
     *
     */
    class NetworkConnectChangedReceiver extends BroadcastReceiver {
        private static final String TAG = "NetworkConnect";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                //这个监听wifi的打开与关闭，与wifi的连接无关
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                Log.e("H3c", "wifiState" + wifiState);

                // Only the enabled state triggers a refresh; disabling and intermediate states are
                // just logged.
                if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    initWifiList();
                }
            }
            //这个监听wifi的连接状态即是否连上了一个有效无线路由
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    //获取联网状态的NetWorkInfo对象
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    //获取的State对象则代表着连接成功与否等状态
                    NetworkInfo.State state = networkInfo.getState();
                    //判断网络是否已经连接
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    Log.e("H3c", "isConnected" + isConnected);
                    if (isConnected) {
                        initWifiList();
                    }
                }
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                /**
                 * 获取当前的网络状态 ，有以下三种
                 * 1 ， 当前 3g可用，wifi 可用
                 * 2，  当前 wifi 可用，3g 不可用
                 * 3  , 当前 3g可用，wifi 不可用
                 */
                NetworkInfo gprs = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                Log.i(TAG, "网络状态改变:" + wifi.isConnected() + " 3g:" + (gprs != null && gprs.isConnected()));
                // Refreshes regardless of which network type changed.
                initWifiList();

                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    Log.e("H3c", "info.getTypeName()" + info.getTypeName());
                    Log.e("H3c", "getSubtypeName()" + info.getSubtypeName());
                    Log.e("H3c", "getState()" + info.getState());
                    Log.e("H3c", "getDetailedState()" + info.getDetailedState().name());
                    Log.e("H3c", "getDetailedState()" + info.getExtraInfo());
                    Log.e("H3c", "getType()" + info.getType());

                    if (NetworkInfo.State.CONNECTED == info.getState()) {
                        //网络已连接
                        initWifiList();
                    } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (NetworkInfo.State.DISCONNECTING == info.getState()) {
                            // 断开中，暂不处理
                        }
                    }
                }


            }
        }
    }

    /**
     * Adapter over the filtered scan list shown in the popup. It does not keep the wifiAdmin
     * constructor argument; rows use the activity's field instead.
     */
    private class WifiAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ScanResult> wifiList;

        public WifiAdapter(Context context, List<ScanResult> wifiList, WifiAdmin wifiAdmin) {
            inflater = LayoutInflater.from(context);
            this.wifiList = wifiList;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return this.wifiList == null ? 0 : wifiList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return wifiList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows keep their holder in the view tag, so findViewById runs only once per
            // row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_wifi_list, parent, false);
                holder.rl_wifi_list = (RelativeLayout) convertView.findViewById(R.id
                        .rl_wifi_list);
                holder.tv_wifi_ssid = (TextView) convertView.findViewById(R.id.tv_wifi_ssid);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ScanResult wifiInfo = wifiList.get(position);
            // The row whose BSSID matches the connected one gets the （已连接） suffix.
            if (wifiInfo.BSSID.equals(wifiAdmin.getBSSID())) {
                holder.tv_wifi_ssid.setText(wifiInfo.SSID + "（已连接）");
            } else {
                holder.tv_wifi_ssid.setText(wifiInfo.SSID);
            }
            // Rows with a band result of 2 are greyed out, and their click below does nothing, so
            // those networks cannot be picked.
            if (Wifi5GUtils.getInstance(XMSetWifiNetActivity.this).is5GHz(wifiInfo.SSID) == 2) {
                holder.tv_wifi_ssid.setTextColor(getResources().getColor(R.color.color_b2b2b2));
            } else {
                holder.tv_wifi_ssid.setTextColor(getResources().getColor(R.color.black));
            }
            // A new listener is set on each bind because a recycled row must point at its current
            // ScanResult.
            holder.rl_wifi_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Wifi5GUtils.getInstance(XMSetWifiNetActivity.this).is5GHz(wifiInfo.SSID)
                            !=
                            2) {
                        // Choosing a row fills the name and, when remembering is on, the saved
                        // password, then closes the popup.
                        etWifiName.setText(wifiInfo.SSID);
                        if (!TextUtils.isEmpty(MyApplication.isRememberWifiPass) &&
                                MyApplication.isRememberWifiPass.equals("1") &&
                                !TextUtils.isEmpty(etWifiName.getText().toString().trim())) {
                            etWifiPass.setText(SharedPreference.getInstance().getString(
                                    XMSetWifiNetActivity.this,
                                    etWifiName.getText().toString().trim(), ""));
                        }
                        if (windowWifiList.isShowing()) {
                            windowWifiList.dismiss();// 关闭
                        }
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            RelativeLayout rl_wifi_list;
            TextView tv_wifi_ssid;
        }
    }

    /**
     * Reuses a single dialog. Its OK button opens the system location settings with request code
     * 100, and cancel only closes it.
     */
    private void showGpsDialog() {
        if (dialogGps == null) {
            dialogGps = new MyDialogNew(this, false, true);
        }
        dialogGps.setTitle(R.string.tip_text);
        dialogGps.setMessage("定位失败，请打开GPS定位!");
        dialogGps.setCancelButton(R.string.cancel);
        dialogGps.setSubmitButton(R.string.ok);
        dialogGps.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转GPS设置界面
                Intent intent = new Intent(Settings
                        .ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 100);
                dialogGps.dismiss();
            }
        });
        dialogGps.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogGps.dismiss();
            }
        });
        dialogGps.show();
    }

    private void showTipUnSupportChinese(String string) {
        // A new dialog is built on every call, unlike the GPS and dual-band dialogs, which are
        // reused.
        dialogUnSupportChinese = new DiagAlertDialog(this);
        dialogUnSupportChinese.setTitle(R.string.tip);
        dialogUnSupportChinese.setMessageNew(this, string);
        dialogUnSupportChinese.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUnSupportChinese.dismiss();
            }
        });
        dialogUnSupportChinese.show();
    }

    private void show5GTip() {
        // Dismiss-only dialog; onClick has already returned before it shows, so nothing continues
        // after it.
        dialog5GNetTip = new DiagAlertDialog(this);
        dialog5GNetTip.setTitle(R.string.tip);
        dialog5GNetTip.setMessageNew(this, getResources().getString(R.string
                .tip_no_support_5g_net));
        dialog5GNetTip.setPositiveButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog5GNetTip.dismiss();
            }
        });
        dialog5GNetTip.show();
    }

    /**
     * Reused dialog. OK dismisses it and continues with setWifiNet, and cancel only closes it, so
     * the user can still go ahead on a network the band check returned 0 for.
     */
    private void showDoubleNetTip(String msg) {
        if (dialogDoubleNetTip == null) {
            dialogDoubleNetTip = new MyDialogNew(this, false, true);
        }
        dialogDoubleNetTip.setTitle("提示");
        dialogDoubleNetTip.setMessage(msg);
        dialogDoubleNetTip.setCancelButton(R.string.cancel);
        dialogDoubleNetTip.setSubmitButton(R.string.ok);
        dialogDoubleNetTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDoubleNetTip.dismiss();
                setWifiNet();

            }
        });
        dialogDoubleNetTip.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogDoubleNetTip.isShow()) {
                    dialogDoubleNetTip.dismiss();
                }

            }
        });

        dialogDoubleNetTip.show();
    }
}
