/*
 * Keeps one websocket connection open for device-state notifications and passes what arrives to
 * registered listeners. The single instance builds an OkHttp client whose interceptor adds app and
 * login headers, then registers itself as the listener of XMWebSocketManager. State callbacks
 * drive two mechanisms: a heartbeat Timer that runs while connected, and a delayed Handler
 * reconnect that is posted after a disconnect or a reconnecting state. Text messages are parsed as
 * JSON, and each entry of their props array becomes error, sleep or function callbacks. Subscribe,
 * unsubscribe and send only write when connected; otherwise they start a connect and drop the
 * data. release tears everything down and clears the singleton, so the next getInstance builds a
 * fresh one.
 */
package com.manager.device.config.websocket;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellebex.DeviceConstant;
import com.lib.sdk.bean.StringUtils;
import com.manager.XMFunSDKManager;
import com.manager.db.DevDataCenter;
import com.manager.websocket.WebSocketInfo;
import com.manager.websocket.XMWebSocketManager;
import com.utils.LogUtils;
import com.utils.XUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * websocket管理
 */
public class DevStateNotifyManager implements XMWebSocketManager.XMWebSocketListener {
    /**
     * Every connect uses this URL, whether it comes from a caller, the reconnect runnable or the
     * heartbeat task. It is public, static and not final, so assigning it changes the target of
     * later connects.
     */
    public static String DEV_STATE_NOTIFY_URL = "wss://notify-ws.example/websocket/server";

    /**
     * Static, so the reconnect runnable and the heartbeat task can reach it. release sets it to
     * null, and after that connect, send and subscribe do nothing.
     */
    private static XMWebSocketManager xmWebSocketManager;
    private static DevStateNotifyManager devStateNotifyManager;
    /**
     * Both periods are in seconds and are multiplied by 1000 when scheduled, so the default 15
     * becomes 15000 ms.
     */
    private int reConnectPeriod = DEFAULT_PERIOD;
    /**
     * No setter exists for this value, so the heartbeat stays at the default: first run after 15
     * s, then every 15 s.
     */
    private int heartTimePeriod = DEFAULT_PERIOD;
    /**
     * Null means no heartbeat is running. startHeartTimer relies on this so it never stacks a
     * second Timer.
     */
    private Timer heartTimer;
    private static final int DEFAULT_PERIOD = 15;
    /**
     * Holds the latest snapshot from onWebSocketState. It stays null until the first callback, so
     * webSocketIsConnect returns false until then.
     */
    private WebSocketInfo webSocketInfo;
    /**
     * Flag maps keyed by id. The remove methods store false instead of deleting the key, so an id
     * stays present once it has been flagged.
     */
    private HashMap<String, Boolean> isSelfDelDevMap = new HashMap<>();
    private HashMap<String, Boolean> isSelfDelGroupMap = new HashMap<>();
    private ReConnectHandler reConnectHandler;
    /**
     * Set when state 3 arrives and cleared on the next state 1. It decides whether listeners get
     * onReconnected or onConnected.
     */
    private boolean isReconnecting = false;
    /**
     * Keyed by the listener's hashCode. A second listener with an equal hashCode is not added, and
     * removing by hashCode removes whichever listener is stored under that key.
     */
    private HashMap<Integer, OnDevStateNotifyListener> notifyListenerHashMap = new HashMap<>();

