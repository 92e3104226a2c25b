/*
 * Drives a screen that shows either a paged list of hairdressers with their shares or a
 * multi-column waterfall of shared images, switched by the btnSwitch check box. A pull-down resets
 * that view's page counter to 1, and a pull-up asks for the next page. Each request runs on a new
 * worker thread that calls ShowServiceImpl and posts the result to the UI-thread handler, tagged
 * in arg1 with the page it asked for. The handler merges pages into listHairers or listShares,
 * moves the page counter on only when a page brought items, and ends the pull-to-refresh
 * animation. Taps inside rows open a user space or a slide show, or toggle following.
 */
package com.mirodor.aimeishow.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.huewu.pla.lib.MultiColumnListView;
import com.mirodor.aimeishow.adapter.AdpFall3;
import com.mirodor.aimeishow.adapter.AdpProShow_HairerList;
import com.mirodor.aimeishow.bean.HairerListBean;
import com.mirodor.aimeishow.bean.ShareImageBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.views.usercenter.Login;
import com.mirodor.aimeishow.views.usercenter.UserSpace;
import com.mirodor.aimeishow.widget.DlgGetImage;
import com.mirodor.aimeishow.widget.PTR_Fall;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <div color = 'red'>名家名作</div>
 * 
 */
public class ProShow extends BaseActivity implements View.OnClickListener, OnInnerClickListener{
	//==========Constants==========//
	private final int WHAT_FALL_OK = 1;
	/**
	 * Handler message codes: the OK/FAIL pairs carry page-load results from worker threads, and
	 * HIDE/SHOW toggle the search and navigation controls.
	 */
	private final int WHAT_FALL_FAIL = 2;
	private final int WHAT_HAIRER_LIST_OK = 3;
	private final int WHAT_HAIRER_LIST_FAIL = 4;
	private final int HIDE = 5;
	private final int SHOW = 6;
	
	/**
	 * Request codes for onActivityResult; REQ_REFESH_HAIRERS is used when the login screen is
	 * opened from a follow tap.
	 */
	private final int REQ_REFESH_HAIRERS = 1;
	private final int REQ_SHOW_SHARE = 2;
	private final int REQ_GET_IMAGE = 3;
	
	//==========Controls==========//
	private CheckBox btnSwitch;
	private RadioGroup tab, tabHairerList;
	private PullToRefreshListView lvHairerList;
	private PTR_Fall fallShare;
	private ImageButton btnSearch;
	
	private RelativeLayout nav;
	
	//==========Variables==========//
	private AdpFall3 adpShares;
	private AdpProShow_HairerList adpHairers;
	/**
	 * listShares and listHairers are the lists the adapters hold, so they are cleared and refilled
	 * in place rather than replaced.
	 */
	private List<ShareImageBean> listShares = new ArrayList<ShareImageBean>(), tmpShares;
	private List<HairerListBean> listHairers = new ArrayList<HairerListBean>(), tmpHairs;
	
	private String keyword = "";
	/**
	 * Next page to ask for; it is set to the served page plus one only when that page was
	 * non-empty.
	 */
	private int nextPage_fall = 1;
	private boolean isHot_fall = false;
	
	private int nextPage_hairerList = 1;
	/**
	 * Hairer-list sort passed to the service: 1, 2 and 3 for the btnNew_hl, btnHot_hl and
	 * btnStar_hl tabs.
	 */
	private int hairList_type = 1;
	
