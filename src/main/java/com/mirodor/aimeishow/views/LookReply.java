/*
 * Activity that shows replies in a pull-up list backed by ReplyAdapter. Loading starts once when
 * the screen is first built and again on each pull-up. Each load shows a progress toast and starts
 * a LookReplyLoader built with this activity. The list, pendingItems, page and handler are
 * package-private, so other classes in this package can reach them.
 */
package com.mirodor.aimeishow.views;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.adapter.ReplyAdapter;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.utils.ToastUtils;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看回复
 *
 */
public class LookReply extends BaseActivity implements OnRefreshListener<ListView>  {
	PullToRefreshListView listView;
	
	List<Object> replies = new ArrayList<Object>();
	/**
	 * Built when the activity is constructed, with this activity and the replies list, before
	 * onCreate runs.
	 */
	ReplyAdapter adapter = new ReplyAdapter(this, replies);
	
	List<Object> pendingItems = new ArrayList<Object>();
	
	private final int startPage = 1;
	/**
	 * Page counter that starts at startPage, which is 1.
	 */
	private int page = startPage;
	private final int pageSize = 2;
	
	Handler handler = new LookReplyHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initialized comes from BaseActivity, and all the setup below is skipped when it is
		// already true.
		if(!initialized){  
			
			setLayout(R.layout.common_ptrlist,0);		 
			setTitleText("查看回复");
	    
			
			listView= (PullToRefreshListView)contentView; 
			listView.setBackgroundColor(0xffffffff);
			// Pull-up only, so onRefresh is reached by pulling past the bottom of the list.
			listView.setMode(Mode.PULL_UP_TO_REFRESH);
			listView.setOnRefreshListener(this);
		   	
		   	ListView lv = listView.getRefreshableView();
			lv.setDivider(new ColorDrawable(0xffcccccc));
			// A height of 0 hides the divider colour set on the line above.
			lv.setDividerHeight(0);
			lv.setHeaderDividersEnabled(false);
			listView.setAdapter(adapter); 
		   	loadReplies();
		}
		
	}
	
	
	
	 
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		 
		loadReplies();
	}
	
	 
	
	private void loadReplies(){
		 
        // Progress is shown before the loader starts, so it is visible while the loader works.
        ToastUtils.showProgress(this, "");
		
		new LookReplyLoader(this).start();
		 
	}
	
}
