/*
 * Reports whether location is on, counting either the GPS or the network provider as enabled; a
 * missing LocationManager returns false.
 */
package com.bririvio.intelligent.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * 定位服务开关
 */
public class GPSUtil {

    public static boolean isOpenGps(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
