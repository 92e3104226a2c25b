/*
 * Base screen: onCreate hides the action bar's home icon and title, shows the custom_title_bar
 * view and ties its back label to onBackPressed, while the handler field forwards each message to
 * the overridable handler method. Navigation helpers build intents through createIntent, which
 * attaches dataBundle once and then clears it.
 */
package com.calvatro.base;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvatro.base.enviroment.Environment;
import com.calvatro.client.widget.CustomToast;
import com.mirodor.hairfamily.R;

/**
 * 界面基类：自定义标题栏（返回、标题、右侧按钮）、消息处理与页面跳转
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * 显示msg.obj文字的消息
	 */
	public static final int MESSAGE_TOAST = 65537;

	/**
	 * Built on the main thread, so messages posted from worker threads run handler on the UI
	 * thread; its boolean result is ignored here.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handler(msg);
		}
	};

	/**
	 * 下次跳转时随Intent传递的数据
	 */
	protected Bundle dataBundle;

	protected View actionBarView;

	protected TextView title;

	protected TextView backTv;

	protected Button rightBtn;

	protected ImageButton addBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires a theme with an action bar; otherwise getActionBar returns null and these calls
		// throw.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.custom_title_bar);
		actionBarView = actionBar.getCustomView();
		title = (TextView) actionBarView.findViewById(R.id.title_text);
		backTv = (TextView) actionBarView.findViewById(R.id.title_back);
		rightBtn = (Button) actionBarView.findViewById(R.id.rightTextBtn);
		backTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * 处理消息，已处理时返回true
	 */
	protected boolean handler(Message msg) {
		// A null obj shows as the text "null", since String.valueOf is used.
		if (msg.what == MESSAGE_TOAST) {
			CustomToast.makeText(this, String.valueOf(msg.obj), 2000L).show();
			return true;
		}
		return false;
	}

	public boolean isNetWorkAvailable() {
		return Environment.getInstance().isNetworkAvailable();
	}

	/**
	 * Overloads Activity.setTitle(CharSequence) for String arguments only, and throws if called
	 * before onCreate has found the title view.
	 */
	public void setTitle(String text) {
		title.setText(text);
	}

	public void setTitleBg(int colorId) {
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(colorId)));
	}

	/**
	 * 跳转到cls，带上dataBundle；finish为true时关闭当前页
	 */
	public void baseStartActivity(Class<?> cls, boolean finish) {
		startActivity(createIntent(cls));
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		if (finish) {
			finish();
		}
	}

	public void baseStartActivityForResult(Class<?> cls, int requestCode) {
		startActivityForResult(createIntent(cls), requestCode);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Example: set dataBundle, open A, then open B; A gets the extras and B none, since the field
	 * is cleared after first use.
	 */
	private Intent createIntent(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		if (dataBundle != null) {
			intent.putExtras(dataBundle);
			dataBundle = null;
		}
		return intent;
	}
}
