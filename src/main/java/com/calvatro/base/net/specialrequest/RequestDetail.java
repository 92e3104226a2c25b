/*
 * Requests a detail record for the logged-in user. request() puts the uid from UserManager into
 * the map and calls the post overload that takes no context and no progress message, passing a new
 * DetailResult, the callback and actionId.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.DetailResult;

public class RequestDetail extends RequestPost<DetailResult> {
	Context context;
	private String page;
	private RequestFinishCallback<DetailResult> callback;
	public RequestDetail(Context context,RequestFinishCallback<DetailResult> callback) {
		this.context = context;		
		this.callback = callback;
	}

	@Override
	public DetailResult request() {
		DetailResult result = new DetailResult();
		// Assumes UserManager already holds a user; if getUser() returns null, this line throws
		// NullPointerException before anything is posted.
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		post("http://v4.hairapp.example/index.php?s=/app/user/bankDetail", maps, false,
				result,callback,(int)actionId);
		return result;
	} 

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
		
	}

}
