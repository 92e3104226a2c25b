/*
 * Shows the profile page of another member: a salon layout when the passed gid is 9, and a user or
 * hairdresser layout otherwise. onCreate reads the intent extras and asks MapManager for a
 * position. onGetPos stores that position, starts loadUserInfo, and on a second thread loads price
 * items, skills and activities. Worker threads fill info and the shared lists, then post to
 * handler. On REQ_MSG the handler builds the layout; on the other codes it fills thumbnails or
 * valuation pages. The content view is set only after user info arrives, so view fields stay null
 * until then.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.adapter.AdpValuations;
import com.mirodor.aimeishow.bean.MyActivity;
import com.mirodor.aimeishow.bean.MyItem;
import com.mirodor.aimeishow.bean.ShareImageBean;
import com.mirodor.aimeishow.bean.SimpleUserBean;
import com.mirodor.aimeishow.bean.UserInfoBean;
import com.mirodor.aimeishow.bean.ValuationBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.database.StoredData.MyLoc;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.MapManager;
import com.mirodor.aimeishow.utils.MapManager.OnGetPos;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.views.HairSalon;
import com.mirodor.aimeishow.views.common.PictureShow;
import com.mirodor.aimeishow.views.reserve.Reserve;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.aimeishow.widget.ZMarkedAvatar;
import com.mirodor.aimeishow.widget.ZStarBar;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心
 */
