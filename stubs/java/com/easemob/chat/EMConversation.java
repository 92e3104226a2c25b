/*
 * Stand-in for the Easemob (Hyphenate) chat SDK: a conversation (with a user, a group or a chat
 * room) and its messages, oldest first, kept in memory by EMChatManager.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	public enum EMConversationType {
		Chat, GroupChat, ChatRoom
	}

	private final String userName;
	private final EMConversationType type;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String userName, EMConversationType type) {
		this.userName = userName;
		this.type = type;
	}

	/**
	 * @return the peer user name, or the group id
	 */
	public String getUserName() {
		return userName;
	}

	public EMConversationType getType() {
		return type;
	}

	public boolean isGroup() {
		return type != EMConversationType.Chat;
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized int getMsgCount() {
		return messages.size();
	}

	synchronized void addMessage(EMMessage message) {
		messages.add(message);
	}

	synchronized void removeMessage(EMMessage message) {
		messages.remove(message);
	}

	public synchronized void removeMessage(String msgId) {
		for (EMMessage m : new ArrayList<EMMessage>(messages)) {
			if (msgId != null && msgId.equals(m.getMsgId())) {
				messages.remove(m);
			}
		}
	}
}
