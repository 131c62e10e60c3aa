/*
 * Keeps a registry of IDR-wakeable devices, mapping each device id to its own IDRWake, and routes
 * every per-device call to that object. Each public method first rejects an empty id, then looks
 * the id up; an unknown id gives false or Integer.MIN_VALUE, and the IDRWake's return value is
 * passed through. Devices can be added or removed after construction, and destroy tears down every
 * remaining IDRWake and empties the map.
 */
package com.manager.device.idr;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class IDRDevListModel {

    /**
     * Keyed by device id; every IDRWake here is created by this class, one per id.
     */
    private HashMap<String, IDRWake> mWakeUpHashMap = new HashMap<>();

    /**
     * 为每个支持IDR唤醒的设备创建一个IDRWake对象
     *
     * @param devs 支持IDR唤醒的设备集合
     */
    public IDRDevListModel(String[] devs) {
        if (devs != null && devs.length > 0) {
            for (int i = 0; i < devs.length; i++) {
                // A repeated id in devs is put again, so the later fresh IDRWake replaces the
                // earlier one.
                mWakeUpHashMap.put(devs[i], new IDRWake(devs[i]));
            }
        }
    }

    /**
     * 获取IDR唤醒的状态
     *
     * @param devId 设备id
     * @return IDRWake的状态，异常时返回Integer.MIN_VALUE(-2147483648)
     */
    public int getIDRWakeState(String devId) {
        if (TextUtils.isEmpty(devId)) {
            return Integer.MIN_VALUE;
        }
        // Empty id, unknown id and a null mapping all yield the same Integer.MIN_VALUE, so callers
        // cannot tell these cases apart.
        if (mWakeUpHashMap != null && mWakeUpHashMap.containsKey(devId)) {
            IDRWake wake = mWakeUpHashMap.get(devId);

            if (wake == null) {
                return Integer.MIN_VALUE;
            }
            return wake.getState();
        }
        return Integer.MIN_VALUE;
    }

    /**
     * 取消唤醒设备，唤醒时可调用此接口取消唤醒，释放资源
     *
     * @param devId 设备id
     * @return boolean
     */
    public boolean cancelWakeUp(String devId) {
        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        // The get result alone decides the outcome: an id that was never added or was deleted
        // gives null and the method returns false without touching any IDRWake.
        IDRWake wake = mWakeUpHashMap.get(devId);
        if (wake == null) {
            return false;
        }
        wake.cancelWakeUp();
        return true;
    }

    /**
     * idr唤醒设备
     *
     * @param devId    设备id
     * @param callBack 异步回调
     * @return 是否配置成功
     */
    public boolean wakeUp(String devId, IDRManagerCallBack callBack) {
        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        IDRWake wake = mWakeUpHashMap.get(devId);
        if (wake == null) {
            return false;
        }

        // Returns whatever IDRWake.wakeUp reports; the callback is handed on unchanged.
        return wake.wakeUp(callBack);
    }

    /**
     * 从服务端获取服务器最新设备状态, 获取单设备状态
     *
     * @param devId    设备id
     * @param callBack 异步回调
     */
    public boolean getDevStateFromServer(String devId, IDRManagerCallBack callBack) {
        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        IDRWake wake = mWakeUpHashMap.get(devId);
        if (wake == null) {
            return false;
        }

        return wake.getDevStateFromServer(callBack);
    }

    /**
     * 添加需要idr唤醒的设备
     *
     * @param devId 设备id
     */
    public boolean addDevice(String devId) {
        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        if (mWakeUpHashMap == null) {
            mWakeUpHashMap = new HashMap<>();
        }

        // An id already present keeps its existing IDRWake and its state, yet the call still
        // returns true, so true means the id is registered, not newly added.
        if (!mWakeUpHashMap.containsKey(devId)) {
            mWakeUpHashMap.put(devId, new IDRWake(devId));
        }

        return true;
    }

    /**
     * 删除需要idr唤醒的设备
     *
     * @param devId 设备id
     */
    public boolean delDevice(String devId) {
        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        if (mWakeUpHashMap != null && mWakeUpHashMap.containsKey(devId)) {
            // Only the map entry goes; onDestroy is not called on the removed IDRWake, and destroy
            // later reaches only ids still in the map.
            mWakeUpHashMap.remove(devId);
            return true;
        }

        return false;
    }

    /**
     * 刷新idr唤醒的设备状态
     *
     * @param devId 设备id
     * @param state 设备状态
     */
    public boolean refreshState(String devId, int state) {
        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        if (mWakeUpHashMap != null && mWakeUpHashMap.containsKey(devId)) {
            // The containsKey check guards only against a missing key; the value's own setState is
            // trusted to store the new state.
            mWakeUpHashMap.get(devId).setState(state);
            return true;
        }

        return false;
    }

    /**
     * 销毁实例
     */
    public void destroy() {
        if (mWakeUpHashMap != null) {
            // onDestroy runs for each non-null IDRWake before the map is cleared, so afterwards
            // every lookup fails until addDevice registers ids again.
            for (Map.Entry<String, IDRWake> entry : mWakeUpHashMap.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onDestroy();
                }
            }
            mWakeUpHashMap.clear();
        }
    }
}
