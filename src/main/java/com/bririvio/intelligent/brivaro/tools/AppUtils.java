/*
 * Holds the application and the doorbell service in static fields so any code can reach them
 * without a Context. Each getter fills its field lazily from the class's own singleton accessor if
 * the setter was never called.
 */
package com.bririvio.intelligent.brivaro.tools;

import android.content.Context;

import com.brivaro.icvss.utils.ELog;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.brivaro.service.DoorBellService;

/**
 * @des 方法工具类
 */
public class AppUtils {

    /**
     * Process-wide references that live as long as the class is loaded.
     */
    private static MyApplication application;
    private static DoorBellService myService;
    private static final String TAG = "AppUtils";

    /**
     * 设置sys Application
     * @param myApplication sys Application
     */
    public static void setApplication(MyApplication myApplication) {
        ELog.d(TAG, " setApplication() start... ");
        application = myApplication;
    }

    /** @return 返回 Application Context */
    public static Context getContext() {
        ELog.e(TAG, " getContext() start... ");
        // Covers calls made before setApplication, for example when the process restarts, by
        // falling back to the application singleton.
        if(application == null) {
            ELog.e(TAG, " getContext() is null anew init... ");
            application = MyApplication.getInstanceNew();
        }
        return application.getApplicationContext();
    }

    /**
     * 设置 sys service
     * @param myService sys service
     */
    public static void setService(DoorBellService myService) {
        ELog.d(TAG, " setService() start... ");
        AppUtils.myService = myService;
    }

    /** @return 返回 sys service */
    public static DoorBellService getService() {
        ELog.e(TAG, " getService() start... ");
        // If setService was never called, the service's static instance is used instead.
        if(myService == null) {
            ELog.e(TAG, " getService() is null anew init... ");
            myService = DoorBellService.getServiceInstance();
        }
        return myService;
    }

}