public class UserSpace extends BaseActivity implements OnClickListener,
		OnGetPos ,OnRefreshListener<ListView>{
	private ZMarkedAvatar imgAvatar;
	private Button btnShareCnt, btnStoreAddr, btnStoreTel, btnReserve,
			btnValuation, btnShowAttention;
	private EditText etMsg;

	private TextView tvSalon, tvAddr, tvStoreDesc;
	private TextView tvUserName, tvProvinceAndCity, tvCertify, tvSignature,
			tvNurse, tvDye, tvPerm, tvXiJianChui;
	private TextView tvCity;
	private TextView tvDistance;
	private ZStarBar starBar;
	private LinearLayout loPrices;
	/**
	 * Null until getShares assigns it, which is why the grpImgs click checks for null before
	 * opening the share list.
	 */
	private List<ShareImageBean> listShares;

	/**
	 * Profile owner's id, read by applyParams and sent with each service request made here.
	 */
	private long uid;
	/**
	 * Next valuation page to request. It starts at 1, refresh resets it, and append increments it
	 * only after a page loads.
	 */
	private int nextPage = 1;
	/**
	 * The four thumbnail views of the current layout. Each initView clears and refills it, so the
	 * handler's indexes 0 to 3 point at views that are on screen.
	 */
	private List<RecycleImageView> listImgs = new ArrayList<RecycleImageView>();
	/**
	 * Filled in place by getUserInfoByDis on a worker thread; read by the appendView methods and
	 * the click handlers.
	 */
	private UserInfoBean info = new UserInfoBean();
	private MapManager locMnger = MapManager.getThis();
	/**
	 * Shared stored location. onGetPos writes it and loadUserInfo reads lng and lat from it.
	 */
	private MyLoc myLoc = StoredData.getThis().getMyLoc();
	private String userName;
	private String avatar;
	/**
	 * 9 selects the salon layout; applyParams turns a missing or zero value into 7.
	 */
	private int gid = 7;
	/**
	 * Null until initView_Store sets it, so the grpImgs click checks for null.
	 */
	private List<SimpleUserBean> listHairers;
	/**
	 * These three lists are bound once to the tab adapters, and onGetPos appends to them instead
	 * of replacing them, so the adapters keep reading the same lists.
	 */
	private List<MyItem> items = new ArrayList<MyItem>();
	private List<MyActivity> activitys = new ArrayList<MyActivity>();
	private List<String> skills = new ArrayList<String>();

	// 评论
	private PullToRefreshListView lvComments;
	private List<ValuationBean> listValuations = new ArrayList<ValuationBean>();
	/**
	 * The adapter reads listValuations directly. That list is changed only on the UI thread, by
	 * refresh and by the WHAT_APPEND_OK case.
	 */
	private AdpValuations adpValuations = new AdpValuations(this, listValuations);
	//价格表 ，活动，技能
	private ListView  price, activity;
    private GridView skill;

	// 接收消息
	private final int WHAT_GET_HAIRERS_OK = 3;
	private final int WHAT_GET_SHARES_OK = 4;
	private final int WHAT_APPEND_OK = 5;
	private final int WHAT_APPEND_FAIL = 6;

	// 启动参数
	private final int REQ_MSG = 1;
	private final int REQ_REFRESH = 2;
	private final int REQ_BIND = 3;
	/**
	 * Created on the main thread, so handleMessage runs on the UI thread and can touch views
	 * posted from worker threads.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int disCnt = 4;
			switch (msg.what) {
			case REQ_MSG:
				// 秀店(gid 9)用秀店的布局
				if (gid == 9) {
					initView_Store();
					appendView_Store();
					break;
				}
				initView_NStore();
				appendView_NStore();
				// Profiles with a gid below 8 hide the price, activity and valuation tabs and the
				// skill views.
				if (info.getGid() < 8) {
					((TabHost) findViewById(R.id.tabhost)).setVisibility(View.GONE);
					findViewById(R.id.ll_skill).setVisibility(View.GONE);
					findViewById(R.id.ta_skill).setVisibility(View.GONE);
				}
				break;
			case WHAT_APPEND_OK:
				// No break: a loaded page and a failure both fall through to refresh the adapter
				// and end the pull indicator.
				listValuations.addAll((List<ValuationBean>) msg.obj);
			case WHAT_APPEND_FAIL:
				adpValuations.notifyDataSetChanged();
				lvComments.onRefreshComplete();
				break;
			case WHAT_GET_HAIRERS_OK:
				// Caps the count at the four image views: 3 hairdressers show 3 thumbnails and 7
				// show 4, while the button text carries the full count, for example "7\n全部".
				disCnt = listHairers.size() < 5 ? listHairers.size() : 4;
				for (int i = 0; i < disCnt; i++) {
					listImgs.get(i).setImageUri(
							listHairers.get(i).getAvatar());
				}
				Button btnShareCnt = (Button) findViewById(R.id.btnShareCnt);
				btnShareCnt.setText(listHairers.size() + "\n全部");
				break;
			case WHAT_GET_SHARES_OK:
				// Same cap as for hairdressers: at most four share thumbnails, fewer when the list
				// is shorter.
				disCnt = listShares.size() < 5 ? listShares.size() : 4;
				for (int i = 0; i < disCnt; i++) {
					listImgs.get(i).setImageUri(listShares.get(i).getThumb());
				}
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When BaseActivity's isAppKilled flag is set, the screen stops here, before reading
		// extras or requesting a location.
		if (isAppKilled)
			return;
		applyParams();
		// 定位当前位置
		UIHelper.showProDialog(this, "定位中...");
		// The position comes back through onGetPos, which continues the loading chain.
		locMnger.requestPos(this);
		// Android requires this before setContentView. This screen sets its content view only
		// later, from the handler.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 发型师、用户的空间
	private void initView_NStore() {
		setContentView(R.layout.lo_userspace, 0);
		setTitleString(userName);
		tvSignature = (TextView) findViewById(R.id.tvSignature);
		tvProvinceAndCity = (TextView) findViewById(R.id.tvProvinceAndCity);
		tvSalon = (TextView) findViewById(R.id.tvSalon);
		tvAddr = (TextView) findViewById(R.id.tvAddr);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		starBar = (ZStarBar) findViewById(R.id.starBar);
		btnShowAttention = (Button) findViewById(R.id.btnFocus);
		btnShareCnt = (Button) findViewById(R.id.btnShareCnt);
		etMsg = (EditText) findViewById(R.id.etMsg);
		btnValuation = (Button) findViewById(R.id.btnValuation); // 评价我
		imgAvatar = (ZMarkedAvatar) findViewById(R.id.imgAvatar);
		btnReserve = (Button) findViewById(R.id.btnReserve);
		loPrices = (LinearLayout) findViewById(R.id.loPrices);

		tvXiJianChui = (TextView) findViewById(R.id.tvXiJianChui);
		tvPerm = (TextView) findViewById(R.id.tvPerm);
		tvDye = (TextView) findViewById(R.id.tvDye);
		tvNurse = (TextView) findViewById(R.id.tvNurse);
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvDistance = (TextView) findViewById(R.id.tv_distance);
		tvCertify = (TextView) findViewById(R.id.tv_certify);

		// An empty city falls back to the address.
		tvCity.setText(!info.getCity().equals("") ? info.getCity() : info
				.getAddress());
		tvDistance.setText(info.getFormatedDis() + "");
		tvCertify.setText(info.getVertify());

		findViewById(R.id.btnSendMsg).setOnClickListener(this); // 发信息
		findViewById(R.id.btnCall).setOnClickListener(this); // 打电话
		findViewById(R.id.grpImgs).setOnClickListener(this); // 晒图
		btnReserve.setOnClickListener(this);
		btnValuation.setOnClickListener(this);
		btnShowAttention.setOnClickListener(this);
		imgAvatar.setOnClickListener(this);
		imgAvatar.setImageUri(avatar);
		// Clearing first keeps views of an earlier layout from staying at indexes 0 to 3.
		listImgs.clear();
		listImgs.add((RecycleImageView) findViewById(R.id.img0));
		listImgs.add((RecycleImageView) findViewById(R.id.img1));
		listImgs.add((RecycleImageView) findViewById(R.id.img2));
		listImgs.add((RecycleImageView) findViewById(R.id.img3));
		// Must run after btnShareCnt is assigned, because initImageSize resizes that button too.
		initImageSize(listImgs);
		// Shares load in the background; WHAT_GET_SHARES_OK then fills the thumbnails.
		getShares();
		
		final View tab1= LayoutInflater.from(this).inflate(R.layout.tabmini, null);
		((TextView)tab1.findViewById(R.id.tab_label)).setText("秀店价格表");
		final View tab2 =  LayoutInflater.from(this).inflate(R.layout.tabmini, null);
		((TextView)tab2.findViewById(R.id.tab_label)).setText("秀店活动");
		final View tab3 =  LayoutInflater.from(this).inflate(R.layout.tabmini, null);
		((TextView)tab3.findViewById(R.id.tab_label)).setText("秀店评价");
		final TabHost th = (TabHost) findViewById(R.id.tabhost);
		// A TabHost obtained with findViewById, rather than through TabActivity, needs setup()
		// before addTab.
		th.setup();
		Log.e("info", "tabhost = " + th);
		price = (ListView) findViewById(R.id.view1);
		activity = (ListView) findViewById(R.id.view2);
		skill = (GridView) findViewById(R.id.ta_skill);
		
		// 评论
		lvComments = (PullToRefreshListView) findViewById(R.id.view3);
		lvComments.setBackgroundColor(Color.WHITE);
		// Only pulling up is enabled, so a pull calls onRefresh and loads the next page without
		// clearing the list.
		lvComments.setMode(Mode.PULL_UP_TO_REFRESH);
		lvComments.setOnRefreshListener(this);
		ListView lvIn = lvComments.getRefreshableView();
        lvIn.setDivider(new ColorDrawable(Color.LTGRAY));
        lvIn.setDividerHeight(1);
        lvIn.setHeaderDividersEnabled(false);
		lvComments.setAdapter(adpValuations);
		
		
		
		// Re-reads the extras, then refresh clears the valuations and loads page 1.
		applyParams();
		refresh();
		// The adapters wrap the shared lists. Items that onGetPos has already appended show at
		// once; later ones are redrawn when onGetPos resets the adapters.
		price.setAdapter(new ItemAdapter(this, items));//价格表
		skill.setAdapter(new HairSalon().new GridAdapter(this, skills));//技能
		activity.setAdapter(new HairSalon().new ActivityAdapter(this, activitys));
		// Each indicator is its own inflated tabmini view; the contents are the view1, view2 and
		// view3 lists.
		th.addTab(th.newTabSpec("tab_price").setIndicator(tab1).setContent(R.id.view1));
		th.addTab(th.newTabSpec("tab_active").setIndicator(tab2).setContent(R.id.view2));
		th.addTab(th.newTabSpec("tab_comment").setIndicator(tab3).setContent(R.id.view3));
	}

	// 秀店的空间
	private void initView_Store() {
		setContentView(R.layout.lo_salon_space, 0);
		setTitleString(userName);
		imgAvatar = (ZMarkedAvatar) findViewById(R.id.imgAvatar);
		btnShareCnt = (Button) findViewById(R.id.btnShareCnt);
		btnStoreAddr = (Button) findViewById(R.id.btnStoreAddr);
		btnStoreTel = (Button) findViewById(R.id.btnStoreTel);
		tvStoreDesc = (TextView) findViewById(R.id.tvStoreDesc);
		etMsg = (EditText) findViewById(R.id.etMsg);

		findViewById(R.id.btnBind).setOnClickListener(this); // 绑定
		btnStoreAddr.setOnClickListener(this);
		btnStoreTel.setOnClickListener(this);
		findViewById(R.id.grpImgs).setOnClickListener(this); // 晒图
		findViewById(R.id.btnSendMsg).setOnClickListener(this); // 发信息
		imgAvatar.setOnClickListener(this);
		imgAvatar.setImageUri(avatar);

		// Starting with an empty list means a grpImgs click before the fetch returns shows the "no
		// hairdressers" toast.
		listHairers = new ArrayList<SimpleUserBean>();
		listImgs.clear();
		listImgs.add((RecycleImageView) findViewById(R.id.img0));
		listImgs.add((RecycleImageView) findViewById(R.id.img1));
		listImgs.add((RecycleImageView) findViewById(R.id.img2));
		listImgs.add((RecycleImageView) findViewById(R.id.img3));
		initImageSize(listImgs);
		getHairers_inSalon();

	}

	// 得到秀图
	private void getShares() {
		UIHelper.showProDialog(this, "");
		new Thread() {
			@Override
			public void run() {
				// The list is assigned before the fetch runs. A failed request posts nothing, so
				// the thumbnails stay empty.
				listShares = new ArrayList<ShareImageBean>();
				ShowService.Result rst = ShowServiceImpl.getThis()
						.getUserShares(uid, 0, listShares);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					handler.sendEmptyMessage(WHAT_GET_SHARES_OK);
				}
			}
		}.start();
	}

	// 得到店内的发型师
	private void getHairers_inSalon() {
		UIHelper.showProDialog(this, "");
		new Thread() {
			@Override
			public void run() {
				// Same pattern as getShares: on failure no message is posted and the thumbnails
				// stay empty.
				listHairers = new ArrayList<SimpleUserBean>();
				ShowService.Result rst = ShowServiceImpl.getThis()
						.getHairers_InSalon(uid, listHairers);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					handler.sendEmptyMessage(WHAT_GET_HAIRERS_OK);
				}
			}
		}.start();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		append();
	}

	// 刷新
	private void refresh() {
		listValuations.clear();
		adpValuations.notifyDataSetChanged();
		// Back to page 1 so that append starts the valuation list over.
		nextPage = 1;
		append();
	}

	// 添加
	private void append() {
		UIHelper.showProDialog(this, "");
		new Thread() {
			@Override
			public void run() {
				// Each page is filled into its own list on the worker thread. The handler copies it
				// into listValuations on the UI thread, and the adapter only sees that list.
				List<ValuationBean> page = new ArrayList<ValuationBean>();
				ShowService.Result rst = ShowServiceImpl.getThis()
						.getValuationList(page, uid, nextPage);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					handler.obtainMessage(WHAT_APPEND_OK, page).sendToTarget();
					// The page advances only on success, so after a failure the next pull asks for
					// the same page: if page 2 fails, nextPage stays 2.
					nextPage++;
				} else {
					handler.sendEmptyMessage(WHAT_APPEND_FAIL);
				}
			}
		}.start();
	}

	// 按当前位置获取用户的信息
	private void loadUserInfo() {
		UIHelper.showProDialog(this, "");
		new Thread() {
			@Override
			public void run() {
				// On success REQ_MSG makes the handler build the layout from info. On failure
				// nothing is posted and no content layout is set.
				ShowService.Result rst = ShowServiceImpl.getThis()
						.getUserInfoByDis(uid, info, myLoc.lng, myLoc.lat);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					handler.sendEmptyMessage(REQ_MSG);
				}
			}
		}.start();
	}

	/**
	 * Makes a blocking request, so onClick calls it from a worker thread; the button and toast
	 * changes go through runOnUiThread.
	 */
	private void showAttention() {
		// Captured before the request, so both branches below know the state from before the
		// toggle.
		final boolean isAttentioned = info.isFollowed();
		final ShowService.Result rst = ShowServiceImpl.getThis().showAttention(
				!isAttentioned,
				StoredData.getThis().getLoginInfo().getUid(), uid);
		UIHelper.dismissProDialog();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ShowService.checkAvailable(rst)) {
					info.setFollowed(!isAttentioned ? true : false);
					if (!isAttentioned) {
						UIHelper.showToast("关注成功!");
					} else {
						UIHelper.showToast("取消关注成功!");
					}
					// Example: before, not followed (false); a successful request calls
					// setFocusBtn(false), which shows "取消关注" as selected.
					setFocusBtn(isAttentioned);
				} else {
					// On failure the button shows the unchanged state: not followed gives
					// setFocusBtn(true), which shows "关 注".
					setFocusBtn(!isAttentioned ? true : false);
				}
			}
		});
	}

	// true 显示"关注"，false 显示"取消关注"
	private void setFocusBtn(boolean isFocused) {
		// Callers pass the opposite of the followed state; appendView_NStore passes
		// !info.isFollowed().
		if (isFocused) {
			btnShowAttention.setText("关 注");
			btnShowAttention.setSelected(false);
		} else {
			btnShowAttention.setText("取消关注");
			btnShowAttention.setSelected(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgAvatar: // 用户头像
			PictureShow.showImg(this, info.getBigAvatar());
			break;
		case R.id.btnBind: // 绑定秀店
			if (!StoredData.getThis().isLogin()) {
				// Without a login, the login screen opens with REQ_BIND, and onActivityResult binds
				// once login is not cancelled.
				startActivityForResult(new Intent(this, Login.class), REQ_BIND);
			} else {
				doBindSalon();
			}
			break;
		case R.id.btnSendMsg: // 发送消息
			if (!StoredData.getThis().isLogin()) {
				// 去登录
				startActivityForResult(new Intent(this, Login.class), REQ_MSG);
				return;
			}
			// On the viewer's own profile, a toast replaces the chat screen.
			if (StoredData.getThis().isLogin()
					&& StoredData.getThis().getLoginInfo().getUid() == uid) {
				UIHelper.showToast("你想给自己发私信吗?");
				return;
			}
			// 进入聊天列表
			Intent inMsgItem = new Intent(this, MsgItemList.class);
			// The typed text is handed to the chat screen and the field is then cleared.
			MsgItemList.initParams(inMsgItem, uid, userName, etMsg.getText()
					.toString());
			startActivity(inMsgItem);
			etMsg.setText("");
			break;
		case R.id.grpImgs: // 上传的图片或者发型师
			// In the salon layout the thumbnails are hairdressers; in the other layout they are
			// the member's shares.
			if (gid == 9) { // 进入发型师列表
				if (listHairers == null || listHairers.size() == 0) {
					UIHelper.showToast("该店家还没有发型师呢!");
					return;
				}
				final Intent inHairList = new Intent(this,
						US_Salon_HairerList.class);
				US_Salon_HairerList.initParams(inHairList, listHairers);
				startActivity(inHairList);
			} else { // 进入发型师的作品列表
				if (listShares == null || listShares.size() == 0) {
					UIHelper.showToast("对方还没有发表作品!");
					return;
				}
				final Intent inShare = new Intent(this, UserShareList.class);
				UserShareList.initParams(inShare, listShares, info.getUid(),
						info.getNickName(), info.getAvatar());
				startActivity(inShare);
			}
			break;
		case R.id.btnStoreAddr: // 查看地址
			final Intent inCorner = new Intent(this, US_Store_Corner.class);
			US_Store_Corner.initParams(inCorner, uid, userName);
			startActivity(inCorner);
			break;
		case R.id.btnStoreTel: // 查看电话
			String tel = info.getMobile();
			if (!TextUtils.isEmpty(tel)) {
				startActivity(new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + tel)));
			} else {
				UIHelper.showToast("很抱歉,对方没有提供电话!");
			}
			break;
		case R.id.btnValuation: // 评价我
			final Intent inValuation = new Intent(this, CommentMe.class);
			CommentMe.initParams(inValuation, uid);
			startActivity(inValuation);
			break;
		case R.id.btnCall: // 拨打电话
			String tel1 = info.getMobile();
			if (!TextUtils.isEmpty(tel1)) {
				startActivity(new Intent("android.intent.action.DIAL", Uri
						.parse("tel:" + tel1)));
			} else {
				UIHelper.showToast("很抱歉,对方没有提供手机号!");
			}
			break;
		case R.id.btnReserve: // 预约
			if (!StoredData.getThis().isLogin()) {
				// 去登录
				startActivity(new Intent(this, Login.class));
				return;
			}
			// A logged-in account whose gid is 8 cannot reserve.
			if (StoredData.getThis()
					.getLoginInfo().getGid() == 8) {
				UIHelper.showToast("发型师不能给发型师预约哦!");
				return;
			}
			Intent inReserve = new Intent(this, Reserve.class);
			Reserve.initParams(inReserve, uid);
			startActivity(inReserve);
			break;
		case R.id.btnFocus: // 关注
			if (!StoredData.getThis().isLogin()) {
				// 跳转到登录界面
				this.startActivityForResult(new Intent(this, Login.class),
						REQ_REFRESH);
			} else {
				// showAttention dismisses this dialog after its request, which runs off the UI
				// thread.
				UIHelper.showProDialog(this, "发送中...");
				new Thread() {
					@Override
					public void run() {
						showAttention();
					}
				}.start();
			}
			break;
		}
	}

	// 执行绑定秀店
	private void doBindSalon() {
		// No progress dialog is shown here; only a successful bind gives a toast.
		new Thread() {
			@Override
			public void run() {
				ShowService.Result rst = ShowServiceImpl.getThis().bindTarget(
						uid, true);
				if (ShowService.checkAvailable(rst)) {
					UIHelper.showToast("绑定成功!");
				}
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result except RESULT_CANCELED, RESULT_OK for example, counts as a completed login.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case REQ_MSG: // 发送消息
				Intent inMsgItem = new Intent(this, MsgItemList.class);
				MsgItemList.initParams(inMsgItem, uid, userName, etMsg.getText()
						.toString());
				startActivity(inMsgItem);
				etMsg.setText("");
				break;
			case REQ_REFRESH: // 刷新个人信息
				// Reloads info; its REQ_MSG rebuilds the layout from the fresh data.
				loadUserInfo();
				break;
			case REQ_BIND: // 绑定秀店
				doBindSalon();
				break;
			}
		}
	}

	/**
	 * 设置图片的大小
	 */
	private void initImageSize(List<RecycleImageView> listImgs) {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Example: a 720 px wide display gives 720 - 40 - 16 = 664, and 664 / 5 = 132 px. That is
		// one square cell for each of the four thumbnails and btnShareCnt.
		int w = wm.getDefaultDisplay().getWidth() - 40
				- 8 * 2;
		w = w / 5;
		final int len = listImgs.size();
		// One LayoutParams instance is shared by all five views, each 132 by 132 with 5 px margins
		// in the example.
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w);
		lp.setMargins(5, 5, 5, 5);
		for (int i = 0; i < len; i++) {
			final RecycleImageView img = listImgs.get(i);
			img.setScaleType(ScaleType.CENTER_CROP);
			img.setLayoutParams(lp);
		}
		btnShareCnt.setLayoutParams(lp);
	}

	/**
	 * 追加视图 (用户、发型师)
	 */
	private void appendView_NStore() {
		// On the viewer's own profile the follow button is hidden.
		if (StoredData.getThis().isLogin()
				&& StoredData.getThis().getLoginInfo().getUid() == uid) {
			btnShowAttention.setVisibility(View.GONE);
		} else {
			setFocusBtn(!info.isFollowed());
		}
		setTitleString(info.getNickName());
		// An avatar passed in the intent is kept; only without one is the server's avatar used.
		if (TextUtils.isEmpty(avatar)) {
			imgAvatar.setImageUri(info.getAvatar());
		}
		imgAvatar.setGid(info.getGid());
		btnReserve.setVisibility(View.VISIBLE);
		btnValuation.setVisibility(View.VISIBLE);
		starBar.setVisibility(View.VISIBLE);
		starBar.setPoint(info.getCredits());
		// Shows the share count from info. In the salon layout WHAT_GET_HAIRERS_OK writes the
		// hairdresser count to this button instead.
		final Button btnShareCnt = (Button) findViewById(R.id.btnShareCnt);
		btnShareCnt.setText(info.getShareCnt() + "\n全部");
	}

	/**
	 * 追加视图(会员:秀店)
	 */
	private void appendView_Store() {
		btnStoreAddr.setText(info.getAddress());
		btnStoreTel.setText(info.getMobile());
		// An empty introduction shows a fixed placeholder text.
		if (TextUtils.isEmpty(info.getIntroduce())) {
			tvStoreDesc.setText("该店家太低调,还没有添加描述信息!");
		} else {
			tvStoreDesc.setText(info.getIntroduce());
		}
		setTitleString(info.getNickName());
		if (TextUtils.isEmpty(avatar)) {
			imgAvatar.setImageUri(info.getAvatar());
		}
		imgAvatar.setGid(info.getGid());
	}

	/**
	 * Writes the extras under the keys that applyParams reads; callers build the launch intent
	 * with it before starting this screen.
	 */
	public static void initParams(Intent lpIntent, long uid, int gid,
			String userName, String avatar) {
		lpIntent.putExtra("uid", uid);
		lpIntent.putExtra("username", userName);
		lpIntent.putExtra("avatar", avatar);
		lpIntent.putExtra("gid", gid);
	}

	private void applyParams() {
		final Bundle param = getIntent().getExtras();
		uid = param.getLong("uid");
		userName = param.getString("username");
		avatar = param.getString("avatar");
		// Example: a missing gid gives 7, 0 gives 7, and 9 selects the salon layout.
		gid = param.getInt("gid", 7);
		if (gid == 0)
			gid = 7;
	}

	@Override
	public void onGetPos(BDLocation loc) {
		// Stored before loadUserInfo, which reads myLoc.
		myLoc.setValue(loc.getLongitude(), loc.getLatitude());
		loadUserInfo();
		// Dismisses the "定位中..." dialog shown in onCreate.
		UIHelper.dismissProDialog();
		new Thread() {
			@Override
			public void run() {
				final List<MyItem> newItems = new ArrayList<MyItem>();
				final List<String> newSkills = new ArrayList<String>();
				final List<MyActivity> newActivitys = new ArrayList<MyActivity>();
				// Fills fresh lists off the UI thread; they are merged into the bound lists only
				// on the UI thread, so adapters never see a list change off-thread.
				ShowServiceImpl.getThis().getHairerData(newItems, newSkills,
						newActivitys, uid);
				// Header row at index 0; ItemAdapter shows position 0 without the currency sign.
				newItems.add(0, new MyItem("项目", "店面价", "秀店价", "金币抵用", "备注"));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						items.addAll(newItems);
						skills.addAll(newSkills);
						activitys.addAll(newActivitys);
						// price is null until initView_NStore runs, and stays null in the salon
						// layout. The adapters created there pick up these lists; setting the same
						// adapter again makes each view reload its rows.
						if (price != null) {
							price.setAdapter(price.getAdapter());
							skill.setAdapter(skill.getAdapter());
							activity.setAdapter(activity.getAdapter());
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Price table rows from myItems. The holder caches the five text views in the row tag, so
	 * recycled rows skip findViewById.
	 */
	class ItemAdapter extends BaseAdapter {
		List<MyItem> myItems;
		Context context;

		public ItemAdapter(Context c, List<MyItem> items) {
			context = c;
			myItems = items;
		}

		@Override
		public int getCount() {
			return myItems.size();
		}

		@Override
		public Object getItem(int position) {
			return myItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.lv_edit_hairer_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.shopprice = (TextView) convertView
						.findViewById(R.id.tv_shopprice);
				holder.xiuprice = (TextView) convertView
						.findViewById(R.id.tv_xiuprice);
				holder.coin = (TextView) convertView.findViewById(R.id.tv_coin);
				holder.remark = (TextView) convertView
						.findViewById(R.id.tv_remark);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final MyItem item = myItems.get(position);
			holder.name.setText(item.getName());
			// 第一行是表头，不加货币符号
			holder.xiuprice.setText((position == 0 ? "" : "￥")
					+ item.getXiuPrice());
			holder.shopprice.setText((position == 0 ? "" : "￥")
					+ item.getShopPrice());
			holder.coin.setText((position == 0 ? "" : "￥") + item.getCoin());
			holder.remark.setText(item.getRemark());
			return convertView;
		}

		class ViewHolder {
			TextView name, shopprice, xiuprice, coin, remark;
		}
	}
}
