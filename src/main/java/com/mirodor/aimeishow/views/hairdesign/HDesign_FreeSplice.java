/*
 * Builds one combined picture from a set of hair designs, shown either freely arranged over a
 * chosen background or stacked top to bottom in a scroll view. initParams hands the hair list over
 * through a static field before launch. onCreate turns each entry into a bitmap in listImgs, wires
 * the two bottom tab groups, and gives the free-join widget the images with the first layout
 * preset. The arrow buttons step through presets, the background strip swaps the backdrop, and
 * share renders the visible mode on a worker thread. listImgs is also the lock that stops that
 * render once onDestroy has recycled the bitmaps.
 */
package com.mirodor.aimeishow.views.hairdesign;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.mirodor.aimeishow.bean.HDesign_Bg_Bean;
import com.mirodor.aimeishow.bean.HairBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.utils.HDesignInfo;
import com.mirodor.aimeishow.utils.ShowData;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.widget.DlgShare;
import com.mirodor.aimeishow.widget.HorizontalListView;
import com.mirodor.aimeishow.widget.ImgHalfScaled;
import com.mirodor.aimeishow.widget.WgtFreeJoin;
import com.mirodor.hairfamily.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HDesign_FreeSplice extends BaseActivity implements
		View.OnClickListener {
	private HorizontalListView lvBgs, lvImgs;
	private RadioGroup radGrpSwitch;
	private View loAdd;
	private RadioGroup loFreeAndSeq;
	private ImageView imgBg;
	private ViewGroup lo_out_freejoin;
	private WgtFreeJoin freeJoin;
	private ScrollView svSeqJoin;
	private ViewGroup loSeqJoin;

	/**
	 * Hand-off list set by initParams before the activity starts; applyParams reads it once and
	 * then clears it.
	 */
	private static List<HairBean> bridge_hairs;

	private List<HDesign_Bg_Bean> listBgs = ShowData.getSpliceBgs();
	private List<Bitmap> listImgs = new ArrayList<Bitmap>();

	/**
	 * Layout presets for the free-join widget; curParamsIndex_freeJoin selects one, and the arrow
	 * buttons keep it between 0 and size minus one.
	 */
	private List<List<WgtFreeJoin.ClipParams>> listParams = ShowData.getFreeJoin_params();
	private int curParamsIndex_freeJoin = 0;
	/** Set under the listImgs lock once onDestroy has recycled listImgs. */
	private boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled)
			return;
		setContentView(R.layout.lo_hdesign_freesplice, 0);
		setTitleString("百变发型");
		showBtnToHome();

		lvBgs = (HorizontalListView) findViewById(R.id.lvBgs);
		lvImgs = (HorizontalListView) findViewById(R.id.lvImgs);
		radGrpSwitch = (RadioGroup) findViewById(R.id.radGrpSwitch);
		loAdd = findViewById(R.id.loAdd);
		loFreeAndSeq = (RadioGroup) findViewById(R.id.loFreeAndSeq);
		imgBg = (ImageView) findViewById(R.id.imgBg);
		lo_out_freejoin = (ViewGroup) findViewById(R.id.lo_out_freejoin);
		freeJoin = (WgtFreeJoin) findViewById(R.id.freeJoin);
		svSeqJoin = (ScrollView) findViewById(R.id.svSeqJoin);
		loSeqJoin = (LinearLayout) findViewById(R.id.loSeqJoin);

		radGrpSwitch.setOnCheckedChangeListener(onCheck_switch);
		loFreeAndSeq.setOnCheckedChangeListener(onCheck_freeAndSeq);

		lvBgs.setOnItemClickListener(onItemClick_bgs);
		findViewById(R.id.topbar_back).setOnClickListener(this);
		findViewById(R.id.btnArrowLeft).setOnClickListener(this);
		findViewById(R.id.btnArrowRight).setOnClickListener(this);
		findViewById(R.id.btnShare).setOnClickListener(this);
		// Must run before freeJoin.init below, because it fills listImgs, which the widget
		// receives.
		applyParams();
		// The free/sequential group starts as the visible bottom group, which is what the back
		// handling tests to choose between finishing and closing the background strip.
		curBotGrp = loFreeAndSeq;
		lvBgs.setAdapter(adpBgs);
		freeJoin.init(listImgs, listParams.get(curParamsIndex_freeJoin));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Bitmap bm;
		// Setting destroyed and recycling under the same lock as the share render means a share
		// thread either finishes drawing first or sees destroyed and stops.
		synchronized (listImgs) {
			destroyed = true;
			for (int i = 0, len = listImgs.size(); i < len; i++) {
				bm = listImgs.get(i);
				if (!bm.isRecycled())
					bm.recycle();
			}
		}
	}

	AdapterView.OnItemClickListener onItemClick_bgs = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String src = listBgs.get(position).getSrc();
			// The full background is decoded from assets again on every tap.
			imgBg.setImageBitmap(Util.parseBmpFromAssets(src));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnShare:
			doShare();
			break;
		case R.id.btnArrowLeft:
			// With three presets, right taps move the index 0, 1, 2 and stop at 2; left taps stop
			// at 0.
			if (curParamsIndex_freeJoin > 0) {
				freeJoin.changeParams(listParams.get(--curParamsIndex_freeJoin));
			}
			break;
		case R.id.btnArrowRight:
			if (curParamsIndex_freeJoin < listParams.size() - 1) {
				freeJoin.changeParams(listParams.get(++curParamsIndex_freeJoin));
			}
			break;
		case R.id.topbar_back:
			// Back closes the page only while the free/sequential group is showing; otherwise
			// clearCheck sends onCheck_switch to its default branch, which restores that group.
			if (curBotGrp == loFreeAndSeq)
				finish();
			else radGrpSwitch.clearCheck();
			break;
		case R.id.btnRight:
			freeJoin.recordParams();
			break;
		}
	}

	/** 分享 */
	private void doShare() {
		UIHelper.showProDialog(this, "请稍后...");
		new Thread() {
			@Override
			public void run() {
				Bitmap bm;
				// Only the render happens under the lock after the destroyed check, so no recycled
				// bitmap is drawn; saving and showing the dialog run outside it.
				synchronized (listImgs) {
					if (destroyed) {
						UIHelper.dismissProDialog();
						return;
					}
					bm = generateBmFromView();
				}
				File file = Util.saveTmpImage(bm, null);
				bm.recycle();
				UIHelper.dismissProDialog();
				DlgShare.show(HDesign_FreeSplice.this, file.getAbsolutePath());
			}
		}.start();
	}

	/** 将view转化为bitmap */
	private Bitmap generateBmFromView() {
		Bitmap bm = null, tmpBm;
		Canvas cvs = new Canvas();
		int len;
		// Free mode captures the background view's size on a white base with the join widget drawn
		// over it; sequential mode is rebuilt from the source bitmaps, not from the scaled views.
		if (lo_out_freejoin.getVisibility() == View.VISIBLE) {
			bm = Bitmap.createBitmap(imgBg.getWidth(),
					imgBg.getHeight(), Bitmap.Config.ARGB_8888);
			bm.eraseColor(Color.WHITE);
			cvs.setBitmap(bm);
			imgBg.draw(cvs);
			freeJoin.draw(cvs);
		} else {
			// Width comes from the first image and height is that height times the count, so the
			// list must be non-empty; e.g. three 480x600 images give 480x1800, drawn at y 0, 600
			// and 1200.
			len = listImgs.size();
			tmpBm = listImgs.get(0);
			bm = Bitmap.createBitmap(tmpBm.getWidth(), tmpBm.getHeight()
					* len, Bitmap.Config.RGB_565);
			cvs.setBitmap(bm);
			int curY = 0;
			for (int i = 0; i < len; i++) {
				tmpBm = listImgs.get(i);
				cvs.drawBitmap(tmpBm, 0f, curY, null);
				curY += tmpBm.getHeight();
			}
		}
		return bm;
	}

	RadioGroup.OnCheckedChangeListener onCheck_freeAndSeq = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radFree:
				switchFreeAndSeq(false);
				break;
			case R.id.radSeq:
				switchFreeAndSeq(true);
				break;
			}
		}
	};

	RadioGroup.OnCheckedChangeListener onCheck_switch = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radBg:
				switchBot(lvBgs);
				break;
			// Any other id, including the -1 sent after clearCheck, returns to the free/sequential
			// group.
			default:
				switchBot(loFreeAndSeq);
				break;
			}
		}
	};

	/** 当为底部按钮显示时，backkey的响应 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean sup;
		// Same rule as the top-bar back button: it leaves the page only when the free/sequential
		// group is showing.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& curBotGrp != loFreeAndSeq) {
			radGrpSwitch.clearCheck();
			sup = true;
		} else {
			sup = super.onKeyDown(keyCode, event);
		}
		return sup;
	}

	/**
	 * 切换自由joins/依次joins
	 * 
	 * @param isSeq
	 *            :依次joins
	 */
	private void switchFreeAndSeq(boolean isSeq) {
		if (!isSeq) {
			lo_out_freejoin.setVisibility(View.VISIBLE);
			svSeqJoin.setVisibility(View.GONE);
		} else {
			svSeqJoin.setVisibility(View.VISIBLE);
			lo_out_freejoin.setVisibility(View.GONE);
			// The stacked views are rebuilt each time sequential mode is chosen.
			refreshSeqJoin();
		}

	}

	private void refreshSeqJoin() {
		// Old views are cleared first so repeated switches do not duplicate images.
		loSeqJoin.removeAllViews();
		ImageView img;
		LinearLayout.LayoutParams lp;
		for (int i = 0, len = listImgs.size(); i < len; i++) {
			img = new ImgHalfScaled(this);
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			img.setLayoutParams(lp);
			img.setImageBitmap(listImgs.get(i));
			loSeqJoin.addView(img);
		}
	}

	/** 底部按钮切换 */
	private View curBotGrp;

	/**
	 * Hides the current group and shows the new one, so only one bottom group is visible at a
	 * time.
	 */
	private void switchBot(View grp) {
		if (curBotGrp != null)
			curBotGrp.setVisibility(View.GONE);
		if (grp != null)
			grp.setVisibility(View.VISIBLE);
		curBotGrp = grp;
	}

	/**
	 * Call with the launching intent before startActivity; the list goes into a static field, not
	 * into the intent.
	 */
	public static void initParams(Intent intent, List<HairBean> listHairs,
			boolean isMasked) {
		intent.putExtra("isMasked", isMasked);
		bridge_hairs = listHairs;
	}

	private int wBmp = 450;

	private void applyParams() {
		// getExtras is read without a null check, so the intent must come through initParams.
		boolean isMasked = getIntent().getExtras().getBoolean("isMasked");
		int tarW = Util.getScreenW();
		int len = bridge_hairs.size();
		for (int i = 0; i < len; i++) {
			listImgs.add(HDesignInfo
					.getThis()
					.generateComposedBmp(bridge_hairs.get(i),
							tarW > 480 ? 480
									: tarW, isMasked));
		}
		// Drops the static reference once the bitmaps are built.
		bridge_hairs = null;
	}

	/** 背景适配器 */
	BaseAdapter adpBgs = new BaseAdapter() {
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return listBgs.get(position);
		}

		@Override
		public int getCount() {
			return listBgs.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are reused when convertView is given, but the thumbnail is decoded from assets
			// on every call.
			if (convertView == null) {
				ImageView img = new ImageView(HDesign_FreeSplice.this);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Square cells 37 dp wide; with a dpi scale of 2 that is 74 px.
				float h = 37f * Util.getDpiScale();
				img.setLayoutParams(new ViewGroup.LayoutParams((int) h, (int) h));
				img.setPadding(0, 0, 6, 0);
				convertView = img;
			}
			Bitmap bmp = Util.parseBmpFromAssets(listBgs.get(position)
					.getThumb());
			((ImageView) convertView).setImageBitmap(bmp);
			return convertView;
		}
	};
}
