package com.calvatro.client.im.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.mirodor.hairfamily.R;

/**
 * 聊天页面（暂为简单页面，只显示聊天对象）。extras: userId、userName（可无）、chatType（可无）
 */
public class ChatActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		String userId = getIntent().getStringExtra("userId");
		String userName = getIntent().getStringExtra("userName");
		String who = userName != null && userName.length() > 0 ? userName : userId;
		setTitle(who);
		((TextView) findViewById(R.id.chat_with)).setText(who);
	}
}
