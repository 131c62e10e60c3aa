/*
 * Carries the details of a failed login: either a ResultCode with its reason, or a bare numeric
 * code such as the 4002, 4003, 4100 or 4102 values that WSClient hands to onLoginFailed, together
 * with optional try-count and freeze-time values from the server.
 */
package com.brivaro.icvss.websocket;

import com.brivaro.icvss.utils.ResultCode;

/**
 * 登录错误信息
 *
 */
public class LoginError{
    /**
     * 登录结果错误码
     */
    private ResultCode resultCode;

    /**
     * 原面响应码
     */
    private int code;
    private String reason = null;
    /**
     * Stays -1 unless set; WSClient copies the server's "trycount" here and passes -1 when that
     * key is absent.
     */
    private int tryCount = -1;
    /**
     * Stays -1 unless set; WSClient copies "freezetime" the same way, so -1 means the reply
     * carried no value.
     */
    private int freezeTime = -1;

    public LoginError(){}
    /**
     * Only the numeric code is set, so resultCode and reason stay null.
     */
    public LoginError(int code) {
        this.code = code;
    }

    /**
     * The reason is taken from the ResultCode, and the numeric code stays 0.
     */
    public LoginError(ResultCode resultCode){
        this.resultCode = resultCode;
        this.reason = resultCode.getReason();
    }
    /**
     * An explicit reason replaces the one the ResultCode would supply.
     */
    public LoginError(ResultCode resultCode, String reason){
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getTryCount() {
        return tryCount;
    }

    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }

    public int getFreezeTime() {
        return freezeTime;
    }

    public void setFreezeTime(int freezeTime) {
        this.freezeTime = freezeTime;
    }

    @Override
    public String toString() {
        // Only code and reason are printed; resultCode, tryCount and freezeTime are left out.
        return "FailResult{" +
                ", code=" + code +
                ", reason='" + reason + '\'' +
                '}';
    }
}
