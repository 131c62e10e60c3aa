// Stand-in for the XM FunSDK (not served by any registry): one request to a low-power camera (wake, sleep): registers with FunSDK and settles the callback.
package com.lib.sdk.bean.idr;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.manager.device.idr.IDRManagerCallBack;

public class BaseRequest implements IFunSDKResult {
    protected String mSN;
    protected int mID;
    protected IDRManagerCallBack mIDRManagerCallBack;

    public BaseRequest(String sn) {
        mSN = sn;
        mID = FunSDK.GetId(mID, this);
    }

    /** A request is on its way while a callback waits for it. */
    public boolean isSending() {
        return mIDRManagerCallBack != null;
    }

    public void onDestroy() {
        mIDRManagerCallBack = null;
        FunSDK.UnRegUser(mID);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent content) {
        IDRManagerCallBack callBack = mIDRManagerCallBack;
        mIDRManagerCallBack = null;
        if (callBack != null) {
            if (msg.arg1 >= 0) {
                callBack.onSuccess(msg.arg1);
            } else {
                callBack.onFail(msg.arg1);
            }
        }
        return 0;
    }
}
