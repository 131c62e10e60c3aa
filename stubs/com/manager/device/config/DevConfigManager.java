// Stand-in for the XM FunSDK (not served by any registry): reads and writes a camera's configs and sends it
// commands (door-lock users, remote unlock, reboot, cloud crypto number), answered from XMCloud's camera
// through the DevConfigInfo's listener on the main thread. Replies are {"Name": jsonName, jsonName: value}.
// A sleeping camera is woken for the call (as the screens expect: they put it back to sleep after each).
package com.manager.device.config;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.MsgContent;
import com.lib.XMCloud;
import com.lib.sdk.bean.doorlock.OPDoorLockProCmd;
import com.manager.device.DeviceManager;

import java.nio.charset.StandardCharsets;

/**
 * Calls answer from the camera record instead of a device: each wakes a sleeping camera first or
 * fails with E_DEV_CONNECT, then replies through XMCloud.post with {"Name", "Ret":100, name:
 * value}, giving an OnDevConfigResultListener onFunSDKResult before onFailed (negative result) or
 * onSuccess. Configs live in the camera's map, with fixed defaults for five names and
 * E_NOT_SUPPORTED otherwise; setDevConfig stores any parseable JSON, unwrapped from its name key,
 * without checking it. Commands cover door-lock user listing and unlock (Arg1 "00000" matches when
 * any lock exists), a reboot that only clears loggedIn, the cloud crypto number taken from the
 * camera token, and any other name read as a config.
 */
public class DevConfigManager {

    /** A config listener that also gets the raw SDK message before onSuccess / onFailed. */
    public interface OnDevConfigResultListener<T> extends DeviceManager.OnDevManagerListener<T> {
        void onFunSDKResult(Message msg, MsgContent content);
    }

    private final String devId;

    public static DevConfigManager create(String devId) {
        return com.manager.device.DeviceManager.getInstance().getDevConfigManager(devId);
    }

    public DevConfigManager(String devId) {
        this.devId = devId;
    }

    public void getDevConfig(DevConfigInfo info) {
        XMCloud.Camera c = XMCloud.camera(devId);
        String name = info.getJsonName();
        if (!DeviceManager.wakeIfAsleep(c)) {
            reply(info, XMCloud.MSG_GET_CONFIG, name, XMCloud.E_DEV_CONNECT, null);
            return;
        }
        String value = c.configs.get(name);
        if (value == null) {
            value = defaultConfig(c, name);
        }
        reply(info, XMCloud.MSG_GET_CONFIG, name, value == null ? XMCloud.E_NOT_SUPPORTED : 0, wrap(name, value));
    }

    public void setDevConfig(DevConfigInfo info) {
        XMCloud.Camera c = XMCloud.camera(devId);
        String name = info.getJsonName();
        if (!DeviceManager.wakeIfAsleep(c)) {
            reply(info, XMCloud.MSG_SET_CONFIG, name, XMCloud.E_DEV_CONNECT, null);
            return;
        }
        String value;
        try {
            Object data = JSON.parse(info.getJsonData());
            if (data instanceof JSONObject && ((JSONObject) data).containsKey(name)) {
                data = ((JSONObject) data).get(name);
            }
            value = JSON.toJSONString(data);
        } catch (Exception e) {
            reply(info, XMCloud.MSG_SET_CONFIG, name, XMCloud.E_NOT_SUPPORTED, null);
            return;
        }
        c.configs.put(name, value);
        reply(info, XMCloud.MSG_SET_CONFIG, name, 0, wrap(name, value));
    }

