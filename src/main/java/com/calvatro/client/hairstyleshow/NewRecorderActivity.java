/*
 * Collects a cover image, a title, a category and a viewing-permission type, then hands them to
 * RecorderActivity. The image comes from the camera or the album, and both go through the system
 * crop activity. The cropped bitmap is saved as a JPEG in the app directory, and its location is
 * kept in path. The category arrives through the HuatiPopup choose callback, and the permission
 * type arrives as QuanxianActivity's result under request code 50. The start button checks path,
 * the title and typeid in that order before it launches RecorderActivity and finishes.
 */
package com.calvatro.client.hairstyleshow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvatro.base.entity.FenleiItem;
import com.calvatro.base.enviroment.Environment;
import com.calvatro.base.utils.BitmapUtil;
import com.calvatro.base.utils.FileManager;
import com.calvatro.base.utils.SingleToast;
import com.calvatro.client.widget.HuatiPopup;
import com.calvatro.client.widget.PhotoTakePopupWindow;
import com.mirodor.hairfamily.R;

import java.util.List;

public class NewRecorderActivity extends FragmentActivity implements OnClickListener, HuatiPopup.choose {
	private static final String TAG = "RecorderActivity";
	String id, sessionId;
	/**
	 * Permission type from QuanxianActivity. It stays 0 until a result arrives, and it decides
	 * which extra goes with it to RecorderActivity.
	 */
	int type;
	/**
	 * mima is set only for type 1 and money only for type 2. typeid stays null until a category is
	 * chosen, and while it is null the start button will not go on.
	 */
	String mima, money, typeid;
	/**
	 * Null until a cropped image has been saved; the start button refuses to go on while it is
	 * null.
	 */
	String path;
	/**
	 * Category list from the launching intent, handed to every HuatiPopup that is created.
	 */
	List<FenleiItem> fenleiItems;
	private ImageView img,
	quanxian;
	private TextView start,huati;
	private PhotoTakePopupWindow photoTake;
	private EditText name;
	private RelativeLayout nameRl;

