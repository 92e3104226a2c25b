/*
 * Maps the whole response with Gson onto MessageList and exposes its message list through
 * getMsgList, without checking isSucceed().
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.Message;
import com.calvatro.base.entity.MessageList;
import com.calvatro.base.net.RequestResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MessageListResult extends RequestResult {
	private static final long serialVersionUID = -4035097650455648621L;
	private List<Message> msgList;

	public List<Message> getMsgList() {
		return msgList;
	}

	@Override
	protected RequestResult parse(final String jsonStr) {
		super.parse(jsonStr);
		// Starting from an empty list keeps msgList non-null when Gson returns null for an empty
		// string. Otherwise msgList takes whatever getDate() returns, and Gson syntax errors are
		// not caught here.
		this.msgList = new ArrayList<Message>();
		Gson gson = new Gson();
		MessageList messageList = gson.fromJson(jsonStr, MessageList.class);
		if (messageList != null) {
			this.msgList = messageList.getDate();
		}
		return this;
	}
}
