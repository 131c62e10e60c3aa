/*
 * Callback pair for one request: an error or a body string, each with the request id.
 */
package com.bririvio.intelligent.okhttp.callback;

import okhttp3.Call;

/**
 * 请求回调，在主线程调用
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
