/*
 * Collects a shop's name, person in charge, contact phone, an SMS validation code and three camera
 * photos, then submits them all in one asynchronous request. Each photo button launches the camera
 * with a fixed output file, and onActivityResult shows a thumbnail and sets the matching flag.
 * requestPostVerify refuses to send until every text field is filled and all three flags are set.
 * The validation-code button starts a 60-second countdown and a send request, and
 * MESSAGE_REQUEST_VALIDATION_CODE messages lock and unlock the phone field around that request. On
 * success the user is marked as a shop, saved, and the screen closes.
 */
package com.calvatro.client.account.information;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.config.StringConfig;
import com.calvatro.base.enviroment.Environment;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.specialrequest.RequestSendValidationCode;
import com.calvatro.base.net.specialrequest.RequestShopperAuthorization;
import com.calvatro.base.utils.BitmapUtil;
import com.calvatro.base.utils.FileManager;
import com.calvatro.base.utils.LocationUtils;
import com.calvatro.base.utils.StringUtil;
import com.calvatro.base.utils.UIUtils;
import com.calvatro.base.utils.ViewUtils;
import com.calvatro.client.widget.ClearEditText;
import com.mirodor.hairfamily.R;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.util.Timer;
import java.util.TimerTask;

public class ShopperAuthorizationActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request codes for startActivityForResult; each one selects a single photo, its Uri and its
	 * flag in onActivityResult.
	 */
	private static final int REQUEST_CODE_IDCARD_POSITIVE=2;
	private static final int REQUEST_CODE_IDCARD_NEGATIVE=3;
	private static final int REQUEST_CODE_CERTIFICATION=4;
	/**
	 * Handled in handler: arg2 0 disables the phone field and code button, arg2 1 enables them
	 * again.
	 */
	private static final int MESSAGE_REQUEST_VALIDATION_CODE=0x00020001;
	private ClearEditText shopIncharge,shopInchargeContact,shopValidationCode;
	private ClearEditText shopName;
	private ImageButton idcardPositive,idcardNegative,certification;
	/**
	 * The three files are created when the instance is built, under the app dir's .img folder;
	 * requestPostVerify uploads the same paths by string, so these file names and those must stay
	 * in step.
	 */
	private Uri idcardPositiveUri = Uri.fromFile(FileManager.getInstance().createFileFromFileName(Environment.getInstance().getAppDir()+"/.img/", "idcardPositive.jpg"));
	private Uri idcardNegativeUri = Uri.fromFile(FileManager.getInstance().createFileFromFileName(Environment.getInstance().getAppDir()+"/.img/", "idcardNegative.jpg"));
	private Uri certificationUri = Uri.fromFile(FileManager.getInstance().createFileFromFileName(Environment.getInstance().getAppDir()+"/.img/", "certificationUri.jpg"));
	/**
	 * Set only on RESULT_OK for the matching request code and never cleared; retaking a photo
	 * overwrites the same file.
	 */
	private boolean isIDCardPosSetted,isIDCardNegSetted,isCertificationSetted;
	/**
	 * validationCode and validationCodeSelect swap visibility during the countdown;
	 * validationCodeSelect has no click listener and only shows the remaining seconds.
	 */
	private  Button send,validationCode,validationCodeSelect;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("商家认证");
		setContentView(R.layout.activity_shopper_authorization);
		shopName=(ClearEditText)findViewById(R.id.shop_name);
		shopIncharge=(ClearEditText)findViewById(R.id.shop_incharge);
		shopInchargeContact=(ClearEditText)findViewById(R.id.shop_contact_phone);
		shopValidationCode=(ClearEditText)findViewById(R.id.shop_validation_code);
		idcardPositive=(ImageButton)findViewById(R.id.shop_id_card_pos);
		idcardNegative=(ImageButton)findViewById(R.id.shop_id_card_neg);
		certification=(ImageButton)findViewById(R.id.shop_onair_certification);
		send = (Button)findViewById(R.id.shop_send);
		validationCode = (Button)findViewById(R.id.shop_validation_btn);
		validationCodeSelect = (Button)findViewById(R.id.shop_validation_btn_select);
		idcardPositive.setOnClickListener(this);
		idcardNegative.setOnClickListener(this);
		certification.setOnClickListener(this);
		send.setOnClickListener(this);
		validationCode.setOnClickListener(this);
		//延时100毫秒后隐藏软键盘
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				// The TimerTask runs on the Timer's own thread, so the keyboard call is posted to
				// the UI thread; cancelling first lets that thread end after this single run.
				runOnUiThread(new Runnable() {
					public void run() {
						UIUtils.hideSoftInput(ShopperAuthorizationActivity.this, shopName);
					}
				});
			}
		}, 100);
	}
	@Override
	public void onBackPressed() {
		View focus = getCurrentFocus();
		// With no focused view there is no window token to pass, so the keyboard step is skipped
		// and only the normal back handling runs.
		if (focus != null) ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE))  
	    .hideSoftInputFromWindow(focus.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); 
		super.onBackPressed();
	}
	
	@Override
	protected boolean handler(Message msg) {
		// The base class gets the message first; this switch runs only when it did not handle it.
		if (!super.handler(msg)) {
			// 如果父类没有处理，由子类处理
			switch (msg.what) {
			case MESSAGE_REQUEST_VALIDATION_CODE:
				// arg2 0 is sent before the code request and arg2 1 from its callback, success or
				// not, so the phone cannot be edited while a request is in flight; other arg2
				// values change nothing.
				switch (msg.arg2) {
				case 0:
					shopInchargeContact.setEnabled(false);
					validationCode.setEnabled(false);
					break;
				case 1:
					shopInchargeContact.setEnabled(true);
					validationCode.setEnabled(true);
					break;
				}
				break;
			default:
				return false;
			}
			return false;
		}
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture leaves the flag and thumbnail as they were, so an earlier photo
		// still counts.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_IDCARD_POSITIVE:
			// The camera wrote the full image to the Uri given in startTakePic; it is read back
			// here and shrunk for the button.
			idcardPositive.setImageBitmap(getBitmapFromUri(idcardPositiveUri));
			isIDCardPosSetted=true;
			break;
		case REQUEST_CODE_IDCARD_NEGATIVE:
			idcardNegative.setImageBitmap(getBitmapFromUri(idcardNegativeUri));
			isIDCardNegSetted=true;
			break;
		case REQUEST_CODE_CERTIFICATION:
			certification.setImageBitmap(getBitmapFromUri(certificationUri));
			isCertificationSetted=true;
			break;
		}
	}
	/**
	 * Loads the full image through MediaStore and zooms it to 60 by 80 dp converted to pixels; any
	 * exception is printed and null is returned.
	 */
	private Bitmap getBitmapFromUri(Uri uri){
		Bitmap bitmap=null;
		try {
			bitmap=BitmapUtil.zoomBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), uri), UIUtils.dip2px(this, 60), UIUtils.dip2px(this, 80));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Reads only the bounds first, then picks a power-of-two sample size that keeps each decoded
	 * side at or above its positive target. Example: 4000x3000 with targets 500x500 halves to
	 * 2000x1500 (scale 2) and 1000x750 (scale 4); next, 375 < 500 stops the loop, so the image
	 * decodes at scale 4, about 1000x750.
	 */
	protected Bitmap safeDecodeStream(Uri uri, int thumbWidth, int thumbHeight) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        ContentResolver cr = getContentResolver();
        int scale = 1;
        // With neither target positive the scale stays 1 and the image decodes at full size.
        if (thumbWidth > 0 || thumbHeight > 0) {
            // Decode image size only
            options.inJustDecodeBounds = true;
            // The bounds pass consumes its stream, so the Uri is opened again for the real decode;
            // each stream is closed in finally even if decoding throws.
            BufferedInputStream boundsIn = new BufferedInputStream(cr.openInputStream(uri), 16 * 1024);
            try {
                BitmapFactory.decodeStream(boundsIn, null, options);
            } finally {
                FileManager.closeQuietly(boundsIn);
            }
            int width = options.outWidth;
            int height = options.outHeight;
            // Stops as soon as either side with a positive target would fall below it on the next
            // halving.
            while (true) {
                if (thumbWidth > 0 && width / 2 < thumbWidth) {
                    break;
                }
                if (thumbHeight > 0 && height / 2 < thumbHeight) {
                    break;
                }
                width /= 2;
                height /= 2;
                scale *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        BufferedInputStream in = new BufferedInputStream(cr.openInputStream(uri), 16 * 1024);
        Bitmap bmp;
        try {
            bmp = BitmapFactory.decodeStream(in, null, options);
        } finally {
            FileManager.closeQuietly(in);
        }
        return bmp;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_id_card_pos:
			startTakePic(REQUEST_CODE_IDCARD_POSITIVE,idcardPositiveUri);
			break;
		case R.id.shop_id_card_neg:
			startTakePic(REQUEST_CODE_IDCARD_NEGATIVE, idcardNegativeUri);
			break;
		case R.id.shop_onair_certification:
			startTakePic(REQUEST_CODE_CERTIFICATION, certificationUri);
			break;
		case R.id.shop_send:
			requestPostVerify();
			break;
		case R.id.shop_validation_btn:
			// getCheckCode runs before requestGetValidationCode checks the number, so the
			// countdown starts in either case.
			getCheckCode();
			requestGetValidationCode();

			break;
		default:
			break;
		}
	}

	/**
	 * An invalid number posts message 65537 with an error string and returns before locking the
	 * field. Otherwise it locks the field, sends the code request of type OPENSHOPPER, and the
	 * callback posts either a success string or the server's description, then unlocks.
	 */
	private void requestGetValidationCode() {
		String mobile = shopInchargeContact.getText().toString();
		if (!StringUtil.isPhoneNumber(mobile)) {
			handler.obtainMessage(65537,
					getResources().getString(R.string.false_phone_number))
					.sendToTarget();
			return;
		}
		handler.obtainMessage(MESSAGE_REQUEST_VALIDATION_CODE, 0, 0)
				.sendToTarget();
		RequestServerManager.asyncRequest(
				0,
				new RequestSendValidationCode(mobile,
						StringConfig.VALIDATION_TYPE.OPENSHOPPER,
						new RequestFinishCallback<RequestResult>() {

							@Override
							public void onFinish(RequestResult result) {
								// The callback touches no views directly; its results reach the UI
								// only as handler messages.
								if (result.isSucceed()) {
									handler.obtainMessage(
											65537,
											getResources()
													.getString(
															R.string.success_validation_code))
											.sendToTarget();
								} else {
									handler.obtainMessage(
											65537,
											result.getDescription())
											.sendToTarget();
								}
								handler.obtainMessage(
										MESSAGE_REQUEST_VALIDATION_CODE, 0, 1)
										.sendToTarget();
							}
						}));
	}

	private void getCheckCode() {
		// Counts 60000 ms in 1000 ms ticks; the label shows whole seconds left, so 59999 ms reads
		// 59. The code button stays gone until onFinish, so no second countdown can start while
		// one is running.
		new CountDownTimer(60000,1000) {

			public void onTick(long millisUntilFinished) {
				validationCodeSelect.setText(millisUntilFinished / 1000+ "秒后重发");
				ViewUtils.setGone(validationCode);
				ViewUtils.setVisible(validationCodeSelect);
			}
			public void onFinish() {
				ViewUtils.setGone(validationCodeSelect);
				ViewUtils.setVisible(validationCode);
			}
		}.start();
	}

	/**
	 * Checks run in order: empty text, a missing ID card side, a missing certificate, then the
	 * network. The first failure posts message 65537 and returns without sending.
	 */
	private void requestPostVerify() {
		String shopNameStr,shopInchargeStr,shopInchargeContactStr,shopValidationCodeStr;
		shopNameStr=shopName.getText().toString();
		shopInchargeStr=shopIncharge.getText().toString();
		shopInchargeContactStr=shopInchargeContact.getText().toString();
		shopValidationCodeStr=shopValidationCode.getText().toString();
		if (TextUtils.isEmpty(shopNameStr)||TextUtils.isEmpty(shopInchargeContactStr)||
				TextUtils.isEmpty(shopValidationCodeStr)||TextUtils.isEmpty(shopInchargeStr)) {
			handler.obtainMessage(65537,
					getResources().getString(R.string.empty_str)).sendToTarget();
			return;
		}
		if (!isIDCardPosSetted||!isIDCardNegSetted) {			
			handler.obtainMessage(65537,"身份证信息不全").sendToTarget();
			return;
		}
		if (!isCertificationSetted) {			
			handler.obtainMessage(65537,"必须上传营业执照").sendToTarget();
			return;
		}
		if (!isNetWorkAvailable()) {
			handler.obtainMessage(65537, getResources().getString(R.string.no_network)).sendToTarget();
			return;
		}
		// Location goes out as "lat,lng" from LocationUtils' static fields; the three file paths
		// match the files behind the Uris created for the camera.
		RequestServerManager.asyncRequest(0, new RequestShopperAuthorization(this,shopInchargeContactStr,shopNameStr,LocationUtils.lat+","+LocationUtils.lng,shopInchargeStr,shopValidationCodeStr,Environment.getInstance().getAppDir()+"/.img/idcardPositive.jpg",Environment.getInstance().getAppDir()+"/.img/idcardNegative.jpg",Environment.getInstance().getAppDir()+"/.img/certificationUri.jpg",new RequestFinishCallback<RequestResult>() {

			@Override
			public void onFinish(RequestResult result) {
				// The server description is posted whether the request succeeded or failed.
				handler.obtainMessage(65537, result.getDescription()).sendToTarget();

				if (result.isSucceed()) {
					// Marks the cached user as a shop with "1" and saves it, then posts
					// onBackPressed to the UI thread to close the screen.
					UserManager.getInstance().getUser().setIsShop("1");
					UserManager.getInstance().saveUserData(
							ShopperAuthorizationActivity.this);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							onBackPressed();
						}
					});
				}
			}
		}));
	
	}
	/**
	 * EXTRA_OUTPUT makes the camera write to the given file, so onActivityResult reads that Uri
	 * rather than the returned Intent.
	 */
	private void startTakePic(int requestCode,Uri output){
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		startActivityForResult(openCameraIntent, requestCode);
	}
}
