/*
 * Shows the user's collected items in a list and lets one be removed. onCreate binds the ListView
 * and calls initData, which requests page "1" asynchronously, stores the result in collections and
 * posts MESSAGE_BIND_COLLECTIONS so handler can build the adapter. The adapter is given myHandler;
 * a message with what 3 on it carries an id string that deleteOrder sends with "-2" in a
 * RequestEnsureReservation, and a successful reply runs initData again so the list is rebuilt.
 */
package com.calvatro.client.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.CollectionItem;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.CollectionListResult;
import com.calvatro.base.net.specialrequest.RequestCollectionList;
import com.calvatro.base.net.specialrequest.RequestEnsureReservation;
import com.calvatro.client.adapter.CollectionListAdapter;
import com.mirodor.hairfamily.R;

import java.util.List;

public class MyCollectionsActivity extends BaseActivity {

	/**
	 * Local message code, examined in handler only after super.handler has declined the message.
	 */
	private final static int MESSAGE_BIND_COLLECTIONS = 0X20001;
	
	private ListView collectionList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的收藏");
		setContentView(R.layout.activity_listview_new);
		collectionList = (ListView) findViewById(R.id.custom_list);
		initData();
	}

	private List<CollectionItem> collections;
	private void initData() {
		// Without network the no_network text is posted with code 65537 and no request is made, so
		// the list stays empty.
		if (!isNetWorkAvailable()) {
			handler.obtainMessage(
					65537,
					getResources().getString(R.string.no_network))
					.sendToTarget();
		} else {
			RequestServerManager.asyncRequest(0,
					new RequestCollectionList(MyCollectionsActivity.this,
							"1", new RequestFinishCallback<CollectionListResult>() {

								@Override
								public void onFinish(CollectionListResult t) {
									// A failed result is dropped silently; collections keeps its
									// previous value and no bind message is posted.
									if (t.isSucceed()) {
										collections = t.getCollections();
										handler.sendEmptyMessage(MESSAGE_BIND_COLLECTIONS);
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
		case MESSAGE_BIND_COLLECTIONS:
			// A new adapter is built on every bind and replaces the old one, which is how the
			// reload after deleteOrder shows the updated list.
			collectionList.setAdapter(new CollectionListAdapter(this, collections, myHandler));
			break;
		default:
			break;
		}
		return false;
	}
	
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
				// obj is cast before the switch, so every message sent to myHandler must carry a
				// String or null, or the cast throws.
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
				new RequestEnsureReservation(this, shopid, "-2", new RequestFinishCallback<RequestResult>() {
					@Override
					public void onFinish(RequestResult t) {
						// On success the server description is posted and the list is fetched
						// again; on failure only the description is posted.
						if (t.isSucceed()) {
							handler.obtainMessage(65537, t.getDescription()).sendToTarget(); 
							initData();
						} else {
							handler.obtainMessage(65537, t.getDescription()).sendToTarget();
						}
					}

				}));
	}
}
