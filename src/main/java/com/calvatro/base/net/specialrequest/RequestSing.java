/*
 * Posts the current user's uid and a content value to fetch a signature result, passing a Context
 * but no progress text to post, and returns the PublishSingResult it handed over.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.PublishSingResult;

public class RequestSing extends RequestPost<PublishSingResult> {
	private RequestFinishCallback<PublishSingResult> callback;
	private Context context;
	private String content;

	public RequestSing(Context context,
			RequestFinishCallback<PublishSingResult> callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public PublishSingResult request() {
		PublishSingResult result = new PublishSingResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("content", content);
		post("http://api.salon.example/index.php?s=/app/necessityApi/getTencentyunSign", context,
				maps, false, result, callback, actionId);
		return result;
	}

	/**
	 * setActionId stores the id that request() reads when it calls post, so it must be called
	 * before request() to apply.
	 */
	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
