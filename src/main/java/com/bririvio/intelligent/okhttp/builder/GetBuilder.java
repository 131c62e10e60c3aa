/*
 * Turns the inherited url and params into a GET request, appending every parameter to the query
 * string.
 */
package com.bririvio.intelligent.okhttp.builder;

import com.bririvio.intelligent.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET 请求，参数放在查询串中
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        // HttpUrl.get throws IllegalArgumentException for a malformed or non-http(s) url. Query
        // parameters already in the url are kept, and HttpUrl encodes the added ones.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(urlBuilder.build()).get().build();
        return new RequestCall(request, id);
    }
}
