/*
 * Shows the signed-in user's profile, read from the UserInfo that UserManager returns, and lets
 * each row open an editor: sub-activities for name, Alipay, bank card, city and signature, and
 * popups for gender and for the avatar source. refreshLayout fills the views from that user object
 * in onCreate and again on every onResume. Gender changes and cropped avatars are sent to the
 * server from here. Their network callbacks post messages that handler() acts on, and do not touch
 * views themselves. The avatar flow is a chain: a camera or album result starts a crop activity,
 * and the crop result goes to saveCutPic, which uploads the saved file.
 */
package com.calvatro.client.account.information;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.enviroment.Environment;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.specialrequest.RequestByCommonFormat;
import com.calvatro.base.utils.BitmapUtil;
import com.calvatro.base.utils.FileManager;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.UIUtils;
import com.calvatro.client.widget.IndividualBindGendarPopup;
import com.calvatro.client.widget.PhotoTakePopupWindow;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import external.feiyangweilai.volley.manager.RequestMap;

import java.io.File;

public class IndividualInformationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * onActivityResult switches on these request codes, so each one must stay distinct.
	 */
	private static final int REQUEST_CODE_CROP_FROM_CAMERA = 10;
	private static final int REQUEST_CODE_AVATAR_ALBUMN = 9;
	private static final int REQUEST_CODE_AVATAR_CAMERA = 8;
	private static final int REQUEST_CODE_MODIFY_SIGNAL = 7;
	private static final int REQUEST_CODE_MODIFY_CITY = 6;
	private static final int REQUEST_CODE_MODIFY_CARD = 4;
	private static final int REQUEST_CODE_MODIFY_PAYPAL = 3;
	private static final int REQUEST_CODE_MODIFY_SHOPS = 2;
	private static final int REQUEST_CODE_MODIFY_USER_NAME = 1;
	/**
	 * handler() matches these message codes. MESSAGE_DISMISS_POPUP is sent from onClick when a
	 * photo source is chosen.
	 */
	private static final int MESSAFE_BIND_USER_GENDAR = 131074;
	private static final int MESSAGE_BIND_USER_INFO = 131073;
	public static final int MESSAGE_DISMISS_POPUP = 131075;
	
	private LinearLayout modifyAvatar;
	private LinearLayout modifyUserName;
	private LinearLayout modifyGendar;
	private LinearLayout modifySignal;
	private LinearLayout modifyCity;
	private LinearLayout modifyShops;
	private LinearLayout modifyPaypal;
	private LinearLayout modifyCard;
	private LinearLayout showQR;
	private ImageView avatar;
	private TextView userName;
	private TextView gendar;
	private TextView signal;
	private TextView city;
	private TextView shop;
	private TextView payPalNumber;
	private TextView catdNumber;
	private Button logoutBtn;
	
	
	/**
	 * Set once in onCreate. refreshLayout and onClick read it, and the gender branch of handler()
	 * writes to it.
	 */
	private UserInfo user;
	private PhotoTakePopupWindow photoTake;
	/**
	 * Fixed file avatar.jpg in the app directory, built when the activity object is constructed.
	 * The camera writes to it, the camera result crops it, and saveCutPic overwrites the same path
	 * with the cropped bitmap.
	 */
	private Uri imageUri = Uri.fromFile(FileManager.getInstance()
			.createFileFromFileName(Environment.getInstance().getAppDir(),"avatar.jpg"));
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("个人信息");
		setContentView(R.layout.activity_personal_information);
		
		modifyAvatar = (LinearLayout) findViewById(R.id.individual_modify_avatar);
		modifyUserName = (LinearLayout) findViewById(R.id.individual_modify_username);
		showQR = (LinearLayout) findViewById(R.id.individual_show_qrcode);
		modifyShops = (LinearLayout) findViewById(R.id.individual_modify_shops);
		modifyPaypal = (LinearLayout) findViewById(R.id.individual_modify_paypal);
		modifyCard = (LinearLayout) findViewById(R.id.individual_modify_card);
		modifyGendar = (LinearLayout) findViewById(R.id.individual_modify_gendar);
		modifyCity = (LinearLayout) findViewById(R.id.individual_modify_city);
		modifySignal = (LinearLayout) findViewById(R.id.individual_modify_signal);
		avatar = (ImageView) findViewById(R.id.individual_user_avatar);
		userName = (TextView) findViewById(R.id.individual_username);
		shop = (TextView) findViewById(R.id.individual_shop);
		payPalNumber = (TextView) findViewById(R.id.individual_paypal);
		catdNumber = (TextView) findViewById(R.id.individual_card);
		gendar = (TextView) findViewById(R.id.individual_gendar);
		city = (TextView) findViewById(R.id.individual_city);
		signal = (TextView) findViewById(R.id.individual_signal);
		logoutBtn = (Button) findViewById(R.id.log_out);
		
		logoutBtn.setOnClickListener(this);
		modifyAvatar.setOnClickListener(this);
		modifyUserName.setOnClickListener(this);
		showQR.setOnClickListener(this);
		modifyShops.setOnClickListener(this);
		modifyPaypal.setOnClickListener(this);
		modifyCard.setOnClickListener(this);
		modifyGendar.setOnClickListener(this);
		modifyCity.setOnClickListener(this);
		modifySignal.setOnClickListener(this);
		
		// Must be assigned before refreshLayout, which dereferences user with no null check.
		user = UserManager.getInstance().getUser();
		refreshLayout();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return from an editor screen, so values those screens changed on the user
		// object are shown. It also runs right after onCreate, so the first display is filled
		// twice.
		refreshLayout();
	}
	
	/**
	 * Each value is applied only when it is non-empty, so an empty field leaves whatever the view
	 * already shows. Flag strings are compared as text: "1" means bound for the bank card and
	 * Alipay, and gender "1" shows 男, "2" shows 女, and anything else shows 不公开.
	 */
	private void refreshLayout(){
		if(!TextUtils.isEmpty(user.getAvatarUrl())){
			if(user.getAvatarUrl().startsWith("http")){
				ImageLoader.getInstance().displayImage(user.getAvatarUrl(), avatar, Options.getOptions(UIUtils.dip2px(this, 17.5)));
			}else{
				ImageLoader.getInstance().displayImage(user.getAvatarUrl(), avatar, Options.getOptions(UIUtils.dip2px(this, 17.5)));
			}
		}
		if(!TextUtils.isEmpty(user.getUserName())){
			userName.setText(user.getUserName());
		}
		if(!TextUtils.isEmpty(user.getIsBank())){
			if(user.getIsBank().equals("1")){
				catdNumber.setText("已绑定");
			}else{
				catdNumber.setText("未绑定");
			}
			
		}
		if(!TextUtils.isEmpty(user.getIsAlipay())){
			if(user.getIsAlipay().equals("1")){
				payPalNumber.setText("已绑定");
			}else{
				payPalNumber.setText("未绑定");
			}
			
		}
		// The shop row is hidden only for "0" and shown for any other non-empty value. An empty
		// flag keeps the visibility set in the layout.
		if(!TextUtils.isEmpty(user.getIsShop())){
			if(user.getIsShop().equals("0")){
				modifyShops.setVisibility(View.GONE);
			}else{
				modifyShops.setVisibility(View.VISIBLE);
			}
		}
		if(!TextUtils.isEmpty(user.getShopName())){
			shop.setText(user.getShopName());
		}
		if(!TextUtils.isEmpty(user.getGendar())){
			if(user.getGendar().equals("1")){
				gendar.setText("男");
			}else if(user.getGendar().equals("2")){
				gendar.setText("女");
			}else{
				gendar.setText("不公开");
			}
			
		}
		if(!TextUtils.isEmpty(user.getCity())){
			city.setText(user.getCity());
		}
		if(!TextUtils.isEmpty(user.getSignal())){
			signal.setText(user.getSignal());
		}
	}
	/**
	 * The gender popup calls this with the label the user chose.
	 */
	public interface DismissListener{
		 void onDismiss(String gendar);
	}
	private DismissListener listener = new DismissListener(){
		@Override
		public void onDismiss(final String gendar) {
			RequestMap maps = new RequestMap();
			maps.put("uid", UserManager.getInstance().getUser().getUid());
			// Label "男" becomes sex "1". Every other label, including 不公开, becomes "2".
			maps.put("sex", gendar.equals("男") ? "1" : "2");
			// The request is asynchronous. onFinish posts the label as the message object, so
			// handler() stores the same choice that was sent.
			RequestServerManager.asyncRequest(0, new RequestByCommonFormat(
					IndividualInformationActivity.this, maps,
					"信息修改中", "http://api.example/index.php?s=/app/user/updateUserinfo",
					new RequestFinishCallback<RequestResult>() {

						@Override
						public void onFinish(RequestResult result) {
							if (result.isSucceed()) {
								handler.obtainMessage(
										MESSAFE_BIND_USER_GENDAR,gendar)
										.sendToTarget();
							} else {
								handler.obtainMessage(
										65537,
										result.getDescription())
										.sendToTarget();
							}
						}
					}));
		}
	};
	
	@Override
	protected boolean handler(Message msg) {
		// The base class gets the first chance at each message. If it consumes the message, local
		// handling is skipped.
		if (super.handler(msg)) {
			return true;
		}
		switch (msg.what) {
		case MESSAGE_BIND_USER_INFO:
			refreshLayout();
			break;
		case MESSAFE_BIND_USER_GENDAR:
			String gendar = (String) msg.obj;
			// Converts the label back to a code with the same rule as the request, then persists
			// the user before showing the label.
			user.setGendar(gendar.equals("男")?"1":"2");
			UserManager.getInstance().saveUserData(this);
			this.gendar.setText(gendar);
			break;
		case MESSAGE_DISMISS_POPUP:
			// photoTake stays null until the avatar row has been clicked at least once.
			if(photoTake!=null){
				photoTake.dismissByAnimate();
			}
			break;
		default:
			break;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled results are ignored entirely, so nothing is changed or saved locally.
		if(resultCode  == RESULT_OK){
			switch(requestCode){
			case REQUEST_CODE_MODIFY_USER_NAME:
				// The name, city and signature editors return their new value in extras. Only the
				// view is updated here, and saveUserData then persists the user.
				String user_name = data.getStringExtra("user_name");
				userName.setText(user_name);
				UserManager.getInstance().saveUserData(this);
				break;
			case REQUEST_CODE_MODIFY_PAYPAL:
				refreshLayout();
				UserManager.getInstance().saveUserData(this);
				break;
			case REQUEST_CODE_MODIFY_CARD:
				refreshLayout();
				break;
			case REQUEST_CODE_MODIFY_CITY:
				String cityStr = data.getStringExtra("address");
				city.setText(cityStr);
				UserManager.getInstance().saveUserData(this);
				break;
			case REQUEST_CODE_AVATAR_CAMERA:
				//从照相获取照片
				startPhotoZoom(imageUri,80);
				break;
			case REQUEST_CODE_AVATAR_ALBUMN:
				//从相册获取照片
				if(data!=null){
					// An album pick returns the chosen image's Uri as the intent data.
					startPhotoZoom(data.getData(),80);
				}
				break;
			case REQUEST_CODE_CROP_FROM_CAMERA:
				if(data!=null){
					// The crop was started with return-data, so the cropped bitmap arrives in the
					// extras.
					saveCutPic(data);
				}
				break;
			case REQUEST_CODE_MODIFY_SIGNAL:
				String signature = data.getStringExtra("signature");
				signal.setText(signature);
				UserManager.getInstance().saveUserData(this);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.individual_modify_avatar:
			photoTake = new PhotoTakePopupWindow(this, this);
			photoTake.showByAnimateAtLocation(avatar,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.individual_modify_username:
			// A new Bundle is assigned to the inherited dataBundle just before the start call.
			// Null values are passed as "".
			dataBundle = new Bundle();
			dataBundle.putString("user_name", (TextUtils.isEmpty(user.getUserName()) ? "" : user.getUserName()));
			baseStartActivityForResult(ModifyUserNameActivity.class,REQUEST_CODE_MODIFY_USER_NAME);
			break;
		case R.id.individual_show_qrcode:
			dataBundle = new Bundle();
			dataBundle.putString("qr_code", (TextUtils.isEmpty(user.getQrCode()) ? "" : user.getQrCode()));
			baseStartActivity(ShowIndividualQrCodeActvity.class,false);
			break;
		case R.id.individual_modify_paypal:
			// "1".equals also copes with a null flag. An already bound account is not reopened,
			// and a message is posted instead.
			if("1".equals(user.getIsAlipay())){
				handler.obtainMessage(65537, "您已经绑定过支付宝了，亲！").sendToTarget();
			}else{
				dataBundle = new Bundle();
				dataBundle.putString("paypal", (TextUtils.isEmpty(user.getPaypalNumber()) ? "" : user.getPaypalNumber()));
				baseStartActivityForResult(BindPaypalActivity.class,REQUEST_CODE_MODIFY_PAYPAL);
			}
			break;
		case R.id.individual_modify_card:
			if("1".equals(user.getIsBank())){
				handler.obtainMessage(65537, "您已经绑定过银行卡了，亲！").sendToTarget();
			}else{
				baseStartActivityForResult(BindCardActivity.class,REQUEST_CODE_MODIFY_CARD);
			}
			break;
		case R.id.individual_modify_gendar:
			// The popup reports the choice through listener, which sends the update request.
			IndividualBindGendarPopup pop = new IndividualBindGendarPopup(this, listener);
			pop.showAtLocation(gendar, Gravity.CENTER, 0, 0);
			break;
		case R.id.individual_modify_city:
			baseStartActivityForResult(ModifyLocationActivity.class,REQUEST_CODE_MODIFY_CITY);
			break;
		case R.id.individual_modify_signal:
			dataBundle = new Bundle();
			dataBundle.putString("signature", (TextUtils.isEmpty(user.getSignal()) ? "" : user.getSignal()));
			baseStartActivityForResult(ModifySignalActivity.class,REQUEST_CODE_MODIFY_SIGNAL);
			break;
		case R.id.photoFromCamera:
			// The dismiss is posted to the handler before the camera is launched, so the popup is
			// closed through handler().
			handler.sendEmptyMessage(MESSAGE_DISMISS_POPUP);
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT set, the camera writes the photo to imageUri, which the
			// REQUEST_CODE_AVATAR_CAMERA branch then crops.
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(openCameraIntent,REQUEST_CODE_AVATAR_CAMERA);
			break;
		case R.id.photoFromAlbumn:
			handler.sendEmptyMessage(MESSAGE_DISMISS_POPUP);
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_AVATAR_ALBUMN);
			break;
		}
	}
	/**
	 * radius sets both output width and height at a 1:1 aspect, so 80 gives an 80x80 crop. Both
	 * photo sources return through REQUEST_CODE_CROP_FROM_CAMERA.
	 */
	private void startPhotoZoom(Uri uri,int radius) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", radius);
		intent.putExtra("outputY", radius);
		// Asks for the cropped bitmap back in the "data" extra, which saveCutPic reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_CROP_FROM_CAMERA);
	}
	/**
	 * 保存裁剪的图片
	 * 
	 * @param picdata
	 */
	private void saveCutPic(Intent picdata) {
		Bundle bundle = picdata.getExtras();

		// With no extras, nothing is shown, saved or uploaded.
		if (bundle != null) {
			Bitmap mBitmap = bundle.getParcelable("data");
			// The view gets a rounded-corner image made from mBitmap, while mBitmap itself is what
			// gets saved to disk.
			avatar.setImageBitmap(BitmapUtil.getRoundCornerImage(mBitmap, UIUtils.dip2px(this, 40.0), 5));
			// 保存到本地
			Bitmap.CompressFormat format=Bitmap.CompressFormat.JPEG;
			// Writes a JPEG to the same avatar.jpg path that imageUri points at, replacing the
			// camera photo.
			BitmapUtil.saveBitmapToFile(
					mBitmap,Environment.getInstance().getAppDir()+"/avatar.jpg", format);
			File tmpFile = null;
			try {
					tmpFile = new File(Environment.getInstance().getAppDir()+"/avatar.jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			//对图片进行上传
			RequestMap maps = new RequestMap();
			// The upload sends the saved file, not the bitmap, together with the user id.
			maps.put("avatar", tmpFile);
			maps.put("uid", UserManager.getInstance().getUser().getUid());
			RequestServerManager.asyncRequest(0, new RequestByCommonFormat(this, maps,
					"信息修改中", "http://api.example/index.php?s=/app/user/updateUserinfo",
					new RequestFinishCallback<RequestResult>() {

						@Override
						public void onFinish(RequestResult result) {
							// Only on success is the local avatar URL pointed at the saved file
							// and persisted. The server's description is posted in both outcomes.
							if(result.isSucceed()){
								UserManager.getInstance().getUser().setAvatarUrl("file://"+Environment.getInstance().getAppDir() + "/avatar.jpg");
								UserManager.getInstance().saveUserData(IndividualInformationActivity.this);
							}
							handler.obtainMessage(65537, result.getDescription()).sendToTarget();
						}
					}));
			
			// Recycled as soon as the request is queued. The upload reads the file written above,
			// not this bitmap.
			mBitmap.recycle();
			
		}
	}
}
