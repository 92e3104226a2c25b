/*
 * Shows an article in a bare WebView that fills the screen; show packs the url, summary and title
 * extras and starts it. The window title changes only for a non-empty title.
 */
package com.mirodor.aimeishow.views.beautyNews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 美发资讯文章:网页显示
 */
public class DiyArticleMain extends Activity {

	/** 打开文章;summary 为摘要(分享用),title 为标题 */
	public static void show(Context context, String url, String summary, String title) {
		Intent intent = new Intent(context, DiyArticleMain.class);
		intent.putExtra("url", url);
		intent.putExtra("summary", summary);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		WebView web = new WebView(this);
		// A plain WebViewClient keeps link navigation inside this WebView.
		web.setWebViewClient(new WebViewClient());
		setContentView(web);
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
