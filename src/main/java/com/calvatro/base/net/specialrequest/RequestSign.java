/*
 * Sends a POST that carries only the current user's uid, passing the map, result, callback and
 * actionId to post without a Context, and returns that same result instance.
 */
package com.calvatro.base.net.specialrequest;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

public class RequestSign extends RequestPost<RequestResult> {
	private RequestFinishCallback<RequestResult> callback;

	public RequestSign(RequestFinishCallback<RequestResult> callback) {
		this.callback = callback;
	}

	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		post("http://api.salon.example/index.php?s=/app/sign/sign", maps, false, result, callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
