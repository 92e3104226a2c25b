/*
 * Lists the chat groups fetched from the server and opens ChatActivity as a group chat when a
 * group is tapped.
 */
package com.calvatro.client.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvatro.base.BaseActivity;
import com.calvatro.client.adapter.GroupAdapter;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.mirodor.hairfamily.R;

import java.util.List;

/**
 * 群聊列表：我所在的群，点开进入群聊
 */
public class GroupsActivity extends BaseActivity {

	private ListView groupListView;
	private List<EMGroup> grouplist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("群聊");
		setContentView(R.layout.em_fragment_groups);
		groupListView = (ListView) findViewById(R.id.group_list);
		// 从服务器取群在自己的线程上，取到后在主线程显示
		new Thread(new Runnable() {
			public void run() {
				// The server call blocks, so it runs off the main thread; the list and its adapter
				// are set back on the main thread.
				final List<EMGroup> groups = EMGroupManager.getInstance().getGroupsFromServer();
				runOnUiThread(new Runnable() {
					public void run() {
						grouplist = groups;
						groupListView.setAdapter(new GroupAdapter(GroupsActivity.this, R.layout.em_row_group, grouplist));
					}
				});
			}
		}).start();
		// The listener is attached before the groups arrive, but taps can only happen once the
		// adapter is set, because the list shows nothing until then.
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 进入群聊
				Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
				// chatType 2 marks a group chat; userId carries the group id and userName the
				// group name, which ChatActivity uses as its title.
				intent.putExtra("chatType", 2);
				intent.putExtra("userId", grouplist.get(position).getGroupId());
				intent.putExtra("userName", grouplist.get(position).getGroupName());
				startActivity(intent);
			}
		});
	}
}
