// Stand-in for the XM FunSDK (not served by any registry): the result callback of FunSDK calls.
package com.lib;

import android.os.Message;

public interface IFunSDKResult {
    int OnFunSDKResult(Message msg, MsgContent content);
}
