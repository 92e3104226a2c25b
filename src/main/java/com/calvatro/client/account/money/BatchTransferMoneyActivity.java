/*
 * Lets the user pick friends for a batch transfer and give each one an amount. The friend list is
 * fetched with an asynchronous request and converted to SortModel2 rows, each keyed by a first
 * letter. Binding is deferred to the handler, which sorts the rows and sets up SortAdapter2. The
 * adapter reports changes through CheckBoxAndLinearListener: a change in the check count relabels
 * the confirm button, and a row tap opens TransferMoneyActivity, whose result stores an amount on
 * that row. Confirming passes the checked rows to BatchTransferMoneyEnsureActivity, and this
 * screen closes when that one reports success. Before each baseStartActivityForResult call, the
 * dataBundle field is filled anew with that screen's extras.
 */
package com.calvatro.client.account.money;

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

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.FriendItem;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.FriendListResult;
import com.calvatro.base.net.specialrequest.RequestFriendList;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.SerializableList;
import com.calvatro.base.utils.UIUtils;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import external.feiyangweilai.chinesesort.CharacterParser;
import external.feiyangweilai.chinesesort.PinyinComparator;
import external.feiyangweilai.chinesesort.SortAdapter2;
import external.feiyangweilai.chinesesort.SortModel2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BatchTransferMoneyActivity extends BaseActivity implements View.OnClickListener{

	private Button sureBtn;
	private ListView batchFriendList;
	private SortAdapter2 adapter;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private List<SortModel2> friends;
	private ImageView avatar ;
	private ImageLoader mLoader;
	private TextView batchTransferTitle;
	private EditText query;
	private ImageButton clearSearch;
	/**
	 * Callbacks from SortAdapter2. onChecked receives the current number of checked rows.
	 * onLinearClicked receives the tapped row's position, which indexes the sorted friends list.
	 */
	public interface CheckBoxAndLinearListener {
		public void onChecked(int checkCount);
		public void onLinearClicked(int position);
	}
	private static final int MESSAGE_UPDATE_SEND_BTN = 0x20001;
	private static final int MESSAGE_BIND_FRIEND_LIST = 0x20002;
	/**
	 * These request codes tell the two child screens apart in onActivityResult.
	 */
	private static final int REQUEST_CODE_INPUT_MONEY = 1;
	private static final int REQUEST_CODE_TRANSFER = 2;
	private CheckBoxAndLinearListener listener = new CheckBoxAndLinearListener() {
		@Override
		public void onChecked(int checkCount) {
			// The count is boxed as an Integer here and unboxed in handler, where the button label
			// is rewritten.
			handler.obtainMessage(MESSAGE_UPDATE_SEND_BTN, checkCount).sendToTarget();
		}
		@Override
		public void onLinearClicked(int position) {
			dataBundle = new Bundle();
			// The position goes out with the request and comes back in the result, so
			// onActivityResult knows which row gets the amount.
			dataBundle.putInt("position", position);
			dataBundle.putInt("type", 0);
			dataBundle.putString("avatar", friends.get(position).getImgUrl());
			dataBundle.putString("user_name", friends.get(position).getName());
			baseStartActivityForResult(TransferMoneyActivity.class, REQUEST_CODE_INPUT_MONEY);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("批量转账");
		// The confirm button lives in the base class's actionBarView, so it is looked up there
		// rather than in the content layout.
		sureBtn =(Button) actionBarView.findViewById(R.id.sendBtn);
		sureBtn.setText("确定");
		sureBtn.setOnClickListener(this);
		sureBtn.setVisibility(View.VISIBLE);
		setContentView(R.layout.activity_batch_transfer);
		mLoader = ImageLoader.getInstance();
		avatar = (ImageView) findViewById(R.id.batch_avatar);
		batchFriendList = (ListView) findViewById(R.id.batch_friend_list);
		batchTransferTitle = (TextView) findViewById(R.id.batch_transfer_title);
		batchTransferTitle.setText("批量转账");
		query = (EditText) findViewById(R.id.query);
		String strSearch = getResources().getString(R.string.search);
		query.setHint(strSearch);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The adapter stays null until the friend list has been bound. Text typed before
				// then is not applied until the query changes again.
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
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clearing the text fires onTextChanged with an empty string. That resets the
				// filter and hides this button.
				query.getText().clear();
			}
		});
		// The avatar option takes a size of 20 dip, converted to pixels for this display.
		mLoader.displayImage(UserManager.getInstance().getUser().getAvatarUrl(), avatar, Options.getOptions(UIUtils.dip2px(this, 20)));
		// This must run before requestData, because the request callback uses characterParser to
		// build the sort letters.
		initModels();
		requestData();
	}
	@Override
	protected boolean handler(Message msg) {
		// The base handler gets the first chance at every message. Local codes are handled only
		// when it declines, and this method then returns false.
		if(super.handler(msg)){
			return true;
		}else{
			switch (msg.what) {
			case MESSAGE_UPDATE_SEND_BTN:
				// For example, three checked rows relabel the button to "确定(3)".
				int count = (Integer) msg.obj;
				sureBtn.setText("确定("+count+")");
				break;
			case MESSAGE_BIND_FRIEND_LIST:
				bindAdapter();
				break;
			}
		}
		return false;
	}
	private void requestData() {
		if(!isNetWorkAvailable()){
			handler.obtainMessage(65537, getResources().getString(R.string.no_network)).sendToTarget();
			return;
		}
		RequestServerManager.asyncRequest(0, new RequestFriendList(
				BatchTransferMoneyActivity.this, 0, new RequestFinishCallback<FriendListResult>() {

					@Override
					public void onFinish(FriendListResult result) {
						// On success, the rows are built here, but sorting and adapter setup wait
						// for MESSAGE_BIND_FRIEND_LIST in handler. On failure, the server's
						// description is posted instead.
						if(result.isSucceed()){
							friends = bindFriendListToSortModel2(result.getFriends());

							handler.sendEmptyMessage(MESSAGE_BIND_FRIEND_LIST);
						}else{
							handler.obtainMessage(
									65537,
									result.getDescription()).sendToTarget();
						}
					}
		}));
	}

	private List<SortModel2> bindFriendListToSortModel2(List<FriendItem> friends){
		List<SortModel2> mSortList = new ArrayList<SortModel2>();
		for (FriendItem friendItem : friends) {
			SortModel2 sort = new SortModel2();
			sort.setName(friendItem.getFriendName());
			sort.setImgUrl(friendItem.getFriendAvatarUrl());
			sort.setUid(friendItem.getFriendId());
			// Takes the first character of what getSelling returns for the name and upper-cases
			// it. A result beginning "zhang" gives "Z", while a digit or other symbol fails the
			// A–Z test and groups under "#".
			String sortString = characterParser.getSelling(sort.getName()).substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sort.setSortLetters(sortString.toUpperCase());
			} else {
				sort.setSortLetters("#");
			}
			mSortList.add(sort);
		}
		return mSortList;
	}
	private void initModels() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
	}
	private void bindAdapter() {
		// Sorting happens in place, so the positions the adapter reports match the friends list.
		// onLinearClicked and onActivityResult both rely on that.
		Collections.sort(friends, pinyinComparator);
		adapter = new SortAdapter2(this, friends,listener);
		batchFriendList.setAdapter(adapter);
		batchFriendList.setDividerHeight(0);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendBtn:
			// Before the list has loaded, the adapter is null, so an empty list stands in and the
			// "please check" message is shown.
			List<String> checkMaps = adapter == null ? new ArrayList<String>() : adapter.getCheckMaps();
			if(checkMaps.size() > 0){
				SerializableList checkSerializable = new SerializableList();
				// The checked uids are mapped back to full rows, so each amount travels to the
				// confirm screen with its friend.
				checkSerializable.setList(getBatchTransferList(checkMaps));
				dataBundle = new Bundle();
				dataBundle.putSerializable("check_maps", checkSerializable);
				baseStartActivityForResult(BatchTransferMoneyEnsureActivity.class, REQUEST_CODE_TRANSFER);
			}else{
				handler.obtainMessage(65537, "请勾选需要转账的好友").sendToTarget();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Keeps the order of friends, not the order in which boxes were checked. A uid listed twice in
	 * checkMaps still adds its row only once.
	 */
	private List<SortModel2> getBatchTransferList(List<String> checkMaps){
		List<SortModel2> result = new ArrayList<SortModel2>();
		for (int i = 0; i < friends.size(); i++) {
			if(checkMaps.contains(friends.get(i).getUid())){
				result.add(friends.get(i));
			}
		}
		return result;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed child screens change nothing.
		if(resultCode != RESULT_OK){
			return;
		}
		switch(requestCode){
		case REQUEST_CODE_INPUT_MONEY:
			// The amount is stored as a string on the row whose position was sent out, and the
			// list is redrawn to show it.
			int position = data.getIntExtra("position",-1);
			String money = data.getStringExtra("money");
			friends.get(position).setMoney(money);
			adapter.notifyDataSetChanged();
			break;
		case REQUEST_CODE_TRANSFER:
			// The confirm screen sets "bool" to true only after a successful transfer, and then
			// this screen closes as well.
			boolean bool = data.getExtras().getBoolean("bool",false);
			if(bool){
				onBackPressed();
			}
			break;
		}
	}
}
