/*
 * Launch screen that decides where the app goes next, then closes itself. applyParams reads the
 * starting intent into `to` and `gtBean`. onCreate shows the cached logo from external storage, or
 * the bundled one, and then calls jumpToTarget. It calls at once when MainActivity already exists,
 * or after a one-second pause on a new thread. jumpToTarget starts MainActivity if needed, then
 * opens a message screen for a push payload or forwards a shared image to ShowShare. A share that
 * needs login resumes in onActivityResult.
 */
package com.mirodor.aimeishow.core;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mirodor.aimeishow.bean.GeTuiBean;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.views.MainActivity;
import com.mirodor.aimeishow.views.ShowShare;
import com.mirodor.aimeishow.views.beautyNews.DiyArticleMain;
import com.mirodor.aimeishow.views.usercenter.Login;
import com.mirodor.aimeishow.views.usercenter.MsgActivity;
import com.mirodor.aimeishow.views.usercenter.MsgItemList;
import com.mirodor.hairfamily.R;

import java.io.File;

public class AcOnLaunch extends Activity {
	public static final int TO_SHARE = 3;
	public static final int TO_NOTIFY = 2;
	public static final int REQ_TO_SHARE = 1;//请求登陆成功后，直接去share
	public static final int TO_DEF = 0;
	
	/**
	 * Route chosen by applyParams; it stays TO_DEF (0) when the intent is neither an image
	 * ACTION_SEND nor carries a "to" extra.
	 */
	private int to;
	
	/**
	 * Push payload read from the "gtBean" extra; only the TO_NOTIFY branch uses it, and that
	 * branch opens nothing when it is null.
	 */
	private GeTuiBean gtBean;
	
	private FrameLayout wholeView;
	private static AcOnLaunch instance;
	private static final String LOGO_PATH = Environment.getExternalStorageDirectory() + "/download_test/";
	public static AcOnLaunch getThis(){
		return instance;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so getThis() returns this instance during the rest of startup;
		// it holds the most recently created one until that one is destroyed.
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_lo_test);
		applyParams();
		ImageView imgLogo = (ImageView) findViewById(R.id.imgLogo);
		wholeView = (FrameLayout) findViewById(R.id.wholeView);
		File dirFile = new File(LOGO_PATH);
		// mkdir creates only the last directory level, so the parent storage root must already
		// exist.
		if(!dirFile.exists()){
			dirFile.mkdir();
		}
		File file = new File(dirFile, "logo.png");
		// The service is handed the cached file before the existence check below, so the logo
		// shown is whatever is on disk when that check runs.
		ShowServiceImpl.getThis().isRemoteImageNewer(file, this);//取数据

