/*
 * Owns the single shared OkHttpClient and a main-thread Handler used by every request. get() and
 * postString() hand out new builders. Their build() creates a RequestCall, whose execute fetches
 * this singleton to enqueue the call and deliver the result on the main thread.
 */
package com.bririvio.intelligent.brivaro.okhttputils;

import android.os.Handler;
import android.os.Looper;

import com.bririvio.intelligent.brivaro.okhttputils.builder.GetBuilder;
import com.bririvio.intelligent.brivaro.okhttputils.builder.PostStringBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * @des okhttp3 请求入口：OkHttpUtils.get()/postString() 建请求，execute(StringCallback) 异步执行，
 * 回调在主线程。
 */
public class OkHttpUtils {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;

    private OkHttpUtils() {
        // One client shared by all requests, with 10-second connect, read and write timeouts, so a
        // stalled server ends in onError after about 10 seconds.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        // Bound to the main looper so RequestCall can hand results to callbacks on the UI thread.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /** 主线程 Handler，回调经它分发 */
    public Handler getDelivery() {
        return mDelivery;
    }

    /**
     * Each call returns a fresh builder, so no request state is shared between callers.
     */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
