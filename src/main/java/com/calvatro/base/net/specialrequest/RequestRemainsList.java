/*
 * Loads one page of the current user's balance records: request() puts the uid held by UserManager
 * and the page string into the inherited map, posts them with a loading message, and returns the
 * result object handed to post.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.RemainsListResult;

public class RequestRemainsList extends RequestPost<RemainsListResult> {

	Context context;
	private String page;
	private RequestFinishCallback<RemainsListResult> callback;

	public RequestRemainsList(Context context, String page,
			RequestFinishCallback<RemainsListResult> callback) {
		this.context = context;
		// page is kept as a string and sent unchanged, so the caller must supply it already
		// formatted.
		this.page = page;
		this.callback = callback;
	}

	@Override
	public RemainsListResult request() {
		RemainsListResult result = new RemainsListResult();

		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("page", page);

		String url = "http://api.example/index.php?s=/app/bill/billList";

		post(url, context, "余额记录正在加载中...", maps,false, result, callback, actionId);

		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
