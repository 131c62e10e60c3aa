/*
 * Static helpers that send form POST and GET requests through OkHttpUtils and deliver the result
 * to a MyStringCallback. When isShowProgress is true, each method first checks the network and
 * returns without sending anything if it is down, otherwise it shows a progress dialog. Then it
 * gives the context to the callback and runs the request asynchronously. post and postUser add
 * MAIN_URL in front of the path. postCommon and getCommon send the URL as given and add userId,
 * clientId and, for bind endpoints, province and city. postFile sends named files.
 */
package com.bririvio.intelligent.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.common.NetworkConnected;
import com.bririvio.intelligent.common.THLog;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.okhttp.OkHttpUtils;
import com.bririvio.intelligent.okhttp.builder.GetBuilder;
import com.bririvio.intelligent.okhttp.builder.PostFormBuilder;
import com.bririvio.intelligent.view.MyProgressDialog;

import java.io.File;
import java.util.Map;

public class HttpRequest {

    private Context mContext;
    private static String TAG = HttpRequest.class.getSimpleName();

    private final static String BASE_URL = "http://a.example/";

    private static Dialog dialog;

    public static void post(Context context, String url, Map<String, String> params,
                            final boolean isShowProgress, MyStringCallback callback) {

        THLog.e("url---", getAbsoluteUrl(url));
        // When there is no network, the callback is never called, so the caller gets neither a
        // response nor an error. With isShowProgress false, the request is sent without a check.
        if (isShowProgress) {
            if (!NetworkConnected.isNetworkConnected(context)) {
                MyProgressDialog.dismissProgressDialog(context);
                return;
            }
            MyProgressDialog.showProgressDialog(context,
                    context.getResources().getString(R.string.loading));
        }

        // The context is set on the callback before the request is run.
        callback.setContext(context);
        THLog.e("params", params.toString());
        ((PostFormBuilder) OkHttpUtils.post().url(getAbsoluteUrl(url))).params(params).build().execute(callback);

    }

    /**
     * 公用的请求网络方法
     */
    public static void postCommon(Context context, String url, Map<String, String> params, final boolean isShowProgress, int loadingResId, MyStringCallback callback) {
        // The URL is used as given, with no MAIN_URL in front, so callers pass a full address, as
        // getData does.
        String URL = url;
        if (isShowProgress) {
            if (!NetworkConnected.isNetworkConnected(context)) {
                return;
            }
            MyProgressDialog.showProgressDialog(context,
                    context.getResources().getString(loadingResId));
        }

        // Writes into the caller's map, so the keys added here stay in it after the call. userId
        // is added only when a non-empty one is stored.
        if (!TextUtils.isEmpty(SharedPreference.getInstance().getString(context,
                "userId", ""))) {
            params.put("userId", SharedPreference.getInstance().getString(context,
                    "userId", ""));
        }

        // clientId is always put, whatever value MyApplication holds.
        params.put("clientId", MyApplication.ClientId);

        // Any URL containing bindLock also matches bindLockChange, and both get province and city.
        if (url.contains("smartlock/api/lock/bindLock")||url.contains("smartlock/api/lock/bindLockChange")){
            params.put("province",MyApplication.province);
            params.put("city",MyApplication.city);
        }

        Log.d(TAG, "tester: myResponse: postCommon: request url：" + URL);
        Log.d(TAG, "tester: myResponse: postCommon: request params：" + params.toString());
        callback.setContext(context);
        THLog.e("params", params.toString());
        ((PostFormBuilder) OkHttpUtils.post().url(URL)).params(params)
                .build().execute(callback);
    }
    /**
     * 公用的get请求网络方法
     */
    public static void getCommon(Context context, String url, Map<String, String> params, final boolean isShowProgress, int loadingResId, MyStringCallback callback) {
        // Same preparation as postCommon, but the parameters go out through GetBuilder.
        String URL = url;
        if (isShowProgress) {
            if (!NetworkConnected.isNetworkConnected(context)) {
                return;
            }
            MyProgressDialog.showProgressDialog(context,
                    context.getResources().getString(loadingResId));
        }

        if (!TextUtils.isEmpty(SharedPreference.getInstance().getString(context,
                "userId", ""))) {
            params.put("userId", SharedPreference.getInstance().getString(context,
                    "userId", ""));
        }

        params.put("clientId", MyApplication.ClientId);

        if (url.contains("smartlock/api/lock/bindLock")||url.contains("smartlock/api/lock/bindLockChange")){
            params.put("province",MyApplication.province);
            params.put("city",MyApplication.city);
        }

        Log.d(TAG, "myResponse: getCommon: request url："+URL);
        Log.d(TAG, "myResponse: getCommon: request params："+params.toString());
        callback.setContext(context);
        THLog.e("params", params.toString());
        ((GetBuilder) OkHttpUtils.get().url(URL)).params(params)
                .build().execute(callback);
    }

    /**
     * Like post, but it does not dismiss a dialog when offline and adds no userId or clientId.
     */
    public static void postUser(Context context, String url, Map<String, String> params,
                                final boolean isShowProgress, MyStringCallback callback) {
        THLog.e("url---", getAbsoluteUrl(url));
        if (isShowProgress) {
            if (!NetworkConnected.isNetworkConnected(context)) {
                return;
            }
            MyProgressDialog.showProgressDialog(context,
                    context.getResources().getString(R.string.loading));
        }

        callback.setContext(context);
        THLog.e("params", params.toString());
        ((PostFormBuilder) OkHttpUtils.post().url(getAbsoluteUrl(url))).params(params).build().execute(callback);

    }

    public static void postFile(Context context, String url, String fileStr, Map<String, File> params,
                                final boolean isShowProgress, MyStringCallback callback) {
        // The log shows MAIN_URL + url, but the request below is sent to url unchanged. fileStr
        // names the form field for the files in the map.
        THLog.e("url---", getAbsoluteUrl(url));
        if (isShowProgress) {
            if (!NetworkConnected.isNetworkConnected(context)) {
                return;
            }
            MyProgressDialog.showProgressDialog(context,
                    context.getResources().getString(R.string.loading));
        }

        callback.setContext(context);
        THLog.e("params", params.toString());
        ((PostFormBuilder) OkHttpUtils.post().url(url)).files(fileStr, params)
                .build().execute(callback);
    }

    /**
     * Plain concatenation with no separator handling: "a/b" becomes MAIN_URL + "a/b".
     */
    public static String getAbsoluteUrl(String relativeUrl) {
        return HttpConstant.MAIN_URL + relativeUrl;
    }
}
