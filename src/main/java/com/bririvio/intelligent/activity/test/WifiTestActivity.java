/*
 * Checks which Wi-Fi band a named network uses. initWifiList fills the name field from a WifiAdmin
 * scan by matching the connected BSSID. It runs on each onResume with Wi-Fi enabled and on each of
 * the three broadcasts the receiver listens for, so it can overwrite typed text. Pressing the test
 * button passes the name to Wifi5GUtils and turns the returned dash-separated frequencies into a
 * dual-band, 5G or 2.4G message. The list icon opens a popup of named networks whose rows copy
 * their SSID into the field, and the receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.bririvio.intelligent.activity.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.Wifi5GUtils;
import com.bririvio.intelligent.utils.WifiAdmin;
import com.bririvio.intelligent.view.MyDialogNew;

import java.util.ArrayList;
import java.util.List;

/**
 * wifi测试Activity
 */
public class WifiTestActivity extends BaseActivity implements View.OnClickListener {
    String TAG = "WifiTestActivity";
    private EditText etWifiName;
    private Button btnSetWifiNet;
    private WifiAdmin wifiAdmin;
    private String wifiName = "";
    /**
     * Last scan results from initWifiList; null until that first runs, which showSetWifiList
     * allows for.
     */
    private List<ScanResult> wifiList;
    private TextView tvResult;
    private ImageView ivWifiList;
    private PopupWindow windowWifiList;
    /**
     * Stored mobile phone number, read once in onCreate; onClick shows the raw frequencies only
     * when it ends with the number checked there.
     */
    private String tel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_test);
        initView(this, "wifi检测");
        init();
        // Created before the receiver is registered and before onResume, which calls wifiAdmin
        // directly.
        wifiAdmin = new WifiAdmin(this);
        registerWifiReciver();
        tel = SharedPreference.getInstance().getString(this, "mobilePhone", "");
    }

    private void initWifiList() {
        // A fresh WifiAdmin on each call replaces the field, which the popup adapter also reads
        // for the connected BSSID.
        wifiAdmin = new WifiAdmin(this);

        Log.d(TAG, "H3c: initWifiList: 扫描WiFi");
        wifiAdmin.startScan();
        wifiList = wifiAdmin.getWifiList();
        Log.d(TAG, "H3c: initWifiList: WiFi数量：" + wifiList.size());
        if (wifiList != null) {
            if (wifiList.size() > 0) {
                for (int i = 0; i < wifiList.size(); i++) {
                    // Fills the field with the SSID of the scan entry whose BSSID matches the
                    // current connection; with several matches the last one wins, and with no
                    // match the field is left as it was.
                    if (wifiList.get(i).BSSID.equals(wifiAdmin.getBSSID())) {
                        etWifiName.setText(wifiList.get(i).SSID);

                    }
                }
            } else {
                // With no scan results, the name comes from the current connection instead.
                etWifiName.setText(getConnectWifiSsid());
            }

        }
    }

    /**
     * Returns the connected network's name without its quotes, or an empty string when the name is
     * unknown or reading it throws.
     */
    private String getConnectWifiSsid() {
        String ssid = "";
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            Log.d("wifiInfo", wifiInfo.toString());
            Log.d("SSID", wifiInfo.getSSID().toString());
            // The system reports an unavailable name as a string containing unknown, such as
            // <unknown ssid>, and that case yields an empty name.
            if (wifiInfo.getSSID().toString().contains("unknown")) {
                return "";
            }
            // getSSID returns a readable name wrapped in double quotes, so the first and last
            // characters are cut: a quoted Home, 6 characters long, becomes substring(1, 5), which
            // is Home; two characters or fewer leave ssid empty.
            if (wifiInfo.getSSID().length() > 2) {
                ssid = wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssid;
    }


    @Override
    protected void onResume() {
        super.onResume();
        wifiAdmin.openWifi();
        // The scan starts only when Wi-Fi is on; otherwise the user is asked to turn it on, and
        // the enabled broadcast later calls initWifiList.
        if (wifiAdmin.getWifiManager().isWifiEnabled()) {
            initWifiList();
        } else {
            showToast("请打开并连接WiFi");
        }
        LocationManager locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off, the dialog appears on every resume, including the one after
        // returning from location settings.
        boolean providerEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!providerEnabled) {
            showGpsDialog();
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so broadcasts stop reaching the receiver once
        // the activity is gone.
        unregisterReceiver(wifiReceive);
    }

    private void init() {
        etWifiName = (EditText) findViewById(R.id.et_wifi_name);
        btnSetWifiNet = (Button) findViewById(R.id.btn_wifi_test);
        tvResult = (TextView) findViewById(R.id.tv_wifi_test_result);
        ivWifiList = (ImageView) findViewById(R.id.iv_wifi_list);
        btnSetWifiNet.setOnClickListener(this);
        ivWifiList.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_wifi_test://wifi测试
                wifiName = etWifiName.getText().toString().trim();
                if (TextUtils.isEmpty(wifiName)) {
                    showToast("请输入WiFi名称");
                    return;
                }
                // The result is read as frequencies joined by dashes: two parts mean the name was
                // found on two bands, and a single value with a trailing dash means one band.
                String wifiTest = Wifi5GUtils.getInstance(this).is5GHzTest(wifiName);
                Log.d(TAG, "wifiTest: onClick: wifi检测结果：" + wifiTest);
                // Example: 2437-5745 does not end with a dash and splits into 2437 and 5745, so it
                // is shown as dual-band.
                if (!wifiTest.endsWith("-")) {
                    String[] split = wifiTest.split("-");
                    // With fewer than two parts nothing is written, and the previous result stays
                    // on screen.
                    if (split.length > 1) {
                        if(!TextUtils.isEmpty(tel) && tel.endsWith("13800000000")){
                            tvResult.setText("网络：" + wifiName + "\n二合一网络" + "\n频段：" + split[0] + "\n频段：" + split[1]);
                        }else{
                            tvResult.setText("网络：" + wifiName + "\n二合一网络" + "\n");
                        }

                    }

                } else {
                    // String.split drops trailing empty strings, so 5180- gives just 5180, and a
                    // bare dash gives an empty array, which the length check skips; split[0] must
                    // be a decimal number, or Integer.valueOf throws.
                    String[] split = wifiTest.split("-");
                    if (split.length > 0) {
                        int i = Integer.valueOf(split[0]);
                        // Bounds are exclusive: 5180 falls between 4900 and 5900 and is labelled
                        // 5G, 2437 falls between 2400 and 2500 and is labelled 2.4G, and any other
                        // value leaves the result text unchanged.
                        if (i > 4900 && i < 5900) {
                            if(!TextUtils.isEmpty(tel) && tel.endsWith("13800000000")){
                                tvResult.setText("网络：" + wifiName + "\n5G网络" + "\n频段：" + split[0]);
                            }else{
                                tvResult.setText("网络：" + wifiName + "\n5G网络" );
                            }

                        } else if (i > 2400 && i < 2500) {
                            if(!TextUtils.isEmpty(tel) && tel.endsWith("13800000000")){
                                tvResult.setText("网络：" + wifiName + "\n2.4G网络" + "\n频段：" + split[0]);
                            }else{
                                tvResult.setText("网络：" + wifiName + "\n2.4G网络");
                            }
                        }
                    }
                }
                break;
            case R.id.iv_wifi_list:
                showSetWifiList();
                break;

        }
    }


    private void showSetWifiList() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View mPop = inflater.inflate(R.layout.pop_window_wifi_list, null);
        // The popup is created once, but each call inflates a new content view, which replaces
        // the previous one so listeners and adapters are set on the view that is shown.
        if (windowWifiList == null) {
            windowWifiList = new PopupWindow(mPop, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            windowWifiList.setContentView(mPop);
        }
        windowWifiList.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        windowWifiList.setBackgroundDrawable(dw);
        windowWifiList.setOutsideTouchable(true);
        windowWifiList.showAtLocation((View) findViewById(R.id.iv_wifi_list),
                Gravity.CENTER, 0, 0);
        // A touch delivered to the content view dismisses the popup; returning false leaves the
        // event unconsumed.
        mPop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (windowWifiList.isShowing()) {
                    windowWifiList.dismiss();
                }
                return false;
            }
        });
        ListView lvWifi = (ListView) mPop.findViewById(R.id.lv_wifi_list);
        final List<ScanResult> wifiList2 = new ArrayList<>();
        // Entries with an empty SSID are skipped because there is no name to choose. When
        // initWifiList has not run yet, the list stays empty.
        for (int i = 0; wifiList != null && i < wifiList.size(); i++) {
            if (!TextUtils.isEmpty(wifiList.get(i).SSID)) {
                wifiList2.add(wifiList.get(i));
            }
        }
        // The adapter gets the filtered copy, so popup rows line up with positions in wifiList2,
        // not in wifiList.
        WifiAdapter wifiAdapter = new WifiAdapter(WifiTestActivity.this, wifiList2, wifiAdmin);
        lvWifi.setAdapter(wifiAdapter);


    }

    /*
     * 监听wifi信号
     * */
    NetworkConnectChangedReceiver wifiReceive = new NetworkConnectChangedReceiver();
    private boolean isInvalidNet = false;

    /**
     * The three literal actions are the values of WifiManager.NETWORK_STATE_CHANGED_ACTION,
     * WifiManager.WIFI_STATE_CHANGED_ACTION and ConnectivityManager.CONNECTIVITY_ACTION, the
     * constants onReceive compares against.
     */
    private void registerWifiReciver() {

        IntentFilter filter = new IntentFilter();

        filter.addAction("android.net.wifi.STATE_CHANGE");

        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");

        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        registerReceiver(wifiReceive, filter);

    }

    /**
     * Runs on the main thread and rescans through initWifiList whenever Wi-Fi becomes enabled, a
     * Wi-Fi network connects, or connectivity changes.
     */
    class NetworkConnectChangedReceiver extends BroadcastReceiver {

        private static final String TAG = "NetworkConnect";

        @Override
        public void onReceive(Context context, Intent intent) {
            //wifi连接上与否
            if (android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Defaults to 0 when the extra is missing, which is not WIFI_STATE_ENABLED, so no
                // scan follows.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                Log.e("H3c", "wifiState" + wifiState);
                if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    initWifiList();
                }
            }
            if (android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

                // The extra can be absent, and then this action causes no rescan.
                if (null != parcelableExtra) {

                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;

                    NetworkInfo.State state = networkInfo.getState();

                    boolean isConnected = state == NetworkInfo.State.CONNECTED;// 当然，这边可以更精确的确定状态

                    Log.e("H3c", "isConnected" + isConnected);

                    if (isConnected) {

                        initWifiList();

                    }

                }


            }


            /**
             * 获取网络信号的改变情况
             */
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobNetInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // getNetworkInfo returns null for a network type the device does not have, for
                // example TYPE_MOBILE on a Wi-Fi-only device, and then it is logged as not connected.
                Log.i("NetworkConnect", "网络状态改变:"
                        + (wifiNetInfo != null && wifiNetInfo.isConnected()) + " 3g:" + (mobNetInfo != null && mobNetInfo.isConnected()));
                // Every connectivity change rescans here, and a CONNECTED state in the intent's
                // NetworkInfo rescans once more below, so one broadcast can run initWifiList
                // twice.
                initWifiList();

                NetworkInfo info = intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (null != info) {

                    Log.e("H3c", "info.getTypeName()" + info.getTypeName());

                    Log.e("H3c", "getSubtypeName()" + info.getSubtypeName());

                    Log.e("H3c", "getState()" + info.getState());

                    Log.e("H3c", "getDetailedState()" + info.getDetailedState().name());

                    Log.e("H3c", "getDetailedState()" + info.getExtraInfo());

                    Log.e("H3c", "getType()" + info.getType());

                    NetworkInfo.State state = info.getState();// 获取当前网络的连接状态

                    if (NetworkInfo.State.CONNECTED == state) {
                        initWifiList();


                    } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        NetworkInfo.State state1 = NetworkInfo.State.DISCONNECTING;
                        NetworkInfo.State state2 = info.getState();
                    }
                }
            }

        }
    }

    /**
     * 定位服务未开启
     */
    private MyDialogNew dialogGps;

    /**
     * 提示打开GPS
     */
    private void showGpsDialog() {
        // The dialog is built once and reused, and its texts and listeners are set again on each
        // call with the same values.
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
                Intent it = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Opens the system location settings; on return onResume runs again and repeats
                // the GPS check.
                startActivityForResult(it, 100);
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

    /**
     * Popup rows: each shows an SSID, marks the one whose BSSID matches the outer wifiAdmin with a
     * connected label, and on tap copies the SSID into the name field and closes the popup.
     */
    private class WifiAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ScanResult> wifiList;

        public WifiAdapter(Context context, List<ScanResult> wifiList, WifiAdmin wifiAdmin) {
            this.inflater = LayoutInflater.from(context);
            this.wifiList = wifiList;
        }

        @Override
        public int getCount() {
            return wifiList == null ? 0 : wifiList.size();
        }

        @Override
        public Object getItem(int position) {
            return wifiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_wifi_list, parent, false);
                holder.rl_wifi_list = (RelativeLayout) convertView.findViewById(R.id.rl_wifi_list);
                holder.tv_wifi_ssid = (TextView) convertView.findViewById(R.id.tv_wifi_ssid);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ScanResult wifiInfo = wifiList.get(position);
            // Compares against the activity's wifiAdmin field rather than the constructor
            // argument, so it follows the WifiAdmin most recently made by initWifiList.
            if (wifiInfo.BSSID.equals(wifiAdmin.getBSSID())) {
                holder.tv_wifi_ssid.setText(wifiInfo.SSID + "（已连接）");
            } else {
                holder.tv_wifi_ssid.setText(wifiInfo.SSID);
            }


            // The listener is set on every getView because a recycled row can show a different
            // network, and wifiInfo is captured per call for that reason.
            holder.rl_wifi_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    etWifiName.setText(wifiInfo.SSID);
                    if (windowWifiList.isShowing()) {
                        windowWifiList.dismiss();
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

}
