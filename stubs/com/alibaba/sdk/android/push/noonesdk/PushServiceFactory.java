// Stand-in for the Alibaba Cloud push SDK (com.aliyun.ams:alicloud-android-push, not served): the entry
// the app starts the push service with and gets it from.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.impl.CloudPushServiceImpl;

public class PushServiceFactory {

    public static void init(Context context) {
        CloudPushServiceImpl.getInstance().init(context);
    }

    public static CloudPushService getCloudPushService() {
        return CloudPushServiceImpl.getInstance();
    }
}
