/*
 * Reports a request's outcome: onSuccess with no data, or onFailure with a ResultCode and a
 * sub-code string.
 */
package com.brivaro.icvss.api;

import com.brivaro.icvss.utils.ResultCode;

public interface ResultCallback {

    /**
     * 请求成功.
     */
    public void onSuccess();

    /**
     * 请求失败,返回错误码
     *
     * @param errorCode 错误码.
     */
    public void onFailure(ResultCode errorCode, String subCode);
}
