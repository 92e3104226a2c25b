/*
 * Shows a web page in an in-app WebView, taking the title bar text from the "title" extra and the
 * address from the "website" extra.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.hairfamily.R;

public class UserCenterHtml extends BaseActivity implements View.OnClickListener {

	private WebView webView;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.lo_usercenter_html, 0);
		if (!skipInit) {
			Intent intent = getIntent();
			setTitleText(intent.getStringExtra("title"));
			webView = (WebView) findViewById(R.id.webview);
			webView.getSettings().setJavaScriptEnabled(true);
			// A plain WebViewClient keeps link navigation inside this WebView instead of handing
			// it to another app.
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(intent.getStringExtra("website"));
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history first; only with no history left does the default
		// back handling run.
		if ((keyCode == android.view.KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
