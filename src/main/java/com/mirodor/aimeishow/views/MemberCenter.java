/*
 * Shows a web page whose address and title come from the launching Intent, with JavaScript on. The
 * plain WebViewClient keeps link navigation inside this WebView.
 */
package com.mirodor.aimeishow.views;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.hairfamily.R;

/**
 * 会员中心(发型师的商学院):网页,extras "url" 为地址,"title" 为标题
 */
public class MemberCenter extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An early return here leaves webView null, which onKeyDown checks before using it.
		if (isAppKilled) return;
		setContentView(R.layout.lo_usercenter_html, 0);
		setTitleString(getIntent().getStringExtra("title"));
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先在网页里后退
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
