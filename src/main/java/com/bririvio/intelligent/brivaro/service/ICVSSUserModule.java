package com.bririvio.intelligent.brivaro.service;

import com.brivaro.icvss.api.ICVSSInstanceCreator;
import com.brivaro.icvss.api.ICVSSListener;
import com.brivaro.icvss.api.ICVSSUserInstance;
import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.iot.api.IOTListener;

/**
 * The app's one doorbell-cloud client: the first getInstance creates the SDK user instance with
 * its listeners; later calls return the same module.
 */
public class ICVSSUserModule {

    private static final String TAG = "ICVSSUserModule";

    /**
     * volatile so the unlocked first check sees a fully built module.
     */
    private static volatile ICVSSUserModule instance = null;

    private ICVSSUserInstance icvss;

    private ICVSSUserModule(ICVSSListener listener, IOTListener ioCallBack) {
        icvss = ICVSSInstanceCreator.createUserInstance(ICVSSRoleType.CLIENT, listener, ioCallBack);
    }

    /**
     * The listeners are used only when a module is created, on the first call or the first after
     * close. Later calls ignore the ones passed.
     */
    public static ICVSSUserModule getInstance(ICVSSListener listener, IOTListener ioCallBack) {
        if (instance == null) {
            synchronized (ICVSSUserModule.class) {
                if (instance == null) {
                    instance = new ICVSSUserModule(listener, ioCallBack);
                }
            }
        }
        return instance;
    }

    public ICVSSUserInstance getIcvss() {
        return icvss;
    }

    /**
     * Clears the singleton, so the next getInstance builds a fresh module, and closes the SDK
     * instance.
     */
    public void close() {
        // Same lock as getInstance, so creating and closing don't interleave.
        synchronized (ICVSSUserModule.class) {
            instance = null;
            // A second close finds icvss null and skips closing the SDK again.
            if (icvss != null) {
                ICVSSInstanceCreator.close();
                icvss = null;
            }
        }
    }
}
