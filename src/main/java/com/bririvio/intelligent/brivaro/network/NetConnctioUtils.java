/*
 * Static checks for network connectivity and location service state, using Android system
 * services. Each check returns false when its system service is null.
 */
package com.bririvio.intelligent.brivaro.network;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @des 网络与定位状态
 */
public class NetConnctioUtils {

    /** 是否有可用的网络连接 */
    public static boolean isNetworkConnected(Context context) {
        // A null context counts as no network instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null and counts as disconnected. A network that exists but is
        // still connecting also returns false.
        return info != null && info.isConnected();
    }

    /** 定位服务（GPS 或网络定位）是否打开 */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        // Either provider being enabled is enough. Only both disabled returns false.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
