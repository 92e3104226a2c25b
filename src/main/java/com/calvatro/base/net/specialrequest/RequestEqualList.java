/*
 * Fetches one page of a list for the logged-in user. request() puts the uid from UserManager and
 * the caller's page string into the map. It then posts them with a progress message, passing a new
 * EqualResult, the callback and actionId.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.EqualResult;

public class RequestEqualList extends RequestPost<EqualResult> {
	Context context;
	private String page;
	private RequestFinishCallback<EqualResult> callback;
	public RequestEqualList(Context context, String page, RequestFinishCallback<EqualResult> callback) {
		this.context = context;
		this.page = page;
		this.callback = callback;
	}

	@Override
	public EqualResult request() {
		EqualResult result = new EqualResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		// The page is sent exactly as the caller gave it, with no parsing or range check here.
		maps.put("page", page);
		post("http://v4.hairapp.example/index.php?s=/app/bonus/bonusList", context, "分红信息加载中", maps, false,
				result,callback,(int)actionId);
		return result;
	} 

	/**
	 * Call this before request(), because the value is only read when request() passes (int)
	 * actionId to post.
	 */
	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
		
	}

}
