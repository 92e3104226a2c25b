/*
 * Deletes a comment on behalf of the current user, posting without a context or loading message.
 */
package com.calvatro.base.net.specialrequest;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

public class RequestDeleteComment extends RequestPost<RequestResult> {

	String uid;
	RequestFinishCallback<RequestResult> requestFinishCallback;


	/**
	 * The string stored in the uid field is the comment's id, which is sent under the id key
	 * below.
	 */
	public RequestDeleteComment(String commentPostion,
			RequestFinishCallback<RequestResult> requestFinishCallback) {
		uid = commentPostion;
		this.requestFinishCallback = requestFinishCallback;
	}

	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();
		// The "uid" key carries the current user's uid, while the field named uid goes out as
		// "id".
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("id", uid);
		post("http://api.example/index.php?s=/app/weiboComment/delComment", maps, false, result,
				requestFinishCallback, actionId);
		return result;
	}
	

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
