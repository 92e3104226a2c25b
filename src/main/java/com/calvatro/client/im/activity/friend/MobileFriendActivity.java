/*
 * Reads the phone's contacts, turns them into a letter-sectioned list, and asks the server which
 * of the numbers belong to registered users. onCreate sets up the UI and then calls initContacts,
 * which fills `friends` and sends every number through requestFriendList. A successful reply is
 * stored in resultData and posts MESSAGE_BIND_FRIEND_LIST, and fragHandler answers that message by
 * calling bindAdapter. Search edits post the same message, so the list is rebuilt from the current
 * searchText and the last reply. PinnedHeaderAdapter gets fragHandler and posts REQUEST_FRIEND_URL
 * to re-run the server check, or SHOW_TOAST's value to show text.
 */
package com.calvatro.client.im.activity.friend;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.FriendItem;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.specialrequest.RequestMobileFriend;
import com.calvatro.client.widget.CustomToast;
import com.calvatro.widget.pinnedlistview.IndexBarView;
import com.calvatro.widget.pinnedlistview.PinnedSectionListView;
import com.mirodor.hairfamily.R;

import external.feiyangweilai.chinesesort.CharacterParser;
import external.feiyangweilai.chinesesort.PinyinComparator;
import external.feiyangweilai.chinesesort.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobileFriendActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageButton addBtn;
	
	/** 联系人显示名称 **/
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	/** 电话号码 **/
	private static final int PHONES_NUMBER_INDEX = 1;
	/** 头像ID **/
	private static final int PHONES_PHOTO_ID_INDEX = 2;
	/** 联系人的ID **/
	private static final int PHONES_CONTACT_ID_INDEX = 3;
	
	private static final int MESSAGE_BIND_FRIEND_LIST= 0x00020001;
    /**
     * Public so the adapter can ask for a new server check after an invite or an add; the adapter
     * posts SHOW_TOAST by its raw value instead.
     */
    public static final int REQUEST_FRIEND_URL = 0x00030001;
    private static final int SHOW_TOAST = 0x00010001;
	
	/**
	 * The column order here fixes the PHONES_*_INDEX values above, so reorder both together.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
        Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,Phone.CONTACT_ID};
	
	private CharacterParser characterParser;
	/**
	 * Full contact list, built once by initContacts and null before that; bindAdapter sorts this
	 * same list in place when there is no search text.
	 */
	protected List<SortModel> friends;
	private PinyinComparator pinyinComparator;

	/** 搜索关键词 **/
	protected String searchText;
	
	private EditText editSearch;
	private PinnedSectionListView friendLists;
	private PinnedHeaderAdapter adapter;
	/**
	 * Raw JSON reply from the server; it stays null until a request succeeds and is handed to
	 * every new adapter.
	 */
	private String resultData;
	
	/**
	 * Positions of header rows in the bound row list; each bindAdapter clears and refills it, and
	 * the same list object goes to the adapter and the index bar.
	 */
	private List<Integer> sectionPos = new ArrayList<Integer>();
	
	private ArrayList<FriendItem> contactList = new ArrayList<FriendItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobilefriend);
		addBtn=(ImageButton) actionBarView.findViewById(R.id.addBtn);
        addBtn.setVisibility(View.VISIBLE);
        addBtn.setOnClickListener(this);
		initUI();
		// Must run before initContacts, because bindFriendListToSortModel uses characterParser.
		initModels();
		initContacts();
	}
	
	/**
	 * 请求服务器判断用户电话是否在服务器的好友通讯录
	 * @param mobileStr
	 */
	private void requestFriendList(List<String> mobileStr) {
		// With no network only a toast is posted, so the list is first bound by a later search
		// edit.
		if(!isNetWorkAvailable()) {
			handler.obtainMessage(SHOW_TOAST, getResources().getString(R.string.no_network)).sendToTarget();
			return;
		}
		RequestServerManager.asyncRequest(0, new RequestMobileFriend(this, mobileStr, new RequestFinishCallback<RequestResult>() {

			@Override
			public void onFinish(RequestResult result) {
				if(result.isSucceed()) {
					resultData = result.getResultData();
					// Binding goes through fragHandler, the same path that search edits use.
					fragHandler.sendEmptyMessage(MESSAGE_BIND_FRIEND_LIST);
				} else {
					handler.obtainMessage(SHOW_TOAST, result.getDescription()).sendToTarget();
					// On a failed check the screen is closed after the message is posted.
					onBackPressed();
				}
			}
		}));
	}
	
	private void initContacts() {
		ContentResolver resolver = getContentResolver();
		// 获取手机联系人
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,PHONES_PROJECTION,
				null,null,null);
		if(phoneCursor != null){
			// Each cursor row is one phone number, so a contact with two numbers gives two list
			// entries.
			while(phoneCursor.moveToNext()){
				
				//得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				//当手机号码为空的或者为空字段 跳过当前循环
				if(TextUtils.isEmpty(phoneNumber))
					continue;
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
				Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
				Uri photoUri = null;
				if (photoid > 0) {
					photoUri = ContentUris.withAppendedId(Contacts.CONTENT_URI,contactid);
				}
				FriendItem contact = new FriendItem();
				contact.setFriendName(contactName);
				// The phone number acts as the id; it becomes SortModel uid, the search target and
				// the key used to look up the server reply.
				contact.setFriendId(phoneNumber);
				if(photoUri != null)
					contact.setFriendAvatarUrl(photoUri.toString());
				contactList.add(contact);
			}
			
			friends = bindFriendListToSortModel(contactList);
	        if (phoneCursor != null) {
	            phoneCursor.close();
	        }
	        // The server is asked only when at least one number was found.
	        if (friends != null && friends.size() > 0) {
	        	List<String> mobileList = new ArrayList<String>();
	        	for (SortModel sortModel : friends) {
	        		mobileList.add(sortModel.getUid());
	        	}
	        	requestFriendList(mobileList);
	        } 
		}
	}
	
	private void initModels() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
	}

	/**
	 * 初始化组件
	 */
	private void initUI() {
		setTitle("通讯录朋友");
		friendLists = (PinnedSectionListView) findViewById(R.id.sort_list_friend);
		editSearch = (EditText) findViewById(R.id.edit_friend_search);
		
		editSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable edit) {
				// Trimmed text; an empty result shows the full list again.
				searchText = edit.toString().trim();
				fragHandler.sendEmptyMessage(MESSAGE_BIND_FRIEND_LIST);
			}
		});
	}
	
	/**
	 * 将联系人列表转换为带首字母的排序数据
	 */
	private List<SortModel> bindFriendListToSortModel(List<FriendItem> friends) {
		// Builds one SortModel per contact and files it under the upper-cased first letter of the
		// parsed name.
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (FriendItem item : friends) {
			SortModel sort = new SortModel();
			sort.setName(item.getFriendName());
			sort.setImgUrl(item.getFriendAvatarUrl());
			sort.setUid(item.getFriendId());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(sort.getName());
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if(sortString.matches("[A-Z]")){
				sort.setSortLetters(sortString.toUpperCase());
			}else{
				sort.setSortLetters("#");
			}

			mSortList.add(sort);
		}
		return mSortList;
	}
	

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void bindAdapter() {
		List<SortModel> allItems = new ArrayList<SortModel>();
		sectionPos.clear();
		List<SortModel> curFriends;
		// Filtering is a case-sensitive substring match on either the name or the number.
		if(!TextUtils.isEmpty(searchText)){
			List<SortModel> tmpFriends = new ArrayList<SortModel>();
			for(SortModel sort : friends){
				if(sort.getName().contains(searchText) || sort.getUid().contains(searchText)) {
					tmpFriends.add(sort);
				}
			}
			curFriends = tmpFriends;
		} else {
			curFriends = friends;
		}
		Collections.sort(curFriends, pinyinComparator);
		SortModel pre = null;
		// The first item of each section is added twice: the first copy is the header row and the
		// second is the normal row. With sorted a1(A), a2(A), b1(B) this gives rows [a1, a1, a2,
		// b1, b1] and sectionPos [0, 3].
		for (SortModel item : curFriends) {
			if (pre == null) {
				allItems.add(item);
				sectionPos.add(allItems.indexOf(item));
				allItems.add(item);
				pre = item;
			} else {
				// An item with a null letter always starts a new section for the item after it.
				if (pre.getSortLetters() == null || !pre.getSortLetters().equals(item.getSortLetters())) {
					allItems.add(item);
					sectionPos.add(allItems.indexOf(item));
					allItems.add(item);
					pre = item;
				} else
					allItems.add(item);
			}
		}
		// A new adapter is built on every bind and receives the current reply and the section
		// list.
		adapter = new PinnedHeaderAdapter(this,allItems,sectionPos,resultData,fragHandler);
		friendLists.setAdapter(adapter);
		IndexBarView indexbarView = (IndexBarView)findViewById(R.id.indexbar);
		indexbarView.setData(friendLists,allItems,sectionPos);
		friendLists.setIndexbarView(indexbarView);
	}

	Handler fragHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_BIND_FRIEND_LIST:
				bindAdapter();
				break;
			// Posted by the adapter after an invite or an add; the new reply then rebinds the list
			// with fresh friend states.
			case REQUEST_FRIEND_URL:
				if (friends != null && friends.size() > 0) {
					List<String> mobileList = new ArrayList<String>();
		        	for (SortModel sortModel : friends) {
		        		mobileList.add(sortModel.getUid());
		        	}
		        	requestFriendList(mobileList);
		        }
				break;
			case SHOW_TOAST:
				CustomToast.makeText(MobileFriendActivity.this, (String)msg.obj,3500).show();
				break;
			default:
				break;
			}
		}
		
	};

	@Override
	public void onClick(View view) {
		// Only addBtn registers this listener; it opens AddFriendActivity.
		if (view.getId() == R.id.addBtn) {
			Intent intent = new Intent();
			intent.setClass(this,AddFriendActivity.class);
			startActivity(intent);
		}
	}
}
