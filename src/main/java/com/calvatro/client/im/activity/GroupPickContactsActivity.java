/*
 * Lets the user pick friends to add to a group and returns their IM names to the caller. onCreate
 * reads the caller's "member" uid list and an optional "groupId"; with a groupId, the local
 * group's member names fill exitingMembers. requestData loads the friend list. Its callback turns
 * each friend into a sort model with an initial letter, drops friends already in the group and
 * posts MESSAGE_BIND_FRIEND_LIST so that bindAdapter sorts and binds the list through the handler.
 * Checkbox counts update the confirm button. Pressing it returns the checked uids, prefixed with
 * "user_", under "newmembers".
 */
package com.calvatro.client.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.FriendItem;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.FriendListResult;
import com.calvatro.base.net.specialrequest.RequestFriendList;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.UIUtils;
import com.calvatro.client.account.money.BatchTransferMoneyActivity;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import external.feiyangweilai.chinesesort.CharacterParser;
import external.feiyangweilai.chinesesort.PinyinComparator;
import external.feiyangweilai.chinesesort.SortAdapter2;
import external.feiyangweilai.chinesesort.SortModel2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 好友选择
 * 
 * 
 */
public class GroupPickContactsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Codes handled in handler(); for MESSAGE_UPDATE_SEND_BTN the checked count travels in msg.obj
	 * as an Integer.
	 */
	private static final int MESSAGE_UPDATE_SEND_BTN = 0x00020001;
	private static final int MESSAGE_BIND_FRIEND_LIST = 0x00020002;

	/** 好友列表 */
	private ListView batchFriendList;
	/** 输入框 */
	private EditText query;
	/** 清除搜索框的按钮 */
	private ImageButton clearSearch;
	private List<SortModel2> friends;
	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	/** 根据拼音来排列ListView里面的数据类 */
	private PinyinComparator pinyinComparator;
	private SortAdapter2 adapter;
	private ImageLoader mLoader;
	private ImageView avatar;

	private TextView batchTransferTitle;

	/**
	 * The caller's member uids; bindAdapter hands them to the adapter's updateListView.
	 */
	List<String> member;

	private boolean isSignleChecked;

	protected boolean isCreatingNewGroup;

	/**
	 * IM names of the current group's members; onCreate guarantees it is non-null before
	 * initModels and requestData run.
	 */
	private List<String> exitingMembers;
	private Button sureBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		member = getIntent().getStringArrayListExtra("member");
		setTitle("选择好友");
		sureBtn = (Button) actionBarView.findViewById(R.id.sendBtn);
		sureBtn.setText("确定");
		sureBtn.setOnClickListener(this);
		sureBtn.setVisibility(View.VISIBLE);
		setContentView(R.layout.activity_batch_transfer);
		mLoader = ImageLoader.getInstance();
		avatar = (ImageView) findViewById(R.id.batch_avatar);
		batchFriendList = (ListView) findViewById(R.id.batch_friend_list);
		batchTransferTitle = (TextView) findViewById(R.id.batch_transfer_title);
		batchTransferTitle.setText("选择好友");
		mLoader.displayImage(UserManager.getInstance().getUser().getAvatarUrl(),
				avatar, Options.getOptions(UIUtils.dip2px(this, 20)));
		query = (EditText) findViewById(R.id.query);
		String strSearch = getResources().getString(R.string.search);
		query.setHint(strSearch);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// the adapter only exists once the friend list has loaded
				if (adapter != null) {
					adapter.getFilter().filter(s);
				}
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				query.getText().clear();
			}
		});
		// Without a groupId, isCreatingNewGroup is set and exitingMembers stays empty, so no
		// friend is filtered out.
		String groupId = getIntent().getStringExtra("groupId");
		if (groupId == null)// 创建群
			isCreatingNewGroup = true;
		
		else { // 私聊或者增加群成员
			EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
			if (group != null) {
				exitingMembers = group.getMembers();

			}

		}
		if (exitingMembers == null) {
			exitingMembers = new ArrayList<String>();
		}
		// initModels has to run before the request, because the callback uses characterParser and
		// bindAdapter uses pinyinComparator.
		initModels();
		requestData();
	}

	protected boolean handler(Message msg) {
		if (super.handler(msg)) {
			return true;
		}
		switch (msg.what) {
		case MESSAGE_BIND_FRIEND_LIST:
			bindAdapter();
			break;
		case MESSAGE_UPDATE_SEND_BTN:
			int cNum = (Integer) msg.obj;
			sureBtn.setText("确定(" + cNum + ")");
			break;
		default:
			break;
		}
		// Returns false even after handling one of its own codes.
		return false;
	}

	/**
	 * 通信
	 */
	private void requestData() {

		if (!isNetWorkAvailable()) {
			handler.obtainMessage(65537,
					getResources().getString(R.string.no_network))
					.sendToTarget();
		} else {
			RequestServerManager.asyncRequest(0, new RequestFriendList(this, 0,
					new RequestFinishCallback<FriendListResult>() {

						@Override
						public void onFinish(FriendListResult result) {
							if (result.isSucceed()) {

								// Conversion comes first and filtering second, so the filter
								// compares against uids already copied into SortModel2.
								friends = filterExistGroupMember(bindFriendListToSortModel2(result
										.getFriends()));
								handler.sendEmptyMessage(MESSAGE_BIND_FRIEND_LIST);

							} else {
								handler.obtainMessage(65537,
										result.getDescription())
										.sendToTarget();
							}
						}
					}));
		}
	}

	/**
	 * 筛选群成员
	 * 
	 * @param tmpList
	 * @return
	 */
	private List<SortModel2> filterExistGroupMember(
			List<SortModel2> tmpList) {
		List<SortModel2> result = new ArrayList<SortModel2>();
		// Any friend whose IM user name is in exitingMembers is dropped, and the remaining friends
		// keep their order.
		for (SortModel2 item : tmpList) {
			if (exitingMembers.contains("user_" + item.getUid())) {
				continue;
			}
			result.add(item);
		}
		return result;
	}

	/**
	 * bind解析json后的朋友数据
	 * 
	 * @param friends
	 * @return
	 */
	private List<SortModel2> bindFriendListToSortModel2(
			List<FriendItem> friends) {
		List<SortModel2> mSortList = new ArrayList<SortModel2>();
		for (FriendItem item : friends) {
			SortModel2 sort = new SortModel2();
			sort.setName(item.getFriendName());
			sort.setImgUrl(item.getFriendAvatarUrl());
			sort.setUid(item.getFriendId());
			// The section letter is the first character of the spelling, uppercased. A spelling
			// starting "zhang" gives "Z", and anything outside A to Z, such as a digit, goes to
			// "#". getSelling must return at least one character, because substring(0, 1) throws
			// on an empty string.
			String sortString = characterParser
					.getSelling(sort.getName())
					.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sort.setSortLetters(sortString.toUpperCase());
			} else {
				sort.setSortLetters("#");
			}
			mSortList.add(sort);
		}
		return mSortList;
	}

	/**
	 * 初始化model
	 */
	private void initModels() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
	}

	/**
	 * 为朋友列表绑定ListAdapter
	 */
	private void bindAdapter() {
		// 根据a-z进行排序源数据
		Collections.sort(friends, pinyinComparator);
		// The adapter is created only here, so the search filter and the send button check it for
		// null until the friend list has loaded.
		adapter = new SortAdapter2(this, friends, this.listener);
		adapter.updateListView(member);
		batchFriendList.setAdapter(adapter);
		batchFriendList.setDividerHeight(0);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sendBtn:
			if (this.adapter != null) {
				List<String> checkMaps = adapter.getCheckMaps();
				// Confirming with nothing checked only shows a prompt and keeps the screen open.
				if (checkMaps.size() <= 0) {
					handler.obtainMessage(65537, "请勾选需要加入群的好友")
							.sendToTarget();
				} else {
					setResult(
							RESULT_OK,
							new Intent().putExtra("newmembers",
									(String[]) getTobeAddedList(checkMaps)
											.toArray(new String[0])));
					finish();
				}
			} else {
				// With no adapter yet, the screen closes with RESULT_CANCELED, and the caller's
				// onActivityResult ignores that result.
				handler.obtainMessage(65537, "没有好友数据，无法选择")
						.sendToTarget();
				setResult(RESULT_CANCELED);
				finish();

			}
		}
	}

	private List<String> getTobeAddedList(List<String> checkMaps) {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < checkMaps.size(); i++) {
			result.add("user_" + checkMaps.get(i));
		}
		return result;
	}

	// 勾选数量变化时更新确定按钮
	private BatchTransferMoneyActivity.CheckBoxAndLinearListener listener = new BatchTransferMoneyActivity.CheckBoxAndLinearListener() {

		// The count goes through the handler as MESSAGE_UPDATE_SEND_BTN, so 3 checked friends set
		// the button text to "确定(3)".
		public void onChecked(int cNum) {
			handler.obtainMessage(MESSAGE_UPDATE_SEND_BTN,
					Integer.valueOf(cNum)).sendToTarget();
		}

		@Override
		public void onLinearClicked(int position) {
		}

	};
}
