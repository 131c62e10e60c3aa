/*
 * Transport negotiation callbacks: implementers supply the complete and error methods, and the
 * defaults map the other names onto those two.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.module.call.Result;

/**
 * 传输协商结果的监听。
 */
public interface NegotiationListener {
    void onTransportComplete();

    void onTransportError(Result result);

    default void onCompleted() {
        onTransportComplete();
    }

    default void onFailed(Result result) {
        onTransportError(result);
    }

    default void onResult(Result result) {
        // A null result counts as failure and reaches onTransportError as null.
        if (result != null && result.isSuccess()) {
            onTransportComplete();
        } else {
            onTransportError(result);
        }
    }
}