	/**
	 * 照相
	 */
	private static final int REQUEST_CODE_AVATAR_CAMERA = 8;
	/**
	 * 从相册选择图片
	 */
	private static final int REQUEST_CODE_AVATAR_ALBUMN = 9;
	/**
	 * 拍照剪切
	 */
	private static final int REQUEST_CODE_CROP_FROM_CAMERA = 10;
	/**
	 * Field initializers run when the activity is constructed, so the target file for the camera's
	 * full-size output is fixed before onCreate.
	 */
	private Uri imageUri = Uri.fromFile(FileManager.getInstance()
			.createFileFromFileName(Environment.getInstance().getAppDir(),
					"video.jpg"));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_activity_recorder);
		fenleiItems=(List<FenleiItem>) getIntent().getSerializableExtra("couponsList");
		initUIComponents();
	}

	private void initUIComponents() {
		nameRl=(RelativeLayout) findViewById(R.id.name_rl);
		name = (EditText) findViewById(R.id.name);
		img = (ImageView) findViewById(R.id.img);
		start = (TextView) findViewById(R.id.start);
		huati=(TextView) findViewById(R.id.huati);
		huati.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new popup is built on each tap; this activity is passed as its choose
				// callback, so the picked category comes back through choose().
				HuatiPopup huatiPopup=new HuatiPopup(NewRecorderActivity.this, fenleiItems,NewRecorderActivity.this);
				int[] location = new int[2];
				// The label's window coordinates, plus the view height, place the popup just below
				// the label.
				huati.getLocationInWindow(location);
				huatiPopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]+v.getHeight());
			}
		});
		quanxian=(ImageView) findViewById(R.id.quanxian);
		quanxian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(NewRecorderActivity.this,QuanxianActivity.class);
				// Request code 50 is handled in onActivityResult, which reads the permission type.
				startActivityForResult(intent, 50);
			}
		});
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup's album and camera buttons are handled by this activity's onClick,
				// which dismisses the popup if it is showing.
				photoTake = new PhotoTakePopupWindow(NewRecorderActivity.this,
						NewRecorderActivity.this);

				photoTake.setV();
				photoTake.showByAnimateAtLocation(img, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		start.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and only the first missing item is reported: image, then
				// title, then category.
				if (path == null) {
					SingleToast.show(
							NewRecorderActivity.this.getApplicationContext(),
							"图片不可以为空");
				} else if (name.getText().toString().length() == 0) {
					SingleToast.show(
							NewRecorderActivity.this.getApplicationContext(),
							"标题不可以为空");
				}

				else if (typeid == null) {
					SingleToast.show(
							NewRecorderActivity.this.getApplicationContext(),
							"请选择分类");
				}  else {

					Intent intent = new Intent();
					intent.putExtra("path", path);
					intent.putExtra("name", name.getText().toString());
					intent.putExtra("type", type);
					intent.putExtra("type_id", typeid);
					// Types 0 and 3 send no extra. Type 1 adds the password text, and type 2 adds
					// the amount under the key fufei.
					switch (type) {
					case 0:
						break;
					case 1:
						intent.putExtra("mima", mima);
						break;
					case 2:
						intent.putExtra("fufei", money);
						break;
					}
					intent.setClass(NewRecorderActivity.this,
							RecorderActivity.class);
					startActivity(intent);
					// Because this activity finishes, going back from the recorder does not return
					// to this form.
					finish();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_CODE_AVATAR_CAMERA:
			// 调用相机返回的
			if (resultCode == RESULT_OK) {
				// The camera wrote into imageUri, so the crop reads that same file. A capture that
				// does not return RESULT_OK is ignored.
				startPhotoZoom(imageUri, 80, 80);
			}

			break;
		case REQUEST_CODE_AVATAR_ALBUMN:
			// 调用相册返回的
			if (data != null) {
				// The picked image arrives as a Uri in data and goes to the same crop step as a
				// camera shot.
				Uri uri = data.getData();
				startPhotoZoom(uri, 80, 80);
			}

			break;
		case REQUEST_CODE_CROP_FROM_CAMERA:

			// The crop result carries the bitmap itself, because the crop request set return-data
			// to true.
			if (data != null) {

				saveCutPic(data);
			}

			break;
		case 50:
			// If QuanxianActivity returns no data, the earlier choice stands. For types 0 and 3,
			// the mima and money values from earlier picks are left as they were.
			if (data != null) {
				type=data.getIntExtra("type", 0);
				switch (type) {
				case 0:
					break;
				case 1:
					mima = data.getStringExtra("mima");
					break;
				case 2:
					money = data.getStringExtra("fufei");
					break;

				}
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 拍照裁剪
	 * 
	 * @param uri
	 * @param size
	 */
	private void startPhotoZoom(Uri uri, int size, int w) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", w);
		intent.putExtra("outputY", w / 2);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_CROP_FROM_CAMERA);
	}

	/**
	 * 保存裁剪的图片
	 */
	private void saveCutPic(Intent picdata) {
		Bundle extras = picdata.getExtras();
		// The bitmap is shown in the preview, then written as a JPEG to the app directory. path is
		// set only after that, so a result without extras leaves path unchanged.
		if (extras != null) {
			Bitmap mBitmap = extras.getParcelable("data");
			img.setImageBitmap(mBitmap);
			Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
			BitmapUtil.saveBitmapToFile(mBitmap, Environment.getInstance()
					.getAppDir() + "video.jpg", format);
			path=Environment.getInstance().getAppDir() + "video.jpg";
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the photo popup's two buttons; each one dismisses the popup first if it is
		// showing.
		switch (v.getId()) {

		case R.id.photoFromAlbumn:
			if (photoTake != null && photoTake.isShowing()) {
				photoTake.dismiss();
			}
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_AVATAR_ALBUMN);
			break;
		case R.id.photoFromCamera:
			if (photoTake != null && photoTake.isShowing()) {
				photoTake.dismiss();
			}

			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full image to imageUri rather than return a
			// thumbnail.
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(openCameraIntent, REQUEST_CODE_AVATAR_CAMERA);
			break;
		}
	}

	@Override
	public void choose(String id, String name) {
		// Called by HuatiPopup when a category is picked. The id lets the start button go on, and
		// the name replaces the label text.
		typeid=id;
		huati.setText(name);
	}
}
