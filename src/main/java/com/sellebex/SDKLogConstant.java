package com.sellebex;

/**
 * These are prefixes put in front of log messages so lines can be filtered by area. APP_GET_CAPS,
 * APP_JVSS, APP_FISH_EYE and APP_NETWORK_CONFIG put "->" inside the brackets, so filter on the
 * whole constant rather than on "]->".
 */
public class SDKLogConstant {

    /**
     *APP UI 错误日志
     */
    public final static String APP_UI_ERROR = "[APP_UI_ERROR]->";
    /**
     *APP Talk
     */
    public final static String APP_TALK = "[APP_TALK]->";

    /**
     *APP 链接方式
     */
    public final static String APP_CONNECT_DEV = "[APP_CONNECT_DEV]->";

    /**
     *APP 设备版本
     */
    public final static String APP_SDK_VERSION = "[APP_SDK_VERSION]->";

    /**
     *APP video encode
     */
    public final static String APP_VIDEO_ENCODE = "[APP_VIDEO_ENCODE]->";

    /**
     *APP video Caps
     */
    public final static String APP_GET_CAPS = "[APP_CAPS->]";

    /**
     *APP JVSS
     */
    public final static String APP_JVSS = "[APP_JVSS->]";

    /**
     *APP WEB_SOCKET
     */
    public final static String APP_WEB_SOCKET = "[APP_WEB_SOCKET]->";

    /**
     *APP FISH_EYE
     */
    public final static String APP_FISH_EYE = "[APP_FISH_EYE->]";

    /**
     *APP Network Config
     */
    public final static String APP_NETWORK_CONFIG = "[APP_NETWORK_CONFIG->]";

    /**
     *APP Push
     */
    public final static String APP_PUSH = "[APP_PUSH]->";
    /**
     *APP Crash
     */
    public final static String APP_CRASH = "[APP_CRASH]->";
    /**
     *APP BLE
     */
    public final static String APP_BLE = "[APP_BLE]->";
    /**
     *APP IDR
     */
    public final static String APP_IDR = "[APP_IDR]->";

    /**
     *APP MQTT
     */
    public final static String APP_MQTT = "[APP_MQTT]->";

}
