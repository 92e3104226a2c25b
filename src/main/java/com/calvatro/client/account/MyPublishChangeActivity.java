/*
 * Edits an existing hairstyle listing that arrives as the serializable "publish_item" extra.
 * onCreate finds the views, attaches listeners, starts the category request and then fills the
 * form from the item, in that order. Photos from the camera or album go through a square crop and
 * are saved to one local file, hairstyle.jpg, which the submit uploads. Gender comes from a popup
 * through a handler message; the category comes from a dialog that shares classifyList, selectId
 * and classifyStr with the request callback. Submitting checks the inputs, sends the listing with
 * the item's id and shop id, and leaves the screen on success.
 */
package com.calvatro.client.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.PublishClassifyItem;
import com.calvatro.base.entity.PublishItem;
import com.calvatro.base.enviroment.Environment;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.PublishClassifyListResult;
import com.calvatro.base.net.specialrequest.RequestClassifyList;
import com.calvatro.base.net.specialrequest.RequestPublishHairStyle;
import com.calvatro.base.utils.BitmapUtil;
import com.calvatro.base.utils.DateTimeUtil;
import com.calvatro.base.utils.FileManager;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.UIUtils;
import com.calvatro.client.account.information.IndividualInformationActivity;
import com.calvatro.client.widget.IndividualBindGendarPopup;
import com.calvatro.client.widget.PhotoTakePopupWindow;
import com.calvatro.client.widget.SelectClassifysDialog;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyPublishChangeActivity extends BaseActivity implements
		View.OnClickListener,View.OnFocusChangeListener {
	/**
	 * Holds the item being edited. On submit it supplies the listing id, shop id and fallback sex.
	 * The form fill and the category lookup skip their work when it is null.
	 */
	private PublishItem mDetailItem = null;

	public static final int MESSAGE_DISMISS_POPUP = 131073;
	/**
	 * Evaluates to 131074, one above the popup-dismiss code.
	 */
	public static final int MESSAGE_BIND_GENDAR = MESSAGE_DISMISS_POPUP + 1;

	private PhotoTakePopupWindow photoTake;
	private ImageView avatarBtn;
	/**
	 * The camera and album results both lead to a crop request; only the crop result is saved.
	 */
	private static final int REQUEST_CODE_AVATAR_CAMERA = 8;
	private static final int REQUEST_CODE_AVATAR_ALBUMN = 9;
	private static final int REQUEST_CODE_CROP_FROM_CAMERA = 10;
	private ImageLoader mLoader;
	private Button publishNow;
	private EditText publishName,publishShopPrice,publishAppPrice,publishNeedTime
	,publishDuration,publishCoins,publishPercentage,publishAvailiableAmount,publishDeadline
	;
	private String publishNameStr,publishShopPriceStr,publishAppPriceStr,publishNeedTimeStr,
	publishDurationStr,publishCoinsStr,publishPercentageStr,publishAvailiableAmountStr,publishDeadlineStr,
	gendarStr;
	private TextView gendar;
	/**
	 * Evaluated when the activity instance is built, before onCreate. The camera writes its full
	 * photo here, and saveCutPic then overwrites it with the cropped bitmap.
	 */
	private Uri imageUri = Uri.fromFile(FileManager.getInstance()
			.createFileFromFileName(Environment.getInstance().getAppDir(),
					"hairstyle.jpg"));
	private boolean isAvatarSetted;
	// 优惠类型
	private RadioGroup publishYouhuiGroup;
	private RadioButton publishYouhuiType01, publishYouhuiType02,
			publishYouhuiType03, publishYouhuiType04;
	private RadioButton publishTicketRadio;
	/**
	 * Holds the discount code sent on submit, "0" to "3". It starts at "0" and follows the checked
	 * radio button's label.
	 */
	private String publishYouhuiType = "0";
	
	private LinearLayout publishClassify,publishGendar;
	private SelectClassifysDialog mDialog = null;   	
	private List<PublishClassifyItem> classifyList = null;
	private String classifyStr = null;
	/**
	 * Index into classifyList used as the dialog's initial choice. It stays 0 when the item's
	 * category is not found.
	 */
	private int selectId = 0; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("编辑发布");
		setContentView(R.layout.activity_change_publish);
		mLoader = ImageLoader.getInstance();
		mDetailItem = (PublishItem) getIntent().getSerializableExtra(
				"publish_item");
		// 初始化资源
		initUI();
		// 初始界面的事件监听器
		initEvent();
		// 初始化数据类
		initData();
		showPublishDetail();
	}

	private void initUI() {
		avatarBtn = (ImageView) findViewById(R.id.publish_avatar);
		publishNow = (Button) findViewById(R.id.publish_now);
		publishName = (EditText) findViewById(R.id.publish_name);
		publishShopPrice = (EditText) findViewById(R.id.publish_shop_price);
		publishAppPrice = (EditText) findViewById(R.id.publish_hairstyleshow_price);
		publishNeedTime = (EditText) findViewById(R.id.publish_time_amount);
		publishDuration = (EditText) findViewById(R.id.publish_keeping_duration);
		publishCoins = (EditText) findViewById(R.id.publish_coins_account);
		publishPercentage = (EditText) findViewById(R.id.publish_percentage);
		publishAvailiableAmount = (EditText) findViewById(R.id.publish_availiable);
		publishDeadline = (EditText) findViewById(R.id.publish_deadline);
		publishTicketRadio = (RadioButton) findViewById(R.id.publish_ticket);
		publishClassify = (LinearLayout) findViewById(R.id.belong_to_classify);
		publishGendar = (LinearLayout) findViewById(R.id.publish_gendar);
		gendar = (TextView) findViewById(R.id.publish_gendar_txt);
		
		publishYouhuiGroup = (RadioGroup) findViewById(R.id.publish_youhui_type);
		publishYouhuiType01 = (RadioButton) findViewById(R.id.publish_youhui_type_01);
		publishYouhuiType02 = (RadioButton) findViewById(R.id.publish_youhui_type_02);
		publishYouhuiType03 = (RadioButton) findViewById(R.id.publish_youhui_type_03);
		publishYouhuiType04 = (RadioButton) findViewById(R.id.publish_youhui_type_04);

	}

	private void initEvent() {
		publishNow.setOnClickListener(this);
		publishClassify.setOnClickListener(this);
		publishGendar.setOnClickListener(this);
		avatarBtn.setOnClickListener(this);
		
		publishName.setOnFocusChangeListener(this);
		publishShopPrice.setOnFocusChangeListener(this);
		publishAppPrice.setOnFocusChangeListener(this);
		publishNeedTime.setOnFocusChangeListener(this);
		publishDuration.setOnFocusChangeListener(this);
		publishCoins.setOnFocusChangeListener(this);
		publishPercentage.setOnFocusChangeListener(this);
		publishAvailiableAmount.setOnFocusChangeListener(this);
		publishDeadline.setOnFocusChangeListener(this);
		

		
		publishYouhuiGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						RadioButton rb = (RadioButton) group
								.findViewById(group.getCheckedRadioButtonId());
						// The mapping goes by the visible label text. A label outside these four
						// leaves the previous code unchanged.
						switch (rb.getText().toString()) {
						case "免预约":
							publishYouhuiType = "0";
							break;
						case "随时退":
							publishYouhuiType = "1";
							break;
						case "秀币支付":
							publishYouhuiType = "2";
							break;
						case "活动补贴":
							publishYouhuiType = "3";
							break;
						default:
							break;
						}

					}
				});
	}

	private void initData() {
		// Without a network the category list stays null, so the classify dialog gets no data and
		// classifyStr keeps the loaded id.
		if (!isNetWorkAvailable()) {
			handler.obtainMessage(65537,
					getResources().getString(R.string.no_network))
					.sendToTarget();

			return;
		}
		RequestServerManager.asyncRequest(0, new RequestClassifyList(this,

		new RequestFinishCallback<PublishClassifyListResult>() {

			@Override
			public void onFinish(PublishClassifyListResult result) {

				handler.obtainMessage(65537,
						result.getDescription()).sendToTarget();
				if (result.isSucceed()) {
					classifyList = result.getPublishes();
					if (mDetailItem != null) {
						// Finds the item's category position. For example, with ids [a, b, c] and
						// item category b, selectId becomes 1.
						for (int i = 0; i < classifyList.size(); i++) {
							if (TextUtils.equals(classifyList.get(i).getId(), mDetailItem.getClassify())) {
								selectId = i;
								break;
							}
						}
					}
					
				}
			}
		}));
		
	}
	   // 显示发布详情信息
		private void showPublishDetail() {
			// Runs right after initData has only started its request, so the category index is
			// filled in later by that callback.
			if (mDetailItem != null) {
				publishName.setText(mDetailItem.getName());
				publishShopPrice.setText(mDetailItem.getShop_price());
				publishAppPrice.setText(mDetailItem.getShare_price());
				publishNeedTime.setText(mDetailItem.getSpend_time());
				// Shown with a 天 suffix, so "30" becomes "30天". Submit strips the suffix before
				// sending.
				publishDuration.setText(mDetailItem.getHold_time()+"天");
				publishCoins.setText(mDetailItem.getCoin());
				publishPercentage.setText(mDetailItem.getCommission());
				publishAvailiableAmount.setText(mDetailItem.getStock());
				publishDeadline.setText(DateTimeUtil.StringDate3(mDetailItem.getDeadline()));

				// Checks exactly one of the four buttons. A code outside "0" to "3" leaves the
				// layout's default check.
				if (mDetailItem.getYouhui_type().equals("0")) {
					publishYouhuiType01.setChecked(true);
					publishYouhuiType02.setChecked(false);
					publishYouhuiType03.setChecked(false);
					publishYouhuiType04.setChecked(false);

				} else if (mDetailItem.getYouhui_type().equals("1")) {
					publishYouhuiType01.setChecked(false);
					publishYouhuiType02.setChecked(true);
					publishYouhuiType03.setChecked(false);
					publishYouhuiType04.setChecked(false);

				} else if (mDetailItem.getYouhui_type().equals("2")) {
					publishYouhuiType01.setChecked(false);
					publishYouhuiType02.setChecked(false);
					publishYouhuiType03.setChecked(true);
					publishYouhuiType04.setChecked(false);
				} else if (mDetailItem.getYouhui_type().equals("3")) {
					publishYouhuiType01.setChecked(false);
					publishYouhuiType02.setChecked(false);
					publishYouhuiType03.setChecked(false);
					publishYouhuiType04.setChecked(true);

				}
				if (mDetailItem.getIs_youhui().equals("0")) {
				} else if (mDetailItem.getIs_youhui().equals("1")) {
				}
				// The codes map "1" to 男 and "2" to 女. Any other value keeps the layout's text,
				// and submit then falls back to the item's own sex.
				if (mDetailItem.getSex().equals("1")) {
					gendar.setText("男");
				}else if (mDetailItem.getSex().equals("2")) {
					gendar.setText("女");
				}
				// Only displays the remote picture. It does not create the local file that submit
				// requires.
				if (!TextUtils.isEmpty(mDetailItem.getPic())) {
					mLoader.displayImage(mDetailItem.getPic(), avatarBtn,
							Options.getOptions(10));
				}
				// The loaded category id is sent unless the classify dialog changes it. The
				// dialog's initial selection is resolved once the list arrives.
				classifyStr = mDetailItem.getClassify();
				
			}
		}
	@Override
	protected boolean handler(Message msg) {
		// The base class gets the first chance at each message, such as the 65537 toast messages.
		if (super.handler(msg)) {
			return true;
		}
		switch (msg.what) {
		case MESSAGE_DISMISS_POPUP:
			if (photoTake != null) {
				photoTake.dismissByAnimate();
			}
			break;

		case MESSAGE_BIND_GENDAR:
			gendar.setText((String) msg.obj);
			break;
		}
		return false;

	}

	private IndividualInformationActivity.DismissListener listener = new IndividualInformationActivity.DismissListener() {
		@Override
		public void onDismiss(String value) {
			// The chosen gender text reaches the TextView through the handler rather than directly
			// from the popup.
			handler.obtainMessage(MESSAGE_BIND_GENDAR, value).sendToTarget();
		}

	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_avatar:
			// The popup receives this activity as its click listener, so its album and camera
			// buttons arrive in this same switch.
			photoTake = new PhotoTakePopupWindow(MyPublishChangeActivity.this,
					this);
			photoTake.showByAnimateAtLocation(avatarBtn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.belong_to_classify:
			showClassifyList();
			break;
		case R.id.publish_gendar:
			IndividualBindGendarPopup pop = new IndividualBindGendarPopup(
					MyPublishChangeActivity.this, listener);
			pop.showAtLocation(gendar, Gravity.CENTER, 0, 0);
			break;
		case R.id.publish_now:
			requestEditHairstyle();
			break;
		case R.id.photoFromAlbumn:
			handler.sendEmptyMessage(MESSAGE_DISMISS_POPUP);
			// 从相册里面取照片
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_AVATAR_ALBUMN);
			break;
		case R.id.photoFromCamera:
			handler.sendEmptyMessage(MESSAGE_DISMISS_POPUP);
			// 从相机里面取照片
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the photo is written to imageUri rather than returned in the
			// result, so the camera case crops imageUri.
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(openCameraIntent, REQUEST_CODE_AVATAR_CAMERA);
			break;
		}
	}

	private void requestEditHairstyle() {
		publishNameStr = publishName.getText().toString();
		publishShopPriceStr = publishShopPrice.getText().toString();
		publishAppPriceStr = publishAppPrice.getText().toString();
		publishNeedTimeStr = publishNeedTime.getText().toString();
		publishDurationStr = publishDuration.getText().toString().replace("天", "");
		publishCoinsStr = publishCoins.getText().toString();
		publishPercentageStr = publishPercentage.getText().toString();
		publishAvailiableAmountStr = publishAvailiableAmount.getText().toString();
		publishDeadlineStr = publishDeadline.getText().toString();
		gendarStr = gendar.getText().toString();
		// Must match imageUri. saveCutPic writes the crop result to this path, and the upload is
		// that file.
		String filePath = new StringBuilder()
		.append(Environment.getInstance().getAppDir()).append("/hairstyle.jpg")
		.toString();
		// classifyStr starts from the loaded item and changes when the classify dialog is
		// confirmed. Gender is not checked here.
		if (TextUtils.isEmpty(publishNameStr)
				|| TextUtils.isEmpty(classifyStr)
				|| TextUtils.isEmpty(publishShopPriceStr)
				|| TextUtils.isEmpty(publishAppPriceStr)
				|| TextUtils.isEmpty(publishNeedTimeStr)
				|| TextUtils.isEmpty(publishDurationStr)
				|| TextUtils.isEmpty(publishCoinsStr)
				|| TextUtils.isEmpty(publishPercentageStr)
				|| TextUtils.isEmpty(publishAvailiableAmountStr)
				|| TextUtils.isEmpty(publishDeadlineStr)
				) {

			handler.obtainMessage(65537,
					getResources().getString(R.string.empty_str))
					.sendToTarget();
			return;
		}
		
		// Checks run in order: empty fields first, then network, then the image file, so an empty
		// form reports the empty-field message even when offline.
		if (!isNetWorkAvailable()) {
			handler.obtainMessage(65537,
					getResources().getString(R.string.no_network))
					.sendToTarget();

			return;
		}
		
		File file= new File(filePath);
		// The file exists only after a crop was saved in this or an earlier run. A listing whose
		// picture was only shown from its URL cannot be submitted without a new photo.
		if (!file.exists()) {
			handler.obtainMessage(65537,
					"必须上传发型图片").sendToTarget();
			return;
		}

		
		List<String> pics = new ArrayList<String>();
		pics.add(filePath);
		RequestServerManager.asyncRequest(
				0,
				new RequestPublishHairStyle(this, mDetailItem.getId(), publishNameStr,
						mDetailItem.getShop_id(), classifyStr, publishNeedTimeStr,
						publishDurationStr,
						gendarStr.equals("男")?"1":gendarStr.equals("女")?"2":mDetailItem.getSex(), publishShopPriceStr, 
						publishAppPriceStr, publishPercentageStr,
						publishAvailiableAmountStr, publishDeadlineStr,
						pics, publishYouhuiType,
						publishTicketRadio.isChecked() ? "1" : "0",
								publishCoinsStr,
						

						new RequestFinishCallback<RequestResult>() {

							@Override
							public void onFinish(
									RequestResult result) {
								handler.obtainMessage(
										65537,
										result.getDescription()).sendToTarget();
								if (result.isSucceed()) {
									// Posts the return to the UI thread, whatever thread the
									// callback runs on.
									runOnUiThread(new Runnable() {
										public void run() {
											onBackPressed();											
										}
									});

								}
							}
						}));

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks, shots and crops are ignored, and the previous image and file
		// stay as they were.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_AVATAR_CAMERA:
			startPhotoZoom(imageUri, 80);
			break;
		case REQUEST_CODE_AVATAR_ALBUMN:
			if (data != null) {
				startPhotoZoom(data.getData(), 80);
			}
			break;
		case REQUEST_CODE_CROP_FROM_CAMERA:
			if (data != null) {
				saveCutPic(data);
			}
			break;
		}
	}
	/**
	 * With size 80 the crop asks for a 1:1 selection scaled to 80×80. return-data puts the bitmap
	 * into the result extras under "data".
	 */
	private void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX,aspectY是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_CROP_FROM_CAMERA);
	}

	/** 显示裁剪之后的图片 */
	private void saveCutPic(Intent picdata) {
		// The crop result arrives here; extras without a bitmap leave the image and the file
		// unchanged.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap mBitmap = extras.getParcelable("data");
			// The rounded copy is only for display. The file receives the unrounded bitmap.
			avatarBtn.setImageBitmap(BitmapUtil.getRoundCornerImage(
					mBitmap, UIUtils.dip2px(MyPublishChangeActivity.this, 40.0), 5));
			isAvatarSetted = true;
			try {
				// Overwrites the camera photo at the same path with the 80×80 crop at JPEG quality
				// 100. On an IOException only a stack trace is printed and the file may be left
				// incomplete.
				FileOutputStream out = new FileOutputStream(imageUri.getPath());
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Recycled only after compress has written it, because a recycled bitmap can no longer
			// be encoded.
			mBitmap.recycle();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Hides the keyboard before leaving, so it does not stay on screen over the previous
		// activity.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.onBackPressed();
	}
	
	private void showClassifyList() {
		// Built fresh on each click from the current classifyList and selectId, so it opens on the
		// last confirmed choice.
		mDialog = new SelectClassifysDialog(MyPublishChangeActivity.this,classifyList, selectId,new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_cancel:
					if (mDialog != null) {
						mDialog.dismiss();
					}
					break;
				case R.id.btn_sure:
					// A confirmed choice updates both the dialog's next starting index and the
					// category id sent on submit.
					selectId = mDialog.getSelectId();
					// If the category list has not loaded yet, classifyStr keeps the item's loaded
					// category.
					if (classifyList != null) {
						classifyStr = classifyList. get(selectId).getId();
					}
					if (mDialog != null) {
						mDialog.dismiss();
					}
					break;
				}
			}

		});
		mDialog.show();
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}
}
