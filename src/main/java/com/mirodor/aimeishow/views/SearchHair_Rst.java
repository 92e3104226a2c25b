/*
 * Shows the paged waterfall results for a keyword handed over in intent extras. Callers fill the
 * intent with initParams, and onCreate reads it back through applyParams before setting the title.
 * onCreate then loads page 1 through refresh. Each pull-up calls append, which fetches the next
 * page on a worker thread and adds it to shareList through handler. Tapping an image opens ShowPPT
 * on the loaded list.
 */
package com.mirodor.aimeishow.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.huewu.pla.lib.MultiColumnListView;
import com.mirodor.aimeishow.adapter.AdpFall3;
import com.mirodor.aimeishow.bean.ShareImageBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.widget.PTR_Fall;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHair_Rst extends BaseActivity implements OnInnerClickListener {
	private PTR_Fall fallShare;
	private AdpFall3 adpShareList;
	private List<ShareImageBean> shareList = new ArrayList<ShareImageBean>();
	/**
	 * Both values are read from the launching intent in applyParams; keyword is passed to every
	 * searchHair call.
	 */
	private String keyword,title = null;
	private int nextPage = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!isAppKilled) {
			setContentView(R.layout.common_fall,0);
			applyParams();
			setTitleString(title);
			
			// This cast requires BaseActivity's vMiddle to be a PTR_Fall once the common_fall
			// layout is set.
			fallShare = (PTR_Fall) vMiddle;
			fallShare.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
			fallShare.setOnRefreshListener(onRefresh_shareList);
			adpShareList = new AdpFall3(this, fallShare, shareList, this);
			fallShare.getRefreshableView().setAdapter(adpShareList);
			
			// The first page loads at once; only later pages wait for a pull-up.
			refresh();
		}
	}


	@Override
	public void onInnerClick(View v, int position) {
		switch (v.getId()) {
		case R.id.img:
			Intent intent = new Intent(this, ShowPPT.class);
			ShowPPT.initParams(intent, shareList, position);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	PullToRefreshBase.OnRefreshListener<MultiColumnListView> onRefresh_shareList = new PullToRefreshBase.OnRefreshListener<MultiColumnListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<MultiColumnListView> refreshView) {
			append();
		}
	};
	
	private void append(){
		UIHelper.showProDialog(this,"");
		new Thread(){
			@Override
			public void run() {
				super.run();
				// Results are fetched into a page list on a worker thread, then appended to
				// shareList and the adapter notified on the main thread through handler.
				List<ShareImageBean> page = new ArrayList<ShareImageBean>();
				ShowService.Result rst = ShowServiceImpl.getThis().searchHair(keyword, nextPage, page);
				UIHelper.dismissProDialog();
				// nextPage advances only on success, so after a failed fetch the next pull asks
				// for the same page again.
				if(ShowService.checkAvailable(rst)){
					nextPage ++;
				}
				handler.obtainMessage(1, page).sendToTarget();
			}
		}.start();
	}

	private Handler handler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if(msg.obj != null){
				shareList.addAll((List<ShareImageBean>) msg.obj);
			}
			adpShareList.notifyDataSetChanged();
			fallShare.onRefreshComplete();
		}
	};
	
	private void refresh(){
		// shareList is cleared without notifying the adapter; the view updates when the handler
		// runs after the fetch.
		nextPage = 1;
		shareList.clear();
		append();
	}
	
	/**
	 * The extra keys here must match the keys read in applyParams.
	 */
	public static void initParams(Intent lpIntent,String keyWord,String title) {
		lpIntent.putExtra("keyword", keyWord);
		lpIntent.putExtra("title",title);
	}

	/**
	 * The activity must be started with an intent prepared by initParams, because getExtras
	 * returns null when the intent has no extras.
	 */
	private void applyParams(){
		Bundle params = getIntent().getExtras();
		this.keyword = params.getString("keyword");
		this.title = params.getString("title");
	}

}