    /**
     * 构造 websocket
     */
    private DevStateNotifyManager(Application application) {
        // The token is read once, here. The header interceptor captures this value, so a later
        // login token is only sent after release and a new getInstance.
        String loginToken = DevDataCenter.getInstance().getAccessToken();
        // A missing token is only logged. Construction continues, and the Authorization header is
        // sent as an empty string.
        if (StringUtils.isStringNULL(loginToken)) {
            LogUtils.debugInfo("loginToken", "loginToken null");
        }

        final String finalLoginToken = loginToken;
        final String appId = XUtils.getPushToken(application);
        // 日志显示级别
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        //新建log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs the full headers and bodies of the requests and responses that pass
        // through this client.
        loggingInterceptor.setLevel(level);

        // Runs on each request the client makes. appKey and language are read per request, while
        // appId and the token are fixed values captured at construction.
        Interceptor headerInterceptor = chain -> {
            Request original = chain.request();
            Request.Builder requestBuilder = original.newBuilder()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("appId", appId)
                    .addHeader("appKey", XMFunSDKManager.getInstance().getAppKey())
                    .addHeader("Authorization", (TextUtils.isEmpty(finalLoginToken)) ? "" : finalLoginToken)
                    .addHeader("Accept-Language", XUtils.getIoTLanguage())
                    .method(original.method(), original.body());
            Request request = requestBuilder.build();
            return chain.proceed(request);
        };


        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)   // 设置连接超时时间
                .writeTimeout(15, TimeUnit.SECONDS)     // 设置写入超时时间
                .readTimeout(15, TimeUnit.SECONDS)      // 设置读取数据超时时间
                .addInterceptor(loggingInterceptor)
                .addInterceptor(headerInterceptor)
                .build();

