/*
 * Shows one web page in a WebView; the title and address come from the "title" and "url" intent
 * extras. The back key first moves back through the page history and only closes the screen when
 * no history is left.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bririvio.intelligent.R;

/**
 * 网页：标题与地址由打开它的页面给出（"title"、"url"），如门锁使用说明。
 */
public class CommonWebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        // A missing title shows as an empty title, and a missing url leaves the WebView blank.
        initView(this, title == null ? "" : title);
        webView = findViewById(R.id.wv_common);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
