/*
 * Shows the user's avatar, coin count and a paged, pull-to-refresh list of coin records. onCreate
 * fills the header from UserManager and loads page 1. Each pull calls initData, whose callback
 * stores the page in coins, posts a message and advances page. handler creates a new
 * CoinListAdapter for page 1 and passes later pages to that adapter's add.
 */
package com.calvatro.client.account;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.CoinItem;
import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.CoinRecordResult;
import com.calvatro.base.net.specialrequest.RequestCoinRecord;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.UIUtils;
import com.calvatro.client.adapter.CoinListAdapter;
import com.calvatro.widget.pulltorefresh.library.ILoadingLayout;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/***
 * 我的秀币
 */
public class MyCoinsActivity extends BaseActivity {

	/**
	 * Created when page 1 is bound; an append message relies on that earlier bind.
	 */
	CoinListAdapter adapter;
	private PullToRefreshListView coinsList;
	/**
	 * The codes tell handler whether to create a new adapter (page 1) or append to the existing
	 * one.
	 */
	private static final int MESSAGE_BIND_COIN = (1 << 17) + 1;
	private static final int MESSAGE_BIND_COIN_NO = (1 << 17) + 2;
	private TextView tv_coin_num;
	private ImageView head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的秀币");
		setContentView(R.layout.activity_coins);

		coinsList = (PullToRefreshListView) findViewById(R.id.my_coins_detail);
		head = (ImageView) findViewById(R.id.avatar);
		// The avatar loads only when a user exists and has a non-empty URL; the options take 50dp
		// converted to pixels and default_avatar as the fallback drawable.
		if (UserManager.getInstance().getUser() != null && !TextUtils.isEmpty(UserManager.getInstance().getUser().getAvatarUrl())) {
			ImageLoader.getInstance().displayImage(UserManager.getInstance().getUser().getAvatarUrl(), head,
					Options.getOptions(true, UIUtils.dip2px(this, 50), R.drawable.default_avatar));
		}
		coinsList.setOnRefreshListener(refreshListener);
		coinsList.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabels = coinsList.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("放开刷新...");
		ILoadingLayout startLabel = coinsList.getLoadingLayoutProxy(false, true);
		startLabel.setPullLabel("上拉加载");
		startLabel.setRefreshingLabel("正在加载...");
		startLabel.setReleaseLabel("放开加载更多...");
		tv_coin_num = (TextView) findViewById(R.id.tv_coin_num);
		UserInfo userInfo = UserManager.getInstance().getUser();
		// Without a signed-in user the count shows "0.00".
		if (userInfo != null) {
			tv_coin_num.setText(userInfo.getCoin());
		} else {
			tv_coin_num.setText("0.00");
		}
		initData(page);
	}

	/**
	 * Next page to request: reset to 1 on pull-down and advanced after each successful reply.
	 */
	private int page = 1;
	private List<CoinItem> coins;
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			page = 1;
			initData(page);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			initData(page);
		}
	};

	/**
	 * pageNum is what the server receives, but the callback chooses new or append by reading page
	 * at reply time.
	 */
	private void initData(final int pageNum) {
		if (!isNetWorkAvailable()) {
			handler.obtainMessage(65537, getResources().getString(R.string.no_network)).sendToTarget();
			// Closes the pull indicator even though no request is made.
			coinsList.onRefreshComplete();
			return;
		}
		RequestServerManager.asyncRequest(0, new RequestCoinRecord(MyCoinsActivity.this, String
				.valueOf(pageNum), new RequestFinishCallback<CoinRecordResult>() {

			@Override
			public void onFinish(CoinRecordResult result) {
				if (result.isSucceed()) {
					coins = result.getCoins();
					// Example: the first reply sees page 1, creates the adapter and sets page to
					// 2; a pull-up then sends "2", appends, and page becomes 3.
					if (page == 1) {
						handler.sendEmptyMessage(MESSAGE_BIND_COIN);
					} else {
						handler.sendEmptyMessage(MESSAGE_BIND_COIN_NO);
					}
					page++;// 每次请求成功后自增
				} else {
					handler.obtainMessage(65537, result.getDescription()).sendToTarget();
				}
				// Runs after both success and failure, so the indicator always closes once a reply
				// arrives.
				coinsList.onRefreshComplete();
			}
		}));
	}

	@Override
	protected boolean handler(Message msg) {
		if (!super.handler(msg)) {
			switch (msg.what) {
			case MESSAGE_BIND_COIN: {
				adapter = new CoinListAdapter(MyCoinsActivity.this, coins);
				coinsList.setAdapter(adapter);
				break;
			}
			case MESSAGE_BIND_COIN_NO:
				// Later pages go to the existing adapter's add instead of replacing the adapter.
				adapter.add(coins);
				break;
			default:
				break;
			}
			return false;
		}
		return true;
	};
}
