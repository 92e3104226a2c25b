/*
 * Shows tabs of pull-to-refresh article lists, one tab per class fetched from ShowServiceImpl.
 * onCreate wires the ViewPager to the tab indicator, then loadDiyList fetches the classes on a
 * worker thread and the handler merges them in and refreshes the tabs. The pager adapter builds
 * one Col per tab the first time it is shown; the Col loads its pages on worker threads and hands
 * each result to the same handler, with itself as the message object. Worker threads write only
 * the tmp lists, which the handler merges into the displayed lists and then clears.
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
import com.mirodor.aimeishow.adapter.AskQuestionItem;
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

public class AskQuestion extends BaseActivity implements View.OnClickListener {

	/**
	 * Handler message codes: the class list arrived, a page of articles arrived, or a page request
	 * failed.
	 */
	private static final int 
	WHAT_LOAD_CLASS_OK = 1
	, WHAT_APPEND_ARTICLE_OK = 2
	, WHAT_APPEND_ARTICLE_FAIL = 3;
	
	private ViewPager vp;
	private TabPageIndicator indicator;
	private AdpDiyPager adpPager;
	private PullToRefreshListView listView;
	
	/**
	 * tmpDiyClasses is filled by the loadDiyList worker thread, then merged into listDiyClasses by
	 * the handler and set back to null.
	 */
	private List<DiyClassBean> listDiyClasses = new ArrayList<DiyClassBean>()
	, tmpDiyClasses;
	
	/**
	 * Col objects cached by pager position, so a tab's rows and page cursor survive when the pager
	 * removes and re-adds its view.
	 */
	private HashMap<Integer, Col> cols = new HashMap<Integer, Col>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		if (!isAppKilled)
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.lo_diyfind_home, 0);
			setTitleString("精彩问问");
			showRightButton(0, "我要发布", this);
			vp = (ViewPager) findViewById(R.id.pager);
			indicator = (TabPageIndicator) findViewById(R.id.indicator);
			
			adpPager = new AdpDiyPager();
			vp.setAdapter(adpPager);
			indicator.setViewPager(vp);
				
			loadDiyList();
		}
	}
	
	/**
	 * Fetches the classes off the main thread; WHAT_LOAD_CLASS_OK is posted only when the result
	 * passes checkAvailable, so on a failed first load the dialog closes and the pager has no
	 * tabs.
	 */
	public void loadDiyList()
	{
		UIHelper.showProDialog(AskQuestion.this, "");
		
		new Thread() {
			public void run() 
			{
				tmpDiyClasses = new ArrayList<DiyClassBean>();
				
				ShowService.Result rst = ShowServiceImpl.getThis().getDIYClassList(
						tmpDiyClasses);

				UIHelper.dismissProDialog();
				
				if (ShowService.checkAvailable(rst))
				{
					handler.sendEmptyMessage(WHAT_LOAD_CLASS_OK);
				}
			}
			
		}.start();
	}
	
	/**
	 * Created while the activity is constructed, so messages are handled on that thread; every
	 * change to the displayed lists happens here.
	 */
	private Handler handler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			
			switch(msg.what)
			{
			case WHAT_LOAD_CLASS_OK:
				// Appending and then notifying both the pager and the indicator is what makes the
				// tabs appear and the visible pages get instantiated.
				listDiyClasses.addAll(tmpDiyClasses);
				adpPager.notifyDataSetChanged();
				indicator.notifyDataSetChanged();
				
				tmpDiyClasses = null;
				
				break;
			case WHAT_APPEND_ARTICLE_OK:
			case WHAT_APPEND_ARTICLE_FAIL:
			{
				Col col = (Col) msg.obj;
				
				if (msg.what == WHAT_APPEND_ARTICLE_OK)
				{
					if (col.nextPage == 1)
						col.listArticles.clear();
					
					// An empty page leaves nextPage unchanged, so the next pull-up asks for the
					// same page again.
					if (col.tmpArticles.size() == 0)
					{
						col.adpArticles.notifyDataSetChanged();
						UIHelper.showToast("已全部加载!");
					}
					else
					{
						// Example: after refresh nextPage is 1; a page of 10 articles clears the
						// old rows, adds the 10, scrolls to the top and moves nextPage to 2, so
						// the next pull-up requests page 2.
						col.listArticles.addAll(col.tmpArticles);
						col.adpArticles.notifyDataSetChanged();
						if (col.nextPage == 1)
							col.lv.getRefreshableView().setSelection(0);
						
						col.nextPage ++;
					}
				}
				
				// Runs for success and failure alike, so the pull indicator always stops; on
				// failure the rows and nextPage stay as they were.
				col.tmpArticles = null;
				col.lv.onRefreshComplete();
				
				break;
			}
			}
		}
	};
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
			case R.id.btnRight:
				// Posting requires login; without it Login opens with request code 0 and
				// onActivityResult continues to ZeroBuyPost.
				if(!StoredData.getThis().isLogin()){
					startActivityForResult(new Intent(AskQuestion.this,Login.class), 0);
				}else{
					AskQuestion.this.startActivity(new Intent(AskQuestion.this, ZeroBuyPost.class));
				}
				break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// A non-zero result code means the login screen did not return RESULT_CANCELED.
		if (resultCode != 0)
		{
			switch (requestCode){
			case 0:
				AskQuestion.this.startActivity(new Intent(AskQuestion.this, ZeroBuyPost.class));
				break;
			}
		}
	}  
	
	// One pager page: the paged article list of a single class
	private class Col
	{
		boolean isInitialized = false;
		List<DiyArticleBean> listArticles = new ArrayList<DiyArticleBean>()
		, tmpArticles;
		AskQuestionItem adpArticles;
		
		int nextPage = 1, classId;
		PullToRefreshListView lv;
		String colTitle;
		
		private PullToRefreshBase.OnRefreshListener2< ListView > refreshListener2 = new PullToRefreshBase.OnRefreshListener2< ListView >(){

			@Override
			public void onPullDownToRefresh( PullToRefreshBase< ListView > refreshView )
			{
				refresh();
			}

			@Override
			public void onPullUpToRefresh( PullToRefreshBase< ListView > refreshView )
			{
				append();
			}
		};
		
		public Col(int vClassId, String vColTitle)
		{
			classId = vClassId;
			colTitle = vColTitle;
			
			lv = (PullToRefreshListView) getLayoutInflater().inflate(R.layout.common_ptrlist, null);
			lv.getRefreshableView().setDivider(new ColorDrawable(0xBAC6C4C4));
			lv.getRefreshableView().setDividerHeight(1);
			
			lv.setOnRefreshListener(refreshListener2);
			adpArticles = new AskQuestionItem(AskQuestion.this, listArticles);
			
			lv.setAdapter(adpArticles);
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
					int location, long id) 
		        {
					// The adapter-view position is taken as one past the article's index in
					// listArticles.
					DiyArticleBean articleBean = listArticles.get(location -1);
					
					Intent intent =new Intent(AskQuestion.this, PostRecruitDetails.class);
					intent.putExtra("imgUri", articleBean.getThumb());
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		}
		
		void refresh()
		{
			nextPage = 1;			
			append();			
		}
		
		void append()
		{
			UIHelper.showProDialog(AskQuestion.this, "");
			
			new Thread()
			{
				public void run()
				{
					tmpArticles = new ArrayList<DiyArticleBean>();
					
					ShowService.Result rst = ShowServiceImpl.getThis().getDIYArticleList(
						tmpArticles
						, classId
						, nextPage);
					
					UIHelper.dismissProDialog();
					
					// The message carries this Col so the shared handler knows which tab to
					// update; on failure the same message is sent with the FAIL code.
					Message msg = handler.obtainMessage(WHAT_APPEND_ARTICLE_OK, Col.this);
					
					if (ShowService.checkAvailable(rst))
					{
						handler.sendMessage(msg);
					}
					else
					{
						msg.what = WHAT_APPEND_ARTICLE_FAIL;
						handler.sendMessage(msg);
					}
				}
			}.start();
		}
	};
	
	class AdpDiyPager extends PagerAdapter
	{
		private Context context = AskQuestion.this;
				
		public AdpDiyPager() {}
		
		@Override
		public boolean isViewFromObject(View view, Object object) 
		{
			return view == object;
		}
		
		@Override
		public int getCount() 
		{
			return listDiyClasses.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) 
		{
			return listDiyClasses.get(position).getClassname();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) 
		{
			// A Col is built and refreshed only the first time a position is shown; later calls
			// reuse the cached one, so returning to a tab does not refetch.
			DiyClassBean diyCls = listDiyClasses.get(position);
			Col col = cols.get(position);
			if (col == null)
			{
				col = new Col(diyCls.getClassid(), diyCls.getClassname());			
				col.refresh();
				
				cols.put(position, col);
			}
			
			container.addView(col.lv
					, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));			
			return col.lv;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) 
		{
			container.removeView((View) object);
		}
	
		@Override
		public int getItemPosition(Object object) {
			// Every page counts as gone on notifyDataSetChanged, so after the class list loads all
			// pages are rebuilt from the cached Cols.
			return POSITION_NONE;
		}
	}

	
}
