/*
 * Requests the navigation list for the logged-in user. request() sends only the uid from
 * UserManager through the inherited post, together with the stored context and callback, and
 * returns the new NavListResult. The actionId given to post is whatever setActionId stored before
 * request() runs.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.NavListResult;

public class RequestNavList extends RequestPost<NavListResult> {
	
	Context context;
	private RequestFinishCallback<NavListResult> callback;

	public RequestNavList(Context context,
			RequestFinishCallback<NavListResult> callback) {
		super();
		this.context = context;
		this.callback = callback;
	}

	@Override
	public NavListResult request() {
		String url = "http://v4.hairshop.example/index.php?s=/app/navigation/navListSecond";
		NavListResult result = new NavListResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		post(url, context, "导航列表加载中", maps, false, result, callback, actionId);
		return result;
	}
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
