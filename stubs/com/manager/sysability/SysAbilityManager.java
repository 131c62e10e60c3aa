// Stand-in for the XM FunSDK (not served by any registry): the cloud abilities of a device (cloud video
// storage: xmc.css.vid.support / enable / normal / expirationtime), from XMCloud's camera configs.
package com.manager.sysability;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.XMCloud;
import com.lib.sdk.bean.SysDevAbilityInfoBean;

public class SysAbilityManager {
    private static final SysAbilityManager instance = new SysAbilityManager();

    public static SysAbilityManager getInstance() {
        return instance;
    }

    /** A camera supports cloud video; it is enabled while the "CloudStorage" config holds an expiry (s). */
    public void getSysDevAbilityInfos(Context context, String devId, boolean fromServer,
                                      final OnSysAbilityResultListener<SysDevAbilityInfoBean> l) {
        final XMCloud.Camera c = XMCloud.camera(devId);
        final SysDevAbilityInfoBean bean = new SysDevAbilityInfoBean();
        long expiration = 0;
        String cloud = c.configs.get("CloudStorage");
        if (cloud != null) {
            JSONObject o = JSON.parseObject(cloud);
            expiration = o.getLongValue("expirationtime");
        }
        boolean enabled = expiration * 1000 > System.currentTimeMillis();
        bean.putConfig("xmc.css.vid.support", true);
        bean.putConfig("xmc.css.vid.enable", enabled);
        bean.putConfig("xmc.css.vid.normal", enabled);
        bean.putConfig("xmc.css.vid.expirationtime", String.valueOf(expiration));
        XMCloud.post(() -> l.onSupportResult(bean, c.state == 1 || c.state == 4));
    }
}
