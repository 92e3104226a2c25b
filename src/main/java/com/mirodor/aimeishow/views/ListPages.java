/*
 * Pager adapter behind the order, evaluation and balance lists. It creates one pull-to-refresh
 * list per tab and keeps it for the adapter's lifetime. Each page loads on a worker thread,
 * storing the rows under a lock, and posts what 1000 (or 1001 on failure) with the page to the
 * screen's handler. show must then run on the main thread to merge and display the rows.
 * Subclasses supply the handler, the request name, extra parameters per tab and how an item
 * becomes a displayed row.
 */
package com.mirodor.aimeishow.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.adapter.CoinAdapter;
import com.mirodor.aimeishow.bean.FilterItem;
import com.mirodor.aimeishow.service.ShowService.Result;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.session.AppSession;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单、评价、余额列表的页:每个页签一页可上下拉的列表(下拉重读,上拉读下一页)。
 * 页的数据由工作线程读(old/&lt;action&gt;,带 uid、offset),以 1000 交给界面的 handler,
 * 界面把它按页号存起,切换页签时再发一次。
 */
abstract class ListPages extends PagerAdapter {
	final Activity activity;
	private final List tabs;
	/**
	 * Shown pages are put here by page index in show; the map is shared with the screen that
	 * passed it in.
	 */
	private final Map cache;
	/**
	 * Pages are created once per position and never removed, so rows and list state survive
	 * swiping a page out of view.
	 */
	private final SparseArray<Page> pages = new SparseArray<Page>();

	ListPages(Activity activity, List tabs, Map cache) {
		this.activity = activity;
		this.tabs = tabs;
		this.cache = cache;
	}

	/** 界面的 handler(收 1000 显示一页,1001 失败,1 操作成功) */
	abstract Handler handler();

	/** 读列表的请求名 */
	abstract String action();

	/** 请求参数(名,值...),uid 与 offset 之外 */
	abstract Object[] params(FilterItem tab);

	/** 一行显示的 {title, info} */
	abstract JSONObject row(JSONObject item);

	/** 点了一行 */
	void onRowClick(Page page, JSONObject item) {
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return ((FilterItem) tabs.get(position)).getName();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Page page = pages.get(position);
		// Only a newly created page loads on its own. A page coming back into view re-adds its
		// existing list view.
		if (page == null) {
			page = new Page(position, (FilterItem) tabs.get(position));
			pages.put(position, page);
			page.load(false);
		}
		container.addView(page.lv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return page.lv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged rebuild every page view. Because pages are
		// cached, that only re-adds the same list views.
		return POSITION_NONE;
	}

	/** 操作后各页重读 */
	void reloadAll() {
		for (int i = 0; i < pages.size(); i++) {
			// Each created page reloads from offset 0; positions not yet visited stay unloaded.
			pages.valueAt(i).load(false);
		}
	}

	/** 对一行的操作(如确认、验证):成功发 1,失败发 1001,obj 为该页,note 为回答的提示 */
	void act(final Page page, final String action, final Object... kv) {
		new Thread() {
			@Override
			public void run() {
				JSONObject[] out = new JSONObject[1];
				Result rst = ShowServiceImpl.getThis().request(action, out, kv);
				// note is set from failText for both outcomes, before the message is sent, so the
				// handler can read it.
				page.note = ShowServiceImpl.failText(rst);
				handler().obtainMessage(rst.resultCode == Result.RST_OK ? 1 : 1001, page).sendToTarget();
			}
		}.start();
	}

	static long uid() {
		// A user who is not logged in is sent as uid 0.
		return AppSession.getInstance().isLoggedIn() ? AppSession.getInstance().getAccount().getId() : 0;
	}

	/** 一个页签的列表 */
	class Page implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
		final int index;
		final FilterItem tab;
		final List<JSONObject> items = new ArrayList<JSONObject>();
		private final List<Object> rows = new ArrayList<Object>();
		final PullToRefreshListView lv;
		private final CoinAdapter adapter;
		/** 工作线程读到、还没显示的 */
		private List<JSONObject> loaded;
		/**
		 * True when loaded should be added after the current items, false when it should replace
		 * them.
		 */
		private boolean append;
		String note;

		Page(int index, FilterItem tab) {
			this.index = index;
			this.tab = tab;
			lv = (PullToRefreshListView) activity.getLayoutInflater().inflate(R.layout.common_ptrlist, null);
			// BOTH enables pull-down to reload and pull-up to load more.
			lv.setMode(Mode.BOTH);
			lv.getRefreshableView().setDivider(new ColorDrawable(0xffcccccc));
			lv.getRefreshableView().setDividerHeight(1);
			adapter = new CoinAdapter(activity, rows);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(this);
			lv.setOnRefreshListener(this);
		}

		void load(final boolean more) {
			// The offset is computed on the calling thread before the worker starts. For a refresh
			// it is 0; for more it is the current row count, so 30 rows on screen asks from offset
			// 30.
			final int offset = more ? items.size() : 0;
			new Thread() {
				@Override
				public void run() {
					List<Object> kv = new ArrayList<Object>();
					kv.add("uid");
					kv.add(uid());
					kv.add("offset");
					kv.add(offset);
					// uid and offset always come first, followed by the subclass's name/value
					// pairs.
					for (Object o : params(tab)) {
						kv.add(o);
					}
					JSONObject[] out = new JSONObject[1];
					Result rst = ShowServiceImpl.getThis().request(action(), out, kv.toArray());
					if (rst.resultCode == Result.RST_OK) {
						List<JSONObject> got = new ArrayList<JSONObject>();
						JSONArray data = out[0].optJSONArray("data");
						// A missing data array gives an empty list, which still replaces the rows
						// on a refresh.
						for (int i = 0; data != null && i < data.length(); i++) {
							got.add(data.optJSONObject(i));
						}
						// The lock pairs loaded with append, so show never sees one from a newer
						// load and the other from an older one.
						synchronized (Page.this) {
							loaded = got;
							append = more;
						}
						// The page itself is the message object so the handler knows which tab's
						// rows to show.
						handler().obtainMessage(1000, Page.this).sendToTarget();
					} else {
						note = ShowServiceImpl.failText(rst);
						handler().obtainMessage(1001, Page.this).sendToTarget();
					}
				}
			}.start();
		}

		/** 主线程:显示(再发时只重显) */
		void show() {
			synchronized (this) {
				// Data is taken only once: loaded is cleared afterwards, so showing the same page
				// again just redraws its current rows.
				if (loaded != null) {
					if (!append) {
						items.clear();
					}
					items.addAll(loaded);
					loaded = null;
				}
			}
			cache.put(index, this);
			rows.clear();
			// Display rows are rebuilt from all items each time, so rows always matches items one
			// to one.
			for (JSONObject item : items) {
				rows.add(row(item));
			}
			adapter.notifyDataSetChanged();
			// Ends the pull indicator whether the load was a refresh or a load-more.
			lv.onRefreshComplete();
		}

		void done() {
			// Ends the pull indicator without touching the rows.
			lv.onRefreshComplete();
		}

		ListPages owner() {
			return ListPages.this;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list position includes header views added by the pull-to-refresh list, so they
			// are subtracted. With one header, position 1 is item 0, and a click on the header
			// itself is ignored.
			int i = position - lv.getRefreshableView().getHeaderViewsCount();
			if (i >= 0 && i < items.size()) {
				onRowClick(this, items.get(i));
			}
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			load(false);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			load(true);
		}
	}
}
