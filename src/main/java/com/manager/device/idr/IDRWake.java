/*
 * Handles one device's wake-up and server state query on top of BaseRequest, tracking progress in
 * mState and reporting through an IDRManagerCallBack and IDRStateResult events. The wake methods
 * refuse to start when the serial number is empty or a request is already sending, set IDR_AWAKEN,
 * and hand off to FunSDK. Replies come back through OnFunSDKResult, which updates the cached
 * XMDevInfo state, sets mState and posts events. State queries carry a sequence number so a
 * query-only reply can be told apart from one sent alongside a wake-up.
 */
package com.manager.device.idr;

import android.os.Message;
import android.text.TextUtils;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.idr.BaseRequest;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class IDRWake extends BaseRequest {
    /**
     * Sequence tag for getDevStateFromServer; wakeUpDevNeedCheckDevState uses Integer.MAX_VALUE
     * instead, so only query-only replies carry 1.
     */
    public static final int GET_DEV_STATE_FROM_SERVER_ONLY = 1;
    public static final int IDR_AWAKEN = 10000;
    public static final int IDR_WEAK_SUCCESS = 10001;
    public static final int IDR_WEAK_FAILURE = 10002;
    public static final int IDR_NO_WEAK = 10003;
    public static final int IDR_SLEEP = 10004;
    public static final int IDR_LOCAL_UN_WEAK = 10005;
    /**
     * Starts as IDR_NO_WEAK and returns there on cancelWakeUp or on a state reply of 3.
     */
    private int mState = IDR_NO_WEAK;
    /**
     * Handle returned by the FunSDK wake call; stopWakeUp destroys it when non-zero.
     */
    private int wakeHandle;

    public IDRWake(String sn) {
        super(sn);
    }

    public String getSN() {
        return mSN;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        this.mState = state;
    }

    public boolean wakeUp(IDRManagerCallBack callback) {
        if (TextUtils.isEmpty(mSN))
            return false;
        if (isSending())// 正在唤醒
            return false;
        // State and callback are set before the SDK call so a fast reply finds them in place.
        mState = IDR_AWAKEN;
        this.mIDRManagerCallBack = callback;
        wakeHandle = FunSDK.DevWakeUp(mID, mSN, 0);
        System.out.println("DevWakeUp");
        LogUtils.debugInfo("[APP_IDR]->", "send_" + mSN);
        return true;
    }

    /**
     * Same guards and state change as wakeUp, but the SDK call also carries cmd and the needSolid
     * flag.
     */
    public boolean wakeUpAndSendCtrl(String cmd, boolean needSolid,IDRManagerCallBack callback) {
        if (TextUtils.isEmpty(mSN))
            return false;
        if (isSending())// 正在唤醒
            return false;
        mState = IDR_AWAKEN;
        this.mIDRManagerCallBack = callback;
        wakeHandle = FunSDK.DevWakeUpExt(mID, mSN, cmd,needSolid, 0);
        System.out.println("DevWakeUpExt");
        LogUtils.debugInfo("[APP_IDR]->", "send_" + mSN);
        return true;
    }

    public void stopWakeUp(){
        if (wakeHandle != 0){
            FunSDK.DestoryObj(wakeHandle,1);
        }
    }

    /**
     * 唤醒，并且去服务器获取状态，并判断该设备是否在线
     *
     * @param callback
     * @return
     */
    public boolean wakeUpDevNeedCheckDevState(IDRManagerCallBack callback) {
        if (TextUtils.isEmpty(mSN))
            return false;
        // The state query is queued before the wake; if it reports state 3 the callback gets
        // onFail even though the wake was sent.
        FunSDK.SysGetDevState(mID, mSN, Integer.MAX_VALUE);// 刷新设备状态
        return wakeUp(callback);
    }

    /**
     * 从服务器获取设备当前状态（不进行弱网唤醒）
     *
     * @param callback
     * @return
     */
    public boolean getDevStateFromServer(IDRManagerCallBack callback) {
        if (TextUtils.isEmpty(mSN))
            return false;
        FunSDK.SysGetDevState(mID, mSN, GET_DEV_STATE_FROM_SERVER_ONLY);// 刷新设备状态
        this.mIDRManagerCallBack = callback;
        return true;
    }

    public void cancelWakeUp() {
        // Only detaches the callback and resets the state; the SDK request already sent keeps
        // running, and stopWakeUp is the call that destroys it.
        mIDRManagerCallBack = null;
        mState = IDR_NO_WEAK;
        LogUtils.debugInfo("[APP_IDR]->", "cancel wake up" + mSN);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent arg2) {
        if (msg.what == 5009) {
            // The state read after message 5009 is copied into the cached device info: 1 becomes
            // 4, 2 stays 2, 3 becomes 5, -1 becomes 0 and any other value becomes 1.
            int state = FunSDK.GetDevState(mSN, 8);
            LogUtils.debugInfo("[APP_IDR]->", "get dev state:" + mSN + " " + state);
            // 更新数据缓存
            XMDevInfo info = DevDataCenter.getInstance().getDevInfo(mSN);
            if (info != null) {
                if (state == 1) {
                    info.setDevState(4);
                } else if (state == 2) {
                    info.setDevState(2);
                } else if (state == 3) {
                    info.setDevState(5);
                } else if(state == -1) {
                    info.setDevState(0);
                } else {
                    info.setDevState(1);
                }
            }
            // A reply tagged 1 ends a query-only request: state 3 calls onFail and posts
            // IDR_NO_WEAK, any other state calls onSuccess; the callback is then cleared and
            // returning 0 skips the base handler.
            if (arg2.seq == GET_DEV_STATE_FROM_SERVER_ONLY) {
                mState = IDR_NO_WEAK;
                if (state == 3) {
                    // 不在线
                    if (mIDRManagerCallBack != null) {
                        mIDRManagerCallBack.onFail(state);
                    }
                    EventBus.getDefault().post(new IDRStateResult(mSN, mState));
                } else {
                    // 在线
                    if (mIDRManagerCallBack != null) {
                        mIDRManagerCallBack.onSuccess(state);
                    }
                }
                mIDRManagerCallBack = null;
                return 0;
            } else if (state == 3) {
                mState = IDR_NO_WEAK;
                if (mIDRManagerCallBack != null) {
                    mIDRManagerCallBack.onFail(state);
                }
                EventBus.getDefault().post(new IDRStateResult(mSN, mState));
                return 0;
            }
        } else if (msg.what == 5142) {
            // Non-negative results count as success, and so do -11301 and -11318; every other
            // negative code is a failure. For example arg1 = -11318 gives IDR_WEAK_SUCCESS, while
            // arg1 = -1 gives IDR_WEAK_FAILURE.
            if (msg.arg1 < 0) {
                if (msg.arg1 == -11301 || msg.arg1 == -11318) {
                    mState = IDR_WEAK_SUCCESS;
                } else {
                    mState = IDR_WEAK_FAILURE;
                }
            } else {
                mState = IDR_WEAK_SUCCESS;
            }
            // Only success sets the cached device state to 1 and posts an event; a failure is only
            // logged and passed on.
            if (mState == IDR_WEAK_SUCCESS) {
                XMDevInfo info = DevDataCenter.getInstance().getDevInfo(mSN);
                if (info != null) {
                    info.setDevState(1);
                }
                EventBus.getDefault().post(new IDRStateResult(mSN, mState));
            }
            // Attaches this request to the message before BaseRequest.OnFunSDKResult sees it.
            msg.obj = this;
            LogUtils.debugInfo("[APP_IDR]->", "wake up result:" + mSN + "_" + msg.arg1 + "_State_" + mState);
        }

        return super.OnFunSDKResult(msg, arg2);
    }

}
