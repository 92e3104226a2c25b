/*
 * Web page screen opened with the "url" extra set by initParams. The title bar follows the page's
 * own title through onReceivedTitle. Back walks the WebView history first and leaves the screen
 * only when there is none.
 */
package com.mirodor.aimeishow.views.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.hairfamily.R;

/**
 * 网页(如首页广告的链接),标题取网页的标题
 */
public class AcWebView extends BaseActivity {

	private WebView webView;

	public static void initParams(Intent intent, String url) {
		intent.putExtra("url", url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An early return here leaves webView null, which onKeyDown checks.
		if (isAppKilled) return;
		setContentView(R.layout.lo_usercenter_html, 0);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				setTitleString(title);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
