/*
 * Posts the current user's uid with the penny and is_penny strings as given, under a progress
 * text, and returns the RequestResult passed to post; no value is checked or converted here.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

public class RequestSmallFreeSecret extends RequestPost<RequestResult> {

	Context context;
	private String penny;
	private String is_penny;
	private RequestFinishCallback<RequestResult> callback;

	public RequestSmallFreeSecret(Context context, String penny,
			String is_penny, RequestFinishCallback<RequestResult> callback) {
		super();
		this.context = context;
		this.penny = penny;
		this.is_penny = is_penny;
		this.callback = callback;
	}

	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();
		// getUser() is dereferenced without a check, so UserManager must already hold a user when
		// request() runs.
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("penny", penny);
		maps.put("is_penny", is_penny);

		post("http://api.salon.example/index.php?s=/app/user/setPenny", context, "小额设置中", maps, false, result,
				callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
