/*
 * Shows the current user's name, city and avatar above a QR code built from the "qr_code" intent
 * extra, and lets the user save or share the whole layout as an image. The QR bitmap is sized from
 * the screen display array and copied onto a white canvas, and a long press opens
 * QrCodePopupWindow, whose save button comes back to onClick. The action bar's more button opens a
 * list popup whose two rows share layoutMain's drawing cache through the WeChat SDK, to a chat or
 * to the timeline. The api field is set in onCreate before any share can use it.
 */
package com.calvatro.client.account.information;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.UIUtils;
import com.calvatro.client.adapter.IconLabelPopupAdapter;
import com.calvatro.client.widget.QrCodePopupWindow;
import com.google.zxing.WriterException;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import external.feiyangweilai.payment.wxpay.Util;
import external.feiyangweilai.seeyon.line.ScreenUtils;
import external.feiyangweilai.zxing.encoding.EncodingHandler;

public class ShowIndividualQrCodeActvity extends BaseActivity implements View.OnClickListener {
    private LinearLayout layoutMain;
	private ImageLoader mLoader;
	
	private ImageView avatar;
	private ImageView qrCode;
	private TextView userName;
	private TextView city;
	private QrCodePopupWindow qrPopup;
	private ImageButton btnMore;
	/**
	 * Created in initWeiXin and used by share2weixin; it also reports share responses as toasts.
	 */
	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("扫二维码");
		initWeiXin();
	    // btnMore is looked up in actionBarView rather than the content layout, so it can be set
	    // up before setContentView.
	    btnMore = (ImageButton) actionBarView.findViewById(R.id.addBtn);
		btnMore.setImageResource(R.drawable.top_right_more);
		btnMore.setVisibility(View.VISIBLE);
		btnMore.setOnClickListener(this);
		setContentView(R.layout.activity_personal_qrcode);
		layoutMain = (LinearLayout) findViewById(R.id.layout_main);
		// 控件初始化
		mLoader = ImageLoader.getInstance();
		 
		avatar = (ImageView) findViewById(R.id.avatar);
		qrCode = (ImageView) findViewById(R.id.qr_code);
		userName = (TextView) findViewById(R.id.user_name);
		city = (TextView) findViewById(R.id.city);
		
		userName.setText(UserManager.getInstance().getUser().getUserName());
		city.setText(UserManager.getInstance().getUser().getCity());
		// The avatar is loaded asynchronously by the image loader, with options built from 40 dp
		// converted to pixels.
		mLoader.displayImage(UserManager.getInstance().getUser().getAvatarUrl(),
				avatar, Options.getOptions(UIUtils.dip2px(this, 40)));
		 
