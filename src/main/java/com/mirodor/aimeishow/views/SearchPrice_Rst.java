/*
 * Shows a pull-up paged list of hairdressers for the service type and price level passed in
 * through initParams. On create it asks MapManager for a position and stores it in the shared
 * MyLoc, then loads page 1. Each load runs on a worker thread and posts its page to the handler,
 * which clears the list on page 1, appends non-empty pages and advances nextPage. Item clicks open
 * the hairdresser's UserSpace or toggle following on a worker thread. A user who is not logged in
 * is sent to Login, and the return from it reloads from page 1.
 */
package com.mirodor.aimeishow.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.adapter.AdpSearchPriceRst;
import com.mirodor.aimeishow.bean.UserInfoBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.MapManager;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.views.usercenter.Login;
import com.mirodor.aimeishow.views.usercenter.UserSpace;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

public class SearchPrice_Rst extends BaseActivity implements OnInnerClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, MapManager.OnGetPos {

	private AdpSearchPriceRst adpHairers;

	private PullToRefreshListView lvHairers;

	/**
	 * Backing list shared with the adapter; entries are added and cleared only in the handler.
	 */
	private List<UserInfoBean> listHairers = new ArrayList<UserInfoBean>();

	/** 服务类型 */
	private int type = 1;
	/** 价位等级 */
	private String level = "0";
	/** 下一页*/
	private int nextPage = 1;
	
	/**
	 * Location shared through StoredData; its lng and lat go with every search request.
	 */
	private StoredData.MyLoc myLoc = StoredData.getThis().getMyLoc();
	private List<UserInfoBean> tmpList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled) {
			return;
		}
		setContentView(R.layout.common_ptrlist, 0);
		setTitleString("发型师");

		// Must run before any load so type and level come from the intent extras, which must be
		// present.
		applyParams();

		// vMiddle, inherited from BaseActivity, serves as the pull-to-refresh list.
		lvHairers = (PullToRefreshListView) vMiddle;
		// Only pulling up is enabled, so the gesture always means loading the next page.
		lvHairers.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		lvHairers.getRefreshableView().setDividerHeight(0);
		adpHairers = new AdpSearchPriceRst(this, listHairers, this);
		lvHairers.setAdapter(adpHairers);
		lvHairers.setOnRefreshListener(this);

		// The first page is not requested until the position arrives in onGetPos.
		UIHelper.showProDialog(this, "定位中...");
		MapManager.getThis().requestPos(this);
	}

	@Override
	public void onGetPos(BDLocation loc) {
		UIHelper.dismissProDialog();
		myLoc.setValue(loc.getLongitude(), loc.getLatitude());
		refresh();
	}

	/**
	 * Runs on the worker thread started in onInnerClick because the attention call blocks; list
	 * and toast updates are posted to the UI thread.
	 */
	private void showAttention(final int position, final long uid) {
		if (!StoredData.getThis().isLogin()) {
			startActivityForResult(new Intent(this, Login.class), REQ_REFESH_HAIRERS);
			return;
		}
		// Requests the opposite of the current state: a followed hairdresser gets an unfollow
		// request.
		final boolean follow = !listHairers.get(position).isFollowed();
		final ShowService.Result rst = ShowServiceImpl.getThis().showAttention(follow,
				StoredData.getThis().getLoginInfo().getUid(), uid);
		UIHelper.dismissProDialog();
		runOnUiThread(new Runnable() {
			public void run() {
				if (ShowService.checkAvailable(rst)) {
					listHairers.get(position).setFollowed(follow);
					UIHelper.showToast(follow ? "关注成功!" : "取消关注成功!");
					adpHairers.notifyDataSetChanged();
				} else {
					// On failure the flag is set to !follow, which is its previous value.
					listHairers.get(position).setFollowed(!follow);
				}
			}
		});
	}

/**
 * Writes the extras that applyParams reads back; callers fill the intent with it before
 * startActivity.
 */
public static void initParams(Intent lpIntent, int type, String level){
	lpIntent.putExtra("type", type);
	lpIntent.putExtra("level", level);
}

	private void applyParams() {
		Bundle mBundle = getIntent().getExtras();
		type = mBundle.getInt("type");
		level = mBundle.getString("level");
	}
	
	/**
	 * Request code for Login; any return with it triggers refresh, whatever the result code.
	 */
	private final int REQ_REFESH_HAIRERS = 1;
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		append();
	}
	
	@Override
	public void onInnerClick(View v, int position) {
		switch (v.getId()) {
		case R.id.loIr:
			Intent lpIntent = new Intent(this, UserSpace.class);
			UserInfoBean ub = listHairers.get(position);
			UserSpace.initParams(lpIntent, ub.getUid(), ub.getGid(), ub.getNickName(), ub.getAvatar());
			startActivity(lpIntent);
			break;

		case R.id.btnShowAttention:
			new Thread() {
				public void run() {
					showAttention(position, listHairers.get(position).getUid());
				}
			}.start();
			break;
		}

	}

	private void refresh() {
		nextPage = 1;
		append();
	}

	private void append() {
		UIHelper.showProDialog(this, "");
		// The page is captured when the request starts so the handler can compare it with
		// nextPage.
		final int page = nextPage;
		new Thread() {
			public void run() {
				// A uid of 0 is sent when nobody is logged in.
				long myUid = 0;
				if (StoredData.getThis().isLogin()) {
					myUid = StoredData.getThis().getLoginInfo().getUid();
				}
				// A new list per request; the handler receives it with the message once the request finishes.
				final List<UserInfoBean> tmpList = new ArrayList<UserInfoBean>();
				ShowService.Result rst = ShowServiceImpl.getThis().searchPrice(tmpList, level, type, page, myUid,
						myLoc.lng, myLoc.lat);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					handler.obtainMessage(HANDLER_APPEND_HAIRERS, page, 0, tmpList).sendToTarget();
				} else {
					handler.sendEmptyMessage(HANDLER_APPEND_ERROR);
				}
			}
		}.start();
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case HANDLER_APPEND_HAIRERS:
				@SuppressWarnings("unchecked")
				List<UserInfoBean> tmpList = (List<UserInfoBean>) msg.obj;
				// E.g. a page 2 request is running when refresh resets nextPage to 1; its reply
				// carries arg1 2, which differs from 1.
				if (msg.arg1 != nextPage) {
					// A newer request has replaced this one; its result is dropped.
					lvHairers.onRefreshComplete();
					break;
				}
				// Page 1 replaces the old list rather than appending to it.
				if (nextPage == 1) {
					listHairers.clear();
					adpHairers.notifyDataSetChanged();
				}
				// An empty page ends loading; nextPage is not advanced, so another pull asks for
				// the same page again.
				if (tmpList.size() == 0) {
					UIHelper.showToast("已全部加载!");
				} else {
					nextPage++;
					listHairers.addAll(tmpList);
					adpHairers.notifyDataSetChanged();
				}
				// 继续执行，结束刷新状态

			case HANDLER_APPEND_ERROR:
				lvHairers.onRefreshComplete();
				break;
			}
		}
	};
	
	private static final int HANDLER_APPEND_HAIRERS = 1;
	private static final int HANDLER_APPEND_ERROR = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the Login return is handled here.
		switch (requestCode) {
		case REQ_REFESH_HAIRERS:
			refresh();
			break;
		}
	}
}
