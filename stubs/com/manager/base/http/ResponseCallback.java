// Stand-in for the XM FunSDK (not served by any registry): hands a server reply to an ICallback.
package com.manager.base.http;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResponseCallback implements Callback<ResponseBody> {

    public interface ICallback {
        void onSuccess(String result);

        void onFailed(int errorId, String msg);
    }

    private final ICallback callback;

    public ResponseCallback(ICallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (callback == null) {
            return;
        }
        try {
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                callback.onSuccess(body.string());
            } else {
                callback.onFailed(response.code(), response.message());
            }
        } catch (Exception e) {
            callback.onFailed(-1, e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (callback != null) {
            callback.onFailed(-1, t.getMessage());
        }
    }
}
