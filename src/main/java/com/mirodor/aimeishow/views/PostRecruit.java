/*
 * Lists recruitment articles in tabs, one tab per article class. The class list is fetched on a
 * worker thread, then the handler adds it and refreshes both pager and tab strip. Each page is a
 * Col with its own pull-to-refresh list and page counter, cached by position, which fetches its
 * first page when first built. Article fetches also report through the handler, which merges a
 * page and ends the pull. The right button requires login before it opens ZeroBuyPost.
 */
package com.mirodor.aimeishow.views;

import android.content.Context;
import android.content.Intent;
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
import com.mirodor.aimeishow.adapter.PostRecruitItem;
import com.mirodor.aimeishow.bean.DiyArticleBean;
import com.mirodor.aimeishow.bean.DiyClassBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.views.usercenter.Login;
import com.mirodor.hairfamily.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostRecruit extends BaseActivity implements View.OnClickListener {
	private ViewPager vp;

	private TabPageIndicator indicator;

	private AdpDiyPager adpPager;

	private List<DiyClassBean> listDiyClasses = new ArrayList<DiyClassBean>();

	private PullToRefreshListView listView;

	private static final int WHAT_LOAD_CLASS_OK = 1;

	private static final int WHAT_APPEND_ARTICLE_OK = 2;

	private static final int WHAT_APPEND_ARTICLE_FAIL = 3;

	/**
	 * Page position to column; keeps each tab's list and paging state when the pager destroys its
	 * view.
	 */
	private HashMap<Integer, Col> cols = new HashMap<Integer, PostRecruit.Col>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isAppKilled) {
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lo_diyfind_home, 0);
		setTitleString("发布招聘");
		showRightButton(0, "我要发布", this);
		vp = (ViewPager) findViewById(R.id.pager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		adpPager = new AdpDiyPager();
		vp.setAdapter(adpPager);
		indicator.setViewPager(vp);
		loadDiyList();
	}

	/**
	 * Filled on the worker thread and consumed by the handler, which then sets it to null.
	 */
	private List<DiyClassBean> tmpDiyClasses;

	public void loadDiyList() {
		UIHelper.showProDialog(this, "");
		new Thread() {
			@Override
			public void run() {
				tmpDiyClasses = new ArrayList<DiyClassBean>();
				ShowService.Result rst = ShowServiceImpl.getThis().getDIYClassList(
						tmpDiyClasses);
				UIHelper.dismissProDialog();
				// On failure no message is sent, so the dialog closes and the pager stays empty.
				if (ShowService.checkAvailable(rst)) {
					handler.sendEmptyMessage(WHAT_LOAD_CLASS_OK);
				}
			}
		}.start();
	}

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			Col col;
			switch (msg.what) {
				case WHAT_LOAD_CLASS_OK:
					listDiyClasses.addAll(tmpDiyClasses);
					// 1,通知页面库,有数据改变
					adpPager.notifyDataSetChanged();
					// 2,通知tab页面库,有数据改,接下来会根据数据去刷新tab页
					indicator.notifyDataSetChanged();
					// 3,置空临时存储的集合
					tmpDiyClasses = null;
					break;

				case WHAT_APPEND_ARTICLE_OK:
					col = (Col) msg.obj;
					// 如果下一页的数等于1,就是刷新数据，先清除缓存的数据
					if (col.nextPage == 1) {
						col.listArticles.clear();
					}
					/**
					 * 1,如果采集到的数据为空,提示已加载全部 2,如果数据不为空
					 * (1)把采集到的临时数据添加到主集合中 (2)通知PullToRefreshListView 数据改变
					 * (3)如果是刷新的情况下,默认让列表定位到最顶端 (4)设置下一页页数为当前页数+1
					 */
					if (col.tmpArticles.size() == 0) {// 如果临时集合的长度为0,说明没有下一页数据
						col.adpArticles.notifyDataSetChanged();
						UIHelper.showToast("已全部加载!");
					} else {// 如果采集到的数据不为空,添加到列表
						col.listArticles.addAll(col.tmpArticles);
						col.adpArticles.notifyDataSetChanged();
						if (col.nextPage == 1) {
							col.lv.getRefreshableView().setSelection(0);
						}
						col.nextPage += 1;
					}
					// 继续执行下面的收尾处理
				case WHAT_APPEND_ARTICLE_FAIL:
					col = (Col) msg.obj;
					col.tmpArticles = null;
					col.lv.onRefreshComplete();
					break;
				default:
					break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnRight:
				if (!StoredData.getThis().isLogin()) {
					Intent i = new Intent(this, Login.class);
					startActivityForResult(i, 0);
				} else {
					startActivity(new Intent(this, ZeroBuyPost.class));
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				// Request 0 is the login screen; any result other than canceled counts as logged
				// in and opens the post screen.
				case 0:
					startActivity(new Intent(this, ZeroBuyPost.class));
					break;
			}
		}
	}

	class AdpDiyPager extends PagerAdapter {
		private Context context = PostRecruit.this;

		public AdpDiyPager() {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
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
			Col col;
			DiyClassBean diyCls = listDiyClasses.get(position);
			// Builds and fetches a column only the first time its position is shown; later calls
			// reattach the cached list view.
			col = cols.get(position);
			if (col == null) {
				col = new Col(diyCls.getClassid(), diyCls.getClassname());
				col.refresh();
				cols.put(position, col);
			}

			container.addView(col.lv, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			return col.lv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Makes the pager rebuild every page on notifyDataSetChanged, which is how newly
			// loaded classes appear.
			return POSITION_NONE;
		}
	}

	private class Col {
		/**
		 * nextPage and classId are read by the fetch thread in append; nextPage 1 tells the
		 * handler to replace the rows.
		 */
		int nextPage, classId;
		List<DiyArticleBean> listArticles;
		String colTitle;
		boolean isInitialized;
		PullToRefreshListView lv;
		PostRecruitItem adpArticles;
		List<DiyArticleBean> tmpArticles;

		public Col(int classId, String colTitle) {
			isInitialized = false;
			listArticles = new ArrayList<DiyArticleBean>();
			nextPage = 1;
			this.classId = classId;
			this.colTitle = colTitle;
			lv = (PullToRefreshListView) getLayoutInflater().inflate(
					R.layout.common_ptrlist, null);

			lv.getRefreshableView()
					.setDivider(new ColorDrawable(0xBAC6C4C4));
			lv.getRefreshableView().setDividerHeight(1);
			// refreshListener2 is a field initializer, so it is already set when this constructor
			// body runs.
			lv.setOnRefreshListener(refreshListener2);
			adpArticles = new PostRecruitItem(PostRecruit.this, listArticles);
			lv.setAdapter(adpArticles);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int location, long id) {
					// The clicked position counts one row ahead of the articles, so position 1 is
					// article index 0.
					DiyArticleBean articleBean = listArticles.get(location - 1);
					Intent intent = new Intent(PostRecruit.this,
							PostRecruitDetails.class);
					intent.putExtra("imgUri", articleBean.getThumb());
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);

				}
			});
		}

		void refresh() {
			// Resetting to 1 makes the handler clear the old rows before adding the new ones.
			nextPage = 1;
			append();
		}

		void append() {
			UIHelper.showProDialog(PostRecruit.this, "");
			new Thread() {
				public void run() {
					// The result list is handed to the handler through this field on the column.
					tmpArticles = new ArrayList<DiyArticleBean>();
					ShowService.Result rst = ShowServiceImpl.getThis().getDIYArticleList(
							tmpArticles, classId, nextPage);
					UIHelper.dismissProDialog();
					// A failed request sends the FAIL message, which only ends the pull.
					Message msg = handler.obtainMessage(WHAT_APPEND_ARTICLE_OK,
							Col.this);
					if (ShowService.checkAvailable(rst)) {
						handler.sendMessage(msg);
					} else {
						msg.what = WHAT_APPEND_ARTICLE_FAIL;
						handler.sendMessage(msg);
					}
				}
			}.start();
		}

		PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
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

	}
}
