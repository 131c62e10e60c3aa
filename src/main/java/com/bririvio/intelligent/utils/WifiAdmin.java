/*
 * Wraps the system WifiManager to turn Wi-Fi on, scan, and read the current BSSID. startScan
 * stores the scan list, and getWifiList reads it back.
 */
package com.bririvio.intelligent.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Wi-Fi 开关、扫描与当前连接
 */
public class WifiAdmin {
    private final WifiManager wifiManager;
    /**
     * This stays null until startScan has run.
     */
    private List<ScanResult> wifiList;

    public WifiAdmin(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    public void openWifi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    /** 开始扫描，并取得最近一次的扫描结果 */
    public void startScan() {
        // startScan only begins a scan, while getScanResults returns the results of the last
        // completed scan, so the stored list may come from before this call.
        wifiManager.startScan();
        wifiList = wifiManager.getScanResults();
    }

    public List<ScanResult> getWifiList() {
        return wifiList;
    }

    /** 当前连接的 BSSID，未连接时为 "NULL" */
    public String getBSSID() {
        WifiInfo info = wifiManager.getConnectionInfo();
        // The literal string "NULL" is returned when there is no connection, not a null reference.
        return info == null || info.getBSSID() == null ? "NULL" : info.getBSSID();
    }
}
