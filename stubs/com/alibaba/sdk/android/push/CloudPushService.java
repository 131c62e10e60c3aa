// Stand-in for the Alibaba Cloud push SDK (com.aliyun.ams:alicloud-android-push, not served): the push
// service of this phone, as the app calls it. PushServiceFactory hands out the one instance.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    /** Registers this phone with the push cloud; onSuccess gets the device id. */
    void register(Context context, CommonCallback callback);

    /** The id the push cloud knows this phone by, or null before register. */
    String getDeviceId();

    /** Binds an alias to this phone: pushes sent to the alias reach it. */
    void addAlias(String alias, CommonCallback callback);

    void removeAlias(String alias, CommonCallback callback);

    /** onSuccess gets the aliases of this phone, comma separated. */
    void listAliases(CommonCallback callback);
}
