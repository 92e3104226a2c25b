/*
 * Shows the hairs of one hair package in a three-column grid and either downloads the whole
 * package or, if it is already downloaded, opens HDesign_9Patch with its hairs. The package
 * arrives through the static bridge field set by initParams and taken by applyParams, while the
 * downloaded state travels as an intent extra. A package not yet downloaded has its hairs fetched
 * from ShowServiceImpl on a worker thread and handed to the main thread through the handler. A
 * downloaded package is read from DBManager into four category lists. A successful download
 * through HairPkgDownUtil ends in onHairPkgDown, which adds the hairs to ShowData and returns
 * RESULT_OK to the caller.
 */
package com.mirodor.aimeishow.views.hairdesign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.mirodor.aimeishow.bean.HairBean;
import com.mirodor.aimeishow.bean.HairPkgBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.DBManager;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.HairPkgDownUtil;
import com.mirodor.aimeishow.utils.ShowData;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 百变发型选发型合集下载界面
 */
public class HDesign_Down_Hairs extends BaseActivity implements View.OnClickListener, HairPkgDownUtil.OnHairPkgDown {
	private List<HairBean> listHairs = new ArrayList<>();
	private GridView gvHairs;
	private AdpHairs adpHairs;
	private HairPkgBean hairPkg;
	/**
	 * The four category lists are filled only for a downloaded package and are what HDesign_9Patch
	 * receives.
	 */
	private List<HairBean> listHairs_long = new ArrayList<>();
	private List<HairBean> listHairs_middle = new ArrayList<>();
	private List<HairBean> listHairs_short = new ArrayList<>();
	private List<HairBean> listHairs_man = new ArrayList<>();
	private boolean isDowned;
	/**
	 * Message 1 carries the list loaded by loadHairs and appends it on the main thread; message 2,
	 * a failed load, changes nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				listHairs.addAll((List<HairBean>) msg.obj);
				adpHairs.notifyDataSetChanged();
				break;
			case 2:

				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled)
			return;
		setContentView(R.layout.lo_hdesign_down_hairs, 0);
		setTitleString("发型下载");

		applyParams();
		// The bridge is cleared once read, so a start without initParams, or a recreated activity,
		// gets null here and closes.
		if (hairPkg == null) {
			finish();
			return;
		}
		if (!isDowned)
			showRightButton(0, "下载", this);
		else
			showRightButton(0, "试一试", this);

		gvHairs = (GridView) vMiddle;
		adpHairs = new AdpHairs();
		gvHairs.setAdapter(adpHairs);


		if (!isDowned)
			loadHairs();
		else {
			// listHairs is the concatenation long, middle, short, man, so grid order follows that
			// category order.
			DBManager.getThis().getHairsOfAPkg(listHairs_long, listHairs_middle, listHairs_short, listHairs_man,
					hairPkg.getID());
			listHairs.addAll(listHairs_long);
			listHairs.addAll(listHairs_middle);
			listHairs.addAll(listHairs_short);

			listHairs.addAll(listHairs_man);
			adpHairs.notifyDataSetChanged();
		}
	}

	/**
	 * 加载发型
	 */
	private void loadHairs() {
		UIHelper.showProDialog(this, "");
		new Thread() {
			@Override
			public void run() {
				// Runs off the main thread and fills a separate list. listHairs is updated and the
				// grid notified on the main thread through the handler.
				List<HairBean> loaded = new ArrayList<>();
				// Each call fills a fresh list, so listHairs is only touched on the main thread
				// when message 1 arrives.
				ShowService.Result rst = ShowServiceImpl.getThis().getHairs(loaded, hairPkg.getID());
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst))
					handler.obtainMessage(1, loaded).sendToTarget();
				else
					handler.sendEmptyMessage(2);
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:// 下载发型包所有发型
			if (!isDowned) {
				// The dialog total is listHairs.size() at click time, so it counts only hairs that
				// loadHairs has already delivered.
				HairPkgDownUtil.getThis().showDLoadProgressDlg(this, listHairs.size(), "发型包下载", "任务完成百分比");
				HairPkgDownUtil.getThis().downPkg(hairPkg, listHairs, HDesign_Down_Hairs.this);
			} else {
				Intent intent = new Intent(this, HDesign_9Patch.class);
				HDesign_9Patch.initParams(intent, listHairs_long, listHairs_middle, listHairs_short, listHairs_man);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onHairPkgDown(boolean success) {
		// The outcome arrives through the HairPkgDownUtil.OnHairPkgDown callback.
		HairPkgDownUtil.getThis().dismissDLoadProgressDlg();
		if (success) {
			UIHelper.showToast("下载成功!");
			// RESULT_OK tells HDesign_Down_Pkgs to move this package into its downloaded list.
			ShowData.getHairs().addAll(listHairs);
			setResult(RESULT_OK);
			finish();
		} else
			UIHelper.showToast("下载失败!");
	}

	/**
	 * Holds one package between initParams and the next applyParams; a second initParams before
	 * the activity starts replaces the first.
	 */
	private static HairPkgBean bridge_hairPkg;;

	public static void initParams(Intent intent, HairPkgBean hairPkg, boolean isDowned) {
		intent.putExtra("isDowned", isDowned);
		bridge_hairPkg = hairPkg;
	}

	/**
	 * 应用参数
	 */
	private void applyParams() {
		Intent intent = getIntent();
		isDowned = intent.getBooleanExtra("isDowned", false);
		hairPkg = bridge_hairPkg;
		// Cleared so a later start cannot pick up a stale package.
		bridge_hairPkg = null;
	}

	private class AdpHairs extends BaseAdapter {
		private float ir_w, ir_h;

		/**
		 * Runs after gvHairs is assigned, since it reads its padding. Cell width is the screen
		 * width minus two gaps of 3 * dpiScale and the paddings, divided by 3: a 1080 screen with
		 * dpiScale 3 and no padding gives (1080 - 18) / 3 = 354, and height 354 * 1.3 = 460.2,
		 * cast to 460.
		 */
		public AdpHairs() {
			float w = Util.getScreenW();
			int numColum = 3;
			ir_w = (w - 3 * Util.getDpiScale() * (numColum - 1) - gvHairs.getPaddingLeft() - gvHairs
					.getPaddingRight()) / 3F;
			ir_h = ir_w * 1.3F;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecycleImageView img;
			if (convertView == null) {
				convertView = img = new RecycleImageView(HDesign_Down_Hairs.this);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				img.setImageLoader(ImageLoader.getThis(2));
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams((int) ir_w, (int) ir_h);
				img.setLayoutParams(lp);
				img.setPadding(8, 8, 8, 8);
			} else
				img = (RecycleImageView) convertView;

			// The placeholder is set first, so a recycled cell does not show the previous hair
			// while loadDemo loads the new one.
			img.setImageResource(R.drawable.avatar_def_200x260);
			HairBean hair = listHairs.get(position);
			hair.loadDemo(img);
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return listHairs.get(position);
		}

		@Override
		public int getCount() {
			return listHairs.size();
		}
	}
}
