/*
 * Sends a new gesture password for the given uid to the server. request() puts the uid and the
 * password into the inherited map, posts them through the overload that takes no context or
 * message, and returns the result object it handed to post.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

public class RequestResetGesturePsw extends RequestPost<RequestResult> {
	Context context;
	private String uid;
	private String hand_psw;
	private RequestFinishCallback<RequestResult> callback;

	public RequestResetGesturePsw(Context context, String uid,
			String hand_psw, RequestFinishCallback<RequestResult> callback) {
		// The uid comes from the caller rather than from UserManager, so this works with whatever
		// uid is passed in.
		this.uid = uid;
		this.hand_psw = hand_psw;
		this.context = context;
		this.callback = callback;

	}

	@Override
	public RequestResult request() {

		RequestResult result = new RequestResult();

		maps.put("uid", uid);
		maps.put("han_pwd", hand_psw);

		String uri = "http://api.example/index.php?s=/app/user/findPwd";

		post(uri, maps, false, result, callback, actionId);

		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
