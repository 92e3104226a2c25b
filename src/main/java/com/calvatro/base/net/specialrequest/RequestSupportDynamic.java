/*
 * Posts a support action for one dynamic item: the current user's uid plus dynamicId, sent under
 * the key row, go to post without a Context or progress text.
 */
package com.calvatro.base.net.specialrequest;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

public class RequestSupportDynamic extends RequestPost<RequestResult> {
	private String dynamicId;
	private RequestFinishCallback<RequestResult> callback;

	public RequestSupportDynamic(String dynamicId,
			RequestFinishCallback<RequestResult> callback) {
		this.dynamicId = dynamicId;
		this.callback = callback;
	}

	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("row", dynamicId);
		post("http://api.salon.example/index.php?s=/app/support/supportWeibo", maps, false, result, callback, actionId);
		return result;
	}

	/**
	 * Stores the id read by request(); call it before request() for the id to reach post.
	 */
	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
