/*
 * Shows a list screen whose four pages are switched by a segmented radio group in the title rather
 * than by the tab strip, which is hidden. onCreate reads the share and user ids from the intent,
 * labels the four radio buttons, binds a FilterPagerAdapter to the pager and then calls
 * loadFilters to fill tabItems. Picking a radio button maps it to a page index, forwards any data
 * held for that index to the handler, then moves the indicator bound to the pager. The right
 * button goes to ZeroBuyPost, through Login first when no one is logged in.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.mirodor.aimeishow.session.Account;
import com.mirodor.aimeishow.session.AppSession;
import com.mirodor.aimeishow.bean.FilterItem;
import com.mirodor.aimeishow.bean.OrderState;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.utils.SegmentedRadioGroup;
import com.mirodor.aimeishow.views.usercenter.Login;
import com.mirodor.hairfamily.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZEvaluateList extends BaseActivity implements OnClickListener,
		OnCheckedChangeListener {
	private List<FilterItem> filterItems;
	private TabPageIndicator indicator;// 指示器
	private ViewPager pager;// 页面
	SharedPreferences prefs;
	List<FilterItem> tabItems = new ArrayList<FilterItem>();
	private FilterPagerAdapter pagerAdapter;

	HashMap pendingData = new HashMap();

	private String keyword = "";
	String tag = "";
	private OrderState userInfo = new OrderState();
	private int selectedTab = 0;
	private Account account = AppSession.getInstance().getAccount();

	long shareId = 0;
	long userId = 0;

	/**
	 * Builds the filter tabs: id -1 for all, then 3, 2 and 1, the same codes ZOrderEvaluate stores
	 * for its good, middle and bad rating. The adapter and indicator must already exist, so this
	 * runs at the end of onCreate. A second call would append the four items to tabItems again.
	 */
	public void loadFilters() {
		filterItems = new ArrayList<FilterItem>();
		filterItems.add(new FilterItem("-1", "全部"));
		filterItems.add(new FilterItem("3", "好评"));
		filterItems.add(new FilterItem("2", "中评"));
		filterItems.add(new FilterItem("1", "差评"));

		tabItems.addAll(filterItems);
		pagerAdapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
		filterItems = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than a cancel counts as success, so a finished login (request 0 from
		// onClick) continues to the post screen.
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
		// An id that matches no button leaves index 0. For example, button_three gives 2.
		int i = 0;

		{
			if (checkedId == R.id.button_one)
				i = 0;
			else if (checkedId == R.id.button_two)
				i = 1;
			else if (checkedId == R.id.button_three)
				i = 2;
			else if (checkedId == R.id.button_four)
				i = 3;
		}
		// pendingData keys are boxed ints, so i matches Integer keys. Held data goes out as
		// message 1000 before the page switches.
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

	/**
	 * Built with this activity when the object is constructed, before onCreate runs.
	 */
	Handler handler = new EvaluateListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When skipInit is set, no views are set up and loadFilters is not called.
		if (!skipInit) {
			// Requested before the layout is set, because Android only accepts window features
			// before content is added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentLayout(R.layout.lo_evaluatelist, 0);

			Intent intent = getIntent();
			// Both ids fall back to 0 when the extra is absent.
			shareId = intent.getLongExtra("share_id", 0);
			userId = intent.getLongExtra("uid", 0);

			setTitleLayout(R.layout.seg_four);

			SegmentedRadioGroup group = (SegmentedRadioGroup) findViewById(R.id.segment_text);
			group.setOnCheckedChangeListener(this);
			((RadioButton) group.findViewById(R.id.button_one)).setText(" 全部  ");
			((RadioButton) group.findViewById(R.id.button_two)).setText(" 好评 ");
			((RadioButton) group.findViewById(R.id.button_three))
					.setText(" 中评 ");
			((RadioButton) group.findViewById(R.id.button_four)).setText(" 差评 ");

			// Per-user preferences file named from the user id plus _hairer. It stays null when
			// there is no user.
			if (AppSession.getInstance().getUser() != null)
				prefs = getSharedPreferences(AppSession.getInstance().getUser().getId()
						+ "_hairer", Context.MODE_PRIVATE);

			pager = (ViewPager) findViewById(R.id.pager);
			indicator = (TabPageIndicator) findViewById(R.id.indicator);
			// The strip stays hidden, and the radio group's handler drives page changes through
			// setCurrentItem.
			indicator.setVisibility(View.GONE);
			pagerAdapter = new FilterPagerAdapter(this);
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
