package com.brivaro.iot.api;

import android.util.Size;
import android.view.Surface;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.ICVSSInstanceImpl;
import com.brivaro.icvss.core.module.user.UserManager;

/**
 * Public control surface for IOT calls; openIOT must run before call, callAll or setSurface can
 * have any effect.
 */
public interface IotController {

    /**
     * pre init iot button pcp ,when get devId, forbidden existing
     * pcp-call,verify.
     */
    void openIOT(ICVSSEngineImpl engine, UserManager userManager, IOTListener eventListener, ICVSSInstanceImpl instance);

    /**
     * 创建呼叫通道
     * @param devType  设备类型
     * @param devId    设备id
     * @param netType  对端网络类型
     * @param port     对端端口号
     * @param width    像素宽
     * @param height   像素高
     * @param eventId  事件id
     * @param supportUdp 是否使用udp呼叫
     */
    void call(int devType, String devId, int netType, int port, int width,
              int height, int eventId, boolean supportUdp);

    /**
     *  呼叫自己
     * @param eventId 事件id
     * @param devType  设备类型
     * @param supportUdp 是否使用udp呼叫
     */
    void callAll(int devType, int eventId, boolean supportUdp);

    /**
     * 关闭所有的呼叫通道
     */
    void closeAllCall();

    /***
     * 关闭通道
     * @param channelId
     */
    void closeChannel(int channelId);

    /**
     * 设置渲染画面
     * 
     * @param channelId
     * @param type
     *            渲染类型
     * @param surface
     */
    void setSurface(int channelId, int type, Surface surface);

    /** 获取占线时的会话数量 */
    int getCallCount();

    /**
     * 开始和关闭扬声器的播放
     * @param enable
     */
    void audioPlayEnable(boolean enable);

    /**
     * 开始和关闭录音
     * @param enable
     */
    void audioRecordEnable(boolean enable);

    /**
     * Length is the count of valid bytes in data, which may be longer.
     */
    void sendAudioData(int length, byte[] data, int type);

    /**
     * Sent only when sendVideoEnabled allows it.
     */
    void sendVideoData(int length, byte[] data, int type);

    /**
     * 更改底层的音量
     * @param volumeLevel 音量大小
     */
    void changeSound(int volumeLevel);

    /**
     * 抓拍画面
     * @param devId
     * @param width
     * @param height
     */
    void capture(String devId, int width, int height);

    /**获取视频尺寸*/
    Size getVideoSize(String channelId);
}
