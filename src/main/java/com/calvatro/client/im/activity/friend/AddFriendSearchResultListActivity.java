/*
 * Runs a user search for the "search_str" extra and lists the matches, and a tapped entry opens
 * FriendInformationActivity. search() starts RequestSearchUser. Its callback only stores the
 * result in friends and posts MESSAGE_BIND_SEARCH_RESULT, and the overridden handler then builds
 * SearchFriendAdapter and binds it. Because of this order, friends is set before the list has any
 * rows to tap. Empty input and request failures are reported as text under code 65537.
 */
package com.calvatro.client.im.activity.friend;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.FriendItem;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.FriendListResult;
import com.calvatro.base.net.specialrequest.RequestSearchUser;
import com.calvatro.client.adapter.SearchFriendAdapter;
import com.mirodor.hairfamily.R;

import java.util.List;

public class AddFriendSearchResultListActivity extends BaseActivity {

	private List<FriendItem> friends;
	private static final int MESSAGE_BIND_SEARCH_RESULT = 0x20001;
	private static final int MESSAGE_FINISH_THIS = 0x20002;
	private ListView searchList;
	private SearchFriendAdapter adapter;
	private String searchStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("搜索结果");
		setContentView(R.layout.activity_listview_new);
		searchList = (ListView) findViewById(R.id.custom_list);
		searchStr = getIntent().getExtras().getString("search_str", "");
		searchList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dataBundle = new Bundle();
				dataBundle.putString("uid",
						friends.get(position).getFriendId());
				// type tells FriendInformationActivity which mode to show: it is 1 only when
				// getIs_friend() is exactly "1", so a null flag or a value such as "0" gives 0.
				int type = 0;
				if (friends.get(position).getIs_friend() != null
						&& friends.get(position).getIs_friend().equals("1")) {
					type = 1;
				}
				dataBundle.putInt("type", type);
				baseStartActivity(
						FriendInformationActivity.class, true);
			}
		});
		search();
	}

	private void search() {
		// An empty query posts the empty_str text and leaves the screen at once, since there is
		// nothing to search for.
		if (TextUtils.isEmpty(searchStr)) {
			handler.obtainMessage(
					65537,
					getResources().getString(R.string.empty_str))
					.sendToTarget();
			onBackPressed();
		} else {
			if (!isNetWorkAvailable()) {
				handler.obtainMessage(
						65537,
						getResources().getString(R.string.no_network))
						.sendToTarget();
				// With no network the screen stays open with an empty list, and friends remains
				// null.
				return;
			}
			RequestServerManager
					.asyncRequest(0, new RequestSearchUser(this,
							searchStr, "1",
							new RequestFinishCallback<FriendListResult>() {

								@Override
								public void onFinish(
										FriendListResult result) {
									// On failure friends is left unchanged and only the server's
									// description is posted.
									if (result.isSucceed()) {
										friends = result.getFriends();
										handler.sendEmptyMessage(MESSAGE_BIND_SEARCH_RESULT);
									} else {
										handler.obtainMessage(
												65537,
												result.getDescription())
												.sendToTarget();
									}
								}
							}));
		}
	}

	/**
	 * The base handler gets the first look at every message; for its own codes this override
	 * returns false after acting.
	 */
	protected boolean handler(Message msg) {
		if (super.handler(msg)) {
			return true;
		}
		switch (msg.what) {
		case MESSAGE_BIND_SEARCH_RESULT:

			adapter = new SearchFriendAdapter(this, friends);
			searchList.setAdapter(adapter);
			break;

		case MESSAGE_FINISH_THIS:
			onBackPressed();
			break;
		}
		return false;
	}

}
