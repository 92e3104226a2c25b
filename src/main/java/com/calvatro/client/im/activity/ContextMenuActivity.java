/*
 * Long-press menu with copy and delete. A tap sets the result code for the chosen action, returns
 * the starting intent with its message extras as data, and closes the menu.
 */
package com.calvatro.client.im.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.mirodor.hairfamily.R;

import external.feiyangweilai.easemob.easeui.ui.EaseChatFragment;

/**
 * 消息长按菜单：复制、删除。extras: type（消息类型）、message；结果码为所选操作，data带回message
 */
public class ContextMenuActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.context_menu_for_text);
		findViewById(R.id.copy).setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click not on copy counts as delete; only the copy and delete views have this
		// listener.
		setResult(v.getId() == R.id.copy ? EaseChatFragment.RESULT_CODE_COPY : EaseChatFragment.RESULT_CODE_DELETE,
				getIntent());
		finish();
	}
}
