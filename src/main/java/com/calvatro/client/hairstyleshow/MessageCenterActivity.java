/*
 * Shows the message list with page-based loading: pull-to-refresh reloads page 1, and scrolling to
 * the bottom fetches the next page. page and loading are shared between the scroll listener and
 * the request callback. A failed or empty later page steps page back, so the same page is
 * requested again next time. Pull-to-refresh is enabled only while the first item is at the top.
 */
package com.calvatro.client.hairstyleshow;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.MessageListResult;
import com.calvatro.base.net.specialrequest.RequestMsgList;
import com.calvatro.client.adapter.MessageAdapter;
import com.mirodor.hairfamily.R;

public class MessageCenterActivity extends BaseActivity {

	/**
	 * 1-based page number of the most recent request.
	 */
	private int page = 1;
	/**
	 * True while a request is in flight, so reaching the bottom does not start a second load.
	 */
	private boolean loading = false;
	private ListView messageList;
	private SwipeRefreshLayout swipeView;
	private MessageAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("消息中心");
		setContentView(R.layout.activity_msg_list);
		initView();;
		initData();
	}
	private void initData() {
		if (!isNetWorkAvailable()) {
			swipeView.setRefreshing(false);
			// Undoes the increment made by the scroll listener, but never goes below 1.
			if (page > 1) {
				page--;
			}
			// handler and isNetWorkAvailable are inherited from BaseActivity.
			handler.obtainMessage(65537,
					getResources().getString(R.string.no_network))
					.sendToTarget();
		} else {
			loading = true;
			RequestServerManager.asyncRequest(0,new RequestMsgList(this, page+"", new RequestFinishCallback<MessageListResult>() {

				@Override
				public void onFinish(MessageListResult result) {
					loading = false;
					// The refresh indicator is cleared whether or not the request succeeds.
					swipeView.setRefreshing(false);
					if(result.isSucceed()){
						if(page==1){
							// Page 1 replaces the adapter's list outright, while later pages
							// append to it.
							adapter.list=result.getMsgList();
						}else{
							adapter.list.addAll(result.getMsgList());
							// For example, if page 3 comes back empty, page drops to 2, so the
							// next scroll to the bottom asks for page 3 again.
							if (result.getMsgList().isEmpty()) {
								page--;
							}
						}
						adapter.notifyDataSetChanged();
					} else if (page > 1) {
						page--;
					}
					
				}
			}));
		}
		
	}
	private void initView() {
		messageList=(ListView)findViewById(R.id.custom_list);
		swipeView=(SwipeRefreshLayout)findViewById(R.id.swiperefreshlayout);
		adapter=new MessageAdapter(this);
		messageList.setAdapter(adapter);
		// Stays disabled until onScroll sees the first item at the top.
		swipeView.setEnabled(false);
		swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				adapter.list.clear();
				page=1;
				initData();
			}
		});
		messageList.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					// Fires when scrolling stops and the last item is visible; with 20 rows, that
					// means position 19 is on screen.
					if (!loading && view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// 判断滚动到底部
						page++;
						initData();
					}
					break;
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Enabling refresh only at first item 0 keeps a pull in mid-list from reloading.
				if (firstVisibleItem == 0) {
					swipeView.setEnabled(true);
				} else {
					swipeView.setEnabled(false);
				}
				
			}
		});
		
	}
}
