/*
 * Shows a balance details screen built on the same pager and hidden-indicator setup as the
 * evaluation list, but with a BalancePagerAdapter and a single all filter. onCreate sets the title
 * and binds the adapter to the pager. It then calls loadFilters, which needs both the adapter and
 * the indicator in place. onCheckedChanged maps one of three button ids to a page index and
 * forwards any data held for it to the handler before moving the indicator. The right button leads
 * to ZeroBuyPost, through Login when logged out.
 */
package com.mirodor.aimeishow.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.mirodor.aimeishow.session.Account;
import com.mirodor.aimeishow.session.AppSession;
import com.mirodor.aimeishow.bean.FilterItem;
import com.mirodor.aimeishow.bean.OrderState;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.views.usercenter.Login;
import com.mirodor.hairfamily.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZOrderBalanceList extends BaseActivity implements OnClickListener,
		OnCheckedChangeListener {
	private List<FilterItem> filterItems;
	private TabPageIndicator indicator;// 指示器
	private ViewPager pager;// 页面
	SharedPreferences prefs;
	List<FilterItem> tabItems = new ArrayList<FilterItem>();
	private BalancePagerAdapter pagerAdapter;

	HashMap pendingData = new HashMap();

	private String keyword = "";
	String tag = "";
	private OrderState userInfo = new OrderState();
	private int selectedTab = 0;
	private Account account = AppSession.getInstance().getAccount();

	/**
	 * Only one filter, id -1, so tabItems holds a single entry after the first call. The adapter
	 * and indicator must exist first.
	 */
	public void loadFilters() {
		filterItems = new ArrayList<FilterItem>();
		filterItems.add(new FilterItem("-1", "全部"));

		tabItems.addAll(filterItems);
		pagerAdapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
		filterItems = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Anything but a cancel, such as a finished login for request 0, continues to the post
		// screen.
		if (resultCode == RESULT_CANCELED)
			return;

		switch (requestCode) {
		case 0:
			startActivity(new Intent(this, ZeroBuyPost.class));
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only three ids are mapped. button_four or any other id falls to index 0.
		int i = 0;

		{
			if (checkedId == R.id.button_one)
				i = 0;
			else if (checkedId == R.id.button_two)
				i = 1;
			else if (checkedId == R.id.button_three)
				i = 2;
		}
		// Data held under the boxed index goes to the handler as message 1000 before the indicator
		// moves.
		if (pendingData.containsKey(i)) {
			Message msg = handler.obtainMessage(1000, pendingData.get(i));
			handler.sendMessage(msg);
		}
		indicator.setCurrentItem(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:
			if (!AppSession.getInstance().isLoggedIn())
				startActivityForResult(new Intent(this, Login.class), 0);
			else
				startActivity(new Intent(this, ZeroBuyPost.class));
			break;
		}
	}

	Handler handler = new BalanceHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When skipInit is set, the whole view setup, including loadFilters, is skipped.
		if (!skipInit) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentLayout(R.layout.lo_orderlist, 0);
			setTitleText("余额详情");

			// Per-user preferences file from the user id plus _hairer. It is left null without a
			// user.
			if (AppSession.getInstance().getUser() != null)
				prefs = getSharedPreferences(AppSession.getInstance().getUser().getId()
						+ "_hairer", Context.MODE_PRIVATE);

			pager = (ViewPager) findViewById(R.id.pager);
			indicator = (TabPageIndicator) findViewById(R.id.indicator);
			// Kept hidden, yet bound to the pager so setCurrentItem can still switch pages.
			indicator.setVisibility(View.GONE);
			pagerAdapter = new BalancePagerAdapter(this);
			pager.setAdapter(pagerAdapter);
			indicator.setViewPager(pager);

			loadFilters();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
