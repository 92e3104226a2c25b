/*
 * A popup offering three share targets: an in-app share tied to R.id.meili, WeChat friends and
 * WeChat moments. Each tap dismisses the popup and opens a ShareDialog filled from the values
 * passed to set(). Confirming that dialog copies any typed text into content and then either sends
 * a RequestZoneShare or a WeChat webpage message. The WeChat API is created and registered in the
 * constructor. bmpToByteArray1 turns the launcher icon into a small JPEG thumbnail.
 */
package com.calvatro.client.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.calvatro.base.enviroment.Environment;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.ZoneShareResult;
import com.calvatro.base.net.specialrequest.RequestZoneShare;
import com.calvatro.base.utils.StringUtil;
import com.mirodor.hairfamily.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class SharePopup extends PopupWindow implements View.OnClickListener {

	Activity mContext ;
	private String content,shareUrl,weiboId,url;
	View mShareView ;
	private LinearLayout wxLl,pyqLl,fullLinear,meiliLl;
	private IWXAPI api ;
	ShareDialog shareDialog;
	String type;
	String price;
	String num;
	String des;
	String img;
	
	/**
	 * These values go to every ShareDialog as (title=num, desc=des, price, url, type), so set()
	 * should be called before a target is tapped, or the dialog shows nulls.
	 */
	public void set(String type, String price,String num, String des, String img){
		this.type = type;
		this.price = price;
		this.num = num;
		this.des = des;
		this.img = img;
	}
	
	@SuppressWarnings("deprecation")
	public SharePopup(Activity context, String shareUrl, String weiboID, String content, String url) {
		super();
		
		this.mContext = context ;
		this.shareUrl = shareUrl ;
		this.weiboId = weiboID;
		this.content = content;
		this.url = url;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initWeiXin();
		mShareView = inflater.inflate(R.layout.share_layout, null );
		fullLinear = (LinearLayout) mShareView.findViewById(R.id.content);
		meiliLl = (LinearLayout) mShareView.findViewById(R.id.meili);
		wxLl = (LinearLayout) mShareView.findViewById(R.id.wx);
		pyqLl = (LinearLayout) mShareView.findViewById(R.id.pyq);
		meiliLl.setOnClickListener(this);
		wxLl.setOnClickListener(this);
		pyqLl.setOnClickListener(this);
		
		
		
		setContentView(mShareView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true) ;
		// Gives the popup a fully transparent background.
		ColorDrawable dw = new ColorDrawable(0) ;
		setBackgroundDrawable(dw);
		// dismiss when a touch is released outside the content area
		mShareView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				int height = fullLinear.getTop();
				int left =fullLinear.getLeft();
				int right = fullLinear.getRight();
				int bottom = fullLinear.getBottom();
				// The names are swapped: x holds the vertical coordinate and y the horizontal one,
				// so x is checked against top and bottom and y against left and right. For
				// example, with fullLinear spanning vertical 100 to 400, a release at vertical 50
				// gives x=50<100, so the popup is dismissed. Every touch returns true and is
				// consumed.
				int x = (int) arg1.getY();
				int y =(int) arg1.getX();
				if (arg1.getAction() == MotionEvent.ACTION_UP) if (x < height || x > bottom || y < left || y > right) {
					dismiss();
			    }
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.meili:
			// The popup closes before the network check, so a tap while offline shows only a
			// toast. Only this target checks the network.
			dismiss();
			if (!isNetWorkAvailable()) {
				CustomToast.makeText(mContext, mContext.getResources().getString(R.string.no_network), 3500L).show();
				return;
			}
			shareDialog = new ShareDialog(mContext, new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					shareDialog.dismiss();
					// Typed text replaces content only when it is not empty; otherwise the content
					// from the constructor, or from an earlier share, is sent.
					if(!StringUtil.isEmpty(shareDialog.getContent())){
						content = shareDialog.getContent();
					}
					
					RequestServerManager.asyncRequest( 0, new RequestZoneShare(mContext,new RequestFinishCallback<ZoneShareResult>() {

						@Override
						public void onFinish(ZoneShareResult result) {
							if(result.isSucceed()){
								CustomToast.makeText(mContext, "分享成功", 3500L).show();
							}else {
								CustomToast.makeText(mContext, result.getDescription()+"", 3500L).show();
							}
						}
					},weiboId, content, "0", url) );
					
				}
			}, new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					shareDialog.dismiss();
					
				}
			}, num, des, price, url, type);
			shareDialog.show();
			break;
		case R.id.wx:
			dismiss();
			shareDialog = new ShareDialog(mContext, new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					shareDialog.dismiss();
					if(!StringUtil.isEmpty(shareDialog.getContent())){
						content = shareDialog.getContent();
					}
					// Friends and moments differ only in the scene flag passed here.
					share2weixin(0);
				}
			}, new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					shareDialog.dismiss();
					
				}
			}, num, des, price, url, type);
			shareDialog.show();
			break;
		case R.id.pyq:
			dismiss();
			shareDialog = new ShareDialog(mContext, new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					shareDialog.dismiss();
					if(!StringUtil.isEmpty(shareDialog.getContent())){
						content = shareDialog.getContent();
					}
					share2weixin(1) ;
				}
			}, new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					shareDialog.dismiss();
					
				}
			}, num, des, price, url, type);
			shareDialog.show();
			break;
		}
		
	}
	
	public boolean isNetWorkAvailable(){
    	return Environment.getInstance().isNetworkAvailable();
    }
	
	private void initWeiXin(){
		api = WXAPIFactory.createWXAPI( mContext ,"YOUR_WECHAT_APP_ID", true);
		api.registerApp( "YOUR_WECHAT_APP_ID" ) ;
	}
	
	/**
	 * 分享给微信,flag= 0 为分享到微信好友，flag = 1为分享到微信朋友圈
	 * @param flag
	 */
	private void share2weixin(int flag){
		// When WeChat is not installed, a toast is shown and nothing is sent.
		if( !api.isWXAppInstalled() ){
			Toast.makeText( mContext , "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
		}else{
			WXWebpageObject imgObj = new WXWebpageObject() ;
			imgObj.webpageUrl = shareUrl ;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			// Text is cut to its first 300 characters, so a 450-character message keeps 300. The
			// result is written back to content, so later shares from this popup use the shortened
			// text.
			content = content.length() > 300 ? content.substring(0, 300) : content ;
			msg.title = content;
			msg.description = content;
			Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.ic_launcher); 
			// The launcher icon's drawable is cast to BitmapDrawable to get the bitmap that
			// becomes the thumbnail.
			msg.thumbData = bmpToByteArray1(  ( ( BitmapDrawable ) mDrawable).getBitmap() , true) ;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds is used as the transaction string that tags this
			// request.
			req.transaction = String.valueOf( System.currentTimeMillis() ) ;
			req.message = msg;
			req.scene = flag ;
			api.sendReq( req );
		}
	}
	
	/**
	 * Crops the top-left square of the bitmap, with a side equal to its shorter edge (144x192
	 * gives 144x144), onto an RGB_565 bitmap and encodes it as JPEG. Quality drops by 5 from 100
	 * on each pass. The size test uses integer division, so the loop stops at up to 33791 bytes,
	 * since 33791/1024 is 32.
	 */
	public static byte[] bmpToByteArray1( final Bitmap bmp, final boolean needRecycle ) {
		
		int i;
		int j;
		if (bmp.getHeight() > bmp.getWidth()) {
			i = bmp.getWidth();
			j = bmp.getWidth();
		} else {
			i = bmp.getHeight();
			j = bmp.getHeight();
		}

		Bitmap localBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);
		Canvas localCanvas = new Canvas(localBitmap);
		
		final int test[] = new int[2]; 
		
		while ( true ) {
			test[0]++ ;
			localCanvas.drawBitmap(bmp, new Rect(0, 0, i, j), new Rect(0, 0, i, j), null);
			int quality = 100;
			ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
			byte[] arrayOfByte;
			// lower the JPEG quality until the thumbnail is at most 32 KB
			do {
				test[1]++ ;
				localByteArrayOutputStream.reset();
				localBitmap.compress(Bitmap.CompressFormat.JPEG, quality, localByteArrayOutputStream);
				arrayOfByte = localByteArrayOutputStream.toByteArray() ;
				quality -= 5;
			} while ( arrayOfByte.length / 1024 > 32 );
			// Only the cropped copy is recycled; needRecycle is read only when closing the stream
			// throws.
			localBitmap.recycle();
			try {
				localByteArrayOutputStream.close();
				// ByteArrayOutputStream.close has no effect, so the first pass of the outer loop
				// returns here.
				return arrayOfByte;
			} catch ( Exception e ) {
				if ( !needRecycle ) {
					i = bmp.getHeight();
					j = bmp.getHeight();
				}
			}
		}
	}
}
