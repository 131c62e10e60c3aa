/*
 * Callbacks a LAN transport receives: success, or an error with an int code.
 */
package com.brivaro.icvss.jni;

public interface NativeLanListener {
    void onSuccess();
    void onError(int error);
}
