/*
 * Stand-in for the Easemob (Hyphenate) chat SDK: a command (CMD) message body, a custom action
 * that is not shown in the conversation.
 */
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {

	// 自定义action
	public String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}
}
