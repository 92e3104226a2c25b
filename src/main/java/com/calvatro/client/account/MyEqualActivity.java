/*
 * Shows the user's equal amount and a paged pull-to-refresh list of EqualItem entries, and moves
 * that amount into the account. initData requests a page, stores money and equals, posts
 * MESSAGE_BIND_EQUAL_LIST when the page field is 1 or MESSAGE_BIND_EQUAL_LIST_NO otherwise, then
 * advances page; handler then rebuilds (bindAdapter) or extends (addAdapter) the shared data list.
 * Pull down resets page to 1 and pull up requests the current page. onClick sends money through
 * RequestTransferEqualToRemain and on success zeroes the shown amount and updates the UserManager
 * user.
 */
package com.calvatro.client.account;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.EqualItem;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.EqualChangeResult;
import com.calvatro.base.net.result.EqualResult;
import com.calvatro.base.net.specialrequest.RequestEqualList;
import com.calvatro.base.net.specialrequest.RequestTransferEqualToRemain;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.UIUtils;
import com.calvatro.widget.pulltorefresh.library.ILoadingLayout;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyEqualActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Message codes read in handler: first-page bind, amount reset after a transfer, and appended
	 * page.
	 */
	private final static int MESSAGE_BIND_EQUAL_LIST = 0X20001;
	private final static int MESSAGE_UPDATE_DATA = 0X20002;
	private final static int MESSAGE_BIND_EQUAL_LIST_NO = 0X20003;

	private TextView EqualAmount;
	private PullToRefreshListView equalList;
	private ImageView avatar;
	private List<EqualItem> equals;
	/**
	 * Next page to request: starts at 1, reset to 1 by pull down and increased after each
	 * successful load.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的分红");
		setContentView(R.layout.activity_equals);
		avatar = (ImageView) findViewById(R.id.avatar);
		equalList = (PullToRefreshListView) findViewById(R.id.my_equal_detail);
		// 初始化PullToRefreshListView
		equalList.setOnRefreshListener(refreshListener);
		// 上拉加载、下拉刷新都可用
		equalList.setMode(PullToRefreshBase.Mode.BOTH);
		// (true, false) selects the start labels shown when pulling down; (false, true) selects
		// the end labels shown when pulling up.
		ILoadingLayout startLabels = equalList
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("放开刷新...");
        
        ILoadingLayout endLabels = equalList.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载");
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("放开加载更多...");
        
		EqualAmount = (TextView) findViewById(R.id.money);
		transferToRemains = (Button) findViewById(R.id.transferToRemains);

		transferToRemains.setOnClickListener(this);

		// Requires UserManager to hold a user; the display options are sized from 40dp converted
		// to pixels.
		ImageLoader.getInstance().displayImage(
				UserManager.getInstance().getUser().getAvatarUrl(), avatar,
				Options.getOptions(UIUtils.dip2px(this, 40)));
		initData(page);
	}

	private String money;
	/**
	 * The argument is only the value sent; the callback reads and advances the field. Example: the
	 * first load sends 1, binds through bindAdapter and sets page to 2; a pull up then sends 2,
	 * appends through addAdapter and leaves page at 3.
	 */
	private void initData(int page) {
		if (!isNetWorkAvailable()) {
			handler.obtainMessage(
					65537,
					getResources().getString(R.string.no_network))
					.sendToTarget();
			// The refresh state is ended here as well, so a pull made without network does not
			// stay in progress.
			equalList.onRefreshComplete();
		} else {
			RequestServerManager.asyncRequest(0,
					new RequestEqualList(MyEqualActivity.this,
							String.valueOf(page),
							new RequestFinishCallback<EqualResult>() {

								@Override
								public void onFinish(EqualResult t) {
									if (t.isSucceed()) {
										money = t.getMoney();
										equals = t.getEquals();
										// Chosen on the field, not the argument: page 1 replaces
										// the rows, any later page appends.
										if (MyEqualActivity.this.page == 1) {
											handler.sendEmptyMessage(MESSAGE_BIND_EQUAL_LIST);
										} else {
											handler.sendEmptyMessage(MESSAGE_BIND_EQUAL_LIST_NO);
										}
										// page advances only on success, so a failed load is asked
										// for again with the same number on the next pull up.
										MyEqualActivity.this.page++;
									} else {
										handler.obtainMessage(
												65537,
												t.getDescription())
												.sendToTarget();
									}
									// Called on success and failure alike so the pull indicator
									// ends after every response.
									equalList.onRefreshComplete();
								}
							}));
		}
	}

	// 分红
	List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	// 将数据加载入adapter
	private void bindAdapter() {
		// data is cleared first so a pull down replaces rows instead of duplicating them.
		data.clear();
		for (int index = 0; index < equals.size(); index++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", equals.get(index).getEqualTag());
			map.put("detail", equals.get(index).getEqualDetail());
			map.put("time", equals.get(index).getEqualTime());
			map.put("count", "分红" +equals.get(index).getEqualCount());
			data.add(map);
		}

		// Keys in the from array map by position to the view ids in the to array: title, detail,
		// time, count.
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.item_equal_detail, new String[] { "title", "detail",
						"time", "count" }, new int[] {
						R.id.my_equal_name, R.id.my_equal_detail,
						R.id.my_equal_time, R.id.my_equal_count });
		equalList.setAdapter(adapter);

	}

	private void addAdapter() {
		// Row count before appending; after setAdapter resets the list, setSelection(count)
		// scrolls to the first new row, e.g. 10 old rows plus 10 new ones select index 10.
		int count = data.size();
		for (int index = 0; index < equals.size(); index++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", equals.get(index).getEqualTag());
			map.put("detail", equals.get(index).getEqualDetail());
			map.put("time", equals.get(index).getEqualTime());
			map.put("count", "分红" +equals.get(index).getEqualCount());
			data.add(map);
		}

		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.item_equal_detail, new String[] { "title", "detail",
						"time", "count" }, new int[] {
						R.id.my_equal_name, R.id.my_equal_detail,
						R.id.my_equal_time, R.id.my_equal_count });
		equalList.setAdapter(adapter);
		((ListView)equalList.getRefreshableView()).setSelection(count);
	}

	@Override
	protected boolean handler(Message msg) {
		if (super.handler(msg)) {
			return true;
		}
		switch (msg.what) {
		case MESSAGE_BIND_EQUAL_LIST:
			// Both bind paths refresh the shown amount from the latest response before touching
			// the list.
			EqualAmount.setText(money);
			bindAdapter();
			break;
		case MESSAGE_UPDATE_DATA:
			// Setting money to "0" also makes the next onClick stop at its empty check.
			EqualAmount.setText("0");
			money = "0";
			break;
		case MESSAGE_BIND_EQUAL_LIST_NO:
			EqualAmount.setText(money);
			addAdapter();
			break;
		default:
			break;
		}
		return false;
	}

	Button transferToRemains;

	// 转入到账户
	@Override
	public void onClick(View v) {

		// Only null, "0.00" and "0" count as empty; any other string, such as "0.0", goes on to a
		// request.
		if (money == null
				|| money.equals("0.00") || money.equals("0")) {
			handler.obtainMessage(65537,
					"暂时没有分红").sendToTarget();
			return;
		}
		if (!isNetWorkAvailable()) {
			handler.obtainMessage(
					65537,
					getResources().getString(R.string.no_network))
					.sendToTarget();
		} else {
			// The whole current money string is the amount sent.
			RequestServerManager.asyncRequest(0,
					new RequestTransferEqualToRemain(this, money,
							new RequestFinishCallback<EqualChangeResult>() {

								@Override
								public void onFinish(EqualChangeResult t) {
									if (t.isSucceed()) {
										// Only on success: the shown amount is reset and the
										// cached user gets the new balance from the reply and a
										// bonus of "0".
										handler.sendEmptyMessage(MESSAGE_UPDATE_DATA);
										UserManager.getInstance().getUser()
												.setMoney(t.getMoney());
										UserManager.getInstance().getUser()
												.setBonus("0");
									} else {
										handler.obtainMessage(
												65537,
												t.getDescription())
												.sendToTarget();
									}
								}
							}));
		}

	}
	
	/**
	 * 刷新
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Resetting to 1 makes the reply go through bindAdapter and replace the list.
			page = 1;
			initData(page);
		}

		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Uses the page already advanced by the last successful load, so the next page is
			// appended.
			initData(page);
		}

	};
}
