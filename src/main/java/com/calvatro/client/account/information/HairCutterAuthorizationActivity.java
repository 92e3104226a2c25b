/*
 * Collects a hair cutter's verification form and submits it to the server. The city and shop come
 * back from child activities, and the two service classes come from spinners filled by a class
 * list fetched at creation. The ID card photos are taken with the camera, and the masterpiece
 * photos come from the camera or the gallery through a popup. onActivityResult stores the returned
 * ids and shows previews while raising per-photo flags. requestPostVerify reads that shared state,
 * checks it, and uploads the two ID card files by path, so the class list must load and both ID
 * card shots must succeed before a submit can go out.
 */
package com.calvatro.client.account.information;

import android.app.Activity;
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
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.enviroment.Environment;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.HairCutterVerifyClassResult;
import com.calvatro.base.net.specialrequest.RequestHairCutterVerify;
import com.calvatro.base.net.specialrequest.RequestHairCutterVerifyClass;
import com.calvatro.base.utils.BitmapUtil;
import com.calvatro.base.utils.FileManager;
import com.calvatro.base.utils.UIUtils;
import com.calvatro.client.commonui.ChooseCityActivity;
import com.calvatro.client.widget.ClearEditText;
import com.calvatro.client.widget.PhotoTakePopupWindow;
import com.mirodor.hairfamily.R;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HairCutterAuthorizationActivity extends BaseActivity implements View.OnClickListener {
	private ImageView imgAuth;
	private LinearLayout cityLinear;
	private LinearLayout shopLinear;
	private TextView cityName;
	private TextView shopName;
	private ClearEditText name;
	private ClearEditText phoneNumber;
	private Spinner serviceSpinnerOne;
	private Spinner serviceSpinnerTwo;
	private ImageButton idcardPositive;
	private ImageButton idcardNegative;
	private ImageButton masterpieceOne;
	private ImageButton masterPieceTwo;
	private ImageButton masterPieceThree;
	private Button cancel;
	private Button send;

	/**
	 * Hold the ids returned by the city and shop pickers. They stay null until a picker returns
	 * RESULT_OK, and requestPostVerify treats null or empty as a missing field.
	 */
	private String city_id;
	private String shop_id;

	/**
	 * Every request code is distinct, because onActivityResult uses the code alone to decide which
	 * field or image slot the result fills.
	 */
	private static final int REQUEST_CODE_CITY = 0;
	private static final int REQUEST_CODE_SHOP = 1;
	private static final int REQUEST_CODE_IDCARD_POSITIVE = 2;
	private static final int REQUEST_CODE_IDCARD_NEGATIVE = 3;
	private static final int REQUEST_CODE_MASTER_1 = 4;
	private static final int REQUEST_CODE_MASTER_2 = 5;
	private static final int REQUEST_CODE_MASTER_3 = 6;
	private static final int REQUEST_SELECT_CODE_MASTER_1 = 7;
	private static final int REQUEST_SELECT_CODE_MASTER_2 = 8;
	private static final int REQUEST_SELECT_CODE_MASTER_3 = 9;

	// 照片是否被设置过
	private boolean isIDCardPosSetted;
	/**
	 * Only the two ID card flags are checked before the form is sent.
	 */
	private boolean isIDCardNegSetted;
	private boolean isMaster1Setted;
	private boolean isMaster2Setted;
	private boolean isMaster3Setted;

	private PhotoTakePopupWindow photoTake;

	/**
	 * Each camera slot has a fixed file in the app directory. It is passed as EXTRA_OUTPUT, so the
	 * camera writes the full image there and the same path can be read back for the preview.
	 */
	private Uri idcardPositiveUri = Uri.fromFile(FileManager.getInstance().createFileFromFileName(
			Environment.getInstance().getAppDir(), "idcardPositive.jpg"));

	private Uri idcardNegativeUri = Uri.fromFile(FileManager.getInstance().createFileFromFileName(
			Environment.getInstance().getAppDir(), "idcardNegative.jpg"));
	private Uri master1Uri = Uri.fromFile(FileManager.getInstance().createFileFromFileName(
			Environment.getInstance().getAppDir(), "master1Uri.jpg"));
	private Uri master2Uri = Uri.fromFile(FileManager.getInstance().createFileFromFileName(
			Environment.getInstance().getAppDir(), "master2.jpg"));
	private Uri master3Uri = Uri.fromFile(FileManager.getInstance().createFileFromFileName(
			Environment.getInstance().getAppDir(), "master3.jpg"));

	/**
	 * Server-side class ids, indexed by the same position as the names shown in both spinners.
	 * They stay null until initData's request succeeds.
	 */
	private List<String> ids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("发型师认证");
		setContentView(R.layout.activity_haircutter_authorization);
		imgAuth = (ImageView) findViewById(R.id.img_authorization_status);
		cityLinear = (LinearLayout) findViewById(R.id.city_linear);
		shopLinear = (LinearLayout) findViewById(R.id.shop_linear);
		cityName = (TextView) findViewById(R.id.city_name);
		shopName = (TextView) findViewById(R.id.shop_name);

		name = (ClearEditText) findViewById(R.id.name);

		phoneNumber = (ClearEditText) findViewById(R.id.phone_number);

		serviceSpinnerOne = (Spinner) findViewById(R.id.service_spinner_1);
		serviceSpinnerTwo = (Spinner) findViewById(R.id.service_spinner_2);

		idcardPositive = (ImageButton) findViewById(R.id.idcard_pic_positive);
		idcardNegative = (ImageButton) findViewById(R.id.idcard_pic_negative);
		masterpieceOne = (ImageButton) findViewById(R.id.masterpiece_1);
		masterPieceTwo = (ImageButton) findViewById(R.id.masterpiece_2);
		masterPieceThree = (ImageButton) findViewById(R.id.masterpiece_3);
		cancel = (Button) findViewById(R.id.cancel);
		send = (Button) findViewById(R.id.send);

		cityLinear.setOnClickListener(this);
		shopLinear.setOnClickListener(this);
		idcardPositive.setOnClickListener(this);
		idcardNegative.setOnClickListener(this);
		masterpieceOne.setOnClickListener(this);
		masterPieceTwo.setOnClickListener(this);
		masterPieceThree.setOnClickListener(this);

		cancel.setOnClickListener(this);
		send.setOnClickListener(this);

		initData();

		// A one-shot timer hides the keyboard 100 ms after creation. The task cancels its own
		// timer and posts the work to the UI thread, because TimerTask runs on the timer's thread
		// and views may only be touched from the UI thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				timer.cancel();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						UIUtils.hideSoftInput(HairCutterAuthorizationActivity.this, name);
					}
				});
			}
		}, 100);
	}

	/**
	 * Fetches the verification classes and gives both spinners the same name list. On failure
	 * nothing is set, so ids stays null and sending is refused.
	 */
	private void initData() {
		RequestServerManager.asyncRequest(0,
				new RequestHairCutterVerifyClass(this,
						new RequestFinishCallback<HairCutterVerifyClassResult>() {

							@Override
							public void onFinish(HairCutterVerifyClassResult result) {
								if (result.isSucceed()) {
									ids = result.getIds();
									serviceSpinnerOne
											.setAdapter(new ArrayAdapter<String>(
													HairCutterAuthorizationActivity.this,
													android.R.layout.simple_spinner_dropdown_item,
													result.getVerifyClassNames()));
									serviceSpinnerTwo
											.setAdapter(new ArrayAdapter<String>(
													HairCutterAuthorizationActivity.this,
													android.R.layout.simple_spinner_dropdown_item,
													result.getVerifyClassNames()));

								}
							}
						}));
	}
	
	@Override
	protected boolean handler(Message msg) {
		// A message the base handler consumes is not handled here. The 131075 message dismisses
		// the masterpiece popup if one was created.
		if (super.handler(msg)) {
			return true;
		}

		switch (msg.what) {
			case 131075:
				if (photoTake != null) {
					photoTake.dismissByAnimate();
				}
				break;
			default:
				break;
		}

		return false;
	}


	@Override
	public void onBackPressed() {
		// Hides the soft keyboard through the focused view's window token before the normal back
		// handling finishes the activity.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.onBackPressed();
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored, so earlier choices and previews stay as they
		// were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_CITY:
					cityName.setText(data.getStringExtra("result"));
					city_id = data.getStringExtra("city_id");
					break;
				case REQUEST_CODE_SHOP:
					shopName.setText(data.getStringExtra("shop_name"));
					shop_id = data.getStringExtra("shop_id");
					break;
				// Camera results carry no image in the intent. The preview is read back from the
				// file Uri that was passed to startTakePic.
				case REQUEST_CODE_IDCARD_POSITIVE:
					idcardPositive.setImageBitmap(getBitmapFromUri(idcardPositiveUri));
					isIDCardPosSetted = true;
					break;
				case REQUEST_CODE_IDCARD_NEGATIVE:
					idcardNegative.setImageBitmap(getBitmapFromUri(idcardNegativeUri));
					isIDCardNegSetted = true;
					break;
				case REQUEST_CODE_MASTER_1:
					masterpieceOne.setImageBitmap(getBitmapFromUri(master1Uri));
					isMaster1Setted = true;
					break;
				case REQUEST_CODE_MASTER_2:
					masterPieceTwo.setImageBitmap(getBitmapFromUri(master2Uri));
					isMaster2Setted = true;
					break;
				case REQUEST_CODE_MASTER_3:
					masterPieceThree.setImageBitmap(getBitmapFromUri(master3Uri));
					isMaster3Setted = true;
					break;
				// Picker results carry the chosen image as data.getData(). That Uri is only used
				// for the preview, so a later camera shot for this slot still goes to its own file.
				case REQUEST_SELECT_CODE_MASTER_1:
					if (data != null) {
						masterpieceOne.setImageBitmap(getBitmapFromUri(data.getData()));
						isMaster1Setted = true;
					}
					break;
				case REQUEST_SELECT_CODE_MASTER_2:
					if (data != null) {
						masterPieceTwo.setImageBitmap(getBitmapFromUri(data.getData()));
						isMaster2Setted = true;
					}
					break;
				case REQUEST_SELECT_CODE_MASTER_3:
					if (data != null) {
						masterPieceThree.setImageBitmap(getBitmapFromUri(data.getData()));
						isMaster3Setted = true;
					}
					break;

			}
		}
	}

	/**
	 * Loads the whole image through MediaStore, then shrinks it to a 60 by 80 dp thumbnail with
	 * BitmapUtil.zoomBitmap. Any exception, such as an unreadable Uri, is printed and yields null.
	 */
	private Bitmap getBitmapFromUri(Uri uri) {
		Bitmap originBitmap = null;
		try {
			originBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
			originBitmap = BitmapUtil.zoomBitmap(originBitmap, UIUtils.dip2px(this, 60),
					UIUtils.dip2px(this, 80));
		} catch (Exception e) {
			e.printStackTrace();
			originBitmap = null;
		}
		return originBitmap;
	}

	/** 把图片压缩到meaningfulWidth,meaningfulHeight之间，返回bitmap */
	protected Bitmap safeDecodeStream(Uri uri, int meaningfulWidth, int meaningfulHeight)
			throws FileNotFoundException {

		// Finds the largest power-of-two inSampleSize that keeps each positive target dimension
		// reached, using a bounds-only decode first. For example, a 2000x1500 image with targets
		// 60x80 halves four times to 125x93, and the next halving would give a height of 46, below
		// 80. The result is scaleFactor 16. If both targets are 0 or less, the image is decoded at
		// full size.
		int scaleFactor = 1;
		BitmapFactory.Options options = new BitmapFactory.Options();
		ContentResolver cr = getContentResolver();
		if (meaningfulWidth > 0 || meaningfulHeight > 0) {
			options.inJustDecodeBounds = true;
			// The bounds pass consumes the stream, so it is closed here and a fresh stream is
			// opened for the real decode below.
			BufferedInputStream boundsIn = new BufferedInputStream(cr.openInputStream(uri), 16 * 1024);
			try {
				BitmapFactory.decodeStream(boundsIn, null, options);
			} finally {
				FileManager.closeQuietly(boundsIn);
			}

			int outWidth = options.outWidth;
			int outHeight = options.outHeight;
			while (true) {
				// A target of 0 or less leaves that dimension unconstrained, so only the other one
				// can stop the halving.
				if (meaningfulWidth > 0 && outWidth / 2 < meaningfulWidth) {
					break;
				}
				if (meaningfulHeight > 0 && outHeight / 2 < meaningfulHeight) {
					break;
				}
				outWidth /= 2;
				outHeight /= 2;
				scaleFactor *= 2;
			}
		}
		// The bounds flag must be cleared, or the second decode would again return no pixels.
		options.inJustDecodeBounds = false;
		options.inSampleSize = scaleFactor;
		BufferedInputStream in = new BufferedInputStream(cr.openInputStream(uri), 16 * 1024);
		Bitmap outputBitmap;
		try {
			outputBitmap = BitmapFactory.decodeStream(in, null, options);
		} finally {
			FileManager.closeQuietly(in);
		}
		return outputBitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.city_linear:
				baseStartActivityForResult(ChooseCityActivity.class, REQUEST_CODE_CITY);
				break;
			case R.id.shop_linear:
				baseStartActivityForResult(SearchShopByMobileActivity.class, REQUEST_CODE_SHOP);
				break;
			case R.id.idcard_pic_positive:
				startTakePic(REQUEST_CODE_IDCARD_POSITIVE, idcardPositiveUri);
				break;
			case R.id.idcard_pic_negative:
				startTakePic(REQUEST_CODE_IDCARD_NEGATIVE, idcardNegativeUri);
				break;
			case R.id.masterpiece_1:
				// The popup is built with this activity as its click listener, so its
				// photoFromAlbumn and photoFromCamera buttons arrive back in this onClick. Storing
				// it in photoTake lets those clicks tell which slot to fill through
				// getImageButton.
				photoTake = new PhotoTakePopupWindow(this, masterpieceOne, this);
				photoTake.showByAnimateAtLocation(masterpieceOne, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.masterpiece_2:
				photoTake = new PhotoTakePopupWindow(this, masterPieceTwo, this);
				photoTake.showByAnimateAtLocation(masterpieceOne, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.masterpiece_3:
				photoTake = new PhotoTakePopupWindow(this, masterPieceThree, this);
				photoTake.showByAnimateAtLocation(masterpieceOne, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.cancel:
				onBackPressed();
				break;
			case R.id.send:
				requestPostVerify();
				break;
			case R.id.photoFromAlbumn:
				// The 131075 message goes through handler, where it dismisses the popup. Here it
				// is sent both before and after the picker is started.
				handler.sendEmptyMessage(131075);

				if (photoTake.getImageButton() == masterpieceOne) {
					startSelectPic(REQUEST_SELECT_CODE_MASTER_1);
				} else if (photoTake.getImageButton() == masterPieceTwo) {
					startSelectPic(REQUEST_SELECT_CODE_MASTER_2);
				} else if (photoTake.getImageButton() == masterPieceThree) {
					startSelectPic(REQUEST_SELECT_CODE_MASTER_3);
				}

				handler.sendEmptyMessage(131075);
				break;
			case R.id.photoFromCamera:
				// Each slot has its own request code and target file, so a camera result lands in
				// the right ImageButton and file.
				if (photoTake.getImageButton() == masterpieceOne) {
					startTakePic(REQUEST_CODE_MASTER_1, master1Uri);
				} else if (photoTake.getImageButton() == masterPieceTwo) {
					startTakePic(REQUEST_CODE_MASTER_2, master2Uri);
				} else if (photoTake.getImageButton() == masterPieceThree) {
					startTakePic(REQUEST_CODE_MASTER_3, master3Uri);
				}

				handler.sendEmptyMessage(131075);
				break;
		}
	}

	private void requestPostVerify() {
		String cityStr = this.city_id;
		String shopStr = this.shop_id;
		String nameStr = this.name.getText().toString();
		String phone = this.phoneNumber.getText().toString();
		// The raw names of the selected classes are sent along with their ids.
		String[] classify = new String[] {
				(String) serviceSpinnerOne.getSelectedItem(),
				(String) serviceSpinnerTwo.getSelectedItem()
		};

		// A null ids means the class list has not loaded, which is reported with the same
		// empty-field text as a missing input. This check must come before indexing into ids
		// below.
		if (ids == null) {
			handler.obtainMessage(65537,
					getResources().getString(R.string.empty_str)).sendToTarget();
			return;
		}

		// The spinner position is used as an index into ids, which relies on getIds and
		// getVerifyClassNames being in the same order.
		String[] id = new String[] {
				ids.get(serviceSpinnerOne.getSelectedItemPosition()),
				ids.get(serviceSpinnerTwo.getSelectedItemPosition())
		};

		// Once the class list has loaded, text fields and the city and shop choices are checked
		// first, then both ID card photos.
		// Only after that is the network checked.
		if (TextUtils.isEmpty(nameStr) || TextUtils.isEmpty(shopStr)
				|| TextUtils.isEmpty(phone) || TextUtils.isEmpty(cityStr)) {
			handler.obtainMessage(65537,
					getResources().getString(R.string.empty_str)).sendToTarget();

		} else if (!(isIDCardPosSetted && isIDCardNegSetted)) {
			handler.obtainMessage(65537, "身份证信息不全").sendToTarget();
		} else {

			if (!isNetWorkAvailable()) {
				handler.obtainMessage(65537,
						getResources().getString(R.string.no_network)).sendToTarget();
			} else {

				// The ID card files are given by path, built from the app directory and the same
				// file names used for idcardPositiveUri and idcardNegativeUri, so those names must
				// stay in step.
				RequestServerManager.asyncRequest(0,
						new RequestHairCutterVerify(this, nameStr, classify, id, shopStr, phone,
								cityStr,
								Environment.getInstance().getAppDir() + "idcardPositive.jpg",
								Environment.getInstance().getAppDir() + "idcardNegative.jpg",
								new RequestFinishCallback<RequestResult>() {

									@Override
									public void onFinish(RequestResult result) {
										// The server's description is always shown. The user's
										// share flag is set to "1" and saved before the success
										// check, so this also happens when the request fails.
										handler.obtainMessage(
												65537,
												result.getDescription()).sendToTarget();

										UserManager.getInstance().getUser().setIsShare("1");
										UserManager.getInstance().saveUserData(
												HairCutterAuthorizationActivity.this);

										if (result.isSucceed()) {
											// Leaving the screen is posted to the UI thread, and
											// only when the request succeeded.
											HairCutterAuthorizationActivity.this
													.runOnUiThread(new Runnable() {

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
	}

	/**
	 * The camera writes to the given Uri, and onActivityResult reads the image back from that
	 * field rather than from the returned intent.
	 */
	private void startTakePic(int requestCode, Uri uri) {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(openCameraIntent, requestCode);
	}

	private void startSelectPic(int requestCode) {

		Intent getImageByfloat = new Intent(Intent.ACTION_PICK, null);

		getImageByfloat.setType("image/*");

		startActivityForResult(getImageByfloat, requestCode);
	}

}
