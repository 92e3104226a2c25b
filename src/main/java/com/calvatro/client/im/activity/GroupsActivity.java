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
		grouplist = EMGroupManager.getInstance().getGroupsFromServer();
		groupListView.setAdapter(new GroupAdapter(this, R.layout.em_row_group, grouplist));
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 进入群聊
				Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
				intent.putExtra("chatType", 2);
				intent.putExtra("userId", grouplist.get(position).getGroupId());
				intent.putExtra("userName", grouplist.get(position).getGroupName());
				startActivity(intent);
			}
		});
	}
}
