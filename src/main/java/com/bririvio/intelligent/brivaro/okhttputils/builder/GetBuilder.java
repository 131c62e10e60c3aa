/*
 * Builds a GET request whose parameters are already in the url and wraps it in a RequestCall.
 */
package com.bririvio.intelligent.brivaro.okhttputils.builder;

import com.bririvio.intelligent.brivaro.okhttputils.request.RequestCall;

import okhttp3.Request;

/**
 * @des GET 请求，参数已在 url 中
 */
public class GetBuilder {
    private String url;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestCall build() {
        // url must be set first. OkHttp's Request.Builder throws on a null or malformed URL, so
        // the error surfaces here and not in the callback.
        return new RequestCall(new Request.Builder().url(url).get().build());
    }
}
