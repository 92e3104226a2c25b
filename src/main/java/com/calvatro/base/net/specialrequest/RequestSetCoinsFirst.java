/*
 * Sends the is_coin setting for the current user: request() posts the uid held by UserManager and
 * the is_coin string with a progress message, and returns the result object handed to post.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

public class RequestSetCoinsFirst extends RequestPost<RequestResult> {

	Context context;

	/**
	 * is_coin is sent exactly as the caller gives it; nothing here checks its value.
	 */
	private String is_coin;
	private RequestFinishCallback<RequestResult> callback;

	public RequestSetCoinsFirst(Context context, String is_coin,
			RequestFinishCallback<RequestResult> callback) {
		this.context = context;
		this.is_coin = is_coin;
		this.callback = callback;

	}

	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();

		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("is_coin", is_coin);

		String url = "http://api.example/index.php?s=/app/user/setCoin";

		post(url, context, "金币优先项设置中", maps,false, result, callback, actionId);

		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
