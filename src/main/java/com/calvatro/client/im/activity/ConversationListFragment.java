/*
 * Shows the chat conversation list on top of a base list fragment, adding a network-error row,
 * four shortcut panels and a long-press menu to delete, pin or unpin a conversation. The static
 * conversionItems list holds the pinned entries: initView fills it from a background request, a
 * successful pin appends to it, a successful unpin removes from it, and each change is followed by
 * refresh(). setUpView relies on initView having run first, because it attaches listeners to the
 * panels that initView looks up. Taps open the chat screen or one of four other screens.
 */
package com.calvatro.client.im.activity;

import android.content.Intent;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.NetUtils;
import com.calvatro.base.entity.ConversionItem;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.ConversionListResult;
import com.calvatro.base.net.specialrequest.RequestByCommonFormat;
import com.calvatro.base.net.specialrequest.RequestConversionList;
import com.calvatro.client.hairstyleshow.MessageCenterActivity;
import com.calvatro.client.hairstyleshow.ZoneFragmentActivity;
import com.calvatro.client.im.db.InviteMessgeDao;
import com.mirodor.hairfamily.R;

import external.feiyangweilai.easemob.easeui.ui.EaseConversationListFragment;
import external.feiyangweilai.volley.manager.RequestMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表界面
 * 
 */
public class ConversationListFragment extends EaseConversationListFragment implements View.OnClickListener{

