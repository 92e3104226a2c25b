/*
 * Shows a two-tab screen that swaps two XiubaFragmentNew instances (built with 1 and 2) inside the
 * R.id.content container, above a ViewPager of category pages loaded from the server. onCreate
 * adds the first tab's fragment and wires the search and send buttons. When the network is up it
 * then requests the category list asynchronously. The callback splits the items into
 * XiubaFragmentOne pages of up to four and only then installs the pager adapter. Category pages
 * call back through update, which stores the chosen type id in typeid and forwards it to the tab
 * that position marks as showing.
 */
package com.calvatro.client.hairstyleshow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloudfocus.yzbsdk.YZBSdk;
import com.cloudfocus.yzbsdk.YZBSdkFactory;
import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.FenleiItem;
import com.calvatro.base.enviroment.Environment;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.FenleiListResult;
import com.calvatro.base.net.specialrequest.RequestFenleiList;
import com.calvatro.client.fragment.XiubaFragmentNew;
import com.calvatro.client.fragment.XiubaFragmentOne;
import com.calvatro.client.widget.CustomToast;
import com.mirodor.hairfamily.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements XiubaFragmentOne.Update so each category page built in the request callback can
 * report a selection back to this activity.
 */
public class XiuBaFragmentActivity extends BaseActivity implements View.OnClickListener, XiubaFragmentOne.Update {

	private ViewPager viewPager;
	private TextView zhiboTv, huifangTv;
	private View zhiboV, huifangV;

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;

	/**
	 * fragmentNew is the first tab (constructed with 1) and xiubaFragmentNew the second
	 * (constructed with 2); the second stays null until first clicked, and once added each is only
	 * hidden or shown, never removed.
	 */
	private XiubaFragmentNew fragmentNew;
	private XiubaFragmentNew xiubaFragmentNew;

	private ImageView sendIv;
	private RelativeLayout search;

	private static final int REQUEST_CODE_PUBLISH_DYNAMIC = 1;

	private static final int SHOW_TOAST = 0x10001;

	private YZBSdk mYZBSdk;

	/**
	 * Holds the full category list; it stays null until the request succeeds, so the send button
	 * passes null to NewRecorderActivity if tapped before that or while offline.
	 */
	private List<FenleiItem> couponsList;

	private View oneView;
	private View twoView;

