// Stand-in for the XM FunSDK (not served by any registry): the cloud abilities of a device (keys such as xmc.css.vid.support).
package com.lib.sdk.bean;

import java.util.HashMap;
import java.util.Map;

public class SysDevAbilityInfoBean {
    private final Map<String, Object> configs = new HashMap<>();

    public void putConfig(String key, Object value) {
        configs.put(key, value);
    }

    public boolean isConfigSupport(String key) {
        Object v = configs.get(key);
        return v instanceof Boolean ? (Boolean) v : v != null;
    }

    public Object getConfig(String key, boolean fromCache) {
        return configs.get(key);
    }
}
