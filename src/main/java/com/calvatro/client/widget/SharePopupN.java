/*
 * Shows a full-screen share sheet on a transparent background and sends a web-page link to WeChat
 * through the WeChat SDK. The constructor registers the app with WeChat, inflates the sheet and
 * wires three buttons to onClick, and a tap outside the content panel closes the sheet. The chat
 * and moments buttons both dismiss the sheet and call share2weixin with a different scene flag.
 * share2weixin builds a WXMediaMessage from the stored URL and text, plus a JPEG thumbnail that
 * bmpToByteArray1 makes from the launcher icon.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.calvatro.base.enviroment.Environment;
import com.mirodor.hairfamily.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class SharePopupN extends PopupWindow implements OnClickListener{
	/**
	 * The same app id is used both to create the IWXAPI instance and to register with WeChat in
	 * initWeiXin.
	 */
	private static final String WEI_XIN_APP_ID = "YOUR_WEIXIN_APP_ID";

	Activity mContext;
	private LinearLayout fullLinear;
	private LinearLayout cancle;
	private LinearLayout wxLl;
	private LinearLayout pyqLl;

	View mShareView;
	
	private IWXAPI api;
	
	private String shareUrl;
	/**
	 * Text used as both the title and the description of the shared page; share2weixin shortens it
	 * in place to 300 characters.
	 */
	private String content;

	public SharePopupN(Activity context,String shareUrl,String content) {
		this.mContext = context;
		this.shareUrl = shareUrl;
		this.content = content;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Runs after mContext is assigned, because initWeiXin passes mContext to WXAPIFactory.
		initWeiXin();
		mShareView = inflater.inflate(R.layout.share_layout_n, null);
		fullLinear = (LinearLayout) mShareView.findViewById(R.id.content);
		cancle = (LinearLayout) mShareView.findViewById(R.id.cancle);
		wxLl = (LinearLayout) mShareView.findViewById(R.id.wx);
		pyqLl = (LinearLayout) mShareView.findViewById(R.id.pyq);
		cancle.setOnClickListener(this);
		wxLl.setOnClickListener(this);
		pyqLl.setOnClickListener(this);
		// 设置弹出窗体的View
		this.setContentView(mShareView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mShareView添加OnTouchListener监听判断获取触屏位置 如果在选择框外面则销毁弹出框
		mShareView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Compares the touch point with the bounds of fullLinear, which are given in its
				// parent's coordinates, and a release exactly on an edge counts as inside.
				// Returning true consumes every event, and only ACTION_UP can dismiss.
				int top = fullLinear.getTop();
				int left = fullLinear.getLeft();
				int right = fullLinear.getRight();
				int bottom = fullLinear.getBottom();
				int y = (int) event.getY();
				int x = (int) event.getX();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom || x < left || x > right) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			dismiss();
			break;
		case R.id.wx:
			dismiss();
			// Scene 0 is the WeChat chat scene (SendMessageToWX.Req.WXSceneSession), and the
			// moments button below passes 1, the timeline scene.
			share2weixin (0);
			break;
		case R.id.pyq:
			dismiss();
			share2weixin(1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 网络状态,true为网络连接成功，否则网络连接失败
	 */
    public boolean isNetWorkAvailable() {
        return Environment.getInstance().isNetworkAvailable();
    }
    
    
    private void initWeiXin() {
    	 // 通过WXAPIFactory工厂，获取IWXAPI的实例 
    		api = WXAPIFactory.createWXAPI(mContext, WEI_XIN_APP_ID, true);
    		// 将应用的appId注册到微信 
    		api.registerApp(WEI_XIN_APP_ID); 
	}
    
	private void share2weixin(int flag) { 
		// If the WeChat client is not installed, nothing is sent and the user only sees a toast.
		if(!api.isWXAppInstalled()){
			Toast.makeText(mContext, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		
	    // 初始化一个WXWebpageObject对象  
		 	WXWebpageObject imgObj = new WXWebpageObject();  
		 	imgObj.webpageUrl=shareUrl;
	        // 用WXWebpageObject对象初始化一个WXMediaMessage对象  
	        WXMediaMessage msg = new WXMediaMessage();  
	        msg.mediaObject = imgObj;
	        // Keeps at most the first 300 characters and writes the shortened text back to the
	        // field, so a later share from the same popup reuses it.
	        content=content.length()>300?content.substring(0,300):content;
	        msg.title = content;  
	        msg.description = content;  
	        // The thumbnail always comes from the launcher icon, which is cast to BitmapDrawable
	        // so its Bitmap can be compressed.
	        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_launcher);
	        BitmapDrawable bd= (BitmapDrawable) drawable;
	        Bitmap bmp=bd.getBitmap();
	        byte[] thumb = bmpToByteArray1(bmp, true);  
	        msg.thumbData = thumb;  
	        // 构造一个Req 
	        SendMessageToWX.Req req = new SendMessageToWX.Req();  
	        // A timestamp string gives each request its own transaction id.
	        req.transaction = String.valueOf(System.currentTimeMillis());  
	        req.message = msg;  
	        req.scene = flag;  
	        // 调用api接口发送数据到微信  
	        api.sendReq(req); 
	}
	
	/**
	 * Copies the top-left square of the bitmap into an RGB_565 bitmap and JPEG-encodes it; the
	 * square's side is the shorter of width and height. For a 120x80 icon, the copy is the 80x80
	 * region starting at (0,0).
	 */
	public static byte[] bmpToByteArray1(final Bitmap bmp, final boolean needRecycle) {
		int w, h;
		int t = 0, n = 0;
		if(bmp.getHeight() > bmp.getWidth()){
			h = w = bmp.getWidth();
		}else{
			h = w = bmp.getHeight();
		}
        Bitmap localBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas localCanvas = new Canvas(localBitmap);

        while (true) {
            n++;
            // The same rectangle is used as source and destination, so the region is copied 1:1
            // without scaling.
            localCanvas.drawBitmap(bmp, new Rect(0, 0, w, h), new Rect(0, 0, w, h), null);
            int quality=100;
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            byte[] arrayOfByte;
            // 逐步降低JPEG质量，直到缩略图不超过32KB
            do {
                // Quality starts at 100 and drops by 5 on each pass. The size test counts whole
                // kilobytes, so a result of up to 33,791 bytes (33,791/1024 = 32) ends the loop.
                t++;
                localByteArrayOutputStream.reset();
                localBitmap.compress(Bitmap.CompressFormat.JPEG, quality, localByteArrayOutputStream);
                arrayOfByte = localByteArrayOutputStream.toByteArray();
                quality-= 5;
            } while (arrayOfByte.length / 1024 > 32);
            // Only the cropped copy is recycled once its bytes are taken; the source bmp is left
            // as it is.
            localBitmap.recycle();
            try {
                localByteArrayOutputStream.close();
                return arrayOfByte;
            } catch (Exception e) {
                if (!needRecycle)
                	h = w = bmp.getHeight();
            }
        }
    }
	
}
