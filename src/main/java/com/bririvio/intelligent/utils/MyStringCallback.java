/*
 * StringCallback base for server requests. On both outcomes it first dismisses the progress dialog
 * tied to the stored context, then hands the body or the exception text to the subclass.
 */
package com.bririvio.intelligent.utils;

import android.content.Context;

import com.bririvio.intelligent.okhttp.callback.StringCallback;
import com.bririvio.intelligent.view.MyProgressDialog;

import okhttp3.Call;

/**
 * 应用服务器请求的回调：先关闭加载框，再交给 myResponse / myOnError
 */
public abstract class MyStringCallback extends StringCallback {
    private Context context;

    /**
     * Set before the request is executed, so the callback knows which context's dialog to dismiss.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        MyProgressDialog.dismissProgressDialog(context);
        // Only e.toString() is passed on, so subclasses see the exception class and message but
        // not the Call or id.
        myOnError(e.toString());
    }

    @Override
    public void onResponse(String response, int id) {
        MyProgressDialog.dismissProgressDialog(context);
        myResponse(response);
    }

    public abstract void myResponse(String response);

    public abstract void myOnError(String error);
}
