/*
 * Shows a bottom-anchored share sheet for either a local picture or an article title with its
 * link. The static show overloads pack the data into the launching intent, and onCreate reads it
 * back through applyParams. onCreate then hides the picture-only buttons and rebuilds content for
 * articles. QQ and Sina shares first try to post directly; if the account isn't bound or the post
 * fails, an SSO login is started with a client wired to onWeiboReturn. onActivityResult hands
 * login results to the current client. The static instance field stops a second sheet from being
 * launched while one is alive.
 */
package com.mirodor.aimeishow.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.listener.OnWeiboReturn;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.thirdpart.qq.QQLogin;
import com.mirodor.aimeishow.thirdpart.sina.SinaLogin;
import com.mirodor.aimeishow.utils.AppConfig;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.views.ShowShare;
import com.mirodor.hairfamily.R;

import java.io.File;

public class DlgShare extends Activity implements View.OnClickListener{
	public static final int SHARE_PICTURE = 0;
	public static final int SHARE_DIYARTICLEMAIN = 1;
	
	/**
	 * Stays SHARE_PICTURE (0) when the intent has no type, because Bundle.getInt returns 0 for a
	 * missing key; the picture-sharing show overload relies on this.
	 */
	private int type = 0;//分享类型
	private String articleTitle;
	private String url;
	private String img;//图片地址(本地地址)
	/**
	 * Default text for picture shares. onCreate replaces it for article shares, after applyParams
	 * has set type, title and url.
	 */
	private String content = "这个发型还不错吧!\n来自:"+AppConfig.disName
						+"http://www.sharesite.example";
	private QQLogin qqLogin;
	private SinaLogin sinaLogin;
	
