// Stand-in for the XM FunSDK (not served by any registry): the result of a low-power camera request.
package com.manager.device.idr;

public interface IDRManagerCallBack {
    void onSuccess(int state);

    void onFail(int state);
}
