/*
 * Shares one lazily built OkHttpClient (10 s connect, 30 s read and write) and hands out a new GET
 * or POST form builder for each request.
 */
package com.bririvio.intelligent.okhttp;

import com.bririvio.intelligent.okhttp.builder.GetBuilder;
import com.bririvio.intelligent.okhttp.builder.PostFormBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 应用服务器请求入口（OkHttp 3）
 */
public class OkHttpUtils {
    private static OkHttpClient client;

    /**
     * Synchronized so concurrent first calls build a single client, whose connections are then
     * shared by all requests.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
