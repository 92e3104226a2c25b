/*
 * Requests one page of the logged-in user's published shares. request() puts the uid from
 * UserManager and the page string into the inherited maps. It passes them, the context, a progress
 * message, the callback and the actionId to the inherited post, and returns the PublishListResult
 * instance it handed over.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.PublishListResult;

public class RequestPublishList extends RequestPost<PublishListResult> {
	
	Context context;
	private String page;
	private RequestFinishCallback<PublishListResult> callback;

	public RequestPublishList(Context context, String page,
			RequestFinishCallback<PublishListResult> callback) {
		super();
		this.context = context;
		this.page = page;
		this.callback = callback;
	}

	@Override
	public PublishListResult request() {
		PublishListResult result = new PublishListResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("page", page);
		post("http://v4.hairshop.example/index.php?s=/app/share/shareList", context,
				"发布列表加载中", maps, false, result, callback, actionId);
		return result;
	}
	
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