    public void setDevCmd(DevConfigInfo info) {
        XMCloud.Camera c = XMCloud.camera(devId);
        String name = info.getJsonName();
        JSONObject data = null;
        try {
            data = info.getJsonData() == null ? null : JSON.parseObject(info.getJsonData());
        } catch (Exception e) {
            data = null;
        }
        if (name == null && data != null) {
            name = data.getString("Name");
        }
        if (!DeviceManager.wakeIfAsleep(c)) {
            reply(info, XMCloud.MSG_CMD, name, XMCloud.E_DEV_CONNECT, null);
            return;
        }
        if (data != null && data.containsKey(OPDoorLockProCmd.JSON_NAME)) {
            doorLockCmd(c, info, name, data.getJSONObject(OPDoorLockProCmd.JSON_NAME));
        } else if ("OPMachine".equals(name)) {
            JSONObject op = data == null ? null : data.getJSONObject("OPMachine");
            if (op != null && "Reboot".equals(op.getString("Action"))) {
                c.loggedIn = false;
                reply(info, XMCloud.MSG_CMD, name, 0, wrap(name, "{}"));
            } else {
                reply(info, XMCloud.MSG_CMD, name, XMCloud.E_NOT_SUPPORTED, null);
            }
        } else if ("GetCloudCryNum".equals(name)) {
            reply(info, XMCloud.MSG_CMD, name, 0, wrap(name, "{\"CloudCryNum\":\"" + c.token + "\"}"));
        } else {
            // a command that reads a config (WifiRouteInfo, ...)
            String value = c.configs.get(name);
            if (value == null) {
                value = defaultConfig(c, name);
            }
            reply(info, XMCloud.MSG_CMD, name, value == null ? XMCloud.E_NOT_SUPPORTED : 0, wrap(name, value));
        }
    }

    private void doorLockCmd(XMCloud.Camera c, DevConfigInfo info, String name, JSONObject cmd) {
        String what = cmd == null ? null : cmd.getString("Cmd");
        if ("GetUsrInfo".equals(what)) {
            JSONArray locks = new JSONArray();
            for (String id : c.doorLockIds) {
                JSONObject lock = new JSONObject();
                lock.put("DoorLockID", id);
                locks.add(lock);
            }
            reply(info, XMCloud.MSG_CMD, name, 0, wrap(name, locks.toJSONString()));
        } else if ("RemoteOneKeyUnlock".equals(what)) {
            String lockId = cmd.getString("Arg1");
            boolean known = c.doorLockIds.contains(lockId) || ("00000".equals(lockId) && !c.doorLockIds.isEmpty());
            if (known) {
                c.unlocks++;
                reply(info, XMCloud.MSG_CMD, name, 0, wrap(name, "{\"Ret\":100}"));
            } else {
                reply(info, XMCloud.MSG_CMD, name, XMCloud.E_NOT_SUPPORTED, null);
            }
        } else {
            reply(info, XMCloud.MSG_CMD, name, XMCloud.E_NOT_SUPPORTED, null);
        }
    }

    /** The configs every camera has before the app changes them. */
    private static String defaultConfig(XMCloud.Camera c, String name) {
        if (name == null) {
            return null;
        }
        switch (name) {
            case "SystemInfo":
                return "{\"SoftWareVersion\":\"" + c.softwareVersion + "\",\"BuildTime\":\"2023-01-01 00:00:00\","
                        + "\"SerialNo\":\"" + c.sn + "\",\"HardWare\":\"XM530_80X20_8M\",\"HardWareVersion\":\"1.0\"}";
            case "WifiRouteInfo":
                return "{\"SignalLevel\":" + c.signalLevel + "}";
            case "System.Sleep":
                return "{\"LightSleep\":{\"Mode\":0,\"Param\":[{\"Delay\":300,\"Value\":0}]}}";
            case "Camera.Param":
                return "[{\"AeSensitivity\":3}]";
            case "Dev.ElectCapacity":
                return "{\"percent\":" + c.battery + "}";
            default:
                return null;
        }
    }

    private static String wrap(String name, String value) {
        if (value == null) {
            return null;
        }
        return "{\"Name\":\"" + name + "\",\"Ret\":100,\"" + name + "\":" + value + "}";
    }

    @SuppressWarnings("unchecked")
    private void reply(final DevConfigInfo info, final int msgId, final String name, final int result, final String json) {
        final DeviceManager.OnDevManagerListener l = info.getListener();
        if (l == null) {
            return;
        }
        XMCloud.post(() -> {
            if (l instanceof OnDevConfigResultListener) {
                Message msg = Message.obtain();
                msg.what = msgId;
                msg.arg1 = result;
                MsgContent content = new MsgContent(info.getSeq(), name,
                        json == null ? null : json.getBytes(StandardCharsets.UTF_8));
                ((OnDevConfigResultListener) l).onFunSDKResult(msg, content);
            }
            if (result < 0) {
                l.onFailed(devId, msgId, name, result);
            } else {
                l.onSuccess(devId, msgId, json);
            }
        });
    }
}
