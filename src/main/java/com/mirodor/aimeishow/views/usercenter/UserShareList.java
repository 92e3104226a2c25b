/*
 * Shows a user's shared works in a pull-to-refresh waterfall list, loaded page by page from the
 * server. A caller may hand over an already loaded list through the static initParams, and
 * applyParams copies it into listShares once. Pulling down clears the list and reloads from page
 * 1, while pulling up requests nextPage. Each request runs on a worker thread into tmpShares, and
 * the handler appends the results and ends the refresh animation. Tapping an image opens a
 * slideshow over the whole list, starting at that position.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.huewu.pla.lib.MultiColumnListView;
import com.mirodor.aimeishow.adapter.AdpFall3;
import com.mirodor.aimeishow.bean.ShareImageBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.views.ShowPPT;
import com.mirodor.aimeishow.widget.PTR_Fall;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

public class UserShareList extends BaseActivity implements OnInnerClickListener {

	private PTR_Fall fallCollects;
	private AdpFall3 adpCollects;

	private long uid;
	private String userName;
	private String avatar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled)
			return;

		setContentView(R.layout.common_fall, 0);
		setTitleString("作品集");
		applyParams();

		fallCollects = (PTR_Fall) vMiddle;
		// BOTH turns on both callbacks of onRefreshListener: pulling down refreshes and pulling up
		// appends.
		fallCollects.setMode(PullToRefreshBase.Mode.BOTH);
		fallCollects.setOnRefreshListener(onRefreshListener);
		
		adpCollects = new AdpFall3(this, fallCollects, listShares, this);
		fallCollects.setAdapter(adpCollects);

		// Fetches only when no list was handed over; otherwise the passed list is shown as it is.
		if (listShares.size() == 0) {
			refresh();
		}
	}

	private final int WHAT_APPEND_OK = 3, WHAT_APPEND_FAIL = 4;
	private List<ShareImageBean> listShares = new ArrayList<ShareImageBean>();
	/**
	 * Filled by the worker thread, appended by the handler, and then reset to null.
	 */
	private List<ShareImageBean> tmpShares;
	/**
	 * Page the next append requests; it starts at 2, so a pull-up after a handed-over list skips
	 * page 1, and refresh resets it to 1.
	 */
	private int nextPage = 2;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_APPEND_OK:
				listShares.addAll(tmpShares);
				adpCollects.notifyDataSetChanged();

				// An empty page means nothing more to load, so nextPage is not advanced and the
				// next pull-up asks for the same page again.
				if (tmpShares.size() == 0)
					UIHelper.showToast("分享已全部加载!");
				else
					nextPage++;

				// 成功失败都会 执行
			case WHAT_APPEND_FAIL:
				tmpShares = null;
				fallCollects.onRefreshComplete();
				break;
			}
		}
	};

	/**
	 * Clears the list before the request, so the list stays empty if the request fails.
	 */
	private void refresh() {
		listShares.clear();
		adpCollects.notifyDataSetChanged();
		nextPage = 1;
		append();
	}

	private void append() {
		UIHelper.showProDialog(UserShareList.this, "");
		new Thread() {
			@Override
			public void run() {
				// Allocated inside the thread, so each request fills a new list.
				tmpShares = new ArrayList<ShareImageBean>();
				ShowService.Result rst = ShowServiceImpl.getThis().getUserShares(uid, nextPage, tmpShares);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst))
					handler.sendEmptyMessage(WHAT_APPEND_OK);
				else
					handler.sendEmptyMessage(WHAT_APPEND_FAIL);
			}
		}.start();
	}

	private PullToRefreshBase.OnRefreshListener2<MultiColumnListView> onRefreshListener = //
	new PullToRefreshBase.OnRefreshListener2<MultiColumnListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<MultiColumnListView> refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<MultiColumnListView> refreshView) {
			append();
		}
	};

	@Override
	public void onInnerClick(View v, int position) {
		Intent lpIntent;
		switch (v.getId()) {
		case R.id.img:
			lpIntent = new Intent(this, ShowPPT.class);
			ShowPPT.initParams(lpIntent, listShares, position, userName, avatar);
			startActivity(lpIntent);
			break;
		}
	}

	private static List<ShareImageBean> passedListShares;

	/**
	 * Keeps the list in a static field instead of the intent; the next UserShareList that runs
	 * applyParams takes it.
	 */
	public static void initParams(Intent lpIntent, List<ShareImageBean> listShares, long uid, String userName, String avatar) {
		passedListShares = listShares;
		lpIntent.putExtra("uid", uid);
		lpIntent.putExtra("userName", userName);
		lpIntent.putExtra("avatar", avatar);
	}

	private void applyParams() {
		if (passedListShares != null) {
			listShares.addAll(passedListShares);
			// Cleared after copying, so a later instance does not pick it up again.
			passedListShares = null;
		}
		// Extras must be present here; initParams puts uid, userName and avatar.
		Bundle params = getIntent().getExtras();
		uid = params.getLong("uid");
		userName = params.getString("userName");
		avatar = params.getString("avatar");
	}

}
