/*
 * Holds one process-wide DeviceModule that asks ICVSSInstanceCreator for the shared core in the
 * DEVICE role and keeps it as an ICVSSDeviceInstance. The module passes an IOTListener whose every
 * callback is empty, so IOT media and channel events reach nothing here. close releases the shared
 * core through the creator.
 */
package com.brivaro.icvss.module;

import com.brivaro.icvss.api.ICVSSDeviceInstance;
import com.brivaro.icvss.api.ICVSSInstanceCreator;
import com.brivaro.icvss.api.ICVSSListener;
import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.iot.api.IOTListener;

public class DeviceModule {
    private static final String TAG = "DeviceICVSSModule";

    private static volatile DeviceModule instance = null;

    private ICVSSDeviceInstance deviceInstance;

    /**
     * Guards deviceInstance during construction and close; it belongs to each module and is not
     * static, so it does not order calls across modules.
     */
    private Object lock = new Object();

    private DeviceModule(ICVSSListener listener) {
        synchronized(lock){
            deviceInstance = ICVSSInstanceCreator.createDeviceInstance(ICVSSRoleType.DEVICE, listener, new IOTListener() {
                @Override
                public void onSessionIsExists() {

                }

                @Override
                public void onStartMedia(String channelID, int channelType, int channelNum, int streamType) {

                }

                @Override
                public void onAudioData(byte[] audioData, int length) {

                }

                @Override
                public void onVideoDataPlaying() {

                }

                @Override
                public void onVideoData(byte[] videoData, int length) {

                }

                @Override
                public void onChannelCreated(int i, int type, int ssrc) {

                }

                @Override
                public void onChannelClosed(int i) {

                }

                @Override
                public void onImgData(String imgName, int recordFlag, byte[] imgData, int imgLen) {

                }

                @Override
                public void onVideoTooFrequently() {

                }

                @Override
                public void onChannelIdUpdate(int oldChannelId, int newChannelId, int sessionID) {

                }
            });
        }
    }

    /**
     * The listener is used only by the call that creates the module; later calls return the
     * existing module and ignore it.
     */
    public static DeviceModule getInstance(ICVSSListener listener) {
        if(instance == null) {
            synchronized(DeviceModule.class) {
                if(instance == null) {
                    instance = new DeviceModule(listener);
                }
            }
        }
        return instance;
    }

    public ICVSSDeviceInstance getDeviceInstance(){
        return deviceInstance;
    }

    /**
     * Closing goes through ICVSSInstanceCreator.close, which drops the one core that UserModule
     * may also hold. The static instance is kept, so getInstance afterwards returns this module,
     * whose getDeviceInstance then yields null.
     */
    public void close() {
        synchronized(lock){
            if(deviceInstance!=null){
                ICVSSInstanceCreator.close();
                deviceInstance = null;
            }
        }
    }
}
