/*
 * Activity that shows the user's coin records in a pull-up list backed by CoinAdapter and loads
 * them once when it is first built. loadCoins shows a progress toast and starts a CoinLoader built
 * with this activity. The list, pendingItems and handler fields are package-private, so classes in
 * this package can reach them.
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
import com.mirodor.aimeishow.adapter.CoinAdapter;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.utils.ToastUtils;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的金币
 *
 */
public class MyCoin extends BaseActivity implements OnRefreshListener<ListView> {
	PullToRefreshListView listView;
	
	List<Object> coins = new ArrayList<Object>();
	/**
	 * Built when the activity is constructed, with this activity and the coins list, before
	 * onCreate runs.
	 */
	CoinAdapter adapter = new CoinAdapter(this, coins);
	
	List<Object> pendingItems = new ArrayList<Object>();
	
	private final int startPage = 1;
	private int page = startPage;
	private final int pageSize = 2;
	
	Handler handler = new CoinHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initialized comes from BaseActivity, and all setup below is skipped when it is already
		// true.
		if(!initialized){  
			
			setLayout(R.layout.common_ptrlist,0);		 
			setTitleText("我的金币");
	    
			
			listView= (PullToRefreshListView)contentView; 
			listView.setBackgroundColor(0xffffffff);
			// Only pulling up past the bottom of the list can trigger a refresh in this mode.
			listView.setMode(Mode.PULL_UP_TO_REFRESH);
		   	
		   	ListView lv = listView.getRefreshableView();
			lv.setDivider(new ColorDrawable(0xffcccccc));
			// Draws a one-pixel light grey line between rows, and header rows get no divider.
			lv.setDividerHeight(1);
			lv.setHeaderDividersEnabled(false);
			listView.setAdapter(adapter); 
		   	loadCoins();
		}
		
	}
	
	 
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	
	 
	
	private void loadCoins(){
		 
        // Progress is shown before the loader starts, so it covers the whole load.
        ToastUtils.showProgress(this, "");
		
		new CoinLoader(this).start();
		 
	}
	
}
