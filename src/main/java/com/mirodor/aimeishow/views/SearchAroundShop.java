/*
 * Activity for searching nearby shops, with a keyword box over a dimmed backdrop panel, a sort tab
 * group, an expandable order tab and a pull-up list backed by ShopAdapter. Loads go through
 * loadShops, which shows progress and starts a ShopLoader. reload first resets page to 1 and is
 * called after a search, a tab change, a location fix or a login that was not cancelled. The
 * search panel opens from the title bar's right button and closes on a backdrop tap, and back
 * first collapses the order tab. Follow toggles build an AttentionRequest and run ShopToggleTask
 * on the UI thread.
 */
package com.mirodor.aimeishow.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.baidu.location.BDLocation;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.adapter.ShopAdapter;
import com.mirodor.aimeishow.bean.MapPoint;
import com.mirodor.aimeishow.bean.Shop;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.expandorder.ExpandTabView;
import com.mirodor.aimeishow.expandorder.OrderTabView;
import com.mirodor.aimeishow.listener.ItemClickListener;
import com.mirodor.aimeishow.net.AttentionRequest;
import com.mirodor.aimeishow.net.api.AttentionApi;
import com.mirodor.aimeishow.session.Account;
import com.mirodor.aimeishow.session.AppSession;
import com.mirodor.aimeishow.utils.BitmapUtils;
import com.mirodor.aimeishow.utils.LocationHelper;
import com.mirodor.aimeishow.utils.OnLocationReceivedListener;
import com.mirodor.aimeishow.utils.ToastUtils;
import com.mirodor.aimeishow.views.usercenter.Login;
import com.mirodor.aimeishow.views.usercenter.UserSpace;
import com.mirodor.hairfamily.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * @desp 搜索店铺列表
 * 
 * 
 */
