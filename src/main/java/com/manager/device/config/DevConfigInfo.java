/*
 * Holds the state of one device configuration get or set request: jsonName, channel, command id,
 * timeout, sequence number, the config object or its JSON text, and a retry budget. Listeners are
 * stored keyed by the field-name arrays they watch. create builds an instance with its first
 * listener, and addListener registers more. Callers read a listener or the watched fields back
 * through getListener, getField and getFields. The retry budget is seeded from the SDK manager at
 * construction and used up by isNeedTryAgain.
 */
package com.manager.device.config;

import com.manager.XMFunSDKManager;
import com.manager.device.DeviceManager;

import java.util.HashMap;
import java.util.Map;

/// 设备获取或设置配置 监听对象
public class DevConfigInfo<T> {
    /**
     * Defaults to true, so a single request counts as the last one unless setLastConfig(false) is
     * called.
     */
    private boolean isLastConfig = true;//是否是获取设备配置时的最后一次请求
    private String jsonName;//指令对应的jsonName
    private int timeOut;//指令超时时间
    private int chnId;//通道号
    private T cfgInfo;//指令对应的配置对象
    private String jsonData;//指令对应的配置对象 的json字符串

    private int cmdId;//指令Id
    /**
     * Keys are String arrays, which HashMap compares by identity, so two arrays with the same
     * field names are separate entries.
     */
    private HashMap<String[], DeviceManager.OnDevManagerListener> listeners;//关注配置对应的监听对象
    private int seq;//本次请求的序列号
    private SerialPortsInfo serialPortsInfo;//串口的缓存
    private boolean isNotLogin;//是否 是未登录设备的动作
    private int tryAgainNum;

    /**
     * Seeds the retry budget from the SDK manager's connect retry count; setTryAgainNum can
     * override it later.
     */
    protected DevConfigInfo(DeviceManager.OnDevManagerListener listener, String... fields) {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        listeners.put(fields, listener);
        tryAgainNum = XMFunSDKManager.getInstance().getConnectDevTryAgainNum();
    }

    /**
     * Returns null instead of an instance when no listener is given, so callers must check the
     * result.
     */
    public static DevConfigInfo create(DeviceManager.OnDevManagerListener listener, String... fields) {
        if (listener == null) {
            return null;
        }
        return new DevConfigInfo(listener, fields);
    }


    /**
     * HashMap iteration order is unspecified, so with several listeners this returns any one of
     * them; with a single listener it is that one; null when none are registered.
     */
    public DeviceManager.OnDevManagerListener getListener() {
        if (!listeners.isEmpty()) {
            for (Map.Entry<String[], DeviceManager.OnDevManagerListener> info : listeners.entrySet()) {
                if (info != null) {
                    return info.getValue();
                }

            }
        }
        return null;
    }

    /**
     * Matches only the exact array instance used when registering, not another array with equal
     * contents.
     */
    public DeviceManager.OnDevManagerListener getListener(String[] fields) {
        if (listeners.containsKey(fields)) {
            return listeners.get(fields);
        }

        return null;
    }

    public void addListener(DeviceManager.OnDevManagerListener listener, String... fields) {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        // Registering the same array instance again replaces its previous listener.
        listeners.put(fields, listener);
    }

    //获取关注的配置项
    public String[] getField() {
        // Like getListener(), returns the key of the first entry in iteration order, or null when
        // no listener is registered.
        if (!listeners.isEmpty()) {
            for (Map.Entry<String[], DeviceManager.OnDevManagerListener> info : listeners.entrySet()) {
                if (info != null) {
                    return info.getKey();
                }
            }
        }
        return null;
    }

    //获取所有关注的配置项
    public String[][] getFields() {
        if (!listeners.isEmpty()) {
            // One slot per registered listener; entrySet never yields null entries, so every slot
            // gets filled.
            String[][] fields = new String[listeners.size()][];
            int i = 0;
            for (Map.Entry<String[], DeviceManager.OnDevManagerListener> info : listeners.entrySet()) {
                if (info != null) {
                    fields[i] = info.getKey();
                    i++;
                }
            }
            return fields;
        }
        return null;
    }

    //[获取/设置]配置的value  实质是配置对应的配置类对象
    public Object getCfgInfo() {
        return cfgInfo;
    }

    //[获取/设置]配置的value  实质是配置对应的配置类对象
    public void setCfgInfo(T cfgInfo) {
        this.cfgInfo = cfgInfo;
    }

    //[获取/设置]通道号
    public int getChnId() {
        return chnId;
    }

    //[获取/设置]通道号
    public void setChnId(int chnId) {
        this.chnId = chnId;
    }

    //是否是一组获取配置里的 最后一个
    public boolean isLastConfig() {
        return isLastConfig;
    }

    public void setLastConfig(boolean lastConfig) {
        isLastConfig = lastConfig;
    }

    //本次请求的序列号
    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    //[获取/设置]配置项的jsonName
    public String getJsonName() {
        return jsonName;
    }

    //[获取/设置]配置项的jsonName
    public void setJsonName(String jsonName) {
        this.jsonName = jsonName;
    }

    //配置的命令超时时长
    public int getTimeOut() {
        return timeOut;
    }

    //配置的命令超时时长
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    //命令id
    public int getCmdId() {
        return cmdId;
    }

    //命令id
    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    //串口配置对象
    public SerialPortsInfo getSerialPortsInfo() {
        return serialPortsInfo;
    }

    //串口配置对象
    public void setSerialPortsInfo(SerialPortsInfo serialPortsInfo) {
        this.serialPortsInfo = serialPortsInfo;
    }

    //[获取/设置] 是否是未登录设备的动作
    public boolean isNotLogin() {
        return isNotLogin;
    }

    public void setNotLogin(boolean notLogin) {
        isNotLogin = notLogin;
    }

    /**
     * Decrements before checking, so each call uses one attempt: with a budget of 2, calls return
     * true, true, then false, and the counter keeps dropping below zero after that.
     */
    public boolean isNeedTryAgain() {
        if(--tryAgainNum < 0) {
            return false;
        }
        return true;
    }

    /**
     * Resets the budget that isNeedTryAgain consumes.
     */
    public void setTryAgainNum(int tryAgainNum) {
        this.tryAgainNum = tryAgainNum;
    }
}
