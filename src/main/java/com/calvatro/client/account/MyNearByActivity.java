/*
 * Shows nearby hair shops in a pull-to-refresh list that can load more pages. onCreate sets up the
 * list for both pull directions and asks for page 1. initData checks the network, then requests
 * shops for the stored latitude, longitude and page. The response callback stores the shops in
 * nearShops and posts a bind message. handler then builds a new adapter or appends to the current
 * one, and advances page. Pulling down resets to page 1; pulling up asks for the current page.
 */
package com.calvatro.client.account;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.HairShopItem;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.HairShopListResult;
import com.calvatro.base.net.specialrequest.RequestHairShopList;
import com.calvatro.base.utils.LocationUtils;
import com.calvatro.client.adapter.NearByShopListAdapter;
import com.calvatro.widget.pulltorefresh.library.ILoadingLayout;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.hairfamily.R;

import java.util.List;

public class MyNearByActivity extends BaseActivity{
	private PullToRefreshListView nears;
	private List<HairShopItem> nearShops;
	private NearByShopListAdapter adapter;
	/**
	 * Page 1 results replace the list with a new adapter; later pages are appended to the existing
	 * adapter.
	 */
	private static final int MESSAGE_BIND_NEARBY_SHOP = 131073;
	private static final int MESSAGE_BIND_NEARBY_SHOP_NO = 131074;
	/**
	 * Holds the next page to request. It is raised only in handler, after a successful load has
	 * been bound. For example, it starts at 1, page 1 binds and it becomes 2, a pull-up loads page
	 * 2 and it becomes 3.
	 */
	private int page = 1;
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener=new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Resetting to 1 makes the response take the new-adapter path, which drops the rows
			// already shown.
			page = 1;
			initData(page);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			initData(page);
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("附近");
		setContentView(R.layout.activity_listview);
		
		nears=(PullToRefreshListView) findViewById(R.id.custom_list);
		nears.setOnRefreshListener(refreshListener);
		// BOTH turns on the pull-down refresh and the pull-up load-more callbacks below.
		nears.setMode(PullToRefreshBase.Mode.BOTH);

		ILoadingLayout startLabels = nears
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("放开刷新...");

		ILoadingLayout endLabels = nears.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载");
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("放开加载更多...");
		
		initData(page);
	}
	
	private void initData(int page) {
		if (!isNetWorkAvailable()) {
			handler.obtainMessage(65537,
					getResources().getString(R.string.no_network)).sendToTarget();
			
			// Ends the refresh animation, which the offline path would otherwise leave running.
			nears.onRefreshComplete();
			return;
		}
		Log.i("nearby_debug", "LocationUtils.lat"+LocationUtils.lat+"LocationUtils.lat"+LocationUtils.lat);
		RequestServerManager.asyncRequest(0, new RequestHairShopList(this, LocationUtils.lat+"", LocationUtils.lng+"", String.valueOf(page),
				new RequestFinishCallback<HairShopListResult>() {


					@Override
					public void onFinish(HairShopListResult result) {
						handler.obtainMessage(65537,
								result.getDescription()).sendToTarget();

						if (result.isSucceed()) {
							 nearShops = result.getHairShops();
							nears.onRefreshComplete();
							// The field is read through the outer instance because the initData
							// parameter hides it.
							if (MyNearByActivity.this.page == 1) {
								handler.sendEmptyMessage(MESSAGE_BIND_NEARBY_SHOP);
								
							}else {
								handler.sendEmptyMessage(MESSAGE_BIND_NEARBY_SHOP_NO);
							}
						} else {
							nears.onRefreshComplete();
						}
					}
				}));
		
	}
	@Override
	protected boolean handler(Message msg) {
		if (super.handler(msg)) {
			return true;
		}
		switch (msg.what) {
		case MESSAGE_BIND_NEARBY_SHOP:
			// Moves to the next page only once the rows are actually bound.
			page++;
			adapter=new NearByShopListAdapter(MyNearByActivity.this, nearShops);
			nears.setAdapter(adapter);
			break;
		case MESSAGE_BIND_NEARBY_SHOP_NO:
			page++;
			// Relies on the adapter created by an earlier page-1 bind.
			adapter.add(nearShops);
			break;
			default:
				break;
		}
		return false;
	}


}
