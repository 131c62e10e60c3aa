/*
 * Wraps the system WifiManager in a lazily created, process-wide singleton to switch Wi-Fi on or
 * off, list scan results and classify a named network by band. Every query reads the latest cached
 * list from getScanResults rather than starting a scan, so results are only as fresh as the last
 * scan the system ran. The band methods match SSIDs after trimming both sides, and combine the
 * static is24GHz and is5GHz range tests over each matching result. getWifiLevel maps a raw RSSI to
 * one of four bars.
 */
package com.bririvio.intelligent.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.brivaro.icvss.utils.ELog;

import java.util.ArrayList;
import java.util.List;

public class Wifi5GUtils {
    public final String TAG = "Wifi5GUtils";
    private Context context;
    private WifiManager mWifiManager;
    /**
     * Single shared instance, built from the application context rather than the caller's context.
     */
    private static Wifi5GUtils mInstance;

    private Wifi5GUtils(Context con) {
        this.context = con;
        mWifiManager = (WifiManager) con.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static Wifi5GUtils getInstance(Context con) {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building an instance.
        if (mInstance == null) {
            synchronized (Wifi5GUtils.class) {
                if (mInstance == null) {
                    // Only the first caller's context is used; later calls ignore con.
                    mInstance = new Wifi5GUtils(con.getApplicationContext());
                }
            }
        }

        return mInstance;
    }

    /**
     * 打开wifi
     */

    public void openWifi() {
        // The state is changed only when Wi-Fi is off, so a repeated call does nothing.
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * 关闭wifi
     */
    public void closeWifi() {
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
        }
    }


    /**
     * 获取wifi列表信息
     */
    public List<ScanResult> getWifiListInfo() {
        List<ScanResult> wifiList = new ArrayList<ScanResult>();
        // getScanResults may return null; that case yields an empty list rather than null.
        List<ScanResult> tempList = mWifiManager.getScanResults();
        if (tempList != null) {
            for (int i = 0; i < tempList.size(); i++) {
                ScanResult wifiInfo = tempList.get(i);
                // Entries that are null or have an empty SSID, such as hidden networks, are left
                // out.
                if ((wifiInfo != null) && (!(TextUtils.isEmpty(wifiInfo.SSID)))) {
                    wifiList.add(wifiInfo);
                }
            }
        }
        return wifiList;


    }

    /**
     * 当前wifi是否存在
     *
     * @param wifiSID
     * @return
     */
    public boolean wifiIsExit(String wifiSID) {
        boolean isExit = false;

        List<ScanResult> tempList = mWifiManager.getScanResults();
        if (tempList != null) {
            for (int i = 0; i < tempList.size(); i++) {
                ScanResult wifiInfo = tempList.get(i);
                if ((wifiInfo != null) && (!(TextUtils.isEmpty(wifiInfo.SSID)))) {
                    // wifiSID must not be null once any named result exists, since trim is called
                    // on it; an empty or null scan list returns false without touching it.
                    wifiSID = wifiSID.trim();
                    // The comparison is case-sensitive, and the loop stops at the first match.
                    if (wifiSID.equals(wifiInfo.SSID.trim())) {
                        isExit = true;
                        break;
                    }
                }
            }
        }
        return isExit;
    }

    /**
     * 获取wifi频段，是2.4G还是5G
     *
     * @param wifiSID
     * @return
     */
    public int is5GHz(String wifiSID) {
        // Return codes: 0 when the SSID is seen on both bands, 1 for 2.4 GHz only and 2 for 5 GHz
        // only. 1 is also the default when nothing matches, no match falls in either range, or the
        // scan list is null.
        int wifiHz = 1;
        List<ScanResult> tempList = mWifiManager.getScanResults();
        if (tempList != null) {
            boolean is5GHz = false;
            boolean is24GHz = false;
            // One SSID can appear once per access point and band, so all results are scanned and
            // each flag latches true once any match falls in its range.
            for (int i = 0; i < tempList.size(); i++) {
                ScanResult wifiInfo = tempList.get(i);
                if ((wifiInfo != null) && (!(TextUtils.isEmpty(wifiInfo.SSID)))) {
                    wifiSID = wifiSID.trim();
                    if (wifiSID.equals(wifiInfo.SSID.trim())) {
                        Log.d(TAG, "loginStatus: is5GHz: " + wifiSID + " wifi频段：" + wifiInfo.frequency);
                        // The guards keep a flag that is already true from being reset by a later
                        // result on the other band.
                        if (!is5GHz) {
                            is5GHz = is5GHz(wifiInfo.frequency);
                        }
                        if (!is24GHz) {
                            is24GHz = is24GHz(wifiInfo.frequency);
                        }
                    }
                }
            }
            ELog.i(TAG, " is5GHz() is5GHz: ", is5GHz, " is24GHz: ", is24GHz);
            // E.g. results at 2437 and 5180 MHz for the same SSID set both flags and give 0, while
            // a single match at 5955 MHz sets neither and leaves 1.
            if ((is24GHz) && (is5GHz)) {
                //二合一网络
                Log.d(TAG, "loginStatus: is5GHz: " + wifiSID + " 二合一网络");
                wifiHz = 0;
            } else if ((is24GHz) && (!is5GHz)) {
                //2.4g
                Log.d(TAG, "loginStatus: is5GHz: " + wifiSID + " 2.4G网络");
                wifiHz = 1;
            } else if ((!is24GHz) && (is5GHz)) {
                //5g
                Log.d(TAG, "loginStatus: is5GHz: " + wifiSID + " 5G网络");
                wifiHz = 2;
            }
        }
        return wifiHz;
    }

    /**
     * 获取wifi频段，是2.4G还是5G
     * 测试打印信息用
     * @param wifiSID SSID
     * @return 频率
     */
    public String is5GHzTest(String wifiSID) {
        // Uses the same matching as is5GHz, but returns the matched frequencies as text and only
        // logs the band; the result is "" when nothing matches.
        String mFrequency = "";
        List<ScanResult> tempList = mWifiManager.getScanResults();
        if (tempList != null) {
            boolean is5GHz = false;
            boolean is24GHz = false;
            for (int i = 0; i < tempList.size(); i++) {
                ScanResult wifiInfo = tempList.get(i);
                if ((wifiInfo != null) && (!(TextUtils.isEmpty(wifiInfo.SSID)))) {
                    wifiSID = wifiSID.trim();
                    if (wifiSID.equals(wifiInfo.SSID.trim())) {
                        Log.d(TAG, "loginStatus: is5GHz: " + wifiSID + " wifi频段：" + wifiInfo.frequency);
                        // The first match is followed by a dash and the next is appended after it:
                        // matches at 2437 and 5180 give "2437-5180", and a single match gives
                        // "2437-".
                        if (!mFrequency.contains("-")) {
                            mFrequency = mFrequency + wifiInfo.frequency + "-";
                        } else {
                            mFrequency = mFrequency + wifiInfo.frequency;
                        }
                        if (!is5GHz) {
                            is5GHz = is5GHz(wifiInfo.frequency);
                        }
                        if (!is24GHz) {
                            is24GHz = is24GHz(wifiInfo.frequency);
                        }
                    }
                }
            }
            ELog.i(TAG, " is5GHz() is5GHz: ", is5GHz, " is24GHz: ", is24GHz);
            if ((is24GHz) && (is5GHz)) {
                //二合一网络
                Log.d(TAG, "loginStatus: is5GHz: " + wifiSID + " 二合一网络");
            } else if ((is24GHz) && (!is5GHz)) {
                //2.4g
                Log.d(TAG, "loginStatus: is5GHz: " + wifiSID + " 2.4G网络");
            } else if ((!is24GHz) && (is5GHz)) {
                //5g
                Log.d(TAG, "loginStatus: is5GHz: " + wifiSID + " 5G网络");
            }
        }
        return mFrequency;
    }

    /**
     * 获取wifi的信号强度
     *
     * @param level rssi
     * @return 0~3级信号，无效时为-1
     */
    public static int getWifiLevel(int level) {
        if (level == Integer.MAX_VALUE) return -1;
        // With 4 levels the system buckets the RSSI into 0 to 3, e.g. -100 dBm or weaker gives 0.
        return WifiManager.calculateSignalLevel(level, 4);
    }

    public static boolean is24GHz(int frequency) {
        // Both bounds are exclusive: channels from 2412 to 2484 MHz fall inside, but 2400 and 2500
        // do not.
        return frequency > 2400 && frequency < 2500;
    }

    public static boolean is5GHz(int frequency) {
        // Exclusive 4900–5900 MHz window, so 5180 and 5745 count while 6 GHz channels such as 5955
        // do not.
        return frequency > 4900 && frequency < 5900;
    }
}
