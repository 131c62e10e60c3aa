// Stand-in for the XM FunSDK (not served by any registry): the SDK's cache of the signed-in account's devices.
package com.manager.db;

import com.lib.XMCloud;

import java.util.LinkedHashMap;
import java.util.Map;

public class DevDataCenter {
    private static final DevDataCenter instance = new DevDataCenter();
    /** Door cameras that sleep between uses (wake before login). */
    private static final int[] LOW_POWER_TYPES = {21};

    private final Map<String, XMDevInfo> devs = new LinkedHashMap<>();

    public static DevDataCenter getInstance() {
        return instance;
    }

    private static String key(String devId) {
        return devId == null ? "" : devId.toLowerCase();
    }

    public synchronized XMDevInfo getDevInfo(String devId) {
        return devs.get(key(devId));
    }

    public synchronized boolean isDevExist(String devId) {
        return devs.containsKey(key(devId));
    }

    public synchronized void addDev(XMDevInfo info) {
        if (info != null && info.getDevId() != null) {
            devs.put(key(info.getDevId()), info);
        }
    }

    public synchronized void removeDev(String devId) {
        devs.remove(key(devId));
    }

    public synchronized void clear() {
        devs.clear();
    }

    public boolean isLowPowerDev(String devId) {
        XMDevInfo info = getDevInfo(devId);
        return info != null && isLowPowerDev(info.getDevType());
    }

    public boolean isLowPowerDev(int devType) {
        for (int t : LOW_POWER_TYPES) {
            if (t == devType) {
                return true;
            }
        }
        return false;
    }

    public boolean isLoginByAccount() {
        return XMCloud.current != null;
    }

    /** The session token of the signed-in account, or null. */
    public String getAccessToken() {
        XMCloud.Account a = XMCloud.currentAccount();
        return a == null ? null : Integer.toHexString((a.name + ":" + a.password).hashCode());
    }
}
