/*
 * Builds a tabbed browser of DIY article categories: the category list is loaded once on a worker
 * thread, then each tab is a pull-to-refresh list of that category's articles, loaded page by
 * page. Worker threads fill temporary lists and post a message, and the handler merges them on the
 * UI thread into the lists behind the adapters, so the temporary fields are shared between
 * threads. Each Col holds one tab's list view, adapter, articles and next page number and is
 * cached by tab position.
 */
package com.mirodor.aimeishow.views.beautyNews;

import android.content.Context;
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
import com.mirodor.aimeishow.adapter.AdpNewFindList;
import com.mirodor.aimeishow.bean.DiyArticleBean;
import com.mirodor.aimeishow.bean.DiyClassBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.hairfamily.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiyFindHome extends BaseActivity {
	private static final int WHAT_LOAD_CLASS_OK = 1;
	private static final int WHAT_APPEND_ARTICLE_OK = 2;
	private static final int WHAT_APPEND_ARTICLE_FAIL = 3;
	
	
	private ViewPager vp;
	private TabPageIndicator indicator;
	private AdpDiyPager adpPager;
	/**
	 * This list backs both the pager and the indicator titles, and only the handler appends to it.
	 */
	private List<DiyClassBean> listDiyClasses = new ArrayList<DiyClassBean>();
	/**
	 * loadDiyList's worker thread fills this list, which reaches the UI thread through
	 * WHAT_LOAD_CLASS_OK and is set back to null once merged.
	 */
	private List<DiyClassBean> tmpDiyClasses;
	/**
	 * Cols are created lazily in instantiateItem and never removed, so a tab's list view and
	 * loaded articles survive swiping away and back.
	 */
	private HashMap<Integer, Col> cols = new HashMap<Integer, DiyFindHome.Col>();
	
	
	private PullToRefreshListView listView;
	
	
	
	
	private Handler handler = new Handler() {
	
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {

			case WHAT_LOAD_CLASS_OK:
				listDiyClasses.addAll(tmpDiyClasses);
				adpPager.notifyDataSetChanged();
				indicator.notifyDataSetChanged();
				tmpDiyClasses = null;
				break;
			case WHAT_APPEND_ARTICLE_OK:
				Col col =(Col) msg.obj;
				
				// nextPage 1 means a refresh, so the old articles are dropped before the new page
				// is added, even when the new page is empty.
				if (col.nextPage == 1) {
					col.listArticles.clear();
				}
				// An empty page leaves nextPage unchanged, so the next pull-up asks for the same
				// page again.
				if (col.tmpArticles.size() == 0) {
					col.adpArticles.notifyDataSetChanged();
					UIHelper.showToast("已全部加载!");
				}
				else{
					col.listArticles.addAll(col.tmpArticles);
					col.adpArticles.notifyDataSetChanged();
					if (col.nextPage == 1) {
						col.lv.getRefreshableView().setSelection(0);
					}
					// After a refresh loads page 1, nextPage becomes 2 and the next pull-up
					// requests page 2.
					col.nextPage++;
				}					
				//继续执行下面的刷新完成处理
			case WHAT_APPEND_ARTICLE_FAIL:
				// Both success and failure end here, releasing the temporary list and stopping the
				// pull-to-refresh indicator.
				col =(Col) msg.obj;
				
				col.tmpArticles = null;
				col.lv.onRefreshComplete();
				
				break;
			}
		}


	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When isAppKilled is set, onCreate returns before any layout is set or any data is
		// loaded.
		if (isAppKilled) return;
			
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.lo_diyfind_home, 0);
		
		setTitleString("美发新发现");
		
		vp = (ViewPager) findViewById(R.id.pager);
		indicator = (TabPageIndicator)findViewById(R.id.indicator);
		
		adpPager = new AdpDiyPager();
		vp.setAdapter(adpPager);
        
        indicator.setViewPager(vp);
		
		
		loadDiyList();	
		
		
	}
	
	public void loadDiyList() {
		UIHelper.showProDialog(this, "");
		new Thread(){
			@Override
			public void run() {
				tmpDiyClasses = new ArrayList<DiyClassBean>();
				// On failure no message is sent, so the pager keeps zero tabs and nothing retries.
				ShowService.Result rst = ShowServiceImpl.getThis().getDIYClassList(tmpDiyClasses);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					handler.sendEmptyMessage(WHAT_LOAD_CLASS_OK);
				}
			}
		}.start();
	}
	
	
	class AdpDiyPager extends PagerAdapter {
        private Context context;

        public AdpDiyPager() {
            this.context = DiyFindHome.this;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
        	return view == object;
        }

        @Override
        public int getCount() {
            // Tabs appear only after WHAT_LOAD_CLASS_OK merges the loaded classes and notifies
            // this adapter.
            return listDiyClasses.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listDiyClasses.get(position).getClassname();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
        	DiyClassBean diyCls = listDiyClasses.get(position);
        	// The first visit to a position creates the Col and starts its page 1 load, and later
        	// visits reuse the cached list view.
        	Col col = cols.get(position);
        	
        	if (col == null) {
        		col = new Col(diyCls.getClassid(), diyCls.getClassname());
        		col.refresh();
        		
        		cols.put(position, col);
        	}
            
            
            container.addView(col.lv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            return col.lv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
        
        @Override
        public int getItemPosition(Object object) {
                // POSITION_NONE makes ViewPager treat every page as changed on
                // notifyDataSetChanged, so pages are rebuilt after the categories load while the
                // cached Col objects keep their data.
                return POSITION_NONE;
        }
	}	
	
	private class Col{
		int classId;
		String colTitle;
		PullToRefreshListView lv;
		boolean isInitialized = false;
		AdpNewFindList adpArticles;
		List<DiyArticleBean> listArticles = new ArrayList<DiyArticleBean>();
		List<DiyArticleBean> tmpArticles;
	
		/**
		 * 下一次要加载的页码
		 */
		int nextPage = 1;
		
		
		private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Col.this.refresh();						
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Col.this.append();
			}
		};
		
		public Col(int classId, String colTitle) {
			this.classId = classId;
			this.colTitle = colTitle;
			
			
			lv = (PullToRefreshListView) getLayoutInflater().inflate(R.layout.common_ptrlist, null);
			
			lv.getRefreshableView().setDivider(new ColorDrawable(0xbac6c4c4));
			lv.getRefreshableView().setDividerHeight(1);
			lv.setOnRefreshListener(refreshListener2);								
			adpArticles = new AdpNewFindList(DiyFindHome.this, listArticles);
			lv.setAdapter(adpArticles);

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
                    // Click positions are one ahead of listArticles, so location 1 maps to index
                    // 0.
                    DiyArticleBean articleBean =  listArticles.get(location - 1);
                    DiyArticleMain.show(DiyFindHome.this, articleBean.getUrl(), colTitle, articleBean.getTitle());
                }
			});
		}
		
				
		/**
		 * Paging is reset before fetching, and the handler relies on nextPage being 1 to clear the
		 * list and scroll to the top.
		 */
		void refresh() {
			nextPage = 1;	
			append();
		}
		
		void append() {
			UIHelper.showProDialog(DiyFindHome.this, "");
			new Thread(){
				public void run() {
					tmpArticles = new ArrayList<DiyArticleBean>();
					ShowService.Result rst = ShowServiceImpl.getThis().getDIYArticleList(tmpArticles, classId, nextPage);
                	UIHelper.dismissProDialog();
					// The message carries this Col as obj so the handler updates the right tab;
					// the same message is re-tagged as FAIL when the result is not available.
					Message msg = handler.obtainMessage(WHAT_APPEND_ARTICLE_OK, Col.this);
					
					if (ShowService.checkAvailable(rst)) {
							handler.sendMessage(msg);
					}
					else {
						msg.what = WHAT_APPEND_ARTICLE_FAIL;
						handler.sendMessage(msg);
					}
				};
			}.start();
		}
 
	}
	

}
