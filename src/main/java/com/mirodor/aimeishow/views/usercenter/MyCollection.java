/*
 * Lists the logged-in user's collected images in a pull-up-to-load waterfall grid and lets the
 * user delete entries in a manage mode. onCreate wires the grid, adapter and this activity as
 * listener, then calls append for the first page. append and delCollection each run a service call
 * on a background thread and report back through handler. All changes to listCollects happen in
 * handleMessage on the main thread. The adapter shows delete buttons when manage mode is on. A
 * delete button click stores its position in index_ColToDel before delCollection runs, because
 * both the worker thread and the handler read that field.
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
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.views.ShowPPT;
import com.mirodor.aimeishow.widget.PTR_Fall;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

public class MyCollection extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<MultiColumnListView>, OnInnerClickListener,
		View.OnClickListener {
	/**
	 * Backing list shared with adpCollects, which gets it in onCreate. It is also handed to
	 * ShowPPT with the clicked position, so indices must stay aligned with what the grid shows.
	 */
	private List<ShareImageBean> listCollects = new ArrayList<ShareImageBean>();
	private PTR_Fall fallCollects;
	private AdpFall3 adpCollects;
	/**
	 * Position of the item being deleted. It is set before the delete thread starts and read again
	 * when WHAT_DEL_COL_OK arrives.
	 */
	private int index_ColToDel;

	/**
	 * Page number for the next getRaiseList call. It starts at 1 and is raised only after a
	 * successful load.
	 */
	private int nextPage = 1;

	private final int WHAT_APPEND_OK = 1;
	private final int WHAT_APPEND_FAIL = 2;
	private final int WHAT_DEL_COL_OK = 3;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// There is no break here: a successful append falls into the failure case, so the
			// pull-up indicator is closed after both outcomes.
			case WHAT_APPEND_OK:
				listCollects.addAll((List<ShareImageBean>) msg.obj);
				adpCollects.notifyDataSetChanged();
			case WHAT_APPEND_FAIL:
				fallCollects.onRefreshComplete();
				break;
			case WHAT_DEL_COL_OK:
				// Removes by the stored index rather than by object, so the list must not change
				// between the delete request and this message.
				listCollects.remove(index_ColToDel);
				adpCollects.notifyDataSetChanged();
				UIHelper.showToast("删除成功!");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views, adapter and the first load are set up only when isAppKilled is false.
		if (!isAppKilled) {
			setContentView(R.layout.common_fall, 0);
			setTitleString("我的收藏");
			showRightButton(0, "管理", this);
			fallCollects = (PTR_Fall) vMiddle;
			// Only pulling up triggers onRefresh, which loads the next page instead of reloading.
			fallCollects.setMode(com.calvatro.widget.pulltorefresh.library.PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
			adpCollects = new AdpFall3(this, fallCollects, listCollects, this);
			fallCollects.setAdapter(adpCollects);
			fallCollects.setOnRefreshListener(this);

			append();
		}
	}

	/**
	 * 右侧管理按钮点击
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:
			switchMode();
			break;
		default:
			break;
		}
	}

	@Override
	public void onInnerClick(View v, int position) {
		switch (v.getId()) {
		case R.id.img:
			Intent intent = new Intent(this, ShowPPT.class);
			ShowPPT.initParams(intent, listCollects, position);
			startActivity(intent);

			// 打开大图后退出管理模式
			if (adpCollects.isDelShown()) {
				switchMode();
			}
			break;
		case R.id.imgDel:
			// Stored before delCollection because the worker thread looks up the share id by this
			// index.
			index_ColToDel = position;
			delCollection();
			break;
		}
	}

	private void switchMode() {
		if (!adpCollects.isDelShown()) {
			adpCollects.showDel(true);
			btnRight.setText("取消管理");
		} else {
			adpCollects.showDel(false);
			btnRight.setText("管理");
		}
	}

	private void delCollection() {
		UIHelper.showProDialog(this, "删除中...");
		new Thread() {
			public void run() {
				// Calls showRaise with false for the selected item's share id. Only an available
				// result sends the removal message; otherwise the list is left as it is.
				ShowService.Result rst = ShowServiceImpl.getThis().showRaise(
						listCollects.get(index_ColToDel).getShare_id(), false);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					handler.sendEmptyMessage(WHAT_DEL_COL_OK);
				}
			};
		}.start();
	}

	/**
	 * 上拉加载下一页
	 * 
	 * */
	@Override
	public void onRefresh(PullToRefreshBase<MultiColumnListView> refreshView) {
		append();
	}

	private void append() {
		UIHelper.showProDialog(this, "");
		new Thread() {
			@Override
			public void run() {
				super.run();
				// The service appends the page's items into a separate list. They are added to
				// listCollects and the adapter is notified afterwards, on the main thread.
				List<ShareImageBean> page = new ArrayList<ShareImageBean>();
				ShowService.Result rst = ShowServiceImpl.getThis().getRaiseList(
						StoredData.getThis().getLoginInfo().getUid(),
						nextPage, page);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					// A failed page leaves nextPage unchanged, so the same page is requested on
					// the next pull-up. For example, if page 2 fails, the next pull asks for page
					// 2 again.
					nextPage++;
					handler.obtainMessage(WHAT_APPEND_OK, page).sendToTarget();
				} else {
					handler.sendEmptyMessage(WHAT_APPEND_FAIL);
				}
			}
		}.start();
	}
}
