/*
 * Shows a tabbed list of zero-price offers, one swipeable page per category, with pull-down to
 * reload and pull-up to load the next page. loadDiyList fills listDiyClasses, and AdpDiyPager
 * builds one cached Col per tab from it. Each Col fetches a page on a worker thread and posts the
 * result to handler, which merges it into that Col's list on the main thread. The title-bar button
 * opens ZeroBuyPost. It sends the user through Login first when nobody is signed in, and onResume
 * shows the button only to qualifying users.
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
import com.mirodor.aimeishow.bean.ZeroBuyBean;
import com.mirodor.aimeishow.bean.ZeroClassBean;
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

/**
 * 
 * @类名 ZeroBuy
 * @介绍  0元购
 *
 */
public class ZeroBuy extends BaseActivity implements View.OnClickListener {

	/**
	 * Message codes that Col.append's worker thread posts to handler; msg.obj always carries the
	 * Col that asked.
	 */
	private static final int WHAT_LOAD_CLASS_OK = 1;
	private static final int WHAT_APPEND_ARTICLE_OK = 2;
	private static final int WHAT_APPEND_ARTICLE_FAIL = 3;

	private TabPageIndicator indicator;
	private ViewPager vp;
	/**
	 * Tab categories backing both pager and indicator; list order fixes each tab's position and
	 * thus its key in cols.
	 */
	private List<ZeroClassBean> listDiyClasses = new ArrayList<ZeroClassBean>();
	private List<ZeroClassBean> tmpDiyClasses;
	private AdpDiyPager adpPager;
	private SharedPreferences sp;

	/**
	 * Col per tab position, kept so a page swiped away and back reuses its view and loaded rows
	 * instead of fetching again.
	 */
	private HashMap<Integer, Col> cols = new HashMap<Integer, Col>();

	private PullToRefreshListView listView;
    private String profession = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stops setup when BaseActivity's isAppKilled flag is set, so no views or adapters are
		// bound.
		if (isAppKilled)
			return;

