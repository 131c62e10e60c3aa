// Stand-in for the XM FunSDK (not served by any registry): one request to a low-power camera (wake, sleep): registers with FunSDK and settles the callback.
package com.lib.sdk.bean.idr;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.XMCloud;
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

    /** Settles the callback with a wake-up result (5142); -11301 / -11318 mean the camera is awake anyway. */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent content) {
        if (msg.what != XMCloud.MSG_WAKE_UP) {
            return 0;
        }
        IDRManagerCallBack callBack = mIDRManagerCallBack;
        mIDRManagerCallBack = null;
        if (callBack != null) {
            if (msg.arg1 >= 0 || msg.arg1 == -11301 || msg.arg1 == -11318) {
                callBack.onSuccess(msg.arg1);
            } else {
                callBack.onFail(msg.arg1);
            }
        }
        return 0;
    }
}