	/**
	 * Message text inside the error row; onConnectionDisconnected picks its wording.
	 */
	private TextView errorText;
	private LinearLayout zone,groupChat,MyFriend,messageCenter;
	/**
	 * Static, so every instance of this fragment shares one list and it outlives any single
	 * fragment. It stays null until the first successful load or pin, and entries are matched to
	 * conversations by comparing getType_id() with the conversation user name.
	 */
	public static List<ConversionItem> conversionItems;
	@Override
	protected void initView() {
		super.initView();
		// Inflated without a parent and then added to the base class's error container, so the
		// row's visibility follows that container.
		LinearLayout error_item = (LinearLayout) View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
		errorItemContainer.addView(error_item);
		errorText = (TextView) error_item.findViewById(R.id.tv_connect_errormsg);
		// getView() must already return the created layout, since these panels are looked up in
		// the fragment's own view.
		zone=(LinearLayout) getView().findViewById(R.id.zone);
		groupChat=(LinearLayout) getView().findViewById(R.id.group_chat);
		MyFriend=(LinearLayout) getView().findViewById(R.id.show_my_friend);
		messageCenter=(LinearLayout) getView().findViewById(R.id.message_layout);
		// Loads the pinned list in the background. A successful result with a non-null dynamics
		// list replaces the contents of the shared list. Until it arrives, the context menu treats every
		// conversation as not pinned.
		RequestServerManager.asyncRequest(0, new RequestConversionList(getActivity(), new RequestFinishCallback<ConversionListResult>() {

			@Override
			public void onFinish(ConversionListResult result) {
				// A failed result or a null dynamics list leaves the current contents, including a
				// null list, unchanged.
				if (result.isSucceed()&& result.dynamics != null) {
					if (conversionItems == null) {
						conversionItems = new ArrayList<ConversionItem>();
					}
					// Clearing before addAll replaces the list rather than merging, so a pin added
					// locally is dropped if the server list lacks it.
					conversionItems.clear();
					conversionItems.addAll(result.dynamics);
					refresh();
				}

			}
		}));
	}
	protected void setUpView() {
		super.setUpView();
		// 注册上下文菜单
		registerForContextMenu(conversationListView);
		conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMConversation conversation = conversationListView.getItem(position);
				String userid = conversation.getUserName();
				// Opening a chat with the logged-in account itself is refused with a toast.
				if (userid.equals(EMChatManager.getInstance().getCurrentUser()))
					Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, 0).show();
				else {
					// 进入聊天页面
					Intent intent = new Intent(getActivity(), ChatActivity.class);
					// chatType is 3 for a chat room and 2 for any other group; single chats set no
					// chatType and pass a display name and avatar instead.
					if (conversation.isGroup()) {
						if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
							// it's chat room
							intent.putExtra("chatType", 3);
						} else {
							intent.putExtra("chatType", 2);
						}

					}else { // 用户
						String name="";
						String imageurl="";
						// When the last message was sent by this user, the peer is its recipient,
						// so the "to" attributes give the name and avatar.
						if (conversation.getLastMessage().direct== EMMessage.Direct.SEND) {
							name = conversation.getLastMessage().getStringAttribute("toname", "未知");
							imageurl = conversation.getLastMessage().getStringAttribute("toavatar", "");
						}else{
							// For a received message the sender attributes are read first; an
							// empty name triggers the fallback below.
							name = conversation.getLastMessage().getStringAttribute("name", "");
							imageurl = conversation.getLastMessage().getStringAttribute("avatar", "");
							if (name.isEmpty()) {
								// Example: if receiver_uid equals the current uid, the peer is the
								// sender, so sender_username is used and, when no avatar was set,
								// the avatar address ends in sender_uid; otherwise the receiver
								// fields are used the same way.
								if (conversation.getLastMessage().getStringAttribute("receiver_uid", "").equals(UserManager.getInstance().getUser().getUid())) {
									name= conversation.getLastMessage().getStringAttribute("sender_username", "");
									if (imageurl.isEmpty()) {
										imageurl="http://v4.api.example/index.php?s=App/User/getAvatarByUid&uid="+conversation.getLastMessage().getStringAttribute("sender_uid", "");
									}
								}else {
									name= conversation.getLastMessage().getStringAttribute("receiver_username", "");
									if (imageurl.isEmpty()) {
										imageurl="http://v4.api.example/index.php?s=App/User/getAvatarByUid&uid="+conversation.getLastMessage().getStringAttribute("receiver_uid", "");
									}
								}
							}
						}
						intent.putExtra("userName", name);
						intent.putExtra("userAvatar", imageurl);
					}
					// For groups and chat rooms this is the conversation user name, which the chat
					// screen takes as the group id.
					intent.putExtra("userId", userid);
					startActivity(intent);
				}
			}
		});
		// All four panels route to onClick, which tells them apart by view id.
		zone.setOnClickListener(this);
		groupChat.setOnClickListener(this);
		MyFriend.setOnClickListener(this);
		messageCenter.setOnClickListener(this);
	}
	protected void onConnectionDisconnected() {
		super.onConnectionDisconnected();
		// Separates an unreachable chat server from having no network at all.
		if (NetUtils.hasNetwork(getActivity())){
			errorText.setText(R.string.can_not_connect_chat_server_connection);
		} else {
			errorText.setText(R.string.the_current_network);
			
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		Log.i("lihua", "((AdapterContextMenuInfo)menuInfo).position"+((AdapterView.AdapterContextMenuInfo)menuInfo).position);
		 EMConversation tobeDeleteCons = conversationListView.getItem(((AdapterView.AdapterContextMenuInfo)menuInfo).position);
		 // Set when any pinned entry's type_id equals this conversation's user name. A match
		 // inflates the menu with the unpin item; no match, or a null list, inflates the one with
		 // the pin item.
		 boolean have = false;
		 if (conversionItems!=null) {
			
			 for(int i=0;i<conversionItems.size();i++){
				 if (tobeDeleteCons.getUserName().equals(conversionItems.get(i).getType_id())) {
					 have=true;
					 break;
				 }
			 }
		 }
		 if (have) {
			 getActivity().getMenuInflater().inflate(R.menu.delete_message_d, menu);
		 }else {
			 getActivity().getMenuInflater().inflate(R.menu.delete_messag_add, menu);
		 }
		
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean deleteMessage;
	    // The item ids are compared in turn, and the selected item matches at most one branch.
	    final EMConversation tobeDeleteCons = conversationListView.getItem(((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position);
	    if (item.getItemId()==R.id.delete_conversation) {
	    	// 删除此会话
	    	EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(),deleteMessage=false);
	    	InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
	    	inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
	    	refresh();
	    	}
	    if (item.getItemId()==R.id.add_conversation) {
	    	RequestMap map = new RequestMap();
	    	// Type "1" marks a group and "0" a single chat; the local entry below uses the same
	    	// encoding.
	    	map.put("type", tobeDeleteCons.isGroup()?"1":"0");
			map.put("uid", UserManager.getInstance().getUser().getUid());
			map.put("type_id", tobeDeleteCons.getUserName());
	    	RequestServerManager.asyncRequest(0, new RequestByCommonFormat(getActivity(), map, "置顶中...", "http://v4.api.example/index.php?s=/app/chatTop/add", new RequestFinishCallback<RequestResult>() {

				@Override
				public void onFinish(RequestResult result) {
					// On success the pin is appended locally instead of reloading the whole list,
					// creating the list first if the initial load never filled it.
					if (result.isSucceed()) {
						if(conversionItems == null) {
							conversionItems = new ArrayList<ConversionItem>();
						}
						ConversionItem conversionItem = new ConversionItem();
						conversionItem.setType_id(tobeDeleteCons.getUserName());
						conversionItem.setType(tobeDeleteCons.isGroup()?"1":"0");
						conversionItems.add(conversionItem);
						refresh();
					}
					// The server's description is shown whether the request succeeded or not.
					Toast.makeText(getActivity(), result.getDescription(), 0).show();
				}
			})) ;
	    	
	    	
		}
	    if (item.getItemId()==R.id.no_add_conversation) {
	    	RequestMap map = new RequestMap();
			map.put("uid", UserManager.getInstance().getUser().getUid());
			map.put("type",  tobeDeleteCons.isGroup()?"1":"0");
			map.put("type_id", tobeDeleteCons.getUserName());
			RequestServerManager.asyncRequest(0, new RequestByCommonFormat(getActivity(), map, "取消置顶中...", "http://v4.api.example/index.php?s=/app/chatTop/del", new RequestFinishCallback<RequestResult>() {

				@Override
				public void onFinish(RequestResult result) {
					// Like pinning, this callback acts only when isSucceed() is true. It removes the
					// first matching entry, then refreshes if the list exists.
					if (result.isSucceed() && conversionItems != null) {
						for(int i=0;i<conversionItems.size();i++){
							 // Entries are matched by type_id against the conversation user name,
							 // as in onCreateContextMenu.
							 if (conversionItems.get(i).getType_id().equals(tobeDeleteCons.getUserName())) {
								 conversionItems.remove(i);
								 break;
							 }
						 }
						refresh();
					}
					Toast.makeText(getActivity(), result.getDescription(), 0).show();
				}
			}) );
		}
		// Returns true for every item, marking the selection as handled.
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the target class and extras differ per panel; the personal space panel also passes
		// the user's name and avatar address.
		Intent intent=new Intent();

		switch (v.getId()) {

		case R.id.zone://个人空间
			intent.putExtra("name", UserManager.getInstance().getUser().getUserName());
			intent.putExtra("url", UserManager.getInstance().getUser().getAvatarUrl());

			intent.setClass(getActivity(), ZoneFragmentActivity.class);
			break;
		case R.id.show_my_friend://我的好友
			intent.setClass(getActivity(), MyFriendActivity.class);
			break;
		case R.id.group_chat://群聊
			intent.setClass(getActivity(), GroupsActivity.class);
			break;
		case R.id.message_layout://消息中心
			intent.setClass(getActivity(), MessageCenterActivity.class);
			break;
		default:
			break;
		}
		getActivity().startActivity(intent);
		// Called right after startActivity so the slide animation applies to this transition.
		getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}
}