		// 去掉activity的标题按钮
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.lo_diyfind_home, 0);

		setTitleString("0元抢");
		showRightButton(0, "我要发布", this);
		// The "<uid>_hairer" preferences are opened only if someone is logged in at creation;
		// otherwise sp stays null and onResume treats the stored type as empty.
		if (StoredData.getThis().getLoginInfo() != null) {
			sp = getSharedPreferences( StoredData.getThis().getLoginInfo()
					.getUid() + "_hairer", Context.MODE_PRIVATE);
		}
		vp = (ViewPager) findViewById(R.id.pager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);

		adpPager = new AdpDiyPager();
		vp.setAdapter(adpPager);
		// The indicator is bound after the pager has its adapter, because it reads tab titles
		// through it.
		indicator.setViewPager(vp);
		loadDiyList();

	}

	 @Override
		protected void onResume() {
			super.onResume();
			if (sp != null) {
					profession = sp.getString("type", "");
				}
			// The button stays only when logged in, group id is at least 8 and a non-empty "type"
			// is stored; otherwise it is hidden even though onCreate showed it.
			boolean isHairer = StoredData.getThis().isLogin() && StoredData.getThis().getLoginInfo().getGid() >= 8 && !"".equals(profession);

			if (isHairer) {
				showRightButton(0, "我要发布", this);
			} else {
				hideRightButton();
			}
			
		}
	//模拟数据
	public void loadDiyList() {
		// Builds three fixed categories, appends them and notifies both pager and indicator so
		// tabs rebuild; each call appends again, so a second call would duplicate tabs.
		tmpDiyClasses = new ArrayList<ZeroClassBean>();
		 tmpDiyClasses.add(new ZeroClassBean("meifa","美发0元抢"));
		 tmpDiyClasses.add(new ZeroClassBean("zhuangjia","妆甲0元抢"));
		 tmpDiyClasses.add(new ZeroClassBean("meirong","美容0元抢"));

		listDiyClasses.addAll(tmpDiyClasses);
		adpPager.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
		tmpDiyClasses = null;
	}

	/**
	 * Runs on the main thread, so list and adapter changes from worker results happen here; both
	 * handled codes fall through to the shared cleanup at the end.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			Col col;
			switch (msg.what) {
			case WHAT_APPEND_ARTICLE_OK:
				col = (Col) msg.obj;
				// Page 1 means a refresh, so old rows are dropped before the new ones are added.
				if (col.nextPage == 1)
					col.listArticles.clear();
				// An empty page means nothing more to load: nextPage is left unchanged, so the
				// next pull-up requests the same page again, and break still reaches the cleanup.
				if (col.tmpArticles.size() == 0) {
					col.adpArticles.notifyDataSetChanged();
					UIHelper.showToast("已全部加载!");
					break;
				}

				col.listArticles.addAll(col.tmpArticles);
				col.adpArticles.notifyDataSetChanged();
				if (col.nextPage == 1)
					col.lv.getRefreshableView().setSelection(0);
				// Example: refresh sets nextPage to 1, page 1 arrives with rows, the list is
				// cleared, filled and scrolled to top, nextPage becomes 2, and the next pull-up
				// asks for page 2.
				col.nextPage++;
				break;
			case WHAT_APPEND_ARTICLE_FAIL:
				break;
			default:
				// Unknown codes return before the cleanup, since their obj is not a Col.
				return;
			}

			col = (Col) msg.obj;
			col.tmpArticles = null;
			// Clears the per-request buffer and stops the pull-to-refresh indicator on success,
			// empty page and failure alike.
			col.lv.onRefreshComplete();
		}
	};

	/**
	 * Pages come from listDiyClasses; each page view is the Col's list view, created and first
	 * loaded on demand.
	 */
	class AdpDiyPager extends PagerAdapter {
		private Context context = ZeroBuy.this;

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the list view itself as the page key, so identity comparison
			// suffices.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return listDiyClasses.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return listDiyClasses.get(position).getClassname();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ZeroClassBean diyCls = listDiyClasses.get(position);
			Col col = cols.get(position);
			// Only the first creation for a position starts a load; later re-instantiation re-adds
			// the cached view with its rows.
			if (col == null) {
				col = new Col(diyCls.getClassid(), diyCls.getClassname());
				col.refresh();
				cols.put(position, col);
			}
			container.addView(col.lv, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			return col.lv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, which
			// the cols cache keeps cheap.
			return POSITION_NONE;
		}
	}

	/**
	 * Holds one category's list view, adapter, loaded rows and paging position; it also handles
	 * clicks inside rows through OnInnerClickListener.
	 */
	private class Col implements OnInnerClickListener {
		/** Contents */
		boolean isInitialized = false;
		List<ZeroBuyBean> listArticles = new ArrayList<ZeroBuyBean>();
		List<ZeroBuyBean> tmpArticles;
		/**
		 * 1-based page number for the next request; handler increments it only after a non-empty
		 * page.
		 */
		int nextPage = 1;

		String classId;
		String colTitle;
		PullToRefreshListView lv;
		ZeroBuyItem adpArticles;

		public Col(String classId, String colTitle) {
			this.classId = classId;
			this.colTitle = colTitle;
			/** Init UI */
			lv = (PullToRefreshListView) getLayoutInflater().inflate(
					R.layout.common_ptrlist, null);
			lv.getRefreshableView().setDivider(new ColorDrawable(0xBAC6C4C4));
			lv.getRefreshableView().setDividerHeight(1);
			// Pull-down calls refresh and pull-up calls append, both defined below.
			lv.setOnRefreshListener(refreshListener2);
			adpArticles = new ZeroBuyItem(ZeroBuy.this,
					listArticles, this);
			lv.setAdapter(adpArticles);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int location, long id) {
					// Subtracts one because the pull-to-refresh list counts its leading header row
					// in the click position.
					ZeroBuyBean articleBean = listArticles.get(location - 1);
					Intent intent = new Intent(ZeroBuy.this, ZerobuyDetails.class);
					intent.putExtra("zerobuyItem", articleBean);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			});

		}

		/**
		 * Resetting to page 1 makes handler clear the old rows when the result arrives.
		 */
		void refresh() {
			nextPage = 1;
			append();
		}

		void append() {
			UIHelper.showProDialog(ZeroBuy.this, "");
			Thread t = new Thread() {
				@Override
				public void run() {
					// The worker fills tmpArticles through getZeroBuyList before posting, and
					// handler reads the buffer only after the message arrives.
					tmpArticles = new ArrayList<ZeroBuyBean>();
					ShowService.Result rst = ShowServiceImpl.getThis().getZeroBuyList(
							tmpArticles, classId, nextPage);
					// The progress dialog is dismissed from the worker thread before the result is
					// posted, whether or not the request succeeded.
					UIHelper.dismissProDialog();
					Message msg = handler.obtainMessage(
							WHAT_APPEND_ARTICLE_OK, Col.this);
					// Only a result accepted by checkAvailable is posted as OK; anything else
					// posts FAIL, which keeps the rows and nextPage as they were.
					if (ShowService.checkAvailable(rst))
						handler.sendMessage(msg);
					else
						handler.sendMessage(handler.obtainMessage(
								WHAT_APPEND_ARTICLE_FAIL, Col.this));
				}
			};
			t.start();
		}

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

		@Override
		public void onInnerClick(View v, int position) {
			// Uses position unshifted, unlike the item click above, because the adapter supplies
			// it; opens the poster's user space.
			ZeroBuyBean hairer =listArticles.get(position);
			Intent intent = new Intent(ZeroBuy.this, UserSpace.class);
			UserSpace.initParams(intent, hairer.getUid(), hairer.getGid(),
					hairer.getUsername(), hairer.getUserImg());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:
			// A logged-out user goes to Login with request code 0 first; onActivityResult
			// continues to the post screen.
			if (!StoredData.getThis().isLogin()) {
				startActivityForResult(new Intent(this,
						Login.class),0);
				return;
			}
			startActivity(new Intent(this,ZeroBuyPost.class));
			break;

		default:
			break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled login returns without opening the post screen.
		if (resultCode == RESULT_CANCELED)
			return;

		switch (requestCode) {
		case 0:
			startActivity(new Intent(this,ZeroBuyPost.class));
			break;

		default:
			break;
		}
	}
}
