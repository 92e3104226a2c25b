/*
 * Stand-in for the Easemob (Hyphenate) chat SDK: the chat manager. In-process: login accepts any
 * credentials and keeps the user; callbacks run synchronously on the calling thread.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	// The logged-in chat user, null when logged out
	private volatile String currentUser;

	private EMChatOptions chatOptions = new EMChatOptions();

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
	 * Conversations are not stored here, so there is nothing to load.
	 */
	public void loadAllConversations() {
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
