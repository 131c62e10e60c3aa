/*
 * Builds a POST whose body is a string, with an optional media type, and wraps it in a RequestCall
 * that can be executed.
 */
package com.bririvio.intelligent.brivaro.okhttputils.builder;

import com.bririvio.intelligent.brivaro.okhttputils.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * @des POST 一段字符串（如 JSON），未给 mediaType 时为 text/plain
 */
public class PostStringBuilder {
    /**
     * Fallback used when mediaType() was never called.
     */
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private String url;
    private String content;
    private MediaType mediaType;

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        // A null content becomes an empty body, so a missing content() still sends a POST with
        // zero-length text.
        RequestBody body = RequestBody.create(mediaType == null ? MEDIA_TYPE_PLAIN : mediaType,
                content == null ? "" : content);
        // The url must be set before build; a null or malformed value throws here.
        return new RequestCall(new Request.Builder().url(url).post(body).build());
    }
}
