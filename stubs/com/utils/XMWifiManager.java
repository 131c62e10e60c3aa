// Stand-in for the XM FunSDK (not served by any registry): reads the phone's Wi-Fi (connection, DHCP,
// scan results) for the camera's Wi-Fi setup.
package com.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;

public class XMWifiManager {
    private static XMWifiManager instance;
    private final WifiManager wifiManager;

    private XMWifiManager(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized XMWifiManager getInstance(Context context) {
        if (instance == null) {
            instance = new XMWifiManager(context);
        }
        return instance;
    }

    public WifiInfo getWifiInfo() {
        return wifiManager.getConnectionInfo();
    }

    public DhcpInfo getDhcpInfo() {
        return wifiManager.getDhcpInfo();
    }

    public String getSSID() {
        WifiInfo info = getWifiInfo();
        return info == null ? null : info.getSSID();
    }

    @SuppressLint("MissingPermission")
    public ScanResult getCurScanResult(String ssid) {
        for (ScanResult r : wifiManager.getScanResults()) {
            if (r.SSID != null && r.SSID.equals(ssid)) {
                return r;
            }
        }
        return null;
    }

    /** The MAC address of wlan0, "aa:bb:..", or "" when there is none. */
    public static String getWiFiMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if ("wlan0".equals(ni.getName()) && ni.getHardwareAddress() != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : ni.getHardwareAddress()) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        sb.append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            // no interfaces
        }
        return "";
    }
}