		initQRCode();
	}
	private void initWeiXin() {
		api = WXAPIFactory.createWXAPI(ShowIndividualQrCodeActvity.this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// onResp gives ERR_OK and ERR_USER_CANCEL their own text; any other error code keeps the
		// default failure text.
		api.handleIntent(getIntent(), new IWXAPIEventHandler() {
			
			@Override
			public void onResp(BaseResp resp) {
				String result = "分享失败";
				switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					result = "分享成功";
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					result = "取消分享";
					break;
				default:
					break;
				}

				Toast.makeText(ShowIndividualQrCodeActvity.this, result, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onReq(BaseReq req) {}
		});
	}
	
	/**
	 * 初始化二维码
	 */
	private void initQRCode(){
    	Bundle bundle = this.getIntent().getExtras();
		// getString returns the default when the key is absent or null, so the QR step is skipped
		// only for an extra that is present but empty.
		String qrCodeStr = bundle.getString("qr_code", "no_information");
		Log.d("BB", "qrcode:"+qrCodeStr);
		if(!TextUtils.isEmpty(qrCodeStr)){
			Bitmap qrCodeBitmap = null;
			try {
				//显示手机屏幕的分辨
				int[] widthHeight=ScreenUtils.getScreenDispaly(this);
				// Index 0 of the display array sets the pixel size of the QR bitmap.
				qrCodeBitmap = EncodingHandler.createQRCode(qrCodeStr,widthHeight[0]);
				//二维码中间的logo
				Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
			    //改变原始图片的大小
	            mBitmap = resizeImage(mBitmap, qrCodeBitmap.getWidth() / 7,qrCodeBitmap.getHeight() / 7);
	            
	            // A same-sized copy with the same config is filled white first, so any transparent
	            // QR pixels show as white.
	            Bitmap bitmap = Bitmap.createBitmap(qrCodeBitmap.getWidth(), qrCodeBitmap.getHeight(), qrCodeBitmap.getConfig());
	            Canvas canvas = new Canvas(bitmap);
	            canvas.drawColor(Color.WHITE);
	            canvas.drawBitmap(qrCodeBitmap, 0, 0, null);
				qrCode.setImageBitmap(bitmap);
				qrCode.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						qrcodePopup();
						// Returning false leaves the long press unconsumed, so the view's other
						// touch handling may still run.
						return false;
					}
				});
			} catch (WriterException e) {
				e.printStackTrace();
			}
			
		}
    }
	 /**
	  * Scales by separate width and height factors with filtering; for example, 192x192 to 154x154
	  * uses 154 / 192 ≈ 0.80 on each axis. The result is a new bitmap and the input is left as it
	  * is.
	  */
	 public static Bitmap resizeImage(Bitmap bitmap, int w, int h)
	    { 
	        Bitmap BitmapOrg = bitmap; 
	        int width = BitmapOrg.getWidth(); 
	        int height = BitmapOrg.getHeight(); 
	        int newWidth = w; 
	        int newHeight = h; 
	        float scaleWidth = ((float) newWidth) / width; 
	        float scaleHeight = ((float) newHeight) / height; 
	        Matrix matrix = new Matrix(); 
	        matrix.postScale(scaleWidth, scaleHeight); 
	        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0,width, height, matrix, true); 
	        return resizedBitmap; 
	    } 
	protected void qrcodePopup() {
		// A new popup is built on each long press, and qrPopup keeps the latest one; passing this
		// as the listener routes its buttons to onClick.
		qrPopup = new QrCodePopupWindow(this, this);
		qrPopup.showByAnimateAtLocation(avatar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addBtn:
			showSharePopup();
			break;
		// Reached only from the popup, so qrPopup is already set. The drawing cache covers all of
		// layoutMain, including the name, city and avatar as well as the QR code.
		case R.id.saveToAlbumn:
			layoutMain.setDrawingCacheEnabled(true);
			MediaStore.Images.Media.insertImage(getContentResolver(),
					layoutMain.getDrawingCache(), "title", "description");
			qrPopup.dismissByAnimate();
			Toast.makeText(this, "已保存到系统相册", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a fresh popup on each press. The menu or back key on the list dismisses it, as does
	 * an ACTION_UP outside the list's hit rect; the touch listener returns true, so it consumes
	 * every touch on menuView.
	 */
	private void showSharePopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View menuView = inflater.inflate(
				R.layout.popup_window_share, null);
		final PopupWindow mPopupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ListView expandListView = ((ListView) menuView
				.findViewById(R.id.listview));
		expandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mPopupWindow != null)
					mPopupWindow.dismiss();
				// Positions follow the adapter arrays below: 0 shares to a chat, 1 to the
				// timeline, and any other position does nothing.
				switch(position){
				case 0:
					share2weixin(SendMessageToWX.Req.WXSceneSession);
					break;
				case 1:
					share2weixin(SendMessageToWX.Req.WXSceneTimeline);
					break;
				}
			}
		});
		expandListView.setAdapter(new IconLabelPopupAdapter(this,
				new int[] { R.drawable.pop_share_weixin,R.drawable.pop_share_weixin_friend }, new String[] {
						"分享到微信",
						"分享到朋友圈" }));
		expandListView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
						&& event.getRepeatCount() == 0) {
					if (mPopupWindow != null && mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
				}
				return false;
			}
		});

		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		menuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View view = menuView.findViewById(R.id.listview);
				int x = (int) event.getX();
				int y = (int) event.getY();
				Rect viewRect = new Rect();
				view.getHitRect(viewRect);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!viewRect.contains(x, y)) {
						if (mPopupWindow != null && mPopupWindow.isShowing()) {
							mPopupWindow.dismiss();
						}
					}
				}
				return true;
			}

		});
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.update();
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
		// The list drops down anchored below btnMore.
		mPopupWindow.showAsDropDown(btnMore);
	}
	/**
	 * flag is the SendMessageToWX scene. Without the client installed, only a toast is shown and
	 * nothing is sent.
	 */
	private void share2weixin(int flag) {

		if (!api.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
		} else {
			layoutMain.setDrawingCacheEnabled(true);
			Bitmap bitmap = layoutMain
					.getDrawingCache();
			WXImageObject imgObj = new WXImageObject(bitmap);

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;

			// The thumbnail is forced to 150x150 whatever the layout's aspect ratio.
			Bitmap btpThumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);

			msg.thumbData = Util.bmpToByteArray(btpThumb, false);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction string.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag;

			api.sendReq(req);
		}
	
	}
	
}
