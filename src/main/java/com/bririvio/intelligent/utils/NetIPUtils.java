/*
 * Finds the device's local IPv4 address by walking its network interfaces. It also offers a region
 * lookup that has no service behind it, so that method logs the IP and returns "".
 */
package com.bririvio.intelligent.utils;

import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 手机 IP 与其所在地区
 */
public class NetIPUtils {
    private static final String TAG = "NetIPUtils";

    /**
     * 本机的 IPv4 地址（非回环），没有时返回 ""
     */
    public static String initNetWorkIpAddress2() {
        try {
            // Interfaces and their addresses are taken in enumeration order, and the first
            // non-loopback IPv4 address is returned; IPv6 addresses are skipped, and any exception
            // is logged and gives "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "initNetWorkIpAddress2: " + e.getMessage());
        }
        return "";
    }

    /**
     * IP 所在地区，形如 "江苏省苏州市 电信"。本应用没有配置 IP 归属地服务，地区未知时返回 ""，
     * 调用方此时不填省市。
     */
    public static String getCityByIp(String ip) {
        Log.d(TAG, "getCityByIp: no region service for " + ip);
        return "";
    }
}
