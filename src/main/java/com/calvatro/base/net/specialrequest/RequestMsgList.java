/*
 * Fetches one page of the logged-in user's message list. request() puts the caller's page string
 * and the uid from UserManager into the map. It then posts them with a progress message, passing a
 * new MessageListResult, the callback and actionId.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.MessageListResult;

public class RequestMsgList extends RequestPost<MessageListResult> {
	Context context;
	private String page;
	private RequestFinishCallback<MessageListResult> callback;
	public RequestMsgList(Context context, String page, RequestFinishCallback<MessageListResult> callback) {
		this.context = context;
		this.page = page;
		this.callback = callback;
	}

	@Override
	public MessageListResult request() {
		MessageListResult result = new MessageListResult();
		maps.put("page", page);
		// Throws NullPointerException if UserManager holds no user, after the page has already
		// been put into the map.
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		post("http://v4.hairapp.example/index.php?s=/app/message/messageList", context, "消息列表加载中", maps, false,
				result,callback,(int)actionId);
		return result;
	} 

	/**
	 * Call this before request(), because that is when (int) actionId is passed to post.
	 */
	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
		
	}

}
