/*
 * Holds one process-wide UserModule that obtains the shared core in the CLIENT role from
 * ICVSSInstanceCreator and exposes it as an ICVSSUserInstance.
 */
package com.brivaro.icvss.module;

import com.brivaro.icvss.api.ICVSSInstanceCreator;
import com.brivaro.icvss.api.ICVSSListener;
import com.brivaro.icvss.api.ICVSSUserInstance;
import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.iot.api.IOTListener;

public class UserModule {

    private static final String TAG = "UserICVSSModule";

    private static volatile UserModule instance = null;

    private ICVSSUserInstance userInstance;

    private Object lock = new Object();

    private UserModule(ICVSSListener listener, IOTListener ioCallBack) {
        synchronized(lock){
            userInstance = ICVSSInstanceCreator.createUserInstance(ICVSSRoleType.CLIENT, listener, ioCallBack);
        }
    }

    /**
     * Both listeners take effect only on the call that creates the module; they are forwarded to
     * the creator, which itself ignores them if a core already exists.
     */
    public static UserModule getInstance(ICVSSListener listener, IOTListener ioCallBack) {
        if(instance == null) {
            synchronized(UserModule.class) {
                if(instance == null) {
                    instance = new UserModule(listener, ioCallBack);
                }
            }
        }
        return instance;
    }

    public ICVSSUserInstance getUserInstance(){
        return userInstance;
    }

    /**
     * Clears the static instance so the next getInstance builds a new module and core; the creator
     * close also ends any core that DeviceModule shares.
     */
    public void close() {
        synchronized(lock){
            if(instance!=null){
                instance = null;
            }
            if(userInstance!=null){
                ICVSSInstanceCreator.close();
                userInstance = null;
            }
        }
    }
}
