/*
 * Callback a transport session uses to report setup success, or an error code and reason.
 */
package com.brivaro.icvss.core.module.transport;

public interface TransportListener {
    void onCompleted();
    void onError(int code, String reason);
}
