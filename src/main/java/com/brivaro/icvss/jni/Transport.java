/*
 * Empty marker interface implemented by the LAN peer and LAN server transports.
 */
package com.brivaro.icvss.jni;

public interface Transport {
}
