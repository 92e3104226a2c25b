/*
 * Stand-in for the Easemob (Hyphenate) chat SDK: the chat options. Only the new-message
 * notification switch; nothing is notified here.
 */
package com.easemob.chat;

public class EMChatOptions {

	private boolean notificationEnable = true;

	public void setNotificationEnable(boolean enable) {
		notificationEnable = enable;
	}

	public boolean getNotificationEnable() {
		return notificationEnable;
	}
}
