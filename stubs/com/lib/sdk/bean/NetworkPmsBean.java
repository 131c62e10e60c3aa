// Stand-in for the XM FunSDK (not served by any registry): the push server config "NetWork.PMS".
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class NetworkPmsBean {
    @JSONField(name = "Enable")
    public boolean enable;
    @JSONField(name = "ServName")
    public String servName;
    @JSONField(name = "Port")
    public int port;
}
