/*
 * Holds only string constants and no state: fourteen action names plus EXTRA_DATA. Each value is
 * this package name, a dot, then the constant's own name, so every value here differs from the
 * others.
 */
package com.bririvio.intelligent.brivaro;

public class BrivaroAction {
    public static final String ACTION_GET_VIDEO_CHANNELID = "com.bririvio.intelligent.brivaro.ACTION_GET_VIDEO_CHANNELID";
    /**
     * ACTION_DELETE_DEVICE_SUCCESS pairs with ACTION_DELETE_DEVICE_FAIL below, so code waiting on
     * deletion results has to match both strings.
     */
    public static final String ACTION_DELETE_DEVICE_SUCCESS = "com.bririvio.intelligent.brivaro.ACTION_DELETE_DEVICE_SUCCESS";
    public static final String ACTION_GET_VIDEO_DATA = "com.bririvio.intelligent.brivaro.ACTION_GET_VIDEO_DATA";
    public static final String ACTION_UPDATE_DEVICE_DETAIL = "com.bririvio.intelligent.brivaro.ACTION_UPDATE_DEVICE_DETAIL";
    public static final String ACTION_GET_DEVICE_STATUS = "com.bririvio.intelligent.brivaro.ACTION_GET_DEVICE_STATUS";
    public static final String ACTION_GET_WORK_MODE = "com.bririvio.intelligent.brivaro.ACTION_GET_WORK_MODE";
    /**
     * ACTION_MAIN_GET_DEVICE_STATUS is a separate value from ACTION_GET_DEVICE_STATUS, so matching
     * on one never matches the other.
     */
    public static final String ACTION_MAIN_GET_DEVICE_STATUS = "com.bririvio.intelligent.brivaro.ACTION_MAIN_GET_DEVICE_STATUS";
    public static final String ACTION_DELETE_DEVICE_FAIL = "com.bririvio.intelligent.brivaro.ACTION_DELETE_DEVICE_FAIL";
    public static final String ACTION_BIND_DEVICE_SUCCESS = "com.bririvio.intelligent.brivaro.ACTION_BIND_DEVICE_SUCCESS";

    public static final String ACTION_GET_DEVICE_LIST = "com.bririvio.intelligent.brivaro.ACTION_GET_DEVICE_LIST";
    public static final String ACTION_BRIVARO_LOGIN_FAIL = "com.bririvio.intelligent.brivaro.ACTION_BRIVARO_LOGIN_FAIL";

    public static final String ACTION_SET_BRIVARO_DEVICE_SUCCESS = "com.bririvio.intelligent.brivaro.ACTION_SET_BRIVARO_DEVICE_SUCCESS";
    public static final String ACTION_SET_BRIVARO_DEVICE_FAIL = "com.bririvio.intelligent.brivaro.ACTION_SET_BRIVARO_DEVICE_FAIL";
    /**
     * EXTRA_DATA follows the same prefix scheme but, unlike the other constants, has no ACTION_ in
     * its name.
     */
    public static final String EXTRA_DATA = "com.bririvio.intelligent.brivaro.EXTRA_DATA";
    public static final String ACTION_NET_CHANGED = "com.bririvio.intelligent.brivaro.ACTION_NET_CHANGED";


}