        // The shared manager is configured with this client and this listener before the reconnect
        // handler exists.
        xmWebSocketManager = XMWebSocketManager.getInstance(application.getApplicationContext());
        xmWebSocketManager.setPrintLog(true);
        // 设置参数
        xmWebSocketManager.setClient(client);
        xmWebSocketManager.addXMWebSocketListener(this);
        reConnectHandler = new ReConnectHandler(application.getApplicationContext());
    }

    /**
     * Lazy singleton, synchronized so that concurrent first calls build only one instance. The
     * application argument is used only when an instance is created; later calls ignore it.
     */
    public synchronized static DevStateNotifyManager getInstance(Application application) {
        if (devStateNotifyManager == null) {
            devStateNotifyManager = new DevStateNotifyManager(application);
        }
        return devStateNotifyManager;
    }

    /**
     * 进行连接websocket
     */
    public void connectWebSocket() {
        if (xmWebSocketManager != null) {
            xmWebSocketManager.connectWebSocket(DEV_STATE_NOTIFY_URL);
        }
    }

    /**
     * websocket 是否已连接
     */
    public boolean webSocketIsConnect() {
        if (webSocketInfo == null) {
            return false;
        }
        return webSocketInfo.isConnect();
    }

    /**
     * Built with the no-argument Handler constructor, which binds to the Looper of the creating
     * thread and throws if that thread has none. The first getInstance must therefore run on a
     * Looper thread.
     */
    private static class ReConnectHandler extends Handler {
        WeakReference<Context> contextWeakReference;

        ReConnectHandler(Context context) {
            contextWeakReference = new WeakReference<>(context);
        }
    }

    public synchronized void startReConnect() {
        if (reConnectHandler == null) {
            return;
        }
        // Single-shot. Each call posts another runnable, so two calls schedule two attempts. The
        // runnable checks the connection again before connecting. Example: reConnectPeriod 15
        // gives a 15000 ms delay. A retry only recurs when a new state 0 or 3 calls this again.
        reConnectHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (xmWebSocketManager != null) {
                    LogUtils.debugInfo("[APP_WEB_SOCKET]->", "开始重连");
                    if (!xmWebSocketManager.isWebSocketConnected()) { // 断开重连
                        xmWebSocketManager.connectWebSocket(DEV_STATE_NOTIFY_URL);
                    }
                }
            }
        }, reConnectPeriod * 1000);
    }

    public synchronized void closeReConnect() {
        if (reConnectHandler == null) {
            return;
        }
        // Passing null removes every pending runnable and message on this handler, so all posted
        // reconnects are cancelled.
        reConnectHandler.removeCallbacksAndMessages(null);
        LogUtils.debugInfo("[APP_WEB_SOCKET]->", "关闭重连");
    }

    /**
     * 订阅
     */
    public void subscribeByGroup(List<String> groups, String homePushId, String userId) {
        // Subscriptions are not queued. While disconnected, this only starts a connect and the
        // topics are lost, so callers must subscribe again after onConnected.
        if (xmWebSocketManager != null) {
            if (!xmWebSocketManager.isWebSocketConnected()) {
                connectWebSocket();
            } else {
                // Topic order is groups, then the home push id, then the user id. Example: groups
                // [g1, g2], home "h" and user "" give [g1, g2, h]. A null groups list throws
                // NullPointerException in addAll.
                List<String> topic = new ArrayList();
                topic.addAll(groups);
                if (!TextUtils.isEmpty(homePushId)) {
                    topic.add(homePushId);
                }
                if (!TextUtils.isEmpty(userId)) {
                    topic.add(userId);
                }
                // If no topic is left, nothing is sent.
                if (topic.isEmpty()) {
                    return;
                }

                JSONObject dataArray = new JSONObject();
                // fastjson writes the Object[] as a JSON array, so the frame is
                // {"command":"subscribe","data":{"topic":["g1","g2","h"]}}.
                dataArray.put("topic", topic.toArray());

                sendWebSocketData("subscribe", dataArray);
            }
        }
    }

    /**
     * 取消订阅
     */
    public void unSubscribe(List<String> groups, String homePushId, String userId) {
        if (xmWebSocketManager != null) {
            if (!xmWebSocketManager.isWebSocketConnected()) {
                connectWebSocket();
            } else {
                List<String> topic = new ArrayList();
                topic.addAll(groups);
                if (!TextUtils.isEmpty(homePushId)) {
                    topic.add(homePushId);
                }
                if (!TextUtils.isEmpty(userId)) {
                    topic.add(userId);
                }
                // Unlike subscribeByGroup, there is no empty check here, so an empty topic array
                // is still sent.
                JSONObject dataArray = new JSONObject();
                dataArray.put("topic", topic.toArray());
                sendWebSocketData("unsubscribe", dataArray);
            }
        }
    }

    /**
     * 向后台发送数据
     *
     * @param command 发送的命令
     * @param object  发送的数据
     */
    public void sendWebSocketData(String command, Object object) {
        if (xmWebSocketManager != null) {
            // While disconnected, the command and data are discarded and only a connect is
            // started.
            if (!xmWebSocketManager.isWebSocketConnected()) {
                LogUtils.debugInfo("[APP_WEB_SOCKET]->", "connectWebSocket");
                connectWebSocket();
            } else {
                // Every command uses the same envelope shape:
                // {"command":<command>,"data":<object>}.
                JSONObject json = new JSONObject();
                json.put("command", command);
                json.put("data", object);

                String datas = json.toJSONString();
                LogUtils.debugInfo("[APP_WEB_SOCKET]->", "sendWebSocketData" + datas);
                xmWebSocketManager.sendData(datas);
            }
        }
    }

    /**
     * 启动保活的定时器
     */
    private synchronized void startHeartTimer() {
        if (heartTimer == null) {
            heartTimer = new Timer();
            // The task runs on the Timer's own background thread. Timer.schedule with a period
            // uses fixed delay, and its first run comes one period after start.
            heartTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (xmWebSocketManager != null) {
                        LogUtils.debugInfo("[APP_WEB_SOCKET]->", "开始保活");
                        if (!xmWebSocketManager.isWebSocketConnected()) { // 断开重连
                            connectWebSocket();
                        } else {
                            // The heartbeat is the raw text AndroidHeart, not the JSON command
                            // envelope.
                            xmWebSocketManager.sendData("AndroidHeart");
                        }
                    }
                }
            }, heartTimePeriod * 1000, heartTimePeriod * 1000);
        }
    }

    /**
     * 关闭保活定时器
     */
    private synchronized void closeHeartTimer() {
        if (heartTimer != null) {
            LogUtils.debugInfo("[APP_WEB_SOCKET]->", "关闭保活");
            // A cancelled Timer cannot be scheduled again, so the field is cleared to let the next
            // startHeartTimer create a new one.
            heartTimer.cancel();
            heartTimer = null;
        }
    }

    /**
     * 关闭当前webSocket连接
     */
    public void closeCurrentConnect() {
        // Only the heartbeat is stopped here. A reconnect runnable that is already posted stays
        // pending.
        if (xmWebSocketManager != null) {
            xmWebSocketManager.closeWebSocket();
        }
        closeHeartTimer();
    }

    /**
     * Stops both timers before dropping the manager, so a queued task does not reconnect after
     * release.
     */
    public void release() {
        closeHeartTimer();
        closeReConnect();
        if (xmWebSocketManager != null) {
            xmWebSocketManager.release();
            xmWebSocketManager = null;
        }
        if (notifyListenerHashMap != null) {
            notifyListenerHashMap.clear();
            notifyListenerHashMap = null;
        }
        // Clearing the singleton makes onWebSocketState ignore late callbacks and lets getInstance
        // build a new instance. On this old instance, add and remove listener become no-ops.
        devStateNotifyManager = null;
        reConnectHandler = null;
    }

    /**
     * 设置重连周期时间
     */
    public void setReConnectPeriod(int reConnectPeriod) {
        // In seconds. It applies to the next startReConnect, not to a delay that is already
        // posted.
        this.reConnectPeriod = reConnectPeriod;
    }

    @Override
    public void onWebSocketState(WebSocketInfo webSocketInfo) {
        LogUtils.debugInfo("onsocket", "currentThread " + Thread.currentThread().getName());
        // After release the singleton is null, so callbacks that are still delivered are dropped.
        // The snapshot is stored on the singleton, not on this instance.
        if (devStateNotifyManager == null) {
            return;
        }
        devStateNotifyManager.webSocketInfo = webSocketInfo;
        // State 1 (connected): any existing heartbeat is stopped before a new one starts, so
        // repeated connect events never leave two timers running. Pending reconnects are also
        // cleared.
        if (webSocketInfo.getState() == 1) {
            LogUtils.debugInfo("[APP_WEB_SOCKET]->", "WebSocket 已经连接");
            // 关闭保活
            closeHeartTimer();
            // 关闭重连
            closeReConnect();
            // 开始保活
            startHeartTimer();
            // Reports onReconnected only when state 3 came earlier; a plain connect reports
            // onConnected.
            if (isReconnecting) {
                isReconnecting = false;
                if (notifyListenerHashMap != null) {
                    // Callbacks run over a copy of the listeners, so a listener may add or remove
                    // listeners from inside onConnected, onReconnected, onDisconnected or
                    // onReconnecting.
                    for (OnDevStateNotifyListener onDevStateNotifyListener : getNotifyListeners()) {
                        if (onDevStateNotifyListener != null) {
                            onDevStateNotifyListener.onReconnected();
                        }
                    }
                }
            } else {
                if (notifyListenerHashMap != null) {
                    for (OnDevStateNotifyListener onDevStateNotifyListener : getNotifyListeners()) {
                        if (onDevStateNotifyListener != null) {
                            onDevStateNotifyListener.onConnected();
                        }
                    }
                }
            }
        } else if (webSocketInfo.getState() == 0) {
            // State 0 (disconnected): the heartbeat stops and one delayed reconnect is posted
            // before listeners are told.
            LogUtils.debugInfo("[APP_WEB_SOCKET]->", "WebSocket 已经断开");
            // 关闭保活
            closeHeartTimer();
            // 重连
            startReConnect();
            if (notifyListenerHashMap != null) {
                for (OnDevStateNotifyListener onDevStateNotifyListener : getNotifyListeners()) {
                    if (onDevStateNotifyListener != null) {
                        onDevStateNotifyListener.onDisconnected();
                    }
                }
            }

        } else if (webSocketInfo.getState() == 4) {
            // State 4 carries message text, which goes to the JSON parser.
            LogUtils.debugInfo("[APP_WEB_SOCKET]->", webSocketInfo.getStrMsg());
            webSocketDataParse(webSocketInfo.getStrMsg());
        } else if (webSocketInfo.getState() == 3) {
            // State 3: the flag is set before listeners run, so a connect that follows is reported
            // as a reconnect.
            closeHeartTimer();
            isReconnecting = true;
            if (notifyListenerHashMap != null) {
                for (OnDevStateNotifyListener onDevStateNotifyListener : getNotifyListeners()) {
                    if (onDevStateNotifyListener != null) {
                        onDevStateNotifyListener.onReconnecting();
                    }
                }
            }
            startReConnect();
        }
    }

    /**
     * Expected shape is {"sn":"...","props":[{"propCode":"...","propValue":...,"events":[...]}]}.
     * Any part that is missing or of the wrong type is skipped silently, not reported.
     */
    public void webSocketDataParse(String socketMessage) {
        if (socketMessage == null) {
            return;
        }
        // Text that is not valid JSON, or a top-level value that isn't a JSON object, is ignored.
        Object parsed;
        try {
            parsed = JSON.parse(socketMessage);
        } catch (Exception e) {
            LogUtils.debugInfo("[APP_WEB_SOCKET]->", "webSocketDataParse " + e.getMessage());
            return;
        }
        if (!(parsed instanceof JSONObject)) {
            return;
        }
        JSONObject jsonObject = (JSONObject) parsed;
        if (jsonObject == null || jsonObject.isEmpty()) {
            return;
        }

        // sn stays null if it is absent or not a string, and listeners are still called with a
        // null sn.
        String sn = null;
        if (jsonObject.containsKey("sn")) {
            Object value = jsonObject.get("sn");
            if (value instanceof String) {
                sn = (String) value;
            }
        }

        if (jsonObject.containsKey("props")) {
            Object propsObject = jsonObject.get("props");
            // A props value that is not an array is ignored, and so is the rest of the message.
            if (propsObject instanceof JSONArray) { // list

                JSONArray jsonArray = (JSONArray) propsObject;
                if (!jsonArray.isEmpty()) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // Props elements that are not JSON objects, including null, are skipped.
                        Object element = jsonArray.get(i);
                        if (!(element instanceof JSONObject)) {
                            continue;
                        }
                        JSONObject objectValue = (JSONObject) element;

                        String propCode = null;
                        if (objectValue.containsKey("propCode")) {
                            Object value = objectValue.get("propCode");
                            if (value instanceof String) {
                                propCode = (String) value;
                            }
                        }

                        // propValue may be any JSON type. A JSON null and a missing key both give
                        // null here, which suppresses the sleep and function callbacks below.
                        Object propValue = null;
                        if (objectValue.containsKey("propValue")) {
                            propValue = objectValue.get("propValue");
                        }

                        // The events array is passed as values to onDevErrorState, with propCode
                        // as the event code. This happens only when propCode is a string.
                        if (objectValue.containsKey("events")) {
                            Object events = objectValue.get("events");
                            if (events instanceof JSONArray) {
                                JSONArray array = (JSONArray) events;
                                if (propCode != null) {
                                    dealWithDevErrorState(sn, propCode, array, jsonObject);
                                }
                            }
                        }

                        // One props entry can produce both an error callback and a sleep or
                        // function callback. Example: {"propCode":P,"propValue":1,"events":[...]}
                        // where P matches a type-1 constant gives onDevErrorState, then
                        // onDevFunState.
                        if (propCode != null) {
                            // Looks for the first DevFunStatus whose event id StringUtils.contrast
                            // pairs with propCode. Type 0 leads to the sleep callback, type 1 to
                            // the function callback, and any other type to nothing.
                            for (DeviceConstant.DevStateConstant.DevFunStatus devFunStatus : DeviceConstant.DevStateConstant.DevFunStatus.values()) {
                                if (StringUtils.contrast(devFunStatus.getEventId(), propCode)) {
                                    switch (devFunStatus.getType()) {
                                        case 0:
                                            if (propValue != null) {
                                                dealWithDevSleepState(sn, propValue, jsonObject);
                                            }
                                            break;
                                        case 1:
                                            if (propValue != null) {
                                                dealWithDevFunState(sn, propCode, propValue, jsonObject);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    // Ends the search at the first matching constant, so later
                                    // constants with the same event id are never used.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 增加删除标识
     */
    public void addDelIdentify(String devId) {
        // The map lives in memory only. HashMap accepts a null devId as a key.
        if (isSelfDelDevMap != null) {
            isSelfDelDevMap.put(devId, true);
        }
    }

    /**
     * 去除删除标识
     */
    public void removeDelIdentify(String devId) {
        if (isSelfDelDevMap != null) {
            isSelfDelDevMap.put(devId, false);
        }
    }

    /**
     * 增加删除组标识
     */
    public void addDelGroupIdenify(String devId) {
        if (isSelfDelGroupMap != null) {
            isSelfDelGroupMap.put(devId, true);
        }
    }

    /**
     * 删除删除组标识
     */
    public void removeDelGroupIdenify(String devId) {
        if (isSelfDelGroupMap != null) {
            isSelfDelGroupMap.put(devId, false);
        }
    }

    /**
     * Copies the listeners under the lock, and callbacks then run outside it. A listener may add
     * or remove listeners while being notified without breaking the iteration.
     */
    private synchronized List<OnDevStateNotifyListener> getNotifyListeners() {
        List<OnDevStateNotifyListener> listeners = new ArrayList<>();
        if (notifyListenerHashMap != null) {
            listeners.addAll(notifyListenerHashMap.values());
        }
        return listeners;
    }

    /**
     * Deduplicates by hashCode, so registering the same listener twice keeps one entry.
     */
    public synchronized void addNotifyListener(OnDevStateNotifyListener onDevStateNotifyListener) {
        if (onDevStateNotifyListener != null) {
            if (notifyListenerHashMap != null) {
                if (!notifyListenerHashMap.containsKey(onDevStateNotifyListener.hashCode())) {
                    notifyListenerHashMap.put(onDevStateNotifyListener.hashCode(), onDevStateNotifyListener);
                }
            }
        }
    }

    public synchronized void removeNotifyListener(OnDevStateNotifyListener onDevStateNotifyListener) {
        if (notifyListenerHashMap != null && onDevStateNotifyListener != null) {
            if (notifyListenerHashMap.containsKey(onDevStateNotifyListener.hashCode())) {
                notifyListenerHashMap.remove(onDevStateNotifyListener.hashCode());
            }
        }
    }

    /**
     * values is the events JSONArray, and jsonObject is the whole parsed message, so listeners can
     * read fields the parser ignores.
     */
    private void dealWithDevErrorState(String sn, String eventCode, Object values, JSONObject jsonObject) {
        if (notifyListenerHashMap != null) {
            for (OnDevStateNotifyListener onDevStateNotifyListener : getNotifyListeners()) {
                if (onDevStateNotifyListener != null) {
                    onDevStateNotifyListener.onDevErrorState(sn, eventCode, values, jsonObject);
                }
            }
        }
    }


    private void dealWithDevSleepState(String sn, Object values, JSONObject jsonObject) {
        if (notifyListenerHashMap != null) {
            for (OnDevStateNotifyListener onDevStateNotifyListener : getNotifyListeners()) {
                if (onDevStateNotifyListener != null) {
                    onDevStateNotifyListener.onDevSleepState(sn, values, jsonObject);
                }
            }
        }
    }

    private void dealWithDevFunState(String sn, String eventCode, Object values, JSONObject jsonObject) {
        if (notifyListenerHashMap != null) {
            for (OnDevStateNotifyListener onDevStateNotifyListener : getNotifyListeners()) {
                if (onDevStateNotifyListener != null) {
                    onDevStateNotifyListener.onDevFunState(sn, eventCode, values, jsonObject);
                }
            }
        }
    }

    /**
     * Every method has an empty default body, so an implementation overrides only the
     * notifications it needs.
     */
    public interface OnDevStateNotifyListener {
        /**
         * 重连成功
         */
        default void onReconnected() {
        }

        /**
         * 连接成功
         */
        default void onConnected() {
        }

        /**
         * 断开连接
         */
        default void onDisconnected() {
        }

        /**
         * 正在重连
         */
        default void onReconnecting() {
        }

        /**
         * 设备故障状态通知
         */
        default void onDevErrorState(String sn, String eventCode, Object values, JSONObject jsonObject) {
        }

        /**
         * 设备休眠状态通知
         */
        default void onDevSleepState(String sn, Object values, JSONObject jsonObject) {
        }

        /**
         * 设备功能通知（设备事件）
         */
        default void onDevFunState(String sn, String eventCode, Object values, JSONObject jsonObject) {
        }
    }
}
