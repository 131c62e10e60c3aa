/*
 * Wraps one built OkHttp Request. execute enqueues it on the shared client and sends either the
 * response body or an exception back to the StringCallback through the main-thread Handler. Each
 * outcome reaches the callback exactly once, through onResponse or through sendFail.
 */
package com.bririvio.intelligent.brivaro.okhttputils.request;

import com.bririvio.intelligent.brivaro.okhttputils.OkHttpUtils;
import com.bririvio.intelligent.brivaro.okhttputils.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @des 一次请求：execute 异步发出，结果交回主线程的 StringCallback
 */
public class RequestCall {
    private final Request request;
    /**
     * Fixed at 0 and passed to every callback method.
     */
    private final int id = 0;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(final StringCallback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        // enqueue runs the call on OkHttp's worker threads, so neither method below runs on the
        // main thread. Results must be posted back.
        utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Connection errors, timeouts and cancellation arrive here as IOException.
                sendFail(call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // Non-2xx responses are errors. For example, a 404 reaches onError with a
                    // message ending in "404".
                    if (!response.isSuccessful()) {
                        sendFail(call, new IOException("request failed, response code is: " + response.code()), callback);
                        return;
                    }
                    // The body is read fully on the worker thread, because string() does blocking
                    // IO and consumes the stream. A null body becomes an empty string.
                    final String body = response.body() == null ? "" : response.body().string();
                    utils.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResponse(body, id);
                            }
                        }
                    });
                } catch (final Exception e) {
                    // An IO failure while reading the body is reported through onError instead.
                    sendFail(call, e, callback);
                } finally {
                    // Runs on every path, including the early return for non-success codes, so the
                    // connection is always released.
                    response.close();
                }
            }
        });
    }

    /**
     * Posts the error to the main thread, so onError runs on the UI thread just as onResponse
     * does.
     */
    private void sendFail(final Call call, final Exception e, final StringCallback callback) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                // A null callback means the result is dropped.
                if (callback != null) {
                    callback.onError(call, e, id);
                }
            }
        });
    }
}
