/*
 * Shows coin exchange listings as swipeable tabs, one per exchange class, and each tab holds its
 * own pull-to-refresh list. loadDiyList fills the fixed class list, and the pager adapter builds
 * or reuses a Col for each tab position. Each Col fetches pages on a background thread and hands
 * the result to the shared handler, which merges it into that Col's list on the main thread. The
 * top-right publish button stays visible only for logged-in members whose group id is at least 8
 * and whose stored profession is set. Tapping it opens the post screen, going through login first
 * when needed.
 */
package com.mirodor.aimeishow.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.adapter.ZeroBuyItem;
import com.mirodor.aimeishow.bean.CoinExchangeClassBean;
import com.mirodor.aimeishow.bean.ZeroBuyBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.views.usercenter.Login;
import com.mirodor.aimeishow.views.usercenter.UserSpace;
import com.mirodor.hairfamily.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoinExchange extends BaseActivity implements View.OnClickListener {

	/**
	 * Tab source for the pager adapter; the page count and titles come straight from it.
	 */
	private List<CoinExchangeClassBean> listDiyClasses = new ArrayList<CoinExchangeClassBean>();
	/**
	 * Col cache keyed by tab position, so a page that is destroyed and re-instantiated reuses its
	 * list view and loaded items instead of fetching page 1 again.
	 */
	private HashMap<Integer, Col> cols = new HashMap<Integer, Col>();

	private ViewPager vp;
	private TabPageIndicator indicator;
	private AdpDiyPager adpPager;
	private List<CoinExchangeClassBean> tmpDiyClasses;
	private SharedPreferences sp;
	/**
	 * Profession read from the per-user "_hairer" preferences; an empty value keeps the publish
	 * button hidden.
	 */
	private String profession = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled) { return; }

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lo_diyfind_home, 0);


		setTitleString("金币兑换");
		// Shown here unconditionally; onResume runs afterwards and hides it again unless the
		// member qualifies.
		showRightButton(0, "我要发布", this);
		
		// sp is created only when login info exists at creation; if nobody was logged in then, it
		// stays null and onResume leaves profession at its last value, initially empty.
		if (StoredData.getThis().getLoginInfo() != null) {
			sp = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_hairer", MODE_PRIVATE);
		}
		
		vp = (ViewPager) findViewById(R.id.pager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		adpPager = new AdpDiyPager();
		vp.setAdapter(adpPager);
		indicator.setViewPager(vp);


		loadDiyList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (sp != null) {
			profession = sp.getString("type", "");
		}
		
		// All three conditions must hold, e.g. a logged-in member with gid 8 but no stored "type"
		// gets the button hidden.
		boolean isHairer = StoredData.getThis().isLogin() &&
			StoredData.getThis().getLoginInfo().getGid() >= 8 &&
			!"".equals(profession);
		
	    if (isHairer) {
			showRightButton(0, "我要发布", this);
	    }else{
	    	hideRightButton();
	    }
		
		
	}


	/**
	 * Serves one page per entry of listDiyClasses, each page being the pull-to-refresh list of the
	 * matching Col.
	 */
	class AdpDiyPager extends PagerAdapter {
		private Context context = CoinExchange.this;

		public AdpDiyPager() {

		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return listDiyClasses.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return listDiyClasses.get(position).getClassName();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			CoinExchangeClassBean diyCls = listDiyClasses.get(position);
			// The first visit to a position creates the Col and starts its first load; later
			// visits only re-attach the cached list view.
			Col col = cols.get(position);
			if (col == null) {
				col = new Col(diyCls.getClassId(), diyCls.getClassName());
				col.refresh();
				cols.put(position, col);
			}
			// The list view itself is the page key, which isViewFromObject compares by identity
			// and destroyItem removes.
			container.addView(col.lv, new ViewGroup.LayoutParams(-1, -1));
			return col.lv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Makes every page count as changed on notifyDataSetChanged, so the pager
			// re-instantiates pages after the tab list grows; the cached Cols keep this from
			// reloading data.
			return POSITION_NONE;
		}

	}

	/**
	 * Each call appends the three fixed classes, so a second call would list each tab twice. Both
	 * notifications are needed: the adapter rebuilds the pages and the indicator redraws its tab
	 * titles.
	 */
	public void loadDiyList() {
		tmpDiyClasses = new ArrayList<CoinExchangeClassBean>();
		tmpDiyClasses.add(new CoinExchangeClassBean("mf", "美发兑换"));
		tmpDiyClasses.add(new CoinExchangeClassBean("zj", "妆甲兑换"));
		tmpDiyClasses.add(new CoinExchangeClassBean("mr", "美容兑换"));
	

		listDiyClasses.addAll(tmpDiyClasses);
		adpPager.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
		tmpDiyClasses = null;
	}

	/**
	 * One tab's list state. nextPage is the page the next append requests, and tmpArticles carries
	 * a fetched page from the worker thread to the handler, which reads it through the Col passed
	 * in the message.
	 */
	private class Col implements OnInnerClickListener {
		String classId;
		String colTitle;
		PullToRefreshListView lv;
		ZeroBuyItem adpArticles;
		boolean isInitialized = false;
		List<ZeroBuyBean> listArticles = new ArrayList<ZeroBuyBean>();
		List<ZeroBuyBean> tmpArticles;
		int nextPage = 1;

		public Col(String classId, String colTitle) {
			this.classId = classId;
			this.colTitle = colTitle;
			lv = (PullToRefreshListView) getLayoutInflater().inflate(R.layout.common_ptrlist, null);
			lv.getRefreshableView().setDivider(new ColorDrawable(0xBAC6C4C4));
			lv.getRefreshableView().setDividerHeight(1);
			lv.setOnRefreshListener(refreshListener2);
			adpArticles = new ZeroBuyItem(CoinExchange.this, listArticles, this);
			lv.setAdapter(adpArticles);
			// The clicked position is shifted down by one before indexing listArticles, so a tap
			// reported at location 3 opens listArticles.get(2).
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int location,
						long arg3) {
                    //跳转到帖子详情
    				ZeroBuyBean articleBean = listArticles.get(location - 1);
    				Intent intent = new Intent(CoinExchange.this, ZerobuyDetails.class);
    				intent.putExtra("zerobuyItem", articleBean);
    				startActivity(intent);
    				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		}

		/**
		 * Resetting nextPage to 1 makes the handler clear the old items before adding the fetched
		 * page and scroll back to the top.
		 */
		void refresh() {
			nextPage = 1;
			append();
		}

		/**
		 * Requests page nextPage for this class. Only the handler advances nextPage, after a
		 * non-empty page arrives, so a failed or empty fetch leaves it in place for a retry.
		 */
		void append() {
			UIHelper.showProDialog(CoinExchange.this, "");
			new Thread() {
				@Override
				public void run() {
					tmpArticles = new ArrayList<ZeroBuyBean>();
					ShowService.Result rst = ShowServiceImpl.getThis().getZeroBuyList(tmpArticles, classId, nextPage);
					UIHelper.dismissProDialog();
					
					if (ShowService.checkAvailable(rst)) {
						handler.sendMessage(handler.obtainMessage(WHAT_APPEND_ARTICLE_OK, Col.this));
					} else {
						handler.sendMessage(handler.obtainMessage(WHAT_APPEND_ARTICLE_FAIL, Col.this));
					}
				}
			}.start();
		}

		/**
		 * A pull down restarts from page 1; a pull up loads the next page.
		 */
		private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refresh();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				append();
			}
		};

		/**
		 * Opens the poster's user space for the row whose inner view was tapped; unlike the row
		 * click, this position indexes listArticles directly.
		 */
		@Override
		public void onInnerClick(View v, int position) {
			ZeroBuyBean hairer = listArticles.get(position);
			Intent intent = new Intent(CoinExchange.this, UserSpace.class);
			UserSpace.initParams(intent, hairer.getUid(), hairer.getGid(), hairer.getUsername(), hairer.getUserImg());
			startActivity(intent);
		}
	}

	private static final int WHAT_LOAD_CLASS_OK = 1;
	private static final int WHAT_APPEND_ARTICLE_OK = 2;
	private static final int WHAT_APPEND_ARTICLE_FAIL = 3;
	/**
	 * Runs on the thread that created the activity, so list and adapter changes happen there and
	 * not on the loading threads.
	 */
	private Handler handler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			// The base dispatch only calls handleMessage, which is not overridden, so all handling
			// happens in the switch below.
			super.dispatchMessage(msg);
			Col col;
			switch(msg.what){
			case WHAT_APPEND_ARTICLE_OK:
				col = (Col) msg.obj;
				if (col.nextPage == 1) 	col.listArticles.clear();
				// An empty page means nothing more to load. The adapter is still notified, which
				// matters after a refresh has cleared the list, and nextPage is not advanced.
				if (col.tmpArticles.size() == 0) {
					col.adpArticles.notifyDataSetChanged();
					UIHelper.showToast("已全部加载!");
				} else {
					col.listArticles.addAll(col.tmpArticles);
					col.adpArticles.notifyDataSetChanged();
					if (col.nextPage == 1) {
						col.lv.getRefreshableView().setSelection(0);
					}
					// E.g. after page 1 arrives with items, nextPage becomes 2, the page the next
					// pull up requests.
					col.nextPage++;
				}
			// Reached on failure and also by falling through from the success case, so every fetch
			// drops tmpArticles and ends the pull-to-refresh animation.
			case WHAT_APPEND_ARTICLE_FAIL:
				col = (Col) msg.obj;
				col.tmpArticles = null;
				col.lv.onRefreshComplete();
			}
		}
		
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnRight:
			if (!StoredData.getThis().isLogin()) {
				startActivityForResult(new Intent(this, Login.class), 0);
			} else {
				//发布
				startActivity(new Intent(this, CoinExchangePost.class));
			}
			break;
		}
	}

	/**
	 * A non-cancelled return from the login started in onClick leads straight to the post screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_CANCELED)
			return;
		
		switch (requestCode) {
		case 0://登录请求
			startActivity(new Intent(this, CoinExchangePost.class));
			break;

		default:
			break;
		}
	}

}
