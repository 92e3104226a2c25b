/*
 * Activity listing the shops the user follows, with a keyword box, a sort tab group, a drop-down
 * sort menu and a pull-up list backed by ShopAdapter. Loading goes through loadAttentions, which
 * shows progress and starts an AttentionLoader. reload first resets page to 1 and is called after
 * a search, a tab change, a sort menu choice, a new location fix or a login that was not
 * cancelled. onCreate only wires views and listeners, so the first load comes from one of those
 * events. Follow toggles build an AttentionRequest and hand it to AttentionToggleTask on the UI
 * thread.
 */
package com.mirodor.aimeishow.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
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
 * @desp 我的关注列表
 * 
 * 
 */
public class MyAttentionList extends BaseActivity implements OnClickListener,
		OnCheckedChangeListener, OnRefreshListener<ListView>, ItemClickListener,
		OnLocationReceivedListener {
	// 页面顶部
	private EditText keywordEdit;

	private RadioGroup tabGroup;
	private RadioButton customerButton;
	/**
	 * Numeric sort key parsed from the tag of the checked tab; it is set in onCreate, in
	 * onCheckedChanged and on search.
	 */
	int sortType;

	// 排序菜单
	private PopupWindow sortPopup;

	private LayoutInflater inflater;
	private View popupView;

	private SharedPreferences prefs;

	// 关注店铺列表
	PullToRefreshListView listView;
	List<Object> attentions = new ArrayList<Object>();
	ShopAdapter adapter;

	// 页面控制参数
	private final int startMode = 0x01;
	/**
	 * Page to request next. reload sets it back to startMode, which is 1, while a pull-up refresh
	 * keeps it unchanged.
	 */
	int page = startMode; // 当前页
	/**
	 * Search term; it stays empty until the search button copies in the text from the edit box.
	 */
	String keyword = "";

	List<Object> pendingItems;

	/**
	 * Singleton location source. This activity registers as a listener in onCreate and unregisters
	 * in onDestroy.
	 */
	private LocationHelper locationHelper = LocationHelper.getInstance();
	/**
	 * Account of the current session, captured when the activity is constructed; location fixes
	 * are saved into it.
	 */
	private Account locationStore = AppSession.getInstance().getAccount();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initialized comes from BaseActivity, and setup is skipped when it is already true.
		if (!initialized) {
			setLayout(R.layout.lo_myattentionlist, 0);
			setTitleText("御用");

			this.keywordEdit = (EditText) findViewById(R.id.etKeyWord);
			this.tabGroup = (RadioGroup) findViewById(R.id.tabSearch);
			customerButton = (RadioButton) findViewById(R.id.btnCustomer);
			prefs = getSharedPreferences("hair", MODE_PRIVATE);

			// 设置按钮事件响应
			findViewById(R.id.btnMap).setOnClickListener(this);
			findViewById(R.id.btnSearch).setOnClickListener(this);
			findViewById(R.id.btnClear).setOnClickListener(this);

			// 设置单选框
			tabGroup.setOnCheckedChangeListener(MyAttentionList.this);

			// 设置店铺视图列表
			listView = (PullToRefreshListView) findViewById(R.id.listView);
			listView.setOnRefreshListener(MyAttentionList.this);
			listView.setMode(Mode.PULL_UP_TO_REFRESH);
			// 设置显示关注店铺为Adapter
			adapter = new ShopAdapter(MyAttentionList.this, attentions,
					MyAttentionList.this);
			listView.setAdapter(adapter);
			ListView lv = listView.getRefreshableView();
			lv.setDivider(new ColorDrawable(0xffedefef));
			lv.setDividerHeight(2);

			// 设置排序
			sortType = Integer.parseInt(tabGroup
					.findViewById(tabGroup.getCheckedRadioButtonId()).getTag()
					.toString());

			// Paired with removeListener in onDestroy, so the helper drops this activity once it
			// is destroyed.
			this.locationHelper.addListener(this);

			if (BitmapUtils.channel == "mingfashijia")
				customerButton
						.setBackgroundResource(R.drawable.sa_searchcustomer_mfsj);

			// Hides BaseActivity's loading indicator; loads here show progress through ToastUtils
			// instead.
			setLoadingVisible(false);
		}
	}

	/**
	 * Builds a fresh popup from the menu layout on each call and routes the three sort entries
	 * back to onClick. 280 by 360 are the pixel sizes PopupWindow takes, and the popup drops below
	 * the right title button.
	 */
	private void showSortMenu() {
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.menu, null);
		popupView.findViewById(R.id.tvBydistence).setOnClickListener(this);
		popupView.findViewById(R.id.tvByprice).setOnClickListener(this);
		popupView.findViewById(R.id.tvBystart).setOnClickListener(this);
		sortPopup = new PopupWindow(popupView, 280, 360);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// PopupWindow.
		sortPopup.setBackgroundDrawable(new BitmapDrawable());
		sortPopup.setFocusable(true);
		sortPopup.setOutsideTouchable(true);
		sortPopup.showAsDropDown(findViewById(R.id.btnRight));
	}

	/**
	 * isAttention is the new follow state: it is true when the shop is not yet followed and false
	 * when it is. The progress toast is dismissed, then the request goes to AttentionToggleTask
	 * together with the list index and the new state.
	 */
	void toggleAttention(int index, Shop shop) {

		boolean isAttention = false;
		if (!shop.isAttention()) {
			isAttention = true;
		}

		// 向服务请求保存关注信息
		AttentionRequest req = AttentionApi.newRequest()
				.create(isAttention, AppSession.getInstance().getUser().getId(),
						shop.getId());

		ToastUtils.dismissProgress();
		// runOnUiThread runs the task at once when already on the UI thread; otherwise it posts
		// the task there.
		runOnUiThread(new AttentionToggleTask(this, req, index, isAttention));
	}

	/**
	 * Shows progress, then starts the loader for the current page, keyword and sortType.
	 */
	private void loadAttentions() {
		ToastUtils.showProgress(this, "");
		new AttentionLoader(this).start();
	}

	/**
	 * Starts again from page 1; a pull-up refresh calls loadAttentions directly and keeps the
	 * current page.
	 */
	final void reload() {
		page = startMode;
		loadAttentions();
	}

	Handler handler = new AttentionHandler(MyAttentionList.this);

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
				startActivityForResult(new Intent(MyAttentionList.this,
						Login.class), 0x01);
				break;
			}

			ToastUtils.showProgress(MyAttentionList.this, "请求中...");

			// The toggle work runs in a separately started task that receives the tapped position.
			new AttentionItemTask(MyAttentionList.this, position).start();
		}
			break;
		case R.id.loMain: {
			// A whole-row tap opens the shop's UserSpace with its id, gid, name and photo; the
			// cast requires attentions to hold only Shop objects.
			Shop shop = (Shop) attentions.get(position);
			Intent intent = new Intent(MyAttentionList.this, UserSpace.class);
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
		// Saves longitude first, then latitude, in the order saveLocation takes them, and reloads
		// from page 1 so results use the new fix.
		ToastUtils.dismissProgress();

		locationStore.saveLocation(location.getLongitude(),
				location.getLatitude());
		reload();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-up keeps page as it is and loads again.
		loadAttentions();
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
		// Copies each shop's id, latitude, longitude, title and subtitle into a MapPoint. The cast
		// works because ArrayList is Serializable, and the list is passed under "list".
		case R.id.btnMap: { // 显示地图
			// 获取店铺的经纬度数据
			Intent intent = new Intent(MyAttentionList.this, ShowMap.class);
			List<MapPoint> mapPoints = new ArrayList<MapPoint>();
			for (int i = 0; i < attentions.size(); i++) {
				Shop shop = (Shop) attentions.get(i);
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
		case R.id.btnRight: { // 弹出菜单
			// Toggles the menu: a showing popup is dismissed and dropped, otherwise a new one is
			// built and shown.
			if (sortPopup == null)
				showSortMenu();
			else if (sortPopup.isShowing()) {
				sortPopup.dismiss();
				sortPopup = null;
			} else
				showSortMenu();
		}
			break;
		// Each sort entry logs its choice, closes and drops the popup, then reloads from page 1.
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
		/* 切换页面需要关闭弹窗菜单 */
		if (sortPopup != null && sortPopup.isShowing()) {
			sortPopup.dismiss();
			sortPopup = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 触屏关闭弹窗菜单
		if (sortPopup != null && sortPopup.isShowing()) {
			sortPopup.dismiss();
			sortPopup = null;
		}
		return super.onTouchEvent(event);
	}
}
