/*
 * Shows the users the logged-in user follows, split by two tabs that set gid to 7 or 8. Pulling
 * down reloads the list and pulling up loads the next page. refreshList resets nextPage to 1 and
 * calls append, which fetches that page on a worker thread and posts the result list to the
 * handler as message 1, or message 2 on failure. The handler replaces the rows for page 1, appends
 * them for later pages, advances nextPage only when the page is non-empty, and ends the refresh
 * indicator. Tapping a row opens that user's space through onInnerClick.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.adapter.AdpAttentionList;
import com.mirodor.aimeishow.bean.SimpleUserBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

public class AttentionList extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, OnInnerClickListener {

	/**
	 * 显示发型师还是顾客的列表，8：发型师，7：顾客
	 */
	private int gid = 7;

	private PullToRefreshListView lvHairers;
	private AdpAttentionList adpHairers;
	private List<SimpleUserBean> listHairers = new ArrayList<SimpleUserBean>();

	/**
	 * Holds the page just received while the handler processes it, and is cleared afterwards.
	 */
	private List<SimpleUserBean> tmpUsers;
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshList();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			append();
		}
	};

	/**
	 * 加载下一页页码
	 */
	private int nextPage = 1;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Example: page 1 returns 10 users, so the list is cleared, refilled and scrolled
				// to the top, and nextPage becomes 2. A later empty page shows the toast and
				// leaves nextPage unchanged, so the next pull-up asks for that same page again.
				tmpUsers = (List<SimpleUserBean>) msg.obj;
				// Clearing happens here rather than in refreshList, so the old rows stay visible
				// until the new first page arrives.
				if (nextPage == 1)
					listHairers.clear();
				if (tmpUsers.size() == 0) {
					UIHelper.showToast("已全部加载!");
					adpHairers.notifyDataSetChanged();
				} else {
					listHairers.addAll(tmpUsers);

					adpHairers.notifyDataSetChanged();
					if (nextPage == 1)
						lvHairers.getRefreshableView().setSelection(0);
					nextPage++;
				}
			// Also reached by fall-through from message 1, so every fetch ends the pull indicator.
			case 2:
				tmpUsers = null;
				lvHairers.onRefreshComplete();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled)
			return;

		setContentView(R.layout.common_ptrlist, R.layout.topbar_with_tab);
		((RadioButton) (findViewById(R.id.topbar_btn_left))).setText("顾客");
		((RadioButton) (findViewById(R.id.topbar_btn_right))).setText("发型师");
		findViewById(R.id.topbar_btn_showOrder).setVisibility(View.GONE);
		setTitleString("关  注");
		((RadioGroup) (findViewById(R.id.topbar_radGrp)))
				.setOnCheckedChangeListener(this);

		lvHairers = (PullToRefreshListView) vMiddle;
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
		// page, through onRefresh.
		lvHairers.setMode(PullToRefreshBase.Mode.BOTH);
		lvHairers.getRefreshableView().setDividerHeight(0);

		adpHairers = new AdpAttentionList(this, listHairers, this);

		lvHairers.setAdapter(adpHairers);
		lvHairers.setOnRefreshListener(onRefresh);

		refreshList();
	}

	@Override
	public void onInnerClick(View v, int position) {
		switch (v.getId()) {
		case R.id.loIr:
			// 跳转到个人空间
			Intent intent = new Intent(this, UserSpace.class);
			SimpleUserBean attention = listHairers.get(position);
			// The user space receives the row's own uid, gid, name and avatar.
			UserSpace.initParams(intent, attention.getUid(),
					attention.getGid(), attention.getUser_name(),
					attention.getAvatar());
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.topbar_btn_left:
			// The tab sets gid before reloading, so the fetch in append reads the new value.
			gid = 7;
			refreshList();
			break;
		case R.id.topbar_btn_right:
			gid = 8;
			refreshList();
			break;
		}
	}

	private void refreshList() {
		nextPage = 1;
		append();
	}

	private void append() {
		UIHelper.showProDialog(this, "");
		new Thread() {
			public void run() {
				// Each request builds a fresh list and passes it in the message, so responses from
				// different requests never share a buffer.
				final List<SimpleUserBean> users = new ArrayList<SimpleUserBean>();
				// gid and nextPage are read when the worker runs, so they carry whatever values
				// were set before append was called.
				ShowService.Result rst = ShowServiceImpl.getThis().getFollowList(
						StoredData.getThis().getLoginInfo().getUid(), gid,
						nextPage, users);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					handler.obtainMessage(1, users).sendToTarget();
				} else {
					handler.sendEmptyMessage(2);
				}
			};
		}.start();
	}
}
