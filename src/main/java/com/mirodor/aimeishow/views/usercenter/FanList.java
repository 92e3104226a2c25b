/*
 * Lists the logged-in user's fans split by two tabs, where the left tab requests gid 7 and the
 * right gid 8. Pulling down reloads from page 1, and pulling up fetches the next page. append
 * fetches on a background thread and posts what 1 with the page, or what 2 on failure. The handler
 * replaces or extends listHairers depending on nextPage. Tapping an item's loIr view opens that
 * user's UserSpace.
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

/**
 * 粉丝列表
 */
public class FanList extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
		OnInnerClickListener {
	private PullToRefreshListView lvHairers;
	private AdpAttentionList adpHairers;
	private List<SimpleUserBean> tmpUsers;

	private List<SimpleUserBean> listHairers = new ArrayList<>();
	
	/**
	 * Starts at 7, the value the left tab sets.
	 */
	private int gid = 7;
	

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		if(isAppKilled) return;
		
		setContentView(R.layout.common_ptrlist, R.layout.topbar_with_tab);
		((RadioButton)findViewById(R.id.topbar_btn_left)).setText("顾客");
		((RadioButton)findViewById(R.id.topbar_btn_right)).setText("发型师");
		findViewById(R.id.topbar_btn_showOrder).setVisibility(View.GONE);
		setTitleString("关  注");
		((RadioGroup)findViewById(R.id.topbar_radGrp)).setOnCheckedChangeListener(this);
				
		lvHairers = (PullToRefreshListView) vMiddle;
		// BOTH lets pull-down reload and pull-up append, as routed by onRefresh.
		lvHairers.setMode(PullToRefreshBase.Mode.BOTH);
		lvHairers.getRefreshableView().setDividerHeight(0);
		adpHairers = new AdpAttentionList(this, listHairers, this);
		lvHairers.setAdapter(adpHairers);
		lvHairers.setOnRefreshListener(onRefresh);
		refreshList();
	}

	@Override
	public void onInnerClick(View v, int position) {
		switch(v.getId()){
		case R.id.loIr:
			Intent intent = new Intent(this, UserSpace.class);
			// position indexes listHairers directly, which is the list the adapter was built on.
			SimpleUserBean attention = listHairers.get(position);
			UserSpace.initParams(intent, attention.getUid(), attention.getGid(),
					attention.getUser_name(), attention.getAvatar());
			startActivity(intent);
			break;
		}
	}
	
	//Pull-To-Refresh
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
	//发型师 顾客
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId){
		case R.id.topbar_btn_left:
			gid = 7;
			refreshList();
			break;
			
		case R.id.topbar_btn_right:
			gid = 8;
			refreshList();
			break;
		}
		
	}


	private int nextPage = 1;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				tmpUsers = (List<SimpleUserBean>) msg.obj;
				// On page 1 the old rows are cleared only when the reply arrives, so a refresh
				// replaces the list rather than adding to it.
				if (nextPage == 1) {
					listHairers.clear();
					adpHairers.notifyDataSetChanged();
				}

				// An empty page shows the "all loaded" toast without advancing nextPage, so the
				// next pull asks for the same page; an empty page 1 leaves the list cleared.
				if (tmpUsers.size() == 0) {
					UIHelper.showToast("已全部加载!");
					break;
				}

				listHairers.addAll(tmpUsers);
				adpHairers.notifyDataSetChanged();
				// Only a fresh first page scrolls back to the top.
				if (nextPage == 1)
					((ListView) lvHairers.getRefreshableView()).setSelection(0);
				nextPage++;
				break;
			case 2:
				break;
			// Unknown messages return before onRefreshComplete, leaving the pull state untouched.
			default:
				return;
			}
			tmpUsers = null;
			lvHairers.onRefreshComplete();
		};
	};

	private void refreshList() {
		// Only the page is reset; the visible rows remain until the handler receives page 1.
		nextPage = 1;
		append();
	}

	private void append() {
		UIHelper.showProDialog(this, "");
		new Thread() {
			@Override
			public void run() {
				final List<SimpleUserBean> users = new ArrayList<>();
				ShowService.Result rst = ShowServiceImpl
						.getThis()
						.getFansList(
								StoredData.getThis().getLoginInfo().getUid(),
								gid, nextPage, users);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					// The page goes to the handler on the UI thread, and the handler alone
					// advances nextPage.
					handler.obtainMessage(1, users).sendToTarget();
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}
}
