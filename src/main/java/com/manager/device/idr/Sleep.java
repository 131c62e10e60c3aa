/*
 * Sends a sleep command for one device through FunSDK, posts an IDR_SLEEP state event right away
 * without waiting for a reply, and then calls BaseRequest.onDestroy. Both overloads return false
 * without sending when a request is already sending.
 */
package com.manager.device.idr;

import com.lib.FunSDK;
import com.lib.sdk.bean.idr.BaseRequest;
import com.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class Sleep extends BaseRequest {

    /**
     * Kept only for callers; neither sleep overload reads it.
     */
    private int mSleepCountDown;// 倒计时时间

    public Sleep(String sn) {
        super(sn);
    }

    public int getSleepCountDown() {
        return mSleepCountDown;
    }

    public void setSleepCountDown(int sleepCountDown) {
        this.mSleepCountDown = sleepCountDown;
    }

    /**
     * The posted event carries the default delay of IDRStateResult.
     */
    public boolean sleep(IDRManagerCallBack callback) {
        if (isSending())
            return false;
        this.mIDRManagerCallBack = callback;
        FunSDK.DevSleep(mID,mSN,0);
        LogUtils.debugInfo("[APP_IDR]->","Dev Sleep:" + mSN);
        EventBus.getDefault().post(new IDRStateResult(mSN, IDRWake.IDR_SLEEP));
        onDestroy();
        return true;
    }

    /**
     * Same steps as sleep(callback), but the posted event carries the caller's delay instead of
     * the default 5000.
     */
    public boolean sleep(IDRManagerCallBack callBack,int delayUpdateDevStateTimes){
        if (isSending())
            return false;
        this.mIDRManagerCallBack = callBack;
        FunSDK.DevSleep(mID,mSN,0);
        LogUtils.debugInfo("[APP_IDR]->","Dev Sleep:" + mSN);
        EventBus.getDefault().post(new IDRStateResult(mSN, IDRWake.IDR_SLEEP,delayUpdateDevStateTimes));
        onDestroy();
        return true;
    }

}
