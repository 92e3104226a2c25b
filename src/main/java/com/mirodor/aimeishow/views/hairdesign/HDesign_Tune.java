/*
 * Shows a swipeable pager of hair designs, one drawing canvas per page, starting at the index
 * passed in. initParams sets a static hair list and an index extra, and applyParams reads both
 * before the adapter is attached. Buttons toggle the background on every page and put the current
 * page into adjust mode with paging frozen. A third button renders the current page to an image on
 * a worker thread and opens the share dialog.
 */
package com.mirodor.aimeishow.views.hairdesign;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import com.mirodor.aimeishow.bean.HairBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.utils.ShowData;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.widget.DlgShare;
import com.mirodor.aimeishow.widget.HackyViewPager;
import com.mirodor.aimeishow.widget.WgtHairCanvas;
import com.mirodor.hairfamily.R;

import java.io.File;
import java.util.List;

public class HDesign_Tune extends BaseActivity implements View.OnClickListener {
	private Button btnBgOnOff, btnTune;
	private ImageView imgMaskSolid;
	private HackyViewPager vpMain;

	private static List<HairBean> bridge_listHairs;

	private int initIndex;
	/**
	 * Replaced by the handed-over list when applyParams runs.
	 */
	private List<HairBean> listHairs = ShowData.getHairs();

	private AdpMain adpMain = new AdpMain();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled)
			return;
		setContentView(R.layout.lo_hdesign_tune, 0);
		setTitleString("百变发型");
		showBtnToHome();

		btnBgOnOff = (Button) findViewById(R.id.btnBgOnOff);
		btnTune = (Button) findViewById(R.id.btnTune);
		imgMaskSolid = (ImageView) findViewById(R.id.imgMaskSolid);
		vpMain = (HackyViewPager) findViewById(R.id.vpMain);
		// Must run before setAdapter so getCount and setCurrentItem see the handed-over list and
		// index.
		applyParams();

		btnBgOnOff.setOnClickListener(this);
		findViewById(R.id.btnSaveShare).setOnClickListener(this);
		btnTune.setOnClickListener(this);

		vpMain.setAdapter(adpMain);
		vpMain.setCurrentItem(initIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBgOnOff:
			// Touches stay blocked until showBg has rebuilt the pages and turns them back on.
			interruptTouchEvent(true);// 阻止二次touch到当前页面
			// Trace: on the first tap the button is unselected, so toShowBg is true, the button
			// becomes selected and showBg(false) is called; the second tap reverses both.
			boolean toShowBg = btnBgOnOff.isSelected() ? false : true;
			if (toShowBg) {
				btnBgOnOff.setText("去背景");
			} else {
				btnBgOnOff.setText("显示背景");
			}
			btnBgOnOff.setSelected(!btnBgOnOff.isSelected());
			adpMain.showBg(toShowBg ? false : true);
			break;
		case R.id.btnTune:
			boolean toTune = btnTune.isSelected() ? false : true;
			if (toTune) {
				btnTune.setText("取消调整");
				// Paging is stopped while adjusting so drags reach the canvas.
				vpMain.setMovable(false);
			} else {
				btnTune.setText("调整发型");
				vpMain.setMovable(true);
			}
			// Only the page currently shown is switched into or out of adjust mode.
			WgtHairCanvas hair = (WgtHairCanvas) Util.getCurChild_vp(vpMain);
			hair.setTunable(toTune);
			btnTune.setSelected(toTune);
			break;
		case R.id.btnSaveShare:
			doShare();
			break;
		}
	}

	/** 分享 */
	private void doShare() {
		UIHelper.showProDialog(this, "请稍后...");
		new Thread() {
			@Override
			public void run() {
				View v = Util.getCurChild_vp(vpMain);
				// Draws the current page on a white base into a bitmap of the page's size, saves
				// it to a temp file, recycles it and passes the file path to the share dialog.
				Bitmap bm = Bitmap.createBitmap(v.getWidth(),
						v.getHeight(), Bitmap.Config.RGB_565);
				bm.eraseColor(Color.WHITE);
				Canvas cvs = new Canvas(bm);
				v.draw(cvs);
				File file = Util.saveTmpImage(bm, null);
				bm.recycle();
				UIHelper.dismissProDialog();
				DlgShare.show(HDesign_Tune.this, file.getAbsolutePath());
			}
		}.start();
	}

	public static void initParams(Intent intent, List<HairBean> listHairs,
			int index) {
		intent.putExtra("index", index);
		bridge_listHairs = listHairs;
	}

	private void applyParams() {
		initIndex = getIntent().getIntExtra("index", 0);
		listHairs = bridge_listHairs;
		bridge_listHairs = null;
	}

	/**
	 * Builds a new WgtHairCanvas for each page and disposes of it when the pager drops it.
	 */
	class AdpMain extends PagerAdapter {
		private boolean isBgShown = true;
		/**
		 * Screen width read once, when the adapter is created; every page uses it as its width.
		 */
		private int w = Util.getScreenW();

		public void showBg(boolean show) {
			isBgShown = show;
			// Because getItemPosition returns POSITION_NONE, this makes the pager destroy and
			// rebuild each live page with the new flag.
			notifyDataSetChanged();
			interruptTouchEvent(false);
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			WgtHairCanvas hairCanvas = new WgtHairCanvas(HDesign_Tune.this);
			hairCanvas.setLayoutParams(new Gallery.LayoutParams(w,
					ViewGroup.LayoutParams.MATCH_PARENT));
			hairCanvas.init(listHairs.get(position));
			hairCanvas.showBg(isBgShown);
			container.addView(hairCanvas);
			return hairCanvas;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return listHairs.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// No item is ever reported as unchanged, so any notifyDataSetChanged recreates all
			// live pages.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			WgtHairCanvas v = (WgtHairCanvas) object;
			// Each dropped canvas is disposed of before it leaves the container.
			v.dispose();
			container.removeView(v);
		}
	}
}
