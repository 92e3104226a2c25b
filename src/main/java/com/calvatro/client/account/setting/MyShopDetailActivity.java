/*
 * Drives a form screen for creating a new shop or editing an existing one, then sends the result
 * to the server. On edit (intent extra type 1), setData fetches the shop by id and initParams
 * fills the fields, coordinates, region ids and picture. The region popup, the photo popup and the
 * verification-code countdown each feed shared state (pop's ids, latLng, filePath,
 * filePathIsChanged) that uploadShopInfo reads when it builds a ShopOpenVo. pop.init() in onCreate
 * must run before initParams, which reads the popup's location lists.
 */
package com.calvatro.client.account.setting;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.calvatro.base.BaseActivity;
import com.calvatro.base.config.StringConfig;
import com.calvatro.base.entity.CommonLocationItem;
import com.calvatro.base.entity.ShopInfoDetailVo;
import com.calvatro.base.entity.ShopOpenVo;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.ShopDetailResult;
import com.calvatro.base.net.specialrequest.RequestOpenShopDetail;
import com.calvatro.base.net.specialrequest.RequestSendValidationCode;
import com.calvatro.base.net.specialrequest.RequestShopDetail;
import com.calvatro.base.utils.LocationManagerProvider;
import com.calvatro.base.utils.StringUtil;
import com.calvatro.base.utils.ViewUtils;
import com.calvatro.client.account.information.ModifyLocationActivity;
import com.calvatro.client.widget.ChooseLocationPop;
import com.calvatro.client.widget.PhotoTakePopupWindow;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 我的门店
 */
