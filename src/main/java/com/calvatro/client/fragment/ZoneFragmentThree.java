/*
 * Friend list page. onCreateView builds a ListView and requests the friend list; accept decides
 * which results go into friends, and the count is reported through Num. filter then copies into
 * shown the friends whose name contains the search text from setStr. shown is the list the adapter
 * displays, so filter refills it in place and notifies the adapter, and item clicks read the
 * friend from the same list. setStr may run before the view exists; filter then skips the notify,
 * and the text applies once the friends arrive.
 */
package com.calvatro.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvatro.base.entity.FriendItem;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.FriendListResult;
import com.calvatro.base.net.specialrequest.RequestFriendList;
import com.calvatro.client.adapter.SearchFriendAdapter;
import com.calvatro.client.im.activity.friend.FriendInformationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友：全部好友。搜索框的文字按名字过滤；好友数通过 Num 报给页面标题
 */
public class ZoneFragmentThree extends Fragment {

	public interface Num {
		void num(int num);
	}

	private Num num;
	/**
	 * Starts empty, which filter treats as no filter.
	 */
	private CharSequence str = "";
	private ListView listView;
	private final List<FriendItem> friends = new ArrayList<FriendItem>();
	private final List<FriendItem> shown = new ArrayList<FriendItem>();
	private SearchFriendAdapter adapter;

	public void setNum(Num num) {
		this.num = num;
	}

	public void setStr(CharSequence str) {
		this.str = str == null ? "" : str;
		filter();
	}

	/**
	 * 本页显示哪些好友（子类按类别）
	 */
	protected boolean accept(FriendItem friend) {
		// Keeps every friend; subclasses override this to keep one kind.
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		adapter = new SearchFriendAdapter(getActivity(), shown);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), FriendInformationActivity.class);
				intent.putExtra("uid", shown.get(position).getFriendId());
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
		RequestServerManager.asyncRequest(0, new RequestFriendList(getActivity(), 0,
				new RequestFinishCallback<FriendListResult>() {
					@Override
					public void onFinish(FriendListResult result) {
						if (result.isSucceed() && result.getFriends() != null) {
							friends.clear();
							for (FriendItem f : result.getFriends()) {
								if (accept(f)) {
									friends.add(f);
								}
							}
							if (num != null) {
								num.num(friends.size());
							}
							filter();
						}
					}
				}));
		return listView;
	}

	private void filter() {
		shown.clear();
		String key = str.toString().trim();
		for (FriendItem f : friends) {
			// Case-sensitive substring match: key "li" keeps "Xiaoli" but not "Li". Friends with
			// no name show only while the key is empty.
			if (key.isEmpty() || (f.getFriendName() != null && f.getFriendName().contains(key))) {
				shown.add(f);
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
