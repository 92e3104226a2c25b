/*
 * Stand-in for the Easemob (Hyphenate) chat SDK: the chat manager. In-process: login accepts any
 * credentials and keeps the user; callbacks run synchronously on the calling thread. Conversations
 * are kept in memory per user: a sent message goes into the sender's conversation and, as a
 * received message, into the conversation of each receiver (the peer, or the group's members).
 */
package com.easemob.chat;

import android.os.Parcel;

import com.easemob.EMCallBack;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	// The logged-in chat user, null when logged out
	private volatile String currentUser;

	private EMChatOptions chatOptions = new EMChatOptions();

	// user -> (conversation id -> conversation)
	private final Map<String, Map<String, EMConversation>> conversations = new LinkedHashMap<String, Map<String, EMConversation>>();

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String userName, String password, EMCallBack callback) {
		currentUser = userName;
		callback.onSuccess();
	}

	public void logout(EMCallBack callback) {
		currentUser = null;
		callback.onSuccess();
	}

	/**
	 * Conversations live in memory only, so there is nothing to load.
	 */
	public void loadAllConversations() {
	}

	/**
	 * @return the current user's conversations by id, oldest first
	 */
	public synchronized Map<String, EMConversation> getAllConversations() {
		return new LinkedHashMap<String, EMConversation>(of(currentUser));
	}

	public synchronized EMConversation getConversation(String username) {
		return conversation(currentUser, username, EMConversation.EMConversationType.Chat);
	}

	public synchronized EMConversation getConversationByType(String username,
			EMConversation.EMConversationType type) {
		return conversation(currentUser, username, type);
	}

	public synchronized boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
		return of(currentUser).remove(username) != null;
	}

	public synchronized void sendMessage(EMMessage message) {
		String to = message.getTo();
		if (message.getChatType() == EMMessage.ChatType.Chat) {
			conversation(currentUser, to, EMConversation.EMConversationType.Chat).addMessage(message);
			if (!to.equals(currentUser)) {
				conversation(to, currentUser, EMConversation.EMConversationType.Chat).addMessage(received(message));
			}
			return;
		}
		EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
				? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.ChatRoom;
		conversation(currentUser, to, type).addMessage(message);
		EMGroup group = EMGroupManager.getInstance().getGroup(to);
		if (group != null) {
			for (String member : group.getMembers()) {
				if (!member.equals(currentUser)) {
					conversation(member, to, type).addMessage(received(message));
				}
			}
		}
	}

	public void sendMessage(EMMessage message, EMCallBack callback) {
		sendMessage(message);
		callback.onSuccess();
	}

	private Map<String, EMConversation> of(String user) {
		Map<String, EMConversation> mine = conversations.get(user);
		if (mine == null) {
			mine = new LinkedHashMap<String, EMConversation>();
			conversations.put(user, mine);
		}
		return mine;
	}

	private EMConversation conversation(String user, String id, EMConversation.EMConversationType type) {
		EMConversation c = of(user).get(id);
		if (c == null) {
			c = new EMConversation(id, type);
			of(user).put(id, c);
		}
		return c;
	}

	// the receiver's copy of a message
	private static EMMessage received(EMMessage message) {
		Parcel p = Parcel.obtain();
		message.writeToParcel(p, 0);
		p.setDataPosition(0);
		EMMessage copy = EMMessage.CREATOR.createFromParcel(p);
		p.recycle();
		copy.direct = EMMessage.Direct.RECEIVE;
		return copy;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/**
	 * Broadcast action of received command (CMD) messages: extras "msgid" and "message" (EMMessage).
	 */
	public String getCmdMessageBroadcastAction() {
		return "easemob.cmdmsg.received";
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public void setChatOptions(EMChatOptions options) {
		chatOptions = options;
	}
}
