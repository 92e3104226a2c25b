/*
 * Shows a paged feed of shared images under three tabs: digest, city and focus, chosen by type 0,
 * 1 and 2. Each page is fetched on a worker thread into tmpList, and the handler then merges it
 * into listShares on the main thread. Pulling down reloads from page one, and pulling up fetches
 * nextPage. Taps on a row arrive at onInnerClick with the row index. A raise runs on its own
 * thread and may grant a daily coin reward, tracked in per-user shared preferences.
 */
package com.mirodor.aimeishow.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.adapter.AdpWeShowList;
import com.mirodor.aimeishow.bean.ShareImageBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.core.MyApplication;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.views.usercenter.Login;
import com.mirodor.aimeishow.views.usercenter.UserSpace;
import com.mirodor.aimeishow.widget.DlgGetImage;
import com.mirodor.hairfamily.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 秀场主页
 */
public class WeShowHome extends BaseActivity implements View.OnClickListener, OnInnerClickListener {
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; REQ_CITY and
	 * REQ_FOCUS come back from Login.
	 */
	private final int REQ_CITY=1;
	private final int REQ_FOCUS=2;
	private final int REQ_COMMENT=3;
	private final int REQ_SHOW_SHARE=4;
	private final int REQ_GET_IMAGE=5;//获取图片
	/**
	 * Message codes the loading thread sends to the handler.
	 */
	private final int WHAT_APPEND_OK=1;
	private final int WHAT_APPEND_FAIL=2;
	private AdpWeShowList adpWeshow;
	private PullToRefreshListView lvShares;
	/**
	 * Rows the adapter shows; changed only by the handler and by the runnable posted in showRaise.
	 */
	private List<ShareImageBean> listShares=new ArrayList<ShareImageBean>();
	private RadioGroup tab;
	/**
	 * Page to request next; refresh resets it to 1, and it only grows when a page returned rows.
	 */
	private int nextPage=1;
	private int type=0;//类型:0精华,1同城,2关注
	
