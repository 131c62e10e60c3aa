// Stand-in for the XM FunSDK (not served by any registry): the device-state MQTT link. The broker is
// played in memory: a link with server parameters connects, keeps its topic subscriptions, and closes.
package com.manager.mqtt;

import android.content.Context;

import com.lib.XMCloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * No broker is contacted: connectMqtt reports state 1 once server parameters are set, else 5;
 * subscriptions only sit in a map; closeMqtt clears them and reports 6; and the key and printLog
 * are unused.
 */
public class XMMqttManager {

    public interface XMMqttListener {
        void onMqttInfo(MqttInfo info);
    }

    private static XMMqttManager instance;
    private final List<XMMqttListener> listeners = new ArrayList<>();
    private final Map<String, Set<String>> topics = new HashMap<>();
    private String host;
    private boolean printLog;
    private boolean connected;

    public static synchronized XMMqttManager getInstance(Context context) {
        if (instance == null) {
            instance = new XMMqttManager();
        }
        return instance;
    }

    public void setPrintLog(boolean printLog) {
        this.printLog = printLog;
    }

    public void initMqttServerParam(String key, String host, int port) {
        this.host = host == null ? null : host + ":" + port;
    }

    public void addXMMqttListener(XMMqttListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    private void tell(final MqttInfo info) {
        for (final XMMqttListener l : new ArrayList<>(listeners)) {
            XMCloud.post(() -> l.onMqttInfo(info));
        }
    }

    public void connectMqtt() {
        connected = host != null;
        tell(connected ? new MqttInfo(1, null, 0) : new MqttInfo(5, null, -1));
    }

    public void subscribe(String topic, List<String> devIds) {
        Set<String> s = topics.get(topic);
        if (s == null) {
            s = new HashSet<>();
            topics.put(topic, s);
        }
        if (devIds != null) {
            s.addAll(devIds);
        }
    }

    public void unSubscribe(String topic, List<String> devIds) {
        Set<String> s = topics.get(topic);
        if (s != null && devIds != null) {
            s.removeAll(devIds);
        }
    }

    public void closeMqtt() {
        connected = false;
        topics.clear();
        tell(new MqttInfo(6, null, 0));
    }

    public void release() {
        connected = false;
        topics.clear();
        listeners.clear();
    }
}
