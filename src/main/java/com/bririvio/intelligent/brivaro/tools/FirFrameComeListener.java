/*
 * Callback signalled when a first frame arrives.
 */
package com.bririvio.intelligent.brivaro.tools;

public interface FirFrameComeListener {
    void firFrameCome();
}
