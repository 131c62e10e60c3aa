/*
 * Holds the url and parameters shared by the GET and POST builders. The self-typed parameter T
 * lets url and params return the concrete builder so calls can be chained.
 */
package com.bririvio.intelligent.okhttp.builder;

import com.bririvio.intelligent.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求构建器的公共部分：地址与参数
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    /**
     * Kept in insertion order; a repeated key overwrites the earlier value, and a null map passed
     * to params is ignored.
     */
    protected Map<String, String> params = new LinkedHashMap<>();
    protected int id;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return (T) this;
    }

    public abstract RequestCall build();
}
