// Stand-in for the XM FunSDK (not served by any registry): the indicator light config "FbExtraStateCtrl".
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class FbExtraStateCtrlBean {
    @JSONField(name = "ison")
    public int isOn;
}