	/**
	 * Filled by the worker thread in appendPage, read by the handler, then set to null.
	 */
	private List<ShareImageBean> tmpList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_ptrlist, R.layout.topbar_weshow);
		
		lvShares=(PullToRefreshListView) vMiddle;
		lvShares.setOnRefreshListener(refreshListener2);
		adpWeshow=new AdpWeShowList(this, listShares, this);
		lvShares.setAdapter(adpWeshow);
		lvShares.getRefreshableView().setDividerHeight(0);
		
		tab=(RadioGroup) findViewById(R.id.tab);
		
		findViewById(R.id.btnDigest).setOnClickListener(this);
		findViewById(R.id.btnCity).setOnClickListener(this);
		findViewById(R.id.btnFocus).setOnClickListener(this);
		refresh();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Redraws the rows each time the screen comes back to the foreground.
		adpWeshow.notifyDataSetChanged();
		
		// Users with group id 8 or higher get no share button; everyone else gets a right-hand
		// button with this activity as its listener.
		boolean isHairer=StoredData.getThis().isLogin() && (StoredData.getThis().getLoginInfo().getGid()>=8);
		if(isHairer){
			hideRightButton();
		}else{
			showRightButton(0, "我要分享", this);
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Intent intent;
		
		// A cancelled result, such as leaving Login, re-checks the tab that last loaded, undoing
		// the radio change the user tapped.
		if(resultCode==RESULT_CANCELED){
			tab.check(lastRadio);
			return;
		}

		
		
		// Once Login succeeds, the tab that asked for login is applied and reloaded.
		switch (requestCode) {
		case REQ_CITY:
			type=1;
			lastRadio=R.id.btnCity;
			refresh();
			break;
		case REQ_FOCUS:
			type=2;//0-all,1-city,2-focus
			lastRadio=R.id.btnFocus;
			refresh();
			break;
		case REQ_COMMENT:
			
			break;
		case REQ_SHOW_SHARE:
			refresh();
			break;
		case REQ_GET_IMAGE:
			// The image path returned by the picker dialog is passed on to PictureFilter.
			String filePath=data.getExtras().getString(DlgGetImage.OUT_DATA);
			intent=new Intent(this, PictureFilter.class);
			PictureFilter.initParams(intent, filePath);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret=false;
		Activity tmpActivity=getParent();
		// Inside MainActivity, back switches that activity to its home tab instead of closing this
		// screen.
		if(keyCode==KeyEvent.KEYCODE_BACK && tmpActivity.getClass().equals(MainActivity.class)){
			MainActivity st=(MainActivity) tmpActivity;
			st.setToHome();
			ret=true;
		}else{
			ret=super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_APPEND_OK:
				// On a page-1 load the old rows are dropped first, so a refresh replaces the list;
				// an empty first page leaves it empty.
				if(nextPage==1) listShares.clear();
				// An empty page means nothing is left; nextPage is not advanced, so the next
				// pull-up asks for the same page again.
				if(tmpList.size()==0) {
					adpWeshow.notifyDataSetChanged();
					UIHelper.showToast("已全部加载!");
				}else{
					listShares.addAll(tmpList);
					adpWeshow.notifyDataSetChanged();
					if(nextPage==1) lvShares.getRefreshableView().setSelection(0);
					nextPage++;
				}
			// No break above: after a success, control falls into this case, so tmpList is cleared
			// and the pull indicator stops in both outcomes.
			case WHAT_APPEND_FAIL:
				tmpList=null;
				lvShares.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Fetches nextPage of the current type into a fresh tmpList off the main thread; on success it
	 * stores the current time under "millsecond" in the "timestamp" preferences before notifying
	 * the handler.
	 */
	private void appendPage(){
		UIHelper.showProDialog(this, "");
		new Thread(){
			public void run() {
				tmpList=new ArrayList<ShareImageBean>();
				ShowService.Result rst=ShowServiceImpl.getThis().getWeShowList(nextPage, tmpList, type);
				UIHelper.dismissProDialog();
				if(ShowService.checkAvailable(rst)){
					MyApplication.getThis().getSharedPreferences("timestamp", Context.MODE_PRIVATE).edit().putLong("millsecond", System.currentTimeMillis()).commit();
					handler.sendEmptyMessage(WHAT_APPEND_OK);
				}else{
					handler.sendEmptyMessage(WHAT_APPEND_FAIL);
				}
			};
		}.start();
	}
	
	private void refresh(){
		nextPage=1;
		appendPage();
	}
	
	
	/**
	 * Pull down restarts from page 1; pull up appends the next page.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2=new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refresh();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			appendPage();
		}
	}; 

	
	/**
	 * position indexes listShares, the same list the adapter draws.
	 */
	@Override
	public void onInnerClick(View v, int position) {
		Intent intent;
		switch (v.getId()) {
		case R.id.imgAvatar:
			intent=new Intent(this, UserSpace.class);
			ShareImageBean tmpShare=listShares.get(position);
			UserSpace.initParams(intent, tmpShare.getUid(), tmpShare.getGid(), tmpShare.getUser_name(), tmpShare.getAvatar());
			startActivity(intent);
			break;
		case R.id.imgMain:
			intent=new Intent(this,ShowPPT.class);
			ShowPPT.initParams(intent, listShares, position);
			startActivity(intent);
			break;
			
		// Raising requires login; Login is opened without a request code, so nothing reloads
		// afterwards.
		case R.id.btnRaise:
			if(!StoredData.getThis().isLogin()){
				startActivity(new Intent(this,Login.class));
				return;
			}
			showRaise(position);
			break;
		case R.id.btnComment:
		case R.id.loRaisersNCmts:
			intent=new Intent(this, ShowComment.class);
			ShowComment.initParams(intent, listShares.get(position));
			startActivityForResult(intent, REQ_COMMENT);
			break;
		}
	}
	
	
	/**
	 * Raises the share on a worker thread; the reward state lives in preferences named
	 * uid_nickname. For example, a first raise on a new day grants 0.2 and sets the count to 1. A
	 * later raise the same day with count 3 grants 0.2 and makes it 4. Once the count reaches 10,
	 * no more reward is given that day.
	 */
	private void showRaise(final int position){
		final ShareImageBean share=listShares.get(position);
		UIHelper.showProDialog(this, "处理中...");
		new Thread(){
			@Override
			public void run() {
				ShowService.Result rst=ShowServiceImpl.getThis().showRaise(share.getShare_id(), true);
				UIHelper.dismissProDialog();
				if(ShowService.checkAvailable(rst)){
					//提醒点赞成功,判断当前日期和上次加币日期，若不同则累加0.2同时将计数器置1
					UIHelper.showToast("赞成功!");
					SimpleDateFormat dft = new SimpleDateFormat("yyyyMMdd");
					String today = dft.format(new Date());
					String loginday=getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(),Context.MODE_PRIVATE).getString("raiseday", "00000000");
					int proaddcount=getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(),Context.MODE_PRIVATE).getInt("raiseaddcount",0);
					// yyyyMMdd strings sort in date order, so a greater string is a later day; the
					// default "00000000" makes the first raise count as a new day.
					if(today.compareTo(loginday)>0){
						ShowService.Result rst2=ShowServiceImpl.getThis().updateCoin(StoredData.getThis().getLoginInfo().getUid(),0.2);
						if(rst2.resultCode==1){
							getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(),Context.MODE_PRIVATE).edit().putString("raiseday", today).commit();
							getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(),Context.MODE_PRIVATE).edit().putInt("raiseaddcount", 1).commit();
							//重新获取个人信息，并更新本地缓存
	 						String userName=getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(),Context.MODE_PRIVATE).getString("username", "");
				        	String pwd=getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(),Context.MODE_PRIVATE).getString("password", "");
			        		if(!"".equals(userName) && !"".equals(pwd)){
			        			// Logging in again with the stored name and password refetches the
			        			// account, so the new coin total reaches the local data.
			        			ShowServiceImpl.getThis().loginIn(userName, pwd);
			        		}
						}
					}else if(proaddcount<10){
						ShowService.Result rst2=ShowServiceImpl.getThis().updateCoin(StoredData.getThis().getLoginInfo().getUid(),0.2);
						if(rst2.resultCode==1){
							getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(),Context.MODE_PRIVATE).edit().putInt("raiseaddcount", proaddcount+1).commit();
							String userName=getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(),Context.MODE_PRIVATE).getString("username", "");
				        	String pwd=getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(),Context.MODE_PRIVATE).getString("password", "");
			        		if(!"".equals(userName) && !"".equals(pwd)){
			        			ShowServiceImpl.getThis().loginIn(userName, pwd);
			        		}
						}
					}
					//刷新点赞计数+个人信息
					lvShares.post(new Runnable() {
						@Override
						public void run() {
							share.setCollect_count(share.getCollect_count()+1);
							ShareImageBean.Raiser raiser=new ShareImageBean.Raiser();
							raiser.setUid(StoredData.getThis().getLoginInfo().getUid());
							raiser.setUser_name(StoredData.getThis().getLoginInfo().getNickName());
							share.getRaisers().add(0, raiser);
							adpWeshow.notifyDataSetChanged();
						}
					});
				}
			}
		}.start();
	}


	/**
	 * Tab whose content is currently loaded, restored when a login is cancelled.
	 */
	private int lastRadio=R.id.btnDigest;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:
			if(Util.checkLogin(this)){
				// Group id 9 is refused with a toast instead of opening the image picker.
				if(StoredData.getThis().getLoginInfo().getGid()==9){
					UIHelper.showToast("抱歉,沙龙暂不支持分享图片!");
					return;
				}
				DlgGetImage.show(this, REQ_GET_IMAGE);
			}
			
			break;
		case R.id.btnDigest:
			type=0;
			lastRadio=R.id.btnDigest;
			refresh();
			break;
		case R.id.btnFocus:
			// Focus and city need login; if the user is not logged in, the tab is applied later in
			// onActivityResult.
			if(!StoredData.getThis().isLogin()){
				startActivityForResult(new Intent(this,Login.class), REQ_FOCUS);
				return;
			}
			type=2;//0-all,1-city,2-focus
			lastRadio=R.id.btnFocus;
			refresh();
			break;
		case R.id.btnCity:
			if(!StoredData.getThis().isLogin()){
				startActivityForResult(new Intent(this,Login.class), REQ_CITY);
				return;
			}
			type=1;
			lastRadio=R.id.btnCity;
			refresh();
			break;
		}
	}
}
