package com.brivaro.icvss.api;

/**
 * ICVSS
 */
public interface ICVSSDeviceInstance {
}
