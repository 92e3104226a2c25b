/*
 * Stand-in for the Easemob (Hyphenate) chat SDK: the SDK entry point. The chat service is not
 * reachable here; this in-process stand-in only tracks the login state.
 */
package com.easemob.chat;

public class EMChat {

	private static final EMChat instance = new EMChat();

	private EMChat() {
	}

	public static EMChat getInstance() {
		return instance;
	}

	public boolean isLoggedIn() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}
}
