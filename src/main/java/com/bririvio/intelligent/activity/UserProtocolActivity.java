/*
 * Shows the user agreement in a WebView. The address comes from a string resource and is loaded
 * without cache on every open, and followed links stay inside the same view.
 */
package com.bririvio.intelligent.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bririvio.intelligent.R;

/**
 * 用户协议
 */
public class UserProtocolActivity extends BaseActivity {
    private static final String TAG = UserProtocolActivity.class.getName();

    private WebView webSecrecyPolicy;
    /**
     * onCreate overwrites this from R.string.intelligent_user_protocol_value before init reads it,
     * so this initial value is never loaded.
     */
    private String url = "http://www.vendor.example/upload/android.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the secrecy-policy layout, which holds the web_secrecy_policy WebView.
        setContentView(R.layout.activity_secrecy_policy);
        url = getResources().getString(R.string.intelligent_user_protocol_value);
        initView(this, "用户协议");
        init();
    }

    private void init() {
        webSecrecyPolicy = (WebView) findViewById(R.id.web_secrecy_policy);
        // The no-cache mode together with clearing the cache makes every open fetch the page
        // again.
        webSecrecyPolicy.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSecrecyPolicy.clearCache(true);
        webSecrecyPolicy.loadUrl(url);  //加载需要显示的网页
        //设置Web视图
        webSecrecyPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this view and returning true keeps navigation inside the app
                // instead of handing it to another app.
                view.loadUrl(url);//在跳到下一个链接时，使用当前的WebView对象显示
                return true;//这个事件系统不在处理这个事件,自己处理
            }
        });
    }
}
