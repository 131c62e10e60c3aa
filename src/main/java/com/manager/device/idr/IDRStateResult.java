/*
 * Event carried on the default EventBus reporting one device's IDR state by serial number, plus a
 * delay value that defaults to 5000 unless the three-argument constructor or the setter changes
 * it. Both constructors log the serial number and state.
 */
package com.manager.device.idr;

import com.utils.LogUtils;

public class IDRStateResult {
    private String mSN;
    private int mState;
    /**
     * Sleep passes its own value here through the three-argument constructor.
     */
    private int mDelayUpdateDevStateTimes = 5000;

    public IDRStateResult(String sn, int state) {
        mSN = sn;
        mState = state;
        LogUtils.debugInfo("[APP_IDR]->", sn + "_IDRStateResult_" + state);
    }

    public IDRStateResult(String sn, int state, int delay) {
        mSN = sn;
        mState = state;
        mDelayUpdateDevStateTimes = delay;
        LogUtils.debugInfo("[APP_IDR]->", sn + "_IDRStateResult_" + state);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        this.mState = state;
    }

    public String getSN() {
        return mSN;
    }

    public void setSN(String SN) {
        this.mSN = SN;
    }

    public int getDelayUpdateDevStateTimes() {
        return mDelayUpdateDevStateTimes;
    }

    public void setDelayUpdateDevStateTimes(int delayUpdateDevStateTimes) {
        mDelayUpdateDevStateTimes = delayUpdateDevStateTimes;
    }
}