	/**
	 * Set by the first switchView call, which loads one page into the view it shows.
	 */
	private boolean isInitialized = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are set up only when the base activity reports the app was not killed; otherwise
		// every control field stays null.
		if(this.isAppKilled == false){
			super.setContentView(R.layout.lo_proshow, 0);
			super.setTitleString("名师名作");
			// Null when the extra is missing; a non-empty keyword makes hairer loads use the
			// keyword query and hide the search and tab controls.
			keyword = this.getIntent().getStringExtra("keyword");
			Log.e("info", "keyword = "+ keyword);
			this.findViewById(R.id.btnNew).setOnClickListener(this);
			this.findViewById(R.id.btnHot).setOnClickListener(this);
			
			this.findViewById(R.id.btnNew_hl).setOnClickListener(this);
			this.findViewById(R.id.btnHot_hl).setOnClickListener(this);
			this.findViewById(R.id.btnStar_hl).setOnClickListener(this);
			
			nav = (RelativeLayout) this.findViewById(R.id.nav);
			
			btnSearch = (ImageButton) this.findViewById(R.id.btnProSearch);
			btnSearch.setOnClickListener(this);
			
			tab = (RadioGroup) this.findViewById(R.id.tab);
			
			btnSwitch = (CheckBox) this.findViewById(R.id.btnSwitch);
			btnSwitch.setOnClickListener(this);
			
			tabHairerList = (RadioGroup) this.findViewById(R.id.tabHairerList);
			
			lvHairerList = (PullToRefreshListView) this.findViewById(R.id.lvHairerList);
			lvHairerList.setOnRefreshListener(refreshListener2);
			adpHairers = new AdpProShow_HairerList(this, listHairers, this);
			lvHairerList.setAdapter(adpHairers);
			lvHairerList.getRefreshableView().setDividerHeight(0);
			
			fallShare = (PTR_Fall) this.findViewById(R.id.fallShare);
			fallShare.setOnRefreshListener(multiColumnListViewreListener2);
			adpShares = new AdpFall3(this, fallShare, listShares, onInnerClick_Fall);
			fallShare.setAdapter(adpShares);
			
			// The hairer list is shown first, so the check box starts unchecked to match
			// switchView's "unchecked means list" rule.
			boolean toShowHairers = true;
			btnSwitch.setChecked(!toShowHairers);
			if(!toShowHairers){
				lvHairerList.setVisibility(View.GONE);
				refresh_fall();
			}
			else{
				fallShare.setVisibility(View.GONE);
				refresh_hairerList();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only a logged-in user whose gid is 8 or more gets the share button; every resume checks
		// this again, so it follows login changes.
		boolean isHairer = StoredData.getThis().isLogin() && StoredData.getThis().getLoginInfo().getGid() >= 8 ? true : false;
		if(isHairer){
			this.showRightButton(0, "我要分享", this);
		}else{
			this.hideRightButton();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case REQ_REFESH_HAIRERS:
			refresh_hairerList();
			break;
		case REQ_SHOW_SHARE:
			// A returned share only reloads the waterfall if it is the view on screen.
			if(resultCode != RESULT_CANCELED && fallShare.getVisibility() == View.VISIBLE){
				refresh_fall();
			}
			break;
		case REQ_GET_IMAGE:
			if(resultCode != RESULT_CANCELED){
				// Needs a non-cancelled result to carry extras; the chosen image path goes on to
				// PictureFilter.
				String img = data.getExtras().getString(DlgGetImage.OUT_DATA);
				Intent intent = new Intent(this, PictureFilter.class);
				PictureFilter.initParams(intent, img);
				this.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread and may
	 * touch views and adapters.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_FALL_OK:
				// A page-1 result clears the list first. For example, asking for page 3 and
				// getting 10 items appends them and sets nextPage_fall to 4. Getting 0 items only
				// shows a toast and leaves nextPage_fall at 3, so the next pull-up asks for page 3
				// again.
				tmpShares = (List<ShareImageBean>) msg.obj;
				//刷新需要清空原有数据 (arg1: the page that was asked for)
				if(msg.arg1 == 1)
					listShares.clear();
				
				if(tmpShares.size() == 0){
					UIHelper.showToast("已全部加载!");
				}
				else{
					listShares.addAll(tmpShares);
					adpShares.notifyDataSetChanged();
					nextPage_fall = msg.arg1 + 1;
				}
				
			// The OK case has no break and falls into this one, so both outcomes drop the
			// temporary list and stop the refresh animation.
			case WHAT_FALL_FAIL:
				tmpShares = null;
				fallShare.onRefreshComplete();
				break;
				
			case WHAT_HAIRER_LIST_OK:
				tmpHairs = (List<HairerListBean>) msg.obj;
				//刷新需要清空原有数据 (arg1: the page that was asked for)
				if(msg.arg1 == 1)
					listHairers.clear();
				
				// An empty page still notifies the adapter, because a page-1 result has just
				// cleared listHairers and the list must redraw empty.
				if(tmpHairs.size() == 0){
					adpHairers.notifyDataSetChanged();
					UIHelper.showToast("已全部加载!");
					tmpHairs = null;
					lvHairerList.onRefreshComplete();
					break;
				}
				
				listHairers.addAll(tmpHairs);
				adpHairers.notifyDataSetChanged();
				//第一页时列表回到第一行
				if(msg.arg1 == 1){
					((ListView)lvHairerList.getRefreshableView()).setSelection(0);
				}
				// As in the waterfall case, the page counter moves on only after a non-empty page;
				// control then falls into the FAIL case to end the refresh.
				nextPage_hairerList = msg.arg1 + 1;
				
			case WHAT_HAIRER_LIST_FAIL:
				tmpHairs = null;
				lvHairerList.onRefreshComplete();
				break;
			// Sent from the worker thread during keyword loads; this hides the search button, both
			// switches, the nav bar and the right button.
			case HIDE:
				btnSearch.setVisibility(View.GONE);
				tabHairerList.setVisibility(View.GONE);
				btnSwitch.setVisibility(View.GONE);
				nav.setVisibility(View.GONE);
				hideRightButton();
				break;
				
			case SHOW:
				nav.setVisibility(View.VISIBLE);
				btnSearch.setVisibility(View.VISIBLE);
				tabHairerList.setVisibility(View.VISIBLE);
				btnSwitch.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Waterfall pull handlers: pulling down reloads from page 1, pulling up appends the next page.
	 */
	private PullToRefreshBase.OnRefreshListener2<MultiColumnListView> multiColumnListViewreListener2 = new PullToRefreshBase.OnRefreshListener2<MultiColumnListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<MultiColumnListView> refreshView) {
			refresh_fall();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<MultiColumnListView> refreshView) {
			appendPage_fall();
		}
	};
	
	/**
	 * Same pull handling for the hairer list view.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refresh_hairerList();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			appendPage_hairerList();
		}
	};
	
	/**
	 * The page number is read once on the worker thread and echoed back in arg1, so the handler
	 * knows whether to clear and what the next page is.
	 */
	private void appendPage_hairerList(){
		UIHelper.showProDialog(this, "");
		new Thread(){
			public void run() {
				
				// This list is built on the worker thread and handed to the service. The OK message
				// carries it to the handler, so an overlapping load can't replace it.
				final List<HairerListBean> hairs = new ArrayList<HairerListBean>();
				final int page = nextPage_hairerList;
				ShowService.Result rst;
				// The keyword search and the plain listing both fill the same list and use the
				// same paging and sort type.
				if(keyword != null && !"".equals(keyword)){
					handler.sendEmptyMessage(HIDE);
					rst = ShowServiceImpl.getThis().getProShowList_byHairer_keyword(page, hairList_type, hairs, keyword);
				}
				else{
					handler.sendEmptyMessage(SHOW);
					rst = ShowServiceImpl.getThis().getProShowList_byHairer(page, hairList_type, hairs);
				}
				// The progress dialog is dismissed before the result is posted, whether the call
				// worked or not.
				UIHelper.dismissProDialog();
				
				if(ShowService.checkAvailable(rst)){
					handler.obtainMessage(WHAT_HAIRER_LIST_OK, page, 0, hairs).sendToTarget();
				}
				else{
					handler.sendEmptyMessage(WHAT_HAIRER_LIST_FAIL);
				}
			};
		}.start();
	}
	
	/**
	 * Waterfall loads use isHot_fall for ordering and never the keyword.
	 */
	private void appendPage_fall(){
		UIHelper.showProDialog(this, "");
		new Thread(){
			public void run() {
				
				final List<ShareImageBean> shares = new ArrayList<ShareImageBean>();
				final int page = nextPage_fall;
				ShowService.Result rst = ShowServiceImpl.getThis().getProShowList(page, isHot_fall, shares);
				UIHelper.dismissProDialog();
				
				if(ShowService.checkAvailable(rst)){
					handler.obtainMessage(WHAT_FALL_OK, page, 0, shares).sendToTarget();
				}
				else{
					handler.sendEmptyMessage(WHAT_FALL_FAIL);
				}
			};
		}.start();
	}
	
	//==========To Refresh==========//
	private void refresh_fall(){
		// The waterfall empties at once; the hairer refresh below keeps its old rows until the
		// page-1 result clears them in the handler.
		nextPage_fall = 1;
		listShares.clear();
		adpShares.notifyDataSetChanged();
		appendPage_fall();
	}
	
	private void refresh_hairerList(){
		nextPage_hairerList = 1;
		
		appendPage_hairerList();
	}
	
	/**
	 * Unchecked shows the hairer list and its tabs; checked shows the waterfall and selects the
	 * radio button that matches isHot_fall. INVISIBLE keeps the hidden tab bar's space in the
	 * layout.
	 */
	private void switchView(){				
		if(!btnSwitch.isChecked()){
			lvHairerList.setVisibility(View.VISIBLE);
			fallShare.setVisibility(View.GONE);
			
			tabHairerList.setVisibility(View.VISIBLE);
			tab.setVisibility(View.INVISIBLE);
		}
		else{
			lvHairerList.setVisibility(View.GONE);
			fallShare.setVisibility(View.VISIBLE);
			
			int i = isHot_fall ? R.id.btnHot : R.id.btnNew;
			tab.check(i);
			tabHairerList.setVisibility(View.INVISIBLE);
			tab.setVisibility(View.VISIBLE);
		}
		
		//第一次初始化
		if(!isInitialized){
			// The first switch loads one page into whichever view is now visible, so the waterfall
			// gets its first page the first time it is opened.
			if(!btnSwitch.isChecked()){
				appendPage_hairerList();
			}
			else{
				appendPage_fall();
			}
			isInitialized = true;
		}
	}

	/*上面Tab*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnNew:
				onTab(false);
				break;
			case R.id.btnHot:
				onTab(true);
				break;
			case R.id.btnNew_hl:
				onTab_hairList(1);
				break;
			case R.id.btnHot_hl:
				onTab_hairList(2);
				break;
			case R.id.btnStar_hl:
				onTab_hairList(3);
				break;
			case R.id.btnSwitch:
				 //列表/Fall 切换
				 this.switchView();
				 break;
			case R.id.btnProSearch:
				 //搜索 界面
				 this.startActivity(new Intent(this, ProSearchHair.class));
				 break;
			case R.id.btnRight:
				startActivity(new Intent(this, ProShowPost.class));
				break;
		}
	}
	
	/**
	 * Changing a tab resets its view to page 1 with the new ordering.
	 */
	private void onTab(boolean isHot){
		this.isHot_fall = isHot;
		this.refresh_fall();
	}
	
	private void onTab_hairList(int type){
		this.hairList_type = type;
		this.refresh_hairerList();
	}
	
	/**
	 * Runs on a worker thread because the service call blocks. If the user is not logged in, the
	 * login screen opens, and coming back from it reloads the hairer list.
	 */
	private void showAttention(final int position, long uid){
		if(!StoredData.getThis().isLogin()){
			this.startActivityForResult(new Intent(this, Login.class), REQ_REFESH_HAIRERS);
		}
		else{
			// The follow flag toggles: a current value of 1 sends an unfollow (0), and any other
			// value sends a follow (1).
			final int isFollowed = listHairers.get(position).getFollow();
			final int i = isFollowed == 1 ? 0 : 1;
			final ShowService.Result rst = ShowServiceImpl.getThis().showAttention(Util.intToBoolean(i), StoredData.getThis().getLoginInfo().getUid(), uid);
			// The result is applied on the UI thread, since it changes an adapter item and shows a
			// toast.
			runOnUiThread(new Runnable() {
				public void run() {
					
					if(ShowService.checkAvailable(rst)){
						listHairers.get(position).setFollow(i);
						UIHelper.showToast(Util.intToBoolean(i) ? "关注成功!" : "取消关注成功!");
						adpHairers.notifyDataSetChanged();
					}
					else{
						listHairers.get(position).setFollow(isFollowed);
					}
				}
			});
		}
	}
	
	/**
	 * Starts ShowPPT with that hairer's share list, beginning at startIndex, which is 0 to 3 for
	 * the four thumbnails img0 to img3.
	 */
	private void showPPT(int position /* 数据集合索引 */, int startIndex /* PPT播放引索 */){
		//调用PPT 其中入参：position 为 分享人 数据集合索引
		//				 startIndex 为 ShowPPT 默认从第几个开始播放
		Intent intent = new Intent(this, ShowPPT.class);
		HairerListBean hairer = listHairers.get(position);
		ShowPPT.initParams(intent, hairer.getShare_list(), startIndex, hairer.getUser_name(), hairer.getAvatar());
		this.startActivity(intent);
	}

	/**
	 * Row taps from the hairer adapter; position indexes listHairers.
	 */
	@Override
	public void onInnerClick(View v, final int position) {
		switch (v.getId()) {
		case R.id.imgAvatar://分享人 
			HairerListBean hairer = listHairers.get(position);
			Intent intent = new Intent(this, UserSpace.class);
			UserSpace.initParams(intent, hairer.getUid(), hairer.getGid(), hairer.getUser_name(), hairer.getAvatar());
			this.startActivity(intent);
			break;
			
		case R.id.btnShowAttention:
			// The follow request is moved off the UI thread; showAttention posts its own UI update
			// back.
			new Thread(){
				public void run() {
					ProShow.this.showAttention(position, listHairers.get(position).getUid());
				}
			}.start();
			break;
			
		case R.id.img0:
			showPPT(position, 0);
			break;
			
		case R.id.img1:
			showPPT(position, 1);
			break;
			
		case R.id.img2:
			showPPT(position, 2);
			break;
			
		case R.id.img3:
			showPPT(position, 3);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Waterfall taps pass the whole share list and the tapped position, so the slide show can page
	 * through every loaded share.
	 */
	private OnInnerClickListener onInnerClick_Fall = new OnInnerClickListener() {
		
		@Override
		public void onInnerClick(View v, int position) {
			switch (v.getId()) {
			case R.id.img:
				Intent intent = new Intent(ProShow.this, ShowPPT.class);
				ShowPPT.initParams(intent, listShares, position);
				ProShow.this.startActivity(intent);
				break;
			default:
				break;
			}
			
		}
	};
}
