/*
 * Chat screen. Its title is userName, or userId when the name is missing or empty, and it hosts a
 * ChatFragment that gets all intent extras as arguments. Results from the message long-press menu
 * are passed on to that fragment.
 */
package com.calvatro.client.im.activity;

import android.content.Intent;
import android.os.Bundle;

import com.calvatro.base.BaseActivity;
import com.mirodor.hairfamily.R;

import external.feiyangweilai.easemob.easeui.ui.EaseChatFragment;

/**
 * 聊天页面，承载ChatFragment。extras: userId、userName（可无）、userAvatar（可无）、chatType（可无，2群聊）
 */
public class ChatActivity extends BaseActivity {

	private ChatFragment chatFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		String userId = getIntent().getStringExtra("userId");
		String userName = getIntent().getStringExtra("userName");
		setTitle(userName != null && userName.length() > 0 ? userName : userId);
		// After recreation the fragment manager has already restored the fragment, so it is looked
		// up rather than added again, which would stack a second copy.
		if (savedInstanceState == null) {
			chatFragment = new ChatFragment();
			chatFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.chat_container, chatFragment).commit();
		} else {
			chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.chat_container);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 长按菜单由本页面打开，结果交给聊天fragment
		if (requestCode == EaseChatFragment.REQUEST_CODE_CONTEXT_MENU) {
			// Results for other request codes stay with the activity.
			chatFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
