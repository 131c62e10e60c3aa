/*
 * Shows nearby Wi-Fi networks in a list that grows every two seconds while the screen is visible.
 * onStart schedules a Timer whose task only posts a message to mHandler. The handler, on the main
 * thread, calls scanWifi and then tells WifiAdapter to redraw. scanWifi starts a new scan,
 * rebuilds two text summaries of the current connection and the latest results, and appends each
 * result whose BSSID is not yet in wifiList. The adapter holds that same list object, so entries
 * are never removed or refreshed, and onCreate also asks for fine-location access on API 23 and
 * later.
 */
package com.bririvio.intelligent.activity.test;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.utils.WifiAdmin;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WifiListTestActivity extends BaseActivity {
    String TAG = WifiListTestActivity.class.getName();
    ListView lvWifi;
    WifiAdapter wifiAdapter;
    private Timer mTimer;
    /**
     * Message code shared by the timer task and mHandler; the handler ignores messages with any
     * other code.
     */
    private final int UPDATE_UI_REQUEST_CODE = 1024;
    /**
     * Timer period in milliseconds, so one scan is triggered every 2000 ms.
     */
    private final int SAMPLE_RATE = 2000;
    private WifiManager mWifiManager;
    private StringBuffer mCurrConnStr;
    private StringBuffer mScanResultStr;
    private static final int PERMISSIONS_REQUEST_CODE_ACCESS_FINE_LOCATION = 1000;
    private WifiAdmin wifiAdmin;
    /**
     * The single list shared with the adapter: init hands over this object, so it must be changed
     * in place and never reassigned, or the ListView would keep showing the old list.
     */
    private List<ScanResult> wifiList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_list);
        initView(this, "wifi列表");
        init();
        // Set after init but before onStart creates the timer, so scanWifi never runs while this
        // is still null.
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        getLocationAccessPermission();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A cancelled Timer cannot be rescheduled, so each start makes a new one for onStop to cancel.
        mTimer = new Timer();
        // Runs on a Timer thread at once and then every 2000 ms; the list is changed and the
        // adapter refreshed on the main thread through mHandler.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The adapter reads wifiList on the main thread, so the timer thread only posts a
                // message and neither scans into the list nor calls notifyDataSetChanged itself.
                mHandler.sendEmptyMessage(UPDATE_UI_REQUEST_CODE);
            }
        }, 0, SAMPLE_RATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Scanning stops while the screen is hidden; onStart starts it again.
        mTimer.cancel();
    }

    private void init() {
        lvWifi = (ListView) findViewById(R.id.lv_wifi);

        wifiAdapter = new WifiAdapter(WifiListTestActivity.this, wifiList, wifiAdmin);
        lvWifi.setAdapter(wifiAdapter);
    }

    /**
     * 获取 ACCESS_FINE_LOCATION 权限
     */
    private void getLocationAccessPermission() {
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        // Before API 23 the permission is granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionCheck = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            return;
        }
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_CODE_ACCESS_FINE_LOCATION);
        }
    }

    /**
     * 扫描wifi信息
     */
    public void scanWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
        // startScan returns before the scan finishes, so getScanResults below gives the results of
        // the last completed scan, and a new scan's networks show up on a later tick.
        mWifiManager.startScan();
//               获取当前连接的WiFi信息
        mCurrConnStr = new StringBuffer();
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        mCurrConnStr.append("SSID: ").append(wifiInfo.getSSID()).append("\n");
        mCurrConnStr.append("MAC Address: ").append(wifiInfo.getBSSID()).append("\n");
        mCurrConnStr.append("Signal Strength(dBm): ").append(wifiInfo.getRssi()).append("\n");
        mCurrConnStr.append("speed: ").append(wifiInfo.getLinkSpeed()).append(" ").append(WifiInfo.LINK_SPEED_UNITS);

//               获取周围网络列表
        mScanResultStr = new StringBuffer();
        List<ScanResult> scanResults = mWifiManager.getScanResults();
        for (ScanResult scanResult : scanResults) {
            mScanResultStr.append("SSID: ").append(scanResult.SSID).append("\n");
            mScanResultStr.append("MAC Address: ").append(scanResult.BSSID).append("\n");
            mScanResultStr.append("Signal Strength(dBm): ").append(scanResult.level).append("\n\n");
        }
        // Merges by BSSID: with wifiList holding A and B and a scan returning B and C, only C is
        // appended, giving A, B, C. The ScanResult first seen for an access point is kept, so its
        // level is not updated by later scans.
        for (int i = 0; i < scanResults.size(); i++) {
            if (wifiList != null) {
                boolean isExit = false;
                for (int j = 0; j < wifiList.size(); j++) {
                    if (wifiList.get(j).BSSID.equals(scanResults.get(i).BSSID)) {
                        isExit = true;
                        Log.d(TAG, "myResponse: scanWifi: 存在 " + wifiList.get(j).SSID);

                        break;
                    }

                }


                if (!isExit) {
                    Log.e(TAG, "myResponse: scanWifi: 添加wifi：" + scanResults.get(i).SSID);
                    wifiList.add(scanResults.get(i));
                }
            }

        }

    }

    private void updateUI() {


    }


    /**
     * A Handler built without a Looper uses the Looper of the constructing thread; this field is
     * set while the activity is created on the main thread, so handleMessage runs there and may
     * touch the views and wifiList.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_UI_REQUEST_CODE) {
                scanWifi();
                updateUI();
                if (wifiAdapter != null) {
                    wifiAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Shows one row per ScanResult with only its SSID; the third constructor argument is not kept.
     */
    private class WifiAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ScanResult> wifiList;

        public WifiAdapter(Context context, List<ScanResult> wifiList, WifiAdmin wifiAdmin) {
            this.inflater = LayoutInflater.from(context);
            // Stores the caller's list reference rather than a copy, so changes made by scanWifi
            // appear on the next notifyDataSetChanged.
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
            // A null convertView means no row is available for reuse, so one is inflated and its
            // TextView is cached in a ViewHolder tag; recycled rows reuse that holder and skip
            // findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_use_help, parent, false);
                holder.tv_use_help_title = (TextView) convertView.findViewById(R.id.tv_use_help_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ScanResult wifiInfo = wifiList.get(position);

            holder.tv_use_help_title.setText(wifiInfo.SSID);


            return convertView;
        }


        class ViewHolder {

            TextView tv_use_help_title;
        }


    }
}
