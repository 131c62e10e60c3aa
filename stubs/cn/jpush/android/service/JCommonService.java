// Stand-in for the JCore SDK (cn.jiguang.sdk:jcore, not served): the service an app extends so that
// JCore runs inside the app's process. It has no work of its own here.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
