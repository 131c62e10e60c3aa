package com.brivaro.iot.api;

public class IotConfig{


    // ------------------begin iot api environment config -----------------
    public static final int videoWidth = 1280;
    public static final int videoHeight = 720;

    /**
     * Static and mutable: a change affects every call made after it, in all instances.
     */
    public static boolean audioEnabled = true;// enable or disable pcp audio, default: true
    public static boolean videoEnabled = true;// enable or disable pcp video data exchange,
    // default: true
    public static boolean debugMode = false;
    public static boolean sendVideoEnabled = true; // enable or disable pcp video data send,
    // default: true
    public static boolean sendAudioEnabled = true; // enable or disable pcp audio data send,
    // default: true

    // media包模式
    public static int mediaMode = 0;

    /**
     * 音视频通道所使用的协议类型
     */
    public static int netMode = 1;

    /**
     * 呼叫模式
     */
    public static int callMode = 2;

    /**
     * 是否支持开启IOT的Udp模式，APP可配置该参数
     */
    public static boolean supportUdpDefault = true;
}
