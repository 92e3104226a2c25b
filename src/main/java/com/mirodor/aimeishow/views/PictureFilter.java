/*
 * Loads the picture named by the "filePath" extra, lets the user smooth its skin at one of three
 * levels or rotate it, and passes the result to ShowShare. Two bitmaps are kept: copyBitmap is the
 * unedited base, and sourBitmap is what is shown and shared. Each smoothing or reset starts from a
 * fresh copy of the base, so levels never stack. Rotation turns both bitmaps, so it survives later
 * edits. Smoothing runs on a worker thread and reports back through a Handler, which shows the
 * result and closes the progress dialog.
 */
package com.mirodor.aimeishow.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.utils.AppConfig;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预处理类 ：对图片进行美化处理
 */
public class PictureFilter extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy, so getThis yields the live screen or null.
	 */
	private static PictureFilter instance = null;

	private static final int MOPI = 1;

	private static final int TEXIAO = 2;

	private static final int MOPI_NOMAL = 0;

	private static final int MOPI_LIGHT = 1;

	private static final int MOPI_MIDDLE = 2;

	private static final int MOPI_HIGHLY = 3;

	/**
	 * Only MOPI has actions in onItemClick; any other mode does nothing on a tap.
	 */
	private int currentMode = MOPI;

	/**
	 * The bitmap shown and handed to ShowShare; replaced on every edit.
	 */
	private Bitmap sourBitmap;

	private PhotoView imgView;

	private View turnView;

	private View menuView;

	private HorizontalScrollView scrollView;

	private RadioGroup menuRg;

	/**
	 * Unedited base image; only rotation ever changes it.
	 */
	private Bitmap copyBitmap;

	private List<FilterInfo> mopiInfos;

	private List<FilterInfo> texiaoInfos;

	/**
	 * The list the gallery adapter reads; showMenuView swaps it.
	 */
	private List<FilterInfo> filterInfos;

	private AdpGallery adpGallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so getThis works even when the early return below is
		// taken.
		instance = this;
		super.onCreate(savedInstanceState);
		if (isAppKilled) {
			return;
		}
		setContentView(R.layout.lo_picturefilter_home, 0);
		setTitleString("图片预处理");
		showRightButton(0, "完成", this);
		// Must run before the copy below, because it is what fills sourBitmap.
		applyParams();

		turnView = findViewById(R.id.filter_turnview);
		menuView = findViewById(R.id.filter_include_gallery);
		scrollView = (HorizontalScrollView) menuView;
		imgView = (PhotoView) findViewById(R.id.filter_image);
		menuRg = (RadioGroup) findViewById(R.id.filter_menurg);
		GridView gallery = (GridView) findViewById(R.id.gallery);

		findViewById(R.id.filter_turnleft).setOnClickListener(this);
		findViewById(R.id.filter_turnright).setOnClickListener(this);
		loadData();
		adpGallery = new AdpGallery(this);
		gallery.setAdapter(adpGallery);
		// One column per entry, four for the smoothing list, so the entries sit in a single row.
		gallery.setNumColumns(filterInfos.size());
		gallery.setOnItemClickListener(this);

		menuRg.setOnCheckedChangeListener(this);
		((RadioButton) menuRg.getChildAt(0)).setChecked(true);

		// 复制原始图片用于在美颜之前对它进行操作
		copyBitmap = sourBitmap.copy(Bitmap.Config.ARGB_8888, true);
		imgView.setImageBitmap(sourBitmap);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	public static PictureFilter getThis() {
		return instance;
	}

	/**
	 * Each list starts with entry 0 checked, which marks the original image as the current choice.
	 */
	public void loadData() {
		mopiInfos = new ArrayList<PictureFilter.FilterInfo>();
		texiaoInfos = new ArrayList<PictureFilter.FilterInfo>();

		mopiInfos
				.add(new FilterInfo(R.drawable.mopi_before, "", true));// 原图
		mopiInfos.add(new FilterInfo(R.drawable.mopi_light, "", false));// 轻微
		mopiInfos.add(new FilterInfo(R.drawable.mopi_middle, "", false));// 适中
		mopiInfos.add(new FilterInfo(R.drawable.mopi_heavy, "", false));// 较重

		texiaoInfos
				.add(new FilterInfo(R.drawable.app_logo_mfsj, "原图", true));// 原图
		texiaoInfos.add(new FilterInfo(R.drawable.app_logo_mfsj, "", false));
		texiaoInfos.add(new FilterInfo(R.drawable.app_logo_mfsj, "", false));
		texiaoInfos.add(new FilterInfo(R.drawable.app_logo_mfsj, "", false));
		filterInfos = mopiInfos;
	}

	private void clear() {
		// 设置原图
		sourBitmap = copyBitmap.copy(Bitmap.Config.ARGB_8888, true);
		imgView.setImageBitmap(sourBitmap);
	}

	/**
	 * Hold the smoothing arguments for the worker thread started in smooth.
	 */
	private int maxdelta;

	private double radius;

	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Sent by the smoothing thread; drawing happens here on the main thread.
			case 1:
				imgView.setImageBitmap(sourBitmap);
				UIHelper.dismissProDialog();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 磨皮美化
	 * 
	 * @param omaxdelta
	 *        邻域域值
	 * @param oradius
	 *        高斯模糊的半径
	 */
	private void smooth(int omaxdelta, double oradius) {
		// Worked example: level "middle" resets sourBitmap to the base, then smooths it with
		// threshold 15 and radius 5. Picking "light" next starts over from the base with radius 3
		// instead of smoothing the already smoothed image.
		maxdelta = omaxdelta;
		radius = oradius;
		// 复制原始的图片用于美化
		sourBitmap = copyBitmap.copy(Bitmap.Config.ARGB_8888, true);

		UIHelper.showProDialog(this, "处理中...");
		new Thread() {
			@Override
			public void run() {
				MainActivity.guassSmooth(sourBitmap, maxdelta, radius);
				// The handler shows sourBitmap after guassSmooth returns, so what that call leaves
				// in the bitmap is what appears.
				handle.sendEmptyMessage(1);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 左旋转
		case R.id.filter_turnleft:
			turnOverPicture(-90);

			break;
		// 右旋转
		case R.id.filter_turnright:
			turnOverPicture(90);
			break;
		// 完成
		case R.id.btnRight:
			// Passes the current edited bitmap, including any rotation and smoothing.
			Intent intent = new Intent(this, ShowShare.class);
			ShowShare.initParams(intent, sourBitmap);
			startActivity(intent);
			break;
		}
	}

	// 翻转图片
	private void turnOverPicture(int degrees) {
		// 翻转原图和复制的图片
		sourBitmap = Util.rotateBitmap(sourBitmap, degrees);
		// The base is turned too; otherwise a later reset or smoothing would undo the rotation.
		copyBitmap = Util.rotateBitmap(copyBitmap, degrees);
		imgView.setImageBitmap(sourBitmap);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location,
			long id) {
		// 如果该项未被选中
		if (!filterInfos.get(location).isChecked()) {
			// A tap on the entry that is already checked skips reprocessing but still refreshes
			// the marks. Example: tapping entry 2 calls smooth(15, 5).
			switch (currentMode) {
			case MOPI:
				switch (location) {
				case MOPI_NOMAL:// 还原
					clear();
					break;
				case MOPI_LIGHT:// 轻微
					smooth(15, 3);
					break;
				case MOPI_MIDDLE:// 适中
					smooth(15, 5);
					break;
				case MOPI_HIGHLY:// 较重
					smooth(15, 7);
					break;
				}
				break;
			}
		}
		// Runs for every tap, so exactly the tapped entry ends up checked.
		adpGallery.changeStatus(location);
		adpGallery.notifyDataSetChanged();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		// 磨皮按钮
		case R.id.filter_mopi:
			showMenuView(mopiInfos, MOPI);
			break;
		// 旋转按钮
		case R.id.filter_xuanzhuan:
			showTurnView();
			break;
		}
	}

	private void showTurnView() {
		turnView.setVisibility(View.VISIBLE);
		menuView.setVisibility(View.GONE);
	}

	private void showMenuView(List<FilterInfo> currInfos, int mode) {
		// The adapter reads filterInfos, so it must be swapped before the notify below.
		currentMode = mode;
		filterInfos = currInfos;
		if (menuView.getVisibility() == View.GONE) {
			turnView.setVisibility(View.GONE);
			menuView.setVisibility(View.VISIBLE);
		}
		adpGallery.notifyDataSetChanged();
		// Returns the strip to its first entry after a list change.
		scrollView.scrollTo(0, 0);
	}

	class AdpGallery extends BaseAdapter {
		private Context context;

		public AdpGallery(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return filterInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return filterInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FilterInfo filterInfo = filterInfos.get(position);
			// A new view for every call; convertView is not reused.
			ImageView img = new ImageView(context);
			img.setAdjustViewBounds(true);
			img.setImageResource(filterInfo.getImgRes());
			img.setPadding(2, 2, 2, 2);
			// A checked entry gets an outline background, and all others get none.
			if (filterInfo.isChecked()) {
				img.setBackgroundResource(R.drawable.mopi_outline);
			} else {
				img.setBackgroundDrawable(null);
			}
			return img;
		}

		/**
		 * Single choice: clears every other entry in the current list.
		 */
		public void changeStatus(int select) {
			for (int i = 0; i < filterInfos.size(); i++) {
				FilterInfo info = filterInfos.get(i);
				if (select == i) {
					info.setChecked(true);
				} else {
					info.setChecked(false);
				}
			}
		}
	}

	class FilterInfo {
		private int imgRes;
		private String info;
		private boolean checked;

		public FilterInfo() {
			super();
		}

		public FilterInfo(int imgRes, String info, boolean checked) {
			super();
			this.imgRes = imgRes;
			this.info = info;
			this.checked = checked;
		}

		public int getImgRes() {
			return imgRes;
		}

		public void setImgRes(int imgRes) {
			this.imgRes = imgRes;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

	}

	/**
	 * Callers must use this on the launching intent, since applyParams reads the same key.
	 */
	public static void initParams(Intent intent, String filePath) {
		intent.putExtra("filePath", filePath);
	}

	private void applyParams() {
		sourBitmap = Util.loadBm_limitSize(getIntent().getExtras().getString("filePath"), AppConfig.loadBm_limitSize_def);
	}
}