		// A cached logo fills the whole view as background and the bundled logo view is hidden;
		// without one the bundled drawable is shown instead.
		if (file != null && file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(LOGO_PATH
					+ "logo.png");
			wholeView.setBackground(new BitmapDrawable(bitmap));
			imgLogo.setVisibility(View.GONE);
		}else{
			imgLogo.setImageResource(R.drawable.load_logo_mfsj);
		}
		// On a cold start the splash stays up about one second before routing; when MainActivity
		// already exists there is no wait.
		if (MainActivity.instance != null) {
			jumpToTarget();
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						// An interrupted sleep is ignored and routing still happens.
						sleep(1000);
					} catch (Exception e) {
					}
					jumpToTarget();

				}
			}.start();
		}
	}

	public void jumpToTarget(){
		// MainActivity is started before any target screen, so it sits below that screen once this
		// activity finishes.
		if(MainActivity.instance == null){
			Intent mIntent = new Intent(this, MainActivity.class);
			startActivity(mIntent);
		}
		getIntent();
		Intent mIntent = null;
		switch(to){
		case TO_NOTIFY:
			if(gtBean != null){
				// Type 1004 opens the chat with the sender, using the bean's uid and name; 1007
				// opens the article at the bean's diy url; every other type opens the message
				// list.
				switch(gtBean.getType()){
				case 1004:// 个人消息
					mIntent = new Intent(this, MsgItemList.class);
					MsgItemList.initParams(mIntent, gtBean.getUid_from(), gtBean.getUserName_from(), "");
					startActivity(mIntent);
					break;
				case 1007:
					DiyArticleMain.show(AcOnLaunch.this, gtBean.getDiy().url, "","");
					break;
					
				
				//其他类型都打开消息列表
				default:
					mIntent = new Intent(this, MsgActivity.class);
					MsgActivity.initParams(mIntent, true);
					startActivity(mIntent);
				}
			}
			break;
		case TO_SHARE:
			// When the login check returns true, the share runs now and the activity finishes;
			// otherwise this returns without finishing, and onActivityResult with REQ_TO_SHARE
			// completes the flow.
			if (Util.checkLogin_withCB(this, REQ_TO_SHARE)){
				toShare();
				break;
			}
			return;
		// TO_DEF and REQ_TO_SHARE open nothing; they only reach finish().
		case TO_DEF:
			break;
		case REQ_TO_SHARE:
			break;
		}
		
		
		
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Shares only when the login screen answers REQ_TO_SHARE with Login.RST_OK; any other
		// result, such as a cancelled login, just closes this activity.
		if (requestCode == REQ_TO_SHARE && resultCode == Login.RST_OK) {
			toShare();
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if it still points here, so an instance created later is not
		// wiped by an older one being destroyed.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * A missing EXTRA_STREAM, or a scheme other than content and file, leaves path null and ends
	 * in the toast.
	 */
	private void toShare(){
		Intent intent=getIntent();
		String path = null;
		Uri mUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);  
		String scheme = mUri == null ? null : mUri.getScheme();  
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			ContentResolver mContentResolver=getContentResolver();  
			Cursor mCursor =mContentResolver.query(mUri, null, null, null, null);//file里存放图片路径   
			// Any failure reading the first row is printed and leaves path null.
			try {
				mCursor.moveToFirst(); 
				int idx = mCursor.getColumnIndex(ImageColumns.DATA );
				path = mCursor.getString(idx); 
			} catch (Exception e) {
				e.printStackTrace();
			} 
			if(mCursor != null){
				mCursor.close();
			}
		}else if("file".equals(scheme)){//文件分享方式  
		      //这里只获取了图片的路径，如需其他处理自己再添加
		     path = mUri.getPath();  
		}  
		if(TextUtils.isEmpty(path)){
			UIHelper.showToast("抱歉,找不到图片!");
		}else{
			// ShowShare receives the plain file path, not the original URI.
			Intent mIntent = new Intent(this, ShowShare.class);
			ShowShare.initParams(mIntent, path);
			startActivity(mIntent);
		}
	}
	/**
	 * Writes the "to" key that applyParams reads back; the overload below also stores the push
	 * payload under "gtBean".
	 */
	public static void initParams(Intent mIntent, int to){
		mIntent.putExtra("to", to);
	}
	public static void initParams(Intent mIntent, int to, GeTuiBean gtBean){
		mIntent.putExtra("to",to);
		mIntent.putExtra("gtBean",gtBean);
	}
	private void applyParams(){
		String action = getIntent().getAction();
		// An image ACTION_SEND wins and its extras are ignored; a send with a missing or non-image
		// type leaves `to` at TO_DEF, so the activity just finishes.
		if(Intent.ACTION_SEND.equals(action)){
			if( getIntent().getType()!=null && getIntent().getType().startsWith("image/")){
				to = TO_SHARE;
			}
		}else{
			Bundle mBundle = getIntent().getExtras();
			if(mBundle != null){
				to = mBundle.getInt("to", TO_DEF);
				gtBean = mBundle.getParcelable("gtBean");
			}
		}
	}
}
