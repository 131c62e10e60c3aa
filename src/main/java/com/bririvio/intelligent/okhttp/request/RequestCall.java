/*
 * Runs a prepared OkHttp Request asynchronously on the shared client and hands the outcome to a
 * StringCallback on the main thread. execute enqueues the call, and OkHttp's worker thread reads
 * the response. Success and every failure path post through the single static main-looper Handler,
 * so the callbacks run on the main thread, not the network thread. Non-2xx codes are turned into
 * an IOException and reported as errors.
 */
package com.bririvio.intelligent.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.bririvio.intelligent.okhttp.OkHttpUtils;
import com.bririvio.intelligent.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 构建好的请求：在 OkHttp 的线程上执行，结果投递到主线程
 */
public class RequestCall {
    /**
     * Created once per class on the main Looper; every delivery is posted here.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Request request;
    /**
     * Passed back unchanged in every callback so a caller can tell concurrent requests apart.
     */
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    /**
     * Each call makes a new OkHttp Call, so the same RequestCall can be executed more than once. A
     * null callback is allowed, and results are then dropped.
     */
    public void execute(final StringCallback callback) {
        Call call = OkHttpUtils.getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliverError(callback, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // For example, a 404 becomes an error whose message ends with the code 404.
                    if (!response.isSuccessful()) {
                        deliverError(callback, call, new IOException("request failed, response's code is : " + response.code()));
                        return;
                    }
                    // The body is read here on the worker thread, since string() does I/O. A
                    // missing body yields an empty string rather than null.
                    final String body = response.body() == null ? "" : response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResponse(body, id);
                            }
                        }
                    });
                } catch (Exception e) {
                    deliverError(callback, call, e);
                } finally {
                    // Closing in finally releases the response on every path, including the early
                    // return for an unsuccessful code.
                    response.close();
                }
            }
        });
    }

    /**
     * Posts the exception with this request's id, so onError also runs on the main thread.
     */
    private void deliverError(final StringCallback callback, final Call call, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(call, e, id);
                }
            }
        });
    }
}
