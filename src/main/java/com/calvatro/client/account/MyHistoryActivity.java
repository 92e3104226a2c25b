/*
 * Shows the user's view history in a grid and lets an entry be removed. onCreate binds the
 * GridView and calls initData, which requests page "1" asynchronously, stores the result in
 * histories and posts MESSAGE_BIND_HISTORY so handler builds a HistoryListAdapter. The adapter is
 * given myHandler; a message with what 3 carries an id string that deleteOrder sends with "-3" in
 * a RequestEnsureReservation, and a successful reply reloads the grid through initData.
 */
package com.calvatro.client.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;
import android.widget.Toast;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.HistoryItem;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.ViewHistoryListResult;
import com.calvatro.base.net.specialrequest.RequestEnsureReservation;
import com.calvatro.base.net.specialrequest.RequestViewHistoryList;
import com.calvatro.client.adapter.HistoryListAdapter;
import com.mirodor.hairfamily.R;

import java.util.List;

public class MyHistoryActivity extends BaseActivity {

	private final static int MESSAGE_BIND_HISTORY = 0X20001;
	
	private GridView historyGrid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("浏览痕迹");
		setContentView(R.layout.activity_history);
		historyGrid = (GridView) findViewById(R.id.history_grid);
		initData();
	}

	private List<HistoryItem> histories;
	private void initData() {
		// Without network the no_network text is posted with code 65537 and the grid stays as it
		// is.
		if (!isNetWorkAvailable()) {
			handler.obtainMessage(
					65537,
					getResources().getString(R.string.no_network))
					.sendToTarget();
		} else {
			RequestServerManager.asyncRequest(0,
					new RequestViewHistoryList(MyHistoryActivity.this,
							"1", new RequestFinishCallback<ViewHistoryListResult>() {

								@Override
								public void onFinish(ViewHistoryListResult t) {
									// A failed result is dropped silently and histories keeps its
									// previous value.
									if (t.isSucceed()) {
										histories = t.getHistories();
										handler.sendEmptyMessage(MESSAGE_BIND_HISTORY);
									}
								}
							}));
		}
	}
	
	@Override
	protected boolean handler(Message msg) {
		if (super.handler(msg)) {
			return true;
		}
		switch (msg.what) {
		case MESSAGE_BIND_HISTORY:
			// A fresh adapter replaces the old one on each bind, so a reload after a delete shows
			// the new list.
			historyGrid.setAdapter(new HistoryListAdapter(this, histories, myHandler));
			break;
		default:
			break;
		}
		return false;
	}
	
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
				// obj is cast before the switch, so any message sent to myHandler must carry a
				// String or null.
				String shopid =  (String) msg.obj;
		
				switch (msg.what) {
				case 3:
					deleteOrder(shopid);
					break;
				default:
					break;
				}
			super.handleMessage(msg);
		}
	};

	public void deleteOrder(String shopid) {
		RequestServerManager.asyncRequest(0,
				new RequestEnsureReservation(this, shopid, "-3", new RequestFinishCallback<RequestResult>() {
					@Override
					public void onFinish(RequestResult t) {
						// Success posts the description and reloads; failure shows it in a Toast
						// directly instead of posting it to handler.
						if (t.isSucceed()) {
							handler.obtainMessage(65537, t.getDescription()).sendToTarget(); 
							initData();
						} else {
							Toast.makeText(MyHistoryActivity.this, t.getDescription(), Toast.LENGTH_SHORT).show();
						}
					}

				}));
	}
}
