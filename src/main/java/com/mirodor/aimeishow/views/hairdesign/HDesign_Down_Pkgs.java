/*
 * Lists hair packages under two tabs: those already downloaded, read from DBManager, and those not
 * yet downloaded, fetched from ShowServiceImpl with the downloaded IDs passed along. One adapter
 * renders whichever list curlistHairPkgs points at. Tapping a row opens HDesign_Down_Hairs for
 * that package. Tapping the download icon fetches the package's hairs on a worker thread and hands
 * them to HairPkgDownUtil, whose callback moves the package into the downloaded list. Worker
 * threads reach the UI through handler messages, and the downloading flag lets only one
 * icon-started download run at a time.
 */
package com.mirodor.aimeishow.views.hairdesign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.bean.HairBean;
import com.mirodor.aimeishow.bean.HairPkgBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.DBManager;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.HairPkgDownUtil;
import com.mirodor.aimeishow.utils.ShowData;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 百变发型选发型合集界面<br>
 */
public class HDesign_Down_Pkgs extends BaseActivity implements OnInnerClickListener, HairPkgDownUtil.OnHairPkgDown,
		RadioGroup.OnCheckedChangeListener {
	private List<HairPkgBean> listHairPkgs_notDowned = new ArrayList<>();
	private List<HairPkgBean> listHairPkgs_downed = new ArrayList<>();
	/**
	 * Tabs are told apart by reference equality with listHairPkgs_downed, both in getView and when
	 * opening HDesign_Down_Hairs.
	 */
	public List<HairPkgBean> curlistHairPkgs = listHairPkgs_downed;
	private PullToRefreshListView lvMeterialList;
	private BaseAdapter adpHairPkgs;
	/**
	 * A staging list filled by the worker in append and merged into the visible list on the main
	 * thread by WHAT_LOAD_PKGS_OK.
	 */
	private List<HairPkgBean> tmpHairPkgs = new ArrayList<>();
	/**
	 * enteredIndex is the row opened in HDesign_Down_Hairs, used in onActivityResult;
	 * curDownedIndex is the package being downloaded, used by WHAT_LOAD_HAIRS_OK.
	 */
	private int enteredIndex, curDownedIndex;
	/** One download at a time: curDownedIndex and tmplistHairs belong to it until it ends. */
	private volatile boolean downloading;
	private HairPkgDownUtil hairPkgDownUtil = HairPkgDownUtil.getThis();
	private final int REQ_FROM_HAIRS = 1;
	private List<HairBean> tmplistHairs = new ArrayList<>();
	private int nextPage = 1;
	private final int WHAT_LOAD_PKGS_OK = 1, WHAT_LOAD_PKGS_FAIL = 2, WHAT_LOAD_HAIRS_OK = 3,
			WHAT_LOAD_SHOWPROGRESSDLG = 4;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// There is no break, so a successful load falls through and also ends the refresh
			// indicator.
			case WHAT_LOAD_PKGS_OK:
				listHairPkgs_notDowned.addAll(tmpHairPkgs);
				adpHairPkgs.notifyDataSetChanged();
			case WHAT_LOAD_PKGS_FAIL:
				lvMeterialList.onRefreshComplete();
				break;
			case WHAT_LOAD_SHOWPROGRESSDLG:
				HairPkgDownUtil.getThis().showDLoadProgressDlg(HDesign_Down_Pkgs.this, tmplistHairs.size(), "发型包下载",
						"任务完成百分比");
				break;
			case WHAT_LOAD_HAIRS_OK:
				// The flag is cleared only after the move, so no other download can start and
				// change curDownedIndex before the entry at that index is moved.
				listHairPkgs_downed.add(0, listHairPkgs_notDowned.remove(curDownedIndex));
				adpHairPkgs.notifyDataSetChanged();
				ShowData.getHairs().addAll(tmplistHairs);
				downloading = false;
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled)
			return;
		setContentView(R.layout.lo_hdesign_pkgs, 0);
		setTitleString("发型下载");
		showBtnToHome();

		lvMeterialList = (PullToRefreshListView) findViewById(R.id.lvMeterialList);
		((RadioGroup) findViewById(R.id.tab)).setOnCheckedChangeListener(this);

		// adpHairPkgs is already set by the instance initializer, which runs at construction
		// before onCreate.
		lvMeterialList.setAdapter(adpHairPkgs);
		// Pull-to-refresh is off; the list is loaded once through refresh().
		lvMeterialList.setMode(PullToRefreshBase.Mode.DISABLED);
		lvMeterialList.getRefreshableView().setDividerHeight(0);

		// Downloaded packages are loaded before refresh(), because append() reads their IDs.
		DBManager.getThis().getDownedHairPkgs(listHairPkgs_downed);
		refresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_CANCELED)
			return;
		switch (requestCode) {
		case REQ_FROM_HAIRS:
			// RESULT_OK comes from HDesign_Down_Hairs after a download; the entry at enteredIndex
			// moves from the not-downloaded list to the front of the downloaded list.
			listHairPkgs_downed.add(0, listHairPkgs_notDowned.remove(enteredIndex));
			adpHairPkgs.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radNotDowned:
			curlistHairPkgs = listHairPkgs_downed;
			adpHairPkgs.notifyDataSetChanged();
			break;
		case R.id.radDowned:
			curlistHairPkgs = listHairPkgs_notDowned;
			adpHairPkgs.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onInnerClick(View v, final int position) {
		switch (v.getId()) {
		case R.id.loIr:

			enteredIndex = position;
			Intent intent = new Intent(this, HDesign_Down_Hairs.class);
			// The downloaded flag is decided by which list the current tab points at.
			HDesign_Down_Hairs.initParams(intent, curlistHairPkgs.get(position),
					curlistHairPkgs == listHairPkgs_downed);
			startActivityForResult(intent, REQ_FROM_HAIRS);
			break;
		case R.id.imgDown:
			// Taps are ignored during a download; the flag is cleared when the hair fetch fails,
			// when the download fails, or after WHAT_LOAD_HAIRS_OK moves the package.
			if (downloading)
				break;
			downloading = true;
			curDownedIndex = position;
			downPkg(position);
			break;
		}
	}

	private class ViewHolder {
		LinearLayout loIr;
		RecycleImageView imgAvatar;
		TextView tvDesc;
		ImageView imgDown;
	}

	/**
	 * 点击下载后,下载该发型包的发型并下载
	 * @param position
	 */
	private void downPkg(final int position) {
		new Thread() {
			@Override
			public void run() {
				// tmplistHairs is reused for every download, which the downloading flag keeps to
				// one at a time.
				tmplistHairs.clear();
				ShowService.Result rst = ShowServiceImpl.getThis().getHairs(tmplistHairs,
						listHairPkgs_notDowned.get(position).getID());
				if (ShowService.checkAvailable(rst)) {
					// The progress dialog is shown through the handler because this runs on a
					// worker thread; its total is tmplistHairs.size(), already filled by getHairs.
					handler.sendEmptyMessage(WHAT_LOAD_SHOWPROGRESSDLG);
					// HairPkgDownUtil reports the result through onHairPkgDown.
					hairPkgDownUtil.downPkg(listHairPkgs_notDowned.get(position), tmplistHairs, HDesign_Down_Pkgs.this);
				} else {
					UIHelper.dismissProDialog();
					downloading = false;
				}
			};
		}.start();
	}

	@Override
	public void onHairPkgDown(boolean success) {
		hairPkgDownUtil.dismissDLoadProgressDlg();
		if (success) {
			UIHelper.showToast("下载成功!");
			// List changes are posted to the handler so they happen on the main thread.
			handler.sendEmptyMessage(WHAT_LOAD_HAIRS_OK);
		} else {
			UIHelper.showToast("下载失败!");
			downloading = false;
		}
	}

	/**
	 * 重新加载未下载的发型包列表
	 */
	private void refresh() {
		nextPage = 1;
		// The not-downloaded list is emptied before append() loads it again.
		listHairPkgs_notDowned.clear();
		append();
	}

	/**
	 * 加载未下载的发型包
	 */
	private void append() {
		UIHelper.showProDialog(HDesign_Down_Pkgs.this, "");
		new Thread() {
			public void run() {
				tmpHairPkgs.clear();
				// The IDs of downloaded packages are passed to getHairPackages with the request.
				List<Long> listIdsDowned = new ArrayList<>();
				for (int i = 0, len = listHairPkgs_downed.size(); i < len; i++) {
					listIdsDowned.add(listHairPkgs_downed.get(i).getID());
				}
				ShowService.Result rst = ShowServiceImpl.getThis().getHairPackages(tmpHairPkgs, listIdsDowned);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst))
					handler.sendEmptyMessage(WHAT_LOAD_PKGS_OK);
				else
					handler.sendEmptyMessage(WHAT_LOAD_PKGS_FAIL);
			};
		}.start();
	}

	private class AdpHairPkgs extends BaseAdapter {
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new listener per bind captures this row's position, so a recycled row reports its
			// current position.
			View.OnClickListener onClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onInnerClick(v, position);
				}
			};
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.hdesign_pkg_list_ir, null);
				holder = new ViewHolder();
				holder.loIr = (LinearLayout) convertView.findViewById(R.id.loIr);
				holder.imgAvatar = (RecycleImageView) convertView.findViewById(R.id.imgAvatar);
				holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
				holder.imgDown = (ImageView) convertView.findViewById(R.id.imgDown);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			holder.loIr.setOnClickListener(onClick);
			holder.imgDown.setOnClickListener(onClick);
			HairPkgBean hairPkg = curlistHairPkgs.get(position);
			hairPkg.loadAvatar(holder.imgAvatar);
			holder.tvDesc.setText(hairPkg.getUpdateName());
			// The download icon is hidden on the downloaded tab.
			holder.imgDown.setVisibility(curlistHairPkgs == listHairPkgs_downed ? View.GONE : View.VISIBLE);
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return curlistHairPkgs.get(position);
		}

		@Override
		public int getCount() {
			return curlistHairPkgs.size();
		}
	}

	{
		// Created at construction so the adapter exists before onCreate attaches it.
		adpHairPkgs = new AdpHairPkgs();
	}
}
