// Stand-in for the XM FunSDK (not served by any registry): the base of the managers that talk to the XM
// servers with Retrofit. The servers (chosen by the request header urlname) are played in memory by
// XMShareServer, an OkHttp interceptor: no request leaves the phone.
package com.manager.base;

import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okio.Buffer;
import retrofit2.Retrofit;

public abstract class BaseUrlManager extends BaseManager {
    protected boolean isInit;
    protected Retrofit mRetrofit;

    public boolean initRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new XMShareServer())
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl("http://xm-servers.local/")
                .client(client)
                .build();
        return true;
    }

    /** The request body as text, for the log. */
    public String parseParams(RequestBody body) {
        if (body == null) {
            return "";
        }
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
