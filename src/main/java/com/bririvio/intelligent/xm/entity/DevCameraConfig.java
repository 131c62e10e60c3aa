/*
 * Holds one camera settings object read from the device and writes it back with the sensitivity
 * replaced. A successful onParse keeps the whole object and copies AeSensitivity out of it.
 * setmAeSensitivity changes only that copy, and getSendMsg builds a fresh message from the kept
 * object plus the copy, leaving the kept object unchanged.
 */
package com.bririvio.intelligent.xm.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 摄像头图像参数（"Camera.Param"）：onParse 读设备返回的 {"Name":..,"Camera.Param":[{..}]}，
 * getSendMsg 把读到的参数连同改过的 AeSensitivity 写回同样的格式。state 由调用方记录读取状态。
 */
public class DevCameraConfig {
    private final String jsonName;
    private int state;
    /**
     * Empty, order-keeping object until a parse succeeds, so getSendMsg before any parse sends
     * only AeSensitivity.
     */
    private JSONObject param = new JSONObject(true);
    private int mAeSensitivity;

    public DevCameraConfig(String jsonName) {
        this.jsonName = jsonName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public boolean onParse(String json) {
        try {
            JSONObject root = JSON.parseObject(json);
            // Unparsable text is caught below; a missing key returns false and leaves the earlier
            // values in place.
            if (root == null || !root.containsKey(jsonName)) {
                return false;
            }
            Object value = root.get(jsonName);
            // Only the first element of an array is used; an empty array fails.
            if (value instanceof JSONArray) {
                JSONArray list = (JSONArray) value;
                if (list.isEmpty()) {
                    return false;
                }
                value = list.get(0);
            }
            if (!(value instanceof JSONObject)) {
                return false;
            }
            // Keeps the parsed object itself; a missing AeSensitivity reads as 0.
            param = (JSONObject) value;
            mAeSensitivity = param.getIntValue("AeSensitivity");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public int getmAeSensitivity() {
        return mAeSensitivity;
    }

    public void setmAeSensitivity(int aeSensitivity) {
        this.mAeSensitivity = aeSensitivity;
    }

    public String getSendMsg() {
        JSONObject value = new JSONObject(true);
        // Copies every kept key into a new object, so the message carries the other settings as
        // read and the kept object is not changed.
        value.putAll(param);
        value.put("AeSensitivity", mAeSensitivity);
        JSONArray list = new JSONArray();
        list.add(value);
        JSONObject root = new JSONObject(true);
        root.put("Name", jsonName);
        root.put(jsonName, list);
        return root.toJSONString();
    }
}
