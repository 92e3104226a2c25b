/*
 * Shows a paged, pull-to-refresh list of zone posts and lets the user support, reward, comment on
 * and delete them. Each action first checks the network, then sends an async server request. Its
 * callback changes the shared dynamics list or its items, then posts a message to fragHandler. The
 * handler builds a new adapter, appends a page, refreshes rows, closes the reward popup or starts
 * a delete. The page field holds the next page to ask for: pull-down and reloads set it back to 1,
 * and each successful load moves it on by one. Reply targets go from commentListener through the
 * com_ fields to the send button and then to listener.onCommentBtnClicked.
 */
package com.calvatro.client.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calvatro.base.HairStyleShowApplication;
import com.calvatro.base.entity.ReplyItem;
import com.calvatro.base.entity.Reward;
import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.entity.ZoneDynamicItem;
import com.calvatro.base.enviroment.Environment;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.DeleteItemResult;
import com.calvatro.base.net.result.ZoneDynamicListResult;
import com.calvatro.base.net.specialrequest.RequestDeleteComment;
import com.calvatro.base.net.specialrequest.RequestDeleteDynamic;
import com.calvatro.base.net.specialrequest.RequestDeleteItem;
import com.calvatro.base.net.specialrequest.RequestReplyComment;
import com.calvatro.base.net.specialrequest.RequestSendAward;
import com.calvatro.base.net.specialrequest.RequestSupportDynamic;
import com.calvatro.base.net.specialrequest.RequestZoneDynamicList;
import com.calvatro.base.sharedpreferences.Preferences;
import com.calvatro.client.account.publishdynamic.DynamicPublishActivity;
import com.calvatro.client.adapter.DynamicAdapterNew;
import com.calvatro.client.hairstyleshow.ZoneFragmentActivity;
import com.calvatro.client.im.activity.ChatActivity;
import com.calvatro.client.widget.CustomToast;
import com.calvatro.client.widget.PayChecksPopup;
import com.calvatro.widget.pulltorefresh.library.ILoadingLayout;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZoneFragmentNew extends Fragment implements
		OnClickListener, OnItemClickListener {

	/**
	 * Message codes for fragHandler; each one matches a case in handleMessage, and SHOW_TOAST
	 * expects msg.obj to hold the String to show.
	 */
	private final static int SHOW_TOAST = 0x10001;
	private final static int MESSAGE_BIND_ZONE_LIST = 0x20002;
	/**
	 * DELETE_ITEM expects msg.obj to be the id String that the handler passes to deleteItem.
	 */
	private final static int DELETE_ITEM = 0x20001;
	private final static int MESSAGE_BIND_ZONE_LIST_NO = 0x20003;
	private final static int MESSAGE_UPDATE_DYNAMIC_LIST = 0x20004;
	private final static int MESSAGE_DISMISS_POP = 0x20005;

	/**
	 * Host activity, set on each onCreateView and used as the Context for requests, toasts, the
	 * adapter and the popup.
	 */
	private ZoneFragmentActivity activity;

	private static final int REQUEST_CODE_PUBLISH_DYNAMIC = 1;

	/**
	 * Header counts from the last page-1 response; they reach the adapter through setCount and are
	 * saved by onStop.
	 */
	private String weiboCount;
	private String supportCount;
	private String rewardCount;
	private String viewCount;
	/**
	 * Holds the items of the latest response until the handler binds them, and after that the list
	 * the row positions index; every listener looks up items here by position.
	 */
	private List<ZoneDynamicItem> dynamics;

	private DynamicAdapterNew dynamicAdapter;

	private PullToRefreshListView zoneLists;

	/**
	 * Number of the next page to request; a value of 1 means the response replaces the adapter
	 * instead of appending to it.
	 */
	private int page = 1;
	
	private LinearLayout dynamicReply;

	private View rootView;

	private LinearLayout zoneLinear;

	/**
	 * Reward popup currently shown, kept so MESSAGE_DISMISS_POP can close it.
	 */
	private PayChecksPopup pop;
	
	private EditText replyEdit;
	
	private Button sendBtn;
	
	
	/** For the system, which re-creates a fragment through this constructor after a state restore. */
	public ZoneFragmentNew() {
		super();
	}

	/**
	 * The id, name and url given here go to the adapter's setCount, and id also goes to every list
	 * request; the no-argument constructor leaves all three null.
	 */
	public ZoneFragmentNew(String id, String name, String url) {
		super();
		this.id = id;
		this.name = name;
		this.url = url;
	}

	/**
	 * When null, onStop caches the list under the current user's uid; otherwise nothing is cached.
	 */
	String id;

	String name;

	String url;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast requires the host to be a ZoneFragmentActivity; any other host throws
		// ClassCastException here.
		activity = (ZoneFragmentActivity) getActivity();
		// The inflated view is kept in a field and reused when the view is created again, so the
		// list, its adapter and its scroll state survive.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_zone, null);
			replyEdit = (EditText) rootView.findViewById(R.id.zone_reply_edit);
			sendBtn = (Button) rootView.findViewById(R.id.send_comment_btn);
			sendBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// An empty input is ignored; otherwise the text goes out with the reply target
					// that commentListener.show stored in the com_ fields.
					if(!TextUtils.isEmpty(replyEdit.getText().toString())){
						listener.onCommentBtnClicked(com_position, com_weibo_id, com_to_comment_id, com_toUserName, replyEdit.getText().toString());
					}
				}
			});
			dynamicReply = (LinearLayout) rootView.findViewById(R.id.zone_dynamic_reply);
			zoneLinear = (LinearLayout) rootView.findViewById(R.id.fragment_zone);
			zoneLists = (PullToRefreshListView) rootView.findViewById(R.id.zone_list);
			zoneLists.setOnRefreshListener(refreshListener);
			// BOTH turns on pull-down and pull-up, which refreshListener maps to reloading page 1
			// and loading the next page.
			zoneLists.setMode(Mode.BOTH);
			zoneLists.setOnScrollListener(new OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Starting a finger scroll hides the reply bar, so it closes once the user
					// moves the list.
					if(scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
						dynamicReply.setVisibility(View.GONE);
					}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					
				}
			});
			// Passing true and false picks the header loading layout, which is the one shown for
			// pull-down.
			ILoadingLayout startLabels = zoneLists.getLoadingLayoutProxy(true, false);
			startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
			startLabels.setRefreshingLabel("正在刷新...");// 刷新时
			startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

			// Passing false and true picks the footer loading layout, which is the one shown for
			// pull-up.
			ILoadingLayout startLabel = zoneLists.getLoadingLayoutProxy(false, true);
			startLabel.setPullLabel("上拉加载");// 刚上拉时，显示的提示
			startLabel.setRefreshingLabel("正在加载...");// 刷新时
			startLabel.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示

		} 

		// A view can have only one parent, and the reused rootView may still be attached to the
		// container of the old view; detaching it first avoids an IllegalStateException when the
		// framework adds it again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Preferences preferences = Preferences.getInstance(activity);
		String dataJson = null;
		if (dataJson != null && id == null) {
			weiboCount = preferences.getString(UserManager.getInstance().getUser()
					.getUid()
					+ "weiboCount", null);
			supportCount = preferences.getString(UserManager.getInstance().getUser()
					.getUid()
					+ "supportCount", null);
			rewardCount = preferences.getString(UserManager.getInstance().getUser()
					.getUid()
					+ "rewardCount", null);
			viewCount = preferences.getString(UserManager.getInstance().getUser()
					.getUid()
					+ "viewCount", null);
			page = preferences.getInt(UserManager.getInstance().getUser().getUid()
					+ "page", 1);
			int position = preferences.getInt(UserManager.getInstance().getUser()
					.getUid()
					+ "position_zone", 0);
			try {
				Log.i("ZoneDebug", "S" + dataJson);
				Log.i("ZoneDebug", "S5data:" + dataJson);
				JSONObject jsonObject = new JSONObject("{data:" + dataJson + "}");
				dynamics = new ArrayList<ZoneDynamicItem>();
				JSONArray dynamicArray = jsonObject.getJSONArray("data");
				dynamics = new ArrayList<ZoneDynamicItem>();
				for (int i = 0; i < dynamicArray.length(); i++) {
					JSONObject dynamicItemObject = dynamicArray.getJSONObject(i);
					ZoneDynamicItem item = new ZoneDynamicItem();
					if (dynamicItemObject.has("id")) {
						item.setId(dynamicItemObject
								.getString("id"));
					}
					if (dynamicItemObject.has("content")) {
						item.setContent(dynamicItemObject
								.getString("content"));
					}
					if (dynamicItemObject.has("avatar")) {
						item.setAvatar(dynamicItemObject
								.getString("avatar"));
					}
					if (dynamicItemObject.has("uid")) {
						item.setUid(dynamicItemObject
								.getString("uid"));
					}
					if (dynamicItemObject.has("user_name")) {
						item.setUserName(dynamicItemObject
								.getString("user_name"));
					}
					if (dynamicItemObject.has("create_time")) {
						item.setCreateTime(dynamicItemObject
								.getString("create_time"));
					}
					if (dynamicItemObject.has("support")){
						JSONArray supports = dynamicItemObject.getJSONArray("support");
						List<UserInfo> supportLists = new ArrayList<UserInfo>();
						for (int j=0;j<supports.length();j++){
							JSONObject supportObject = supports.getJSONObject(j);
							UserInfo currentSupporter = new UserInfo();
							if (supportObject.has("uid")){
								currentSupporter.setUid(supportObject.getString("uid"));
							}
							if (supportObject.has("user_name")){
								currentSupporter.setUserName(supportObject.getString("user_name"));
							}
							supportLists.add(currentSupporter);
						}
						item.setSupporters(supportLists);
					}
					if (dynamicItemObject.has("comment")) {
						JSONArray comments = dynamicItemObject.getJSONArray("comment");
						List<ReplyItem> replyLists = new ArrayList<ReplyItem>();
						for (int j=0;j<comments.length();j++){
							JSONObject replyObject = comments.getJSONObject(j);
							ReplyItem reply = new ReplyItem();
							if (replyObject.has("id"))
								reply.setId(replyObject.getString("id"));
							if (replyObject.has("uid"))
								reply.setUid(replyObject.getString("uid"));
							if (replyObject.has("status"))
								reply.setStatus(replyObject.getString("status"));
							if (replyObject.has("content"))
								reply.setContent(replyObject.getString("content"));
							if (replyObject.has("to_comment_id"))
								reply.setToCommentId(replyObject.getString("to_comment_id"));
							if (replyObject.has("to_uid"))
								reply.setToUid(replyObject.getString("to_uid"));
							if (replyObject.has("user_name"))
								reply.setUserName(replyObject.getString("user_name"));
							if (replyObject.has("to_user_name"))
								reply.setToUserName(replyObject.getString("to_user_name"));
							replyLists.add(reply);
						}
						item.setReplies(replyLists);
					}
					if (dynamicItemObject
							.has("reward")) {
						JSONArray rewards = dynamicItemObject
								.getJSONArray("reward");
						List<Reward> rewardLists = new ArrayList<Reward>();
						for (int j = 0; j < rewards.length(); j++) {
							JSONObject rewardObject = rewards.getJSONObject(j);
							Reward tmpReward = new Reward();
							if (rewardObject.has("uid")) {
								tmpReward.setUid(rewardObject
										.getString("uid"));
							}
							if (rewardObject.has("user_name")) {
								tmpReward.setUser_name(rewardObject
										.getString("user_name"));
							}
							rewardLists.add(tmpReward);
						}
						item.setRewardList(rewardLists);
					}
					if (dynamicItemObject
							.has("picture")) {
						JSONArray pictures = dynamicItemObject
								.getJSONArray("picture");
						String[] pictureList = new String[pictures.length()];
						for (int j = 0; j < pictures.length(); j++) {
							String picture = pictures.getString(j);
							pictureList[j] = picture;
						}
						item.setPicture(pictureList);
					}
					if (dynamicItemObject
							.has("is_suport")) {
						item.setIs_support(dynamicItemObject
								.getString("is_suport"));
					}
					if (dynamicItemObject
							.has("is_reward")) {
						item.setIs_reward(dynamicItemObject
								.getString("is_reward"));
					}
					if (dynamicItemObject
							.has("supportRowCount")) {
						item.setSupportRowCount(dynamicItemObject
								.getString("supportRowCount"));
					}
					if (dynamicItemObject
							.has("commentRowCount")) {
						item.setCommentRowCount(dynamicItemObject
								.getString("commentRowCount"));
					}
					if (dynamicItemObject
							.has("rewardRowCount")) {
						item.setRewardRowCount(dynamicItemObject
								.getString("rewardRowCount"));
					}
					if (dynamicItemObject
							.has("shareRowCount")) {
						item.setShareRowCount(dynamicItemObject
								.getString("shareRowCount"));
					}
					if (dynamicItemObject
							.has("share_url")) {
						item.setShare_url(dynamicItemObject
								.getString("share_url"));
					}
					if (dynamicItemObject.has("type")) {
						item.setType(dynamicItemObject
								.getString("type"));
					}
					if (dynamicItemObject
							.has("content_url")) {
						item.setContent_url(dynamicItemObject
								.getString("content_url"));
					}
					dynamics.add(item);
				}
			} catch (JSONException e) {
			}
			if (dynamics != null) {
				dynamicAdapter = new DynamicAdapterNew(activity, dynamics,
						listener, commentListener,fragHandler);
				dynamicAdapter.setCount(weiboCount, supportCount, rewardCount,
						viewCount, name, url, id);
				zoneLists.setAdapter(dynamicAdapter);
				zoneLists.getRefreshableView().setSelection(position);
			}
		} else {
			// Starts a fresh load of page 1 from the server.
			page = 1;
			requestList(page);
		}
	}

	@Override
	public void onStop() {
		Preferences preferences = Preferences.getInstance(activity);
		// Saves only for the user's own zone (id null) and only once an adapter with data exists.
		// Keys are the uid plus a suffix, so uid "42" stores its page under "42page".
		if (id == null && dynamicAdapter != null
				&& dynamicAdapter.getDynamics() != null) {
			Gson gson = new Gson();
			preferences.putString(UserManager.getInstance().getUser().getUid()
					+ "list_zone",
					gson.toJson(dynamicAdapter.getDynamics()));
			// Saves the first visible row so the list can be scrolled back to it later.
			preferences.putInt(UserManager.getInstance().getUser().getUid()
					+ "position_zone", zoneLists.getRefreshableView()
					.getFirstVisiblePosition());
			preferences.putInt(UserManager.getInstance().getUser().getUid()
					+ "page", page);
			preferences.putString(UserManager.getInstance().getUser().getUid()
					+ "weiboCount", weiboCount);
			preferences.putString(UserManager.getInstance().getUser().getUid()
					+ "supportCount", supportCount);
			preferences.putString(UserManager.getInstance().getUser().getUid()
					+ "rewardCount", rewardCount);
			preferences.putString(UserManager.getInstance().getUser().getUid()
					+ "viewCount", viewCount);
		}
		super.onStop();
	}

	/**
	 * Public entry point that reloads from page 1; a successful response rebuilds the adapter.
	 */
	public void refresh() {
		page = 1;
		requestList(page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the publish screen for a result; onActivityResult reloads the list when it returns
		// RESULT_OK.
		case R.id.zone_take_pic:
			Intent intent = new Intent();
			intent.setClass(activity, DynamicPublishActivity.class);
			startActivityForResult(intent, REQUEST_CODE_PUBLISH_DYNAMIC);
			activity.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		default:
			break;
		}
	}

	public void requestList(int page) {

		// Does nothing unless the zone layout is visible, so a hidden fragment sends no request.
		if (zoneLinear.getVisibility() == View.VISIBLE) {
			if (!Environment.getInstance().isNetworkAvailable()) {
				fragHandler.obtainMessage(SHOW_TOAST,
						activity.getResources().getString(R.string.no_network))
						.sendToTarget();
				// Ends the pull gesture so the list does not stay in its refreshing state when no
				// request is made.
				zoneLists.onRefreshComplete();
				return;
			} else {
				RequestServerManager.asyncRequest(
						0,
						new RequestZoneDynamicList(activity, String
								.valueOf(page),
								new RequestFinishCallback<ZoneDynamicListResult>() {

									@Override
									public void onFinish(
											ZoneDynamicListResult result) {
										if (result.isSucceed()) {
											// dynamics holds the items of this response until the
											// handler builds a new adapter from it, or passes it to
											// the adapter's add and takes back the adapter's whole
											// list, which row positions index.
											dynamics = result.getDynamics();
											// Reads the field, not the parameter. Callers set the
											// field before calling, so page 1 stores the header
											// counts and rebuilds the adapter, and any later page
											// is appended.
											if (ZoneFragmentNew.this.page == 1) {
												weiboCount = result
														.getWeiboCount();
												supportCount = result
														.getSupportCount();
												rewardCount = result
														.getRewardCount();
												viewCount = result
														.getViewCount();
												fragHandler
														.sendEmptyMessage(MESSAGE_BIND_ZONE_LIST);
											} else {
												fragHandler
														.sendEmptyMessage(MESSAGE_BIND_ZONE_LIST_NO);
											}
											// Moves on only after a success, so after page 1 loads
											// the next pull-up asks for page 2. A failed request
											// leaves the number as it was, so a retry asks for the
											// same page.
											ZoneFragmentNew.this.page++;
										} else {
											fragHandler
													.obtainMessage(
															SHOW_TOAST,
															new StringBuilder()
																	.append(result
																			.getDescription())
																	.toString())
													.sendToTarget();
										}
										// Runs on success and failure alike, so the pull indicator
										// always stops once a response arrives.
										zoneLists.onRefreshComplete();
									}
								}, id));
			}
		}
	}

	/**
	 * Pull-down resets to page 1; pull-up asks for whatever page the last success left in the
	 * field.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			page = 1;
			requestList(page);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			requestList(page);
		}
	};

	/**
	 * Every UI change that follows a network response goes through this handler, which also gives
	 * the adapter a way to post messages back.
	 */
	Handler fragHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SHOW_TOAST:

				CustomToast.makeText(activity, (String) msg.obj, 3500).show();
				break;
			case MESSAGE_BIND_ZONE_LIST:
				if (dynamics != null) {
					// The new adapter gets the dynamics list object itself together with the
					// listeners, so rows report clicks by their position in it.
					dynamicAdapter = new DynamicAdapterNew(activity, dynamics,
							listener, commentListener,fragHandler);
					dynamicAdapter.setCount(weiboCount, supportCount,
							rewardCount, viewCount, name, url,id);
					zoneLists.setAdapter(dynamicAdapter);
				}
				break;
			case MESSAGE_UPDATE_DYNAMIC_LIST:
				// Items were changed in place by a callback, so only a redraw is needed.
				dynamicAdapter.notifyDataSetChanged();
				break;
			case MESSAGE_BIND_ZONE_LIST_NO:
				// A later page with no items appends nothing. Either way dynamics becomes the
				// adapter's whole list again, so row positions index every page.
				if (dynamics != null && dynamics.size() > 0) {
					dynamicAdapter.add(dynamics);
				}
				dynamics = dynamicAdapter.getDynamics();
				break;
			case MESSAGE_DISMISS_POP:
				if(pop != null&& pop.isShowing()){
					pop.dismiss();
				}
				// The reward count and is_reward flag were already changed on the item, so the
				// rows are redrawn after the popup closes.
				dynamicAdapter.notifyDataSetChanged();
				break;
			case DELETE_ITEM:
				deleteItem((String) msg.obj);
				break;
			}
		}
	};

	/**
	 * Target of the reply being written, set by commentListener.show and read when the send button
	 * is pressed.
	 */
	int com_position;
	String com_weibo_id;
	String com_to_comment_id;
	String com_toUserName;

	/**
	 * Passed to every adapter this fragment creates; positions it receives index dynamics.
	 */
	private DynamicsBtnListener listener = new DynamicsBtnListener() {

		@Override
		public void onSupportBtnClicked(final int position, String isZan) {
			if (!Environment.getInstance().isNetworkAvailable()) {
				fragHandler
						.obtainMessage(
								SHOW_TOAST,
								ZoneFragmentNew.this.activity.getResources()
										.getString(R.string.no_network))
						.sendToTarget();
			} else {
				// Taken before the request so the callback changes the same item even if the user
				// keeps scrolling.
				final ZoneDynamicItem currentItem = dynamics.get(position);
				// "1" means the user already supports the post, so the click sends an undo
				// request; any other value, null included, sends a support request.
				if (isZan != null && isZan.equals("1")) {// 已赞

					RequestServerManager.asyncRequest(0, new RequestDeleteDynamic(currentItem.getId(), new RequestFinishCallback<RequestResult>(){

						@Override
						public void onFinish(RequestResult result) {
							if(result.isSucceed()){
								currentItem.setIs_support("0");
								currentItem.getSupporters().remove(UserManager.getInstance().getUser());
								// The count string must parse as an integer; for example "5"
								// becomes "4" here, and a null or non-numeric count throws
								// NumberFormatException.
								int num = Integer.valueOf(currentItem.getSupportRowCount())-1;
								currentItem.setSupportRowCount(num+"");
								fragHandler.sendEmptyMessage(MESSAGE_UPDATE_DYNAMIC_LIST);
							}else{
								ZoneFragmentNew.this.fragHandler
								.obtainMessage(SHOW_TOAST,
										result.getDescription()).sendToTarget();
							}
						}
						
					}));

				} else {

					RequestServerManager.asyncRequest(
							0,
							new RequestSupportDynamic(currentItem.getId(),
									new RequestFinishCallback<RequestResult>() {

										@Override
										public void onFinish(
												RequestResult result) {
											if (result.isSucceed()) {
												dynamics.get(position)
														.setIs_support("1");
												dynamics.get(position)
														.getSupporters()
														.add(UserManager
																.getInstance()
																.getUser());
												// Adds one to the stored count, for example "5"
												// becomes "6", and the rows are then redrawn through
												// MESSAGE_UPDATE_DYNAMIC_LIST.
												int num = Integer
														.valueOf(currentItem
																.getSupportRowCount()) + 1;
												currentItem.setSupportRowCount(num
														+ "");
												fragHandler
														.sendEmptyMessage(MESSAGE_UPDATE_DYNAMIC_LIST);
											} else {
												fragHandler
														.obtainMessage(
																SHOW_TOAST,
																result.getDescription())
														.sendToTarget();
											}
										}
									}));
				}
			}
		}

		@Override
		public void onRewardBtnClicked(int position) {
			// The popup gets the post author's uid, the post id, the row position and
			// paycheckListenr, which makes the payment request when the user confirms.
			pop = new PayChecksPopup(activity,
					dynamics.get(position).getUid(), dynamics.get(position)
							.getId(), paycheckListenr, position);
			pop.showAtLocation(zoneLinear, Gravity.CENTER, 0, 0);
		}

		@Override
		public void onCommentBtnClicked(final int position, final String weibo_id,
				final String to_comment_id,final String to_user_name, final String content) {
			if (!Environment.getInstance().isNetworkAvailable()) {
				fragHandler
						.obtainMessage(
								SHOW_TOAST,
								ZoneFragmentNew.this.activity.getResources()
										.getString(R.string.no_network))
						.sendToTarget();
			} else {
				RequestServerManager.asyncRequest(
						0,
						new RequestReplyComment(
								weibo_id,
								to_comment_id,
								content,
								new RequestFinishCallback<RequestResult>() {
									@Override
									public void onFinish(RequestResult result) {
										// The new reply is appended to the item's own list, so the
										// row shows it after the redraw without a reload.
										if (result.isSucceed()) {
											ZoneDynamicItem currentItem = dynamics.get(position);
											List<ReplyItem> replies = currentItem.getReplies();
											ReplyItem item = new ReplyItem();
											item.setContent(content);
											item.setToCommentId(to_comment_id);
											item.setToUserName(to_user_name);
											// The locally added reply takes its uid from the
											// settings store, its user name from UserManager and
											// its id from the server's answer, so it can be deleted.
											try {
												item.setId(new JSONObject(result.getResultData()).getString("id"));
											} catch (JSONException e) {
												e.printStackTrace();
											}
											String uuid  = HairStyleShowApplication.getInstance().getISetting().getString("uid");
											item.setUid(uuid);
											item.setUserName(UserManager.getInstance().getUser().getUserName());
											replies.add(item);
											fragHandler.sendEmptyMessage(MESSAGE_UPDATE_DYNAMIC_LIST);
										} else {
											fragHandler.obtainMessage(SHOW_TOAST,
															result.getDescription())
													.sendToTarget();
										}
										// Runs on success and failure alike, so the input is
										// cleared and the reply bar hidden either way.
										replyEdit.setText(null);
										dynamicReply.setVisibility(View.GONE);
									}
								}));
			}
		}

		@Override
		public void onCommentDelete(final int position, final String commentPostion) {
			if (!Environment.getInstance().isNetworkAvailable()) {
				fragHandler
						.obtainMessage(
								SHOW_TOAST,
								ZoneFragmentNew.this.activity.getResources()
										.getString(R.string.no_network))
						.sendToTarget();
			} else {
				RequestServerManager.asyncRequest(
						0,
						new RequestDeleteComment(commentPostion,
								new RequestFinishCallback<RequestResult>() {
									@Override
									public void onFinish(RequestResult result) {
										// commentPostion is sent to RequestDeleteComment and
										// compared with each reply's id to find the reply to
										// remove from the item.
										if (result.isSucceed()) {
											ZoneDynamicItem currentItem = dynamics.get(position);
											List<ReplyItem> replies = currentItem.getReplies();
											for(int i=0;i<replies.size();i++){
												HairStyleShowApplication.getInstance().getISetting().getString("uid");
												if(commentPostion.equals(replies.get(i).getId())){
													replies.remove(i);
												}
											}
											fragHandler.sendEmptyMessage(MESSAGE_UPDATE_DYNAMIC_LIST);
										} else {
											fragHandler.obtainMessage(SHOW_TOAST,
															result.getDescription())
													.sendToTarget();
										}
									}
								}));
			}
		}

	};

	/**
	 * Called by the adapter when a row's comment control is used: it keeps the target for the send
	 * button, shows the reply bar and puts focus in the input.
	 */
	private CommentLayoutListener commentListener = new CommentLayoutListener() {
		
		@Override
		public void show(int position,String weibo_id,String to_comment_id,String toUserName) {
			com_position = position;
			com_weibo_id = weibo_id;
			com_to_comment_id =to_comment_id;
			com_toUserName =toUserName;
			dynamicReply.setVisibility(View.VISIBLE);
			replyEdit.requestFocus();
		}
	};

	private PaycheckPopListener paycheckListenr = new PaycheckPopListener() {

		@Override
		public void onSendPaycheckBtnClicked(final int position, String toUserId, final String weibo_id,
				final String moneyCount) {
			// Checks run in order: network, then balance, then the limit of 10. For example,
			// amount "12" with balance "20" passes the balance check and is stopped by the limit,
			// while "8" with balance "5" is stopped by the balance check. A non-numeric amount or
			// balance throws NumberFormatException.
			if (!Environment.getInstance().isNetworkAvailable()) {
				fragHandler
						.obtainMessage(
								SHOW_TOAST,
								ZoneFragmentNew.this.activity.getResources()
										.getString(R.string.no_network))
						.sendToTarget();
			} else if (Float.parseFloat(moneyCount) > Float.parseFloat(UserManager
					.getInstance().getUser().getMoney())) {
				fragHandler.obtainMessage(SHOW_TOAST, "余额不足，请先充值")
						.sendToTarget();
			} else if (Float.parseFloat(moneyCount) > 10) {
				fragHandler.obtainMessage(SHOW_TOAST, "打赏金额不能超过10元")
						.sendToTarget();
			} else {
				RequestServerManager.asyncRequest(
						0, new RequestSendAward(
								activity, toUserId, weibo_id, moneyCount, "",
								new RequestFinishCallback<RequestResult>() {

									@Override
									public void onFinish(RequestResult result) {
										// On success the reward count goes up by one and is_reward
										// is set to "1" before the popup is closed and the rows
										// are redrawn.
										if (result.isSucceed()) {
											ZoneDynamicItem currentItem = dynamics.get(position);
											Integer money = Integer.valueOf(currentItem.getRewardRowCount())+1;
											currentItem.setRewardRowCount(money+"");
											currentItem.setIs_reward("1");
											fragHandler.sendEmptyMessage(MESSAGE_DISMISS_POP);
										}
										// The server description is shown as a toast whether the
										// award succeeded or not.
										fragHandler.obtainMessage(SHOW_TOAST,
												result.getDescription())
												.sendToTarget();
									}
								}, "0", null));
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		startActivity(new Intent(activity, ChatActivity.class).putExtra(
				"userId", "13800138000"));

	}

	/**
	 * On success the list is cleared and page 1 is requested again, which rebuilds the adapter
	 * from the server; on failure only the server's description is shown.
	 */
	private void deleteItem(String id) {
		if (!Environment.getInstance().isNetworkAvailable()) {
			fragHandler.obtainMessage(SHOW_TOAST,
					activity.getResources().getString(R.string.no_network))
					.sendToTarget();
		} else {
			RequestServerManager.asyncRequest(
					0,
					new RequestDeleteItem(activity, UserManager.getInstance()
							.getUser().getUid(), id,
							new RequestFinishCallback<DeleteItemResult>() {

								@Override
								public void onFinish(DeleteItemResult result) {
									// Success is an error code of 0 here, unlike the other
									// callbacks, which use isSucceed.
									if (result.getErrorCode() == 0) {
										ZoneFragmentNew.this.dynamics.clear();
										fragHandler.obtainMessage(SHOW_TOAST,
												result.getDescription())
												.sendToTarget();
										ZoneFragmentNew.this.page = 1;
										requestList(ZoneFragmentNew.this.page);
									} else {
										fragHandler.obtainMessage(SHOW_TOAST,
												result.getDescription())
												.sendToTarget();
									}
								}
							}));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed publishing leaves the list untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_PUBLISH_DYNAMIC:
				if (!Environment.getInstance().isNetworkAvailable()) {
					fragHandler
							.obtainMessage(
									SHOW_TOAST,
									ZoneFragmentNew.this.activity
											.getResources().getString(
													R.string.no_network))
							.sendToTarget();
					break;
				}
				// Reloads page 1 and rebinds the adapter, so the next pull-up asks for page 2. The
				// header counts are left as they were.
				RequestServerManager.asyncRequest(
						0,
						new RequestZoneDynamicList(activity, "1",
								new RequestFinishCallback<ZoneDynamicListResult>() {

									@Override
									public void onFinish(
											ZoneDynamicListResult result) {
										if (result.isSucceed()) {
											dynamics = result.getDynamics();
											ZoneFragmentNew.this.page = 2;
											fragHandler
													.sendEmptyMessage(MESSAGE_BIND_ZONE_LIST);
										} else {
											fragHandler
													.obtainMessage(
															SHOW_TOAST,
															new StringBuilder()
																	.append(result
																			.getDescription())
																	.append(",开启测试数据")
																	.toString())
													.sendToTarget();
										}
									}
								}, id));
				break;
			}
		}
	}

	/**
	 * Row callbacks that the adapter calls with the row position; the implementation in listener
	 * sends the matching server request.
	 */
	public interface DynamicsBtnListener {

		void onSupportBtnClicked(int position, String isZan);

		void onRewardBtnClicked(int position);

		void onCommentBtnClicked(int position, String weibo_id,
				String to_comment_id,String to_user_name, String content);

		void onCommentDelete(int position, String commentPosition);
	}

	/**
	 * Called by the reward popup with the amount the user entered as a String.
	 */
	public interface PaycheckPopListener {

		void onSendPaycheckBtnClicked(int position, String toUserId,
				String weibo_id, String moneyCount);
	}
	
	/**
	 * Called by the adapter to open the reply bar for a given post and, where set, the comment
	 * being answered.
	 */
	public interface CommentLayoutListener {
		
		void show(int position,String weiboId,String toCommentId,String toUserName);
	}

}