public class MyShopDetailActivity extends BaseActivity implements
		OnClickListener {
	private EditText id_shop_name;
	private EditText id_shop_address;
	private EditText id_shop_street;
	private EditText id_shop_tel;
	private EditText id_shop_shoper;
	private EditText id_shoper_tel;
	private Button confirm;
	private Button get_validation_code;
	private EditText id_shoper_code;
	private EditText id_shop_detail_address;

	private RelativeLayout id_rela_code;

	/**
	 * Request codes that tell camera results from gallery results in onActivityResult; the two
	 * values only need to differ.
	 */
	private static final int REQUEST_CODE_AVATAR_CAMERA = 8;
	private static final int REQUEST_CODE_AVATAR_ALBUMN = 9;
	/**
	 * The file a camera photo is written to as JPEG; a gallery pick replaces it with the picked
	 * file's path, and upload sends whatever this holds as the shop picture.
	 */
	private String filePath = Environment.getExternalStorageDirectory()
			+ "/shop.jpg";
	private ImageView img_shop;

	private PhotoTakePopupWindow photoTake;
	private LatLng latLng;

	/**
	 * Read from the intent extra "type": 1 edits the shop with shopId, and any other value creates
	 * a new shop sent with id "0".
	 */
	private int type;
	private String shopId;

	/**
	 * The region chooser. It holds the province, city and district ids that upload sends, plus the
	 * lists used to turn stored ids back into names.
	 */
	private ChooseLocationPop pop;

	/**
	 * Kept in a field so onDestroy can cancel a countdown that is still running.
	 */
	private CountDownTimer mTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail);
		id_shop_name = (EditText) findViewById(R.id.id_shop_name);
		id_shop_address = (EditText) findViewById(R.id.id_shop_address);
		id_shop_street = (EditText) findViewById(R.id.id_shop_street);
		id_shop_tel = (EditText) findViewById(R.id.id_shop_tel);
		id_shop_shoper = (EditText) findViewById(R.id.id_shop_shoper);
		id_shoper_tel = (EditText) findViewById(R.id.id_shoper_tel);
		img_shop = (ImageView) findViewById(R.id.id_image);

		confirm = (Button) findViewById(R.id.id_confrim);
		get_validation_code = (Button) findViewById(R.id.get_validation_code);
		id_shoper_code = (EditText) findViewById(R.id.id_shoper_code);
		id_shop_detail_address = (EditText) findViewById(R.id.id_shop_detail_address);
		id_rela_code = (RelativeLayout) findViewById(R.id.id_rela_code);
		// The lat/lng sent on upload come only from this latLng: the device's location for a new
		// shop, the stored one once an existing shop is loaded. Editing this field changes the
		// text shown, not the coordinates sent.
		latLng = LocationManagerProvider.getLastLocation();
		// Shows the coordinates as "lat,lng", e.g. "30.5,114.3".
		id_shop_address.setText(new StringBuilder()
				.append(latLng.latitude).append(",").append(latLng.longitude)
				.toString());

		// The activity is passed as the popup's click listener, so its album and camera buttons
		// arrive in onClick below.
		photoTake = new PhotoTakePopupWindow(this, this);
		// Only the display names reach this callback, joined by spaces, e.g. "A B C"; the matching
		// ids stay inside pop for upload to read.
		pop = new ChooseLocationPop(MyShopDetailActivity.this, new ModifyLocationActivity.BtnClickListener() {
			@Override
			public void onBtnClicked(String selectProvince, String selectCity,
					String selectDistrict) {
				id_shop_detail_address.setText(new StringBuilder()
						.append(selectProvince)
						.append(" ")
						.append(selectCity)
						.append(" ")
						.append(selectDistrict).toString());
				
			}
		});
		// Loads the popup's location lists, which initParams searches later.
		pop.init();
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadShopInfo();
			}
		});
		img_shop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				photoTake.showByAnimateAtLocation(img_shop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		id_shop_street.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// Only emptiness is checked here; sendVerfyCode checks the number's format.
		get_validation_code.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String shoperTel = id_shoper_tel.getText().toString().trim();
				if (TextUtils.isEmpty(shoperTel)) {
					Toast.makeText(MyShopDetailActivity.this, "联系电话不能为空",
							Toast.LENGTH_LONG).show();
				} else {
					sendVerfyCode(shoperTel);
				}
			}
		});
      id_shop_detail_address.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			pop.showByAnimateAtLocation(id_shop_street, Gravity.CENTER_HORIZONTAL, 0, 0);
			
		}
	});

		// The intent must carry extras with "type", and with "id" as well when type is 1.
		type = getIntent().getExtras().getInt("type");
		if (type == 1) {
			setTitle("编辑门店");
			shopId = getIntent().getExtras().getString("id");
     		setData();
		} else {
			setTitle("我的门店");

		}

	}

	/**
	 * Loads the existing shop asynchronously. On success initParams fills the form; a missing
	 * network or a failed reply posts a text message to the inherited handler instead.
	 */
	private void setData() {
		if (!isNetWorkAvailable()) {
			handler.obtainMessage(65537,
					getResources().getString(R.string.no_network)).sendToTarget();
		} else {
			RequestServerManager.asyncRequest(0, new RequestShopDetail(
					MyShopDetailActivity.this, shopId,
					new RequestFinishCallback<ShopDetailResult>() {
						@Override
						public void onFinish(ShopDetailResult retObj) {
							if (retObj.isSucceed()) {
								initParams(retObj.getShopInfoDetailVo());
						} else {
							handler.obtainMessage(65537,
									retObj.getDescription()).sendToTarget();

						}
					}
					}));
		}
		
	}

	private void initParams(ShopInfoDetailVo infoDetailVo) {
		id_shop_name.setText(infoDetailVo.getShop_name());
		// Replaces latLng so that a later upload sends the stored coordinates. A lat or lng string
		// that is not numeric makes parseDouble throw NumberFormatException.
		latLng = new LatLng(Double.parseDouble(infoDetailVo.getLat()), Double.parseDouble(infoDetailVo.getLng()));
		id_shop_address.setText(new StringBuilder()
		.append(infoDetailVo.getLat())
		.append(",").append(infoDetailVo.getLng())
		.toString());
		id_shop_street.setText(infoDetailVo.getAddress());
		id_shop_tel.setText(infoDetailVo.getTel());
		id_shop_shoper.setText(infoDetailVo.getContact());
		id_shoper_tel.setText(infoDetailVo.getMobile());
		String city_id = infoDetailVo.getCity_id();
		String province_id = infoDetailVo.getProvince_id();
		String dis_id = infoDetailVo.getDistrict_id();
		// Storing the ids in pop lets an upload without a new region choice resend the same ids.
		pop.setCity_id(city_id);
		pop.setProvince_id(province_id);
		pop.setDistrict_id(dis_id);
		String dis = null;
		String city = null;
		String province = null;
		// These lookups depend on pop.init() having run in onCreate and on the three ids just set.
		// An id with no match leaves its name null, and StringBuilder then appends the text
		// "null". A null id from the server is treated as no match.
		List<CommonLocationItem> areas= pop.getAreasList();
		for (int i = 0; i < areas.size(); i++) {
			String tempid = areas.get(i).getId();
			if(dis_id != null && dis_id.equals(tempid)) {
				dis = areas.get(i).getName();
				break;
			}
		}
		List<CommonLocationItem> cities= pop.getCitiesList();
		for (int i = 0; i < cities.size(); i++) {
			String tempid = cities.get(i).getId();
			if(city_id != null && city_id.equals(tempid)) {
				city = cities.get(i).getName();
				break;
			}
		}
		
		
		List<CommonLocationItem> provincesList= pop.getProvinceList();
		for (int i = 0; i < provincesList.size(); i++) {
			String tempid = provincesList.get(i).getId();
			if(province_id != null && province_id.equals(tempid)) {
				province = provincesList.get(i).getName();
				break;
			}
		}
		id_shop_detail_address.setText(new StringBuilder()
		.append(province).append(" ").append(city)
		.append(" ").append(dis).toString());
		// The picture is shown from the server's value only; filePathIsChanged stays false, so
		// upload sends no picture unless the user picks a new one.
		ImageLoader.getInstance().displayImage(infoDetailVo.getShop_picture(), img_shop);
	}

	/**
	 * Runs a 60-second countdown that ticks once a second. The label is captured before the first
	 * tick so that onFinish can restore the button's original text. Example: at 42999 ms left,
	 * 42999/1000 = 42, so the button shows "42秒后重发" and stays disabled.
	 */
	private void getCheckCode() {
		final CharSequence label = get_validation_code.getText();
		mTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				get_validation_code.setText(millisUntilFinished / 1000
						+ "秒后重发");
				ViewUtils.setGone(get_validation_code);
				ViewUtils.setVisible(get_validation_code);
				get_validation_code.setEnabled(false);

			}

			@Override
			public void onFinish() {
				get_validation_code.setText(label);
				ViewUtils.setGone(get_validation_code);
				ViewUtils.setVisible(get_validation_code);
				get_validation_code.setEnabled(true);

			}
		};
		mTimer.start();
	}

	private static final int MESSAGE_REQUEST_VALIDATION_CODE = 131073;

	/**
	 * Checks in order: network, then phone format, then starts the countdown before sending the
	 * request, so the button stays locked while the reply is pending. Each reply posts a success
	 * or failure text, then posts MESSAGE_REQUEST_VALIDATION_CODE with arg1 0 and arg2 1 whichever
	 * branch ran.
	 */
	private void sendVerfyCode(String shoperTel) {

		if (!isNetWorkAvailable()) {
			handler.obtainMessage(65537,
					getResources().getString(R.string.no_network)).sendToTarget();
		} else if (!StringUtil.isPhoneNumber(shoperTel)) {
			handler.obtainMessage(65537,
					getResources().getString(R.string.false_phone_number))
					.sendToTarget();
		} else {
			getCheckCode();
			RequestServerManager.asyncRequest(0, new RequestSendValidationCode(
					shoperTel, StringConfig.VALIDATION_TYPE.OPENSHOPS,
					new RequestFinishCallback<RequestResult>() {

						@Override
						public void onFinish(RequestResult retObj) {
							if (retObj.isSucceed()) {
								handler.obtainMessage(
										65537,
										getResources().getString(
												R.string.success_validation_code))
										.sendToTarget();

							} else {
								handler.obtainMessage(65537,
										retObj.getDescription()).sendToTarget();
							}
							handler.obtainMessage(
									MESSAGE_REQUEST_VALIDATION_CODE, 0, 1)
									.sendToTarget();
						}
					}));
		}

	}

	/**
	 * Checks name, street, shop phone and contact in that order; the first empty one shows a toast
	 * and stops the upload. It then builds a ShopOpenVo from the fields, pop's region ids and
	 * latLng, and sends it.
	 */
	private void uploadShopInfo() {
		String shopName = id_shop_name.getText().toString().trim();
		String shopStreet = id_shop_street.getText().toString().trim();
		String shopTel = id_shop_tel.getText().toString().trim();
		String shopShoer = id_shop_shoper.getText().toString().trim();
		String shoperTel = id_shoper_tel.getText().toString().trim();
		String shopAddress = id_shop_detail_address.getText().toString().trim();
		String shoperCode = id_shoper_code.getText().toString().trim();

		if (TextUtils.isEmpty(shopName)) {
			Toast.makeText(this, "店铺名称不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(shopStreet)) {
			Toast.makeText(this, "街道地址不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(shopTel)) {
			Toast.makeText(this, "门店电话不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(shopShoer)) {
			Toast.makeText(this, "负责人不能为空", Toast.LENGTH_LONG).show();
			return;
		}

		// The region text is required only when the contact mobile is filled in; with an empty
		// mobile this check is skipped.
		if (!TextUtils.isEmpty(shoperTel)) {
			if (TextUtils.isEmpty(shopAddress)) {
				Toast.makeText(this, "门店地址不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			TextUtils.isEmpty(shoperCode);
		}
		
		ShopOpenVo openVo = new ShopOpenVo();
		openVo.setAddress(shopStreet);
		openVo.setContact(shopShoer);
		// Region ids come from pop, not from the region text field, and coordinates come from
		// latLng, not from id_shop_address.
		openVo.setDistrict_id(pop.getDistrict_id());
		openVo.setLng(latLng.longitude+"");
		openVo.setLat(latLng.latitude+"");
		openVo.setProvince_id(pop.getProvince_id());
		openVo.setCity_id(pop.getCity_id());
		// An edit sends filePath only after a new photo has been chosen, and null otherwise; a new
		// shop sends filePath in every case.
		if(type==1) {
			if(filePathIsChanged) {
				openVo.setShop_picture(filePath);	
			} else {
				openVo.setShop_picture(null);
			}
		} else {
			openVo.setShop_picture(filePath);
		}
		
		openVo.setShop_name(shopName);
		openVo.setTel(shopTel);
		if(type==1) {
			openVo.setId(shopId);
		} else {
			openVo.setId("0");
		}
		if (!isNetWorkAvailable()) {
			handler.obtainMessage(65537,
					getResources().getString(R.string.no_network)).sendToTarget();
		} else {
			
			// On success the activity closes. On failure the server's description is posted and
			// the form keeps its contents for another try.
			RequestServerManager.asyncRequest(0,new RequestOpenShopDetail(this, openVo, new RequestFinishCallback<RequestResult>() {
	
				@Override
				public void onFinish(RequestResult retObj) {
					if (retObj.isSucceed()) {
						finish();
					} else {
						handler.obtainMessage(65537,
								retObj.getDescription()).sendToTarget();

					}
				}
			}));
		}

	}

	/**
	 * Handles the photo popup's buttons. Album opens an image picker; camera starts a capture only
	 * when external storage is mounted. In both cases the popup is dismissed, even when nothing
	 * was started.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photoFromAlbumn:// 从相册
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_AVATAR_ALBUMN);
			photoTake.dismiss();
			break;
		case R.id.photoFromCamera:// 相机拍照
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Intent getImageByCamera = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				startActivityForResult(getImageByCamera,
						REQUEST_CODE_AVATAR_CAMERA);
			}
			photoTake.dismiss();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancel, are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_AVATAR_CAMERA:
				// The camera branch acts only when the result carries no URI but its extras hold a
				// "data" bitmap. That bitmap is shown, written over filePath and marked as
				// changed.
				if (data.getData() == null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						Bitmap photot_bmp = (Bitmap) bundle.get("data");
						img_shop.setImageBitmap(photot_bmp);
						saveImage(photot_bmp, filePath);
						filePathIsChanged= true;
					}
				}
				break;
			case REQUEST_CODE_AVATAR_ALBUMN:
				// The content URI is resolved to a file path; a null path leaves the previous
				// filePath and image as they were.
				Uri uri = data.getData();
				String path = getRealPathFromURI(uri);
				if (path != null) {
					filePath = path;
					filePathIsChanged= true;
					ImageLoader.getInstance().displayImage(uri.toString(),
							img_shop);
				}

			}
		}
	}
	



	/**
	 * Writes the bitmap as JPEG at quality 100 and overwrites the file, since append is false.
	 * Exceptions are printed and swallowed, so the caller gets no signal that the write failed.
	 */
	public static void saveImage(Bitmap photo, String spath) {
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(spath, false));
			photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the DATA column of the first row. managedQuery leaves the cursor's lifecycle to the
	 * activity. A null cursor, a missing column or an empty result gives null.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		if (cursor == null) {
			return null;
		}
		int column_index = cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		if (column_index < 0 || !cursor.moveToFirst()) {
			return null;
		}
		return cursor.getString(column_index);
	}
	/**
	 * Set to true by either photo source; only read by upload in edit mode.
	 */
	private boolean filePathIsChanged;

	/**
	 * Cancelling the countdown here stops its ticks from touching the button after the activity is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}


}