	/**
	 * Type 1 is handled as Sina and 2 as QQ. The binding result is sent to the service on a
	 * background thread, while the share is retried at once with the same content and image.
	 */
	OnWeiboReturn onWeiboReturn = new OnWeiboReturn() {
		
		@Override
		public void onComplete(final int type,final boolean success,final String openId) {
			
			new Thread(){
				public void run() {
					ShowServiceImpl.getThis().bindWeibo(success, type, openId);
				};
			}.start();
			
			if(type == 1){
				sinaLogin.sinaShare(content, img);
			}else if(type == 2){
				qqLogin.qqWeiboShare(content, img);
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the type check below, which depends on the fields it fills.
		applyParams();
		// Registered so that show() refuses to launch another sheet until onDestroy clears it.
		instance = this;
		// A full-width window of content height, pinned to the bottom, gives the activity the look
		// of a bottom sheet.
		Window w = getWindow();
		w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
		w.setGravity(Gravity.BOTTOM);
		w.setWindowAnimations(R.style.dlgGetImage_anim);
		
		setContentView(R.layout.dlg_share);
		
		View dlg = findViewById(R.id.loDlg);
		ViewGroup.LayoutParams lp = dlg.getLayoutParams();
		// Changes the existing params object in place before the first layout, so the panel
		// becomes as wide as the screen.
		lp.width = Util.getScreenW();
		
		
		findViewById(R.id.loShowHair).setOnClickListener(this);
		findViewById(R.id.loQQSpace).setOnClickListener(this);
		findViewById(R.id.loSina).setOnClickListener(this);
		findViewById(R.id.loOthers).setOnClickListener(this);
		findViewById(R.id.saveImage).setOnClickListener(this);
		
		
		findViewById(R.id.btnCancel).setOnClickListener(this);
		
		if( type == SHARE_DIYARTICLEMAIN){
			findViewById(R.id.loShowHair).setVisibility(View.GONE);
			findViewById(R.id.saveImage).setVisibility(View.GONE);
			content = articleTitle+":" +url+"\n来自:"+AppConfig.disName
					+"http://www.sharesite.example";
		}
			
		
		// Created without a callback for the direct-share attempt. shareToQQ and shareToSina swap
		// in instances wired to onWeiboReturn when a login is needed.
		qqLogin = new QQLogin(this,null);
		sinaLogin = new SinaLogin(this, null);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			finish();
			break;
		case R.id.saveImage:
			// The sheet closes at once, and the copy to the gallery runs on a worker thread. img
			// is set only for picture shares, and this button is hidden for articles.
			finish();
			new Thread(){
				public void run() {
					File fileSrc = new File(img);
					Util.saveImg_toGallery(fileSrc);
				};
			}.start();
			break;
		case R.id.loShowHair:
			if(Util.checkLogin(this)){
				Intent intent = new Intent(this, ShowShare.class);
				ShowShare.initParams(intent, img);
				startActivity(intent);
			}
			// Closes whether or not the login check passed, unlike the QQ and Sina entries, which
			// leave the sheet open when it fails.
			finish();
			break;
		case R.id.loQQSpace:
			if(Util.checkLogin(this)){
				shareToQQ();
			}
			break;
		case R.id.loSina:
			if(Util.checkLogin(this)){
				shareToSina();
			}
			break;
		case R.id.loOthers:
			if(type == SHARE_DIYARTICLEMAIN){
				Util.doShare(this,
						content);
			}else{
				// Pictures go out as the fixed text plus a file Uri of img; the site link is not
				// part of this text.
				Util.doShare(this, "这个发型还不错吧!\n来自:"+AppConfig.disName , Uri.fromFile(new File(img)));
			}
			finish();
			break;
		}
	}

	private void shareToQQ() {
		
		// The share is tried only when QQ is bound, because of the short-circuit. An unbound
		// account or a false return from the share starts SSO login and keeps the sheet open for
		// the result.
		if(	!StoredData.getThis().getLoginInfo().isBindQQ()
			|| !qqLogin.qqWeiboShare(content, img)){
			qqLogin = new QQLogin(this,onWeiboReturn);
			qqLogin.ssoLogin(); 
		}else{
			finish();
		}
	}
	
	private void shareToSina(){
		
		// Same flow as shareToQQ, using the Sina binding flag and client.
		if(	!StoredData.getThis().getLoginInfo().isBindSina()
				|| !sinaLogin.sinaShare(content,img) ){
			sinaLogin = new SinaLogin(this, onWeiboReturn);
			sinaLogin.ssoLogin();
		}else{
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
	private static DlgShare instance;
	/**
	 * 默认分享
	 * 1.分享图片
	 * @param pActivity
	 * @param img
	 */
	public static void show(Activity pActivity,String img){
		if(instance == null){
			Intent intent = new Intent(pActivity, DlgShare.class);
			intent.putExtra("img", img);
			pActivity.startActivity(intent);
		}
	}
	
	/**
	 * 针对分享类型做的区分
	 * 1.分享精华
	 * @param pActivity
	 * @param shareType
	 * @param articleTitle
	 * @param url
	 */
	public static void show(Activity pActivity,int shareType,String articleTitle,String url){
		if(instance == null){
			Intent intent = new Intent(pActivity, DlgShare.class);
			intent.putExtra("articleTitle", articleTitle);
			intent.putExtra("url", url);
			intent.putExtra("type", shareType);
			pActivity.startActivity(intent);
		}
	}
	
	
	private void applyParams(){
		Bundle bundle = getIntent().getExtras();
		type = bundle.getInt("type");
		if(type == SHARE_DIYARTICLEMAIN){
			articleTitle = bundle.getString("articleTitle");
			url = bundle.getString("url");
		}else{
			img = bundle.getString("img");
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result leaves the sheet open so the user can pick another target. Any other
		// result is forwarded by request code and then closes the sheet, even for codes not
		// listed.
		if(resultCode!=RESULT_CANCELED){
			switch(requestCode){
			case 5657:// QQ登录回调
				qqLogin.onActivityRst(requestCode, resultCode, data);
				break;
			case 32973:// 新浪登录回调
				sinaLogin.onActivityRst(requestCode, resultCode, data);
				break;
			}
			finish();
		}
	}
}