	/**
	 * Pages for the ViewPager, filled only in the request callback; MyPagerAdapter reads this list
	 * directly, so its order is the page order.
	 */
	List<XiubaFragmentOne> fragmentOnes = new ArrayList<>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiuba_fragment_layout);
		setTitle("秀吧");
		rightBtn.setVisibility(View.GONE);
		zhiboTv = (TextView) findViewById(R.id.zhibo);
		huifangTv = (TextView) findViewById(R.id.huifang);
		zhiboV = findViewById(R.id.zhibo_line);
		huifangV = findViewById(R.id.huifang_line);

		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// The first tab is added here and position starts at 0, so update can target fragmentNew
		// before any tab click.
		fragmentNew = new XiubaFragmentNew(1);
		fragmentTransaction.add(R.id.content, fragmentNew).commit();
		zhiboTv.setOnClickListener(this);
		huifangTv.setOnClickListener(this);
		mYZBSdk = YZBSdkFactory.getInstance().getYZBSdkInstance(this, "YOUR_YZB_APP_ID");
		mYZBSdk.registerApp("YOUR_YZB_APP_ID", "YOUR_YZB_APP_SECRET");

		oneView = this.findViewById(R.id.one);
		twoView = this.findViewById(R.id.two);

		viewPager = (ViewPager) findViewById(R.id.mViewPager);

		sendIv = (ImageView) findViewById(R.id.send_img);

		search = (RelativeLayout) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(XiuBaFragmentActivity.this, SearchXiuBaFragmentActivity.class);
				startActivity(intent);
			}
		});
		sendIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The cast succeeds on null, and fails at runtime with ClassCastException if the
				// list's class is not Serializable.
				intent.putExtra("couponsList",(Serializable)couponsList);
				intent.setClass(XiuBaFragmentActivity.this, NewRecorderActivity.class);
				startActivity(intent);

			}
		});

		// Offline, only a toast is shown: no request is made, so the pager never gets an adapter
		// and couponsList stays null.
		if (!isNetWorkAvailable()) {
			CustomToast.makeText(XiuBaFragmentActivity.this, getResources().getString(R.string.no_network), 3500L)
					.show();
		} else {

			RequestFenleiList requestFenleiList = new RequestFenleiList(XiuBaFragmentActivity.this,
					new RequestFinishCallback<FenleiListResult>() {

						@Override
						public void onFinish(FenleiListResult result) {
							if (result.isSucceed()) {
								couponsList = result.getCouponsList();
								// one pager page per group of four categories
								int num = (result.getCouponsList().size() + 3) / 4;

								for (int i = 0; i < num; i++) {
									List<FenleiItem> list = new ArrayList<>();
									XiubaFragmentOne one = new XiubaFragmentOne();

									// Each check keeps the index inside the list, so only the last
									// page can be short: with 10 items page 2 gets indices 8 and 9
									// and skips 10 and 11.
									if (i * 4 + 0 <= result.getCouponsList().size() - 1) {
										list.add(result.getCouponsList().get(i * 4 + 0));
									}

									if (i * 4 + 1 <= result.getCouponsList().size() - 1) {
										list.add(result.getCouponsList().get(i * 4 + 1));
									}

									if (i * 4 + 2 <= result.getCouponsList().size() - 1) {
										list.add(result.getCouponsList().get(i * 4 + 2));
									}

									if (i * 4 + 3 <= result.getCouponsList().size() - 1) {
										list.add(result.getCouponsList().get(i * 4 + 3));
									}

									one.set(list, XiuBaFragmentActivity.this);
									fragmentOnes.add(one);
								}
								// The adapter is set only after every page is built, since
								// getCount reads fragmentOnes.size().
								viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
								viewPager.setOnPageChangeListener(new ViewpageChange());
							} else {
								CustomToast.makeText(XiuBaFragmentActivity.this, result.getDescription(), 3500L).show();
							}
						}
					});

			RequestServerManager.asyncRequest(0, requestFenleiList);

		}
	}

	@Override
	public boolean isNetWorkAvailable() {
		return Environment.getInstance().isNetworkAvailable();
	}

	@Override
	public void onClick(View v) {
		// A fresh transaction per click; both existing tab fragments are hidden first so only the
		// chosen one is visible after show or add.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (fragmentNew != null) {
			fragmentTransaction.hide(fragmentNew);
		}

		if (xiubaFragmentNew != null) {
			fragmentTransaction.hide(xiubaFragmentNew);
		}

		switch (v.getId()) {
		case R.id.zhibo:
			// position records the visible tab for update: 0 for the first tab, 1 for the second.
			position = 0;
			zhiboTv.setTextColor(getResources().getColor(R.color.huifu));
			huifangTv.setTextColor(getResources().getColor(R.color.normal));
			zhiboV.setVisibility(View.VISIBLE);
			huifangV.setVisibility(View.INVISIBLE);

			if (fragmentNew == null) {
				fragmentNew = new XiubaFragmentNew(1);
				fragmentTransaction.add(R.id.content, fragmentNew);

			} else {
				fragmentTransaction.show(fragmentNew);

			}

			// Reapplies the last category chosen while the other tab was showing, so both tabs
			// follow the same typeid.
			if (typeid != null) {
				fragmentNew.setType_id(typeid);

			}

			// commitAllowingStateLoss lets the commit run even after the activity state has been
			// saved, at the cost of losing this change if that state is restored.
			fragmentTransaction.commitAllowingStateLoss();
			break;
		case R.id.huifang:
			position = 1;
			huifangTv.setTextColor(getResources().getColor(R.color.huifu));
			zhiboTv.setTextColor(getResources().getColor(R.color.normal));
			huifangV.setVisibility(View.VISIBLE);
			zhiboV.setVisibility(View.INVISIBLE);
			if (xiubaFragmentNew == null) {
				xiubaFragmentNew = new XiubaFragmentNew(2);
				fragmentTransaction.add(R.id.content, xiubaFragmentNew);
				if (typeid != null) {
					xiubaFragmentNew.setType_id(typeid);

				}

			} else {
				fragmentTransaction.show(xiubaFragmentNew);
				if (typeid != null) {
					xiubaFragmentNew.setType_id(typeid);
				}

			}
			fragmentTransaction.commitAllowingStateLoss();
			break;
		}
	}

	String typeid;
	int position = 0;

	@Override
	public void update(String type_id) {
		typeid = type_id;
		if (position == 0) {
			fragmentNew.setType_id(type_id);
		} else {
			xiubaFragmentNew.setType_id(type_id);
		}

	}

	/**
	 * Serves fragmentOnes by index; FragmentPagerAdapter keeps pages it has created in the
	 * FragmentManager instead of recreating them.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentOnes.get(position);
		}

		@Override
		public int getCount() {
			return fragmentOnes.size();
		}
	}

	class ViewpageChange implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Only pages 0 and 1 move the two indicator dots, oneView and twoView; any higher page
		 * leaves them unchanged.
		 */
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				oneView.setBackgroundResource(R.drawable.dot_focus);
				twoView.setBackgroundResource(R.drawable.dot_blur);
				break;
			case 1:
				twoView.setBackgroundResource(R.drawable.dot_focus);
				oneView.setBackgroundResource(R.drawable.dot_blur);
				break;

			default:
				break;
			}
		}

	}
}
