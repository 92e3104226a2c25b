/*
 * Main screen. It registers itself with the application object and replaces the action bar with a
 * custom bar holding a left menu and an account button. It then sets up three tabs backed by
 * fragments. transferTo decides which bar button shows for a page and is called here for the home
 * page. onCreate ends by logging into the chat server with the saved account when not already
 * logged in.
 */
package com.calvatro.client.hairstyleshow;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.calvatro.base.HairStyleShowApplication;
import com.calvatro.base.config.StringConfig;
import com.calvatro.base.enviroment.Environment;
import com.calvatro.base.sharedpreferences.ISetting;
import com.calvatro.base.utils.MD5Utils;
import com.calvatro.client.fragment.HomeFragment;
import com.calvatro.client.fragment.IndividualFragment;
import com.calvatro.client.im.activity.ConversationListFragment;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.mirodor.hairfamily.R;

/**
 * 主界面：首页、圈子、我的三个标签页，标题栏左侧为城市，右侧为账户按钮
 */
public class MainActivity extends FragmentActivity {

	public FragmentTabHost mTabHost;

	private View leftMenu;

	private View account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		HairStyleShowApplication.getInstance().setMainActivity(this);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.main_action_bar);
		View customView = actionBar.getCustomView();
		leftMenu = customView.findViewById(R.id.left_menu);
		account = customView.findViewById(R.id.account);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before addTab; tab fragments are placed in the standard tabcontent
		// container.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		addTab("home", R.string.tab_home, HomeFragment.class);
		addTab("zone", R.string.tab_zone, ConversationListFragment.class);
		addTab("individual", R.string.tab_individual, IndividualFragment.class);
		// Relies on leftMenu and account found above; run before them, it would fail on null
		// views.
		transferTo(StringConfig.CURRENT_PAGE.HOME);
		loginChat();
	}

	/**
	 * 从登录页进入时聊天服务器尚未登录：用保存的账号密码登录
	 */
	private void loginChat() {
		ISetting settings = HairStyleShowApplication.getInstance().getISetting();
		// Skips the login when a session is already live or no password was saved.
		if (EMChat.getInstance().isLoggedIn() || !settings.isSetted("pass_word")) {
			return;
		}
		// The chat account is "user_" plus the saved uid, and the password is the lower-cased
		// value MD5Utils.generatePassword gives for the saved password. Success and failure both
		// do nothing.
		EMChatManager.getInstance().login("user_" + settings.getString("uid"),
				MD5Utils.generatePassword(settings.getString("pass_word")).toLowerCase(),
				new EMCallBack() {
					@Override
					public void onSuccess() {
					}

					@Override
					public void onError(int code, String message) {
					}

					@Override
					public void onProgress(int progress, String status) {
					}
				});
	}

	private void addTab(String tag, int label, Class<?> fragment) {
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(getString(label)),
				fragment, null);
	}

	/**
	 * 切换标题栏到当前页：城市只在首页显示，账户按钮只在"我的"显示
	 */
	public void transferTo(StringConfig.CURRENT_PAGE page) {
		// Home shows only the city menu, the individual page only the account button, and any
		// other page hides both.
		leftMenu.setVisibility(page == StringConfig.CURRENT_PAGE.HOME ? View.VISIBLE : View.GONE);
		account.setVisibility(page == StringConfig.CURRENT_PAGE.INDIVIDUAL ? View.VISIBLE
				: View.GONE);
	}

	public boolean isNetWorkAvailable() {
		return Environment.getInstance().isNetworkAvailable();
	}
}