public class SearchAroundShop extends BaseActivity implements OnClickListener,
		OnCheckedChangeListener, OnRefreshListener<ListView>, ItemClickListener,
		OnLocationReceivedListener {
	// 页面顶部
	EditText keywordEdit;
	/**
	 * Dimmed panel behind the search box; setSearchPanelVisible shows and hides it, and a tap on
	 * it closes the panel through onClick.
	 */
	LinearLayout backdrop;

	private RadioGroup tabGroup;
	private RadioButton customerButton;
	int sortType;

	// 排序菜单
	private PopupWindow sortPopup;

	SharedPreferences prefs;

	int count;

	// 店铺列表
	PullToRefreshListView listView;
	List<Object> shops = new ArrayList<Object>();
	ShopAdapter adapter;

	// 页面控制参数
	private final int startMode = 0x01;
	/**
	 * Page to request next. reload sets it back to 1, while a pull-up keeps it unchanged.
	 */
	int page = startMode; // 当前页
	String keyword = ""; // 检索关键字

	List<Object> pendingItems;

	private LocationHelper locationHelper = LocationHelper.getInstance();
	/**
	 * Session account captured when the activity is constructed; location fixes are saved into it.
	 */
	Account dataManager = AppSession.getInstance().getAccount();

	Handler handler = new ShopHandler(this);

	private ExpandTabView expandTabView;
	/**
	 * Panels of the expandable tab bar, kept in title order; indexOfView maps a panel back to its
	 * tab position.
	 */
	private ArrayList<View> tabViews = new ArrayList<View>();
	/**
	 * Matches by identity with == rather than equals, and returns -1 when the view is not one of
	 * the panels.
	 */
	private int indexOfView(View view) {
		for(int i =0;i<tabViews.size();i++){
			if(tabViews.get(i)==view){
				return i; 
			}
		}
		return -1;
	}
	OrderTabView orderTab; 

	/**
	 * Builds the single order panel with four labels and the values "0" to "3", paired by index.
	 * It registers the panel as position 0 with the first label as its starting title and sends
	 * selections to OrderSelectListener.
	 */
	private void initTabs(){
		
		
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);

		orderTab = new OrderTabView(this);
		String[] stringsPoiName = { "距离优先", "好评优先", "接单优先", "认证优先" };
			    
		String[] stringsPoiValues = { "0", "1", "2", "3" };

		// Added before expandTabView.init so the panel list and the title list line up, one title
		// per panel.
		tabViews.add(orderTab);
			    
		orderTab.init(orderTab.getContext(), stringsPoiName, stringsPoiValues);

		ArrayList<String> titles = new ArrayList<String>();
		titles.add(stringsPoiName[0]);
		expandTabView.init(titles, tabViews);

		orderTab
		.setOnSelectListener(new OrderSelectListener(this));
		}

	// 收起标签面板，并在选中项变化时更新对应标签的标题
	void updateTabTitle(View view, String title) {
		// Collapses even when the title is unchanged, so picking the current entry still closes
		// the panel.
		expandTabView.collapse();
		int position = indexOfView(view);
		// A position below 0 means the view is not a registered panel, and the title is only
		// rewritten when it differs.
		if (position >= 0 && !expandTabView.getTitle(position).equals(title)) {
			expandTabView.setTitle(title, position);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initialized comes from BaseActivity, and all setup below is skipped when it is already
		// true.
		if (!initialized) {
			setLayout(R.layout.lo_search_around_shop, 0);
			setTitleText("周边店");

			this.keywordEdit = (EditText) findViewById(R.id.etKeyWord);
			this.tabGroup = (RadioGroup) findViewById(R.id.tabSearch);
			customerButton = (RadioButton) findViewById(R.id.btnCustomer);
		
			backdrop = (LinearLayout) findViewById(R.id.llbackgd);
			prefs = getSharedPreferences("hair", MODE_PRIVATE);

			// 设置按钮事件响应
			findViewById(R.id.btnMap).setOnClickListener(this);
			findViewById(R.id.btnSearch).setOnClickListener(this);
			findViewById(R.id.btnClear).setOnClickListener(this);

			// 设置单选框
			tabGroup.setOnCheckedChangeListener(SearchAroundShop.this);

			// 设置店铺视图列表
			listView = (PullToRefreshListView) findViewById(R.id.listView);
			listView.setOnRefreshListener(SearchAroundShop.this);
			listView.setMode(Mode.PULL_UP_TO_REFRESH);
			// 设置显示店铺为Adapter
			adapter = new ShopAdapter(SearchAroundShop.this, shops,
					SearchAroundShop.this);
			listView.setAdapter(adapter);
			ListView lv = listView.getRefreshableView();
			lv.setDivider(new ColorDrawable(0xffedefef));
			lv.setDividerHeight(2);

			// 设置排序
			sortType = Integer.parseInt(tabGroup
					.findViewById(tabGroup.getCheckedRadioButtonId()).getTag()
					.toString());

			// Paired with removeListener in onDestroy so the helper drops this activity once it is
			// destroyed.
			this.locationHelper.addListener(this);

			if (BitmapUtils.channel == "mingfashijia")
				customerButton
						.setBackgroundResource(R.drawable.sa_searchcustomer_mfsj);

			// An alpha of 80 out of 255 makes the backdrop about 31% opaque.
			backdrop.getBackground().setAlpha(80);
			// The panel starts hidden, which also sets the soft keyboard to hidden when the window
			// had no keyboard state set.
			setSearchPanelVisible(false);
			backdrop.setOnClickListener(this);
			// Editor actions and focus changes on the keyword box go to listeners built with this
			// activity.
			keywordEdit.setOnEditorActionListener(new KeywordEditorActionListener(this));
			keywordEdit.setOnFocusChangeListener(new SearchFocusListener(this));
			// The title bar's right button shows the search icon and has this activity as its
			// click listener.
			setRightButton(R.drawable.search_btn, "   ", this);

			// Runs last, once the layout is set, because initTabs looks up expandtab_view.
			initTabs();
		}
	}

	/**
	 * isAttention is the new follow state: it is true when the shop is not yet followed and false
	 * when it is. The progress toast is dismissed, then ShopToggleTask receives the request, the
	 * list index and the new state.
	 */
	void toggleAttention(int index, Shop shop) {

		boolean isAttention = false;
		if (!shop.isAttention()) {
			isAttention = true;
		}

		// 发送添加删除请求至服务器
		AttentionRequest req = AttentionApi
				.newRequest().create(isAttention,
						AppSession.getInstance().getUser().getId(), shop.getId());

		ToastUtils.dismissProgress();
		// runOnUiThread runs the task at once when already on the UI thread; otherwise it posts
		// the task there.
		runOnUiThread(new ShopToggleTask(this, req, index, isAttention));
	}

	/**
	 * Shows progress, then starts the loader for the current page, keyword and sortType.
	 */
	private void loadShops() {

		ToastUtils.showProgress(this, "");
		new ShopLoader(this).start();

	}

	/**
	 * Starts again from page 1; a pull-up refresh calls loadShops directly and keeps the current
	 * page.
	 */
	final void reload() {
		page = startMode;
		loadShops();
	}

	// ///////////////////////////////////////////////////////////////////////////
	// implements/override Callbacks
	// ///////////////////////////////////////////////////////////////////////////

	/**
	 * Item中的按钮事件
	 */
	@Override
	public void onItemClick(View view, int position) {
		switch (view.getId()) {
		case R.id.btnShowAttention: {
			// Following needs a logged-in user. Otherwise Login opens with request code 0x01, and
			// onActivityResult reloads when it returns without being cancelled.
			if (!AppSession.getInstance().isLoggedIn()) {
				startActivityForResult(new Intent(SearchAroundShop.this,
						Login.class), 0x01);
				break;
			}

			ToastUtils.showProgress(SearchAroundShop.this, "请求中...");

			// The toggle work runs in a separately started task that receives the tapped position.
			new ShopItemTask(SearchAroundShop.this, position).start();
		}
			break;
		case R.id.loMain: {
			// A whole-row tap opens the shop's UserSpace with its id, gid, name and photo; the
			// cast requires shops to hold only Shop objects.
			Shop shop = (Shop) shops.get(position);
			Intent intent = new Intent(SearchAroundShop.this, UserSpace.class);
			UserSpace.initParams(intent, shop.getId(), shop.getGid(), shop.getName(),
					shop.getPhoto());
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 百度获取上传位置后的回调函数
	 */
	@Override
	public void onLocationReceived(BDLocation location) {
		ToastUtils.dismissProgress();

		// Saves longitude first, then latitude, in the order saveLocation takes them, then reloads
		// from page 1 for the new fix.
		dataManager.saveLocation(location.getLongitude(), location.getLatitude());
		reload();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-up keeps page as it is and loads again.
		loadShops();
	}

	// ///////////////////////////////////////////////////////////////////////////
	// events
	// ///////////////////////////////////////////////////////////////////////////
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, such as leaving Login without signing in, do nothing.
		if (resultCode == RESULT_CANCELED)
			return;

		switch (requestCode) {
		case 0x01:
			this.reload();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// When collapse returns false the activity finishes directly; otherwise the press is used
		// up by collapsing the tab.
		if (!expandTabView.collapse()) {
			this.finish();
		}
	}

	/**
	 * 单选框事件
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Tab button tags hold the numeric sort key; a tag that is not an integer throws
		// NumberFormatException.
		sortType = Integer.parseInt(findViewById(checkedId).getTag()
				.toString());
		reload();

	}

	/**
	 * 按钮事件
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btnMap: { // 显示地图
			// 获取店铺的经纬度数据
			Intent intent = new Intent(SearchAroundShop.this, ShowMap.class);
			List<MapPoint> mapPoints = new ArrayList<MapPoint>();
			// Builds one MapPoint per shop from its id, latitude, longitude, title and subtitle.
			// The cast works because ArrayList is Serializable.
			for (int i = 0; i < shops.size(); i++) {
				Shop shop = (Shop) shops.get(i);
				mapPoints.add(new MapPoint(shop.getId(),
				// latitude 是纬度
						shop.getLatitude(),
						// longitude 是经度
						shop.getLongitude(), shop.getTitle(), shop
								.getSubtitle()));
			}
			intent.putExtra("list", (Serializable) mapPoints);
			// 跳转到地图页面
			startActivity(intent);
		}
			break;
		case R.id.btnSearch: { // 搜索

			// The keyword and the sort key are both read fresh before reloading from page 1.
			keyword = keywordEdit.getText().toString();
			sortType = Integer.parseInt(tabGroup
					.findViewById(tabGroup.getCheckedRadioButtonId()).getTag()
					.toString());
			this.reload();
		}
			break;
		case R.id.btnClear: {
			// Clear only empties the box; keyword keeps its last value until the next search.
			this.keywordEdit.setText("");
		}
			break;
		case R.id.llbackgd: {
			// A tap on the dimmed backdrop hides the search panel.
			setSearchPanelVisible(false);
		}
			break;
		case R.id.btnRight: { // 弹出菜单
			// The right button opens the search panel rather than a sort popup.
			setSearchPanelVisible(true);
		}
			break;
		// These entries require sortPopup to be set; each one closes and drops it, then reloads
		// from page 1.
		case R.id.tvBydistence: { // 距离排序
			Log.e("info", "距离排序");
			sortPopup.dismiss();
			sortPopup = null;
			reload();
		}
			break;
		case R.id.tvByprice: { // 价格排序
			Log.e("info", "价格排序");
			sortPopup.dismiss();
			sortPopup = null;
			reload();
		}
			break;
		case R.id.tvBystart: { // 星级排序
			Log.e("info", "星级排序");
			sortPopup.dismiss();
			sortPopup = null;
			reload();
		}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super so the singleton helper stops calling back into a destroyed
		// activity.
		locationHelper.removeListener(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		/* 切换页面需要关闭弹窗菜单
		 */ 
		if (sortPopup != null && sortPopup.isShowing()) {
			sortPopup.dismiss();
			sortPopup = null;
		}
	}

	/**
	 * setSearchPanelVisible 搜索列表显示/隐藏
	 */
	final void setSearchPanelVisible(boolean visible) {
		// Showing makes the backdrop visible and moves focus onto it, in touch mode as well, so
		// any focused view such as the keyword box gives up focus.
		if (visible) {
			backdrop.setVisibility(View.VISIBLE);
			findViewById(R.id.llbackgd).setFocusable(true);
			findViewById(R.id.llbackgd).setFocusableInTouchMode(true);
			findViewById(R.id.llbackgd).requestFocus();
			findViewById(R.id.llbackgd).requestFocusFromTouch();
		} else {
			// The keyboard is set to hidden only when the window had no state set, so a mode
			// chosen elsewhere is kept; the backdrop is then removed from the layout.
			if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			backdrop.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 触屏关闭弹窗菜单
		if (sortPopup != null && sortPopup.isShowing()) {
			// Activity.onTouchEvent only gets touches no view consumed, so tapping empty space
			// closes any showing popup.
			sortPopup.dismiss();
			sortPopup = null;
		}
		return super.onTouchEvent(event);
	}



}
