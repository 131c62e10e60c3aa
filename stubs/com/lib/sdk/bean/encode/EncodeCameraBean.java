// Stand-in for the XM FunSDK (not served by any registry): the talk request that carries the phone's video settings.
package com.lib.sdk.bean.encode;

public class EncodeCameraBean {
    private EncodeVideoBean videoinfo = new EncodeVideoBean();

    public EncodeVideoBean getVideoinfo() {
        return videoinfo;
    }
}
