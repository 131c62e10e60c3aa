/*
 * Receives the result of a RequestCall on the main thread.
 */
package com.bririvio.intelligent.brivaro.okhttputils.callback;

import okhttp3.Call;

/**
 * @des 字符串结果回调，在主线程调用：成功（HTTP 2xx）给出响应体，其它情况给出异常。
 */
public abstract class StringCallback {

    /**
     * id is always 0 when the callback comes from RequestCall.
     */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
