// Stand-in for the XM cloud servers and the cameras that the native FunSDK reaches (not served by any
// registry): accounts with their device lists, shares between accounts, and each camera's login, power
// state, configs, alarms and firmware, kept in memory. FunSDK, the managers and the share server answer
// from it, through the same callbacks and message ids the app handles.
package com.lib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class XMCloud {

    // message ids of the answers (the app does not switch on the account ones)
    public static final int MSG_LOGIN = 5000;
    public static final int MSG_REGISTER = 5001;
    public static final int MSG_CHECK_USER = 5002;
    public static final int MSG_SEND_CODE = 5003;
    public static final int MSG_ADD_DEV = 5004;
    public static final int MSG_DELETE_DEV = 5005;
    public static final int MSG_MODIFY_PWD = 5006;
    public static final int MSG_BIND_PHONE = 5007;
    public static final int MSG_DEV_STATE = 5009;
    public static final int MSG_LOGIN_DEV = 5010;
    public static final int MSG_GET_CONFIG = 5128;
    public static final int MSG_SET_CONFIG = 5129;
    public static final int MSG_CMD = 5131;
    public static final int MSG_WAKE_UP = 5142;
    public static final int MSG_SLEEP = 5143;
    public static final int MSG_START_TALK = 5556;
    public static final int MSG_STOP_TALK = 5558;

    // error ids
    public static final int E_NO_USER = -604000;        // account unknown or password wrong
    public static final int E_USER_EXISTS = -604012;    // account name already taken
    public static final int E_PWD_FORMAT = -604018;     // password shorter than 8
    public static final int E_DEV_EXISTS = -604101;     // device already in the list
    public static final int E_NOT_LOGIN = -10000;       // no account signed in
    public static final int E_TIMEOUT = -10005;
    public static final int E_DEV_PWD = -11301;         // device password wrong
    public static final int E_DEV_USER = -11302;        // device user unknown
    public static final int E_DEV_CONNECT = -11307;     // device asleep or offline: wake it first
    public static final int E_NOT_SUPPORTED = -11406;   // config not known to the device

    /** An XM cloud account. */
    public static class Account {
        public String name;
        public String password;
        public String phone;
        public final List<String> devs = new ArrayList<>();
    }

    /** A camera; state in the app's scale: 0 offline, 1 online, 2 asleep, 4 woken, 5 deep sleep. */
    public static class Camera {
        public String sn;
        public String user = "admin";
        public String password = "";
        public int state = 1;
        public int type = 21;
        public String token;
        public int battery = 80;
        public int signalLevel = 3;
        public String softwareVersion = "V1.0.0";
        public String newVersion;          // firmware waiting on the server, or null
        public boolean loggedIn;
        public boolean talking;
        public final Map<String, String> configs = new LinkedHashMap<>();
        public final List<String[]> alarms = new ArrayList<>();   // {id, event, startTime, pic}
        public final List<String[]> cloudRecords = new ArrayList<>(); // {startTime, endTime} "yyyy-MM-dd HH:mm:ss"
        public final List<String> doorLockIds = new ArrayList<>();
        public int unlocks;
    }

    /** A device shared from one account to another; state 0 waiting, 1 accepted, 2 refused. */
    public static class Share {
        public String shareId;
        public String devId;
        public String devName;
        public String from;
        public String to;
        public String powers;
        public int state;
    }

    public static final Map<String, Account> accounts = new LinkedHashMap<>();
    public static final Map<String, Camera> cameras = new LinkedHashMap<>();
    public static final List<Share> shares = new ArrayList<>();
    /** A camera in front of the phone, waiting to scan a Wi-Fi QR code, or null. */
    public static Camera cameraAwaitingWifi;
    /** The account signed in on this phone, or null. */
    public static String current;
    private static int nextShareId = 1;

    private XMCloud() {
    }

    /** The camera of this serial number: every serial the app names is a camera that answers. */
    public static synchronized Camera camera(String sn) {
        String key = sn == null ? "" : sn.toLowerCase();
        Camera c = cameras.get(key);
        if (c == null) {
            c = new Camera();
            c.sn = sn;
            c.token = "tk" + Integer.toHexString(key.hashCode());
            c.doorLockIds.add("00001");
            cameras.put(key, c);
        }
        return c;
    }

    /** The SDK's record of a camera, as the account's device list holds it. */
    public static com.manager.db.XMDevInfo devInfo(Camera c) {
        com.lib.sdk.struct.SDBDeviceInfo s = new com.lib.sdk.struct.SDBDeviceInfo();
        com.basic.G.SetValue(s.st_0_Devmac, c.sn);
        com.basic.G.SetValue(s.st_1_Devname, c.sn);
        com.basic.G.SetValue(s.st_4_loginName, c.user);
        com.basic.G.SetValue(s.st_5_loginPsw, c.password);
        s.st_7_nType = c.type;
        com.manager.db.XMDevInfo info = new com.manager.db.XMDevInfo();
        info.sdbDevInfoToXMDevInfo(s);
        info.setDevState(c.state);
        return info;
    }

    public static synchronized Account currentAccount() {
        return current == null ? null : accounts.get(current);
    }

    public static synchronized Share newShare(String devId, String from, String to, String powers) {
        Share s = new Share();
        s.shareId = String.valueOf(nextShareId++);
        s.devId = devId;
        s.devName = devId;
        s.from = from;
        s.to = to;
        s.powers = powers;
        shares.add(s);
        return s;
    }

    /**
     * The camera raises an alarm (a ring "DoorLockCall", ...): it is kept for the cloud album and pushed to
     * the phones that linked the camera. pic is the picture's file, or null.
     */
    public static void alarm(String sn, String event, String pic) {
        Camera c = camera(sn);
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
        String id;
        synchronized (XMCloud.class) {
            id = String.valueOf(System.currentTimeMillis()) + c.alarms.size();
            c.alarms.add(new String[]{id, event, time, pic});
        }
        com.alibaba.fastjson.JSONObject a = new com.alibaba.fastjson.JSONObject(true);
        a.put("ID", id);
        a.put("Event", event);
        a.put("StartTime", time);
        a.put("Pic", pic);
        a.put("DevMac", sn);
        com.alibaba.fastjson.JSONObject root = new com.alibaba.fastjson.JSONObject();
        root.put("AlarmInfo", a);
        com.manager.push.XMPushManager.deliver(sn, root.toJSONString());
    }

    /** Forgets every account, camera and share (a fresh cloud). */
    public static synchronized void reset() {
        accounts.clear();
        cameras.clear();
        shares.clear();
        current = null;
        cameraAwaitingWifi = null;
        nextShareId = 1;
    }

    /** Hands a result to the main thread, as the SDK's message loop does. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Delivers a FunSDK message to a registered result handler on the main thread. */
    public static void send(final IFunSDKResult to, int what, int arg1, int arg2, final MsgContent content) {
        if (to == null) {
            return;
        }
        final Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        post(new Runnable() {
            @Override
            public void run() {
                to.OnFunSDKResult(msg, content == null ? new MsgContent() : content);
            }
        });
    }
}
