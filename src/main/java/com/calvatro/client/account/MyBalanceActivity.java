/*
 * Shows the signed-in user's balance and a paged, pull-to-refresh list of balance records, with
 * buttons that open the withdrawal and recharge screens. onCreate wires the views and loads page
 * 1. Each pull calls initDatas, whose network callback stores the fetched page in remains and
 * posts a message to handler. handler turns remains into row maps in lists, replacing them for
 * page 1 or appending them for later pages, and then rebinds a SimpleAdapter. The page field is
 * shared by the listeners and the callback: pull-down resets it to 1, and each successful reply
 * advances it by one.
 */
package com.calvatro.client.account;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.RemainsItem;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.RemainsListResult;
import com.calvatro.base.net.specialrequest.RequestRemainsList;
import com.calvatro.client.account.payment.ChoosePaymentMethodActivity;
import com.calvatro.client.account.payment.ChooseWithdrawlMethodActivity;
import com.calvatro.widget.pulltorefresh.library.ILoadingLayout;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 我的余额
 */
public class MyBalanceActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Message codes for handler: the first replaces the rows with page 1, and the second appends a
	 * later page.
	 */
	private static final int MESSAGE_BIND_REMAINS = (1 << 17) + 1;
	private static final int MESSAGE_BIND_REMAINS_NO = (1 << 17) + 2;

	private TextView balanceDetail;
	private Button withDraw, reCharge;
	private PullToRefreshListView balanceDetailList;
	/**
	 * Next page to request. It starts at 1 and is reset to 1 on pull-down, then incremented after
	 * each successful reply, so a pull-up asks for the page after the last one loaded.
	 */
	private int page = 1;
	/**
	 * Holds the most recent page returned by the server; handler reads it when it builds rows.
	 */
	private List<RemainsItem> remains;

	/**
	 * Row data behind the SimpleAdapter; each map holds "name", "time" and "money", matching the
	 * item layout's three text views in that order.
	 */
	List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的余额");
		setContentView(R.layout.activity_remains);
		balanceDetail = (TextView) findViewById(R.id.my_remains_money);
		withDraw = (Button) findViewById(R.id.my_remains_withdraw);
		reCharge = (Button) findViewById(R.id.my_remains_recharge);
		balanceDetailList = (PullToRefreshListView) findViewById(R.id.my_remains_detail);
		balanceDetailList.setOnRefreshListener(refreshListener);
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
		// page.
		balanceDetailList.setMode(PullToRefreshBase.Mode.BOTH);
		// The (true, false) proxy labels the header shown when pulling down; the (false, true)
		// proxy below labels the footer for pull-up.
		ILoadingLayout startLabels = balanceDetailList.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("放开刷新...");
		ILoadingLayout startLabel = balanceDetailList.getLoadingLayoutProxy(false, true);
		startLabel.setPullLabel("上拉加载");
		startLabel.setRefreshingLabel("正在加载...");
		startLabel.setReleaseLabel("放开加载更多...");
		withDraw.setOnClickListener(this);
		reCharge.setOnClickListener(this);
		// The balance text is replaced only when the user's money string is non-empty; otherwise
		// the layout's own text stays.
		if (!TextUtils.isEmpty(UserManager.getInstance().getUser().getMoney())) {
			balanceDetail.setText(UserManager.getInstance().getUser().getMoney());
		}
		initDatas(page);
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Reset before loading so the reply is treated as a first page and replaces lists
			// instead of appending to it.
			page = 1;
			initDatas(page);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			initDatas(page);
		}
	};

	/**
	 * Requests one page of records. pageNum is sent as a string, but the callback chooses replace
	 * or append by reading the page field when the reply arrives.
	 */
	private void initDatas(int pageNum) {
		if (!isNetWorkAvailable()) {
			// The refresh indicator is closed here as well; otherwise the list would stay in its
			// refreshing state with no request running.
			handler.obtainMessage(65537, getResources().getString(R.string.no_network)).sendToTarget();
			balanceDetailList.onRefreshComplete();
			return;
		}
		RequestServerManager.asyncRequest(0, new RequestRemainsList(MyBalanceActivity.this, String
				.valueOf(pageNum), new RequestFinishCallback<RemainsListResult>() {

			@Override
			public void onFinish(RemainsListResult result) {
				if (result.isSucceed()) {
					// Example: with page 1 the reply posts MESSAGE_BIND_REMAINS and page becomes
					// 2; the next pull-up sends "2", posts MESSAGE_BIND_REMAINS_NO and page
					// becomes 3.
					remains = result.getRemains();
					if (page == 1) {
						handler.sendEmptyMessage(MESSAGE_BIND_REMAINS);
					} else {
						handler.sendEmptyMessage(MESSAGE_BIND_REMAINS_NO);
					}
					page++;
				} else {
					handler.obtainMessage(65537, result.getDescription()).sendToTarget();
				}
				// Runs after both success and failure, so the pull indicator closes whenever a
				// reply arrives.
				balanceDetailList.onRefreshComplete();
			}
		}));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_remains_withdraw:
			baseStartActivity(ChooseWithdrawlMethodActivity.class, false);
			break;
		case R.id.my_remains_recharge:
			baseStartActivity(ChoosePaymentMethodActivity.class, false);
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean handler(Message msg) {
		// Messages the base class consumes end here with true; only unconsumed ones are matched
		// below.
		if (!super.handler(msg)) {
			switch (msg.what) {
			case MESSAGE_BIND_REMAINS:
				// first page replaces whatever was shown before
				lists.clear();
				for (int i = 0; i < remains.size(); i++) {
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("name", remains.get(i).getName());
					item.put("time", remains.get(i).getCreateTime());
					String money;
					// A type sign of "-1" gets a minus prefix and any other sign gets a plus; for
					// example, money "20.00" with sign "-1" shows as "-20.00".
					if (remains.get(i).getTypeSign().equals("-1")) {
						money = "-" + remains.get(i).getMoney();
					} else {
						money = "+" + remains.get(i).getMoney();
					}
					item.put("money", money);
					lists.add(item);
				}
				balanceDetailList.setAdapter(new SimpleAdapter(this, lists, R.layout.item_balance_detail, new String[] {
						"name", "time", "money" }, new int[] { R.id.my_remains_detail_name, R.id.my_remains_detail_time,
						R.id.item_balance_list_money }));
				break;
			case MESSAGE_BIND_REMAINS_NO:
				// Count of rows before appending, which is the index of the first new row.
				int row = lists.size();
				for (int i = 0; i < remains.size(); i++) {
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("name", remains.get(i).getName());
					item.put("time", remains.get(i).getCreateTime());
					String money;
					if (remains.get(i).getTypeSign().equals("-1")) {
						money = "-" + remains.get(i).getMoney();
					} else {
						money = "+" + remains.get(i).getMoney();
					}
					item.put("money", money);
					lists.add(item);
				}
				balanceDetailList.setAdapter(new SimpleAdapter(this, lists, R.layout.item_balance_detail, new String[] {
						"name", "time", "money" }, new int[] { R.id.my_remains_detail_name, R.id.my_remains_detail_time,
						R.id.item_balance_list_money }));
				// A new adapter is set over the whole list, so the view is moved to the first
				// appended row; for example, with 10 rows already shown, row is 10 and the
				// eleventh row is selected.
				balanceDetailList.getRefreshableView().setSelection(row);
				break;
			default:
				break;
			}
			return false;
		}
		return true;
	}

}
