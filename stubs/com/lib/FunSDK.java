// Stand-in for the XM FunSDK (not served by any registry; the real one is native): the static calls the
// app makes, answered from the cameras of XMCloud through IFunSDKResult messages on the main thread.
package com.lib;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FunSDK {

    private static final String TAG = "FunSDK";
    private static final Map<Integer, IFunSDKResult> users = new HashMap<>();
    private static final Map<Integer, Integer> attrs = new HashMap<>();
    private static final Map<Integer, String> talks = new HashMap<>();
    /** Handles of the SDK objects made by calls (wake-ups), until destroyed. */
    private static final java.util.Set<Integer> objects = new java.util.HashSet<>();
    private static int nextId = 1;

    /** Translation of a text key; without language files the key is the text. */
    public static String TS(String key) {
        return key;
    }

    public static void Log(String text) {
        Log.d(TAG, String.valueOf(text));
    }

    /** Registers a result handler; an id already given keeps its number. */
    public static synchronized int GetId(int id, IFunSDKResult result) {
        if (id <= 0 || !users.containsKey(id)) {
            id = nextId++;
        }
        users.put(id, result);
        return id;
    }

    public static synchronized void UnRegUser(int id) {
        users.remove(id);
    }

    static synchronized IFunSDKResult user(int id) {
        return users.get(id);
    }

    public static synchronized void SetFunIntAttr(int attr, int value) {
        attrs.put(attr, value);
    }

    /** The device's login packed for sharing: Base64 of "devId,user,password,type". */
    public static String EncDevInfo(String devId, String user, String pwd, int type) {
        String plain = devId + "," + (user == null ? "" : user) + "," + (pwd == null ? "" : pwd) + "," + type;
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The camera's local token, known once the phone has reached the camera. */
    public static String DevGetLocalEncToken(String devId) {
        XMCloud.Camera c = XMCloud.camera(devId);
        return c.state == 0 ? "" : c.token;
    }

    public static int DevWakeUp(int id, String sn, int seq) {
        return wake(id, sn, seq);
    }

    public static int DevWakeUpExt(int id, String sn, String cmd, boolean needSolid, int seq) {
        return wake(id, sn, seq);
    }

    private static int wake(int id, String sn, int seq) {
        XMCloud.Camera c = XMCloud.camera(sn);
        int result;
        if (c.state == 0 || c.state == 5) {
            result = XMCloud.E_DEV_CONNECT;   // offline or in deep sleep: cannot be woken
        } else {
            c.state = 4;
            result = 0;
        }
        XMCloud.send(user(id), XMCloud.MSG_WAKE_UP, result, 0, new MsgContent(seq, sn, null));
        synchronized (FunSDK.class) {
            int handle = nextId++;
            objects.add(handle);
            return handle;
        }
    }

    public static synchronized void DestoryObj(int handle, int type) {
        objects.remove(handle);
    }

    /** Asks the server for the state; the answer is message 5009, then GetDevState reads it. */
    public static int SysGetDevState(int id, String sn, int seq) {
        XMCloud.camera(sn);
        XMCloud.send(user(id), XMCloud.MSG_DEV_STATE, 0, 0, new MsgContent(seq, sn, null));
        return 0;
    }

    /** Server state: 1 woken, 2 asleep, 3 deep sleep, -1 offline. */
    public static int GetDevState(String sn, int type) {
        switch (XMCloud.camera(sn).state) {
            case 0:
                return -1;
            case 2:
                return 2;
            case 5:
                return 3;
            default:
                return 1;
        }
    }

    public static int DevSleep(int id, String sn, int seq) {
        XMCloud.Camera c = XMCloud.camera(sn);
        if (c.state != 0) {
            c.state = 2;
            c.loggedIn = false;
        }
        XMCloud.send(user(id), XMCloud.MSG_SLEEP, 0, 0, new MsgContent(seq, sn, null));
        return 0;
    }

    /** Opens a talk channel to the camera; the answer is message 5556 (arg1 < 0: failed). */
    public static synchronized int DevStartAVTalk(int id, String devId, String json, int timeout, int seq) {
        XMCloud.Camera c = XMCloud.camera(devId);
        int handle = nextId++;
        int result = c.state == 1 || c.state == 4 ? 0 : XMCloud.E_DEV_CONNECT;
        if (result == 0) {
            c.talking = true;
            talks.put(handle, devId);
        }
        XMCloud.send(user(id), XMCloud.MSG_START_TALK, result, 0, new MsgContent(seq, json, null));
        return handle;
    }

    public static synchronized int DevSendAVTalkData(int handle, String json, byte[] data, int len) {
        return talks.containsKey(handle) ? len : -1;
    }

    public static synchronized int DevStopAVTalkData(int handle) {
        String devId = talks.remove(handle);
        if (devId != null) {
            XMCloud.camera(devId).talking = false;
        }
        return 0;
    }
}
