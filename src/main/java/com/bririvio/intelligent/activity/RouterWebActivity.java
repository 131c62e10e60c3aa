/*
 * Displays a help web page whose address and screen title come from the starting intent's "url"
 * and "routerType" extras. When an extra is missing, the field default is used instead. onCreate
 * resolves both values before init loads the page, and a WebViewClient keeps followed links inside
 * the same WebView.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bririvio.intelligent.R;

public class RouterWebActivity extends BaseActivity {

    private static final String TAG = "com.bririvio.intelligent.activity.RouterWebActivity";

    private String url = "https://support.tuya.com/zh/help/_detail/K9hut3qrpuckg";
    private String routerType = "常见路由器设置";

    private WebView webSecrecyPolicy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_router);

        Intent intent = getIntent();
        // Each extra overwrites its field default only when present; an intent without the extras
        // keeps the default url and title.
        if (intent.getStringExtra("url") != null) url = intent.getStringExtra("url");
        if (intent.getStringExtra("routerType") != null) routerType = intent.getStringExtra("routerType");

        // The title is applied only after the extras have been read, so it reflects the caller's
        // routerType when one was given.
        initView(this, routerType);
        init();
    }

    private void init() {
        webSecrecyPolicy = findViewById(R.id.web_router_set);
        webSecrecyPolicy.loadUrl(url);

        // Loading the link in this view and returning true keeps navigation in the WebView instead
        // of handing it to another app.
        webSecrecyPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
