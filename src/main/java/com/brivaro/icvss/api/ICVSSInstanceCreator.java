/*
 * Lazily builds one shared ICVSSInstanceImpl core, opens it with an ApiUrls carrying the requested
 * role, and hands it out as either the user or the device interface; close tears it down along
 * with the selector service. Both factories fill the same static field under the same class lock,
 * so whichever runs first decides the role and listeners for every later caller.
 */
package com.brivaro.icvss.api;

import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.iface.NetWorkType;
import com.brivaro.icvss.core.impl.ICVSSInstanceImpl;
import com.brivaro.icvss.nio.base.SelectorService;
import com.brivaro.iot.api.IOTListener;

/**
 * 创建 实例
 */
public class ICVSSInstanceCreator {
    /**
     * volatile lets the double-checked locking below publish a fully opened core, since it is
     * assigned only after open returns.
     */
    private static volatile ICVSSInstanceImpl mICVSSCoreImple = null;

    private static SelectorService selector;

    public static ICVSSUserInstance createUserInstance(final ICVSSRoleType roleType,final ICVSSListener sipListener, IOTListener ioCallBack) {

        if (mICVSSCoreImple == null) {
            synchronized (ICVSSInstanceCreator.class) {
                if (mICVSSCoreImple == null) {
                    ICVSSInstanceImpl core = new ICVSSInstanceImpl();

                    ApiUrls apiUrls = new ApiUrls();
                    apiUrls.roleType = roleType;
                    core.open(apiUrls, sipListener, ioCallBack);
                    mICVSSCoreImple = core;
                    // The selector service is obtained only for network types other than INTENT;
                    // close stops it only if it was obtained.
                    if (ApiUrls.DEFAULT_NETWORK_TYPE != NetWorkType.INTENT) {
                        selector = SelectorService.getInstance();
                    }
                }
            }
        }

        return mICVSSCoreImple;
    }

    public static ICVSSDeviceInstance createDeviceInstance(final ICVSSRoleType roleType,final ICVSSListener sipListener, IOTListener ioCallBack) {
        // Same path as createUserInstance; if a core already exists from either factory it is
        // returned unchanged, so roleType and the listeners here are ignored.
        if (mICVSSCoreImple == null) {
            synchronized (ICVSSInstanceCreator.class) {
                if (mICVSSCoreImple == null) {
                    ICVSSInstanceImpl core = new ICVSSInstanceImpl();
                    ApiUrls apiUrls = new ApiUrls();
                    apiUrls.roleType = roleType;
                    core.open(apiUrls, sipListener, ioCallBack);
                    mICVSSCoreImple = core;
                    if (ApiUrls.DEFAULT_NETWORK_TYPE != NetWorkType.INTENT) {
                        selector = SelectorService.getInstance();
                    }
                }
            }
        }
        return mICVSSCoreImple;
    }

    /**
     * Not synchronized with the factories; after it runs, the next factory call builds and opens a
     * fresh core.
     */
    public static void close(){
        if(mICVSSCoreImple!=null){
            mICVSSCoreImple.close();
            mICVSSCoreImple = null;
        }
        if(selector !=null){
            selector.stop();
            selector = null;
        }
    }
}
