// Stand-in for the XM FunSDK (not served by any registry): parses a config reply {"Name": value, "Ret": ...} into a bean, and builds a config request.
package com.lib.sdk.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HandleConfigData<T> {
    private Object obj;

    /** Reads the value under the reply's config name into clz (a list when the value is an array). */
    public boolean getDataObj(String json, Class<?> clz) {
        obj = null;
        try {
            JSONObject root = JSON.parseObject(json);
            if (root == null) {
                return false;
            }
            Object value = null;
            String name = root.getString("Name");
            if (name != null && root.containsKey(name)) {
                value = root.get(name);
            } else {
                for (String key : root.keySet()) {
                    if (!"Ret".equals(key) && !"SessionID".equals(key) && !"Name".equals(key)) {
                        value = root.get(key);
                        break;
                    }
                }
            }
            if (value instanceof JSONArray) {
                List<Object> list = new ArrayList<>();
                for (Object o : (JSONArray) value) {
                    list.add(o instanceof JSONObject ? ((JSONObject) o).toJavaObject(clz) : o);
                }
                obj = list;
            } else if (value instanceof JSONObject) {
                obj = ((JSONObject) value).toJavaObject(clz);
            } else if (value != null && clz.isInstance(value)) {
                obj = value;
            }
        } catch (Exception e) {
            obj = null;
        }
        return obj != null;
    }

    @SuppressWarnings("unchecked")
    public T getObj() {
        return (T) obj;
    }

    /** The request text: {"Name": jsonName, "SessionID": chn, jsonName: obj}. */
    public static String getSendData(String jsonName, String sessionId, Object obj) {
        JSONObject root = new JSONObject(true);
        root.put("Name", jsonName);
        root.put("SessionID", sessionId);
        root.put(jsonName, obj);
        return root.toJSONString();
    }
}
