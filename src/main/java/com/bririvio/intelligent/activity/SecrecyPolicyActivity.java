/*
 * Shows the privacy policy page in a WebView. The address comes from a string resource that
 * replaces the field's default, the cache is turned off and cleared first, and any link tapped in
 * the page loads inside the same view.
 */
package com.bririvio.intelligent.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bririvio.intelligent.R;

public class SecrecyPolicyActivity extends BaseActivity {

	private final static String TAG = SecrecyPolicyActivity.class.getName();
	private WebView webSecrecyPolicy;
	private String url = "http://www.vendor.example/upload/user.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secrecy_policy);
		// The resource value replaces the field's initial URL, so the string resource decides
		// which page is shown.
		url = getResources().getString(R.string.intelligent_secrecy_policy_value);
		initView(this, "隐私政策");
		init();
	}

	private void init() {
		webSecrecyPolicy = (WebView) findViewById(R.id.web_secrecy_policy);
		WebSettings settings = webSecrecyPolicy.getSettings();
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSecrecyPolicy.clearCache(true);//清除缓存
		webSecrecyPolicy.loadUrl(url);//加载URL
		//网页跳转：
		webSecrecyPolicy.setWebViewClient(new WebViewClient(){
			@Override
			//重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);//网页加载重写的链接
				// Returning true after loading the link in this view stops the system from handing
				// the link to another app.
				return true;
			}
		});
	}
}
