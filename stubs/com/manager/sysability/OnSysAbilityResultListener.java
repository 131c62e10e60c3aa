// Stand-in for the XM FunSDK (not served by any registry): the result of a cloud ability query.
package com.manager.sysability;

public interface OnSysAbilityResultListener<T> {
    void onSupportResult(T result, boolean isDevConnectTo);
}
