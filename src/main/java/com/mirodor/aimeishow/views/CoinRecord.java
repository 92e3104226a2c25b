/*
 * Shows the logged-in member's coin exchange records in a list that loads once on creation. append
 * fetches into tmpList on a background thread. The handler then copies the records into the
 * adapter's list on the main thread and ends the refresh animation.
 */
package com.mirodor.aimeishow.views;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.adapter.AdpCoinRecord;
import com.mirodor.aimeishow.bean.MyRecord;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

public class CoinRecord extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView lvComments;
	/**
	 * Backing list shared with the adapter; the handler appends fetched records to it on the main
	 * thread.
	 */
	private List<MyRecord> listValuations = new ArrayList<MyRecord>();
	private AdpCoinRecord adpValuations = new AdpCoinRecord(this,
			listValuations);
	/**
	 * Filled by the worker thread and read by the handler; append clears it first so each fetch
	 * starts empty.
	 */
	private List<MyRecord> tmpList = new ArrayList<MyRecord>();
	private int nextPage = 1;
	private final int WHAT_APPEND_OK = 1, WHAT_APPEND_FAIL = 2;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled) {
			return;
		}

		setContentView(R.layout.common_ptrlist, 0);
		setTitleString("兑换记录");

		lvComments = (PullToRefreshListView) vMiddle;
		lvComments.setBackgroundColor(0xffffffff);
		// Only the pull-up gesture is enabled for this list.
		lvComments.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		ListView lvIn = lvComments.getRefreshableView();
		lvIn.setDivider(new ColorDrawable(0xFFCCCCCC));
		lvIn.setDividerHeight(1);
		lvIn.setHeaderDividersEnabled(false);
		lvComments.setAdapter(adpValuations);

		append();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	private void refresh() {
		listValuations.clear();
		adpValuations.notifyDataSetChanged();
		nextPage = 1;
		append();
	}

	private void append() {
		UIHelper.showProDialog(this, "");
		new Thread() {
			@Override
			public void run() {
				tmpList.clear();
				ShowService.Result rst = ShowServiceImpl.getThis().getMyRecords(tmpList,
						StoredData.getThis().getLoginInfo().getUid());

				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					handler.sendEmptyMessage(WHAT_APPEND_OK);
				} else {
					handler.sendEmptyMessage(WHAT_APPEND_FAIL);
				}
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success adds the fetched records and falls through, so both outcomes notify the
			// adapter and stop the refresh indicator.
			case WHAT_APPEND_OK:
				listValuations.addAll(tmpList);
			case WHAT_APPEND_FAIL:
				adpValuations.notifyDataSetChanged();
				lvComments.onRefreshComplete();
				break;
			}
		}
	};
}
