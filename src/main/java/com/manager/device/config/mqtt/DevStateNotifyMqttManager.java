/*
 * Bridges one shared MQTT client to app listeners that track device state, as a lazily created
 * singleton. The constructor points the client at a fixed server key, host and port and registers
 * this object for its callbacks. `onMqttInfo` turns client states into listener calls, and passes
 * incoming messages to `webSocketDataParse`. That parser updates cached `XMDevInfo` sleep and
 * master-control states in `DevDataCenter` and notifies every registered listener through a copied
 * list. Subscribed device IDs are recorded in `devList` so they can be subscribed again together,
 * and `release` tears everything down so that the next `getInstance` builds a fresh manager.
 */
package com.manager.device.config.mqtt;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellebex.DeviceConstant;
import com.lib.sdk.bean.StringUtils;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.manager.mqtt.MqttInfo;
import com.manager.mqtt.XMMqttManager;
import com.manager.websocket.WebSocketInfo;
import com.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DevStateNotifyMqttManager implements XMMqttManager.XMMqttListener {

    private WebSocketInfo webSocketInfo;

    private boolean isReconnecting = false;

    /**
     * Static, so it outlives one instance; it is set by the constructor and set to null by
     * `release`, after which the public client calls become no-ops.
     */
    private static XMMqttManager xmMqttManager;
    /**
     * `onMqttInfo` checks this, so client callbacks that arrive after `release` are dropped.
     */
    private static DevStateNotifyMqttManager devStateNotifyManager = null;

    public static String MQTT_KEY = "MQTT_SERVER";
    public static String MQTT_SUBSCRIBE_URL = "jfmq-v2.xmcsrv.net";
    //默认端口:1883
    public static int MQTT_SUBSCRIBE_PORT = 1883;

    /** MQTT 连接出错时的重试次数 */
    public static final int RETRY_TIMES = 3;
    /**
     * Only the state-5 branch changes this, counting down and never resetting, so the retry budget
     * is shared by the whole life of the instance.
     */
    private int mqttInitRetryTime = RETRY_TIMES;

    private boolean isMqttInit = false;

    /**
     * Flags keyed by device ID, written only by the add/remove methods below; clearing a flag
     * stores false rather than deleting the key.
     */
    private HashMap<String , Boolean> isSelfDelDevMap = new HashMap<>();
    private HashMap<String , Boolean> isSelfDelGroupMap = new HashMap<>();

    /** 已订阅的设备Id列表 */
    private List<String> devList = new ArrayList<>();

    /**
     * Keyed by `listener.hashCode()`, so two distinct listeners with equal hash codes cannot both
     * be registered, and removing one removes whichever is stored under that hash.
     */
    private HashMap<Integer, OnDevStateNotifyListener> notifyListenerHashMap = new HashMap<>();

    /**
     * Only configures and registers with the client; no connection is opened until `connectMqtt`
     * is called.
     */
    private DevStateNotifyMqttManager(Application application) {
        xmMqttManager = XMMqttManager.getInstance(application.getApplicationContext());
        xmMqttManager.setPrintLog(true);
        xmMqttManager.initMqttServerParam(MQTT_KEY, MQTT_SUBSCRIBE_URL, MQTT_SUBSCRIBE_PORT);
        xmMqttManager.addXMMqttListener(this);
    }

    /**
     * The `application` argument matters only on the first call, or on the first call after
     * `release`; later calls return the existing instance.
     */
    public static synchronized DevStateNotifyMqttManager getInstance(Application application) {
        if (devStateNotifyManager == null) {
            devStateNotifyManager = new DevStateNotifyMqttManager(application);
        }
        return devStateNotifyManager;
    }

    /**
     * Reports false while `webSocketInfo` is null, otherwise defers to its own connection flag.
     */
    public boolean webSocketIsConnect() {
        if (webSocketInfo == null) {
            return false;
        }
        return webSocketInfo.isConnect();
    }

    /**
     * Every method has an empty default, so implementers override only the events they need.
     */
    public interface OnDevStateNotifyListener {
        default void onConnected() {}
        default void onReconnecting() {}
        default void onReconnected() {}
        default void onDisconnected() {}

        default void onDevErrorState(String SN, String key, Object value, JSONObject allJsonObject) {}
        default void onDevSleepState(String SN, Object value, JSONObject allJsonObject) {}
        default void onDevMasterCtrlState(String SN, Object value, JSONObject allJsonObject) {}
        default void onDevFunState(String SN, String key, Object value, JSONObject allJsonObject) {}

        //MQTT 反初始化结果回调
        default void onUnInit(boolean isOk) {}
    }

    /**
     * Null listeners are ignored, and a second add under the same hash code keeps the first
     * listener; after `release` the map is null and adds do nothing.
     */
    public synchronized void addNotifyListener(OnDevStateNotifyListener listener) {
        if (listener != null && notifyListenerHashMap != null) {
            if (!notifyListenerHashMap.containsKey(listener.hashCode())) {
                notifyListenerHashMap.put(listener.hashCode(), listener);
            }
        }
    }

    /**
     * Lookup is by hash code, matching how `addNotifyListener` stored the entry.
     */
    public synchronized void removeNotifyListener(OnDevStateNotifyListener listener) {
        if (notifyListenerHashMap != null && listener != null) {
            if (notifyListenerHashMap.containsKey(listener.hashCode())) {
                notifyListenerHashMap.remove(listener.hashCode());
            }
        }
    }

    /**
     * Returns a copy taken under the lock, so listeners can add or remove themselves during a
     * callback without disturbing the iteration; it is empty after `release`.
     */
    private synchronized List<OnDevStateNotifyListener> snapshotNotifyListeners() {
        if (notifyListenerHashMap == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(notifyListenerHashMap.values());
    }

    /**
     * The four dispatch helpers share this pattern: they iterate a snapshot outside the lock and
     * skip null entries.
     */
    private void dealWithDevErrorState(String SN, String key, Object value, JSONObject allJsonObject) {
        if (notifyListenerHashMap != null) {
            for (OnDevStateNotifyListener listener : snapshotNotifyListeners()) {
                if (listener != null) {
                    listener.onDevErrorState(SN, key, value, allJsonObject);
                }
            }
        }
    }

    private void dealWithDevSleepState(String SN, Object value, JSONObject allJsonObject) {
        if (notifyListenerHashMap != null) {
            for (OnDevStateNotifyListener listener : snapshotNotifyListeners()) {
                if (listener != null) {
                    listener.onDevSleepState(SN, value, allJsonObject);
                }
            }
        }
    }

    private void dealWithDevMasterCtrlState(String SN, Object value, JSONObject allJsonObject) {
        if (notifyListenerHashMap != null) {
            for (OnDevStateNotifyListener listener : snapshotNotifyListeners()) {
                if (listener != null) {
                    listener.onDevMasterCtrlState(SN, value, allJsonObject);
                }
            }
        }
    }

    private void dealWithDevFunState(String SN, String key, Object value, JSONObject allJsonObject) {
        if (notifyListenerHashMap != null) {
            for (OnDevStateNotifyListener listener : snapshotNotifyListeners()) {
                if (listener != null) {
                    listener.onDevFunState(SN, key, value, allJsonObject);
                }
            }
        }
    }

    /**
     * Also used by the error branch of `onMqttInfo` to retry.
     */
    public void connectMqtt() {
        if (xmMqttManager != null) {
            xmMqttManager.connectMqtt();
        }
    }

    /**
     * Client states are numeric: 1 connected, 2 reconnected, 4 message received, 5 error, 6 uninit
     * result; any other state is ignored. Listener callbacks run on the client's callback thread,
     * which is logged first.
     */
    @Override
    public void onMqttInfo(MqttInfo mqttInfo) {
        LogUtils.debugInfo("[APP_MQTT]->", "currentThread " + Thread.currentThread().getName());
        if (devStateNotifyManager == null) {
            return;
        }
        // 1: 已连接
        if (mqttInfo.getState() == 1) {
            LogUtils.debugInfo("[APP_MQTT]->", "MQTT 已经连接");
            if (notifyListenerHashMap != null) {
                for (OnDevStateNotifyListener listener : snapshotNotifyListeners()) {
                    if (listener != null) {
                        listener.onConnected();
                    }
                }
            }
        // 5: 出错，重试连接
        } else if (mqttInfo.getState() == 5) {
            // Post-decrement with a start of 3 retries at counter values 3, 2 and 1; the fourth
            // error sees 0 and only logs.
            if (mqttInitRetryTime-- > 0) {
                connectMqtt();
            } else {
                LogUtils.debugInfo("[APP_MQTT]->", "MQTT初始化失败,重试次数已达上限");
            }
        // 4: 收到数据
        } else if (mqttInfo.getState() == 4) {
            LogUtils.debugInfo("[APP_MQTT]->", mqttInfo.getStrMsg());
            // Message text goes straight to the parser; the parser returns early on null.
            webSocketDataParse(mqttInfo.getStrMsg());
        // 2: 重连成功
        } else if (mqttInfo.getState() == 2) {
            if (notifyListenerHashMap != null) {
                for (OnDevStateNotifyListener listener : snapshotNotifyListeners()) {
                    if (listener != null) {
                        listener.onReconnected();
                    }
                }
            }
        // 6: 反初始化结果
        } else if (mqttInfo.getState() == 6) {
            LogUtils.debugInfo("[APP_MQTT]->", "MQTT unInit result back！");
            // Unlike the other branches, this has no null check on the map, but
            // `snapshotNotifyListeners` returns an empty list in that case.
            for (OnDevStateNotifyListener listener : snapshotNotifyListeners()) {
                if (listener != null) {
                    // An error ID of 0 is reported as success; any other value is reported as
                    // failure.
                    listener.onUnInit(mqttInfo.getErrorId() == 0);
                }
            }
        }
    }

    /**
     * Subscribes both topics, `devicemsg` and `status`, for every recorded ID. Nothing is sent
     * when no ID has been recorded.
     */
    public void subscribeAllDevIdsByMqtt() {
        if (xmMqttManager == null) {
            return;
        }
        if (devList == null || devList.isEmpty()) {
            return;
        }
        LogUtils.debugInfo("[APP_MQTT]->", "mqtt订阅全部设备，设备数量：" + devList.size());
        xmMqttManager.subscribe("devicemsg", devList);
        xmMqttManager.subscribe("status", devList);
    }


    /**
     * Subscribes first, then records each non-null ID not already present. For example, passing
     * ["A","A",null] leaves `devList` with one "A" added.
     */
    public void subscribeDevIdsByMqtt (List<String> subList) {
        if (xmMqttManager == null) {
            return;
        }
        if (subList == null || subList.isEmpty()) {
            return;
        }
        LogUtils.debugInfo("[APP_MQTT]->", "mqtt订阅设备，设备数量：" + subList.size());
        xmMqttManager.subscribe("devicemsg", subList);
        xmMqttManager.subscribe("status", subList);
        for (String subSn : subList) {
            if (subSn != null) {
                if (!devList.contains(subSn)) {
                    devList.add(subSn);
                }
            }
        }
    }


    /**
     * IDs are unsubscribed from both topics but stay in `devList`, so a later
     * `subscribeAllDevIdsByMqtt` includes them again.
     */
    public void unSubscribeDevIdsByMqtt (List<String> unSubList) {
        if (xmMqttManager == null) {
            return;
        }
        if (unSubList == null || unSubList.isEmpty()) {
            return;
        }
        LogUtils.debugInfo("[APP_MQTT]->", "mqtt取消订阅设备，设备数量：" + unSubList.size());
        xmMqttManager.unSubscribe("devicemsg", unSubList);
        xmMqttManager.unSubscribe("status", unSubList);
    }

    public void closeCurrentConnect() {
        if (xmMqttManager != null) {
            xmMqttManager.closeMqtt();
        }
    }

    /**
     * The order is: close the connection, release the client, clear the listeners under the same
     * lock as add and remove, then drop the singleton so that `getInstance` creates a new one.
     */
    public void release() {
        closeCurrentConnect();
        if (xmMqttManager != null) {
            xmMqttManager.release();
            xmMqttManager = null;
        }
        synchronized (this) {
            if (notifyListenerHashMap != null) {
                notifyListenerHashMap.clear();
                notifyListenerHashMap = null;
            }
        }
        devStateNotifyManager = null;
    }


    /**
     * Public so that callers other than `onMqttInfo` can feed message text; the results go only to
     * listeners and the device cache.
     */
    public void webSocketDataParse(String dataStr) {
        if (dataStr == null) {
            return;
        }
        // The expected payload is an object: {"sn": ..., "props": [{"propCode": ..., "propValue":
        // ..., "events": [...]}]}. A missing or non-string "sn" leaves deviceSN null, and items
        // are still dispatched with a null SN.
        // Text that is not valid JSON, or a top-level value that isn't a JSON object, is ignored.
        Object parsed;
        try {
            parsed = JSON.parse(dataStr);
        } catch (Exception e) {
            LogUtils.debugInfo("[APP_MQTT]->", "webSocketDataParse " + e.getMessage());
            return;
        }
        if (!(parsed instanceof JSONObject)) {
            return;
        }
        JSONObject jsonObject = (JSONObject) parsed;
        // An empty object carries neither `sn` nor `props`, so there is nothing to dispatch.
        if (jsonObject == null || jsonObject.isEmpty()) {
            return;
        }
        String deviceSN = null;
        if (jsonObject.containsKey("sn")) {
            Object objSn = jsonObject.get("sn");
            if (objSn instanceof String) {
                deviceSN = (String)objSn;
            }
        }
        if (jsonObject.containsKey("props")) {
            Object devDataObj = jsonObject.get("props");
            if (devDataObj instanceof JSONArray) {
                JSONArray jsonArrayData = (JSONArray)devDataObj;
                if (!jsonArrayData.isEmpty()) {
                    for (int i = 0; i < jsonArrayData.size(); i++) {
                        // Props entries that are not JSON objects, including null, are skipped.
                        Object item = jsonArrayData.get(i);
                        if (!(item instanceof JSONObject)) {
                            continue;
                        }
                        JSONObject itemObj = (JSONObject) item;
                        String code = null;
                        if (itemObj.containsKey("propCode")) {
                            Object codeObj = itemObj.get("propCode");
                            if (codeObj instanceof String) {
                                code = (String)codeObj;
                            }
                        }

                        Object propValue = null;
                        if (itemObj.containsKey("propValue")) {
                            propValue = itemObj.get("propValue");
                        }

                        // An `events` array is forwarded as an error-state callback, using the
                        // prop code as the key, and only when the code is a string; the same item
                        // can still match a status type below.
                        if (itemObj.containsKey("events")) {
                            Object eventsObj = itemObj.get("events");
                            if (eventsObj instanceof JSONArray) {
                                JSONArray arrayDatas = (JSONArray)eventsObj;
                                if (code != null) {
                                    dealWithDevErrorState(deviceSN, code, arrayDatas, jsonObject);
                                }
                            }
                        }
                        // Without a string prop code no status type can match, so the item is
                        // done.
                        if (code == null) {
                            continue;
                        }
                        // Finds the first `DevFunStatus` whose event ID equals the code; the outer
                        // break at the end stops the search after that match. Type 0 is sleep, 3
                        // is master control and 1 is a function state; other types do nothing.
                        for (DeviceConstant.DevStateConstant.DevFunStatus devFunStatus : DeviceConstant.DevStateConstant.DevFunStatus.values()) {
                            if (StringUtils.contrast(devFunStatus.getEventId(), code)) {
                                switch (devFunStatus.getType()) {
                                    // 睡眠状态
                                    case 0:
                                        // A missing or null `propValue` causes neither a cache
                                        // update nor a callback.
                                        if (propValue != null) {
                                            // A device absent from the cache still gets its
                                            // listeners notified; only the local state update is
                                            // skipped.
                                            XMDevInfo devInfo = DevDataCenter.getInstance().getDevInfo(deviceSN);
                                            if (devInfo != null) {
                                                if (propValue instanceof String) {
                                                    String state = (String) propValue;
                                                    // Matching ignores case. DEEP_SLEEP is the only
                                                    // sleep value that also sets the master-control
                                                    // state. A non-string or unmatched value leaves the
                                                    // cached state unchanged, but it is still logged and
                                                    // dispatched.
                                                    if (DeviceConstant.DevStateEnum.PREPARE_SLEEP.getDevState().equalsIgnoreCase(state)) {
                                                        devInfo.setDevState(6);
                                                    } else if (DeviceConstant.DevStateEnum.LIGHT_SLEEP.getDevState().equalsIgnoreCase(state)) {
                                                        devInfo.setDevState(2);
                                                    } else if (DeviceConstant.DevStateEnum.DEEP_SLEEP.getDevState().equalsIgnoreCase(state)) {
                                                        devInfo.setDevState(5);
                                                        devInfo.setDevMasterCtrlState(5);
                                                    } else if (DeviceConstant.DevStateEnum.WAKE_UP.getDevState().equalsIgnoreCase(state)) {
                                                        devInfo.setDevState(3);
                                                    }
                                                }
                                                LogUtils.debugInfo("[APP_IDR]->", "设备状态:" + devInfo.getDevState());
                                            }
                                            // Listeners receive the raw `propValue` and the whole
                                            // message, not the mapped number.
                                            dealWithDevSleepState(deviceSN, propValue, jsonObject);
                                        }
                                        break;
                                    // 主控状态
                                    case 3:
                                        if (propValue != null) {
                                            XMDevInfo devInfo = DevDataCenter.getInstance().getDevInfo(deviceSN);
                                            if (devInfo != null) {
                                                if (propValue instanceof String) {
                                                    String state = (String) propValue;
                                                    // Only the two master-control values change the
                                                    // cache; anything else is passed to listeners
                                                    // unchanged.
                                                    if (DeviceConstant.DevStateEnum.MASTER_CTRL_SLEEP.getDevState().equalsIgnoreCase(state)) {
                                                        devInfo.setDevMasterCtrlState(2);
                                                    } else if (DeviceConstant.DevStateEnum.MASTER_CTRL_WAKE.getDevState().equalsIgnoreCase(state)) {
                                                        devInfo.setDevMasterCtrlState(4);
                                                    }
                                                }
                                                LogUtils.debugInfo("[APP_IDR]->", "主控状态:" + devInfo.getDevMasterCtrlState());
                                            }
                                            dealWithDevMasterCtrlState(deviceSN, propValue, jsonObject);
                                        }
                                        break;
                                    // 功能状态
                                    case 1:
                                        if (propValue != null) {
                                            // Function states are never cached here; listeners get
                                            // the code as the key, together with the raw value.
                                            dealWithDevFunState(deviceSN, code, propValue, jsonObject);
                                        }
                                        break;
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    // 标记设备为自己删除
    public void addDelIdentify(String devId) {
        // The map is never set to null in this class, so the guard only protects against a null
        // map. A null `devId` is stored as a normal `HashMap` key.
        if(isSelfDelDevMap == null) {
            return;
        }

        isSelfDelDevMap.put(devId, true);
    }

    // 取消设备的自删除标记
    public void removeDelIdentify(String devId) {
        if(isSelfDelDevMap == null) {
            return;
        }

        // Stores false rather than removing the entry, so the device's key stays in the map.
        isSelfDelDevMap.put(devId, false);
    }

    // 标记分组为自己删除
    public void addDelGroupIdenify(String groupId) {
        if(isSelfDelGroupMap == null) {
            return;
        }

        // Same flag pattern as for devices, kept in a separate map for group IDs.
        isSelfDelGroupMap.put(groupId, true);
    }

    // 取消分组的自删除标记
    public void removeDelGroupIdenify(String groupId) {
        if(isSelfDelGroupMap == null) {
            return;
        }

        isSelfDelGroupMap.put(groupId, false);
    }


}
