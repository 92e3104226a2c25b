/*
 * Runs a shop-opening form that takes a shop name, a person in charge, a contact phone and an SMS
 * validation code, plus three camera photos. Each photo button starts the camera with a fixed
 * output file under the app directory's "/.img/" folder. When the camera returns, onActivityResult
 * shows a thumbnail and sets the flag for that photo. requestPostVerify checks the text fields and
 * those flags, then uploads the same files by path. The validation-code button and its request
 * callback switch the phone field and button on and off through handler messages.
 */
package com.calvatro.client.account.information;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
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
import com.calvatro.client.widget.ClearEditText;
import com.mirodor.hairfamily.R;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 开通门店
 *
 */
public class ShopAuthorizationActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes tell onActivityResult which of the three photos came back from the camera.
	 */
	private static final int REQUEST_CODE_IDCARD_POSITIVE = 2;
	private static final int REQUEST_CODE_IDCARD_NEGATIVE = 3;
	private static final int REQUEST_CODE_CERTIFICATION = 4;
	/**
	 * Handled in handler(): arg2 0 locks the phone field and the code button while a request runs,
	 * and arg2 1 unlocks them.
	 */
	private static final int MESSAGE_REQUEST_VALIDATION_CODE = 0x00020001;
	private ClearEditText shopName;
	private ClearEditText shopIncharge;
	private ClearEditText shopInchargeContact;
	private ClearEditText shopValidationCode;
	private ImageButton idcardPositive; // 门店法人身份证正面照
	private ImageButton idcardNegative;// 门店法人身份证反面照
	private ImageButton certification; // 门店营业执照

	private Button send;
	private Button validationCode;

	/**
	 * Set only on a RESULT_OK camera return and never reset. requestPostVerify reads them as the
	 * only proof that each photo exists.
	 */
	private boolean isIDCardPosSetted;
	private boolean isIDCardNegSetted;
	private boolean isCertificationSetted;

	/**
	 * Built when the instance is constructed, so the target files exist before any camera launch.
	 * The file names must match the path strings passed to RequestShopperAuthorization in
	 * requestPostVerify.
	 */
	private Uri idcardPositiveUri = Uri.fromFile(FileManager.getInstance()
			.createFileFromFileName(Environment.getInstance().getAppDir() + "/.img/", "idcardPositive.jpg"));
	private Uri idcardNegativeUri = Uri.fromFile(FileManager.getInstance()
			.createFileFromFileName(Environment.getInstance().getAppDir() + "/.img/", "idcardNegative.jpg"));
	private Uri certificationUri = Uri.fromFile(FileManager.getInstance()
			.createFileFromFileName(Environment.getInstance().getAppDir() + "/.img/", "certificationUri.jpg"));
	private Uri shopPicUri = Uri.fromFile(FileManager.getInstance()
			.createFileFromFileName(Environment.getInstance().getAppDir() + "/.img/", "shopPicUri.jpg"));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("门店管理");
		setContentView(R.layout.activity_shop_authorization);

		shopName = (ClearEditText) findViewById(R.id.shop_name);
		shopIncharge = (ClearEditText) findViewById(R.id.shop_incharge);
		shopInchargeContact = (ClearEditText) findViewById(R.id.shop_contact_phone);
		shopValidationCode = (ClearEditText) findViewById(R.id.shop_validation_code);
		idcardPositive = (ImageButton) findViewById(R.id.shop_id_card_pos);
		idcardNegative = (ImageButton) findViewById(R.id.shop_id_card_neg);
		certification = (ImageButton) findViewById(R.id.shop_onair_certification);
		send = (Button) findViewById(R.id.shop_send);
		validationCode = (Button) findViewById(R.id.shop_validation_btn);

		idcardPositive.setOnClickListener(this);
		idcardNegative.setOnClickListener(this);
		certification.setOnClickListener(this);
		send.setOnClickListener(this);
		validationCode.setOnClickListener(this);
		// The TimerTask runs on the timer's own thread, so hiding the keyboard is posted back with
		// runOnUiThread. The task cancels the timer itself after one run, about 100 ms after
		// creation.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UIUtils.hideSoftInput(ShopAuthorizationActivity.this, shopName);
					}
				});
			}
		}, 100);
	}

	@Override
	public void onBackPressed() {
		// The flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. With no focused view there is no
		// window token, so nothing is hidden.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 2);
		}
		super.onBackPressed();
	}

	@Override
	protected boolean handler(Message msg) {
		// Only messages the base class does not consume reach the switch. This branch returns
		// false even after it has handled the validation-code message.
		if (!super.handler(msg)) {
			switch (msg.what) {
			case MESSAGE_REQUEST_VALIDATION_CODE:
				switch (msg.arg2) {
				case 0:
					shopInchargeContact.setEnabled(false);
					validationCode.setEnabled(false);
					validationCode.setText(getResources().getString(R.string.on_access));
					break;
				case 1:
					shopInchargeContact.setEnabled(true);
					validationCode.setEnabled(true);
					validationCode.setText(getResources().getString(R.string.re_access));
					break;
				}
				break;
			default:
				break;
			}
			return false;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture leaves the old thumbnail and flag as they were. The photo is read
		// from the EXTRA_OUTPUT file, so data is not used.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_IDCARD_POSITIVE:
				idcardPositive.setImageBitmap(getBitmapFromUri(idcardPositiveUri));
				isIDCardPosSetted = true;
				break;
			case REQUEST_CODE_IDCARD_NEGATIVE:
				idcardNegative.setImageBitmap(getBitmapFromUri(idcardNegativeUri));
				isIDCardNegSetted = true;
				break;
			case REQUEST_CODE_CERTIFICATION:
				certification.setImageBitmap(getBitmapFromUri(certificationUri));
				isCertificationSetted = true;
				break;
			}
		}
	}

	/**
	 * Decodes the whole image, then scales it to 60 x 80 dp. Any exception is printed and null is
	 * returned, so the button's image is cleared.
	 */
	private Bitmap getBitmapFromUri(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapUtil.zoomBitmap(MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri),
					UIUtils.dip2px(this, 60), UIUtils.dip2px(this, 80));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Picks a power-of-two sample size from the image bounds, then decodes again with that size.
	 * For example, with a 1600 x 1200 image, newwidth 200 and newheight 0, w halves to 800, 400,
	 * 200 and be becomes 8. At that point w / 2 = 100 < 200 stops the loop, and height is ignored
	 * because it is 0.
	 */
	protected Bitmap safeDecodeStream(Uri uri, int newwidth, int newheight) throws FileNotFoundException {
		int width = newwidth;
		int height = newheight;

		int be = 1;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		ContentResolver cr = this.getContentResolver();
		if (width > 0 || height > 0) {
			/**
			 * width和height都不大于0时不查询图片尺寸
			 */
			opt.inJustDecodeBounds = true;
			// The first pass sets only outWidth and outHeight, so the stream is opened a second
			// time for the real decode.
			InputStream boundsIn = new BufferedInputStream(cr.openInputStream(uri), 16 * 1024);
			try {
				BitmapFactory.decodeStream(boundsIn, null, opt);
			} finally {
				FileManager.closeQuietly(boundsIn);
			}
			int w = opt.outWidth;
			int h = opt.outHeight;
			while (true) {
				// Stops as soon as one more halving would drop below a positive target. Sides
				// whose target is not positive play no part.
				if (width > 0 && w / 2 < width || height > 0 && h / 2 < height) {
					break;
				}
				w /= 2;
				h /= 2;
				be *= 2;
			}
		}
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = be;
		InputStream in = new BufferedInputStream(cr.openInputStream(uri), 16 * 1024);
		try {
			return BitmapFactory.decodeStream(in, null, opt);
		} finally {
			FileManager.closeQuietly(in);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_id_card_pos:
			startTakePic(REQUEST_CODE_IDCARD_POSITIVE, idcardPositiveUri);
			break;
		case R.id.shop_id_card_neg:
			startTakePic(REQUEST_CODE_IDCARD_NEGATIVE, idcardNegativeUri);
			break;
		case R.id.shop_validation_btn:
			requestGetValidationCode();
			break;
		case R.id.shop_onair_certification:
			startTakePic(REQUEST_CODE_CERTIFICATION, certificationUri);
			break;
		case R.id.shop_send:
			requestPostVerify();
			break;
		}
	}

	private void requestGetValidationCode() {
		String mobile = shopInchargeContact.getText().toString();
		// An invalid number only sends message 65537 with an error string; no request is made and
		// the button stays enabled.
		if (!StringUtil.isPhoneNumber(mobile)) {
			handler.obtainMessage(65537, getResources().getString(R.string.false_phone_number))
					.sendToTarget();
		} else {
			// Locks the phone field before the async call, so the number used in the request
			// cannot be edited while it runs.
			handler.obtainMessage(MESSAGE_REQUEST_VALIDATION_CODE, 0, 0).sendToTarget();
			RequestServerManager.asyncRequest(0, new RequestSendValidationCode(mobile,
					StringConfig.VALIDATION_TYPE.OPENSHOPS, new RequestFinishCallback<RequestResult>() {

						@Override
						public void onFinish(RequestResult result) {
							if (result.isSucceed()) {
								handler.obtainMessage(65537, getResources()
										.getString(R.string.success_validation_code)).sendToTarget();
							} else {
								handler.obtainMessage(65537, result.getDescription()).sendToTarget();
							}
							// Sent after both the success and the failure message, so the field
							// and button are always unlocked with the retry text.
							handler.obtainMessage(MESSAGE_REQUEST_VALIDATION_CODE, 0, 1).sendToTarget();
						}
					}));
		}
	}

	private void requestPostVerify() {
		String shopNameStr = shopName.getText().toString();
		String shopInchargeStr = shopIncharge.getText().toString();
		String shopInchargeContactStr = shopInchargeContact.getText().toString();
		String shopValidationCodeStr = shopValidationCode.getText().toString();
		// Checks run in order: all four text fields, then both ID-card photos, then the licence
		// photo, then the network. Only the first failure is reported.
		if (TextUtils.isEmpty(shopNameStr) || TextUtils.isEmpty(shopInchargeContactStr)
				|| TextUtils.isEmpty(shopValidationCodeStr) || TextUtils.isEmpty(shopInchargeStr)) {
			handler.obtainMessage(65537, getResources().getString(R.string.empty_str)).sendToTarget();
		} else {
			if (isIDCardPosSetted && isIDCardNegSetted) {
				if (!isCertificationSetted) {
					handler.obtainMessage(65537, "必须上传营业执照").sendToTarget();
				} else {
					if (!isNetWorkAvailable()) {
						handler.obtainMessage(65537,
								getResources().getString(R.string.no_network)).sendToTarget();
					} else {
						// Location is sent as "lat,lng" from LocationUtils' static fields. The
						// three paths name the same files the camera URIs write to.
						RequestServerManager.asyncRequest(0,
								new RequestShopperAuthorization(this, shopInchargeContactStr, shopNameStr,
										LocationUtils.lat + "," + LocationUtils.lng, shopInchargeStr,
										shopValidationCodeStr, Environment.getInstance().getAppDir()
												+ "/.img/idcardPositive.jpg", Environment.getInstance()
												.getAppDir() + "/.img/idcardNegative.jpg", Environment
												.getInstance().getAppDir() + "/.img/certificationUri.jpg",
										new RequestFinishCallback<RequestResult>() {

											@Override
											public void onFinish(RequestResult result) {
												// The server's description is sent whether or not
												// the request succeeded.
												handler.obtainMessage(65537, result.getDescription())
														.sendToTarget();
												if (result.isSucceed()) {
													// On success the local user is marked as a shop with
													// "1" and saved. The screen is then closed on the UI
													// thread through onBackPressed, which also hides the
													// keyboard.
													UserManager.getInstance().getUser().setIsShop("1");
													UserManager.getInstance().saveUserData(ShopAuthorizationActivity.this);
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
				}
			} else {
				handler.obtainMessage(65537, "身份证信息不全").sendToTarget();
			}
		}
	}

	/**
	 * The camera writes the full image to uri. Each button reuses its own file, so a second
	 * capture overwrites the first.
	 */
	private void startTakePic(int requestCode, Uri uri) {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(openCameraIntent, requestCode);
	}
}
